/*
 * Builds each statistic date's cases in SQL, storing that date as CASE_DATE. The delete and
 * restore methods undo an earlier run for the same date, so a day can be recalculated. The insert
 * methods then fill the staging table from the day's alerts, move large customers into the
 * temporary table, create one case per customer (or per customer and currency), and derive case
 * transactions, features, alert links, end dates, levels and the UC copies. Later steps join on
 * the date's T07_CASE_APPLICATION rows, so cases must exist before anything hangs off them, and
 * the deletes that search through cases must run before the cases are deleted.
 */
package com.privevel.server.cal.aml.Case.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.common.IndicUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 案例生成：由汇聚表T07_MID_ALERT_TRANS(及大客户临时表T07_CASE_DETRANS_TEMP)按客户(区分币种时按客户+币种)
 * 生成案例、案例交易、案例特征、案例预警，以及案例交易、客户、账户的案例副本(UC表)。
 * 案例类型 DE/CAST_TYPE '1' 为大额，KY/CAST_TYPE '2' 为可疑。
 */
public class CaseBO {
	private static Logger logger = LogUtils.getLogger(CaseBO.class.getName());

	/** 汇聚表 */
	private static final String MID = "T07_MID_ALERT_TRANS";
	/** 大客户大额临时表 */
	private static final String DETRANS = "T07_CASE_DETRANS_TEMP";
	/** 案例编号：前缀+日期+客户号+币种 */
	private static final String APPNUM = "? || TO_CHAR(CAST(? AS DATE),'YYYYMMDD') || M.PARTY_ID || ?";
	/** 汇聚数据与案例的对应条件(案例编号前缀区分普通与大客户案例) */
	private static final String CASE_JOIN = " WHERE M.CASE_TYPE=? AND A.CASE_DATE=? AND A.CAST_TYPE=? AND A.APPLICATION_NUM LIKE ?"
			+ " AND A.PARTY_ID=M.PARTY_ID";

	// ------------------------------------------------------------------ 删除上次计算结果

	/** 删除案例预警记录，并把预警的案例编号恢复为'N' */
	public int deleteT07_case_alert(Connection conn, String statisticdate) throws SQLException {
		// Both statements find the date's cases through T07_CASE_APPLICATION, so this must run
		// before deleteT07_case_application. The returned count covers only the T07_CASE_ALERT
		// delete.
		String[] alerts = { "T07_ALERT_DE", "T07_ALERT_KY", "T27_ALERT" };
		for (int i = 0; i < alerts.length; i++) {
			SQLExecute.exeSql(conn, "UPDATE " + alerts[i] + " SET APPLICATION_NUM='N' WHERE APPLICATION_NUM IN "
					+ "(SELECT APPLICATION_NUM FROM T07_CASE_APPLICATION WHERE CASE_DATE=?)", para(d(statisticdate)));
		}
		return SQLExecute.exeSql(conn, "DELETE FROM T07_CASE_ALERT WHERE APPLICATION_NUM IN "
				+ "(SELECT APPLICATION_NUM FROM T07_CASE_APPLICATION WHERE CASE_DATE=?)", para(d(statisticdate)));
	}

	/** 删除大额(DE)/可疑(KY)案例特征 */
	public int deleteT07_case_stcr(Connection conn, String type, String statisticdate) throws SQLException {
		return deleteT07_case_table(conn, "T07_CASE_STCR_" + type, statisticdate);
	}

	/** 删除案例流转记录 */
	public int deleteT07_CASE_APPMOVEFATE(Connection conn, String statisticdate) throws SQLException {
		// Also finds its rows through the date's cases, so it belongs before
		// deleteT07_case_application.
		return SQLExecute.exeSql(conn, "DELETE FROM T07_CASE_APPMOVEFATE WHERE APPLICATION_NUM IN "
				+ "(SELECT APPLICATION_NUM FROM T07_CASE_APPLICATION WHERE CASE_DATE=?)", para(d(statisticdate)));
	}

	/** 删除大额(DE)/可疑(KY)案例交易，其汇聚临时数据恢复为待生成案例 */
	public int deleteT07_case_transaction(Connection conn, String type, String statisticdate) throws SQLException {
		String[] temps = "DE".equals(type) ? new String[] { "T07_CASE_TRANSACTION_DE_TEMP" }
				: new String[] { "T07_CASE_TRANSACTION_KY_TEMP", "T07_MALERTTRAN_KY_TEMP" };
		for (int i = 0; i < temps.length; i++) {
			// DE has one temporary table and KY has two. Their rows marked '2' go back to '1'
			// before the case transactions are deleted, because the subquery needs those case
			// transactions to find them.
			SQLExecute.exeSql(conn, "UPDATE " + temps[i] + " SET STATUS_CD='1' WHERE STATUS_CD='2' AND TRANSACTIONKEY IN "
					+ "(SELECT TRANSACTIONKEY FROM T07_CASE_TRANSACTION_" + type + " WHERE CASE_DATE=?)", para(d(statisticdate)));
		}
		return deleteT07_case_table(conn, "T07_CASE_TRANSACTION_" + type, statisticdate);
	}

