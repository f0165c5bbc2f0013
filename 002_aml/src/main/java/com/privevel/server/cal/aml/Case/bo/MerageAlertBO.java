/*
 * Moves each day's alerted transactions through staging tables into the case merge table
 * T07_MID_ALERT_TRANS. insertTemp copies alert and transaction joins into a staging table with
 * STATUS_CD '0'. insertMidTemp totals the staged rows per party, or per party and currency, into a
 * summary table. insertT07_case_transaction_tempK1 moves the matching staged rows to '1',
 * updateT07_case_trans_temp sends rows outside the window or over the limits back to '0', and
 * insertT07_mid_alert_trans copies the rows still at '1' into the merge table. The status codes
 * fix this order of calls.
 */
package com.privevel.server.cal.aml.Case.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.util.DateUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 预警汇聚：把预警的交易放入案例交易临时表(可疑 t07_case_transaction_ky_temp / T07_MALERTTRAN_KY_TEMP，
 * 大额 T07_CASE_TRANSACTION_DE_TEMP)，按客户(及币种)汇总，并按时间窗口决定哪些进入案例汇聚表T07_MID_ALERT_TRANS。
 * 临时表 FLAG：'1' MerageAlert，'2' MerageModuleAlert；ALERT_SRC：'07' 规则引擎预警，'27' 扩展规则预警；
 * STATUS_CD：'0' 待汇聚，'1' 在时间窗口内待生成案例，'2' 已生成案例。
 */
public class MerageAlertBO {
	/**
	 * Written to only by insertTemp, which logs how many rows each source put into its staging
	 * table.
	 */
	private static Logger logger = LogUtils.getLogger(MerageAlertBO.class.getName());

	/**
	 * Column list shared by every staging insert; the SELECT built in insertTemp yields its values
	 * in this same order, so a change to one needs the same change to the other.
	 */
	private static final String COLS = "ALERTKEY,TRANSACTIONKEY,PARTY_ID,CURR_CD,PBCKEY,TX_DT,STATISTIC_DT,FLAG,ALERT_SRC,STATUS_CD";

	/** 清空案例汇聚表 */
	public int delT07_mid_alert_trans(Connection conn) throws SQLException {
		// Removes every row whatever its date or case type, so the next insertT07_mid_alert_trans
		// rebuilds the merge table from the staging tables alone.
		return SQLExecute.exeSql(conn, "DELETE FROM T07_MID_ALERT_TRANS");
	}

	/** 汇聚临时表中在时间窗口内('1')的预警交易插入案例汇聚表：可疑来自两张可疑临时表，大额来自大额临时表 */
	public int insertT07_mid_alert_trans(Connection conn, String statisticdate) throws SQLException {
		// Each pair names a staging table and the CASE_TYPE written for its rows; both suspicious
		// tables map to "KY", so one alert and transaction pair found in both is written once.
		String[][] temps = { { "T07_CASE_TRANSACTION_KY_TEMP", "KY" }, { "T07_MALERTTRAN_KY_TEMP", "KY" },
				{ "T07_CASE_TRANSACTION_DE_TEMP", "DE" } };
		int count = 0;
		for (int i = 0; i < temps.length; i++) {
			// DISTINCT drops repeats within one staging table, and NOT EXISTS skips pairs already
			// in the merge table, including pairs written from an earlier table of this loop.
			String sql = "INSERT INTO T07_MID_ALERT_TRANS(CASE_TYPE,ALERTKEY,TRANSACTIONKEY,PARTY_ID,PARTY_CHN_NAME,"
					+ "PARTY_CLASS_CD,ORGANKEY,ACCT_NUM,CURR_CD,TX_DT,CNY_AMT,USD_AMT,PBCKEY)"
					+ " SELECT DISTINCT ?,M.ALERTKEY,T.TRANSACTIONKEY,T.PARTY_ID,T.PARTY_CHN_NAME,T.PARTY_CLASS_CD,T.ORGANKEY,"
					+ "T.ACCT_NUM,T.CURR_CD,T.TX_DT,T.CNY_AMT,T.USD_AMT,M.PBCKEY FROM " + temps[i][0] + " M,T47_TRANSACTION T"
					+ " WHERE M.STATUS_CD='1' AND M.STATISTIC_DT<=? AND T.TRANSACTIONKEY=M.TRANSACTIONKEY"
					+ " AND NOT EXISTS (SELECT 'X' FROM T07_MID_ALERT_TRANS X WHERE X.CASE_TYPE=? AND X.ALERTKEY=M.ALERTKEY"
					+ " AND X.TRANSACTIONKEY=M.TRANSACTIONKEY)";
			// Parameters in placeholder order: the case type for the select list, the date upper
			// bound, then the case type again for the NOT EXISTS; the row counts of the three
			// inserts are summed.
			count += SQLExecute.exeSql(conn, sql, para(temps[i][1], d(statisticdate), temps[i][1]));
		}
		return count;
	}

