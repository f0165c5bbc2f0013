/*
 * Builds a transaction table and a rule R0000001 of template TP1, whose two SQL fragments put each
 * large transaction of the date into T68_ALERT_TMP. It also sets up entity kind 001, which copies
 * matched rows to TEST_ALERT_TRANS, and one organ-to-user mapping. Each test then runs the server
 * once and checks alerts, detail links, copied rows, emptied work tables and the date's sequence.
 * ruleTask must follow setUp and come before each run, because it sets the deploy flag and queues
 * the task. The last test calls T68_alertDao.getAlertSqlList directly to check placeholder
 * substitution.
 */
package com.privevel.server.cal.common;

import static org.junit.Assert.assertEquals;

import com.privevel.common.database.ConnectionManager;
import com.privevel.server.TestDb;
import com.privevel.server.cal.common.alert.dao.T68_alertDao;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

/**
 * The alert job (type 402, AlertTask) run as the server runs it, on a rule made here: its SQL finds
 * large transactions, the steps split, de-duplicate, copy the details and assign the alerts.
 */
public class AlertTaskTest {
	private static final String DATE = "2026-12-16";

	@Before
	public void setUp() throws Exception {
		TestDb.reset();
		// With MIN_AMT at 10000, T1, T2 and T3 match, while T4 is too small and T5 has another
		// date. TEMPKEY joins the rule with CUSTKEY, so both matches of C1 share a key and become
		// one alert. HALFRESULT names entity kind 001 and the transaction to copy. Only organ 0101
		// has a mapped user.
		TestDb.exec("CREATE TABLE TEST_TRANS(TXKEY VARCHAR(16), CUSTKEY VARCHAR(16), CUSTNAME VARCHAR(64), "
				+ "ORGANKEY VARCHAR(12), TXDT VARCHAR(10), AMT NUMERIC(18,2));"
				+ "CREATE TABLE TEST_ALERT_TRANS(TXKEY VARCHAR(16), AMT NUMERIC(18,2));"
				+ "INSERT INTO TEST_TRANS VALUES('T1','C1','Ann','0101','" + DATE + "',20000),"
				+ "('T2','C1','Ann','0101','" + DATE + "',15000),('T3','C2','Bob','0102','" + DATE + "',50000),"
				+ "('T4','C2','Bob','0102','" + DATE + "',500),('T5','C3','Cid','0101','2026-12-15',90000);"
				+ "INSERT INTO T18_TASK_TYPE(TASKTYPE,TYPENAME,CFGCLASS,EXECLASS) VALUES('402','alerts',"
				+ "'com.privevel.server.cfg.common.AlertCalTask','com.privevel.server.cal.common.AlertTask');"
				+ "INSERT INTO T03_RULE(RULEKEY,TPLAKEY,FLAG,GRANULAIRTY,RISKLEV) VALUES('R0000001','TP1','1','1','2');"
				+ "INSERT INTO T03_TP_EXEC_QRY VALUES('TP1',1,'Q1','1');"
				+ "INSERT INTO T03_PAGE_IN_VAL VALUES('TP1','P1','MIN_AMT');"
				+ "INSERT INTO T03_PARAM_LIST VALUES('TP1','P1','1','10000');"
				+ "INSERT INTO T03_TP_EXEC_QRY_SEQ VALUES('Q1',1,'INSERT INTO T68_ALERT_TMP(TEMPKEY,DATEDT,HALFRESULT,"
				+ "FCETKEY,FCETTYPECODE,FCETNAME,ORGANKEY,ALERTDESC) SELECT ''0001-R0000001-''||CUSTKEY,''@statisticdate@'',''001|''||TXKEY,'),"
				+ "('Q1',2,'CUSTKEY,''C'',CUSTNAME,ORGANKEY,''large cash'' FROM TEST_TRANS WHERE TXDT=''@data_date@'' AND AMT>=@min_amt@');"
				+ "INSERT INTO T03_ENTITY_KIND(RTETTYPEKEY,RTETFACTSCTABLE,RTETFACTSCKEY,RTETFACTTABLE,RTETFACTKEY,ISCOPY,ISNEWMKEY) "
				+ "VALUES('001','TEST_TRANS','TXKEY','TEST_ALERT_TRANS','TXKEY','1','0');"
				+ "INSERT INTO T03_OBJECT_COPYCONF VALUES('001','TXKEY','TXKEY'),('001','AMT','AMT');"
				+ "INSERT INTO T03_RULE_EXEC_SEQ VALUES('1',1,'1');"
				+ "INSERT INTO T03_ORG_USER_MAPPING VALUES('0101','alice','2000-01-01','2999-12-31')");
	}

	/**
	 * Flag 2 makes the run assign alerts to users and flag 1 does not; the task row has no data
	 * source.
	 */
	private void ruleTask(String deployflag) throws Exception {
		TestDb.exec("INSERT INTO T03_RULE_DEPLOY VALUES('TP1','" + deployflag + "');"
				+ "INSERT INTO T18_TASKLIST(TASKTYPE,BUSINESSKEY,DSKEY,GRANULARITY,ORGANKEY) VALUES('402','R0000001','','1','0')");
	}

