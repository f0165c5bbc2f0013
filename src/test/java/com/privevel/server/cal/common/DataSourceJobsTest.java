/*
 * Each test builds a job from T18_TASK_TYPE, T18_DATASOURCE and T18_TASKLIST rows through type, ds
 * and task, then adds the job's own config rows and files. It runs the server for DATE and reads
 * CALSTATUS through status: 4 marks success, 2 a wait and 0 a failure. setUp recreates schemas SRC
 * and ODS, and every test gets a fresh temporary folder; startFtp starts an embedded FTP server
 * that tearDown stops. One test drives a single MainServer over two dates, calling loadCaches once
 * and then configTasks and runWaitingTasks for each date.
 */
package com.privevel.server.cal.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privevel.common.database.ConnectionManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.server.MainServer;
import com.privevel.server.TestDb;

import java.io.File;
import java.sql.Connection;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The data-source jobs (status, fetch, send, load to ODS, ODS to DM), each set by its config class
 * and run by the server's waiting-task step on data made here. The source database is schema SRC
 * of the test database, reached through its own JDBC URL.
 */
public class DataSourceJobsTest {
	private static final String DATE = "2026-12-16";
	/**
	 * The metadata database's own JDBC URL, reused as the source database so SRC tables can be
	 * read over JDBC.
	 */
	private static final String URL = SysConfig.getProperty("database.url");
	/**
	 * GETMETHOD for a JDBC source packs driver, URL, user and password joined by ||.
	 */
	private static final String SRC_GET = "org.postgresql.Driver||" + URL + "||postgres||postgres";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String dir;
	/**
	 * Set only by startFtp, so tearDown skips the stop when a test used no FTP.
	 */
	private FtpServer ftp;

	@Before
	public void setUp() throws Exception {
		TestDb.reset();
		// CASCADE drops any tables and procedures already in the schemas, so each test starts from
		// empty SRC and ODS.
		TestDb.exec("DROP SCHEMA IF EXISTS SRC CASCADE; CREATE SCHEMA SRC; DROP SCHEMA IF EXISTS ODS CASCADE; CREATE SCHEMA ODS");
		dir = tmp.getRoot().getPath();
	}

	@After
	public void tearDown() {
		if (ftp != null) {
			ftp.stop();
		}
	}

	/**
	 * The config class and the executing class are named within fixed packages, so callers pass
	 * simple class names only.
	 */
	private static void type(String tasktype, String cfgclass, String execlass) throws Exception {
		TestDb.exec("INSERT INTO T18_TASK_TYPE(TASKTYPE,TYPENAME,CFGCLASS,EXECLASS) VALUES('" + tasktype + "','test',"
				+ "'com.privevel.server.cfg.common." + cfgclass + "','com.privevel.server.cal.common." + execlass + "')");
	}

	private static void task(String tasktype, String businesskey, String dskey) throws Exception {
		TestDb.exec("INSERT INTO T18_TASKLIST(TASKTYPE,BUSINESSKEY,DSKEY,GRANULARITY,ORGANKEY) VALUES('" + tasktype
				+ "','" + businesskey + "','" + dskey + "','1','0')");
	}

	/** A data source in use; cols/vals name its other columns. */
	private static void ds(String dskey, String cols, String vals) throws Exception {
		// FLAG, ISDEPLOY and DBTYPE are fixed at 1; vals is spliced in as SQL, so string values
		// must carry their own quotes.
		TestDb.exec("INSERT INTO T18_DATASOURCE(DSKEY,FLAG,ISDEPLOY,DBTYPE," + cols + ") VALUES('" + dskey + "','1','1','1',"
				+ vals + ")");
	}

