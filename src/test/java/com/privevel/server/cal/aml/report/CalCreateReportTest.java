/*
 * Runs task type 930 through one server pass for 2026-12-16 over a seeded set of cases and checks
 * what it writes. setUp gives organ O01 a report organ, one party, one account, two transactions
 * and two cases in state '2'. C1 goes to rule 0501 through interface BH and C2 to K01 through BS,
 * each with one transaction. Each test changes one input before the pass, then reads back the task
 * status, the report rows, the report detail tables and the case states.
 */
package com.privevel.server.cal.aml.report;

import static org.junit.Assert.assertEquals;

import com.privevel.server.TestDb;

import org.junit.Before;
import org.junit.Test;

/**
 * CalCreateReport run by the server: approved cases become report rows (T07_REPORT, T07_NBH_*,
 * T07_NBS_*) and the cases are marked reported.
 */
public class CalCreateReportTest {
	private static final String DATE = "2026-12-16";

	@Before
	public void setUp() throws Exception {
		TestDb.reset();
		// R01's SEQ_TABLENAME names the sequence table, and T07_REPORT_ORGAN_MAP ties the cases'
		// organ O01 to R01. The name and code of R01 show up as RINM and RICD in the BH report
		// header.
		TestDb.exec("INSERT INTO T07_REPORT_ORGAN(REPORT_ORGANKEY,ORGANNAME,SEQ_TABLENAME) VALUES('R01','总行','T07_PBC_SEQUENCE');"
				+ "INSERT INTO T07_REPORT_ORGAN_MAP(ORGANKEY,REPORT_ORGANKEY) VALUES('O01','R01');"
				+ "INSERT INTO T00_ORGAN(ORGANKEY,ORGANNAME,ORG_AREA) VALUES('O01','一支行','110000');"
				+ "INSERT INTO T07_PBCRULE(PBCKEY,STCRKEY,INTERFACEKEY,FLAG,PBC_TYPE_CD) VALUES('0501','0501','BH','1','1'),('K01','1201','BS','1','2');"
				+ "INSERT INTO T07_INTERFACE(INTERFACEKEY,VALID_TERM) VALUES('BH',5),('BS',10);"
				+ "INSERT INTO T47_PARTY_UC(PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME,PARTY_CLASS_CD,CARD_TYPE,CARD_NO,COUNTRY_CD,AML2_TYPE_CD,"
				+ "VALIDATE_IND,VALIDATE_IND2) VALUES('P1','H1','张三','I','11','110101199001011234','CHN','02','1','1');"
				+ "INSERT INTO T47_ACCT_UC(ACCT_NUM,AML_ACCT_TYPE_CD,OP_ORG_NUM,OPEN_DT,VALIDATE_IND,VALIDATE_IND2) VALUES('A1','01','O01',DATE '2020-01-02','1','1');"
				+ "INSERT INTO T47_TRANSACTION_UC(TRANSACTIONKEY,PARTY_ID,ACCT_NUM,ORGANKEY,TX_DT,AMT,USD_AMT,CURR_CD,CURRENCY_CD,CASH_IND,"
				+ "SETTLE_TYPE_CD,TSCTKEY,RECEIVE_PAY_CD,ORG_TRANS_RELA,OPP_NAME,PARTY_CLASS_CD,VALIDATE_IND,VALIDATE_IND2) VALUES"
				+ "('TX1','P1','A1','O01',DATE '2026-12-15',600000,90000,'1','CNY','1','01','1201','01','00','李四','I','1','1'),"
				+ "('TX2','P1','A1','O01',DATE '2026-12-15',80000,12000,'1','CNY','1','01','1201','02','00','王五','I','1','1');"
				// a large-amount case (BH) and a suspicious case (BS), both approved ('2') for the mapped organ
				+ "INSERT INTO T07_CASE_APPLICATION(APPLICATION_NUM,APP_ORG_ID,CAST_TYPE,CASE_DATE,CASE_END_DATE,APP_STATE_CD,CASE_KIND,"
				+ "TRAN_COUNT,ACCT_COUNT,PARTY_ID,PARTY_CLASS_CD,CURR_CD,ALERT_LEVEL,TAKE_ACTION,ACTION_DESCRIP) VALUES"
				+ "('C1','O01','1',DATE '2026-12-15',DATE '2026-12-22','2','N',1,1,'P1','I','1',NULL,NULL,NULL),"
				+ "('C2','O01','2',DATE '2026-12-15',DATE '2026-12-29','2','N',1,1,'P1','I','1','02','01','分散转入集中转出');"
				+ "INSERT INTO T07_CASE_TRANSACTION(APPLICATION_NUM,TRANSACTIONKEY) VALUES('C1','TX1'),('C2','TX2');"
				+ "INSERT INTO T07_CASE_TRANSACTION_DE(APPLICATION_NUM,TRANSACTIONKEY,STCR,PARTY_ID,ACCT_NUM,STATUS_CD) VALUES('C1','TX1','0501','P1','A1','2');"
				+ "INSERT INTO T07_CASE_STCR_DE(APPLICATION_NUM,STCR,PARTY_ID,ACCT_NUM,ACCT_STATUS,PARTY_STATUS,STATUS) VALUES('C1','0501','P1','A1','2','2','2');"
				+ "INSERT INTO T07_CASE_TRANSACTION_KY(APPLICATION_NUM,TRANSACTIONKEY,STCR,PARTY_ID,ACCT_NUM,STATUS_CD) VALUES('C2','TX2','K01','P1','A1','2');"
				+ "INSERT INTO T07_CASE_STCR_KY(APPLICATION_NUM,STCR,PARTY_ID,ACCT_NUM,ACCT_STATUS,PARTY_STATUS,STATUS) VALUES('C2','K01','P1','A1','2','2','2')");
		// The report job is registered as task type 930, which each test runs with one server
		// pass.
		TestDb.taskType("930", "com.privevel.server.cal.aml.report.CalCreateReport", "report");
	}

