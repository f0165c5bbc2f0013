package com.privevel.server.cal.aml.report.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.aml.Case.bo.CaseBO;
import com.privevel.server.cal.aml.validator.dao.T07_validateDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class CreateReportBatch {
    

	private static Logger logger = LogUtils.getLogger(CreateReportBatch.class
			.getName());

	/**
	 * Supplies the database-specific SQL pieces spliced into the strings below, such as whole
	 * statements from deleteTable and date literals from vch2dt; every date string given to vch2dt
	 * here is paired with the yyyy-mm-dd mask.
	 */
	DBfunc func = DBfuncFactory.getDBInstance();

	CatchManager cm = CatchManager.getInstance();

	/**
	 * Starting number of cases taken into one batch by initMidCaseApplication. It is parsed when
	 * the object is built, so a value Integer.parseInt cannot read, null included, throws
	 * NumberFormatException from the constructor; the same holds for the next two limits.
	 */
	private int maxCaseCount = Integer.parseInt(SysConfig
			.getProperty("reportXML.maxCaseCount"));

	/**
	 * Amount subtracted from the batch size on each retry in initMidCaseApplication while the
	 * batch holds too many transactions; once the batch size is no larger than this, the size is
	 * halved instead.
	 */
	private int caseReduceCount = Integer.parseInt(SysConfig
			.getProperty("reportXML.caseReduceCount"));

	/**
	 * Ceiling on the transaction count returned by getTransCount; initMidCaseApplication keeps
	 * shrinking the batch until the count is at or below it.
	 */
	private int maxCaseTransCount = Integer.parseInt(SysConfig
			.getProperty("reportXML.maxCaseTransCount"));

	/**
	 * Chooses the timestamp copied into the TSTM column of BH and BS detail rows: "2" takes
	 * DT_TIME aliased as TX_DT, any other value takes TX_DT itself.
	 */
	private String txdt_flag = StringUtils.null2String(SysConfig
			.getProperty("rule.txdt_flag"));

	private HashMap pbcRuleMap = cm.getMapFromCache("getPbcruleHash");
	
	/**
	 * Read by ExecuteSql: "1" sends a whole statement list as one batch; null or any other value
	 * runs the statements one at a time, logging each SQL text and its row count at debug level.
	 */
	private String alert_bath =SysConfig.getProperty("rule.alert_bath");

	

	/**
	 * 根据中间表的报告关键字，删除前一次批量生成的报告相关信息
	 * 
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public boolean delete(Connection conn) throws Exception {
		ArrayList list = new ArrayList();
		String sql = "";

		// Each statement removes final-table rows whose REPORTKEY also appears in the matching
		// T07_MID_ staging table, for the report header and the nine BH and BS detail tables, so a
		// copy of the same keys by insertDesFromMid does not land beside the rows of an earlier
		// run.
		sql = "DELETE FROM T07_REPORT "
				+ " WHERE EXISTS (SELECT 'X' FROM T07_MID_REPORT T2 WHERE T07_REPORT.REPORTKEY = T2.REPORTKEY)";
		list.add(sql);
		sql = "DELETE FROM T07_NBH_RBIF "
				+ " WHERE EXISTS (SELECT 'X' FROM T07_MID_NBH_RBIF T2 WHERE T07_NBH_RBIF.REPORTKEY = T2.REPORTKEY)";
		list.add(sql);
		sql = "DELETE FROM T07_NBH_CTIF "
				+ " WHERE EXISTS (SELECT 'X' FROM T07_MID_NBH_CTIF T2 WHERE T07_NBH_CTIF.REPORTKEY = T2.REPORTKEY)";
		list.add(sql);
		sql = "DELETE FROM T07_NBH_HTCR "
				+ " WHERE EXISTS (SELECT 'X' FROM T07_MID_NBH_HTCR T2 WHERE T07_NBH_HTCR.REPORTKEY = T2.REPORTKEY)";
		list.add(sql);
		sql = "DELETE FROM T07_NBH_TSDT "
				+ " WHERE EXISTS (SELECT 'X' FROM T07_MID_NBH_TSDT T2 WHERE T07_NBH_TSDT.REPORTKEY = T2.REPORTKEY)";
		list.add(sql);
		sql = "DELETE FROM T07_NBS_RBIF "
				+ " WHERE EXISTS (SELECT 'X' FROM T07_MID_NBS_RBIF T2 WHERE T07_NBS_RBIF.REPORTKEY = T2.REPORTKEY)";
		list.add(sql);
		sql = "DELETE FROM T07_NBS_CTIF "
				+ " WHERE EXISTS (SELECT 'X' FROM T07_MID_NBS_CTIF T2 WHERE T07_NBS_CTIF.REPORTKEY = T2.REPORTKEY)";
		list.add(sql);
		sql = "DELETE FROM T07_NBS_ATIF "
				+ " WHERE EXISTS (SELECT 'X' FROM T07_MID_NBS_ATIF T2 WHERE T07_NBS_ATIF.REPORTKEY = T2.REPORTKEY)";
		list.add(sql);
		sql = "DELETE FROM T07_NBS_RPDI "
				+ " WHERE EXISTS (SELECT 'X' FROM T07_MID_NBS_RPDI T2 WHERE T07_NBS_RPDI.REPORTKEY = T2.REPORTKEY)";
		list.add(sql);
		sql = "DELETE FROM T07_NBS_ATTACH "
				+ " WHERE EXISTS (SELECT 'X' FROM T07_MID_NBS_ATTACH T2 WHERE T07_NBS_ATTACH.REPORTKEY = T2.REPORTKEY)";
		list.add(sql);

		try {
			// This list goes straight to exeStatementBatch instead of ExecuteSql, so the
			// rule.alert_bath switch does not apply here.
			SQLExecute.exeStatementBatch(conn, list);
			return true;
		} catch (SQLException e) {
			// getNextException returns the next exception in the JDBC chain, or null, which the
			// concatenation prints as "null".
			logger.error("[批量生成报告] 根据中间表删除前一次批量生成的报告相关表时失败!\n"
					+ e.getNextException());
			logger.error(e.getMessage());
			e.printStackTrace();
			// A failure is logged and reported as false instead of rethrown, so callers must check
			// the return value; the other list-building methods rethrow the SQLException.
			return false;
		}
	}

	/**
	 * 预处理模块：
	 * 根据交易、账户、客户的处理状态逐级更新被拒绝（2）案例的状态，
	 * 校验通过的被拒绝案例更新为待打包（P）
	 */
	public boolean setRejectedCase(Connection conn) throws Exception {
		// t07_caseValidate is run with "2" before the cascade below is queued, so what it writes
		// is in place when the status updates read the case tables.
		T07_validateDao valisteDao = new T07_validateDao();
		valisteDao.t07_caseValidate(conn, "2");
		ArrayList list = new ArrayList();
		String sql = "";

		// The cascade runs bottom-up for cases in state '2' of kind N or A, using the _DE tables
		// for CAST_TYPE '1' and the _KY tables for CAST_TYPE '2'. First each account row gets
		// ACCT_STATUS '4' when none of its transactions (same case, rule code, party and account)
		// has a STATUS_CD other than '4', otherwise '2'. Only rows now in '1' or '2' are touched,
		// and only cases with TRAN_COUNT above zero.
		sql = "UPDATE T07_CASE_STCR_DE T "
				+ "   SET ACCT_STATUS = (SELECT CASE WHEN COUNT(T2.TRANSACTIONKEY) = 0 THEN '4' ELSE '2' END "
				+ "                          FROM T07_CASE_TRANSACTION_DE T2 "
				+ "                         WHERE T.APPLICATION_NUM = T2.APPLICATION_NUM "
				+ " AND T.STCR=T2.STCR AND T.PARTY_ID=T2.PARTY_ID AND T.ACCT_NUM=T2.ACCT_NUM  "
				+ "                          AND T2.STATUS_CD <> '4')   WHERE  "
				+ "T.APPLICATION_NUM IN(SELECT T3.APPLICATION_NUM FROM T07_CASE_APPLICATION T3"
				+ " WHERE T3.TRAN_COUNT>0 AND T3.APP_STATE_CD = '2'  AND T3.CAST_TYPE='1' AND T3.CASE_KIND in('N','A')) "
				+ "AND T.ACCT_STATUS IN('1','2') ";
		list.add(sql);

		sql = "UPDATE T07_CASE_STCR_KY T "
				+ "   SET ACCT_STATUS = (SELECT CASE WHEN COUNT(T2.TRANSACTIONKEY) = 0 THEN '4' ELSE '2' END "
				+ "                          FROM T07_CASE_TRANSACTION_KY T2 "
				+ "                         WHERE T.APPLICATION_NUM = T2.APPLICATION_NUM "
				+ " AND T.STCR=T2.STCR  AND T.PARTY_ID=T2.PARTY_ID AND T.ACCT_NUM=T2.ACCT_NUM "
				+ "                          AND T2.STATUS_CD <> '4')   WHERE  "
				+ "T.APPLICATION_NUM IN(SELECT T3.APPLICATION_NUM FROM T07_CASE_APPLICATION T3"
				+ " WHERE T3.TRAN_COUNT>0 AND  T3.APP_STATE_CD = '2'  AND T3.CAST_TYPE='2' AND T3.CASE_KIND in('N','A') ) "
				+ "AND T.ACCT_STATUS IN('1','2') ";
		list.add(sql);
		
		// Second level: PARTY_STATUS becomes '4' when the party has no account row in the case
		// whose ACCT_STATUS differs from '4', else '2'. It reads the account statuses written just
		// above, so it must stay after them; only cases with ACCT_COUNT above zero are included.
		sql = "UPDATE T07_CASE_STCR_DE T "
				+ "   SET PARTY_STATUS = (SELECT CASE WHEN COUNT(T2.STCR) = 0 THEN '4' ELSE '2' END "
				+ "                          FROM T07_CASE_STCR_DE T2 "
				+ "                         WHERE T.APPLICATION_NUM = T2.APPLICATION_NUM AND T.PARTY_ID=T2.PARTY_ID "
				+"                            AND T2.ACCT_STATUS <> '4')   WHERE  "
				+"T.APPLICATION_NUM IN(SELECT T3.APPLICATION_NUM FROM T07_CASE_APPLICATION T3"
				+" WHERE T3.ACCT_COUNT>0 AND  T3.APP_STATE_CD = '2'  AND T3.CAST_TYPE='1' AND T3.CASE_KIND in('N','A')) "
				+"AND T.PARTY_STATUS IN('1','2')";
		list.add(sql);
		
		sql = "UPDATE T07_CASE_STCR_KY T "
				+ "   SET PARTY_STATUS = (SELECT CASE WHEN COUNT(T2.STCR) = 0 THEN '4' ELSE '2' END "
				+ "                          FROM T07_CASE_STCR_KY T2 "
				+ "                         WHERE T.APPLICATION_NUM = T2.APPLICATION_NUM AND T.PARTY_ID=T2.PARTY_ID "
				+ "                          AND T2.ACCT_STATUS <> '4')   WHERE  "
				+ "T.APPLICATION_NUM IN(SELECT T3.APPLICATION_NUM FROM T07_CASE_APPLICATION T3"
				+ " WHERE T3.ACCT_COUNT>0 AND  T3.APP_STATE_CD = '2'  AND T3.CAST_TYPE='2' AND T3.CASE_KIND in('N','A') ) "
				+ "AND T.PARTY_STATUS IN('1','2')";
		list.add(sql);

		// Third level: STATUS of every rule row in the case follows the party statuses of the
		// whole case. Example: a case whose transactions all have STATUS_CD '4' gets ACCT_STATUS
		// '4', then PARTY_STATUS '4', then STATUS '4', and the case-level statement below sets its
		// APP_STATE_CD to '4'.
		sql = "UPDATE T07_CASE_STCR_DE T "
				+ "   SET STATUS = (SELECT CASE WHEN COUNT(T2.STCR) = 0 THEN '4' ELSE '2' END "
				+ "                          FROM T07_CASE_STCR_DE T2 "
				+ "                         WHERE T.APPLICATION_NUM = T2.APPLICATION_NUM "
				+ "                            AND T2.PARTY_STATUS <> '4' )   WHERE  "
				+ "T.APPLICATION_NUM IN(SELECT T3.APPLICATION_NUM FROM T07_CASE_APPLICATION T3"
				+ " WHERE   T3.APP_STATE_CD = '2'  AND T3.CAST_TYPE='1' AND T3.CASE_KIND in('N','A')) "
				+ "AND T.STATUS IN('1','2')";
		list.add(sql);
		
		sql = "UPDATE T07_CASE_STCR_KY T "
				+ "   SET STATUS = (SELECT CASE WHEN COUNT(T2.STCR) = 0 THEN '4' ELSE '2' END "
				+ "                          FROM T07_CASE_STCR_KY T2 "
				+ "                         WHERE T.APPLICATION_NUM = T2.APPLICATION_NUM "
				+ "                           AND T2.PARTY_STATUS <> '4' )   WHERE  "
				+ "T.APPLICATION_NUM IN(SELECT T3.APPLICATION_NUM FROM T07_CASE_APPLICATION T3 "
				+ "  WHERE   T3.APP_STATE_CD = '2'  AND T3.CAST_TYPE='2' AND T3.CASE_KIND in('N','A') ) "
				+ "AND T.STATUS IN('1','2')";
		list.add(sql);
		
		// Case level: COUNT without GROUP BY always returns one row, so APP_STATE_CD is set to '4'
		// or '2' and never to NULL; a case with no rule rows at all also ends up '4'.
		sql = "UPDATE T07_CASE_APPLICATION T "
				+ "   SET APP_STATE_CD = (SELECT CASE WHEN COUNT(T2.STCR) = 0 THEN '4' ELSE '2' END "
				+ "                          FROM T07_CASE_STCR_DE T2 "
				+ "                         WHERE T.APPLICATION_NUM = T2.APPLICATION_NUM "
				+ "                           AND T2.STATUS <> '4')  WHERE T.APP_STATE_CD = '2' AND T.CAST_TYPE='1'  AND T.CASE_KIND in('N','A') ";
		list.add(sql);

		// The suspicious-case variant sets POST_ID in the same row-valued assignment: '4' when the
		// case drops to '4', its current POST_ID otherwise.
		sql = "UPDATE T07_CASE_APPLICATION T "
				+ "   SET (APP_STATE_CD,POST_ID) = (SELECT CASE WHEN COUNT(T2.STCR) = 0 THEN '4' ELSE '2' END,CASE WHEN COUNT(T2.STCR) = 0 THEN '4' ELSE T.POST_ID END "
				+ "                          FROM T07_CASE_STCR_KY T2 "
				+ "                         WHERE T.APPLICATION_NUM = T2.APPLICATION_NUM "
				+ "                           AND T2.STATUS <> '4')  WHERE T.APP_STATE_CD = '2' AND T.CAST_TYPE='2'  AND CASE_KIND in('N','A')";
		list.add(sql);

		// Cases still in '2' after the cascade move to 'P' only when VALIDATE_IND is '1' and their
		// APP_ORG_ID has a row in T07_REPORT_ORGAN_MAP; this statement handles CAST_TYPE '1' and
		// the next one CAST_TYPE '2'. Cases set to '4' above no longer match.
		sql = "UPDATE T07_CASE_APPLICATION T "
				+ "SET T.APP_STATE_CD = 'P' "
				+ " WHERE  T.VALIDATE_IND = '1' "
				+ "   AND  EXISTS (SELECT 'X' FROM T07_REPORT_ORGAN_MAP  A WHERE A.ORGANKEY=T.APP_ORG_ID) "
				+ "  AND T.CAST_TYPE ='1'   "
				+ "  AND T.APP_STATE_CD = '2' "
				+ "  AND T.CASE_KIND IN ('N','A') ";
		list.add(sql);
		
		
		
		sql = "UPDATE T07_CASE_APPLICATION T "
			+ "SET T.APP_STATE_CD = 'P' "
			+ " WHERE T.APP_STATE_CD = '2' "
			+ "  AND  EXISTS (SELECT 'X' FROM T07_REPORT_ORGAN_MAP  A WHERE A.ORGANKEY=T.APP_ORG_ID) "
			+ "  AND T.VALIDATE_IND = '1'   "
			+ "  AND T.CAST_TYPE ='2'   "
			+ "  AND T.CASE_KIND IN ('N','A') ";
		list.add(sql);

		try {
			ExecuteSql(conn, list);
			return true;
		} catch (SQLException e) {
			logger.error("[批量生成报告] 预处理失败!\n" + e.getNextException());
			logger.error(e.getMessage());
			e.printStackTrace();
			// Rethrown after logging so the caller sees the failure; in one-by-one mode the
			// statements earlier in the list have already run on conn.
			throw e;
		}
	}

	/**
	 * （1）向中间表T07_MID_REPORT填充案例信息
	 * 
	 * @param conn
	 * @param Statisticdate
	 * @return
	 * @throws Exception
	 */
	public boolean initBeforeCreate(Connection conn, String Statisticdate)
			throws Exception {

		// initMidCaseApplication, called just below, rebuilds and commits T07_MID_CASE_APPLICATION
		// before anything in this list runs, so the chosen batch stays in place even if these
		// statements fail.
		ArrayList list = new ArrayList();
		// 待打报文案例表的初始化
		initMidCaseApplication(conn);
		String sql = "";

		// Statisticdate must be a yyyy-mm-dd string; it becomes CREATE_DT of every staged report.
		sql = func.deleteTable("T07_MID_REPORT");
		list.add(sql);

		// T07_MID_REPORT，报文识别码为R1+案例编号
		sql = "INSERT INTO T07_MID_REPORT( "
				+ " REPORTKEY, DATA_DT, "
				+ " INTERFACEKEY, PBC_MSG_TYPE_CD, INVALID_DT, "
				+ " REPORT_STATUS_CD, VALIDATE_IND, CREATE_TYPE_CD,CREATE_ORG, "
				+ " RESEND_IND, CREATE_DT, APPLICATION_NUM,PARTY_CLASS_CD ,CURR_CD )"
				+ " SELECT	"
				+ "'R1'||T1.APPLICATION_NUM, "
				+ " T1.CASE_DATE, "
				+ " CASE T1.CAST_TYPE WHEN '1' THEN 'BH' ELSE 'BS' END, "
				+ " 'N', "
				+ " T1.CASE_END_DATE, "
				+ " '3', "
				+ " '1', "
				+ " '1', "
				+ " T1.APP_ORG_ID, "
				+ " '0', "
				+ func.vch2dt(Statisticdate, "yyyy-mm-dd")
				+ ", "
				+" T1.APPLICATION_NUM ,T1.PARTY_CLASS_CD,T1.CURR_CD "
				+" FROM T07_MID_CASE_APPLICATION T1";
		// The insert above stages one report per batched case, keyed 'R1' followed by the case
		// number, so case 1001 becomes R11001. INTERFACEKEY is 'BH' for CAST_TYPE '1' and 'BS' for
		// any other type; CASE_DATE becomes DATA_DT and CASE_END_DATE becomes INVALID_DT.
		list.add(sql);
		
		// 已生成过报告的待打包案例更新为打包成功（5）
		sql = "UPDATE T07_CASE_APPLICATION T "
				+ "   SET T.APP_STATE_CD = '5' "
				+ " WHERE T.APP_STATE_CD = 'P' "
				+ "   AND EXISTS (SELECT 'X' "
				+ "                 FROM T07_MID_REPORT MR, T07_REPORT R "
				+ "                WHERE MR.REPORTKEY = R.REPORTKEY "
				+ "                  AND R.APPLICATION_NUM = T.APPLICATION_NUM)";

		// A 'P' case is set to '5' when T07_REPORT already holds a row for that case whose key is
		// among the staged keys; with the two deletes that follow, this keeps a case from being
		// reported twice.
		list.add(sql);
		
		// The same cases leave the staging case table, so the later steps skip them. This must run
		// before the next delete, because both this statement and the update above find the cases
		// through T07_MID_REPORT.
		sql = "DELETE FROM T07_MID_CASE_APPLICATION T1 "
				+ " WHERE EXISTS (SELECT 'X' "
				+ "                 FROM T07_MID_REPORT MR, T07_REPORT R "
				+ "                WHERE MR.REPORTKEY = R.REPORTKEY "
				+ "                  AND R.APPLICATION_NUM = T1.APPLICATION_NUM)";
		list.add(sql);
		
		// Staged reports whose key and case already exist in T07_REPORT are dropped last; run
		// earlier, this would empty the join the two previous statements rely on.
		sql = "DELETE FROM T07_MID_REPORT T1 "
				+ " WHERE EXISTS (SELECT 'X' "
				+ "                 FROM T07_REPORT R "
				+ "                WHERE T1.REPORTKEY = R.REPORTKEY "
				+ "  AND R.APPLICATION_NUM = T1.APPLICATION_NUM)";
		list.add(sql);
		// 删除中间表T07_MID_CASE_TRANSACTION
		sql = func.deleteTable("T07_MID_CASE_TRANSACTION");
		// The insert that follows stages every transaction with STATUS_CD other than '4' of the
		// batched cases from both the DE and KY tables. STCR is translated through T07_PBCRULE,
		// storing the STCRKEY whose PBCKEY equals the transaction's STCR, so transactions whose
		// code has no rule row are left out; UNION drops duplicate rows.
		list.add(sql);
		// 插入中间表T07_MID_CASE_TRANSACTION，包含大额和可疑案例中状态不为4的交易
		sql = "INSERT INTO T07_MID_CASE_TRANSACTION ( "
				+ "                          APPLICATION_NUM, CASE_TYPE , "
				+ "                         TRANSACTIONKEY ,STCR,PARTY_ID,ACCT_NUM   " + "                            ) "
				+ "                                               "
				+ " SELECT A.APPLICATION_NUM, A.CAST_TYPE , "
				+ "                                  B.TRANSACTIONKEY,   "
				+ "                                     C.STCRKEY,B.PARTY_ID,B.ACCT_NUM " + "                                 FROM   "
				+ "                                                 T07_MID_CASE_APPLICATION A, "
				+ "                         T07_CASE_TRANSACTION_DE     B  ,T07_PBCRULE C  "
				+ "                   WHERE A.APPLICATION_NUM  =  B.APPLICATION_NUM AND B.STCR=C.PBCKEY"
				+ "         AND  B.STATUS_CD     <> '4'   "
				+ "          UNION    " + " SELECT A.APPLICATION_NUM, A.CAST_TYPE , "
				+ "                                  B.TRANSACTIONKEY,C.STCRKEY ,B.PARTY_ID,B.ACCT_NUM "
				+ "                                 FROM   "
				+ "                                                 T07_MID_CASE_APPLICATION A, "
				+ "                         T07_CASE_TRANSACTION_KY     B  ,T07_PBCRULE C  "
				+ "                   WHERE A.APPLICATION_NUM  =  B.APPLICATION_NUM AND B.STCR=C.PBCKEY"
				+ "         AND  B.STATUS_CD     <> '4'  "
				+ "         ";
		list.add(sql);

		// 删除中间表T07_MID_CASE_STCR
		sql = func.deleteTable("T07_MID_CASE_STCR");
		// Rule rows of the batched cases are staged the same way: STATUS other than '4',
		// translated through T07_PBCRULE, de-duplicated by UNION. createDEReport and
		// createKYReport read these two tables filtered by CASE_TYPE '1' or '2'.
		list.add(sql);
		// 插入中间表T07_MID_CASE_STCR
		sql = "INSERT INTO T07_MID_CASE_STCR ( "
				+ "                          APPLICATION_NUM,CASE_TYPE,  "
				+ "                                    STCR ,PARTY_ID,ACCT_NUM  "
				+ "                                " + "                                )  "
				+ "                                               "
				+ " SELECT A.APPLICATION_NUM,A.CAST_TYPE, "
				+ "                                C.STCRKEY,B.PARTY_ID,B.ACCT_NUM "
				+ "                                 FROM " + "                                                     "
				+ "              T07_MID_CASE_APPLICATION A, "
				+ "                         T07_CASE_STCR_DE     B,T07_PBCRULE C   "
				+ "                     WHERE A.APPLICATION_NUM  =  B.APPLICATION_NUM AND B.STCR=C.PBCKEY"
				+ "         AND  B.STATUS     <> '4'    " + "          UNION  " + "               "
				+ "  SELECT A.APPLICATION_NUM,A.CAST_TYPE , "
				+ "                                C.STCRKEY,B.PARTY_ID,B.ACCT_NUM "
				+ "                                 FROM  "
				+ "                                                "
				+ " T07_MID_CASE_APPLICATION A, "
				+ "                         T07_CASE_STCR_KY     B ,T07_PBCRULE C  "
				+ "                      WHERE A.APPLICATION_NUM  =  B.APPLICATION_NUM AND B.STCR=C.PBCKEY"
				+ "         AND  B.STATUS     <> '4'    ";
		list.add(sql);
		try {
			ExecuteSql(conn, list);
			return true;
		} catch (SQLException e) {
			logger
					.error("[批量生成报告] 案例中间表和报告中间表的初始化时失败!\n" + e.getNextException());
			logger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 生成大额报告中间表 T07_MID_NBH_RBIF T07_MID_NBH_CTIF T07_MID_NBH_HTCR T07_MID_NBH_TSDT
	 * 
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public boolean createDEReport(Connection conn) throws Exception {

		String sql = "";
		ArrayList list = new ArrayList();
		// ------------*****大额报送-中间表存储用*******------
		// 删除T07_MID_NBH_RBIF
		sql = func.deleteTable("T07_MID_NBH_RBIF");
		list.add(sql);
		// One RBIF row per staged BH report whose creating organisation is mapped in
		// T07_REPORT_ORGAN_MAP; RINM and RICD come from the mapped T07_REPORT_ORGAN row, and RPDT
		// is the current date at run time, not Statisticdate.
		sql = "INSERT INTO T07_MID_NBH_RBIF ( "
				+ "  REPORTKEY, RINM, RICD, RPDT, VALIDATE_IND,"
				+ " APPLICATION_NUM) "
				+ " SELECT   A.REPORTKEY ,B.ORGANNAME,B.REPORT_ORGANKEY,"
				+ func.vch2dt(DateUtils.dateToStringShort(DateUtils.getCurrDateTime()),"yyyy-mm-dd")+ ", '1',"
                + "  A.APPLICATION_NUM "
				+ " FROM T07_MID_REPORT	A,T07_REPORT_ORGAN B,T07_REPORT_ORGAN_MAP C"
				+ " WHERE A.INTERFACEKEY = 'BH' AND A.CREATE_ORG=C.ORGANKEY AND C.REPORT_ORGANKEY=B.REPORT_ORGANKEY";
		list.add(sql);
		// 统计客户个数
		sql = "UPDATE T07_MID_NBH_RBIF T1   "
				+ " SET T1.CTTN = (SELECT COUNT(DISTINCT T3.PARTY_ID)  "
			+" FROM T07_MID_CASE_STCR T3"
			+" WHERE T1.APPLICATION_NUM = T3.APPLICATION_NUM "
			+" AND T3.CASE_TYPE='1'"
				+ " )";

		// CTTN is the number of distinct parties among the case's staged rule rows of type '1'; a
		// case with none gets 0, since COUNT returns 0 for no rows.
		list.add(sql);

		// 删除T07_MID_NBH_CTIF
		sql = func.deleteTable("T07_MID_NBH_CTIF");
		// The CTIF insert that follows takes distinct (report, party) pairs first so each party
		// appears once per report, then joins T47_PARTY_UC for name, ID and nationality.
		// CATI_SEQNO ranks parties by PARTY_ID within the case: parties P1, P2, P3 get 1, 2, 3.
		// Parties without a T47_PARTY_UC row are dropped by the join before the rank is taken.
		list.add(sql);

		// T07_MID_NBH_CTIF，按客户编号关联，避免生成重复客户信息
		sql = "INSERT INTO T07_MID_NBH_CTIF (REPORTKEY,  CSNM,  HTDT,  VALIDATE_IND, APPLICATION_NUM,CATI_SEQNO ,CTNM,  CITP,  CTID,  CTNT)  "
				+ " SELECT A.REPORTKEY,A.PARTY_ID,A.DATA_DT,'1',A.APPLICATION_NUM, RANK() OVER(PARTITION BY A.APPLICATION_NUM ORDER BY A.PARTY_ID) AS CATI_SEQNO ,T2.PARTY_CHN_NAME,  T2.CARD_TYPE,  T2.CARD_NO,  T2.COUNTRY_CD "
				+ " FROM   "
				+ " (SELECT  DISTINCT T1.REPORTKEY, T3.PARTY_ID, T1.DATA_DT, '1', T1.APPLICATION_NUM"
				+ "  FROM T07_MID_REPORT T1, T07_MID_CASE_STCR T3 "
				+ " WHERE T1.APPLICATION_NUM = T3.APPLICATION_NUM "
				+ "   AND T3.CASE_TYPE='1') A," + " T47_PARTY_UC T2 WHERE A.PARTY_ID=T2.PARTY_ID ";
		list.add(sql);

		// T07_MID_NBH_HTCR
		sql = func.deleteTable("T07_MID_NBH_HTCR");
		// HTCR holds one row per customer and rule code: TTNM counts that customer's distinct
		// staged transactions under the code, and HTCR_SEQNO ranks the codes within report and
		// customer, so codes A and B give 1 and 2. The join matches CTIF.CSNM against party ids,
		// so this must run before CSNM is switched to HOST_CUST_ID further down.
		list.add(sql);
		// 交易笔数按交易去重统计
		sql = "INSERT INTO T07_MID_NBH_HTCR (        REPORTKEY       , "
				+ "  CATI_SEQNO      , "
				+ "  CSNM            , "
				+ "  CRCD            , "
				+ "  TTNM            , "
				+ "  VALIDATE_IND    , "
				+ "  APPLICATION_NUM , " + "  HTCR_SEQNO )  "
				+ "" + "  SELECT  "
				+ "        A.REPORTKEY          ,  "
				+ "        A.CATI_SEQNO         ,   "
				+ "        A.CSNM               ,   "
				+ "        D.STCR            ,    "
				+ "        COUNT(DISTINCT B.TRANSACTIONKEY)         ,    "
				+ "        '1' AS  VALIDATE_IND ,    " + "        A.APPLICATION_NUM, RANK() OVER(PARTITION BY A.REPORTKEY,A.CATI_SEQNO ORDER BY D.STCR) AS HTCR_SEQNO   "
				+ "   FROM   "
				+ "        T07_MID_NBH_CTIF       A,     "
				+ "         T07_MID_CASE_STCR   D,T07_MID_CASE_TRANSACTION B   "
				+ "    WHERE  A.APPLICATION_NUM  = D.APPLICATION_NUM  AND D.APPLICATION_NUM=B.APPLICATION_NUM   "
				+"AND  A.CSNM = D.PARTY_ID  AND D.STCR=B.STCR  AND A.CSNM=B.PARTY_ID    "
				+ "  AND D.CASE_TYPE='1'        "
				+ "          GROUP BY A.REPORTKEY,A.CATI_SEQNO, A.CSNM,D.STCR,A.APPLICATION_NUM ";
		list.add(sql);

		// T07_MID_NBH_TSDT
		sql = func.deleteTable("T07_MID_NBH_TSDT");
		list.add(sql);

		// This fragment is spliced into the TSDT select at the TSTM position; with rule.txdt_flag
		// "2" DT_TIME is taken and aliased TX_DT.
		String tx_dt = "  C.TX_DT ,";
		if (txdt_flag.equals("2")) {
			tx_dt = "  C.DT_TIME  AS TX_DT , ";
		}

		// 交易取自案例交易中间表
		sql = "INSERT INTO T07_MID_NBH_TSDT ("
				+ "  REPORTKEY      ,"
				+ "CATI_SEQNO     ,"
				+ "HTCR_SEQNO           ,"
				+ "CRCD           ,"
				+ "RLTP           ,"
				+ "FICT           ,"
				+ "FINC           ,"
				+ "CTAC           ,"
				+ "TBNM           ,"
				+ "TBIT           ,"
				+ "TBID           ,"
				+ "TBNT           ,"
				+ "TSTM           ,"
				+ "TICD           ,"
				+ "TSTP           ,"
				+ "TSCT           ,"
				+ "TSDR           ,"
				+ "TDRC           ,"
				+ "TRCD           ,"
				+ "CRPP           ,"
				+ "CRTP           ,"
				+ "CRAT           ,"
				+ "CFIN           ,"
				+ "CFCT           ,"
				+ "CFIC           ,"
				+ "TCNM           ,"
				+ "TCIT           ,"
				+ "TCID           ,"
				+ "TCAT           ,"
				+ "TCAC           ,"
				+ "VALIDATE_IND  , "
				+ " PARTY_CLASS_CD,CURR_CD,CATP,ORGANKEY,TSDT_SEQNO,USD_AMT    ) "
				+ "   SELECT DISTINCT  "
				+ "                     A.REPORTKEY          , "
				+ "                    A.CATI_SEQNO         , "
				+ "                    A.HTCR_SEQNO         , "
				+ "                  A.CRCD               , "
				+ "                  C.ORG_TRANS_RELA          , "
				+ "                  '00'                   , "
				+ "                   C.ORGANKEY                  , "
				+ "                   C.ACCT_NUM           , "
				+ "                   C.AGENT_NAME          , "
				+ "                 C.AGENT_CARD_TYPE          , "
				+ "                  C.AGENT_CARD_NO               , "
				+ "               C.AGENT_COUNTRY                , "
				+ tx_dt
				+ "                 C.TRANSACTIONKEY                  , "
				+ "                 CASE C.CURR_CD  WHEN '1' THEN '00'||C.CASH_IND||C.SETTLE_TYPE_CD ELSE '01'||C.SETTLE_TYPE_CD END, "
				+ "                 C.TSCTKEY                        ,  "
				+ "                C.RECEIVE_PAY_CD                 , "
				+ "              C.TX_GO_COUNTRY||C.TX_GO_AREA     , "
				+ "             C.TX_OCCUR_COUNTRY||C.TX_OCCUR_AREA ,"
				+ "               C.USE_DES                        , "
				+ "                C.CURRENCY_CD                    , "
				+ "               C.AMT                             , "
				+ "              C.OPP_ORGANNAME                   , "
				+ "             C.OPP_ORGAN_TYPE                  , "
				+ "                C.OPP_ORGANKEY                    , "
				+ "              C.OPP_NAME                        , "
				+ "               C.OPP_CARD_TYPE                   , "
				+ "             C.OPP_CARD_NO                     , "
				+ "          C.OPP_ACCT_TYPE_CD                 , "
				+ "           C.OPP_ACCT_NUM                    , " + "                  '1',C.PARTY_CLASS_CD,C.CURR_CD,'' ,C.ORGANKEY ,"
				
				+ " RANK() OVER(PARTITION BY A.REPORTKEY,A.CATI_SEQNO,A.CRCD ORDER BY B.TRANSACTIONKEY) AS TSDT_SEQNO,C.USD_AMT"
				
				+ " FROM "
				+ "T07_MID_NBH_HTCR A, T07_MID_CASE_TRANSACTION  B, T47_TRANSACTION_UC  C   "
				+ "WHERE A.APPLICATION_NUM   =  B.APPLICATION_NUM    AND A.CRCD=B.STCR  AND A.CSNM=C.PARTY_ID  "
				+" AND  C.TRANSACTIONKEY   =  B.TRANSACTIONKEY AND B.CASE_TYPE='1' ";

		// Each TSDT row is one staged transaction of a customer under a rule code, taken from
		// T47_TRANSACTION_UC. TSTP is '00' plus CASH_IND and SETTLE_TYPE_CD when CURR_CD is '1',
		// else '01' plus SETTLE_TYPE_CD; RLTP comes from ORG_TRANS_RELA, FICT is fixed '00' and
		// FINC starts as the transaction's ORGANKEY. TSDT_SEQNO ranks transactions by key within
		// report, customer and code. Like HTCR, the join matches CSNM against party ids.
		list.add(sql);

		// Fills the account type, and for RLTP '00' replaces FINC with the account's OP_ORG_NUM,
		// only where CATP is empty and CTAC names an existing account; the EXISTS guard keeps rows
		// without a matching account from getting NULL in both columns from an empty subquery.
		sql = "UPDATE T07_MID_NBH_TSDT T1 "
				+ "   SET (T1.CATP,T1.FINC)= ( SELECT B.AML_ACCT_TYPE_CD, CASE WHEN T1.RLTP='00' THEN B.OP_ORG_NUM ELSE T1.FINC   END "
				+ " FROM T47_ACCT_UC B "
				+ "                    WHERE T1.CTAC = B.ACCT_NUM)  "
				+ "WHERE (T1.CATP IS NULL OR T1.CATP='') AND T1.CTAC IS NOT NULL AND  EXISTS(SELECT 'X' FROM  T47_ACCT_UC C WHERE T1.CTAC = C.ACCT_NUM)";
		list.add(sql);

		// FINN and FIRC are looked up by FINC after FINC was settled above; rows with no matching
		// organisation get NULL here, which replaceWithDefaultChr later turns into '@I'.
		sql = "UPDATE T07_MID_NBH_TSDT T1 "
				+ "   SET (T1.FINN,T1.FIRC) = (SELECT B.ORGANNAME,B.ORG_AREA FROM T00_ORGAN B WHERE T1.FINC = B.ORGANKEY)";
		list.add(sql);

		// CSNM switches from the party id to HOST_CUST_ID where the two differ. It comes after
		// HTCR and TSDT are built, because their joins match CSNM against PARTY_ID.
		sql = "UPDATE T07_MID_NBH_CTIF T1 "
				+ "   SET T1.CSNM = (SELECT T2.HOST_CUST_ID FROM T47_PARTY_UC T2 WHERE T1.CSNM = T2.PARTY_ID) "
				+ " WHERE EXISTS (SELECT 'X' "
				+ "               FROM T47_PARTY_UC T3 "
				+ "                  WHERE T1.CSNM != T3.HOST_CUST_ID "
				+ "                    AND T1.CSNM = T3.PARTY_ID)            ";
		list.add(sql);

		// HTCR gets the same switch, so its CSNM stays equal to the CTIF row of the same customer.
		sql = "UPDATE T07_MID_NBH_HTCR T1 "
				+ "   SET T1.CSNM = (SELECT T2.HOST_CUST_ID FROM T47_PARTY_UC T2 WHERE T1.CSNM = T2.PARTY_ID    ) "
				+ "         WHERE EXISTS (SELECT 'X' "
				+ "               FROM T47_PARTY_UC T3 "
				+ "                  WHERE T1.CSNM != T3.HOST_CUST_ID "
				+ "                    AND T1.CSNM = T3.PARTY_ID)            ";
		list.add(sql);

		try {
			ExecuteSql(conn, list);
			return true;
		} catch (SQLException e) {
			logger.error("[批量生成报告] 生成大额报告时失败!" + e.getNextException());
			logger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 生成可疑报告中间表 T07_MID_NBS_RBIF T07_MID_NBS_CTIF T07_MID_NBS_ATIF T07_MID_NBS_RPDI
	 * 
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public boolean createKYReport(Connection conn) throws Exception {

		String sql = "";
		ArrayList list = new ArrayList();
		// ------------****可疑报送*-中间表存储用*******------

		// 删除中间表T07_MID_NBS_RBIF
		sql = func.deleteTable("T07_MID_NBS_RBIF");
		list.add(sql);

		// T07_MID_NBS_RBIF
		sql = "INSERT INTO T07_MID_NBS_RBIF (   REPORTKEY        , "
				+ "FICD             , " + "STCR             , "
				+ "SSDG             , " + "TKMS             , "
				+ "SSDS             , " + "RPNM             , "
				+ "RPDT             , " + "VALIDATE_IND     , "
				+ "APPLICATION_NUM ,CTTN  ) "

				+ " SELECT 'R1'||B.APPLICATION_NUM,B.APP_ORG_ID      ,''                , "
				+ "CASE WHEN  B.ALERT_LEVEL IS NULL OR "
				+ func.lengthWithoutSpace("B.ALERT_LEVEL") + " = 0 THEN '01' ELSE  B.ALERT_LEVEL END, "
				+ "B.TAKE_ACTION    ,"
				+ "B.ACTION_DESCRIP ," + "B.APP_ORG_ID     ,"
				+ func.vch2dt(DateUtils.dateToStringShort(DateUtils.getCurrDateTime()),
						"yyyy-mm-dd")
				+ ","
				+"'1'              ,"
				+ "B.APPLICATION_NUM,1 "
				+ " FROM T07_MID_CASE_APPLICATION B WHERE "
				+ "       B.CAST_TYPE    = '2'";

		list.add(sql);

		// 删除中间表T07_MID_NBS_STCR(规则)
		sql = func.deleteTable("T07_MID_NBS_STCR");
		list.add(sql);

		// T07_MID_NBS_STCR(规则)
		sql = "INSERT INTO T07_MID_NBS_STCR "
				+" (APPLICATION_NUM , STCRKEY)  "
				+ "SELECT DISTINCT  A.APPLICATION_NUM,  D.STCR||','  "
				+ " FROM T07_MID_NBS_RBIF A, T07_MID_CASE_STCR D  "
				+ " WHERE A.APPLICATION_NUM   =  D.APPLICATION_NUM        AND  D.CASE_TYPE='2' ";

		// Each distinct rule code of a suspicious case is staged once with a trailing comma, so
		// code K1 is stored as 'K1,'. The DISTINCT matters: the scalar subqueries in the loop
		// below must return at most one row per case and code.
		list.add(sql);

		// 逐个可疑规则拼接到报告的可疑特征代码中
		String selsql = "select distinct stcrkey from t07_pbcrule where flag='1' and pbc_type_cd='2'";
		// This query runs immediately on conn, while the statements in list run only at the end,
		// so it reads T07_PBCRULE as it is before any of them.
		ArrayList strlist = SQLExecute.executeQuery(conn, selsql);
		for (int j = 0; j < strlist.size(); j++) {

			TreeMap map = (TreeMap) strlist.get(j);
			
		String	i=	(String)map.get("STCRKEY");
			

			// One UPDATE per rule key appends 'key,' to STCR when the case has that code staged
			// and nothing otherwise. Keys are handled in the order the query returned them: with
			// K1, K2, K3 returned and a case holding K1 and K3, STCR ends as 'K1,K3,'.
			sql = "UPDATE T07_MID_NBS_RBIF T1"
					+ "  SET T1.STCR = T1.STCR||("
					+ "  \t   \t\t   CASE WHEN (SELECT T2.STCRKEY "
					+ "                  FROM T07_MID_NBS_STCR T2 "
					+ "                 WHERE T1.APPLICATION_NUM = T2.APPLICATION_NUM "
					+ "                   AND T2.STCRKEY = '"
					+ i
					+ ",') IS NULL  "
					+ "\t\t\t   THEN ''  "
					+ "\t\t\t   ELSE (SELECT T2.STCRKEY "
					+ "                  FROM T07_MID_NBS_STCR T2 "
					+ "                 WHERE T1.APPLICATION_NUM = T2.APPLICATION_NUM "
					+ "                   AND T2.STCRKEY = '"
					+ i
					+ ",') END)";
			list.add(sql);

		}

		// The loop leaves a comma after the last code; func.trimLastChr is applied to STCR
		// wherever it is non-blank, and cases with no code in the rule set are left untouched.
		sql = "UPDATE T07_MID_NBS_RBIF T1 "
				+ "SET T1.STCR = "
				+ func.trimLastChr("STCR")
				+ " WHERE STCR IS NOT NULL AND "
				+ func.lengthWithoutSpace("STCR")
				+ ">0";
		list.add(sql);

		// FINM and FIRC are looked up by RPNM, which holds the case's APP_ORG_ID; no match gives
		// NULL, later replaced with '@I'.
		sql = "UPDATE T07_MID_NBS_RBIF T1 SET (T1.FINM,T1.FIRC) = (SELECT B.ORGANNAME,B.ORG_AREA  FROM T00_ORGAN B WHERE T1.RPNM = B.ORGANKEY)";
		list.add(sql);

		// 删除中间表T07_MID_NBS_CTIF
		sql = func.deleteTable("T07_MID_NBS_CTIF");
		list.add(sql);

		// T07_MID_NBS_CTIF
		sql = "INSERT INTO T07_MID_NBS_CTIF (    REPORTKEY          , "
				+ "   CSNM               , "
				+ "   VALIDATE_IND       ,"
				+ "   APPLICATION_NUM ,CTIF_SEQNO    ) "
				+ "                      SELECT A.REPORTKEY,A.PARTY_ID,'1',A.APPLICATION_NUM, RANK() OVER(PARTITION BY A.APPLICATION_NUM ORDER BY A.PARTY_ID) AS HTCR_SEQNO "
				+ "FROM(SELECT DISTINCT             T1.REPORTKEY       ,    T2.PARTY_ID        ,    T1.APPLICATION_NUM "
				+ "   FROM T07_MID_NBS_RBIF T1,       T07_MID_CASE_STCR T2 WHERE T1.APPLICATION_NUM  =  T2.APPLICATION_NUM    "
				+ " AND  T2.CASE_TYPE    = '2')A";
		list.add(sql);

		// T07_MID_NBS_CTIF
		sql = "UPDATE T07_MID_NBS_CTIF T1 "
				+ " SET            (T1.CTNM , "
				+ "  T1.CITP  , "
				+ "  T1.CTID  , "
				+ "  T1.CTTP  , "
				+ "  T1.CCTL  , "
				+ "  T1.CTAR  , "
				+ "  T1.CCEI  , "
				+ "  T1.CTNT  )=(SELECT B.PARTY_CHN_NAME,B.CARD_TYPE     ,"
				+ "B.CARD_NO       ,"
				+ "B.AML2_TYPE_CD  ,"
				+ "B.TEL_NO        ,"
				+ "B.ADDR1         ,"
				+ "B.CELL_NO       ,"
				+ "B.COUNTRY_CD "
				+ "FROM T47_PARTY_UC B  WHERE T1.CSNM  = B.PARTY_ID) ";
		// Customer details are copied from T47_PARTY_UC by CSNM, still a party id at this point; a
		// party missing there leaves all eight columns NULL. CTTP, set here from AML2_TYPE_CD,
		// decides which of the next two statements applies.
		list.add(sql);

		// 对公客户补充行业、注册资本及法人信息
		sql = "UPDATE T07_MID_NBS_CTIF T1  "
				+ "SET (         T1.CTVC ,    "
				+ "  T1.RGCP ,    "
				+ "  T1.CRNM ,    "
				+ "  T1.CRIT ,    "
				+ "  T1.CRID ) "
				+ "           =(SELECT      B.INDUSTRYKEY    , "
				+ "case when B.ENROL_FUND_AMT<0   then   '-'||"
				+ func.num2char("B.ENROL_FUND_AMT")
				+ " when B.ENROL_FUND_AMT=0 then '0' "
				+ " else   "
				+ func.num2char("B.ENROL_FUND_AMT")
				+ "   end,"
				+ "       B.LEGAL_OBJ      ,"
				+ "       B.LEGAL_CARD_TYPE,"
				+ "       B.LEGAL_CARD_NO   "
				+ "FROM T47_PARTY_UC B WHERE T1.CSNM  = B.PARTY_ID  and b.party_class_cd='C') where T1.CTTP <> '02'  ";
		// For customers whose CTTP is not '02', industry, registered capital and
		// legal-representative fields come from the party row only when its party_class_cd is 'C';
		// otherwise the subquery finds nothing and the five columns become NULL. Registered
		// capital is rendered through func.num2char, with zero written as '0'. Rows with NULL CTTP
		// match neither this nor the next statement.
		list.add(sql);

		// Customers with CTTP '02' get CTVC from the party's OCCUPATION when the party class is
		// 'I', NULL otherwise.
		sql = "UPDATE T07_MID_NBS_CTIF T1 SET T1.CTVC = (SELECT B.OCCUPATION FROM T47_PARTY_UC B WHERE T1.CSNM  = B.PARTY_ID and b.party_class_cd='I') where T1.CTTP = '02' ";
		list.add(sql);
		// 删除中间表T07_MID_NBS_TRANS_ACC主要是统计涉及账户个数
		sql = func.deleteTable("T07_MID_NBS_TRANS_ACC");
		list.add(sql);
		// 插入中间表T07_MID_NBS_TRANS_ACC主要是统计涉及账户个数
		sql = "INSERT INTO T07_MID_NBS_TRANS_ACC (APPLICATION_NUM,CTIF_SEQNO,ACCT_NUM) "
				+ "SELECT DISTINCT A.APPLICATION_NUM,A.CTIF_SEQNO,  B.ACCT_NUM "
				+ " FROM T07_MID_NBS_CTIF A, T07_MID_CASE_STCR B "
				+ " WHERE A.CSNM = B.PARTY_ID AND A.APPLICATION_NUM  =  B.APPLICATION_NUM " + "AND B.CASE_TYPE='2' AND LENGTH(B.ACCT_NUM)>0  and B.ACCT_NUM is not null ";
		// Distinct non-blank account numbers per customer are staged from the case's type '2' rule
		// rows, keyed by case and CTIF_SEQNO, as the source for ATNM and the ATIF rows.
		list.add(sql);
		// 更新CTIF表的账户个数ATNM，仅更新在T07_MID_NBS_TRANS_ACC中有账户的客户
		sql = "UPDATE T07_MID_NBS_CTIF T1 "
				+ "   SET T1.ATNM=(SELECT COUNT(ACCT_NUM)      "
				+ "              FROM T07_MID_NBS_TRANS_ACC B"
				+ "                  WHERE T1.APPLICATION_NUM = B.APPLICATION_NUM AND "
				+ " T1.CTIF_SEQNO = B.CTIF_SEQNO)";
		sql = sql + " where exists(select 'x' from T07_MID_NBS_TRANS_ACC B WHERE T1.APPLICATION_NUM = B.APPLICATION_NUM AND "
				+ " T1.CTIF_SEQNO = B.CTIF_SEQNO)";
		// ATNM is the count of those accounts; the EXISTS clause limits the update to customers
		// that have any, leaving the others as inserted instead of writing 0.
		list.add(sql);

		// 删除中间表T07_MID_NBS_ATIF
		sql = func.deleteTable("T07_MID_NBS_ATIF");
		list.add(sql);

		// T07_MID_NBS_ATIF 对应账户信息
		sql = "INSERT INTO T07_MID_NBS_ATIF ( "
				+ " REPORTKEY, CTIF_SEQNO, CTAC, VALIDATE_IND, APPLICATION_NUM,ATIF_SEQNO) "
				+ " SELECT DISTINCT       A.REPORTKEY, A.CTIF_SEQNO, B.ACCT_NUM, '1', A.APPLICATION_NUM , RANK() OVER(PARTITION BY A.REPORTKEY,A.CTIF_SEQNO ORDER BY B.ACCT_NUM) AS ATIF_SEQNO "
				+ " FROM T07_MID_NBS_CTIF A, T07_MID_NBS_TRANS_ACC B "
				+ " WHERE A.APPLICATION_NUM = B.APPLICATION_NUM "
				+ " AND  A.CTIF_SEQNO      = B.CTIF_SEQNO ";
		// One ATIF row per staged account, with ATIF_SEQNO ranking accounts by number within
		// report and customer, so a customer with accounts A1 and A2 gets 1 and 2.
		list.add(sql);

		// T07_MID_NBS_ATIF 对应账户信息
		sql = "UPDATE T07_MID_NBS_ATIF T1 "
				+ " SET (T1.CATP ,    "
				+ " T1.OATM  , "
				+ " T1.CATM)  "
				+ " =(SELECT B.AML_ACCT_TYPE_CD,"
				+ func.shortDateTo8Char("B.OPEN_DT")
				+ "||'tt',"
				+ func.shortDateTo8Char("B.CLOSE_DT")
				+ "||'tt'"
				+ " FROM T47_ACCT_UC B WHERE T1.CTAC = B.ACCT_NUM)";

		// The rendered open and close dates get 'tt' appended; replaceWithDefaultChr keeps OATM
		// and CATM only when their trimmed length is exactly 10 and writes '@I' otherwise.
		list.add(sql);

		// 删除中间表T07_MID_NBS_RPDI
		sql = func.deleteTable("T07_MID_NBS_RPDI");
		list.add(sql);

		// As in createDEReport, rule.txdt_flag "2" swaps in DT_TIME as TX_DT for the TSTM column.
		String tx_dt = "  D.TX_DT ,";
		if (txdt_flag.equals("2")) {
			tx_dt = "  D.DT_TIME AS TX_DT, ";
		}

		// T07_MID_NBS_RPDI
		sql =
				"INSERT INTO T07_MID_NBS_RPDI (REPORTKEY     , "
						+ "BKNM          , "
						+ "BITP          , "
						+ "BKID          , "
						+ "BKNT          , "
						+ "TSTM          , "
						+ "TRCD          , "
						+ "TICD          , "
						+ "TSTP          , "
						+ "TSCT          , "
						+ "TSDR          , "
						+ "CRSP          , "
						+ "CRTP          , "
						+ "CRAT          , "
						+ "CFIN          , "
						+ "CFCT          , "
						+ "CFNC          , "
						+ "CFRC          , "
						+ "TCNM          , "
						+ "TCIT          , "
						+ "TCID          , "
						+ "TCAT          , "
						+ "TCAC          , "
						+ "VALIDATE_IND  , "
						+ "ACCT_NUM      , "
						+ "PARTY_ID , "
						+ "     PARTY_CLASS_CD , "
						+ "     CURR_CD,ORGANKEY,RPDI_SEQNO,CTIF_SEQNO,ATIF_SEQNO,USD_AMT)   "
						+ "   SELECT A.REPORTKEY,E.AGENT_NAME,E.AGENT_CARD_TYPE,E.AGENT_CARD_NO,E.AGENT_COUNTRY,E.TX_DT,E.OCCURAREA,E.TRANSACTIONKEY,E.SETTLETYPE, E.TSCTKEY,E.RECEIVE_PAY_CD,E.USE_DES,E.CURRENCY_CD,E.AMT,E.OPP_ORGANNAME,E.OPP_ORGAN_TYPE,E.OPP_ORGANKEY,E.OPPAREA,E.OPP_NAME,E.OPP_CARD_TYPE, E.OPP_CARD_NO ,E.OPP_ACCT_TYPE_CD,E.OPP_ACCT_NUM,'1',E.ACCT_NUM,E.PARTY_ID,E.PARTY_CLASS_CD,E.CURR_CD,E.ORGANKEY, "
						+ "RANK() OVER(PARTITION BY A.REPORTKEY ORDER BY E.TRANSACTIONKEY) AS RPDI_SEQNO, A.CTIF_SEQNO, A.ATIF_SEQNO,E.USD_AMT  "
						+ "FROM (SELECT DISTINCT B.APPLICATION_NUM       ,"
						+ "D.AGENT_NAME                        ,"
						+ "D.AGENT_CARD_TYPE                   ,"
						+ "D.AGENT_CARD_NO                     ,"
						+ "D.AGENT_COUNTRY                     ,"
						+ tx_dt
						+ "D.TX_OCCUR_COUNTRY||D.TX_OCCUR_AREA  AS OCCURAREA,"
						+ "D.TRANSACTIONKEY                    ,"
						+ "CASE D.CURR_CD WHEN '1' THEN '00'||D.CASH_IND||D.SETTLE_TYPE_CD ELSE '01'||D.SETTLE_TYPE_CD END AS SETTLETYPE, "
						+ "D.TSCTKEY                           ,"
						+ "D.RECEIVE_PAY_CD                    ,"
						+ "D.USE_DES                           ,"
						+ "D.CURRENCY_CD                       ,"
						+ "D.AMT                               ,"
						+ "D.OPP_ORGANNAME                     ,"
						+ "D.OPP_ORGAN_TYPE                    ,"
						+ "D.OPP_ORGANKEY                      ,"
						+ "D.OPP_COUNTRY||D.OPP_AREA  AS OPPAREA         ,"
						+ "D.OPP_NAME                          ,"
						+ "D.OPP_CARD_TYPE                     ,"
						+ "D.OPP_CARD_NO                       ,"
						+ "D.OPP_ACCT_TYPE_CD                  ,"
						+ "D.OPP_ACCT_NUM                      ,"
						+ "'1'                                 ,"
						+ " CASE WHEN D.ACCT_NUM='' OR D.ACCT_NUM IS NULL THEN '@I' ELSE D.ACCT_NUM END AS ACCT_NUM,"
						+ "D.PARTY_ID ,                          "
						+ "D.PARTY_CLASS_CD,      "
						+ "D.CURR_CD ,D.ORGANKEY ,D.USD_AMT "
						+ "   FROM  T07_MID_CASE_TRANSACTION B, T47_TRANSACTION_UC D "
						+ "WHERE  B.TRANSACTIONKEY  =  D.TRANSACTIONKEY  " +
						" )E,T07_MID_NBS_ATIF A where  A.APPLICATION_NUM =  E.APPLICATION_NUM AND A.CTAC=E.ACCT_NUM  " ;

		// Inner set E pairs each staged transaction with its T47_TRANSACTION_UC row, writing '@I'
		// for a blank or NULL account number, and builds TSTP with the same '00'/'01' rule as the
		// BH details. E is joined to ATIF by case and account, so only transactions on staged
		// accounts of a suspicious report get a row; RPDI_SEQNO ranks them by transaction key
		// within the report, and each row carries the customer and account sequence numbers of its
		// ATIF row.
		list.add(sql);

		// 删除中间表T07_MID_NBS_ATTACH
		sql = func.deleteTable("T07_MID_NBS_ATTACH");
		list.add(sql);

		// T07_MID_NBS_ATTACH
		sql = "INSERT INTO T07_MID_NBS_ATTACH (REPORTKEY		 ,ATTACHKEY		 ,ATTACH_NAME	 ,ATTACH_REALNAME )"
				+ " SELECT A.REPORTKEY       ,B.ATTACHKEY       ,B.ATTACH_NAME     ,B.ATTACH_REALNAME"
				+ "  FROM T07_MID_NBS_RBIF A,T07_ALERT_ATTACH B WHERE A.APPLICATION_NUM  = B.APPLICATION_NUM";
		// Alert attachments of each staged suspicious case are copied under the report key.
		list.add(sql);

		// CSNM switches to HOST_CUST_ID only after the account and transaction tables were derived
		// from it, since those steps matched CSNM against party ids.
		sql = "UPDATE T07_MID_NBS_CTIF T1 SET T1.CSNM = (SELECT T2.HOST_CUST_ID ";
		sql = sql + " FROM T47_PARTY_UC T2 ";
		sql = sql + "               WHERE T1.CSNM = T2.PARTY_ID    )          " +
		" WHERE EXISTS (SELECT 'X'                                FROM T47_PARTY_UC T3                                       WHERE T1.CSNM != T3.HOST_CUST_ID                        AND T1.CSNM = T3.PARTY_ID)                             ";
		list.add(sql);

		// CTTN is recounted as distinct CSNM values after that switch, so two party ids sharing
		// one host id count once: parties P1 and P2 both mapped to H give 1.
		sql = "UPDATE T07_MID_NBS_RBIF T1 "
				+ " SET T1.CTTN = (SELECT COUNT(DISTINCT T2.CSNM) "
				+ "                 FROM T07_MID_NBS_CTIF T2"
				+ "                WHERE T1.REPORTKEY = T2.REPORTKEY) ";
		list.add(sql);

		// TTNM is the number of distinct transaction keys in the report's RPDI rows; COUNT yields
		// 0 when there are none.
		sql = "UPDATE T07_MID_NBS_RBIF T1"
				+ " SET T1.TTNM = (SELECT CASE WHEN COUNT(DISTINCT T2.TICD) IS NULL THEN 0 ELSE COUNT(DISTINCT T2.TICD) END "
				+ "                   FROM T07_MID_NBS_RPDI T2 "
				+ "                 WHERE T1.REPORTKEY = T2.REPORTKEY )";
		list.add(sql);

		try {
			ExecuteSql(conn, list);
			return true;
		} catch (SQLException e) {
			logger.error("[批量生成报告] 创建可疑报告时失败," + e.getNextException());
			logger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 报告中间表中的空值字段替换为默认字符（@I/@N），并转换交易方式代码
	 */
	public boolean replaceWithDefaultChr(Connection conn) throws Exception {
		// Every column gets the same test: after trimming, a NULL or zero-length value is replaced
		// with '@I', or '@N' for some legal-person fields, and a few code columns must also have
		// an exact length to be kept. All statements are queued and run together at the end, in
		// list order.
		String sql = "";

		ArrayList list = new ArrayList();

		// ----*******T07_MID_NBH_CTIF开始*******-----
		sql = "UPDATE T07_MID_NBH_CTIF "
				+ "SET CTNM = CASE WHEN "
				+ func.trim("CTNM")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CTNM")
				+ " = 0 THEN '@I' ELSE CTNM END, "
				+ "CITP = CASE WHEN "
				+ func.trim("CITP")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CITP")
				+ " = 0 THEN '@I' ELSE CITP END, "
				+ "CTID = CASE WHEN "
				+ func.trim("CTID")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CTID")
				+ " = 0 THEN '@I' ELSE CTID END, "
				+ "CTNT = CASE WHEN "
				+ func.trim("CTNT")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CTNT")
				+ " = 0 THEN '@I' ELSE CTNT END";
		// In BH customer rows, empty name, ID type, ID number and nationality become '@I'.
		list.add(sql);

		// T07_MID_NBH_TSDT
		sql = "UPDATE T07_MID_NBH_TSDT  "
				+ "SET CATP = CASE WHEN "
				+ func.trim("CATP")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CATP")
				+ " = 0 THEN '@I' ELSE CATP END,        "
				+ "CTAC = CASE WHEN "
				+ func.trim("CTAC")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CTAC")
				+ " = 0 THEN '@I' ELSE CTAC END,  "
				+ "FINN = CASE WHEN "
				+ func.trim("FINN")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("FINN")
				+ " = 0 THEN '@I' ELSE FINN END,  "
				+ "FIRC = CASE WHEN "
				+ func.trim("FIRC")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("FIRC")
				+ " = 0 THEN '@I' ELSE FIRC END,  "
				+ "FINC = CASE WHEN "
				+ func.trim("FINC")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("FINC")
				+ " = 0 THEN '@I' ELSE FINC END,  "
				+ "FICT = CASE WHEN "
				+ func.trim("FICT")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("FICT")
				+ " = 0 THEN '@I' ELSE FICT END,  "
				+ "TBNM = CASE WHEN "
				+ func.trim("TBNM")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TBNM")
				+ " = 0 THEN '@I' ELSE TBNM END,  "
				+ "TBIT = CASE WHEN "
				+ func.trim("TBIT")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TBIT")
				+ " = 0 THEN '@I' ELSE TBIT END,  "
				+ "TBID = CASE WHEN "
				+ func.trim("TBID")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TBID")
				+ " = 0 THEN '@I' ELSE TBID END,  "
				+ "TBNT = CASE WHEN "
				+ func.trim("TBNT")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TBNT")
				+ " = 0 THEN '@I' ELSE TBNT END,  "
				+ "TSTP = CASE WHEN "
				+ func.trim("TSTP")
				+ " IS NULL OR ("
				+ func.lengthWithoutSpace("TSTP")
				+ ") NOT IN (6,8) THEN '@I' ELSE TSTP END, "
				+ "TSCT = CASE WHEN "
				+ func.trim("TSCT")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TSCT")
				+ " < 6 THEN '000000' ELSE TSCT END, "
				+ "TSDR = CASE WHEN "
				+ func.trim("TSDR")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TSDR")
				+ " = 0 THEN '@I' ELSE TSDR END,  "
				+ "TDRC = CASE WHEN "
				+ func.trim("TDRC")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TDRC")
				+ " <> 9 THEN '@I' ELSE TDRC END, "
				+ "TRCD = CASE WHEN "
				+ func.trim("TRCD")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TRCD")
				+ " <> 9 THEN '@I' ELSE TRCD END, "
				+ "CRPP = CASE WHEN "
				+ func.trim("CRPP")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CRPP")
				+ " = 0 THEN '@I' ELSE CRPP END,  "
				+ "CFIN = CASE WHEN "
				+ func.trim("CFIN")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CFIN")
				+ " = 0 THEN '@I' ELSE CFIN END,  "
				+ "CFCT = CASE WHEN "
				+ func.trim("CFCT")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CFCT")
				+ " = 0 THEN '@I' ELSE CFCT END,  "
				+ "CFIC = CASE WHEN "
				+ func.trim("CFIC")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CFIC")
				+ " = 0 THEN '@I' ELSE CFIC END,  "
				+ "TCNM = CASE WHEN "
				+ func.trim("TCNM")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TCNM")
				+ " = 0 THEN '@I' ELSE TCNM END,  "
				+ "TCIT = CASE WHEN "
				+ func.trim("TCIT")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TCIT")
				+ " = 0 THEN '@I' ELSE TCIT END,  "
				+ "TCID = CASE WHEN "
				+ func.trim("TCID")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TCID")
				+ " = 0 THEN '@I' ELSE TCID END,  "
				+ "TCAT = CASE WHEN "
				+ func.trim("TCAT")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TCAT")
				+ " = 0 THEN '@I' ELSE TCAT END,  "
				+ "TCAC = CASE WHEN " + func.trim("TCAC") + " IS NULL OR "
				+ func.lengthWithoutSpace("TCAC")
				+ " = 0 THEN '@I' ELSE TCAC END ";
		// Length rules in the BH details: TSTP is kept only at length 6 or 8, TSCT shorter than 6
		// becomes '000000', and TDRC and TRCD must be exactly 9 long; anything else becomes '@I'.
		// A TSTP of '00A12', 5 characters long, therefore becomes '@I'.
		list.add(sql);

		// ----*******T07_MID_NBH_TSDT结束*******-----

		// T07_MID_NBS_ATIF
		sql = "UPDATE T07_MID_NBS_ATIF  "
				+ "SET CATP = CASE WHEN "
				+ func.trim("CATP")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CATP")
				+ " = 0 THEN '@I' ELSE CATP END, "
				+ "     CTAC = CASE WHEN "
				+ func.trim("CTAC")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CTAC")
				+ " = 0 THEN '@I' ELSE CTAC END, "
				+ "     OATM = CASE WHEN "
				+ func.trim("OATM")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("OATM")
				+ " <> 10 THEN '@I' ELSE OATM END, "
				+ "     CATM = CASE WHEN "
				+ func.trim("CATM")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CATM") + " <> 10 THEN '@I' ELSE CATM END";
		// OATM and CATM survive only at exactly 10 characters; CTAC and CATP fall back to '@I'
		// when empty.
		list.add(sql);

		// T07_MID_NBS_CTIF
		sql = "UPDATE T07_MID_NBS_CTIF  "
				+ "SET CTNM = CASE WHEN "
				+ func.trim("CTNM")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CTNM")
				+ " = 0 THEN '@I' ELSE CTNM END, "
				+ "     CITP = CASE WHEN "
				+ func.trim("CITP")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CITP")
				+ " = 0 THEN '@I' ELSE CITP END, "
				+ "     CTID = CASE WHEN "
				+ func.trim("CTID")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CTID")
				+ " = 0 THEN '@I' ELSE CTID END, "
				+ "     CCTL = CASE WHEN "
				+ func.trim("CCTL")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CCTL")
				+ " = 0 THEN '@I' ELSE CCTL END, "
				+ "     CTAR = CASE WHEN "
				+ func.trim("CTAR")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CTAR")
				+ " = 0 THEN '@I' ELSE CTAR END, "
				+ "     CCEI = CASE WHEN "
				+ func.trim("CCEI")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CCEI")
				+ " = 0 THEN '@I' ELSE CCEI END, "
				+ "     CTNT = CASE WHEN "
				+ func.trim("CTNT")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CTNT")
				+ " = 0 THEN '@I' ELSE CTNT END, "
				+ "     CTVC = CASE WHEN "
				+ func.trim("CTVC")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CTVC") + " = 0 THEN '@I' ELSE CTVC END ";

		// The eight descriptive customer columns of BS reports get '@I' when empty, whatever the
		// customer type.
		list.add(sql);

		// T07_MID_NBS_CTIF

		sql = "UPDATE T07_MID_NBS_CTIF   SET CRID = CASE WHEN "
				+ func.trim("CRID")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CRID")
				+ " = 0 THEN '@N' ELSE CRID END, "
				+ "      CRIT = CASE WHEN "
				+ func.trim("CRIT")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CRIT")
				+ " = 0 THEN '@N' ELSE CRIT END, "
				+ "      CRNM = CASE WHEN "
				+ func.trim("CRNM")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CRNM")
				+ " = 0 THEN '@N' ELSE CRNM END, "
				+ "      RGCP = CASE WHEN "
				+ func.trim("RGCP")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("RGCP")
				+ " = 0 THEN '@N' ELSE RGCP END  "
				+ " WHERE CTTP = '02' ";

		// For customers with CTTP '02', empty legal-representative and registered-capital fields
		// become '@N'; the next statement gives the same columns '@I' for every other CTTP. Rows
		// with NULL CTTP satisfy neither condition and keep their empty values.
		list.add(sql);

		sql = "UPDATE T07_MID_NBS_CTIF  SET CRID = CASE WHEN "
				+ func.trim("CRID")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CRID")
				+ " = 0 THEN '@I' ELSE CRID END, "
				+ "     CRIT = CASE WHEN "
				+ func.trim("CRIT")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CRIT")
				+ " = 0 THEN '@I' ELSE CRIT END, "
				+ "     CRNM = CASE WHEN "
				+ func.trim("CRNM")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CRNM")
				+ " = 0 THEN '@I' ELSE CRNM END, "
				+ "     RGCP = CASE WHEN "
				+ func.trim("RGCP")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("RGCP")
				+ " = 0 THEN '@I' ELSE RGCP END  "
				+ " WHERE CTTP!='02'";
		list.add(sql);

		// T07_MID_NBS_RBIF
		sql = "UPDATE T07_MID_NBS_RBIF SET "
				+ "SSDS = CASE WHEN "
				+ func.trim("SSDS")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("SSDS")
				+ " = 0 THEN '@I' ELSE SSDS END,  "
				+ " TKMS = CASE WHEN "
				+ func.trim("TKMS")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TKMS")
				+ " = 0 THEN '@I' ELSE TKMS END, "
				+ " FINM = CASE WHEN "
				+ func.trim("FINM")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("FINM")
				+ " = 0 THEN '@I' ELSE FINM END, "
				+ " FIRC = CASE WHEN "
				+ func.trim("FIRC")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("FIRC")
				+ " = 0 THEN '@I' ELSE FIRC END, "
				+ " FICD = CASE WHEN "
				+ func.trim("FICD")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("FICD")
				+ " = 0 THEN '@I' ELSE FICD END ";

		// Empty descriptive fields of the suspicious report header become '@I'.
		list.add(sql);

		// T07_MID_NBS_RPDI
		sql = "UPDATE T07_MID_NBS_RPDI  SET "
				+ "     BKNM = CASE WHEN "
				+ func.trim("BKNM")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("BKNM")
				+ " = 0 THEN '@I' ELSE BKNM END,  "
				+ "     BITP = CASE WHEN "
				+ func.trim("BITP")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("BITP")
				+ " = 0 THEN '@I' ELSE BITP END,  "
				+ "     BKID = CASE WHEN "
				+ func.trim("BKID")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("BKID")
				+ " = 0 THEN '@I' ELSE BKID END,  "
				+ "     BKNT = CASE WHEN "
				+ func.trim("BKNT")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("BKNT")
				+ " = 0 THEN '@I' ELSE BKNT END,  "
				+ "     TRCD = CASE WHEN "
				+ func.trim("TRCD")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TRCD")
				+ " <> 9 THEN '@I' ELSE TRCD END, "
				+ "     TSTP = CASE WHEN "
				+ func.trim("TSTP")
				+ " IS NULL OR ("
				+ func.lengthWithoutSpace("TSTP")
				+ ") NOT IN (6,8) THEN '@I' ELSE TSTP END, "
				+ "     TSCT = CASE WHEN "
				+ func.trim("TSCT")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TSCT")
				+ " <6  THEN '000000' ELSE TSCT END, "
				+ "     TSDR = CASE WHEN "
				+ func.trim("TSDR")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TSDR")
				+ " = 0 THEN '@I' ELSE TSDR END,  "
				+ "     CRSP = CASE WHEN "
				+ func.trim("CRSP")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CRSP")
				+ " = 0 THEN '@I' ELSE CRSP END,  "
				+ "     CFIN = CASE WHEN "
				+ func.trim("CFIN")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CFIN")
				+ " = 0 THEN '@I' ELSE CFIN END,  "
				+ "     CFCT = CASE WHEN "
				+ func.trim("CFCT")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CFCT")
				+ " = 0 THEN '@I' ELSE CFCT END,  "
				+ "     CFNC = CASE WHEN "
				+ func.trim("CFNC")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CFNC")
				+ " = 0 THEN '@I' ELSE CFNC END,  "
				+ "     CFRC = CASE WHEN "
				+ func.trim("CFRC")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("CFRC")
				+ " <> 9 THEN '@I' ELSE CFRC END, "
				+ "     TCNM = CASE WHEN "
				+ func.trim("TCNM")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TCNM")
				+ " = 0 THEN '@I' ELSE TCNM END,  "
				+ "     TCIT = CASE WHEN "
				+ func.trim("TCIT")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TCIT")
				+ " = 0 THEN '@I' ELSE TCIT END,  "
				+ "     TCID = CASE WHEN "
				+ func.trim("TCID")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TCID")
				+ " = 0 THEN '@I' ELSE TCID END,  "
				+ "     TCAT = CASE WHEN "
				+ func.trim("TCAT")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TCAT")
				+ " = 0 THEN '@I' ELSE TCAT END,  "
				+ "     TCAC = CASE WHEN "
				+ func.trim("TCAC")
				+ " IS NULL OR "
				+ func.lengthWithoutSpace("TCAC") + " = 0 THEN '@I' ELSE TCAC END";

		// The BS details follow the same length rules as the BH details for TSTP, TSCT and TRCD,
		// and CFRC must also be 9 long.
		list.add(sql);

		// -----*******列表的字段替换完成*******-----
		// 交易方式代码转换
		// T07_MID_NBH_TSDT
		sql = "UPDATE T07_MID_NBH_TSDT SET TSTP = '020'||"
				+ func.fsubstr("TSTP", 4, 3) + " WHERE TSTP IS NOT NULL AND"
				+ " LENGTH(TSTP)>=3 AND " +
				func.fsubstr("TSTP", 1, 3) + "='01D' ";
		// Code conversion runs after the length check, so TSTP here is 6 or 8 characters or '@I'.
		// A value starting '01D' becomes '020' followed by what func.fsubstr takes from position
		// 4, e.g. '01D123' to '020123'; '@I' matches no prefix and is left alone.
		list.add(sql);
		sql = "UPDATE T07_MID_NBH_TSDT SET TSTP = '030'||"
				+ func.fsubstr("TSTP", 4, 3) + " WHERE TSTP IS NOT NULL AND"
				+ " LENGTH(TSTP)>=3 AND " +
				func.fsubstr("TSTP", 1, 3) + "='01E' ";
		// Values starting '01E' become '030' followed by the same trailing part.
		list.add(sql);
		sql = "UPDATE T07_MID_NBH_TSDT SET TSTP = '030'||"
				+ func.fsubstr("TSTP", 6, 3) + " WHERE TSTP IS NOT NULL AND"
				+ " LENGTH(TSTP)>=3 AND " +
				func.fsubstr("TSTP", 1, 5) + "='0001E' ";
		// The 8-character form starting '0001E' keeps the part from position 6 behind '030', so
		// '0001E123' becomes '030123'; converted values are 6 long.
		list.add(sql);

		// T07_MID_NBS_RPDI
		sql = "UPDATE T07_MID_NBS_RPDI SET TSTP = '020'||"
				+ func.fsubstr("TSTP", 4, 3) + " WHERE  TSTP IS NOT NULL AND"
				+ " LENGTH(TSTP)>=3 AND " +
				func.fsubstr("TSTP", 1, 3) + "='01D' ";
		list.add(sql);
		sql = "UPDATE T07_MID_NBS_RPDI SET TSTP = '030'||"
				+ func.fsubstr("TSTP", 4, 3) + " WHERE  TSTP IS NOT NULL AND"
				+ " LENGTH(TSTP)>=3 AND " +
				func.fsubstr("TSTP", 1, 3) + "='01E' ";
		list.add(sql);
		sql = "UPDATE T07_MID_NBS_RPDI SET TSTP = '030'||"
				+ func.fsubstr("TSTP", 6, 3) + " WHERE TSTP IS NOT NULL AND"
				+ " LENGTH(TSTP)>=3 AND " +
				func.fsubstr("TSTP", 1, 5) + "='0001E' ";
		// The BS details get the same three conversions in the same order.
		list.add(sql);

		// 交易方式第3、4位为'00'时，对方信息中的'@I'替换为'@N'
		sql = "UPDATE T07_MID_NBH_TSDT SET CFIN = CASE WHEN CFIN = '@I' AND "
				+ func.fsubstr("TSTP", 3, 2) + " = '00' THEN '@N' ELSE CFIN END, "
				+ "    CFCT = CASE CFCT WHEN '@I' THEN '@N' ELSE CFCT END,"
				+ "    CFIC = CASE CFIC WHEN '@I' THEN '@N' ELSE CFIC END,"
				+ "    TCNM = CASE TCNM WHEN '@I' THEN '@N' ELSE TCNM END,"
				+ "    TCIT = CASE TCIT WHEN '@I' THEN '@N' ELSE TCIT END,"
				+ "    TCID = CASE TCID WHEN '@I' THEN '@N' ELSE TCID END,"
				+ "    TCAT = CASE TCAT WHEN '@I' THEN '@N' ELSE TCAT END,"
				+ "    TCAC = CASE TCAC WHEN '@I' THEN '@N' ELSE TCAC END " +
				" WHERE " +
				func.fsubstr("TSTP", 3, 2) + "='00'";
		// Where the third and fourth characters of TSTP are '00', counterparty fields left as '@I'
		// by the replacements above become '@N'. This must come after those replacements and after
		// the code conversion, which changes which rows match.
		list.add(sql);

		// T07_MID_NBS_RPDI
		sql = "UPDATE T07_MID_NBS_RPDI SET CFIN = CASE WHEN CFIN = '@I' AND "
				+ func.fsubstr("TSTP", 3, 2) + " = '00' THEN '@N' ELSE CFIN END, "
				+ "    CFCT = CASE CFCT WHEN '@I' THEN '@N' ELSE CFCT END,"
				+ "    CFNC = CASE CFNC WHEN '@I' THEN '@N' ELSE CFNC END,"
				+ "    CFRC = CASE CFRC WHEN '@I' THEN '@N' ELSE CFRC END,"
				+ "    TCNM = CASE TCNM WHEN '@I' THEN '@N' ELSE TCNM END,"
				+ "    TCIT = CASE TCIT WHEN '@I' THEN '@N' ELSE TCIT END,"
				+ "    TCID = CASE TCID WHEN '@I' THEN '@N' ELSE TCID END,"
				+ "    TCAT = CASE TCAT WHEN '@I' THEN '@N' ELSE TCAT END,"
				+ "    TCAC = CASE TCAC WHEN '@I' THEN '@N' ELSE TCAC END " +
				" WHERE " +
				func.fsubstr("TSTP", 3, 2) + "='00'";
		// Same rule for the BS details, which also cover the CFNC and CFRC columns.
		list.add(sql);

		try {
			ExecuteSql(conn, list);
			return true;
		} catch (SQLException e) {
			logger
					.error("[批量生成报告] 报告中默认字符替换时失败!" + e.getNextException());
			logger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 报告插入目标表
	 * 
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public boolean insertDesFromMid(Connection conn) throws Exception {
		
		
		

		// The copy runs in list order: report headers, then BH header, customers, rule groups and
		// details, then BS header, customers, accounts, details and attachments, and finally the
		// T07_REPORT_CASE link from report key to case. Key clashes are not filtered here;
		// initBeforeCreate drops staged reports already in T07_REPORT, and delete clears detail
		// rows with staged keys.
		String sql = "";
		ArrayList list = new ArrayList();

		// T07_REPORT
		sql = " INSERT INTO T07_REPORT ( " + "        REPORTKEY        ,"
				+ "        DATA_DT          ," + "        INTERFACEKEY     ,"
				+ "        PBC_MSG_TYPE_CD  ," + "        INVALID_DT       ,"
				+ "        REPORT_STATUS_CD ," + "        VALIDATE_IND     ,"
				+ "        CREATE_TYPE_CD   ," + "        ORIG_REPORTKEY   ,"
		        + "        CREATE_ORG       ," + "        RESEND_IND       ,"
		        + "        CREATE_DT        ,"
				+ "        APPLICATION_NUM,PARTY_CLASS_CD,CURR_CD " + "        )                        " + " SELECT "
				+ "       REPORTKEY        ," + "        DATA_DT          ,"
				+ "        INTERFACEKEY     ," + "        PBC_MSG_TYPE_CD  ,"
				+ "        INVALID_DT       ," + "        REPORT_STATUS_CD ,"
				+ "        VALIDATE_IND     ," + "        CREATE_TYPE_CD   ,"
				+ "        ORIG_REPORTKEY   ," + "        CREATE_ORG       ,"
				+ "        RESEND_IND       ," + "        CREATE_DT        ,"
				 + "        APPLICATION_NUM ,PARTY_CLASS_CD,CURR_CD  " + " FROM T07_MID_REPORT";

		list.add(sql);

		sql = " INSERT INTO T07_NBH_RBIF ( " + "     REPORTKEY	 ,"
				+ "     RINM	       ," + "     RICD	       ,"
				+ "     RPDT	       ," + "     CTTN   	   ,"
				+ "     VALIDATE_IND  " + " )                 "
				+ " SELECT               " + "                REPORTKEY	 ,"
				+ "     RINM	       ," + "     RICD	       ,"
				+ "     RPDT	       ," + "     CTTN   	   ,"
				+ "      VALIDATE_IND  " + " FROM T07_MID_NBH_RBIF";

		// Only the listed columns are copied; staging-only columns such as APPLICATION_NUM stay
		// behind in the T07_MID_ tables.
		list.add(sql);

		sql = " INSERT INTO  T07_NBH_CTIF ( " + "     REPORTKEY	     ,"
				+ "     CATI_SEQNO	   ," + "     CTNM	         ,"
				+ "     CITP	         ," + "     CTID	         ,"
				+ "     CSNM	         ," + "     CTNT	         ,"
				+ "     HTDT	         ," + "     VALIDATE_IND	   ) "
				+ "                    SELECT                   "
				+ "   REPORTKEY	     ," + "     CATI_SEQNO	   ,"
				+ "     CTNM	         ," + "     CITP	         ,"
				+ "     CTID	         ," + "     CSNM	         ,"
				+ "     CTNT	         ," + "     HTDT	         ,"
				+ "     VALIDATE_IND	   " + " FROM T07_MID_NBH_CTIF";

		list.add(sql);

		sql = " INSERT INTO T07_NBH_HTCR ( " + "     REPORTKEY	    ,"
				+ "     CATI_SEQNO	    ," + "     CSNM	          ,"
				+ "     HTCR_SEQNO	    ," + "     CRCD	         	,"
				+ "     TTNM	        	," + "     VALIDATE_IND	 	  ) "
				+ "                    SELECT                   "
				+ "     REPORTKEY	    ," + "     CATI_SEQNO	    ,"
				+ "     CSNM	        	," + "     HTCR_SEQNO	    ,"
				+ "     CRCD	        	," + "     TTNM	        	,"
				+ "     VALIDATE_IND	    " + " FROM T07_MID_NBH_HTCR";

		list.add(sql);

		sql = " INSERT INTO T07_NBH_TSDT ( " + "     REPORTKEY          ,"
				+ "     CATI_SEQNO         ," + "     HTCR_SEQNO         ,"
				+ "     CRCD               ," + "     TSDT_SEQNO         ,"
				+ "     FINN               ," + "     FIRC               ,"
				+ "     RLTP               ," + "     FICT               ,"
				+ "     FINC               ," + "     CATP               ,"
				+ "     CTAC               ," + "     TBNM               ,"
				+ "     TBIT               ," + "     TBID               ,"
				+ "     TBNT               ," + "     TSTM               ,"
				+ "     TICD               ," + "     TSTP               ,"
				+ "     TSCT               ," + "     TSDR               ,"
				+ "     TDRC               ," + "     TRCD               ,"
				+ "     CRPP               ," + "     CRTP               ,"
				+ "     CRAT               ," + "     CFIN               ,"
				+ "     CFCT               ," + "     CFIC               ,"
				+ "     TCNM               ," + "     TCIT               ,"
				+ "     TCID               ," + "     TCAT               ,"
				+ "     TCAC               ,"
				+ "     VALIDATE_IND ,PARTY_CLASS_CD,CURR_CD,ORGANKEY,USD_AMT       ) " + "                      "
				+ "  SELECT                     " + "     REPORTKEY          ,"
				+ "     CATI_SEQNO         ," + "     HTCR_SEQNO         ,"
				+ "     CRCD               ," + "     TSDT_SEQNO         ,"
				+ "     FINN               ," + "     FIRC               ,"
				+ "     RLTP               ," + "     FICT               ,"
				+ "     FINC               ," + "     CATP               ,"
				+ "     CTAC               ," + "     TBNM               ,"
				+ "     TBIT               ," + "     TBID               ,"
				+ "     TBNT               ," + "     TSTM               ,"
				+ "     TICD               ," + "     TSTP               ,"
				+ "     TSCT               ," + "     TSDR               ,"
				+ "     TDRC               ," + "     TRCD               ,"
				+ "     CRPP               ," + "     CRTP               ,"
				+ "     CRAT               ," + "     CFIN               ,"
				+ "     CFCT               ," + "     CFIC               ,"
				+ "     TCNM               ," + "     TCIT               ,"
				+ "     TCID               ," + "     TCAT               ,"
				+ "     TCAC               ,"
				+ "     VALIDATE_IND ,PARTY_CLASS_CD,CURR_CD,ORGANKEY,USD_AMT      FROM  T07_MID_NBH_TSDT";
	list.add(sql);
		// ----*******T07_NBH_RBIF等本地表结束*******-----

		sql = " INSERT INTO T07_NBS_RBIF ( " + "     REPORTKEY        ,"
				+ "     FINM             ," + "     FIRC             ,"
				+ "     FICD             ," + "     STCR             ,"
				+ "     SSDG             ," + "     TKMS             ,"
				+ "     SSDS             ," + "     CTTN             ,"
				+ "     TTNM             ," + "     RPNM             ,"
				+ "     RPDT             ," + "     VALIDATE_IND       ) " + "                      "
				+ " SELECT                   " + "     REPORTKEY        ,"
				+ "     FINM             ," + "     FIRC             ,"
				+ "     FICD             ," + "     STCR             ,"
				+ "     SSDG             ," + "     TKMS             ,"
				+ "     SSDS             ," + "     CTTN             ,"
				+ "     TTNM             ," + "     RPNM             ,"
				+ "     RPDT             ," + "     VALIDATE_IND       "
				+ " FROM T07_MID_NBS_RBIF";

		list.add(sql);

		sql = " INSERT INTO T07_NBS_CTIF ( " + "     REPORTKEY        ,"
				+ "     CTIF_SEQNO       ," + "     CTNM             ,"
				+ "     CITP             ," + "     CTID             ,"
				+ "     CSNM             ," + "     CTTP             ,"
				+ "     CCTL             ," + "     CTAR             ,"
				+ "     CCEI             ," + "     CTNT             ,"
				+ "     CTVC             ," + "     RGCP             ,"
				+ "     CRNM             ," + "     CRIT             ,"
				+ "     CRID             ," + "     ATNM             ,"
				+ "     VALIDATE_IND       ) " + "                      "
				+ " SELECT                     " + "     REPORTKEY        ,"
				+ "     CTIF_SEQNO       ," + "     CTNM             ,"
				+ "     CITP             ," + "     CTID             ,"
				+ "     CSNM             ," + "     CTTP             ,"
				+ "     CCTL             ," + "     CTAR             ,"
				+ "     CCEI             ," + "     CTNT             ,"
				+ "     CTVC             ," + "     RGCP             ,"
				+ "     CRNM             ," + "     CRIT             ,"
				+ "     CRID             ," + "     ATNM             ,"
				+ "     VALIDATE_IND       " + " FROM  T07_MID_NBS_CTIF";

		list.add(sql);

		sql = " INSERT INTO  T07_NBS_ATIF ( " + "     REPORTKEY	    ,"
				+ "     CTIF_SEQNO	    ," + "     ATIF_SEQNO	    ,"
				+ "     CATP	          ," + "     CTAC	          ,"
				+ "     OATM	          ," + "     CATM	          ,"
				+ "     VALIDATE_IND	     ) " + "                    "
				+ " SELECT                  " + "     REPORTKEY	    ,"
				+ "     CTIF_SEQNO	    ," + "     ATIF_SEQNO	    ,"
				+ "     CATP	        	," + "     CTAC	        	,"
				+ "     OATM	        	," + "     CATM	        	,"
				+ "     VALIDATE_IND	 	  " + " FROM T07_MID_NBS_ATIF";

		list.add(sql);

		sql = " INSERT INTO T07_NBS_RPDI ( " + "     REPORTKEY     ,"
				+ "     RPDI_SEQNO    ," + "     BKNM          ,"
				+ "     BITP          ," + "     BKID          ,"
				+ "     BKNT          ," + "     TSTM          ,"
				+ "     TRCD          ," + "     TICD          ,"
				+ "     TSTP          ," + "     TSCT          ,"
				+ "     TSDR          ," + "     CRSP          ,"
				+ "     CRTP          ," + "     CRAT          ,"
				+ "     CFIN          ," + "     CFCT          ,"
				+ "     CFNC          ," + "     CFRC          ,"
				+ "     TCNM          ," + "     TCIT          ,"
				+ "     TCID          ," + "     TCAT          ,"
				+ "     TCAC          ," + "     VALIDATE_IND  ,"
				+ "     CTIF_SEQNO    ," + "     ATIF_SEQNO  ,PARTY_CLASS_CD,CURR_CD,ORGANKEY ,USD_AMT  ) "
				+ "                   " + " SELECT                  "
				+ "     REPORTKEY     ," + "     RPDI_SEQNO    ,"
				+ "     BKNM          ," + "     BITP          ,"
				+ "     BKID          ," + "     BKNT          ,"
				+ "     TSTM          ," + "     TRCD          ,"
				+ "     TICD          ," + "     TSTP          ,"
				+ "     TSCT          ," + "     TSDR          ,"
				+ "     CRSP          ," + "     CRTP          ,"
				+ "     CRAT          ," + "     CFIN          ,"
				+ "     CFCT          ," + "     CFNC          ,"
				+ "     CFRC          ," + "     TCNM          ,"
				+ "     TCIT          ," + "     TCID          ,"
				+ "     TCAT          ," + "     TCAC          ,"
				+ "     VALIDATE_IND  ," + "     CTIF_SEQNO    ,"
				+ "     ATIF_SEQNO   ,PARTY_CLASS_CD,CURR_CD ,ORGANKEY,USD_AMT  FROM T07_MID_NBS_RPDI";
		list.add(sql);

		sql = " INSERT INTO T07_NBS_ATTACH ( " + "     REPORTKEY		 ,"
				+ "     ATTACHKEY		 ," + "     ATTACH_NAME	   ,"
				+ "     ATTACH_REALNAME  ) " + "                     "
				+ " SELECT                    " + "     REPORTKEY		   ,"
				+ "     ATTACHKEY		   ," + "     ATTACH_NAME	   ,"
				+ "     ATTACH_REALNAME  " + " FROM T07_MID_NBS_ATTACH";
		list.add(sql);

		sql = " INSERT INTO T07_REPORT_CASE "
				+ "     (REPORTKEY, "
				+ "                     APPLICATION_NUM, "
				+ "               CREATE_DT) "
				+ "                 SELECT   " + "   T.REPORTKEY, " + "                   T.APPLICATION_NUM, " + "             T.CREATE_DT  "
				+ "                   FROM T07_MID_REPORT T       ";
		// T07_REPORT_CASE records which case each staged report came from, with the report's
		// CREATE_DT, the Statisticdate given to initBeforeCreate.
		list.add(sql);
		try {
			ExecuteSql(conn, list);
			return true;
		} catch (SQLException e) {
			logger
					.error("[批量生成报告] 报告插入目标表时失败!" + e.getNextException());
			logger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 批量生成报告后更新案例状态（T07_CASE_APPLICATION），同时记录更新日期
	 * 
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public boolean updateReportRelative(Connection conn, String type,
			String Statisticdate) throws Exception {
		String sql = "";
		ArrayList list = new ArrayList();
		String caseState = "";
		String moveState = "";

		// type "S" in any letter case sets every staged case to '5'; any other value, null
		// included, returns the staged cases to '2'.
		if ("S".equalsIgnoreCase(type)) {
			caseState = "'5'";
			moveState = "NULL";
		} else {
			caseState = "'2'";
			moveState = "'1', STATUS_CD='Y', CURR_OPER_ID='' ";
		}

		// 修改案例状态
		sql = " UPDATE T07_CASE_APPLICATION T1 "
				+ "    SET T1.APP_STATE_CD =" + caseState + " , last_upd_dt="+func.vch2dt(Statisticdate, "yyyy-mm-dd")+" "
				+ " WHERE EXISTS (SELECT 'X' FROM T07_MID_CASE_APPLICATION B "
				+ "                WHERE T1.APPLICATION_NUM  = B.APPLICATION_NUM)";
		// last_upd_dt is set to Statisticdate; updateCaseStatus later matches on that date to find
		// the cases moved to '5' that day.
		list.add(sql);

		try {
			ExecuteSql(conn, list);
			return true;
		} catch (SQLException e) {
			logger.error("[批量生成报告] 报告生成后相关表修改时失败!"
					+ e.getNextException());
			logger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Same state change as the three-argument version, but last_upd_dt is left as it was, so
	 * updateCaseStatus's date match depends on its earlier value.
	 */
	public boolean updateReportRelative(Connection conn, String type)
			throws Exception {
		String sql = "";
		ArrayList list = new ArrayList();
		String caseState = "";
		String moveState = "";

		if ("S".equalsIgnoreCase(type)) {
			caseState = "'5'";
			moveState = "NULL";
		} else {
			caseState = "'2'";
			moveState = "'1', STATUS_CD='Y', CURR_OPER_ID='' ";
		}

		// 修改案例状态
		sql = " UPDATE T07_CASE_APPLICATION T1 "
				+ "    SET T1.APP_STATE_CD =" + caseState + " "
				+ " WHERE EXISTS (SELECT 'X' FROM T07_MID_CASE_APPLICATION B "
				+ "                WHERE T1.APPLICATION_NUM  = B.APPLICATION_NUM)";
		list.add(sql);

		try {
			ExecuteSql(conn, list);
			return true;
		} catch (SQLException e) {
			logger.error("[批量生成报告] 报告生成后相关表修改时失败!"
					+ e.getNextException());
			logger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Counts cases in state 'P' whose organisation is mapped in T07_REPORT_ORGAN_MAP, the same
	 * pool insertMidCaseApplication draws from; returns -1 when the query fails.
	 */
	public int getWillBatchCount(Connection conn) throws Exception {
		int batchCount = 0;
		String sql = "";

		sql = " SELECT COUNT(1) FROM T07_CASE_APPLICATION T WHERE T.APP_STATE_CD = 'P'    AND  EXISTS (SELECT 'X' FROM T07_REPORT_ORGAN_MAP  A WHERE A.ORGANKEY=T.APP_ORG_ID)";
		try {
			batchCount = SQLExecute.executeQueryTotal(conn, sql);
		} catch (SQLException e) {
			logger.error("[批量生成报告] 查询需打包案例数量失败");
			logger.error(e.getMessage());
			e.printStackTrace();
			batchCount = -1;
		}

		return batchCount;
	}

	/**
	 * Counts rows of T07_CASE_TRANSACTION for the cases now in T07_MID_CASE_APPLICATION, so it
	 * reflects the last fill; -1 on a query failure, which ends the shrinking loop in
	 * initMidCaseApplication for any non-negative limit.
	 */
	public int getTransCount(Connection conn) throws Exception {
		int transCount = 0;
		String sql = "";

		sql = "SELECT COUNT(T2.TRANSACTIONKEY) "
				+ "  FROM T07_MID_CASE_APPLICATION T1,T07_CASE_TRANSACTION T2"
				+ " WHERE T1.APPLICATION_NUM = T2.APPLICATION_NUM ";

		try {
			transCount = SQLExecute.executeQueryTotal(conn, sql);
		} catch (SQLException e) {
			logger.error("[批量生成报告] 查询需要处理的交易总数时失败");
			logger.error(e.getMessage());
			e.printStackTrace();
			transCount = -1;
		}

		return transCount;
	}

	/**
	 * 重建待打包案例中间表，按案例编号取前case_count个案例；
	 * flag为1时剔除包含校验未通过交易的案例
	 * 
	 * @param conn
	 * @param case_count
	 * @param flag
	 * @throws Exception
	 */
	public void insertMidCaseApplication(Connection conn, int case_count,
			String flag) throws Exception {

		ArrayList list = new ArrayList();
		String sql = "";

		// 每次插入前进行删除
		sql = func.deleteTable("T07_MID_CASE_APPLICATION");
		// The clear runs immediately rather than being queued, and the fill is committed right
		// after, so the staging case table is rebuilt whole on every call.
		int count = SQLExecute.exeSql(conn, sql);
		// func.rownum numbers the rows of the inner query as rnum, and the outer filter keeps rows
		// with rnum up to case_count; only 'P' cases of mapped organisations are candidates.
		sql = "INSERT INTO T07_MID_CASE_APPLICATION (APPLICATION_NUM, APP_ORG_ID, CAST_TYPE, CASE_DATE, "
				+ " APP_STATE_CD, CASE_END_DATE, TAKE_ACTION, ACTION_DESCRIP, ALERT_LEVEL,PARTY_ID,PARTY_CLASS_CD,CURR_CD ) "
				+ " SELECT TT.APPLICATION_NUM, TT.APP_ORG_ID, TT.CAST_TYPE, TT.CASE_DATE, TT.APP_STATE_CD, "
				+ " TT.CASE_END_DATE, TT.TAKE_ACTION, TT.ACTION_DESCRIP, TT.ALERT_LEVEL,TT.PARTY_ID ,TT.PARTY_CLASS_CD,TT.CURR_CD   "
				+ " FROM (SELECT T1.APPLICATION_NUM, T1.APP_ORG_ID, T1.CAST_TYPE, T1.CASE_DATE, T1.APP_STATE_CD,"
				+ " T1.CASE_END_DATE, T1.TAKE_ACTION, T1.ACTION_DESCRIP, T1.ALERT_LEVEL ,T1.PARTY_ID,T1.PARTY_CLASS_CD,T1.CURR_CD  ,"
				+ func.rownum()
				+ " as rnum"
				+ "           FROM T07_CASE_APPLICATION T1,T07_REPORT_ORGAN_MAP T2"
				+ "          WHERE T1.APP_STATE_CD = 'P'"
				+" AND T1.APP_ORG_ID = T2.ORGANKEY "
				+ "          ORDER BY T1.APPLICATION_NUM ) TT "
				+ "  WHERE TT.rnum <= " + case_count;

		count = SQLExecute.exeSql(conn, sql);
		conn.commit();

		// With flag "1", cases are then dropped when any of their transactions failed validation:
		// VALIDATE_IND '0' or '2' for CAST_TYPE '1' cases, VALIDATE_IND2 '0' or '2' for CAST_TYPE
		// '2' cases. The batch can thus end smaller than case_count, e.g. 500 taken and 20 flagged
		// leaves 480.
		if (flag.equals("1")) {
			// 剔除包含校验未通过（VALIDATE_IND为0或2）交易的案例
			sql = func.deleteTable("T07_MID_CASE_PC");
			count = SQLExecute.exeSql(conn, sql);
			// T07_MID_CASE_PC gets one row per flagged case with 'N' in TRANSACTIONKEY; it was
			// emptied just above, so it holds only this call's cases.
			sql = "INSERT INTO T07_MID_CASE_PC(APPLICATION_NUM,TRANSACTIONKEY) "
					+ " SELECT DISTINCT C.APPLICATION_NUM ,'N'  "
					+ "FROM (SELECT A.APPLICATION_NUM,A.TRANSACTIONKEY "
					+ "  FROM T07_CASE_TRANSACTION_DE A,T07_MID_CASE_APPLICATION B "
					+ "  WHERE A.APPLICATION_NUM=B.APPLICATION_NUM AND B.CAST_TYPE='1' )C, "
					+ "  (SELECT TRANSACTIONKEY FROM T47_TRANSACTION_UC WHERE VALIDATE_IND='0' OR VALIDATE_IND='2' ) B "
					+ " WHERE C.TRANSACTIONKEY=B.TRANSACTIONKEY";
			count = SQLExecute.exeSql(conn, sql);
			System.out.println(":::::::" + count);

			sql = "INSERT INTO T07_MID_CASE_PC(APPLICATION_NUM,TRANSACTIONKEY) "
					+ " SELECT DISTINCT C.APPLICATION_NUM ,'N'  "
					+ "FROM (SELECT A.APPLICATION_NUM,A.TRANSACTIONKEY "
					+ "  FROM T07_CASE_TRANSACTION_KY A,T07_MID_CASE_APPLICATION B "
					+ "  WHERE A.APPLICATION_NUM=B.APPLICATION_NUM AND B.CAST_TYPE='2' )C, "
					+ "  (SELECT TRANSACTIONKEY FROM T47_TRANSACTION_UC WHERE VALIDATE_IND2='0' OR VALIDATE_IND2='2' ) B "
					+ " WHERE C.TRANSACTIONKEY=B.TRANSACTIONKEY";
			count = SQLExecute.exeSql(conn, sql);

			// Flagged cases leave the staging table but keep state 'P' in T07_CASE_APPLICATION, so
			// a later fill considers them again.
			sql = "DELETE FROM  T07_MID_CASE_APPLICATION E WHERE EXISTS(SELECT 'X' FROM  T07_MID_CASE_PC F  WHERE  E.APPLICATION_NUM=F.APPLICATION_NUM )";
			count = SQLExecute.exeSql(conn, sql);
			System.out.println(":::::::" + count);
			// Committed separately from the fill, so the removal is kept even if later steps fail.
			conn.commit();
		}

	}

	/**
	 * 初始化待打包案例中间表，交易总数超过上限时逐步减少本批次案例数
	 * 
	 * @param conn
	 * @throws Exception
	 */
	public void initMidCaseApplication(Connection conn) throws Exception {

		int midTransCount = 0;
		// caseCount tracks the size last requested; it starts at maxCaseCount and changes only
		// inside the loop.
		int caseCount = maxCaseCount;

		insertMidCaseApplication(conn, maxCaseCount, "1");

		midTransCount = getTransCount(conn);

		// Shrinks until the transaction count fits. With maxCaseCount 1000 and caseReduceCount 300
		// the sizes are 1000, 700, 400, 100, then halving to 50, 25, 12 and so on down to 0, where
		// the staging table is empty, the count is 0 and the loop ends for any non-negative limit.
		while (midTransCount > maxCaseTransCount) {
			if (caseCount <= caseReduceCount) {
				caseCount /= 2;
			} else {
				caseCount -= caseReduceCount;
			}

			// Retries pass flag "1" as well, so cases holding transactions that failed validation
			// are removed on every fill.
			insertMidCaseApplication(conn, caseCount, "1");
			midTransCount = getTransCount(conn);
		}

		// The logged case count is the smaller of the last requested size and the number of 'P'
		// cases in mapped organisations.
		logger.info("[批量生成报告] 1.1.当前批次处理案例总数："
				+ (caseCount > getWillBatchCount(conn) ? getWillBatchCount(conn)
						: caseCount));
		logger.info("[批量生成报告] 1.2.当前批次处理交易总数：" + midTransCount);
	}

	/**
	 * 更新待打包可疑案例的最后交易日期，并据此重新计算案例截止日期
	 * 
	 * @param conn
	 * @throws Exception
	 */
	public void updateCaseEndDate(Connection conn) throws Exception {

		HashMap mapvalue = new HashMap();
		CaseBO caseBo = new CaseBO();
		// The interface map is loaded once; only its "BS" entry is passed to getValiddt below.
		mapvalue = caseBo.getT07_InterfaceList(conn);

		ArrayList list = new ArrayList();
		// CASE_TRAN_MAXDATE becomes the latest TX_DT among the transactions with STATUS_CD other
		// than '4' of each suspicious case in 'P'; the EXISTS clause skips cases without such
		// transactions, whose MAX would be NULL.
		String str = " UPDATE T07_CASE_APPLICATION T SET T.CASE_TRAN_MAXDATE="
			+ "(SELECT MAX(T3.TX_DT) "
			+ " FROM T07_CASE_TRANSACTION_KY T2, T47_TRANSACTION_UC T3 "
			+ " WHERE T.APPLICATION_NUM = T2.APPLICATION_NUM "
			+ "  AND T2.TRANSACTIONKEY = T3.TRANSACTIONKEY "
			+ "  AND T2.STATUS_CD <> '4') "
			+ "  WHERE EXISTS (SELECT 'X' "
			+ " FROM T07_CASE_TRANSACTION_KY T5 "
			+ " WHERE T.APPLICATION_NUM = T5.APPLICATION_NUM "
			+ "  AND T5.STATUS_CD <> '4') "
			+ " AND T.CAST_TYPE = '2' "
			+ " AND T.APP_STATE_CD = 'P' ";
		// Executed outside the try block, so a failure here is thrown to the caller, while
		// failures in the block below are only printed.
		SQLExecute.exeSql(conn, str);

		// Distinct maximum dates are read so getValiddt runs once per date, not once per case;
		// dates equal to a case's own CASE_DATE are left out.
		String sql = "SELECT  DISTINCT  T1.CASE_TRAN_MAXDATE "
				+ "           FROM T07_CASE_APPLICATION T1 "
				+ "                        WHERE T1.CAST_TYPE = '2' " +
				"                                AND T1.APP_STATE_CD = 'P' " +
				"                             AND T1.CASE_TRAN_MAXDATE IS NOT NULL AND T1.CASE_DATE <> T1.CASE_TRAN_MAXDATE  ";

		PreparedStatement psmt = null;
		ResultSet rs = null;

		try {
			psmt = conn.prepareStatement(sql);
			rs = psmt.executeQuery();

			while (rs.next()) {
				// The date is turned into a short date string, used both for getValiddt and,
				// through vch2dt with the yyyy-mm-dd mask, in the WHERE clause below.
				String tx_dt = DateUtils.dateToStringShort(rs.getDate("CASE_TRAN_MAXDATE"));

				String validate_k = caseBo.getValiddt(conn, tx_dt,
						(String) mapvalue.get("BS"));

				// Each statement sets CASE_END_DATE to the computed date for every 'P' suspicious
				// case with that maximum date, including any whose CASE_DATE equals it.
				sql = "UPDATE T07_CASE_APPLICATION T" + "             SET T.CASE_END_DATE = "
						+ func.vch2dt(validate_k, "yyyy-mm-dd")
						+ " WHERE T.APP_STATE_CD = 'P' AND T.CAST_TYPE = '2' "
						+ " AND T.CASE_TRAN_MAXDATE ="
						+ func.vch2dt(tx_dt, "yyyy-mm-dd");
				list.add(sql);
			}
			// All per-date updates are sent together once the cursor is read; an exception from
			// the query, getValiddt or the batch is printed and not rethrown.
			SQLExecute.exeStatementBatch(conn, list);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The result set and statement are closed in finally whether or not the loop finished.
			try {
				if (rs != null)
					rs.close();
				if (psmt != null)
					psmt.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void ExecuteSql(Connection conn, ArrayList list) throws Exception {
		// Batch mode when rule.alert_bath is "1"; the null check lets the setting be absent.
		if(alert_bath!=null&&alert_bath.equals("1")){
			SQLExecute.exeStatementBatch(conn, list);
		}else{
			// Otherwise the statements run one by one in list order, each seeing the effect of the
			// previous ones; the first failing statement throws, and those before it have already
			// run on conn.
			for (int i = 0; i < list.size(); i++) {
				logger.debug((String) list.get(i));
				int count = SQLExecute.exeSql(conn, (String) list.get(i));
				logger.debug("结果数：" + count);
			}
		}
	}
	
	/**
	 * 报文生成完成后更新案例状态：
	 * 当日生成报告（状态3）且当日更新为5的案例回退为状态2
	 * @param conn
	 * @param Statisticdate
	 * @throws Exception 
	 */
	public int updateCaseStatus(Connection conn, String Statisticdate) throws Exception{

		// Cases moved to '5' on Statisticdate, as written by the three-argument
		// updateReportRelative, go back to '2' when a report of type N or A created that day has
		// report_status_cd '3'. Runs directly and returns the number of cases changed.
		String sql = "update t07_case_application set app_state_cd='2' where app_state_cd='5' and application_num in"+
		"(select application_num from t07_report where report_status_cd='3' and pbc_msg_type_cd in('N','A') and create_dt="+
		func.vch2dt(Statisticdate, "yyyy-mm-dd")+")" +
		" and last_upd_dt="+func.vch2dt(Statisticdate, "yyyy-mm-dd");

		int count = SQLExecute.exeSql(conn, sql);
		return count;
    }
	/**
	 * 删除指定日期生成的状态为3的大额报告及其明细
	 * @param conn
	 * @param Statisticdate
	 * @throws Exception
	 */
	public void delT07_reportNBH(Connection conn, String Statisticdate) throws Exception {

		ArrayList list = new ArrayList();
		// Only BH reports of type N or A with status '3' and CREATE_DT equal to Statisticdate are
		// affected. Detail rows go first because every statement finds its report keys through
		// t07_report; T07_REPORT_CASE and then t07_report itself are deleted last.
		String sql = "delete from T07_Nbh_Ctif  where reportkey in(select reportkey  from t07_report where report_status_cd='3' and interfacekey='BH' and pbc_msg_type_cd in('N','A')  and create_dt="
				+ func.vch2dt(Statisticdate, "yyyy-mm-dd")+")";
		list.add(sql);
		sql = "delete from T07_Nbh_Htcr  where reportkey in(select reportkey  from t07_report where report_status_cd='3'and interfacekey='BH' and pbc_msg_type_cd in('N','A')  and create_dt="
				+ func.vch2dt(Statisticdate, "yyyy-mm-dd")+")";
		list.add(sql);
		sql = "delete from T07_Nbh_Tsdt  where reportkey in(select reportkey  from t07_report where  report_status_cd='3' and interfacekey='BH' and pbc_msg_type_cd in('N','A')  and create_dt="
				+ func.vch2dt(Statisticdate, "yyyy-mm-dd")+")";
		list.add(sql);
		sql = "delete from T07_Nbh_Rbif  where reportkey in(select reportkey  from t07_report where report_status_cd='3' and interfacekey='BH' and pbc_msg_type_cd in('N','A')  and create_dt="
				+ func.vch2dt(Statisticdate, "yyyy-mm-dd")+")";
		list.add(sql);
		sql = "delete from T07_REPORT_CASE   where reportkey in(select reportkey  from t07_report where report_status_cd='3' and interfacekey='BH' and pbc_msg_type_cd in('N','A')  and create_dt="
				+ func.vch2dt(Statisticdate, "yyyy-mm-dd")+")";
		list.add(sql);
		sql = "delete   from t07_report where report_status_cd='3' and interfacekey='BH' and pbc_msg_type_cd in('N','A')  and create_dt="
				+ func.vch2dt(Statisticdate, "yyyy-mm-dd");
		list.add(sql);
		ExecuteSql(conn, list);

	}
	
	
	/**
	 * 删除指定日期生成的状态为3的可疑报告及其明细
	 * @param conn
	 * @param Statisticdate
	 * @throws Exception
	 */
	public void delT07_reportNBS(Connection conn, String Statisticdate) throws Exception {

		ArrayList list = new ArrayList();
		// Same order for BS reports: details, attachments and the T07_REPORT_CASE links first, the
		// header rows in t07_report last.
		String sql = "delete from T07_Nbs_Atif  where reportkey in(select reportkey  from t07_report where report_status_cd='3' and interfacekey='BS' and pbc_msg_type_cd in('N','A') and create_dt="
				+ func.vch2dt(Statisticdate, "yyyy-mm-dd")+")";
		list.add(sql);
		sql = "delete from T07_Nbs_Ctif  where reportkey in(select reportkey  from t07_report where report_status_cd='3' and interfacekey='BS' and pbc_msg_type_cd in('N','A') and create_dt="
				+ func.vch2dt(Statisticdate, "yyyy-mm-dd")+")";
		list.add(sql);
		sql = "delete from T07_Nbs_Rbif  where reportkey in(select reportkey  from t07_report where  report_status_cd='3' and interfacekey='BS' and pbc_msg_type_cd in('N','A') and create_dt="
				+ func.vch2dt(Statisticdate, "yyyy-mm-dd")+")";
		list.add(sql);
		sql = "delete from T07_Nbs_Rpdi  where reportkey in(select reportkey  from t07_report where report_status_cd='3' and interfacekey='BS' and pbc_msg_type_cd in('N','A')  and create_dt="
				+ func.vch2dt(Statisticdate, "yyyy-mm-dd")+")";
		list.add(sql);
		sql = "delete from T07_NBS_ATIF  where reportkey in(select reportkey  from t07_report where report_status_cd='3' and interfacekey='BS' and pbc_msg_type_cd in('N','A')  and create_dt="
				+ func.vch2dt(Statisticdate, "yyyy-mm-dd")+")";
		list.add(sql);
		sql = "delete from T07_NBS_ATTACH  where reportkey in(select reportkey  from t07_report where report_status_cd='3' and interfacekey='BS' and pbc_msg_type_cd in('N','A')  and create_dt="
				+ func.vch2dt(Statisticdate, "yyyy-mm-dd")+")";
		list.add(sql);
		sql = "delete from T07_REPORT_CASE   where reportkey in(select reportkey  from t07_report where report_status_cd='3' and interfacekey='BS' and pbc_msg_type_cd in('N','A')  and create_dt="
				+ func.vch2dt(Statisticdate, "yyyy-mm-dd")+")";
		list.add(sql);
		sql = "delete   from t07_report where report_status_cd='3'  and interfacekey='BS' and pbc_msg_type_cd in('N','A')  and create_dt="
				+ func.vch2dt(Statisticdate, "yyyy-mm-dd");
		list.add(sql);
		// Both delete methods go through ExecuteSql, so rule.alert_bath decides between batch and
		// one-by-one execution.
		ExecuteSql(conn, list);

	}
	
	
	
	/**
	 * Applies grey-list defaults to unvalidated cases. Each step is committed on its own, so a
	 * failure leaves the earlier steps in place. Every update is limited to rows whose
	 * VALIDATE_IND is still '0' and sets it to '1', so a rerun leaves already filled rows alone.
	 * T07_GREYDEFAULTPARTYINFO is read as a single-row source; if it is empty, the listed columns
	 * are set to NULL.
	 */
	public void dealGrey(Connection conn, String statisticdate)
			throws Exception {
		// rule.beforeday must be an integer string; Integer.parseInt throws NumberFormatException
		// otherwise.
		String beforeday = SysConfig.getProperty("rule.beforeday");

		// newday comes from DateUtils.getDateChangeTime2 with statisticdate, unit "d" and that
		// offset, and serves as the upper bound on CASE_END_DATE below.
		String newday = DateUtils.getDateChangeTime2(statisticdate, "d", Integer.parseInt(beforeday));
		System.out.println("newday:::" + newday);
		// The staging table of affected transactions is cleared first, so it holds only this run's
		// selection.
		int count =SQLExecute.exeSql(conn,func.deleteTable("t47_trans_valiste_mid"));
		// 灰名单客户在到期未校验案例中的交易放入中间表
		String sql ="INSERT INTO T47_TRANS_VALISTE_MID(APPLICATION_NUM,TRANSACTIONKEY,PARTY_ID) "
		           +" SELECT B.APPLICATION_NUM,B.TRANSACTIONKEY,B.PARTY_ID FROM   "
		           +" T07_CASE_TRANSACTION_DE B,T07_CASE_APPLICATION A,T07_GREYLIST_INFO C "
		           +" WHERE  A.APPLICATION_NUM=B.APPLICATION_NUM AND B.PARTY_ID=C.PARTY_ID "
		           +" AND C.ISUSE='0'  AND A.CASE_END_DATE<="+func.vch2dt(newday, "yyyy-mm-dd")+" AND A.VALIDATE_IND='0'";
		
		
		 // Collects large-value case transactions of parties on the grey list with ISUSE '0', in
		 // cases that are unvalidated and whose end date is on or before newday; only the _DE
		 // transaction table is read.
		 count =SQLExecute.exeSql(conn,sql);
		
		conn.commit();

		// 用灰名单默认信息补全交易信息
		String str =" UPDATE T47_TRANSACTION_UC B SET(OPP_ORGAN_TYPE,OPP_ORGANKEY,OPP_ORGANNAME,OPP_ACCT_NUM,OPP_NAME,OPP_CARD_TYPE,OPP_CARD_NO,USE_DES, " +
				"TX_GO_COUNTRY,TX_GO_AREA,TX_OCCUR_COUNTRY,TX_OCCUR_AREA, VALIDATE_IND,AGENT_NAME,AGENT_CARD_TYPE,AGENT_CARD_NO,AGENT_COUNTRY )= " +
				" (SELECT OPP_ORGAN_TYPE,OPP_ORGANKEY,OPP_ORGANNAME,OPP_ACCT_NUM,OPP_NAME,OPP_CARD_TYPE,OPP_CARD_NO,USE_DES, " +
				" TX_GO_COUNTRY,TX_GO_AREA,TX_OCCUR_COUNTRY,TX_OCCUR_AREA, '1','','','','' FROM T07_GREYDEFAULTPARTYINFO ) " +
				" WHERE EXISTS (SELECT 'X' FROM T47_TRANS_VALISTE_MID A WHERE A.TRANSACTIONKEY=B.TRANSACTIONKEY) AND B.VALIDATE_IND='0'";
		// Counterparty, purpose and location fields of the collected transactions take the default
		// values, agent fields are blanked and VALIDATE_IND becomes '1'.
		count =SQLExecute.exeSql(conn,str);
		
		conn.commit();
		// 用灰名单默认信息补全客户信息
		String partystr = " UPDATE T47_PARTY_UC B SET (LEGAL_OBJ,LEGAL_CARD_TYPE,LEGAL_CARD_NO,CARD_TYPE,CARD_NO,COUNTRY_CD,VALIDATE_IND)= " +
				" (SELECT LEGAL_OBJ,LEGAL_CARD_TYPE,LEGAL_CARD_NO ,CARD_TYPE,CARD_NO,COUNTRY_CD,'1' FROM T07_GREYDEFAULTPARTYINFO) " +
				" WHERE EXISTS (SELECT 'X' FROM T47_TRANS_VALISTE_MID A WHERE A.PARTY_ID=B.PARTY_ID)  AND B.PARTY_CLASS_CD='C' AND B.VALIDATE_IND='0'";
		// Corporate parties (class 'C') of the collected transactions take default
		// legal-representative and ID fields.
		count =SQLExecute.exeSql(conn,partystr);
		conn.commit();
		String partystr1 = " UPDATE T47_PARTY_UC B SET (LEGAL_OBJ,LEGAL_CARD_TYPE,LEGAL_CARD_NO,CARD_TYPE,CARD_NO,COUNTRY_CD,VALIDATE_IND)= " +
				" (SELECT '','','' ,CARD_TYPE,CARD_NO,COUNTRY_CD,'1' FROM T07_GREYDEFAULTPARTYINFO) " +
				" WHERE EXISTS (SELECT 'X' FROM T47_TRANS_VALISTE_MID A WHERE A.PARTY_ID=B.PARTY_ID)  AND B.PARTY_CLASS_CD='I' AND B.VALIDATE_IND='0'";
		// Individual parties (class 'I') get blank legal-representative fields and default ID
		// fields.
		count =SQLExecute.exeSql(conn,partystr1);
		conn.commit();
		// 修改灰名单案例的描述和建议采取措施
		
		String apprstr = " UPDATE T07_case_application B SET (ACTION_DESCRIP,TAKE_ACTION,VALIDATE_IND)= " +
		" (SELECT ACTION_DESCRIP,TAKE_ACTION,'1' FROM T07_GREYDEFAULTPARTYINFO) " +
		" WHERE EXISTS (SELECT 'X' FROM T47_TRANS_VALISTE_MID A WHERE A.application_num=B.application_num)  AND  B.VALIDATE_IND='0'";
		// Finally the cases themselves get the default description and action and VALIDATE_IND
		// '1', one of the conditions setRejectedCase checks before moving a case in '2' to 'P'.
		count =SQLExecute.exeSql(conn,apprstr);
		conn.commit();
	}
	
	//测试
	public static void main(String[] args){
		
		// Prints the current date as formatted by DateUtils.dateToStringShort, the same value the
		// report builders pass to vch2dt for RPDT.
		System.out.println(DateUtils.dateToStringShort(DateUtils.getCurrDateTime()));
	}
	
	

}
