/*
 * Reads a report and its detail rows from the T07_CBH, T07_DBH and T07_IBH tables, and reads the
 * message linked to it through its case. It also updates a report's status or validation flag,
 * singly or in batch, and maintains parameters 200 and 201 in T87_SYSPARA and a task row in
 * T18_TASK_FACT. Most methods pass SQL, an ordered parameter list and an empty DTO to SQLExecute.
 * A few use JDBC directly and close their own statement and result set. Single-row lookups return
 * a fresh empty DTO rather than null when nothing matches. Parameter 201 is read when parameter
 * 200 is '1', incremented under the same condition, and reset to '0' unconditionally. The caller
 * owns the Connection and any transaction.
 */
package com.privevel.server.cal.aml.createzip.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.server.cal.aml.createzip.dto.T07_cbh_rbif;
import com.privevel.server.cal.aml.createzip.dto.T07_cbh_tsdt;
import com.privevel.server.cal.aml.createzip.dto.T07_dbh_dtdt;
import com.privevel.server.cal.aml.createzip.dto.T07_dbh_rbif;
import com.privevel.server.cal.aml.createzip.dto.T07_ibh_rbif;
import com.privevel.server.cal.aml.createzip.dto.T07_ibh_tsdt;
import com.privevel.server.cal.aml.createzip.dto.T07_msg;
import com.privevel.server.cal.aml.createzip.dto.T07_report;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @Tables: T07_report
 */
public class T07_reportDAO {
	private static Logger logger = LogUtils.getLogger(T07_reportDAO.class.getName());

	/**
	 * 通过主键查询数据库获取T07_report信息
	 * 
	 * @param value为reportkey
	 * @return ArrayList 的[0] T07_report对象
	 * @throws SQLException 
	 */
	public ArrayList getT07_reportDisp(Connection conn, String value) throws SQLException{
		// The empty T07_report goes to SQLExecute.executeQuery together with the query, and that
		// call's list is returned unchanged.
		T07_report t07_report = new T07_report();

		String query = "SELECT REPORTKEY,INTERFACEKEY,PBC_MSG_TYPE_CD FROM T07_REPORT  "
				+ " WHERE REPORTKEY=?";
		logger.debug(query);
		ArrayList params = new ArrayList();
		params.add(value);
		ArrayList List = com.privevel.common.database.SQLExecute.executeQuery(conn, query,params, t07_report);
		logger.debug("完成查询:::");
		return List;
	}

