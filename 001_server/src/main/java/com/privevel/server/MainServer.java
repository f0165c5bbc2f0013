package com.privevel.server;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.common.DbUtils;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.CalTaskBO;
import com.privevel.server.cal.CalTaskFactory;
import com.privevel.server.cal.aml.alertExpand.dto.T03_entity_dind;
import com.privevel.server.cal.aml.alertExpand.dto.T03_object_copyconf;
import com.privevel.server.cal.common.alert.dao.T68_alertDao;
import com.privevel.server.cal.aml.jrules.dao.CodeDao;
import com.privevel.server.cal.aml.jrules.dao.T07_indicDao;
import com.privevel.server.cfg.BaseConfigTask;
import com.privevel.server.cfg.ConfigTaskFactory;
import com.privevel.server.dao.T00_dict_dbtypeDAO;
import com.privevel.server.dao.T03_rule_exec_seqDAO;
import com.privevel.server.dao.T18_datasourceDAO;
import com.privevel.server.dao.T18_flagfileDAO;
import com.privevel.server.dao.T18_flagtableDAO;
import com.privevel.server.dao.T18_ods2dmetlDAO;
import com.privevel.server.dao.T18_ods_dblinkDAO;
import com.privevel.server.dao.T18_ods_fetchDAO;
import com.privevel.server.dao.T18_ods_loadDAO;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dao.T18_task_typeDAO;
import com.privevel.server.dao.T18_time_depandonDAO;
import com.privevel.server.dto.T18_datasource;
import com.privevel.server.dto.T18_ods2dmetl;
import com.privevel.server.dto.T18_ods_dblink;
import com.privevel.server.dto.T18_ods_fetch;
import com.privevel.server.dto.T18_ods_load;
import com.privevel.server.dto.T18_task_fact;
import com.privevel.server.dto.T18_task_type;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * The server's start. It loads the caches, sets tasks left running by an abnormal exit to 5, then
 * polls: each task type's config class writes the task instances of the statistic date into
 * T18_TASK_FACT, and each waiting instance runs in a thread of its own.
 * Arguments: [statistic date yyyy-MM-dd], default the day before today.
 */
public class MainServer {
	private static Logger logger = LogUtils.getLogger(MainServer.class.getName());
	private CatchManager cm = CatchManager.getInstance();
	private String serverkey;
	private String exec_server;
	private HashMap dsMap = new HashMap();
	private HashMap fetchMap = new HashMap();
	private HashMap loadMap = new HashMap();
	private HashMap etlMap = new HashMap();
	private HashMap dblinkMap = new HashMap();
	/** Subtask count of each task-list entry, by tasktype-businesskey-granularity. */
	private HashMap subtaskNumMap = new HashMap();
	/** Task type of each instance running in a thread of this server, by task key. */
	private Map running = new ConcurrentHashMap();
	/** When each instance that ran here last came back waiting (status still 2 or 5), by task key. */
	private Map waited = new ConcurrentHashMap();
	private int threadSeq = 0;

	public MainServer(String serverkey, String exec_server) {
		this.serverkey = serverkey;
		this.exec_server = exec_server;
	}

	public static void main(String[] args) throws Exception {
		MainServer server = new MainServer(SysConfig.getProperty("server.serverkey"),
				SysConfig.getProperty("server.exec_server"));
		long poll = Long.parseLong(SysConfig.getProperty("server.poll_interval")) * 1000L;
		Connection conn = ConnectionManager.getConnection();
		try {
			conn.setAutoCommit(false);
			server.loadCaches(conn);
			int reset = server.resetTasks(conn);
			logger.info("server " + server.serverkey + " started, " + reset + " interrupted tasks set to 5");
		} finally {
			DbUtils.close(conn);
		}
		while (true) {
			String statisticdate = args.length > 0 ? args[0]
					: new DateUtils().getDateChangeTimeShort(DateUtils.getCurrDate(), "d", -1);
			conn = ConnectionManager.getConnection();
			try {
				conn.setAutoCommit(false);
				server.configTasks(conn, statisticdate);
			} finally {
				DbUtils.close(conn);
			}
			server.runWaitingTasks();
			Thread.sleep(poll);
		}
	}

