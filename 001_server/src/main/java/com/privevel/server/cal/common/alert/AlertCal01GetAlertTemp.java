/*
 * Rebuilds the day's alert temporary table as one step of the alert run. cal first deletes the
 * T68_ALERT_TMP rows for the task's statistic date, then asks T68_alertDao for a list of SQL
 * statements and runs them as one batch on the inherited connection. The task fact given to the
 * constructor supplies the table prefix and the date, and verifyPreTask asks T18_task_factDAO
 * whether the predecessor tasks are finished.
 */
package com.privevel.server.cal.common.alert;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.common.alert.dao.T68_alertDao;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class AlertCal01GetAlertTemp extends BaseAlertTask {
	private static Logger logger = LogUtils.getLogger(AlertCal01GetAlertTemp.class.getName());

	/**
	 * 初始化所有变量
	 */
	public AlertCal01GetAlertTemp(T18_task_fact _t18_task_fact) {
		t18_task_fact = _t18_task_fact;
	}

	@Override
	public boolean init() throws Exception {
		boolean isSucc = true;

		return isSucc;
	}

	@Override
	public boolean runDelete(Connection conn, T18_task_fact _t18_task_fact) throws Exception {
		try {

			logger.info("清理T68_ALERT_TMP....");
			// The table name is the task fact's prefix string followed by T68_ALERT_TMP, and only
			// rows whose DATEDT equals the statistic date are removed, so other days' rows stay.
			String sql = "DELETE FROM " + _t18_task_fact.getGlobal_temporary_prestr() + "T68_ALERT_TMP WHERE DATEDT = '" + _t18_task_fact.getStatisticdate() + "'";

			SQLExecute.exeSql(conn, sql);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Errors are swallowed here and reported as false; cal turns that false into an
			// exception.
			return false;
		}

	}

	/**
	 * 运行模块,获得预警结果临时表
	 * 
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean cal() throws Exception {
		try {
			// 清理本日的临时表数据
			if (!runDelete(this.conn, this.getT18_task_fact())) {
				// A failed cleanup stops the step before any generating SQL runs, so new rows are
				// not added on top of uncleared ones.
				throw new Exception("清理T68_ALERT_TMP失败");
			}

			T68_alertDao t68_alertDao = new T68_alertDao();

			logger.info("执行模型逻辑，获取预警结果临时表......");
			ArrayList sqlList = t68_alertDao.getAlertSqlList(conn, this.getT18_task_fact());

			SQLExecute.exeStatementBatch(conn, sqlList);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is printed and then rethrown, so the caller still sees the failure.
			throw e;
		}
	}

	/**
	 * 校验前置任务是否执行结束
	 * 
	 * @return
	 */
	@Override
	public boolean verifyPreTask() {
		boolean isSus = false;
		T18_task_factDAO t18_task_factDao = new T18_task_factDAO();
		try {
			isSus = t18_task_factDao.verifyPreTaskT18_task_fact(conn, this.getT18_task_fact());
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			// A database error while checking predecessors counts as not ready.
			isSus = false;
		}
		return isSus;
	}

	// for test
	public static void main(String[] args) {
	}

}
