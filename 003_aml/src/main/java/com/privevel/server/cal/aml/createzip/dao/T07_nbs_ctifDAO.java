/*
 * Reads customer-information rows of T07_NBS_CTIF (or, on request, T07_MID_NBS_CTIF) into
 * T07_nbs_ctif objects and updates a row's VALIDATE_IND flag. Each query method builds its SQL,
 * uppercases it, binds the uppercased report key(s), copies every selected column of each row into
 * a new object, and closes the result set and then the statement in a finally block. The
 * connection belongs to the caller and is never closed or committed here. The methods share only
 * the static logger, so they can be called in any order.
 */
package com.privevel.server.cal.aml.createzip.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.createzip.dto.T07_nbs_ctif;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 *        类说明：T07_nbs_ctif 数据访问
 *       
 */

public class T07_nbs_ctifDAO extends BaseDAO{
    
	private static final long serialVersionUID = 1L;

    /**
     * Shared by every method to log, at debug level, the SQL text before it runs and a marker once
     * the rows are read.
     */
    private static Logger logger= LogUtils.getLogger(T07_nbs_ctifDAO.class.getName());

    
      /**
	   * 根据条件获取对应的 T07_nbs_ctif
	   *
	   * @param conn
	   * @param t07_nbs_ctif  关键字
	   * @return ArrayList
	   * @throws SQLException 数据库操作异常
	   */
    public ArrayList getT07_nbs_ctifList (Connection conn,T07_nbs_ctif t07_nbs_ctif) throws SQLException{
		// Returns the rows for one report key whose VALIDATE_IND is '1', or an empty list when
		// none match.
		ArrayList List = new ArrayList();
		String query = "";
		query = "SELECT REPORTKEY,CTIF_SEQNO,CTNM,CITP,CTID,CSNM,CTTP,CCTL,CTAR,CCEI,CTNT,CTVC,RGCP,CRNM,CRIT,CRID,ATNM,VALIDATE_IND FROM T07_NBS_CTIF WHERE REPORTKEY = ? AND VALIDATE_IND = '1'";
			logger.debug("正在查询:::"+query);
		PreparedStatement pstmt = null;
		ResultSet rs = null;		
		try { 
			// The whole statement is uppercased before preparing; the literal '1' and the column
			// names are unaffected, so only the bound key's case matters for matching.
			pstmt = conn.prepareStatement(query.toUpperCase());
			// 语句整体转为大写，参数值同样转为大写
			pstmt.setString(1, String.valueOf(t07_nbs_ctif.getReportkey()).toUpperCase());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				T07_nbs_ctif t07_nbs_ctif1 = new T07_nbs_ctif();
				t07_nbs_ctif1.setReportkey(rs.getString("REPORTKEY"));
				// The sequence number is read as text and parsed with Long.valueOf, so a null or
				// non-numeric value throws NumberFormatException, which leaves the method through
				// the finally block.
				t07_nbs_ctif1.setCtif_seqno((Long.valueOf(rs.getString("CTIF_SEQNO"))));
				t07_nbs_ctif1.setCtnm(rs.getString("CTNM"));
				t07_nbs_ctif1.setCitp(rs.getString("CITP"));
				t07_nbs_ctif1.setCtid(rs.getString("CTID"));
				t07_nbs_ctif1.setCsnm(rs.getString("CSNM"));
				t07_nbs_ctif1.setCttp(rs.getString("CTTP"));
				t07_nbs_ctif1.setCctl(rs.getString("CCTL"));
				t07_nbs_ctif1.setCtar(rs.getString("CTAR"));
				t07_nbs_ctif1.setCcei(rs.getString("CCEI"));
				t07_nbs_ctif1.setCtnt(rs.getString("CTNT"));
				t07_nbs_ctif1.setCtvc(rs.getString("CTVC"));
				t07_nbs_ctif1.setRgcp(rs.getString("RGCP"));
				t07_nbs_ctif1.setCrnm(rs.getString("CRNM"));
				t07_nbs_ctif1.setCrit(rs.getString("CRIT"));
				t07_nbs_ctif1.setCrid(rs.getString("CRID"));
				t07_nbs_ctif1.setAtnm(rs.getString("ATNM"));
				t07_nbs_ctif1.setValidate_ind(rs.getString("VALIDATE_IND"));
				List.add(t07_nbs_ctif1);		
			}
			logger.debug("完成查询:::");
			return (List);
		} 
      	
