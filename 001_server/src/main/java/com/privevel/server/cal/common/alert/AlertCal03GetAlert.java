/*
 * Writes one rule's alert results for the statistic date into T68_ALERT. cal clears that rule's
 * existing alerts and their detail links for the date, then calls T68_alertDao.getAlert on the
 * inherited connection and logs the count it returns. A failed cleanup returns false and skips the
 * write.
 */
package com.privevel.server.cal.common.alert;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.common.alert.dao.T68_alertDao;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 预警结果临时表信息写入预警结果表
 * 
 */
public class AlertCal03GetAlert extends BaseAlertTask {
	private static Logger logger = LogUtils.getLogger(AlertCal03GetAlert.class.getName());

	public AlertCal03GetAlert(T18_task_fact _t18_task_fact) {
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
			logger.info("清理T68_ALERT_FACT_RELATIVE........");
			// Detail links are deleted first, while the T68_ALERT rows they are matched through
			// still exist; if the two deletes were swapped, the EXISTS subquery would find nothing
			// to match. The rule key, granularity and date come from the task fact, and the link
			// table's date column is DATADT, not DATEDT.
			String sql1 = "DELETE FROM T68_ALERT_FACT_RELATIVE A WHERE EXISTS (SELECT 1 FROM T03_RULE B,T68_ALERT C " + "WHERE B.RULEKEY=C.RULEKEY AND C.ALERTKEY=A.ALERTKEY AND B.GRANULAIRTY='" + _t18_task_fact.getGranularity() + "'" + " AND B.RULEKEY='" + _t18_task_fact.getBusinesskey() + "'" + " AND C.DATEDT='" + _t18_task_fact.getStatisticdate() + "'" + ")" + " AND A.DATADT='" + _t18_task_fact.getStatisticdate() + "'";
			SQLExecute.exeSql(conn, sql1);

			logger.info("清理T68_ALERT........");
			// Only alerts whose rule matches the task's business key and granularity are removed,
			// so other rules' alerts for the same date remain.
			sql1 = "DELETE FROM T68_ALERT A WHERE EXISTS (SELECT 1 FROM T03_RULE B " + "WHERE B.RULEKEY=A.RULEKEY AND B.GRANULAIRTY='" + _t18_task_fact.getGranularity() + "'" + " AND B.RULEKEY='" + _t18_task_fact.getBusinesskey() + "'" + ")" + " AND A.DATEDT='" + _t18_task_fact.getStatisticdate() + "'";
			SQLExecute.exeSql(conn, sql1);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	@Override
	public boolean cal() throws Exception {
		try {
			// 清理本日的预警
			if (!runDelete(this.conn, this.getT18_task_fact())) {
				logger.error("清理预警失败,不写入预警结果表");
				return false;
			}

			T68_alertDao t68_alertDao = new T68_alertDao();

			logger.info("预警结果临时表 信息写入预警结果表中......");
			// The int from getAlert is used only as the import count in the log.
			int iAlert = t68_alertDao.getAlert(conn, this.getT18_task_fact());

			logger.info("处理完毕,导入（共" + iAlert + "条）！");

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is printed and then rethrown to the caller.
			throw e;
		}
	}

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
