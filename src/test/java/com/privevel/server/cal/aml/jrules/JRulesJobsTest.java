/*
 * Drives the rule jobs end to end through the server against a reset test database, all for one
 * day. setUp seeds rules, indicators, thresholds, a weekday calendar and the day's transactions.
 * ruleTask registers a task with two subtasks and one pass. Each test then runs the server once or
 * twice and reads alert and work tables back. Alerts are compared as the strings that alerts
 * builds, so one assertion checks rule, object, pair partner, alert type and deadline together.
 */
package com.privevel.server.cal.aml.jrules;

import static org.junit.Assert.assertEquals;

import com.privevel.server.TestDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rule jobs run as the server runs them: a task list entry split into 2 subtasks (the first
 * clears and lists the objects, the last writes the alerts), rules of aml.drl on indicator values.
 * Parties: P1 pays 80000 in cash (DE0001), P2 makes 4 payments (KY0001) and pays 25600 to P8
 * (KY0002 on the pair), P3 hits nothing.
 */
public class JRulesJobsTest {
	/**
	 * Every transaction, indicator value and expected alert is on this one day, and every server
	 * pass runs for it. The deadlines asserted below are counted in work days from it.
	 */
	private static final String DATE = "2026-12-16";

	/**
	 * The calendar marks ISO weekdays above 5 as '1', and the expected deadlines skip exactly
	 * those days. From Wednesday 2026-12-16, the 5 work days of BH end on 2026-12-23 and the 10 of
	 * BS end on 2026-12-30. The non-zero limits of V01, V02 and V03 are 50000, 3 and 20000. P1's
	 * DI001 value 80000 and P2's DI002 count 4 pass them. P2's DI001 value 25900 and all of P3's
	 * values do not.
	 */
	@Before
	public void setUp() throws Exception {
		TestDb.reset();
		// T07_SYS_INDIC points DI001 and DI002 at the per-party tables created in this same
		// script, and DD001 at the pair table. T07_INDIC_TRANS_P links P1's DI001 to T1 and P2's
		// DI002 to T2 through T5, which the alert transaction assertions expect. The pair rows
		// give P1-P9 80000, P2-P8 25600 and P2-P9 300 against the limit of 20000.
		TestDb.exec("INSERT INTO T87_SYSPARA VALUES('303','exempt alerts by menu','0','1');"
				+ "INSERT INTO T07_INTERFACE VALUES('BH','large-value','5'),('BS','suspicious','10');"
				+ "INSERT INTO T07_CP_WORKDATE SELECT d::date, CASE WHEN EXTRACT(ISODOW FROM d) > 5 THEN '1' ELSE '0' END"
				+ " FROM generate_series('2026-12-01'::date, '2027-01-31'::date, '1 day') d;"
				+ "INSERT INTO T07_ID_WORKDATE SELECT * FROM T07_CP_WORKDATE;"
				+ "INSERT INTO T07_PBCRULE(PBCKEY,PBC_TYPE_CD,INTERFACEKEY,FLAG) VALUES('P01','1','BH','1'),('P02','2','BS','1');"
				+ "INSERT INTO T07_SYSRULE(RULEKEY,PBCKEY,CURR_CD,PARTY_CD,PARTY_ACCT_CD,OBJ_IND,FLAG,RULEFILE) VALUES"
				+ " ('DE0001','P01','','','1','01','1','aml.drl'),('KY0001','P02','','','1','01','1','aml.drl'),"
				+ " ('KY0002','P02','','','1','02','1','aml.drl');"
				+ "INSERT INTO T07_SYS_INDIC(INDICKEY,INDIC_TABLE,TRANSTABLE,GRANULARITYS,INDIC_ATTR,OBJ_IND,PARTY_ACCT_CD,"
				+ "OPP_PARTY_ACCT_CD,TRANS_IND,FLAG) VALUES ('DI001','T07_INDIC_P','T07_INDIC_TRANS_P','1','JC','01','1','','1','1'),"
				+ " ('DI002','T07_INDIC_P','T07_INDIC_TRANS_P','1','JC','01','1','','1','1'),"
				+ " ('DD001','T07_INDIC_PP','','1','JC','02','1','1','0','1');"
				+ "INSERT INTO T07_RULE_INDIC_R VALUES('DE0001','DI001','1','1'),('KY0001','DI002','1','1'),('KY0002','DD001','1','1');"
				+ "INSERT INTO T07_VALPARA VALUES('V01','cash',0,50000,'1'),('V02','count',3,0,'1'),('V03','pair amount',20000,0,'1');"
				+ "INSERT INTO T07_INDIC_VALPARA VALUES('DI001','V01'),('DI002','V02'),('DD001','V03');"
				+ "CREATE TABLE T07_INDIC_P (OBJKEY VARCHAR(64), INDICKEY VARCHAR(32), INDICVAL NUMERIC(20,4), STATISTIC_DT DATE);"
				+ "CREATE TABLE T07_INDIC_TRANS_P (OBJKEY VARCHAR(64), INDICKEY VARCHAR(32), TRANSACTIONKEY VARCHAR(64), STATISTIC_DT DATE);"
				+ "CREATE TABLE T07_INDIC_PP (OBJKEY VARCHAR(64), OPP_OBJKEY VARCHAR(64), INDICKEY VARCHAR(32), INDICVAL NUMERIC(20,4),"
				+ " STATISTIC_DT DATE);"
				+ "INSERT INTO T47_TRANSACTION_D(TRANSACTIONKEY,TX_DT,PARTY_ID,PARTY_CLASS_CD,ACCT_NUM,OPP_PARTY_ID,OPP_ACCT_NUM,CURR_CD,"
				+ "AMT,CAL_IND) VALUES ('T1','" + DATE + "','P1','1','A1','P9','A9','1',80000,'1'),"
				+ " ('T2','" + DATE + "','P2','1','A2','P9','A9','1',300,'1'),('T3','" + DATE + "','P2','1','A2','P8','A8','1',300,'1'),"
				+ " ('T4','" + DATE + "','P2','1','A2','P8','A8','1',300,'1'),('T5','" + DATE + "','P2','1','A2','P8','A8','1',25000,'1'),"
				+ " ('T6','" + DATE + "','P3','1','A3','P9','A9','1',100,'1');"
				+ "INSERT INTO T07_INDIC_P VALUES('P1','DI001',80000,'" + DATE + "'),('P1','DI002',1,'" + DATE + "'),"
				+ " ('P2','DI001',25900,'" + DATE + "'),('P2','DI002',4,'" + DATE + "'),('P3','DI001',100,'" + DATE + "'),"
				+ " ('P3','DI002',1,'" + DATE + "');"
				+ "INSERT INTO T07_INDIC_TRANS_P VALUES('P1','DI001','T1','" + DATE + "'),('P2','DI002','T2','" + DATE + "'),"
				+ " ('P2','DI002','T3','" + DATE + "'),('P2','DI002','T4','" + DATE + "'),('P2','DI002','T5','" + DATE + "');"
				+ "INSERT INTO T07_INDIC_PP VALUES('P1','P9','DD001',80000,'" + DATE + "'),('P2','P8','DD001',25600,'" + DATE + "'),"
				+ " ('P2','P9','DD001',300,'" + DATE + "')");
	}