	/** 恢复客户模块得分：解除得分与该日案例的关联 */
	public int updateT07_case_module_score(Connection conn, String statisticdate, String table) throws SQLException {
		// The caller names the table; every row linked to the date loses both its case number and
		// its case date.
		return SQLExecute.exeSql(conn, "UPDATE " + table + " SET APPLICATION_NUM=NULL, CASE_DATE=NULL WHERE CASE_DATE=?",
				para(d(statisticdate)));
	}

	/** 删除案例 */
	public int deleteT07_case_application(Connection conn, String statisticdate) throws SQLException {
		return deleteT07_case_table(conn, "T07_CASE_APPLICATION", statisticdate);
	}

	/** 删除按案例日期CASE_DATE保存的表中该日的记录 */
	public int deleteT07_case_table(Connection conn, String table, String statisticdate) throws SQLException {
		return SQLExecute.exeSql(conn, "DELETE FROM " + table + " WHERE CASE_DATE=?", para(d(statisticdate)));
	}

	// ------------------------------------------------------------------ 汇聚表

	/** 由规则引擎当日的大额、可疑预警生成汇聚数据 */
	public int insertT07_mid_alert_trans(Connection conn, String statisticdate) throws SQLException {
		// DE and KY use the same insertMid statement with different alert tables, and the result
		// is the sum of both inserts.
		int count = insertMid(conn, "DE", "T07_ALERT_DE", "T07_ALERT_TRANS_DE", statisticdate);
		return count + insertMid(conn, "KY", "T07_ALERT_KY", "T07_ALERT_TRANS_KY", statisticdate);
	}

	/** 由扩展规则(T27)当日的预警生成可疑汇聚数据 */
	public int insertT07_mid_alert_trans1(Connection conn, String statisticdate) throws SQLException {
		return insertMid(conn, "KY", "T27_ALERT", "T27_ALERT_TRANS", statisticdate);
	}

	/** 尚未进入案例的预警的交易插入汇聚表，已在汇聚表中的预警交易不重复插入 */
	private int insertMid(Connection conn, String type, String alert, String alertTrans, String statisticdate)
			throws SQLException {
		String sql = "INSERT INTO " + MID + "(CASE_TYPE,ALERTKEY,TRANSACTIONKEY,PARTY_ID,PARTY_CHN_NAME,PARTY_CLASS_CD,"
				+ "ORGANKEY,ACCT_NUM,CURR_CD,TX_DT,CNY_AMT,USD_AMT,PBCKEY)"
				+ " SELECT DISTINCT ?,A.ALERTKEY,T.TRANSACTIONKEY,T.PARTY_ID,T.PARTY_CHN_NAME,T.PARTY_CLASS_CD,"
				+ "T.ORGANKEY,T.ACCT_NUM,T.CURR_CD,T.TX_DT,T.CNY_AMT,T.USD_AMT,A.PBCKEY"
				+ " FROM " + alert + " A," + alertTrans + " R,T47_TRANSACTION T"
				+ " WHERE A.ALERT_DT=? AND R.ALERTKEY=A.ALERTKEY AND T.TRANSACTIONKEY=R.TRANSACTIONKEY"
				+ " AND (A.APPLICATION_NUM IS NULL OR A.APPLICATION_NUM='N')"
				+ " AND NOT EXISTS (SELECT 'X' FROM " + MID + " X WHERE X.CASE_TYPE=? AND X.ALERTKEY=A.ALERTKEY"
				+ " AND X.TRANSACTIONKEY=T.TRANSACTIONKEY)";
		// The type is bound twice: once as the CASE_TYPE column value and once in the NOT EXISTS
		// check. An alert–transaction pair already staged under that type is therefore skipped on
		// a rerun. Alerts already tied to a case (APPLICATION_NUM neither null nor 'N') are left
		// out.
		int count = SQLExecute.exeSql(conn, sql, para(type, d(statisticdate), type));
		logger.debug(alert + "插入汇聚表" + count);
		return count;
	}

	/**
	 * 大客户的大额汇聚数据移入T07_CASE_DETRANS_TEMP：参数250为"0"时全部大额数据，否则交易笔数超过
	 * trans_de_count的客户的数据。返回移入的条数。
	 */
	public int updateT07_mid_alert_trans(Connection conn, String trans_de_count, String flag) throws SQLException {
		// The temporary table is emptied first, so it holds only this call's rows.
		SQLExecute.exeSql(conn, "DELETE FROM " + DETRANS);
		String where = " WHERE CASE_TYPE='DE'";
		ArrayList params = new ArrayList();
		// With flag "0" every DE row moves. Otherwise only customers with more than trans_de_count
		// distinct transactions move: with "3", a customer with 4 moves and one with 3 stays. A
		// non-numeric count throws NumberFormatException.
		if (!"0".equals(flag)) {
			where += " AND PARTY_ID IN (SELECT PARTY_ID FROM " + MID + " WHERE CASE_TYPE='DE'"
					+ " GROUP BY PARTY_ID HAVING COUNT(DISTINCT TRANSACTIONKEY) > ?)";
			params.add(Integer.valueOf(trans_de_count.trim()));
		}
		// Copy and delete share the same where clause and parameters, so the copied rows are the
		// ones then removed. SELECT * requires both tables to have the same column order.
		int count = SQLExecute.exeSql(conn, "INSERT INTO " + DETRANS + " SELECT * FROM " + MID + where, params);
		SQLExecute.exeSql(conn, "DELETE FROM " + MID + where, params);
		return count;
	}

