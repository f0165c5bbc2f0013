/*
 * Queries T07_REPORT together with T07_NBH_RBIF to pick report keys for a statistic date, then
 * loads or flags the T07_NBH_RBIF rows for those keys. The list queries return beans of type
 * T07_nbh_rbif, or whatever SQLExecute.executeQuery builds from a template bean. The key lists
 * they produce have the shape that getT07_nbh_rbifALLContentList takes as input. Every method uses
 * a Connection owned by the caller and closes only the statements and result sets it opens.
 */
package com.privevel.server.cal.aml.createzip.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.createzip.dto.T07_nbh_rbif;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class T07_nbh_rbifDAO extends BaseDAO {

	private static final long serialVersionUID = 1L;

	private static Logger logger = LogUtils.getLogger(T07_nbh_htcrDAO.class.getName()); 

	/**
	 * 取得指定报告机构下处理状态为3、失效日期晚于统计日期的报告KEY一览
	 * @param conn
	 * @param statisticdate 统计日期
	 * @param reportOrgan 机构KEY号
	 * @return ArrayList 报告KEY一览
	 * @throws SQLException
	 */
	public ArrayList getT07_nbh_rbifList(Connection conn, String statisticdate,String reportOrgan) throws SQLException {
		ArrayList List = new ArrayList();
		String query = "";	

		// Joins reports to the organ map on CREATE_ORG, restricted to one report organ and to the
		// fixed VALIDATE_IND, PBC_MSG_TYPE_CD, INTERFACEKEY and REPORT_STATUS_CD values.
		query = query + "SELECT REPORTKEY FROM T07_REPORT A,T07_REPORT_ORGAN_MAP B WHERE A.CREATE_ORG=B.ORGANKEY AND B.REPORT_ORGANKEY=? AND ";
		query = query + "A.VALIDATE_IND='1' AND A.PBC_MSG_TYPE_CD='N'";
		query = query + "AND A.INTERFACEKEY='BH' ";
		// The comparison is strict, so a report whose INVALID_DT equals the statistic date is
		// excluded.
		query = query + " AND A.INVALID_DT>?"; // 失效日期
		query = query + " AND A.REPORT_STATUS_CD='3' "; // 人行报文处理状态

		logger.debug("正在查询:::" + query);
		logger.debug("正在查询:::" + statisticdate);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		T07_nbh_rbif t07_nbh_rbif = new T07_nbh_rbif();
		try {
			ArrayList valuelist = new ArrayList();
			// Values are added in placeholder order: the report organ key, then the date that
			// DateUtils.stringToSqlDateShort converts from statisticdate.
			valuelist.add(reportOrgan);
			valuelist.add(DateUtils.stringToSqlDateShort(statisticdate));
			// The connection, SQL, bound values and a template bean go to SQLExecute, and its
			// result replaces the empty list created above.
			List = SQLExecute.executeQuery(conn, query, valuelist, t07_nbh_rbif);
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
	 * <br>取得主体资料(未删除)
	 * @param conn
	 * @param reportkey
	 * @return 主体资料
	 * @throws SQLException 
	 */
	public ArrayList getT07_nbh_rbifDisp(Connection conn, String reportkey) throws SQLException {
		ArrayList List = new ArrayList();
		
		String query = "";
		
		// Only rows with VALIDATE_IND='1' are returned. getT07_nbh_rbifDisp1 drops this filter.
		query = "SELECT REPORTKEY,RINM,RICD,RPDT,CTTN,VALIDATE_IND FROM T07_NBH_RBIF  WHERE VALIDATE_IND='1'";
		
		
		query = query + " AND REPORTKEY=?";
		
		logger.debug("正在查询:::" + query);

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			pstmt.setString(1, reportkey);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				T07_nbh_rbif t07_nbh_rbif = new T07_nbh_rbif();
				t07_nbh_rbif.setReportkey(rs.getString("REPORTKEY"));
				t07_nbh_rbif.setRinm(rs.getString("RINM"));
				t07_nbh_rbif.setRicd(rs.getString("RICD"));
				// RPDT is read with getDate, giving a java.sql.Date.
				t07_nbh_rbif.setRpdt(rs.getDate("RPDT"));			
				t07_nbh_rbif.setCttn(rs.getString("CTTN"));
				t07_nbh_rbif.setValidate_ind(rs.getString("VALIDATE_IND"));
				
				List.add(t07_nbh_rbif);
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
	 * <br>取得主体资料(含已删除)
	 * @param conn
	 * @param reportkey
	 * @return 主体资料
	 * @throws SQLException 
	 */
	public ArrayList getT07_nbh_rbifDisp1(Connection conn, String reportkey) throws SQLException {
		ArrayList List = new ArrayList();
		
		String query = "";
		
		// No VALIDATE_IND condition, so every row for the key is returned whatever its flag.
		query = "SELECT REPORTKEY,RINM,RICD,RPDT,CTTN,VALIDATE_IND FROM T07_NBH_RBIF ";
		
		query = query + " WHERE REPORTKEY=?";
		logger.debug("正在查询:::" + query);

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			pstmt.setString(1, reportkey);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				T07_nbh_rbif t07_nbh_rbif = new T07_nbh_rbif();
				t07_nbh_rbif.setReportkey(rs.getString("REPORTKEY"));
				t07_nbh_rbif.setRinm(rs.getString("RINM"));
				t07_nbh_rbif.setRicd(rs.getString("RICD"));
				t07_nbh_rbif.setRpdt(rs.getDate("RPDT"));			
				t07_nbh_rbif.setCttn(rs.getString("CTTN"));
				t07_nbh_rbif.setValidate_ind(rs.getString("VALIDATE_IND"));
				
				List.add(t07_nbh_rbif);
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
	 * 修改报告主体资料
	 * @param conn
	 * @param rbif
	 * @return 更新件数
	 * @throws SQLException
	 */
	public int updateT07_nbh_rbif(Connection conn, T07_nbh_rbif rbif) throws SQLException {
		int count = 0;
		String query = "";

		query = "UPDATE T07_NBH_RBIF SET ";

		// Sets the flag on every T07_NBH_RBIF row with the given report key and returns how many
		// rows changed.
		query = query + " VALIDATE_IND=?";

		query = query + " WHERE ";
		query = query + " REPORTKEY=?";

		logger.debug("正在UPDATE T07_NBH_RBIF:::" + query);

		try {
			// 修改
			PreparedStatement pstmt = null;
			try {
				pstmt = conn.prepareStatement(query);
				pstmt.setString(1, rbif.getValidate_ind());
				pstmt.setString(2, rbif.getReportkey());
				count = pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}
			logger.debug("完成UPDATE T07_NBH_RBIF:::");
			return count;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
	}

	/**
	 * 
	 * <br>报告KEY取得一览
	 * @param conn
	 * @param statisticdate
	 * @param packetType
	 * @param report_status_cd
	 * @param reportkey_rh
	 * @return 报告KEY一览
	 * @throws SQLException 
	 */
	public ArrayList getT07_nbh_rbifList(Connection conn, String statisticdate, String packetType
			, String report_status_cd, String reportkey_rh) throws SQLException {
		ArrayList List = new ArrayList();
		String query = "";

		// "N" selects only type N reports whose INVALID_DT is on or after the date. Any other
		// value, null included, selects type N or A reports whose INVALID_DT is before it.
		if("N".equals(packetType)){
			query = query + "SELECT A.REPORTKEY FROM T07_NBH_RBIF A, T07_REPORT B WHERE A.REPORTKEY = B.REPORTKEY";
			query = query + " AND B.VALIDATE_IND='1' AND B.PBC_MSG_TYPE_CD='N'";
			query = query + " AND B.INTERFACEKEY='BH' AND B.INVALID_DT>=?"; // 失效日期
		}else{
			query = query + "SELECT A.REPORTKEY FROM T07_NBH_RBIF A, T07_REPORT B WHERE A.REPORTKEY = B.REPORTKEY";
			query = query + " AND B.VALIDATE_IND='1' AND (B.PBC_MSG_TYPE_CD='N' or B.PBC_MSG_TYPE_CD='A')";
			query = query + " AND B.INTERFACEKEY='BH' AND B.INVALID_DT<?"; // 失效日期
		}
		// These conditions apply to both branches, so each branch ends with the same three
		// placeholders.
		query = query + " AND B.REPORT_STATUS_CD=?"; // 人行报文处理状态
		// The explicit IS NULL test keeps reports with no resend flag, because NULL <> '1' is not
		// true in SQL and would drop them.
		query = query + " AND (B.RESEND_IND IS NULL OR B.RESEND_IND <>'1')"; // 排除重发标志为1的报告
		query = query + " AND A.RICD=?";

		logger.info("正在查询:::" + query);
		logger.info("正在查询:::" + statisticdate);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		T07_nbh_rbif t07_nbh_rbif = new T07_nbh_rbif();
		try {
			ArrayList valuelist = new ArrayList();
			// Bound in placeholder order: the converted date, the status code, then the RICD
			// value.
			valuelist.add(DateUtils.stringToSqlDateShort(statisticdate));
			valuelist.add(report_status_cd);
			valuelist.add(reportkey_rh);
			List = SQLExecute.executeQuery(conn, query, valuelist, t07_nbh_rbif);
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
				// Unlike the other list methods, a close failure here is rethrown to the caller.
				throw e;
			}
		}
		return List;	
	}

	/**
	 * 
	 * <br>取得主体资料
	 * @param conn
	 * @param reportkeyList
	 * @param isGetFromMid
	 * @return 主体资料
	 * @throws SQLException 
	 */
	public ArrayList getT07_nbh_rbifALLContentList(Connection conn, List reportkeyList, boolean isGetFromMid) throws SQLException {
		ArrayList List = new ArrayList();
		String T07_NBH_RBIF  = "T07_NBH_RBIF";
		// The flag switches the source to T07_MID_NBH_RBIF. The name is concatenated into the SQL
		// because it cannot be bound.
		if(isGetFromMid){
			T07_NBH_RBIF  = "T07_MID_NBH_RBIF";
		}

		// An empty key list returns an empty result without building an empty IN () clause.
		if(reportkeyList.isEmpty()){
			return List;
		}
		// 查询一览
		String reportkeyStrings = "";
		// One placeholder per key: two keys give "?,?".
		for(int i=0;i<reportkeyList.size();i++){
			if(i==0){
				reportkeyStrings = reportkeyStrings+"?";
			}else{
				reportkeyStrings = reportkeyStrings+",?";
			}
		}
		String query = "";

		query = "SELECT REPORTKEY,RINM,RICD,RPDT,CTTN FROM "+T07_NBH_RBIF+"  WHERE REPORTKEY IN ("+reportkeyStrings+") ORDER BY REPORTKEY";

		logger.debug("正在查询:::" + query);

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			for(int i=0;i<reportkeyList.size();i++){
				// Each key is cast to String and bound at index i+1. A non-String element throws
				// ClassCastException.
				pstmt.setString(i+1, (String)reportkeyList.get(i));
			}
			rs = pstmt.executeQuery();

			while (rs.next()) {

				T07_nbh_rbif bean = new T07_nbh_rbif();
				bean.setReportkey(rs.getString("REPORTKEY"));
				bean.setRinm(rs.getString("RINM"));
				bean.setRicd(rs.getString("RICD"));
				bean.setRpdt(rs.getDate("RPDT"));			
				bean.setCttn(rs.getString("CTTN"));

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

	/**
	 * 
	 * <br>取得报告机构编码
	 * @param conn
	 * @return 报告机构编码
	 * @throws SQLException 
	 */
	public ArrayList getT07_report_organ(Connection conn) throws SQLException {
		ArrayList List = new ArrayList();
		String query = "";

		// There is no WHERE clause, so one bean is produced per row of T07_REPORT_ORGAN.
		query = "SELECT ORGANKEY FROM T07_REPORT_ORGAN";

		logger.debug("正在查询:::" + query);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				T07_nbh_rbif t07_nbh_rbif = new T07_nbh_rbif();
				// The organ key is stored in the bean's create_org field, which is the only field
				// set.
				t07_nbh_rbif.setCreate_org(rs.getString("ORGANKEY"));							
				List.add(t07_nbh_rbif);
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
