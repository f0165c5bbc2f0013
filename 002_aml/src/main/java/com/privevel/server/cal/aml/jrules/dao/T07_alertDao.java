/*
 * Reads and writes the alert table T07_ALERT, its suffixed copies and their linked transaction,
 * indicator and staff rows, and the case tables built from alerts. Every method uses a Connection
 * passed in by the caller, and the class keeps no state apart from the logger. Some statements are
 * prepared directly with JDBC. Others go to SQLExecute with a parameter list, and that list must
 * follow the order of the ? marks in the SQL text. The methods fall into groups: clearing a day's
 * alerts before a rerun, where child rows are deleted through a subquery on the alert table before
 * the alerts themselves; grouping alerts and building case applications from them; undoing cases
 * from a list of application numbers; and deriving case validation flags.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.aml.common.Constants;
import com.privevel.server.cal.aml.jrules.dto.AlertResult;
import com.privevel.server.cal.aml.jrules.dto.T07_alert;
import com.privevel.server.cal.aml.jrules.dto.T07_case_alert;
import com.privevel.server.cal.aml.jrules.dto.T07_case_application;
import com.privevel.server.cal.aml.jrules.dto.T18_Online_Alert_para;
import com.privevel.server.cal.aml.jrules.dto.T18_rule_seq;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 类说明：处理规则数据的DAO层
 */
public class T07_alertDao {
	
	/**
	 * Used to log each SQL text before it runs and, in several methods, the message of a failing
	 * statement.
	 */
	private static Logger logger = LogUtils.getLogger(T07_alertDao.class.getName());
	
	public T07_alertDao() {}
	
