/*
 * Checks the CalKZrule job for two kinds of rule: a type-1 rule whose formula combines three
 * indicator conditions, and a type-2 rule whose template query writes findings into a work table.
 * setUp stores rule R1 with its conditions, indicator tables and values. Each test registers a
 * task type whose business key joins rule type and rule key, runs one server pass for 2024-01-05
 * and reads T27_ALERT with its transaction and account tables.
 */
package com.privevel.server.cal.aml.alertExpand;

import static org.junit.Assert.assertEquals;

import com.privevel.server.TestDb;

import org.junit.Before;
import org.junit.Test;

/**
 * The expanded alert rules (CalKZrule), type "1": indicator conditions combined by the rule's formula,
 * run from the server's steps on indicator values made here.
 */
public class CalKZruleTest {
	private static final String DATE = "2024-01-05";

	@Before
	public void setUp() throws Exception {
		TestDb.reset();
		// On 2024-01-05, P1 has IA 150 and IC 3. P2 has IB 7, but its IC 20 is outside 1 to 10.
		// P3's IA of 500 is dated the day before, so only its IB 9 and IC 5 count. Only IA has a
		// transaction table: P1's T1 (80) and T2 (70), on two accounts, fall on the date, and T0
		// falls on the day before.
		TestDb.exec("INSERT INTO T87_SYSPARA VALUES('502','alert status','0','1');"
				+ "INSERT INTO T21_RULE(RULEKEY,PBCKEY,INTERFACEKEY,GSTYPE,FLAG,DEPLOYFLAG,PARTY_ACCT_CD,TYPE_DES,CURR_CD)"
				+ " VALUES('R1','K7','BS','1','1','3','1','cash rule','1');"
				+ "INSERT INTO T21_RULE_GS(RULEKEY,GS_VAL) VALUES('R1','(IA,0 OR IB,0) AND IC,0');"
				+ "INSERT INTO T21_RULE_INDIC(RULEKEY,INDICKEY,VALTYPE,VALPARAMIN,VALPARAMAX,VALNUM) VALUES('R1','IA','>=','100',NULL,'0'),"
				+ "('R1','IB','>=','5',NULL,'0'),('R1','IC','BETWEEN','1','10','0');"
				+ "INSERT INTO T21_INDIC(INDICKEY,INDIC_TABLE,TRANSTABLE,TRANS_IND,INDIC_ATTR,FLAG) VALUES('IA','T21_IA','T21_IA_TRANS','1','JC','1'),"
				+ "('IB','T21_IB',NULL,'0','JC','1'),('IC','T21_IC',NULL,'0','JC','1');"
				+ "INSERT INTO T21_PBCRULE(PBCKEY,PBCKEYTYPE) VALUES('K7','1');"
				+ "CREATE TABLE T21_IA(OBJKEY VARCHAR(64), INDICVAL NUMERIC, STATISTIC_DT DATE);"
				+ "CREATE TABLE T21_IB(LIKE T21_IA); CREATE TABLE T21_IC(LIKE T21_IA);"
				+ "CREATE TABLE T21_IA_TRANS(OBJKEY VARCHAR(64), PARTY_ID VARCHAR(64), ACCT_NUM VARCHAR(64), TRANSACTIONKEY VARCHAR(64),"
				+ " TRANS_AMT NUMERIC, STATISTIC_DT DATE);"
				+ "INSERT INTO T21_IA VALUES('P1',150,'2024-01-05'),('P2',50,'2024-01-05'),('P3',500,'2024-01-04');"
				+ "INSERT INTO T21_IB VALUES('P2',7,'2024-01-05'),('P3',9,'2024-01-05');"
				+ "INSERT INTO T21_IC VALUES('P1',3,'2024-01-05'),('P2',20,'2024-01-05'),('P3',5,'2024-01-05');"
				+ "INSERT INTO T21_IA_TRANS VALUES('P1','P1','AC1','T1',80,'2024-01-05'),('P1','P1','AC2','T2',70,'2024-01-05'),"
				+ "('P1','P1','AC1','T0',10,'2024-01-04')");
	}

