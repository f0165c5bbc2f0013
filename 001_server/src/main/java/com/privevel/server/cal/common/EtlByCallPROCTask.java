/*
 * Runs an ETL step as a database stored procedure. The procedure is named by the task fact's
 * business key and receives the statistic date and the granularity as its two string parameters.
 * Success is reported only when the call completes. Every other lifecycle hook returns true, so
 * this class has no preparation or cleanup of its own.
 */
package com.privevel.server.cal.common;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.dto.T18_task_fact;

import java.sql.CallableStatement;
import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * 
 * <p>
 * Description: 此类当ETL采用存储过程的时候，执行存储过程
 * </p>
 * 
 * 
 */
public class EtlByCallPROCTask extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(EtlByCallPROCTask.class.getName());
	
	public EtlByCallPROCTask(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
	}
	
	@Override
	public boolean calTask(Connection conn) throws Exception {
		logger.debug("计算过程，调用存储过程，Businesskey做为存储过程名称时调用");

		boolean isSucc = false;
		CallableStatement proc = null;

		try {

			// The business key is concatenated into the JDBC call escape text, so it must be a
			// procedure name the database resolves; a key of P_LOAD, for example, yields "{ CALL
			// P_LOAD(?, ?) }", and the procedure must accept exactly two parameters.
			proc = conn.prepareCall("{ CALL " + t18_task_fact.getBusinesskey() + "(?, ?) }");
			// 统计日期
			proc.setString(1, t18_task_fact.getStatisticdate());
			// 粒度
			proc.setString(2, t18_task_fact.getGranularity());

			proc.execute();
			// Set only after execute returns without throwing.
			isSucc = true;

		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			logger.debug(EtlByCallPROCTask.class.getName() + "出现异常：" + e);
			// The exception is rethrown after logging, so a failed call reaches the caller as an
			// exception and the method returns only true.
			throw e;
		} finally {
			// Errors from close are discarded so they do not replace the result or the exception
			// already in flight.
			try {
				proc.close();
			} catch (Exception e) {
			}
		}
		return isSucc;

	}

	@Override
	public boolean delTask(Connection conn) throws Exception {
		return true;
	}

	@Override
	public boolean finalSubTask(Connection conn) throws Exception {
		return true;
	}

	@Override
	public boolean finalTask(Connection conn) throws Exception {
		return true;
	}

	@Override
	public void init() {

	}

	@Override
	public boolean isCanExec(Connection conn) throws Exception {
		return true;
	}

	@Override
	public boolean preSubTask(Connection conn) throws Exception {
		return true;
	}

	@Override
	public boolean preTask(Connection conn) throws Exception {
		return true;
	}

	
}
