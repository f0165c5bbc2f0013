/*
 * Empties four work tables as the cal step of the BaseAlertTask run sequence. Each table name is
 * the task fact's global temporary prefix plus a fixed name. cal and verifyPreTask both read the
 * conn field, so they only work after run has stored the connection. T18_task_factDAO decides
 * whether the prerequisite task is finished.
 */
package com.privevel.server.cal.aml.alertExpand.alertSql;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * @Description: 清理一些任务计算过程中产生的临时表
 * 
 */
public class AlertCal08Clear extends BaseAlertTask {
	private static Logger logger = LogUtils.getLogger(AlertCal08Clear.class.getName());

	public AlertCal08Clear(T18_task_fact _t18_task_fact) {
		t18_task_fact = _t18_task_fact;
	}

	public boolean init() throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	public boolean runDelete(Connection conn, T18_task_fact _t18_task_fact)
			throws Exception {
		return true;
	}

	public boolean cal() throws Exception {
		try {
			// Each statement puts the prefix in front of the fixed name, e.g. prefix "TMP_" gives
			// "DELETE FROM TMP_T68_ALERT_TMP".
			String sql_4 = new StringBuilder("DELETE FROM ")
					.append(t18_task_fact.getGlobal_temporary_prestr()).append(
							"T68_ALERT_FACT_RELATIVE_MID").toString();
			String sql_2 = new StringBuilder("DELETE FROM ")
					.append(t18_task_fact.getGlobal_temporary_prestr()).append(
							"T68_ALERT_TMP").toString();
			String sql_3 = new StringBuilder("DELETE FROM ")
					.append(t18_task_fact.getGlobal_temporary_prestr()).append(
							"T68_ALERT_MID").toString();
			String sql_5 = new StringBuilder("DELETE FROM ")
			.append(t18_task_fact.getGlobal_temporary_prestr()).append(
					"T27_MID_RULETRANS_MID").toString();
			
			logger.info("清理表T68_ALERT_TMP.....");
			// The deletes run one by one on the stored connection. The first one that fails stops
			// the rest and is rethrown, so any later tables keep their rows.
			SQLExecute.exeSql(conn, sql_2);
			logger.info("清理表T68_ALERT_MID.....");
			SQLExecute.exeSql(conn, sql_3);
			logger.info("清理表T68_ALERT_FACT_RELATIVE_MID.....");
			SQLExecute.exeSql(conn, sql_4);
			
			SQLExecute.exeSql(conn, sql_5);
			getT18_task_fact().getStatisticdate();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// It is rethrown after printing, so run logs it again and passes it on to its caller.
			throw e;
		}
	}

	public boolean verifyPreTask() {
		boolean isSus = false;
		T18_task_factDAO t18_task_factDao = new T18_task_factDAO();
		try {
			// conn is the field set by run. An SQLException leaves the result false, which run
			// handles as "prerequisite not finished" and returns false without calling cal.
			isSus = t18_task_factDao.verifyPreTaskT18_task_fact(conn,
					getT18_task_fact());
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		return isSus;
	}

	public static void main(String[] args) {
	}

}
