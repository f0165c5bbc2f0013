package com.privevel.common.database.dbfunc;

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
		return "(CAST(" + a + " AS DATE)-CAST(" + b + " AS DATE))";
	}

	public String toNumber(String expr) {
		return "CAST(" + expr + " AS NUMERIC)";
	}
}