		finally{
		    // Close failures are only printed, not rethrown, so they never replace the returned
		    // list or an SQLException already thrown from the try block.
		    try
            {
                if (rs != null)  rs.close();
                
                if (pstmt != null) pstmt.close();
            }
             catch (SQLException e)
            {
                e.printStackTrace();
            } 
		}
      	
      	
	}     
  	  
     /**
	   * 根据条件获取对应的 T07_nbs_ctif
	   *
	   * @param conn
	   * @param t07_nbs_ctif  关键字
	   * @return ArrayList
	   * @throws SQLException 数据库操作异常
	   */
    public ArrayList getT07_nbs_ctifList1 (Connection conn,T07_nbs_ctif t07_nbs_ctif) throws SQLException{
		ArrayList List = new ArrayList();
		String query = "";
		// The filter depends on the sequence number: when it is set, e.g. 3, the text "AND
		// CTIF_SEQNO = 3" is appended; when it is null, every row for the report key comes back.
		// Neither branch filters on VALIDATE_IND.
		if (t07_nbs_ctif.getCtif_seqno() != null){
			query = "SELECT REPORTKEY,CTIF_SEQNO,CTNM,CITP,CTID,CSNM,CTTP,CCTL,CTAR,CCEI,CTNT,CTVC,RGCP,CRNM,CRIT,CRID,ATNM,VALIDATE_IND FROM T07_NBS_CTIF WHERE REPORTKEY = ? AND CTIF_SEQNO = " +
					 t07_nbs_ctif.getCtif_seqno();
		}else{
			query = "SELECT REPORTKEY,CTIF_SEQNO,CTNM,CITP,CTID,CSNM,CTTP,CCTL,CTAR,CCEI,CTNT,CTVC,RGCP,CRNM,CRIT,CRID,ATNM,VALIDATE_IND FROM T07_NBS_CTIF WHERE REPORTKEY = ?";
		}		
			logger.debug("正在查询:::"+query);
			PreparedStatement pstmt = null;
			ResultSet rs = null;		
			try { 
				pstmt = conn.prepareStatement(query.toUpperCase());
				// Both query forms contain exactly one placeholder, so the report key is always
				// bound at index 1.
				pstmt.setString(1, String.valueOf(t07_nbs_ctif.getReportkey()).toUpperCase());
				rs = pstmt.executeQuery();
				while (rs.next()) {
					T07_nbs_ctif t07_nbs_ctif1 = new T07_nbs_ctif();
					t07_nbs_ctif1.setReportkey(rs.getString("REPORTKEY"));
					t07_nbs_ctif1.setCtif_seqno((Long.valueOf(rs.getString("CTIF_SEQNO"))));
					t07_nbs_ctif1.setCtnm(rs.getString("CTNM"));
					t07_nbs_ctif1.setCitp(rs.getString("CITP"));
					t07_nbs_ctif1.setCtid(rs.getString("CTID"));
					t07_nbs_ctif1.setCsnm(rs.getString("CSNM"));
					t07_nbs_ctif1.setCttp(rs.getString("CTTP"));
					t07_nbs_ctif1.setCctl(rs.getString("CCTL"));
					t07_nbs_ctif1.setCtar(rs.getString("CTAR"));
					t07_nbs_ctif1.setCcei(rs.getString("CCEI"));
					t07_nbs_ctif1.setCtnt(rs.getString("CTNT"));
					t07_nbs_ctif1.setCtvc(rs.getString("CTVC"));
					t07_nbs_ctif1.setRgcp(rs.getString("RGCP"));
					t07_nbs_ctif1.setCrnm(rs.getString("CRNM"));
					t07_nbs_ctif1.setCrit(rs.getString("CRIT"));
					t07_nbs_ctif1.setCrid(rs.getString("CRID"));
					t07_nbs_ctif1.setAtnm(rs.getString("ATNM"));
					t07_nbs_ctif1.setValidate_ind(rs.getString("VALIDATE_IND"));
					List.add(t07_nbs_ctif1);		
				}
				logger.debug("完成查询:::");
				return (List);
			} 
			finally{
			    try
                {
                    if (rs != null)  rs.close();
                    
                    if (pstmt != null) pstmt.close();
                }
                 catch (SQLException e)
                {
                    e.printStackTrace();
                } 
			}
		
	}
  	  
 	/**
		   * 根据条件获取对应的 T07_nbs_ctif
		   *
		   * @param conn
		   * @param t07_nbs_ctif  关键字
		   * @return ArrayList
		   * @throws SQLException 数据库操作异常
		   */
	    public ArrayList getT07_nbs_ctifDisp (Connection conn,T07_nbs_ctif t07_nbs_ctif) throws SQLException{
			ArrayList List = new ArrayList();
			String query = "";
			// Like the first query, but narrowed to one sequence number. A null sequence number
			// becomes the text "CTIF_SEQNO = NULL", which no row satisfies in SQL, so the list
			// comes back empty.
			query = "SELECT REPORTKEY,CTIF_SEQNO,CTNM,CITP,CTID,CSNM,CTTP,CCTL,CTAR,CCEI,CTNT,CTVC,RGCP,CRNM,CRIT,CRID,ATNM,VALIDATE_IND FROM T07_NBS_CTIF WHERE REPORTKEY = ? AND CTIF_SEQNO = " + t07_nbs_ctif.getCtif_seqno()+" AND VALIDATE_IND = '1'";
			logger.debug("正在查询:::"+query);
			PreparedStatement pstmt = null;
			ResultSet rs = null;		
			try { 
				pstmt = conn.prepareStatement(query.toUpperCase());
				pstmt.setString(1, String.valueOf(t07_nbs_ctif.getReportkey()).toUpperCase());
				rs = pstmt.executeQuery();
				while (rs.next()) {
					T07_nbs_ctif t07_nbs_ctif1 = new T07_nbs_ctif();
					t07_nbs_ctif1.setReportkey(rs.getString("REPORTKEY"));
					t07_nbs_ctif1.setCtif_seqno((Long.valueOf(rs.getString("CTIF_SEQNO"))));
					t07_nbs_ctif1.setCtnm(rs.getString("CTNM"));
					t07_nbs_ctif1.setCitp(rs.getString("CITP"));
					t07_nbs_ctif1.setCtid(rs.getString("CTID"));
					t07_nbs_ctif1.setCsnm(rs.getString("CSNM"));
					t07_nbs_ctif1.setCttp(rs.getString("CTTP"));
					t07_nbs_ctif1.setCctl(rs.getString("CCTL"));
					t07_nbs_ctif1.setCtar(rs.getString("CTAR"));
					t07_nbs_ctif1.setCcei(rs.getString("CCEI"));
					t07_nbs_ctif1.setCtnt(rs.getString("CTNT"));
					t07_nbs_ctif1.setCtvc(rs.getString("CTVC"));
					t07_nbs_ctif1.setRgcp(rs.getString("RGCP"));
					t07_nbs_ctif1.setCrnm(rs.getString("CRNM"));
					t07_nbs_ctif1.setCrit(rs.getString("CRIT"));
					t07_nbs_ctif1.setCrid(rs.getString("CRID"));
					t07_nbs_ctif1.setAtnm(rs.getString("ATNM"));
					t07_nbs_ctif1.setValidate_ind(rs.getString("VALIDATE_IND"));
					List.add(t07_nbs_ctif1);		
				}
				logger.debug("完成查询:::");
				return (List);
				} 
				finally{
				    try
	                {
	                    if (rs != null)  rs.close();
	                    
	                    if (pstmt != null) pstmt.close();
	                }
	                 catch (SQLException e)
	                {
	                    e.printStackTrace();
	                } 
				}
		}  	
 
  	  
 	/**
		   * 根据条件获取对应的 T07_nbs_ctif
		   *
		   * @param conn
		   * @param t07_nbs_ctif  关键字
		   * @return ArrayList
		   * @throws SQLException 数据库操作异常
		   */
	    public ArrayList getT07_nbs_ctifDisp1 (Connection conn,T07_nbs_ctif t07_nbs_ctif) throws SQLException{
			ArrayList List = new ArrayList();
			String query = "";
			// Same lookup as the method above, but without the VALIDATE_IND = '1' condition, so
			// invalidated rows are returned too.
			query = "SELECT REPORTKEY,CTIF_SEQNO,CTNM,CITP,CTID,CSNM,CTTP,CCTL,CTAR,CCEI,CTNT,CTVC,RGCP,CRNM,CRIT,CRID,ATNM,VALIDATE_IND FROM T07_NBS_CTIF WHERE REPORTKEY = ? AND CTIF_SEQNO = " + t07_nbs_ctif.getCtif_seqno();
			logger.debug("正在查询:::"+query);
			PreparedStatement pstmt = null;
			ResultSet rs = null;		
			try { 
				pstmt = conn.prepareStatement(query.toUpperCase());
				pstmt.setString(1, String.valueOf(t07_nbs_ctif.getReportkey()).toUpperCase());
				rs = pstmt.executeQuery();
				while (rs.next()) {
					T07_nbs_ctif t07_nbs_ctif1 = new T07_nbs_ctif();
					t07_nbs_ctif1.setReportkey(rs.getString("REPORTKEY"));
					t07_nbs_ctif1.setCtif_seqno((Long.valueOf(rs.getString("CTIF_SEQNO"))));
					t07_nbs_ctif1.setCtnm(rs.getString("CTNM"));
					t07_nbs_ctif1.setCitp(rs.getString("CITP"));
					t07_nbs_ctif1.setCtid(rs.getString("CTID"));
					t07_nbs_ctif1.setCsnm(rs.getString("CSNM"));
					t07_nbs_ctif1.setCttp(rs.getString("CTTP"));
					t07_nbs_ctif1.setCctl(rs.getString("CCTL"));
					t07_nbs_ctif1.setCtar(rs.getString("CTAR"));
					t07_nbs_ctif1.setCcei(rs.getString("CCEI"));
					t07_nbs_ctif1.setCtnt(rs.getString("CTNT"));
					t07_nbs_ctif1.setCtvc(rs.getString("CTVC"));
					t07_nbs_ctif1.setRgcp(rs.getString("RGCP"));
					t07_nbs_ctif1.setCrnm(rs.getString("CRNM"));
					t07_nbs_ctif1.setCrit(rs.getString("CRIT"));
					t07_nbs_ctif1.setCrid(rs.getString("CRID"));
					t07_nbs_ctif1.setAtnm(rs.getString("ATNM"));
					t07_nbs_ctif1.setValidate_ind(rs.getString("VALIDATE_IND"));
					List.add(t07_nbs_ctif1);		
				}
				logger.debug("完成查询:::");
				return (List);
				} 
				finally{
				    try
	                {
	                    if (rs != null)  rs.close();
	                    
	                    if (pstmt != null) pstmt.close();
	                }
	                 catch (SQLException e)
	                {
	                    e.printStackTrace();
	                } 
				}
		}  	
 
  	

    
    	/**
    	 * Sets VALIDATE_IND on the single row identified by report key and sequence number, and
    	 * returns whatever count SQLExecute.exeSql reports.
    	 */
    	public int updateT07_nbs_ctif(Connection conn,T07_nbs_ctif t07_nbs_ctif)throws SQLException{
		int count = 0;
		String query = "";
		// 字符串值中的单引号需转义
		query = "UPDATE T07_NBS_CTIF SET  VALIDATE_IND='"+String.valueOf(t07_nbs_ctif.getValidate_ind()).replace("'", "''")+"'"
			 +" WHERE  REPORTKEY='"+String.valueOf(t07_nbs_ctif.getReportkey()).replace("'", "''")
			 +"' AND CTIF_SEQNO = "+ t07_nbs_ctif.getCtif_seqno();	
		logger.debug("正在UPDATE T07_NBS_CTIF:::"+query);
		try {
			count = SQLExecute.exeSql(conn,query);
		} catch (SQLException sqle)
		{
		  // The stack trace is printed and the same exception is rethrown, so the caller still
		  // sees the failure and decides about the transaction.
		  sqle.printStackTrace();
		  throw sqle;	
		}
		logger.debug("完成UPDATE T07_NBS_CTIF:::");
		return count;
	}
    
  	/**
	   * 根据reportkeyList来获取T07_NBS_CTIF画面中对应所有reportkeyList中的内容
	   *
	   * @param conn
	   * @param reportkeyList  报告主键列表
	   * @param isGetFromMid  是否从中间表T07_MID_NBS_CTIF获取
	   * @return ArrayList
	   * @throws SQLException 数据库操作异常
	   */
      public ArrayList getT07_nbs_ctifALLContentList (Connection conn, List reportkeyList, boolean isGetFromMid) throws SQLException{
  		// Loads every row for a list of report keys in one query, sorted by report key and then
  		// sequence number so each report's rows sit together.
  		ArrayList List1 = new ArrayList();
  		// An empty key list returns at once; otherwise the IN clause would be "IN ()", which is
  		// not valid SQL.
  		if (reportkeyList.isEmpty()) {
  			return List1;
  		}
  		// The table name is chosen by the flag; both tables must carry the same columns, because
  		// the row mapping below is shared.
  		String T07_NBS_CTIF="T07_NBS_CTIF";
  		if(isGetFromMid){
  			T07_NBS_CTIF="T07_MID_NBS_CTIF";
  		}
  		String reportkeyStrings = "";
  		// Reused for each guarded column. Every guarded read assigns it afresh, so no value
  		// carries over from one column or row to the next.
  		String values    = "";
  		// The fallback text passed through SQLExecute.localize when a guarded column cannot be
  		// read.
  		String replaceString = "@I";
  		// Builds one placeholder per key; for three keys the result is "?,?,?".
  		for(int i=0;i<reportkeyList.size();i++){
	  		if(i==0){
					reportkeyStrings = reportkeyStrings+"?";
	  		}
	  		else{
					reportkeyStrings = reportkeyStrings+",?";
	  		}		
  		}
  		String query = "";
  		query = "SELECT REPORTKEY,CTIF_SEQNO,CTNM,CITP,CTID,CSNM,CTTP,CCTL,CTAR,CCEI,CTNT,CTVC,RGCP,CRNM,CRIT,CRID,ATNM,VALIDATE_IND FROM "
			+ T07_NBS_CTIF + "  WHERE REPORTKEY IN (" + reportkeyStrings+") ORDER BY REPORTKEY,CTIF_SEQNO";
  		logger.debug("正在查询:::"+query);
  		PreparedStatement pstmt = null;
  		ResultSet rs = null;		
  		try { 
  			pstmt = conn.prepareStatement(query.toUpperCase());
  			for(int i=0;i<reportkeyList.size();i++){
  				// Placeholders are 1-based, so key i goes to index i+1. Each element is cast to
  				// String, so a list holding other types throws ClassCastException here.
  				pstmt.setString(i+1, String.valueOf((String)reportkeyList.get(i)).toUpperCase());
  			}
  			rs = pstmt.executeQuery();
  			while (rs.next()) {
  				T07_nbs_ctif t07_nbs_ctif = new T07_nbs_ctif();
  				t07_nbs_ctif.setReportkey(rs.getString("REPORTKEY"));
  				t07_nbs_ctif.setCtif_seqno((Long.valueOf(rs.getString("CTIF_SEQNO"))));
  				t07_nbs_ctif.setCtnm(rs.getString("CTNM"));
  				t07_nbs_ctif.setCitp(rs.getString("CITP"));
  				t07_nbs_ctif.setCtid(rs.getString("CTID"));
  				t07_nbs_ctif.setCsnm(rs.getString("CSNM"));
  				t07_nbs_ctif.setCttp(rs.getString("CTTP"));

				// If reading CCTL throws, the column name is logged at info level and the
				// localized fallback text is stored instead, so the row is still returned. CTAR,
				// CCEI and CRID are handled the same way below.
				try {
				    values = rs.getString("CCTL");
				}catch(Exception e) {
					logger.info("colName:CCTL"); 
				    values = replaceString;
				    values = SQLExecute.localize(values);
				}
				t07_nbs_ctif.setCctl(values);
				
				try {
				    values = rs.getString("CTAR");
				}catch(Exception e) {
					logger.info("colName:CTAR"); 
				    values = replaceString;
				    values = SQLExecute.localize(values);
				}
				t07_nbs_ctif.setCtar(values);

				try {
				    values = rs.getString("CCEI");
				}catch(Exception e) {
					logger.info("colName:CCEI"); 
				    values = replaceString;
				    values = SQLExecute.localize(values);
				}
				t07_nbs_ctif.setCcei(values);

  				// These columns are read without a guard, so a failure on any of them ends the
  				// whole query with an exception.
  				t07_nbs_ctif.setCtnt(rs.getString("CTNT"));
  				t07_nbs_ctif.setCtvc(rs.getString("CTVC"));
  				t07_nbs_ctif.setRgcp(rs.getString("RGCP"));
  				t07_nbs_ctif.setCrnm(rs.getString("CRNM"));
  				t07_nbs_ctif.setCrit(rs.getString("CRIT"));

				try {
				    values = rs.getString("CRID");
				}catch(Exception e) {
					logger.info("colName:CRID"); 
				    values = replaceString;
				    values = SQLExecute.localize(values);
				}
				t07_nbs_ctif.setCrid(values);

  				// VALIDATE_IND is selected but not set on these objects, so unlike the other query
  				// methods this list does not carry the flag.
  				t07_nbs_ctif.setAtnm(rs.getString("ATNM"));
  				List1.add(t07_nbs_ctif);		
  			}
  			logger.debug("完成查询:::");
  			return (List1);
  		} 
  		finally{
  		    try
            {
                // As in the other methods, the result set is closed before its statement, and
                // close errors are only printed.
                if (rs != null)  rs.close();
                
                if (pstmt != null) pstmt.close();
            }
             catch (SQLException e)
            {
                e.printStackTrace();
            } 
  		}
      		
  	}

}
