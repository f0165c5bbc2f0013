/*
 * Removes duplicate alert detail rows by calling T68_alertDao.unRepeatAlertDetail on the inherited
 * connection and logging the count it returns. runDelete only logs that the detail-link cleanup
 * happens before T68_ALERT is cleared, and cal does not call it. Failures in cal are printed and
 * rethrown, and verifyPreTask gates the step on predecessor tasks.
 */
package com.privevel.server.cal.common.alert;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.common.alert.dao.T68_alertDao;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 对预警规则所产生的结果去重.
 * 
 */
public class AlertCal06UnRepeatAlert extends BaseAlertTask {
	private static Logger logger = LogUtils.getLogger(AlertCal06UnRepeatAlert.class.getName());

	/**
	 * 初始化所有变量
	 */
	public AlertCal06UnRepeatAlert(T18_task_fact _t18_task_fact) {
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
			// No rows are deleted; the message records that the link cleanup belongs to the step
			// that clears T68_ALERT.
			logger.info("清理T68_ALERT_FACT_RELATIVE已经在清理T68_ALERT前完成........");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * 去重
	 * 
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean cal() throws Exception {
		try {

			T68_alertDao t68_alertDao = new T68_alertDao();

			logger.info("开始进行预警结果明细中间表的去重.........");
			// The returned count is logged as the number of detail rows produced.
			int iRs = t68_alertDao.unRepeatAlertDetail(conn, this.getT18_task_fact());
			logger.info("去重完毕，产生预警明细（共：" + iRs + "条）.......");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is printed and rethrown so the caller sees the failure.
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
