/*
 * Loads the work items for one task type, the string 402. initTaskList asks T18_tasklistDAO for
 * the common task list at the given statistic date and granularity, then stores it in the
 * inherited taskList field. init, preTask and finalTask do no work, and the last two return true.
 */
package com.privevel.server.cfg.common;

import com.privevel.common.LogUtils;
import com.privevel.server.cfg.BaseConfigTask;
import com.privevel.server.dao.T18_tasklistDAO;
import com.privevel.server.dto.T18_task_type;

import java.sql.Connection;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class AlertCalTask extends BaseConfigTask{
    private static Logger logger = LogUtils.getLogger(AlertCalTask.class.getName());

    public AlertCalTask(T18_task_type _t18_task_type) {
        super(_t18_task_type);

    }

    @Override
    public void init() {

    }

    /**
     * The type is checked with equals on the string from the task type, so a null type throws
     * here. isSucc is never set, so the method returns false even when rows were loaded.
     */
    @Override
    public boolean initTaskList(Connection _conn, String _statisticdate, String _granularity) throws Exception {
        boolean isSucc = false;
        ArrayList _taskList = new ArrayList();
        T18_tasklistDAO dao = new T18_tasklistDAO();

        if (this.t18_task_type.getTasktype().equals("402")) {
            _taskList = dao.getT18_tasklistListCOMMON(_conn, _statisticdate, this.t18_task_type.getTasktype(), _granularity);
        }else{
            // With any other type, taskList is replaced by a new empty list rather than keeping
            // the earlier one.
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
