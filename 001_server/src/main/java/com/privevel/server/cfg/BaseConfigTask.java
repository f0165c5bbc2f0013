/*
 * Base class for one task type's setup step: it turns the task list that a subclass fills into
 * rows in T18_TASK_FACT and T18_TASK_DEPANDON for a statistic date. The constructor stores the
 * task type and calls the subclass's init. run then calls initTaskList and checks the previous
 * day's load state with isSetTask. Only after that check passes does it call setTask, finalTask
 * and, for types 201 to 205, initCMD. setTask builds an ordered map of SQL lists from taskList,
 * hands it to the task-fact DAO and updates the configuration log for the date.
 */
package com.privevel.server.cfg;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.dao.T18_task_cfg_logDAO;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_type;
import com.privevel.server.dto.T18_tasklist;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * <p>
 * 类说明: 任务设置基类
 * </p>
 * 
 */
public abstract class BaseConfigTask {
	private static Logger logger = LogUtils.getLogger(BaseConfigTask.class.getName());
	/**
	 * Shared cache that supplies the T18_TIME_DEPANDONMAP and T18_TASK_TYPEMAP maps read while
	 * building SQL.
	 */
	public CatchManager cm = CatchManager.getInstance();
	public DateUtils du = new DateUtils();
	/**
	 * Type this instance handles; its statisticdateMap decides which tasks are skipped, and its
	 * tasktype decides whether initCMD runs.
	 */
	public T18_task_type t18_task_type = new T18_task_type();// 任务类型信息
	/**
	 * Raw list of T18_tasklist entries; subclasses fill it in initTaskList, and run and setTask
	 * read its size and contents.
	 */
	public ArrayList taskList = new ArrayList();// 需要设置的任务信息

	/**
	 * <p>
	 * 方法说明：构造方法
	 * </p>
	 */
	public BaseConfigTask(T18_task_type _t18_task_type) {
		t18_task_type = _t18_task_type;
		// Java runs this before any field initializer of the subclass, so a value that init
		// assigns to a subclass field with an initializer is replaced afterwards.
		init();
	}

	public abstract void init();

	/**
	 * <p>
	 * 方法说明：初始化当前任务类型需要计算的任务信息
	 * </p>
	 */
	public abstract boolean initTaskList(Connection _conn, String _statisticdate, String _granularity) throws Exception;

	/**
	 * <p>
	 * 方法说明：执行任务设置
	 * </p>
	 */
	public void run(Connection _conn, String _statisticdate, String _granularity) throws Exception {
		logger.debug("TASKTYPE=" + t18_task_type.getTasktype());
		// Its boolean result is not checked; only the entries it leaves in taskList affect what
		// follows.
		initTaskList(_conn, _statisticdate, _granularity);

		//是否设置本类型任务
		boolean isSucc = this.isSetTask(_conn, _statisticdate);
		// When false, nothing is inserted and neither finalTask nor initCMD runs for this date.
		if(isSucc){
			//定义任务
			this.setTask(_conn, _statisticdate);
			//修改任务状态
			this.finalTask(_conn, _statisticdate);
			//生成命令行
			if (this.taskList.size() > 0
					&& (t18_task_type.getTasktype().equals("201")
							|| t18_task_type.getTasktype().equals("202")
							|| t18_task_type.getTasktype().equals("203")
							|| t18_task_type.getTasktype().equals("204")
							|| t18_task_type.getTasktype().equals("205"))) {
				this.initCMD();
			}
		}
	}

	/**
	 * <p>
	 * 方法说明：初始化命令行的函数
	 * </p>
	 */
	public boolean initCMD() {
		// Does nothing here and returns true; run calls it only after setTask and finalTask, and
		// only for types 201 to 205 with a non-empty taskList.
		boolean isSucc = true;
		return isSucc;
	}

	/**
	 * <p>
	 * 方法说明：执行设置任务的前置任务
	 * </p>
	 */
	public abstract boolean preTask(Connection _conn, String _statisticdate) throws Exception;

