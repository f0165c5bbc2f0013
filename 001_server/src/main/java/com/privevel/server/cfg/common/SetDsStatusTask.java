/*
 * Loads work items for task type 101 through a dedicated DAO query,
 * getT18_tasklistListSetDsStatus, rather than the common one its sibling tasks use. The result for
 * the statistic date and granularity goes into the inherited taskList field. init is empty, and
 * preTask and finalTask return true.
 */
package com.privevel.server.cfg.common;

import com.privevel.common.LogUtils;
import com.privevel.server.cfg.BaseConfigTask;
import com.privevel.server.dao.T18_tasklistDAO;
import com.privevel.server.dto.T18_task_type;

import java.sql.Connection;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SetDsStatusTask extends BaseConfigTask {
    private static Logger logger = LogUtils.getLogger(SetDsStatusTask.class.getName());

    public SetDsStatusTask(T18_task_type _t18_task_type) {
        super(_t18_task_type);

    }
    @Override
    public void init() {

    }
    /**
     * A null type throws on equals. The flag returned stays false, so the loaded rows are visible
     * only through taskList.
     */
    @Override
    public boolean initTaskList(Connection _conn, String _statisticdate, String _granularity) throws Exception {
        boolean isSucc = false;
        ArrayList _taskList = new ArrayList();
        T18_tasklistDAO dao = new T18_tasklistDAO();

        if (this.t18_task_type.getTasktype().equals("101")) {
            _taskList = dao.getT18_tasklistListSetDsStatus(_conn, _statisticdate, this.t18_task_type.getTasktype(), _granularity);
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
