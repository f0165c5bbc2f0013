/*
 * Drives each customer risk rating task of the Rnewcustrisk package through one server pass on the
 * fixture script rating.sql and checks the rows it leaves for 2026-11-30. Each test seeds extra
 * rows, registers exactly one task type through task(), and most call runAndCheck to require
 * status 4 before reading results. newParties fills the new-customer table first for the jobs that
 * rate new customers. Results are read back as slash-joined strings, so one assertion covers
 * several columns.
 */
package com.privevel.server.cal.aml.Rnewcustrisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.privevel.server.TestDb;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;

/**
 * The customer risk rating jobs, each run by the server on the data of rnewcustrisk/rating.sql.
 */
public class RatingJobsTest {
	/**
	 * The last day of November, so the monthly test's window is (10-31, 11-30] and six-month
	 * review dates land in May 2027.
	 */
	private static final String DATE = "2026-11-30";

	@Before
	public void setUp() throws Exception {
		TestDb.reset();
		// The whole fixture script is read as UTF-8 and run through TestDb.exec right after the
		// reset, so every test starts from the same data.
		TestDb.exec(new String(Files.readAllBytes(Paths.get("src/test/resources/rnewcustrisk/rating.sql")),
				StandardCharsets.UTF_8));
	}

	/** Adds a task type running the rating class, with a task-list entry of that granularity. */
	private static void task(String tasktype, String execlass, String granularity) throws Exception {
		// The task type gets CalTask as its configuration class and the named Rnewcustrisk class
		// as its executor. Its task-list row uses the task type as business key, an empty DSKEY
		// and organ '0'.
		TestDb.exec("INSERT INTO T18_TASK_TYPE(TASKTYPE,TYPENAME,CFGCLASS,EXECLASS) VALUES('" + tasktype
				+ "','rating','com.privevel.server.cfg.common.CalTask','com.privevel.server.cal.aml.Rnewcustrisk."
				+ execlass + "');INSERT INTO T18_TASKLIST(TASKTYPE,BUSINESSKEY,DSKEY,GRANULARITY,ORGANKEY) VALUES('"
				+ tasktype + "','" + tasktype + "','','" + granularity + "','0')");
	}

