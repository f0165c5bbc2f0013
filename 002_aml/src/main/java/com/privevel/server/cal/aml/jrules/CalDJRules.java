/*
 * Runs one rule-monitoring batch task in stages that share state through fields. init loads the
 * rule search entries for the task key, the lead-time and parameter maps and the page-entry
 * switch. preSubTask clears old alerts and intermediate results and builds the list of objects to
 * check. preTask cuts out this subtask's share of that list. calTask pages through the share,
 * loads indicators, runs the rules and stores intermediate alerts, and finalSubTask writes the
 * final alerts. On DB2, preTaskTempTable declares the session tables those stages fill.
 */
package com.privevel.server.cal.aml.jrules;

import com.privevel.common.LogUtils;
import com.privevel.common.MyBeanUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.common.Constants;
import com.privevel.server.cal.aml.jrules.action.AlertAction;
import com.privevel.server.cal.aml.jrules.action.AlertResultAction;
import com.privevel.server.cal.aml.jrules.action.ParaAction;
import com.privevel.server.cal.aml.jrules.action.RuleAction;
import com.privevel.server.cal.aml.jrules.action.T07_FlowBo;
import com.privevel.server.cal.aml.jrules.action.TaskAction;
import com.privevel.server.cal.aml.jrules.action.TransAction;
import com.privevel.server.cal.aml.jrules.bo.AlertBO;
import com.privevel.server.cal.aml.jrules.bo.AlertUtil;
import com.privevel.server.cal.aml.jrules.bo.CalJRulesBO;
import com.privevel.server.cal.aml.jrules.dao.T47_transactionDao;
import com.privevel.server.cal.aml.jrules.dto.AlertResult;
import com.privevel.server.cal.aml.jrules.dto.RuleFact;
import com.privevel.server.cal.aml.jrules.dto.RuleSearchObj;
import com.privevel.server.cal.aml.jrules.dto.T18_rule_seq;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class CalDJRules extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(CalDJRules.class.getName());
	//查询条件
	private RuleSearchObj searchObj = new RuleSearchObj();
	//待监测对象查询参数列表
	private ArrayList paralist = new ArrayList();
	//规则监测对象参数，对账号、。。。有效
	private T18_rule_seq t18_rule_seq = new T18_rule_seq();
	//每次规则监测对象个数
	private String obj_count = SysConfig.getProperty("rule.obj_count");
	//提前期
	private HashMap invalid_dtMap = new HashMap();
	//系统参数
	private HashMap danyParaHash = new HashMap();
	//预警工具类
	private AlertUtil alertUtil = null;
	//客户监测对象代理类
	CalJRulesBO calJRulesBO = new CalJRulesBO(this.t18_task_fact);
	
	/**
	 * Field initialisers such as the one for calJRulesBO run after this super call returns, so
	 * they see the task fact it stores.
	 */
	public CalDJRules(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
	}

	/**
	 * Fills paralist, invalid_dtMap, danyParaHash and alertUtil for the later stages; any failure
	 * is logged and rethrown wrapped in a RuntimeException.
	 */
	public void init() {
		boolean isSucc = true;
		TaskAction taskAction = new TaskAction();
		try {
			this.alertUtil = new AlertUtil(this.t18_task_fact);
			//监测任务编号
			t18_rule_seq.setTaskkey(this.t18_task_fact.getBusinesskey());
			
			// 如果o_businesskey不为空，优先级高于businesskey，取o_businesskey
			if (this.t18_task_fact.getO_businesskey() != null &&
				!"".equals(this.t18_task_fact.getO_businesskey())) {
				t18_rule_seq.setTaskkey(this.t18_task_fact.getO_businesskey());
			}
			//客户级监测规则待监测对象查询条件
			paralist = taskAction.getRuleSearchObjList(this.conn, t18_rule_seq);
			
			T07_FlowBo t07_FlowBo = new T07_FlowBo();
			//获取提前期
			invalid_dtMap = t07_FlowBo.getInvalid_dtHash(this.conn, DateUtils.stringToDateShort(t18_task_fact.getStatisticdate()));
			ParaAction paraAction = new ParaAction();
		    //系统参数
			this.danyParaHash = paraAction.getDanyParaHash1(this.conn, t18_task_fact.getStatisticdate());
			//0 不加载页面补录信息  1 加载页面补录信息
			String is_menu = paraAction.getIs_Menu(conn);
			// The switch is kept on alertUtil; finalSubTask reads it to choose between rebuilding
			// "KY" alerts and only deleting them.
			this.alertUtil.setIs_menu(is_menu);
			
		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		}
	}
	/**
	 * No work at this stage; always reports success.
	 */
	public boolean delTask(Connection conn) throws Exception {
		return true;
	}
	/**
	 * Uses the entries loaded by init; with an empty paralist nothing is deleted per entry, the
	 * object count stays 0 and false is returned.
	 */
	public boolean preSubTask(Connection conn) throws Exception {
		AlertAction alertAction = new AlertAction();
		boolean result = false;
		for (int i = 0; i < paralist.size(); i++) { 
			//规则监测对象参数，对账号、。。。有效
			T18_rule_seq _t18_rule_seq = (T18_rule_seq) paralist.get(i);
			//待监测对象标识
			_t18_rule_seq.setObj_ind("02");
			//清空预警结果表
			result = alertAction.deleteAlert(conn, this.t18_task_fact, _t18_rule_seq);
			// Stops at the first failed deletion, so the alerts of later entries stay in place.
			if (!result) {
				throw new Exception("清除预警结果表失败！");
			}
		}
		//清空中间结果表
		calJRulesBO.delMidResult(conn, this.alertUtil);	
		
		TransAction transAction = new TransAction();
		//创建待处理对象列表 
		// Each rule entry lists its objects: the first entry's list replaces the old one, the
		// others add to it.
		int a = 0;
		// A negative count ends the loop and becomes a, so one failure is not hidden by later
		// sums; counts 5 then 3 give a = 8, counts 5 then -1 give a = -1.
		for (int i = 0; i < paralist.size() && a >= 0; i++) {
			MyBeanUtils.copyBean2Bean(searchObj, paralist.get(i));
			int count = (i == 0) ? transAction.initddObj(conn, this.t18_task_fact.getStatisticdate(), searchObj)
					: new T47_transactionDao().insertObjDD(conn, this.t18_task_fact.getStatisticdate(), searchObj);
			a = (count < 0) ? count : a + count;
		}
		// Both a failure and an empty list return false; only the log level tells them apart.
		if (a < 0) {
			logger.debug("创建待处理对象列表失败!");
			return false;
		} else if (a == 0) {
			logger.info("没有要处理的对象，退出!");
			return false;
		}
		return true;
	}

	public boolean preTask(Connection conn) throws Exception {
		TransAction transAction = new TransAction();
		RuleAction ruleAction = new RuleAction();
		//数据库函数
		DBfunc dbfunc = DBfuncFactory.getDBInstance();
		//清除子任务临时表
		dbfunc.deleteTable(conn, "T67_MID_TRANS_OBJ_SUBTASK");
		//任务拆分个数
		String obj_count_int = this.t18_task_fact.getTasknum();
		//总任务量
		int transCount = transAction.getT67_TRANS_DOBJCount(conn);
		//任务没有拆分时，一次处理全部对象
		if (obj_count_int == null || "".equals(obj_count_int)) {
			// Without a split count, page 1 with a page size of transCount takes the whole list.
			ruleAction.insertSubTaskRuleDObj(conn, t18_task_fact.getStatisticdate(), 
					transCount, 1, transCount, this.t18_task_fact);
		} else {
		    logger.debug("任务拆分个数"+obj_count_int+",当前任务的子任务编号："+this.t18_task_fact.getSubtaskkey());
			//单个任务处理监测对象的 监测个数
			int obj_count_subtask = 0;
			// The remainder is always below the split count, so num / split is 0 and the else
			// branch rounds the quotient up by one. Example: 10 objects split 3 ways gives 10 % 3
			// = 1 and a page size of 3 + 1 = 4. A non-numeric count throws NumberFormatException
			// and a count of 0 throws ArithmeticException.
			if (transCount % Integer.valueOf(obj_count_int).intValue() == 0) {
				obj_count_subtask = transCount / Integer.valueOf(obj_count_int).intValue();
			} else {
				int num = transCount % Integer.valueOf(obj_count_int).intValue();
				obj_count_subtask = transCount / Integer.valueOf(obj_count_int).intValue() 
						+ (num / Integer.valueOf(obj_count_int).intValue() + 1); 
			}
			
			// Subtask keys are numbered from 0 while pages start at 1, so key 0 takes page 1.
			int pagnum = (Integer.valueOf(this.t18_task_fact.getSubtaskkey())).intValue() + 1;
			int objCount = ruleAction.insertSubTaskRuleDObj(conn, 
					t18_task_fact.getStatisticdate(), 
					transCount, pagnum, obj_count_subtask, this.t18_task_fact);
			logger.info("单个任务处理对象数："+objCount);
		}
		// alertUtil receives the maps loaded in init before calTask writes intermediate results
		// through it.
		alertUtil.setDanyParaHash(this.danyParaHash);
		alertUtil.setInvalid_dtMap(this.invalid_dtMap);
		//预警基础信息
		alertUtil.setAlertBaseInfo(calJRulesBO.getAlertBaseInfo(this.invalid_dtMap));
		return true;
	}

	/**
	 * For every rule entry the same subtask object set is paged through, with that entry's search
	 * fields copied into searchObj.
	 */
	public boolean calTask(Connection conn) throws Exception {
		boolean isSucc = false;
		try {
			RuleAction ruleAction = new RuleAction();
			TransAction transAction = new TransAction();
			//每次拉取客户数
			int obj_count_int = Integer.valueOf(this.obj_count);
			int page=0;
			
			Iterator iter = paralist.iterator();
			while (iter.hasNext()) {
				// Reset for each entry so every entry starts again at page 1.
				page=0;
				//监测对象、参数
				T18_rule_seq t18_rule_seq = (T18_rule_seq) iter.next();
				MyBeanUtils.copyBean2Bean(searchObj, t18_rule_seq);
				this.searchObj.setObj_ind("02");
				alertUtil.setParty_acct_cd(searchObj.getParty_acct_cd());
				alertUtil.setObj_ind("02");
				//待处理对象总数
				int a = transAction.getT67_MID_TRANS_OBJ_SUBTASK_Count(conn, this.t18_task_fact);
				if (a < 0) {
					throw new Exception("创建待处理对象列表失败!");
				} else if (a == 0) {
					logger.info("没有要处理的对象，退出!");
					continue;
				} else {
					logger.info("当前处理对象类型:"+searchObj.getParty_acct_cd()+",总数为:"+a);
					// The page total is only logged; for example 250 objects at 100 per page gives
					// ceil(2.5) = 3.
					logger.info("单次处理的对象数:"+obj_count_int+",总页数为:"+Math.ceil((double)a/obj_count_int));			
					
					// Ends only when a page returns no facts, not when the logged page total is
					// reached.
					while (true) {
						page++;
						//当前处理页数
						searchObj.setIntPage(page);
						logger.info("当前处理对象类型:"+ searchObj.getParty_acct_cd()+",总页数为:"+Math.ceil((double)a/obj_count_int)+",当前处理页数:"+page);
						//取出分页数据 
						ArrayList rulefactList = ruleAction
							.insertRuleObj(conn, t18_task_fact.getStatisticdate(), a, page,
								obj_count_int, searchObj, this.t18_task_fact);
						logger.info("当前处理类型：" + searchObj.getParty_acct_cd()+",对象数：" + rulefactList.size());
						// Commits the page of objects before the indicators are loaded.
						conn.commit();
						/*************************************************************** 
						 * 从数据库取出待处理对象规则执行所需指标 
						 **************************************************************/
						if (rulefactList.size() <= 0) {
							break;
						}
						//获取每个监测对象规则执行所需的指标值，放置在ruleFact中
						ruleAction.
							getDRuleFactList(conn, t18_task_fact.getStatisticdate(), searchObj, rulefactList);

						logger.info("已获取当前处理对象的指标信息!");
						logger.info("开始规则监测......");
						
						/**************************************************************** 
						 * 规则执行 
						 ***************************************************************/
						RunRules.execRules(rulefactList,searchObj);

						logger.info("规则监测完成!");
						
						//将预警结果写入中间结果表
    					calJRulesBO.insertMidResult(conn, rulefactList, this.alertUtil);

						// Committing each page keeps the results of earlier pages if a later page
						// fails.
						conn.commit();
					}// while
				}
			}// while
		} catch (Exception ex) {
			isSucc = false;
			ex.printStackTrace();
			logger.error(ex.getMessage());
			// Rethrown after logging; isSucc is set to true only after every entry has finished.
			throw ex;
		}
		isSucc = true;
		return isSucc;
	}

	/**
	 * Depends on alertUtil still holding the object type that calTask set last.
	 */
	public boolean finalSubTask(Connection conn) throws Exception {
		boolean isSucc = true;
		try {
			// The alerts of each object type of the rule entries are written; insertResult writes
			// those of the last entry's type and the indicators and transactions of all.
			ArrayList written = new ArrayList();
			// Seeded with the type calTask left on alertUtil, so the loop skips it.
			written.add(this.alertUtil.getParty_acct_cd());
			for (int i = 0; i < paralist.size(); i++) {
				String party_acct_cd = ((T18_rule_seq) paralist.get(i)).getParty_acct_cd();
				// Duplicate types among the entries are written only once.
				if (!written.contains(party_acct_cd)) {
					written.add(party_acct_cd);
					this.alertUtil.setParty_acct_cd(party_acct_cd);
					new AlertBO(this.alertUtil).insertAlertBase(conn);
				}
			}
			// The first type is restored before insertResult because the loop left alertUtil on
			// the last type it wrote.
			this.alertUtil.setParty_acct_cd((String) written.get(0));
			calJRulesBO.insertResult(conn, this.alertUtil);
			// "KY" alerts are handled only when some entry, or the type left on alertUtil, equals
			// Constants.ACCT.
			if(written.contains(Constants.ACCT)) {
			// With the switch at "1" the alerts are deleted and then rebuilt from page-entered
			// data; with any other value they are only deleted.
			if(this.alertUtil.getIs_menu().equals("1")) {
			//账号客户预警结果，根据页面数据，重新生成警报
			calJRulesBO.delAlert(conn, t18_task_fact.getStatisticdate(), "KY");
			calJRulesBO.updateAlert(conn, t18_task_fact.getStatisticdate(), "KY");
			}else {
				//删除账号客户预警结果
				calJRulesBO.delAlert(conn, t18_task_fact.getStatisticdate(), "KY");
			}
			}
			return true;
		} catch (Exception ex) {
			isSucc = false;
			ex.printStackTrace();
			logger.error(ex.getMessage());
			throw ex;
		}
	}

	/***************************************************************************
	 * 批量转换预警结果
	 * 
	 * @param list
	 *            规则监测对象列表
	 * @return ArrayList
	 **************************************************************************/
	private ArrayList insertResultBath(Connection conn,
			ArrayList list,
			String statis_dt,
			HashMap invalid_dtMap,
			HashMap danyParaHash) {
		// Gives one inner list per fact, and facts whose conversion is empty or null are left out,
		// so the result may be shorter than the input.
		Iterator ruleIter = list.iterator();
		ArrayList alertList = new ArrayList();

		while (ruleIter.hasNext()) {
			RuleFact ruleFact = (RuleFact) ruleIter.next();

			ArrayList resultlist = ruleFact2AlertResults(ruleFact, statis_dt, invalid_dtMap, danyParaHash);
			if (resultlist != null 
					&& resultlist.size() > 0) {
				alertList.add(resultlist);
			}
		}

		return alertList;
	}

	/**
	 * 插入预警结果
	 * 
	 * @param list
	 *            规则监测对象列表
	 * @return boolean
	 */
	private boolean insertResult(Connection conn,
			ArrayList list,
			String statis_dt,
			HashMap invalid_dtMap,
			HashMap danyParaHash) {
		// A null list returns false at once; otherwise each fact's results are converted and
		// passed to insertAlertResult one fact at a time.
		boolean bool = false;

		if (list == null) {
			return false;
		}

		Iterator ruleIter = list.iterator();
		AlertAction alertAction = new AlertAction();

		while (ruleIter.hasNext()) {
			RuleFact ruleFact = (RuleFact) ruleIter.next();

			ArrayList resultlist = ruleFact2AlertResults(ruleFact, statis_dt, invalid_dtMap, danyParaHash);

			alertAction.insertAlertResult(this.conn, resultlist);
		}
		return bool;
	}

	/**
	 * RuleFact预警结果数据对象转换为预警结果对象集
	 * 
	 * @param rule
	 *            规则监测对象
	 * @return ArrayList
	 *         <p>
	 *         此方法返回预警结果对象集，该对象即为业务对象；
	 *         </p>
	 */
	private ArrayList ruleFact2AlertResults(RuleFact rule,
			String statis_dt,
			HashMap invalid_dtMap,
			HashMap danyParaHash) {
		// Builds one AlertResult for each key in the fact's alert hash, in HashMap iteration
		// order, which is unspecified; an empty hash gives an empty list.
		ArrayList list = new ArrayList();
		AlertResultAction alertResultAction = new AlertResultAction();

		HashMap alertMap = rule.getAlertHash();
		Set set = alertMap.entrySet();
		Iterator iter = set.iterator();

		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();

			String ruleKey = (String) entry.getKey();

			AlertResult res = alertResultAction.getAlertResult(ruleKey, rule, statis_dt, invalid_dtMap, danyParaHash);
			list.add(res);
		}

		return list;
	}

	public static void main(String[] args) {

	}
	/**
	 * No work at this stage; always reports success.
	 */
	public boolean finalTask(Connection conn) throws Exception {
		return true;
	}
	/**
	 * No precondition is checked; always reports that the task may run.
	 */
	public boolean isCanExec(Connection conn) throws Exception {
		return true;
	}
	/**
	 * 本地执行预处理（DB2下初始化临时表T67_MID_DOBJ、T67_MID_TRANS_OBJ_SUBTASK）
	 * 
	 * @param _conn
	 *            数据库连接
	 * @return boolean
	 */
	public boolean preTaskTempTable(Connection _conn,T18_task_fact t18_task_fact) throws Exception {
		// Always returns true; for DB2 a failure while declaring a table is thrown instead.
		boolean isSucc = true;
		t18_task_fact.getBegindate();
		String dbtype = SysConfig.getProperty("database.dbtype");
		// Only DB2 gets the temporary tables and the prefix; for any other database type nothing
		// is declared and the prefix is left as it was.
		if (dbtype.equalsIgnoreCase("DB2")) {
			// ON COMMIT PRESERVE ROWS keeps the rows through the commits calTask makes after each
			// page. NOT LOGGED ON ROLLBACK DELETE ROWS empties the table when a rollback happens.
			String sql1 = "DECLARE GLOBAL TEMPORARY TABLE T67_MID_DOBJ "+
              "             (                                            "+
              "          	OBJKEY       VARCHAR(48) , "+ 
              "   OPP_OBJKEY   VARCHAR(48),"+
              "  OBJ_TYPE_CD  CHARACTER(1),              "+ 
              "            STATISTIC_DT DATE,         "+ 
              "           CURR_CD      VARCHAR(4),                  "+ 
              "       PARTY_CD     CHARACTER(1),"+
              "  SERVERKEY    VARCHAR(12)   "+  
              "                   )                                    "+
              "                       ON COMMIT PRESERVE ROWS          "+ 
              "                       NOT LOGGED ON ROLLBACK DELETE ROWS     "; 
          
			String sql2 = "DECLARE GLOBAL TEMPORARY TABLE T67_MID_TRANS_OBJ_SUBTASK "+
              "               ( "+
              "         	OBJKEY       VARCHAR(48), "+
              "  OBJ_TYPE_CD  CHARACTER(1),"+
              "  OPP_OBJKEY   VARCHAR(48),"+
              "STATISTIC_DT DATE,   "+ 
              "           CURR_CD      VARCHAR(4),                  "+ 
              "       PARTY_CD     CHARACTER(1),        "+           
              "  SERVERKEY    VARCHAR(12)"+     
              "          )                                    "+
              "               ON COMMIT PRESERVE ROWS          "+
              "               NOT LOGGED ON ROLLBACK DELETE ROWS     "; 
				//创建临时表
			SQLExecute.exeSql(_conn, sql1);
			SQLExecute.exeSql(_conn, sql2);
			// DB2 declared global temporary tables live in the SESSION schema, so later SQL must
			// qualify their names with this prefix.
			t18_task_fact.setGlobal_temporary_prestr("session.");
		} 

		return isSucc;
	}

}
