/*
 * Builds, and in part runs, the SQL for an indicator calculation over a JDBC connection supplied
 * by the caller. Parameter lookups read T21_SYSPARA and T21_DEFPARA and turn each N-day parameter
 * into a start date or a day offset by walking a work-date calendar in getBegin. Indicator lists
 * come from T21_INDIC and T21_INDIC_SQL. delIndiFactTable turns such a list into cleanup
 * statements for one statistic date, and executeSql or insertIndicList run statement lists with a
 * commit after each one. The insertTranc methods rewrite an indicator's select into an insert for
 * its transaction relation table, and only insertTrancDD executes the insert itself.
 */
package com.privevel.server.cal.aml.Indic.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.aml.Indic.dto.T07_etl;
import com.privevel.server.cal.aml.Indic.dto.T21_indic;
import com.privevel.server.cal.aml.Indic.dto.T21_syspara;
import com.privevel.server.cal.aml.common.Constants;
import com.privevel.server.cal.aml.common.IndicUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * 与表相关的操作类
 */
public class IndicBo {
	private static Logger logger = LogUtils.getLogger(IndicBo.class.getName());
	/**
	 * Dialect helper shared by all methods: vch2dt turns a yyyy-mm-dd string into a date
	 * expression for the SQL, and deleteTable supplies the statement used for SX tables.
	 */
	private DBfunc func = DBfuncFactory.getDBInstance();

	/**
	 * 根据指标中N值（T07_syspara中的值），得到N天的期初日期
	 * 
	 * @param conn
	 * @param statisticdate
	 * @return
	 * @throws Exception
	 */
	public HashMap getDanyParaHash(Connection conn, String statisticdate,
			ArrayList list) throws Exception {
		// 得到KEY作为索引的HASHMAP
		HashMap dynaParaHash = new HashMap();
		// Keyed by DEFPARAKEY, so when two parameters share a key the later one in the list
		// replaces the earlier, and only that one is resolved.
		HashMap hash = paraList2Map(list);

		Iterator iter = hash.keySet().iterator();
		while (iter.hasNext()) {
			String paraKey = (String) iter.next();
			T21_syspara t07_defpara = (T21_syspara) hash.get(paraKey);

			// N is negated so getBegin walks backward from the statistic date; a non-numeric
			// PARA_VAL throws NumberFormatException out of this method.
			HashMap tmpHash = getBegin(conn, statisticdate, (Integer
					.valueOf(t07_defpara.getPara_val()).intValue())
					* (-1), t07_defpara.getParty_cd());
			Iterator iter1 = tmpHash.keySet().iterator();
			// getBegin puts at most one entry, and none when the calendar has too few working
			// days; in that case the tag is left out of the result.
			if (iter1.hasNext()) {
				Integer value = (Integer) iter1.next();
				String key = t07_defpara.getTag();

				// The key is minus the number of calendar rows scanned, counting the statistic
				// date itself, so adding 1 gives the offset back to the start day. Example: N=3, D
				// a workday, D-1 a holiday, D-2 and D-3 workdays; four rows are scanned, the key
				// is -4 and "-3" is stored.
				dynaParaHash.put(key, String.valueOf(value.intValue() + 1));
			}
		}

		return dynaParaHash;
	}

