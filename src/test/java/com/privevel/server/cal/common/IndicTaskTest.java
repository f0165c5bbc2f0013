/*
 * Runs the indicator job end to end against a test database, one test per task type. Each test
 * registers a task type through task(), with IndicTask as its executor. It then seeds
 * configuration and source rows, runs the server once for DATE, and reads the results back with
 * status() and TestDb.one. The tests share only the database, which setUp resets before each test,
 * and DATE, which ties the seeded rows, the run and every query together.
 */
package com.privevel.server.cal.common;

import static org.junit.Assert.assertEquals;

import com.privevel.server.TestDb;

import org.junit.Before;
import org.junit.Test;

/**
 * The indicator job (IndicTask) run as the server runs it, one test per indicator kind: SQL
 * indicators (501), formula indicators (502), indicator systems (503), indicator alert rules (504).
 */
public class IndicTaskTest {
	/**
	 * The seeded rows, the server run and each query use this day. Rows dated 2026-12-15 check
	 * that another day is left out, or, in the month-end test, that it is read as the day before.
	 */
	private static final String DATE = "2026-12-16";

	@Before
	public void setUp() throws Exception {
		// Two tests create TEST_BAL_DAY and register task type 502, so each test needs this reset
		// before it seeds its own rows.
		TestDb.reset();
	}

	/**
	 * Registers tasktype with its configuration class from cfg.common and IndicTask as executor.
	 * It also adds one task-list row for businesskey, with an empty DSKEY, granularity '1' and
	 * organ key '0'. The arguments are spliced into the SQL text unescaped, so they must not hold
	 * a single quote.
	 */
	private void task(String tasktype, String cfgclass, String businesskey) throws Exception {
		TestDb.exec("INSERT INTO T18_TASK_TYPE(TASKTYPE,TYPENAME,CFGCLASS,EXECLASS) VALUES('" + tasktype + "','indicators',"
				+ "'com.privevel.server.cfg.common." + cfgclass + "','com.privevel.server.cal.common.IndicTask');"
				+ "INSERT INTO T18_TASKLIST(TASKTYPE,BUSINESSKEY,DSKEY,GRANULARITY,ORGANKEY) VALUES('" + tasktype + "','"
				+ businesskey + "','','1','0')");
	}

	private String status(String tasktype) throws Exception {
		// Reads the status the run recorded for the task type on DATE; every test expects "4"
		// after one run.
		return TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='" + tasktype + "' AND STATISTICDATE='" + DATE + "'");
	}

