/*
 * Loads anti-money-laundering rule data from the database and drives alert scoring, mostly by
 * delegating to DAO classes. For a batch run, the caller first fills the pending-object work table
 * with insertRuleObj or the insertSubTask methods, then merges indicator and property rows into
 * its list of RuleFact objects with getRuleFactList or getDRuleFactList, and finally calls
 * getScales to score that day's alerts. Most methods take a Connection from the caller and leave
 * it open, while getSysRulesList opens and closes its own. Single-object rules (obj_ind "01") use
 * T67_MID_OBJ, and relationship rules use T67_MID_DOBJ, keyed by an object and its counterparty.
 */
package com.privevel.server.cal.aml.jrules.action;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.server.cal.aml.common.Constants;
import com.privevel.server.cal.aml.jrules.dao.T07_alertDao;
import com.privevel.server.cal.aml.jrules.dao.T07_indicDao;
import com.privevel.server.cal.aml.jrules.dao.T07_pbcRuleDao;
import com.privevel.server.cal.aml.jrules.dao.T07_scoreDefDao;
import com.privevel.server.cal.aml.jrules.dao.T07_sysruleDao;
import com.privevel.server.cal.aml.jrules.dao.T47_transactionDao;
import com.privevel.server.cal.aml.jrules.dto.IndicFact;
import com.privevel.server.cal.aml.jrules.dto.RuleFact;
import com.privevel.server.cal.aml.jrules.dto.RuleSearchObj;
import com.privevel.server.cal.aml.jrules.dto.T07_alert;
import com.privevel.server.cal.aml.jrules.dto.T07_indic;
import com.privevel.server.cal.aml.jrules.dto.T07_pbcRule;
import com.privevel.server.cal.aml.jrules.dto.T07_sysrule;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class RuleAction extends BaseAction {
	public RuleAction() {
	}

	private static Logger logger = LogUtils
			.getLogger(RuleAction.class.getName());

	/**
	 * Borrows a pooled connection just for this query. On any error it logs and returns an empty
	 * list rather than throwing.
	 */
	public ArrayList getSysRulesList(RuleSearchObj searchObj) {
		ArrayList list = new ArrayList();
		Connection conn = null;
		T07_sysruleDao t07_sysruleDao = new T07_sysruleDao();
		try {
			conn = ConnectionManager.getConnection();
			list = t07_sysruleDao.getSysRulesList(conn, searchObj);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = "提取系统规则信息出错！";
			logger.error(errMsg);
		} finally {
			try {
				// If getConnection itself failed, conn is still null here, and the resulting
				// exception is swallowed by the empty catch.
				conn.close();
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Builds a rulekey to rulefile map from getSysRulesList. A duplicate rulekey keeps the last
	 * file read, and a load error yields an empty map.
	 */
	public HashMap getSysRulesHash(RuleSearchObj searchObj) {
		HashMap hash = new HashMap();
		ArrayList list = getSysRulesList(searchObj);
		Iterator iter = list.iterator();
		T07_sysrule t07_sysrule = null;
		String key = "";
		String value = "";
		while (iter.hasNext()) {
			t07_sysrule = (T07_sysrule) iter.next();
			key = t07_sysrule.getRulekey();
			value = t07_sysrule.getRulefile();
			hash.put(key, value);
		}
		return hash;
	}

	/**
	 * Updates the caller's ruleFactList in place and returns nothing. Each indicator fact goes
	 * into the indicHash of the RuleFact with the same objkey, and each object property goes into
	 * its propertyHash. Rows whose objkey has no RuleFact are only logged. The RuleFact list must
	 * already be populated, for example from the pending-object table, or every row is reported as
	 * unmatched.
	 */
	public void getRuleFactList(Connection conn, String statisticdate,
			RuleSearchObj searchObj, ArrayList ruleFactList,
			T18_task_fact t18_task_fact) throws Exception {
		T07_indicDao indicDao = new T07_indicDao();
		try {
			ArrayList tableList = getFacttables(conn, searchObj);
			ArrayList indicFactlist = indicDao.getIndicFactList(conn,
					statisticdate, tableList, t18_task_fact);
			Iterator iter = indicFactlist.iterator();
			IndicFact indicFact = null;
			RuleFact ruleFact = null;
			// The index is built once, before both loops, so the list must not be reordered or
			// resized while this method runs. For example, facts for objects A and B give
			// {"A":"0", "B":"1"}.
			HashMap objIndexHash = getObjeIndex(ruleFactList);
			while (iter.hasNext()) {
				indicFact = (IndicFact) iter.next();
				String objkey = indicFact.getObjkey();
				String index = (String) objIndexHash.get(objkey);
				if (index != null && !index.equals("")) {
					int i = Integer.parseInt(index);
					ruleFact = (RuleFact) ruleFactList.get(i);
					ruleFact.setObj_ind(searchObj.getObj_ind());
					ruleFact.getIndicHash().put(indicFact.getIndickey(),
							indicFact);
					// Writes back the same object already held at index i. The put into indicHash
					// has already changed it.
					ruleFactList.set(i, ruleFact);
				} else {
					logger.error("对象列表中不存在对象:" + objkey + "与indickey="
							+ indicFact.getIndickey() + "不匹配!");
				}
			}
			// 获取对象属性信息
			T07_indicDao indicdao = new T07_indicDao();
			// Properties are fetched by the party/account code and date only, not by the fact
			// tables. They are matched through the same objkey index as the indicators.
			ArrayList propertyList = indicdao.getobjPropertys(conn, searchObj
					.getParty_acct_cd(), statisticdate);
			for (int i = 0; i < propertyList.size(); i++) {
				T07_indic indic = (T07_indic) propertyList.get(i);
				String objkey = indic.getObjkey();
				String index = (String) objIndexHash.get(objkey);
				if (index != null && !index.equals("")) {
					int j = Integer.parseInt(index);
					ruleFact = (RuleFact) ruleFactList.get(j);
					ruleFact.getPropertyHash().put(indic.getIndickey(),
							indic.getIndicval());
					ruleFactList.set(j, ruleFact);
				} else {
					logger.error("对象列表中不存在对象(属性):" + objkey);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * The DAO builds the complete RuleFact list in one call, using the rule's obj_ind. Reassigning
	 * the parameter does not change the caller's list, so callers must use the returned list.
	 */
	public ArrayList getRuleFactList1(Connection conn, String statisticdate,
			RuleSearchObj searchObj, ArrayList ruleFactList,
			T18_task_fact t18_task_fact) throws Exception {
		T07_indicDao indicDao = new T07_indicDao();
		try {
			ArrayList tableList = getFacttables(conn, searchObj);
			ruleFactList = indicDao.getIndicFactList1(conn, statisticdate,
					tableList, t18_task_fact, searchObj.getObj_ind());
			return ruleFactList;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 获取关联对象规则的指标，并放入对应的规则事实中
	 * 
	 * @param conn
	 * @param statisticdate
	 * @param searchObj
	 * @param ruleFactList
	 * @throws Exception
	 */
	public void getDRuleFactList(Connection conn, String statisticdate,
			RuleSearchObj searchObj, ArrayList ruleFactList) throws Exception {
		T07_indicDao indicDao = new T07_indicDao();
		try {
			ArrayList tableList = getFacttables(conn, searchObj);
			ArrayList indicFactlist = indicDao.getDIndicFactList(conn,
					statisticdate, tableList);
			Iterator iter = indicFactlist.iterator();
			IndicFact indicFact = null;
			// 获取对象属性信息
			T07_indicDao indicdao = new T07_indicDao();
			// The parameter now refers to the list returned by getDobjPropertys. The indicator
			// updates below go into that list, which is why the pair index is built only after
			// this call.
			ruleFactList = indicdao.getDobjPropertys(conn, searchObj
					.getParty_acct_cd(), statisticdate, ruleFactList);
			HashMap objIndexHash = getDObjeIndex(ruleFactList);

			while (iter.hasNext()) {
				indicFact = (IndicFact) iter.next();
				String objkey = indicFact.getObjkey();
				String opp_objkey = indicFact.getOpp_objkey();

				// Built in the same format as getDObjeIndex, for example "O1,O2" for object O1 and
				// counterparty O2. Both sides must join with the same comma or no fact will match.
				String objs = objkey + "," + opp_objkey;

				String index = (String) objIndexHash.get(objs);
				if (index != null && !index.equals("")) {
					int i = Integer.parseInt(index);
					RuleFact ruleFact = (RuleFact) ruleFactList.get(i);
					ruleFact.setObj_ind(searchObj.getObj_ind());
					ruleFact.getIndicHash().put(indicFact.getIndickey(),
							indicFact);
					ruleFactList.set(i, ruleFact);
				} else {
					logger.error("对象列表中不存在对象:" + objkey + "与indickey="
							+ indicFact.getIndickey() + "不匹配!");
				}
			}

			// Releases the fetched fact rows. They are now referenced from the RuleFact indicHash
			// maps.
			indicFactlist.clear();

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Maps objkey to its list position, stored as a String that callers parse back. If objkeys
	 * repeat, the later position wins.
	 */
	private HashMap getObjeIndex(ArrayList ruleFactList) {
		HashMap hash = new HashMap();
		RuleFact ruleFact = null;
		for (int i = 0; i < ruleFactList.size(); i++) {
			ruleFact = (RuleFact) ruleFactList.get(i);
			String obj_ind = ruleFact.getObj_ind();
			hash.put(ruleFact.getObjkey(), String.valueOf(i));
		}
		return hash;
	}

	/**
	 * Same as getObjeIndex but keyed by "objkey,opp_objkey". A repeated pair keeps the last
	 * position.
	 */
	private HashMap getDObjeIndex(ArrayList ruleFactList) {
		HashMap hash = new HashMap();

		for (int i = 0; i < ruleFactList.size(); i++) {
			RuleFact ruleFact = (RuleFact) ruleFactList.get(i);
			String objs = ruleFact.getObjkey() + "," + ruleFact.getOpp_objkey();
			hash.put(objs, String.valueOf(i));
		}
		return hash;
	}

	/**
	 * Collects every indicator of one object, across the fact tables chosen by searchObj, keyed by
	 * indickey. If an indickey appears in several rows, the last one wins.
	 */
	public HashMap getallIndicMap(Connection conn, String statisticdate,
			RuleSearchObj searchObj, String objkey) throws Exception {
		T07_indicDao indicDao = new T07_indicDao();
		HashMap indicallmap = new HashMap();
		try {
			ArrayList tableList = getFacttables(conn, searchObj);
			ArrayList indicFactlist = indicDao.getIndicFactByObjkeyList(conn,
					statisticdate, tableList, objkey);
			Iterator iter = indicFactlist.iterator();
			IndicFact indicFact = null;
			while (iter.hasNext()) {
				indicFact = (IndicFact) iter.next();
				indicallmap.put(indicFact.getIndickey(), indicFact);
			}
			return indicallmap;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Resolves, through the DAO, which fact tables apply to the rule criteria in searchObj. Every
	 * fact-loading method above starts with this call.
	 */
	private ArrayList getFacttables(Connection conn, RuleSearchObj searchObj)
			throws Exception {
		T07_indicDao t07_indicDao = new T07_indicDao();
		ArrayList list = t07_indicDao.getFactTable(conn, searchObj);
		return list;
	}

	/**
	 * @param conn
	 * @return HashMap
	 */
	public HashMap getScaleIndicMap(Connection conn) {
		HashMap map = new HashMap();
		try {
			T07_indicDao t07_indicDao = new T07_indicDao();
			map = t07_indicDao.getScaleFactTable(conn);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 计算并设置评分
	 * 
	 * @param conn
	 * @param tableMap
	 * @param statisticdate
	 * @return
	 */
	public boolean getScales(Connection conn, HashMap tableMap,
			String statisticdate) {
		try {
			T07_indicDao t07_indicDao = new T07_indicDao();
			T07_alertDao alertDao = new T07_alertDao();
			ArrayList indicList = t07_indicDao.getScalesIndicList(conn,
					tableMap);

			T07_scoreDefDao scoreDefDao = new T07_scoreDefDao();
			HashMap scoredefMap = scoreDefDao.getScoreDef(conn);

			ArrayList alertList = alertDao.getAlertList1(conn, statisticdate);
			for (int i = 0; i < alertList.size(); i++) {
				T07_alert alert = (T07_alert) alertList.get(i);
				String objind = alert.getObj_ind();
				String rulekey = alert.getRulekey();
				String alertkey = alert.getAlertkey();
				String objkey = alert.getObjkey();
				String acct_num = alert.getAcct_num();
				String party_acct_cd = alert.getParty_acct_cd();
				String compKey = "";
				// Personal-party alerts are matched by rulekey and objkey, and others by rulekey
				// and account number. For example, rulekey R1 and objkey O9 give "R1,O9".
				if (party_acct_cd.equals(Constants.PARTY)) {
					// 个人

					compKey = rulekey + "," + objkey;
				} else {
					// 按卡号取
					compKey = rulekey + "," + acct_num;
				}
				HashMap indicMap = null;
				// Element 0 of indicList serves single-object alerts. Every other obj_ind uses
				// element 1 and appends the counterparty, for example "R1,O9,P2".
				if (objind.equals("01")) {
					// 计算单个对象规则的评分

					indicMap = (HashMap) indicList.get(0);
				} else {
					String opp_objkey = alert.getOpp_objkey();
					// 计算关联关系规则的评分
					compKey = compKey + "," + opp_objkey;

					indicMap = (HashMap) indicList.get(1);
				}
				HashMap objindicMap = new HashMap();
				// Scans the whole map for each alert. The text after the last comma is the
				// indickey, so the entry "R1,O9,I3"->"5" with compKey "R1,O9" adds I3->"5". A key
				// without a comma makes substring throw, which ends the loop through the catch.
				Iterator iter = indicMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String indicstr = (String) entry.getKey();
					int index = indicstr.lastIndexOf(",");
					String compstr = indicstr.substring(0, index);
					if (compstr.equals(compKey)) {
						String indickey = indicstr.substring(index + 1);
						String indicval = (String) entry.getValue();
						objindicMap.put(indickey, indicval);
					}
				}
				// Each alert is scored and updated on the caller's connection. No commit happens
				// here, so the transaction belongs to the caller.
				ScoreAction scoreAction = new ScoreAction();
				double score = scoreAction.calScore1(conn, alertkey, rulekey,
						objkey, objindicMap, scoredefMap);

				// 更新预警表
				alertDao.updateT07_alert(conn, alertkey, score);
			}

			// The normal path returns true and the exception path returns false. Alerts scored
			// before an exception keep their updated scores.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 通过规则主键，找到系统规则，再到人行规则中找到对应的人行规则
	 * 
	 * @param conn
	 * @param sysRule
	 * @return
	 */
	public T07_pbcRule getT07_pbcRule(Connection conn, String sysRule) {
		T07_pbcRule pbcRule = null;
		T07_sysruleDao sysruleDao = new T07_sysruleDao();
		T07_pbcRuleDao pbcRuleDao = new T07_pbcRuleDao();
		try {
			T07_sysrule sysrule = sysruleDao.getSysRule(conn, sysRule);
			pbcRule = pbcRuleDao.getPbcRule(conn, sysrule.getPbckey(), sysRule);
			pbcRule.setParty_cd_SYS(sysrule.getParty_cd());
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = "提取人行规则出错！";
			logger.error(errMsg);
		}
		return pbcRule;
	}

	/**
	 * 插入单次待处理对象
	 * 
	 * @param conn
	 * @param statisticdate
	 * @param intPage
	 * @param intPageSize
	 * @param searchObj
	 * @param t18_task_fact
	 * @return
	 */
	public ArrayList insertRuleObj(Connection conn, String statisticdate,
			int intPage, int intPageSize, RuleSearchObj searchObj,
			T18_task_fact t18_task_fact) {
		boolean isSucc = false;
		ArrayList list = new ArrayList();
		T47_transactionDao t47_transactionDao = new T47_transactionDao();
		try {
			String dbtype = SysConfig.getProperty("database.dbtype");
			String objind = searchObj.getObj_ind(); // 获取规则的对象级别
			// A missing database.dbtype falls into the non-Sybase branch. On Sybase, the delete is
			// committed on its own before the insert, while the other branch commits the delete
			// and insert together.
			if (dbtype != null && dbtype.equals("SYBASE")) {
				if (objind.equals("01")) {
					// 清空待处理对象中间表
					isSucc = t47_transactionDao.del_mid_obj(conn, statisticdate,
							searchObj, "T67_MID_OBJ");
					conn.commit();
					list = t47_transactionDao.getInsertObjSQLJrN(conn,
							statisticdate, 0, intPage, intPageSize, t18_task_fact);
				} else {
					// 清空待处理对象中间表
					isSucc = t47_transactionDao.del_mid_obj(conn, statisticdate,
							searchObj, "T67_MID_DOBJ");
					conn.commit();
					list = t47_transactionDao.getInsertObjSQLDJrN(conn,
							statisticdate, 0, intPage, intPageSize, t18_task_fact);
				}

			} else {
				if (objind.equals("01")) {

					// 清空待处理对象中间表
					isSucc = t47_transactionDao.del_mid_obj(conn, statisticdate,
							searchObj, "T67_MID_OBJ");
					list = t47_transactionDao.getInsertObjSQLByPage(conn,
							statisticdate, 0, intPage, intPageSize, t18_task_fact);
				} else {
					// 清空待处理对象中间表
					isSucc = t47_transactionDao.del_mid_obj(conn, statisticdate,
							searchObj, "T67_MID_DOBJ");
					list = t47_transactionDao.getInsertDObjSQLByPage(conn,
							statisticdate, 0, intPage, intPageSize, searchObj
									.getOpp_party_acct_cd(), t18_task_fact);
				}
				// Together with the rollback in the catch, this makes the delete and the page
				// insert succeed or fail as a unit.
				conn.commit();
			}
		} catch (Exception e) {
			isSucc = false;
			list = new ArrayList();
			e.printStackTrace();
			String errMsg = "获取单次处理对象失败出错！";
			logger.error(errMsg);
			try {
				conn.rollback();
			} catch (Exception re) {
			}
			throw new RuntimeException(errMsg, e);
		}
		return list;
	}

	/**
	 * 插入单个任务的待处理对象
	 * 
	 * @param conn
	 * @param statisticdate
	 * @param total
	 * @param intPage
	 * @param intPageSize
	 * @param t18_task_fact
	 * @return
	 */
	public int insertSubTaskRuleObj(Connection conn, String statisticdate,
			int total, int intPage, int intPageSize,
			T18_task_fact t18_task_fact) {
		T47_transactionDao t47_transactionDao = new T47_transactionDao();
		int num = 0;
		try {
			String dbtype = SysConfig.getProperty("database.dbtype");
			if (dbtype != null && dbtype.equals("SYBASE")) {
				num = t47_transactionDao.getInsertSubObjSQLJrN(conn,
						statisticdate, total, intPage, intPageSize,
						t18_task_fact);

			} else {
				num = t47_transactionDao.getInsertSubObjSQL(conn, statisticdate,
						total, intPage, intPageSize, t18_task_fact);

			}
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = "获取单个任务的处理对象失败出错！";
			logger.error(errMsg);
			throw new RuntimeException(errMsg, e);
		}
		return num;
	}

	/**
	 * Relationship-object version of insertSubTaskRuleObj, with the same transaction handling.
	 */
	public int insertSubTaskRuleDObj(Connection conn, String statisticdate,
			int total, int intPage, int intPageSize,
			T18_task_fact t18_task_fact) {
		T47_transactionDao t47_transactionDao = new T47_transactionDao();
		int num = 0;
		try {
			String dbtype = SysConfig.getProperty("database.dbtype");
			if (dbtype != null && dbtype.equals("SYBASE")) {
				num = t47_transactionDao.getInsertObjSQLSubDJrN(conn,
						statisticdate, total, intPage, intPageSize,
						t18_task_fact);

			} else {
				num = t47_transactionDao.getInsertSubDObjSQL(conn,
						statisticdate, total, intPage, intPageSize,
						t18_task_fact);

			}
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = "获取单个任务的处理对象失败出错！";
			logger.error(errMsg);
			throw new RuntimeException(errMsg, e);
		}
		return num;
	}

	/**
	 * 插入单个任务的 单次待处理对象
	 * 
	 * @param conn
	 * @param statisticdate
	 * @param total
	 * @param intPage
	 * @param intPageSize
	 * @param searchObj
	 * @param t18_task_fact
	 * @return
	 */
	public ArrayList insertRuleObj(Connection conn, String statisticdate,
			int total, int intPage, int intPageSize, RuleSearchObj searchObj,
			T18_task_fact t18_task_fact) {
		boolean isSucc = false;
		ArrayList list = new ArrayList();
		T47_transactionDao t47_transactionDao = new T47_transactionDao();
		try {
			String dbtype = SysConfig.getProperty("database.dbtype");
			String objind = searchObj.getObj_ind();
			if (dbtype != null && dbtype.equals("SYBASE")) {
				if (objind.equals("01")) {
					// 清空待处理对象中间表
					isSucc = t47_transactionDao.del_mid_obj(conn, statisticdate,
							searchObj, t18_task_fact.getGlobal_temporary_prestr()
									+ "T67_MID_OBJ");
					conn.commit();
					list = t47_transactionDao.getInsertObjSQLJrN(conn,
							statisticdate, total, intPage, intPageSize,
							t18_task_fact);
				} else {
					isSucc = t47_transactionDao.del_mid_obj(conn, statisticdate,
							searchObj, t18_task_fact.getGlobal_temporary_prestr()
									+ "T67_MID_DOBJ");
					conn.commit();
					list = t47_transactionDao.getInsertObjSQLDJrN(conn,
							statisticdate, total, intPage, intPageSize,
							t18_task_fact);
				}

			} else {
				if (objind.equals("01")) {
					// 清空待处理对象中间表
					isSucc = t47_transactionDao.del_mid_obj(conn, statisticdate,
							searchObj, t18_task_fact.getGlobal_temporary_prestr()
									+ "T67_MID_OBJ");
					// The non-Sybase single-object path uses getInsertObjSQLByPage1, unlike
					// getInsertObjSQLByPage in the other overload.
					list = t47_transactionDao.getInsertObjSQLByPage1(conn,
							statisticdate, total, intPage, intPageSize,
							t18_task_fact);
				} else {
					isSucc = t47_transactionDao.del_mid_obj(conn, statisticdate,
							searchObj, t18_task_fact.getGlobal_temporary_prestr()
									+ "T67_MID_DOBJ");
					list = t47_transactionDao.getInsertDObjSQLByPage(conn,
							statisticdate, total, intPage, intPageSize,
							searchObj.getOpp_party_acct_cd(), t18_task_fact);
				}
				// The delete and insert commit together here, as in the other overload. A failure
				// rolls both back and is rethrown.
				conn.commit();
			}
		} catch (Exception e) {
			isSucc = false;
			list = new ArrayList();
			e.printStackTrace();
			String errMsg = "获取单次处理对象失败出错！";
			logger.error(errMsg);
			try {
				conn.rollback();
			} catch (Exception re) {
			}
			throw new RuntimeException(errMsg, e);
		}
		return list;
	}
}