	/**
	 * System properties live for the whole JVM. Without clearing, a page size or the bad value set
	 * by one test would change the next test's run.
	 */
	@After
	public void tearDown() {
		System.clearProperty("rule.obj_count");
	}

	/** A rule task of the given exec class, split into 2 subtasks, with one pass over parties. */
	private static void ruleTask(String tasktype, String execlass, String businesskey, String oppPartyAcctCd) throws Exception {
		// The task type maps to the job class under test, and SUBTASKNUM '2' splits the task.
		// T18_RULE_SEQ row 1 is the pass: PARTY_ACCT_CD '1' checks parties, and an
		// OPP_PARTY_ACCT_CD of '1' makes it a pair pass for the pair job. Tests add rows with
		// CALSEQ 2 for a second pass, or update this one to switch it to accounts or a currency.
		TestDb.exec("INSERT INTO T18_TASK_TYPE(TASKTYPE,TYPENAME,CFGCLASS,EXECLASS) VALUES('" + tasktype + "','rules',"
				+ "'com.privevel.server.cfg.common.CalTask','" + execlass + "');"
				+ "INSERT INTO T18_TASKLIST(TASKTYPE,BUSINESSKEY,DSKEY,GRANULARITY,ORGANKEY,SUBTASKNUM) VALUES('" + tasktype
				+ "','" + businesskey + "','','1','0','2');"
				+ "INSERT INTO T18_RULE_SEQ(TASKKEY,CALSEQ,CURR_CD,PARTY_CD,PARTY_ACCT_CD,OPP_PARTY_ACCT_CD) VALUES('" + businesskey
				+ "',1,'','','1','" + oppPartyAcctCd + "')");
	}