	/** 统计大客户案例临时数据 */
	public int getT07_CASE_Detrans_tempCount(Connection conn) throws SQLException {
		return SQLExecute.executeQueryTotal(conn, "SELECT COUNT(*) FROM " + DETRANS);
	}

	// ------------------------------------------------------------------ 案例、案例交易、案例特征

	/** 按客户(case_curr_type为"1"时按客户+币种curr)生成大额(DE)/可疑(KY)案例 */
	public int insertT07_case_app(Connection conn, String curr, String type, String case_curr_type,
			String statisticdate) throws SQLException {
		// Unless case_curr_type is "1", curr becomes "". That removes the currency filter, so all
		// of a customer's currencies form one case with an empty CURR_CD. With "1", only rows in
		// curr are used, and curr ends the case number.
		return insertApp(conn, MID, type, type, "1".equals(case_curr_type) ? curr : "", statisticdate);
	}

	/** 大客户大额案例 */
	public int insertT07_case_appDE1(Connection conn, String curr, String case_curr_type, String statisticdate)
			throws SQLException {
		// Large-customer cases read the temporary table and use the number prefix "DD". Their
		// numbers cannot clash with normal DE cases of the same customer and date, while CAST_TYPE
		// stays '1'.
		return insertApp(conn, DETRANS, "DE", "DD", "1".equals(case_curr_type) ? curr : "", statisticdate);
	}

	public int insertT07_CASE_TransactionDE(Connection conn, String curr, String type, String statisticdate)
			throws SQLException {
		// Here curr is not reduced by case_curr_type, so it must match what the case insert
		// received. A non-empty value requires both A.CURR_CD and M.CURR_CD to equal it, so cases
		// built without currency would find no rows.
		return insertCaseTrans(conn, MID, type, type, curr, statisticdate);
	}

	public int insertT07_CASE_TransactionKY(Connection conn, String curr, String type, String statisticdate)
			throws SQLException {
		// Same statement as the DE variant; the type argument alone selects T07_CASE_TRANSACTION_
		// and the matching prefix.
		return insertCaseTrans(conn, MID, type, type, curr, statisticdate);
	}

	public int insertT07_CASE_TransactionDE1(Connection conn, String curr, String statisticdate) throws SQLException {
		// Finds the large-customer cases through the "DD%" number prefix, not through the normal
		// DE prefix.
		return insertCaseTrans(conn, DETRANS, "DE", "DD", curr, statisticdate);
	}

	public int insertT07_CASE_StcrDE(Connection conn, String curr, String type, String statisticdate)
			throws SQLException {
		// The curr rule of the case-transaction methods applies here too; type picks
		// T07_CASE_STCR_DE or T07_CASE_STCR_KY.
		return insertStcr(conn, MID, type, type, curr, statisticdate);
	}

	public int insertT07_CASE_StcrKY(Connection conn, String curr, String type, String statisticdate)
			throws SQLException {
		return insertStcr(conn, MID, type, type, curr, statisticdate);
	}

	public int insertT07_CASE_stcrDE1(Connection conn, String curr, String statisticdate) throws SQLException {
		return insertStcr(conn, DETRANS, "DE", "DD", curr, statisticdate);
	}

	/** 一个客户(及币种)一个案例，案例编号为前缀+日期+客户号+币种，状态'P'待处理，类别'N' */
	private int insertApp(Connection conn, String src, String type, String prefix, String curr, String statisticdate)
			throws SQLException {
		String sql = "INSERT INTO T07_CASE_APPLICATION(APPLICATION_NUM,RECHECK_NUM,APP_DT,APP_ORG_ID,CASE_NAME,CAST_TYPE,"
				+ "CASE_KIND,PARTY_ID,PARTY_CHN_NAME,APP_STATE_CD,CURR_CD,PARTY_CLASS_CD,CASE_DATE,CASE_TRAN_MINDATE,"
				+ "CASE_TRAN_MAXDATE,TRAN_COUNT,ACCT_COUNT)"
				+ " SELECT " + APPNUM + ",'0',?,MAX(M.ORGANKEY),MAX(M.PARTY_CHN_NAME),?,'N',M.PARTY_ID,MAX(M.PARTY_CHN_NAME),"
				+ "'P',?,MAX(M.PARTY_CLASS_CD),?,MIN(M.TX_DT),MAX(M.TX_DT),COUNT(DISTINCT M.TRANSACTIONKEY),COUNT(DISTINCT M.ACCT_NUM)"
				+ " FROM " + src + " M WHERE M.CASE_TYPE=?" + currWhere(curr) + " GROUP BY M.PARTY_ID";
		// Values follow the placeholders in order. Prefix, date and curr build the case number:
		// prefix "KY", customer "C1" and curr "USD" give "KY", the date as YYYYMMDD, then "C1USD".
		// APP_DT and CASE_DATE both take the date, CAST_TYPE comes from castType, and CURR_CD gets
		// curr. The last value is the CASE_TYPE filter. addCurr adds the filter value only when
		// currWhere added its placeholder.
		ArrayList params = para(prefix, d(statisticdate), curr, d(statisticdate), castType(type), curr, d(statisticdate), type);
		addCurr(params, curr);
		return SQLExecute.exeSql(conn, sql, params);
	}

