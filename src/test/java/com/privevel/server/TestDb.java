package com.privevel.server;

import com.privevel.common.database.ConnectionManager;
import com.privevel.common.properties.SysConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Gives the tests an empty database built from the shipped schema, and small SQL helpers.
 */
public class TestDb {

	/** Creates the test database when missing and rebuilds its public schema from the shipped file. */
	public static void reset() throws Exception {
		String url = SysConfig.getProperty("database.url");
		String name = url.substring(url.lastIndexOf('/') + 1, url.indexOf('?'));
		try (Connection c = DriverManager.getConnection(url.substring(0, url.lastIndexOf('/') + 1) + "postgres",
				SysConfig.getProperty("database.user"), SysConfig.getProperty("database.password"));
				Statement st = c.createStatement()) {
			ResultSet rs = st.executeQuery("SELECT 1 FROM pg_database WHERE datname='" + name + "'");
			if (!rs.next()) {
				st.execute("CREATE DATABASE " + name);
			}
		}
		String schema = new String(Files.readAllBytes(Paths.get(SysConfig.getSysHomeDir(), "schema_postgresql.sql")),
				StandardCharsets.UTF_8);
		exec("DROP SCHEMA public CASCADE; CREATE SCHEMA public; " + schema);
	}

	/** Runs SQL (several statements allowed) on a committed connection of its own. */
	public static void exec(String sql) throws Exception {
		try (Connection c = ConnectionManager.getConnection(); Statement st = c.createStatement()) {
			st.execute(sql);
		}
	}

	/** First column of the first row, null when there is no row. */
	public static String one(String sql) throws Exception {
		try (Connection c = ConnectionManager.getConnection(); Statement st = c.createStatement()) {
			ResultSet rs = st.executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** Adds a task type with the generic config class and a task-list entry of granularity 1. */
	public static void taskType(String tasktype, String execlass, String businesskey) throws Exception {
		exec("INSERT INTO T18_TASK_TYPE(TASKTYPE,TYPENAME,CFGCLASS,EXECLASS) VALUES('" + tasktype + "','test','"
				+ "com.privevel.server.cfg.common.CalTask','" + execlass + "');"
				+ "INSERT INTO T18_TASKLIST(TASKTYPE,BUSINESSKEY,DSKEY,GRANULARITY,ORGANKEY) VALUES('" + tasktype
				+ "','" + businesskey + "','','1','0')");
	}

	/** Does what the server does for one statistic date: caches, config step, then the waiting tasks to their end. */
	public static void runServerOnce(String statisticdate) throws Exception {
		MainServer server = new MainServer("S1001", "");
		try (Connection conn = ConnectionManager.getConnection()) {
			conn.setAutoCommit(false);
			server.loadCaches(conn);
			server.configTasks(conn, statisticdate);
		}
		for (Object t : server.runWaitingTasks()) {
			((Thread) t).join(60000);
		}
	}
}