	/** The first subtask runs in the first pass, the last (which depends on it) in the second. */
	private static void runBothSubtasks() throws Exception {
		// Each call is a full server pass for the day. Tests that stop after one call see only the
		// first subtask's work.
		TestDb.runServerOnce(DATE);
		TestDb.runServerOnce(DATE);
	}

	private static String alerts(String table) throws Exception {
		// NULLIF turns an empty OPP_OBJKEY into NULL, so the '-' part collapses to nothing and
		// single-object alerts read like DE0001:P1:1:2026-12-23. With no alert rows STRING_AGG
		// returns NULL, which the tests compare against null.
		return TestDb.one("SELECT STRING_AGG(RULEKEY||':'||OBJKEY||COALESCE('-'||NULLIF(OPP_OBJKEY,''),'')||':'||ALERT_TYPE_CD||':'||INVALID_DT,"
				+ "',' ORDER BY RULEKEY,OBJKEY,OPP_OBJKEY) FROM " + table + " WHERE ALERT_DT='" + DATE + "'");
	}

	@Test
	public void calJRulesWritesTheAlertsOfThePartiesThatHitARule() throws Exception {
		// Only the thresholds decide the alerts here: DE0001 hits P1 through DI001, and KY0001
		// hits P2 through DI002.
		ruleTask("M311", "com.privevel.server.cal.aml.jrules.CalJRules", "311", "");
		runBothSubtasks();
		// Both subtask rows, ordered by TASKKEY, must end with status 4 after two passes.
		assertEquals("4,4", TestDb.one("SELECT STRING_AGG(CALSTATUS,',' ORDER BY TASKKEY) FROM T18_TASK_FACT"));
		assertEquals("DE0001:P1:1:2026-12-23", alerts("T07_ALERT_DE"));
		assertEquals("KY0001:P2:2:2026-12-30", alerts("T07_ALERT_KY"));
		// The DE alert carries only T1, the transaction linked to P1's DI001 value.
		assertEquals("T1", TestDb.one("SELECT STRING_AGG(T.TRANSACTIONKEY,',') FROM T07_ALERT_TRANS_DE T, T07_ALERT_DE A"
				+ " WHERE T.ALERTKEY=A.ALERTKEY"));
		// The KY alert carries the four transactions behind P2's count of 4.
		assertEquals("T2,T3,T4,T5", TestDb.one("SELECT STRING_AGG(T.TRANSACTIONKEY,',' ORDER BY T.TRANSACTIONKEY) FROM"
				+ " T07_ALERT_TRANS_KY T, T07_ALERT_KY A WHERE T.ALERTKEY=A.ALERTKEY"));
		assertEquals("DI002:P2", TestDb.one("SELECT INDICKEY||':'||OBJID FROM T07_ALERT_INDIC_KY"));
		// T67_MID_ALERT_OBJ keeps each hit with its regulator rule type, '1' from P01 and '2' from
		// P02, which matches the ALERT_TYPE_CD in the alert rows.
		assertEquals("DE0001:P1:1,KY0001:P2:2", TestDb.one("SELECT STRING_AGG(RULEKEY||':'||OBJKEY||':'||PBC_TYPE_CD,','"
				+ " ORDER BY RULEKEY) FROM T67_MID_ALERT_OBJ"));
	}