	/** 案例交易：每个案例、交易、特征(STCR，即风险编号PBCKEY)一条 */
	private int insertCaseTrans(Connection conn, String src, String type, String prefix, String curr,
			String statisticdate) throws SQLException {
		// Keeping STCR in the DISTINCT columns means a transaction hit by two features yields two
		// rows; each starts with STATUS_CD '1'.
		String sql = "INSERT INTO T07_CASE_TRANSACTION_" + type + "(APPLICATION_NUM,TRANSACTIONKEY,STCR,PARTY_ID,ACCT_NUM,"
				+ "CASE_DATE,TX_DT,CURR_CD,STATUS_CD)"
				+ " SELECT DISTINCT A.APPLICATION_NUM,M.TRANSACTIONKEY,M.PBCKEY,M.PARTY_ID,M.ACCT_NUM,A.CASE_DATE,M.TX_DT,M.CURR_CD,'1'"
				+ " FROM " + src + " M,T07_CASE_APPLICATION A" + CASE_JOIN + caseCurrWhere(curr);
		return SQLExecute.exeSql(conn, sql, caseParams(type, prefix, curr, statisticdate));
	}

	/** 案例特征：每个案例、特征、客户、账号一条，状态'1' */
	private int insertStcr(Connection conn, String src, String type, String prefix, String curr, String statisticdate)
			throws SQLException {
		// The inner DISTINCT drops ALERTKEY, so a transaction listed under two alerts with the
		// same feature is counted and summed once. Two alerts on one transaction of 100 give
		// TRANS_COUNT 1 and AMT 100, not 2 and 200.
		String sql = "INSERT INTO T07_CASE_STCR_" + type + "(APPLICATION_NUM,STCR,PARTY_ID,ACCT_NUM,CURR_CD,CASE_DATE,"
				+ "TRANS_COUNT,AMT,STATUS,ACCT_STATUS,PARTY_STATUS)"
				+ " SELECT A.APPLICATION_NUM,M.PBCKEY,M.PARTY_ID,M.ACCT_NUM,A.CURR_CD,A.CASE_DATE,"
				+ "COUNT(DISTINCT M.TRANSACTIONKEY),SUM(M.CNY_AMT),'1','1','1'"
				+ " FROM (SELECT DISTINCT CASE_TYPE,TRANSACTIONKEY,PBCKEY,PARTY_ID,ACCT_NUM,CURR_CD,CNY_AMT FROM " + src + ") M,"
				+ "T07_CASE_APPLICATION A" + CASE_JOIN + caseCurrWhere(curr)
				+ " GROUP BY A.APPLICATION_NUM,M.PBCKEY,M.PARTY_ID,M.ACCT_NUM,A.CURR_CD,A.CASE_DATE";
		return SQLExecute.exeSql(conn, sql, caseParams(type, prefix, curr, statisticdate));
	}

	private String currWhere(String curr) {
		return "".equals(curr) ? "" : " AND M.CURR_CD=?";
	}

	private String caseCurrWhere(String curr) {
		// Two placeholders for one non-empty curr, which is why caseParams calls addCurr twice.
		return "".equals(curr) ? "" : " AND A.CURR_CD=? AND M.CURR_CD=?";
	}

	private ArrayList caseParams(String type, String prefix, String curr, String statisticdate) {
		// Order matches CASE_JOIN: M.CASE_TYPE, A.CASE_DATE, A.CAST_TYPE, then the prefix with %
		// for LIKE. So "DE%" skips the "DD" large-customer cases, and "DD%" selects only them.
		ArrayList params = para(type, d(statisticdate), castType(type), prefix + "%");
		addCurr(params, curr);
		addCurr(params, curr);
		return params;
	}

	private void addCurr(ArrayList params, String curr) {
		if (!"".equals(curr)) {
			params.add(curr);
		}
	}

	private String castType(String type) {
		// Any value other than "DE" maps to '2'.
		return "DE".equals(type) ? "1" : "2";
	}