	/** Fills the caches that the tasks read, and the tables attached to each task instance. */
	public void loadCaches(Connection conn) throws Exception {
		cm.putCatch("T18_TASK_TYPEMAP", new T18_task_typeDAO().getT18_task_typeMapForAll(conn));
		cm.putCatch("T18_TIME_DEPANDONMAP", new T18_time_depandonDAO().getT18_time_depandonMap(conn));
		cm.putCatch("T00_DICT_DBTYPE", new T00_dict_dbtypeDAO().getT00_dbtypeMapForAll(conn));
		cm.putCatch("dsFlagfileHash", new T18_flagfileDAO().getT18_flagfileHash(conn));
		cm.putCatch("dsFlagtableHash", new T18_flagtableDAO().getT18_flagtableHash(conn));
		cm.putCatch("getT03_rule_exec_seqList", new T03_rule_exec_seqDAO().getT03_rule_exec_seqList(conn));
		dsMap = new T18_datasourceDAO().getT18_datasourceMapForAll(conn);
		fetchMap = new T18_ods_fetchDAO().getT18_ods_fetchMapForAll(conn);
		loadMap = new T18_ods_loadDAO().getT18_ods_loadMapForAll(conn);
		etlMap = new T18_ods2dmetlDAO().getT18_ods2dmetlMapForAll(conn);
		dblinkMap = new T18_ods_dblinkDAO().getT18_ods_dblinkMapForAll(conn);
		// 001 indicator and alert jobs: the detail-copy settings, as the DTOs AlertCal07GetAlertDetail reads
		T68_alertDao alertDao = new T68_alertDao();
		HashMap tables = alertDao.getAlertDetailTableList(conn);
		for (Iterator it = tables.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			TreeMap row = (TreeMap) e.getValue();
			T03_entity_dind dind = new T03_entity_dind();
			dind.setRtettypekey((String) row.get("RTETTYPEKEY"));
			dind.setRtetfactsctable((String) row.get("RTETFACTSCTABLE"));
			dind.setRtetfactsckey((String) row.get("RTETFACTSCKEY"));
			dind.setRtetfacttable((String) row.get("RTETFACTTABLE"));
			dind.setRtetfactkey((String) row.get("RTETFACTKEY"));
			dind.setIsnewmkey((String) row.get("ISNEWMKEY"));
			e.setValue(dind);
		}
		cm.putCatch("getAlertDetailTableList", tables);
		HashMap columns = alertDao.getAlertDetailColumnHash(conn);
		for (Iterator it = columns.values().iterator(); it.hasNext();) {
			ArrayList list = (ArrayList) it.next();
			for (int i = 0; i < list.size(); i++) {
				TreeMap row = (TreeMap) list.get(i);
				T03_object_copyconf conf = new T03_object_copyconf();
				conf.setRtettypekey((String) row.get("RTETTYPEKEY"));
				conf.setSourcecol((String) row.get("SOURCECOL"));
				conf.setTargetcol((String) row.get("TARGETCOL"));
				list.set(i, conf);
			}
		}
		cm.putCatch("getAlertDetailColumnHash", columns);
		// 005_validator: code tables (T00_DICT, DISCTYPE = cache name), organ areas, settle types
		// and system parameters read by ValidateTrans
		String[] codes = { "area", "country", "cash", "pbc_catp", "cfct_hash", "card_type", "cursymbol",
				"rltp_hash", "pbc_cttp", "ctvc_hash", "tsct" };
		ArrayList dict = SQLExecute.executeQuery(conn, "SELECT DISCTYPE, DISCKEY, DISCNAME FROM T00_DICT");
		for (int i = 0; i < codes.length; i++) {
			HashMap map = new HashMap();
			for (Iterator it = dict.iterator(); it.hasNext();) {
				Map row = (Map) it.next();
				if (codes[i].equals(row.get("DISCTYPE"))) {
					map.put(row.get("DISCKEY"), row.get("DISCNAME"));
				}
			}
			cm.putCatch(codes[i], map);
		}
		cm.putCatch("union_organ", SQLExecute.executeQueryHash(conn, "SELECT ORGANKEY, ORG_AREA FROM T00_ORGAN"));
		cm.putCatch("gjfs", SQLExecute.executeQueryHash(conn, "SELECT GJFSKEY, GJFSNAME FROM T87_PBC_GJFS"));
		cm.putCatch("t87_syspara", SQLExecute.executeQueryHash(conn,
				"SELECT PARAKEY, PARAVAL FROM T87_SYSPARA WHERE FLAG = '1'"));
		// 002_aml rule engine: subtask counts, and the rule, indicator and alert-type lookups
		ArrayList tasklist = SQLExecute.executeQuery(conn, "SELECT TASKTYPE,BUSINESSKEY,GRANULARITY,SUBTASKNUM FROM T18_TASKLIST");
		for (Iterator it = tasklist.iterator(); it.hasNext();) {
			TreeMap row = (TreeMap) it.next();
			subtaskNumMap.put(row.get("TASKTYPE") + "-" + row.get("BUSINESSKEY") + "-" + row.get("GRANULARITY"), row.get("SUBTASKNUM"));
		}
		CodeDao codeDao = new CodeDao();
		T07_indicDao indicDao = new T07_indicDao();
		cm.putCatch("v07_indichash", codeDao.getV07_indicHash(conn));
		cm.putCatch("rule_indic_r", codeDao.getRule_inidic_rHash(conn));
		cm.putCatch("indic_maphash", codeDao.getIndic_mapHash(conn));
		cm.putCatch("t07_sysrule", codeDao.getSysruleHash(conn));
		cm.putCatch("alert_type", indicDao.getT07_alertTypeHash(conn));
		cm.putCatch("indicdefpara", indicDao.getTranTable1(conn));
		// 003_aml: report organs -> their counter tables, PBC rules, system parameters
		cm.putCatch("reportKey", codeDao.getReportKeyMap(conn));
		cm.putCatch("getPbcruleHash", codeDao.getPbcruleHash(conn));
	}

