/*
 * Reads T47_STAFF rows by party id, either as a count of matches or as the first matching row
 * mapped through SQLExecute onto a T47_staff prototype.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.jrules.dto.T47_staff;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class T47_staffDao {
	private static Logger logger = LogUtils.getLogger(T47_staffDao.class
			.getName());

	/**
	 * Counts T47_STAFF rows with this PARTY_ID; returns 0 when the count query returns no row.
	 */
	public int getStaffCountByPartyId(Connection conn, String objKey)
			throws SQLException {
		int count = 0;
		String query = "SELECT COUNT(*) FROM T47_STAFF WHERE PARTY_ID = ?";

		logger.debug(query);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, objKey);
			rs = pstmt.executeQuery();
			// COUNT(*) returns one row, so the first column is the match count.
			if (rs.next()) {
				count = rs.getInt(1);
			}
			return count;

		} catch (SQLException sqle) {

			sqle.printStackTrace();
			throw sqle;
		} finally {
			try {
				if (rs != null) rs.close();
				if (pstmt != null) pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike the party lookups, this returns null when no staff row matches, so callers must check
	 * for null.
	 */
	public T47_staff getStaff(Connection conn, String objKey)
			throws SQLException {
		T47_staff staff = null;
		ArrayList paraList = new ArrayList();
		paraList.add(objKey);
		String query = "SELECT * FROM T47_STAFF WHERE PARTY_ID = ?";
		logger.debug(query);
		try {
			ArrayList list = SQLExecute.executeQuery(conn, query, paraList, new T47_staff());

			// Only the first of several matching rows is returned.
			if (list.size() > 0) {
				staff = (T47_staff) list.get(0);
			}

			return staff;

		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
	}

}
