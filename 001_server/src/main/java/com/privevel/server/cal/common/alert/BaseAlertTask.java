/*
 * Defines the lifecycle of an alert calculation task. run stores the connection and checks
 * prerequisites through verifyPreTask, then calls init, cal and clear, each only if the previous
 * step returned true. Subclasses supply cal, verifyPreTask and runDelete, and read the shared conn
 * and t18_task_fact fields that run and their constructors fill.
 */
package com.privevel.server.cal.common.alert;

import com.privevel.common.LogUtils;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * 预警的基类
 */
public abstract class BaseAlertTask {
	
	private static Logger logger = LogUtils.getLogger(BaseAlertTask.class.getName());

	public String errMsg="";
	
	public Connection conn=null;//数据库连接
	
	public T18_task_fact t18_task_fact=null;
	
	public BaseAlertTask(){
		
	}
	
	public BaseAlertTask(T18_task_fact _t18_task_fact){
		t18_task_fact=_t18_task_fact;
	}
	
	public abstract boolean runDelete(Connection conn, T18_task_fact _t18_task_fact) throws Exception;
	
	/**
	 * 运行入口
	 */
	public boolean run(Connection _conn) throws Exception{
		boolean isSucc = false;
		setConn(_conn);
		try {		
			
			//1.判断该任务是否做好计算前的验证（依赖的别的任务是否已经成功执行、规则情况核对等等）
			if(!this.verifyPreTask()){
				logger.info("前置任务还没有完成，无法继续计算，系统处于等待状态！");
				return false;
			}
			
			//2.初始化计算任务所需要使用的变量
			isSucc=init();
			
			//3.计算
			if(isSucc){
				isSucc=cal();
			}
			//4.结束计算，清理相关的临时表等等
			if(isSucc){
				isSucc=clear();
			}
			 
		} catch (Exception e) {
			// Exceptions from any step are logged and rethrown after isSucc is set false, so the
			// caller sees the original exception rather than a false result.
			isSucc=false;
			e.printStackTrace();
			logger.error(e.getMessage());
			throw e;
		}	
		return isSucc;		

	}
	
	public boolean init() throws Exception {
		boolean isSucc=true;
		return isSucc;
	}

	public abstract boolean cal() throws Exception;

	
	public boolean clear() throws Exception {
		boolean isSucc=true;
		return isSucc;
	}
	
	/**
	 * 验证前置任务是否已完成
	 */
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