	/**
	 * 对表中数据进行修改：更新报告状态
	 * 
	 * @param conn
	 *            数据库连接
	 * @param t07_report
	 *            需要更新的对象（对象类型：T07_report）
	 * @return 影响表中记录的数量
	 * @throws SQLException 
	 */
	public int modifyT07_report_status(Connection conn, T07_report t07_report)
			throws SQLException{
		int count = 0;
		// params must list the status first and the key second, matching the two placeholders.
		String query = "UPDATE T07_REPORT SET REPORT_STATUS_CD=?" + " WHERE REPORTKEY=?";
		logger.debug(query);
		try {
			ArrayList params = new ArrayList();
			params.add(t07_report.getReport_status_cd());
			params.add(t07_report.getReportkey());
			count = com.privevel.common.database.SQLExecute.exeSql(conn, query, params);
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}

		return count;
	}
	/**
	 * 对表中数据进行修改：修改校验标识
	 * 
	 * @param conn
	 *            数据库连接
	 * @param t07_report
	 *            需要更新的对象（对象类型：T07_report）
	 * @return 影响表中记录的数量
	 * @throws SQLException 
	 */
	public int updateT07_report(Connection conn, T07_report t07_report)
			throws SQLException{
		int count = 0;
		// Same shape as the status update, but it writes VALIDATE_IND; the value comes first and
		// REPORTKEY second in params.
		String query = "UPDATE T07_REPORT SET VALIDATE_IND=?" + " WHERE REPORTKEY=?";
		logger.debug(query);
		try {
			ArrayList params = new ArrayList();
			params.add(t07_report.getValidate_ind());
			params.add(t07_report.getReportkey());
			count = com.privevel.common.database.SQLExecute.exeSql(conn, query, params);
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}

		return count;
	}
	/**
	 * 获取T07_report信息
	 * @return ArrayList 的T07_report对象
	 * @throws SQLException 
	 */
	public ArrayList getT07_reportList(Connection conn) throws SQLException{
		String query = "";
		// The status '9' is a literal in the SQL, so null is passed as the parameter list.
		query = "SELECT REPORTKEY FROM T07_REPORT " + " WHERE REPORT_STATUS_CD='9' ";
		logger.debug("正在查询:::"+query);
		T07_report t07_report = new T07_report();
		ArrayList List = com.privevel.common.database.SQLExecute.executeQuery(conn, query,null, t07_report);
		logger.debug("完成查询:::");
		return List;
	}
	/**
	 * 批量修改报告状态
	 * @param conn
	 * @param reportkeyList
	 * @param report_status_cd
	 * @return 执行成功返回true
	 * @throws SQLException
	 */
	public boolean modifyT07_report_statusBatch(Connection conn, List reportkeyList, String report_status_cd) throws SQLException {  
		// Builds one placeholder per key and binds the status ahead of the keys. Example: keys [A,
		// B] give "IN (?,?)" with params [status, A, B].
		boolean flag = false;
		String reportkeyStrings = "";
		ArrayList params = new ArrayList();
		params.add(report_status_cd);
        for (int i = 0; i < reportkeyList.size(); i++) {
        	if (i == 0)
        	{
        		reportkeyStrings = reportkeyStrings + "?";
        	}else{
        		reportkeyStrings = reportkeyStrings + "," + "?";
        	}
        	// Each element is cast to String, so a list holding any other type throws
        	// ClassCastException here.
        	params.add((String) reportkeyList.get(i));
        }
        // An empty list returns true before any SQL runs, because "IN ()" would not be valid SQL.
        if (reportkeyList.isEmpty())
        	return true;
        String sql = "UPDATE T07_REPORT SET REPORT_STATUS_CD=?" 
        		+ " WHERE REPORTKEY IN ("+reportkeyStrings+")";
		logger.debug("正在执行:::"+sql);
		try {
			int row = SQLExecute.exeSql(conn, sql, params);
			// Any non-negative count counts as success, including 0 when none of the keys matched
			// a row.
			if (row >= 0)
				flag = true;
		}   catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
		return flag; 
	}  
	/**
	 * 检查参数 PARAKEY 200 与 201（FLAG 1）的 PARAVAL 是否均为 1
	 * 
	 * @param conn
	 * @return
	 * @throws SQLException
	 */
	public boolean isGetFromMid(Connection conn) throws SQLException {
		// Returns true only when both parameter 200 and parameter 201 (FLAG '1') have PARAVAL "1".
		// A missing row or a null value leaves the result false, and 201 is not read unless 200 is
		// "1".
		boolean flag = false;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String query = "SELECT PARAVAL FROM T87_SYSPARA  "
				+ " WHERE PARAKEY='200' AND FLAG='1'";
		logger.debug(query);

		String isGetFromMidStr = "";
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			rs = pstmt.executeQuery();
			if (rs.next()) {
				isGetFromMidStr = rs.getString("PARAVAL");
			}
			if (isGetFromMidStr != null && "1".equals(isGetFromMidStr)) {
				query = "SELECT PARAVAL FROM T87_SYSPARA  "
						+ " WHERE PARAKEY='201' AND FLAG='1'";
				// The first result set and statement are closed before the variables are reused,
				// so the finally block only has to close the second pair.
				rs.close();
				pstmt.close();
				isGetFromMidStr = "";
				pstmt = conn.prepareStatement(query.toUpperCase());
				rs = pstmt.executeQuery();
				if (rs.next()) {
					isGetFromMidStr = rs.getString("PARAVAL");
				}
				if (isGetFromMidStr != null && "1".equals(isGetFromMidStr))
					flag = true;
			}
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (SQLException e) {
				// Close errors are printed and not rethrown, so they do not change the returned
				// flag. An exception from either query still propagates.
				e.printStackTrace();
			}

		}
		return flag;
	}
	/**
	 * 对表中数据进行修改:PARAKEY 201 FLAG 1 PARAVAL 加一
	 * 
	 * @param conn
	 *            数据库连接
	 * @return 更新成功返回true
	 * @throws SQLException 
	 */
	public boolean modifyT87_sysparaBy383(Connection conn) throws SQLException{
		// Behind the same parameter-200 gate as isGetFromMid, reads parameter 201, adds one and
		// writes it back. Example: "4" becomes "5". If the 201 row is missing, paraVal stays "0"
		// and "1" is written, and the UPDATE may then match no row.
		boolean flag = false;

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String query = "SELECT PARAVAL FROM T87_SYSPARA  "
				+ " WHERE PARAKEY='200' AND FLAG='1'";
		logger.debug(query);
		
		String isGetFromMidStr = "";
		String paraVal = "0";
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			rs = pstmt.executeQuery();
			if (rs.next()) {
				isGetFromMidStr = rs.getString("PARAVAL");
			}
			// When parameter 200 is not "1", nothing is updated and flag stays false.
			if (isGetFromMidStr != null && "1".equals(isGetFromMidStr)) {
				query = "SELECT PARAVAL FROM T87_SYSPARA  "
						+ " WHERE PARAKEY='201' AND FLAG='1'";
				rs.close();
				pstmt.close();
				pstmt = conn.prepareStatement(query.toUpperCase());
				rs = pstmt.executeQuery();
				if (rs.next()) {
					paraVal = rs.getString("PARAVAL");
				}
				if (isGetFromMidStr != null)
				{
					// A PARAVAL that is not an integer makes parseInt throw. The catch block below
					// closes the resources and returns false.
					paraVal = (Integer.parseInt(paraVal) + 1) + "";
					String sql = "UPDATE T87_SYSPARA SET PARAVAL='"+paraVal+"'"
							+ " WHERE PARAKEY='201' AND FLAG='1'";

					int row = SQLExecute.exeSql(conn, sql);
					// Any non-negative row count sets flag, including 0 when no row with PARAKEY
					// 201 and FLAG '1' exists.
					if (row >= 0)
						flag = true;
				}
			}

		} catch (Throwable e) {
			// errors are swallowed unless closing the resources also fails
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
				throw e;
			}
			return false;
		}
		// Reached only when no exception was thrown; close errors here are printed and do not
		// change the result.
		try {
			if (rs != null)
				rs.close();
			if (pstmt != null)
				pstmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return flag;
	}
	/**
	 * 对表中数据进行修改:PARAKEY 201 FLAG 1 PARAVAL  置0
	 * 
	 * @param conn
	 *            数据库连接
	 * @return 执行成功返回true
	 * @throws SQLException 
	 */
	public boolean modifyT87_sysparaBy385(Connection conn) throws SQLException{
		// Resets parameter 201 without checking parameter 200, unlike the increment method; true
		// for any non-negative row count.
		boolean flag = false;
				String sql = "UPDATE T87_SYSPARA SET PARAVAL='0'"
						+ " WHERE PARAKEY='201' AND FLAG='1'";
				logger.debug("正在执行:::"+sql);
				try {
				int row = SQLExecute.exeSql(conn, sql);
				if (row >= 0)
					flag = true;
				}   catch (SQLException e) {
					e.printStackTrace();
					throw e;
				}
		return flag;
	}
	/**
	 * 通过主键查询数据库获取T07_msg信息 
	 * @param value为reportkey
	 * @return T07_msg
	 * @throws SQLException 
	 */
	public T07_msg getT07_msg_nameDisp(Connection conn, String value) throws SQLException{
		T07_msg t07_msg = new T07_msg();

		// Joins report to case through ORIG_APPLICATION_NUM = APPLICATION_NUM, then case to the
		// message the packing job wrote for the case's report (T07_MSG.REPORTKEY). Only the first
		// joined row is kept.
		String query = " SELECT A.REPORTKEY,C.MSG_FILE,C.MSG_SEQ FROM T07_REPORT A,T07_REPORT_CASE B,T07_MSG C" 
		+ " WHERE A.ORIG_APPLICATION_NUM=B.APPLICATION_NUM AND B.REPORTKEY=C.REPORTKEY AND A.REPORTKEY =?";
		logger.debug(query);
		ArrayList params = new ArrayList();
		params.add(value);
		ArrayList List = com.privevel.common.database.SQLExecute.executeQuery(conn, query,params, t07_msg);
		// With no joined row, the new empty T07_msg is returned, so callers get an object whose
		// fields are unset rather than null.
		if (List != null && List.size() > 0) {
			t07_msg = (T07_msg) List.get(0);
		}
		logger.debug("完成查询:::");
		return t07_msg;
	}
	/**
	 * 通过主键查询数据库获取T07_cbh_rbif信息 
	 * @param value为reportkey
	 * @return T07_cbh_rbif
	 * @throws SQLException 
	 */
	public T07_cbh_rbif getT07_cbh_rbifDisp(Connection conn,String value) throws SQLException{
		T07_cbh_rbif t07_cbh_rbif = new T07_cbh_rbif();

		// SELECT * hands every column to SQLExecute; only the first row is kept, and an empty DTO
		// is returned when REPORTKEY matches nothing.
		String query=" SELECT * FROM T07_CBH_RBIF WHERE REPORTKEY =?";
		logger.debug(query);
		ArrayList params = new ArrayList();
		params.add(value);
		ArrayList List = com.privevel.common.database.SQLExecute.executeQuery(conn,query, params,t07_cbh_rbif);
		if(List!=null&&List.size()>0){
			t07_cbh_rbif=(T07_cbh_rbif)List.get(0);
		}
		logger.debug("完成查询:::");
		return t07_cbh_rbif;
	}
	/**
	 * 通过主键查询数据库获取T07_cbh_tsdt信息
	 * 
	 * @param reportkey
	 * @return ArrayList T07_cbh_tsdt对象
	 * @throws SQLException 
	 */
	public ArrayList getT07_cbh_tsdtList(Connection conn, String reportkey) throws SQLException{
		String query = "";
		// ORDER BY TSDT_SEQNO returns the transaction rows in their sequence order.
		query = " SELECT REPORTKEY,TSDT_SEQNO,OCNM,OTDT,OTCD,OTIC,FINN,FIRC,RLTP,FICT,FINC,CATP,CTAC,TBNM,TBIT,TBID,TBNT,TSTM,TICD"
				+ ",TSTP,TSCT,TSDR,TDRC,TRCD,CRPP,CRTP,CRAT,CFIN,CFCT,CFIC,TCNM,TCIT,TCID,TCAT,TCAC,VALIDATE_IND FROM T07_CBH_TSDT WHERE REPORTKEY=? ORDER BY TSDT_SEQNO";

		logger.debug("正在查询:::"+query);
		T07_cbh_tsdt t07_cbh_tsdt = new T07_cbh_tsdt();
		ArrayList params = new ArrayList();
		params.add(reportkey);
		ArrayList List = com.privevel.common.database.SQLExecute.executeQuery(conn, query,params, t07_cbh_tsdt);
		logger.debug("完成查询:::");
		return List;
	}
	/**
	 * 通过主键查询数据库获取T07_dbh_rbif信息 
	 * @param value为reportkey
	 * @return T07_dbh_rbif
	 * @throws SQLException 
	 */
	public T07_dbh_rbif getT07_dbh_rbifDisp(Connection conn,String value) throws SQLException{
		T07_dbh_rbif t07_dbh_rbif = new T07_dbh_rbif();

		// Same pattern as the T07_CBH_RBIF lookup: first row or an empty DTO.
		String query=" SELECT * FROM T07_DBH_RBIF WHERE REPORTKEY =?";
		logger.debug(query);
		ArrayList params = new ArrayList();
		params.add(value);
		ArrayList List = com.privevel.common.database.SQLExecute.executeQuery(conn,query, params,t07_dbh_rbif);
		if(List!=null&&List.size()>0){
			t07_dbh_rbif=(T07_dbh_rbif)List.get(0);
		}
		logger.debug("完成查询:::");
		return t07_dbh_rbif;
	}
	/**
	 * 通过主键查询数据库获取T07_dbh_dtdt信息
	 * 
	 * @param reportkey
	 * @return ArrayList T07_dbh_dtdt对象
	 * @throws SQLException 
	 */
	public ArrayList getT07_dbh_dtdtList(Connection conn, String reportkey) throws SQLException{
		String query = "";
		// Rows come back ordered by DTDT_SEQNO.
		query = " SELECT REPORTKEY,DTDT_SEQNO,HTDT,CSNM,CRCD,TICD,VALIDATE_IND FROM T07_DBH_DTDT "
				+ " WHERE REPORTKEY=? ORDER BY DTDT_SEQNO";

		logger.debug("正在查询:::"+query);
		T07_dbh_dtdt t07_dbh_dtdt = new T07_dbh_dtdt();
		ArrayList params = new ArrayList();
		params.add(reportkey);
		ArrayList List = com.privevel.common.database.SQLExecute.executeQuery(conn, query,params, t07_dbh_dtdt);
		logger.debug("完成查询:::");
		return List;
	}
	/**
	 * 通过主键查询数据库获取T07_ibh_rbif信息 
	 * @param value为reportkey
	 * @return T07_ibh_rbif
	 * @throws SQLException 
	 */
	public T07_ibh_rbif getT07_ibh_rbifDisp(Connection conn,String value) throws SQLException{
		// Maps columns by hand with JDBC. Only the first row is read, and on no match every field
		// of the returned object stays unset.
		T07_ibh_rbif t07_ibh_rbif = new T07_ibh_rbif();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String query=" SELECT REPORTKEY,RINM,RICD,IRDT,TSTN,VALIDATE_IND FROM T07_IBH_RBIF WHERE REPORTKEY =?";
		logger.debug(query);
		try {
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, value);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				String reportkey = rs.getString("REPORTKEY");
				String rinm = rs.getString("RINM");
				String ricd = rs.getString("RICD");
				// getDate returns java.sql.Date, a subclass of java.util.Date, so it can be stored
				// as java.util.Date.
				Date irdt = rs.getDate("IRDT");
				String tstn = rs.getString("TSTN");
				String validate_ind = rs.getString("VALIDATE_IND");
				t07_ibh_rbif.setReportkey(reportkey);
				t07_ibh_rbif.setRinm(rinm);
				t07_ibh_rbif.setRicd(ricd);
				t07_ibh_rbif.setIrdt(irdt);
				t07_ibh_rbif.setTstn(tstn);
				t07_ibh_rbif.setValidate_ind(validate_ind);
			}
			logger.debug("完成查询:::");
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (SQLException e) {
				// Close errors are only printed. A query failure still propagates, since there is
				// no catch for it.
				e.printStackTrace();
			}
		}
		return t07_ibh_rbif;
	}
	/**
	 * 通过主键查询数据库获取T07_ibh_tsdt信息
	 * 
	 * @param reportkey
	 * @return ArrayList T07_ibh_tsdt对象
	 * @throws SQLException 
	 */
	public ArrayList getT07_ibh_tsdtList(Connection conn, String reportkey) throws SQLException{
		String query = "";
		// Same column list and ordering as the T07_CBH_TSDT query, read from T07_IBH_TSDT.
		query = " SELECT REPORTKEY,TSDT_SEQNO,OCNM,OTDT,OTCD,OTIC,FINN,FIRC,RLTP,FICT,FINC,CATP,CTAC,TBNM,TBIT,TBID,TBNT,TSTM,TICD"
				+ ",TSTP,TSCT,TSDR,TDRC,TRCD,CRPP,CRTP,CRAT,CFIN,CFCT,CFIC,TCNM,TCIT,TCID,TCAT,TCAC,VALIDATE_IND FROM T07_IBH_TSDT WHERE REPORTKEY =? ORDER BY TSDT_SEQNO";

		logger.debug("正在查询:::"+query);
		T07_ibh_tsdt t07_ibh_tsdt = new T07_ibh_tsdt();
		ArrayList params = new ArrayList();
		params.add(reportkey);
		ArrayList List = com.privevel.common.database.SQLExecute.executeQuery(conn, query,params, t07_ibh_tsdt);
		logger.debug("完成查询:::");
		return List;
	}
	/**
	 * Sets CALSTATUS to '2' for the task row matching statisticdate and taskKey. Returns true only
	 * when that update changes at least one row.
	 */
	public boolean modify_task_status (Connection conn, String statisticdate, String taskKey) throws SQLException{
		DBfuncFactory.getDBInstance();
		int modifyCount = 0;
		
		// Counts matching rows first, and the update runs only when the count is above zero.
		String sql = " SELECT COUNT(1) FROM T18_TASK_FACT T WHERE STATISTICDATE = ?  AND BUSINESSKEY = ? ";

		try {
			int batchCount = 0;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			try {
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, statisticdate);
				pstmt.setString(2, taskKey);
				rs = pstmt.executeQuery();
				if (rs.next()) {
					batchCount = rs.getInt(1);
				}
			} finally {
				// This inner finally closes the count query before the update runs. A close
				// failure here is an SQLException, which the outer catch prints and rethrows.
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			}
			if (batchCount>0)
			{
				sql = "UPDATE T18_TASK_FACT SET CALSTATUS= '2' WHERE STATISTICDATE = ?  AND BUSINESSKEY = ? ";
				ArrayList params = new ArrayList();
				params.add(statisticdate);
				params.add(taskKey);
				modifyCount = com.privevel.common.database.SQLExecute.exeSql(conn, sql, params);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
		// False when no row matched the count, or when the update changed zero rows.
		if(modifyCount>0){
			return true;
		}else{
			return false;
		}
	}
}