	/** Sets this server's tasks left in status 3 or 0 to 5, so they run again. */
	public int resetTasks(Connection conn) throws Exception {
		int n = new T18_task_factDAO().resetStatus(conn, serverkey, exec_server);
		conn.commit();
		return n;
	}

	/**
	 * Runs every task type's config class for the statistic date and each granularity that ends
	 * on it, committing after each type; a type whose config class fails is rolled back.
	 */
	public void configTasks(Connection conn, String statisticdate) throws Exception {
		TreeMap types = new TreeMap(cm.getMapFromCache("T18_TASK_TYPEMAP"));
		ConfigTaskFactory factory = new ConfigTaskFactory();
		for (Iterator it = types.values().iterator(); it.hasNext();) {
			T18_task_type type = (T18_task_type) it.next();
			if (type.getCfgclass() == null || "".equals(type.getCfgclass())) {
				continue;
			}
			BaseConfigTask task = factory.getCfgtaskInstance(type);
			if (task == null) {
				continue;
			}
			try {
				for (Iterator g = dueGranularities(statisticdate).iterator(); g.hasNext();) {
					task.run(conn, statisticdate, (String) g.next());
				}
				conn.commit();
			} catch (Exception e) {
				logger.error("task type " + type.getTasktype() + " not set for " + statisticdate, e);
				conn.rollback();
			}
		}
	}

	/**
	 * Granularity codes whose period ends on the date: 1 day always, then 2 week, 3 ten days,
	 * 4 month, 5 quarter, 6 half-year, 7 year.
	 */
	public static ArrayList dueGranularities(String statisticdate) {
		DateUtils du = new DateUtils();
		Date d = DateUtils.stringToDateShort(statisticdate);
		ArrayList list = new ArrayList();
		list.add("1");
		Date[] ends = { du.getWeekEnd(d), du.getPeriodEnd(d), du.getMonthEnd(d), du.getSeasonEnd(d),
				du.getHalfYearEnd(d), du.getYearEnd(d) };
		for (int i = 0; i < ends.length; i++) {
			if (d.equals(ends[i])) {
				list.add(String.valueOf(i + 2));
			}
		}
		return list;
	}