	/**
	 * <p>
	 * 方法说明：执行设置任务
	 * </p>
	 */
	public boolean setTask(Connection _conn, String _statisticdate) throws Exception {
		// Always returns true; the result of doSetTasks is not passed on, so failures surface only
		// as exceptions.
		boolean isSucc = true;
		if (this.taskList.size() > 0) {
			//拼装执行任务SQL
			LinkedHashMap sqlMap = this.makeSetTasksSqlList(_conn, this.taskList, _statisticdate);
			//将任务插入T18_TASK_FACT表
			if (sqlMap.size() > 0) {
				// The log steps run only when some SQL was built, so a list in which every task
				// was skipped leaves the configuration log untouched.
				this.doSetTasks(_conn, sqlMap);
				//重新设置(插入)任务列表定义日志
				this.setTask_cfg_log(_conn, _statisticdate);
				//设置任务列表定义日志的完成标志
				this.finishedTask_cfg_log(_conn, _statisticdate);
			}
		}
		return isSucc;
	}

	/**
	 * <p>
	 * 方法说明：设置任务的后置任务,和修改任务状态
	 * </p>
	 */
	public abstract boolean finalTask(Connection _conn, String _statisticdate) throws Exception;

	/**
	 * <p>
	 * 方法说明：拼装执行任务SQL
	 * </p>
	 */
	private LinkedHashMap makeSetTasksSqlList(Connection _conn, ArrayList _taskList, String _statisticdate)
			throws Exception {
		// Ordered map of SQL lists: key 1 holds T18_TASK_FACT inserts, key 2 dependency deletes
		// and key 3 dependency inserts. The lists gather statements for every task, and putting a
		// key again on later passes keeps its first position.
		LinkedHashMap sqlHash = new LinkedHashMap();
		ArrayList sqlList = new ArrayList();
		ArrayList depandList = new ArrayList();
		ArrayList deleteList = new ArrayList();

		HashMap depandonMap = null;
		depandonMap = cm.getMapFromCache("T18_TIME_DEPANDONMAP");
		HashMap taskTypeMap = cm.getMapFromCache("T18_TASK_TYPEMAP");// 任务类型配置列表

		String dbtype = SysConfig.getProperty("database.dbtype");

		// Base for Sybase task keys: the current date without dashes, then the current hour, minute
		// and second.
		String currstr = DateUtils.getCurrShortDateStr().replaceAll("-", "") + DateUtils.getHour(DateUtils.getCurrDateTime()) + DateUtils.getMinute(DateUtils.getCurrDateTime()) + DateUtils.getSecond(DateUtils.getCurrDateTime());
		int n = 0;
		Iterator iter = _taskList.iterator();
		while (iter.hasNext()) {
			// n is appended to the running string rather than to the base, so keys build up: base
			// plus "0", then base plus "01", then "012". A skipped task still appends but does not
			// advance n.
			currstr = currstr + n;
			T18_tasklist dto = (T18_tasklist) iter.next();
			// Read from the cached type map for the entry's own type; this local hides the field
			// and supplies EXEC_SERVER.
			T18_task_type t18_task_type = (T18_task_type) taskTypeMap.get(dto.getTasktype());

			String currdate = DateUtils.getCurrTime();

			String key = dto.getTasktype() + "-" + dto.getBusinesskey();
			// A task found in the cached dependency map is skipped, adding no SQL, when this type
			// already has an instance for the day before the statistic date.
			if (depandonMap.containsKey(key)) {
				String _preStatisticdate = du.getDateChangeTimeShort(_statisticdate, "d", -1);
				//前一统计日期已有任务实例时跳过
				TreeMap _taskMap = this.t18_task_type.getStatisticdateMap();
				if (_taskMap.containsKey(_preStatisticdate)) {
					continue;
				}
			}

			DBfunc dbfunc = DBfuncFactory.getDBInstance();
			// Only the statement text is built here; on non-Sybase databases it is run once per
			// row.
			String sqlSeqStr = dbfunc.getSequenceNextVal("T18_TASK_FACT__TASKKEY");

			String taskkeystr = "";
			//任务时间分解的实现
			String subtaskkey = "";//将从分解的任务从0~进行编号
			int theadnum = 1;
			// A count above 1 makes theadnum copies numbered from 0 by subtaskkey; a null, empty
			// or 1 count gives a single row with an empty subtaskkey. A non-numeric count makes
			// Integer.valueOf throw.
			if (dto.getSubtasknum() != null && !"".equals(dto.getSubtasknum()) && Integer.valueOf(dto.getSubtasknum()).intValue() > 1) {
				theadnum = Integer.valueOf(dto.getSubtasknum()).intValue();
				subtaskkey = "0";
			}
			String[] orgnakStr = null;//按组织分解任务时的组织键
			// An organisation split sets theadnum to the number of organisation keys, overriding
			// any subtask count.
			if ("1".equals(dto.getOrgankey())) {
				//orgkeyexec中配置的是逗号分隔的组织键
				orgnakStr = StringUtils.split(dto.getOrgkeyexec(), ",");
				theadnum = orgnakStr.length;
			} else if ("2".equals(dto.getOrgankey())) {
				//如果配置的是一条SQL语句；根据SQL结果中的ORGANKEY字段确定组织信息
				String sql = dto.getOrgkeyexec();
				// Each result row must carry an ORGANKEY column; an empty result gives theadnum 0
				// and no rows for this task.
				ArrayList list = SQLExecute.executeQuery(_conn, sql);
				theadnum = list.size();
				orgnakStr = new String[theadnum];
				for (int i = 0; i < theadnum; i++) {
					TreeMap map = (TreeMap) list.get(i);
					orgnakStr[i] = (String) map.get("ORGANKEY");
				}
			}

			// ORDERSEQ is written unquoted into the insert, so an empty value would break the
			// VALUES list; 0 is used instead.
			if (dto.getOrderseq() == null || "".equals(dto.getOrderseq())) {
				dto.setOrderseq("0");
			}

			for (int i = 0; i < theadnum; i++) {
				if (dbtype.toUpperCase().equals("SYBASE")) {
					// On Sybase, every subtask of one task shares this key. A "_n" suffix tells
					// them apart.
					taskkeystr = currstr + theadnum;
					// Suffixes apply only to organisation splits without subtask numbering; three
					// organisation keys give K, K_1 and K_2, where K is currstr followed by 3.
					if (orgnakStr != null && "".equals(subtaskkey) && i > 0) {
						taskkeystr = taskkeystr + "_" + i;
					}
				} else {
					// Each row gets its own sequence value from the database.
					taskkeystr = SQLExecute.queryString(_conn, sqlSeqStr);
				}
				String taskkeystrsub = taskkeystr;
				String businesskey = dto.getBusinesskey();
				// Subtask 0 keeps the original business and task keys, and later subtasks gain a
				// suffix: a subtasknum of 3 gives B, B_1 and B_2 with task keys K, K_1 and K_2.
				if (subtaskkey != null && !"".equals(subtaskkey) && !"0".equals(subtaskkey)) {
					businesskey = businesskey + "_" + subtaskkey;
					taskkeystrsub = taskkeystr + "_" + subtaskkey;
				}
				if ("1".equals(dto.getOrgankey()) || "2".equals(dto.getOrgankey())) {
					// Overwrites the entry's orgkeyexec so that the ORGANKEY column carries the
					// i-th organisation key; after the loop the entry holds the last key.
					dto.setOrgkeyexec(orgnakStr[i]);
				}
				// Values are concatenated into the statement text; each row starts with CALSTATUS
				// '2', USETIME 0 and equal begin and end times.
				String sqlStr = "INSERT INTO T18_TASK_FACT(TASKKEY,TASKTYPE,BUSINESSKEY,STATISTICDATE,"
						+ "DSKEY,GRANULARITY,ORGANKEY,BEGINTIME,ENDTIME,USETIME,CALSTATUS,SUBTASKKEY,O_BUSINESSKEY,ORDERSEQ,EXEC_SERVER) VALUES("
						+ "'"
						+ taskkeystrsub
						+ "','"
						+ dto.getTasktype()
						+ "','"
						+ businesskey
						+ "','"
						+ _statisticdate
						+ "','"
						+ dto.getDskey()
						+ "','"
						+ dto.getGranularity()
						+ "','"
						+ dto.getOrgkeyexec()
						+ "','"
						+ currdate
						+ "','"
						+ currdate
						+ "',0,'2','"
						+ subtaskkey //任务分解标识
						+ "','" //O_BUSINESSKEY 任务分解前的业务KEY
						+ dto.getBusinesskey()
						+ "',"
						+ dto.getOrderseq()
						+ ",'"
						+ t18_task_type.getExec_server() + "')";
				sqlList.add(sqlStr);
				//分解出的子任务依赖于分解前的任务
				if (!businesskey.equals(dto.getBusinesskey()) && orgnakStr == null) {
					String depandSql = "INSERT INTO T18_TASK_DEPANDON(BUSINESSKEY,TASKTYPE,GRANULARITY,BUSINESSKEY_D,TASKTYPE_D,GRANULARITY_D) "
							+ "VALUES('"
							+ businesskey
							+ "','"
							+ dto.getTasktype()
							+ "','"
							+ dto.getGranularity()
							+ "','"
							+ dto.getBusinesskey()
							+ "','"
							+ dto.getTasktype()
							+ "','"
							+ dto.getGranularity() + "')";

					//提供删除脚本 例：DELETE FROM T18_TASK_DEPANDON WHERE BUSINESSKEY='85000_0' AND TASKTYPE='108' AND GRANULARITY='d';
					String deleteSql = "DELETE FROM T18_TASK_DEPANDON WHERE BUSINESSKEY='" + businesskey + "' AND TASKTYPE='"
							+ dto.getTasktype() + "' AND GRANULARITY='" + dto.getGranularity() + "'";
					deleteList.add(deleteSql);
					depandList.add(depandSql);
				}
				if (subtaskkey != null && !"".equals(subtaskkey)) {
					// Numbering advances only when splitting by subtask, giving 0, 1, 2 and so on.
					subtaskkey = String.valueOf(Integer.valueOf(subtaskkey).intValue() + 1);
				}
			}

			//最后一个分解任务依赖于其他分解任务
			if (dto.getSubtasknum() != null && !"".equals(dto.getSubtasknum()) && Integer.valueOf(dto.getSubtasknum()).intValue() > 1 && orgnakStr == null) {
				String last_businesskey = dto.getBusinesskey() + "_" + String.valueOf(Integer.valueOf(dto.getSubtasknum()) - 1);
				// The last subtask also depends on subtasks 1 to n-2: with a subtasknum of 4, B_3
				// depends on B_1 and B_2 as well as on B. With 2 or 3 the loop adds nothing.
				for (int i = 1; i < Integer.valueOf(dto.getSubtasknum()) - 1; i++) {
					String businesskey_d = dto.getBusinesskey() + "_" + String.valueOf(i);
					String depandSql = "INSERT INTO T18_TASK_DEPANDON(BUSINESSKEY,TASKTYPE,GRANULARITY,BUSINESSKEY_D,TASKTYPE_D,GRANULARITY_D) "
							+ "VALUES('"
							+ last_businesskey
							+ "','"
							+ dto.getTasktype()
							+ "','"
							+ dto.getGranularity()
							+ "','"
							+ businesskey_d
							+ "','"
							+ dto.getTasktype()
							+ "','"
							+ dto.getGranularity() + "')";
					String deleteSql = "DELETE FROM T18_TASK_DEPANDON WHERE BUSINESSKEY='" + last_businesskey + "' AND TASKTYPE='"
							+ dto.getTasktype() + "' AND GRANULARITY='" + dto.getGranularity() + "'";
					deleteList.add(deleteSql);
					depandList.add(depandSql);
				}
			}
			sqlHash.put(1, sqlList);
			if (depandList != null && depandList.size() > 0) {
				sqlHash.put(2, deleteList); //同一级别的分解任务，需要先删除依赖关系
				sqlHash.put(3, depandList); //将修改后的依赖加入到依赖表
			}
			n++;
		}
		return sqlHash;
	}

