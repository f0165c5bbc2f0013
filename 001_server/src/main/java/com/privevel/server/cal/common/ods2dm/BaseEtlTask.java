/*
 * Defines the skeleton of an ods-to-dm ETL task. The constructor keeps the task fact and its
 * datasource, and run prepares the context before moving data over a connection the caller
 * supplies. Subclasses supply both steps, and run returns whatever getData reports.
 */
package com.privevel.server.cal.common.ods2dm;

import com.privevel.server.dto.T18_datasource;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

public abstract class BaseEtlTask {
	
	// 任务的基础信息，来自于逻辑分类/工单
	protected T18_task_fact t18_task_fact = null;
	
	// 任务工作过程中所需要的上下文内容
	protected T18_datasource t18_datasource = null;
	
	
	public BaseEtlTask(T18_task_fact _t18_task_fact){
		this.t18_task_fact = _t18_task_fact;
		// The task fact must not be null, because its datasource is read right away.
		this.t18_datasource = _t18_task_fact.getT18_datasource();
	}
	
	/**
	 * 运行任务。首先执行initContext()，然后运行getData()获取数据
	 * @param _conn 数据库连接
	 * @return
	 * @throws Exception
	 */
	public boolean run(Connection _conn) throws Exception{
		boolean isSucc = true;
		
		this.initContext();
		// This runs only after initContext, so getData can rely on any context that step loaded.
		isSucc = this.getData(_conn);
		
		return isSucc;
	}
	
	/**
	 * 实现ods2dm数据关联过程
	 * @param _conn
	 * @return
	 * @throws Exception
	 */
	public abstract boolean getData(Connection _conn) throws Exception;

	/**
	 * 加载计算过程上下文参数：datasource
	 * @return
	 * @throws Exception
	 */
	public abstract boolean initContext() throws Exception;

	public static void main(String[] args) {

	}

}
