/*
 * Runs a fetch step by delegation. calTask asks FetchTaskFactory for the BaseFetchTask that
 * matches the task fact and returns that object's run result on the given connection. delTask,
 * isCanExec, preTask and finalTask return true. preSubTask and finalSubTask return false.
 */
package com.privevel.server.cal.common;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.common.ds2file.BaseFetchTask;
import com.privevel.server.cal.common.ds2file.FetchTaskFactory;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class Ds2FileTask extends BaseCalTask{
	private static Logger logger=LogUtils.getLogger(Ds2FileTask.class.getName());

	public Ds2FileTask(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
	}
	
	@Override
	public void init() {
		
	}

	@Override
	public boolean isCanExec(Connection _conn) throws Exception {
		// 成功状态返回；子类完成相关实现
		return true;
	}
	
	@Override
	public boolean delTask(Connection _conn) throws Exception {
		//成功状态返回；子类完成相关实现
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
		// A fresh factory is made per call, so nothing is shared between runs of this task.
		FetchTaskFactory fetchTaskFactory = new FetchTaskFactory();
		
		BaseFetchTask baseTask = fetchTaskFactory.getTaskInstance(t18_task_fact);//借助工厂类初始化任务执行类
		logger.debug(t18_task_fact.getT18_task_type().getTasktype()+"任务执行。。。");
		// The step's result is returned unchanged, and any exception it throws propagates to the
		// caller.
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