	/**
	 * <p>
	 * 方法说明：将任务插入T18_TASK_FACT表
	 * </p>
	 */
	public boolean doSetTasks(Connection _conn, LinkedHashMap _sqlMap) throws Exception {
		boolean isSucc = false;
		logger.debug(_sqlMap);
		T18_task_factDAO dao = new T18_task_factDAO();
		// Sends the whole ordered map in one DAO call and returns whatever the DAO reports.
		isSucc = dao.insertT18_task_fact(_conn, _sqlMap);
		return isSucc;
	}

	/**
	 * <p>
	 * 方法说明：重新设置(插入)任务列表定义日志
	 * </p>
	 */
	public boolean setTask_cfg_log(Connection _conn, String _statisticdate) throws Exception {
		boolean isSucc = true;
		T18_task_cfg_logDAO dao = new T18_task_cfg_logDAO();
		// Inserts the date's log row only when none exists, so repeated runs for one date add no
		// duplicates.
		if (!dao.haveT18_task_cfg_log(_conn, _statisticdate)) {
			dao.insertT18_task_cfg_log(_conn, _statisticdate);
		}
		return isSucc;
	}

	/**
	 * <p>
	 * 方法说明：插入定制任务调整后，完成日志信息
	 * </p>
	 */
	public boolean finishedTask_cfg_log(Connection _conn, String _statisticdate) throws Exception {
		boolean isSucc = true;
		T18_task_cfg_logDAO dao = new T18_task_cfg_logDAO();
		// The finished flag is set only when the DAO allows it for this date.
		if (dao.canSetTaskFinished(_conn, _statisticdate)) {
			dao.updateT18_task_cfg_logFinishedFlag(_conn, _statisticdate);
		}
		return isSucc;
	}

