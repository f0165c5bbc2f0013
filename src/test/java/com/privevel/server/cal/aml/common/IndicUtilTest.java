package com.privevel.server.cal.aml.common;

import static org.junit.Assert.assertEquals;

import com.privevel.common.database.ConnectionManager;
import com.privevel.server.TestDb;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

/**
 * The indicator SQL that IndicUtil builds from the stored statements, and its work-day shift.
 */
public class IndicUtilTest {

	@Test
	public void diffBecomesTheDatabaseDateDifference() {
		assertEquals("SELECT (CAST(A.TX_DT AS DATE)-CAST(B.DT AS DATE)) FROM T WHERE (CAST(X AS DATE)-CAST(Y AS DATE))>1",
				IndicUtil.strReplace("SELECT DIFF(A.TX_DT,B.DT) FROM T WHERE DIFF(X,Y)>1", "DIFF"));
		// a marker argument turns the second operand into the statistic date marker
		assertEquals("(CAST(A.TX_DT AS DATE)-CAST(@DATE('')@ AS DATE)) < 3",
				IndicUtil.strReplace("DIFF(A.TX_DT,@DATE('')@) < 3", "DIFF"));
	}

	@Test
	public void selectIsJoinedToTheInsertWithTheParametersInTextOrder() {
		HashMap map = new HashMap();
		map.put("MIN_AMT", "200");
		ArrayList select = IndicUtil.getSQLList("T07_DP_INDIC(SELECT T.PARTY_ID,'@statisticdate@' FROM T"
				+ " WHERE T.AMT > @MIN_AMT@ AND T.G = '@granularity@')", "2024-01-05", "1", map);
		ArrayList insert = IndicUtil.getSQLList("INSERT INTO T07_DP_INDIC(OBJKEY,STATISTIC_DT) ", "2024-01-05", "1", map);
		ArrayList joined = IndicUtil.getSQLIS(select, insert);
		assertEquals("INSERT INTO T07_DP_INDIC(OBJKEY,STATISTIC_DT) SELECT T.PARTY_ID,'?' FROM T WHERE T.AMT > ? AND T.G = '?'",
				joined.get(0));
		assertEquals("[2024-01-05, 200, 1]", joined.get(1).toString());
		// no statement when either side is missing
		assertEquals(0, IndicUtil.getSQLIS(select, new ArrayList()).size());
	}

	@Test
	public void workDayShiftSkipsHolidaysBothWays() throws Exception {
		TestDb.reset();
		TestDb.exec("INSERT INTO T07_CP_WORKDATE SELECT D, CASE WHEN EXTRACT(DOW FROM D) IN (0,6) THEN '1' ELSE '0' END"
				+ " FROM GENERATE_SERIES(DATE '2024-01-01', DATE '2024-01-20', INTERVAL '1 day') D");
		try (Connection conn = ConnectionManager.getConnection()) {
			IndicUtil util = new IndicUtil();
			assertEquals("2024-01-09", util.getcpworkday(conn, "2024-01-05", 2));
			assertEquals("2024-01-04", util.getcpworkday(conn, "2024-01-08", -2));
			assertEquals("2024-01-05", util.getcpworkday(conn, "2024-01-05", 0));
			// past the end of the calendar the date stays as it is
			assertEquals("2024-01-19", util.getcpworkday(conn, "2024-01-19", 5));
		}
	}
}
