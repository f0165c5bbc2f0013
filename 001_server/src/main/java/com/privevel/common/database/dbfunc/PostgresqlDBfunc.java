/*
 * Renders SQL text for PostgreSQL: the dialect methods splice the caller's expressions into fixed
 * templates, and nativeSql rewrites whole statements, which ConnectionManager's proxy applies to
 * the SQL passed to connections and statements before the driver sees it.
 */
package com.privevel.common.database.dbfunc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The PostgreSQL dialect.
 */
public class PostgresqlDBfunc extends DBfunc {

	public PostgresqlDBfunc() {
		SYSDATE = "LOCALTIMESTAMP";
	}

	public String vch2dt(String value, String fmt) {
		return "TO_DATE('" + value + "','" + (fmt == null ? "yyyy-mm-dd" : fmt) + "')";
	}

	public String deleteTable(String table) {
		return "DELETE FROM " + table;
	}

	public String lengthWithoutSpace(String expr) {
		return "COALESCE(LENGTH(TRIM(" + expr + ")),0)";
	}

	public String trim(String expr) {
		return "TRIM(" + expr + ")";
	}

	public String dealInsterTable(String table) {
		return " INTO " + table;
	}

	public String fsubstr(String expr, int start, int len) {
		return "SUBSTR(" + expr + "," + start + "," + len + ")";
	}

	/**
	 * Begin 11, end 20 gives LIMIT 10 OFFSET 10; the max guards turn an end below begin or a begin
	 * below 1 into zero instead of negative values.
	 */
	public String getPageSQL(String sql, int begin, int end) {
		return "SELECT PAGE_T.*, ROW_NUMBER() OVER () AS PAGE_RN FROM (" + sql + ") PAGE_T LIMIT " + Math.max(end - begin + 1, 0) + " OFFSET "
				+ Math.max(begin - 1, 0);
	}

	public String firstrow() {
		return " LIMIT 1";
	}

	public String getSequenceNextVal(String seqName) {
		return "SELECT NEXTVAL('" + seqName + "')";
	}

	public String lockrow(String query) {
		return query + " FOR UPDATE";
	}

	/**
	 * Row numbers start at 1 whatever the query, so the query text is not used.
	 */
	public String getStartNumSql(String sql) {
		return "SELECT 1";
	}

	public String num2char(String expr) {
		return "CAST(" + expr + " AS VARCHAR)";
	}

	public String shortDateTo8Char(String expr) {
		return "TO_CHAR(" + expr + ",'YYYYMMDD')";
	}

	public String rownum() {
		return "ROW_NUMBER() OVER ()";
	}

	public String trimLastChr(String expr) {
		return "SUBSTR(" + expr + ",1,LENGTH(" + expr + ")-1)";
	}

	public String diffDate(String a, String b) {
		// Subtracting two PostgreSQL dates gives whole days: a = 2024-03-01, b = 2024-02-28 gives
		// 2.
		return "(CAST(" + a + " AS DATE)-CAST(" + b + " AS DATE))";
	}

	public String toNumber(String expr) {
		return "CAST(" + expr + " AS NUMERIC)";
	}

	/**
	 * The statement as PostgreSQL takes it: a column CTID is the quoted "CTID" (an unquoted ctid
	 * is PostgreSQL's row address), and UPDATE t a SET a.c = ... loses the alias before the
	 * columns set (also inside a (a.c1,a.c2) = (...) target list), which PostgreSQL refuses.
	 */
	public String nativeSql(String sql) {
		if (sql == null) {
			return null;
		}
		// setFrom marks the start of the SET list; without an alias it is the text length, so
		// stripping never starts.
		Matcher m = UPDATE_ALIAS.matcher(sql);
		String prefix = m.find() ? m.group(1) + "." : null;
		int setFrom = prefix == null ? sql.length() : m.end();
		StringBuffer out = new StringBuffer();
		int depth = 0;
		boolean target = true, quoted = false, inSet = false;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			// Matches must begin a word, so XCTID or a prefix inside a longer name stays as it is.
			boolean wordStart = i == 0 || !isWordChar(sql.charAt(i - 1));
			if (i == setFrom) {
				inSet = true;
			}
			if (quoted) {
				quoted = c != '\'';
			} else if (c == '\'') {
				quoted = true;
			} else if (c == '"') {
				// Double-quoted identifiers are copied whole; an unterminated one runs to the end.
				int end = sql.indexOf('"', i + 1);
				end = end < 0 ? sql.length() - 1 : end;
				out.append(sql.substring(i, end + 1));
				i = end;
				continue;
			} else if (wordStart && sql.regionMatches(true, i, "CTID", 0, 4)
					&& (i + 4 == sql.length() || !isWordChar(sql.charAt(i + 4)))) {
				out.append("\"CTID\"");
				i += 3;
				continue;
			} else if (inSet && depth == 0 && wordStart && sql.regionMatches(true, i, "WHERE", 0, 5)) {
				inSet = false;
			} else if (inSet && target && wordStart && sql.regionMatches(true, i, prefix, 0, prefix.length())) {
				i += prefix.length() - 1;
				continue;
			} else if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (c == '=' && depth == 0) {
				target = false;
			} else if (c == ',' && depth == 0) {
				target = true;
			}
			out.append(c);
		}
		return out.toString();
	}

	private static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_';
	}

	/**
	 * The lookahead keeps SET in UPDATE t SET from being taken as the alias.
	 */
	private static final Pattern UPDATE_ALIAS = Pattern.compile(
			"^\\s*UPDATE\\s+[\\w.]+\\s+(?!SET\\b)(\\w+)\\s+SET\\s", Pattern.CASE_INSENSITIVE);
}
