/*
 * Reads rows of the T07_NBS_ATIF table, or its mid copy, into T07_nbs_atif objects over a
 * connection that the caller supplies and keeps open. Each method builds one SELECT, upper-cases
 * the whole statement, binds the report keys upper-cased, copies each row into a new object, and
 * closes the result set and statement in a finally block. The first two methods return only rows
 * whose VALIDATE_IND is '1'. The bulk method returns all rows for many report keys, in key order.
 */
package com.privevel.server.cal.aml.createzip.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.server.cal.aml.createzip.dto.T07_nbs_atif;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class T07_nbs_atifDAO extends BaseDAO {

	private static final long serialVersionUID = 1L;
	private static Logger logger = LogUtils.getLogger(T07_nbs_atifDAO.class.getName());

	/**
	 * Returns the valid rows for one report key and one CTIF sequence, both taken from the given
	 * object. The sequence is written into the SQL text, while the report key is bound. An empty
	 * list means no row matched.
	 */
	public ArrayList getT07_nbs_atifList(Connection conn,T07_nbs_atif t07_nbs_atif) throws  SQLException{
		ArrayList list = new ArrayList();
		String query = "";
		query = "SELECT REPORTKEY,CTIF_SEQNO,ATIF_SEQNO,CATP,CTAC,OATM,CATM,VALIDATE_IND FROM T07_NBS_ATIF "+
				"WHERE REPORTKEY = ? AND CTIF_SEQNO="+t07_nbs_atif.getCtif_seqno()+
				" AND VALIDATE_IND = '1'";
		logger.debug("正在查询:::" + query);
		
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			// the key is matched upper-cased, like the rest of the statement
			pstmt.setString(1, String.valueOf(t07_nbs_atif.getReportkey()).toUpperCase());
		    rs = pstmt.executeQuery();
			
			while (rs.next()) {
				T07_nbs_atif t07_nbs_atif1 = new T07_nbs_atif();
				t07_nbs_atif1.setReportkey(rs.getString("REPORTKEY"));
				// A NULL CTIF_SEQNO or ATIF_SEQNO reaches Long.valueOf as null and throws
				// NumberFormatException, so one such row ends the whole read.
				t07_nbs_atif1.setCtif_seqno(Long.valueOf(rs.getString("CTIF_SEQNO")));
				t07_nbs_atif1.setAtif_seqno(Long.valueOf(rs.getString("ATIF_SEQNO")));
				t07_nbs_atif1.setCatp(rs.getString("CATP"));
				t07_nbs_atif1.setCtac(rs.getString("CTAC"));
				t07_nbs_atif1.setOatm(rs.getString("OATM"));
				t07_nbs_atif1.setCatm(rs.getString("CATM"));
				t07_nbs_atif1.setValidate_ind(rs.getString("VALIDATE_IND"));
				list.add(t07_nbs_atif1);
			}
			
			logger.debug("完成查询:::");
	    } finally {
	    	// Close failures are printed and swallowed, so they never replace the result or an
	    	// exception already thrown. The connection stays open because the caller owns it.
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
		return list;
	}
	
	/**
	 * Narrows the same lookup to one ATIF sequence as well. Both sequence numbers go into the SQL
	 * text, and only the report key is bound.
	 */
	public ArrayList getT07_nbs_atifDisp(Connection conn,T07_nbs_atif t07_nbs_atif) throws  SQLException{
		ArrayList list = new ArrayList();
		String query = "";
		query = "SELECT REPORTKEY,CTIF_SEQNO,ATIF_SEQNO,CATP,CTAC,OATM,CATM," +
				"VALIDATE_IND FROM T07_NBS_ATIF "+
				"WHERE REPORTKEY = ? AND CTIF_SEQNO="+t07_nbs_atif.getCtif_seqno()+
				" AND ATIF_SEQNO="+t07_nbs_atif.getAtif_seqno()+" AND VALIDATE_IND = '1'";
		logger.debug("正在查询:::" + query);
		
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			// the key is matched upper-cased, like the rest of the statement
			pstmt.setString(1, String.valueOf(t07_nbs_atif.getReportkey()).toUpperCase());
		    rs = pstmt.executeQuery();
			
			while (rs.next()) {
				T07_nbs_atif t07_nbs_atif1 = new T07_nbs_atif();
				t07_nbs_atif1.setReportkey(rs.getString("REPORTKEY"));
				t07_nbs_atif1.setCtif_seqno(Long.valueOf(rs.getString("CTIF_SEQNO")));
				t07_nbs_atif1.setAtif_seqno(Long.valueOf(rs.getString("ATIF_SEQNO")));
				t07_nbs_atif1.setCatp(rs.getString("CATP"));
				t07_nbs_atif1.setCtac(rs.getString("CTAC"));
				t07_nbs_atif1.setOatm(rs.getString("OATM"));
				t07_nbs_atif1.setCatm(rs.getString("CATM"));
				t07_nbs_atif1.setValidate_ind(rs.getString("VALIDATE_IND"));
				list.add(t07_nbs_atif1);
			}
			
			logger.debug("完成查询:::");
	    } finally {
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
		return list;
	}
	
	/**
	 * Loads the rows for a batch of report keys in one statement, reading T07_MID_NBS_ATIF when
	 * isGetFromMid is true. Unlike the methods above, it does not filter on VALIDATE_IND and
	 * leaves validate_ind unset on the returned objects.
	 */
	public ArrayList getT07_nbs_atifALLContentList(Connection conn,List reportkeyList,boolean isGetFromMid) throws  SQLException{
		ArrayList list = new ArrayList();
		
		String tableName = "T07_NBS_ATIF";
		if(isGetFromMid){
			tableName = "T07_MID_NBS_ATIF";
		}
		
		// Returning early avoids building an IN () clause with no placeholders, which is not valid
		// SQL.
		if(reportkeyList.isEmpty()){
			return list;
		}
		String reportkeyStrings = "";
		// Builds one comma-separated placeholder per key. For three keys the loop yields ?,?,? and
		// the list then binds to parameters 1 to 3 in order.
		for(int i=0;i<reportkeyList.size();i++){
			if(i==0){
				reportkeyStrings = reportkeyStrings+"?";
			}else{
				reportkeyStrings = reportkeyStrings+",?";
			}
		}
		
		String query = "";
		// Ordering by report key and then by both sequences keeps each report's rows together and
		// in sequence.
		query = "SELECT REPORTKEY,CTIF_SEQNO,ATIF_SEQNO,CATP,CTAC,OATM,CATM FROM "+tableName+"  "+
				"WHERE REPORTKEY IN ("+reportkeyStrings+")"+
				" ORDER BY REPORTKEY,CTIF_SEQNO,ATIF_SEQNO";
		logger.debug("正在查询:::" + query);
		
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			// the keys are matched upper-cased, like the rest of the statement
			for(int i=0;i<reportkeyList.size();i++){
				// Each element must be a String, or the cast throws ClassCastException. A null
				// element binds as the text NULL after upper-casing.
				pstmt.setString(i+1, String.valueOf((String)reportkeyList.get(i)).toUpperCase());
			}
		    rs = pstmt.executeQuery();
			
			while (rs.next()) {
				T07_nbs_atif t07_nbs_atif = new T07_nbs_atif();
				t07_nbs_atif.setReportkey(rs.getString("REPORTKEY"));
				t07_nbs_atif.setCtif_seqno(Long.valueOf(rs.getString("CTIF_SEQNO")));
				t07_nbs_atif.setAtif_seqno(Long.valueOf(rs.getString("ATIF_SEQNO")));
				t07_nbs_atif.setCatp(rs.getString("CATP"));
				t07_nbs_atif.setCtac(rs.getString("CTAC"));
				t07_nbs_atif.setOatm(rs.getString("OATM"));
				t07_nbs_atif.setCatm(rs.getString("CATM"));
				list.add(t07_nbs_atif);
			}
			
			logger.debug("完成查询:::");
	    } finally {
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
		return list;
	}
	

	

}
