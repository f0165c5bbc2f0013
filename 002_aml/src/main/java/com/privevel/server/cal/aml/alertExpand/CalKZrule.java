/*
 * Calculates one key suspicious-alert rule for a statistic date. init splits the business key into
 * a type digit and the rule key, and delTask removes that rule's earlier results for the date.
 * calTask fills them again, through RuleBo.calGsRule when the type is "1" and through the CalKZSql
 * sub-task chain otherwise. It then updates the mid alert rows and inserts the alerts. The caller
 * drives init, preTask, delTask and calTask on one connection and commits between them, as Test
 * shows.
 */
package com.privevel.server.cal.aml.alertExpand;

import com.privevel.common.LogUtils;
import com.privevel.common.database.common.DbException;
import com.privevel.common.jcs.CatchManager;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.alertExpand.bo.RuleBo;
import com.privevel.server.cal.aml.common.IndicUtil;
import com.privevel.server.dao.T18_errorlogDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 重点可疑预警
 */
public class CalKZrule extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(CalKZrule.class.getName());
	public CalKZrule(T18_task_fact _t18_task_fact){
		super(_t18_task_fact);
	}

	public RuleBo ruleBo = new RuleBo();
	private String threadflag = "0";

	private String rulekey = ""; //规则编号
	private String gstype = ""; //规则类型标识，取自业务键首位

	public void init() {
		boolean isSucc = true;
		this.threadflag = "0";
		CatchManager cm = CatchManager.getInstance();
		// The thread flag comes from cached system parameter "00" and stays "0" when the cache map
		// or the key is absent.
		HashMap hash = cm.getMapFromCache("t87_syspara");
		if(hash!= null && hash.containsKey("00")){
			this.threadflag = (String) hash.get("00");
		}
		String rulekeys = t18_task_fact.getBusinesskey();
		// For business key "2CPDE-100201" this gives type "2" and rule key "CPDE-100201"; an empty
		// key makes substring throw.
		this.gstype = rulekeys.substring(0, 1);
		this.rulekey = rulekeys.substring(1);

		this.threadflag.equals("0");
	}

	public boolean delTask(Connection conn) throws Exception{
		boolean isSucc = false;
		try{
			isSucc = true;
			String statisticdate = t18_task_fact.getStatisticdate();
			int count = 0;
				count = ruleBo.deleteMidAlertTable(conn,statisticdate,rulekey,"T27_ALERT_TRANS");
				count = ruleBo.deleteMidAlertTable(conn,statisticdate,rulekey,"T27_ALERT_PARTY");
				count = ruleBo.deleteMidAlertTable(conn,statisticdate,rulekey,"T27_ALERT_ACCT");
				count = ruleBo.deleteMidAlertTable(conn,statisticdate,rulekey,"T27_ALERT");
				count = ruleBo.deleteT07_CASE_NET_INDIC(conn,statisticdate,rulekey,"T07_CASE_NET_INDIC");

		}catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			// Errors are logged and written to T18_errorlog under the task key, then reported as
			// false instead of being thrown.
			DbException.saveExceptionLog(logger, "2", e);
			try {
				T18_errorlogDAO t18_errorlogDAO = new T18_errorlogDAO();
				t18_errorlogDAO.insertT18_errorlog(t18_task_fact.getTaskkey(), e);
			} catch (Exception e1) {
				e1.printStackTrace();
				DbException.saveExceptionLog(logger, "2", e1);
			}
		}
		return isSucc;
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
		boolean isSucc = false;
		try{
			String statisticdate = t18_task_fact.getStatisticdate();
			IndicUtil indicUtil = new IndicUtil();
			String validate_k =  statisticdate;
			ruleBo.setValidate_k(validate_k);
			if(this.gstype.equals("1")){
				ruleBo.delMidTable(_conn, this.rulekey);
				ruleBo.calGsRule(_conn, statisticdate,validate_k,this.rulekey);
			}else{
				CalKZSql calKZSql = new CalKZSql();
				// The shared task fact now carries the bare rule key, which the sub-tasks read,
				// for example when AlertCal01GetAlertTemp looks it up in T21_PBCRULE. Calling init
				// again after this would split the already stripped key.
				t18_task_fact.setBusinesskey(this.rulekey);
				if(!calKZSql.calTask(_conn, t18_task_fact, validate_k)){	//可疑规则
					// Returning here skips updateMidAlert and insertAlert, so no alerts are
					// written for a failed chain.
					return false;
				}
			}
			int count = ruleBo.updateMidAlert(_conn, this.rulekey);

			count = ruleBo.insertAlert(_conn, this.rulekey);

			//系统参数502为0时更新报警状态
			CatchManager cm = CatchManager.getInstance();
			HashMap hash = cm.getMapFromCache("t87_syspara");

			// The alert status is updated only when parameter 502 is exactly "0".
			if(hash.containsKey("502")){
				String flag = (String) hash.get("502");
				if(flag.equals("0")){

					count = ruleBo.updateT27_alertStatus(_conn, statisticdate, this.rulekey);

				}
			}
		}catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		isSucc = true;
		return isSucc;
	}

	public boolean finalTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	public boolean finalSubTask(Connection arg0) throws Exception {
		return true;
	}

	public boolean preSubTask(Connection arg0) throws Exception {
		return true;
	}
}
