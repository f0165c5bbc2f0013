/*
 * Runs the case jobs through TestDb.runServerOnce on a fixture that setUp builds. The fixture
 * holds system parameters, interface terms and a work calendar with week ends marked '1'. It also
 * has four transactions of three parties, alerts from the KY, DE and module (T27) sources with
 * their transaction links, and rule, whitelist, party and account rows. Each test registers a task
 * type, runs one pass, and compares rows joined with STRING_AGG against one expected string. Tests
 * that need a later job register it after the earlier one has run, so both run on the same data.
 * tearDown clears the rule properties that one test sets as JVM system properties, so they cannot
 * affect later tests.
 */
package com.privevel.server.cal.aml.Case;

import static org.junit.Assert.assertEquals;

import com.privevel.server.TestDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The case jobs (MerageAlert, MerageModuleAlert, CalCase, CalCaseData) run from the server's steps on
 * alerts, transactions and parties made here.
 */
public class CaseJobsTest {
	/**
	 * A Friday. End dates counted in work days skip the week end of 6 and 7 January: 2 work days
	 * give 2024-01-09 and 3 give 2024-01-10.
	 */
	private static final String DATE = "2024-01-05";

	@Before
	public void setUp() throws Exception {
		TestDb.reset();
		// Parameter 501 '2' holds module alerts back from cases, 250 '1' keeps large-value alerts
		// in their own cases, and 300 'A' is the large-value case state. P2's whitelist row has
		// ISUSE '0'.
		TestDb.exec("INSERT INTO T87_SYSPARA VALUES('501','alerts to cases','2','1'),('250','DE cases','1','1'),"
				+ "('300','DE case status','A','1'),('303','whitelist','1','1'),('800','pilot','1','1');"
				+ "INSERT INTO T07_INTERFACE(INTERFACEKEY,VALID_TERM) VALUES('BH','2'),('BS','3');"
				+ "INSERT INTO T07_CP_WORKDATE SELECT D, CASE WHEN EXTRACT(DOW FROM D) IN (0,6) THEN '1' ELSE '0' END"
				+ " FROM GENERATE_SERIES(DATE '2023-12-20', DATE '2024-01-31', INTERVAL '1 day') D;"
				+ "INSERT INTO T47_TRANSACTION(TRANSACTIONKEY,TX_DT,PARTY_ID,PARTY_CHN_NAME,PARTY_CLASS_CD,ACCT_NUM,CURR_CD,CNY_AMT,ORGANKEY)"
				+ " VALUES('T1','2024-01-05','P1','Li','I','AC1','1',100,'O1'),('T2','2024-01-04','P1','Li','I','AC1','2',700,'O1'),"
				+ "('T3','2024-01-05','P2','Co','C','AC2','1',50000,'O1'),('T4','2024-01-05','P3','Wu','I','AC3','1',9,'O1');"
				+ "INSERT INTO T07_ALERT_KY(ALERTKEY,PBCKEY,ALERT_DT,OBJKEY,APPLICATION_NUM) VALUES('A1','K1','2024-01-05','P1','N');"
				+ "INSERT INTO T07_ALERT_TRANS_KY(ALERTKEY,TRANSACTIONKEY) VALUES('A1','T1'),('A1','T2');"
				+ "INSERT INTO T07_ALERT_DE(ALERTKEY,PBCKEY,ALERT_DT,OBJKEY,APPLICATION_NUM) VALUES('A2','D1','2024-01-05','P2','N');"
				+ "INSERT INTO T07_ALERT_TRANS_DE(ALERTKEY,TRANSACTIONKEY) VALUES('A2','T3');"
				+ "INSERT INTO T27_ALERT(ALERTKEY,PBCKEY,ALERT_DT,PARTY_ID,APPLICATION_NUM) VALUES('M1','K9','2024-01-05','P3','N');"
				+ "INSERT INTO T27_ALERT_TRANS(ALERTKEY,TRANSACTIONKEY) VALUES('M1','T4');"
				+ "INSERT INTO T07_PBCRULE(PBCKEY,PBC_DES) VALUES('K1','frequent cash'),('D1','large cash');"
				+ "INSERT INTO T07_WHITELIST_INFO(PARTY_ID,ISCHECK,ISUSE) VALUES('P2','1','0');"
				+ "INSERT INTO T47_PARTY(PARTY_ID,PARTY_CHN_NAME,PARTY_CLASS_CD) VALUES('P1','Li','I'),('P2','Co','C');"
				+ "INSERT INTO T47_CORPORATION(PARTY_ID,INDUSTRYKEY) VALUES('P2','J66');"
				+ "INSERT INTO T47_INDIVIDUAL VALUES('P1','teacher');"
				+ "INSERT INTO T47_AGREEMENT(ACCT_NUM,CUSTOMER_ID) VALUES('AC1','P1'),('AC2','P2')");
	}

