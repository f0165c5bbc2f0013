/*
 * Turns rule hits (AlertResult objects) into T07 alert rows and their linked transaction,
 * indicator and staff rows, and can also delete or update alert rows for a task and mark hit
 * transactions in T47_TRANSACTION. Alerts are written on one of two paths. insertAlertResult
 * writes each result at once through the T07 DAOs. insertAlertResultBath first renders each result
 * as SQL text into four instance lists, then runs those lists through T47_transactionDao,
 * optionally in chunks. The lists are never cleared here, so one instance keeps adding to them
 * across calls. All public methods report failure by returning false instead of throwing.
 */
package com.privevel.server.cal.aml.jrules.action;

import com.privevel.common.LogUtils;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.aml.common.Constants;
import com.privevel.server.cal.aml.jrules.dao.T07_alertDao;
import com.privevel.server.cal.aml.jrules.dao.T07_alert_indicDao;
import com.privevel.server.cal.aml.jrules.dao.T07_alert_staffDao;
import com.privevel.server.cal.aml.jrules.dao.T07_alert_transDao;
import com.privevel.server.cal.aml.jrules.dao.T47_transactionDao;
import com.privevel.server.cal.aml.jrules.dto.AlertResult;
import com.privevel.server.cal.aml.jrules.dto.IndicFact;
import com.privevel.server.cal.aml.jrules.dto.T07_alert;
import com.privevel.server.cal.aml.jrules.dto.T07_alert_indic;
import com.privevel.server.cal.aml.jrules.dto.T07_alert_staff;
import com.privevel.server.cal.aml.jrules.dto.T07_alert_trans;
import com.privevel.server.cal.aml.jrules.dto.T18_rule_seq;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * @description 记录异常命中事实( alert执行类 )
 * 
 */
public class AlertAction extends BaseAction {

	private static Logger logger = LogUtils.getLogger(AlertAction.class.getName());

	/**
	 * INSERT texts for T07_ALERT, filled by AlertResult2T07_alertSQL. It and the three lists below
	 * are shared by the Bath builder methods and insertAlertResultBath, which runs whatever they
	 * hold, including entries added by earlier calls on this instance.
	 */
	private ArrayList alertList = new ArrayList();

	private ArrayList alertTransList = new ArrayList();

	private ArrayList alertIndicList = new ArrayList();

	private ArrayList alertStaffList = new ArrayList();
	
	/**
	 * Holds the UPDATE text built by updateTrans(AlertResult); insertAlertResultBath runs it.
	 */
	private ArrayList updateTransList = new ArrayList();

