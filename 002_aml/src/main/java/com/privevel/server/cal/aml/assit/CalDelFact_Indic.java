/*
 * Batch-task step that calls the stored procedure PKG_AML_HANDLE.P00_CLEAN_T67_TABLE, passing the
 * task's statistic date. Only calTask does any work. The other BaseCalTask lifecycle hooks are
 * overridden to do nothing and return true, so the framework's call sequence passes straight
 * through to the procedure call.
 */
package com.privevel.server.cal.aml.assit;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.dto.T18_task_fact;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class CalDelFact_Indic extends BaseCalTask {

    private static Logger logger = LogUtils.getLogger(CalDelFact_Indic.class
	    .getName());

    public CalDelFact_Indic(T18_task_fact t18TaskFact) {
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
	logger.info("删除事实表" + t18_task_fact.getTaskkey());
	String packagecal = "";
	CallableStatement calstmt = null;

	try {

	    packagecal = "call PKG_AML_HANDLE.P00_CLEAN_T67_TABLE(?) ";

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
	    // If prepareCall failed, calstmt is still null; the empty catch absorbs the resulting
	    // NullPointerException, so the original SQLException is the one that propagates.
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
    public boolean delTask(Connection conn) throws Exception {

	return true;
    }

    @Override
    public boolean preSubTask(Connection arg0) throws Exception {
	return true;
    }

    public static void main(String[] args) {
    }

}