	/**
	 * Starts a thread for each waiting task instance (status 2 or 5) of this exec server that is
	 * not already running here, with its task type, data source and ODS settings attached. An
	 * instance whose exec class cannot be made is left as it is. A type whose TREADNUM is above 0
	 * has at most that many instances running at a time (in status 3, or in a thread of this
	 * server that has not ended); the others wait for a later poll. Instances that came back
	 * waiting are taken after the others, the longest waiting first, so the slots go round.
	 */
	public ArrayList runWaitingTasks() throws Exception {
		ArrayList threads = new ArrayList();
		ArrayList facts = new CalTaskBO().getWillExecuteTask(exec_server);
		if (facts == null) {
			return threads;
		}
		final HashMap since = new HashMap(waited);
		Collections.sort(facts, new Comparator() {
			public int compare(Object a, Object b) {
				Long wa = (Long) since.get(((T18_task_fact) a).getTaskkey());
				Long wb = (Long) since.get(((T18_task_fact) b).getTaskkey());
				return Long.compare(wa == null ? Long.MIN_VALUE : wa.longValue(), wb == null ? Long.MIN_VALUE : wb.longValue());
			}
		});
		HashMap typeMap = cm.getMapFromCache("T18_TASK_TYPEMAP");
		HashMap doing = new HashMap(running);
		Connection conn = ConnectionManager.getConnection();
		try {
			doing.putAll(SQLExecute.executeQueryHash(conn, "SELECT TASKKEY, TASKTYPE FROM T18_TASK_FACT WHERE CALSTATUS='3'"));
		} finally {
			DbUtils.close(conn);
		}
		ArrayList busy = new ArrayList(doing.values());
		CalTaskFactory factory = new CalTaskFactory();
		for (Iterator it = facts.iterator(); it.hasNext();) {
			T18_task_fact fact = (T18_task_fact) it.next();
			T18_task_type type = (T18_task_type) typeMap.get(fact.getTasktype());
			if (type == null || running.containsKey(fact.getTaskkey())) {
				continue;
			}
			String treadnum = StringUtils.null2String(type.getTreadnum()).trim();
			if (!"".equals(treadnum) && Integer.parseInt(treadnum) > 0
					&& Collections.frequency(busy, type.getTasktype()) >= Integer.parseInt(treadnum)) {
				continue;
			}
			fact.setT18_task_type(type);
			if (dsMap.containsKey(fact.getDskey())) {
				fact.setT18_datasource((T18_datasource) dsMap.get(fact.getDskey()));
			}
			String odsKey = fact.getDskey() + "-" + fact.getBusinesskey();
			if (fetchMap.containsKey(odsKey)) {
				fact.setT18_ods_fetch((T18_ods_fetch) fetchMap.get(odsKey));
			}
			if (loadMap.containsKey(odsKey)) {
				fact.setT18_ods_load((T18_ods_load) loadMap.get(odsKey));
			}
			if (etlMap.containsKey(fact.getBusinesskey())) {
				fact.setT18_ods2dmetl((T18_ods2dmetl) etlMap.get(fact.getBusinesskey()));
			}
			if (dblinkMap.containsKey(fact.getBusinesskey())) {
				fact.setT18_ods_dblink((T18_ods_dblink) dblinkMap.get(fact.getBusinesskey()));
			}
			// a split task's subtasks learn how many there are, so the first and last run the
			// subtask steps
			String tasknum = (String) subtaskNumMap.get(fact.getTasktype() + "-" + fact.getO_businesskey() + "-" + fact.getGranularity());
			if (!"".equals(fact.getSubtaskkey()) && tasknum != null) {
				fact.setTasknum(tasknum);
			}
			fact.setServerkey(serverkey);
			fact.setTheadkey(String.valueOf(++threadSeq));
			final BaseCalTask task = factory.getCaltaskInstance(fact);
			if (task == null) {
				continue;
			}
			final String taskkey = fact.getTaskkey();
			running.put(taskkey, fact.getTasktype());
			busy.add(fact.getTasktype());
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						task.run();
					} finally {
						if ("2".equals(fact.getCalstatus()) || "5".equals(fact.getCalstatus())) {
							waited.put(taskkey, Long.valueOf(System.nanoTime()));
						} else {
							waited.remove(taskkey);
						}
						running.remove(taskkey);
					}
				}
			}, "task-" + taskkey);
			thread.start();
			threads.add(thread);
		}
		return threads;
	}
}