	/** 汇聚表预警名称：风险说明 T07_PBCRULE.PBC_DES */
	public int updateAlertName(Connection conn) throws SQLException {
		// Touches every row of the merge table; MAX yields one description when several rules
		// share a PBCKEY, and a PBCKEY without a rule row yields NULL, so ALERT_NAME becomes null.
		return SQLExecute.exeSql(conn, "UPDATE T07_MID_ALERT_TRANS M SET ALERT_NAME=(SELECT MAX(P.PBC_DES) FROM T07_PBCRULE P"
				+ " WHERE P.PBCKEY=M.PBCKEY)");
	}

	/** 删除已生成案例('2')的临时数据 */
	public int delT07_case_transaction_ky_tempBystatus(Connection conn, String table) throws SQLException {
		// The table name is put into the SQL as given, so the caller chooses which staging table
		// loses its rows marked '2'.
		return SQLExecute.exeSql(conn, "DELETE FROM " + table + " WHERE STATUS_CD='2'");
	}

	/** 删除该日该标志(flag)的临时数据 */
	public int delT07_case_transaction_ky_temp(Connection conn, String statisticdate, String table, String flag)
			throws SQLException {
		// Limits the delete to one date and one FLAG, so rows that other insert methods wrote for
		// the same day under the other flag stay in place.
		return SQLExecute.exeSql(conn, "DELETE FROM " + table + " WHERE STATISTIC_DT=? AND FLAG=?", para(d(statisticdate), flag));
	}

	/** 扩展规则(T27)当日预警的交易放入可疑临时表；currflag为"1"时保留币种 */
	public int insertT27_case_transaction_temp(Connection conn, String type, String statisticdate, String currflag)
			throws SQLException {
		// The type argument is not used; rows come from T27_ALERT and T27_ALERT_TRANS with source
		// '27' and FLAG '1'.
		return insertTemp(conn, "t07_case_transaction_ky_temp", "T27_ALERT", "T27_ALERT_TRANS", "27", "1", currflag,
				statisticdate);
	}

	/** 规则引擎当日可疑(type)预警的交易放入可疑临时表；currflag为"1"时保留币种 */
	public int insertT07_case_transaction_temp(Connection conn, String type, String statisticdate, String currflag)
			throws SQLException {
		// type picks the source tables by suffix, so "KY" reads T07_ALERT_KY and
		// T07_ALERT_TRANS_KY; the rows get source '07' and FLAG '1'.
		return insertTemp(conn, "t07_case_transaction_ky_temp", "T07_ALERT_" + type, "T07_ALERT_TRANS_" + type, "07", "1",
				currflag, statisticdate);
	}

	/** 扩展规则(模块)当日预警的交易放入T07_MALERTTRAN_KY_TEMP */
	public int insertT07_MALERTTRAN_KY_TEMP(Connection conn, String statisticdate, String currflag) throws SQLException {
		// Same source tables and source code '27' as insertT27_case_transaction_temp, but written
		// with FLAG '2' into a separate staging table.
		return insertTemp(conn, "T07_MALERTTRAN_KY_TEMP", "T27_ALERT", "T27_ALERT_TRANS", "27", "2", currflag, statisticdate);
	}

	/**
	 * Shared insert for all three stagers: joins the alerts of one alert date to their transaction
	 * links and to T47_TRANSACTION, and writes one staging row per distinct result.
	 */
	private int insertTemp(Connection conn, String table, String alert, String alertTrans, String src, String flag,
			String currflag, String statisticdate) throws SQLException {
		// Any currflag other than "1" writes an empty string as the currency, so grouping on party
		// and currency later puts all currencies of a party in one group.
		String curr = "1".equals(currflag) ? "T.CURR_CD" : "''";
		// STATISTIC_DT takes the alert date, not the transaction date, and every new row starts at
		// STATUS_CD '0'.
		String sql = "INSERT INTO " + table + "(" + COLS + ") SELECT DISTINCT A.ALERTKEY,T.TRANSACTIONKEY,T.PARTY_ID," + curr
				+ ",A.PBCKEY,T.TX_DT,A.ALERT_DT,?,?,'0' FROM " + alert + " A," + alertTrans + " R,T47_TRANSACTION T"
				+ " WHERE A.ALERT_DT=? AND R.ALERTKEY=A.ALERTKEY AND T.TRANSACTIONKEY=R.TRANSACTIONKEY";
		// Bind order matches the placeholders: FLAG and ALERT_SRC in the select list, then the
		// ALERT_DT filter.
		int count = SQLExecute.exeSql(conn, sql, para(flag, src, d(statisticdate)));
		logger.debug(alert + "放入" + table + ":" + count);
		return count;
	}

