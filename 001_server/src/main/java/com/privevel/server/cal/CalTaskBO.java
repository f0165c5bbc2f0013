/*
 * Decides whether scheduled calculation tasks in T18_TASK_FACT may run, and claims them for a
 * server. lockTask runs the whole gate in one transaction. It row-locks the task, checks its
 * status, its flexible calendar-day or working-day delay, a configured time window, and its
 * same-day and previous-period dependencies, then marks it as running. The is* predicates offer
 * the same kinds of check separately; each uses the caller's Connection and returns false when the
 * check fails or throws. getBegin walks the working-day calendar tables and serves both
 * working-day delay checks, while the other methods list waiting tasks or count running ones, each
 * opening and closing its own connection.
 */
package com.privevel.server.cal;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.common.DbException;
import com.privevel.common.database.common.DbUtils;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;
import com.privevel.server.dto.T18_task_type;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <p>Title: 			任务管理</p>
 */
public class CalTaskBO {
	/**
	 * 日志管理器
	 */
	private static Logger logger = LogUtils.getLogger(CalTaskBO.class.getName());
	public DateUtils dt = new DateUtils();
	/**
	 * 获取需要执行的任务
	 * @return
	 */
	public ArrayList getWillExecute(){
		// Starts empty, so a failed DAO call still returns an empty list rather than null.
		ArrayList list = new ArrayList();
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			T18_task_factDAO dao = new T18_task_factDAO();
			list = dao.getWillExecute(conn);
		}catch (Exception e) {
			logger.error("任务执行失败："+e.getMessage());
			e.printStackTrace();
		}finally{
			try {
				DbUtils.close(conn);
			} catch (Exception ec) {
				logger.error("数据库关闭错误！"+ec);
			}
		}
		return list;
	}
	/**
	 * 
	 * <p>Title: lockTask</p>
	 * <p>Description: 锁定待执行的任务，不满足执行条件时返回null</p>
	 * @param taskkey
	 * @return
	 */
	public T18_task_fact lockTask(String taskkey,String statisticdate,String granularity,String serverkey){
		T18_task_fact t18_task_fact = null;
		CatchManager cm = CatchManager.getInstance();
		HashMap t18_task_typeMap = cm.getMapFromCache("T18_TASK_TYPEMAP");
		
		// Same-day dependencies: T18_TASK_DEPANDON maps this task's type, business key and
		// granularity to the ones it waits on. Any such task for the same statistic date whose
		// status is not '4' is returned, and that blocks locking.
		String query_v1 = "select t3.* from T18_TASK_FACT t1,T18_TASK_DEPANDON t2,T18_TASK_FACT t3 where" +
			" t1.businesskey=t2.businesskey and t1.tasktype=t2.tasktype" +
			" and t1.granularity=t2.granularity and t1.taskkey='"+taskkey+"'" +
			" and t1.statisticdate='"+statisticdate+"'" +
			" and t2.tasktype_d=t3.tasktype and t2.businesskey_d=t3.businesskey" +
			" and t2.granularity_d=t3.granularity" +
			" and t3.statisticdate='"+statisticdate+"'"
			+" and t3.calstatus!='4'";
		
		//查询依赖上一天的任务是否执行成功
		DateUtils du = new DateUtils();
		// Previous period of the statistic date at the task's granularity (offset -1), used to
		// find the prior run of the same task.
		String statisticdate_pre = du.getDateChangeALL(statisticdate, granularity, -1);
		// Time dependencies: only task kinds listed in T18_TIME_DEPANDON wait on their own
		// previous-period row. A returned row means that earlier run has not reached status '4'.
		String query_v2 = "select t3.* from T18_TASK_FACT t1,T18_TIME_DEPANDON t2,T18_TASK_FACT t3 where" +
			" t1.businesskey=t2.businesskey and t1.tasktype=t2.tasktype" +
			" and t1.granularity=t2.granularity and t1.taskkey='"+taskkey+"'" +
			" and t1.tasktype=t3.tasktype and t1.businesskey=t3.businesskey" +
			" and t1.granularity=t3.granularity" +
			" and t1.statisticdate='"+statisticdate+"'" +
			" and t3.statisticdate='"+statisticdate_pre+"'"
			+" and t3.calstatus!='4'";
		String query = "SELECT TASKKEY,TASKTYPE,BUSINESSKEY,STATISTICDATE,DSKEY,GRANULARITY,ORGANKEY,BEGINTIME,ENDTIME,USETIME,"
						+ "CALSTATUS FROM T18_TASK_FACT WHERE TASKKEY='" + taskkey+"'";
		DBfunc dbfunc = DBfuncFactory.getDBInstance();
		// lockrow adapts the select to the database's row-locking syntax, so concurrent servers
		// cannot claim the same task; the lock lasts until the transaction ends.
		query = dbfunc.lockrow(query);
		logger.debug("getWillExecTask = "+query);
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			// With auto-commit off, the row lock and the later status update share one
			// transaction. Setting it back to true in finally commits that transaction under JDBC
			// rules, including on the early null returns, and this also releases the lock.
			conn.setAutoCommit(false);
			ArrayList list = SQLExecute.executeQuery(conn, query, null, new T18_task_fact());
			if(list.size() > 0){
				t18_task_fact = (T18_task_fact)list.get(0);
				// Only status '2' may be locked; for any other status the task is left unchanged
				// and null is returned.
				if(!t18_task_fact.getCalstatus().equals("2")){
					t18_task_fact = null;
					return null;
				}
			}
			
			// Task type settings come from the cached T18_TASK_TYPEMAP: isflex picks the delay
			// rule and flex gives its size.
			T18_task_type t18_task_type = (T18_task_type)t18_task_typeMap.get(t18_task_fact.getTasktype());
			String isflex = t18_task_type.getIsflex();
			String flex = t18_task_type.getFlex();
			DateUtils dt = new DateUtils();
			// Calendar-day delay: the task runs only once diffTwoDateDay between today and the
			// statistic date exceeds flex. For flex '2', a difference of 2 still skips the task
			// and 3 lets it proceed.
			if("1".equals(isflex)){
					int flexdate  = dt.diffTwoDateDay(DateUtils.stringToDateShort(DateUtils.getCurrDate()), DateUtils.stringToDateShort(t18_task_fact.getStatisticdate()));
					if(flexdate<=Integer.valueOf(flex)){
						logger.debug(t18_task_fact.getTaskkey() + "任务不到执行时间，不执行。。。");
						return null;
					}
			}
			// Working-day delay: getBegin finds the working day flex days from the statistic date
			// in the "C" calendar, and if today is earlier than that day the task waits. An empty
			// result map leaves dateStr empty and skips this check.
			if("2".equals(isflex)){
					HashMap map  = getBegin(conn, t18_task_fact.getStatisticdate(), Integer.parseInt(flex), "C");
					String dateStr = "";
					Iterator iter = map.entrySet().iterator();
					if (iter.hasNext()) {
	                    Map.Entry entry = (Map.Entry) iter.next();
	                    dateStr = (String)entry.getValue();
					}
					if(dateStr != null && !"".equals(dateStr)){
						int flexdate  = dt.diffTwoDateDay(DateUtils.stringToDateShort(DateUtils.getCurrDate()), DateUtils.stringToDateShort(dateStr));
						if(flexdate<0){
							logger.debug(t18_task_fact.getTaskkey() + "任务不到执行时间，不执行。。。");
							return null;
						}
					}
			}
			
			// Config lists comma-separated task types that may only run between the begin and end
			// times today. The times must be HH:mm:ss, because fractional seconds are appended
			// before Timestamp.valueOf parses them.
			String tasktype = SysConfig.getProperty("server.server_S1001.task_type");
			String beginTimeStr = SysConfig.getProperty("server.server_S1001.task_cal_time_begin");
			String endTimeStr = SysConfig.getProperty("server.server_S1001.task_cal_time_end");
			Timestamp nowTime = new Timestamp(System.currentTimeMillis());
	        Timestamp beginTime = Timestamp.valueOf(DateUtils.getCurrDate()+ " " +beginTimeStr + ".000000000");
	        Timestamp endTime = Timestamp.valueOf(DateUtils.getCurrDate()+ " " +endTimeStr + ".000000000");
		    if(StringUtils.isNotEmpty(tasktype)){
		        String[] tasktypeStr = tasktype.split(",");
		        for(String str:tasktypeStr){
			        if(t18_task_fact!=null&&t18_task_fact.getTasktype().equals(str)){
			        	if(nowTime.before(beginTime) || nowTime.after(endTime)){
							logger.debug(str + "任务被时间限制，不执行。。。");
							return null;
			        	}
			        	// Stops at the first matching type once its window check has passed.
			        	break;
			        }
		        }
		    }

			// The dependency queries run after the in-memory checks, inside the same locking
			// transaction.
			logger.debug("query_v1="+query_v1);
			list = SQLExecute.executeQuery(conn, query_v1, null, new T18_task_fact());
			if(list.size() > 0){
				t18_task_fact = null;
				return null;
			}
			logger.debug("query_v2="+query_v2);
			list = SQLExecute.executeQuery(conn, query_v2, null, new T18_task_fact());
			if(list.size() > 0){
				t18_task_fact = null;
				return null;
			}
			
			T18_task_factDAO t18_task_factDAO = new T18_task_factDAO();
			if(t18_task_fact!=null){
				// Claims the task: status '3' is the value getExecTask counts, and the serverkey
				// passed in is stored on the row.
				t18_task_fact.setCalstatus("3");
				t18_task_fact.setServerkey(serverkey);
			}else{
				throw new Exception("锁定任务失败。。。");
			}
			t18_task_factDAO.modiT18_task_factStatus(conn, t18_task_fact);
		}catch(Exception e){
			logger.error("任务执行失败："+e.getMessage());
			e.printStackTrace();
			// Any failure, including a malformed time string, rolls back the update and returns
			// null, so callers treat the task as not lockable.
			DbException.saveExceptionLog(logger, "2", e);
			t18_task_fact = null;
			try {
				conn.rollback();
			} catch (Exception e1) {
			}
		}finally{
			try {
				conn.setAutoCommit(true);
				conn.close();
			} catch (Exception ec) {
				logger.error("数据库关闭错误！"+ec);
			}
		}
		return t18_task_fact;
	}
	
	
	/**
	 * 通过 字符串 得到 以前（index为负） 或者 以后（index为正） 第 N 个 日期 (N=index)
	 * @param statistic_dt
	 * @param index
	 * @param party_cd
	 * @return Hashmap { Integer , String } <br> Integer: 天数 <br> String: 日期串
	 * @throws SQLException
	 */
	public HashMap getBegin(Connection conn, String statistic_dt, int index,
			String party_cd) throws SQLException {
		// The result holds at most one entry. It maps the signed count of calendar rows walked to
		// the daykey found, or the key "0" to statistic_dt itself. An empty map means the calendar
		// ran out before enough working days were found.
		HashMap hash = new HashMap();
		String begin = "";
		PreparedStatement pstmt = null;
		String table = "";
		String compare = "";
		String order = "";
		// Only "C" selects T07_CP_WORKDATE; every other party code uses T07_ID_WORKDATE.
		if ( party_cd.equals("C")  ){
			table = "T07_CP_WORKDATE";
		} else {
			table = "T07_ID_WORKDATE";
		}
		
		// The sign of index sets the direction: positive scans later days in ascending order,
		// negative scans earlier days in descending order, and zero starts at the date itself.
		if (index > 0) {
			compare = ">" ;
			order = "ASC" ;
		} else if ( index < 0) {
			compare = "<" ;
			order = "DESC" ;
		} else if ( index == 0) {
			compare = ">=" ;
			order = "ASC" ;
		}
		String query = "SELECT * FROM " + table+" WHERE DAYKEY " + compare + " ? " +
				" ORDER BY DAYKEY "+ order;
		
		logger.debug(query);
		
		try {
			pstmt = conn.prepareStatement(query);
			
			pstmt.setDate(1, DateUtils.stringToSqlDateShort(statistic_dt));
			
			ResultSet rs = pstmt.executeQuery();
			int i = 0;
			int j = 0;
			
			String isholiday = "";
			String date = "";
			while (rs.next()) {
				isholiday = rs.getString("isholiday");
				date = rs.getString("daykey");
				// With index 0, a statistic date that is a working day is returned as is. A
				// holiday switches the search to the next working day, exactly as index 1 would.
				if (index==0 && "0".equals(isholiday)) {
					hash.put("0",statistic_dt);
					return hash;
				}else if (index==0 && "1".equals(isholiday)) {
					index = 1;
				}
				
				// i counts working days (isholiday not "1") and j counts every row scanned; the
				// loop stops once i reaches |index|.
				if (!isholiday.equals("1"))
					i++;
				j++;
				if (i < Math.abs(index))
					continue;
				// j takes the sign of index, since index / i is +1 or -1 here. Example: index 2
				// from a Friday, with Saturday and Sunday marked as holidays, scans Sat, Sun, Mon
				// and Tue. i ends at 2 and j at 4, giving {4: Tue}.
				begin = date;
				if (i == 0)
					j = 0;
				else
					j *= (index / i);
				hash.put(new Integer(j), begin);
				break;
			}
			DbUtils.close(rs);
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			DbException.saveExceptionLog(logger, "2", sqle);
			throw sqle;
		} finally {
			 DbUtils.close(pstmt);
		}
		return hash;

	}
	
	/**
	 * <p>Title: getExecTask</p>
	 * <p>Description: 获取执行状态为执行中的任务，防止死任务出现</p>
	 * @return
	 */
	public int getExecTask(){
		// Counts tasks at status '3', the status lockTask sets when claiming. The result is 0 on
		// failure, which looks the same as finding none.
		String query = "SELECT (1)  FROM T18_TASK_FACT WHERE CALSTATUS='3'";
		logger.debug("getExecTask = "+query);
		Connection conn = null;
		int num = 0;
		try{
			conn = ConnectionManager.getConnection();
			num = SQLExecute.executeQueryTotal(conn, query);
		}catch(Exception e){
			logger.error("任务执行失败："+e.getMessage());
			e.printStackTrace();
			DbException.saveExceptionLog(logger, "2", e);
			try {
				conn.rollback();
			} catch (Exception e1) {
			}
		}finally{
			try {
				DbUtils.close(conn);
			} catch (Exception ec) {
				logger.error("数据库关闭错误！"+ec);
			}
		}
		return num;
	}
	
	/**
	 * Only constructs an instance; nothing else runs.
	 */
	public static void main(String[] str){
		new CalTaskBO();
	}
	/**
	 * <p>Title: getWillExecuteTask</p>
	 * <p>Description: 
	 * 		查询当前需要执行的任务（执行状态为2或5）
	 * </p>
	 * @return
	 * @throws Exception
	 */
	public ArrayList getWillExecuteTask(String exec_server) throws Exception{
		// Statuses '2' and '5' both count as waiting here, whereas lockTask accepts only '2'.
		String query = "SELECT TASKKEY,TASKTYPE,BUSINESSKEY,O_BUSINESSKEY,STATISTICDATE,DSKEY,GRANULARITY,ORGANKEY,BEGINTIME,ENDTIME,USETIME," +
						"CALSTATUS,BTHEADID,SUBTASKKEY,EXEC_SERVER FROM T18_TASK_FACT " +
						" WHERE (CALSTATUS='2' OR CALSTATUS='5') ";
		// A null or empty exec_server lists waiting tasks for all servers.
		if(exec_server!=null && !"".equals(exec_server)){
			query = query + " AND EXEC_SERVER='"+exec_server+"'";
		}
		// Ordering by statistic date first lists earlier periods before later ones.
		query = query + " ORDER BY STATISTICDATE,TASKTYPE,BUSINESSKEY,TASKKEY,ORGANKEY,GRANULARITY";
		logger.debug("getWillExecuteTask = "+query);
		// Stays null if the query fails, unlike getWillExecute, which returns an empty list.
		ArrayList list = null;
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			list = SQLExecute.executeQuery(conn, query, null, new T18_task_fact());
		}catch (Exception e) {
			logger.debug(e.getMessage());
			e.printStackTrace();
			DbException.saveExceptionLog(logger, "2", e);
		}finally{
			try {
				DbUtils.close(conn);
			} catch (Exception ec) {
				logger.error("数据库关闭错误！"+ec);
			}
		}
		return list;
	}
	
	/**
	 * <p>Title: isflexdate</p>
	 * <p>Description: 判定弹性（自然日）任务是否到达执行时间 </p>
	 * @param conn
	 * @param t18_task_fact
	 * @return
	 * @throws Exception
	 */
	public boolean isflexdate(Connection conn,T18_task_fact t18_task_fact) throws Exception{
		// Defaults to true, so task types whose isflex is not '1' pass unchecked.
		boolean isSucc = true;
		try{
			String isflex = t18_task_fact.getT18_task_type().getIsflex();
			String flex = t18_task_fact.getT18_task_type().getFlex();
			if("1".equals(isflex)){
				Long flexdate  = DateUtils.diffTwoDate(DateUtils.getCurrDateTime(), DateUtils.stringToDate(t18_task_fact.getStatisticdate() + " 00:00:00"));
				// Milliseconds are converted to whole hours, truncating toward zero.
				Long flexdate_time = flexdate/3600000;
				// The threshold is flex days plus 18 hours after midnight of the statistic date.
				// For example, flex 1 gives 42 hours, which is 18:00 on the following day.
				int flex_time = Integer.valueOf(flex) * 24 + 18;
				if((flexdate_time)<(flex_time)){
					logger.debug(t18_task_fact.getTaskkey() + "任务不到执行时间，不执行。。。");
					isSucc = false;
				}
			}
		}catch(Exception e){
			logger.error("任务执行失败："+e.getMessage());
			e.printStackTrace();
			DbException.saveExceptionLog(logger, "2", e);
			// Errors, such as a non-numeric flex or a missing task type, count as not ready.
			isSucc = false;
		}
		return isSucc;
	}
	
	
	/**
	 * <p>Title: isflexworkdate</p>
	 * <p>Description: 根据工作日历判定弹性（工作日）任务调度时间问题 </p>
	 * @param conn
	 * @param t18_task_fact
	 * @return
	 * @throws Exception
	 */
	public boolean isflexworkdate(Connection conn,T18_task_fact t18_task_fact) throws Exception{
		boolean isSucc = true;
		try{
			String isflex = t18_task_fact.getT18_task_type().getIsflex();
			String flex = t18_task_fact.getT18_task_type().getFlex();
			// Default start time on the target working day. The task type's starttime overrides it
			// and must be HH:mm, because ":00" is appended.
			String beginTimeStr = "18:00";
			if(!(t18_task_fact.getT18_task_type().getStarttime()==null || "".equals(t18_task_fact.getT18_task_type().getStarttime()))){
				beginTimeStr = t18_task_fact.getT18_task_type().getStarttime();
		    }
			if("2".equals(isflex)){
					HashMap map  = getBegin(conn, t18_task_fact.getStatisticdate(), Integer.parseInt(flex), "C");
					String dateStr = "";
					Iterator iter = map.entrySet().iterator();
					if (iter.hasNext()) {
	                    Map.Entry entry = (Map.Entry) iter.next();
	                    dateStr = (String)entry.getValue();
					}
					if(dateStr != null && !"".equals(dateStr)){
						// Compares now with the start time on the date part (first 10 characters)
						// of the working day getBegin found. A result of zero or less keeps the
						// task waiting.
						Long flexdate  = DateUtils.diffTwoDate(DateUtils.getCurrDateTime(), DateUtils.stringToDate(dateStr.substring(0,10) + " " +beginTimeStr+":00"));
						if(flexdate<=0){
							logger.debug(t18_task_fact.getTaskkey() + "任务不到执行时间，不执行。。。");
							isSucc = false;
						}
					}
			}
		}catch(Exception e){
			logger.error("任务执行失败："+e.getMessage());
			e.printStackTrace();
			DbException.saveExceptionLog(logger, "2", e);
			isSucc = false;
		}
		return isSucc;
	}
	
	/**
	 * <p>Title: isTimeTaskExec</p>
	 * <p>Description: 依赖任务依赖前一天执行成功任务</p>
	 * @param conn
	 * @param t18_task_fact
	 * @return
	 * @throws Exception
	 */
	public boolean isTimeTaskExec(Connection conn,T18_task_fact t18_task_fact) throws Exception{
		boolean isSucc = true;
		//查询依赖上一天的任务是否执行成功
		DateUtils du = new DateUtils();
		// Previous period at the task's own granularity, the same offset lockTask uses.
		String statisticdate_pre = du.getDateChangeALL(t18_task_fact.getStatisticdate(), t18_task_fact.getGranularity(), -1);
		
		//查询依赖前一天的任务
		String query_v2 = "select t3.* from T18_TASK_FACT t1,T18_TIME_DEPANDON t2,T18_TASK_FACT t3 where" +
		" t1.businesskey=t2.businesskey and t1.tasktype=t2.tasktype" +
		" and t1.granularity=t2.granularity and t1.taskkey='"+t18_task_fact.getTaskkey()+"'" +
		" and t1.tasktype=t3.tasktype and t1.businesskey=t3.businesskey" +
		" and t1.granularity=t3.granularity" +
		" and t1.statisticdate='"+t18_task_fact.getStatisticdate()+"'" +
		" and t3.statisticdate='"+statisticdate_pre+"'"
		+" and t3.calstatus!='4'";
		logger.debug("isTimeTask = "+query_v2);
		try{
			ArrayList list_v2 = SQLExecute.executeQuery(conn, query_v2, null, new T18_task_fact());
			 if(list_v2.size() > 0){
					isSucc = false;
				}
		}catch(Exception e){
			logger.error("任务执行失败："+e.getMessage());
			e.printStackTrace();
			DbException.saveExceptionLog(logger, "2", e);
			isSucc = false;
		}
		return isSucc;
	}
	
	/**
	 * <p>Title: isTimeTaskYesDayDep</p>
	 * <p>Description: 普通任务依赖前一天执行成功任务</p>
	 * @param conn
	 * @param t18_task_fact
	 * @return
	 * @throws Exception
	 */
	public boolean isTimeTaskYesDayDep(Connection conn,T18_task_fact t18_task_fact) throws Exception{
		boolean isSucc = true;
		//查询依赖上一天的任务是否执行成功
		DateUtils du = new DateUtils();
		String statisticdate_pre = du.getDateChangeALL(t18_task_fact.getStatisticdate(), t18_task_fact.getGranularity(), -1);
		
		//查询依赖前一天的任务
		String query_v2 = "select t2.* from T18_TASK_FACT t1,T18_TASK_FACT t2 where" +
		" t1.businesskey=t2.businesskey and t1.tasktype=t2.tasktype" +
		" and t1.granularity=t2.granularity" +
		" and t1.statisticdate='"+t18_task_fact.getStatisticdate()+"'" +
		" and t2.statisticdate='"+statisticdate_pre+"'"
		+" and t2.calstatus!='4'";
		// When exec_server is set, only rows on that same server are compared, so backlogs on
		// other servers do not block.
		if(t18_task_fact.getExec_server()!=null && !"".equals(t18_task_fact.getExec_server())){
			query_v2 = query_v2 + " AND t1.exec_server=t2.exec_server AND t1.exec_server='"+t18_task_fact.getExec_server()+"'";
		}
		logger.debug("isTimeTask = "+query_v2);
		try{
			ArrayList list_v2 = SQLExecute.executeQuery(conn, query_v2, null, new T18_task_fact());
			 if(list_v2.size() > 0){
					isSucc = false;
				}
		}catch(Exception e){
			logger.error("任务执行失败："+e.getMessage());
			e.printStackTrace();
			DbException.saveExceptionLog(logger, "2", e);
			isSucc = false;
		}
		return isSucc;
	}
	
	/**
	 * <p>Title: isOtherTaskExec</p>
	 * <p>Description: 普通任务依赖同一天执行成功任务</p>
	 * @param conn
	 * @param t18_task_fact
	 * @return
	 * @throws Exception
	 */
	public boolean isOtherTaskExec(Connection conn,T18_task_fact t18_task_fact) throws Exception{
		boolean isSucc = true;
		DateUtils du = new DateUtils();
		 
		// Same-day dependency check matching lockTask's first query, without the row lock.
		String query_v1 = " select t3.* from T18_TASK_FACT t1,T18_TASK_DEPANDON t2,T18_TASK_FACT t3 where " +
					" t1.businesskey=t2.businesskey and t1.tasktype=t2.tasktype" +
					" and t1.granularity=t2.granularity and t1.taskkey='"+t18_task_fact.getTaskkey()+"'" +
					" and t1.statisticdate='"+t18_task_fact.getStatisticdate()+"'" +
					" and t2.tasktype_d=t3.tasktype and  t2.businesskey_d = t3.businesskey " +
					" and t2.granularity_d=t3.granularity" +
					" and t3.statisticdate='"+t18_task_fact.getStatisticdate()+"'"
					+" and t3.calstatus!='4' ";
        logger.debug("isTimeTask = "+query_v1);
        try{
			ArrayList list_v2 = SQLExecute.executeQuery(conn, query_v1, null, new T18_task_fact());
			 if(list_v2.size() > 0){
					isSucc = false;
				}
		}catch(Exception e){
			logger.error("任务执行失败："+e.getMessage());
			e.printStackTrace();
			DbException.saveExceptionLog(logger, "2", e);
			isSucc = false;
		}
		return isSucc;
	}
	
	/**
	 * <p>Title: isOtherTaskTypeExec</p>
	 * <p>Description: 依赖同一天所依赖任务类型执行成功的任务</p>
	 * @param conn
	 * @param t18_task_fact
	 * @return
	 * @throws Exception
	 */
	public boolean isOtherTaskTypeExec(Connection conn,T18_task_fact t18_task_fact) throws Exception{
		boolean isSucc = true;
		DateUtils du = new DateUtils();
		 
		// Matches on task type alone. Any task of a depended-on type for the same date that is not
		// at status '4' blocks, whatever its business key or granularity.
		String query_v1 = "select t3.* from T18_TASK_FACT t1,T18_TASKTYPE_DEPANDON t2,T18_TASK_FACT t3 where " +
					" t1.tasktype=t2.tasktype   and t1.taskkey='"+t18_task_fact.getTaskkey()+"'" +
					" and t1.statisticdate='"+t18_task_fact.getStatisticdate()+"'" +
					" and t2.tasktype_d=t3.tasktype   " +
					" and t3.statisticdate='"+t18_task_fact.getStatisticdate()+"'"
					+" and t3.calstatus!='4'";
        logger.debug("isTimeTask = "+query_v1);
        try{
			ArrayList list_v2 = SQLExecute.executeQuery(conn, query_v1, null, new T18_task_fact());
			 if(list_v2.size() > 0){
					isSucc = false;
				}
		}catch(Exception e){
			logger.error("任务执行失败："+e.getMessage());
			e.printStackTrace();
			DbException.saveExceptionLog(logger, "2", e);
			isSucc = false;
		}
		return isSucc;
	}
	
	/**
	 * <p>Title: isCurrDateTimeExec</p>
	 * <p>Description: 任务执行时间段限制</p>
	 * @param t18_task_fact
	 * @return
	 * @throws Exception
	 */
		public boolean isCurrDateTimeExec(T18_task_fact t18_task_fact) throws Exception{
			boolean isSucc = true;
			try{
				String tasktype = t18_task_fact.getTasktype();
				String beginTimeStr = t18_task_fact.getT18_task_type().getStarttime();
				String endTimeStr = t18_task_fact.getT18_task_type().getEndtime();
				// If no window is configured on the task type, there is no time restriction.
				if(beginTimeStr==null||"".equals(beginTimeStr)||endTimeStr==null||"".equals(endTimeStr)){
					return isSucc;
				}
				Timestamp nowTime = new Timestamp(System.currentTimeMillis());
		        // Window bounds are read as HH:mm on today's date.
		        Timestamp beginTime = Timestamp.valueOf(DateUtils.getCurrDate()+ " " +beginTimeStr + ":00.000000000");
		        Timestamp endTime = Timestamp.valueOf(DateUtils.getCurrDate()+ " " +endTimeStr + ":00.000000000");
			    // A normal window allows runs from begin to end, both ends included, since before
			    // and after are strict.
			    if(beginTime.before(endTime)){
			    	if(nowTime.before(beginTime) || nowTime.after(endTime)){
						logger.debug("任务被时间限制，不执行。。。");
						isSucc = false;
						return isSucc;
		        	}
			    }else{
			    	// 跨天时间段：结束时间之后、开始时间之前不执行
			    	if(nowTime.before(beginTime) && nowTime.after(endTime)){
						logger.debug("任务被时间限制，不执行。。。");
						isSucc = false;
						return isSucc;
			    	}
			    }

			}catch(Exception e){
				logger.error("任务执行失败："+e.getMessage());
				e.printStackTrace();
				DbException.saveExceptionLog(logger, "2", e);
				isSucc = false;
			}
			return isSucc;
	}
}
