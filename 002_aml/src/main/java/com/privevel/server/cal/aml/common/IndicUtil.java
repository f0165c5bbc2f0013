/*
 * Helpers for indicator calculation SQL. getSQLList rewrites DIFF(a,b) calls into the database's
 * own date-difference expression through strReplace. It then resolves parameters into a
 * two-element list [sql, params]. getSQLIS takes two such lists and splices the inner select of
 * one onto the insert of the other. The two instance methods walk a working-date table to find the
 * N-th working day before or after a date.
 */
package com.privevel.server.cal.aml.common;

import com.privevel.common.database.ConnectionManager;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.util.DateUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 计算脚本通用类 包括 将sql中含有diff函数自动替换成所需语句、拼接查询与插入语句、取工作日
 * 
 **/
public class IndicUtil {
    public IndicUtil() {
    }

    /**
     * 将sql中的diff相对日期函数替换成当前数据库的函数，再取得可执行的sql及其参数
     * 
     * @param sql
     *            :执行的sql语句
     * @return ArrayList :依次为可执行的sql和参数列表
     */
    public static ArrayList getSQLList(String sql, String caldate,
	    String granularitys, HashMap map) {

	// 将diff函数替换为所对应数据库的函数

	sql = strReplace(sql, "DIFF");

	// The returned map is read through its "SQL" and "PARA" keys; both are repacked so that index
	// 0 is the SQL and index 1 the parameter list, the shape getSQLIS expects.
	HashMap hash = SQLExecute.getSqlAndParaBy(sql, caldate, granularitys,
		map);

	String execSQL = (String) hash.get("SQL");
	ArrayList paraList = (ArrayList) hash.get("PARA");
	ArrayList sqlparaList = new ArrayList();
	sqlparaList.add(execSQL);
	sqlparaList.add(paraList);

	return sqlparaList;
    }

    /**
     * 将形如 str(para1,para2) 的函数替换为数据库对应的日期差函数；参数中含@时按 @DATE('') 处理
     */
    public static String strReplace(String s, String str) {
	// Null or empty input is returned unchanged without looking up a database function.
	if (s == null || s.length() == 0) {
	    return s;
	}

	StringBuffer bf = new StringBuffer(s);
	int index = 0, index2 = 0, length = 0, strlength = 0, lengthflag = 0;
	String para1 = "", para2 = "", sql = s;
	// Each pass handles the first match in sql, the part of the input not yet consumed. lengthflag
	// is that part's offset inside bf, so index + lengthflag maps the match back onto the buffer
	// being edited.
	while ((sql.indexOf((str + "(").trim(), 0)) != -1) {
	    index = sql.indexOf((str + "(").trim(), 0);
	    String bf1 = sql.substring(index);
	    strlength = (str + "(").trim().length();
	    index2 = bf1.indexOf(")");
	    length = index2;
	    if (index2 != -1) {
		String bf2 = bf1.substring(0, bf1.indexOf(")"));
		int index1 = bf2.indexOf(",");
		// With "@" inside the call, only the first argument is kept and the second becomes the
		// literal @DATE('')@. Two extra characters past the closing parenthesis are also consumed.
		if (bf2.indexOf("@") != -1) {
		    para1 = bf2.substring(strlength, index1);
		    para2 = "@DATE('')@";
		    sql = bf1.substring(index2 + 3);
		    length = index2 + 3;
		} else {
		    // Example: for "a DIFF(x,y) b", index=2, bf1="DIFF(x,y) b", index2=8, para1="x",
		    // para2="y", and nine characters from offset 2 are replaced by diffDate("x","y").
		    para1 = bf2.substring(strlength, index1);
		    para2 = bf2.substring(index1 + 1, index2);
		    sql = bf1.substring(index2 + 1);
		    length = index2 + 1;
		}
	    } else {
		break;
	    }
	    DBfunc func = DBfuncFactory.getDBInstance();
	    String replaceStr = func.diffDate(para1, para2);
	    bf.replace(index + lengthflag, index + lengthflag + length,
		    replaceStr);
	    lengthflag = bf.indexOf(sql);
	}

	return bf.toString();
    }

    /**
     * 将selectSql和insertSql进行拼接后返回； 这里由于差集的语句类似
     * T13_indic_store_area$cc(select indic from table) 只需在select语句前加上insert into
     * t13.............即可将插入数据库
     * 
     * @param selectSqlList
     *            :提取数据的sql语句及其参数
     * @param insertSqlList
     *            :插入数据的sql语句及其参数
     * @return list :按照顺序插入sql语句和selecttrim后的selectsql的参数数组
     */
    public static ArrayList getSQLIS(ArrayList selectSqlList,
	    ArrayList insertSqlList) {

	ArrayList list = new ArrayList();
	// If either list is empty, an empty list is returned, which callers must treat as nothing to
	// run.
	if (selectSqlList.size() <= 0 || insertSqlList.size() <= 0) {
	    return list;

	}
	String selectSql = (String) selectSqlList.get(0);
	ArrayList selectParaList = (ArrayList) selectSqlList.get(1);

	String inserSql = (String) insertSqlList.get(0);
	ArrayList insertParaList = (ArrayList) insertSqlList.get(1);

	// Keeps only the text between the first "(" and the last ")". For "T13_x$cc(select a from t)"
	// this leaves "select a from t".
	if (selectSql.indexOf("(") != -1) {
	    int index = selectSql.indexOf("(");
	    if (selectSql.lastIndexOf(")") != -1) {
		int index1 = selectSql.lastIndexOf(")");
		selectSql = selectSql.substring(index + 1, index1);
	    }
	}

	String sql = inserSql + selectSql;
	// This is the same list object passed in insertSqlList, so the select parameters are appended
	// to the caller's list as well.
	ArrayList paraList = insertParaList;
	for (int i = 0; i < selectParaList.size(); i++) {
	    paraList.add(selectParaList.get(i));
	}

	list.add(sql);
	list.add(paraList);
	return list;

    }

