package com.privevel.common.database;

import com.privevel.common.database.common.DbUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs SQL on a caller's connection. Nothing here commits or closes the connection.
 */
public class SQLExecute {
	/** A parameter marker @name@ in SQL kept in the tables. */
	public static final Pattern MARKER = Pattern.compile("@([^@\\s]+)@");

	/** Runs a DDL or DML statement and returns its update count. */
	public static int exeSql(Connection conn, String sql) throws SQLException {
		return exeSql(conn, sql, null);
	}

	/** Runs a statement with its ? parameters bound in list order; null means none. */
	public static int exeSql(Connection conn, String sql, ArrayList params) throws SQLException {
		PreparedStatement pstmt = prepare(conn, sql, params);
		try {
			return pstmt.executeUpdate();
		} finally {
			DbUtils.close(pstmt);
		}
	}

	/**
	 * Rows of the query as TreeMaps from upper-case column label (looked up in any case) to the
	 * column's value as String, null for SQL NULL.
	 */
	public static ArrayList executeQuery(Connection conn, String sql) throws SQLException {
		ArrayList list = new ArrayList();
		PreparedStatement pstmt = prepare(conn, sql, null);
		try {
			ResultSet rs = pstmt.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				TreeMap row = new TreeMap(String.CASE_INSENSITIVE_ORDER);
				for (int i = 1; i <= md.getColumnCount(); i++) {
					row.put(md.getColumnLabel(i).toUpperCase(), rs.getString(i));
				}
				list.add(row);
			}
			rs.close();
		} finally {
			DbUtils.close(pstmt);
		}
		return list;
	}

	/**
	 * Rows of the query as new instances of dto's class. Each column goes to the setter named
	 * "set" + the lower-case label with its first letter upper-case (O_BUSINESSKEY gives
	 * setO_businesskey); columns without a setter and SQL NULLs are left out.
	 */
	public static ArrayList executeQuery(Connection conn, String sql, ArrayList params, Object dto)
			throws SQLException {
		ArrayList list = new ArrayList();
		Class type = dto.getClass();
		HashMap setters = new HashMap();
		Method[] methods = type.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().startsWith("set") && methods[i].getParameterCount() == 1) {
				setters.put(methods[i].getName(), methods[i]);
			}
		}
		PreparedStatement pstmt = prepare(conn, sql, params);
		try {
			ResultSet rs = pstmt.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Object bean = type.getDeclaredConstructor().newInstance();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					String label = md.getColumnLabel(i).toLowerCase();
					Method setter = (Method) setters.get("set" + Character.toUpperCase(label.charAt(0)) + label.substring(1));
					if (setter != null) {
						Object value = convert(rs, i, setter.getParameterTypes()[0]);
						if (value != null) {
							setter.invoke(bean, value);
						}
					}
				}
				list.add(bean);
			}
			rs.close();
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new SQLException("cannot fill " + type.getName() + ": " + e, e);
		} finally {
			DbUtils.close(pstmt);
		}
		return list;
	}

	private static Object convert(ResultSet rs, int i, Class target) throws SQLException {
		Object value;
		if (target == String.class) {
			value = rs.getString(i);
		} else if (target == java.sql.Date.class) {
			value = rs.getDate(i);
		} else if (java.util.Date.class.isAssignableFrom(target)) {
			Timestamp ts = rs.getTimestamp(i);
			value = ts == null ? null : target == Timestamp.class ? ts : new java.util.Date(ts.getTime());
		} else if (target == Long.class || target == long.class) {
			value = Long.valueOf(rs.getLong(i));
		} else if (target == Integer.class || target == int.class) {
			value = Integer.valueOf(rs.getInt(i));
		} else if (target == Double.class || target == double.class) {
			value = Double.valueOf(rs.getDouble(i));
		} else if (target == Float.class || target == float.class) {
			value = Float.valueOf(rs.getFloat(i));
		} else if (target == BigDecimal.class) {
			value = rs.getBigDecimal(i);
		} else {
			value = rs.getObject(i);
		}
		return rs.wasNull() ? null : value;
	}

	/** Column 1 of row 1 as an int, 0 when there is no row. */
	public static int executeQueryTotal(Connection conn, String sql) throws SQLException {
		return executeQueryTotal(conn, sql, null);
	}

	/** Column 1 of row 1 as an int, with ? parameters; 0 when there is no row. */
	public static int executeQueryTotal(Connection conn, String sql, ArrayList params) throws SQLException {
		PreparedStatement pstmt = prepare(conn, sql, params);
		try {
			ResultSet rs = pstmt.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} finally {
			DbUtils.close(pstmt);
		}
	}

	/** Column 1 of row 1 as a String, null when there is no row. */
	public static String queryString(Connection conn, String sql) throws SQLException {
		PreparedStatement pstmt = prepare(conn, sql, null);
		try {
			ResultSet rs = pstmt.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			DbUtils.close(pstmt);
		}
	}

	/** Column 1 to column 2 as Strings, for a two-column query. */
	public static HashMap executeQueryHash(Connection conn, String sql) throws SQLException {
		HashMap map = new HashMap();
		PreparedStatement pstmt = prepare(conn, sql, null);
		try {
			ResultSet rs = pstmt.executeQuery();
			boolean two = rs.getMetaData().getColumnCount() > 1;
			while (rs.next()) {
				map.put(rs.getString(1), two ? rs.getString(2) : null);
			}
		} finally {
			DbUtils.close(pstmt);
		}
		return map;
	}

	/** Text read from the database, as the program uses it; the driver already decodes it. */
	public static String localize(String value) {
		return value;
	}

	/** Runs the SQL strings of the list as one batch. */
	public static boolean exeStatementBatch(Connection conn, ArrayList sqlList) throws SQLException {
		return exeStatementBatch(conn, (String[]) sqlList.toArray(new String[0]));
	}

	public static boolean exeStatementBatch(Connection conn, String[] sqls) throws SQLException {
		if (sqls.length == 0) {
			return true;
		}
		Statement stmt = conn.createStatement();
		try {
			for (int i = 0; i < sqls.length; i++) {
				stmt.addBatch(sqls[i]);
			}
			stmt.executeBatch();
		} finally {
			DbUtils.close(stmt);
		}
		return true;
	}

	/** Runs the SQL strings in batches of pageSize statements. */
	public static boolean exeStatementBatchByPage(Connection conn, ArrayList sqlList, int pageSize)
			throws SQLException {
		int size = pageSize > 0 ? pageSize : Math.max(sqlList.size(), 1);
		for (int from = 0; from < sqlList.size(); from += size) {
			exeStatementBatch(conn, new ArrayList(sqlList.subList(from, Math.min(from + size, sqlList.size()))));
		}
		return true;
	}

	/** First row (1-based) of page page. */
	public static int getBeginRow(int total, int pageSize, int page) {
		return getBeginRow(total, pageSize, page, 1);
	}

	/** First row of page page when the rows are numbered from startNum. */
	public static int getBeginRow(int total, int pageSize, int page, int startNum) {
		return startNum + (page - 1) * pageSize;
	}

	/** Last row (1-based, inclusive) of page page, at most the last row. */
	public static int getEndRow(int total, int pageSize, int page) {
		return getEndRow(total, pageSize, page, 1);
	}

	public static int getEndRow(int total, int pageSize, int page, int startNum) {
		return Math.min(startNum + page * pageSize - 1, startNum + total - 1);
	}

	/**
	 * Turns the @name@ markers of sql into ? parameters. A marker takes, in this order, the
	 * value of map under the whole marker, under name, the statistic date for DATE('') and
	 * statisticdate, or the granularity; an unknown marker stays in the text. Gives "SQL", the
	 * executable text, and "PARA", the list of values.
	 */
	public static HashMap getSqlAndParaBy(String sql, String statisticdate, String granularity, HashMap map) {
		TreeMap values = new TreeMap(String.CASE_INSENSITIVE_ORDER);
		values.put("DATE('')", statisticdate);
		values.put("statisticdate", statisticdate);
		values.put("granularity", granularity);
		if (map != null) {
			for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (e.getKey() != null) {
					values.put(String.valueOf(e.getKey()), e.getValue());
				}
			}
		}
		ArrayList para = new ArrayList();
		StringBuffer out = new StringBuffer();
		Matcher m = MARKER.matcher(sql == null ? "" : sql);
		while (m.find()) {
			String key = values.containsKey(m.group()) ? m.group() : m.group(1);
			if (values.containsKey(key)) {
				para.add(values.get(key));
				m.appendReplacement(out, "?");
			} else {
				m.appendReplacement(out, Matcher.quoteReplacement(m.group()));
			}
		}
		m.appendTail(out);
		HashMap result = new HashMap();
		result.put("SQL", out.toString());
		result.put("PARA", para);
		return result;
	}

	private static PreparedStatement prepare(Connection conn, String sql, ArrayList params) throws SQLException {
		PreparedStatement pstmt = conn.prepareStatement(sql);
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				pstmt.setObject(i + 1, params.get(i));
			}
		}
		return pstmt;
	}
}
