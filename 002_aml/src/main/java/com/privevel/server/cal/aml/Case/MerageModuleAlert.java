/*
 * Rebuilds a second temporary alert-transaction table in the same way as the currency-free path of
 * MerageAlert. It uses T07_MALERTTRAN_KY_TEMP with flag "2" and T07_MID_TRANS_KY_TEMP1 as the mid
 * table. calTask runs delTask, clears and refills the mid table, then fills the temp table from
 * it. No date shifting or parameter-gated update takes place. The other hooks return true.
 */
package com.privevel.server.cal.aml.Case;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.jcs.CatchManager;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.Case.bo.MerageAlertBO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class MerageModuleAlert extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(MerageModuleAlert.class.getName());
	private DBfunc func = DBfuncFactory.getDBInstance();
    CatchManager cm = CatchManager.getInstance();
	public MerageModuleAlert(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
	}
	
	public void init() {
	}
	public boolean isCanExec(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}
	public boolean preTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}
	/**
	 * The table is cleared by status and then for the statistic date with flag "2". It is then
	 * refilled for that date with an empty last argument.
	 */
	public boolean delTask(Connection conn) throws Exception {
		boolean isSucc = true;
		String statisticdate="";
		try {
			statisticdate = t18_task_fact.getStatisticdate();
			
			MerageAlertBO merageAlertBO = new MerageAlertBO();
			merageAlertBO.delT07_case_transaction_ky_tempBystatus(conn,
					"T07_MALERTTRAN_KY_TEMP");
			merageAlertBO.delT07_case_transaction_ky_temp(conn, statisticdate,
					"T07_MALERTTRAN_KY_TEMP","2");
			merageAlertBO.insertT07_MALERTTRAN_KY_TEMP(conn,statisticdate,"");
		
		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		return isSucc;
	}
	
	public boolean calTask(Connection conn) throws Exception {
		boolean rs = true;
		MerageAlertBO merageAlertBO = new MerageAlertBO();
		String statisticdate="";
		try {
			statisticdate = t18_task_fact.getStatisticdate();
			// The temp table is rebuilt before the mid table, so the K1 insert below reads fresh
			// rows from both.
			delTask(conn);
			
			// The mid table is emptied first so rows from an earlier run do not mix with this
			// date's rows.
			String sql=func.deleteTable("T07_MID_TRANS_KY_TEMP1");
			SQLExecute.exeSql(conn,sql);
				// ",''" leaves out the currency column. "2" matches the flag used in delTask.
				merageAlertBO.insertT27_MID_TRANSACTION_KY_TEMP(conn,
						statisticdate,",''","2","T07_MID_TRANS_KY_TEMP1");
				merageAlertBO.insertT07_case_transaction_tempK1(conn,
						statisticdate,"T07_MALERTTRAN_KY_TEMP","T07_MID_TRANS_KY_TEMP1");

		} catch (Exception e) {
			rs = false;
			e.printStackTrace();
			throw e;
		}
		return rs;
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