	@Test
	public void approvedCasesBecomeReports() throws Exception {
		TestDb.runServerOnce(DATE);
		assertEquals("4", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='930'"));
		// C1 becomes a BH report, with the organ O01 and the run date as its creator and date.
		assertEquals("BH N 3 O01 2026-12-16", TestDb.one("SELECT INTERFACEKEY||' '||PBC_MSG_TYPE_CD||' '||REPORT_STATUS_CD||' '||CREATE_ORG||' '||CREATE_DT FROM T07_REPORT WHERE APPLICATION_NUM='C1'"));
		assertEquals("BS", TestDb.one("SELECT INTERFACEKEY FROM T07_REPORT WHERE APPLICATION_NUM='C2'"));
		// Both cases move from state 2 to state 5 once reported.
		assertEquals("5 5", TestDb.one("SELECT STRING_AGG(APP_STATE_CD,' ') FROM T07_CASE_APPLICATION"));
		String bh = TestDb.one("SELECT REPORTKEY FROM T07_REPORT WHERE APPLICATION_NUM='C1'");
		assertEquals("总行 R01 1", TestDb.one("SELECT RINM||' '||RICD||' '||CTTN FROM T07_NBH_RBIF WHERE REPORTKEY='" + bh + "'"));
		assertEquals("张三 H1 110101199001011234", TestDb.one("SELECT CTNM||' '||CSNM||' '||\"CTID\" FROM T07_NBH_CTIF WHERE REPORTKEY='" + bh + "'"));
		assertEquals("0501 1", TestDb.one("SELECT CRCD||' '||TTNM FROM T07_NBH_HTCR WHERE REPORTKEY='" + bh + "'"));
		// The BH transaction detail shows TX1's amount 600000 with two decimals, the organ's name
		// and area 110000, and the account A1.
		assertEquals("TX1 600000.00 一支行 110000 A1", TestDb.one("SELECT TICD||' '||CRAT||' '||FINN||' '||FIRC||' '||CTAC FROM T07_NBH_TSDT WHERE REPORTKEY='" + bh + "'"));
		String bs = TestDb.one("SELECT REPORTKEY FROM T07_REPORT WHERE APPLICATION_NUM='C2'");
		// The BS report header carries the branch name and STCR 1201, which is the STCRKEY of K01.
		assertEquals("一支行 1201", TestDb.one("SELECT FINM||' '||STCR FROM T07_NBS_RBIF WHERE REPORTKEY='" + bs + "'"));
		assertEquals("TX2 80000.00", TestDb.one("SELECT TICD||' '||CRAT FROM T07_NBS_RPDI WHERE REPORTKEY='" + bs + "'"));
	}

	@Test
	public void suspiciousDeadlineCountsWorkDaysFromTheLastTransaction() throws Exception {
		// the case's transaction came after the case date: its deadline is 2 work days (BS) later,
		// skipping the weekend of the calendar
		TestDb.exec("UPDATE T47_TRANSACTION_UC SET TX_DT=DATE '2026-12-18' WHERE TRANSACTIONKEY='TX2';"
				+ "UPDATE T07_INTERFACE SET VALID_TERM=2 WHERE INTERFACEKEY='BS';"
				+ "INSERT INTO T07_CP_WORKDATE(DAYKEY,ISHOLIDAY) VALUES(DATE '2026-12-18','0'),(DATE '2026-12-19','1'),"
				+ "(DATE '2026-12-20','1'),(DATE '2026-12-21','0'),(DATE '2026-12-22','0'),(DATE '2026-12-23','0')");
		TestDb.runServerOnce(DATE);
		// The case keeps its latest transaction date, and its end date is moved from 2026-12-29 to
		// the new deadline.
		assertEquals("2026-12-18 2026-12-22", TestDb.one("SELECT CASE_TRAN_MAXDATE||' '||CASE_END_DATE FROM T07_CASE_APPLICATION WHERE APPLICATION_NUM='C2'"));
		assertEquals("2026-12-22", TestDb.one("SELECT INVALID_DT FROM T07_REPORT WHERE APPLICATION_NUM='C2'"));
	}

	@Test
	public void excludedOrUnvalidatedCasesAreNotReported() throws Exception {
		// C1's only transaction is excluded; C2's transaction failed validation
		TestDb.exec("UPDATE T07_CASE_TRANSACTION_DE SET STATUS_CD='4';"
				+ "UPDATE T47_TRANSACTION_UC SET VALIDATE_IND2='0' WHERE TRANSACTIONKEY='TX2'");
		TestDb.runServerOnce(DATE);
		assertEquals("4", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='930'"));
		// C1 moves to state 4 and C2 stays at 2, and neither gets a report row.
		assertEquals("C1 4,C2 2", TestDb.one("SELECT STRING_AGG(APPLICATION_NUM||' '||APP_STATE_CD, ',' ORDER BY APPLICATION_NUM) FROM T07_CASE_APPLICATION"));
		assertEquals("0", TestDb.one("SELECT COUNT(*) FROM T07_REPORT"));
		assertEquals("0", TestDb.one("SELECT COUNT(*) FROM T07_NBH_RBIF"));
	}

	@Test
	public void shrunkBatchStillLeavesOutCasesWithUnvalidatedTransactions() throws Exception {
		// C2 was validated before, but its transaction failed since; C1 has two transactions, so
		// the first batch is over the limit of 1 and is refilled with one case
		TestDb.exec("UPDATE T07_CASE_APPLICATION SET VALIDATE_IND='1';"
				+ "UPDATE T47_TRANSACTION_UC SET VALIDATE_IND2='0' WHERE TRANSACTIONKEY='TX2';"
				+ "INSERT INTO T47_TRANSACTION_UC(TRANSACTIONKEY,PARTY_ID,ACCT_NUM,ORGANKEY,TX_DT,AMT,VALIDATE_IND,VALIDATE_IND2)"
				+ " VALUES('TX3','P1','A1','O01',DATE '2026-12-15',700000,'1','1');"
				+ "INSERT INTO T07_CASE_TRANSACTION(APPLICATION_NUM,TRANSACTIONKEY) VALUES('C1','TX3')");
		// The limits are read from system properties, and the finally block clears them so that
		// later tests in the JVM do not inherit them.
		System.setProperty("reportXML.maxCaseTransCount", "1");
		System.setProperty("reportXML.caseReduceCount", "999");
		try {
			TestDb.runServerOnce(DATE);
		} finally {
			System.clearProperty("reportXML.maxCaseTransCount");
			System.clearProperty("reportXML.caseReduceCount");
		}
		assertEquals("4", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='930'"));
		// Even with the batch refilled after being over the limit, C2 gets no report.
		assertEquals("0", TestDb.one("SELECT COUNT(*) FROM T07_REPORT WHERE APPLICATION_NUM='C2'"));
	}
}
