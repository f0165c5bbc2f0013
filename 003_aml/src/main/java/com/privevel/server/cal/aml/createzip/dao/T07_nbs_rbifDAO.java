/*
 * Reads and updates the T07_NBS_RBIF report-detail rows, usually joined to T07_REPORT and to
 * T07_REPORT_ORGAN_MAP so that reports are chosen by a reporting organ key. The key-list methods
 * build a fixed SQL string, gather its bind values in placeholder order and pass both, with a
 * blank T07_nbs_rbif, to SQLExecute.executeQuery. The detail methods run their own
 * PreparedStatement and copy each column into a new T07_nbs_rbif by hand. The caller supplies and
 * owns the Connection: these methods close only the statements and result sets they open, and they
 * share no state besides the logger.
 */
package com.privevel.server.cal.aml.createzip.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.createzip.dto.T07_nbs_rbif;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class T07_nbs_rbifDAO extends BaseDAO {
	private static final long serialVersionUID = 1L;
	private static Logger logger = LogUtils.getLogger(T07_nbs_rbifDAO.class
			.getName());

	/**
	 * Returns keys of reports created by any organ that maps to organkey and that are valid,
	 * message type 'N', status '3' and have INVALID_DT strictly after statisticdate. The report's
	 * organ is found through B.CREATE_ORG here, while the methods below go through the detail
	 * row's FICD.
	 */
	public ArrayList getT07_nbs_rbifList(Connection conn, String statisticdate,
			String organkey) throws SQLException {
		ArrayList List = new ArrayList();
		T07_nbs_rbif t07_nbs_rbif = new T07_nbs_rbif();
		String query = "";
		query = "SELECT A.REPORTKEY FROM T07_NBS_RBIF A, T07_REPORT B ,T07_REPORT_ORGAN_MAP C WHERE B.CREATE_ORG=C.ORGANKEY AND C.REPORT_ORGANKEY=?"
				+ " AND A.REPORTKEY = B.REPORTKEY AND B.VALIDATE_IND='1' AND B.PBC_MSG_TYPE_CD='N' AND INTERFACEKEY='BS'"
				+ " AND B.INVALID_DT>? AND B.REPORT_STATUS_CD='3' ";

		logger.debug("正在查询:::" + query);
		try {
			ArrayList list1 = new ArrayList();
			// Bind order must follow the placeholders: the organ key comes first, then the date.
			list1.add(organkey);
			list1.add(DateUtils.stringToSqlDateShort(statisticdate));
			List = SQLExecute.executeQuery(conn, query, list1, t07_nbs_rbif);
			logger.debug("完成查询:::");
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return List;
	}

	/**
	 * Returns keys of BS reports with the given status and no row in T07_NBS_ATTACH, leaving out
	 * rows with RESEND_IND '1'. The organ is matched through A.FICD.
	 */
	public ArrayList getT07_nbs_rbifListNoAttach(Connection conn,
			String statisticdate, String packetType, String report_status_cd,
			String reportkey_rh) throws SQLException {
		ArrayList List = new ArrayList();
		T07_nbs_rbif t07_nbs_rbif = new T07_nbs_rbif();
		String query = "";
		// Only packetType "N" picks type 'N' reports with INVALID_DT on or after the date. Any
		// other value, null included, picks types 'N' or 'A' with INVALID_DT before the date.
		if ("N".equals(packetType)) {
			query = "SELECT A.REPORTKEY FROM T07_NBS_RBIF A, T07_REPORT B,T07_REPORT_ORGAN_MAP C WHERE A.REPORTKEY = B.REPORTKEY  AND A.FICD=C.ORGANKEY AND B.VALIDATE_IND='1' AND B.PBC_MSG_TYPE_CD='N' AND B.INTERFACEKEY='BS' AND B.INVALID_DT>=? AND B.REPORT_STATUS_CD=?"
					+ " AND (B.RESEND_IND IS NULL OR B.RESEND_IND <>'1') AND C.REPORT_ORGANKEY=?"
					+ " AND NOT EXISTS (SELECT 'X' FROM T07_NBS_ATTACH C WHERE A.REPORTKEY = C.REPORTKEY) ";
		} else {
			query = "SELECT A.REPORTKEY FROM T07_NBS_RBIF A, T07_REPORT B ,T07_REPORT_ORGAN_MAP C WHERE A.REPORTKEY = B.REPORTKEY  AND A.FICD=C.ORGANKEY AND B.VALIDATE_IND='1' AND (B.PBC_MSG_TYPE_CD='N' or B.PBC_MSG_TYPE_CD='A') AND B.INTERFACEKEY='BS' AND B.INVALID_DT<? AND B.REPORT_STATUS_CD=?"
					+ " AND (B.RESEND_IND IS NULL OR B.RESEND_IND <>'1') AND C.REPORT_ORGANKEY=?"
					+ " AND NOT EXISTS (SELECT 'X' FROM T07_NBS_ATTACH C WHERE A.REPORTKEY = C.REPORTKEY) ";
		}

		logger.debug("正在查询:::" + query);
		try {
			ArrayList list1 = new ArrayList();
			// Values are bound in placeholder order (date, status, organ key), so any reordering
			// of the SQL must be matched here.
			list1.add(DateUtils.stringToSqlDateShort(statisticdate));
			list1.add(report_status_cd);
			list1.add(reportkey_rh);
			List = SQLExecute.executeQuery(conn, query, list1, t07_nbs_rbif);
			logger.debug("完成查询:::");
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return List;
	}

	/**
	 * Built like getT07_nbs_rbifListNoAttach except that it keeps only reports that do have a
	 * T07_NBS_ATTACH row. For the same arguments the two lists never overlap, and together they
	 * hold every matching report.
	 */
	public ArrayList getT07_nbs_rbifListAttach(Connection conn,
			String statisticdate, String packetType, String report_status_cd,
			String reportkey_rh) throws SQLException {
		ArrayList List = new ArrayList();
		T07_nbs_rbif t07_nbs_rbif = new T07_nbs_rbif();
		String query = "";
		if ("N".equals(packetType)) {
			query = "SELECT A.REPORTKEY FROM T07_NBS_RBIF A, T07_REPORT B,T07_REPORT_ORGAN_MAP C WHERE A.REPORTKEY = B.REPORTKEY  AND A.FICD=C.ORGANKEY AND B.VALIDATE_IND='1' AND B.PBC_MSG_TYPE_CD='N' AND B.INTERFACEKEY='BS' AND B.INVALID_DT>=? AND B.REPORT_STATUS_CD=?"
					+ " AND (B.RESEND_IND IS NULL OR B.RESEND_IND <>'1') AND C.REPORT_ORGANKEY=?"
					+ " AND EXISTS (SELECT 'X' FROM T07_NBS_ATTACH C WHERE A.REPORTKEY = C.REPORTKEY) ";
		} else {
			query = "SELECT A.REPORTKEY FROM T07_NBS_RBIF A, T07_REPORT B ,T07_REPORT_ORGAN_MAP C WHERE A.REPORTKEY = B.REPORTKEY  AND A.FICD=C.ORGANKEY AND B.VALIDATE_IND='1' AND (B.PBC_MSG_TYPE_CD='N' or B.PBC_MSG_TYPE_CD='A') AND B.INTERFACEKEY='BS' AND B.INVALID_DT<? AND B.REPORT_STATUS_CD=?"
					+ " AND (B.RESEND_IND IS NULL OR B.RESEND_IND <>'1') AND C.REPORT_ORGANKEY=?"
					+ " AND EXISTS (SELECT 'X' FROM T07_NBS_ATTACH C WHERE A.REPORTKEY = C.REPORTKEY) ";
		}

		logger.debug("正在查询:::" + query);
		try {
			ArrayList list1 = new ArrayList();
			list1.add(DateUtils.stringToSqlDateShort(statisticdate));
			list1.add(report_status_cd);
			list1.add(reportkey_rh);
			List = SQLExecute.executeQuery(conn, query, list1, t07_nbs_rbif);
			logger.debug("完成查询:::");
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return List;
	}

	public ArrayList getT07_reportList_S(Connection conn, String interfacekey,
			String pbc_msg_type_cd, String report_status_cd,
			String rh_organkey) throws SQLException {

		ArrayList List = new ArrayList();
		T07_nbs_rbif t07_nbs_rbif = new T07_nbs_rbif();
		String query = "";
		String table_name = "";
		// The interface key and message type choose the detail table. "BS" always uses
		// T07_NBS_RBIF, whatever the message type; for example "BH" with "I" gives T07_IBH_RBIF.
		if ("BS".equals(interfacekey)) {
			table_name = "T07_NBS_RBIF";
		} else if ("R".equals(pbc_msg_type_cd) && "BH".equals(interfacekey)) {
			table_name = "T07_NBH_RBIF";
		} else if ("I".equals(pbc_msg_type_cd) && "BH".equals(interfacekey)) {
			table_name = "T07_IBH_RBIF";
		} else if ("C".equals(pbc_msg_type_cd) && "BH".equals(interfacekey)) {
			table_name = "T07_CBH_RBIF";
		} else if ("D".equals(pbc_msg_type_cd) && "BH".equals(interfacekey)) {
			table_name = "T07_DBH_RBIF";
		}
		ArrayList params = null;
		// BH detail tables are filtered on their own RICD column against rh_organkey, with no
		// organ-map join.
		if ("BH".equals(interfacekey)) {
			query = "SELECT A.REPORTKEY FROM  T07_REPORT A,"
					+ table_name
					+ " B WHERE A.REPORTKEY=B.REPORTKEY AND A.VALIDATE_IND='1'"
					+ " AND A.PBC_MSG_TYPE_CD=?"
					+ " AND A.INTERFACEKEY=?"
					+ " AND B.RICD=?"
					+ " AND A.REPORT_STATUS_CD=?";
			// Parameters follow the placeholders: message type, interface key, organ key, status.
			params = new ArrayList();
			params.add(pbc_msg_type_cd);
			params.add(interfacekey);
			params.add(rh_organkey);
			params.add(report_status_cd);

		}
		// BS rows are matched through FICD to the organ map, so rh_organkey is compared with
		// C.REPORT_ORGANKEY.
		if ("BS".equals(interfacekey)) {
			query = "SELECT A.REPORTKEY FROM  T07_REPORT A," + table_name
					+ " B,T07_REPORT_ORGAN_MAP C  "
					+ " WHERE A.REPORTKEY=B.REPORTKEY  AND B.FICD=C.ORGANKEY AND A.VALIDATE_IND='1'"
					+ "  AND A.PBC_MSG_TYPE_CD=?"
					+ " AND A.INTERFACEKEY=?"
					+ " AND C.REPORT_ORGANKEY=?"
					+ " AND A.REPORT_STATUS_CD=?";
			params = new ArrayList();
			params.add(pbc_msg_type_cd);
			params.add(interfacekey);
			params.add(rh_organkey);
			params.add(report_status_cd);
		}
		logger.debug("正在查询:::" + query);
		try {

			List = SQLExecute.executeQuery(conn, query, params, t07_nbs_rbif);
			logger.debug("完成查询:::");
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return List;
	}

	/**
	 * Loads the full detail rows for one report key, keeping only rows with VALIDATE_IND '1'.
	 */
	public ArrayList getT07_nbs_rbifDisp(Connection conn, String reportkey)
			throws SQLException {
		ArrayList List = new ArrayList();
		String query = "";
		query = "SELECT REPORTKEY,FINM,FIRC,FICD,STCR,SSDG,TKMS,SSDS,CTTN,TTNM,RPNM,RPDT,VALIDATE_IND FROM T07_NBS_RBIF "
				+ " WHERE VALIDATE_IND='1' AND "
				+ " REPORTKEY=?";
		logger.debug("正在查询:::" + query);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// Upper-casing changes only the statement text. The key is bound as a parameter, so
			// its case is kept.
			pstmt = conn.prepareStatement(query.toUpperCase());
			pstmt.setString(1, reportkey);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				T07_nbs_rbif t07_nbs_rbif = new T07_nbs_rbif();
				t07_nbs_rbif.setReportkey(rs.getString("REPORTKEY"));
				t07_nbs_rbif.setFinm(rs.getString("FINM"));
				t07_nbs_rbif.setFirc(rs.getString("FIRC"));
				t07_nbs_rbif.setFicd(rs.getString("FICD"));
				t07_nbs_rbif.setStcr(rs.getString("STCR"));
				t07_nbs_rbif.setSsdg(rs.getString("SSDG"));
				t07_nbs_rbif.setTkms(rs.getString("TKMS"));
				t07_nbs_rbif.setSsds(rs.getString("SSDS"));
				// A NULL or non-numeric CTTN or TTNM makes Long.valueOf throw
				// NumberFormatException, which ends the whole read.
				t07_nbs_rbif.setCttn(Long.valueOf(rs.getString("CTTN")));
				t07_nbs_rbif.setTtnm(Long.valueOf(rs.getString("TTNM")));
				t07_nbs_rbif.setRpnm(rs.getString("RPNM"));
				t07_nbs_rbif.setRpdt(rs.getDate("RPDT"));
				t07_nbs_rbif.setValidate_ind(rs.getString("VALIDATE_IND"));
				List.add(t07_nbs_rbif);
			}
			logger.debug("完成查询:::");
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
		return List;
	}

	/**
	 * Same as getT07_nbs_rbifDisp but with no VALIDATE_IND filter, so rows already marked invalid
	 * are returned too.
	 */
	public ArrayList getT07_nbs_rbifDisp1(Connection conn, String reportkey)
			throws SQLException {
		ArrayList List = new ArrayList();
		String query = "";
		query = "SELECT REPORTKEY,FINM,FIRC,FICD,STCR,SSDG,TKMS,SSDS,CTTN,TTNM,RPNM,RPDT,VALIDATE_IND FROM T07_NBS_RBIF "
				+ " WHERE REPORTKEY=?";
		logger.debug("正在查询:::" + query);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			pstmt.setString(1, reportkey);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				T07_nbs_rbif t07_nbs_rbif = new T07_nbs_rbif();
				t07_nbs_rbif.setReportkey(rs.getString("REPORTKEY"));
				t07_nbs_rbif.setFinm(rs.getString("FINM"));
				t07_nbs_rbif.setFirc(rs.getString("FIRC"));
				t07_nbs_rbif.setFicd(rs.getString("FICD"));
				t07_nbs_rbif.setStcr(rs.getString("STCR"));
				t07_nbs_rbif.setSsdg(rs.getString("SSDG"));
				t07_nbs_rbif.setTkms(rs.getString("TKMS"));
				t07_nbs_rbif.setSsds(rs.getString("SSDS"));
				t07_nbs_rbif.setCttn(Long.valueOf(rs.getString("CTTN")));
				t07_nbs_rbif.setTtnm(Long.valueOf(rs.getString("TTNM")));
				t07_nbs_rbif.setRpnm(rs.getString("RPNM"));
				t07_nbs_rbif.setRpdt(rs.getDate("RPDT"));
				t07_nbs_rbif.setValidate_ind(rs.getString("VALIDATE_IND"));
				List.add(t07_nbs_rbif);
			}
			logger.debug("完成查询:::");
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
		return List;
	}

	/**
	 * Writes only VALIDATE_IND, taken from the DTO, to every row with the DTO's report key. It
	 * returns the JDBC update count, which is 0 when no row has that key.
	 */
	public int updateT07_nbs_rbif(Connection conn, T07_nbs_rbif t07_nbs_rbif)
			throws SQLException {
		int count = 0;
		String query = "";
		query = "UPDATE T07_NBS_RBIF SET "
				+ " VALIDATE_IND=?"
				+ " WHERE "
				+ " REPORTKEY=?";
		logger.debug("正在UPDATE T07_NBS_RBIF:::" + query);
		PreparedStatement pstmt = null;
		try {
			// The statement is closed in the finally block whether or not the update succeeds. The
			// transaction is left to the caller's connection.
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, t07_nbs_rbif.getValidate_ind());
			pstmt.setString(2, t07_nbs_rbif.getReportkey());
			count = pstmt.executeUpdate();
			logger.debug("完成UPDATE T07_NBS_RBIF:::");
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			try {
				if (pstmt != null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * Loads detail rows for many report keys in one IN query, ordered by REPORTKEY rather than by
	 * list order. Keys with no row are left out, and a key listed twice still gives its row once.
	 * VALIDATE_IND is not read, so it stays unset on these objects.
	 */
	public ArrayList getT07_nbs_rbifALLContentList(Connection conn,
			List reportkeyList, boolean isGetFromMid) throws SQLException {
		ArrayList List1 = new ArrayList();
		String T07_NBS_RBIF = "T07_NBS_RBIF";
		// With isGetFromMid true, the same columns are read from T07_MID_NBS_RBIF instead.
		if (isGetFromMid)
			T07_NBS_RBIF = "T07_MID_NBS_RBIF";
		// An empty list returns at once, before any SQL is built, since the loop would leave the
		// placeholder list empty and "IN ()" is not valid SQL.
		if (reportkeyList.isEmpty())
			return List1;
		// comma-separated placeholders for the report keys in the IN clause
		String reportkeyStrings = "";
		// Three keys give "?,?,?".
		for (int i = 0; i < reportkeyList.size(); i++) {
			if (i == 0)
				reportkeyStrings += "?";
			else
				reportkeyStrings += ",?";
		}
	    
		String query = "";
		// With keys ["K2","K1"] the query ends "WHERE REPORTKEY IN (?,?) ORDER BY REPORTKEY". K2
		// is bound to 1 and K1 to 2, and the rows come back K1 first.
		query = "SELECT REPORTKEY,FINM,FIRC," + "FICD,STCR,SSDG,TKMS,SSDS,"
				+ "CTTN,TTNM,RPNM,RPDT" + " FROM " + T07_NBS_RBIF
				+ "  WHERE REPORTKEY IN ("
				+ reportkeyStrings + ")"
				+ " ORDER BY REPORTKEY";
		logger.debug("正在查询:::" + query);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			// JDBC parameter indexes start at 1, hence i + 1. Each element is cast to String, so
			// an element of any other type throws ClassCastException.
			for (int i = 0; i < reportkeyList.size(); i++) {
				pstmt.setString(i + 1, (String) reportkeyList.get(i));
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				T07_nbs_rbif t07_nbs_rbif = new T07_nbs_rbif();
				t07_nbs_rbif.setReportkey(rs.getString("REPORTKEY"));
				t07_nbs_rbif.setFinm(rs.getString("FINM"));
				t07_nbs_rbif.setFirc(rs.getString("FIRC"));
				t07_nbs_rbif.setFicd(rs.getString("FICD"));
				t07_nbs_rbif.setStcr(rs.getString("STCR"));
				t07_nbs_rbif.setSsdg(rs.getString("SSDG"));
				t07_nbs_rbif.setTkms(rs.getString("TKMS"));
				t07_nbs_rbif.setSsds(rs.getString("SSDS"));
				// CTTN and TTNM go through Long.valueOf here too, so a NULL or non-numeric value
				// stops the whole batch.
				t07_nbs_rbif.setCttn(Long.valueOf(rs.getString("CTTN")));
				t07_nbs_rbif.setTtnm(Long.valueOf(rs.getString("TTNM")));
				t07_nbs_rbif.setRpnm(rs.getString("RPNM"));
				t07_nbs_rbif.setRpdt(rs.getDate("RPDT"));
				List1.add(t07_nbs_rbif);
			}
			logger.debug("完成查询:::");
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
		return List1;
	}

}
