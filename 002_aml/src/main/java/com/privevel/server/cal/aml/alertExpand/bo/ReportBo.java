/*
 * Keeps T47_TRANSACTION_UC and T47_PARTY_UC in line with the reports of one report date. The date
 * string becomes a database date expression through DBfunc.vch2dt with the format yyyy-mm-dd. Each
 * method runs SQL through SQLExecute on the caller's connection and returns a row count.
 * insertT47_trans_valiste_mid must run before insertT47_transaction_uc, which uses that mid table
 * to skip transactions already present and to reset their status. The delete methods remove only
 * rows that no other report date refers to.
 */
package com.privevel.server.cal.aml.alertExpand.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class ReportBo {
	private static Logger logger = LogUtils.getLogger(ReportBo.class.getName());
	/**
	 * One DBfunc instance per object builds all the date expressions and the full-table delete
	 * statement.
	 */
	private DBfunc func=DBfuncFactory.getDBInstance();
	

	/*删除t47_transaction_uc表中只出现在该报表日期报表里的交易*/
	public int deleteT47_transaction (Connection conn,String statisdate) throws Exception {
		// A transaction is removed only if it is in a report of this date and in no report of any
		// other date. A TICD reported on this date and also on an earlier one is kept.
		String sql="DELETE FROM  T47_TRANSACTION_UC T1 " +
		"    WHERE  TICD IN " +
		"(SELECT V.TICD " +
		"FROM T07_REPORT_TRANS V " +
		"                     WHERE V.REPORT_DATE=" + func.vch2dt(statisdate, "yyyy-mm-dd") +
		"    ) " +
		"AND NOT EXISTS (SELECT 'X' " +
		"FROM T07_REPORT_TRANS" +
		" V " +
		"                     WHERE V.TICD = T1.TICD " +
		"                       AND V.REPORT_DATE<>" + func.vch2dt(statisdate, "yyyy-mm-dd") +
		"    )";
		int count=0;
		count = SQLExecute.exeSql(conn, sql);
		return count;
	}
	/*删除t47_party_uc表中只出现在该报表日期报表里的客户*/
	 public int deleteT47_party_uc(Connection conn, String statisdate) throws Exception {
		// Same rule for parties, matched on PARTY_ID: a party is deleted only when every report
		// that mentions it has this report date.
		String sql=" DELETE FROM T47_PARTY_UC T " +
		"  WHERE EXISTS (SELECT 'X' " +
		"FROM T07_REPORT_PARTY T2 " +
		"                 WHERE  T2.PARTY_ID = T.PARTY_ID " +
		"                   AND T2.REPORT_DATE = " + func.vch2dt(statisdate, "yyyy-mm-dd") + " ) " +
		"    AND NOT EXISTS (SELECT 'X' " +
		"FROM T07_REPORT_PARTY T2 " +
		"                     WHERE T2.PARTY_ID = T.PARTY_ID " +
		"                       AND T2.REPORT_DATE <> " + func.vch2dt(statisdate, "yyyy-mm-dd") + " ) ";
		int count=0;
		count = SQLExecute.exeSql(conn, sql);
		return count;
	}
	
	
	/*删除表所有*/
	public  int exeDelSql(Connection conn,String tablename) throws Exception {
		int count=0;
		// The statement text comes from DBfunc.deleteTable for the given table name and is run as
		// returned.
		String delsql=func.deleteTable(tablename);
		count = SQLExecute.exeSql(conn, delsql);
		return count;
	}
	

	/**
	 * 插入t47_trans_valiste_mid表记录：该报表日期报表中已存在于t47_transaction_uc的交易
	 * @throws Exception
	 */
	public int insertT47_trans_valiste_mid (Connection conn,String statisdate) throws Exception {
		// Adds one row, with empty validate flags, for each of this date's report TICDs already in
		// T47_TRANSACTION_UC. There is no DISTINCT, so a TICD reported twice on this date adds two
		// rows. Rows from earlier calls stay unless the table is emptied first, for example with
		// exeDelSql.
		String sql="insert into t47_trans_valiste_mid(transactionkey,VALIDATE_IND,VALIDATE_IND2)  " +
				"SELECT B.TICD,'','' " +
				"FROM  T07_REPORT_TRANS B " +
				" WHERE  B.TICD in(select TICD from t47_transaction_uc) " +
				"AND B.REPORT_DATE=" + func.vch2dt(statisdate, "yyyy-mm-dd");
		int count=0;
		count = SQLExecute.exeSql(conn, sql);
		logger.info("插入T47_trans_valiste_mid表记录"+count+"个");
		return count;
	}
	
	/**
	 * 插入t47_transaction_uc表记录，当流水已经存在时，不插入
	 * @throws Exception
	 */
	public int insertT47_transaction_uc (Connection conn,String statisdate) throws Exception {
		// Copies from T47_TRANSACTION the distinct TICDs in this date's reports that are not in
		// the mid table. New rows get VALIDATE_IND '2' and STATUS_CD '1'; the other columns are
		// copied from the source.
		String sql="INSERT INTO T47_TRANSACTION_UC(TICD,PARTY_ID,CTNM,SMID,PARTY_CLASS_CD," +
		"CITP,CTID,CBAT,CBAC,CABM,  CTAT,CTAC,CPIN,CPBA,CPBN,CTIP,TSTM,TSDT,CTTP,TSDR," +
		"CRPP,CRTP,CURR_CD,CRAT,TCNM,TSMI,TCIT,TCID,  TCAT,TCBA,TCBN,TCTT,TCTA,TCPN," +
		"TCPA,TPBN,TCIP,TMNM,BPTC,PMTC,VALIDATE_IND,ORGANKEY,STATUS_CD,CAL_IND," +
		"CASH_IND,CITP_INFO,TCIT_INFO,CNY_AMT,USD_AMT) " +
		"SELECT C.TICD,C.PARTY_ID,C.CTNM,C.SMID,C.PARTY_CLASS_CD,C.CITP,C.CTID,C.CBAT,C.CBAC," +
		"C.CABM,C.  CTAT,C.CTAC,C.CPIN,C.CPBA,C.CPBN,C.CTIP,C.TSTM,C.TSDT,C.CTTP,C.TSDR," +
		"C.CRPP,C.CRTP,C.CURR_CD,C.CRAT,C.TCNM,C.TSMI,C.TCIT,C.TCID,C.  TCAT,C.TCBA,C.TCBN," +
		"C.TCTT,C.TCTA,C.TCPN,C.TCPA,C.TPBN,C.TCIP,C.TMNM,C.BPTC,C.PMTC,'2',C.ORGANKEY,'1',CAL_IND,CASH_IND,CITP_INFO,TCIT_INFO,CNY_AMT,USD_AMT " +
		" FROM T47_TRANSACTION C, (SELECT DISTINCT TICD " +
		" FROM T07_REPORT_TRANS WHERE REPORT_DATE = "+func.vch2dt(statisdate, "yyyy-mm-dd")+") B " +
		"  WHERE C.TICD =B.TICD    "+
		"   AND NOT EXISTS (SELECT 'A' "+
		"                     FROM t47_trans_valiste_mid D "+
		"                    WHERE C.TICD = D.TRANSACTIONKEY)";

		int count=0;
		count = SQLExecute.exeSql(conn, sql);
		logger.info("插入T47_transaction_uc表记录"+count+"个");
		//已存在的交易状态码由4更新为1
		sql=" UPDATE T47_TRANSACTION_UC C SET C.STATUS_CD='1'";
		sql+="  WHERE C.TICD IN(SELECT B.TRANSACTIONKEY  "+
		"          FROM t47_trans_valiste_mid B)    AND   C.STATUS_CD='4'    ";
		count = SQLExecute.exeSql(conn, sql);
		logger.info("更新T47_transaction_uc表STATUS_CD记录"+count+"个");
		return count;
	}
	
	/**
	 * 插入t47_party_uc表记录，当客户已经存在时，不覆盖
	 * @throws Exception
	 */
	public int insertT47_party_uc (Connection conn,String statisdate) throws Exception {
		// Copies parties in this date's reports from T47_PARTY, with their own VALIDATE_IND and
		// Status_Cd, only when PARTY_ID is not already in T47_PARTY_UC. Existing rows are never
		// overwritten, and DISTINCT means a party in several reports is inserted once.
		String sql="INSERT INTO T47_PARTY_UC(PARTY_ID,CTNM,SMID,PARTY_CLASS_CD,CITP,CTID," +
		"CTAR, CCTL,CEML,CTVC,CRNM,CRIT,CRID,VALIDATE_IND,ORGANKEY,Status_Cd,CITP_INFO,CRIT_INFO) "+
		"SELECT T.PARTY_ID,T.CTNM,T.SMID,T.PARTY_CLASS_CD,T.CITP,T.CTID,T.CTAR,T.CCTL," +
		"T.CEML,T.CTVC,T.CRNM,T.CRIT,T.CRID,T.VALIDATE_IND,T.ORGANKEY,T.Status_Cd,T.CITP_INFO,T.CRIT_INFO " +
		"FROM T47_PARTY T, " +
		"(SELECT DISTINCT PARTY_ID " +
		"FROM T07_report_PARTY  "+
		"WHERE REPORT_DATE = "+func.vch2dt(statisdate, "yyyy-mm-dd")+" )B "+
		"WHERE T.PARTY_ID = B.PARTY_ID " +
		"  AND NOT EXISTS (SELECT 'A' " +
		"                    FROM T47_PARTY_UC C " +
		"                   WHERE T.PARTY_ID = C.PARTY_ID) ";
		int count=0;
		count = SQLExecute.exeSql(conn, sql);
		logger.info("插入T47_party_uc表记录"+count+"个");
		return count;
	}
	
		
	public static void main(String[] args) {
	}

}