	private static String one(String sql) throws Exception {
		return TestDb.one(sql);
	}

	@Test
	public void formulaRuleRaisesAlertsWithTheirTransactions() throws Exception {
		// Business key 1R1 is R1's GSTYPE '1' followed by its rule key.
		TestDb.taskType("M360", "com.privevel.server.cal.aml.alertExpand.CalKZrule", "1R1");
		TestDb.runServerOnce(DATE);
		assertEquals("4", one("SELECT CALSTATUS FROM T18_TASK_FACT"));
		// (IA >= 100 OR IB >= 5) AND IC BETWEEN 1 AND 10, on the date's values: P1 and P3
		assertEquals("P1 2 150.00 2 P1的cash rule,P3 2 0.00 0 cash rule", one("SELECT STRING_AGG(OBJKEY||' '||ALERTTYPE||' '||COALESCE(CAST(TRANS_AMT AS VARCHAR),'-')"
				+ "||' '||COALESCE(ACCT_NUM,'-')||' '||COALESCE(OBJNAME,OBJKEY), ',' ORDER BY OBJKEY) FROM T27_ALERT WHERE ALERT_STATUS_CD='2'"));
		// P1's 150.00 is T1 plus T2, and its two accounts give the 2. P3, matched without IA
		// transactions, shows 0.00 and 0, and the day-before T0 is left out of the links.
		assertEquals("T1 80.00,T2 70.00", one("SELECT STRING_AGG(TRANSACTIONKEY||' '||TRANS_AMT, ',' ORDER BY TRANSACTIONKEY) FROM T27_ALERT_TRANS"));
		assertEquals("P1 AC1,P1 AC2", one("SELECT STRING_AGG(PARTY_ID||' '||ACCT_NUM, ',' ORDER BY ACCT_NUM) FROM T27_ALERT_ACCT"));

		// a rerun (status 5) replaces the date's alerts of the rule
		TestDb.exec("UPDATE T18_TASK_FACT SET CALSTATUS='5'");
		TestDb.runServerOnce(DATE);
		// The counts equal a single run's two alerts and two transactions, with one party row, so
		// the rerun did not add to the first run's rows.
		assertEquals("2 2 1", one("SELECT (SELECT COUNT(*) FROM T27_ALERT)||' '||(SELECT COUNT(*) FROM T27_ALERT_TRANS)||' '"
				+ "||(SELECT COUNT(*) FROM T27_ALERT_PARTY)"));
	}

	@Test
	public void objectMeetingBothTermsOfAnOrGroupGetsOneAlert() throws Exception {
		// (IA >= 100 OR IB >= 5): P1 meets both, P2 and P3 only IB
		TestDb.exec("UPDATE T21_RULE_GS SET GS_VAL='(IA,0 OR IB,0)';INSERT INTO T21_IB VALUES('P1',6,'2024-01-05')");
		TestDb.taskType("M360", "com.privevel.server.cal.aml.alertExpand.CalKZrule", "1R1");
		TestDb.runServerOnce(DATE);
		// P1 appears once even though both IA 150 and IB 6 hold.
		assertEquals("P1,P2,P3", one("SELECT STRING_AGG(OBJKEY, ',' ORDER BY OBJKEY) FROM T27_ALERT"));
	}