	@Test
	public void calDJRulesWritesTheAlertsOfObjectPairs() throws Exception {
		// With OPP_PARTY_ACCT_CD '1' the pass checks party pairs. P1-P9 at 80000 and P2-P8 at
		// 25600 pass the limit of 20000; P2-P9 at 300 does not.
		ruleTask("M313", "com.privevel.server.cal.aml.jrules.CalDJRules", "313", "1");
		runBothSubtasks();
		assertEquals("4,4", TestDb.one("SELECT STRING_AGG(CALSTATUS,',' ORDER BY TASKKEY) FROM T18_TASK_FACT"));
		// Both pair alerts fall under KY0002, so they take P02's type '2' and the 10-day BS
		// deadline. No DE rule runs on pairs.
		assertEquals("KY0002:P1-P9:2:2026-12-30,KY0002:P2-P8:2:2026-12-30", alerts("T07_ALERT_KY"));
		assertEquals(null, alerts("T07_ALERT_DE"));
		// The day's transactions form four distinct pairs, P1-P9, P2-P9, P2-P8 and P3-P9, and each
		// gets one row.
		assertEquals("4", TestDb.one("SELECT COUNT(*) FROM T67_TRANS_DOBJ"));
	}

	@Test
	public void calDJRulesWritesThePairAlertsOfAPartyEntryAndAnAccountEntry() throws Exception {
		// KY0002 also on account pairs, whose DD001 values are kept apart: A2 pays 25600 to A8
		TestDb.exec("INSERT INTO T07_SYSRULE(RULEKEY,PBCKEY,CURR_CD,PARTY_CD,PARTY_ACCT_CD,OBJ_IND,FLAG,RULEFILE) VALUES"
				+ " ('KY0002','P02','','','2','02','1','aml.drl');"
				+ "INSERT INTO T07_SYS_INDIC(INDICKEY,INDIC_TABLE,GRANULARITYS,INDIC_ATTR,OBJ_IND,PARTY_ACCT_CD,OPP_PARTY_ACCT_CD,"
				+ "TRANS_IND,FLAG) VALUES ('DD001','T07_INDIC_AA','1','JC','02','2','2','0','1');"
				+ "CREATE TABLE T07_INDIC_AA (LIKE T07_INDIC_PP);"
				+ "INSERT INTO T07_INDIC_AA VALUES('A2','A8','DD001',25600,'" + DATE + "')");
		ruleTask("M313", "com.privevel.server.cal.aml.jrules.CalDJRules", "313", "1");
		// Pass 2 checks account pairs from T07_INDIC_AA. The A2-A8 hit is written on A2's party P2
		// while keeping A8 as the partner, which gives P2-A8 next to pass 1's P2-P8.
		TestDb.exec("INSERT INTO T18_RULE_SEQ(TASKKEY,CALSEQ,CURR_CD,PARTY_CD,PARTY_ACCT_CD,OPP_PARTY_ACCT_CD) VALUES('313',2,'','','2','2')");
		runBothSubtasks();
		assertEquals("4,4", TestDb.one("SELECT STRING_AGG(CALSTATUS,',' ORDER BY TASKKEY) FROM T18_TASK_FACT"));
		assertEquals("KY0002:P1-P9:2:2026-12-30,KY0002:P2-A8:2:2026-12-30,KY0002:P2-P8:2:2026-12-30", alerts("T07_ALERT_KY"));
	}

