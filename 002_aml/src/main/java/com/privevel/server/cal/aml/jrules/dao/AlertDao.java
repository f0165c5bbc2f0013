/*
 * Data access for alerts. It runs SQL batches and single statements, and copies intermediate alert
 * indicator rows into T07_ALERT_INDIC with one INSERT...SELECT. It also reads the highest alert
 * key and case number for a processing date, and how often an alert key is already used.
 * GenerateSqlBO builds those lookup queries; this class runs them and turns the first column of
 * the first row into a long. Every method uses a connection supplied by the caller and leaves it
 * open, so commit, rollback and close are the caller's job.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.jrules.bo.GenerateSqlBO;
import com.privevel.server.cal.aml.jrules.dto.T07_alert;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class AlertDao {
	private static Logger logger = LogUtils.getLogger(AlertDao.class
			.getName());

	public static boolean execBatch(Connection conn, ArrayList list)
			throws SQLException {
		// Every list element must be a String, or toArray fails with ArrayStoreException; the
		// result is whatever SQLExecute.exeStatementBatch reports.
		String[] sqls = (String[]) list.toArray(new String[0]);
		boolean isSucc = false;
		try {
			isSucc = SQLExecute.exeStatementBatch(conn, sqls);
		} catch (SQLException sqle) {

			// Logs the exception chained after this one, then rethrows the original, so a failure
			// shows up as an exception rather than as a false result.
			logger.error(sqle.getNextException());
			isSucc = false;
			sqle.printStackTrace();
			throw sqle;
		}
		return isSucc;
	}
	
	public static boolean execSQL(Connection conn, String sql) throws SQLException {
        boolean isSucc = false;
        try {
        	// A null parameter list is passed, so sql must be a complete statement with no
        	// placeholders; true only means that no exception was thrown.
        	SQLExecute.exeSql(conn, sql, null);
        	isSucc = true;
        } catch (SQLException sqle) {

            logger.error(sqle.getNextException());
            isSucc = false;
            sqle.printStackTrace();
            throw sqle;
        }
        return isSucc;
    }

	public boolean insertAlertIndic(Connection conn, T07_alert t07_alert_contants)
			throws SQLException {
		boolean isSucc = false;
		ArrayList paraList = new ArrayList();
		String sql = "INSERT INTO T07_ALERT_INDIC(ALERTKEY,INDICKEY,OBJID,VALPARAKEY,INDIC_SORCE,STATISTIC_DT,INDIC_VAL,UPPER_LIMIT,LOW_LIMIT) ";
		// Joins the two mid tables on object, rule and processing date and writes one row per
		// matching indicator, with INDIC_SORCE fixed at 0; the statement has no placeholders, so
		// paraList stays empty.
		sql += " SELECT T1.ALERTKEY,T2.INDICKEY,T1.OBJKEY,T2.VALPARAKEY,0,T1.STATISTIC_DT,T2.INDIC_VAL,T2.UPPER_LIMIT,T2.LOW_LIMIT  FROM T67_MID_ALERT_OBJ T1,T67_MID_ALERT_INDIC T2  WHERE T1.OBJKEY = T2.OBJKEY AND T1.RULEKEY = T2.RULEKEY  AND T1.STATISTIC_DT  = T2.STATISTIC_DT ";

		try {
			SQLExecute.exeSql(conn, sql, paraList);
			isSucc = true;
		} catch (SQLException sqle) {

			logger.error(sqle.getNextException());
			isSucc = false;
			sqle.printStackTrace();
			throw sqle;
		}
		return isSucc;
	}
	public boolean insertAlertTrans(Connection conn, T07_alert t07_alert_contants)
		throws SQLException {
		boolean isSucc = false;
		String transTable ="";
		ArrayList paraList=new ArrayList();
		String sql = "INSERT INTO T07_ALERT_TRANS(ALERTKEY,TRANSACTIONKEY,STATUS_CD,RECORD_CD) ";
		sql += " SELECT T1.ALERTKEY,T2.INDICKEY,T2.TRANSACTIONKEY,'1','1'  FROM T67_MID_ALERT_INDIC T1,";
		sql +=  transTable +" T2 ";
		sql += " WHERE T1.OBJKEY = T2.OBJKEY AND T1.INDICKEY = T2.INDICKEY ";
		sql += " AND T1.STATISTIC_DT  = T2.STATISTIC_DT ";			
		try {
			SQLExecute.exeSql(conn, sql, paraList);
		} catch (SQLException sqle) {

			logger.error(sqle.getNextException());
			isSucc = false;
			sqle.printStackTrace();
			throw sqle;
		}
		return isSucc;
}

	/**
	 * 取得当前预警主键最大值
	 * 
	 * @param statistic_dt
	 *            String 数据处理日期
	 * @return long
	 */
	public long getMaxAlertKey(Connection conn, String statistic_dt) throws SQLException {
		String maxAlertkey = "";
		String query = GenerateSqlBO.getMaxAlertkey(statistic_dt);
		logger.debug(query);

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				maxAlertkey = rs.getString(1);
				// Only the text after the first 13 characters is kept, so a 16-character key keeps
				// its last 3, and these must be digits for the parseLong below; a value of 13
				// characters or fewer is parsed whole.
				if(maxAlertkey != null && maxAlertkey.length() >13){
					maxAlertkey = maxAlertkey.substring(13,maxAlertkey.length());
				}
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// No row, a SQL NULL or an empty value all give 0; errors while closing the result set or
		// statement are only printed.
		return (maxAlertkey == null || maxAlertkey.equals("")) ? 0 : Long
				.parseLong(maxAlertkey);
	}
	
	/**
	 * 查询预警主键已被使用的次数
	 * 
	 * @param alertKey
	 *            String 预警主键
	 * @return long
	 */
	public long isUseAlertKey(Connection conn, String  alertKey) throws SQLException {
		long count = 0;
		String query = GenerateSqlBO.getisUseAlertkey(alertKey);

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				// The count is read as text and parsed; if there is no row it stays 0.
				count = Long.parseLong(rs.getString(1)) ;
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return  count;
	}
	
	/**
	 * 取得当前案例编号最大值
	 * 
	 * @param statistic_dt
	 *            String 数据处理日期
	 * @return long
	 */
	public long getMaxCaseNum(Connection conn, String statistic_dt) throws SQLException {
		String maxCaseNum = "";
		String query = GenerateSqlBO.getMaxCaseNum(statistic_dt);

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				maxCaseNum = rs.getString(1);
				// Same rule as the alert key, but the first 8 characters are dropped, so a
				// 12-character case number keeps its last 4.
				if(maxCaseNum != null && maxCaseNum.length() >8){
					maxCaseNum = maxCaseNum.substring(8,maxCaseNum.length());
				}
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return (maxCaseNum == null || maxCaseNum.equals("")) ? 0 : Long
				.parseLong(maxCaseNum);
	}

}