	/**
	 * 根据alert对象在数据库生成一行数据，返回操作的行数
	 * @param alert 输入，alert替代对象，封装了需要被插入的“可疑信息提示”信息
	 * @return returnvalue 输出，数据库中插入的“可疑信息提示”表记录数
	 */
	public int insertT07_alert(Connection conn,T07_alert alert) throws SQLException {
		// Parameters are added in exactly the order of the ? marks in the VALUES list. AMOUNT,
		// TRANS_NUM and SCORE are not bound but written into the SQL text as literals, which is
		// why 19 list entries serve 22 columns.
		int count = 0;
		ArrayList<Object> paraList = new ArrayList<Object>();
		// If a getter returns a null reference, String.valueOf stores the four-letter text null
		// rather than SQL NULL. Only the alert type goes through StringUtils.nullToStr instead.
		paraList.add(String.valueOf(alert.getAlertkey()));
		paraList.add(String.valueOf(alert.getAlert_mode_cd()));
		paraList.add(StringUtils.nullToStr(alert.getAlert_type_cd()));
		paraList.add(String.valueOf(alert.getRulekey()));
		paraList.add(String.valueOf(alert.getPbckey()));
		// ALERT_DT comes from the display string alert_dt_disp, parsed by
		// DateUtils.stringToDateShort and turned into a java.sql.Date from its milliseconds.
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(alert.getAlert_dt_disp()).getTime()));
		paraList.add(String.valueOf(alert.getOrgankey()));
		paraList.add(String.valueOf(alert.getObj_type_cd()));
		paraList.add(String.valueOf(alert.getObjkey()));
		paraList.add(String.valueOf(alert.getObjname()));
		paraList.add(String.valueOf(alert.getAlert_status_cd()));
		paraList.add(String.valueOf(alert.getStaff_ind()));
		paraList.add(String.valueOf(alert.getStaff_in_ind()));
		// CREATE_DT and INVALID_DT are read from date fields, so both must be non-null; otherwise
		// getTime() throws NullPointerException before any SQL runs.
		paraList.add(new java.sql.Date(alert.getCreate_dt().getTime()));
		paraList.add(String.valueOf(alert.getAcct_num()));
		paraList.add(String.valueOf(alert.getCurrency_cd()));
		paraList.add(String.valueOf(alert.getRecord_status_cd()));
		paraList.add(new java.sql.Date(alert.getInvalid_dt().getTime()));
		paraList.add(String.valueOf(alert.getOpp_objkey()));
		// The three spliced values take Java's string form, so a score of 12.5 appears in the
		// statement as 12.5. They fill the AMOUNT, TRANS_NUM and SCORE slots between the 11th and
		// 12th, and the 14th and 15th, placeholders.
		String query = "INSERT INTO T07_ALERT(ALERTKEY, ALERT_MODE_CD, " +
				"ALERT_TYPE_CD, RULEKEY, PBCKEY, ALERT_DT, ORGANKEY, " +
				"OBJ_TYPE_CD, OBJKEY, OBJNAME, ALERT_STATUS_CD, AMOUNT," +
				"TRANS_NUM, STAFF_IND, STAFF_IN_IND, CREATE_DT, SCORE, " +
				"ACCT_NUM,CURR_CD,RECORD_STATUS_CD,INVALID_DT,OPP_OBJKEY)" +
				" VALUES(?, ?, ?, ?," +
				" ?,?, ?, ?, ?," +
				" ?, ?,"+alert.getAmount()+","+alert.getTrans_num()+", " +
				"?, ?,?, "+alert.getScore()+",?," +
				"?,?,?,?)";
		logger.debug(query);
		try {
			// exeSql binds paraList to the placeholders, and the count it reports is returned
			// unchanged to the caller.
			count = SQLExecute.exeSql(conn, query, paraList);
		}
		catch (SQLException sqle) {
			// The stack trace is printed and the same exception rethrown, so the failure still
			// reaches the caller. Most methods below repeat this pattern.
			sqle.printStackTrace();
			throw sqle;
		}
		return count;
    }
	/**
	 * 根据alertkey更新“可疑信息提示”表的分值
	 * @param conn 输入，数据库连接
	 * @param alertkey 输入，提示编号
	 * @param score 输入，分值
	 * @return returnvalue 输出，更新记录数
	 */
    public int updateT07_alert(Connection conn,String alertkey,double score) throws SQLException {
		// Only the alert key is bound. A score such as 3.0 is written into the text as SCORE=3.0,
		// and 0 is returned when no row has the key.
		int count = 0;
		ArrayList<Object> paraList = new ArrayList<Object>();
		paraList.add(String.valueOf(alertkey));
		// Java renders very large or very small doubles in exponent form, for example 1.0E10, and
		// the SQL text carries that form as is.
		String query = "UPDATE T07_ALERT SET SCORE="+score+"  WHERE ALERTKEY=? ";
		logger.debug(query);
		try {
			count = SQLExecute.exeSql(conn, query, paraList);
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return count;
	}
	/**
	 * 根据交易编号获得对应的可疑名单的最早提示时间
	 * @param conn 输入，数据库连接
	 * @return returnvalue 输出，返回一个交易编号对应的可疑名单的提示时间字符串
	 */
    public String getAlertList_Min(Connection conn,String transactionkey) throws SQLException {
		// Stays null unless the query returns a non-null value.
		String alert_dt_disp = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// Only alerts linked in T07_ALERT_TRANS with STATUS_CD '4' to the given transaction are
		// considered. The earliest ALERT_DT among them is returned as yyyy-mm-dd text via TO_CHAR.
		String query = " SELECT TO_CHAR(MIN(S2.ALERT_DT),'YYYY-MM-DD') AS ALERT_DT FROM T07_ALERT S2  WHERE  S2.ALERTKEY IN (SELECT S.ALERTKEY FROM T07_ALERT_TRANS S  WHERE S.STATUS_CD='4' AND  S.TRANSACTIONKEY= ?) ";	
		logger.debug(query);
		try {
			stmt = conn.prepareStatement(query);
			stmt.setString(1, transactionkey);
			rs = stmt.executeQuery();
			// MIN without GROUP BY yields exactly one row, so the loop runs once. When no alert
			// matches, MIN is NULL and the method returns null.
			while (rs.next()) {
				AlertResult alertResult = new AlertResult();
				alert_dt_disp = rs.getString("ALERT_DT");
			}
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}finally{
			try {
				if (rs != null) 
					rs.close();
				if (stmt != null) 
					stmt.close();
			}   catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return alert_dt_disp;
	}

    /**
	 * 获得“可疑信息提示”列表
	 * @param conn 输入，数据库连接
	 * @return returnvalue 输出，返回一个对象的集合
	 */
	public ArrayList getAlertList(Connection conn,String alertkey) throws SQLException {
		// Holds one AlertResult per row whose ALERTKEY equals the argument. An unknown key yields
		// an empty list, never null.
		ArrayList list = new ArrayList();
		String query = "SELECT ALERTKEY,OBJKEY,PBCKEY,RULEKEY,ALERT_TYPE_CD,ALERT_DT,ORGANKEY,OBJ_TYPE_CD,ACCT_NUM,OBJNAME,TRANS_NUM,ALERT_MODE_CD,ALERT_STATUS_CD FROM T07_ALERT T WHERE T.ALERTKEY=?";
		logger.debug(query);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.prepareStatement(query);
			stmt.setString(1, alertkey);
			rs = stmt.executeQuery();
			while (rs.next()) {
				AlertResult alertResult = new AlertResult();
				alertResult.setAlertkey(rs.getString("alertkey"));
				alertResult.setObjkey(rs.getString("objkey"));
				alertResult.setRulekey(rs.getString("rulekey"));
				alertResult.setPbckey(rs.getString("pbckey"));
				alertResult.setAlert_type_cd(rs.getString("alert_type_cd"));
				// getDate returns null for a NULL ALERT_DT, so callers must allow a missing alert
				// date.
				alertResult.setAlert_dt(rs.getDate("alert_dt"));
				alertResult.setOrgankey(rs.getString("organkey"));
				alertResult.setObj_type_cd(rs.getString("obj_type_cd"));
				alertResult.setAcct_num(rs.getString("acct_num"));
				alertResult.setObjname(rs.getString("objname"));
				// getInt returns 0 when TRANS_NUM is SQL NULL, so a missing count and a zero count
				// look the same.
				alertResult.setTrans_num(rs.getInt("trans_num"));
				alertResult.setAlert_mode_cd(rs.getString("alert_mode_cd"));
				alertResult.setAlert_status_cd(rs.getString("alert_status_cd"));
				list.add(alertResult);
			}
			stmt.close();
			rs.close();
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}finally{
			try {
				if (rs != null) 
					rs.close();
				if (stmt != null) 
					stmt.close();
			}   catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * 根据taskkey获得t18_online_alert_para
	 * @param conn
	 * @param taskkey
	 * @return
	 * @throws SQLException
	 */
	public ArrayList getAlertKeyList(Connection conn,String taskkey) throws SQLException {
		// Fetches every column of T18_ONLINE_ALERT_PARA for the task. The only filter is TASKKEY.
		String query = "SELECT * FROM T18_ONLINE_ALERT_PARA T WHERE T.TASKKEY=?";
		ArrayList<Object> paraList = new ArrayList<Object>();
		paraList.add(String.valueOf(taskkey));
		logger.debug(query);
		try {
			// The list comes straight from SQLExecute.executeQuery, which is given a new
			// T18_Online_Alert_para instance along with the bound task key.
			ArrayList list = SQLExecute.executeQuery(conn, query,paraList, new T18_Online_Alert_para());
			return list;
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
	}
	/**
	 * 根据“可疑信息提示”对象在数据库更新数据，返回操作的行数
	 * @param conn 输入，数据库连接
	 * @param alert 输入，“可疑信息提示”对象
	 * @return returnvalue 输出，数据库中更新的“可疑信息提示”表记录数
	 */
	public int updateT07_alert(Connection conn,AlertResult alert) throws SQLException {
		// Binds four SET values, then the key, matching the placeholder order. SCORE is always
		// overwritten from alert.getScore(), even when only the status or organisation changed.
		int count = 0;
		ArrayList<Object> paraList = new ArrayList<Object>();
		paraList.add(String.valueOf(alert.getOrgankey()));
		paraList.add(String.valueOf(alert.getAlert_status_cd()));
		paraList.add(String.valueOf(alert.getStaff_ind()));
		paraList.add(String.valueOf(alert.getStaff_in_ind()));
		paraList.add(String.valueOf(alert.getAlertkey()));
		String  query = "UPDATE T07_ALERT SET ORGANKEY=?"
						+ ",ALERT_STATUS_CD=?"
						+ ",STAFF_IND=?"
						+ ",STAFF_IN_IND=?"
						+ ",SCORE="+alert.getScore()+" WHERE ALERTKEY=?";
		logger.debug(query);
		try {
			count = SQLExecute.exeSql(conn, query, paraList);
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return count;
	}
	/**
	 * 根据_t18_task_fact和规则映射表数据删除可疑提示表数据，
	 * 返回操作的行数
	 * @param conn 输入，数据库连接
	 * @param _t18_task_fact 输入，任务信息
	 * @param _t18_rule_seq 输入，规则映射信息
	 * @param alert_type 输入，提示表后缀
	 * @return returnvalue 输出，删除的T07_ALERT表记录数
	 */
	public int deleteT07_alert(Connection conn,T18_task_fact _t18_task_fact,T18_rule_seq _t18_rule_seq,String alert_type) throws SQLException {
		// Works on the table named T07_ALERT_ plus alert_type; for example, the suffix X targets
		// T07_ALERT_X. Only rows with ALERT_MODE_CD '1' on the task's statistic date are deleted.
		int count = 0;
		ArrayList<Object> paraList = new ArrayList<Object>();
		// The date is added first because ALERT_DT=? is the first placeholder. Each optional
		// filter below appends its SQL and its parameter together, which keeps both in step.
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(_t18_task_fact.getStatisticdate()).getTime()));
		String query = "DELETE  FROM T07_ALERT_"+alert_type+" WHERE ALERT_DT=? AND ALERT_MODE_CD='"
		+"1"
		+"'";
		// A filter is added only when the rule field is non-null and non-empty. Example: curr_cd
		// set, party_acct_cd empty and obj_ind set gives ...AND CURR_CD=? AND RULEKEY IN (...)
		// with parameters [date, curr_cd, obj_ind]. With all three empty, every mode '1' row of
		// that date is deleted.
		if(_t18_rule_seq.getCurr_cd()!=null&&!"".equals(_t18_rule_seq.getCurr_cd())){
			query+=" AND CURR_CD=?";
			paraList.add(_t18_rule_seq.getCurr_cd());
		}
		if(_t18_rule_seq.getParty_acct_cd()!=null&&!"".equals(_t18_rule_seq.getParty_acct_cd())){
			query+=" AND OBJ_TYPE_CD=?";
			paraList.add(_t18_rule_seq.getParty_acct_cd());
		}
		if(_t18_rule_seq.getObj_ind()!=null&&!"".equals(_t18_rule_seq.getObj_ind())){
			// Keeps only alerts whose rule has the given OBJ_IND in T07_SYSRULE. An alert whose
			// RULEKEY is absent there is never deleted by this filter.
			query+=" AND RULEKEY IN (SELECT S.RULEKEY  FROM T07_SYSRULE S WHERE S.OBJ_IND=?)";
			paraList.add(_t18_rule_seq.getObj_ind());
		}
		logger.debug(query);
		try {
			count = SQLExecute.exeSql(conn, query,paraList);
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return count;
	}
/**
 * 更新某一天提示表数据score
 * @param conn
 * @param statisticdate
 * @return
 * @throws SQLException
 */
	public int updateT07_alert(Connection conn,String statisticdate) throws SQLException {
		// Overwrites SCORE on every T07_ALERT row dated statisticdate, whatever its mode, type or
		// status, and returns the number of rows touched.
		int count = 0;
		ArrayList<Object> paraList = new ArrayList<Object>();
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		String query = "UPDATE T07_ALERT SET SCORE =''  WHERE ALERT_DT=?";
		logger.debug(query);
		try {
			count = SQLExecute.exeSql(conn, query,paraList);
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return count;
	}
	
	/**
	 * 根据_t18_task_fact和规则映射表数据删除关联交易表数据，
	 * 返回操作的行数
	 * @param conn 输入，数据库连接
	 * @param _t18_task_fact 输入，任务信息
	 * @param _t18_rule_seq 输入，规则映射信息
	 * @param alert_type 输入，提示表后缀
	 * @return returnvalue 输出，删除的提示关联交易记录数
	 */
	public int deleteAlertTrans(Connection conn,T18_task_fact _t18_task_fact,T18_rule_seq _t18_rule_seq,String alert_type) throws SQLException {
		// Selects alert keys with the same conditions as deleteT07_alert and deletes their rows
		// from T07_ALERT_TRANS_ plus the suffix. Because the keys are found through T07_ALERT_
		// plus the suffix, this must run before deleteT07_alert with the same arguments;
		// afterwards the subquery finds nothing and no link row is removed.
		int count = 0;
		ArrayList<Object> paraList = new ArrayList<Object>();
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(_t18_task_fact.getStatisticdate()).getTime()));
		String where="SELECT ALERTKEY " +
		" FROM T07_ALERT_"+alert_type+" WHERE ALERT_DT=? AND ALERT_MODE_CD='"
		+"1"
		+"'";
		if(_t18_rule_seq.getCurr_cd()!=null&&!"".equals(_t18_rule_seq.getCurr_cd())){
			where+=" AND CURR_CD=?";
			paraList.add(_t18_rule_seq.getCurr_cd());
		}
		if(_t18_rule_seq.getParty_acct_cd()!=null&&!"".equals(_t18_rule_seq.getParty_acct_cd())){
			where+=" AND OBJ_TYPE_CD=?";
			paraList.add(_t18_rule_seq.getParty_acct_cd());
		}
		if(_t18_rule_seq.getObj_ind()!=null&&!"".equals(_t18_rule_seq.getObj_ind())){
			where+=" AND RULEKEY IN (SELECT S.RULEKEY  FROM T07_SYSRULE S WHERE S.OBJ_IND=?)";
			paraList.add(_t18_rule_seq.getObj_ind());
		}
		// The outer DELETE has no placeholders of its own, so paraList holds only the subquery's
		// parameters, in the subquery's order.
		String query = "DELETE  FROM T07_ALERT_TRANS_"+alert_type
						+" WHERE ALERTKEY IN ("+where+")";
		logger.debug(query);
		try {
			count = SQLExecute.exeSql(conn, query,paraList);
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return count;
	}
	
	/**
	 * 根据_t18_task_fact和规则映射表数据删除关联指标表数据，
	 * 返回操作的行数
	 * @param conn 输入，数据库连接
	 * @param _t18_task_fact 输入，任务信息
	 * @param _t18_rule_seq 输入，规则映射信息
	 * @param alert_type 输入，提示表后缀
	 * @return returnvalue 输出，删除的提示关联指标记录数
	 */
	public int deleteT07_ALERT_INDIC(Connection conn,T18_task_fact _t18_task_fact,T18_rule_seq _t18_rule_seq,String alert_type) throws SQLException {
		// Uses the same key selection as deleteAlertTrans, applied to T07_ALERT_INDIC_ plus the
		// suffix. It has the same ordering rule: call it before deleteT07_alert, or no rows match.
		int count = 0;
		ArrayList<Object> paraList = new ArrayList<Object>();
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(_t18_task_fact.getStatisticdate()).getTime()));
		String where="SELECT ALERTKEY " +
		" FROM T07_ALERT_"+alert_type+" WHERE ALERT_DT=? AND ALERT_MODE_CD='"
		+"1"
		+"'";
		if(_t18_rule_seq.getCurr_cd()!=null&&!"".equals(_t18_rule_seq.getCurr_cd())){
			where+=" AND CURR_CD=?";
			paraList.add(_t18_rule_seq.getCurr_cd());
		}
		if(_t18_rule_seq.getParty_acct_cd()!=null&&!"".equals(_t18_rule_seq.getParty_acct_cd())){
			where+=" AND OBJ_TYPE_CD=?";
			paraList.add(_t18_rule_seq.getParty_acct_cd());
		}
		if(_t18_rule_seq.getObj_ind()!=null&&!"".equals(_t18_rule_seq.getObj_ind())){
			where+=" AND RULEKEY IN (SELECT S.RULEKEY  FROM T07_SYSRULE S WHERE S.OBJ_IND=?)";
			paraList.add(_t18_rule_seq.getObj_ind());
		}
		String query = "DELETE  FROM T07_ALERT_INDIC_"+alert_type
						+" WHERE ALERTKEY IN ("+where+")";
		logger.debug(query);
		try {
			count = SQLExecute.exeSql(conn, query,paraList);
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return count;
	}
	
	
	/**
	 * 根据_t18_task_fact和规则映射表数据删除相关可疑备注
	 * 返回操作的行数
	 * @param conn 输入，数据库连接
	 * @param _t18_task_fact 输入，任务信息
	 * @param _t18_rule_seq 输入，规则映射信息
	 * @param alert_type 输入，提示表后缀
	 * @return returnvalue 输出，删除的提示关联备注记录数
	 */
	public int deleteAlertStaff(Connection conn,T18_task_fact _t18_task_fact,T18_rule_seq _t18_rule_seq,String alert_type) throws SQLException {
		// Keys come from the suffixed alert table, but rows are removed from T07_ALERT_STAFF,
		// whose name does not change with alert_type. It too must precede deleteT07_alert.
		int count = 0;
		ArrayList<Object> paraList = new ArrayList<Object>();
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(_t18_task_fact.getStatisticdate()).getTime()));
		String where="SELECT ALERTKEY " +
		" FROM T07_ALERT_"+alert_type+" WHERE ALERT_DT=? AND ALERT_MODE_CD='"
		+"1"
		+"'";
		if(_t18_rule_seq.getCurr_cd()!=null&&!"".equals(_t18_rule_seq.getCurr_cd())){
			where+=" AND CURR_CD=?";
			paraList.add(_t18_rule_seq.getCurr_cd());
		}
		if(_t18_rule_seq.getParty_acct_cd()!=null&&!"".equals(_t18_rule_seq.getParty_acct_cd())){
			where+=" AND OBJ_TYPE_CD=?";
			paraList.add(_t18_rule_seq.getParty_acct_cd());
		}
		if(_t18_rule_seq.getObj_ind()!=null&&!"".equals(_t18_rule_seq.getObj_ind())){
			where+=" AND RULEKEY IN (SELECT S.RULEKEY  FROM T07_SYSRULE S WHERE S.OBJ_IND=?)";
			paraList.add(_t18_rule_seq.getObj_ind());
		}
		String query = "DELETE  FROM T07_ALERT_STAFF WHERE ALERTKEY IN ("+where+")";
		logger.debug(query);
		try {
			count = SQLExecute.exeSql(conn, query,paraList);
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return count;
	}
	
	/**
	 * 获得“可疑信息提示”列表
	 * @param conn 输入，数据库连接
	 * @param alert 输入，“可疑信息提示”对象
	 * @param case_curr_type 输入，为"1"时按币种分组
	 * @return returnvalue 输出，返回一个对象的集合
	 */
	public ArrayList getAlertListD(Connection conn,T07_alert alert,String case_curr_type) throws SQLException {
		// Lists the distinct organisation groups that have status '0' alerts of one type on one
		// date. Each entry becomes the input for getAlertKeyListD.
		ArrayList list = new ArrayList();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String query = "";
		// The three-part test is true only for the exact value "1". That value switches to
		// grouping by currency as well, and any other value, including null, uses the plain
		// grouping.
		if(case_curr_type!=null&&!"".equals(case_curr_type)&&case_curr_type.equals("1")){
		 query = "SELECT T.ORGANKEY,T.ALERT_TYPE_CD,T.CURR_CD FROM T07_ALERT T WHERE "
			+ " T.ALERT_TYPE_CD=? AND T.ALERT_DT=?"
			+ " AND T.ALERT_STATUS_CD='"+"0"+"'"
			+ "  GROUP BY T.ORGANKEY,T.ALERT_TYPE_CD,T.CURR_CD";
		}
		else{
		 // Example: status '0' alerts of one organisation in two currencies give two entries in
		 // currency mode and one otherwise.
		 query = "SELECT T.ORGANKEY,T.ALERT_TYPE_CD FROM T07_ALERT T WHERE "
			+ " T.ALERT_TYPE_CD=? AND T.ALERT_DT=?"
			+ " AND T.ALERT_STATUS_CD='"+"0"+"'"
			+ "  GROUP BY T.ORGANKEY,T.ALERT_TYPE_CD";
		}
		logger.debug(query);
		try {
			stmt = conn.prepareStatement(query);
			// Placeholder 1 is the alert type and placeholder 2 is the date parsed from
			// alert_dt_disp. The returned T07_alert objects carry only type, organisation and, in
			// currency mode, currency.
			stmt.setString(1, String.valueOf(alert.getAlert_type_cd()));
			stmt.setDate(2,new java.sql.Date(DateUtils.stringToDateShort(alert.getAlert_dt_disp()).getTime()));
			rs = stmt.executeQuery();
			while (rs.next()) {
				T07_alert alertResult = new T07_alert();
				alertResult.setAlert_type_cd(rs.getString("ALERT_TYPE_CD"));
				alertResult.setOrgankey(rs.getString("ORGANKEY"));
				// CURR_CD is read only in currency mode because the other query does not select
				// it. getString on an absent column throws SQLException.
				if(case_curr_type!=null&&!"".equals(case_curr_type)&&case_curr_type.equals("1")){
					alertResult.setCurrency_cd(rs.getString("CURR_CD"));
				}
				list.add(alertResult);
			}
			stmt.close();
			rs.close();
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			logger.error(sqle.getMessage());
			// On failure the statement and result set are closed here before rethrowing, because
			// this method has no finally block.
			if (stmt != null) stmt.close();
			if (rs != null) rs.close();
			throw sqle;
		}
		return list;
	}
	
	/**
	 * 获得“可疑信息提示”列表
	 * @param conn 输入，数据库连接
	 * @param statisticdate 输入，提示日期
	 * @return returnvalue 输出，返回一个对象的集合
	 */
	public ArrayList getAlertList1(Connection conn,String statisticdate) throws SQLException {
		ArrayList list = new ArrayList();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// Joins each alert of the date with its rule in T07_SYSRULE to attach OBJ_IND and
		// PARTY_ACCT_CD. Alerts whose RULEKEY has no T07_SYSRULE row are left out by the inner
		// join, and no status filter applies.
		String query = "SELECT  T.ALERTKEY,T.OBJKEY, T.ACCT_NUM," +
				"T.RULEKEY,B.OBJ_IND, T.OPP_OBJKEY,B.PARTY_ACCT_CD " +
				"FROM T07_ALERT T,T07_SYSRULE B WHERE  T.RULEKEY=B.RULEKEY " +
				"AND T.ALERT_DT=?";
		logger.debug(query);
		
		try {
			stmt = conn.prepareStatement(query);
			// The date string must be parseable by DateUtils.stringToDateShort, because it becomes
			// the only bound parameter.
			stmt.setDate(1,new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
			rs = stmt.executeQuery();	
			while (rs.next()) {
				T07_alert alertResult = new T07_alert();
				alertResult.setAlertkey(rs.getString("ALERTKEY"));
				alertResult.setObjkey(rs.getString("OBJKEY"));	
				alertResult.setAcct_num(rs.getString("ACCT_NUM"));
				alertResult.setRulekey(rs.getString("RULEKEY"));
				alertResult.setObj_ind(rs.getString("OBJ_IND"));
				alertResult.setOpp_objkey(rs.getString("OPP_OBJKEY"));
				alertResult.setParty_acct_cd(rs.getString("PARTY_ACCT_CD"));
				list.add(alertResult);
			}
			stmt.close();
			rs.close();
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			logger.error(sqle.getMessage());
			if (stmt != null) stmt.close();
			if (rs != null) rs.close();
			throw sqle;
		}
		return list;
	}
	
	/*
	 * 获得“可疑信息提示”列表
	 * @param conn 输入，数据库连接
	 * @param alert 输入，“可疑信息提示”对象
	 * @param case_curr_type 输入，为"1"时按币种分组
	 * @return returnvalue 输出，返回一个对象的集合
	 */
	public ArrayList getAlertListY(Connection conn,T07_alert alert,String case_curr_type) throws SQLException {
		// Mirrors getAlertListD but groups by OBJKEY instead of ORGANKEY. Each entry names one
		// object that has status '0' alerts of the type and date, split further by currency when
		// case_curr_type is "1".
		ArrayList list = new ArrayList();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String query = "";
		if(case_curr_type!=null&&!"".equals(case_curr_type)&&case_curr_type.equals("1")){
		 query = "SELECT T.OBJKEY,T.ALERT_TYPE_CD,T.CURR_CD FROM T07_ALERT T WHERE "
			+ " T.ALERT_TYPE_CD=? AND T.ALERT_DT=?"
			+ " AND T.ALERT_STATUS_CD='"+"0"+"'"
			+ " GROUP BY T.OBJKEY,T.ALERT_TYPE_CD,T.CURR_CD ";
		}else{
		 query = "SELECT T.OBJKEY,T.ALERT_TYPE_CD FROM T07_ALERT T WHERE "
			+ " T.ALERT_TYPE_CD=? AND T.ALERT_DT=?"
			+ " AND T.ALERT_STATUS_CD='"+"0"+"'"
			+ " GROUP BY T.OBJKEY,T.ALERT_TYPE_CD ";
		}
		logger.debug(query);
		try {
			stmt = conn.prepareStatement(query);
			stmt.setString(1, String.valueOf(alert.getAlert_type_cd()));
			stmt.setDate(2,new java.sql.Date(DateUtils.stringToDateShort(alert.getAlert_dt_disp()).getTime()));
			rs = stmt.executeQuery();
			
			while (rs.next()) {
				T07_alert alertResult = new T07_alert();
				alertResult.setAlert_type_cd(rs.getString("ALERT_TYPE_CD"));
				// Only type, object key and, in currency mode, currency are set. Any other field a
				// caller reads from these objects is unset.
				alertResult.setObjkey(rs.getString("OBJKEY"));
				if(case_curr_type!=null&&!"".equals(case_curr_type)&&case_curr_type.equals("1")){
					alertResult.setCurrency_cd(rs.getString("CURR_CD"));
				}
				list.add(alertResult);
			}
			stmt.close();
			rs.close();
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			logger.error(sqle.getMessage());
			if (stmt != null) stmt.close();
			if (rs != null) rs.close();
			throw sqle;
		}
		return list;
	}
	
	
	/**
	 * 获得“可疑信息提示”列表中符合提示条件的所有ALERTKEY记录
	 * @param conn 输入，数据库连接
	 * @param alert 输入，“可疑信息提示”对象
	 * @return returnvalue 输出，返回一个对象的集合
	 */
	public ArrayList getAlertKeyListD(Connection conn,T07_alert alert) throws SQLException {
		ArrayList list = new ArrayList();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// Finds the individual status '0' alerts behind one grouped entry. Type 1 narrows by
		// ORGANKEY, the getAlertListD grouping column, and type 2 narrows by OBJKEY, the
		// getAlertListY grouping column.
		String query = "SELECT T.ALERTKEY,T.OBJ_TYPE_CD,T.ACCT_NUM FROM T07_ALERT T " 
			+ " WHERE "
			+ " T.ALERT_TYPE_CD=? and T.ALERT_DT=?"
			+ " AND T.ALERT_STATUS_CD='"+"0"+"'";
		ArrayList<String> params = new ArrayList<String>();
		// getAlert_type_cd() must be non-null, because equals is called on it before any null
		// check; a null type throws NullPointerException.
		if(alert.getAlert_type_cd().equals("1")){
			query+=" AND T.ORGANKEY=?";
			params.add(String.valueOf(alert.getOrgankey()));
		}
		if(alert.getAlert_type_cd().equals("2")){
			query+=" AND T.OBJKEY=?";
			params.add(String.valueOf(alert.getObjkey()));
		}
		// A currency filter is added only when the entry carries one, which happens for entries
		// produced in currency mode.
		if(alert.getCurrency_cd()!=null&&!"".equals(alert.getCurrency_cd())){
			query+=" AND T.CURR_CD=?";
			params.add(alert.getCurrency_cd());
		}
		// The type condition is appended again here. The type is therefore bound twice: at
		// placeholder 1 and again as the last extra parameter.
		if(alert.getAlert_type_cd()!=null&&!"".equals(alert.getAlert_type_cd())){
			query+=" AND T.ALERT_TYPE_CD=?";
			params.add(alert.getAlert_type_cd());
		}
		logger.debug(query);
		try {
			stmt = conn.prepareStatement(query);
			stmt.setString(1, alert.getAlert_type_cd());
			stmt.setDate(2,new java.sql.Date(DateUtils.stringToDateShort(alert.getAlert_dt_disp()).getTime()));
			// Extra parameters start at index 3, after type and date. Example: type 2 with a
			// currency gives params [objkey, curr, type] bound at 3, 4 and 5.
			for(int i=0;i<params.size();i++){
				stmt.setString(i+3, params.get(i));
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				T07_alert alertr = new T07_alert();
				alertr.setAlertkey(rs.getString("ALERTKEY"));
				alertr.setObj_type_cd(rs.getString("OBJ_TYPE_CD"));
				alertr.setAcct_num(rs.getString("ACCT_NUM"));
				list.add(alertr);
			}
			stmt.close();
			rs.close();
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			logger.error(sqle.getMessage());
			if (stmt != null) stmt.close();
			if (rs != null) rs.close();
			throw sqle;
		}
		return list;
	}
	
	
	/**
	 * 获得提示关联的交易记录
	 * @param conn 输入，数据库连接
	 * @param alert 输入，“可疑信息提示”对象
	 * @return returnvalue 输出，返回一个对象的集合
	 */
	public ArrayList getAlertTransListD(Connection conn,T07_alert alert) throws SQLException {
		ArrayList list = new ArrayList();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// Amounts come from CNY_AMT unless the alert currency equals Constants.WAI_CURR, in which
		// case USD_AMT is selected. A null currency keeps CNY_AMT.
		String name="CNY_AMT";
		if(alert.getCurrency_cd()!=null&&alert.getCurrency_cd().equals(Constants.WAI_CURR)){
			name="USD_AMT";
		}
		// getAlertkey() is spliced verbatim into IN (...), so it must already be a valid SQL value
		// list and may name several alerts. Only link rows with RECORD_CD '0' are returned, sorted
		// by transaction date.
		String query = "SELECT A.TRANSACTIONKEY,A.ALERTKEY,B.TX_DT,B."+name+" FROM T07_ALERT_TRANS A ," +
				"T47_TRANSACTION B WHERE A.TRANSACTIONKEY=B.TRANSACTIONKEY" 
			+ " AND A.RECORD_CD='"+"0"+"'"
			+ " AND A.ALERTKEY IN ("+alert.getAlertkey()+")"
			+ " ORDER BY B.TX_DT ";
		logger.debug(query);
		try {
			stmt = conn.prepareStatement(query);
			rs = stmt.executeQuery();
			while (rs.next()) {
				T07_alert alertr = new T07_alert();
				alertr.setTransactionkey(rs.getString("transactionkey"));
				alertr.setAlertkey(rs.getString("alertkey"));
				alertr.setTx_dt(rs.getDate("TX_DT"));
				// This repeats the currency test used to pick the column, so the value read back
				// is always the column that was selected.
				if(alert.getCurrency_cd()!=null&&alert.getCurrency_cd().equals(Constants.WAI_CURR)){
					alertr.setAmt(rs.getString("USD_AMT"));
				}else{
					alertr.setAmt(rs.getString("CNY_AMT"));
				}
				list.add(alertr);
			}
			stmt.close();
			rs.close();
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			logger.error(sqle.getMessage());
			if (stmt != null) stmt.close();
			if (rs != null) rs.close();
			throw sqle;
		}
		return list;
	}
	/**
	 * 获得提示行为描述
	 * @param conn 输入，数据库连接
	 * @param alert 输入，“可疑信息提示”对象
	 * @return returnvalue 输出，提示行为描述
	 */
	public String getAction_descripStr(Connection conn,T07_alert alert) throws SQLException {
		// Returns an empty string when no alert matches.
		String pbckeyStr = "";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// DISTINCT applies to the whole (PBCKEY, PBC_DES) row. The key list is spliced into IN
		// (...) as in getAlertTransListD.
		String query = "SELECT DISTINCT(A.PBCKEY),B.PBC_DES FROM " 
			 + "T07_ALERT A,T07_PBCRULE B WHERE A.PBCKEY=B.PBCKEY "
			 + "AND A.ALERTKEY IN ("+alert.getAlertkey()+") " ;
		logger.debug(query);
		try {
			stmt = conn.prepareStatement(query);
			rs = stmt.executeQuery();
			while (rs.next()) {
				String pbckey = rs.getString("PBC_DES");
				// Descriptions are joined with no separator, in whatever order the database
				// returns them, because the query has no ORDER BY.
				pbckeyStr +=(pbckey);
			}
			stmt.close();
			rs.close();
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			logger.error(sqle.getMessage());
			if (stmt != null) stmt.close();
			if (rs != null) rs.close();
			throw sqle;
		}
		return pbckeyStr;
	}
	/**
	 * 插入T07_case_alert对象
	 * @param conn 输入，数据库连接
	 * @param t07_case_alert 输入，“提示与案件关联”对象
	 * @return returnvalue 输出，更新记录数
	 */
	public int insertT07_case_alert(Connection conn,T07_case_alert t07_case_alert) throws SQLException {
		// Links one alert to one case application. Each of the three values goes through
		// String.valueOf, so every placeholder receives text.
		int count = 0;
		PreparedStatement stmt = null;
		String query = "INSERT INTO T07_CASE_ALERT(APPLICATION_NUM,ALERTKEY,ALERT_STATUS)" +
				" VALUES(?, ?, ?)";
		logger.debug(query);
		try {
			stmt = conn.prepareStatement(query);
			stmt.setString(1, String.valueOf(t07_case_alert.getApplication_num()));
			stmt.setString(2, String.valueOf(t07_case_alert.getAlertkey()));
			stmt.setString(3, String.valueOf(t07_case_alert.getAlert_status()));
			count = stmt.executeUpdate();
			stmt.close();
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			logger.error(sqle.getMessage());
			if (stmt != null) stmt.close();
			throw sqle;
		}
		return count;
	}
	/**
	 * 插入T07_case_application对象
	 * @param conn 输入，数据库连接
	 * @param t07_case_alert 输入，案件申请对象
	 * @return returnvalue 输出，更新记录数
	 */
	public int insertT07_case_application(Connection conn,T07_case_application t07_case_alert) throws SQLException {
		// RECHECK_NUM is fixed at 0. The five dates are not bound: each is formatted by
		// DateUtils.dateToStringShort and wrapped by the DBfunc vch2dt expression with pattern
		// yyyy-mm-dd, leaving 15 placeholders.
		int count = 0;
		PreparedStatement stmt = null;
		DBfunc func = DBfuncFactory.getDBInstance();
		// The text vch2dt returns sits in the VALUES list at the position of APP_DT, CASE_DATE,
		// CASE_TRAN_MINDATE, CASE_TRAN_MAXDATE and CASE_END_DATE. Moving a column means moving its
		// expression too.
		String query = "INSERT INTO T07_CASE_APPLICATION( APPLICATION_NUM,RECHECK_NUM,FLOW_ID,APP_DT,APP_ORG_ID," 
			+ "CASE_NAME,CAST_TYPE,CASE_KIND,CASE_LEVEL,CASE_DATE,PARTY_ID,PARTY_NAME,APP_STATE_CD,DATE_STATUS_CD,CASE_TRAN_MINDATE,CASE_TRAN_MAXDATE,CASE_END_DATE,CURR_CD,PARTY_CLASS_CD,TAKE_ACTION,ACTION_DESCRIP)" 
			+ " VALUES(?,0,?,"
			+func.vch2dt(DateUtils.dateToStringShort(t07_case_alert.getApp_dt()), "yyyy-mm-dd")+",?,"
			+"?,?,"
			+"?,?,"
			+func.vch2dt(DateUtils.dateToStringShort(t07_case_alert.getCase_date()), "yyyy-mm-dd")+","
			+"?,?,"
			+"?,?,"
			+func.vch2dt(DateUtils.dateToStringShort(t07_case_alert.getCase_tran_mindate()), "yyyy-mm-dd")+","
			+func.vch2dt(DateUtils.dateToStringShort(t07_case_alert.getCase_tran_maxdate()), "yyyy-mm-dd")+","
			+func.vch2dt(DateUtils.dateToStringShort(t07_case_alert.getCase_end_date()), "yyyy-mm-dd")+","
			+"?,?,"+
			"?,?)";
		logger.debug(query);
		try {
			stmt = conn.prepareStatement(query);
			// Bind order follows the remaining columns, with PARTY_NAME taken from
			// getParty_chn_name. Inserting a bound column means renumbering every later index.
			stmt.setString(1, String.valueOf(t07_case_alert.getApplication_num()));
			stmt.setString(2, String.valueOf(t07_case_alert.getFlow_id()));
			stmt.setString(3, String.valueOf(t07_case_alert.getApp_org_id()));
			stmt.setString(4, String.valueOf(t07_case_alert.getCase_name()));
			stmt.setString(5, String.valueOf(t07_case_alert.getCast_type()));
			stmt.setString(6, String.valueOf(t07_case_alert.getCase_kind()));
			stmt.setString(7, String.valueOf(t07_case_alert.getCase_level()));
			stmt.setString(8, String.valueOf(t07_case_alert.getParty_id()));
			stmt.setString(9, String.valueOf(t07_case_alert.getParty_chn_name()));
			stmt.setString(10, String.valueOf(t07_case_alert.getApp_state_cd()));
			stmt.setString(11, String.valueOf(t07_case_alert.getDate_status_cd()));
			// Currency and party class use StringUtils.nullToStr, while the other fields use
			// String.valueOf.
			stmt.setString(12, StringUtils.nullToStr(t07_case_alert.getCurr_cd()));
			stmt.setString(13, StringUtils.nullToStr(t07_case_alert.getParty_class_cd()));
			stmt.setString(14, String.valueOf(t07_case_alert.getTake_action()));
			stmt.setString(15, String.valueOf(t07_case_alert.getAction_descrip()));
			count = stmt.executeUpdate();
			stmt.close();
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			logger.error(sqle.getMessage());
			if (stmt != null) stmt.close();
			throw sqle;
		}
		return count;
	}
	
	/**
	 * 批量更新数据
	 * @param conn 输入，数据库连接
	 * @param t07_alert 输入，“可疑信息提示”对象
	 * @param list 输入，ALERTKEY集合
	 * @return returnvalue 输出，更新记录数
	 */
	public int updateT07_casealert(Connection conn,T07_alert t07_alert,ArrayList list) throws SQLException {
		// Stays 0 when the key list is null or empty; in that case no statement is prepared.
		int count = 0;
		PreparedStatement stmt = null;
		if(list!=null&&list.size()>0){
			ArrayList<String> params = new ArrayList<String>();
			String query = "update T07_ALERT set ALERT_STATUS_CD=?";
			params.add(String.valueOf(t07_alert.getAlert_status_cd()));
			// ORGANKEY is reassigned only for alert type "2" with a non-empty organisation. Its
			// parameter goes right after the status, so the parameter order matches the SQL.
			if("2".equals(t07_alert.getAlert_type_cd())&&t07_alert.getOrgankey()!=null&&!"".equals(t07_alert.getOrgankey())){
				query+=",ORGANKEY=?";
				params.add(t07_alert.getOrgankey());
			}
			query +=" where ";
			// Each key adds one OR-joined equality. For keys k1, k2 and k3 the tail is where
			// ALERTKEY =? OR ALERTKEY =? OR ALERTKEY =?, and params become [status, optional
			// organkey, k1, k2, k3].
			for(int i=0;i<list.size();i++){
				// List elements must be Strings, or this cast throws ClassCastException before
				// anything runs.
				String key = (String)list.get(i);
				params.add(key);
				if(i==0){
					query += " ALERTKEY =?" ;
				}else{
					query += " OR ALERTKEY =?" ;
				}
			}
			logger.debug(query);
			try {
				stmt = conn.prepareStatement(query);
				for(int i=0;i<params.size();i++){
					stmt.setString(i+1, params.get(i));
				}
				count = stmt.executeUpdate();
				stmt.close();
			}
			catch (SQLException sqle) {
				sqle.printStackTrace();
				logger.error(sqle.getMessage());
				if (stmt != null) stmt.close();
				throw sqle;
			}
		}
		return count;
	}
	
	/**
	 * 获得案件编号list
	 * @param conn 输入，数据库连接
	 * @param alert 输入，“可疑信息提示”对象
	 * @return returnvalue 输出，申请编号的集合
	 */
	public ArrayList getApp_num_list(Connection conn,T07_alert alert) throws SQLException {
		ArrayList list = new ArrayList();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// Finds case applications whose CASE_DATE equals the alert date and whose DATE_STATUS_CD
		// is '2'. The list of application-number strings is the input the bulk delete and lookup
		// methods below take.
		String query = "SELECT T.APPLICATION_NUM FROM T07_CASE_APPLICATION T "
			+ "WHERE T.CASE_DATE=? AND T.DATE_STATUS_CD='2'";
		logger.debug(query);
		try {
			stmt = conn.prepareStatement(query);
			stmt.setDate(1, new java.sql.Date(DateUtils.stringToDateShort(alert.getAlert_dt_disp()).getTime()));
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(rs.getString("application_num"));
			}
			stmt.close();
			rs.close();
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			logger.error(sqle.getMessage());
			if (stmt != null) stmt.close();
			if (rs != null) rs.close();
			throw sqle;
		}
		return list;
	}
	
	
	/**
	 * 批量删除数据
	 * @param conn 输入，数据库连接
	 * @param app_numlist 输入，申请编号集合
	 * @return returnvalue 输出，更新记录数
	 */
	public int deleteT07_CASE_APPLICATION(Connection conn,ArrayList app_numlist) throws SQLException {
		// Uses the same OR chain as updateT07_casealert: one placeholder per application number,
		// bound from index 1. Null or empty input returns 0 without touching the database.
		int count = 0;
		PreparedStatement stmt = null;
		if(app_numlist!=null&&app_numlist.size()>0){
			String query = "delete from  T07_CASE_APPLICATION  where ";
			for(int i=0;i<app_numlist.size();i++){
				if(i==0){
					query += " APPLICATION_NUM =?" ;
				}else{
					query += " OR APPLICATION_NUM =?" ;
				}
			}
			logger.debug(query);
			try {
				stmt = conn.prepareStatement(query);
				for(int i=0;i<app_numlist.size();i++){
					stmt.setString(i+1, (String)app_numlist.get(i));
				}
				count = stmt.executeUpdate();
				stmt.close();
			}
			catch (SQLException sqle) {
				sqle.printStackTrace();
				logger.error(sqle.getMessage());
				if (stmt != null) stmt.close();
				throw sqle;
			}
		}
		return count;
	}
	
	/**
	 * 批量删除数据
	 * @param conn 输入，数据库连接
	 * @param app_numlist 输入，申请编号集合
	 * @return returnvalue 输出，更新记录数
	 */
	public int deleteT07_CASE_ALERT(Connection conn,ArrayList app_numlist) throws SQLException {
		// Removes alert-to-case links for the given numbers. getAlertKeyByAppNum reads this table,
		// so call it before this delete if the linked alert keys are still needed.
		int count = 0;
		PreparedStatement stmt = null;
		if(app_numlist!=null&&app_numlist.size()>0){
			String query = "delete from  T07_CASE_ALERT  where ";
			for(int i=0;i<app_numlist.size();i++){
				if(i==0){
					query += " APPLICATION_NUM =?" ;
				}else{
					query += " OR APPLICATION_NUM =?" ;
				}
			}
			logger.debug(query);
			try {
				stmt = conn.prepareStatement(query);
				for(int i=0;i<app_numlist.size();i++){
					stmt.setString(i+1, (String)app_numlist.get(i));
				}
				count = stmt.executeUpdate();
				stmt.close();
			}
			catch (SQLException sqle) {
				sqle.printStackTrace();
				logger.error(sqle.getMessage());
				if (stmt != null) stmt.close();
				throw sqle;
			}
		}
		return count;
	}
	/**
	 * 批量删除数据
	 * @param conn 输入，数据库连接
	 * @param app_numlist 输入，申请编号集合
	 * @return returnvalue 输出，更新记录数
	 */
	public int deleteT07_CASE_TRANSACTION(Connection conn,ArrayList app_numlist) throws SQLException {
		// Removes the case transaction rows of the given applications using the same OR-chain
		// binding.
		int count = 0;
		PreparedStatement stmt = null;
		if(app_numlist!=null&&app_numlist.size()>0){
			String query = "delete from  T07_CASE_TRANSACTION  where ";
			for(int i=0;i<app_numlist.size();i++){
				if(i==0){
					query += " APPLICATION_NUM =?" ;
				}else{
					query += " OR APPLICATION_NUM =?" ;
				}
			}
			logger.debug(query);
			try {
				stmt = conn.prepareStatement(query);
				for(int i=0;i<app_numlist.size();i++){
					stmt.setString(i+1, (String)app_numlist.get(i));
				}
				count = stmt.executeUpdate();
				stmt.close();
			}
			catch (SQLException sqle) {
				sqle.printStackTrace();
				logger.error(sqle.getMessage());
				if (stmt != null) stmt.close();
				throw sqle;
			}
		}
		return count;
	}
	
	/**
	 * 批量删除数据
	 * @param conn 输入，数据库连接
	 * @param app_numlist 输入，申请编号集合
	 * @return returnvalue 输出，更新记录数
	 */
	public int deleteT07_CASE_APPMOVEFATE(Connection conn,ArrayList app_numlist) throws SQLException {
		// Deletes from T07_APP_MOVEFATE for each given application number.
		int count = 0;
		PreparedStatement stmt = null;
		if(app_numlist!=null&&app_numlist.size()>0){
			String query = "delete from  T07_APP_MOVEFATE  where ";
			for(int i=0;i<app_numlist.size();i++){
				if(i==0){
					query += " APPLICATION_NUM =?" ;
				}else{
					query += " OR APPLICATION_NUM =?" ;
				}
			}
			logger.debug(query);
			try {
				stmt = conn.prepareStatement(query);
				for(int i=0;i<app_numlist.size();i++){
					stmt.setString(i+1, (String)app_numlist.get(i));
				}
				count = stmt.executeUpdate();
				stmt.close();
			}
			catch (SQLException sqle) {
				sqle.printStackTrace();
				logger.error(sqle.getMessage());
				if (stmt != null) stmt.close();
				throw sqle;
			}
		}
		return count;
	}

	/**
	 * Builds the same DELETE on T07_APP_MOVEFATE as deleteT07_CASE_APPMOVEFATE; only the spacing
	 * differs. Calling either gives the same result, and null or empty input returns 0.
	 */
	public int deleteT07_APP_MOVEFATE(Connection conn,ArrayList app_numlist) throws SQLException {
		int count = 0;
		PreparedStatement stmt = null;
		if(app_numlist!=null&&app_numlist.size()>0){
			String query = "delete from  T07_APP_MOVEFATE where ";
			for(int i=0;i<app_numlist.size();i++){
				if(i==0){
					query += " APPLICATION_NUM =?" ;
				}else{
					query += " OR APPLICATION_NUM =?" ;
				}
			}
			logger.debug(query);
			try {
				stmt = conn.prepareStatement(query);
				for(int i=0;i<app_numlist.size();i++){
					stmt.setString(i+1, (String)app_numlist.get(i));
				}
				count = stmt.executeUpdate();
				stmt.close();
			}
			catch (SQLException sqle) {
				sqle.printStackTrace();
				logger.error(sqle.getMessage());
				if (stmt != null) stmt.close();
				throw sqle;
			}
		}
		return count;
	}
	
	
	/**
	 * 批量得到alertkey的集合
	 * @param conn 输入，数据库连接
	 * @param app_numlist 输入，申请编号集合
	 * @return returnvalue 输出ALERTKEY集合
	 */
	public ArrayList getAlertKeyByAppNum(Connection conn,ArrayList app_numlist) throws SQLException {
		// Returns the alert keys linked in T07_CASE_ALERT to any of the given applications, one
		// entry per link row. An alert linked to two of them appears twice, and null or empty
		// input yields an empty list.
		ArrayList list = new ArrayList();
		PreparedStatement stmt = null;
		ResultSet rs1 = null;
		if(app_numlist!=null&&app_numlist.size()>0){
			String query = "SELECT T.ALERTKEY FROM T07_CASE_ALERT T  " 
				+ "  WHERE ";
			for(int i=0;i<app_numlist.size();i++){
				if(i==0){
					query += " APPLICATION_NUM =?" ;
				}else{
					query += " OR APPLICATION_NUM =?" ;
				}
			}
			logger.debug(query);
			try {
				stmt = conn.prepareStatement(query);
				for(int i=0;i<app_numlist.size();i++){
					stmt.setString(i+1, (String)app_numlist.get(i));
				}
				rs1 = stmt.executeQuery();
				while (rs1.next()) {
					list.add(rs1.getString("alertkey"));
				}
				stmt.close();
				rs1.close();
			}
			catch (SQLException sqle) {
				sqle.printStackTrace();
				logger.error(sqle.getMessage());
				if (stmt != null) stmt.close();
				if (rs1 != null) rs1.close();
				throw sqle;
			}
		}
		return list;
	}
	
	/**
	 * 根据申请编号查询关联提示的校验标识
	 * @param conn
	 * @param casenum
	 * @return
	 * @throws SQLException
	 */
	public ArrayList getAlertValidateDisp(Connection conn,String casenum) throws SQLException{
		// Builds one T07_alert per linked alert, carrying the application number and that alert's
		// own VALIDATE_IND.
		ArrayList List = new ArrayList();
		String query = "";
			query = "SELECT A.APPLICATION_NUM,B.VALIDATE_IND FROM T07_CASE_ALERT A,T07_ALERT B WHERE " +
					"A.ALERTKEY=B.ALERTKEY AND A.APPLICATION_NUM=?";
		
		logger.debug("正在查询:::"+query);
		

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// Both the SQL text and the case number are upper-cased before use, so a lowercase
			// ab12 is searched for as AB12.
			pstmt = conn.prepareStatement(query.toUpperCase());
			pstmt.setString(1, String.valueOf(casenum).toUpperCase());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				T07_alert t07_alert=new T07_alert();
				t07_alert.setApplication_num(rs.getString("APPLICATION_NUM"));
				t07_alert.setValidate_ind(rs.getString("VALIDATE_IND"));
				List.add(t07_alert);
			}
			logger.debug("完成查询:::");
		}
		finally {
			try {
				if (rs != null) 
					rs.close();
				if (pstmt != null) 
					pstmt.close();
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return List;
	}
	
	/**
	 * 查询校验标识为空的申请编号
	 * @param conn
	 * @return
	 * @throws SQLException
	 */
	public ArrayList getCaseNum(Connection conn) throws SQLException{
		// Lists every case application whose VALIDATE_IND is NULL. Each number is wrapped in a
		// T07_alert with only application_num set.
		ArrayList List = new ArrayList();
		String query = "";
		query = "SELECT APPLICATION_NUM  FROM T07_CASE_APPLICATION WHERE VALIDATE_IND IS NULL";
		logger.debug("正在查询:::"+query);
		

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				T07_alert t07_alert=new T07_alert();
				t07_alert.setApplication_num(rs.getString("APPLICATION_NUM"));
				List.add(t07_alert);
			}
			logger.debug("完成查询:::");
		}
		finally {
			try {
				if (rs != null) 
					rs.close();
				if (pstmt != null) 
					pstmt.close();
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return List;
	}
	/**
	 * 根据设置阀值重建客户属性数据
	 * @param conn 输入，数据库连接
	 * @param num 输入，次数阀值
	 * @param attr_val 输入，更新指标值
	 * @return returnvalue 输出，空集合
	 */
	public ArrayList updatePartyAttrId(Connection conn,String num,String attr_val) throws SQLException {
		// Always returns this empty list; the work is the database change.
		ArrayList list = new ArrayList();
		DBfunc func = DBfuncFactory.getDBInstance();
		String where="";
		// Alerts are limited to one ALERT_TYPE_CD only when Constants.PARTYALERTCD is "1" or "2".
		// Any other value counts alerts of every type.
		if(Constants.PARTYALERTCD.equals("1")||Constants.PARTYALERTCD.equals("2")){
			where+=" WHERE ALERT_TYPE_CD='"+Constants.PARTYALERTCD+"'";
		}
		// num is written after > as text, so it must be numeric. With "3", objects having four or
		// more alerts qualify.
		String query =  "SELECT OBJKEY FROM T07_ALERT T "+where +
					    " GROUP BY OBJKEY HAVING COUNT(OBJKEY)>"+num;
		// The DELETE removes every T47_PARTY_ATTR_H row of the qualifying parties, whatever its
		// ATTR_TYPE_CD, before the INSERT adds one fresh row per party. Doing the delete first
		// keeps a repeated call from doubling rows.
		String deletesql="delete from  T47_PARTY_ATTR_H where  PARTY_ID in (" +query+")";
		// Each inserted row gets type '01', the given attr_val, today's date from
		// DateUtils.getCurrShortDateStr as start and a fixed literal end date. Both dates pass
		// through vch2dt.
		String insertsql="INSERT INTO T47_PARTY_ATTR_H(PARTY_ID,ATTR_TYPE_CD,ATTR_VAL,START_DT,END_DT) "
						+"SELECT OBJKEY,'01','"+attr_val+"',"+
						func.vch2dt(DateUtils.getCurrShortDateStr(), "yyyy-mm-dd")
						+","+func.vch2dt("3000-12-30", "yyyy-mm-dd")+" from  T07_ALERT T "
						+where +" GROUP BY OBJKEY HAVING COUNT(OBJKEY)>"+num;
		logger.debug(query);
		logger.debug(insertsql);
		PreparedStatement stmt = null;
		try {
			// The two statements run on the same connection in this order. The grouping subquery
			// is evaluated again for each of them.
			stmt = conn.prepareStatement(deletesql);
			stmt.executeUpdate();
			stmt.close();
			stmt = conn.prepareStatement(insertsql);
			stmt.executeUpdate();
			stmt.close();
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}finally{
			try {
				if (stmt != null) 
					stmt.close();
			}   catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 根据关联提示的校验标识更新案件校验标识
	 * @param conn 输入，数据库连接
	 * @param statisticdate 输入，案件日期
	 * @return returnvalue 输出，更新记录数
	 */

	public int updateT07_caseValidate(Connection conn,String statisticdate) throws SQLException {
		int count=0;
		String query = "";
		
		// Sets VALIDATE_IND on cases with CASE_KIND 'N' dated statisticdate. The value is '0' when
		// at least one linked alert meets the subquery's VALIDATE_IND test (for instance '0' or
		// NULL) and '1' otherwise. Example: linked alerts marked 1 and 0 give 0; alerts all marked
		// 1, or no linked alert at all (COUNT 0), give 1.
		query = " UPDATE T07_CASE_APPLICATION  SET VALIDATE_IND=(SELECT CASE WHEN COUNT(A.ALERTKEY)>0 THEN '0' ELSE '1' END  FROM T07_ALERT A ,T07_CASE_ALERT B WHERE A.ALERTKEY=B.ALERTKEY AND B.APPLICATION_NUM=T07_CASE_APPLICATION.APPLICATION_NUM AND (A.VALIDATE_IND='0' OR A.VALIDATE_IND IS NULL OR A.VALIDATE_IND=''))  WHERE  CASE_DATE=? AND CASE_KIND='N'";
		
		
		logger.debug("正在查询:::"+query);
		ArrayList paraList = new ArrayList();
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		// There is no catch around this call, so a failure reaches the caller without being logged
		// here.
		count = SQLExecute.exeSql(conn, query,paraList);

		return count;
	}
	/**
	 * 建立案件临控点合格/不合格
	 * @throws Exception
	 * @param conn
	 */
	public void t07_caseValidate(Connection conn) throws Exception{
		// Collects every statement into one list and runs them all in list order at the end. Phase
		// one handles CAST_TYPE '1' and phase two CAST_TYPE '2'. Each phase refills
		// T07_CASE_VALIDATE with candidate cases whose flags start at '1', overwrites those flags
		// from results stored in T07_CASE_VALIDATE_TEMP, and then sets T07_CASE_APPLICATION
		// VALIDATE_IND to '1' where both flags remain '1'.
		DBfunc func = DBfuncFactory.getDBInstance();
		ArrayList list = new ArrayList();
		//清空数据表
		String sql = func.deleteTable("T07_CASE_VALIDATE");
		list.add(sql);
		//初始化数据,汇报案件
		sql="INSERT INTO T07_CASE_VALIDATE (APPLICATION_NUM,TRAN_COUNT,CASE_TYPE,VALIDATE_IND,VALIDATE_IND2)"
			+"    SELECT T.APPLICATION_NUM,T.TRAN_COUNT,T.CAST_TYPE,'1','1'"
			+"     FROM T07_CASE_APPLICATION T"
			+"    WHERE T.CAST_TYPE = '1'"
			+"      AND T.CASE_KIND IN ('N','A')"
			+"      AND (T.VALIDATE_IND = '0' OR T.VALIDATE_IND = '2')";
		// Candidates are CAST_TYPE '1' cases of kind N or A whose VALIDATE_IND is 0 or 2. Both
		// flags default to 1, so a case reaches the final update unless a later step writes
		// another value.
		list.add(sql);

		//清空数据表
		sql=func.deleteTable("T07_CASE_VALIDATE_TEMP");
		// TEMP is cleared only here, once. Phase two rows are told apart by CASE_TYPE '2', not by
		// another clear.
		list.add(sql);
		// Groups exist only for applications that join to at least one transaction with
		// VALIDATE_IND 0, 2 or NULL, so every row written holds '0'. Applications with no such
		// transaction get no TEMP row.
		sql=" INSERT INTO T07_CASE_VALIDATE_TEMP(APPLICATION_NUM,CASE_TYPE,VALTYPE,VALIDATE_IND)"
			+" SELECT A.APPLICATION_NUM,'1','1',"
			+"  CASE WHEN COUNT(B.TRANSACTIONKEY) > 0"
			+"   THEN '0' ELSE '1' END"
			+"                                              FROM T07_CASE_TRANSACTION_DE A,T47_TRANSACTION_UC B"
			+"                                               WHERE A.TRANSACTIONKEY=B.TRANSACTIONKEY"
			+"                                                  AND (B.VALIDATE_IND = '0'"
			+"                                                  OR B.VALIDATE_IND = '2'"
			+"                                                  OR B.VALIDATE_IND IS NULL ) GROUP BY  A.APPLICATION_NUM ";
		list.add(sql);
		//更新T07_CASE_VALIDATE，设置交易校验标识
		sql="UPDATE T07_CASE_VALIDATE T SET VALIDATE_IND=(SELECT VALIDATE_IND FROM T07_CASE_VALIDATE_TEMP A"
	   		+"                                              WHERE  A.APPLICATION_NUM=T.APPLICATION_NUM  AND CASE_TYPE='1' AND VALTYPE='1' ) WHERE T.CASE_TYPE='1' AND T.TRAN_COUNT>0 "
	   		+" AND EXISTS(SELECT 'X' FROM  T07_CASE_VALIDATE_TEMP B WHERE B.APPLICATION_NUM=T.APPLICATION_NUM AND B.CASE_TYPE='1' AND B.VALTYPE='1')";
		// The EXISTS guard limits the update to cases that have a TEMP row; without it, the scalar
		// subquery would return NULL and replace the default 1 of every other case. Cases with
		// TRAN_COUNT 0 are skipped and keep 1.
		list.add(sql);
		
		// Applies the same pattern to parties: VALTYPE '2' rows come from T07_CASE_STCR_DE joined
		// to T47_PARTY_UC and feed VALIDATE_IND2 below.
		sql=" INSERT INTO T07_CASE_VALIDATE_TEMP(APPLICATION_NUM,CASE_TYPE,VALTYPE,VALIDATE_IND)"
			+" SELECT A.APPLICATION_NUM,'1','2',"
			+"  CASE WHEN COUNT(B.PARTY_ID) > 0"
			+"   THEN '0' ELSE '1' END"
			+"                                              FROM T07_CASE_STCR_DE A,T47_PARTY_UC B"
			+"                                              WHERE A.PARTY_ID=B.PARTY_ID"
			+"                                                 AND (B.VALIDATE_IND = '0'"
			+"                                                  OR B.VALIDATE_IND = '2'"
			+"                                                  OR B.VALIDATE_IND IS NULL ) GROUP BY  A.APPLICATION_NUM ";
		list.add(sql);
		//更新T07_CASE_VALIDATE，设置主体校验标识
		sql="UPDATE T07_CASE_VALIDATE T SET VALIDATE_IND2=(SELECT VALIDATE_IND FROM T07_CASE_VALIDATE_TEMP A"
 	   		+"                                              WHERE  A.APPLICATION_NUM=T.APPLICATION_NUM  AND CASE_TYPE='1' AND VALTYPE='2' ) WHERE T.CASE_TYPE='1'"
 	   		+" AND EXISTS(SELECT 'X' FROM  T07_CASE_VALIDATE_TEMP B WHERE B.APPLICATION_NUM=T.APPLICATION_NUM AND B.CASE_TYPE='1' AND B.VALTYPE='2')";
		// Example: a case with a matching transaction but no matching party ends phase one with
		// VALIDATE_IND 0 and VALIDATE_IND2 1, so the next statement leaves its application
		// unchanged.
		list.add(sql);
		
		//更新T07_CASE_APPLICATION，设置案件校验标识
		sql="UPDATE T07_CASE_APPLICATION T SET T.VALIDATE_IND='1'"+
			 "   WHERE EXISTS (SELECT 'A' FROM T07_CASE_VALIDATE B"+
				"                  WHERE T.APPLICATION_NUM=B.APPLICATION_NUM"+
				"               AND B.VALIDATE_IND='1'  AND B.VALIDATE_IND2='1'"+
				"              ) ";
		// Only cases with both flags at 1 are updated. The statement never writes 0, so other
		// cases keep their earlier VALIDATE_IND.
		list.add(sql);
	
		//监测监控案件
		sql = func.deleteTable("T07_CASE_VALIDATE");
		// Clearing T07_CASE_VALIDATE drops the phase one rows. This must stay after the phase one
		// application update, which reads those rows.
		list.add(sql);	
		// Phase two also copies ACCT_COUNT, which the account check below needs. Candidates are
		// CAST_TYPE '2' cases of kind N or A with VALIDATE_IND 0 or 2.
		sql="INSERT INTO T07_CASE_VALIDATE (APPLICATION_NUM,TRAN_COUNT,ACCT_COUNT,CASE_TYPE,VALIDATE_IND,VALIDATE_IND2)"
			+"    SELECT T.APPLICATION_NUM,T.TRAN_COUNT,T.ACCT_COUNT,T.CAST_TYPE,'1','1'"
			+"     FROM T07_CASE_APPLICATION T"
			+"    WHERE T.CAST_TYPE = '2'"
			+"      AND T.CASE_KIND IN ('N','A')"
			+"      AND (T.VALIDATE_IND = '0' OR T.VALIDATE_IND = '2')";
		list.add(sql);
		//生成交易校验结果
		sql=" INSERT INTO T07_CASE_VALIDATE_TEMP(APPLICATION_NUM,CASE_TYPE,VALTYPE,VALIDATE_IND)"
			+" SELECT A.APPLICATION_NUM,'2','1',"
			+"  CASE WHEN COUNT(B.TRANSACTIONKEY) > 0"
			+"   THEN '0' ELSE '1' END"
			+"                                              FROM T07_CASE_TRANSACTION_KY A,T47_TRANSACTION_UC B"
			+"                                               WHERE A.TRANSACTIONKEY=B.TRANSACTIONKEY"
			+"                                                  AND A.STATUS_CD!='4'"
			+"                                                AND (B.VALIDATE_IND2 = '0'"
			+"                                                  OR B.VALIDATE_IND2 = '2'"
			+"                                                  OR B.VALIDATE_IND2 IS NULL  ) GROUP BY  A.APPLICATION_NUM ";
		// Transactions here are tested on VALIDATE_IND2 and skip link rows with STATUS_CD '4'. As
		// in phase one, each row written holds '0'.
		list.add(sql);
		//更新T07_CASE_VALIDATE，设置交易校验标识
		sql="UPDATE T07_CASE_VALIDATE T SET VALIDATE_IND=(SELECT VALIDATE_IND FROM T07_CASE_VALIDATE_TEMP A"
	   		+"                                              WHERE  A.APPLICATION_NUM=T.APPLICATION_NUM  AND CASE_TYPE='2' AND VALTYPE='1'  ) "
	   		+" WHERE T.CASE_TYPE = '2' AND T.TRAN_COUNT>0"
	   		+" AND EXISTS(SELECT 'X' FROM  T07_CASE_VALIDATE_TEMP B WHERE B.APPLICATION_NUM=T.APPLICATION_NUM AND B.CASE_TYPE='2' AND B.VALTYPE='1')";
		// Applies the transaction result to CAST_TYPE '2' cases with TRAN_COUNT>0 that have a TEMP
		// row with VALTYPE '1'.
		list.add(sql);
		
		//更新账户校验标识
		sql=" INSERT INTO T07_CASE_VALIDATE_TEMP(APPLICATION_NUM,CASE_TYPE,VALTYPE,VALIDATE_IND)"
			+" SELECT A.APPLICATION_NUM,'2','3',"
			+"  CASE WHEN COUNT(B.ACCT_NUM) > 0"
			+"   THEN '0' ELSE '1' END"
			+"                                              FROM T07_CASE_STCR_KY A,T47_ACCT_UC B"
			+"                                                WHERE A.ACCT_NUM=B.ACCT_NUM"
			+"                                                  AND (B.VALIDATE_IND2 = '0'"
			+"                                                  OR B.VALIDATE_IND2 = '2' ) GROUP BY  A.APPLICATION_NUM ";
		// The account check (VALTYPE '3') matches only VALIDATE_IND2 values 0 or 2; unlike the
		// other checks, it has no NULL case.
		list.add(sql);
		sql="UPDATE T07_CASE_VALIDATE T SET T.VALIDATE_IND=(SELECT VALIDATE_IND FROM T07_CASE_VALIDATE_TEMP A"
	   		+"                                              WHERE  A.APPLICATION_NUM=T.APPLICATION_NUM  AND CASE_TYPE='2' AND VALTYPE='3'  ) "
	   		+" WHERE T.CASE_TYPE = '2' AND T.ACCT_COUNT>0  AND T.VALIDATE_IND='1'"
	   		+" AND EXISTS(SELECT 'X' FROM  T07_CASE_VALIDATE_TEMP B WHERE B.APPLICATION_NUM=T.APPLICATION_NUM AND B.CASE_TYPE='2' AND B.VALTYPE='3')";
		// The account result shares VALIDATE_IND with the transaction result and overwrites it
		// only while it is still 1, so a 0 from transactions stays. Example: clean transactions
		// with a matching account move the flag from 1 to 0.
		list.add(sql);
		
		//更新T07_CASE_VALIDATE，设置主体校验标识
		sql=" INSERT INTO T07_CASE_VALIDATE_TEMP(APPLICATION_NUM,CASE_TYPE,VALTYPE,VALIDATE_IND)"
			+" SELECT A.APPLICATION_NUM,'2','2',"
			+" CASE WHEN COUNT(B.PARTY_ID) > 0   THEN '0' ELSE '1' END"
			+"                                              FROM T07_CASE_STCR_KY A,T47_PARTY_UC B"
			+"                                              WHERE A.PARTY_ID=B.PARTY_ID"
			+"                                                    AND (B.VALIDATE_IND2 = '0'"
			+"                                                    OR B.VALIDATE_IND2 = '2'"
			+"                                                    OR B.VALIDATE_IND2 IS NULL  ) GROUP BY  A.APPLICATION_NUM ";
		list.add(sql);
		// The phase two party result goes to VALIDATE_IND2, with the same EXISTS guard as the
		// other updates.
		sql="UPDATE T07_CASE_VALIDATE T SET VALIDATE_IND2=(SELECT VALIDATE_IND FROM T07_CASE_VALIDATE_TEMP A"
	   		+"                                              WHERE  A.APPLICATION_NUM=T.APPLICATION_NUM  AND CASE_TYPE='2' AND VALTYPE='2'  ) "
	   		+" WHERE T.CASE_TYPE = '2'"
	   		+" AND EXISTS(SELECT 'X' FROM  T07_CASE_VALIDATE_TEMP B WHERE B.APPLICATION_NUM=T.APPLICATION_NUM AND B.CASE_TYPE='2' AND B.VALTYPE='2')";
		list.add(sql);
		
		//更新T07_CASE_APPLICATION，设置案件校验标识
		sql="UPDATE T07_CASE_APPLICATION T SET T.VALIDATE_IND='1'"+
			"   WHERE EXISTS (SELECT 'A' FROM T07_CASE_VALIDATE B" +
					"                  WHERE T.APPLICATION_NUM=B.APPLICATION_NUM AND " +
					"B.VALIDATE_IND='1'  AND B.VALIDATE_IND2='1') ";
		// Sets VALIDATE_IND to '1' again, now over the phase two rows only, because the phase one
		// rows were cleared earlier.
		list.add(sql);
		// Hands over the statements in list order. That order must be kept, because each step
		// reads what the earlier ones wrote.
		SQLExecute.exeStatementBatch(conn, list);
		
	}
}