	private static void runAndCheck(String tasktype) throws Exception {
		// One pass must bring the task to status 4. A task type never registered has no fact row,
		// and the comparison fails.
		TestDb.runServerOnce(DATE);
		assertEquals("4", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='" + tasktype + "'"));
	}

	/** The customers the templates rate: those the template SQL selects (opened on the date). */
	private static void newParties() throws Exception {
		// ORGANKEY is selected twice to fill two organ columns in column order, and only customers
		// created on DATE are copied.
		TestDb.exec("INSERT INTO T37_NEW_PARTY SELECT PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME,PARTY_CLASS_CD,ORGANKEY,"
				+ "ORGANKEY,CREATE_DT FROM T47_PARTY WHERE CREATE_DT='" + DATE + "'");
	}

	/** Level and score of a customer's new result, "level/score/status". */
	private static String result(String party) throws Exception {
		// The fourth part is TEMPLATEKEY, and ROUND drops the score's decimals. A customer without
		// a row yields null, which is what P5's assertNull relies on.
		return TestDb.one("SELECT FRISTAPPRALEVEL||'/'||ROUND(SCORE)||'/'||STATUS_CD||'/'||TEMPLATEKEY FROM T37_PARTY_RESULT"
				+ " WHERE PARTY_ID='" + party + "'");
	}

	@Test
	public void transPreCopiesTheDaysTransactionsAndMovesRatingsToTheirOrgan() throws Exception {
		// P1 and P3 both start in organ O0; after the run only P1 has moved, to O1.
		TestDb.exec("INSERT INTO T37_PARTY_RESULT_CURR(PARTY_ID,ORGANKEY) VALUES('P1','O0'),('P3','O0')");
		task("801", "T37_TransPre", "1");
		runAndCheck("801");
		assertEquals("X1,X2", TestDb.one("SELECT STRING_AGG(TRANSACTIONKEY,',' ORDER BY TRANSACTIONKEY) FROM T47_TRANSACTION_RISK"));
		assertEquals("O1", TestDb.one("SELECT ORGANKEY FROM T37_PARTY_RESULT_CURR WHERE PARTY_ID='P1'"));
		assertEquals("O0", TestDb.one("SELECT ORGANKEY FROM T37_PARTY_RESULT_CURR WHERE PARTY_ID='P3'"));
	}

	@Test
	public void transPreFailsWhenItsProcedureFails() throws Exception {
		// Replaces the procedure with one that inserts into a table that does not exist, so the
		// call raises an error and the task ends at status 0.
		TestDb.exec("CREATE OR REPLACE PROCEDURE PKG_INITPARTION.INIT_PARTION_LIST(P_DATE VARCHAR) LANGUAGE PLPGSQL AS "
				+ "$$ BEGIN INSERT INTO NO_SUCH_TABLE VALUES(P_DATE); END $$");
		task("801", "T37_TransPre", "1");
		TestDb.runServerOnce(DATE);
		assertEquals("0", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='801'"));
	}

	@Test
	public void templateSqlRebuildsTheRiskTableForTheDate() throws Exception {
		// P9 is seeded to show the run replaces T37_NEW_PARTY: afterwards the table holds P1, P2,
		// P3 and P5, but not P9.
		TestDb.exec("INSERT INTO T37_NEW_PARTY(PARTY_ID) VALUES('P9');"
				// a monthly template whose SQL runs daily keeps the earlier days, each stamped with its date
				+ "CREATE TABLE T37_DAY_PARTY (PARTY_ID VARCHAR(64), GRANULARITY VARCHAR(8), STATISTICDATE DATE);"
				+ "INSERT INTO T37_DAY_PARTY VALUES('P3','1','2026-11-29');"
				+ "INSERT INTO T31_DEF_TEMP(TEMPLATEKEY,TEMPTYPE,GRANULARITY,FLAG,IS_BUILD) VALUES('G3','2','4','1','0');"
				+ "INSERT INTO T31_DEF_TEMP_GRAN VALUES('G3','S3','1','T37_DAY_PARTY','4');"
				+ "INSERT INTO T31_DEF_TEMP_SQL VALUES('S3',1,'INSERT INTO T37_DAY_PARTY(PARTY_ID) SELECT PARTY_ID"
				+ " FROM T47_TRANSACTION WHERE TX_DT=CAST(''@statisticdate@'' AS DATE) AND CNY_AMT>=@granularity@')");
		task("802", "CalT31_GS_Sql", "1");
		runAndCheck("802");
		assertEquals("P1,P2,P3,P5", TestDb.one("SELECT STRING_AGG(PARTY_ID,',' ORDER BY PARTY_ID) FROM T37_NEW_PARTY"));
		// The template SQL added P1 and P2, stamped with granularity 1 and the date, while P3's
		// row of 11-29 stays.
		assertEquals("P1/1/2026-11-30,P2/1/2026-11-30,P3/1/2026-11-29", TestDb.one("SELECT STRING_AGG(PARTY_ID||'/'"
				+ "||GRANULARITY||'/'||STATISTICDATE,',' ORDER BY PARTY_ID) FROM T37_DAY_PARTY"));
	}

	@Test
	public void newCustomersAreRatedByFormulaThenByScore() throws Exception {
		newParties();
		// P3's current level 1 and MODIFY_CD 2 reappear as LASTLEVELKEY and LASTCHECKFLAG on its
		// new result.
		TestDb.exec("INSERT INTO T37_PARTY_RESULT_CURR(PARTY_ID,LEVELKEY,MODIFY_CD,ORGANKEY) VALUES('P3','1','2','O1')");
		task("803", "T37_CalNewRisk", "1");
		runAndCheck("803");
		// P1: amount 150000 >= 100000 gives level 4 by formula; such customers are not scored (505=1)
		assertEquals("4/150000/8/G1", result("P1"));
		assertNull(TestDb.one("SELECT 1 FROM T37_APPR_BAS_RSLT WHERE PARTY_ID='P1'"));
		assertEquals("P1/AMT/150000.0000", TestDb.one("SELECT PARTY_ID||'/'||INDICKEY||'/'||INDICVAL FROM T37_GS_INDIC_VAL"));
		// P2: count 5 scores 2, fixed item 2 -> 2 of 5 = 40, level 2, left for review
		assertEquals("2/40/1/J1", result("P2"));
		// P3: count 50 scores 4 -> (4*60+2*40)/100 = 3.2 of 5 = 64, level 3, posted without review (507)
		assertEquals("3/64/8/J1", result("P3"));
		assertEquals("1/2", TestDb.one("SELECT LASTLEVELKEY||'/'||LASTCHECKFLAG FROM T37_PARTY_RESULT WHERE PARTY_ID='P3'"));
		// For P3's count element J1C, the run records the element score 4 as OLD_SCORE and the raw
		// count 50 as BASIC_VAL.
		assertEquals("4.0000/50.0000", TestDb.one("SELECT OLD_SCORE||'/'||BASIC_VAL FROM T37_APPR_BAS_RSLT"
				+ " WHERE PARTY_ID='P3' AND ELEMENTKEY='J1C'"));
		// the company matches no template of its class
		assertNull(result("P5"));
	}

	@Test
	public void aFormulaConditionReadsOnlyItsOwnIndicatorOfASharedTable() throws Exception {
		newParties();
		// a second formula on an indicator no customer has, in the table that also holds AMT and CNT
		TestDb.exec("INSERT INTO T21_INDIC(INDICKEY,INDIC_TABLE,FLAG) VALUES('BLK','T13_INDIC_PARTY','1');"
				+ "INSERT INTO T31_DEF_GS VALUES('GS2','G1','3','1','1');"
				+ "INSERT INTO T31_DEF_GS_INDIC VALUES('GS2','BLK','1','','BETWEEN','1','9')");
		task("803", "T37_CalNewRisk", "1");
		runAndCheck("803");
		// P2's count of 5 is not a BLK value: P2 is scored, not rated by the formula
		assertEquals("2/40/1/J1", result("P2"));
		// P1 is still rated by G1's AMT formula alongside the added GS2.
		assertEquals("4/150000/8/G1", result("P1"));
	}

	@Test
	public void aFormulaOnAnIndicatorSplitByOrganLeavesTheOtherFormulasForAllOrgans() throws Exception {
		newParties();
		// PJC10090 is summed per organ; organ O2 has no customers
		TestDb.exec("INSERT INTO T00_ORGAN(ORGANKEY,ORGANNAME) VALUES('O2','Branch two');"
				+ "INSERT INTO T21_INDIC(INDICKEY,INDIC_TABLE,FLAG) VALUES('PJC10090','T13_INDIC_PARTY','1');"
				+ "INSERT INTO T31_DEF_GS VALUES('GS2','G1','3','1','1');"
				+ "INSERT INTO T31_DEF_GS_INDIC VALUES('GS2','PJC10090','1','','BETWEEN','1','9')");
		task("803", "T37_CalNewRisk", "1");
		runAndCheck("803");
		// Only P1 is checked: adding GS2 on the per-organ indicator does not stop G1's AMT formula
		// from rating P1 at level 4.
		assertEquals("4/150000/8/G1", result("P1"));
	}

	@Test
	public void scoreBandsAndLevelsIncludeTheirUpperBound() throws Exception {
		newParties();
		// P2's count becomes 10, and level 2 now ends at 40, where level 3 begins. The unchanged
		// 2/40 result shows that count 10 still scores 2 and that a score of exactly 40 maps to
		// level 2.
		TestDb.exec("UPDATE T13_INDIC_PARTY SET INDICVAL=10 WHERE OBJKEY='P2' AND STATISTIC_DT='" + DATE + "';"
				+ "UPDATE T31_RISK_LEVEL SET LEVELMAX=40 WHERE LEVELKEY='2';UPDATE T31_RISK_LEVEL SET LEVELMIN=40 WHERE LEVELKEY='3'");
		task("803", "T37_CalNewRisk", "1");
		runAndCheck("803");
		assertEquals("2/40/1/J1", result("P2"));
	}

	@Test
	public void confirmedResultsBecomeCurrentAndTheOldOnesHistory() throws Exception {
		// R1 and R3 are at status 8, reviewed on DATE and on 2026-11-15; R2 is at status 1 with no
		// review date. P1 already has the current row R0 at level 2.
		TestDb.exec("INSERT INTO T37_PARTY_RESULT(RESULEKEY,PARTY_ID,TEMPLATEKEY,EMENDATIONLEVEL,STATUS_CD,ORGANKEY,STATISTIC_DT,"
				+ "RCHECK_DT,SCOREMODI_FLAG) VALUES('R1','P1','G1','4','8','O1','" + DATE + "','" + DATE + "','0'),"
				+ "('R2','P2','J1','2','1','O1','" + DATE + "',NULL,'0'),('R3','P3','J1','4','8','O1','" + DATE + "','2026-11-15','0');"
				+ "INSERT INTO T37_GS_INDIC_VAL(RESULEKEY,PARTY_ID,ORGANKEY,INDICKEY,INDICVAL) VALUES('R1','P1','O1','AMT',150000);"
				+ "INSERT INTO T37_PARTY_RESULT_CURR(RESULEKEY,PARTY_ID,LEVELKEY,STATUS_CD,ORGANKEY,STATISTIC_DT)"
				+ " VALUES('R0','P1','2','6','O1','2026-10-31')");
		task("805", "T37_CalCurrRisk", "1");
		runAndCheck("805");
		// level 4 is reviewed again 6 months after each one's review date
		assertEquals("R1/4/6/" + DATE + "/2027-05-31,R3/4/6/" + DATE + "/2027-05-15", TestDb.one("SELECT STRING_AGG("
				+ "RESULEKEY||'/'||LEVELKEY||'/'||STATUS_CD||'/'||STATISTICDATE||'/'||NEXTDEALMAX_DT,',' ORDER BY RESULEKEY)"
				+ " FROM T37_PARTY_RESULT_CURR"));
		// R0, P1's replaced current row, moves to history. R2 stays the only row in
		// T37_PARTY_RESULT, and R1's indicator value moves to the current table, leaving
		// T37_GS_INDIC_VAL empty.
		assertEquals("R0/2", TestDb.one("SELECT RESULEKEY||'/'||LEVELKEY FROM T37_PARTY_RESULT_UH"));
		assertEquals("P2", TestDb.one("SELECT STRING_AGG(PARTY_ID,',') FROM T37_PARTY_RESULT"));
		assertEquals("R1", TestDb.one("SELECT RESULEKEY FROM T37_GS_INDIC_VAL_CURR"));
		assertEquals("0", TestDb.one("SELECT COUNT(*) FROM T37_GS_INDIC_VAL"));
	}

	@Test
	public void withAReviewFlowPerTemplateEachLevelOfAMonthGapGetsItsNextReviewDate() throws Exception {
		// Parameter 702 is set to 1, and the month table holds only G1 level 4 and J1 level 3,
		// each at 6. Both results are reviewed on DATE, and both get 2027-05-31.
		TestDb.exec("UPDATE T87_SYSPARA SET PARAVAL='1' WHERE PARAKEY='702';DELETE FROM T31_NEXT_RISK_MONTH;"
				+ "INSERT INTO T31_NEXT_RISK_MONTH VALUES('G1','4','6'),('J1','3','6');"
				+ "INSERT INTO T37_PARTY_RESULT(RESULEKEY,PARTY_ID,TEMPLATEKEY,EMENDATIONLEVEL,STATUS_CD,ORGANKEY,STATISTIC_DT,"
				+ "RCHECK_DT,SCOREMODI_FLAG) VALUES('R1','P1','G1','4','8','O1','" + DATE + "','" + DATE + "','0'),"
				+ "('R3','P3','J1','3','8','O1','" + DATE + "','" + DATE + "','0')");
		task("805", "T37_CalCurrRisk", "1");
		runAndCheck("805");
		assertEquals("R1/2027-05-31,R3/2027-05-31", TestDb.one("SELECT STRING_AGG(RESULEKEY||'/'||NEXTDEALMAX_DT,','"
				+ " ORDER BY RESULEKEY) FROM T37_PARTY_RESULT_CURR"));
	}

	@Test
	public void customersCurrentInTwoOrgansAreMadeCurrentOnce() throws Exception {
		// P1's old current row is in O1 but P3's is in O2, while both new results are in O1.
		TestDb.exec("INSERT INTO T37_PARTY_RESULT(RESULEKEY,PARTY_ID,TEMPLATEKEY,EMENDATIONLEVEL,STATUS_CD,ORGANKEY,STATISTIC_DT,"
				+ "SCOREMODI_FLAG) VALUES('R1','P1','J1','2','8','O1','" + DATE + "','0'),('R3','P3','J1','3','8','O1','" + DATE
				+ "','0');INSERT INTO T37_PARTY_RESULT_CURR(RESULEKEY,PARTY_ID,LEVELKEY,ORGANKEY) VALUES('R0','P1','1','O1'),"
				+ "('R9','P3','1','O2')");
		task("805", "T37_CalCurrRisk", "1");
		runAndCheck("805");
		// Each customer ends with one current row, in O1, and both old rows, from O1 and O2, go to
		// history.
		assertEquals("R1/O1,R3/O1", TestDb.one("SELECT STRING_AGG(RESULEKEY||'/'||ORGANKEY,',' ORDER BY RESULEKEY)"
				+ " FROM T37_PARTY_RESULT_CURR"));
		assertEquals("R0,R9", TestDb.one("SELECT STRING_AGG(RESULEKEY,',' ORDER BY RESULEKEY) FROM T37_PARTY_RESULT_UH"));
	}

	@Test
	public void monthlyScoreSumsTheMonthAndKeepsTheLastLevel() throws Exception {
		newParties();
		TestDb.exec("INSERT INTO T37_PARTY_RESULT_CURR(PARTY_ID,LEVELKEY,MODIFY_CD,ORGANKEY) VALUES('P3','1','2','O1')");
		// Registered with granularity 4, the run scores with template J2 and stamps that
		// granularity on the results.
		task("806", "T37_PjCalRisk_JF", "4");
		runAndCheck("806");
		// P2: counts 5 + 6 in (10-31, 11-30] score 4 -> 64; P3: 50 + 30, the 999 of 10-31 is outside the month
		assertEquals("3/64/8/J2", result("P2"));
		assertEquals("3/64/8/J2", result("P3"));
		assertEquals("4/1/2", TestDb.one("SELECT GRANULARITY||'/'||LASTLEVELKEY||'/'||LASTCHECKFLAG FROM T37_PARTY_RESULT"
				+ " WHERE PARTY_ID='P3'"));
		// P1 has no count: only the fixed item, 2 of 5 = 40
		assertEquals("2/40/1/J2", result("P1"));
		assertEquals("0", TestDb.one("SELECT COUNT(*) FROM T37_APPR_BAS_RSLT_MID"));
	}

	@Test
	public void withReviewACustomerWhoseOldLevelIsHigherKeepsOnlyTheOldResult() throws Exception {
		newParties();
		// 506=0: comprehensive review; P1 (new level 2) had level 3, P3 (new level 3) had level 1
		TestDb.exec("UPDATE T87_SYSPARA SET PARAVAL='0' WHERE PARAKEY='506';"
				+ "INSERT INTO T37_PARTY_RESULT(RESULEKEY,PARTY_ID,TEMPLATEKEY,EMENDATIONLEVEL,ORGANKEY,STATISTIC_DT) VALUES"
				+ "('R1','P1','J1','3','O1','2026-11-01'),('R3','P3','J1','1','O1','2026-11-01')");
		task("806", "T37_PjCalRisk_JF", "4");
		runAndCheck("806");
		// P1 keeps only its old J1 result at level 3. P3's old R3 is gone, and its new J2 result
		// carries 3, as does P2's, which had no old result.
		assertEquals("P1/J1/3,P2/J2/3,P3/J2/3", TestDb.one("SELECT STRING_AGG(PARTY_ID||'/'||TEMPLATEKEY||'/'"
				+ "||COALESCE(EMENDATIONLEVEL,''),',' ORDER BY PARTY_ID) FROM T37_PARTY_RESULT"));
	}

	@Test
	public void customersLeftWithoutResultGetTheDefaultLevel() throws Exception {
		newParties();
		// P1 already has result R1; P5 has none.
		TestDb.exec("INSERT INTO T37_PARTY_RESULT(RESULEKEY,PARTY_ID,FRISTAPPRALEVEL,ORGANKEY) VALUES('R1','P1','4','O1')");
		task("804", "Cal_PjCalRiskEnd", "1");
		runAndCheck("804");
		// P5 gets level 1, status 1, formula key GSD, template type 2 and a deadline ten days
		// after DATE. The count of 2 shows that P5's row is the only one added beside P1's.
		assertEquals("1/1/GSD/2/2026-12-10", TestDb.one("SELECT FRISTAPPRALEVEL||'/'||STATUS_CD||'/'||GSKEY||'/'||TEMPTYPE"
				+ "||'/'||DEALMAX_DT FROM T37_PARTY_RESULT WHERE PARTY_ID='P5'"));
		assertEquals("2", TestDb.one("SELECT COUNT(*) FROM T37_PARTY_RESULT"));
	}
}