	@Test
	public void jRulesMainRunsTheRuleJobOfItsBusinessKey() throws Exception {
		// Through JRulesMain, business key 312 gives the same alerts and statuses that CalJRules
		// gives in the first test.
		ruleTask("M312", "com.privevel.server.cal.aml.jrules.JRulesMain", "312", "");
		runBothSubtasks();
		assertEquals("4,4", TestDb.one("SELECT STRING_AGG(CALSTATUS,',' ORDER BY TASKKEY) FROM T18_TASK_FACT"));
		assertEquals("DE0001:P1:1:2026-12-23", alerts("T07_ALERT_DE"));
		assertEquals("KY0001:P2:2:2026-12-30", alerts("T07_ALERT_KY"));
	}

	@Test
	public void jRulesMainFailsWhenItsRuleJobFails() throws Exception {
		// The page size is not a number, so the job fails in its first subtask.
		System.setProperty("rule.obj_count", "abc");
		ruleTask("M312", "com.privevel.server.cal.aml.jrules.JRulesMain", "312", "");
		TestDb.runServerOnce(DATE);
		// After one pass, the first subtask is left at status 0.
		assertEquals("0", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE SUBTASKKEY='0'"));
	}

	@Test
	public void partiesArePagedAndEachPageIsChecked() throws Exception {
		// 3 parties over 2 subtasks: P1 and P2 in the first, checked one per page
		System.setProperty("rule.obj_count", "1");
		ruleTask("M311", "com.privevel.server.cal.aml.jrules.CalJRules", "311", "");
		TestDb.runServerOnce(DATE);
		// The second subtask's work table now holds only P3, which hits nothing. The alerts
		// written at the end still come from the first subtask's hits.
		assertEquals("P1,P2", TestDb.one("SELECT STRING_AGG(OBJKEY,',' ORDER BY OBJKEY) FROM T67_MID_TRANS_OBJ_SUBTASK"));
		assertEquals("DE0001:P1,KY0001:P2", TestDb.one("SELECT STRING_AGG(RULEKEY||':'||OBJKEY,',' ORDER BY RULEKEY)"
				+ " FROM T67_MID_ALERT_OBJ"));
		TestDb.runServerOnce(DATE);
		assertEquals("P3", TestDb.one("SELECT STRING_AGG(OBJKEY,',') FROM T67_MID_TRANS_OBJ_SUBTASK"));
		assertEquals("DE0001:P1:1:2026-12-23", alerts("T07_ALERT_DE"));
		assertEquals("KY0001:P2:2:2026-12-30", alerts("T07_ALERT_KY"));
	}

	/** Account rules: A1 (of P1) pays 80000 in cash (DE0002), A2 (of P2) and A4 (of P4) make 4 and 5 payments (KY0003). */
	private static void accountRules() throws Exception {
		// DA001 and DA002 reuse thresholds V01 and V02, so A1's 80000 and the counts 4 of A2 and 5
		// of A4 all pass. T7 gives account A4 to party P4, who has no other transaction.
		TestDb.exec("INSERT INTO T07_SYSRULE(RULEKEY,PBCKEY,CURR_CD,PARTY_CD,PARTY_ACCT_CD,OBJ_IND,FLAG,RULEFILE) VALUES"
				+ " ('DE0002','P01','','','2','01','1','aml.drl'),('KY0003','P02','','','2','01','1','aml.drl');"
				+ "INSERT INTO T07_SYS_INDIC(INDICKEY,INDIC_TABLE,GRANULARITYS,INDIC_ATTR,OBJ_IND,PARTY_ACCT_CD,TRANS_IND,FLAG) VALUES"
				+ " ('DA001','T07_INDIC_P','1','JC','01','2','0','1'),('DA002','T07_INDIC_P','1','JC','01','2','0','1');"
				+ "INSERT INTO T07_INDIC_VALPARA VALUES('DA001','V01'),('DA002','V02');"
				+ "INSERT INTO T07_INDIC_P VALUES('A1','DA001',80000,'" + DATE + "'),('A2','DA002',4,'" + DATE + "'),"
				+ " ('A4','DA002',5,'" + DATE + "');"
				+ "INSERT INTO T47_TRANSACTION_D(TRANSACTIONKEY,TX_DT,PARTY_ID,PARTY_CLASS_CD,ACCT_NUM,CURR_CD,AMT,CAL_IND) VALUES"
				+ " ('T7','" + DATE + "','P4','1','A4','1',10,'1')");
	}

	@Test
	public void accountPassWritesAlertsOnTheAccountsPartyAndDropsWhiteListedOnes() throws Exception {
		accountRules();
		// P2 is white-listed for the suspicious regulator rule P02
		TestDb.exec("INSERT INTO T07_OBJ_RULE VALUES('P2','P02');"
				+ "INSERT INTO T07_WHITELIST_INFO(PARTY_ID,ISCHECK,ISUSE) VALUES('P2','1','0')");
		ruleTask("M314", "com.privevel.server.cal.aml.jrules.CalJRules", "314", "");
		// Switching the only pass to accounts makes the party rules DE0001 and KY0001 sit out, so
		// only the account rules run.
		TestDb.exec("UPDATE T18_RULE_SEQ SET PARTY_ACCT_CD='2'");
		runBothSubtasks();
		assertEquals("DE0002:P1:1:2026-12-23", alerts("T07_ALERT_DE"));
		// The alert is written on the party P1 but keeps the account A1 that hit.
		assertEquals("A1", TestDb.one("SELECT ACCT_NUM FROM T07_ALERT_DE"));
		assertEquals("KY0003:P4:2:2026-12-30", alerts("T07_ALERT_KY"));
	}

	@Test
	public void whiteListEntryFlagsNoAlertOfAnotherObject() throws Exception {
		// 303 '1': alerts of white-listed objects flagged by menu; P2's entry names its rule KY0003
		accountRules();
		// P2's entry names both object and rule. The only KY row left is P4's, with IS_MENU 0.
		TestDb.exec("UPDATE T87_SYSPARA SET PARAVAL='1' WHERE PARAKEY='303';"
				+ "INSERT INTO T07_OBJ_RULE VALUES('P2','P02');"
				+ "INSERT INTO T07_WHITELIST_INFO(PARTY_ID,OBJKEY,RULEKEY,ISCHECK,ISUSE) VALUES('P2','P2','KY0003','1','0')");
		ruleTask("M314", "com.privevel.server.cal.aml.jrules.CalJRules", "314", "");
		TestDb.exec("UPDATE T18_RULE_SEQ SET PARTY_ACCT_CD='2'");
		runBothSubtasks();
		assertEquals("KY0003:P4:0", TestDb.one("SELECT STRING_AGG(RULEKEY||':'||OBJKEY||':'||IS_MENU,',') FROM T07_ALERT_KY"));
	}

	@Test
	public void jointAccountGetsOneAlert() throws Exception {
		// A4 is also used by P5 on the day
		accountRules();
		// With T9, two parties use A4 on the day.
		TestDb.exec("INSERT INTO T47_TRANSACTION_D(TRANSACTIONKEY,TX_DT,PARTY_ID,PARTY_CLASS_CD,ACCT_NUM,CURR_CD,AMT,CAL_IND) VALUES"
				+ " ('T9','" + DATE + "','P5','1','A4','1',10,'1')");
		ruleTask("M314", "com.privevel.server.cal.aml.jrules.CalJRules", "314", "");
		TestDb.exec("UPDATE T18_RULE_SEQ SET PARTY_ACCT_CD='2'");
		runBothSubtasks();
		assertEquals("4,4", TestDb.one("SELECT STRING_AGG(CALSTATUS,',' ORDER BY TASKKEY) FROM T18_TASK_FACT"));
		// A4 still yields a single KY0003 alert, on P4. P5 gets none.
		assertEquals("KY0003:P2:2:2026-12-30,KY0003:P4:2:2026-12-30", alerts("T07_ALERT_KY"));
		assertEquals("A2,A4", TestDb.one("SELECT STRING_AGG(ACCT_NUM,',' ORDER BY ACCT_NUM) FROM T07_ALERT_KY"));
	}

	@Test
	public void aPartyPassAndAnAccountPassOfOneTaskBothWriteTheirAlerts() throws Exception {
		accountRules();
		ruleTask("M311", "com.privevel.server.cal.aml.jrules.CalJRules", "311", "");
		// Pass 2 checks accounts in the same task, so the party and account rules each write their
		// own alerts.
		TestDb.exec("INSERT INTO T18_RULE_SEQ(TASKKEY,CALSEQ,CURR_CD,PARTY_CD,PARTY_ACCT_CD,OPP_PARTY_ACCT_CD) VALUES('311',2,'','','2','')");
		runBothSubtasks();
		assertEquals("4,4", TestDb.one("SELECT STRING_AGG(CALSTATUS,',' ORDER BY TASKKEY) FROM T18_TASK_FACT"));
		// P1 gets two DE alerts, one from its own DI001 value and one from its account A1's DA001.
		assertEquals("DE0001:P1:1:2026-12-23,DE0002:P1:1:2026-12-23", alerts("T07_ALERT_DE"));
		assertEquals("KY0001:P2:2:2026-12-30,KY0003:P2:2:2026-12-30,KY0003:P4:2:2026-12-30", alerts("T07_ALERT_KY"));
	}

	@Test
	public void currencyPassChecksTheObjectsWithTransactionsInThatCurrency() throws Exception {
		// P5 pays 90000 in foreign currency only, to P7 offshore
		TestDb.exec("UPDATE T07_SYSRULE SET CURR_CD='1' WHERE OBJ_IND='01';"
				+ "UPDATE T07_SYS_INDIC SET CURR_CD='1' WHERE OBJ_IND='01';"
				+ "INSERT INTO T47_TRANSACTION_D(TRANSACTIONKEY,TX_DT,PARTY_ID,PARTY_CLASS_CD,ACCT_NUM,OPP_PARTY_ID,OPP_OFF_SHORE_IND,"
				+ "CURR_CD,AMT,CAL_IND) VALUES ('T8','" + DATE + "','P5','1','A5','P7','1','2',90000,'1');"
				+ "INSERT INTO T07_INDIC_P VALUES('P5','DI001',90000,'" + DATE + "')");
		ruleTask("M311", "com.privevel.server.cal.aml.jrules.CalJRules", "311", "");
		TestDb.exec("UPDATE T18_RULE_SEQ SET CURR_CD='1'");
		runBothSubtasks();
		// Only objects with a currency '1' transaction that day are listed, so P5 is never checked
		// and raises no alert.
		assertEquals("P1:1,P2:1,P3:1", TestDb.one("SELECT STRING_AGG(OBJKEY||':'||CURR_CD,',' ORDER BY OBJKEY) FROM T67_TRANS_OBJ"));
		assertEquals("DE0001:P1:1:2026-12-23", alerts("T07_ALERT_DE"));
		assertEquals("KY0001:P2:2:2026-12-30", alerts("T07_ALERT_KY"));
	}

	@Test
	public void aRerunReplacesTheAlertsOfTheDay() throws Exception {
		ruleTask("M311", "com.privevel.server.cal.aml.jrules.CalJRules", "311", "");
		runBothSubtasks();
		// Lowering P1's DI001 value to 10 puts it under 50000. The status rows are rewritten so
		// that the next two passes run the task again.
		TestDb.exec("UPDATE T07_INDIC_P SET INDICVAL=10 WHERE OBJKEY='P1' AND INDICKEY='DI001';"
				+ "UPDATE T18_TASK_FACT SET CALSTATUS='5'");
		runBothSubtasks();
		// The second run leaves no DE alert and no DE transaction links for the day. P2's KY alert
		// and its 4 links appear once each, not twice.
		assertEquals(null, alerts("T07_ALERT_DE"));
		assertEquals("0", TestDb.one("SELECT COUNT(*) FROM T07_ALERT_TRANS_DE"));
		assertEquals("KY0001:P2:2:2026-12-30", alerts("T07_ALERT_KY"));
		assertEquals("4", TestDb.one("SELECT COUNT(*) FROM T07_ALERT_TRANS_KY"));
	}
}
