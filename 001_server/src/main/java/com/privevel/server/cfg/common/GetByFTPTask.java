/*
 * Loads work items only when the configured task type is 201. The common task list for the
 * statistic date and granularity is read through T18_tasklistDAO and stored in the inherited
 * taskList field. init does nothing, and preTask and finalTask just return true.
 */
package com.privevel.server.cfg.common;

import com.privevel.common.LogUtils;
import com.privevel.server.cfg.BaseConfigTask;
import com.privevel.server.dao.T18_tasklistDAO;
import com.privevel.server.dto.T18_task_type;

import java.sql.Connection;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class GetByFTPTask extends BaseConfigTask{
    private static Logger logger = LogUtils.getLogger(GetByFTPTask.class.getName());

    public GetByFTPTask(T18_task_type _t18_task_type) {
        super(_t18_task_type);

    }

    @Override
    public void init() {

    }

    /**
     * A null task type throws on equals. isSucc is never assigned after false, so the result flag
     * carries no success signal.
     */
    @Override
    public boolean initTaskList(Connection _conn, String _statisticdate, String _granularity) throws Exception {
        boolean isSucc = false;
        ArrayList _taskList = new ArrayList();
        T18_tasklistDAO dao = new T18_tasklistDAO();

        if (this.t18_task_type.getTasktype().equals("201")) {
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
