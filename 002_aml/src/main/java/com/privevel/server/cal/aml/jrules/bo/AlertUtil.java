/*
 * Loads the rule, indicator and alert-type lookup maps that one task's alert run needs, and hands
 * out alert keys. The constructor reads most maps straight from the CatchManager cache. For the
 * rule-indicator and indicator-map tables it rebuilds them from the database when the cache is
 * empty, then stores them back. It also seeds seq from AlertDao's highest key for the task's
 * statistic date. From there the task-aware getAlertkey overloads count upward, checking the alert
 * table until they reach a key that is not yet used. The other fields are holders that other code
 * fills and reads through the accessors.
 */
package com.privevel.server.cal.aml.jrules.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.common.database.common.DbUtils;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.jrules.action.BaseAction;
import com.privevel.server.cal.aml.jrules.dao.AlertDao;
import com.privevel.server.cal.aml.jrules.dto.AlertBaseInfo;
import com.privevel.server.cal.aml.jrules.dto.T07_rule_indic_r;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class AlertUtil extends BaseAction {
	private static Logger logger = LogUtils.getLogger(AlertUtil.class.getName());
	private CatchManager cm = CatchManager.getInstance();// Catch管理器
	/**
	 * Parsed once at construction, so a missing or non-numeric rule.bath_account property makes
	 * Integer.parseInt throw and the object is never built.
	 */
	private int bath_account = Integer.parseInt(SysConfig.getProperty("rule.bath_account"));						 // 单批次数量
	private String obj_type = SysConfig.getProperty("rule.obj_type");						 // 预警对象
	private HashMap indicMap = new HashMap();           // 指标信息表
	private HashMap ruleMap = new HashMap();            // 系统规则指标信息表
	HashMap sysruleMap = new HashMap();                 // 系統規則表 
	private HashMap alerttypeMap = new HashMap();		 // 预警类型对象
	private HashMap invalid_dtMap = new HashMap();		 // 预警失效日期
	private HashMap danyParaHash = new HashMap();        // 当日指标参数
	private HashMap paraHash = new HashMap();            // 默认指标参数
	private HashMap indic_mapHash = new HashMap();       // 指标关系
	private ArrayList transTableList = new ArrayList();  // 预警-交易关系表的数据
	private ArrayList ruleIndicList = new ArrayList();   // 预警-指标关系表的数据
	private HashMap ignoreMap = new HashMap();           // 可以忽略的规则
	private String party_acct_cd = "";				     // 对象类型 '1':个人对象； '2':公司对象；
	private String obj_ind = "";						 // 是否生成预警的标志
	private AlertBaseInfo alertBaseInfo = new AlertBaseInfo();   // 预警基础数据
	/**
	 * Last sequence number handed out. Both task-aware getAlertkey overloads pre-increment it, so
	 * the first key after seeding uses the stored maximum plus one.
	 */
	private long seq = 0;                                //预警编号序号
	private String is_menu = "";                         //是否走菜单预警 '1'是 '0'否
	/**
	 * On SQLException the remaining loads are skipped and construction fails with a
	 * RuntimeException wrapping it.
	 */
	public AlertUtil(T18_task_fact t18_task_fact){
		try
		{
			CodeBO codeBO = new CodeBO();
			// indicMap, alerttypeMap, paraHash and sysruleMap are taken from the cache as
			// returned. Only ruleMap and indic_mapHash fall back to a database load.
			indicMap = this.cm.getMapFromCache("v07_indichash");                  // 指标信息表
			ruleMap = (HashMap)this.cm.getObjFromCache("rule_indic_r");          // 系统规则指标信息表
			// A null or empty cache entry triggers a reload, and the loaded map is cached for
			// later instances. If the table itself has no matching rows, an empty map is cached
			// and every later instance reloads it again.
			if(ruleMap==null||ruleMap.size()==0){
				HashMap rule_inidic_rHash = getRule_inidic_rHash();
				cm.putCatch("rule_indic_r", rule_inidic_rHash);
				ruleMap = rule_inidic_rHash;
				}
			alerttypeMap = this.cm.getMapFromCache("alert_type");                // 预警类型对象
			paraHash = this.cm.getMapFromCache("indicdefpara");                 //默认指标参数
			indic_mapHash = this.cm.getMapFromCache("indic_maphash");           //指标关系
			if(indic_mapHash == null || indic_mapHash.size() == 0){
				HashMap indic_map = this.getIndic_mapHashMap();
				cm.putCatch("indic_maphash", indic_map);
				indic_mapHash = indic_map;
			}
			sysruleMap = this.cm.getMapFromCache("t07_sysrule");                //系統規則表 
			
			ignoreMap = codeBO.getIngoreHash();                               //可以忽略的规则
			// getMaxAlertkey prints and swallows its own errors and returns 0, so seq may start at
			// 0. Keys are then found by checking each candidate against the alert table.
			seq = getMaxAlertkey(t18_task_fact.getStatisticdate());
		}catch(SQLException e){
			throw new RuntimeException(e);
		}
	}
	/**
	 * 获取指标关系的hashmap，key为规则指标，value为对应的基础指标列表
	 * @return HashMap
	 * @throws SQLException
	 */
	public HashMap getIndic_mapHashMap()throws SQLException{
		// Groups T07_INDIC_MAP rows by rule indicator, keeping base indicators in result-set
		// order. For example, rows (R1,B1), (R1,B2), (R2,B3) give {R1:[B1,B2], R2:[B3]}.
		HashMap hash = new HashMap();
		Connection conn = ConnectionManager.getConnection();
		PreparedStatement pstmt = null;
		String query = "SELECT T.RULE_INDICKEY,T.BASE_INDICKEY FROM T07_INDIC_MAP T ";
		logger.debug(query);
		try
		{
			ResultSet rs = null;
			pstmt = conn.prepareStatement(query);
			rs = pstmt.executeQuery();
			ArrayList tmpList =null;
			while(rs.next()){
				String rule_indickey = rs.getString("RULE_INDICKEY");
				String base_indickey = rs.getString("BASE_INDICKEY");
				// The first row for a key creates its list, and later rows for the same key append
				// to that list.
				if(hash.get(rule_indickey)==null){
					tmpList = new ArrayList();
					tmpList.add(base_indickey);
					hash.put(rule_indickey, tmpList);
					continue;
				}
				tmpList = (ArrayList)hash.get(rule_indickey);
				tmpList.add(base_indickey);
				hash.put(rule_indickey, tmpList);
			}
			return hash;
		}catch(SQLException sqle){
			sqle.printStackTrace();
			throw sqle;
		}finally{
			// The connection is closed before the statement. A failure closing the statement is
			// only printed, so the method's return value or SQLException stands.
			DbUtils.close(conn);
			try
			{
				if(pstmt!=null)
					pstmt.close();
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * 获取规则-指标关系表信息
	 * @return HashMap
	 * @throws SQLException
	 */
	public HashMap getRule_inidic_rHash()throws SQLException{
		// Only rows with FLAG='1' are loaded. Each row becomes a T07_rule_indic_r, and the rows
		// are grouped into a list per rule key, in the same way as getIndic_mapHashMap.
		HashMap hash = new HashMap();
		PreparedStatement stmt = null;
		Connection conn = ConnectionManager.getConnection();
		String query = "SELECT T.RULEKEY,T.INDICKEY,T.R_TYPE_CD,T.FLAG  FROM T07_RULE_INDIC_R T WHERE T.FLAG='1'";
		logger.debug(query);
		try
		{
			ResultSet rs = null;
			stmt = conn.prepareStatement(query);
			rs = stmt.executeQuery();
			ArrayList tmpList =null;
			while(rs.next()){
				String rulekey = rs.getString("RULEKEY");
				T07_rule_indic_r t07_rule_indic_r = new T07_rule_indic_r();
				t07_rule_indic_r.setRuleKey(rulekey);
				t07_rule_indic_r.setIndicKey(rs.getString("INDICKEY"));
				t07_rule_indic_r.setR_type_cd(rs.getString("R_TYPE_CD"));
				t07_rule_indic_r.setFlag(rs.getString("FLAG"));
				if(hash.get(t07_rule_indic_r.getRuleKey())==null){
					tmpList = new ArrayList();
					tmpList.add(t07_rule_indic_r);
					hash.put(rulekey, tmpList);
					continue;
				}
				tmpList = (ArrayList)hash.get(t07_rule_indic_r.getRuleKey());
				tmpList.add(t07_rule_indic_r);
				hash.put(rulekey, tmpList);
			}
			return hash;
		}catch(SQLException sqle){
			sqle.printStackTrace();
			throw sqle;
		}finally{
			DbUtils.close(conn);
			try
			{
				if(stmt!=null)
					stmt.close();
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * 得预警流水号
	 * @param sysAlert 是否是系统预警
	 * @return String 当前日期+预警方式+序列号
	 */
	public String getAlertkey(boolean sysAlert){
		// Key is the current 8-character date, then "1" or "2" for the alert mode, then the next
		// T07_ALERT_SEQ value. This overload does not check whether the key already exists in the
		// alert table.
		String alertKey = DateUtils.getCurrShortDate8Char();
		alertKey += getAlert_mode_cd(sysAlert);
		alertKey +=getNextSeq("T07_ALERT_SEQ");
		
		return alertKey;
	}
	
	public String getAlertkey(boolean sysAlert,T18_task_fact t18_task_fact){
		String alertKey ="";
		String dt = DateUtils.getCurrShortDate8Char();
		String mode = getAlert_mode_cd(sysAlert);
		// Each pass increments seq and queries once; seq is kept across calls, so keys from one
		// instance keep rising. A failed lookup throws a RuntimeException.
		while(true){
			// With mode "1", seq at 41 and subtask key S, the candidate is dt + "1" + "42" + S. If
			// that key exists, the next pass tries 43.
			alertKey = dt +mode+String.valueOf(++seq)+t18_task_fact.getSubtaskkey();
			if(0L == isUseAlertKey(alertKey)){//表示预警编号在预警表不存在,编号可以使用
				break;
			}
			logger.debug("预警编号："+alertKey+"已经被使用过！需重新生成!");
		}
		return alertKey;
	} 
	public String getAlertkey(Connection conn,boolean sysAlert,T18_task_fact t18_task_fact){
		String alertKey ="";
		// The date part comes from the task's statistic date with dashes removed, not from the
		// current date as in the other overloads.
		String dt = t18_task_fact.getStatisticdate();
		dt = dt.replaceAll("-", "");
		String mode = getAlert_mode_cd(sysAlert);
		String busikey = t18_task_fact.getBusinesskey();
		busikey = busikey.replaceAll("_", "");
		// A single "0" is appended, and only once. For example, "A_B" becomes "AB" and then "AB0",
		// which is still shorter than four characters.
		if(busikey.length()<4)
			busikey+="0";
		while(true){
			alertKey = dt +mode+busikey+String.valueOf(++seq);
			// The check runs on the caller's connection, so it sees that transaction's uncommitted
			// alerts, and the connection is left open.
			if(0L == isUseAlertKey(conn,alertKey)){//表示预警编号在预警表不存在,编号可以使用
				break;
			}
			logger.debug("预警编号："+alertKey+"已经被使用过！需重新生成!");
		}
		return alertKey;
	} 
	private long getMaxAlertkey(String statisticdate){
		long maxSeq =0;
		AlertDao alertDao = new AlertDao();
		Connection conn =null;
		try {
			 conn =ConnectionManager.getConnection();
			 maxSeq =alertDao.getMaxAlertKey(conn, statisticdate);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				// If getConnection failed, conn is null and the resulting NullPointerException is
				// swallowed by the empty catch.
				conn.close();
			} catch (Exception e) {
				
			}
		}
		return maxSeq;
	}
	/**
	 * Returns the count found for the key; 0 when unused. Any error is thrown as a RuntimeException.
	 */
	private long isUseAlertKey(String alertKey){
		long count =0;
		AlertDao alertDao = new AlertDao();
		Connection conn =null;
		try {
			 conn =ConnectionManager.getConnection();
			 count =alertDao.isUseAlertKey(conn, alertKey);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}finally{
			try {
				// Close failures are ignored, so only lookup errors reach the caller.
				conn.close();
			} catch (Exception e) {
			}
		}
		return count;
	}
	/**
	 * Uses the caller's connection and never closes it. Errors are rethrown wrapped in a
	 * RuntimeException.
	 */
	private long isUseAlertKey(Connection conn,String alertKey){
		long count =0;
		AlertDao alertDao = new AlertDao();
		try {
			 count =alertDao.isUseAlertKey(conn, alertKey);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return count;
	}
	/**
	 * 获取预警方式
	 * @param sysAlert 是否是系统预警
	 * @return 系统预警返回"1"，否则返回"2"
	 */
	public String getAlert_mode_cd(boolean sysAlert){
		if(sysAlert){
			return "1";
		}else{
			return "2";
		}
	}
	public CatchManager getCm() {
		return cm;
	}
	public void setCm(CatchManager cm) {
		this.cm = cm;
	}
	public HashMap getDanyParaHash() {
		return danyParaHash;
	}
	public void setDanyParaHash(HashMap danyParaHash) {
		this.danyParaHash = danyParaHash;
	}
	public HashMap getInvalid_dtMap() {
		return invalid_dtMap;
	}
	public void setInvalid_dtMap(HashMap invalid_dtMap) {
		this.invalid_dtMap = invalid_dtMap;
	}
	public ArrayList getRuleIndicList() {
		return ruleIndicList;
	}
	public void setRuleIndicList(ArrayList ruleIndicList) {
		this.ruleIndicList = ruleIndicList;
	}

	public AlertBaseInfo getAlertBaseInfo() {
		return alertBaseInfo;
	}
	public void setAlertBaseInfo(AlertBaseInfo alertBaseInfo) {
		this.alertBaseInfo = alertBaseInfo;
	}
	public ArrayList getTransTableList() {
		return transTableList;
	}
	public void setTransTableList(ArrayList transTableList) {
		this.transTableList = transTableList;
	}

	public HashMap getAlerttypeMap() {
		return alerttypeMap;
	}
	public void setAlerttypeMap(HashMap alerttypeMap) {
		this.alerttypeMap = alerttypeMap;
	}
	public HashMap getIndicMap() {
		return indicMap;
	}
	public void setIndicMap(HashMap indicMap) {
		this.indicMap = indicMap;
	}
	public HashMap getRuleMap() {
		return ruleMap;
	}
	public void setRuleMap(HashMap ruleMap) {
		this.ruleMap = ruleMap;
	}
	public HashMap getSysruleMap() {
		return sysruleMap;
	}
	public void setSysruleMap(HashMap sysruleMap) {
		this.sysruleMap = sysruleMap;
	}
	public HashMap getIndic_mapHash() {
		return indic_mapHash;
	}
	public void setIndic_mapHash(HashMap indic_mapHash) {
		this.indic_mapHash = indic_mapHash;
	}
	public HashMap getParaHash() {
		return paraHash;
	}
	/**
	 * Batch size read from rule.bath_account at construction. The setter changes it for this
	 * instance only.
	 */
	public int getBath_account() {
		return bath_account;
	}
	public void setBath_account(int bath_account) {
		this.bath_account = bath_account;
	}
	public void setParaHash(HashMap paraHash) {
		this.paraHash = paraHash;
	}
	public String getParty_acct_cd() {
		return party_acct_cd;
	}
	public void setParty_acct_cd(String party_acct_cd) {
		this.party_acct_cd = party_acct_cd;
	}
	public String getObj_ind() {
		return obj_ind;
	}
	public void setObj_ind(String obj_ind) {
		this.obj_ind = obj_ind;
	}
	public HashMap getIgnoreMap() {
		return ignoreMap;
	}
	public void setIgnoreMap(HashMap ignoreMap) {
		this.ignoreMap = ignoreMap;
	}
	public String getObj_type() {
		return obj_type;
	}
	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}
	public String getIs_menu() {
		return is_menu;
	}
	public void setIs_menu(String is_menu) {
		this.is_menu = is_menu;
	}
	
	
}
