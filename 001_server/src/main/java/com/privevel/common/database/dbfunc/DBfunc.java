package com.privevel.common.database.dbfunc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The SQL dialect of one database type. Apart from deleteTable(Connection,String) and getTotal,
 * every member returns SQL text for the caller to splice into its statements.
 */
public abstract class DBfunc {
	/** Expression for the current date and time. */
	public String SYSDATE;

	/** Converts a date string (unquoted) in format fmt, yyyy-mm-dd when null, to a date. */
	public abstract String vch2dt(String value, String fmt);

	/** Statement that removes every row of the table. */
	public abstract String deleteTable(String table);

	/** Removes every row of the table. */
	public boolean deleteTable(Connection conn, String table) throws SQLException {
		java.sql.Statement stmt = conn.createStatement();
		try {
			stmt.executeUpdate(deleteTable(table));
		} finally {
			stmt.close();
		}
		return true;
	}

	/** Length of the expression with surrounding blanks removed, 0 for null. */
	public abstract String lengthWithoutSpace(String expr);

	public abstract String trim(String expr);

	/** The INTO clause of an INSERT on the table. */
	public abstract String dealInsterTable(String table);

	/** Substring of len characters from start (1-based). */
	public abstract String fsubstr(String expr, int start, int len);

	/** Rows begin to end (1-based, inclusive) of the query, with their row number as the last column. */
	public abstract String getPageSQL(String sql, int begin, int end);

	/** Clause that limits a sub-select to its first row. */
	public abstract String firstrow();

	/** Query that returns the next value of the sequence. */
	public abstract String getSequenceNextVal(String seqName);

	/** Turns the query into one that locks the rows it reads. */
	public abstract String lockrow(String query);

	/** Number of rows the query returns. */
	public int getTotal(Connection conn, String sql) throws SQLException {
		java.sql.Statement stmt = conn.createStatement();
		try {
			java.sql.ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM (" + sql + ") TOTAL_T");
			return rs.next() ? rs.getInt(1) : 0;
		} finally {
			stmt.close();
		}
	}

	/** Query for the first row number of the query's rows. */
	public abstract String getStartNumSql(String sql);

	public abstract String num2char(String expr);

	/** Date expression as yyyymmdd text. */
	public abstract String shortDateTo8Char(String expr);

	/** Running row number of the select it stands in. */
	public abstract String rownum();

	/** The expression without its last character. */
	public abstract String trimLastChr(String expr);

	/** Days from date expression b to date expression a. */
	public abstract String diffDate(String a, String b);

	public abstract String toNumber(String expr);

	/** The statement as this database accepts it; the same text by default. */
	public String nativeSql(String sql) {
		return sql;
	}
}
