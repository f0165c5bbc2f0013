/*
 * Batch-task step whose calTask runs PKG_AML_HANDLE.P01_HANDLE_T47_TRANSACTION with the task's
 * statistic date as its single parameter. The init, pre, final and sub-task hooks are no-ops that
 * return true. delTask only writes a debug log line and reports success.
 */
package com.privevel.server.cal.aml.assit;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.dto.T18_task_fact;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DelTrans extends BaseCalTask {

    private static Logger logger = LogUtils.getLogger(DelTrans.class.getName());

    public DelTrans(T18_task_fact t18TaskFact) {
	super(t18TaskFact);
    }

    @Override
    public void init() {
    }

    public boolean isCanExec(Connection conn) throws Exception {
	return true;
    }

    @Override
    public boolean preTask(Connection conn) throws Exception {
	return true;
    }

    @Override
    public boolean calTask(Connection conn) throws Exception {

	boolean isSucc = false;
	logger.info("删除交易表" + t18_task_fact.getTaskkey());

	String packagecal = "";
	CallableStatement calstmt = null;
	try {
	    packagecal = "call PKG_AML_HANDLE.P01_HANDLE_T47_TRANSACTION(?) ";

	    calstmt = conn.prepareCall(packagecal);
	    calstmt.setString(1, t18_task_fact.getStatisticdate());

	    logger.debug("sql:" + packagecal);
	    calstmt.executeUpdate();

	    isSucc = true;
	} catch (SQLException e) {
	    e.printStackTrace();
	    isSucc = false;
	    throw e;
	} finally {
	    // The close sits in its own try because calstmt is null when prepareCall threw; swallowing
	    // that keeps the procedure's exception as the one thrown.
	    try {
		calstmt.close();
	    } catch (Exception e2) {
	    }
	}
	return isSucc;

    }

    @Override
    public boolean finalTask(Connection conn) throws Exception {
	return true;
    }

    @Override
    public boolean finalSubTask(Connection conn) throws Exception {
	return true;
    }

    @Override
    public boolean delTask(Connection arg0) throws Exception {
	logger.debug("删除交易及事实表");
	return true;
    }

    @Override
    public boolean preSubTask(Connection arg0) throws Exception {
	return true;
    }

    public static void main(String[] args) {

    }
}
