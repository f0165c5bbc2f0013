/*
 * Reads the attachment rows for one report key into T07_nbs_attach objects, with no filter on any
 * validity column. Both overloads run one bound SELECT, copy each row's four columns, and close
 * the result set and statement in a finally block. The caller's connection is left open. Unlike
 * the ATIF lookups, the report key is not upper-cased before it is bound.
 */
package com.privevel.server.cal.aml.createzip.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.server.cal.aml.createzip.dto.T07_nbs_attach;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class T07_nbs_attachDAO extends BaseDAO {

	private static final long serialVersionUID = 1L;
	private static Logger logger = LogUtils.getLogger(T07_nbs_attachDAO.class.getName());

	/**
	 * Always reads T07_NBS_ATTACH. The three-argument overload below does the same lookup but can
	 * switch to the mid table.
	 */
	public ArrayList getT07_nbs_attachList(Connection conn, String reportkey) throws  SQLException{
		ArrayList list = new ArrayList();
		String query = "";
		query = "SELECT REPORTKEY,ATTACHKEY,ATTACH_NAME,ATTACH_REALNAME FROM T07_NBS_ATTACH "+
				"WHERE REPORTKEY=?";
		logger.debug("正在查询:::" + query);
		
		PreparedStatement pstmt = null;
	    ResultSet rs = null;
		try {
			// A null reportkey becomes the text "null" through String.valueOf and is bound as
			// "null", not as SQL NULL.
			pstmt = conn.prepareStatement(query.toUpperCase());
			// the key is matched as given
			pstmt.setString(1, String.valueOf(reportkey));
		    rs = pstmt.executeQuery();
		    
			while (rs.next()) {
				T07_nbs_attach t07_nbs_attach = new T07_nbs_attach();
				t07_nbs_attach.setReportkey(rs.getString("REPORTKEY"));
				t07_nbs_attach.setAttachkey(rs.getString("ATTACHKEY"));
				t07_nbs_attach.setAttach_name(rs.getString("ATTACH_NAME"));
				t07_nbs_attach.setAttach_realname(rs.getString("ATTACH_REALNAME"));
				list.add(t07_nbs_attach);
			}
			
			logger.debug("完成查询:::");
	    } finally {
	    	// Close errors are printed rather than thrown, so a failing close never hides the rows
	    	// already read.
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
	 * Runs the same lookup, reading T07_MID_NBS_ATTACH when isGetFromMid is true and
	 * T07_NBS_ATTACH otherwise. Upper-casing the statement leaves the bound key value untouched.
	 */
	public ArrayList getT07_nbs_attachList(Connection conn, String reportkey,boolean isGetFromMid) throws  SQLException{
		ArrayList list = new ArrayList();
		
		String tableName = "T07_NBS_ATTACH";
		if(isGetFromMid){
			tableName = "T07_MID_NBS_ATTACH";
		}
		
		String query = "";
		query = "SELECT REPORTKEY,ATTACHKEY,ATTACH_NAME,ATTACH_REALNAME FROM "+tableName+" "+
				"WHERE REPORTKEY=?";
		logger.debug("正在查询:::" + query);
		
		PreparedStatement pstmt = null;
	    ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			// the key is matched as given
			pstmt.setString(1, String.valueOf(reportkey));
		    rs = pstmt.executeQuery();
		    
			// An empty list comes back when no attachment matches. Without an ORDER BY, rows
			// arrive in whatever order the database returns them.
			while (rs.next()) {
				T07_nbs_attach t07_nbs_attach = new T07_nbs_attach();
				t07_nbs_attach.setReportkey(rs.getString("REPORTKEY"));
				t07_nbs_attach.setAttachkey(rs.getString("ATTACHKEY"));
				t07_nbs_attach.setAttach_name(rs.getString("ATTACH_NAME"));
				t07_nbs_attach.setAttach_realname(rs.getString("ATTACH_REALNAME"));
				list.add(t07_nbs_attach);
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
