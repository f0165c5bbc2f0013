/*
 * First alert sub-task. It clears the statistic date's rows from T68_ALERT_TMP, and for task types
 * M362 and M351 whose rule is flagged "1" in the cached T21_PBCRULE map it also clears that rule's
 * alert and case-net rows. It then commits and runs the model SQL statements from T68_alertDao in
 * order on the inherited connection. verifyPreTask separately asks T18_task_factDAO whether the
 * preceding task finished.
 */
package com.privevel.server.cal.aml.alertExpand.alertSql;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.jcs.CatchManager;
import com.privevel.server.cal.aml.alertExpand.bo.RuleBo;
import com.privevel.server.cal.aml.alertExpand.dao.T68_alertDao;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 计算报警子任务:执行模型逻辑，生成报警临时表数据
 */
public class AlertCal01GetAlertTemp
    extends BaseAlertTask{
  private static Logger logger = LogUtils.getLogger(AlertCal01GetAlertTemp.class.
      getName());

  /**
   * 构造函数
   * @param _t18_task_fact 任务信息
   */
  public AlertCal01GetAlertTemp(T18_task_fact
                                _t18_task_fact){
    super();
    this.t18_task_fact = _t18_task_fact;
  }

  public boolean init() throws Exception{
    boolean isSucc = true;
    return isSucc;
  }

  public boolean runDelete(Connection conn, T18_task_fact _t18_task_fact) throws Exception{
	  try {
			  logger.info("清理T68_ALERT_TMP....");
			  // The prefix that CalKZSql.preTask sets on DB2 points this delete at the session
			  // temporary table.
			  String sql = "DELETE FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_TMP WHERE DATEDT = '"+_t18_task_fact.getStatisticdate()+"'";
			  SQLExecute.exeSql(conn, sql);
				  if("M362".equals(t18_task_fact.getTasktype()) || "M351".equals(t18_task_fact.getTasktype())){
					  CatchManager cm = CatchManager.getInstance();
					  RuleBo ruleBo = new RuleBo();
					  HashMap pbcruleMap = cm.getMapFromCache("T21_PBCRULE");
					  // A missing cache map marks no rule, so only the temp rows are cleared.
					  if(pbcruleMap != null && "1".equals(pbcruleMap.get(_t18_task_fact.getBusinesskey())) && _t18_task_fact.getBusinesskey() != null && !"".equals(_t18_task_fact.getBusinesskey())){
						  int count = ruleBo.deleteMidAlertRuleTable(conn,_t18_task_fact.getStatisticdate(),t18_task_fact.getBusinesskey(),"T27_ALERT_TRANS");
						  count = ruleBo.deleteMidAlertRuleTable(conn,_t18_task_fact.getStatisticdate(),_t18_task_fact.getBusinesskey(),"T27_ALERT_PARTY");
					      count = ruleBo.deleteMidAlertRuleTable(conn,_t18_task_fact.getStatisticdate(),_t18_task_fact.getBusinesskey(),"T27_ALERT_ACCT");
					      count = ruleBo.deleteMidAlertRuleTable(conn,_t18_task_fact.getStatisticdate(),_t18_task_fact.getBusinesskey(),"T27_ALERT");
					      count = ruleBo.deleteT07_CASE_NET_RULEINDIC(conn,_t18_task_fact.getStatisticdate(),_t18_task_fact.getBusinesskey(),"T07_CASE_NET_INDIC");
					  }
				  }
		  return true;
	  } catch (Exception e) {
		  // Any error, including one from the rule-table deletes, is printed and becomes false,
		  // and the caller decides what to do.
		  e.printStackTrace();
		  return false;
	  }
  }

  public boolean cal() throws
      Exception{
	  try {
		  // runDelete reports failure as false, so it is turned into an exception here. The commit
		  // makes the clearing final before any model SQL runs.
		  if(!this.runDelete(conn,getT18_task_fact())){
			  throw new Exception("清理T68_ALERT_TMP失败");
		  }
		  this.conn.commit();
		  T68_alertDao t68_alertDao = new T68_alertDao();
		  logger.info("执行模型逻辑，获取预警结果临时表......");
		  ArrayList sqlList = t68_alertDao.getAlertSqlList(conn,getT18_task_fact());
		  int count = 0;
		  for(int i=0;i<sqlList.size();i++){
		  String sql = (String)sqlList.get(i);
		     logger.debug(sql);
		     count = SQLExecute.exeSql(conn, sql);
		     // The first statement whose text mentions T68_ALERT_TMP, in any letter case, ends the
		     // method with true. That statement is left uncommitted and later statements in the
		     // list are not run, while each earlier statement is committed on its own.
		     if(sql.toUpperCase().indexOf("T68_ALERT_TMP")>-1) return true;
			 this.conn.commit();
		  }
	  } catch (Exception e) {
		  e.printStackTrace();
		  throw e;
	  }
	  return true;
  }

  /**
   * 验证当前子任务的前置任务是否成功完成
   *
   * @return boolean true表示前置任务成功完成，否则表示前置任务未成功完成
   */
  public boolean verifyPreTask(){
    // Starts as false, so a SQLException reads as an unfinished preceding task.
    boolean isSus = false;
    T18_task_factDAO t18_task_factDao = new T18_task_factDAO();
    try{
      isSus = t18_task_factDao.verifyPreTaskT18_task_fact(conn,
          getT18_task_fact());
    }
    catch (SQLException e){
      e.printStackTrace();
      logger.error(e.getMessage());
    }
    return isSus;
  }

  public static void main(String[] args){

  }

}
