/*
 * Reads and updates rows of T07_NBH_HTCR for a report key and CATI_SEQNO, and the update also
 * matches HTCR_SEQNO. Each row becomes a T07_nbh_htcr bean in a raw ArrayList. Every method works
 * on a Connection supplied by the caller and opens its own PreparedStatement and ResultSet,
 * closing them in finally. The connection itself is neither committed nor closed here. The bulk
 * method loads many report keys in one IN query, reading either T07_NBH_HTCR or T07_MID_NBH_HTCR.
 */
package com.privevel.server.cal.aml.createzip.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.createzip.dto.T07_nbh_htcr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class T07_nbh_htcrDAO extends BaseDAO {

	private static final long serialVersionUID = 1L;
	
	 private static Logger logger = LogUtils.getLogger(T07_nbh_htcrDAO.class.getName());
	 
	 /**
	  * 
	  * <br>取得记录数
	  * @param conn
	  * @param t07_nbh_htcr
	  * @return 记录数
	  * @throws SQLException 
	  */
	 public int getT07_nbh_htcrListCount(Connection conn,T07_nbh_htcr t07_nbh_htcr) throws SQLException {
			// Stays 0 if the query returns no row.
			int count = 0;
			
			String query =
	           "SELECT COUNT(*) FROM T07_NBH_HTCR WHERE  "
	           + "REPORTKEY = ?"
	           + " AND CATI_SEQNO=?"
	           + " AND VALIDATE_IND='1'";

			logger.debug(query);
	
			try {		
				// 查询
				PreparedStatement pstmt = null;
				ResultSet rs = null;
				try {
					pstmt = conn.prepareStatement(query);
					// Parameters are bound in placeholder order: report key first, then
					// CATI_SEQNO.
					pstmt.setString(1, t07_nbh_htcr.getReportkey());
					pstmt.setObject(2, t07_nbh_htcr.getCati_seqno());
					rs = pstmt.executeQuery();
					// COUNT(*) normally yields exactly one row, so this reads at most one value.
					if (rs.next()) {
						count = rs.getInt(1);
					}
				} finally {
					if (rs != null) {
						rs.close();
					}
					if (pstmt != null) {
						pstmt.close();
					}
				}
	
				return count;
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				throw sqle;
			}
			
	 }
	 
	 /**
		 * 
		 * <br>取得有效的主体资料一览
		 * @param conn
		 * @param t07_nbh_htcr
		 * @return 主体资料一览
		 * @throws SQLException 
		 */
	public ArrayList getT07_nbh_htcrList(Connection conn, T07_nbh_htcr t07_nbh_htcr) throws SQLException {
		int count = 0;
		
		String query =
           " SELECT REPORTKEY,CATI_SEQNO,CSNM,CRCD,TTNM,VALIDATE_IND,HTCR_SEQNO FROM T07_NBH_HTCR WHERE  "
           + "REPORTKEY = ?"
           + " AND CATI_SEQNO=?"
           + " AND VALIDATE_IND='1'";

		logger.debug("正在查询:::" + query);
		ArrayList List = new ArrayList();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// The whole statement is upper-cased. Its only literal, '1', is unaffected.
			pstmt = conn.prepareStatement(query.toUpperCase());
			pstmt.setString(1, t07_nbh_htcr.getReportkey());
			pstmt.setObject(2, t07_nbh_htcr.getCati_seqno());
			rs = pstmt.executeQuery();

			while (rs.next()) {
				T07_nbh_htcr t07_nbh_htcr1 = new T07_nbh_htcr();
				
				
				t07_nbh_htcr1.setReportkey(rs.getString("REPORTKEY"));
				// CATI_SEQNO is read as a string and parsed. A NULL column makes Long.valueOf
				// throw NumberFormatException.
				t07_nbh_htcr1.setCati_seqno(Long.valueOf(rs.getString("CATI_SEQNO")));
				t07_nbh_htcr1.setCsnm(rs.getString("CSNM"));
				t07_nbh_htcr1.setCrcd(rs.getString("CRCD"));
				t07_nbh_htcr1.setTtnm(rs.getString("TTNM"));			
				t07_nbh_htcr1.setValidate_ind(rs.getString("VALIDATE_IND"));
				
				
				List.add(t07_nbh_htcr1);				
			}
			logger.debug("完成查询:::");
		} finally {
			// Close failures are printed and swallowed, so a query that succeeded still returns
			// its list.
			try {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (SQLException e) {

				e.printStackTrace();
			}
		}

		return List;			
	}
	
	 /**
	  * 
	  * <br>取得主体资料一览(含已删除)
	  * @param conn
	  * @param t07_nbh_htcr
	  * @return 主体资料一览
	  * @throws SQLException 
	  */
	 public ArrayList getT07_nbh_htcrList1(Connection conn, T07_nbh_htcr t07_nbh_htcr) throws SQLException {
	 	int count = 0;
	 	
	 	String query =
             " SELECT REPORTKEY,CATI_SEQNO,CSNM,CRCD,TTNM,VALIDATE_IND,HTCR_SEQNO FROM T07_NBH_HTCR WHERE  "
             + "REPORTKEY = ?"
             + " AND CATI_SEQNO=?";

	 	logger.debug("正在查询:::" + query);
	 	ArrayList List = new ArrayList();
	 	PreparedStatement pstmt = null;
	 	ResultSet rs = null;
	 	try {
	 		pstmt = conn.prepareStatement(query.toUpperCase());
	 		pstmt.setString(1, t07_nbh_htcr.getReportkey());
	 		pstmt.setObject(2, t07_nbh_htcr.getCati_seqno());
	 		rs = pstmt.executeQuery();

	 		while (rs.next()) {
	 			T07_nbh_htcr t07_nbh_htcr1 = new T07_nbh_htcr();
	 			
	 			
	 			t07_nbh_htcr1.setReportkey(rs.getString("REPORTKEY"));
	 			t07_nbh_htcr1.setCati_seqno(Long.valueOf(rs.getString("CATI_SEQNO")));
	 			// Beans from this method carry HTCR_SEQNO, which updateT07_nbh_htcr binds in its
	 			// WHERE clause.
	 			t07_nbh_htcr1.setHtcr_seqno(Long.valueOf(rs.getString("HTCR_SEQNO")));
	 			t07_nbh_htcr1.setCsnm(rs.getString("CSNM"));
	 			t07_nbh_htcr1.setCrcd(rs.getString("CRCD"));
	 			t07_nbh_htcr1.setTtnm(rs.getString("TTNM"));			
	 			t07_nbh_htcr1.setValidate_ind(rs.getString("VALIDATE_IND"));
	 			
	 			
	 			List.add(t07_nbh_htcr1);				
	 		}
	 		logger.debug("完成查询:::");
	 	} finally {
	 		try {
	 			if (rs != null) {
	 				rs.close();
	 			}
	 			if (pstmt != null) {
	 				pstmt.close();
	 			}
	 		} catch (SQLException e) {

	 			e.printStackTrace();
	 		}
	 	}

	 	return List;			
	 }
	 
	
	  /**
	 * 
	 * <br>修改主体资料的有效标志
	 * @param conn
	 * @param t07_nbh_htcr
	 * @return 修改数
	 * @throws SQLException 
	 */
	public int updateT07_nbh_htcr(Connection conn, T07_nbh_htcr t07_nbh_htcr) throws SQLException {
		int count = 0;
		String query = "";
		
		query = "UPDATE T07_NBH_HTCR SET ";
		
		query = query + " VALIDATE_IND=?";
		
		query = query + " WHERE ";
		query = query + " REPORTKEY=?";
		query = query + " AND CATI_SEQNO=?";
		query = query + " AND HTCR_SEQNO=?";
		
		logger.debug("正在UPDATE T07_NBH_HTCR:::" + query);
		
		
		try {		
			// 修改
			PreparedStatement pstmt = null;
			try {
				pstmt = conn.prepareStatement(query);
				// Bind order follows the SQL: the new VALIDATE_IND, then REPORTKEY, CATI_SEQNO and
				// HTCR_SEQNO.
				pstmt.setString(1, t07_nbh_htcr.getValidate_ind());
				pstmt.setString(2, t07_nbh_htcr.getReportkey());
				pstmt.setObject(3, t07_nbh_htcr.getCati_seqno());
				pstmt.setObject(4, t07_nbh_htcr.getHtcr_seqno());
				// Returns the number of rows changed, which is 0 when no row matches all three
				// keys.
				count = pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}

			
			logger.debug("完成UPDATE T07_NBH_HTCR:::");

			return count;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		
	}
	
	public ArrayList getT07_nbh_htcrALLContentList(Connection conn, List reportkeyList, boolean isGetFromMid) throws SQLException {
		ArrayList List = new ArrayList();
	    // The table name is concatenated into the SQL rather than bound, because a placeholder can
	    // only carry values, not identifiers.
	    String T07_NBH_HTCR  = "T07_NBH_HTCR";
		if(isGetFromMid){
			T07_NBH_HTCR  = "T07_MID_NBH_HTCR";
		}

		// An empty key list returns an empty list without touching the database, so no empty IN ()
		// clause is built.
		if(reportkeyList.isEmpty()){
			return List;
		}
		// 查询一览
		String reportkeyStrings1 = "";
		// Builds one placeholder per key. For example, three keys give "?,?,?".
		for(int i=0;i<reportkeyList.size();i++){
			if(i==0){
				reportkeyStrings1 = reportkeyStrings1+"?";
			}else{
				reportkeyStrings1 = reportkeyStrings1+",?";
			}
		}
		String query = "";

        // Rows are sorted by report key, then CATI_SEQNO, then CRCD, so rows of one report come
        // out together.
        query = "SELECT REPORTKEY,CATI_SEQNO,CSNM,CRCD,TTNM  FROM "+T07_NBH_HTCR+"  WHERE REPORTKEY IN ("+reportkeyStrings1+") ORDER BY REPORTKEY,CATI_SEQNO,CRCD";

		logger.debug("正在查询:::" + query);

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			for(int i=0;i<reportkeyList.size();i++){
				// Placeholders are 1-based, so key i goes to index i+1. Each element is cast to
				// String, and a non-String element throws ClassCastException.
				pstmt.setString(i+1, (String)reportkeyList.get(i));
			}
			rs = pstmt.executeQuery();

			while (rs.next()) {
				T07_nbh_htcr bean = new T07_nbh_htcr();

				
				bean.setReportkey(rs.getString("REPORTKEY"));
				bean.setCati_seqno(Long.valueOf(rs.getString("CATI_SEQNO")));
				bean.setCsnm(rs.getString("CSNM"));
				bean.setCrcd(rs.getString("CRCD"));
				bean.setTtnm(rs.getString("TTNM"));			
				
				List.add(bean);
			}
			logger.debug("完成查询:::");
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (SQLException e) {

				e.printStackTrace();
			}
		}

		return List;			
	}
}