	@Test
	public void ruleWritesAlertsDetailsAndDisposers() throws Exception {
		ruleTask("2");
		TestDb.runServerOnce(DATE);
		assertEquals("4", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='402'"));
		// Keys are YZ, the date digits and an eight-digit counter. Risk level 2 comes from the
		// rule, and only the alert of organ 0101 gets a disposer.
		assertEquals("YZ2026121600000001,C1,0101,2,AUTO,alice;YZ2026121600000002,C2,0102,2,AUTO,-",
				TestDb.one("SELECT STRING_AGG(CONCAT_WS(',',ALERTKEY,FCETKEY,ORGANKEY,RISKLEV,TASKSOURCE,COALESCE(CURRDISPOSER,'-')),';' "
						+ "ORDER BY ALERTKEY) FROM T68_ALERT WHERE RULEKEY='R0000001' AND DATEDT='" + DATE + "'"));
		assertEquals("YZ2026121600000001-T1,YZ2026121600000001-T2,YZ2026121600000002-T3",
				TestDb.one("SELECT STRING_AGG(ALERTKEY||'-'||RTETKEY,',' ORDER BY RTETKEY) FROM T68_ALERT_FACT_RELATIVE "
						+ "WHERE RTETTYPEKEY='001' AND DATADT='" + DATE + "'"));
		assertEquals("T1:20000.00,T2:15000.00,T3:50000.00",
				TestDb.one("SELECT STRING_AGG(TXKEY||':'||AMT,',' ORDER BY TXKEY) FROM TEST_ALERT_TRANS"));
		// The temporary and middle tables must be empty once the run ends.
		assertEquals("0", TestDb.one("SELECT (SELECT COUNT(*) FROM T68_ALERT_TMP)+(SELECT COUNT(*) FROM T68_ALERT_MID)"
				+ "+(SELECT COUNT(*) FROM T68_ALERT_FACT_RELATIVE_MID)"));
		// The date's counter stands at 2, one step per alert made.
		assertEquals("2", TestDb.one("SELECT CURRVALUE FROM T68_SEQUENCE WHERE STATISTICDATE='" + DATE + "'"));
	}

	@Test
	public void aFindingThatCannotBeReadFailsTheTask() throws Exception {
		// A NULL FCETNAME in C2's matches makes the task end in status 0 rather than skipping
		// those rows.
		TestDb.exec("UPDATE TEST_TRANS SET CUSTNAME=NULL WHERE CUSTKEY='C2'");
		ruleTask("2");
		TestDb.runServerOnce(DATE);
		assertEquals("0", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='402'"));
	}

	@Test
	public void repeatedFindingsGiveOneAlertAndOneDetailEach() throws Exception {
		// a second statement of the rule finds the same transactions again
		TestDb.exec("INSERT INTO T03_TP_EXEC_QRY VALUES('TP1',2,'Q2','1');"
				+ "INSERT INTO T03_TP_EXEC_QRY_SEQ SELECT 'Q2',SEQ,EXECSQL FROM T03_TP_EXEC_QRY_SEQ WHERE EXECSQLKEY='Q1'");
		ruleTask("1");
		TestDb.runServerOnce(DATE);
		assertEquals("4", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='402'"));
		// Each transaction is found twice, yet the run still yields one alert per customer and one
		// detail and copied row per transaction.
		assertEquals("2", TestDb.one("SELECT COUNT(*) FROM T68_ALERT"));
		assertEquals("3", TestDb.one("SELECT COUNT(*) FROM T68_ALERT_FACT_RELATIVE"));
		assertEquals("3", TestDb.one("SELECT COUNT(*) FROM TEST_ALERT_TRANS"));
		// deploy flag 1: the alerts are not assigned
		assertEquals("0", TestDb.one("SELECT COUNT(*) FROM T68_ALERT WHERE CURRDISPOSER<>''"));
	}

	@Test
	public void ruleSqlGetsPageFunctionAndPeriodParameters() throws Exception {
		// P1's second value joins the first as 10000,20000. big_amt is a constant, week_ago moves
		// the statistic date back seven days, and two_workdays counts back through the
		// T07_CP_WORKDATE rows. Granularity and the month, quarter, half-year and year bounds are
		// filled in, and an unknown name stays as written.
		TestDb.exec("INSERT INTO T03_PARAM_LIST VALUES('TP1','P1','2','20000');"
				+ "INSERT INTO T01_FUNCTION_PARAM(PARAMNAME,RTNTYPE,PARMTYPE,PARAMVAL) VALUES('big_amt','1','0','50000'),"
				+ "('week_ago','3','1','-7'),('two_workdays','3','3','-2');"
				+ "INSERT INTO T07_CP_WORKDATE VALUES('2026-08-15','1'),('2026-08-14','0'),('2026-08-13','0'),('2026-08-12','0');"
				+ "UPDATE T03_TP_EXEC_QRY_SEQ SET EXECSQL='SELECT @MIN_AMT@ @big_amt@ @week_ago@ @two_workdays@ @granularity@ "
				+ "@data_date_mon_begin@ @data_date_mon_end@ @data_date_sea_begin@ @data_date_sea_end@ "
				+ "@data_date_halfyear_begin@ @data_date_halfyear_end@ @data_date_year_begin@ @data_date_year_end@ @unknown@' "
				+ "WHERE SEQ=1;DELETE FROM T03_TP_EXEC_QRY_SEQ WHERE SEQ=2");
		// Only the business key, statistic date and granularity are set on the fact; no server run
		// is involved.
		T18_task_fact fact = new T18_task_fact();
		fact.setBusinesskey("R0000001");
		fact.setStatisticdate("2026-08-15");
		fact.setGranularity("1");
		ArrayList sql;
		try (Connection conn = ConnectionManager.getConnection()) {
			sql = new T68_alertDao().getAlertSqlList(conn, fact);
		}
		assertEquals("[SELECT 10000,20000 50000 2026-08-08 2026-08-13 1 2026-08-01 2026-08-31 2026-07-01 2026-09-30 "
				+ "2026-07-01 2026-12-31 2026-01-01 2026-12-31 @unknown@]", sql.toString());
	}
}