	/**
	 * Same walk as getDanyParaHash, but it loads the dynamic parameters itself (DYNA_IND '1') and
	 * maps each tag to the start date string from getBegin instead of to an offset.
	 */
	public HashMap getDanyParaHash1(Connection conn, String statisticdate)
			throws Exception {
		// 得到KEY作为索引的HASHMAP
		HashMap dynaParaHash = new HashMap();
		try {
			ArrayList list = getDefparaList(conn, "1");
			HashMap hash = paraList2Map(list);

			Iterator iter = hash.keySet().iterator();
			while (iter.hasNext()) {
				String paraKey = (String) iter.next();
				T21_syspara t07_defpara = (T21_syspara) hash.get(paraKey);

				HashMap tmpHash = getBegin(conn, statisticdate, (Integer
						.valueOf(t07_defpara.getPara_val()).intValue())
						* (-1), t07_defpara.getParty_cd());
				Iterator iter1 = tmpHash.keySet().iterator();
				if (iter1.hasNext()) {
					Integer value = (Integer) iter1.next();
					String key = t07_defpara.getTag();
					dynaParaHash.put(key, (String) tmpHash.get(value));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return dynaParaHash;
	}

	/**
	 * 将参数列表变成HASHMAP
	 * 
	 * @param list
	 * @return
	 * @throws Exception
	 */
	private HashMap paraList2Map(ArrayList list) throws Exception {
		// Elements must be T21_syspara or the cast throws ClassCastException; an empty list gives
		// an empty map.
		HashMap hash = new HashMap();
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			T21_syspara t07_defpara = (T21_syspara) iter.next();
			hash.put(t07_defpara.getDefparakey(), t07_defpara);
		}
		return hash;
	}

	/**
	 * 得到动态参数列表
	 * 
	 * @param conn
	 * @return
	 * @throws SQLException
	 */

	public ArrayList getDefparaList(Connection conn, String dyna_ind)
			throws SQLException {

		// System rows need FLAG '1', while default-parameter rows are taken regardless of flag and
		// get PARTY_CD 'I', so getBegin reads the individual calendar for them. UNION also drops
		// rows that match in all four columns.
		String query = "SELECT T.DEFPARAKEY,T.PARTY_CD,T.PARA_VAL,T.TAG FROM T21_SYSPARA T WHERE DYNA_IND ='"
				+ dyna_ind
				+ "' AND FLAG='1' UNION SELECT C.DEFPARAKEY,'I' AS PARTY_CD,C.PARA_VAL,C.TAG FROM T21_DEFPARA C WHERE C.DYNA_IND='"
				+ dyna_ind + "'";

		T21_syspara t07defpara = new T21_syspara();
		// The elements of this list are cast to T21_syspara by paraList2Map.
		ArrayList list = SQLExecute.executeQuery(conn, query, null, t07defpara);

		return list;
	}
	/**
	 * Maps each active TAG to its PARA_VAL and leaves out system parameters of PARATYPE '2'. Rows
	 * come back as TreeMaps keyed by upper-case column names. If a tag appears in both tables with
	 * different values, the row read last wins, and UNION gives no guaranteed order.
	 */
	public HashMap getIndicCanshu(Connection conn) throws SQLException {
		HashMap map = new HashMap();
		String query = "SELECT TAG,PARA_VAL  FROM T21_DEFPARA WHERE FLAG='1' UNION SELECT TAG,PARA_VAL  FROM T21_SYSPARA WHERE FLAG='1' and paratype!='2'";
		try{
			ArrayList list = SQLExecute.executeQuery(conn, query);
			for(int i=0;i<list.size();i++){
				TreeMap map1 = (TreeMap)list.get(i);
				String key = (String)map1.get("TAG");
				String value = (String)map1.get("PARA_VAL");
				map.put(key, value);
			}
		}catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return map;
	}

	/**
	 * 得到指标列表
	 * 
	 * @param conn
	 * @param granularity
	 * @return
	 * @throws SQLException
	 */
	public ArrayList getIndicList(Connection conn, String granularity,
			String use_type_cd, String tablename) throws SQLException {
		T21_indic indic_map = new T21_indic();
		// use_type_cd is pasted inside IN(...) as is, so the caller passes a ready list such as
		// '1','2'. tablename must not be null; an empty one means all tables. Rows are ordered by
		// CALLAYER, then indickey.
		String query = "SELECT DISTINCT INDIC_TABLE ,TRANSTABLE, INDIC_ATTR ,callayer, indickey"
				+ " FROM T21_INDIC V"
				+ " WHERE   V.GRANULARITYS='"
				+ granularity
				+ "'  AND V.FLAG='1' and use_type_cd in("
				+ use_type_cd
				+ ")" ;
		if (!tablename.equals("")) {
			query += " AND V.INDIC_TABLE='" + tablename + "'";
		}
		query+=" order by CALLAYER,indickey";
		ArrayList list = SQLExecute.executeQuery(conn, query, null, indic_map);

		return list;
	}


	/**
	 * 删除指标结果表或交易关系表
	 * 
	 * @param conn
	 * @param granularity
	 * @param statisticdate
	 * @return
	 * @throws SQLException
	 */
	public ArrayList delIndiFactTable(Connection conn, String granularity,
			String statisticdate, ArrayList indicList) throws SQLException {
		// Only collects the statements; nothing runs until the list is passed to executeSql. Each
		// indicator adds at most two entries: the indicator table first, then the transaction
		// table.
		ArrayList sqlList = new ArrayList();
		try {
			for (int i = 0; i < indicList.size(); i++) {
				T21_indic indic_map = (T21_indic) indicList.get(i);

				String indicTable = indic_map.getIndic_table();
				String trancTable = indic_map.getTranstable();
				String indic_attr = indic_map.getIndic_attr();

				if (indicTable != null)
					indicTable = indicTable.trim();
				if (trancTable != null)
					trancTable = trancTable.trim();
				// SX indicators clear the whole table through the dialect helper. Every other
				// attribute deletes only rows of this STATISTIC_DT, so other dates survive a
				// rerun. A null INDIC_ATTR throws here and ends up as the SQLException below.
				if (indic_attr.equals("SX")) {
					if ((indicTable != null) && (!indicTable.equals(""))) {
						// 删表
						String indicsql = func.deleteTable(indicTable);
						sqlList.add(indicsql);
					}
				} else {
					if ((indicTable != null) && (!indicTable.equals(""))) {
						// 删除T26_指标结果表
						String indicsql = " DELETE FROM "
								+ indicTable.toUpperCase()
								+ "  WHERE STATISTIC_DT="
								+ func.vch2dt(statisticdate, "yyyy-mm-dd");
						sqlList.add(indicsql);
					}
					if ((trancTable != null) && (!trancTable.equals(""))) {
						// 删除T26_交易表
						String indicsql = "  DELETE FROM " + trancTable
								+ "   WHERE STATISTIC_DT="
								+ func.vch2dt(statisticdate, "yyyy-mm-dd");
						sqlList.add(indicsql);
					}
				}
			}
		} catch (Exception sqle) {
			// Any exception stops the scan and is passed on to the caller.
			sqle.printStackTrace();
			throw new SQLException(sqle.toString());
		}
		return sqlList;
	}

	/**
	 * 执行SQL的删除操作
	 * 
	 * @param conn
	 * @param list
	 * @return
	 * @throws SQLException
	 */
	public boolean executeSql(Connection conn, ArrayList list)
			throws SQLException {
		boolean isSucc = true;
		// Each statement is committed on its own. When one fails, the earlier ones stay committed
		// and the later ones never run. The returned flag is true whenever the method returns
		// normally.
		String[] sqls = (String[]) list.toArray(new String[0]);
		try {
			for(int i=0;i<sqls.length;i++){
				int count = SQLExecute.exeSql(conn, sqls[i]);
				logger.debug(sqls[i]+":::"+String.valueOf(count));
				conn.commit();
			}
			return isSucc;
		} catch (SQLException sqle) {
			// getNextException carries the chained driver error, which may be null.
			logger.error(sqle.getNextException());
			isSucc = false;
			sqle.printStackTrace();
			throw sqle;
		}
	}

	/**
	 * 得到指标列表和参数
	 * 
	 * @param conn
	 * @param granularity
	 * @return
	 * @throws SQLException
	 */
	public ArrayList getIndicList1(Connection conn, String granularity,
			String use_type_cd, String tablename) throws SQLException {
		T21_indic t116_indic = new T21_indic();

		// Unlike getIndicList, an empty granularity drops the granularity filter here. Each row
		// also carries the select and insert templates for the indicator and for its transaction
		// table, ordered by INDIC_ATTR descending, then layer and key.
		String query = "SELECT   A.INDICKEY ,A.INDIC_TABLE,A.INDIC_ATTR, B.INDIC_SEL_SQL, B.INDIC_INS_SQL,B.TRANS_SEL_SQL,B.TRANS_INS_SQL "
				+ " FROM T21_INDIC_SQL B,T21_INDIC A "
				+ "  WHERE B.INDICKEY=A.INDICKEY  AND A.FLAG='1' and A.use_type_cd in("
				+ use_type_cd + ")";

		if (!granularity.equals(""))
			query += " AND A.GRANULARITYS='" + granularity + "'";
		if (!tablename.equals(""))
			query += " AND A.INDIC_TABLE='" + tablename + "'";
		query+=" ORDER BY A.INDIC_ATTR DESC,A.CALLAYER,A.indickey";
		logger.debug(query);
		try {
			ArrayList list = SQLExecute.executeQuery(conn, query, null, t116_indic);

			return list;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
	}

	/*
	 * 拼接SQL
	 */
	public String insertIndi(Connection conn, ArrayList selectSqlList,
			ArrayList insertSqlList, String statisticdate) throws Exception {
		boolean flag = true;
		String sql = "";
		try {
			// 解析insert sql语句
			ArrayList list = IndicUtil
					.getSQLIS(selectSqlList, insertSqlList);
			// IndicUtil.getSQLIS returns a two-element list: the SQL with ? marks at index 0 and
			// their values at index 1. replaceMark then writes the values in as literal text.
			sql = (String) list.get(0);
			ArrayList paraList = (ArrayList) list.get(1);
			sql = replaceMark(sql, "?", paraList);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = "组装SQL信息出错！";
			logger.error(errMsg);
			throw e;
		}
		return sql;
	}
	/**
	 * 模板替换
	 *
	 * @param str
	 *            ：字符串
	 * @param destStr
	 *            ：要替换的字符
	 * @param list
	 *            ：存放数据
	 * @return
	 * @throws Exception
	 */
	public String replaceMark(String str, String destStr, ArrayList list)
			throws Exception {
		// Replaces the i-th occurrence of destStr with the i-th list element verbatim, so values
		// must already be SQL literals. Example: "A=? AND B=?" with ["1","'x'"] gives "A=1 AND
		// B='x'". Fewer elements than marks throws IndexOutOfBoundsException; extra elements are
		// ignored.
		StringBuffer retVal = new StringBuffer();

		int findStation = str.indexOf(destStr);
		int resumStation = 0;
		int i = 0;
		while (findStation > -1) {
			retVal.append(str.substring(resumStation, findStation));
			String srcStr = (String) list.get(i);
			retVal.append(srcStr);
			// Searching resumes in the original string past the mark, so a mark inside an inserted
			// value is never matched again.
			resumStation = findStation + destStr.length();
			findStation = str.indexOf(destStr, resumStation);
			i++;
		}
		// Appends whatever follows the last mark; with no mark at all, str is returned unchanged.
		if (resumStation < (str.length())) {
			return retVal.toString()
					+ str.substring(resumStation, str.length());
		}
		return retVal.toString();
	}

	/**
	 * 执行插入操作
	 * 
	 * @param conn
	 * @param list
	 * @return
	 * @throws SQLException
	 */
	public boolean insertIndicList(Connection conn, ArrayList list)
			throws SQLException {
		boolean isSucc = true;
		// Same per-statement commit as executeSql: a failure leaves the earlier inserts committed.
		String[] sqls = (String[]) list.toArray(new String[0]);
		try {
			for(int i=0;i<sqls.length;i++){
				int count = SQLExecute.exeSql(conn, sqls[i]);
				logger.debug(sqls[i]+":::"+String.valueOf(count));
				conn.commit();
			}

			return isSucc;
		} catch (SQLException sqle) {
			logger.error(sqle.getNextException());
			isSucc = false;
			sqle.printStackTrace();
			throw sqle;
		}
	}

	/**
	 * 通过N，和统计日期，判断N日前日期
	 * 
	 * @param conn
	 * @param statistic_dt
	 *            统计日期
	 * @param index
	 *            N的值
	 * @param party_cd
	 *            "C"表示公司,其他表示私人
	 * @return
	 */
	public HashMap getBegin(Connection conn, String statistic_dt, int index,
			String party_cd) throws SQLException {
		// The result holds at most one entry: the key is an offset and the value is the matched
		// DAYKEY as a date string.
		HashMap hash = new HashMap();
		String begin = "";
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		String table = "";
		String compare = "";
		String order = "";

		// party_cd "C" picks the company calendar, and anything else, including 'I' from
		// T21_DEFPARA, picks the individual one; a null party_cd throws NullPointerException.
		if (party_cd.equals("C")) {
			table = "T07_CP_WORKDATE";
		} else {
			table = "T07_ID_WORKDATE";
		}
		// A positive N scans forward from the statistic date and a negative N scans backward. For
		// zero, only the exact date is selected and ORDER BY gets no direction.
		if (index > 0) {
			compare = ">=";
			order = "ASC";
		} else if (index < 0) {
			compare = "<=";
			order = "DESC";
		} else if (index == 0) {
			compare = "=";
		}
		String query = "SELECT * FROM " + table + " WHERE DAYKEY " + compare
				+ " ?  ORDER BY DAYKEY " + order;
		logger.debug(query);

		try {

			pstmt = conn.prepareStatement(query);
			pstmt.setDate(1, DateUtils.stringToSqlDateShort(statistic_dt));
			rs = pstmt.executeQuery();
			int i = 0; // 计数只在非节假日才计数
			int j = 0; // 非节假日，节假日都计数
			while (rs.next()) {
				String isholiday = rs.getString("isholiday");
				String date = DateUtils.dateToStringShort(rs
						.getDate("daykey"));
				j++;
				if (!isholiday.equals("1")) { // 判断不是节假日
					i++;
				}
				// Holidays are passed over but still counted in j. The match is the row where the
				// |index|-th non-holiday day is reached, counting the statistic date itself when
				// it is a workday. For index 0 the first row matches at once.
				if (i > Math.abs(index) - 1) { // 计数超过index-1;
					begin = date;
					// Backward and zero scans store minus the rows scanned (index 0 yields -1);
					// forward scans store index itself, not the row count.
					if (index <= 0) {
						j = j * (-1);
					} else
						j = index;// 如果index>0那么偏移的日期是正的
					hash.put(new Integer(j), begin);
					break;
				}
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			try {
				// pstmt is closed first. If prepare or execute failed, the null reference throws
				// inside this try and is only printed, so the original SQLException still
				// propagates.
				pstmt.close();
				rs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hash;
	}

	
	/*
	 * 拼接SQL
	 */
	public String insertIndi1(Connection conn, ArrayList selectSqlList,
			ArrayList insertSqlList, String statisticdate) throws Exception {
		// Builds its result exactly as insertIndi does.
		boolean flag = true;
		String sql = "";
		try {
			// 解析insert sql语句
			ArrayList list = IndicUtil
					.getSQLIS(selectSqlList, insertSqlList);
			sql = (String) list.get(0);
			ArrayList paraList = (ArrayList) list.get(1);
			sql = replaceMark(sql, "?", paraList);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = "组装SQL信息出错！";
			logger.error(errMsg);
			throw e;
		}
		return sql;
	}
	
	/**
	 * Returns an INSERT ... SELECT for the transaction relation table. It returns an empty string
	 * when the indicator is not on CALLAYER '1', has no select, is not flagged TRANS_IND, or has
	 * no party/account code. Here selectSqlList is [SQL, parameters], so the ? marks are filled
	 * before parsing.
	 */
	public String insertTranc1(Connection conn, ArrayList selectSqlList,
			String statisticdate, T07_etl t07_etl)
			throws Exception {
		String insertsql = "";

		try {
			// 得到ETL
			String indickey = t07_etl.getIndickey();
			String party_acct_cd = StringUtils.null2String(t07_etl
					.getParty_acct_cd());
			String callayer = t07_etl.getCallayer();
			String tablename = t07_etl.getTranstable();
			String trans_ind = t07_etl.getTrans_ind();

			if (callayer.equals("1") && selectSqlList.size() > 0) {
				String selectSql = replaceMark((String) selectSqlList.get(0), "?", (ArrayList) selectSqlList.get(1));

				// 生成交易关系表的插入语句
				if (trans_ind.equals(Constants.TRANS_IND)) {
					// 取出SQL中的变量值
					// 替换？
					int vindex1 = selectSql.indexOf("(");
					// Keeps only the text between the first '(' and the last ')', so the template
					// must wrap its SELECT in brackets; with no brackets at all, substring throws.
					int vindex2 = selectSql.lastIndexOf(")");
					selectSql = selectSql.substring(vindex1 + 1, vindex2);
					String pnvalue = "";

					// 判断callayer到交易库的表字段中有没有party和acct
					int index = selectSql.indexOf("FROM");
					if (!party_acct_cd.equals("")) {
						if (party_acct_cd.equals(Constants.PARTY)) {
							pnvalue = "PARTY_ID";
						} else {
							pnvalue = "ACCT_NUM";
						}
					}

					if (!pnvalue.equals("")) {
						// 取party前面所带的表
						String tableflag = "";
						if (index != -1) {
							String prefromstr = selectSql.substring(0, index);
							int index2 = prefromstr
									.indexOf("." + pnvalue);
							int index3 = prefromstr.indexOf(".OPP_" + pnvalue);
							if (index3 != -1)
								index2 = index3;
							// Any OPP before FROM switches the object column to its counterpart,
							// e.g. PARTY_ID becomes OPP_PARTY_ID.
							if (prefromstr.indexOf("OPP")
									!= -1)
								pnvalue = "OPP_" + pnvalue;
							if (index2 != -1) {
								// Takes the two characters before the dot plus the dot, which fits
								// aliases of one or two letters: " T.PARTY_ID" gives " T.",
								// trimmed to "T.", and ",T.PARTY_ID" gives ",T.", cut to "T.".
								String str = prefromstr.substring(
										index2 - 2, index2 + 1);
								if (str.indexOf(",") != -1)
									str = str.substring(1);
								else
									str = str.trim();
								if (str.indexOf(".") != -1)
									tableflag = str;
							}
						}

						// Cutting at GROUP BY also drops everything after it, so the insert lists
						// individual rows of the source rather than groups; without GROUP BY, the
						// rest of the text is taken.
						int index1 = selectSql.indexOf("GROUP BY");
						String fromstr = "";
						if (index1 != -1)
							fromstr = selectSql.substring(index + 4, index1);
						else
							fromstr = selectSql.substring(index + 4);
						// For indickey K and alias T the result reads INSERT INTO
						// <transtable>(INDICKEY,STATISTIC_DT,TRANSACTIONKEY,OBJKEY) SELECT
						// 'K',<date expr>,T.TRANSACTIONKEY,T.PARTY_ID FROM <source>.
						insertsql = (new StringBuilder(" INSERT INTO "))
								.append(tablename).append(
										"(INDICKEY,STATISTIC_DT,TRANSACTIONKEY,OBJKEY) SELECT  '")
								.toString();
						insertsql = (new StringBuilder(String
								.valueOf(insertsql))).append(indickey)
								.append("',").append(
										func.vch2dt(statisticdate,
												"yyyy-mm-dd")).append(",")
								.append(tableflag).append("TRANSACTIONKEY,")
								.append(tableflag).append(pnvalue).toString();
						insertsql = (new StringBuilder(String
								.valueOf(insertsql))).append("  FROM ")
								.append(fromstr).toString();
						return insertsql;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = "插入指标-交易关系表出错！";
			logger.error(errMsg);
			throw e;
		}
		return insertsql;
	}
	
	/**
	 * Variant for indicators with a counterpart. When opp_party_acct_cd is set, OPP_OBJKEY is
	 * filled from OPP_PARTY_ID or OPP_ACCT_NUM under the same alias. Unlike insertTranc1, an OPP
	 * before FROM does not rename the main column.
	 */
	public String insertTrancDD1(Connection conn, ArrayList selectSqlList,
			String statisticdate, T07_etl t07_etl)
			throws Exception {
		String insertsql = "";
		try {
			// 得到ETL
			String indickey = t07_etl.getIndickey();
			String party_acct_cd = StringUtils.null2String(t07_etl
					.getParty_acct_cd());
			String opp_party_acct_cd = StringUtils.null2String(t07_etl
					.getOpp_party_acct_cd());

			String callayer = t07_etl.getCallayer();
			String tablename = t07_etl.getTranstable();
			String trans_ind = t07_etl.getTrans_ind();

			if (callayer.equals("1") && selectSqlList.size() > 0) {
				String selectSql = replaceMark((String) selectSqlList.get(0), "?", (ArrayList) selectSqlList.get(1));

				// 生成交易关系表的插入语句
				if (trans_ind.equals(Constants.TRANS_IND)) {
					// 取出SQL中的变量值
					// 替换？
					String pnvalue = "";
					int vindex1 = selectSql.indexOf("(");
					int vindex2 = selectSql.lastIndexOf(")");
					selectSql = selectSql.substring(vindex1 + 1, vindex2);
					// 判断callayer到交易库的表字段中有没有party和acct
					int index = selectSql.indexOf("FROM");
					if (!party_acct_cd.equals("")) {
						if (party_acct_cd.equals(Constants.PARTY)) {
							pnvalue = "PARTY_ID";
						} else {
							pnvalue = "ACCT_NUM";
						}
					}

					String opppnvalue = "";
					if (!opp_party_acct_cd.equals("")) {
						if (opp_party_acct_cd.equals(Constants.OPP_PARTY)) {
							opppnvalue = "OPP_PARTY_ID";
						} else {
							opppnvalue = "OPP_ACCT_NUM";
						}
					}
					if (!pnvalue.equals("")) {
						// 取party前面所带的表
						String tableflag = "";
						if (index != -1) {
							String prefromstr = selectSql
									.substring(0, index);
							int index2 = prefromstr
									.indexOf("." + pnvalue);
							int index3 = prefromstr.indexOf(".OPP_" + pnvalue);
							if (index3 != -1)
								index2 = index3;
							if (index2 != -1) {
								String str = prefromstr.substring(index2 - 2,
										index2 + 1);
								if (str.indexOf(",") != -1)
									str = str.substring(1);
								else
									str = str.trim();
								if (str.indexOf(".") != -1)
									tableflag = str;
							}
						}

						int index1 = selectSql.indexOf("GROUP BY");
						String fromstr = "";
						if (index1 != -1)
							fromstr = selectSql.substring(index + 4, index1);
						else
							fromstr = selectSql.substring(index + 4);
						insertsql += " INSERT INTO "
								+ tablename
								+ "(INDICKEY,STATISTIC_DT,TRANSACTIONKEY,OBJKEY"
								+ (opppnvalue.equals("") ? "" : ",OPP_OBJKEY")
								+ ") SELECT  '"
								+ indickey
								+ "',"
								+ func.vch2dt(statisticdate,
										"yyyy-mm-dd")
								+ ","
								+ tableflag
								+ "TRANSACTIONKEY,"
								+ tableflag
								+ pnvalue
								+ (opppnvalue.equals("") ? "" : ","
										+ tableflag + opppnvalue);
						insertsql = insertsql + "  FROM " + fromstr;
						return insertsql;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = "插入双主体指标-交易关系出错！";
			logger.error(errMsg);
			throw e;
		}
		return insertsql;
	}
	
	/**
	 * 插入指标-交易关系表
	 * 
	 * @param conn
	 * @param selectSqlList
	 * @param statisticdate
	 * @param t07_etl
	 * @return
	 * @throws Exception
	 */
	public boolean insertTrancDD(Connection conn, ArrayList selectSqlList,
			String statisticdate, T07_etl t07_etl)
			throws Exception {
		// Builds the same statement as insertTrancDD1 and runs it, returning false only when the
		// driver reports a negative row count. The select at index 0 is used raw and no commit is
		// issued, so the caller's transaction decides when the rows become permanent.
		boolean flag = true;
		String insertsql = "";
		try {
			// 得到ETL
			String indickey = t07_etl.getIndickey();
			String party_acct_cd = StringUtils.null2String(t07_etl
					.getParty_acct_cd());
			String opp_party_acct_cd = StringUtils.null2String(t07_etl
					.getOpp_party_acct_cd());

			String callayer = t07_etl.getCallayer();
			String tablename = t07_etl.getTranstable();
			String trans_ind = t07_etl.getTrans_ind();

			if (callayer.equals("1") && selectSqlList.size() > 0) {
				String selectSql = (String) selectSqlList.get(0);

				// 生成交易关系表的插入语句
				if (trans_ind.equals(Constants.TRANS_IND)) {
					// 取出SQL中的变量值
					// 替换？
					String pnvalue = "";
					int vindex1 = selectSql.indexOf("(");
					int vindex2 = selectSql.lastIndexOf(")");
					selectSql = selectSql.substring(vindex1 + 1, vindex2);
					// 判断callayer到交易库的表字段中有没有party和acct
					int index = selectSql.indexOf("FROM");
					if (!party_acct_cd.equals("")) {
						if (party_acct_cd.equals(Constants.PARTY)) {
							pnvalue = "PARTY_ID";
						} else {
							pnvalue = "ACCT_NUM";
						}
					}

					String opppnvalue = "";
					if (!opp_party_acct_cd.equals("")) {
						if (opp_party_acct_cd.equals(Constants.OPP_PARTY)) {
							opppnvalue = "OPP_PARTY_ID";
						} else {
							opppnvalue = "OPP_ACCT_NUM";
						}
					}
					if (!pnvalue.equals("")) {
						// 取party前面所带的表
						String tableflag = "";
						if (index != -1) {
							String prefromstr = selectSql
									.substring(0, index);
							int index2 = prefromstr
									.indexOf("." + pnvalue);
							int index3 = prefromstr.indexOf(".OPP_" + pnvalue);
							if (index3 != -1)
								index2 = index3;
							if (index2 != -1) {
								String str = prefromstr.substring(index2 - 2,
										index2 + 1);
								if (str.indexOf(",") != -1)
									str = str.substring(1);
								else
									str = str.trim();
								if (str.indexOf(".") != -1)
									tableflag = str;
							}
						}

						int index1 = selectSql.indexOf("GROUP BY");
						String fromstr = "";
						if (index1 != -1)
							fromstr = selectSql.substring(index + 4, index1);
						else
							fromstr = selectSql.substring(index + 4);
						// Every ? left between FROM and GROUP BY becomes the statistic date
						// expression, so this variant treats all its parameters as that date;
						// marks before FROM are discarded with the select list.
						while (fromstr.indexOf("?") != -1) {
							int p_index = fromstr.indexOf("?");
							String p_fromstr = fromstr.substring(0, p_index);
							String H_fromstr = fromstr.substring(p_index + 1);
							fromstr = p_fromstr
									+ func.vch2dt(statisticdate,
											"yyyy-mm-dd") + H_fromstr;
						}
						insertsql += " INSERT INTO "
								+ tablename
								+ "(INDICKEY,STATISTIC_DT,TRANSACTIONKEY,OBJKEY"
								+ (opppnvalue.equals("") ? "" : ",OPP_OBJKEY")
								+ ") SELECT  '"
								+ indickey
								+ "',"
								+ func.vch2dt(statisticdate,
										"yyyy-mm-dd")
								+ ","
								+ tableflag
								+ "TRANSACTIONKEY,"
								+ tableflag
								+ pnvalue
								+ (opppnvalue.equals("") ? "" : ","
										+ tableflag + opppnvalue);
						insertsql = insertsql + "  FROM " + fromstr;
						logger.debug("插入到基础指标－交易事实表参数:::::::::" + statisticdate);
						int row = SQLExecute.exeSql(conn, insertsql, null);
						logger.debug(row+"");
						if (row < 0)
							flag = false;
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = "插入双主体指标－交易关系出错！";
			logger.error(errMsg);
			throw e;
		}
		return flag;
	}
	
	/**
	 * Empty entry point; running the class does nothing.
	 */
	public static void main(String[] args) {

	}

}
