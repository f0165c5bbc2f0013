/*
 * Runs two indicator task types in one server process and checks the T07_DP_INDIC and
 * T07_DP_INDIC_TRANS rows they write for Monday 2024-01-08. setUp must run first: it resets the
 * database, builds the calendar, the transactions and the link table, and presets a P9 row. The
 * test then registers M701 and M702, with M702 depending on M701. It checks both jobs' output and
 * finally forces M701 to rerun.
 */
package com.privevel.server.cal.aml.Indic;

import static org.junit.Assert.assertEquals;

import com.privevel.server.TestDb;

import org.junit.Before;
import org.junit.Test;

/**
 * The indicator jobs (CalBeforIndicTask on V07_INDIC / T07_ETL, CalInidcTask on T21_INDIC) run from
 * the server's steps on indicator definitions and transactions made here.
 */
public class IndicJobsTest {
	/** A Monday: T21 parameter NDAY, 2 work days back, is then 3 calendar days back. */
	private static final String DATE = "2024-01-08";

	@Before
	public void setUp() throws Exception {
		TestDb.reset();
		// Saturdays and Sundays (DOW 0 and 6) get flag '1' in the calendar. All three transactions
		// fall on Friday 2024-01-05: P1 with 100 and 300, P2 with 50. No job statement writes the
		// P9 row of I1, so its presence or absence shows which runs clear the date's rows.
		TestDb.exec("INSERT INTO T07_ID_WORKDATE SELECT D, CASE WHEN EXTRACT(DOW FROM D) IN (0,6) THEN '1' ELSE '0' END"
				+ " FROM GENERATE_SERIES(DATE '2023-12-20', DATE '2024-01-31', INTERVAL '1 day') D;"
				+ "INSERT INTO T47_TRANSACTION_D(TRANSACTIONKEY,TX_DT,PARTY_ID,CNY_AMT) VALUES('T1','2024-01-05','P1',100),"
				+ "('T2','2024-01-05','P1',300),('T3','2024-01-05','P2',50);"
				+ "CREATE TABLE T07_DP_INDIC_TRANS(INDICKEY VARCHAR(32), STATISTIC_DT DATE, TRANSACTIONKEY VARCHAR(64), OBJKEY VARCHAR(64));"
				+ "INSERT INTO T07_DP_INDIC VALUES('P9','I1',1,'2024-01-08')");
	}

	private static String one(String sql) throws Exception {
		return TestDb.one(sql);
	}