	/**
	 * <p>
	 * 方法说明：判断是否设置任务：前一日配置类型的任务存在且全部完成时才设置
	 * </p>
	 */
	public boolean isSetTask(Connection _conn, String _statisticdate) throws Exception {
		boolean isSucc=true;
		// A missing or empty server.load_tasktype skips the check and allows setting.
		String tasktype = SysConfig.getProperty("server.load_tasktype");
		if(StringUtils.isNotEmpty(tasktype)){
			PreparedStatement pstmt = null;
			String[] tasktypeStr = tasktype.split(",");
			// Builds the IN list from the comma-separated types in server.load_tasktype.
			String tasktypes = StringUtils.formatStr(tasktypeStr, ",", "'");
			String yestoday = du.getDateChangeTimeShort(_statisticdate, "d", -1);
			String query = "SELECT COUNT(*) FROM T18_TASK_FACT WHERE STATISTICDATE = '"+yestoday+"' AND TASKTYPE in ("+tasktypes+")";
			String query1 = "SELECT COUNT(*) FROM T18_TASK_FACT WHERE STATISTICDATE = '"+yestoday+"' AND CALSTATUS <> '4' AND TASKTYPE in ("+tasktypes+")";
			try {
				logger.debug(query);
				pstmt = _conn.prepareStatement(query);
				ResultSet rs = pstmt.executeQuery();
				if(rs.next()){
					// No rows of these types for the previous day blocks setting; the finally
					// block still closes the statement on this early return.
					if(rs.getInt(1) < 1){
						return false;
					}
				}
				logger.debug(query1);
				pstmt.close();
				pstmt = _conn.prepareStatement(query1);
				ResultSet rs1 = pstmt.executeQuery();
				if(rs1.next()){
					// Any row not in CALSTATUS '4' blocks setting; for example, five rows with one
					// in another status gives false.
					if(rs1.getInt(1) > 0)
						isSucc = false;
					else
						isSucc = true;
				}
			} catch(Exception e){
				// Errors are printed and the result is false.
				e.printStackTrace();
				isSucc = false;
			}finally{
				try{
					pstmt.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return isSucc;
	}


}