	/** 案例截止日期：案例日期后推报告有效期(T07_INTERFACE BH大额/BS可疑)个工作日 */
	public int updateApplicationEndDate(Connection conn, String statisticdate) throws SQLException {
		HashMap terms = getT07_InterfaceList(conn);
		// Case type '1' reads term BH and '2' reads BS. A missing term sets the end date to the
		// case date itself.
		String[][] types = { { "1", "BH" }, { "2", "BS" } };
		int count = 0;
		for (int i = 0; i < types.length; i++) {
			String term = (String) terms.get(types[i][1]);
			// With term "5", the end date is the fifth working day after the statistic date, as
			// computed by getValiddt.
			String enddate = term == null ? statisticdate : getValiddt(conn, statisticdate, term);
			count += SQLExecute.exeSql(conn, "UPDATE T07_CASE_APPLICATION SET CASE_END_DATE=? WHERE CASE_DATE=? AND CAST_TYPE=?",
					para(d(enddate), d(statisticdate), types[i][0]));
		}
		return count;
	}

	/** 大额预警与案例关联 */
	public int InsertCaseALERT_DE(Connection conn, String statisticdate, String case_curr_type) throws SQLException {
		return InsertCaseALERT(conn, statisticdate, case_curr_type, "1");
	}

	/**
	 * 预警与案例关联(kind "1"大额，"2"可疑)：案例交易所属的预警写入T07_CASE_ALERT，预警表记下案例编号。
	 */
	public int InsertCaseALERT(Connection conn, String statisticdate, String case_curr_type, String kind)
			throws SQLException {
		String type = "1".equals(kind) ? "DE" : "KY";
		// Large-amount transactions may sit in the staging table or in the temporary
		// large-customer table, so both are scanned. Any kind other than "1" is treated as
		// suspicious and scans only the staging table.
		String[] srcs = "1".equals(kind) ? new String[] { MID, DETRANS } : new String[] { MID };
		int count = 0;
		for (int i = 0; i < srcs.length; i++) {
			String sql = "INSERT INTO T07_CASE_ALERT(APPLICATION_NUM,ALERTKEY,ALERT_STATUS)"
					+ " SELECT DISTINCT C.APPLICATION_NUM,M.ALERTKEY,'1' FROM " + srcs[i] + " M,T07_CASE_TRANSACTION_" + type + " C,"
					+ "T07_CASE_APPLICATION A WHERE M.CASE_TYPE=? AND C.CASE_DATE=? AND C.TRANSACTIONKEY=M.TRANSACTIONKEY"
					+ " AND A.APPLICATION_NUM=C.APPLICATION_NUM AND A.PARTY_ID=M.PARTY_ID"
					+ " AND NOT EXISTS (SELECT 'X' FROM T07_CASE_ALERT L WHERE L.APPLICATION_NUM=C.APPLICATION_NUM"
					+ " AND L.ALERTKEY=M.ALERTKEY)";
			// NOT EXISTS keeps a rerun from duplicating a case–alert pair; the count adds up both
			// sources.
			count += SQLExecute.exeSql(conn, sql, para(type, d(statisticdate)));
		}
		String[] alerts = "1".equals(kind) ? new String[] { "T07_ALERT_DE" } : new String[] { "T07_ALERT_KY", "T27_ALERT" };
		for (int i = 0; i < alerts.length; i++) {
			// Only alerts linked to a case of this date and kind are updated. Each gets the
			// highest case number linked to it. For kind "2", T27_ALERT is updated too, since
			// insertT07_mid_alert_trans1 stages its alerts as KY.
			SQLExecute.exeSql(conn, "UPDATE " + alerts[i] + " X SET APPLICATION_NUM=(SELECT MAX(L.APPLICATION_NUM)"
					+ " FROM T07_CASE_ALERT L WHERE L.ALERTKEY=X.ALERTKEY) WHERE EXISTS (SELECT 'X' FROM T07_CASE_ALERT L,"
					+ "T07_CASE_APPLICATION A WHERE L.ALERTKEY=X.ALERTKEY AND A.APPLICATION_NUM=L.APPLICATION_NUM"
					+ " AND A.CASE_DATE=? AND A.CAST_TYPE=?)", para(d(statisticdate), kind));
		}
		return count;
	}

	/** 按参数300设置当日大额案例的状态 */
	public int updateT07_DECase_Status(Connection conn, String status, String statisticdate) throws SQLException {
		// A null or empty status changes nothing and returns 0.
		if (status == null || "".equals(status)) {
			return 0;
		}
		return SQLExecute.exeSql(conn, "UPDATE T07_CASE_APPLICATION SET APP_STATE_CD=? WHERE CASE_DATE=? AND CAST_TYPE='1'",
				para(status, d(statisticdate)));
	}

	/** 案例级别：当日案例关联的预警个数 */
	public int UpdateAlertLevel(Connection conn, String statisticdate, String shidianflag) throws SQLException {
		// CASE_LEVEL stores the count as text: a case with three linked alerts gets "3". It
		// depends on the alert links existing first.
		return SQLExecute.exeSql(conn, "UPDATE T07_CASE_APPLICATION A SET CASE_LEVEL=CAST((SELECT COUNT(*) FROM T07_CASE_ALERT L"
				+ " WHERE L.APPLICATION_NUM=A.APPLICATION_NUM) AS VARCHAR) WHERE A.CASE_DATE=?", para(d(statisticdate)));
	}