	@After
	public void tearDown() {
		// These two properties are set only in
		// merageAlertKeepsTheAlertTransactionsInsideTheWindowAndCalCaseBuildsCasesFromThem, so
		// clearing them after every test keeps that limit out of the others.
		System.clearProperty("rule.trans_count");
		System.clearProperty("rule.trans_stcr_count");
	}

	private static String one(String sql) throws Exception {
		return TestDb.one(sql);
	}

	@Test
	public void calCaseBuildsOneCasePerPartyAndCurrencyAndCalCaseDataCopiesTheirData() throws Exception {
		// T1 is in two more alerts: one of another feature (K2), one of the same (K1); the amounts count it once
		TestDb.exec("INSERT INTO T07_ALERT_KY(ALERTKEY,PBCKEY,ALERT_DT,OBJKEY,APPLICATION_NUM) VALUES('A3','K2','2024-01-05','P1','N'),"
				+ "('A4','K1','2024-01-05','P1','N');INSERT INTO T07_ALERT_TRANS_KY(ALERTKEY,TRANSACTIONKEY) VALUES('A3','T1'),('A4','T1')");
		// CalCase is registered with business key 400 and runs from MerageAlert's prepared data.
		TestDb.taskType("M400", "com.privevel.server.cal.aml.Case.CalCase", "400");
		TestDb.runServerOnce(DATE);
		assertEquals("4", one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='M400'"));
		// P1 has T1 in currency 1 and T2 in currency 2, so it gets two KY cases; P2's large-value
		// alert T3 gives one DE case.
		assertEquals("KY20240105P11,KY20240105P12,DE20240105P21", one("SELECT STRING_AGG(APPLICATION_NUM, ',' ORDER BY CAST_TYPE DESC,"
				+ " APPLICATION_NUM) FROM T07_CASE_APPLICATION"));
		// state from parameter 300 for large-value cases only; end date 2 (BH) or 3 (BS) work days on
		assertEquals("A 2024-01-09 1", one("SELECT APP_STATE_CD||' '||CASE_END_DATE||' '||IS_WRITE FROM T07_CASE_APPLICATION WHERE CAST_TYPE='1'"));
		assertEquals("P 2024-01-10 2024-01-04", one("SELECT APP_STATE_CD||' '||CASE_END_DATE||' '||CASE_TRAN_MINDATE FROM T07_CASE_APPLICATION"
				+ " WHERE APPLICATION_NUM='KY20240105P12'"));
		assertEquals("T2 K1 P1 AC1", one("SELECT TRANSACTIONKEY||' '||STCR||' '||PARTY_ID||' '||ACCT_NUM FROM T07_CASE_TRANSACTION_KY"
				+ " WHERE APPLICATION_NUM='KY20240105P12'"));
		assertEquals("1 1", one("SELECT TRAN_COUNT||' '||ACCT_COUNT FROM T07_CASE_APPLICATION WHERE APPLICATION_NUM='KY20240105P12'"));
		assertEquals("K1 1 100.00 1", one("SELECT STCR||' '||TRANS_COUNT||' '||AMT||' '||STATUS FROM T07_CASE_STCR_KY WHERE APPLICATION_NUM='KY20240105P11'"));
		// Five links: A1 falls in both P1 cases because its T1 and T2 differ in currency, A3 and
		// A4 join KY20240105P11, and A2 joins the DE case.
		assertEquals("5", one("SELECT COUNT(*) FROM T07_CASE_ALERT"));
		// The alert table gets the number of the case that took the alert.
		assertEquals("DE20240105P21", one("SELECT APPLICATION_NUM FROM T07_ALERT_DE"));
		// Concatenates CASE_LEVEL 3 with a count of 1, so "31" checks both at once.
		assertEquals("31", one("SELECT CASE_LEVEL FROM T07_CASE_APPLICATION WHERE APPLICATION_NUM='KY20240105P11'")
				+ one("SELECT COUNT(*) FROM T07_ATTENTION_LIB WHERE PARTY_ID='P1'"));
		// module alerts (T27) wait for parameter 501 '3'
		assertEquals("0", one("SELECT COUNT(*) FROM T07_CASE_APPLICATION WHERE PARTY_ID='P3'"));

		TestDb.taskType("M401", "com.privevel.server.cal.aml.Case.CalCaseData", "401");
		TestDb.runServerOnce(DATE);
		assertEquals("4", one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='M401'"));
		// T1 and T2 (the KY case) are expected to carry only VALIDATE_IND2 = 2, and T3 (the DE
		// case) only VALIDATE_IND = 2.
		assertEquals("T1 - 2,T2 - 2,T3 2 -", one("SELECT STRING_AGG(TRANSACTIONKEY||' '||COALESCE(VALIDATE_IND,'-')||' '||"
				+ "COALESCE(VALIDATE_IND2,'-'), ',' ORDER BY TRANSACTIONKEY) FROM T47_TRANSACTION_UC"));
		assertEquals("2", one("SELECT HANDLE_STATUS_CD FROM T47_TRANSACTION WHERE TRANSACTIONKEY='T3'"));
		// CASE_AMT sums each case's transactions: 50000 for T3, 100 for T1 (counted once though
		// three alerts link it), and 700 for T2.
		assertEquals("DE20240105P21 50000.00,KY20240105P11 100.00,KY20240105P12 700.00", one("SELECT STRING_AGG(APPLICATION_NUM||' '"
				+ "||CASE_AMT, ',' ORDER BY APPLICATION_NUM) FROM T07_CASE_APPLICATION"));
		// P1's occupation comes from T47_INDIVIDUAL and P2's industry from T47_CORPORATION. As
		// with the transactions, the KY party carries VALIDATE_IND2 and the DE party carries
		// VALIDATE_IND.
		assertEquals("P1 teacher - - 2,P2 - J66 2 -", one("SELECT STRING_AGG(PARTY_ID||' '||COALESCE(OCCUPATION,'-')||' '||COALESCE(INDUSTRYKEY,'-')"
				+ "||' '||COALESCE(VALIDATE_IND,'-')||' '||COALESCE(VALIDATE_IND2,'-'), ',' ORDER BY PARTY_ID) FROM T47_PARTY_UC"));
		assertEquals("AC1 2,AC2 -", one("SELECT STRING_AGG(ACCT_NUM||' '||COALESCE(VALIDATE_IND2,'-'), ',' ORDER BY ACCT_NUM) FROM T47_ACCT_UC"));
		// One party row per case, three cases in all.
		assertEquals("3", one("SELECT COUNT(*) FROM T07_CASE_PARTY"));

		// a rerun (status 5) first removes the date's cases and frees their alerts, then builds the same cases
		TestDb.exec("UPDATE T18_TASK_FACT SET CALSTATUS='5' WHERE TASKTYPE='M400'");
		TestDb.runServerOnce(DATE);
		// The rerun gives the same numbers as the first build, so the deleted cases do not remain
		// next to the rebuilt ones, and their alerts can be taken again.
		assertEquals("3 5 3 3", one("SELECT (SELECT COUNT(*) FROM T07_CASE_APPLICATION)||' '||(SELECT COUNT(*) FROM T07_CASE_ALERT)||' '"
				+ "||(SELECT COUNT(*) FROM T07_CASE_TRANSACTION_KY)||' '||(SELECT COUNT(*) FROM T07_CASE_STCR_KY)"));
	}

	/** Runs the task type once, as set by the config step. */
	private static void runOnce(String tasktype) throws Exception {
		// Expects the pass to end the type's instance in status 4.
		TestDb.runServerOnce(DATE);
		assertEquals("4", one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='" + tasktype + "'"));
	}

	@Test
	public void merageAlertKeepsTheAlertTransactionsInsideTheWindowAndCalCaseBuildsCasesFromThem() throws Exception {
		// T5 lies before the window (statistic date - rule.trans_ke_day = 5 calendar days); of P1's currency 1 the
		// window keeps the first feature (K1, not A3's K2) and of its rows the latest 2 transactions (T1 and T6,
		// not T8), though A3's T7 is later than T6
		System.setProperty("rule.trans_count", "2");
		System.setProperty("rule.trans_stcr_count", "1");
		// Adds P1 rows in currency 1: T5 on 2023-12-01, outside the window, and T6, T7 and T8 on
		// three days inside it. T7 is linked only through A3's feature K2. Setting 501 to '1' lets
		// module alert M1 into cases.
		TestDb.exec("INSERT INTO T47_TRANSACTION(TRANSACTIONKEY,TX_DT,PARTY_ID,CURR_CD,CNY_AMT) VALUES('T5','2023-12-01','P1','1',3),"
				+ "('T6','2024-01-03','P1','1',4),('T7','2024-01-04','P1','1',5),('T8','2024-01-02','P1','1',6);"
				+ "INSERT INTO T07_ALERT_TRANS_KY(ALERTKEY,TRANSACTIONKEY) VALUES('A1','T5'),('A1','T6'),('A1','T8'),('A3','T1'),('A3','T7');"
				+ "INSERT INTO T07_ALERT_KY(ALERTKEY,PBCKEY,ALERT_DT,OBJKEY,APPLICATION_NUM) VALUES('A3','K2','2024-01-05','P1','N');"
				+ "UPDATE T87_SYSPARA SET PARAVAL='1' WHERE PARAKEY='501'");
		TestDb.taskType("M402", "com.privevel.server.cal.aml.Case.MerageAlert", "402");
		runOnce("M402");
		// STATUS_CD 1 marks the rows kept for cases, and 0 marks those left out by the window, the
		// feature limit or the count limit.
		assertEquals("A1 T1 P1 1 07 1,A1 T2 P1 2 07 1,A1 T5 P1 1 07 0,A1 T6 P1 1 07 1,A1 T8 P1 1 07 0,A3 T1 P1 1 07 0,A3 T7 P1 1 07 0,"
				+ "M1 T4 P3 1 27 1", one("SELECT STRING_AGG(ALERTKEY||' '||TRANSACTIONKEY"
				+ "||' '||PARTY_ID||' '||CURR_CD||' '||ALERT_SRC||' '||STATUS_CD, ',' ORDER BY ALERTKEY,TRANSACTIONKEY) FROM T07_CASE_TRANSACTION_KY_TEMP"));
		// P1's currency-1 rows are A1's T1, T5, T6, T8 and A3's T1, T7. That makes 6 rows but 5
		// distinct transactions, so TRANS_COUNT is 5.
		assertEquals("P1 1 07 5,P1 2 07 1,P3 1 27 1", one("SELECT STRING_AGG(PARTY_ID||' '||CURR_CD||' '||ALERT_SRC||' '||TRANS_COUNT, ','"
				+ " ORDER BY PARTY_ID,CURR_CD) FROM T07_MID_TRANSACTION_KY_TEMP"));
		// large-value alerts wait in their temp table unless parameters 800 and 804 are both "0"
		assertEquals("T3 0", one("SELECT TRANSACTIONKEY||' '||STATUS_CD FROM T07_CASE_TRANSACTION_DE_TEMP"));

		TestDb.taskType("M400", "com.privevel.server.cal.aml.Case.CalCase", "400");
		TestDb.runServerOnce(DATE);
		// Only the rows with status 1 become case transactions: T1 and T6 for currency 1, T2 for
		// currency 2, and T4 for the module case.
		assertEquals("KY20240105P11 T1,KY20240105P11 T6,KY20240105P12 T2,KY20240105P31 T4", one("SELECT STRING_AGG(APPLICATION_NUM||' '||TRANSACTIONKEY, ','"
				+ " ORDER BY APPLICATION_NUM,TRANSACTIONKEY) FROM T07_CASE_TRANSACTION_KY"));
		// No large-value case, since T3 stayed in the DE temp table.
		assertEquals("0", one("SELECT COUNT(*) FROM T07_CASE_APPLICATION WHERE CAST_TYPE='1'"));
		assertEquals("KY20240105P31", one("SELECT APPLICATION_NUM FROM T27_ALERT"));
		// the transactions taken into cases are marked and leave the temp table at the next merge
		assertEquals("4", one("SELECT COUNT(*) FROM T07_CASE_TRANSACTION_KY_TEMP WHERE STATUS_CD='2'"));
	}

	@Test
	public void merageModuleAlertCollectsTheModuleAlertsUnderFlag2() throws Exception {
		TestDb.taskType("M403", "com.privevel.server.cal.aml.Case.MerageModuleAlert", "403");
		runOnce("M403");
		// Flag 2 and source 27 mark the module alert's row, and status 1 shows it was kept.
		assertEquals("M1 T4 2 27 1", one("SELECT ALERTKEY||' '||TRANSACTIONKEY||' '||FLAG||' '||ALERT_SRC||' '||STATUS_CD FROM T07_MALERTTRAN_KY_TEMP"));
		assertEquals("P3 1", one("SELECT PARTY_ID||' '||TRANS_COUNT FROM T07_MID_TRANS_KY_TEMP1"));
	}

	@Test
	public void withParameter250At0AllLargeValueAlertsMakeLargeCustomerCases() throws Exception {
		// With 250 at '0' the large-value alert gets a large-customer case, with a DD prefix
		// instead of DE.
		TestDb.exec("UPDATE T87_SYSPARA SET PARAVAL='0' WHERE PARAKEY='250'");
		TestDb.taskType("M400", "com.privevel.server.cal.aml.Case.CalCase", "400");
		TestDb.runServerOnce(DATE);
		// The join checks that the case is of type 1 and holds T3 under the alert's rule D1.
		assertEquals("DD20240105P21 1 T3 D1", one("SELECT A.APPLICATION_NUM||' '||A.CAST_TYPE||' '||C.TRANSACTIONKEY||' '||C.STCR"
				+ " FROM T07_CASE_APPLICATION A, T07_CASE_TRANSACTION_DE C WHERE C.APPLICATION_NUM=A.APPLICATION_NUM"));
		assertEquals("DD20240105P21", one("SELECT APPLICATION_NUM FROM T07_ALERT_DE"));
		// parameter 300 sets the state of every large-value case of the date
		assertEquals("A", one("SELECT APP_STATE_CD FROM T07_CASE_APPLICATION WHERE CAST_TYPE='1'"));
	}
}
