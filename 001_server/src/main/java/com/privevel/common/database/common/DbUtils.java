/*
 * Closes JDBC connections, result sets and statements quietly: null is skipped and any exception
 * from closing is swallowed, so cleanup cannot hide the caller's own exception.
 */
package com.privevel.common.database.common;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Closes JDBC objects quietly; null is allowed.
 */
public class DbUtils {

	public static void close(Connection conn) {
		try {
			// A connection that is already closed is skipped.
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		} catch (Exception e) {
		}
	}

	public static void close(ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (Exception e) {
		}
	}

	public static void close(Statement stmt) {
		try {
			if (stmt != null) {
				stmt.close();
			}
		} catch (Exception e) {
		}
	}
}
