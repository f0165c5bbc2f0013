package com.privevel.common.database;

import com.privevel.common.properties.SysConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens a new connection to the metadata database named by the settings database.url,
 * database.user and database.password. Callers close it.
 */
public class ConnectionManager {

	public static Connection getConnection() throws SQLException {
		return DriverManager.getConnection(SysConfig.getProperty("database.url"),
				SysConfig.getProperty("database.user"), SysConfig.getProperty("database.password"));
	}
}
