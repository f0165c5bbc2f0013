/*
 * Runs a data-mart ETL step by delegation. calTask obtains a BaseEtlTask from EtlTaskFactory for
 * the task fact, logs the task type and returns the step's run result on the given connection. The
 * remaining hooks return constants: true for the main-task hooks, false for the sub-task hooks.
 */
package com.privevel.server.cal.common;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.common.ods2dm.BaseEtlTask;
import com.privevel.server.cal.common.ods2dm.EtlTaskFactory;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class Ods2DMTask extends BaseCalTask{
	private static Logger logger=LogUtils.getLogger(Ods2DMTask.class.getName());
	
	public Ods2DMTask(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
	}
	
	@Override
	public void init() {
		
	}

	@Override
	public boolean delTask(Connection _conn) throws Exception {
		//成功状态返回；子类完成相关实现
		return true;
	}

	@Override
	public boolean isCanExec(Connection _conn) throws Exception {
		// 成功状态返回；子类完成相关实现
		return true;
	}
	@Override
	public boolean preTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	@Override
	public boolean calTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		// The factory decides which ETL class runs from the task fact alone.
		EtlTaskFactory etlTaskFactory = new EtlTaskFactory();
		
		BaseEtlTask baseTask = etlTaskFactory.getTaskInstance(t18_task_fact);//借助工厂类初始化任务执行类
		logger.debug(t18_task_fact .getT18_task_type().getTasktype()+"任务执行。。。");
			// The result is passed through unchanged, and exceptions propagate to the caller.
			isSucc = baseTask.run(_conn);
		return isSucc;
	}

	@Override
	public boolean finalTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	public static void main(String[] args) {
		
	}

	@Override
	public boolean finalSubTask(Connection conn) throws Exception {
		return false;
	}

	@Override
	public boolean preSubTask(Connection conn) throws Exception {
		return false;
	}

	
	
}
