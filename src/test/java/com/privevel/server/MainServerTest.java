/*
 * Drives MainServer the way the server does, against a PostgreSQL database that TestDb rebuilds
 * before each test. setUp adds an ETL_RESULT table and two procedures, one that records its
 * arguments there and one that fails when called. Most tests register a task type with a task-list
 * entry, then call loadCaches and configTasks on a connection with auto-commit off, and join the
 * threads runWaitingTasks returns. They then check T18_TASK_FACT statuses and logs: 4 after a run,
 * 2 when the exec class is missing, 0 after a failure, and 5 after a restart reset.
 */
package com.privevel.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privevel.common.database.ConnectionManager;
import com.privevel.common.util.DateUtils;

import java.sql.Connection;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

/**
 * The first job, EtlByCallPROCTask, driven as the server drives it: config step, then waiting tasks.
 */
public class MainServerTest {
	/**
	 * A mid-month Wednesday, for which dueGranularities gives only granularity 1, as
	 * granularitiesDueAtPeriodEnds checks.
	 */
	private static final String DATE = "2026-12-16";

	@Before
	public void setUp() throws Exception {
		TestDb.reset();
		// P_TEST_ETL writes its date and granularity arguments, so an ETL_RESULT row shows what
		// the task passed. P_TEST_FAIL is PL/pgSQL, so creating it succeeds and the missing table
		// only raises an error when the task calls it.
		TestDb.exec("CREATE TABLE ETL_RESULT(STATISTICDATE VARCHAR(10), GRANULARITY VARCHAR(8));"
				+ "CREATE PROCEDURE P_TEST_ETL(P_DATE VARCHAR, P_GRAN VARCHAR) LANGUAGE SQL AS "
				+ "$$ INSERT INTO ETL_RESULT VALUES(P_DATE, P_GRAN) $$;"
				+ "CREATE PROCEDURE P_TEST_FAIL(P_DATE VARCHAR, P_GRAN VARCHAR) LANGUAGE PLPGSQL AS "
				+ "$$ BEGIN INSERT INTO NO_SUCH_TABLE VALUES(P_DATE); END $$");
	}