	/**
	 * Writes each result in list order: the alert row first, then its transaction, indicator and
	 * staff rows. Only a failed alert insert stops the loop with false. The boolean results of the
	 * three child inserts are ignored, so a result whose child rows fail still counts as written.
	 * Any exception, such as a non-AlertResult element, is printed and gives false.
	 */
	public boolean insertAlertResult(Connection conn, ArrayList list) {
		boolean isSucc = false;
		try {
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				AlertResult res = (AlertResult) iter.next();
				T07_alert alert = AlertResult2T07_alert(res);
				// Rows already written for earlier results are left as they are when this returns;
				// committing or rolling back depends on how the caller handles conn.
				if (!insertAlert(conn, alert)) {
					return false;
				}
				// The mapped child object carries only the first transaction key; the full key
				// list is passed alongside so the DAO can use every key.
				T07_alert_trans alert_trans = AlertResult2T07_alert_trans(res);
				insertAlertTrans(conn, alert_trans, res.getTransKeyList());
				T07_alert_indic alert_indic = AlertResult2T07_alert_indic(res);
				insertAlertIndic(conn, alert_indic, res.getIndicFactMap()
						.values());
				T07_alert_staff alert_staff = AlertResult2T07_alert_staff(res);
				insertAlertStaff(conn, alert_staff, res.getStaffKeyList());
			}
			isSucc = true;
		} catch (Exception e) {
			isSucc = false;
			
			e.printStackTrace();
		}
		return isSucc;
	}
	
	/**
	 * @description 处理批量结果集
	 */
	public boolean insertAlertResultBath(Connection conn, ArrayList list) {
		boolean isSucc = false;
		try {
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				ArrayList list1 = (ArrayList) iter.next();
				Iterator iter1 = list1.iterator();
				while (iter1.hasNext()) {
					ArrayList list2 = (ArrayList) iter1.next();
				    Iterator iter2 = list2.iterator();
				    while(iter2.hasNext()){
				    	AlertResult res = (AlertResult) iter2.next();
				    	AlertResult2T07_alertSQL(res);
				    	AlertResult2T07_alert_transBath(res);
				    	AlertResult2T07_alert_indicBath(res);
				    	AlertResult2T07_alert_staffBath(res);
				    }
				}
			}
			// Statements run in this order: alert rows, then transaction links, then indicator
			// rows, then staff links, then the transaction marks.
			T47_transactionDao t47_transactionDao = new T47_transactionDao();
			//批量数
			String bath_account = SysConfig.getProperty("rule.bath_account");
			// Each execution below is written as dao call && isSucc, so the DAO call always runs
			// first. Every list is still sent after an earlier failure, and isSucc stays false
			// once any call fails.
			isSucc = true;
			// With no rule.bath_account setting, each whole list goes to insertRuleObj in one
			// call. Otherwise each list is cut into slices of that size and each slice goes to
			// insertRuleObjCase. A non-numeric setting throws NumberFormatException and ends in
			// false.
			if(bath_account==null||"".equals(bath_account)){
				if(alertList!=null&&alertList.size()>0){
					isSucc = t47_transactionDao.insertRuleObj(conn, alertList) && isSucc;
				}if(alertTransList!=null&&alertTransList.size()>0){
					isSucc = t47_transactionDao.insertRuleObj(conn, alertTransList) && isSucc;
				}
				if(alertIndicList!=null&&alertIndicList.size()>0){
					isSucc = t47_transactionDao.insertRuleObj(conn, alertIndicList) && isSucc;
				}
				if(alertStaffList!=null&&alertStaffList.size()>0){
					isSucc = t47_transactionDao.insertRuleObj(conn, alertStaffList) && isSucc;
				}
			}else{
				//对查询结果进行分段
				if(alertList!=null&&alertList.size()>0){
					// Slice bounds for batch size n: start is (i-1)*n and end is i*n, capped at
					// the list size. For example, with n = 100 and 250 statements the slices are
					// [0,100), [100,200) and [200,250), and the loop stops once end reaches the
					// size.
					int start=0,end=0;
					for(int i = 1;;i++){
						List newTransList = new ArrayList();
						if(i==1){
							start = i-1;
				  		}else{
				  			start = (i-1)*Integer.parseInt(bath_account);
				  		}
						end = i*Integer.parseInt(bath_account);
				  		if(alertList.size()<end){
				  			end = alertList.size();
				  		}
				  		// subList is a view backed by alertList rather than a copy, so the list
				  		// must not change while a slice is being run.
				  		newTransList = alertList.subList(start, end);
				  		isSucc = t47_transactionDao.insertRuleObjCase(conn, newTransList) && isSucc;
				  		if(end== alertList.size()){
				  			break;
				  		}
					}
				}
				if(alertTransList!=null&&alertTransList.size()>0){
					int start=0,end=0;
					for(int i = 1;;i++){
						List newTransList = new ArrayList();
						if(i==1){
							start = i-1;
				  		}else{
				  			start = (i-1)*Integer.parseInt(bath_account);
				  		}
						end = i*Integer.parseInt(bath_account);
				  		if(alertTransList.size()<end){
				  			end = alertTransList.size();
				  		}
				  		newTransList = alertTransList.subList(start, end);
				  		isSucc = t47_transactionDao.insertRuleObjCase(conn, newTransList) && isSucc;
				  		if(end== alertTransList.size()){
				  			break;
				  		}
					}
				}
				if(alertIndicList!=null&&alertIndicList.size()>0){
					int start=0,end=0;
					for(int i = 1;;i++){
						List newTransList = new ArrayList();
						if(i==1){
							start = i-1;
				  		}else{
				  			start = (i-1)*Integer.parseInt(bath_account);
				  		}
						end = i*Integer.parseInt(bath_account);
				  		if(alertIndicList.size()<end){
				  			end = alertIndicList.size();
				  		}
				  		newTransList = alertIndicList.subList(start, end);
				  		isSucc = t47_transactionDao.insertRuleObjCase(conn, newTransList) && isSucc;
				  		if(end== alertIndicList.size()){
				  			break;
				  		}
					}
				}
				if(alertStaffList!=null&&alertStaffList.size()>0){
					int start=0,end=0;
					for(int i = 1;;i++){
						List newTransList = new ArrayList();
						if(i==1){
							start = i-1;
				  		}else{
				  			start = (i-1)*Integer.parseInt(bath_account);
				  		}
						end = i*Integer.parseInt(bath_account);
				  		if(alertStaffList.size()<end){
				  			end = alertStaffList.size();
				  		}
				  		newTransList = alertStaffList.subList(start, end);
				  		isSucc = t47_transactionDao.insertRuleObjCase(conn, newTransList) && isSucc;
				  		if(end== alertStaffList.size()){
				  			break;
				  		}
					}
				}
			}
			// The transaction marks always run in one call, without slicing, after all four insert
			// lists.
			if(updateTransList.size()>0){
				isSucc = t47_transactionDao.insertRuleObj(conn, updateTransList) && isSucc;
			}
		} catch (Exception e) {
			isSucc = false;
			
			e.printStackTrace();
		}
		return isSucc;
	}

	/**
	 * Copies the AlertResult fields onto a T07_alert for the DAO path. The alert date is also kept
	 * as a short date string for display. Invalid_dt is copied only when present, so otherwise the
	 * object keeps its own default.
	 */
	private T07_alert AlertResult2T07_alert(AlertResult res) {
		T07_alert alert = new T07_alert();
		alert.setAlertkey(res.getAlertkey()); // 异常命中号
		alert.setAlert_mode_cd(res.getAlert_mode_cd()); // 异常命中类型编码
		alert.setAlert_type_cd(res.getAlert_type_cd()); // 异常命中细分类型
		alert.setRulekey(res.getRulekey());
		alert.setPbckey(res.getPbckey());
		alert.setAlert_dt(res.getAlert_dt());   
		alert.setAlert_dt_disp(DateUtils.dateToStringShort(res.getAlert_dt()));
		alert.setOrgankey(res.getOrgankey());
		alert.setObj_type_cd(res.getObj_type_cd()); // 被监测对象类型编码
		alert.setObjkey(res.getObjkey());
		alert.setObjname(res.getObjname());
		alert.setAlert_status_cd(res.getAlert_status_cd()); // 异常命中状态编码
		alert.setAmount(res.getAmount()); // 异常命中金额
		alert.setTrans_num(res.getTrans_num()); // 被检测对象交易次数
		alert.setStaff_ind(res.getStaff_ind()); 
		alert.setStaff_in_ind(res.getStaff_in_ind()); 
		alert.setCreate_dt(res.getCreate_dt()); // 数据生成日期
		alert.setScore(res.getScore()); // 异常命中信息综合得分
		alert.setAcct_num(res.getAcct_num()); // 账号
		alert.setCurrency_cd(res.getCurr_cd()); // 币种
		alert.setOpp_objkey(res.getOpp_objkey());
		if (res.getInvalid_dt() != null) {
			alert.setInvalid_dt(res.getInvalid_dt());
		}
		return alert;
	}
	
	/**
	 * @description 获取异常命中事实SQL信息。
	 */
	private void AlertResult2T07_alertSQL(AlertResult res) {
		T07_alert alert = new T07_alert();
		alert.setAlertkey(res.getAlertkey()); // 异常命中号
		alert.setAlert_mode_cd(res.getAlert_mode_cd()); // 异常命中类型编码
		alert.setAlert_type_cd(res.getAlert_type_cd()); // 异常命中细分类型
		alert.setRulekey(res.getRulekey());
		alert.setPbckey(res.getPbckey());
		alert.setAlert_dt(res.getAlert_dt());   
		alert.setAlert_dt_disp(DateUtils.dateToStringShort(res.getAlert_dt()));
		alert.setOrgankey(res.getOrgankey());
		alert.setObj_type_cd(res.getObj_type_cd()); // 被监测对象类型编码
		alert.setObjkey(res.getObjkey());
		alert.setObjname(res.getObjname());
		alert.setAlert_status_cd(res.getAlert_status_cd()); // 异常命中状态编码
		alert.setAmount(res.getAmount()); // 异常命中金额
		alert.setTrans_num(res.getTrans_num()); // 被检测对象交易次数
		alert.setStaff_ind(res.getStaff_ind());
		alert.setStaff_in_ind(res.getStaff_in_ind());
		alert.setCreate_dt(res.getCreate_dt()); // 数据生成日期
		alert.setScore(res.getScore()); // 异常命中信息综合得分
		alert.setAcct_num(res.getAcct_num()); // 账号
		alert.setCurrency_cd(res.getCurr_cd()); // 币种
		alert.setOpp_objkey(res.getOpp_objkey());
		if (res.getInvalid_dt() != null) {
			alert.setInvalid_dt(res.getInvalid_dt());
		}
		DBfunc dbfunc = DBfuncFactory.getDBInstance();
		String sqls = "INSERT INTO T07_ALERT"
				+ "(ALERTKEY, ALERT_MODE_CD, ALERT_TYPE_CD, RULEKEY, PBCKEY, ALERT_DT, "
				+ "ORGANKEY, OBJ_TYPE_CD, OBJKEY, OBJNAME, ALERT_STATUS_CD, AMOUNT,"
				+ "TRANS_NUM, STAFF_IND, STAFF_IN_IND, CREATE_DT, SCORE, ACCT_NUM,"
				+ "CURR_CD,RECORD_STATUS_CD,INVALID_DT,OPP_OBJKEY)"
				+ " VALUES('"
				+ escapeQuotes(alert.getAlertkey())
				+ "', '"
				+ escapeQuotes(alert.getAlert_mode_cd())
				+ "', '"
				+ escapeQuotes(StringUtils.nullToStr(alert.getAlert_type_cd()))
				+ "', '"
				+ escapeQuotes(alert.getRulekey())
				+ "', '"
				+ escapeQuotes(alert.getPbckey())
				+ "',"
				+ dbfunc.vch2dt(alert.getAlert_dt_disp(), "yyyy-mm-dd")
				+ ", '"
				+ escapeQuotes(alert.getOrgankey())
				+ "', '"
				+ escapeQuotes(alert.getObj_type_cd())
				+ "', '"
				+ escapeQuotes(alert.getObjkey())
				+ "', '"
				+ escapeQuotes(alert.getObjname())
				+ "', '"
				+ escapeQuotes(alert.getAlert_status_cd())
				+ "',"
				+ alert.getAmount()
				+ ","
				+ alert.getTrans_num()
				+ ", '"
				+ escapeQuotes(alert.getStaff_ind())
				+ "', '"
				+ escapeQuotes(alert.getStaff_in_ind())
				+ "',"
				+ dbfunc.vch2dt(DateUtils.dateToStringShort(alert
						.getCreate_dt()), "yyyy-mm-dd") + ", "
				+ alert.getScore() + ",'" + escapeQuotes(alert.getAcct_num()) + "','"
				+ escapeQuotes(alert.getCurrency_cd()) + "','" + escapeQuotes(alert.getRecord_status_cd())
				+ "'," + dbfunc.vch2dt(DateUtils.dateToStringShort(alert.getInvalid_dt())
						, "yyyy-mm-dd") + ",'"
				+ escapeQuotes(alert.getOpp_objkey()) + "')";
		alertList.add(sqls);
		logger.debug(sqls);
	}

	/**
	 * Doubles each single quote so the value fits inside a SQL string literal; for example O'Neil
	 * becomes O''Neil. String.valueOf turns null into the text null, so a null field is stored as
	 * that word, not as SQL NULL.
	 */
	private static String escapeQuotes(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Sets status 1 and only the first transaction key. A null key list throws
	 * NullPointerException, and an empty one leaves the key unset.
	 */
	public T07_alert_trans AlertResult2T07_alert_trans(AlertResult res) {
		T07_alert_trans alert_trans = new T07_alert_trans();

		ArrayList transKeyList = res.getTransKeyList();
		alert_trans.setAlertkey(res.getAlertkey());
		alert_trans.setStatus_cd("1"); // 状态编码

		Iterator iter = transKeyList.iterator();
		if (iter.hasNext()) {
			String key = (String) iter.next();
			alert_trans.setTransactionkey(key);
		}

		return alert_trans;
	}
	
	/**
	 * @description 获取异命中交易明题
	 */
	public void AlertResult2T07_alert_transBath(AlertResult res) {
		T07_alert_trans alert_trans = new T07_alert_trans();
		ArrayList transKeyList = res.getTransKeyList();
		alert_trans.setAlertkey(res.getAlertkey());
		String key = null ;
		alert_trans.setStatus_cd("1"); // 状态编码
		Iterator iter = transKeyList.iterator();
		while (iter.hasNext()) {
			key = (String) iter.next();
			alert_trans.setTransactionkey(key);
			String sqls = "INSERT INTO T07_ALERT_TRANS(ALERTKEY,TRANSACTIONKEY,STATUS_CD,RECORD_CD)"
					+ " VALUES('"
					+ escapeQuotes(res.getAlertkey())
					+ "', '"
					+ escapeQuotes(key)
					+ "', '"
					+ alert_trans.getStatus_cd()
					+ "','1')";
			alertTransList.add(sqls);
			logger.debug(sqls);
		}
	}
	
	/**
     * @description 标示交易为黑钱命中
     */
	public void updateTrans(AlertResult res){
		ArrayList transKeyList = res.getTransKeyList();
		// Returning on an empty list matters: with no keys the text would end in a bare WHERE and
		// fail when run.
		if(transKeyList.isEmpty()){
			return;
		}
		String sql = "UPDATE T47_TRANSACTION SET HANDLE_STATUS_CD=" +"'"+ Constants.TRANS_IND+"'"+" WHERE " ;
		for(int i=0;i<transKeyList.size();i++){
			if(i==0){
				sql += " TRANSACTIONKEY =" + "'"+ escapeQuotes(transKeyList.get(i))+"'" ;
			}else {
				sql += " OR TRANSACTIONKEY =" + "'"+ escapeQuotes(transKeyList.get(i))+"'" ;
			}
		}
		updateTransList.add(sql);
	}
	
	/**
     * @description 标示交易为黑钱命中
     */
	public void updateTrans(Connection conn, AlertResult res){
		PreparedStatement stmt = null;
		try{
			ArrayList transKeyList = res.getTransKeyList();
			if(transKeyList.isEmpty()){
				return;
			}
			String sql = "UPDATE T47_TRANSACTION SET HANDLE_STATUS_CD=" +"'"+ Constants.TRANS_IND+"'"+" WHERE " ;
			for(int i=0;i<transKeyList.size();i++){
				if(i==0){
					sql += " TRANSACTIONKEY = ?" ;
				}else {
					sql += " OR TRANSACTIONKEY = ?" ;
				}
			}
			stmt=conn.prepareStatement(sql);
			for(int i=0;i<transKeyList.size();i++){
				// JDBC parameter indexes start at 1, so key i fills placeholder i+1 in the order
				// the OR terms were appended.
				stmt.setObject(i+1, transKeyList.get(i));
			}
			stmt.executeUpdate();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			logger.error(sqle.getMessage());
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					logger.error(e.getMessage());
				}
			}
		}
	}

	/**
	 * Sets only the key of the first map entry as the indicator. HashMap iteration order is
	 * unspecified, so with several indicators the one chosen is arbitrary; the DAO receives all
	 * the facts separately.
	 */
	public T07_alert_indic AlertResult2T07_alert_indic(AlertResult res) {
		T07_alert_indic indic = new T07_alert_indic();

		HashMap indicMap = res.getIndicFactMap();
		Set indicSet = indicMap.entrySet();
		Iterator iter = indicSet.iterator();

		indic.setAlertkey(res.getAlertkey()); // 异常命中号
		indic.setStatistic_dt(res.getCreate_dt()); // 数据生成日期
		indic.setObjid(res.getObjkey());

		if (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			indic.setIndickey((String)entry.getKey());
		}
		return indic;
	}

	/**
	 * @description 获取异常命中指标明细
	 */
	public void AlertResult2T07_alert_indicBath(AlertResult res) {
		T07_alert_indic indic = new T07_alert_indic();
		IndicFact indicFact = null;
		indic.setAlertkey(res.getAlertkey());
		indic.setStatistic_dt(res.getCreate_dt());
		indic.setObjid(res.getObjkey());
		// The statistic date comes from the result's create date converted through vch2dt. When
		// that date string is null or empty, the database's SYSDATE expression is used instead.
		// The value is pasted unquoted, since it is an SQL expression.
		String statistic_dt = DateUtils.dateToStringShort(res.getCreate_dt());
		// 获取统计日期
		String st = DBfuncFactory.getDBInstance().SYSDATE;
		if(statistic_dt!=null && !"".equals(statistic_dt)){
			st = DBfuncFactory.getDBInstance().vch2dt(statistic_dt, null);
		}
		Collection indicColl = res.getIndicFactMap().values();
		Iterator iter = indicColl.iterator();
		int i =0;
		while (iter.hasNext()) {
			indicFact = (IndicFact) iter.next();
			// Null entries in the indicator map are skipped, so the number of rows can be less
			// than the map size. Score, value and both limits go in unquoted as numbers.
			if(indicFact!=null){
			String sql = "INSERT INTO T07_ALERT_INDIC(ALERTKEY,INDICKEY,OBJID,VALPARAKEY,INDIC_SORCE,STATISTIC_DT,INDIC_VAL,UPPER_LIMIT,LOW_LIMIT) VALUES("
					+ "'"+ escapeQuotes(res.getAlertkey()) + "', '"+ escapeQuotes(indicFact.getIndickey())+ "', '"+escapeQuotes(res.getObjkey()) + "', '"+ escapeQuotes(indicFact.getValparakey()) + "',"
					+ indicFact.getIndicScore()+ "," + st + "," + indicFact.getIndicval()+"," + indicFact.getUpper_limit()+","+indicFact.getLow_limit()
					+ ")";
			alertIndicList.add(sql);
			logger.debug(sql);
			}
		}
	}

	/**
	 * A null or empty staff list returns an object carrying only the alert key. Otherwise only the
	 * first staff key is set.
	 */
	public T07_alert_staff AlertResult2T07_alert_staff(AlertResult res) {
		T07_alert_staff staff = new T07_alert_staff();

		ArrayList staffKeyList = res.getStaffKeyList();
		staff.setAlertkey(res.getAlertkey());

		if (staffKeyList == null || staffKeyList.size() <= 0) {
			return staff;
		}

		Iterator iter = staffKeyList.iterator();
		if (iter.hasNext()) {
			String key = (String) iter.next();
			staff.setStaffkey(key);
		}
		return staff;
	}
	
	/**
	 * @description 获取关联员工信息
	 */
	public T07_alert_staff AlertResult2T07_alert_staffBath(AlertResult res) {
		T07_alert_staff staff = new T07_alert_staff();

		ArrayList staffKeyList = res.getStaffKeyList();
		staff.setAlertkey(res.getAlertkey());
		String key = null ;
		if (staffKeyList == null || staffKeyList.size() <= 0) {
			return staff;
		}

		Iterator iter = staffKeyList.iterator();
		while (iter.hasNext()) {
			key = (String) iter.next();
			staff.setStaffkey(key);
			String sql = "INSERT INTO T07_ALERT_STAFF(ALERTKEY,STAFFKEY,RECORD_CD) VALUES("
					+ "'"+ escapeQuotes(res.getAlertkey()) + "', '"+ escapeQuotes(key) + "','1')";
		
			alertStaffList.add(sql);
			logger.debug(sql);
		}
		return staff;
	}

	/**
	 * Reports success only when the DAO call returns without throwing; the exception is printed,
	 * not rethrown.
	 */
	private boolean insertAlert(Connection conn, T07_alert alert) {
		T07_alertDao alertDao = new T07_alertDao();
		boolean isSucc = false;
		try {
			alertDao.insertT07_alert(conn, alert);
			isSucc = true;
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return isSucc;
	}

	/**
	 * Deletes the child tables first (transaction links, indicators, staff), and only then the
	 * alerts. Each is deleted once with the DE code and once with the KY code. The first exception
	 * skips all remaining deletes and returns false, and earlier deletes are not undone here. The
	 * row counts in resultnum are not checked.
	 */
	public boolean deleteAlert(Connection conn, T18_task_fact taskFact,
			T18_rule_seq ruleSeq) {
		T07_alertDao alertDao = new T07_alertDao();
		boolean isSucc = false;
		int resultnum = 0;
		try {
			// 删除异常命中交易
			resultnum = alertDao.deleteAlertTrans(conn, taskFact, ruleSeq,
					"DE");
			resultnum = alertDao.deleteAlertTrans(conn, taskFact, ruleSeq,
					"KY");
			// 删除异常命中指标
			resultnum = alertDao.deleteT07_ALERT_INDIC(conn, taskFact, ruleSeq,
					"DE");
			resultnum = alertDao.deleteT07_ALERT_INDIC(conn, taskFact, ruleSeq,
					"KY");
			// 删除关联员工名单
			resultnum = alertDao.deleteAlertStaff(conn, taskFact, ruleSeq,
					"DE");
			resultnum = alertDao.deleteAlertStaff(conn, taskFact, ruleSeq,
					"KY");
			// 删除异常命中
			resultnum = alertDao.deleteT07_alert(conn, taskFact, ruleSeq,
					"DE");
			resultnum = alertDao.deleteT07_alert(conn, taskFact, ruleSeq,
					"KY");
			isSucc =true;
		} catch (Exception e) {
			isSucc =false;
			e.printStackTrace();
		}
		return isSucc;
	}
	
	/**
	 * Passes the task's statistic date to the DAO's alert update; any exception gives false.
	 */
	public boolean updateAlert(Connection conn, T18_task_fact taskFact) {
		T07_alertDao alertDao = new T07_alertDao();
		boolean isSucc = false;
		try {
			String statisticdate = taskFact.getStatisticdate();
			alertDao.updateT07_alert(conn, statisticdate);
			isSucc =true;
		} catch (Exception e) {
			isSucc =false;
			e.printStackTrace();
		}
		return isSucc;
	}
	
	/**
	 * Thin wrapper that returns the DAO's own result, or false if it throws.
	 */
	public boolean insertAlertTrans(Connection conn, T07_alert_trans alert_trans, ArrayList keyList) {
		T07_alert_transDao alert_transDao = new T07_alert_transDao();
		boolean isSucc = false;
		try {
			isSucc = alert_transDao.insertT07_alert_trans(conn, alert_trans,
					keyList);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return isSucc;
	}

	/**
	 * Thin wrapper that passes every indicator fact to the DAO and returns its result, or false if
	 * it throws.
	 */
	public boolean insertAlertIndic(Connection conn, T07_alert_indic alert_indic,
			Collection indicColl) {
		T07_alert_indicDao alert_indicDao = new T07_alert_indicDao();
		boolean isSucc = false;
		try {
			isSucc = alert_indicDao.insertT07_alert_indic(conn, alert_indic,
					indicColl);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return isSucc;
	}

	/**
	 * Thin wrapper that passes the full staff key list to the DAO and returns its result, or false
	 * if it throws.
	 */
	public boolean insertAlertStaff(Connection conn, T07_alert_staff alert_staff,
			ArrayList staffKeyList) {
		T07_alert_staffDao alert_staffDao = new T07_alert_staffDao();
		boolean isSucc = false;
		try {
			isSucc = alert_staffDao.insertT07_alert_staff(conn, alert_staff,staffKeyList);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return isSucc;
	}
}