	@Test
	public void templateSqlRuleRaisesOneAlertPerPartyWithItsTransactions() throws Exception {
		// R2 is type 2 with template TP2. Its query binds @minamt@ to parameter PV1, value 1000,
		// and writes one T68_ALERT_TMP row per qualifying transaction. HALFRESULT joins the
		// transaction key, party, account and amount after '501|'. Only P1's T1 (5000) and T2
		// (2000) qualify: T3 is 10, and T4 is dated the day before.
		TestDb.exec("INSERT INTO T21_RULE(RULEKEY,PBCKEY,INTERFACEKEY,GSTYPE,FLAG,DEPLOYFLAG,PARTY_ACCT_CD,TPLAKEY)"
				+ " VALUES('R2','K8','BS','2','1','3','1','TP2');"
				+ "INSERT INTO T21_PBCRULE(PBCKEY,PBCKEYTYPE,PBCTYPE) VALUES('K8','2','1');"
				+ "INSERT INTO T03_TP_EXEC_QRY VALUES('TP2',1,'Q1','1');"
				+ "INSERT INTO T03_TP_EXEC_QRY_SEQ VALUES('Q1',1,'INSERT INTO T68_ALERT_TMP(TEMPKEY,DATEDT,HALFRESULT,FCETKEY,FCETTYPECODE,"
				+ "FCETNAME,ORGANKEY,ALERTDESC) SELECT ''R2-''||T.PARTY_ID,''@statisticdate@'',''501|''||T.TRANSACTIONKEY||''&''||T.PARTY_ID"
				+ "||''&''||T.ACCT_NUM||''&''||T.CNY_AMT,T.PARTY_ID,''01'',T.PARTY_CHN_NAME,''O1'',''large'' FROM T47_TRANSACTION T"
				+ " WHERE T.TX_DT=''@statisticdate@'' AND T.CNY_AMT>=@minamt@');"
				+ "INSERT INTO T03_PARAM_LIST VALUES('TP2','PV1','','1000');"
				+ "INSERT INTO T03_PAGE_IN_VAL VALUES('TP2','PV1','minamt');"
				+ "INSERT INTO T47_TRANSACTION(TRANSACTIONKEY,TX_DT,PARTY_ID,PARTY_CHN_NAME,ACCT_NUM,CNY_AMT) VALUES"
				+ "('T1','2024-01-05','P1','Li','AC1',5000),('T2','2024-01-05','P1','Li','AC2',2000),('T3','2024-01-05','P2','Wu','AC3',10),"
				+ "('T4','2024-01-04','P3','Ma','AC4',9000)");
		TestDb.taskType("M361", "com.privevel.server.cal.aml.alertExpand.CalKZrule", "2R2");
		TestDb.runServerOnce(DATE);
		assertEquals("4", one("SELECT CALSTATUS FROM T18_TASK_FACT"));
		// P1 gets one alert summing 7000.00 over 2 transactions and 2 accounts. Its key reads as
		// R2, the date's digits and 00000001.
		assertEquals("R22024010500000001 P1 2 7000.00 2 2", one("SELECT ALERTKEY||' '||OBJKEY||' '||ALERTTYPE||' '||TRANS_AMT||' '||TRANS_NUM"
				+ "||' '||ACCT_NUM FROM T27_ALERT"));
		assertEquals("T1 AC1 5000.00,T2 AC2 2000.00", one("SELECT STRING_AGG(TRANSACTIONKEY||' '||ACCT_NUM||' '||TRANS_AMT, ',' ORDER BY"
				+ " TRANSACTIONKEY) FROM T27_ALERT_TRANS WHERE PARTY_ID='P1'"));
		// the work tables are emptied at the end
		assertEquals("0 0", one("SELECT (SELECT COUNT(*) FROM T68_ALERT_TMP)||' '||(SELECT COUNT(*) FROM T68_ALERT_MID)"));

		// a finding that cannot be read (no party name) fails the rerun
		TestDb.exec("UPDATE T47_TRANSACTION SET PARTY_CHN_NAME=NULL WHERE PARTY_ID='P1';UPDATE T18_TASK_FACT SET CALSTATUS='5'");
		// The null name reaches FCETNAME of the finding, and the rerun ends at status 0.
		TestDb.runServerOnce(DATE);
		assertEquals("0", one("SELECT CALSTATUS FROM T18_TASK_FACT"));
	}
}
