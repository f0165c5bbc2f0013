/*
 * Runs the chain of alert sub-tasks for one rule on a single connection. preTask first declares
 * the session temporary table T68_ALERT_TMP, on DB2 only, and stores the "session." prefix in the
 * task fact so that the sub-tasks' SQL addresses that table. calTask then builds an ordered list
 * of sub-task class names and has AlertTaskFactory create each one with the same task fact. It
 * runs them in order and stops at the first one that reports failure.
 */
package com.privevel.server.cal.aml.alertExpand;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.properties.SysConfig;
import com.privevel.server.cal.aml.alertExpand.alertSql.AlertTaskFactory;
import com.privevel.server.cal.aml.alertExpand.alertSql.BaseAlertTask;
import com.privevel.server.cal.aml.alertExpand.dao.T68_alertDao;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class CalKZSql{
	private static Logger logger = LogUtils.getLogger(CalKZSql.class.getName());

	public boolean preTask(Connection _conn,T18_task_fact t18_task_fact) throws Exception{
		boolean isSucc = true;
		String bdate = t18_task_fact.getBegindate();
		String dbtype = SysConfig.getProperty("database.dbtype");
		// ON COMMIT PRESERVE ROWS keeps the temp rows across the commits that the sub-tasks issue,
		// and on rollback the rows are deleted. Other database types skip this step and leave the
		// prefix untouched.
		if(dbtype.equalsIgnoreCase("DB2")){
			String sql1= "DECLARE GLOBAL TEMPORARY TABLE T68_ALERT_TMP             "+
				         "(                                                           "+
				         "TEMPKEY              VARCHAR(200)            NOT NULL,    "+
				         "DATEDT               CHAR(10),                           "+
				         "HALFRESULT           VARCHAR(2000),                      "+
				         "FCETKEY              VARCHAR(60),                        "+
				         "FCETTYPECODE         CHAR(3)                NOT NULL,    "+
				         "FCETNAME             VARCHAR(64),                        "+
				         "ORGANKEY             VARCHAR(12),                        "+
				         "ALERTDESC            VARCHAR(1000)                    )                                                        "+
				         "ON COMMIT PRESERVE ROWS                                  "+
				         "NOT LOGGED ON ROLLBACK DELETE ROWS                      ";
			SQLExecute.exeSql(_conn, sql1);
			t18_task_fact.setGlobal_temporary_prestr("session.");
		}
		return isSucc;
	}

	public boolean calTask(Connection _conn,T18_task_fact  t18_task_fact,String validate_k) throws Exception{
		boolean isSucc = true;
		//前处理
		preTask(_conn,t18_task_fact);
		AlertTaskFactory alertTaskFactory = new AlertTaskFactory();
		// The insertion order of the LinkedHashMap is the run order, and only its keys matter.
		LinkedHashMap map = getTaskListMap(_conn,t18_task_fact.getTasktype());
		Iterator iter = map.keySet().iterator();
		// 处理
		while(iter.hasNext()){
			String taskName = (String)iter.next();
			BaseAlertTask baseTask = alertTaskFactory.getTaskInstance(t18_task_fact,taskName);
			logger.debug(t18_task_fact.getTasktype()+taskName+"任务执行。。。");
			baseTask.setValidate_k(validate_k);
			// A false result ends the loop, so later steps such as the clear step are skipped and
			// false goes back to CalKZrule.
			isSucc = baseTask.run(_conn);
			if(!isSucc){
				break;
			}
		}

		return isSucc;
	}

	private LinkedHashMap getTaskListMap(Connection _conn, String tasktype)
			throws Exception {
		T68_alertDao t68_alertDao = new T68_alertDao();
		String alertType = t68_alertDao.getDeployFlagByrulekey(_conn, tasktype);
		LinkedHashMap map = new LinkedHashMap();
		map.put("AlertCal01GetAlertTemp","");		//获取报警Temp
		// Task type M362 runs only the temp-building step. For other types, putting
		// AlertCal01GetAlertTemp again keeps its first position, so the order is 01, 02, 03, 06,
		// 07, 08.
		if(!"M362".equals(tasktype)){
		map.put("AlertCal01GetAlertTemp","");		//获取报警Temp
		map.put("AlertCal02SplitAlertTemp","");		//拆分Temp
		map.put("AlertCal03GetAlert","");			//合并报警
		map.put("AlertCal06UnRepeatAlert","");		//报警去重
		map.put("AlertCal07GetAlertDetail","");		//插入报警明细
		map.put("AlertCal08Clear","");				//清场
		}
 		return map;
	}

}