	@Test
	public void bothIndicatorJobsWriteTheirIndicatorsInOneServerProcess() throws Exception {
		// CalBeforIndicTask (M701): I1 with its transactions, markers of its own parameters in the WHERE
		TestDb.exec("INSERT INTO T07_SYS_INDIC(INDICKEY,INDIC_TABLE,TRANSTABLE,GRANULARITYS,INDIC_ATTR,OBJ_IND,PARTY_ACCT_CD,"
				+ "TRANS_IND,CALLAYER,FLAG) VALUES('I1','T07_DP_INDIC','T07_DP_INDIC_TRANS','1','JC','01','1','1',1,'1');"
				+ "INSERT INTO T07_DEFPARA(DEFPARAKEY,TAG,PARA_VAL,DYNA_IND,FLAG) VALUES('D1','MIN_AMT','200','0','1');"
				+ "INSERT INTO T07_SYS_INDIC(INDICKEY,INDIC_TABLE,GRANULARITYS,INDIC_ATTR,CALLAYER,FLAG) VALUES('I4','T07_DP_INDIC','1','JC',2,'1');"
				+ "INSERT INTO T07_ETL_BASE VALUES('E1','I1'),('E4','I4');"
				+ "INSERT INTO T07_ETL_OUT_TAB VALUES('E1','T07_DP_INDIC(SELECT T.PARTY_ID,''I1'',SUM(T.CNY_AMT),''@statisticdate@''"
				+ " FROM T47_TRANSACTION_D T WHERE T.TX_DT <= ''@statisticdate@'' AND T.CNY_AMT >= @MIN_AMT@ GROUP BY T.PARTY_ID)',"
				+ "'INSERT INTO T07_DP_INDIC(OBJKEY,INDICKEY,INDICVAL,STATISTIC_DT) '),"
				+ "('E4','T07_DP_INDIC(SELECT T.PARTY_ID,''I4'',COUNT(*),''@statisticdate@'' FROM T47_TRANSACTION_D T"
				+ " WHERE T.CNY_AMT < @MIN_AMT@ GROUP BY T.PARTY_ID)','INSERT INTO T07_DP_INDIC(OBJKEY,INDICKEY,INDICVAL,STATISTIC_DT) ');"
				// CalInidcTask (M702, after M701): the indicators of its use type, with T21 parameter NDAY
				+ "INSERT INTO T21_INDIC(INDICKEY,INDIC_TABLE,GRANULARITYS,INDIC_ATTR,CALLAYER,USE_TYPE_CD,FLAG)"
				+ " VALUES('I2','T07_DP_INDIC','1','JC',1,'1','1'),('I3','T07_DP_INDIC','1','JC',1,'2','1');"
				+ "INSERT INTO T21_SYSPARA(DEFPARAKEY,PARTY_CD,PARA_VAL,TAG,DYNA_IND,PARATYPE,FLAG) VALUES('S1','I','2','NDAY','1','1','1');"
				+ "INSERT INTO T21_INDIC_SQL VALUES('I2','T07_DP_INDIC(SELECT T.PARTY_ID,''I2'',COUNT(*),''@statisticdate@''"
				+ " FROM T47_TRANSACTION_D T WHERE @NDAY@ = -3 GROUP BY T.PARTY_ID)','INSERT INTO T07_DP_INDIC(OBJKEY,INDICKEY,INDICVAL,STATISTIC_DT) ',"
				+ "'T(SELECT ''I2'',''@statisticdate@'',T.TRANSACTIONKEY,T.PARTY_ID FROM T47_TRANSACTION_D T)',"
				+ "'INSERT INTO T07_DP_INDIC_TRANS(INDICKEY,STATISTIC_DT,TRANSACTIONKEY,OBJKEY) '),"
				+ "('I3','T07_DP_INDIC(SELECT ''X'',''I3'',0,''@statisticdate@'')','INSERT INTO T07_DP_INDIC(OBJKEY,INDICKEY,INDICVAL,STATISTIC_DT) ',NULL,NULL);"
				+ "INSERT INTO T18_TASKTYPE_DEPANDON VALUES('M702','M701')");
		// Both task types name T07_DP_INDIC, and T18_TASKTYPE_DEPANDON above lists M702 as waiting
		// on M701.
		TestDb.taskType("M701", "com.privevel.server.cal.aml.Indic.CalBeforIndicTask", "T07_DP_INDIC");
		TestDb.taskType("M702", "com.privevel.server.cal.aml.Indic.CalInidcTask", "T07_DP_INDIC");
		// Two passes run before any check, so M702 gets a pass after M701 has finished even if the
		// first pass stops at M701.
		TestDb.runServerOnce(DATE);
		TestDb.runServerOnce(DATE);
		assertEquals("M701 4,M702 4", one("SELECT STRING_AGG(TASKTYPE||' '||CALSTATUS, ',' ORDER BY TASKTYPE) FROM T18_TASK_FACT"));
		// I1 keeps only amounts of at least 200, so P1 sums 300 and P2's 50 drops out; I4 counts
		// amounts below 200, giving one each for P1 and P2. I2 counts every transaction, but its
		// WHERE holds only when @NDAY@ is replaced by -3. I3, of use type 2, writes nothing, and
		// P9's preset row is still there.
		assertEquals("I1 P1 300,I1 P9 1,I2 P1 2,I2 P2 1,I4 P1 1,I4 P2 1", one("SELECT STRING_AGG(INDICKEY||' '||OBJKEY||' '"
				+ "||CAST(INDICVAL AS INTEGER), ',' ORDER BY INDICKEY,OBJKEY) FROM T07_DP_INDIC"));
		assertEquals("I1 2024-01-08 T2 P1,I2 2024-01-08 T1 P1,I2 2024-01-08 T2 P1,I2 2024-01-08 T3 P2", one("SELECT STRING_AGG(INDICKEY"
				+ "||' '||STATISTIC_DT||' '||TRANSACTIONKEY||' '||OBJKEY, ',' ORDER BY INDICKEY,TRANSACTIONKEY) FROM T07_DP_INDIC_TRANS"));

		// a rerun (status 5) of M701 first removes the date's rows of its indicator tables (P9's, I2's too), then writes its own again
		TestDb.exec("UPDATE T18_TASK_FACT SET CALSTATUS='5' WHERE TASKTYPE='M701'");
		TestDb.runServerOnce(DATE);
		// Left are I1 for P1 and I4 for P1 and P2, plus the single link row I1/T2. P9's row and
		// I2's rows and links are gone, and I2 is not written again.
		assertEquals("3 1", one("SELECT (SELECT COUNT(*) FROM T07_DP_INDIC)||' '||(SELECT COUNT(*) FROM T07_DP_INDIC_TRANS)"));
	}
}