    public String getcpworkday(Connection conn, String statistic_dt, int index)
	    throws SQLException {
	String begin = statistic_dt;
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	String table = "T07_CP_WORKDATE";

	String order = "";
	String compare = "<";
	order = "DESC";

	// index>0 scans later dates ascending and index<0 earlier dates descending. index==0 matches
	// only the exact date, and the first row is returned whatever its holiday flag.
	if (index > 0) {
	    compare = ">";
	    order = "ASC";
	} else if (index < 0) {
	    compare = "<";
	    order = "DESC";
	} else if (index == 0) {
	    compare = "=";
	}

	String query = "SELECT * FROM " + table + " WHERE DAYKEY " + compare
		+ " ?  " + " ORDER BY DAYKEY " + order;
	try {
	    pstmt = conn.prepareStatement(query);
	    pstmt.setDate(1, DateUtils.stringToSqlDateShort(statistic_dt));

	    rs = pstmt.executeQuery();
	    String date;
	    String isholiday;
	    int i = 0;
	    while (rs.next()) {
		date = DateUtils.dateToStringShort(rs.getDate("daykey"));
		isholiday = rs.getString("isholiday");
		// Counts only rows whose isholiday is "0", and stops at the row where the count reaches
		// |index|. For index=2 over rows flagged 0,1,0, the third row is returned. When no row
		// reaches the count, statistic_dt is returned unchanged.
		if (isholiday.equals("0")) {
		    i++;
		}
		if (i < Math.abs(index))
		    continue;
		else {
		    begin = date;
		    break;

		}
	    }
	} catch (SQLException sqle) {
	    sqle.printStackTrace();
	    throw sqle;
	} finally {
	    try {
		pstmt.close();
		rs.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	}
	return begin;

    }

    public String getBeginDateString(String statistic_dt, int index,
	    String party_cd) throws SQLException {
	String begin = statistic_dt;
	String date;

	Connection conn = null;
	PreparedStatement pstmt = null;
	ResultSet rs = null;

	String table = "";
	String compare = "";
	String order = "";
	// party_cd "C" selects the CP table, and every other value selects the ID table.
	if (party_cd.equals("C")) {
	    table = "T07_CP_WORKDATE";
	} else {
	    table = "T07_ID_WORKDATE";
	}

	if (index > 0) {
	    compare = ">";
	    order = "ASC";
	} else if (index < 0) {
	    compare = "<";
	    order = "DESC";
	} else if (index == 0) {
	    // For index 0, ">=" with i starting at 1 yields the first working day on or after the date
	    // itself.
	    compare = ">=";
	    order = "ASC";
	}
	String query = "SELECT * FROM " + table + " WHERE DAYKEY " + compare
		+ " ?  AND ISHOLIDAY ='0' ORDER BY DAYKEY " + order;
	try {
	    // This method opens and closes its own connection, unlike getcpworkday, which uses the
	    // caller's.
	    conn = ConnectionManager.getConnection();
	    pstmt = conn.prepareStatement(query);
	    pstmt.setDate(1, DateUtils.stringToSqlDateShort(statistic_dt));
	    rs = pstmt.executeQuery();
	    int i = 1;
	    while (rs.next()) {
		date = DateUtils.dateToStringShort(rs.getDate("daykey"));
		// The SQL already filters out holidays, so the |index|-th row is the answer. For index=-3
		// it is the third working day before the date.
		if (i >= Math.abs(index)) {
		    begin = date;
		    break;
		} else {
		    i++;
		}
	    }

	    pstmt.close();
	    rs.close();
	    conn.close();
	} catch (SQLException sqle) {
	    sqle.printStackTrace();
	    try {
		if (rs != null)
		    rs.close();
		if (pstmt != null)
		    pstmt.close();
	    } catch (SQLException e) {
		e.printStackTrace();
	    }
	    try {
		if (conn != null)
		    conn.close();
	    } catch (SQLException e) {
		e.printStackTrace();
	    }
	    throw sqle;
	}
	return begin;
    }

    /**
     * Demonstrates getcpworkday by finding the fifth working day after a fixed date on a managed
     * connection.
     */
    public static void main(String[] args) {

	Connection conn = null;
	try {
	    conn = ConnectionManager.getConnection();
	    IndicUtil indicutil = new IndicUtil();
	    String enddate = indicutil.getcpworkday(conn, "2013-12-27", 5);
	    System.out.println("enddate:::::" + enddate);
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

}
