/*
 * Runs a file-load step by delegation. calTask asks LoadTaskFactory for the BaseLoadTask matching
 * the task fact and returns that object's run result on the given connection. The other hooks
 * return fixed values: true for delTask, isCanExec, preTask and finalTask, false for the two
 * sub-task hooks. main drives calTask directly with a connection from ConnectionManager.
 */
package com.privevel.server.cal.common;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.common.file2ods.BaseLoadTask;
import com.privevel.server.cal.common.file2ods.LoadTaskFactory;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class File2ODSTask extends BaseCalTask{
	private static Logger logger=LogUtils.getLogger(File2ODSTask.class.getName());
	
	public File2ODSTask(T18_task_fact _t18_task_fact) {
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
		// The factory picks the load class from the task fact alone; this class adds no selection
		// logic.
		LoadTaskFactory loadTaskFactory = new LoadTaskFactory();
		
		BaseLoadTask baseTask = loadTaskFactory.getTaskInstance(t18_task_fact);//借助工厂类初始化任务执行类
		logger.debug(t18_task_fact .getT18_task_type().getTasktype()+"任务执行。。。");
		// The step's result becomes this task's result, and its exceptions propagate to the
		// caller.
		isSucc = baseTask.run(_conn);//调用任务执行类的执行方法
		return isSucc;
	}

	
	@Override
	public boolean finalTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}
	public static void main(String[] args) {
		// The fact is built with the no-argument constructor and no fields are set before use.
		T18_task_fact t18_task_fact=new T18_task_fact();
		Connection conn = null;
		try {
			File2ODSTask File2ODSTask1 = new File2ODSTask(t18_task_fact);//创建ods类
			conn = ConnectionManager.getConnection();//获取连接
			// Only calTask is called, so isCanExec, preTask and finalTask are skipped, and any
			// exception, including one from getting the connection, is swallowed by the empty
			// catch.
			File2ODSTask1.calTask(conn);//执行计算任务
		} catch (Exception e) {
		}
		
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
