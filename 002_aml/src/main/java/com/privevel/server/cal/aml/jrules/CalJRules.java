/*
 * Runs a rule-monitoring job as a series of task phases. init loads the rule entries for the
 * task's business key, an invalid-date map, a parameter map and a menu flag. preSubTask clears
 * earlier alerts and builds the list of objects to check, and preTask gives this subtask its page
 * of those objects. calTask pages through the objects for each rule entry, runs the rules and
 * stores intermediate results, which finalSubTask turns into alerts. The phases share paralist,
 * searchObj (refilled from the current rule entry before each use) and alertUtil (created by init,
 * filled by preTask), so init must run first and preTask must run before calTask.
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
import com.privevel.server.cal.aml.jrules.dto.AlertBaseInfo;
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

public class CalJRules extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(CalJRules.class.getName());

	/**
	 * Shared working copy of the current rule entry; preSubTask and calTask overwrite its fields
	 * from each T18_rule_seq before using it.
	 */
	private RuleSearchObj searchObj = new RuleSearchObj();

	/**
	 * Rule entries read by init, each a T18_rule_seq as the later casts require; every later phase
	 * walks them in list order.
	 */
	private ArrayList paralist = new ArrayList();

	/**
	 * Query key for the rule entries; init sets its task key from the business key, or from the
	 * original business key when that is non-empty.
	 */
	private T18_rule_seq t18_rule_seq = new T18_rule_seq();

	/**
	 * Page size for calTask, read once from configuration; it must parse as an int, or calTask
	 * throws NumberFormatException.
	 */
	private String obj_count = SysConfig.getProperty("rule.obj_count");

	private HashMap invalid_dtMap = new HashMap();

	private HashMap danyParaHash = new HashMap();

	/**
	 * Created in init, then filled by preTask and calTask; it carries the object type, maps and
	 * menu flag to the alert writers.
	 */
	private AlertUtil alertUtil = null;

	/**
	 * Field initializers run after the super constructor returns, so this sees the value the base
	 * constructor left in t18_task_fact.
	 */
	CalJRulesBO calJRulesBO = new CalJRulesBO(t18_task_fact);

	public CalJRules(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
	}

	@Override
	public void init() {
		// Reads everything later phases need through the inherited conn; any failure is logged and
		// rethrown as RuntimeException, so the task stops before preSubTask.
		boolean isSucc = true;
		try {
			TaskAction taskAction = new TaskAction();
			alertUtil = new AlertUtil(t18_task_fact);
			t18_rule_seq.setTaskkey(t18_task_fact.getBusinesskey());
			if ((t18_task_fact.getO_businesskey() != null)
					&& (!("".equals(t18_task_fact.getO_businesskey())))) {
				// 存在原业务键时按原业务键查询规则
				t18_rule_seq.setTaskkey(t18_task_fact.getO_businesskey());
			}
			paralist = taskAction.getRuleSearchObjList(conn, t18_rule_seq);
			T07_FlowBo t07_FlowBo = new T07_FlowBo();
			// Loaded for the task's statistic date; preTask later hands it to alertUtil and uses
			// it to build the alert base info.
			invalid_dtMap = t07_FlowBo.getInvalid_dtHash(conn, DateUtils
					.stringToDateShort(t18_task_fact.getStatisticdate()));
			ParaAction paraAction = new ParaAction();
			danyParaHash = paraAction.getDanyParaHash1(conn, t18_task_fact
					.getStatisticdate());
			// The menu flag decides in finalSubTask whether KY alerts are updated after they are
			// deleted.
			String is_menu = paraAction.getIs_Menu(conn);

			alertUtil.setIs_menu(is_menu);
		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * 预处理子任务，单个服务器处理之前
	 */
	@Override
	public boolean preSubTask(Connection conn) throws Exception {
		AlertAction alertAction = new AlertAction();
		boolean result = false;
		// Each rule entry is set to object indicator "01" before its old alerts are deleted; a
		// false result aborts with an exception.
		for (int i = 0; i < paralist.size(); i++) {
			T18_rule_seq _t18_rule_seq = (T18_rule_seq) paralist.get(i);
			_t18_rule_seq.setObj_ind("01");
			result = alertAction.deleteAlert(conn, t18_task_fact,
					_t18_rule_seq);

			if (!result) {
				throw new Exception("清除预警结果表失败！");
			}
		}
		// Intermediate results of earlier runs are cleared before the object list is rebuilt.
		calJRulesBO.delMidResult(conn, alertUtil);
		TransAction transAction = new TransAction();
		// Each rule entry lists its objects: the first entry's list replaces the old one, the
		// others add to it.
		int initResult = 0;
		// The loop stops at the first negative count, which then becomes the result. Example:
		// counts 5, 0, 3 give 8; counts 5, -1 stop at -1.
		for (int i = 0; i < paralist.size() && initResult >= 0; i++) {
			MyBeanUtils.copyBean2Bean(searchObj, paralist.get(i));
			int count = (i == 0) ? transAction.initObj(conn, t18_task_fact.getStatisticdate(), searchObj)
					: new T47_transactionDao().insertObj(conn, t18_task_fact.getStatisticdate(), searchObj);
			initResult = (count < 0) ? count : initResult + count;
		}
		// Negative means the list could not be built and zero means there is nothing to check;
		// both return false.
		if (initResult < 0) {
			logger.debug("创建待处理对象列表失败!");
			return false;
		} else if (initResult == 0) {
			logger.info("没有要处理的对象，退出!");
			return false;
		}
		return true;
	}

	/**
	 * 预处理，按子任务划分待处理对象
	 */
	@Override
	public boolean preTask(Connection conn) throws Exception {
		TransAction transAction = new TransAction();
		RuleAction ruleAction = new RuleAction();
		DBfunc dbfunc = DBfuncFactory.getDBInstance();
		// The subtask object table is emptied first, so it holds only this subtask's page
		// afterwards.
		dbfunc.deleteTable(conn,"T67_MID_TRANS_OBJ_SUBTASK");
		String obj_count_int = t18_task_fact.getTasknum();

		int transCount = transAction.getT67_TRANS_OBJCount(conn);// 处理对象总数
		//单笔任务
		if((obj_count_int==null||"".equals(obj_count_int))){
			// With no task count, all objects form one page: page 1 with a page size of
			// transCount.
			ruleAction.insertSubTaskRuleObj(conn, t18_task_fact.getStatisticdate(),
					transCount, 1, transCount, t18_task_fact);
		}else{		
			logger.debug(new StringBuilder("任务拆分个数").append(obj_count_int).append(",当前任务的子任务编号：").append(t18_task_fact.getSubtaskkey()).toString());
	
			// 实际单笔任务任务数
			int obj_count_subtask =0;
			// Page size is the ceiling of transCount / tasknum, and tasknum must be a positive
			// integer string. Example: 10 objects and 3 tasks give 10 % 3 = 1, so 10 / 3 + (1 / 3
			// + 1) = 3 + 1 = 4.
			if(transCount%Integer.valueOf(obj_count_int).intValue()==0){
				obj_count_subtask = transCount/Integer.valueOf(obj_count_int).intValue();
			}else{
				int num = transCount%Integer.valueOf(obj_count_int).intValue();
				obj_count_subtask = transCount/Integer.valueOf(obj_count_int).intValue()+(num/Integer.valueOf(obj_count_int).intValue()+1);
			}
			// 处理页数即用Subtaskkey标记 
			int pagnum = Integer.valueOf(t18_task_fact.getSubtaskkey()).intValue()+1;
			int objCount = ruleAction.insertSubTaskRuleObj(conn, t18_task_fact.getStatisticdate(),
					transCount, pagnum, obj_count_subtask, t18_task_fact);
			logger.info(new StringBuilder("单个任务处理对象数：").append(objCount).toString());
	
		}
		
		// These settings need init to have run, because init created alertUtil and loaded both
		// maps.
		alertUtil.setDanyParaHash(danyParaHash);
		alertUtil.setInvalid_dtMap(invalid_dtMap);
		alertUtil.setAlertBaseInfo(calJRulesBO.getAlertBaseInfo(invalid_dtMap));
		return true;

	}

	/**
	 * 计算任务，单个服务器处理一次
	 */
	@Override
	public boolean calTask(Connection conn) throws Exception {
		// For each rule entry, pages through this subtask's objects using obj_count as the page
		// size, committing after each step so finished pages stay stored even if a later page
		// fails.
		boolean isSucc = false;
		try {
			RuleAction ruleAction = new RuleAction();
			TransAction transAction = new TransAction();
			ArrayList rulefactList = null;
			int page = 0;
			Iterator iter = paralist.iterator();
			while (iter.hasNext()) {
				page = 0;
				T18_rule_seq t18_rule_seq = (T18_rule_seq) iter.next();
				MyBeanUtils.copyBean2Bean(searchObj, t18_rule_seq);

				searchObj.setObj_ind("01");
				// alertUtil gets the current object type; finalSubTask reads it back as the type
				// handled last.
				alertUtil.setParty_acct_cd(searchObj.getParty_acct_cd());
				alertUtil.setObj_ind("01");

				int obj_count_int = Integer.valueOf(obj_count);

				// This count covers the whole subtask table, so it is the same for every rule
				// entry.
				int transCount =  transAction.getT67_MID_TRANS_OBJ_SUBTASK_Count(conn, t18_task_fact);
				if (transCount < 0) {
					throw new Exception("创建待处理对象列表失败!");
				} else if (transCount == 0) {
					logger.info("没有要处理的对象，退出!");
					// A zero count skips to the next rule entry instead of ending the task.
					continue;
				}
				logger.info(new StringBuilder("当前处理对象类型:").append(
						searchObj.getParty_acct_cd()).append(",总数为:").append(
						transCount).toString());
				// The logged page count is a ceiling; for example, 250 objects at 100 per page
				// give 3.0.
				logger.info(new StringBuilder("单次处理的对象数:")
						.append(obj_count_int).append(",总页数为:").append(
								Math.ceil((double) (transCount)
										/ (double) (obj_count_int)))
						.toString());
				while (true) {
					// Pages start at 1 and increase until one of the stop conditions below is met.
					page++;
					
					searchObj.setIntPage(page);
					
					
					logger.info(new StringBuilder("当前处理对象类型:").append(
							searchObj.getParty_acct_cd()).append(",总页数为:")
							.append(
									Math.ceil((double) (transCount)
											/ (double) (obj_count_int)))
							.append(",当前处理页数:").append(page).toString());
					
					rulefactList = ruleAction.insertRuleObj(conn,
							t18_task_fact.getStatisticdate(), transCount, page,
							obj_count_int, searchObj, t18_task_fact);
					conn.commit();
					// 最后一次没有数据时不再处理
					if (rulefactList.size() == 1) {
						break;
					}

					// Builds this page's rule facts from the list just returned; an empty result
					// also ends the loop for this entry.
					rulefactList = ruleAction.getRuleFactList1(conn,
							t18_task_fact.getStatisticdate(), searchObj,
							rulefactList, t18_task_fact);

					logger.info(new StringBuilder("当前处理类型：").append(
							searchObj.getParty_acct_cd()).append(",对象数：")
							.append(rulefactList.size()).toString());
					conn.commit();
					if (rulefactList.size() > 0) {
						// 规则监测过程
						logger.info("开始规则监测......");
						
						// Rules run in memory on the facts, then the facts are stored through
						// alertUtil as intermediate results for finalSubTask.
						RunRules.execRules(rulefactList, searchObj);// 规则监测
						logger.info("规则监测完成!");
						
						calJRulesBO.insertMidResult(conn, rulefactList,alertUtil);

						conn.commit();
						
					}else
					   break;
				}
			}
		} catch (Exception ex) {
			// Pages committed earlier remain stored; the exception is logged and passed on to the
			// caller.
			isSucc = false;
			ex.printStackTrace();
			logger.error(ex.getMessage());
			throw ex;
		}
		// Reaching this line always returns true, so failures arrive only as exceptions.
		return true;

	}

	/**
	 * 无需删除数据，直接返回
	 */
	@Override
	public boolean delTask(Connection conn) throws Exception {
		// Nothing to delete here because preSubTask has already cleared old alerts and
		// intermediate results.
		return true;
	}

	/**
	 * 子任务监测完成后，生成预警结果
	 */
	@Override
	public boolean finalSubTask(Connection conn) throws Exception {
		// Unlike the other phases, errors here are logged and turned into a false result instead
		// of being thrown.
		boolean isSucc = true;
		try {
			// The alerts of each object type of the rule entries are written; insertResult writes
			// those of the last entry's type and the indicators and transactions of all.
			ArrayList written = new ArrayList();
			// The type calTask left in alertUtil goes first, so the loop does not write it a
			// second time.
			written.add(alertUtil.getParty_acct_cd());
			for (int i = 0; i < paralist.size(); i++) {
				String party_acct_cd = ((T18_rule_seq) paralist.get(i)).getParty_acct_cd();
				if (!written.contains(party_acct_cd)) {
					written.add(party_acct_cd);
					alertUtil.setParty_acct_cd(party_acct_cd);
					new AlertBO(alertUtil).insertAlertBase(conn);
				}
			}
			// Restores that first type, since the loop changed the type held in alertUtil.
			alertUtil.setParty_acct_cd((String) written.get(0));
			calJRulesBO.insertResult(conn, alertUtil);

			// KY alerts are handled only when Constants.ACCT is among the types. They are always
			// deleted, and they are then updated when the menu flag is "1".
			if (written.contains(Constants.ACCT)) {
				if (alertUtil.getIs_menu().equals("1")) {
					calJRulesBO
							.delAlert(conn, t18_task_fact.getStatisticdate(),
									"KY");
					calJRulesBO.updateAlert(conn, t18_task_fact
							.getStatisticdate(), "KY");
				} else {
					calJRulesBO
							.delAlert(conn, t18_task_fact.getStatisticdate(),
									"KY");
				}

			}
		} catch (Exception ex) {
			isSucc = false;
			ex.printStackTrace();
			logger.error(ex.getMessage());
		}
		return isSucc;

	}

	/**
	 * 任务监测完成后
	 */
	@Override
	public boolean finalTask(Connection conn) throws Exception {
		return true;
	}

	/**
	 * Returns one list of AlertResult per rule fact, leaving out facts that produce no results;
	 * the connection argument is not read.
	 */
	private ArrayList insertResultBath(Connection conn, ArrayList list,
			String statis_dt, HashMap invalid_dtMap, HashMap danyParaHash) {
		Iterator ruleIter = list.iterator();
		ArrayList alertList = new ArrayList();
		while (ruleIter.hasNext()) {
			RuleFact ruleFact = (RuleFact) ruleIter.next();
			ArrayList resultlist = ruleFact2AlertResults(ruleFact, statis_dt,
					invalid_dtMap, danyParaHash);
			if (resultlist != null && resultlist.size() > 0) {
				alertList.add(resultlist);
			}
		}
		return alertList;
	}

	/**
	 * Deletes and then inserts the intermediate alerts through AlertBO; a failure in either step
	 * is printed and rethrown.
	 */
	private boolean insertMidResult(Connection conn, ArrayList rulefactList,
			AlertUtil alertUtil) throws Exception{
		boolean isSucc = false;
		AlertBO alertBO = new AlertBO(alertUtil);
		try{
		isSucc = alertBO.delAlertMid(conn); 
		
		isSucc = alertBO.insertAlertMid(conn, rulefactList,t18_task_fact);
		}catch(Exception e){
		isSucc = false;	
		e.printStackTrace();
		throw e;

		}
		return isSucc;

	}

	/**
	 * The alert date is the statistic date and the create date is today; if "1C" or "2C" is
	 * missing from invalid_dtMap, the matching invalid date is null.
	 */
	private AlertBaseInfo getAlertBaseInfo() {
		AlertBaseInfo alertBaseInfo = new AlertBaseInfo();
		alertBaseInfo.setAlert_dt(t18_task_fact.getStatisticdate());
		alertBaseInfo.setCreate_dt(DateUtils.getCurrShortDateStr());

		String bh_invalid_dt = (String) invalid_dtMap.get("1C");
		String bs_invalid_dt = (String) invalid_dtMap.get("2C");

		alertBaseInfo.setBh_invalid_dt(bh_invalid_dt);
		alertBaseInfo.setBs_invalid_dt(bs_invalid_dt);
		return alertBaseInfo;

	}

	/**
	 * 生成预警结果
	 */
	private ArrayList ruleFact2AlertResults(RuleFact rule, String statis_dt,
			HashMap invalid_dtMap, HashMap danyParaHash) {
		// Makes one AlertResult per rule key in the fact's alert hash, looking up the red list
		// with the inherited conn rather than a parameter.
		ArrayList list = new ArrayList();
		AlertResultAction alertResultAction = new AlertResultAction();
		HashMap alertMap = rule.getAlertHash();
		Set set = alertMap.entrySet();
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String ruleKey = (String) entry.getKey();
			String objkey = rule.getObjkey();
			int row = alertResultAction.getRedPerson(conn, ruleKey, objkey);// 红名单不预警
			// Any nonzero row count skips this rule key.
			if (row == 0) {

				AlertResult res = alertResultAction.getAlertResult(ruleKey,
						rule, statis_dt, invalid_dtMap, danyParaHash);
				list.add(res);
			}
		}
		return list;
	}

	public static void main(String[] args) {
		
	}

	public boolean isCanExec(Connection conn) throws Exception {
		// Always lets the task run.
		return true;

	}

	/**
	 * 预处理任务，DB2下声明全局临时表
	 */
	public boolean preTaskTempTable(Connection _conn,
			T18_task_fact t18_task_fact) throws Exception {
		boolean isSucc = true;
		t18_task_fact.getBegindate();
		String dbtype = SysConfig.getProperty("database.dbtype");
		// The check ignores case. Only for DB2, it declares two session temporary tables with the
		// same columns, kept across commits and emptied on rollback, and stores the "session."
		// prefix on the task fact. On other databases nothing changes and the method returns true.
		if (dbtype.equalsIgnoreCase("DB2")) {
			String sql1 = "DECLARE GLOBAL TEMPORARY TABLE T67_MID_OBJ               (                                                           OBJKEY       VARCHAR(48) ,    OBJ_TYPE_CD  CHARACTER(1),                           STATISTIC_DT DATE,                      CURR_CD      VARCHAR(4),                        PARTY_CD     CHARACTER(1),   SERVERKEY    VARCHAR(12)                     )                                                        ON COMMIT PRESERVE ROWS                                  NOT LOGGED ON ROLLBACK DELETE ROWS                      ";

			// 交易
			String sql2 = "DECLARE GLOBAL TEMPORARY TABLE T67_MID_TRANS_OBJ_SUBTASK               (                                                           OBJKEY       VARCHAR(48),    OBJ_TYPE_CD  CHARACTER(1),   STATISTIC_DT DATE,    CURR_CD      VARCHAR(4),                        PARTY_CD     CHARACTER(1),                           SERVERKEY    VARCHAR(12) )                                                        ON COMMIT PRESERVE ROWS                                  NOT LOGGED ON ROLLBACK DELETE ROWS                      ";

			SQLExecute.exeSql(_conn, sql1);
			SQLExecute.exeSql(_conn, sql2);
			t18_task_fact.setGlobal_temporary_prestr("session.");

		}

		return isSucc;
	}

}