	@Test
	public void sqlIndicatorSumsTransactionsWithItsParameters() throws Exception {
		task("501", "IndicatorBaseCalTask", "I501");
		// CALLEVEL 0 is set to 1 by the job before the indicators of level 1 are read
		TestDb.exec("CREATE TABLE TEST_TRANS(EVENTKEY VARCHAR(8), ORGANKEY VARCHAR(12), CURRKEY VARCHAR(8), TXDT VARCHAR(10), "
				+ "AMT NUMERIC(18,2));"
				+ "INSERT INTO TEST_TRANS VALUES('E1','0101','CNY','" + DATE + "',300),('E2','0101','CNY','" + DATE + "',200),"
				+ "('E3','0101','CNY','" + DATE + "',50),('E4','0102','USD','" + DATE + "',1000),('E5','0101','CNY','2026-12-15',700);"
				+ "INSERT INTO T09_INDICATOR(INDICKEY,INDICNAME,CALLEVEL,GRANULARITY,INDICTYPE,FLAG) "
				+ "VALUES('I501','large amounts',0,'1001001','1','1');"
				+ "INSERT INTO T09_INDICATOR_DEPLOY VALUES('I501','2');"
				+ "INSERT INTO T09_INDIC_SUBITEM1 VALUES('I501','S1',1,'INSERT INTO T09_INDIC_DAY(INDICKEY,INDICNAME,ORGANKEY,"
				+ "CURRKEY,STATISTICDATE,INDICVALUE)','1');"
				+ "INSERT INTO T09_TP_EXEC_QRY_SEQ VALUES('S1',1,'SELECT ''I501'',''large amounts'',ORGANKEY,CURRKEY,"
				+ "''@statisticdate@'',SUM(AMT) FROM TEST_TRANS '),('S1',2,'WHERE TXDT=''@data_date@'' AND AMT>=@min_amt@ "
				+ "GROUP BY ORGANKEY,CURRKEY');"
				+ "INSERT INTO T09_PAGE_IN_VAL VALUES('I501','P1','MIN_AMT');"
				+ "INSERT INTO T09_PARAM_LIST VALUES('I501','P1','1','100');"
				// a target named INDIC_RESULT also gets the events behind each result, its select list longer than the main one
				+ "INSERT INTO T09_INDIC_INOUT VALUES('I501','T68_INDIC_RESULT');"
				+ "INSERT INTO T09_INDIC_COLMAP VALUES('I501','INDICKEY','''I501''','INDICKEY'),"
				+ "('I501','DATADT','CAST(TXDT AS VARCHAR(10))','TXDT'),('I501','ETTYPEKEY','''01''','ETTYPEKEY'),"
				+ "('I501','ETKEY','ORGANKEY','ORGANKEY'),('I501','ETORGKEY','COALESCE(ORGANKEY,''0000'')','ORGANKEY'),"
				+ "('I501','INDICRESFREQ','''1''','INDICRESFREQ')");
		TestDb.runServerOnce(DATE);
		assertEquals("4", status("501"));
		// Only rows of DATE with AMT of at least 100 are summed per organ and currency; 100 is the
		// value of parameter P1, bound to @min_amt@. So 0101 CNY is E1 300 + E2 200 = 500, and
		// 0102 USD is E4's 1000. E3 at 50 is below the minimum and E5 lies on the day before. The
		// event map then lists the events behind those sums, E1, E2 and E4, with ETKEY taken from
		// ORGANKEY as the column map gives.
		assertEquals("0101:CNY:500.000000,0102:USD:1000.000000", TestDb.one("SELECT STRING_AGG(ORGANKEY||':'||CURRKEY||':'"
				+ "||INDICVALUE,',' ORDER BY ORGANKEY) FROM T09_INDIC_DAY WHERE INDICKEY='I501' AND STATISTICDATE='" + DATE + "'"));
		// the event query is the upper-cased statement, so its markers are matched in any case
		assertEquals("E1:0101,E2:0101,E4:0102", TestDb.one("SELECT STRING_AGG(EVENTKEY||':'||ETKEY,',' ORDER BY EVENTKEY) "
				+ "FROM T68_INDIC_RESULT_EVT_MAP WHERE INDICKEY='I501' AND DATADT='" + DATE + "' AND ETTYPEKEY='01'"));
	}

	@Test
	public void formulaIndicatorDividesItemsAndGuardsZero() throws Exception {
		task("502", "IndicatorCalTask", "I502");
		TestDb.exec("CREATE TABLE TEST_BAL_DAY(ORGANKEY VARCHAR(12), CURRKEY VARCHAR(8), STATISTICDATE VARCHAR(10), "
				+ "ITEMKEY VARCHAR(16), BAL NUMERIC(18,2));"
				+ "INSERT INTO TEST_BAL_DAY VALUES('0101','CNY','" + DATE + "','LOAN',50),('0101','CNY','" + DATE + "','DEP',200),"
				+ "('0102','CNY','" + DATE + "','LOAN',10),('0102','CNY','" + DATE + "','DEP',0),"
				+ "('0103','USD','" + DATE + "','LOAN',10),('0103','USD','" + DATE + "','DEP',20);"
				+ "INSERT INTO T09_INDICATOR(INDICKEY,INDICNAME,CALLEVEL,GRANULARITY,CURRENCY,INDICTYPE,FLAG) "
				+ "VALUES('I502','loans to deposits',2,'1001001','CNY','2','1');"
				+ "INSERT INTO T09_INDIC_SUBITEM3(INDICKEY,CALSEQ,ITEMTYPE,SYMBOL,TABLEENAME,ITEMKEY,ITEMENAME,COLENAME,FORMULATYPE) "
				+ "VALUES('I502',1,'1','0','test_bal','LOAN','ITEMKEY','BAL','0'),('I502',2,'1','/','test_bal','DEP','ITEMKEY','BAL','0');"
				+ "INSERT INTO T09_INDIC_DAY(INDICKEY,ORGANKEY,CURRKEY,STATISTICDATE,INDICVALUE) VALUES('I502','0101','CNY','" + DATE + "',9)");
		TestDb.runServerOnce(DATE);
		assertEquals("4", status("502"));
		// Each organ's LOAN balance is divided by its DEP balance, so 0101 gives 50/200 = 0.25.
		// 0102 divides by a zero deposit and is expected to come out as the fixed value
		// -999999999999999.99 rather than fail. 0103 is left out because its rows are USD while
		// the indicator's CURRENCY is CNY.
		assertEquals("0101:0.250000,0102:-999999999999999.990000", TestDb.one("SELECT STRING_AGG(ORGANKEY||':'||INDICVALUE,',' "
				+ "ORDER BY ORGANKEY) FROM T09_INDIC_DAY WHERE INDICKEY='I502' AND INDICNAME='loans to deposits' AND STATISTICDATE='"
				+ DATE + "'"));
		// Two rows in all means the row seeded for 0101, with value 9 and no name, did not remain
		// beside the computed one.
		assertEquals("2", TestDb.one("SELECT COUNT(*) FROM T09_INDIC_DAY WHERE INDICKEY='I502'"));
	}

