/*
 * Dispatches a preprocessing step by the task's type and business key. Under task type "M286",
 * only key "286" does anything. Under any other type, each of several keys selects one DealTransBo
 * operation. Two of those operations read their settings from SysConfig. Keys that match nothing
 * leave the method returning true without work.
 */
package com.privevel.server.cal.aml.DealTransIndic;

import com.privevel.common.LogUtils;
import com.privevel.common.properties.SysConfig;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.DealTransIndic.bo.DealTransBo;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class DealPreTrans extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(DealPreTrans.class.getName());
	public DealPreTrans(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
	}
	
	public void init() {
	}
	public boolean delTask(Connection _conn) throws Exception {
		return true;
	}
	
	public boolean isCanExec(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}
	public boolean preTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}
	public boolean calTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		try {
			
			String basikey=t18_task_fact.getBusinesskey();
			String tasktype=t18_task_fact.getTasktype();
			String statisticdate=t18_task_fact.getStatisticdate();
			
			DealTransBo dealTransBo=new DealTransBo();
			int count = 0;
			// The key checks under the else branch are separate ifs, but each compares against a
			// different literal, so at most one call runs.
			if (tasktype.equals("M286")){		
				if(basikey.equals("286")){
					count = dealTransBo.DealTrans(_conn,statisticdate);
				}
			}else{
				if(basikey.equals("287_2")){
					count = dealTransBo.DealBackTrans(_conn,statisticdate);
				}
				if(basikey.equals("T47_TRANSACTION_D")){
					count = dealTransBo.insertTrans_D(_conn,statisticdate);
				}
				if(basikey.equals("287_4")){
					// diftime is read from configuration as-is and passed through unparsed.
					String diftime=SysConfig.getProperty("diftime");
					// Only the "287_4" and "287_5" branches set the result from their call. The
					// count-returning branches keep isSucc true.
					isSucc = dealTransBo.DealSysdate(_conn,statisticdate,diftime);
				}
				if(basikey.equals("287_5")){
					String org_level=SysConfig.getProperty("rule.org_level");
					isSucc = dealTransBo.exceT87_organMapSql(_conn,org_level);
				}
			}
		} catch (Exception e) {
			// The flag is set, but the exception is rethrown, so failures reach the caller as
			// exceptions.
			e.printStackTrace();
			isSucc = false;
			throw e;
		}

		return isSucc;
	}
	public boolean finalTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}
	
	public static void main(String[] args) {
		
	}

	public boolean finalSubTask(Connection arg0) throws Exception {
		return true;
	}

	public boolean preSubTask(Connection arg0) throws Exception {
		return true;
	}

}
