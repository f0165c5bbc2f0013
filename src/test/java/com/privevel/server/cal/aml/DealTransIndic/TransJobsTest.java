/*
 * Runs the transaction-preparation, clean-up and account-network jobs through
 * TestDb.runServerOnce. setUp rebuilds the database with five transactions: four on the statistic
 * date and T5 on the day before. T1 and T5 are flagged RE_IND '1'. Several tests register one job
 * class under several task types that differ only in business key; the expected results differ by
 * key. Each test checks the instances' statuses with STRING_AGG over TASKTYPE and then the tables
 * the jobs changed.
 */
package com.privevel.server.cal.aml.DealTransIndic;

import static org.junit.Assert.assertEquals;

import com.privevel.server.TestDb;

import org.junit.Before;
import org.junit.Test;

/**
 * The transaction jobs (DealPreTrans, DelTranIndic), the clean-up jobs (CalDelFact_Indic, DelTrans)
 * and the account network (CalMfa), run from the server's steps on transactions made here.
 */
public class TransJobsTest {
	private static final String DATE = "2024-01-05";

	@Before
	public void setUp() throws Exception {
		TestDb.reset();
		// T1 and T5 link the same accounts A1 and B1. T5's earlier date lets the tests show which
		// jobs keep to the statistic date.
		TestDb.exec("INSERT INTO T47_TRANSACTION(TRANSACTIONKEY,TX_DT,PARTY_ID,ACCT_NUM,OPP_PARTY_ID,OPP_ACCT_NUM,CNY_AMT,RE_IND)"
				+ " VALUES('T1','2024-01-05','P1','A1','P2','B1',10,'1'),('T2','2024-01-05','P1','A1','P3','C1',20,'0'),"
				+ "('T3','2024-01-05','P4','D1','P5','E1',30,'0'),('T4','2024-01-05','P2','B2','P6','F1',40,'0'),"
				+ "('T5','2024-01-04','P1','A1','P2','B1',50,'1')");
	}

	private static String one(String sql) throws Exception {
		return TestDb.one(sql);
	}

	@Test
	public void dealPreTransCopiesTheDayAndRunsTheRuleTransProcedure() throws Exception {
		// HQ is level 0 and its own parent; BR is level 1 under HQ.
		TestDb.exec("INSERT INTO T00_ORGAN(ORGANKEY,ORGANLEVEL,UPORGANKEY) VALUES('HQ','0','HQ'),('BR','1','HQ')");
		TestDb.taskType("M286", "com.privevel.server.cal.aml.DealTransIndic.DealPreTrans", "286");
		TestDb.taskType("M287", "com.privevel.server.cal.aml.DealTransIndic.DealPreTrans", "T47_TRANSACTION_D");
		TestDb.taskType("M288", "com.privevel.server.cal.aml.DealTransIndic.DealPreTrans", "287_4");
		TestDb.taskType("M290", "com.privevel.server.cal.aml.DealTransIndic.DealPreTrans", "287_5");
		TestDb.runServerOnce(DATE);
		// Each of the four DealPreTrans instances reaches status 4; TASKTYPE order fixes which
		// digit is which.
		assertEquals("4444", one("SELECT STRING_AGG(CALSTATUS, '' ORDER BY TASKTYPE) FROM T18_TASK_FACT"));
		// Only T1 is both on the date and flagged RE_IND '1'; T5 has the flag but the wrong date.
		assertEquals("T1", one("SELECT STRING_AGG(TRANSACTIONKEY, ',') FROM T47_TRANSACTION_UB"));
		assertEquals("T1,T2,T3,T4", one("SELECT STRING_AGG(TRANSACTIONKEY, ',' ORDER BY TRANSACTIONKEY) FROM T47_TRANSACTION_D"));
		// RULE_IND '1' marks the same four rows of the date that went into the day copy.
		assertEquals("T1,T2,T3,T4", one("SELECT STRING_AGG(TRANSACTIONKEY, ',' ORDER BY TRANSACTIONKEY) FROM T47_TRANSACTION WHERE RULE_IND='1'"));
		assertEquals("1 2024-01-05,2 2024-01-05", one("SELECT STRING_AGG(SYSTEM_KEY||' '||SYS_DATE, ',' ORDER BY SYSTEM_KEY) FROM T07_SYSDATE"));
		// rule.org_level 2: each organ under itself and under the head office
		assertEquals("0 HQ HQ,0 HQ BR,1 BR BR", one("SELECT STRING_AGG(ORGANLEVEL||' '||ORGANKEY||' '||SUBORGANKEY, ',' ORDER BY"
				+ " ORGANLEVEL,SUBORGANKEY DESC) FROM T87_ORGAN_MAP"));

		// the rerun rows go back into T47_TRANSACTION
		TestDb.exec("UPDATE T47_TRANSACTION_UB SET CNY_AMT=11");
		TestDb.taskType("M289", "com.privevel.server.cal.aml.DealTransIndic.DealPreTrans", "287_2");
		TestDb.runServerOnce(DATE);
		// T1 now has 11.00, and the UB table has been emptied.
		assertEquals("11.00 0", one("SELECT CNY_AMT||' '||(SELECT COUNT(*) FROM T47_TRANSACTION_UB) FROM T47_TRANSACTION WHERE TRANSACTIONKEY='T1'"));
		// Still five rows, so T1 was replaced, not added a second time.
		assertEquals("5", one("SELECT COUNT(*) FROM T47_TRANSACTION"));
	}