	/** 白名单：当日案例的客户在生效的白名单中时标记IS_WRITE */
	public int updateT07_IsWrite(Connection conn, String writeflag, String statisticdate) throws SQLException {
		// A whitelist row counts only with ISCHECK '1' and ISUSE '0'; writeflag is stored as
		// given.
		return SQLExecute.exeSql(conn, "UPDATE T07_CASE_APPLICATION A SET IS_WRITE=? WHERE A.CASE_DATE=? AND EXISTS"
				+ " (SELECT 'X' FROM T07_WHITELIST_INFO W WHERE W.PARTY_ID=A.PARTY_ID AND W.ISCHECK='1' AND W.ISUSE='0')",
				para(writeflag, d(statisticdate)));
	}

	/** 关注库：当日可疑案例的客户加入关注库 */
	public int DealT07_attention_lib(Connection conn, String statisticdate) throws SQLException {
		// Gives one row per customer, taking the smallest case number when a customer has several
		// suspicious cases that day. Customers already in the library are skipped.
		return SQLExecute.exeSql(conn, "INSERT INTO T07_ATTENTION_LIB(PARTY_ID,APPLICATION_NUM,CREATE_DT)"
				+ " SELECT A.PARTY_ID,MIN(A.APPLICATION_NUM),A.CASE_DATE FROM T07_CASE_APPLICATION A WHERE A.CASE_DATE=?"
				+ " AND A.CAST_TYPE='2' AND NOT EXISTS (SELECT 'X' FROM T07_ATTENTION_LIB B WHERE B.PARTY_ID=A.PARTY_ID)"
				+ " GROUP BY A.PARTY_ID,A.CASE_DATE",
				para(d(statisticdate)));
	}

	/** 已进入当日案例的汇聚临时数据置为已生成案例('2') */
	public int DelStatus(Connection conn, String statisticdate) throws SQLException {
		String[][] temps = { { "T07_CASE_TRANSACTION_KY_TEMP", "KY" }, { "T07_MALERTTRAN_KY_TEMP", "KY" },
				{ "T07_CASE_TRANSACTION_DE_TEMP", "DE" } };
		int count = 0;
		for (int i = 0; i < temps.length; i++) {
			// The reverse of deleteT07_case_transaction: '1' rows whose transactions entered that
			// day's cases become '2'.
			count += SQLExecute.exeSql(conn, "UPDATE " + temps[i][0] + " SET STATUS_CD='2' WHERE STATUS_CD='1' AND TRANSACTIONKEY IN"
					+ " (SELECT TRANSACTIONKEY FROM T07_CASE_TRANSACTION_" + temps[i][1] + " WHERE CASE_DATE=?)", para(d(statisticdate)));
		}
		return count;
	}

	// ------------------------------------------------------------------ 案例数据(CalCaseData)

	/** 删除当日案例特征涉及的案例账户 */
	public int deleteT47_acct_uc(Connection conn, String statisticdate) throws SQLException {
		// Accounts are found through that day's feature rows in both tables, so this belongs
		// before deleteT07_case_stcr.
		return SQLExecute.exeSql(conn, "DELETE FROM T47_ACCT_UC WHERE ACCT_NUM IN (SELECT ACCT_NUM FROM T07_CASE_STCR_DE"
				+ " WHERE CASE_DATE=? UNION SELECT ACCT_NUM FROM T07_CASE_STCR_KY WHERE CASE_DATE=?)",
				para(d(statisticdate), d(statisticdate)));
	}

	/** 删除当日大额(DE)/可疑(KY)案例交易的案例交易副本 */
	public int deleteT47_transaction(Connection conn, String type, String statisticdate) throws SQLException {
		return SQLExecute.exeSql(conn, "DELETE FROM T47_TRANSACTION_UC WHERE TRANSACTIONKEY IN (SELECT TRANSACTIONKEY"
				+ " FROM T07_CASE_TRANSACTION_" + type + " WHERE CASE_DATE=?)", para(d(statisticdate)));
	}

	/** 删除当日案例客户的案例客户副本 */
	public int deleteT47_party_uc(Connection conn, String statisticdate) throws SQLException {
		// Customers are found through T07_CASE_PARTY, so this belongs before deleteT07_CASE_PARTY.
		return SQLExecute.exeSql(conn, "DELETE FROM T47_PARTY_UC WHERE PARTY_ID IN (SELECT PARTY_ID FROM T07_CASE_PARTY"
				+ " WHERE CASE_DATE=?)", para(d(statisticdate)));
	}

	public int deleteT07_CASE_PARTY(Connection conn, String statisticdate) throws SQLException {
		return deleteT07_case_table(conn, "T07_CASE_PARTY", statisticdate);
	}

	/** 当日大额(DE)/可疑(KY)案例的交易号写入T47_TRANS_VALISTE_MID */
	public int insertT47_trans_valiste_mid(Connection conn, String type, String statisticdate) throws SQLException {
		// DISTINCT gives one row per transaction even when it appears under several features.
		return SQLExecute.exeSql(conn, "INSERT INTO T47_TRANS_VALISTE_MID(TRANSACTIONKEY,CASE_TYPE) SELECT DISTINCT"
				+ " TRANSACTIONKEY,? FROM T07_CASE_TRANSACTION_" + type + " WHERE CASE_DATE=?", para(type, d(statisticdate)));
	}

