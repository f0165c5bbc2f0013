/*
 * Runs an alert calculation as an ordered chain of step objects on one connection. On DB2 only,
 * preTask declares three session temporary tables and sets a "session." prefix on the task fact so
 * later steps can name those tables. calTask reads the rule's deploy flag, builds the ordered list
 * of step class names, gets each step from AlertTaskFactory and runs it, stopping at the first
 * step that returns false. DB2 declared temporary tables exist only on the connection that
 * declared them, so preTask must run first and on the same connection as calTask.
 */
package com.privevel.server.cal.common;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.properties.SysConfig;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.common.alert.AlertTaskFactory;
import com.privevel.server.cal.common.alert.BaseAlertTask;
import com.privevel.server.cal.common.alert.dao.T68_alertDao;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class AlertTask extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(AlertTask.class.getName());

	public AlertTask(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
	}

	@Override
	public void init() {

	}

	@Override
	public boolean delTask(Connection _conn) throws Exception {
		// 成功状态返回；子类完成相关实现
		return true;
	}

	@Override
	public boolean isCanExec(Connection _conn) throws Exception {
		// 成功状态返回；子类完成相关实现
		return true;
	}

	@Override
	public boolean preTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		t18_task_fact.getBegindate();
		// Only the DB2 branch does any work; for any other configured type no tables are declared,
		// the prefix is left as it was, and the method still returns true.
		String dbtype = SysConfig.getProperty("database.dbtype");
		if (dbtype.equalsIgnoreCase("DB2")) {
			// ON COMMIT PRESERVE ROWS keeps rows across commits, so data written by one step
			// survives for the next; NOT LOGGED ON ROLLBACK DELETE ROWS empties a table if a
			// rollback occurs.
			String sql1 = "DECLARE GLOBAL TEMPORARY TABLE T68_ALERT_TMP             (                                                           TEMPKEY              VARCHAR(60)            NOT NULL,    DATEDT               CHAR(10),                           HALFRESULT           VARCHAR(2000),                      FCETKEY              VARCHAR(60),                        FCETTYPECODE         CHAR(2)                NOT NULL,    FCETNAME             VARCHAR(64),                        ORGANKEY             VARCHAR(12),                        ALERTDESC            VARCHAR(1000)                    )                                                        ON COMMIT PRESERVE ROWS                                  NOT LOGGED ON ROLLBACK DELETE ROWS                      ";

			String sql2 = "DECLARE GLOBAL TEMPORARY TABLE T68_ALERT_MID              (                                                           ALERTKEY             CHAR(18)               NOT NULL,    RULEKEY              VARCHAR(10)            NOT NULL,    ALERTDT              CHAR(10)               NOT NULL,    DATEDT               CHAR(10),                           DEALFLAG             CHAR(1),                            FCETTYPECODE         CHAR(2)                NOT NULL,    FCETKEY              VARCHAR(60),                        FCETNAME             VARCHAR(64),                        ORGANKEY             VARCHAR(12),                        ALERTDESC            VARCHAR(1000),                      ISDISPLAY            CHAR(1)                          )                                                        ON COMMIT PRESERVE ROWS                                  NOT LOGGED ON ROLLBACK DELETE ROWS                      ";

			String sql3 = "DECLARE GLOBAL TEMPORARY TABLE  T68_ALERT_FACT_RELATIVE_MID (                                                              ALERTKEY             CHAR(18)               NOT NULL,       RTETTYPEKEY          VARCHAR(3)             NOT NULL,       RTETKEY              VARCHAR(60)                         )                                                           ON COMMIT PRESERVE ROWS                                     NOT LOGGED ON ROLLBACK DELETE ROWS                         ";

			// 创建 t68_alert_tmp临时表
			SQLExecute.exeSql(_conn, sql1);
			// 创建t68_alert_mid临时表
			SQLExecute.exeSql(_conn, sql2);
			// The three tables do not refer to each other, so their order does not matter; DB2
			// places declared temporary tables in the SESSION schema, which is why the prefix set
			// next is "session.".
			SQLExecute.exeSql(_conn, sql3);

			// 在定义的临时表前加session
			t18_task_fact.setGlobal_temporary_prestr("session.");
		}
		// isSucc is never reassigned, so a normal return always reports true.
		return isSucc;
	}

	@Override
	public boolean calTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		// A new factory is made for each call, so no step instance is kept from one run to the
		// next.
		AlertTaskFactory alertTaskFactory = new AlertTaskFactory();
		// 通过规则的key获取task的执行列表
		LinkedHashMap map = getTaskListMap(_conn, t18_task_fact.getBusinesskey());

		// Only the keys are read here, and a LinkedHashMap iterates in insertion order, so the
		// steps run 01, 02, 03, 06, 07, 08 and then 09 when it is present.
		Iterator<String> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String taskName = iter.next();
			BaseAlertTask baseTask = alertTaskFactory.getTaskInstance(t18_task_fact, taskName);
			logger.debug(t18_task_fact.getTasktype()+taskName+"任务执行。。。");
			// A step returning false ends the loop, and that false is returned; for example, if
			// AlertCal03GetAlert fails, 06, 07, 08 and 09 do not run, including the clear step.
			isSucc = baseTask.run(_conn);
			if (!isSucc) {
				break;
			}

		}
		return isSucc;
	}

	/**
	 * Builds the ordered step list for one rule key; the map always holds at least six entries, so
	 * calTask always has steps to run.
	 */
	private LinkedHashMap getTaskListMap(Connection _conn, String rulekey) throws Exception {
		// 通过规则的key来获取规则的部署方式
		T68_alertDao t68_alertDao = new T68_alertDao();
		// The deploy flag is the only input that changes the list.
		String deployflag = t68_alertDao.getDeployFlagByrulekey(_conn, rulekey);

		LinkedHashMap map = new LinkedHashMap();
		// 形成思路：；Map的key值为：类名,value值则为调用程序类的相关参数
		// 此处决定了整体库表生成的操作流程。
		map.put("AlertCal01GetAlertTemp", "");
		map.put("AlertCal02SplitAlertTemp", "");
		map.put("AlertCal03GetAlert", "");
		map.put("AlertCal06UnRepeatAlert", "");
		map.put("AlertCal07GetAlertDetail", "");
		map.put("AlertCal08Clear", "");

		// 部署方式为2时追加AlertCal09Disposer任务
		if (deployflag.equals("2")) {
			// With flag "2" there are seven steps and the disposer runs last, after
			// AlertCal08Clear; with any other value there are six.
			map.put("AlertCal09Disposer", "");
		}
		return map;
	}

	@Override
	public boolean finalTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	public static void main(String[] args) {
	}

	@Override
	public boolean finalSubTask(Connection conn) throws Exception {
		// The two sub-task hooks return false, unlike the other hooks, which return true.
		return false;
	}

	@Override
	public boolean preSubTask(Connection conn) throws Exception {
		return false;
	}

}