	@Test
	public void monthEndEstimateBuildsOnTheEstimateOfTheDayBefore() throws Exception {
		task("502", "IndicatorCalTask", "I505");
		TestDb.exec("CREATE TABLE TEST_BAL_DAY(ORGANKEY VARCHAR(12), CURRKEY VARCHAR(8), STATISTICDATE VARCHAR(10), "
				+ "ITEMKEY VARCHAR(16), BAL NUMERIC(18,2));"
				+ "INSERT INTO TEST_BAL_DAY VALUES('0101','CNY','" + DATE + "','DEP',260);"
				+ "INSERT INTO T09_ESPECPARAMETER VALUES('1','2026-01-01','2026-01-31','2026-03-31','2026-12-31'),"
				+ "('3','2026-01-01','2026-01-31','2026-03-31','2026-12-31');"
				+ "INSERT INTO T09_INDICATOR(INDICKEY,INDICNAME,CALLEVEL,GRANULARITY,CURRENCY,INDICTYPE,FLAG) "
				+ "VALUES('I505','deposits at month end',2,'1001001','CNY','2','1');"
				+ "INSERT INTO T09_INDIC_SUBITEM3(INDICKEY,CALSEQ,ITEMTYPE,SYMBOL,TABLEENAME,ITEMKEY,ITEMENAME,COLENAME,FORMULATYPE) "
				+ "VALUES('I505',1,'1','0','test_bal','DEP','ITEMKEY','BAL','5');"
				// the estimate of the day before, the 15th of the month
				+ "INSERT INTO T09_INDIC_DAY(INDICKEY,ORGANKEY,CURRKEY,STATISTICDATE,INDICVALUE) VALUES('I505','0101','CNY','2026-12-15',100)");
		// 16 is the day of the month of DATE and 15 the number of days before it. The estimate of
		// the 15th, 100, therefore counts fifteen times and today's balance 260 once: 1760/16 =
		// 110.
		TestDb.runServerOnce(DATE);
		assertEquals("4", status("502"));
		// (260 + 100*15)/16
		assertEquals("0101:110.000000", TestDb.one("SELECT STRING_AGG(ORGANKEY||':'||INDICVALUE,',') FROM T09_INDIC_DAY "
				+ "WHERE INDICKEY='I505' AND STATISTICDATE='" + DATE + "'"));
	}

