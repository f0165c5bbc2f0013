/*
 * Keeps the list of batch dates (STATISTICDATE) in T18_TASK_CFG_LOG. Each new date is inserted
 * with FLAG '0', and updateT18_task_cfg_logFinishedFlag later sets it to '1'. The readers return
 * the dates still at '0', the largest date overall and the largest date at '1'. canSetTaskFinished
 * decides whether a date may move to '1'. It checks that every T18_TASKLIST entry due on that
 * date, judged by the date's place in the week, month, season and year, already has a matching row
 * in T18_TASK_FACT for the date.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.util.DateUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.log4j.Logger;

//T18_task_cfg_log System Configuration Table(T18_task_cfg_logDAO.java)是任务批次号的记录表
//java class T18_task_cfg_logDAO
public class T18_task_cfg_logDAO extends BaseDAO {
	
	private static Logger logger = LogUtils.getLogger(T18_task_cfg_logDAO.class.getName());
	
	public T18_task_cfg_logDAO() {
	}
	
	/**
	 * 获取所有日层未结束的批次号，并以List的形式返回
	 * 返回值类型:ArrayList
	 * */		
	public ArrayList getT18_task_cfg_logListForNoFinished(Connection _conn) throws SQLException {
		ArrayList list = new ArrayList();
		
		// The ascending order means the returned list runs from the oldest unfinished date to the
		// newest. An empty table gives an empty list.
		String sqlStr="SELECT STATISTICDATE FROM T18_TASK_CFG_LOG WHERE FLAG='0' ORDER BY STATISTICDATE ASC";
		logger.debug(sqlStr);
		// SQLExecute.executeQuery returns one TreeMap per row, keyed by column name. The keys read
		// below must match the column names and aliases used in the SQL.
		ArrayList subList = SQLExecute.executeQuery(_conn,sqlStr);
		
		Iterator iter = subList.iterator();
		while(iter.hasNext()){
			TreeMap map = (TreeMap)iter.next();
			
			String dt = (String)map.get("STATISTICDATE");
			list.add(dt);
		}
		
		return list;
	}
	
	/**
	 * 获取批次号中最大的日期
	 * 返回值类型:String
	 * */	
	public String getT18_task_cfg_logMaxDT(Connection _conn) throws SQLException{
		String maxDT = "";
		
		String sqlStr="SELECT MAX(STATISTICDATE) DT FROM T18_TASK_CFG_LOG";
		logger.debug(sqlStr);
		ArrayList subList = SQLExecute.executeQuery(_conn,sqlStr);
		
		Iterator iter = subList.iterator();
		while(iter.hasNext()){
			TreeMap map = (TreeMap)iter.next();
			
			String dt = (String)map.get("DT");
			// MAX over no rows yields a single row whose DT is null, so the method then returns
			// the empty string.
			if(dt!=null)
				maxDT = dt;
		}
		return maxDT;
	}	
	
	/**
	 * 获取日层结束任务批次号中最大的日期
	 * 返回值类型:String
	 * */	
	public String getT18_task_cfg_logNowDOMaxDT(Connection _conn) throws SQLException{
		String maxDT = "";
		
		// Only dates already flagged '1' are considered, so the result is "" until at least one
		// date has been marked finished.
		String sqlStr="SELECT MAX(STATISTICDATE) DT FROM T18_TASK_CFG_LOG WHERE FLAG='1'";
		logger.debug(sqlStr);
		ArrayList subList = SQLExecute.executeQuery(_conn,sqlStr);
		
		Iterator iter = subList.iterator();
		while(iter.hasNext()){
			TreeMap map = (TreeMap)iter.next();
			
			String dt = (String)map.get("DT");
			if(dt!=null)
				maxDT = dt;
		}
		return maxDT;
	}
	
	/**
	 * 查询该批次号是否存在
	 * boolean
	 * */
	public boolean haveT18_task_cfg_log(Connection _conn,String _statisticdate) throws SQLException{
		StringBuffer bf=new StringBuffer("SELECT COUNT(*) AS NUM FROM T18_TASK_CFG_LOG WHERE STATISTICDATE=");
		bf.append("'").append(_statisticdate).append("'");
		
		String sqlStr=bf.toString();
		logger.debug(sqlStr);
		int i=SQLExecute.executeQueryTotal(_conn,sqlStr);
		if(i>0) return true;
		return false;
	}	
	
	/**
	 * 插入一条批次号
	 * int
	 * */
	public int insertT18_task_cfg_log(Connection _conn,String _statisticdate) throws SQLException{
		StringBuffer bf = new StringBuffer("INSERT INTO T18_TASK_CFG_LOG(STATISTICDATE,FLAG) VALUES(");
		// New dates always start with FLAG '0', which is the value
		// getT18_task_cfg_logListForNoFinished looks for.
		bf.append("'").append(_statisticdate).append("','0')");
		String sqlStr = bf.toString();
		logger.debug(sqlStr);
		int i = SQLExecute.exeSql(_conn,sqlStr);
		return i;
	}
	
	/**
	 * 判断该日期的日层可否结束
	 * boolean
	 * */
	public boolean canSetTaskFinished(Connection _conn,String _statisticdate) throws SQLException{
		
		// Each task is identified by the text TASKTYPE-BUSINESSKEY-GRANULARITY. For example,
		// tasktype 101, businesskey A and granularity 1 become "101-A-1". The count is the number
		// of task-list entries with no fact row under the same text for this date.
		StringBuffer bf=new StringBuffer("SELECT COUNT(*) FROM T18_TASKLIST  t1 WHERE TASKTYPE||'-'||BUSINESSKEY||'-'||GRANULARITY NOT IN (SELECT TASKTYPE||'-'||BUSINESSKEY||'-'||GRANULARITY FROM T18_TASK_FACT t2 WHERE STATISTICDATE=");
		bf.append("'").append(_statisticdate).append("')  ");
		
		DateUtils dt=new DateUtils();
		Date _date=DateUtils.stringToDateShort(_statisticdate);
		Date _month_begin=dt.getMonthBegin(_date);
		Date _month_end=dt.getMonthEnd(_date);
		Date _season_begin=dt.getSeasonBegin(_date);
		Date _season_end=dt.getSeasonEnd(_date);
		Date _year_end=dt.getYearEnd(_date);
		
		// The branches are tested in order and the first match wins, so each later test only sees
		// dates that failed all the earlier ones. Each branch excludes a different set of
		// granularity codes from the check. If no branch matches, no exclusion is added and every
		// task-list entry must have a fact row.
		if(DateUtils.diffTwoDateDay(_date,_month_begin)>= 0 &&DateUtils.diffTwoDateDay(_date,_month_end) < 0 && !dt.getWeekEnd(_date).equals(_date)){
			bf.append(" and  t1.GRANULARITY  not in('2','3','4','5','7','6')");
		}else if(dt.getWeekEnd(_date).equals(_date)){
			bf.append(" and  t1.GRANULARITY  not in('3','4','5','7','6')");
		}else if(dt.getPeriodEnd(_date).equals(_date)){
			bf.append(" and  t1.GRANULARITY  not in('4','5','7','6')");
		}else if(DateUtils.diffTwoDateDay(_date,_season_begin)>= 0 &&DateUtils.diffTwoDateDay(_date,_season_end) < 0){
			bf.append(" and  t1.GRANULARITY  not in('5','7','6')");
		}else if(dt.getHalfYearEnd(_date).equals(_date) && DateUtils.diffTwoDateDay(_date,_year_end) < 0){
			//半年层的结束
			bf.append(" and  t1.GRANULARITY  not in('7')");
		}else if(DateUtils.diffTwoDateDay(_date,_year_end) < 0){
			// This is the final test. A date for which diffTwoDateDay against the year end is not
			// negative gets no granularity filter at all.
			bf.append(" and  t1.GRANULARITY  not in('7','6')");
		}		
		String sqlStr=bf.toString();
		logger.debug(sqlStr);
		int i=SQLExecute.executeQueryTotal(_conn,sqlStr);
		// The date can be finished only when the count is 0, that is, when no required task is
		// missing from T18_TASK_FACT.
		if(i>0) return false;
		return true;
	}	
	
	/**
	 * 更新T18_task_cfg_log表中结束日期的终止标志
	 * 返回值类型:int
	 * */	
	public int updateT18_task_cfg_logFinishedFlag(Connection _conn,String _statisticdate) throws SQLException{
		// Setting FLAG to '1' removes the date from the unfinished list and lets it count toward
		// getT18_task_cfg_logNowDOMaxDT.
		StringBuffer bf=new StringBuffer("UPDATE T18_TASK_CFG_LOG SET FLAG='1' WHERE STATISTICDATE=");
		
		bf.append("'").append(_statisticdate).append("'");
		String sqlStr=bf.toString();
		logger.debug(sqlStr);
		int i=SQLExecute.exeSql(_conn,sqlStr);
		
		return i;
	}
}
