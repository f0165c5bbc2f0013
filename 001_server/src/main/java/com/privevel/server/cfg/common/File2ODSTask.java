/*
 * Loads work items only when the configured task type is the string 301. It queries
 * T18_tasklistDAO's common list for the statistic date and granularity and stores the result in
 * the inherited taskList field. init, preTask and finalTask are empty hooks, and the last two
 * report true.
 */
package com.privevel.server.cfg.common;

import com.privevel.common.LogUtils;
import com.privevel.server.cfg.BaseConfigTask;
import com.privevel.server.dao.T18_tasklistDAO;
import com.privevel.server.dto.T18_task_type;

import java.sql.Connection;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class File2ODSTask extends BaseConfigTask{
    private static Logger logger = LogUtils.getLogger(File2ODSTask.class.getName());

    public File2ODSTask(T18_task_type _t18_task_type) {
        super(_t18_task_type);

    }

    @Override
    public void init() {

    }

    /**
     * Calling getTasktype().equals means a null type raises an exception before any query. The
     * returned flag is never changed from false.
     */
    @Override
    public boolean initTaskList(Connection _conn, String _statisticdate, String _granularity) throws Exception {
        boolean isSucc = false;
        ArrayList _taskList = new ArrayList();
        T18_tasklistDAO dao = new T18_tasklistDAO();

        if (this.t18_task_type.getTasktype().equals("301")) {
            _taskList = dao.getT18_tasklistListCOMMON(_conn, _statisticdate, this.t18_task_type.getTasktype(), _granularity);
        }else{
            logger.debug("任务类别不正确，无法执行！ ");
        }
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
