/*
 * Rebuilds temporary case-transaction tables for one statistic date as a calculation task. delTask
 * clears t07_case_transaction_ky_temp by status and then by date with flag "1", and refills it
 * through two business-object inserts. calTask first reruns that step. It then empties and refills
 * T07_MID_TRANSACTION_KY_TEMP and the "DE" rows, derives two earlier dates from configured day
 * offsets, and applies one update that uses those dates and the configured count thresholds. A
 * second update runs only when cached system parameters "800" and "804" both equal "0". The
 * remaining lifecycle hooks do nothing and return true.
 */
package com.privevel.server.cal.aml.Case;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.Case.bo.MerageAlertBO;
import com.privevel.server.cal.aml.common.IndicUtil;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class MerageAlert extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(MerageAlert.class.getName());
	/**
	 * When "1", the inserts group by currency: calTask passes the SQL column fragment ",a.curr_cd"
	 * and delTask passes "1". Any other value passes ",''" and "" instead.
	 */
	private String case_curr_type =SysConfig.getProperty("rule.case_curr_type");
	private String trans_count =SysConfig.getProperty("rule.trans_count");
	/**
	 * A count of days with no sign, because calTask puts "-" in front of it before parsing. "0"
	 * skips date shifting entirely.
	 */
	private String trans_ke_day =SysConfig.getProperty("rule.trans_ke_day");
	private String trans_stcr_count =SysConfig.getProperty("rule.trans_stcr_count");
	private String alert_dif_day =SysConfig.getProperty("rule.alert_dif_day");
	/**
	 * "1" counts the offsets in workdays through IndicUtil.getcpworkday. Any other value,
	 * including null, counts calendar days.
	 */
	private String workdateflag =SysConfig.getProperty("rule.workdateflag");
	private DBfunc func = DBfuncFactory.getDBInstance();
    private DateUtils du=new DateUtils();
    CatchManager cm = CatchManager.getInstance();
	public MerageAlert(T18_task_fact _t18_task_fact) {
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
	 * Stale rows are removed by status and then for this statistic date with flag "1", before the
	 * "KY" inserts refill the table.
	 */
	public boolean delTask(Connection conn) throws Exception {
		boolean isSucc = true;
		String statisticdate="";
		try {
			statisticdate = t18_task_fact.getStatisticdate();
			
			MerageAlertBO merageAlertBO = new MerageAlertBO();
			merageAlertBO.delT07_case_transaction_ky_tempBystatus(conn,
					"t07_case_transaction_ky_temp");
			merageAlertBO.delT07_case_transaction_ky_temp(conn, statisticdate,
					"t07_case_transaction_ky_temp","1");
			// Both branches make the same two calls. They differ only in the last argument, which
			// follows rule.case_curr_type.
			if("1".equals(case_curr_type)){
			merageAlertBO.insertT27_case_transaction_temp(conn,"KY",statisticdate,"1");
		
			merageAlertBO.insertT07_case_transaction_temp(conn,"KY",statisticdate,"1");
			}else{
				merageAlertBO.insertT27_case_transaction_temp(conn,"KY",statisticdate,"");
			
				merageAlertBO.insertT07_case_transaction_temp(conn,"KY",statisticdate,"");
			}
			
		
		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		return isSucc;
	}
	
	/**
	 * Order matters. The ky temp table is rebuilt first, then the mid table and "DE" rows are
	 * cleared and refilled, and only then does the date-based update run on the result.
	 */
	public boolean calTask(Connection conn) throws Exception {
		boolean rs = true;
		MerageAlertBO merageAlertBO = new MerageAlertBO();
		String statisticdate="";
		try {
			statisticdate = t18_task_fact.getStatisticdate();
			delTask(conn);
			
			// func.deleteTable builds the delete statement for the configured database type, and
			// SQLExecute runs it on the same connection.
			String sql=func.deleteTable("T07_MID_TRANSACTION_KY_TEMP");
			SQLExecute.exeSql(conn,sql);
			merageAlertBO.deleteT07_case_transaction_temp(conn, "DE");
		
			// The currency branch fills D1 before K1, while the other branch fills K1 before D1.
			// Both read from T07_MID_TRANSACTION_KY_TEMP after it is filled.
			if("1".equals(case_curr_type)){
				merageAlertBO.insertT07_MID_TRANSACTION_KY_TEMP(conn,
						statisticdate,",a.curr_cd");
				merageAlertBO.insertT27_MID_TRANSACTION_KY_TEMP(conn,
						statisticdate,",a.curr_cd","1","T07_MID_TRANSACTION_KY_TEMP");
				merageAlertBO.insertT07_case_transaction_tempD1(conn,"DE",statisticdate,",a.curr_cd");
				merageAlertBO.insertT07_case_transaction_tempK1(conn,
						statisticdate,"t07_case_transaction_ky_temp","T07_MID_TRANSACTION_KY_TEMP");
			}else{
				merageAlertBO.insertT07_MID_TRANSACTION_KY_TEMP(conn,
						statisticdate,",''");
				merageAlertBO.insertT27_MID_TRANSACTION_KY_TEMP(conn,
						statisticdate,",''","1","T07_MID_TRANSACTION_KY_TEMP");
				merageAlertBO.insertT07_case_transaction_tempK1(conn,
						statisticdate,"t07_case_transaction_ky_temp","T07_MID_TRANSACTION_KY_TEMP");
				merageAlertBO.insertT07_case_transaction_tempD1(conn,"DE",statisticdate,",''");
			}
			
		
			String newdate="";
			String alertdifday="";
			// With trans_ke_day "0", both derived dates equal statisticdate, so alert_dif_day is
			// ignored.
			if(trans_ke_day.equals("0")){
			   newdate=statisticdate;
			   alertdifday=statisticdate;
			}else{
				// shift the statistic date back by the configured days, counting workdays or calendar days
				if(workdateflag != null && workdateflag.equals("1")){
					IndicUtil indicBo = new IndicUtil();
				    
					// The offsets are passed as negative numbers, so getcpworkday counts workdays
					// backwards from statisticdate.
					newdate = indicBo.getcpworkday(conn,statisticdate,Integer.parseInt("-"+trans_ke_day));
				    alertdifday = indicBo.getcpworkday(conn,statisticdate,Integer.parseInt("-"+alert_dif_day));
				}else{
					// Example: trans_ke_day "3" and alert_dif_day "5" give day -3 and day1 -5.
					// newdate is then three calendar days before statisticdate and alertdifday
					// five days before it, both in the short date string format.
					int day=Integer.parseInt("-"+trans_ke_day);
					int day1=Integer.parseInt("-"+alert_dif_day);
					newdate=DateUtils.dateToStringShort(DateUtils.getDateChangeTime(DateUtils.stringToDateShort(statisticdate)
							, "d", day));
					alertdifday=DateUtils.dateToStringShort(DateUtils.getDateChangeTime(DateUtils.stringToDateShort(statisticdate)
							, "d", day1));
					System.out.println("newdate::::"+newdate);
				}
			}
			
			// The shifted dates and the two configured counts are passed as strings. This update
			// needs the temp tables filled by the steps above.
			merageAlertBO.updateT07_case_trans_temp(conn,statisticdate,newdate,alertdifday,trans_count,trans_stcr_count);
		 
			CatchManager cm = CatchManager.getInstance();
	    	// Each value is null-checked before comparison, but the cached "t87_syspara" map
	    	// itself must be present.
	    	LinkedHashMap hash = cm.getMapFromCache("t87_syspara");
	    	String sdfalg=(String)hash.get("800");
	    	String sqlfalg=(String)hash.get("804"); 
		    if(sdfalg!=null &&sdfalg.equals("0")&&sqlfalg!=null &&sqlfalg.equals("0")){
		    	merageAlertBO.updateT07_case_trans_de_temp(conn);
		    }

		} catch (Exception e) {
			// The failure flag is set, but the exception is rethrown, so callers see the exception
			// rather than a false return.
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
