/*
 * Calculation task that archives processed data. Its only real step, calTask, passes the task's
 * statistic date to T47_transactionDao.delFactTable, logs the returned count and reports success.
 * Every other lifecycle hook returns true or does nothing, so the task is always runnable and has
 * no pre, post or undo work.
 */
package com.privevel.server.cal.aml.Case;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.jrules.dao.T47_transactionDao;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * 归档已处理的数据：删除日粒度指标表(及其交易表)中早于统计日期delfactday天的指标事实
 * (T47_transactionDao.delFactTable)。
 */
public class FileHandledData extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(FileHandledData.class.getName());

	public FileHandledData(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
	}

	public boolean calTask(Connection conn) throws Exception {
		// An exception from delFactTable propagates to the caller instead of becoming a false
		// result.
		int count = new T47_transactionDao().delFactTable(conn, t18_task_fact.getStatisticdate());
		logger.info("删除过期指标事实:" + count);
		return true;
	}

	public void init() {
	}

	public boolean isCanExec(Connection conn) throws Exception {
		return true;
	}

	public boolean delTask(Connection conn) throws Exception {
		return true;
	}

	public boolean preTask(Connection conn) throws Exception {
		return true;
	}

	public boolean finalTask(Connection conn) throws Exception {
		return true;
	}

	public boolean preSubTask(Connection conn) throws Exception {
		return true;
	}

	public boolean finalSubTask(Connection conn) throws Exception {
		return true;
	}
}
