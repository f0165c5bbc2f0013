/*
 * Runs one DAO step on the alert detail intermediate table, T68_alertDao.getAlertDetailMIDJiedzh,
 * on the inherited connection and logs the count it returns. runDelete clears nothing and always
 * returns true, so the cleanup call in cal has no effect. verifyPreTask gates the step on
 * predecessor tasks.
 */
package com.privevel.server.cal.common.alert;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.common.alert.dao.T68_alertDao;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class AlertCal05GetAlertDetailMIDJiedzh extends BaseAlertTask {
	private static Logger logger = LogUtils.getLogger(AlertCal05GetAlertDetailMIDJiedzh.class.getName());

	/**
	 * 初始化所有变量
	 */
	public AlertCal05GetAlertDetailMIDJiedzh(T18_task_fact _t18_task_fact) {
		t18_task_fact = _t18_task_fact;
	}

	@Override
	public boolean init() throws Exception {

		boolean isSucc = true;

		return isSucc;
	}

	@Override
	public boolean runDelete(Connection conn, T18_task_fact _t18_task_fact) throws Exception {

		return true;
	}

	/**
	 * 还原预警明细中间表借贷组对
	 * 
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean cal() throws Exception {
		try {
			// Its result is ignored, which has no effect because this runDelete always returns
			// true.
			runDelete(this.conn, this.getT18_task_fact());

			T68_alertDao t08_alertDao = new T68_alertDao();
			logger.info("开始还原预警明细中间表借贷组对......");
			int iD2 = t08_alertDao.getAlertDetailMIDJiedzh(conn, this.getT18_task_fact());
			logger.info("还原预警明细中间表借贷组对完毕(共" + iD2 + "条)......");

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike most of these steps, any exception here becomes a false return instead of
			// being rethrown.
			return false;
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
