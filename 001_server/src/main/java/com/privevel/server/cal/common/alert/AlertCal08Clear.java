/*
 * Empties three working tables and then trims old rows from T68_ALERT_TMP_HIS, as the cleanup step
 * of an alert run. The base class run method sets conn, checks verifyPreTask, then calls init and
 * cal in that order. Here only verifyPreTask and cal do work, while runDelete and init just report
 * success.
 */
package com.privevel.server.cal.common.alert;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.util.DateUtils;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 清理临时数
 */
public class AlertCal08Clear extends BaseAlertTask {

	private static Logger logger = LogUtils.getLogger(AlertCal08Clear.class.getName());
	
	public AlertCal08Clear(T18_task_fact _t18_task_fact){
		t18_task_fact=_t18_task_fact;
	}
	
	@Override
	public boolean init() throws Exception {
		boolean isSucc=true;
		
		
		return isSucc;
	}

	@Override
	public boolean runDelete(Connection conn, T18_task_fact _t18_task_fact) throws Exception {

		return true;
	}
	@Override
	public boolean cal() throws Exception {
		try {
			
			// Each statement deletes every row of its table. The table name is the task fact's
			// global temporary prefix followed by the fixed name.
			String sql_4 = new StringBuilder("DELETE FROM ").append(
					t18_task_fact.getGlobal_temporary_prestr()).append("T68_ALERT_FACT_RELATIVE_MID").toString();			
			String sql_2 = new StringBuilder("DELETE FROM ").append(
					t18_task_fact.getGlobal_temporary_prestr()).append("T68_ALERT_TMP").toString();		

			String sql_3 = new StringBuilder("DELETE FROM ").append(
					t18_task_fact.getGlobal_temporary_prestr()).append("T68_ALERT_MID").toString();	
					
			logger.info("清理表T68_ALERT_TMP.....");
			SQLExecute.exeSql(conn, sql_2);
			
			logger.info("清理表T68_ALERT_MID.....");
			SQLExecute.exeSql(conn, sql_3);
			logger.info("清理表T68_ALERT_FACT_RELATIVE_MID.....");
			SQLExecute.exeSql(conn, sql_4);
		
			String statisticdate = getT18_task_fact().getStatisticdate();

			DateUtils dt = new DateUtils();

			// olddt is the statistic date moved by -10 through DateUtils; the log below calls this
			// ten days back. Rows dated on or before olddt are removed.
			String olddt = dt.getDateChangeALL(statisticdate, "1", -10);
			
			String sql_6 = new StringBuilder("DELETE FROM T68_ALERT_TMP_HIS A WHERE A.DATEDT<='").append(olddt).append("'").toString();
			logger.info("删除T68_ALERT_TMP_HIS表中10天前的数据.....");
			SQLExecute.exeSql(conn, sql_6);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}
	@Override
	public boolean verifyPreTask() {
		boolean isSus = false;
		T18_task_factDAO t18_task_factDao = new T18_task_factDAO();
		try {
			// A SQLException is logged and leaves isSus false, so run treats the prerequisite as
			// unmet and stops before init.
			isSus = t18_task_factDao.verifyPreTaskT18_task_fact(conn, getT18_task_fact());
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		return isSus;
	}
	
	public static void main(String[] args) {
		
		

	}

}