	/**
	 * T47_TRANS_VALISTE_MID中的交易复制到T47_TRANSACTION_UC(已有副本的不重复)，大额标VALIDATE_IND='2'，
	 * 可疑标VALIDATE_IND2='2'(待校验)。返回标记的条数。
	 */
	public int insertT47_transaction_uc(Connection conn, String statisticdate, String type) throws SQLException {
		// The column list comes from the catalog of the current schema in column order. The copy
		// therefore follows t47_transaction's columns without naming them in code, and
		// T47_TRANSACTION_UC must have each of them.
		ArrayList cols = SQLExecute.executeQuery(conn, "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS"
				+ " WHERE TABLE_NAME='t47_transaction' AND TABLE_SCHEMA=CURRENT_SCHEMA() ORDER BY ORDINAL_POSITION");
		StringBuffer list = new StringBuffer();
		for (int i = 0; i < cols.size(); i++) {
			list.append(i == 0 ? "" : ",").append((String) ((java.util.Map) cols.get(i)).get("COLUMN_NAME"));
		}
		SQLExecute.exeSql(conn, "INSERT INTO T47_TRANSACTION_UC(" + list + ") SELECT " + list + " FROM T47_TRANSACTION T"
				+ " WHERE T.TRANSACTIONKEY IN (SELECT TRANSACTIONKEY FROM T47_TRANS_VALISTE_MID)"
				+ " AND NOT EXISTS (SELECT 'X' FROM T47_TRANSACTION_UC U WHERE U.TRANSACTIONKEY=T.TRANSACTIONKEY)");
		String ind = "DE".equals(type) ? "VALIDATE_IND" : "VALIDATE_IND2";
		// The flag covers every transaction in T47_TRANS_VALISTE_MID, including copies made
		// earlier, and this update's count is what the method returns.
		return SQLExecute.exeSql(conn, "UPDATE T47_TRANSACTION_UC SET " + ind + "='2' WHERE TRANSACTIONKEY IN"
				+ " (SELECT TRANSACTIONKEY FROM T47_TRANS_VALISTE_MID)");
	}

	/** 进入当日案例的交易标记处理状态'2' */
	public int updateT47_TRANSACTION(Connection conn, String statisticdate) throws SQLException {
		return SQLExecute.exeSql(conn, "UPDATE T47_TRANSACTION SET HANDLE_STATUS_CD='2' WHERE TRANSACTIONKEY IN"
				+ " (SELECT TRANSACTIONKEY FROM T07_CASE_TRANSACTION_DE WHERE CASE_DATE=? UNION"
				+ " SELECT TRANSACTIONKEY FROM T07_CASE_TRANSACTION_KY WHERE CASE_DATE=?)", para(d(statisticdate), d(statisticdate)));
	}

	/**
	 * 当日大额(DE, cast_type "1")/可疑(KY, "2")案例的金额：案例交易副本的人民币金额合计。
	 */
	public int updateT07_CASE_Amt(Connection conn, String statisticdate, String type, String cast_type, String orgflag,
			String tag) throws SQLException {
		// The sum reads the UC copies, so insertT47_transaction_uc must run first. A case with no
		// copied transactions gets a null amount, since SUM over no rows is null.
		return SQLExecute.exeSql(conn, "UPDATE T07_CASE_APPLICATION A SET CASE_AMT=(SELECT SUM(U.CNY_AMT) FROM"
				+ " T47_TRANSACTION_UC U WHERE U.TRANSACTIONKEY IN (SELECT C.TRANSACTIONKEY FROM T07_CASE_TRANSACTION_" + type
				+ " C WHERE C.APPLICATION_NUM=A.APPLICATION_NUM)) WHERE A.CASE_DATE=? AND A.CAST_TYPE=?",
				para(d(statisticdate), cast_type));
	}

	/** 当日案例的客户写入T07_CASE_PARTY */
	public int insertT07_case_party(Connection conn, String statisticdate) throws SQLException {
		// Copies every case of the date whatever its type, keeping CAST_TYPE so updatePartyUc can
		// filter by it.
		return SQLExecute.exeSql(conn, "INSERT INTO T07_CASE_PARTY(APPLICATION_NUM,PARTY_ID,CAST_TYPE,CASE_DATE)"
				+ " SELECT APPLICATION_NUM,PARTY_ID,CAST_TYPE,CASE_DATE FROM T07_CASE_APPLICATION WHERE CASE_DATE=?",
				para(d(statisticdate)));
	}

