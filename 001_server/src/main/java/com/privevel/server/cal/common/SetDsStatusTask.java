/*
 * Sets a data-source status by delegation. calTask gets a BaseStatusTask from StatusTaskFactory
 * for the task fact and returns the step's run result on the given connection. delTask, isCanExec,
 * preTask and finalTask return true. preSubTask and finalSubTask return false.
 */
package com.privevel.server.cal.common;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.common.dsstatus.BaseStatusTask;
import com.privevel.server.cal.common.dsstatus.StatusTaskFactory;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class SetDsStatusTask extends BaseCalTask{
	private static Logger logger=LogUtils.getLogger(SetDsStatusTask.class.getName());
	public SetDsStatusTask(T18_task_fact _t18_task_fact) {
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
		// A new factory per call means nothing is carried between runs.
		StatusTaskFactory statusTaskFactory = new StatusTaskFactory();
		
		BaseStatusTask baseTask = statusTaskFactory.getTaskInstance(t18_task_fact);
		logger.debug(t18_task_fact .getT18_task_type().getTasktype()+"任务执行。。。");
		// The status step's result is returned directly, and exceptions from it are not caught
		// here.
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