	private static String status(String tasktype, String businesskey) throws Exception {
		return TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='" + tasktype + "' AND BUSINESSKEY='"
				+ businesskey + "' AND STATISTICDATE='" + DATE + "'");
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	private static void write(File f, String text) throws Exception {
		// Parent folders are created first, so tests can write into date folders that do not exist
		// yet.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	/** Starts an FTP server on 127.0.0.1 whose user aml/secret sees root; returns "127.0.0.1:port". */
	private String startFtp(File root) throws Exception {
		root.mkdirs();
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(0);
		sf.addListener("default", lf.createListener());
		BaseUser user = new BaseUser();
		user.setName("aml");
		user.setPassword("secret");
		user.setHomeDirectory(root.getPath());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		// The user manager is created and the user saved before createServer, so the login exists
		// when jobs connect.
		sf.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		sf.getUserManager().save(user);
		ftp = sf.createServer();
		ftp.start();
		// The cast to DefaultFtpServer reaches the listener, whose port was chosen by the system
		// because port 0 was requested; the returned host and port go first in GETMETHOD.
		return "127.0.0.1:" + ((DefaultFtpServer) ftp).getListener("default").getPort();
	}

	@Test
	public void localFlagFileSetsStatusOnceTheFileIsThere() throws Exception {
		type("101", "SetDsStatusTask", "SetDsStatusTask");
		// FLAGLOCATION 1 with FLAGTYPE file reads the flag from the local folder given by
		// T18_FLAGFILE.
		ds("DS1", "FLAGLOCATION,FLAGTYPE", "'1','file'");
		task("101", "DS1", "DS1");
		TestDb.exec("INSERT INTO T18_FLAGFILE(DSKEY,FILEPRE,FILEEND,FILEPATH) VALUES('DS1','OK_','.flag','" + dir + "/flag')");
		// the flag folder is not there yet: the task waits
		TestDb.runServerOnce(DATE);
		assertEquals("2", status("101", "DS1"));
		// A flag for the day before does not count; the file name must be FILEPRE, the date digits
		// and FILEEND.
		write(new File(dir, "flag/OK_20261215.flag"), "");
		TestDb.runServerOnce(DATE);
		// no flag for the date: the task waits (status 2) and nothing is logged
		assertEquals("2", status("101", "DS1"));
		assertEquals("0", TestDb.one("SELECT COUNT(*) FROM T18_DS_LOG"));
		write(new File(dir, "flag/OK_20261216.flag"), "");
		TestDb.runServerOnce(DATE);
		assertEquals("4", status("101", "DS1"));
		// Once the flag is found, a single log row with FLAG 0 is written for the source and date.
		assertEquals("1", TestDb.one("SELECT COUNT(*) FROM T18_DS_LOG WHERE DSKEY='DS1' AND STATISTICDATE='" + DATE + "' AND FLAG='0'"));
	}

	@Test
	public void flagRecordInSourceDatabaseIsFoundAndUpdated() throws Exception {
		// Both dates carry status 1; only the row of the run date may change.
		TestDb.exec("CREATE TABLE SRC.T_FLAG(DATA_DT VARCHAR(10), STATUS VARCHAR(1));"
				+ "INSERT INTO SRC.T_FLAG VALUES('2026-12-15','1'),('" + DATE + "','1')");
		type("101", "SetDsStatusTask", "SetDsStatusTask");
		ds("DS2", "FLAGLOCATION,FLAGTYPE,GETMETHOD", "'0','record','" + SRC_GET + "'");
		task("101", "DS2", "DS2");
		// DATA_DT is the date column, ordered descending; STATUS is the status column, with flag
		// value 1 and update value 2, which is applied because IS_UPD is 1.
		TestDb.exec("INSERT INTO T18_FLAGTABLE(DSKEY,SCHEMA_CODE,TAB_CODE,IS_UPD,FLAG) VALUES('DS2','SRC','T_FLAG','1','1');"
				+ "INSERT INTO T18_FLAGTABLE_COLS(SCHEMA_CODE,TAB_CODE,DSKEY,COL_CODE,FLAG_VAL,UPD_VAL,FLAG,IS_ORDER,ORDER_SEQ,"
				+ "ORDER_TYPE,IS_DATE,IS_STATUS) VALUES('SRC','T_FLAG','DS2','DATA_DT','','','1','1','1','desc','1','0'),"
				+ "('SRC','T_FLAG','DS2','STATUS','1','2','1','0','2','','0','1')");
		// a flag table of the metadata database itself (FLAGLOCATION 1), read without an update
		ds("DSL", "FLAGLOCATION,FLAGTYPE", "'1','record'");
		task("101", "DSL", "DSL");
		// DSL copies the table and column rules of DS2 but sets IS_UPD to 0, so its table keeps
		// status 1.
		TestDb.exec("CREATE TABLE SRC.T_FLAG_L AS SELECT * FROM SRC.T_FLAG;"
				+ "INSERT INTO T18_FLAGTABLE(DSKEY,SCHEMA_CODE,TAB_CODE,IS_UPD,FLAG) VALUES('DSL','SRC','T_FLAG_L','0','1');"
				+ "INSERT INTO T18_FLAGTABLE_COLS SELECT SCHEMA_CODE,'T_FLAG_L','DSL',COL_CODE,FLAG_VAL,UPD_VAL,FLAG,IS_ORDER,"
				+ "ORDER_SEQ,ORDER_TYPE,IS_DATE,IS_STATUS FROM T18_FLAGTABLE_COLS WHERE DSKEY='DS2'");
		TestDb.runServerOnce(DATE);
		assertEquals("4", status("101", "DS2"));
		assertEquals("4", status("101", "DSL"));
		assertEquals("2", TestDb.one("SELECT COUNT(*) FROM T18_DS_LOG WHERE DSKEY IN ('DS2','DSL')"));
		// only the flag of the date is set to its update value
		assertEquals("2", TestDb.one("SELECT STATUS FROM SRC.T_FLAG WHERE DATA_DT='" + DATE + "'"));
		assertEquals("1", TestDb.one("SELECT STATUS FROM SRC.T_FLAG WHERE DATA_DT='2026-12-15'"));
		assertEquals("1", TestDb.one("SELECT STATUS FROM SRC.T_FLAG_L WHERE DATA_DT='" + DATE + "'"));
	}

	@Test
	public void remoteFlagFileIsDownloadedFromFtp() throws Exception {
		File root = new File(dir, "ftp");
		String server = startFtp(root);
		type("101", "SetDsStatusTask", "SetDsStatusTask");
		// GETMETHOD for FTP is host and port, user, password and a remote path, joined by ||.
		ds("DS3", "FLAGLOCATION,FLAGTYPE,GETMETHOD,DSPATH", "'0','file','" + server + "||aml||secret||/data','" + dir + "/in'");
		task("101", "DS3", "DS3");
		// yyyymmdd in FILEPATH and REMOTEFILEPATH is replaced by the date digits, so the flag is
		// sought in a folder per date and downloaded into the matching local one.
		TestDb.exec("INSERT INTO T18_FLAGFILE(DSKEY,FILEPRE,FILEEND,FILEPATH,REMOTEFILEPATH) VALUES('DS3','OK_','.flag','"
				+ dir + "/flag/yyyymmdd','/flags/yyyymmdd')");
		// the remote folder of the date is missing: the task waits
		TestDb.runServerOnce(DATE);
		assertEquals("2", status("101", "DS3"));
		write(new File(root, "flags/20261216/OK_20261216.flag"), "");
		TestDb.runServerOnce(DATE);
		assertEquals("4", status("101", "DS3"));
		assertTrue(new File(dir, "flag/20261216/OK_20261216.flag").isFile());
	}

	@Test
	public void remoteFlagFileOfTheNextDateIsLookedForInThatDatesFolder() throws Exception {
		File root = new File(dir, "ftp");
		String server = startFtp(root);
		type("101", "SetDsStatusTask", "SetDsStatusTask");
		ds("DS3", "FLAGLOCATION,FLAGTYPE,GETMETHOD,DSPATH", "'0','file','" + server + "||aml||secret||/data','" + dir + "/in'");
		task("101", "DS3", "DS3");
		TestDb.exec("INSERT INTO T18_FLAGFILE(DSKEY,FILEPRE,FILEEND,FILEPATH,REMOTEFILEPATH) VALUES('DS3','OK_','.flag','"
				+ dir + "/flag/yyyymmdd','/flags/yyyymmdd')");
		write(new File(root, "flags/20261215/OK_20261215.flag"), "");
		write(new File(root, "flags/20261216/OK_20261216.flag"), "");
		// one server running on from one date to the next, its caches loaded once
		MainServer s = new MainServer("S1001", "");
		try (Connection conn = ConnectionManager.getConnection()) {
			conn.setAutoCommit(false);
			s.loadCaches(conn);
		}
		// For each date the tasks are configured first and then run. Every returned thread is
		// joined for up to a minute, so the next date is configured only after them unless one
		// exceeds the wait.
		for (String date : new String[] {"2026-12-15", DATE}) {
			try (Connection conn = ConnectionManager.getConnection()) {
				conn.setAutoCommit(false);
				s.configTasks(conn, date);
			}
			for (Object t : s.runWaitingTasks()) {
				((Thread) t).join(60000);
			}
		}
		assertEquals("4", status("101", "DS3"));
		// The second date's flag must be downloaded from that date's own remote folder.
		assertTrue(new File(dir, "flag/20261216/OK_20261216.flag").isFile());
	}

	@Test
	public void jdbcFetchWritesTheDataFilePageByPage() throws Exception {
		// Four source rows; the row opened after the run date is filtered out by the fetch SQL.
		TestDb.exec("CREATE TABLE SRC.T_CUST(ID INTEGER, NAME VARCHAR(20), OPEN_DT DATE);"
				+ "INSERT INTO SRC.T_CUST VALUES(1,'ann','2026-01-01'),(2,NULL,'2026-12-16'),(3,'cid','2026-12-01'),"
				+ "(4,'dan','2026-12-17')");
		type("202", "GetByJDBCTask", "Ds2FileTask");
		// FETCHMETHOD 1 is a JDBC fetch through GETMETHOD; TOTALCOUNT 2 is smaller than the three
		// matching rows, all of which must still reach the file.
		ds("DS4", "GETMODE,FETCHMETHOD,ISGET,GETMETHOD,DB2FILETYPE,TOTALCOUNT,DSPATH,WORKPATH",
				"'1','1','1','" + SRC_GET + "','txt','2','" + dir + "/in','" + dir + "/work'");
		task("202", "t_cust", "DS4");
		TestDb.exec("INSERT INTO T18_ODS_FETCH(TABLEENAME,DSKEY,SEPCHAR,FETCHSQL,ISDEPLOY) VALUES('t_cust','DS4','|',"
				+ "'SELECT ID,NAME,OPEN_DT FROM SRC.T_CUST WHERE OPEN_DT <= @statisticdate@ ORDER BY ID','1')");
		TestDb.runServerOnce(DATE);
		assertEquals("4", status("202", "t_cust"));
		// Columns are joined by SEPCHAR, a NULL becomes an empty field and each row ends in a
		// newline. The file sits in WORKPATH under the date and source key, named by the
		// upper-cased business key.
		assertEquals("1|ann|2026-01-01\n2||2026-12-16\n3|cid|2026-12-01\n",
				read(new File(dir, "work/" + DATE + "_DS4/T_CUST.txt")));
	}

	@Test
	public void commandFetchRunsTheScriptAndAFailingScriptFailsTheTask() throws Exception {
		// The good script writes a file at the path given; the bad one writes its file and then
		// exits with 3.
		write(new File(dir, "bin/fetch_ok.sh"), "echo \"$(date +%Y)\" > " + dir + "/fetched.txt\n");
		write(new File(dir, "bin/fetch_bad.sh"), "echo partial > " + dir + "/bad.txt\nexit 3\n");
		type("202", "GetByJDBCTask", "Ds2FileTask");
		ds("DS5", "GETMODE,FETCHMETHOD,ISGET,FETCHCMDPATH,DSPATH", "'1','0','1','" + dir + "/bin','" + dir + "/in'");
		task("202", "T_OK", "DS5");
		task("202", "T_BAD", "DS5");
		TestDb.exec("INSERT INTO T18_ODS_FETCH(TABLEENAME,DSKEY,SHFILENAME,ISDEPLOY) VALUES('T_OK','DS5','fetch_ok.sh','1'),"
				+ "('T_BAD','DS5','fetch_bad.sh','1')");
		TestDb.runServerOnce(DATE);
		assertEquals("4", status("202", "T_OK"));
		assertTrue(new File(dir, "fetched.txt").isFile());
		assertTrue(new File(dir, "bad.txt").isFile());
		// The bad script's output exists, yet its non-zero exit code still gives status 0.
		assertEquals("0", status("202", "T_BAD"));
	}

	@Test
	public void dblinkFetchCallsTheOdsProcedureWithDateUserAndLink() throws Exception {
		// The procedure records its three arguments, so the assertion sees what the task passed.
		TestDb.exec("CREATE TABLE ODS.FETCH_LOG(P_DATE VARCHAR(10), P_USER VARCHAR(32), P_LINK VARCHAR(32));"
				+ "CREATE PROCEDURE ODS.P_FETCH_ACCT(D VARCHAR, U VARCHAR, L VARCHAR) LANGUAGE SQL AS "
				+ "$$ INSERT INTO ODS.FETCH_LOG VALUES(D, U, L) $$");
		type("205", "GetByDBLINKTask", "Ds2FileTask");
		// FETCHMETHOD 2 takes the link name from GETMETHOD, and the procedure named in SHFILENAME
		// is the one created in schema ODS.
		ds("DS6", "GETMODE,FETCHMETHOD,ISGET,GETMETHOD", "'1','2','1','SRC_LINK'");
		task("205", "T_ACCT", "DS6");
		TestDb.exec("INSERT INTO T18_ODS_DBLINK(TABLEENAME,SHFILENAME,ISDEPLOY) VALUES('T_ACCT','p_fetch_acct.sql','1')");
		TestDb.runServerOnce(DATE);
		assertEquals("4", status("205", "T_ACCT"));
		assertEquals(DATE + " ods SRC_LINK", TestDb.one("SELECT P_DATE||' '||P_USER||' '||P_LINK FROM ODS.FETCH_LOG"));
	}

	@Test
	public void ftpFetchDownloadsTheDataFile() throws Exception {
		File root = new File(dir, "ftp");
		String server = startFtp(root);
		// The remote file sits in a folder named by the date digits, matching yyyymmdd in the
		// remote path.
		write(new File(root, "data/20261216/T_TRANS.txt"), "1,100.00\n2,5.50\n");
		type("201", "GetByFTPTask", "Ds2FileTask");
		ds("DS7", "GETMODE,ISGET,GETMETHOD,DB2FILETYPE,DSPATH,WORKPATH",
				"'2','1','" + server + "||aml||secret||/data/yyyymmdd','txt','" + dir + "/in','" + dir + "/work'");
		task("201", "T_TRANS", "DS7");
		TestDb.runServerOnce(DATE);
		assertEquals("4", status("201", "T_TRANS"));
		assertEquals("1,100.00\n2,5.50\n", read(new File(dir, "work/" + DATE + "_DS7/T_TRANS.txt")));
	}

	@Test
	public void sendTasksMakeReadyThePlaceTheSourceSendsTo() throws Exception {
		type("203", "Send2FILETask", "Ds2FileTask");
		type("204", "Send2TABLETask", "Ds2FileTask");
		// DS8 with PUTMODE 2 has a dated DSPATH and DS9 with PUTMODE 1 a plain one; ISGET is 0 for
		// both.
		ds("DS8", "ISGET,PUTMODE,DSPATH", "'0','2','" + dir + "/in_yyyymmdd'");
		ds("DS9", "ISGET,PUTMODE,DSPATH", "'0','1','" + dir + "/in9'");
		task("203", "T_FILE", "DS8");
		task("204", "T_TABLE", "DS9");
		TestDb.runServerOnce(DATE);
		assertEquals("4", status("203", "T_FILE"));
		assertEquals("4", status("204", "T_TABLE"));
		// The file job creates DSPATH with yyyymmdd replaced by the date digits.
		assertTrue(new File(dir, "in_20261216").isDirectory());
	}

	@Test
	public void loadRunsTheLoadScriptOfTheDateFolder() throws Exception {
		// The URL must carry a query string, because the database name is taken as the path
		// segment before it.
		String url = URL.substring(0, URL.indexOf('?'));
		String db = url.substring(url.lastIndexOf('/') + 1);
		TestDb.exec("CREATE TABLE ODS.T_CUST(ID INTEGER, NAME VARCHAR(20))");
		// the script names the work folder; the task runs a copy pointed at the folder of the date
		write(new File(dir, "load/load_t_cust.sh"), "psql -h 127.0.0.1 -U postgres -d " + db + " -v ON_ERROR_STOP=1 -c "
				+ "\"\\copy ODS.T_CUST FROM '" + dir + "/work/T_CUST.txt' WITH (FORMAT csv, DELIMITER '|')\"\n");
		write(new File(dir, "load/load_t_none.sh"), "psql -h 127.0.0.1 -U postgres -d " + db + " -v ON_ERROR_STOP=1 -c "
				+ "\"\\copy ODS.T_NONE FROM '" + dir + "/work/T_CUST.txt' WITH (FORMAT csv, DELIMITER '|')\"\n");
		// The date folder holds the rows to load, while the undated file holds other rows, so only
		// the rewritten path gives the asserted rows.
		write(new File(dir, "work/" + DATE + "_DS10/T_CUST.txt"), "1|ann\n2|bob\n");
		write(new File(dir, "work/T_CUST.txt"), "9|other day\n");
		type("301", "File2ODSTask", "File2ODSTask");
		// the failing load has a source of its own: two tasks of one source copy the scripts into
		// the same folder at once
		ds("DS10", "ISGET,WORKPATH,LOADCMDPATH", "'1','" + dir + "/work','" + dir + "/load'");
		ds("DS11", "ISGET,WORKPATH,LOADCMDPATH", "'1','" + dir + "/work','" + dir + "/load'");
		task("301", "T_CUST", "DS10");
		task("301", "T_NONE", "DS11");
		TestDb.exec("INSERT INTO T18_ODS_LOAD(TABLEENAME,DSKEY,SHFILENAME,ISDEPLOY) VALUES('T_CUST','DS10','load_t_cust.sh','1'),"
				+ "('T_NONE','DS11','load_t_none.sh','1')");
		TestDb.runServerOnce(DATE);
		assertEquals("4", status("301", "T_CUST"));
		assertEquals("1 ann,2 bob", TestDb.one("SELECT STRING_AGG(ID||' '||NAME, ',' ORDER BY ID) FROM ODS.T_CUST"));
		// a load into a table that does not exist fails the task
		assertEquals("0", status("301", "T_NONE"));
		// The copied script in the date folder's bin no longer names the undated work file.
		assertFalse(read(new File(dir, "work/" + DATE + "_DS10/bin/load_t_cust.sh")).contains("work/T_CUST"));
	}

	@Test
	public void odsToDmCallsTheEtlProcedureOfTheTable() throws Exception {
		// The procedure stamps each row with the date, business key and granularity it receives.
		TestDb.exec("CREATE TABLE ODS.T_CUST(ID INTEGER, NAME VARCHAR(20)); INSERT INTO ODS.T_CUST VALUES(1,'ann'),(2,'bob');"
				+ "CREATE TABLE DM_CUST(ID INTEGER, NAME VARCHAR(20), STATISTICDATE VARCHAR(10), BK VARCHAR(32), GRAN VARCHAR(8));"
				+ "CREATE PROCEDURE P_ODS2DM_CUST(D VARCHAR, B VARCHAR, G VARCHAR) LANGUAGE SQL AS "
				+ "$$ INSERT INTO DM_CUST SELECT ID, NAME, D, B, G FROM ODS.T_CUST $$");
		type("302", "Ods2DMTask", "Ods2DMTask");
		task("302", "T_CUST", "");
		TestDb.exec("INSERT INTO T18_ODS2DMETL(TABLEENAME,SHFILENAME,ISDEPLOY) VALUES('T_CUST','p_ods2dm_cust.sql','1')");
		TestDb.runServerOnce(DATE);
		assertEquals("4", status("302", "T_CUST"));
		// Both ODS rows arrive with the run date, business key T_CUST and granularity 1.
		assertEquals("2", TestDb.one("SELECT COUNT(*) FROM DM_CUST WHERE STATISTICDATE='" + DATE + "' AND BK='T_CUST' AND GRAN='1'"));
	}
}