	/** 当日案例客户复制到案例客户表T47_PARTY_UC(已有的不重复) */
	public int insertT47_party_uc(Connection conn, String statisticdate) throws SQLException {
		return SQLExecute.exeSql(conn, "INSERT INTO T47_PARTY_UC(PARTY_ID,PARTY_CHN_NAME,PARTY_CLASS_CD,ORGANKEY,CARD_TYPE,"
				+ "CARD_NO,COUNTRY_CD) SELECT P.PARTY_ID,P.PARTY_CHN_NAME,P.PARTY_CLASS_CD,P.ORGANKEY,P.CARD_TYPE,P.CARD_NO,"
				+ "P.COUNTRY_CD FROM T47_PARTY P WHERE P.PARTY_ID IN (SELECT PARTY_ID FROM T07_CASE_PARTY WHERE CASE_DATE=?)"
				+ " AND NOT EXISTS (SELECT 'X' FROM T47_PARTY_UC U WHERE U.PARTY_ID=P.PARTY_ID)", para(d(statisticdate)));
	}

	/** 可疑案例客户标VALIDATE_IND2='2'(待校验) */
	public int updateT47_party_uc_ky(Connection conn, String statisticdate) throws SQLException {
		return updatePartyUc(conn, "VALIDATE_IND2", "2", statisticdate);
	}

	/** 大额案例客户标VALIDATE_IND='2'(待校验) */
	public int updateT47_party_uc_de(Connection conn, String statisticdate) throws SQLException {
		// Large-amount cases are CAST_TYPE '1' and suspicious ones '2'; the indicator column name
		// is spliced into the statement.
		return updatePartyUc(conn, "VALIDATE_IND", "1", statisticdate);
	}

	private int updatePartyUc(Connection conn, String ind, String cast_type, String statisticdate) throws SQLException {
		return SQLExecute.exeSql(conn, "UPDATE T47_PARTY_UC SET " + ind + "='2' WHERE PARTY_ID IN (SELECT PARTY_ID FROM"
				+ " T07_CASE_PARTY WHERE CASE_DATE=? AND CAST_TYPE=?)", para(d(statisticdate), cast_type));
	}

	/** 恢复案例：已撤销('D')的待处理案例中仍有未剔除('4'以外)交易的，恢复为待处理'P' */
	public int huifCase(Connection conn) throws SQLException {
		// There is no date filter, so withdrawn cases of every day are checked.
		return SQLExecute.exeSql(conn, "UPDATE T07_CASE_APPLICATION A SET APP_STATE_CD='P' WHERE A.APP_STATE_CD='D' AND EXISTS"
				+ " (SELECT 'X' FROM T07_CASE_TRANSACTION_DE C WHERE C.APPLICATION_NUM=A.APPLICATION_NUM AND C.STATUS_CD<>'4'"
				+ " UNION SELECT 'X' FROM T07_CASE_TRANSACTION_KY C WHERE C.APPLICATION_NUM=A.APPLICATION_NUM AND C.STATUS_CD<>'4')");
	}

	/** 行动说明：当日该类型案例未填写的，填入其特征的说明(T07_PBCRULE.PBC_DES) */
	public int UpdateActionDes(Connection conn, String statisticdate, String cast_type) throws SQLException {
		String type = "1".equals(cast_type) ? "DE" : "KY";
		// STRING_AGG joins distinct feature descriptions with ';', so two features give "a;b".
		// Cases that already have a description keep it, and a case without features stays null.
		// Any cast_type other than "1" reads the KY feature table.
		return SQLExecute.exeSql(conn, "UPDATE T07_CASE_APPLICATION A SET ACTION_DESCRIP=(SELECT STRING_AGG(DISTINCT P.PBC_DES,';')"
				+ " FROM T07_CASE_STCR_" + type + " S,T07_PBCRULE P WHERE S.APPLICATION_NUM=A.APPLICATION_NUM AND P.PBCKEY=S.STCR)"
				+ " WHERE A.CASE_DATE=? AND A.CAST_TYPE=? AND A.ACTION_DESCRIP IS NULL", para(d(statisticdate), cast_type));
	}

	// ------------------------------------------------------------------ 报告(003)

	/**
	 * 查找T07_INTERFACE表：报告类型(INTERFACEKEY) -> 有效工作日数(VALID_TERM)
	 */
	public HashMap getT07_InterfaceList(Connection conn) throws SQLException {
		String query = "SELECT INTER.INTERFACEKEY,INTER.VALID_TERM FROM T07_INTERFACE INTER";
		logger.debug(query);
		// The map is keyed by INTERFACEKEY with VALID_TERM values, which updateApplicationEndDate
		// casts to String.
		return SQLExecute.executeQueryHash(conn, query);
	}

	/**
	 * 交易日期txdt往后推valid_term个工作日(T07_CP_WORKDATE)得到的截止日期，yyyy-MM-dd
	 */
	public String getValiddt(Connection conn, String txdt, String valid_term) throws SQLException {
		// Spaces are trimmed; text that is not a whole number throws NumberFormatException.
		int days = Integer.parseInt(valid_term.trim());
		return new IndicUtil().getcpworkday(conn, txdt, days);
	}

	private static java.sql.Date d(String date) {
		return DateUtils.stringToSqlDateShort(date);
	}

	/**
	 * Copies the arguments into a new list in call order, which must match the order of the ?
	 * placeholders.
	 */
	private static ArrayList para(Object... values) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < values.length; i++) {
			list.add(values[i]);
		}
		return list;
	}
}
