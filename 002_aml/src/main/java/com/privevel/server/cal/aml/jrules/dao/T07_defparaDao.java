/*
 * Reads single-indicator rule parameters from T07_DEFPARA, and walks a work-date calendar to find
 * the day that lies a given number of non-holiday days from a statistic date. getDefparaDisp
 * fetches one active parameter by key and getDefparaList fetches the active ones for a DYNA_IND
 * value; both let SQLExecute map rows onto T07_defpara. getBegin and getCaseBegin choose the
 * company or individual calendar table, scan forward or backward from statistic_dt, and return a
 * map with at most one entry, from a signed day count to the date found. The caller supplies the
 * connection and these methods never close it.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.util.DateUtils;
import com.privevel.server.MainServer;
import com.privevel.server.cal.aml.jrules.dto.T07_defpara;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 用途：单一类指标规则参数
 */

public class T07_defparaDao {
    
	/**
	 * The logger is registered under MainServer's class name, not this class's name.
	 */
	private static Logger logger = LogUtils.getLogger(MainServer.class.getName());
    
	/**
	 * 描述:取单一类指标规则参数值
	 */
	public T07_defpara getDefparaDisp(Connection conn, String defparakey)
        	throws SQLException {
	    String val = "";
		String query = "SELECT * FROM T07_DEFPARA WHERE DEFPARAKEY = ? AND FLAG='1'";
		T07_defpara t07defpara = new T07_defpara();
        ArrayList conditionList = new ArrayList();
		conditionList.add(defparakey);

		logger.debug(query + ":::" + defparakey);

        try {
            ArrayList list = SQLExecute.executeQuery(conn, query, conditionList, t07defpara);
            // When no active row matches the key, list.get(0) throws IndexOutOfBoundsException,
            // which passes straight to the caller because only SQLException is caught.
            t07defpara = (T07_defpara) list.get(0);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
        
		return t07defpara;
	}
	
	/**
	 * 描述: 获取指定查询的起始日
	 */
	public HashMap getBegin(Connection conn, String statistic_dt, int index,
			String party_cd) throws SQLException {
	    HashMap hash = new HashMap();
		String begin = "";
		PreparedStatement pstmt = null;
		String table = "";
		String compare = "";
		String order = "";
		// Party code "C" selects the company calendar and any other value selects the individual
		// calendar; a null party_cd throws NullPointerException here.
		if (party_cd.equals("C")) {
			table = "T07_CP_WORKDATE";
		} else {
			table = "T07_ID_WORKDATE";
		}
		// A positive index scans ascending from statistic_dt inclusive, a negative index scans
		// descending inclusive, and zero matches only the exact day with an empty ORDER BY
		// direction.
		if (index > 0) {
			compare = ">=";
			order = "ASC";
		} else if (index < 0) {
			compare = "<=";
			order = "DESC";
		} else if (index == 0) {
			compare = "=";
		}
		String query = "SELECT * FROM " + table + " WHERE DAYKEY " + compare
				+ " ?  ORDER BY DAYKEY " + order;
		logger.debug(query);
		try {
			pstmt = conn.prepareStatement(query);
			pstmt.setDate(1, DateUtils.stringToSqlDateShort(statistic_dt));
			ResultSet rs = pstmt.executeQuery();
			int i = 0;
			int j=0;
			// i counts working days and j counts all rows read. Example for index 2 going forward:
			// day 1 is a working day (i=1), day 2 is a holiday (i stays 1), day 3 is a working day
			// (i=2, which is greater than 1), so day 3 is stored under key 2. For index 0 the
			// threshold is -1, so the first row matches even if it is a holiday.
			while (rs.next()) {
				String isholiday = rs.getString("isholiday");
				String date = DateUtils.dateToStringShort(rs.getDate("daykey"));
				j++;
				// A row counts as a working day unless isholiday is exactly "1".
				if (!isholiday.equals("1")) {
					i++;
				}
				if (i > Math.abs(index) - 1) {
					begin = date;
					// Backward and zero searches store the negated number of rows read, so the
					// backward example above would give key -3. Forward searches store index
					// itself.
					if(index<=0){
						j=-j;	
					}else{
						j=index;
					}
					hash.put(new Integer(j) , begin);
					break;
				}
			}
			pstmt.close();
			rs.close();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			if (pstmt != null) {
				pstmt.close();
			}
			throw sqle;
		}
		// The map is empty when the calendar runs out before enough working days are counted.
		return hash;
	}
	/**
	 * 描述: 获取指定查询的起始日(案例追踪专用)
	 */
	public HashMap getCaseBegin(Connection conn, String statistic_dt, int index,
			String party_cd) throws SQLException {
	    HashMap hash = new HashMap();
		String begin = "";
		PreparedStatement pstmt = null;
		String table = "";
		String compare = "";
		String order = "";
		if (party_cd.equals("C")) {
			table = "T07_CP_WORKDATE";
		} else {
			table = "T07_ID_WORKDATE";
		}
		// Unlike getBegin, a forward search uses a strict ">" and so skips statistic_dt itself.
		if (index > 0) {
			compare = ">";
			order = "ASC";
		} else if (index < 0) {
			compare = "<=";
			order = "DESC";
		} else if (index == 0) {
			compare = "=";
		}
		String query = "SELECT * FROM " + table + " WHERE DAYKEY " + compare
				+ " ?  ORDER BY DAYKEY " + order;
		logger.debug(query);
		try {
			pstmt = conn.prepareStatement(query);
			pstmt.setDate(1, DateUtils.stringToSqlDateShort(statistic_dt));
			ResultSet rs = pstmt.executeQuery();
			int i = 0;
			int j=0;
			while (rs.next()) {
				String isholiday = rs.getString("isholiday");
				String date = DateUtils.dateToStringShort(rs.getDate("daykey"));
				j++;
				if (!isholiday.equals("1")) {
					i++;
				}
				// The search stops once i reaches abs(index)-1, one working day earlier than in
				// getBegin. For index 2 forward it stops at the first working day after
				// statistic_dt and stores it under key 2. For index -2 it stops at the first
				// working day on or before statistic_dt. For index 0 or ±1 it stops at the first
				// row read.
				if (i < Math.abs(index) - 1) {
					continue;
				}  else  {
					begin = date;
					if(index<=0){
						j=-j;	
					}else{
						j=index;
					}
					System.out.println("put{"+j+"}"+begin);
					hash.put(new Integer(j) , begin);
					break;
				}
			}
			pstmt.close();
			rs.close();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			if (pstmt != null) {
				pstmt.close();
			}
			throw sqle;
		}
		return hash;
	}
	/**
	 * 描述:取单一类指标规则参数值
	 */
	public ArrayList getDefparaList(Connection conn, String dyna_ind)
			throws SQLException {

		// Returns every active parameter row for the DYNA_IND value, or an empty list.
		String query = "SELECT * FROM T07_DEFPARA WHERE DYNA_IND =? AND FLAG='1'";
		T07_defpara t07defpara = new T07_defpara();
		ArrayList conditionList = new ArrayList();
		conditionList.add(dyna_ind);
		logger.debug(query);
		try {
			ArrayList list = SQLExecute.executeQuery(conn, query, conditionList,
					t07defpara);
			return list;

		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
	}
	/**
	 * Manual run that prints getBegin two working days forward and getCaseBegin two back, both on
	 * the company calendar.
	 */
	public static void main(String arg[]){
		Connection conn = null;  
		try {
			conn = ConnectionManager.getConnection();
			 T07_defparaDao t07_defparaDao =new  T07_defparaDao();
			 HashMap map = t07_defparaDao.getBegin(conn,"2011-06-17",2,"C");
			 HashMap map2 = t07_defparaDao.getCaseBegin(conn,"2012-04-13",-2,"C");
			 System.out.print(map);
			 System.out.print(map2);
		} catch (Exception ex) {
			ex.printStackTrace(); 
		}
 
	 }
}