	@Test
	public void procedureTaskRunsToStatus4() throws Exception {
		// Registers type 900 with the generic config class and one task-list entry of granularity
		// 1.
		TestDb.taskType("900", "com.privevel.server.cal.common.EtlByCallPROCTask", "P_TEST_ETL");
		TestDb.runServerOnce(DATE);
		assertEquals("4", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='900' AND STATISTICDATE='" + DATE + "'"));
		// S1001 is the server key given to MainServer in runServerOnce, so the instance belongs to
		// that server.
		assertEquals("S1001", TestDb.one("SELECT SERVERKEY FROM T18_TASK_FACT WHERE TASKTYPE='900'"));
		// One row with granularity '1' shows the procedure ran once, with the statistic date and
		// the entry's granularity.
		assertEquals("1", TestDb.one("SELECT COUNT(*) FROM ETL_RESULT WHERE STATISTICDATE='" + DATE + "' AND GRANULARITY='1'"));
		assertEquals("1", TestDb.one("SELECT FLAG FROM T18_TASK_CFG_LOG WHERE STATISTICDATE='" + DATE + "'"));
		// a second pass sets no second instance and runs nothing again
		TestDb.runServerOnce(DATE);
		// The config step does not set a second instance for a date it already set, and a task in
		// status 4 is not run again.
		assertEquals("1", TestDb.one("SELECT COUNT(*) FROM T18_TASK_FACT"));
		assertEquals("1", TestDb.one("SELECT COUNT(*) FROM ETL_RESULT"));
	}

	@Test
	public void workDayDelayedTaskRunsOnItsDueDayAfterTheStartTime() throws Exception {
		String today = DateUtils.getCurrDate();
		String yesterday = DateUtils.getDateChangeTimeShort(today, "d", -1);
		TestDb.taskType("900", "com.privevel.server.cal.common.EtlByCallPROCTask", "P_TEST_ETL");
		// Both days are work days ('0'). The statistic date is yesterday and the delay is one work
		// day, so the task is due today; start time 00:00 has passed, so it runs in this pass.
		TestDb.exec("UPDATE T18_TASK_TYPE SET ISFLEX='2', FLEX='1', STARTTIME='00:00';"
				+ "INSERT INTO T07_CP_WORKDATE VALUES('" + yesterday + "','0'),('" + today + "','0')");
		TestDb.runServerOnce(yesterday);
		assertEquals("4", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='900'"));
	}

	@Test
	public void aWeekEndStaysOpenWhileAWeekTaskOfTheListIsNotSet() throws Exception {
		TestDb.taskType("900", "com.privevel.server.cal.common.EtlByCallPROCTask", "P_TEST_ETL");
		// type 903 has no config class, so its week entry is never set
		TestDb.exec("INSERT INTO T18_TASK_TYPE(TASKTYPE,TYPENAME,EXECLASS) VALUES('903','week','com.privevel.server.cal.common.EtlByCallPROCTask');"
				+ "INSERT INTO T18_TASKLIST(TASKTYPE,BUSINESSKEY,DSKEY,GRANULARITY,ORGANKEY) VALUES('903','P_TEST_ETL','','2','0')");
		// 2026-12-13 is a Sunday, the date on which a week entry (granularity 2) would be due.
		TestDb.runServerOnce("2026-12-13");
		// Flag 0 means the date's config log stays open, because type 903 has no CFGCLASS and its
		// granularity-2 entry gets no instance.
		assertEquals("0", TestDb.one("SELECT FLAG FROM T18_TASK_CFG_LOG WHERE STATISTICDATE='2026-12-13'"));
	}

	@Test
	public void taskWithoutExecClassIsNotRun() throws Exception {
		// The exec class name resolves to no class, so the instance is set but never run.
		TestDb.taskType("901", "com.privevel.server.cal.common.NoSuchTask", "P_TEST_ETL");
		TestDb.runServerOnce(DATE);
		// Status 2 stays, and the empty ETL_RESULT confirms that the procedure was never called.
		assertEquals("2", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='901'"));
		assertEquals("0", TestDb.one("SELECT COUNT(*) FROM ETL_RESULT"));
	}

	@Test
	public void failingProcedureMarksTaskFailedAndLogsError() throws Exception {
		TestDb.taskType("902", "com.privevel.server.cal.common.EtlByCallPROCTask", "P_TEST_FAIL");
		TestDb.runServerOnce(DATE);
		String taskkey = TestDb.one("SELECT TASKKEY FROM T18_TASK_FACT WHERE TASKTYPE='902'");
		assertEquals("0", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKKEY='" + taskkey + "'"));
		// PostgreSQL folds the unquoted table name to lower case in its error text, and that text
		// reaches ERRDES.
		assertTrue(TestDb.one("SELECT ERRDES FROM T18_ERRORLOG WHERE TASKKEY='" + taskkey + "'").contains("no_such_table"));
	}

	@Test
	public void treadnumLimitsTheInstancesOfATypeRunningAtOnce() throws Exception {
		// The 2-second sleep keeps the first instance running while the next poll happens.
		TestDb.exec("CREATE PROCEDURE P_TEST_DELAY(P_DATE VARCHAR, P_GRAN VARCHAR) LANGUAGE SQL AS "
				+ "$$ SELECT PG_SLEEP(2); INSERT INTO ETL_RESULT VALUES(P_DATE, P_GRAN) $$");
		TestDb.taskType("900", "com.privevel.server.cal.common.EtlByCallPROCTask", "P_TEST_DELAY");
		// TREADNUM 1 allows one running instance per type, and the second list entry gives type
		// 900 two instances for the date.
		TestDb.exec("UPDATE T18_TASK_TYPE SET TREADNUM='1';"
				+ "INSERT INTO T18_TASKLIST(TASKTYPE,BUSINESSKEY,DSKEY,GRANULARITY,ORGANKEY) VALUES('900','P_TEST_ETL','','1','0')");
		// The steps are called here rather than through runServerOnce, so each poll's returned
		// threads can be checked.
		MainServer server = new MainServer("S1001", "");
		try (Connection conn = ConnectionManager.getConnection()) {
			conn.setAutoCommit(false);
			server.loadCaches(conn);
			server.configTasks(conn, DATE);
		}
		ArrayList first = server.runWaitingTasks();
		assertEquals(1, first.size());
		// a poll while the first instance runs starts no other
		assertEquals(0, server.runWaitingTasks().size());
		((Thread) first.get(0)).join(60000);
		// After the first thread ends, its slot is free and this poll starts the remaining
		// instance.
		for (Object t : server.runWaitingTasks()) {
			((Thread) t).join(60000);
		}
		assertEquals("2", TestDb.one("SELECT COUNT(*) FROM T18_TASK_FACT WHERE CALSTATUS='4'"));
		assertEquals("2", TestDb.one("SELECT COUNT(*) FROM ETL_RESULT"));
	}

	@Test
	public void anInstanceThatMustWaitGivesTheSlotToTheOthers() throws Exception {
		// one instance of the type at a time; P_TEST_ETL comes first and waits for P_TEST_ETL2
		TestDb.taskType("900", "com.privevel.server.cal.common.EtlByCallPROCTask", "P_TEST_ETL");
		// TREADNUM 1 plus a dependency row: P_TEST_ETL at granularity 1 must wait until
		// P_TEST_ETL2 of the same type and granularity is done.
		TestDb.exec("UPDATE T18_TASK_TYPE SET TREADNUM='1';"
				+ "CREATE PROCEDURE P_TEST_ETL2(P_DATE VARCHAR, P_GRAN VARCHAR) LANGUAGE SQL AS "
				+ "$$ INSERT INTO ETL_RESULT VALUES('2', P_GRAN) $$;"
				+ "INSERT INTO T18_TASKLIST(TASKTYPE,BUSINESSKEY,DSKEY,GRANULARITY,ORGANKEY) VALUES('900','P_TEST_ETL2','','1','0');"
				+ "INSERT INTO T18_TASK_DEPANDON VALUES('P_TEST_ETL','900','1','P_TEST_ETL2','900','1')");
		MainServer server = new MainServer("S1001", "");
		try (Connection conn = ConnectionManager.getConnection()) {
			conn.setAutoCommit(false);
			server.loadCaches(conn);
			server.configTasks(conn, DATE);
		}
		// Three polls are enough only if the waiting instance does not keep the single slot from
		// P_TEST_ETL2.
		for (int poll = 0; poll < 3; poll++) {
			for (Object t : server.runWaitingTasks()) {
				((Thread) t).join(60000);
			}
		}
		assertEquals("2", TestDb.one("SELECT COUNT(*) FROM T18_TASK_FACT WHERE CALSTATUS='4'"));
	}

	@Test
	public void restartSetsInterruptedTasksOfThisServerTo5() throws Exception {
		// Four rows: in progress on this server, status 0 on this server, in progress on server
		// S2002, and done on this server.
		TestDb.exec("INSERT INTO T18_TASK_FACT(TASKKEY,TASKTYPE,CALSTATUS,SERVERKEY) VALUES('1','900','3','S1001'),"
				+ "('2','900','0','S1001'),('3','900','3','S2002'),('4','900','4','S1001')");
		try (Connection conn = ConnectionManager.getConnection()) {
			conn.setAutoCommit(false);
			// resetTasks counts 2, the rows of S1001 in status 3 or 0; the other server's row and
			// the finished row are not touched.
			assertEquals(2, new MainServer("S1001", "").resetTasks(conn));
		}
		assertEquals("5", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKKEY='1'"));
		assertEquals("3", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKKEY='3'"));
		// No status 0 row remains, so the reset also moved row 2 off status 0.
		assertNull(TestDb.one("SELECT 1 FROM T18_TASK_FACT WHERE CALSTATUS='0'"));
		assertNotNull(TestDb.one("SELECT 1 FROM T18_TASK_FACT WHERE TASKKEY='4' AND CALSTATUS='4'"));
	}

	@Test
	public void granularitiesDueAtPeriodEnds() {
		assertEquals("[1]", MainServer.dueGranularities("2026-12-16").toString());
		// On a year end every granularity from 3 to 7 is due along with 1; containsAll checks
		// these without fixing the order or the full list.
		assertTrue(MainServer.dueGranularities("2026-12-31").containsAll(java.util.Arrays.asList("1", "3", "4", "5", "6", "7")));
		// 2026-06-30 is a Tuesday ending a half year; it gets 3 to 6 but not 7, and not 2.
		assertEquals("[1, 3, 4, 5, 6]", MainServer.dueGranularities("2026-06-30").toString());
	}
}
