/*
 * Template for alert calculation steps. run stores the connection, asks verifyPreTask whether
 * prerequisite tasks are done, then calls init, cal and clear in that order, stopping at the first
 * one that returns false. Subclasses supply cal, verifyPreTask and runDelete, while init and clear
 * succeed by default. Subclasses share the connection and task fact through public fields.
 */
package com.privevel.server.cal.aml.alertExpand.alertSql;

import com.privevel.common.LogUtils;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

import org.apache.log4j.Logger;

public abstract class BaseAlertTask {
	private static Logger logger = LogUtils.getLogger(BaseAlertTask.class
			.getName());
	public String errMsg = "";
	public String validate_k = "";
	public Connection conn = null;
	public T18_task_fact t18_task_fact = null;

	/**
	 * 计算任务处理基类
	 * 
	 */
	public BaseAlertTask() {
	}

	public BaseAlertTask(T18_task_fact _t18_task_fact) {
		t18_task_fact = _t18_task_fact;
	}

	public String getValidate_k() {
		return validate_k;
	}

	public void setValidate_k(String validateK) {
		validate_k = validateK;
	}

	public boolean run(Connection _conn) throws Exception {
		boolean isSucc = false;
		// This must come before verifyPreTask and cal, because subclasses read the conn field
		// instead of taking a parameter.
		setConn(_conn);
		try {
			if (!this.verifyPreTask()) {
				logger.info("前置任务还没有完成，无法继续计算，系统处于等待状态！");
				// Waiting returns false, the same value a failed init, cal or clear returns.
				return false;
			}
			isSucc = this.init();
			if (isSucc) {
				isSucc = this.cal();
			}
			if (isSucc) {
				isSucc = this.clear();
			}
			return isSucc;
			
		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			logger.error(e.getMessage());
			
			// Exceptions are logged and then rethrown, so the caller gets both a false result and
			// any thrown error.
			throw e;
		}
	}

	public abstract boolean runDelete(Connection conn, T18_task_fact _t18_task_fact) throws Exception;
		
	public boolean init() throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	public abstract boolean cal() throws Exception;

	public boolean clear() throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	public abstract boolean verifyPreTask();

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public Connection getConn() {
		return conn;
	}

	public void setConn(Connection conn) {
		this.conn = conn;
	}

	public T18_task_fact getT18_task_fact() {
		return t18_task_fact;
	}

	public void setT18_task_fac(T18_task_fact t18_task_fact) {
		this.t18_task_fact = t18_task_fact;
	}
}