	/** 清空大额临时表中未生成案例的数据 */
	public int deleteT07_case_transaction_temp(Connection conn, String type) throws SQLException {
		// type gives the table name, so "DE" clears T07_CASE_TRANSACTION_DE_TEMP; rows already
		// marked '2' are kept.
		return SQLExecute.exeSql(conn, "DELETE FROM T07_CASE_TRANSACTION_" + type + "_TEMP WHERE STATUS_CD<>'2'");
	}

	/** 规则引擎可疑预警交易按客户(及币种列片段currCol)汇总到T07_MID_TRANSACTION_KY_TEMP */
	public int insertT07_MID_TRANSACTION_KY_TEMP(Connection conn, String statisticdate, String currCol) throws SQLException {
		// Totals only rows with source '07' from the suspicious staging table.
		return insertMidTemp(conn, "t07_case_transaction_ky_temp", "07", "T07_MID_TRANSACTION_KY_TEMP", currCol, statisticdate);
	}

	/** 扩展规则可疑预警交易(flag "1" 可疑临时表，"2" T07_MALERTTRAN_KY_TEMP)按客户(及币种)汇总到target */
	public int insertT27_MID_TRANSACTION_KY_TEMP(Connection conn, String statisticdate, String currCol, String flag,
			String target) throws SQLException {
		// Any flag other than "1" selects T07_MALERTTRAN_KY_TEMP.
		String table = "1".equals(flag) ? "t07_case_transaction_ky_temp" : "T07_MALERTTRAN_KY_TEMP";
		return insertMidTemp(conn, table, "27", target, currCol, statisticdate);
	}

	private int insertMidTemp(Connection conn, String table, String src, String target, String currCol,
			String statisticdate) throws SQLException {
		// currCol is a SQL fragment that starts with a comma; ",a.curr_cd" gives "GROUP BY
		// a.party_id,a.curr_cd", while ",''" selects the empty literal as CURR_CD and groups by
		// party alone.
		String group = "a.party_id" + (",''".equals(currCol) ? "" : currCol);
		// TRANS_COUNT counts distinct transactions and STCR_COUNT distinct PBCKEYs; every row not
		// yet at '2' up to the date is counted, so rows sent back to '0' earlier are counted
		// again.
		String sql = "INSERT INTO " + target + "(PARTY_ID,CURR_CD,ALERT_SRC,TRANS_COUNT,STCR_COUNT,MIN_TX_DT,MAX_TX_DT,STATUS_CD)"
				+ " SELECT a.party_id" + currCol + ",?,COUNT(DISTINCT a.transactionkey),COUNT(DISTINCT a.pbckey),"
				+ "MIN(a.tx_dt),MAX(a.tx_dt),'0' FROM " + table + " a WHERE a.ALERT_SRC=? AND a.STATUS_CD<>'2'"
				+ " AND a.STATISTIC_DT<=? GROUP BY " + group;
		// The first src fills the ALERT_SRC column and the second filters rows by source.
		return SQLExecute.exeSql(conn, sql, para(src, src, d(statisticdate)));
	}

	/** 规则引擎当日大额预警的交易放入大额临时表 */
	public int insertT07_case_transaction_tempD1(Connection conn, String type, String statisticdate, String currCol)
			throws SQLException {
		// currCol ",''" becomes an empty currflag, so the currency is dropped; any other fragment
		// keeps T.CURR_CD.
		return insertTemp(conn, "T07_CASE_TRANSACTION_" + type + "_TEMP", "T07_ALERT_" + type, "T07_ALERT_TRANS_" + type,
				"07", "1", ",''".equals(currCol) ? "" : "1", statisticdate);
	}

