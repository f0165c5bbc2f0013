/*
 * Moves the day's alert temporary results into the intermediate alert and detail tables. cal
 * clears the date's rows in T68_ALERT_MID and T68_ALERT_TMP_HIS and empties
 * T68_ALERT_FACT_RELATIVE_MID. It then uses the server.max_row setting to move oversized rule
 * results into history, fetches insert statements from T68_alertDao and runs them in batches of
 * 3000 on the inherited connection. verifyPreTask gates the step on predecessor tasks.
 */
package com.privevel.server.cal.common.alert;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.properties.SysConfig;
import com.privevel.server.cal.common.alert.dao.T68_alertDao;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 预警结果临时表拆分到正式表.
 * 
 */
public class AlertCal02SplitAlertTemp extends BaseAlertTask {
	private static Logger logger = LogUtils.getLogger(AlertCal02SplitAlertTemp.class.getName());

	/**
	 * 初始化所有变量
	 */
	public AlertCal02SplitAlertTemp(T18_task_fact _t18_task_fact) {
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
			logger.info("清理T68_ALERT_MID....");
			String sql = "DELETE FROM " + _t18_task_fact.getGlobal_temporary_prestr() + "T68_ALERT_MID WHERE DATEDT = '" + _t18_task_fact.getStatisticdate() + "'";
			SQLExecute.exeSql(conn, sql);

			logger.info("清理T68_ALERT_FACT_RELATIVE_MID........");
			// Unlike the other two deletes this one has no DATEDT filter, so the whole prefixed
			// detail intermediate table is emptied on each run.
			sql = "DELETE FROM " + _t18_task_fact.getGlobal_temporary_prestr() + "T68_ALERT_FACT_RELATIVE_MID";
			SQLExecute.exeSql(conn, sql);

			logger.info("清理T68_ALERT_TMP_HIS........");
			// T68_ALERT_TMP_HIS is not given the temporary prefix, unlike the two intermediate
			// tables.
			sql = "DELETE FROM T68_ALERT_TMP_HIS WHERE DATEDT = '" + _t18_task_fact.getStatisticdate() + "'";
			SQLExecute.exeSql(conn, sql);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * 运行模块,预警结果临时表 明细临时表数据迁移到预警结果、明细表中
	 * 
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean cal() throws Exception {
		try {
			// 清理本日的临时表数据
			if (!runDelete(this.conn, this.getT18_task_fact())) {
				logger.error("清理临时表数据失败");
				// Here a failed cleanup returns false instead of throwing, and nothing is
				// inserted.
				return false;
			}

			T68_alertDao t68_alertDao = new T68_alertDao();

			/*
			 * 预警量上限从程序配置中读取
			 */
			String maxRow = SysConfig.getProperty("server.max_row");
			logger.info("删除预警临时表中预警量超过" + maxRow + "行的规则预警数据");

			// The count from insertMaxRow is overwritten; only the deleteMaxRow count is logged,
			// and the message points to T68_alert_tmp_his for the removed rows, so the insert runs
			// before the delete.
			int i = t68_alertDao.insertMaxRow(conn, maxRow, this.getT18_task_fact());
			i = t68_alertDao.deleteMaxRow(conn, maxRow, this.getT18_task_fact());
			if (i > 0)
				logger.info("共删除数据" + i + "行，请从T68_alert_tmp_his表中查看被删除数据的历史");

			ArrayList sqlList = t68_alertDao.getInsertSqlList(conn, this.getT18_task_fact());

			logger.info("开始将预警结果临时表(T68_ALERT_MID)及明细临时表(T68_ALERT_FACT_RELATIVE_MID)回写数据库......");
			Statement stmt = null;
			try {
				stmt = conn.createStatement();
				Iterator iter = sqlList.iterator();
				String sql;
				int iAddSize = 0;
				int iAddSizeAll = 0;
				while (iter.hasNext()) {
					iAddSize++;
					sql = (String) iter.next();
					stmt.addBatch(sql);
					// Every 3000 statements the batch is sent and the Statement is closed and
					// recreated, which bounds each batch; for example 7000 statements run as 3000,
					// 3000 and then 1000 in the block after the loop.
					if (iAddSize >= 3000) {

						stmt.executeBatch();
						// 关闭后再重新创建
						stmt.close();
						stmt = null;
						stmt = conn.createStatement();

						iAddSizeAll += iAddSize;
						logger.debug("当前插入：" + iAddSize + "条，累计插入：" + iAddSizeAll + "条！");
						iAddSize = 0;// 重新赋值
					}
				}

				// Sends the remainder below 3000; it is skipped for an empty list or an exact
				// multiple of 3000, because iAddSize is then 0.
				if (iAddSize > 0) {
					iAddSizeAll += iAddSize;
					logger.debug("当前插入：" + iAddSize + "条，累计插入：" + iAddSizeAll + "条！");
					stmt.executeBatch();
				}

			} catch (SQLException e) {
				e.printStackTrace();
				throw e;
			} finally {
				// Closes whichever Statement is current, including one recreated after the last
				// full batch; an error on close is ignored.
				try {
					if (stmt != null)
						stmt.close();
				} catch (SQLException e) {
				}

			}
			logger.info("预警结果临时表(T68_ALERT_MID)及明细临时表(T68_ALERT_FACT_RELATIVE_MID)产生完毕......");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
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
