/*
 * Runs the ods-to-dm step by calling a stored procedure named in the task's ods2dm ETL record. It
 * passes the task fact's statistic date, business key and granularity. The record is picked up in
 * the constructor, and getData does all the work on the caller's connection.
 */
package com.privevel.server.cal.common.ods2dm;

import com.privevel.common.LogUtils;
import com.privevel.server.dto.T18_ods2dmetl;
import com.privevel.server.dto.T18_task_fact;

import java.sql.CallableStatement;
import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * 
 * 调用存储过程的计算类
 *
 */
public class EtlByPROCTask extends BaseEtlTask {

	private static Logger logger = LogUtils.getLogger(EtlByPROCTask.class.getName());
	
	private T18_ods2dmetl t18_ods2dmetl = new T18_ods2dmetl();

	public EtlByPROCTask(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
		t18_ods2dmetl = _t18_task_fact.getT18_ods2dmetl();
	}

	@Override
	public boolean initContext() throws Exception {
		boolean isSucc = false;
		
		return isSucc;
	}

	@Override
	public boolean getData(Connection _conn) throws Exception {
		boolean isSucc = false;
		// The name is trimmed and cut at its first dot, so "p_load.sql" calls procedure "p_load";
		// a name with no dot is used whole.
		String procNameStr = t18_ods2dmetl.getShfilename().trim();
		if(procNameStr.indexOf(".")>-1){
			procNameStr = procNameStr.substring(0, procNameStr.indexOf("."));
		}
		
		CallableStatement proc = null;
		try{
			logger.debug("计算过程，调用存储过程，将数据从ods用户表转移至awp用户表");
			// The JDBC escape call expects the procedure to take exactly three parameters, bound
			// below in this order.
			proc = _conn.prepareCall("{ CALL "+ procNameStr +"(?, ?, ?) }");
			proc.setString(1, t18_task_fact.getStatisticdate());
			proc.setString(2, t18_task_fact.getBusinesskey());
			proc.setString(3, t18_task_fact.getGranularity());
			
			proc.execute();
			// This is set only once execute returns; any exception is logged and rethrown instead
			// of giving false.
			isSucc = true;

		}catch(Exception e){
			e.printStackTrace();
			logger.debug(EtlByPROCTask.class.getName()+"出现异常："+ e);
			throw e;
		}finally{
			try{
				proc.close();
			}catch (Exception e) {
			}
		}
		
		return isSucc;
	}

}