	/**
	 * 汇总表midTable中的客户(及币种)在临时表caseTempTable中待汇聚('0')的交易进入时间窗口('1')，
	 * 由updateT07_case_trans_temp再按窗口剔除。
	 */
	public int insertT07_case_transaction_tempK1(Connection conn, String statisticdate, String caseTempTable,
			String midTable) throws SQLException {
		// A staged row matches a summary row on party, currency and source; both sides hold '' as
		// the currency when it is dropped, so the comparison still matches.
		return SQLExecute.exeSql(conn, "UPDATE " + caseTempTable + " a SET STATUS_CD='1' WHERE a.STATUS_CD='0' AND a.STATISTIC_DT<=?"
				+ " AND EXISTS (SELECT 'X' FROM " + midTable + " m WHERE m.PARTY_ID=a.PARTY_ID AND m.CURR_CD=a.CURR_CD"
				+ " AND m.ALERT_SRC=a.ALERT_SRC)", para(d(statisticdate)));
	}

	/**
	 * 时间窗口：交易日期早于newdate或预警日期早于alertdifday的可疑临时数据退回待汇聚('0')；
	 * 每个客户(及币种)窗口内只留前trans_stcr_count个特征(按特征号)，其中最近的trans_count笔交易，其余也退回'0'。
	 */
	public int updateT07_case_trans_temp(Connection conn, String statisticdate, String newdate, String alertdifday,
			String trans_count, String trans_stcr_count) throws SQLException {
		// Sends rows back to '0' when the transaction date is before newdate or the alert date is
		// before alertdifday; the method returns only this count, not the count of the next
		// update.
		int count = SQLExecute.exeSql(conn, "UPDATE t07_case_transaction_ky_temp SET STATUS_CD='0' WHERE STATUS_CD='1'"
				+ " AND (TX_DT<? OR STATISTIC_DT<?)", para(d(newdate), d(alertdifday)));
		// Both limits are trimmed and parsed, so text that is not a number throws
		// NumberFormatException before the second update runs.
		Integer stcrCount = Integer.valueOf(trans_stcr_count.trim());
		// The inner DENSE_RANK numbers each party and currency's distinct PBCKEYs in key order
		// (STCR_NO). The outer one ranks transactions newest first, separately for rows inside and
		// outside that limit. Rows past either limit go back to '0'. Example: with a limit of 2
		// and keys P1, P2, P3, the rows of P3 reset; with trans_count 3 and five distinct
		// transactions, the two oldest reset.
		SQLExecute.exeSql(conn, "UPDATE t07_case_transaction_ky_temp SET STATUS_CD='0' WHERE STATUS_CD='1' AND (ALERTKEY,TRANSACTIONKEY,"
				+ "ALERT_SRC) IN (SELECT ALERTKEY,TRANSACTIONKEY,ALERT_SRC FROM (SELECT ALERTKEY,TRANSACTIONKEY,ALERT_SRC,STCR_NO,DENSE_RANK()"
				+ " OVER (PARTITION BY PARTY_ID,CURR_CD,STCR_NO>? ORDER BY TX_DT DESC,TRANSACTIONKEY) TRANS_NO FROM (SELECT ALERTKEY,"
				+ "TRANSACTIONKEY,ALERT_SRC,PARTY_ID,CURR_CD,TX_DT,DENSE_RANK() OVER (PARTITION BY PARTY_ID,CURR_CD ORDER BY PBCKEY) STCR_NO"
				+ " FROM t07_case_transaction_ky_temp WHERE STATUS_CD='1') S) R WHERE R.STCR_NO>? OR R.TRANS_NO>?)",
				para(stcrCount, stcrCount, Integer.valueOf(trans_count.trim())));
		return count;
	}

	/** 大额临时数据全部进入时间窗口 */
	public int updateT07_case_trans_de_temp(Connection conn) throws SQLException {
		// Large-amount rows skip the date and count checks applied to suspicious rows: every row
		// waiting at '0' moves to '1'.
		return SQLExecute.exeSql(conn, "UPDATE T07_CASE_TRANSACTION_DE_TEMP SET STATUS_CD='1' WHERE STATUS_CD='0'");
	}

	/**
	 * Turns the caller's date string into a java.sql.Date through DateUtils; the string must be in
	 * the short form that utility parses.
	 */
	private static java.sql.Date d(String date) {
		return DateUtils.stringToSqlDateShort(date);
	}

	/**
	 * Builds the bind list in placeholder order for SQLExecute.exeSql.
	 */
	private static ArrayList para(Object... values) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < values.length; i++) {
			list.add(values[i]);
		}
		return list;
	}
}
