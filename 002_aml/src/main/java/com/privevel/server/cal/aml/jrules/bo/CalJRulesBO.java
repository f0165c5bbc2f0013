/*
 * Carries out the alert write steps for one task by delegating to AlertBO, and applies whitelist
 * handling to the result tables through direct SQL. Every method uses the caller's connection.
 * insertResult commits after each of its three inserts, while updateAlert and delAlert leave
 * committing to the caller. Failures are printed and rethrown, so a false return never comes from
 * the exception path.
 */
package com.privevel.server.cal.aml.jrules.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.jrules.action.BaseAction;
import com.privevel.server.cal.aml.jrules.dto.AlertBaseInfo;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * JRULES执行预警相关信息的业务类
 */
public class CalJRulesBO extends BaseAction {	
	private static Logger logger = LogUtils.getLogger(CalJRulesBO.class.getName());
	/**
	 * The no-argument constructor leaves this as a fresh T18_task_fact. insertMidResult and
	 * getAlertBaseInfo then read that object's values instead of a real task's values.
	 */
	private T18_task_fact t18_task_fac = new T18_task_fact();
	private DBfunc func = DBfuncFactory.getDBInstance();
	public CalJRulesBO(){}
	public CalJRulesBO(T18_task_fact _t18_task_fac) {
		t18_task_fac = _t18_task_fac;
	}
	/**
	 * 删除预警中间表
	 * @return 是否成功
	 */
	public boolean delMidResult(Connection conn,AlertUtil alertUtil)throws Exception{
		boolean isSucc = false;
		AlertBO alertBO = new AlertBO(alertUtil);
		try
		{
			isSucc = alertBO.delAlertMid(conn);
		}catch(Exception e){
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		return isSucc;
	}
	/**
	 * 向预警中间表里插入预警
	 * @return 是否成功
	 */
	public boolean insertMidResult(Connection conn,ArrayList rulefactList,AlertUtil alertUtil)throws Exception{
		boolean isSucc = false;
		AlertBO alertBO = new AlertBO(alertUtil);
		try
		{
			isSucc = alertBO.insertAlertMid(conn,rulefactList,t18_task_fac);
		}catch(Exception e){
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		return isSucc;
	}
	/**
	 * 向预警结果表中插入预警
	 * @return 是否成功
	 */
	public boolean insertResult(Connection conn,AlertUtil alertUtil)throws Exception{
		boolean isSucc = false;
		 try{
			AlertBO alertBO = new AlertBO(alertUtil);
			logger.info("开始写入预警结果表!");
			// Each table is committed separately, so a failure in a later insert leaves the
			// earlier tables already written.
			isSucc = alertBO.insertAlertBase(conn);
			conn.commit();
			logger.info("开始写入预警-指标关系结果表!");
			// isSucc is overwritten at each step, so the returned value reflects only the last
			// insert that ran.
			isSucc = alertBO.insertAlertIndic(conn);
			conn.commit();
			logger.info("开始写入预警-交易关系结果表!");
			isSucc = alertBO.insertAlertTrans(conn);
			conn.commit();
		}catch(Exception e){
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		return isSucc;
	}
	/**
	 * 获取预警对象基础对象，预警基础信息
	 * @param invalid_dtMap 预警失效日期
	 * @return AlertBaseInfo
	 */
	public AlertBaseInfo getAlertBaseInfo(HashMap invalid_dtMap){
		AlertBaseInfo alertBaseInfo = new AlertBaseInfo();
		// The alert date is the task's statistic date, while the create date is the current date.
		alertBaseInfo.setAlert_dt(t18_task_fac.getStatisticdate());//预警日期
		alertBaseInfo.setCreate_dt(DateUtils.getCurrShortDateStr());//预警填入时间
		
		//预警失效时间
		String bh_invalid_dt = (String)invalid_dtMap.get("1C"); //不可疑交易频率
	   	String bs_invalid_dt = (String)invalid_dtMap.get("2C"); //可疑交易频率
	   	alertBaseInfo.setBh_invalid_dt(bh_invalid_dt);
	   	alertBaseInfo.setBs_invalid_dt(bs_invalid_dt);
		return alertBaseInfo;
	}

	/**
	 * 更新预警结果表中是否走工作菜单字段
	 * @return 是否成功
	 */
	public boolean updateAlert(Connection conn,String statisticdate,String alert_type)throws Exception{
		boolean isSucc = false;
		try{
		    // The table name is formed by appending alert_type. The update marks alerts for the
		    // statistic date whose object has an active rule (flag '1', party_acct_cd '2') in
		    // t07_obj_rule/t07_sysrule and a whitelist entry with ISCHECK='1' and ISUSE='0'.
		    String sql= "    update t07_alert_"+alert_type+"  a set a.is_menu='1'"+
		                "  where exists (select 'X'"+
		                "   from   t07_obj_rule b,t07_sysrule c,T07_WHITELIST_INFO d"+
		                "   where  b.pbckey=c.pbckey AND b.TL_OBJECTID=d.PARTY_ID AND d.ISCHECK='1' AND d.ISUSE='0'"+
		                "     and c.flag='1'"+
		                "     and c.party_acct_cd='2'"+       
		                "     and a.objkey=b.tl_objectid and c.rulekey=a.rulekey)"+
		                " and a.alert_dt="+func.vch2dt(statisticdate, "yyyy-mm-dd");
		    // No commit is done here, so the update belongs to the caller's transaction.
		    int count = SQLExecute.exeSql(conn, sql,null);
		    logger.info("updateT07alert白名单"+count+"条记录") ;
		    isSucc=true;
			 
		}catch(Exception e){
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		return isSucc;
	}
	
	/**
	 * 删除预警结果表中在白名单中的记录
	 * @return 是否成功
	 */
	public boolean delAlert(Connection conn,String statisticdate,String alert_type)throws Exception{
		boolean isSucc = false;
		try{
			// Deletes alerts for the date whose objkey and pbckey match a t07_obj_rule row for a
			// whitelisted party (isuse '0', ischeck '1'). Unlike updateAlert, it does not filter
			// on t07_sysrule.
			String sql="    delete from  t07_alert_"+alert_type+
					   "  a  where  exists(select 'X'  from t07_obj_rule b,t07_whitelist_info c where b.tl_objectid=c.party_id "+
						" and  b.tl_objectid=a.objkey and b.pbckey=a.pbckey and c.isuse='0' and c.ischeck='1') "+
						" and a.alert_dt="+func.vch2dt(statisticdate, "yyyy-mm-dd");
            int count = SQLExecute.exeSql(conn, sql,null);
		       logger.info("delT07alert白名单"+count+"条记录") ;
		    isSucc=true;		
		}catch(Exception e){
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		return isSucc;
	}

	public static void main(String[] args) {}

}
