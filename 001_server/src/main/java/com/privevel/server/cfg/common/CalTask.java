/*
 * Loads work items for whatever task type it was built with, with no type check. initTaskList
 * passes that type, the statistic date and the granularity to T18_tasklistDAO's common query and
 * stores the result in the inherited taskList field. init, preTask and finalTask do nothing, and
 * the last two return true.
 */
package com.privevel.server.cfg.common;

import com.privevel.common.LogUtils;
import com.privevel.server.cfg.BaseConfigTask;
import com.privevel.server.dao.T18_tasklistDAO;
import com.privevel.server.dto.T18_task_type;

import java.sql.Connection;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class CalTask extends BaseConfigTask{
    private static Logger logger = LogUtils.getLogger(AlertCalTask.class.getName());

    public CalTask(T18_task_type _t18_task_type) {
        super(_t18_task_type);

    }

    @Override
    public void init() {

    }

    /**
     * Unlike its siblings, this accepts any task type. The result is reachable only through
     * taskList, because isSucc stays false.
     */
    @Override
    public boolean initTaskList(Connection _conn, String _statisticdate, String _granularity) throws Exception {
        boolean isSucc = false;
        ArrayList _taskList = new ArrayList();
        T18_tasklistDAO dao = new T18_tasklistDAO();
        _taskList = dao.getT18_tasklistListCOMMON(_conn, _statisticdate, this.t18_task_type.getTasktype(), _granularity);
        this.taskList = _taskList;

        return isSucc;
    }

    @Override
    public boolean preTask(Connection _conn, String _statisticdate) throws Exception {
        boolean isSucc = true;
        return isSucc;
    }

    @Override
    public boolean finalTask(Connection _conn, String _statisticdate) throws Exception {
        boolean isSucc = true;
        return isSucc;
    }


    public static void main(String[] args) {
    }

}