	@Test
	public void indicatorSystemScoresAndLooksUpTheMatrix() throws Exception {
		// CAT1 hangs under C1 with weight 1, and CAT2 under CAT1 with weight 0.8, which is the
		// factor applied to CAT2's score in the expected values.
		task("503", "IndicatorSystemTask", "C1");
		// level 1 on top: CAT2 (level 2) weighs IE1 and IE2, CAT1 weighs CAT2 and the alert indicator IA
		TestDb.exec("INSERT INTO T09_INDIC_DAY(INDICKEY,INDICNAME,ORGANKEY,CURRKEY,STATISTICDATE,INDICVALUE) "
				+ "VALUES('IE1','eval','0101','CNY','" + DATE + "',120),('IE2','eval','0101','CNY','" + DATE + "',30),"
				+ "('IA','alert','0101','CNY','" + DATE + "',95),('IE1','eval','0102','CNY','" + DATE + "',150),"
				+ "('IE2','eval','0102','CNY','" + DATE + "',10),('IA','alert','0102','CNY','" + DATE + "',85);"
				+ "INSERT INTO T09_INDIC_EVAL VALUES('C1','IE1','CAT2',0.5,50,150),('C1','IE2','CAT2',0.5,0,100);"
				+ "INSERT INTO T09_INDIC_ALERT VALUES('C1','IA','CAT1',1,'3',100,90,80);"
				+ "INSERT INTO T09_INDIC_CATEGORY VALUES('C1','CAT1','top','1','C1',1),('C1','CAT2','sub','2','CAT1',0.8);"
				// the day before's top rows are no pair for this date's
				+ "INSERT INTO T09_INDIC_SYSTEM_DAY(CLASSKEY,INDICKEY,ORGANKEY,CURRKEY,STATISTICDATE,PARENTINDICKEY,VALUETYPE,"
				+ "SCALEVALUE) VALUES('C1','CAT1','0101','CNY','2026-12-15','C1','1',60),('C1','CAT1','0101','CNY','2026-12-15','C1','2',0);"
				+ "INSERT INTO T09_MATRIXPARA VALUES('R1',50,0,'0','1','1'),('R2',100,50,'1','1','1'),"
				+ "('A1',2,0,'0','1','2'),('A2',3,2,'1','1','2');"
				+ "INSERT INTO T09_MATRIXPARA_FACT VALUES('R1','A1','1'),('R1','A2','3'),('R2','A2','2')");
		TestDb.runServerOnce(DATE);
		assertEquals("4", status("503"));
		// 0101: eval 100*(120-50)/(150-50) = 70 and 30, CAT2 0.5*70+0.5*30 = 50, CAT1 0.8*50 = 40; alert 95 > blue 90
		// and > dynamic 80 gives 1+1; 0102: 100 and 10 give 55 and 44, alert 85 > dynamic 80 gives 1
		assertEquals("0101:1:40.000000,0101:2:2.000000,0102:1:44.000000,0102:2:1.000000", TestDb.one("SELECT STRING_AGG("
				+ "ORGANKEY||':'||VALUETYPE||':'||SCALEVALUE,',' ORDER BY ORGANKEY,VALUETYPE) FROM T09_INDIC_SYSTEM_DAY "
				+ "WHERE INDICKEY='CAT1' AND STATISTICDATE='" + DATE + "'"));
		// The alert row takes the CAT1 score as risk value and the alert count as alert value, and
		// looks both up in the matrix. For 0101, 40 falls in R1's range 0 to 50 and 2 in A2, whose
		// fact with R1 is 3. For 0102, 44 and 1 give R1 and A1, whose fact is 1. The query has no
		// date filter, so two rows mean the rows seeded for 2026-12-15 produced no alert row.
		assertEquals("C1:0101:CNY:" + DATE + ":40.000000:2.000000:3,C1:0102:CNY:" + DATE + ":44.000000:1.000000:1", TestDb.one(
				"SELECT STRING_AGG(CLASSKEY||':'||ORGANKEY||':'||CURRKEY||':'||STATISTICDATE||':'||RISKVALUE||':'||ALERTVALUE"
				+ "||':'||ALERTRESULT,',' ORDER BY ORGANKEY) FROM T09_ALERT_DAY"));
	}

	@Test
	public void indicatorAlertRuleGivesHighestLevelCrossed() throws Exception {
		task("504", "IndicatorAlertTask", "IR1");
		TestDb.exec("INSERT INTO T09_INDIC_DAY(INDICKEY,INDICNAME,ORGANKEY,CURRKEY,STATISTICDATE,INDICVALUE) "
				+ "VALUES('IX','ratio','0101','CNY','" + DATE + "',95);"
				+ "INSERT INTO T09_INDICATOR_RULE(IRULEKEY,INDICKEY,RULEDES,ALERTMODE,COMPDIRECTION,PYELLOWALERT,PORGANGEALERT,PREDALERT) "
				+ "VALUES('IR1','IX','ratio too high','1','>',80,90,100)");
		TestDb.runServerOnce(DATE);
		assertEquals("4", status("504"));
		// The value 95 is compared with '>' against 80, 90 and 100. It passes the first two
		// thresholds but not the third, so level 2 is expected. The rule's description and alert
		// mode '1' are carried into the alert row.
		assertEquals("0101:CNY:95.000000:2:ratio too high:1", TestDb.one("SELECT ORGANKEY||':'||CURRKEY||':'||ALERTVALUE||':'"
				+ "||ALERTRESULT||':'||ALERTDES||':'||ALERTMODE FROM T09_INDALERT_DAY WHERE IRULEKEY='IR1' AND STATISTICDATE='" + DATE + "'"));
	}
}