	@Test
	public void cleanUpJobsCallTheHandleProcedures() throws Exception {
		// The day copy gets all five transactions, including T5 of the previous day, and P1 is put
		// into the mid-object table.
		TestDb.exec("INSERT INTO T47_TRANSACTION_D(TRANSACTIONKEY,TX_DT) SELECT TRANSACTIONKEY,TX_DT FROM T47_TRANSACTION;"
				+ "INSERT INTO T67_MID_OBJ(OBJKEY) VALUES('P1')");
		TestDb.taskType("M388", "com.privevel.server.cal.aml.assit.CalDelFact_Indic", "388");
		TestDb.taskType("M389", "com.privevel.server.cal.aml.assit.DelTrans", "389");
		TestDb.runServerOnce(DATE);
		assertEquals("44", one("SELECT STRING_AGG(CALSTATUS, '' ORDER BY TASKTYPE) FROM T18_TASK_FACT"));
		assertEquals("0", one("SELECT COUNT(*) FROM T67_MID_OBJ"));
		// Only T5 is left, so the rows of the statistic date were removed.
		assertEquals("T5", one("SELECT STRING_AGG(TRANSACTIONKEY, ',') FROM T47_TRANSACTION_D"));
	}

	@Test
	public void delTranIndicDropsIndicatorFactsPastDelfactdayAndClearsTheDayCopy() throws Exception {
		// The indicator table is registered in T07_SYS_INDIC with granularity 1, and it holds one
		// old fact and one fact from the day before.
		TestDb.exec("INSERT INTO T47_TRANSACTION_D(TRANSACTIONKEY,TX_DT) SELECT TRANSACTIONKEY,TX_DT FROM T47_TRANSACTION;"
				+ "CREATE TABLE T07_DAY_INDIC(OBJKEY VARCHAR(64), STATISTIC_DT DATE);"
				+ "INSERT INTO T07_DAY_INDIC VALUES('P1','2023-11-01'),('P1','2024-01-04');"
				+ "INSERT INTO T07_SYS_INDIC(INDICKEY,INDIC_TABLE,GRANULARITYS,INDIC_ATTR,TRANS_IND) VALUES('I1','T07_DAY_INDIC','1','JC','0')");
		TestDb.taskType("M390", "com.privevel.server.cal.aml.DealTransIndic.DelTranIndic", "389_1");
		TestDb.taskType("M391", "com.privevel.server.cal.aml.DealTransIndic.DelTranIndic", "389_3");
		TestDb.runServerOnce(DATE);
		// finalSubTask is not reached for tasks without subtasks, so both end in status 4
		assertEquals("44", one("SELECT STRING_AGG(CALSTATUS, '' ORDER BY TASKTYPE) FROM T18_TASK_FACT"));
		// The 2023-11-01 fact is gone and the 2024-01-04 fact is kept.
		assertEquals("2024-01-04", one("SELECT STRING_AGG(CAST(STATISTIC_DT AS VARCHAR), ',') FROM T07_DAY_INDIC"));
		assertEquals("T5", one("SELECT STRING_AGG(TRANSACTIONKEY, ',') FROM T47_TRANSACTION_D"));
	}

	@Test
	public void calMfaJoinsAccountsLinkedByTransfersIntoNetworks() throws Exception {
		TestDb.taskType("M500", "com.privevel.server.cal.aml.mfa.CalMfa", "500");
		TestDb.runServerOnce(DATE);
		assertEquals("4", one("SELECT CALSTATUS FROM T18_TASK_FACT"));
		// A1 pays B1 and C1, and B2 belongs to P2 like B1: one network; D1-E1 a second; B2-F1 joins the first
		assertEquals("A1:A1,B1,B2,C1,F1;D1:D1,E1", one("SELECT STRING_AGG(N, ';' ORDER BY N) FROM (SELECT"
				+ " SUBSTR(NET_ID, 10)||':'||STRING_AGG(ACCT_NUM, ',' ORDER BY ACCT_NUM) N FROM M13_NET_ACCT_DAY GROUP BY NET_ID) X"));
		// Four network transactions, the four transfers dated 2024-01-05; T5 of the day before is
		// not counted.
		assertEquals("4", one("SELECT COUNT(*) FROM M13_NET_TRANS_DAY"));
		// All six parties of the day's transfers are listed, both payers and counterparties.
		assertEquals("P1,P2,P3,P4,P5,P6", one("SELECT STRING_AGG(PARTY_ID, ',' ORDER BY PARTY_ID) FROM T27_ALERT_PARTY_TEMP_NEW"));
	}

	@Test
	public void calMfaKeepsTheIdOfAnEarlierNetworkItMergesWith() throws Exception {
		// parameter 1003: networks are kept; yesterday's network X9 held A1 and Z9
		TestDb.exec("INSERT INTO T87_SYSPARA VALUES('1003','keep networks','5','1');"
				+ "INSERT INTO M13_NET_ACCT_DAY VALUES('2024-01-04','N20240104X9','A1'),('2024-01-04','N20240104X9','Z9')");
		TestDb.taskType("M500", "com.privevel.server.cal.aml.mfa.CalMfa", "500");
		TestDb.runServerOnce(DATE);
		// The merged network keeps the earlier id N20240104X9 and also takes in Z9.
		assertEquals("N20240104X9:A1,B1,B2,C1,F1,Z9", one("SELECT NET_ID||':'||STRING_AGG(ACCT_NUM, ',' ORDER BY ACCT_NUM) FROM M13_NET_ACCT_DAY"
				+ " WHERE STATISTIC_DT='2024-01-05' AND NET_ID LIKE '%X9' GROUP BY NET_ID"));
		// The log links the id the day's network would have had, built from A1, to the earlier id
		// it kept.
		assertEquals("N20240105A1 N20240104X9", one("SELECT OLD_NET_ID||' '||NEW_NET_ID FROM T13_MFA_MODIFY_LOG"));
	}
}
