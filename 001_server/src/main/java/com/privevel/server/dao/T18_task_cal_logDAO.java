/*
 * Records the timing of a calculation run in t18_task_cal_log, one row per statisticdate. The row
 * holds a begin time, an end time and a status. The insert writes all four columns, the update
 * rewrites the last three for every row that matches the date, and the existence check counts rows
 * for a date. Every value is quoted into the SQL text and passed to SQLExecute on the connection
 * the caller supplies.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.dto.T18_task_cal_log;

import java.sql.Connection;

import org.apache.log4j.Logger;

//T18_task_cal_log(T18_task_cal_logDAO.java)是来保存每次sever启动后所建立的一系列线程在整个计算任务中的过程信息
// java class T18_task_cal_logDAO
public class T18_task_cal_logDAO  extends BaseDAO{
	private static Logger logger = LogUtils.getLogger(T18_task_cal_logDAO.class.getName());
	
	public T18_task_cal_logDAO() {
	}
    /**
     * 在server启动后插入server的某次计算任务的开始时间
     * */
	public int insertT18_task_cal_log(Connection conn,T18_task_cal_log t18_task_cal_log) throws Exception{
		
		// Each field is wrapped in single quotes, so statisticdate, begintime, endtime and
		// calstatus all reach the database as string literals; a null field is written as the
		// literal text null.
		StringBuffer bf=new StringBuffer("insert  into  t18_task_cal_log(statisticdate,begintime,endtime,calstatus) values('");
		bf.append(t18_task_cal_log.getStatisticdate()).append("','");
		bf.append(t18_task_cal_log.getBegintime()).append("','");
		bf.append(t18_task_cal_log.getEndtime()).append("','");
		bf.append(t18_task_cal_log.getCalstatus()).append("')");
		
		String sql=bf.toString();
		logger.debug(sql);
		// Returns whatever SQLExecute.exeSql reports for the statement; any exception it raises
		// propagates to the caller.
		int i=SQLExecute.exeSql(conn,sql);
		return i;
	}
	/**
	 * 修改表中计算任务的开始时间、结束时间和状态
	 * */	
	public int updateT18_task_cal_log(Connection conn,T18_task_cal_log t18_task_cal_log) throws Exception{
		StringBuffer bf=new StringBuffer("update  t18_task_cal_log  set  begintime='");
		bf.append(t18_task_cal_log.getBegintime()).append("', endtime='");
		bf.append(t18_task_cal_log.getEndtime()).append("',calstatus='");
		bf.append(t18_task_cal_log.getCalstatus()).append("'");
		// The WHERE clause matches on statisticdate alone, so every row with that date gets the
		// same begin time, end time and status.
		bf.append("  where  statisticdate='");
		bf.append(t18_task_cal_log.getStatisticdate()).append("'");
		
		String sql=bf.toString();
		logger.debug(sql);
		int i=SQLExecute.exeSql(conn,sql);
		return i;
	}
	/**
	 * 检查表中是否有指定批次号的值
	 * boolean
	 * */		
	public boolean haveT18_task_cal_log(Connection conn,String statisticdate) throws Exception{
		StringBuffer bf=new StringBuffer("select count(*) from  t18_task_cal_log where statisticdate='").append(statisticdate).append("'");
		String sql=bf.toString();
		logger.debug(sql);
		int i=SQLExecute.executeQueryTotal(conn,sql);
		// A count of 0 gives false and any positive count gives true, so a date stored twice still
		// reads as present.
		if(i>0) return true;
		return false;
	}
	
}
