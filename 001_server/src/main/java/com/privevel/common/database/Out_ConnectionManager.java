package com.privevel.common.database;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens a connection to an outside (source) database. Callers close it.
 */
public class Out_ConnectionManager {

	/**
	 * @param driver JDBC driver class, loaded when not empty
	 * @param url JDBC URL
	 * @param user user name
	 * @param password password
	 */
	public static Connection getConnection(String driver, String url, String user, String password)
			throws Exception {
		if (driver != null && driver.trim().length() > 0) {
			Class.forName(driver.trim());
		}
		return DriverManager.getConnection(url, user, password);
	}
}
