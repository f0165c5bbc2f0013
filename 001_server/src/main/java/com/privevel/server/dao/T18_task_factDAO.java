/*
 * Works on the task queue table T18_TASK_FACT, in which CALSTATUS moves each task between states.
 * Batches of insert statements add tasks. getWillExecute lists tasks in status '2'. The modi
 * methods write the new status, the end time and a duration rounded up to whole seconds; when the
 * status is '3' they also stamp the begin time, server, thread and scan time. The resetStatus
 * overloads move rows left in '3' or '0' back to '2', or, per server, to '5'. The remaining
 * readers report per-date completion: whether every row is at '4', the largest finished date, the
 * begin time and the latest end time.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.util.DateUtils;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

//T18_task_fact(T18_task_factDAO.java)是整个计算引擎的任务队列表
public class T18_task_factDAO extends BaseDAO{

	private static final long serialVersionUID = -8831626749292662962L;

	private static Logger logger = LogUtils.getLogger(T18_task_factDAO.class.getName());
		
	public T18_task_factDAO(){
	}
	
	/**
	 * 获得日层已处理到的最大日期
	 * 返回值类型:String
	 * */	
	public String getT18_task_factNowDOMaxDT(Connection _conn) throws SQLException {
		String maxDT = "";
		// Only rows with TASKTYPE '101' and CALSTATUS '4' count. When no row matches, MAX is null
		// and the method returns "".
		String sqlStr="SELECT MAX(STATISTICDATE) DT FROM T18_TASK_FACT WHERE TASKTYPE='101' AND CALSTATUS='4'";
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
	 * 批量插入计算任务
	 * */		
	public boolean insertT18_task_fact(Connection conn,HashMap sqlMap) throws Exception{
		
		//用来批量插入表中数据
		Iterator iterator = sqlMap.entrySet().iterator();
		// Each map value is a list of SQL statements that runs as one batch through
		// exeStatementBatch, and the keys are never read. HashMap iteration gives the batches no
		// defined order. The method returns true unless a batch throws.
		while(iterator.hasNext()){
			Map.Entry entry=(Map.Entry)iterator.next();
			
			ArrayList sqlList=(ArrayList)entry.getValue();
			SQLExecute.exeStatementBatch(conn,sqlList);
		}		
		return true;
	}
	
	/**
	 * 删除上次异常退出没有执行完的任务(将其状态置为待计算态),
	 * 用于没有服务器key的情况
	 * boolean
	 * */		
	public boolean resetStatus(Connection conn ) throws SQLException{
		// This version has no server filter, so it moves every '3' or '0' row in the table back to
		// '2', the status that getWillExecute picks up.
		String query = "UPDATE T18_TASK_FACT SET CALSTATUS='2' WHERE (CALSTATUS = '3' OR CALSTATUS = '0')" ;
		logger.debug(query);	
		SQLExecute.exeSql(conn,query);
		return true;
	}
	
	/**
	 * 修改指定任务对象的状态,开始计算时间等相关属性
	 * boolean
	 * */		
 	public boolean modiT18_task_factStatus(Connection conn,T18_task_fact t18_task_fact) throws SQLException{
 		String currdateStr = DateUtils.getCurrTime();
		String calstatus = t18_task_fact.getCalstatus();
		DateUtils dateUtils = new DateUtils();
		
		// For status '3' the begin time is set to now first, so the duration computed below is
		// about 0 and BEGINTIME is written with the same timestamp.
		if(calstatus.equals("3")){			
			t18_task_fact.setBegintime(currdateStr);
		}
		
		long lTimes = 0;
		int iTimes = 0;
		
		try{
			lTimes = DateUtils.diffTwoDate(DateUtils.stringToDate(currdateStr),DateUtils.stringToDate(t18_task_fact.getBegintime()));
			
			// The milliseconds are turned into whole seconds and then rounded up; for example,
			// 2500 ms gives 2, and since 2000 < 2500 the result becomes 3. A value too large for
			// an int makes parseInt throw, and the catch then returns false.
			iTimes = Integer.parseInt(lTimes / 1000L + "");
			
			// 不足一秒的部分按一秒计
			if(iTimes*1000 < lTimes)
				iTimes ++ ;
			
			String query = "UPDATE T18_TASK_FACT SET CALSTATUS='"+calstatus+"',ENDTIME='"+currdateStr+"',USETIME="+iTimes;
			if(calstatus.equals("3"))
				query +=",BEGINTIME='"+currdateStr+"',SERVERKEY='"+t18_task_fact.getServerkey()+"',THEADKEY='"+t18_task_fact.getTheadkey()+"',SCANTIME='"+currdateStr+"'";
			query += " WHERE TASKKEY='"+t18_task_fact.getTaskkey()+"'";
			
			logger.debug(query);
			SQLExecute.exeSql(conn,query);
			
		}catch(Exception e){
			logger.debug(e.getMessage());
			e.printStackTrace();
			return false;
		}
		
		return true;
	}	
	
	
	/**
	 * 修改指定任务对象的状态,开始计算时间等相关属性
	 * 状态由参数status指定，只更新状态为'2'或'5'的任务
	 * 返回值类型:int，更新的行数
	 * */		
 	public int modiT18_task_factStatus1(Connection conn,T18_task_fact t18_task_fact ,String status) throws SQLException{
 		String currdateStr = DateUtils.getCurrTime();
		String calstatus = status;
		DateUtils dateUtils = new DateUtils();
		int returnRls=0;
		
		if(calstatus.equals("3")){			
			t18_task_fact.setBegintime(currdateStr);
		}
		
		long lTimes = 0;
		int iTimes = 0;
		
		try{
			lTimes = DateUtils.diffTwoDate(DateUtils.stringToDate(currdateStr),DateUtils.stringToDate(t18_task_fact.getBegintime()));
			
			iTimes = Integer.parseInt(lTimes / 1000L + "");
			
			// 不足一秒的部分按一秒计
			if(iTimes*1000 < lTimes)
				iTimes ++ ;
			
			String query = "UPDATE T18_TASK_FACT SET CALSTATUS='"+calstatus+"',ENDTIME='"+currdateStr+"',USETIME="+iTimes;
			if(calstatus.equals("3"))
				query +=",BEGINTIME='"+currdateStr+"',SERVERKEY='"+t18_task_fact.getServerkey()+"',THEADKEY='"+t18_task_fact.getTheadkey()+"',SCANTIME='"+currdateStr+"'";
			// The extra status condition means the row is changed only if it is still in '2' or
			// '5'. The returned count is 0 when it is not, and also when an exception is caught.
			query += " WHERE TASKKEY='"+t18_task_fact.getTaskkey()+"' and ( CALSTATUS = '2' OR CALSTATUS = '5' )";
			
			logger.debug(query);
			returnRls = SQLExecute.exeSql(conn,query);
			
		}catch(Exception e){
			logger.debug(e.getMessage());
			e.printStackTrace();
			return returnRls;
		}
		return  returnRls;
	}	
	
	
	
	
	/**
	 * 将上次异常退出没有执行完的任务状态置为'5'
	 * int 
	 * */	
	public int resetStatus(Connection conn ,String serverkey,String exec_server) throws SQLException{
		// Only rows stamped with this serverkey are moved to '5'. A null or empty exec_server adds
		// no EXEC_SERVER filter.
		String query = "UPDATE T18_TASK_FACT SET CALSTATUS='5' WHERE (CALSTATUS = '3' OR CALSTATUS = '0' ) AND SERVERKEY ='"+serverkey+"' " ;
		
		if(exec_server!=null && !exec_server.equals("")){
			query+=" AND EXEC_SERVER='"+exec_server+"'";
		}
		
		logger.debug(query);	
		int intRst=0;
		try {
			intRst = SQLExecute.exeSql(conn,query);
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		
		return intRst;
	}	
	
	
	
 	/**
 	 * 修改指定任务对象的扫描时间
 	 * boolean
 	 * */	
 	public boolean setScanTime(Connection conn,T18_task_fact t18_task_fact) throws SQLException{
 		String currdateStr = DateUtils.getCurrTime();
		String calstatus = t18_task_fact.getCalstatus();
		DateUtils dateUtils = new DateUtils();
		
		long lTimes = 0;
		int iTimes = 0;
		
		try{
			lTimes = DateUtils.diffTwoDate(DateUtils.stringToDate(currdateStr),DateUtils.stringToDate(t18_task_fact.getBegintime()));
			
			iTimes = Integer.parseInt(lTimes / 1000L + "");
			
			if(iTimes*1000 < lTimes)
				iTimes ++ ;
			
			// Only SCANTIME is written. The status and duration fields on the task object are left
			// out of the update.
			String query = "UPDATE T18_TASK_FACT SET SCANTIME='"+currdateStr+"'";
			query += " WHERE TASKKEY='"+t18_task_fact.getTaskkey()+"'";
			
			logger.debug(query);
			SQLExecute.exeSql(conn,query);
			
		}catch(Exception e){
			logger.debug(e.getMessage());
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * 给出所有等待执行的任务，以集合形式返回
	 * 每个元素为 taskkey__statisticdate__granularity
	 * */		
	
	public ArrayList getWillExecute(Connection conn) throws Exception{
		ArrayList list = new ArrayList();
		// Rows come back ordered by date, then organ key, then granularity, then task key. Callers
		// receive them in that order, each joined as taskkey__statisticdate__granularity.
		String query = "SELECT TASKKEY,STATISTICDATE,GRANULARITY FROM T18_TASK_FACT WHERE CALSTATUS='2' ORDER BY STATISTICDATE,ORGANKEY,GRANULARITY,TASKKEY";
		logger.debug("getWillExecTaskList = "+query);
		PreparedStatement pstmt = null;
		
		try{
			pstmt = conn.prepareStatement(query.toUpperCase());
			ResultSet rs = pstmt.executeQuery();
			while(rs.next()){
				String taskkey 			= SQLExecute.localize(rs.getString("TASKKEY"));
				String statisticdate 	= SQLExecute.localize(rs.getString("STATISTICDATE"));
				String granularity 		= SQLExecute.localize(rs.getString("GRANULARITY"));
				
				list.add(taskkey+"__"+statisticdate+"__"+granularity);
			}
		}catch(Exception e){
			logger.debug(e.getMessage());
			e.printStackTrace();
			throw e;
		}finally{
			try {
				pstmt.close();
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 前续任务验证，当前始终返回true
	 * boolean
	 * */		
	public boolean verifyPreTaskT18_task_fact(Connection conn,T18_task_fact t18_task_fact)
			 throws SQLException {
		boolean isSucc=true;
		return isSucc;
	}
	
    public boolean t18_task_factIsHavenDone(Connection conn,String statisticdate) throws SQLException{
    	// Returns false if any row for the date has a status other than '4'. A date with no rows
    	// at all also returns true.
    	StringBuffer sql=new StringBuffer("select count(*) from  t18_task_fact  where calstatus<>'");
    	sql.append("4").append("'");
    	sql.append(" and  statisticdate='").append(statisticdate).append("'");
    	logger.debug("t18_task_factIsHavenDone:"+sql);
    	int i=SQLExecute.executeQueryTotal(conn,sql.toString());
    	if(i >0 ){
    		return false;
    	}
    	return true;
    }
    
    public String getTask_begin_Time(Connection conn,String statisticdate){
    	StringBuffer sql=new StringBuffer("select begintime  from  t18_task_fact  where  tasktype='101'");
       	sql.append("   and statisticdate='").append(statisticdate).append("'");
    	logger.debug("getTask_begin_Time:"+sql);
    	PreparedStatement pstmt = null;
    	String begintime="";
    	try {
			pstmt = conn.prepareStatement(sql.toString().toUpperCase());
			ResultSet rs = pstmt.executeQuery();
			// Only the first row with tasktype '101' is read. The method returns "" when there is
			// none or when an exception is caught.
			if(rs.next()){
				begintime 		= SQLExecute.localize(rs.getString("begintime"));
			}  		
    	}catch(Exception e){
			 e.printStackTrace();
		}finally{
			try {
				if(pstmt != null)
					pstmt.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return begintime;
    	
    }
    
    public String getTask_MaxendTime(Connection conn,String statisticdate){
    	StringBuffer sql=new StringBuffer("select  max(endtime)  from t18_task_fact where calstatus='");
       	sql.append("4").append("' and statisticdate='").append(statisticdate).append("'");
    	logger.debug("getTask_MaxendTime:"+sql);
    	String maxendtime="";
    	try {
    		// Any exception is swallowed and "" is returned, so callers cannot tell a failed query
    		// from a date with no finished tasks.
    		maxendtime=SQLExecute.queryString(conn,sql.toString());
    	}catch(Exception e){
			 e.printStackTrace();
		}
		return maxendtime;
    	
    }
	
}
