/*
 * Runs the database side of the new-customer risk rating batch. Its methods assemble SQL text and
 * execute it through SQLExecute and the DBfunc helper, on a Connection that the caller owns.
 * CalRiskEnd and CalRiskEnd_Day move rating output from the *_MID work tables into
 * T37_PARTY_RESULT and its base-element and indicator tables, after first capturing prior results
 * in a before table and deleting the old rows. Other methods copy status-'8' results between the
 * current (_CURR) and history (_UH) tables by snapshot date, and schedule next review dates from
 * T31_NEXT_RISK_MONTH. The constructor loads flowflag, flag and threadflag, which steer table
 * choice and deletion style; some methods commit themselves while others leave the commit to the
 * caller, and organ filters arrive either as plain keys that are quoted in or as SQL condition
 * fragments appended as they stand.
 */
package com.privevel.server.cal.aml.Rnewcustrisk.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_def_temp;
import com.privevel.server.cal.aml.common.IndicUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class T37_PartyResuletDAO {
	private static Logger logger  =LogUtils.getLogger(T37_PartyResuletDAO.class.getName());
	/**
	 * Database-specific helper that supplies whole-table deletion (deleteTable), the insert-target
	 * text (dealInsterTable) and the date expression text (vch2dt) spliced into the SQL below.
	 */
	DBfunc func = DBfuncFactory.getDBInstance();
	/**
	 *t87_syspara ID=702 流程标识，为1时FLOW_ID取自T31_FLOW
	 */
	String flowflag = "0";
	/**
	 * This default lasts only until the constructor replaces it with syspara 506. Methods compare
	 * it with "1" to choose the direct path, so any other value, including an empty one, takes the
	 * comprehensive due-diligence path.
	 */
	String flag="1";
	//多线程处理哪类机构
	String threadflag = "0";
	/**
	 * 
	 * 初始化
	 */
	public T37_PartyResuletDAO(){
		// The settings are read once per DAO instance, from the cached t87_syspara map and from
		// SysConfig; a later change in either source does not reach an existing instance.
		CatchManager cm = CatchManager.getInstance();
        HashMap hash = cm.getMapFromCache("t87_syspara");
        // Syspara 702 decides where InsertT37_PARTY_RESULT takes FLOW_ID from. It also decides the
        // shape of the map built by getT31_NEXT_RISK_MONTH: "0" gives level lists per month gap,
        // and other values give level-to-template maps.
        flowflag = StringUtils.null2String((String)hash.get("702"));
        flag = StringUtils.null2String((String)hash.get("506"));//风险评级是否跑综合尽调 0 是 1否
       // When newrisk.threadflag is absent, threadflag keeps "0", which makes DelTableDate empty
       // whole tables; "1" switches DelTableDate to per-organ partition truncation, or to row
       // deletion on DB2.
       String threadflag1  = SysConfig.getProperty("newrisk.threadflag");//处理属性
       if(threadflag1!=null){
    	   threadflag = threadflag1;
       }
	}
	/**
	 * Empties tablename as a whole through func.deleteTable and returns 0 rather than a row count.
	 */
	public int DelRiskDateByGranularity(Connection conn,String orgflag,String statisticdate,String granularity,String tablename) throws Exception {
		int count = 0;
		func.deleteTable(conn,tablename);
		return count;
	}
	/**
	 * 
	 * 获取表中某列的去重数据
	 * @param conn
	 * @param tablename
	 * @param column
	 * @return
	 * @throws Exception
	 */
	public HashMap SelTableCount(Connection conn,String tablename,String column) throws Exception{
		// column is spliced in raw, so it may be an expression list. getT00_organHash passes a
		// composite key expression plus objorgankey, so the distinct pairs come back as the map's
		// keys and values.
		String orgsql = new StringBuilder("select distinct ").append(column).append(" from ").append(tablename).toString();
		logger.debug(orgsql);
		HashMap organHash = SQLExecute.executeQueryHash(conn,orgsql);
		
	   return organHash;
	}
	/**
	 * 
	 * 删除中间表的数据
	 * @param conn
	 * @param granularity
	 * @param organkey
	 * @param temptype
	 * @throws Exception   boolean 
	 */
	public boolean DelMidTable(Connection conn,String granularity,String organkey,String temptype) throws Exception{
		// rs holds only the most recent deleteTable result. On the non-"1" granularity path with
		// temptype other than "2", no deleteTable result is stored and true is returned.
		boolean rs= true;
		// Granularity "1", the daily MID1 path, empties six work tables outright with no organ
		// filter.
		if(granularity.equals("1")){
		      rs =  func.deleteTable(conn,"T37_GS_INDIC_VAL_MID");
		      rs =  func.deleteTable(conn,"T37_GS_RESULT_MID");
			  rs =  func.deleteTable(conn,"T37_GS_INDIC_VAL_MID1"); 
			  rs =  func.deleteTable(conn,"T37_GS_COVER_RESULT_MID");
			  rs =  func.deleteTable(conn,"T37_APPR_TMPL_RSLT_MID1");
			  rs =  func.deleteTable(conn,"T37_APPR_BAS_RSLT_MID1");
	    }else{
		int count = 0;
	    // Temptype "2" work tables are emptied in full even when an organ condition is given. The
	    // tables after this block are cleared through DelTableDate, which honours the organ
	    // condition and threadflag.
	    if(temptype.equals("2")){//介质名单
	      rs =  func.deleteTable(conn,"T37_GS_INDIC_VAL_MID");
	      rs =  func.deleteTable(conn,"T37_GS_RESULT_MID");
		  rs =  func.deleteTable(conn,"T37_GS_INDIC_VAL_MID1"); 
		  rs =  func.deleteTable(conn,"T37_GS_COVER_RESULT_MID");
	    }
	    //模板风险评级结果信息
	    count = DelTableDate(conn,"T37_APPR_TMPL_RSLT_MID",organkey,"OBJORGANKEY");
	    //基础要素结果信息及基础要素评分以及基础要素原始值信息
	    
	    count = DelTableDate(conn,"T37_APPR_BAS_RSLT_MID",organkey,"OBJORGANKEY");	   
	    //保存调整前的评级结果
	    count = DelTableDate(conn,"T37_BEFORE_RESULT_MID",organkey,"OBJORGANKEY");
	    count = DelTableDate(conn,"T37_PARTY_RESULT_MID",organkey,"OBJORGANKEY");
	    count = DelTableDate(conn,"T37_GS_JF_RESULT_MID",organkey,"OBJORGANKEY");
	    count = DelTableDate(conn,"T37_JF_OBJ_MID",organkey,"OBJORGANKEY");
	    count = DelTableDate(conn,"T37_BASIC_RESULT_MID",organkey,"OBJORGANKEY");
	    count = DelTableDate(conn,"T37_CAT_RESULT_MID",organkey,"OBJORGANKEY");
	    count = DelTableDate(conn,"T37_TEMP_RESULT_MID_IMP",organkey,"OBJORGANKEY");
	    count = DelTableDate(conn,"T37_APPR_TMPL_RSLT_MID1",organkey,"OBJORGANKEY");
	    }
	    return rs;   
	}
	
	/**
	 * Deletes rows of tablename for parties queued in T37_PARTY_RSTCURR_MID. A non-empty organkey
	 * restricts the queue rows to that organ and restricts the deleted rows to currorgankey; with
	 * an empty organkey both filters drop, even if currorgankey is set.
	 */
	public int DelRiskDatecurr(Connection conn,String tablename,String organkey,String currorgankey) throws Exception{
		int count = 0;
		String sqldel = new StringBuilder("DELETE FROM ")
		.append(tablename).append(" A WHERE EXISTS (SELECT 'X' FROM T37_PARTY_RSTCURR_MID B WHERE B.PARTY_ID=A.PARTY_ID ").toString();
		if(!organkey.equals("")){
			sqldel	= new StringBuilder(sqldel).append(" and  b.organkey='").append(organkey).append("' ").toString();
		}
		sqldel	= new StringBuilder(sqldel).append(" )").toString();
		if(!organkey.equals("")){
			sqldel	= new StringBuilder(sqldel).append(" and a.organkey='").append(currorgankey).append("'").toString();
		}
		count = SQLExecute.exeSql(conn,sqldel);
		// Commits here; several other helpers in this class leave the commit to the caller.
		conn.commit();
		return count;
	}

	/**
	 * 
	 * 删除某部分数据
	 * DelRiskData_byday
	 * @param conn
	 * @param statisticdate
	 * @param tablename
	 * @param fromtablename
	 * @return
	 * @throws Exception   int 插入的记录数
	 */
	public int DelRiskData_byday(Connection conn,String statisticdate,String tablename,String fromtablename) throws Exception{
		
		// Removes one statistic date from tablename by a round trip through fromtablename as
		// scratch space: clear the scratch table, copy over the rows of other dates, clear the
		// source, then copy them back. Each step commits, so if a later step fails the kept rows
		// may sit only in fromtablename.
		func.deleteTable(conn, fromtablename);
		conn.commit();
		String insertsql = new StringBuilder("insert into ").append(fromtablename).append(" select * from ").
		append(tablename).append(" WHERE STATISTIC_DT <> ").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).toString();
		int count = SQLExecute.exeSql(conn, insertsql);
		conn.commit();
		func.deleteTable(conn, tablename);
		conn.commit();
		insertsql = new StringBuilder("insert into ").append(tablename).append(" select * from ").
		append(fromtablename).append(" WHERE STATISTIC_DT <> ").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).toString();
		// The returned count is the number of rows restored to tablename, not the number removed.
		count = SQLExecute.exeSql(conn, insertsql);
		conn.commit();
		return count;
	}
	/**
	 * 
	 * 删除某统计日期的数据，可按机构删除
	 * DelRiskDate
	 * @param conn
	 * @param statisticdate
	 * @param tablename
	 * @param organkey
	 * @return
	 * @throws Exception   int 删除的记录数
	 */
	public int DelRiskDate(Connection conn,String statisticdate,String tablename,String organkey) throws Exception{
		int count = 0;
		// Matches on STATISTIC_DT. The history methods below match on STATISTICDATE instead, which
		// is the snapshot date stamped when rows were copied there.
		String sqldel = new StringBuilder("DELETE FROM ").append(tablename).append(" B WHERE B.STATISTIC_DT = ").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).toString();
		if(!organkey.equals("")){
			sqldel += " and b.organkey='"+organkey+"'";
		}
		count = SQLExecute.exeSql(conn,sqldel);
		// Commits the delete before returning.
		conn.commit();
		return count;
		 
		
	}
	/**
	 * 
	 * 删除当前日期的数据
	 * DelCurrDateFromHis
	 * @param conn
	 * @param statisticdate
	 * @return
	 * @throws Exception   int 
	 */
	public int DelCurrDateFromHis(Connection conn,String statisticdate,String tablename,String organkey,String temptype) throws Exception{
		int count = 0;
	
		// Targets history tables by their snapshot column STATISTICDATE. The organ filter is a
		// plain quoted key; for non-result tables it is applied to the table and again to the
		// joined result row.
		String sql = new StringBuilder(" DELETE FROM ").append(tablename).append("  b  WHERE STATISTICDATE = ").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).toString();
		if(!organkey.equals("")){
			sql += " and organkey='"+organkey+"'";
		}
		// For T37_PARTY_RESULT_UH the template type is a column of the table itself. For other
		// history tables it is found by joining their RSLTKEY to the result history's RESULEKEY,
		// so those tables must carry an RSLTKEY column.
		if(tablename.equals("T37_PARTY_RESULT_UH")){
			sql	= new StringBuilder(sql).append(" and b.temptype='").append(temptype).append("'").toString();
		}else{
			sql	= new StringBuilder(sql).append(" and exists(select 'x' from t37_party_result_UH a where a.resulekey=b.RSLTKEY and a.temptype='").append(temptype).append("'").toString();
			if(!organkey.equals("")){
				sql	= new StringBuilder(sql).append(" and a.organkey='").append(organkey).append("'").toString();
			}
			sql	= new StringBuilder(sql).append(" )").toString();
		}
		// No commit here; the caller owns the transaction.
		count = SQLExecute.exeSql(conn, sql);
		return count;
	}
	/**
	 * 
	 * 删除统计日期下的T37_LEVEL_AUDIT数据
	 * DelT37_LEVEL_AUDIT
	 * @param conn
	 * @param statisticdate
	 * @param granularity
	 * @param organkey
	 * @return
	 * @throws Exception   int 
	 */
	
	public int DelT37_LEVEL_AUDIT(Connection conn,String statisticdate,String granularity,String organkey) throws Exception{
		int count = 0;
		// Audit rows are selected through the current result table: a row goes only if its RSLTKEY
		// matches a T37_PARTY_RESULT row of the given date, and of the organ when one is set. This
		// must run before that date's result rows are deleted, or the EXISTS finds nothing.
		String sqldel = new StringBuilder("DELETE FROM T37_LEVEL_AUDIT A WHERE EXISTS (SELECT 'X' FROM T37_PARTY_RESULT B  WHERE B.RESULEKEY = A.RSLTKEY AND B.STATISTIC_DT = ").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).toString();
		if(!organkey.equals("")){
			sqldel += " and b.organkey='"+organkey+"'";
		}
     	sqldel += ")";
		if(!organkey.equals("")){
			sqldel += " and a.organkey='"+organkey+"'";
		}
		logger.debug(sqldel);
		try{
		    count = SQLExecute.exeSql(conn,sqldel);
	    }catch(SQLException sqle){
		    // The stack trace is printed and the same SQLException is rethrown, so callers still
		    // see the failure.
		    sqle.printStackTrace();
		    throw sqle;
	    }
		return count;	
	}
	
	/**
	 * 
	 * 获取某天的数据
	 * GetCurrDateFromHis
	 * @param conn
	 * @param statisticdate
	 * @param tablename
	 * @return
	 * @throws Exception   HashMap 
	 */
	public HashMap GetCurrDateFromHis(Connection conn,String statisticdate,String tablename) throws Exception{
		int count = 0;
		// The blank organname column gives the query a second column, which matches the two-column
		// form this class passes to executeQueryHash. As elsewhere in the class, the map keys are
		// read as the first-column values, here the distinct organ keys of the snapshot date.
		String sql =  new StringBuilder("SELECT distinct organkey,'' as organname  FROM ").append(tablename).append(" B WHERE B.STATISTICDATE = ").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).toString();
		HashMap organHash = SQLExecute.executeQueryHash(conn, sql);
		return organHash;
	}
	
	/**
	 * 获取评级结果的机构
	 * @param conn
	 * @param statisticdate
	 * @param tablename
	 * @param temptype
	 * @return
	 * @throws Exception
	 */
	public HashMap GetCurrResultOrgan(Connection conn,String statisticdate,String tablename,String temptype) throws Exception{
		int count = 0;
		// Same shape over STATISTIC_DT, optionally narrowed to one template type; an empty
		// temptype returns the organs of every type.
		String sql =  new StringBuilder("SELECT distinct organkey,'' as organname  FROM ").append(tablename).append(" B WHERE B.STATISTIC_DT = ").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).toString();
		if(!temptype.equals("")){
			sql	= new StringBuilder(sql).append(" and b.temptype='").append(temptype).append("'").toString();
		}
		HashMap organHash = SQLExecute.executeQueryHash(conn, sql);
		return organHash;
	}
	
	/**
	 * 获取评级且风险当天的结果总数
	 * @param conn
	 * @param statisticdate
	 * @param tablename
	 * @return
	 * @throws Exception
	 */
	public int GetCurrResultCount(Connection conn,String statisticdate,String tablename) throws Exception{
		int count = 0;
		// An empty statisticdate drops the WHERE clause, so the whole table is counted.
		String sql =  new StringBuilder("SELECT count(0) as totalcount   FROM ").append(tablename).append(" B ").toString();
		if(!statisticdate.equals("")){
			sql	= new StringBuilder(sql).append(" WHERE B.STATISTIC_DT = ").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).toString();
		}
		count = SQLExecute.executeQueryTotal(conn, sql);
		return count;
	}
	/**
	 * 
	 * 将T37_PARTY_RSTCURR_MID的数据插入t37_party_result_Curr表中
	 * InsertT37_PARTY_RESULTCurr
	 * @param conn
	 * @param statisticdate
	 * @param organkey
	 * @return
	 * @throws Exception   int 
	 */
	public int InsertT37_PARTY_RESULTCurr(Connection conn,String statisticdate,String organkey) throws Exception{
		int count = 0;
		// Copies the queued rows of T37_PARTY_RSTCURR_MID into T37_PARTY_RESULT_CURR column for
		// column and adds STATISTICDATE as the run's snapshot date. With an empty organkey the
		// whole queue is copied.
		String sql = new StringBuilder("INSERT  ").append(func.dealInsterTable("T37_PARTY_RESULT_CURR"))
		.append("(  RESULEKEY,TEMPLATEKEY,GSKEY,PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME,LEVELKEY, ")
		.append(" FRISTAPPRALEVEL,EMENDATIONLEVEL,STATISTIC_DT,PARTY_CLASS_CD,ORGANKEY,OBJORGANKEY,STATUS_CD,TEMPTYPE,GRANULARITY,CREATE_DT,")
		.append("CURR_POST,MODIFY_CD,MODIFYDATE,MODIFIER,LASTLEVELKEY,LASTCHECKFLAG,EXPORT_STATUS,REPORTDT,TEMPCATEGORY,SCORE,LASTSCORE")
		.append(",AUDIT_USER,AUDIT_DT,CHECK_USER,CHECK_DT,RCHECK_USER,RCHECK_DT,DEALMAX_DT,NEXTSTATISTIC_DT,NEXTDEALMAX_DT,RETURN_REASON,DATAGRANULARITY,HCHECK_STATUS,RETURN_USER,RETURN_DT,FLOW_ID,SCOREMODI_FLAG,STATISTICDATE )")
		.append("SELECT RESULEKEY,TEMPLATEKEY,GSKEY,PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME,LEVELKEY, ")
		.append(" FRISTAPPRALEVEL,EMENDATIONLEVEL,STATISTIC_DT,PARTY_CLASS_CD,ORGANKEY,OBJORGANKEY,STATUS_CD,TEMPTYPE,GRANULARITY,CREATE_DT,")
		.append("CURR_POST,MODIFY_CD,MODIFYDATE,MODIFIER,LASTLEVELKEY,LASTCHECKFLAG,EXPORT_STATUS,REPORTDT,TEMPCATEGORY,SCORE,LASTSCORE")
		.append(",AUDIT_USER,AUDIT_DT,CHECK_USER,CHECK_DT,RCHECK_USER,RCHECK_DT,DEALMAX_DT,NEXTSTATISTIC_DT,NEXTDEALMAX_DT,RETURN_REASON,DATAGRANULARITY,HCHECK_STATUS,RETURN_USER,RETURN_DT,FLOW_ID,SCOREMODI_FLAG,")
		.append(func.vch2dt(statisticdate, "yyyy-mm-dd")).append(" FROM T37_PARTY_RSTCURR_MID   ").toString();
	if(!organkey.equals("")){
		sql	= new StringBuilder(sql).append(" where organkey='").append(organkey).append("'").toString();
	}
		// No commit; the caller decides when the copy becomes visible.
		count = SQLExecute.exeSql(conn,sql);
		return count;	
	}
	/**
	 * 
	 * 将历史数据插入t37_party_result表中
	 * InsertT37_PARTY_RESULTFromHis
	 * @param conn
	 * @param statisticdate
	 * @param organkey
	 * @param temptype
	 * @return
	 * @throws Exception   int 
	 */
	public int InsertT37_PARTY_RESULTFromHis(Connection conn,String statisticdate,String organkey,String temptype) throws Exception{
		int count = 0;
		// Restores one snapshot of one template type from T37_PARTY_RESULT_UH into
		// T37_PARTY_RESULT. The column list stops at NEXTDEALMAX_DT, so RETURN_REASON,
		// DATAGRANULARITY, HCHECK_STATUS, RETURN_USER, RETURN_DT, FLOW_ID and SCOREMODI_FLAG are
		// not restored and fall to the table defaults.
		String sql = new StringBuilder("INSERT  ").append(func.dealInsterTable("T37_PARTY_RESULT"))
		.append("(  RESULEKEY,TEMPLATEKEY,GSKEY,PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME,LEVELKEY, ")
		.append(" FRISTAPPRALEVEL,EMENDATIONLEVEL,STATISTIC_DT,PARTY_CLASS_CD,ORGANKEY,OBJORGANKEY,STATUS_CD,TEMPTYPE,GRANULARITY,CREATE_DT,")
		.append("CURR_POST,MODIFY_CD,MODIFYDATE,MODIFIER,LASTLEVELKEY,LASTCHECKFLAG,EXPORT_STATUS,REPORTDT,TEMPCATEGORY,SCORE,LASTSCORE")
		.append(",AUDIT_USER,AUDIT_DT,CHECK_USER,CHECK_DT,RCHECK_USER,RCHECK_DT,DEALMAX_DT,NEXTSTATISTIC_DT,NEXTDEALMAX_DT )")
		.append("SELECT RESULEKEY,TEMPLATEKEY,GSKEY,PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME,LEVELKEY, ")
		.append(" FRISTAPPRALEVEL,EMENDATIONLEVEL,STATISTIC_DT,PARTY_CLASS_CD,ORGANKEY,OBJORGANKEY,STATUS_CD,TEMPTYPE,GRANULARITY,CREATE_DT,")
		.append("CURR_POST,MODIFY_CD,MODIFYDATE,MODIFIER,LASTLEVELKEY,LASTCHECKFLAG,EXPORT_STATUS,REPORTDT,TEMPCATEGORY,SCORE,LASTSCORE")
		.append(",AUDIT_USER,AUDIT_DT,CHECK_USER,CHECK_DT,RCHECK_USER,RCHECK_DT,DEALMAX_DT,NEXTSTATISTIC_DT,NEXTDEALMAX_DT ")
		.append(" FROM T37_PARTY_RESULT_UH  WHERE STATISTICDATE = ").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).append(" AND temptype='").append(temptype).append("'").toString();
	if(!organkey.equals("")){
		sql	= new StringBuilder(sql).append(" and organkey='").append(organkey).append("'").toString();
	}
		count = SQLExecute.exeSql(conn,sql);
		return count;	
	}
	
	/**
	 * 将历史数据插入指标取值表
	 * @param conn
	 * @param fromtable
	 * @param organkey
	 * @return
	 * @throws Exception
	 */
	public int InsertT37_GS_INDIC_VALCurr(Connection conn,String fromtable,String organkey) throws Exception{
		int count = 0;
		// Copies the indicator values of queued parties from fromtable. A non-empty organkey
		// filters both the queue rows and the copied rows.
		String sql = new StringBuilder("INSERT INTO T37_GS_INDIC_VAL_CURR( RESULEKEY,ORGANKEY,PARTY_ID,GSKEY,STATISTIC_DT,GRANULARITY,INDICKEY,TEMPLATEKEY,INDICVAL ) SELECT RESULEKEY,ORGANKEY,").append(" PARTY_ID,GSKEY,STATISTIC_DT,GRANULARITY,INDICKEY,TEMPLATEKEY,INDICVAL FROM ").append(fromtable).append(" A WHERE EXISTS (SELECT 'X' FROM T37_PARTY_RSTCURR_MID B WHERE B.PARTY_ID=A.PARTY_ID").toString();
		if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and  b.organkey='").append(organkey).append("' ").toString();
		}
		sql	= new StringBuilder(sql).append(" )").toString();
		if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and A.organkey='").append(organkey).append("'").toString();
		}
		count = SQLExecute.exeSql(conn,sql);
		return count;
	}
	
	/**
	 * 将历史数据插入基础要素取值表
	 * @param conn
	 * @param fromtable
	 * @param organkey
	 * @return
	 * @throws Exception
	 */
	public int InsertT37_APPR_BAS_RSLTCurr(Connection conn,String fromtable,String organkey) throws Exception{
		int count = 0;
		// Two passes split parties by the queue's SCOREMODI_FLAG. A party flagged '0' draws
		// base-element rows from fromtable, and one flagged '1' draws them from
		// T37_APPR_BAS_RSLT_MODI, which holds the rescored values; a party with any other flag
		// gets no rows.
		String sql = new StringBuilder("INSERT  ").append(func.dealInsterTable("T37_APPR_BAS_RSLT_CURR")).
		append(" (RESULEKEY, ELEMENTKEY,ORGANKEY,PARTY_ID,STATISTIC_DT,BASE_OCC,SCORE,OLD_SCORE,UPELEMENTKEY,GRANULARITY,").append(" BASIC_VAL,BASE_SCORE ) SELECT RESULEKEY, ELEMENTKEY,ORGANKEY,PARTY_ID,STATISTIC_DT,BASE_OCC,SCORE,OLD_SCORE,UPELEMENTKEY,GRANULARITY,").append(" BASIC_VAL,BASE_SCORE ").append(" FROM ").append(fromtable).append(" A  WHERE EXISTS (SELECT 'X' FROM T37_PARTY_RSTCURR_MID B WHERE B.PARTY_ID=A.PARTY_ID AND B.SCOREMODI_FLAG='0' ").toString();
		if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and  b.organkey='").append(organkey).append("' ").toString();
		}
		sql	= new StringBuilder(sql).append(" )").toString();
		if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and A.organkey='").append(organkey).append("'").toString();
		}
		count = SQLExecute.exeSql(conn,sql);
		//再处理评分修改过的客户，取T37_APPR_BAS_RSLT_MODI中的数据
		conn.commit();
		// The first pass is committed just above, so a failure in this second pass leaves the
		// first pass's rows in place.
		sql = new StringBuilder("INSERT  ").append(func.dealInsterTable("T37_APPR_BAS_RSLT_CURR")).
		append(" (RESULEKEY, ELEMENTKEY,ORGANKEY,PARTY_ID,STATISTIC_DT,BASE_OCC,SCORE,OLD_SCORE,UPELEMENTKEY,GRANULARITY,").append(" BASIC_VAL,BASE_SCORE ) SELECT RESULEKEY, ELEMENTKEY,ORGANKEY,PARTY_ID,STATISTIC_DT,BASE_OCC,SCORE,OLD_SCORE,UPELEMENTKEY,GRANULARITY,").append(" BASIC_VAL,BASE_SCORE ").append(" FROM T37_APPR_BAS_RSLT_MODI A  WHERE EXISTS (SELECT 'X' FROM T37_PARTY_RSTCURR_MID B WHERE B.PARTY_ID=A.PARTY_ID AND B.SCOREMODI_FLAG='1' ").toString();
		if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and  b.organkey='").append(organkey).append("' ").toString();
		}
		sql	= new StringBuilder(sql).append(" )").toString();
		if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and A.organkey='").append(organkey).append("'").toString();
		}
		// Only the second pass's row count is returned.
		count = SQLExecute.exeSql(conn,sql);
		return count;
	}
	
	/**
	 * 
	 * 从历史表中将数据插入T37_APPR_ELEM_RSLT
	 * InsertT37_APPR_ELEM_RSLTFromHis
	 * @param conn
	 * @param statisticdate
	 * @param organkey
	 * @return
	 * @throws Exception   int 
	 */
	public int InsertT37_APPR_ELEM_RSLTFromHis(Connection conn,String statisticdate,String organkey) throws Exception{
		int count = 0;
		// Restores the element results of one snapshot date from T37_APPR_ELEM_RSLT_UH, optionally
		// for one organ; no template-type condition applies here.
		String sql = new StringBuilder("INSERT  ").append(func.dealInsterTable("T37_APPR_ELEM_RSLT")).
		append(" ( RESULEKEY, ELEMENTKEY,ORGANKEY,PARTY_ID,STATISTIC_DT,BASE_OCC,ELEMENT_SCORE,UPELEMENTKEY,GRANULARITY,JS_TYPE )").
		append(" SELECT RESULEKEY, ELEMENTKEY,ORGANKEY,PARTY_ID,STATISTIC_DT,BASE_OCC,ELEMENT_SCORE,UPELEMENTKEY,GRANULARITY,JS_TYPE  FROM T37_APPR_ELEM_RSLT_UH  WHERE STATISTICDATE = ").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).toString();
		if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and organkey='").append(organkey).append("'").toString();
		}
		count = SQLExecute.exeSql(conn,sql);
	return count;	
	}
	/**
	 * 
	 * 从历史表中将数据插入T37_APPR_TMPL_RSLT
	 * InsertT37_APPR_TMPL_RSLTFromHis
	 * @param conn
	 * @param statisticdate
	 * @param organkey
	 * @return
	 * @throws Exception   int 
	 */
	public int InsertT37_APPR_TMPL_RSLTFromHis(Connection conn,String statisticdate,String organkey) throws Exception{
		int count = 0;
		// Same restore for template scores, from T37_APPR_TMPL_RSLT_UH.
		String sql = new StringBuilder("INSERT  ").append(func.dealInsterTable("T37_APPR_TMPL_RSLT")).
		append(" (RESULEKEY, TEMPLATEKEY,ORGANKEY,PARTY_ID,STATISTIC_DT,GRANULARITY,SCORE )").
		append(" SELECT  RESULEKEY, TEMPLATEKEY,ORGANKEY,PARTY_ID,STATISTIC_DT,GRANULARITY,SCORE FROM T37_APPR_TMPL_RSLT_UH  WHERE STATISTICDATE = ").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).toString();
		if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and organkey='").append(organkey).append("'").toString();
		}
		count = SQLExecute.exeSql(conn,sql);
		return count;	
	}
	/**
	 * 
	 * 将历史数据插入t37_level_audit_curr表中
	 * InsertT37_LEVEL_AUDITCurr
	 * @param conn
	 * @param fromtable
	 * @param organkey
	 * @return
	 * @throws Exception   int 
	 */
	public int InsertT37_LEVEL_AUDITCurr(Connection conn,String fromtable,String organkey) throws Exception{
		int count = 0;
		// Copies the post-adjustment audit rows of queued parties from fromtable into
		// T37_LEVEL_AUDIT_CURR, LAST_UPD_USER included.
		String sql  =new StringBuilder("INSERT  ").append(func.dealInsterTable("T37_LEVEL_AUDIT_CURR")).append(" (  AUDIT_NO,STATISTIC_DT,ORGANKEY,PARTY_ID,RSLTKEY,LEVEL_BEFORE_ADJUST,LEVEL_AFTER_ADJUST,ADJUST_REASON,").append(" RES_POST_ID,POST_ID,LAST_UPD_DT,LAST_UPD_USER,GRANULARITY )").append(" SELECT  AUDIT_NO,STATISTIC_DT,ORGANKEY,PARTY_ID,RSLTKEY,LEVEL_BEFORE_ADJUST,LEVEL_AFTER_ADJUST,ADJUST_REASON,").append(" RES_POST_ID,POST_ID,LAST_UPD_DT,LAST_UPD_USER,GRANULARITY  FROM ").append(fromtable).append("  A WHERE EXISTS (SELECT 'X' FROM T37_PARTY_RSTCURR_MID B WHERE B.PARTY_ID=A.PARTY_ID  ").toString();
		if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and  b.organkey='").append(organkey).append("' ").toString();
		}
		sql	= new StringBuilder(sql).append(" )").toString();
		if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and A.organkey='").append(organkey).append("'").toString();
		}
		count = SQLExecute.exeSql(conn,sql);
		return count;	
	}
	
	/**
	 * 
	 * 将历史数据插入t37_level_audit表中
	 * InsertT37_LEVEL_AUDITFromHis
	 * @param conn
	 * @param statisticdate
	 * @param organkey
	 * @param temptype
	 * @return
	 * @throws Exception   int 
	 */
	public int InsertT37_LEVEL_AUDITFromHis(Connection conn,String statisticdate,String organkey,String temptype) throws Exception{
		int count = 0;
		// Restores the audits of one snapshot, keeping only those whose result row in
		// T37_PARTY_RESULT_UH has the given template type. LAST_UPD_USER is not in the column
		// list, so it is not restored.
		String sql = new StringBuilder("INSERT  ").append(func.dealInsterTable("T37_LEVEL_AUDIT")).
		append(" (  AUDIT_NO,STATISTIC_DT,ORGANKEY,PARTY_ID,RSLTKEY,LEVEL_BEFORE_ADJUST,LEVEL_AFTER_ADJUST,ADJUST_REASON,").
		append(" RES_POST_ID,POST_ID,LAST_UPD_DT,GRANULARITY )").
		append(" SELECT  AUDIT_NO,STATISTIC_DT,ORGANKEY,PARTY_ID,RSLTKEY,LEVEL_BEFORE_ADJUST,LEVEL_AFTER_ADJUST,ADJUST_REASON,").
		append(" RES_POST_ID,POST_ID,LAST_UPD_DT,GRANULARITY  FROM T37_LEVEL_AUDIT_UH b  WHERE STATISTICDATE = ").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).toString();
		// The organ filter sits inside the EXISTS, so it checks the result history's organ rather
		// than the audit row's.
		sql	= new StringBuilder(sql).append(" and exists(select 'x' from t37_party_result_UH a where a.resulekey=b.RSLTKEY and a.temptype='").append(temptype).append("'").toString();
		if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and a.organkey='").append(organkey).append("'").toString();
		}
		sql	= new StringBuilder(sql).append(")").toString();
		count = SQLExecute.exeSql(conn,sql);
		return count;	
	}
	/**
	 * 
	 * 删除当前日期的数据
	 * DelCurrDateFromHis
	 * @param conn
	 * @param statisticdate
	 * @return
	 * @throws Exception   int 
	 */
	public int DelCurrDateFromHis(Connection conn,String statisticdate,String tablename,String organkey) throws Exception{
		int count = 0;
	
		// Deletes one snapshot date from a history table with no template-type condition, unlike
		// the five-argument overload.
		String sql = new StringBuilder(" DELETE FROM ").append(tablename).append("   WHERE STATISTICDATE = ").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).toString();
		if(!organkey.equals("")){
			sql += " and organkey='"+organkey+"'";
		}
		count = SQLExecute.exeSql(conn, sql);
		return count;
	}
	
	
	/**
	 * 首先处理截至统计日期评级的结果表数据到T37_BEFORE_RESULT_MID
	 * @param conn
	 * @param statisticdate
	 * @return
	 * @throws Exception
	 */
	public int InsertT37_BEFORE_RESULT_MID(Connection conn,String flag,String statisticdate,String organkey,String objorgankey,String dealmax_dt) throws Exception{
		// count stays 0, so the method returns count2, the row count of the last statement run.
		// With flag "1", or when no party had a prior result, that count is the before rows
		// written. Otherwise it is the rows re-queued into T37_PARTY_RESULT_MID, and CalRiskEnd
		// calls changeCurrDate only when it is above zero.
		int count = 0;
		int count2 = 0;
		String tablename="T37_GS_JF_RESULT_MID";
		String dealstr = "B.COVERFLAG"; 
		// With flag "1" the new results come straight from T37_PARTY_RESULT_MID and every row is
		// marked covering with '1'. Otherwise they come from the due-diligence output
		// T37_GS_JF_RESULT_MID, and its own COVERFLAG is kept.
		if(flag.equals("1")){
			tablename = "T37_PARTY_RESULT_MID ";
			dealstr = "'1'";
		}
		// Each row pairs a party's current result A with a new result B. The old adjusted level
		// becomes LASTLEVELKEY, MODIFY_CD becomes LASTCHECKFLAG and the old score becomes
		// LASTSCORE. The three flags compare the old EMENDATIONLEVEL with the new LEVELKEY; for
		// example, old 3 against new 2 sets MAXFLAG to '1' and the other two to '0'.
		String sql = new StringBuilder(" INSERT   ").append(func.dealInsterTable("T37_BEFORE_RESULT_MID"))
		   .append("(RESULEKEY,TEMPLATEKEY,PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME,LEVELKEY,").
		   append("  STATISTIC_DT,PARTY_CLASS_CD,ORGANKEY,objorgankey,TEMPTYPE,GRANULARITY,DATAGRANULARITY,CREATE_DT,LASTLEVELKEY,LASTCHECKFLAG,                        ")
		   .append("  TEMPCATEGORY,GSKEY,SCORE,LASTSCORE,COVERFLAG,DEALMAX_DT,NEXTSTATISTIC_DT,NEXTDEALMAX_DT,MINFLAG,NOCHANGEFLAG,MAXFLAG)                                                                                ")
		   .append(" SELECT A.RESULEKEY,B.TEMPLATEKEY,B.PARTY_ID,B.HOST_CUST_ID,B.PARTY_CHN_NAME,B.LEVELKEY,           ")
		   .append("  B.STATISTIC_DT,B.PARTY_CLASS_CD,B.ORGANKEY,B.objorgankey,B.TEMPTYPE,B.GRANULARITY,B.DATAGRANULARITY,B.CREATE_DT,     ")
		   .append("  A.EMENDATIONLEVEL,A.MODIFY_CD, B.TEMPCATEGORY,B.GSKEY,B.SCORE,A.SCORE,").append(dealstr).append(",A.DEALMAX_DT,A.NEXTSTATISTIC_DT,A.NEXTDEALMAX_DT,                                                                        ").
		   append(" (CASE WHEN A.EMENDATIONLEVEL<B.LEVELKEY THEN '1' ELSE '0' END)," ).
		   append(" (CASE WHEN A.EMENDATIONLEVEL=B.LEVELKEY THEN '1' ELSE '0' END)," ).
		   append(" (CASE WHEN A.EMENDATIONLEVEL>B.LEVELKEY THEN '1' ELSE '0' END)" ) .
		   append(" FROM T37_PARTY_RESULT A  ,    ").append(tablename).toString();
	   // Party is the only join key, so a party with several current rows or several new rows
	   // yields one before row per combination.
	   sql = new StringBuilder(sql).append(" B WHERE A.PARTY_ID=B.PARTY_ID                                 ").toString();
	   if(!organkey.equals("")){
		   // Here organkey and objorgankey are plain keys that are quoted in; CalRiskEnd passes
		   // them from the pairs returned by getCurrOrganList.
		   sql = new StringBuilder(sql).append(" and  a.organkey='").append(organkey).append("' and  b.objorgankey='").append(objorgankey).append("'").toString();
	   }
        count2 = SQLExecute.exeSql(conn,sql);
		conn.commit();
		// Only on the comprehensive due-diligence path (flag not "1") and only when some party had
		// a prior result. Parties whose earlier adjusted level is higher than the new level and
		// that are not covering results keep their old result. They are dropped from
		// T37_BEFORE_RESULT_MID so their old result is neither deleted nor queued again.
		if(!flag.equals("1")&&count2>0){
			sql = " DELETE FROM T37_BEFORE_RESULT_MID WHERE";
			sql += " (COVERFLAG='0'  AND MAXFLAG='1')";
			// This update must run before the delete below, because it finds the kept parties
			// through the very before rows that the delete removes. It pushes the next review date
			// out by the same gap again: a gap of 90 between STATISTIC_DT and NEXTSTATISTIC_DT
			// becomes 180.
			String str = " UPDATE T37_PARTY_RESULT r SET NEXTSTATISTIC_DT=NEXTSTATISTIC_DT+(NEXTSTATISTIC_DT-STATISTIC_DT)  WHERE exists(SELECT 'x' FROM T37_BEFORE_RESULT_MID m WHERE " +
					" m.COVERFLAG='0'  AND m.MAXFLAG='1'" +
							" and m.party_id=r.party_id ";
			if(!organkey.equals("")){
				str = new StringBuilder(str).append(" and  m.organkey='").append(organkey).append("' and m.objorgankey='").append(objorgankey).append("'").toString();
			}
			str = new StringBuilder(str).append(" ) ").toString();
			 if(!organkey.equals("")){
				   // The organ filter narrows the delete to the current pair, while the update's
				   // outer filter uses organkey alone.
				   sql = new StringBuilder(sql).append(" and  organkey='").append(organkey).append("' and objorgankey='").append(objorgankey).append("'").toString();
		      	   str = new StringBuilder(str).append(" and  r.organkey='").append(organkey).append("' ").toString();
				   
			   }
			  SQLExecute.exeSql(conn,str);
			count2 = SQLExecute.exeSql(conn,sql);
			conn.commit();
			// The before rows that remain belong to parties whose result is being replaced. They
			// are re-queued into T37_PARTY_RESULT_MID with the run's statistic date and deadline,
			// together with the level and score fields of the before row.
			sql = new StringBuilder(" INSERT   ").append(func.dealInsterTable("T37_PARTY_RESULT_MID"))
			 .append("(TEMPLATEKEY,PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME,LEVELKEY,  ").
			   append("  PARTY_CLASS_CD,ORGANKEY,objorgankey,TEMPTYPE,GRANULARITY,DATAGRANULARITY,CREATE_DT, LASTLEVELKEY,LASTCHECKFLAG,                        ").
			   append("  TEMPCATEGORY,GSKEY,SCORE,LASTSCORE,STATISTIC_DT,DEALMAX_DT)                                                                                ")
			   .append(" SELECT A.TEMPLATEKEY, A.PARTY_ID,A.HOST_CUST_ID, A.PARTY_CHN_NAME,A.LEVELKEY,A.PARTY_CLASS_CD,A.ORGANKEY,A.OBJORGANKEY,")
			   .append(" A.TEMPTYPE,A.GRANULARITY,A.DATAGRANULARITY,A.CREATE_DT,A.LASTLEVELKEY,A.LASTCHECKFLAG,A.TEMPCATEGORY,A.GSKEY,A.SCORE,A.LASTSCORE ,")
			   .append(func.vch2dt(statisticdate, "yyyy-mm-dd")).append(",").append(func.vch2dt(dealmax_dt, "yyyy-mm-dd")).append(" FROM T37_BEFORE_RESULT_MID A    ").toString();
		   if(!organkey.equals("")){
			   sql = new StringBuilder(sql).append(" where  organkey='").append(organkey).append("' and objorgankey='").append(objorgankey).append("'").toString();
		   }
			 count2 = SQLExecute.exeSql(conn,sql);
		}
        return count+count2;
	} 
	
	/**
	 * 首先处理截至统计日期评级的结果表数据到T37_BEFORE_RESULT_MID1表中
	 * @param conn
	 * @param organkey
	 * @return
	 * @throws Exception
	 */
	public int InsertT37_BEFORE_RESULT_MID1(Connection conn,String organkey) throws Exception{
		// Rebuilds T37_BEFORE_RESULT_MID1 from scratch with the ids of MID1 parties that already
		// have a row in T37_PARTY_RESULT, one id per matching current row. CalRiskEnd_Day uses the
		// count to decide whether old results need deleting.
		int count2 = 0;
		String tablename="T37_PARTY_RESULT_MID1";
		func.deleteTable(conn, "T37_BEFORE_RESULT_MID1");
		String sql = new StringBuilder(" INSERT   ").append(func.dealInsterTable("T37_BEFORE_RESULT_MID1")).
		append("(PARTY_ID)                                                                                ").
		   append(" SELECT B.PARTY_ID ").
		   append(" FROM T37_PARTY_RESULT A  ,    ").append(tablename).toString();
		   sql = new StringBuilder(sql).append(" B WHERE A.PARTY_ID=B.PARTY_ID                                 ").toString();
        count2 = SQLExecute.exeSql(conn,sql);
        return count2;
	} 
	
	/**
	 * 将评级结果插入T37_PARTY_RESULT_UH表中
	 * @param conn
	 * @param statisticdate
	 * @return
	 * @throws Exception
	 */
	public int InsertT37_PARTY_RESULT_UH(Connection conn,String statisticdate,String organkey,String currorgankey) throws Exception{
		int count = 0;
		
		
		// Snapshots the current results of queued parties from T37_PARTY_RESULT_CURR into the
		// history table under the run date. organkey narrows the queue rows and currorgankey
		// narrows the copied rows, each only when non-empty; the three snapshot methods below gate
		// their currorgankey filter on organkey instead.
		String sql = new StringBuilder(" INSERT   ").append(func.dealInsterTable("T37_PARTY_RESULT_UH")).append(" (RESULEKEY,TEMPLATEKEY,PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME,LEVELKEY,FRISTAPPRALEVEL,  ").append("  EMENDATIONLEVEL,STATISTIC_DT,PARTY_CLASS_CD,ORGANKEY,OBJORGANKEY,STATUS_CD,TEMPTYPE,GRANULARITY,DATAGRANULARITY,CREATE_DT,HCHECK_STATUS,RETURN_USER,RETURN_DT,FLOW_ID,SCOREMODI_FLAG ,                     ").append("  CURR_POST,MODIFY_CD,MODIFIER,MODIFYDATE,LASTLEVELKEY,LASTCHECKFLAG,EXPORT_STATUS,REPORTDT,                         ").append("  TEMPCATEGORY,GSKEY,SCORE,LASTSCORE,DEALMAX_DT,NEXTSTATISTIC_DT,NEXTDEALMAX_DT,AUDIT_USER,AUDIT_DT,CHECK_USER,CHECK_DT,RCHECK_USER,RCHECK_DT,RETURN_REASON,STATISTICDATE)                                                                                ").append(" SELECT A.RESULEKEY,A.TEMPLATEKEY,A.PARTY_ID,A.HOST_CUST_ID,A.PARTY_CHN_NAME,A.LEVELKEY,A.FRISTAPPRALEVEL,           ").append("  A.EMENDATIONLEVEL,A.STATISTIC_DT,A.PARTY_CLASS_CD,A.ORGANKEY,A.OBJORGANKEY,A.STATUS_CD,A.TEMPTYPE,A.GRANULARITY,A.DATAGRANULARITY,A.CREATE_DT,HCHECK_STATUS,RETURN_USER,RETURN_DT,FLOW_ID,SCOREMODI_FLAG ,     ").append("  A.CURR_POST,A.MODIFY_CD,A.MODIFIER,A.MODIFYDATE,A.LASTLEVELKEY,A.LASTCHECKFLAG,A.EXPORT_STATUS,A.REPORTDT,         ").append("  A.TEMPCATEGORY,A.GSKEY,A.SCORE,A.LASTSCORE ,A.DEALMAX_DT,A.NEXTSTATISTIC_DT,A.NEXTDEALMAX_DT,A.AUDIT_USER,A.AUDIT_DT,A.CHECK_USER,A.CHECK_DT,A.RCHECK_USER,A.RCHECK_DT,A.RETURN_REASON,").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).append(" FROM T37_PARTY_RESULT_CURR A    WHERE EXISTS (SELECT 'X' FROM T37_PARTY_RSTCURR_MID B WHERE B.PARTY_ID=A.PARTY_ID ").toString();
		if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and  b.organkey='").append(organkey).append("' ").toString();
		}
		sql	= new StringBuilder(sql).append(" )").toString();
		if(!currorgankey.equals("")){
			sql	= new StringBuilder(sql).append(" and a.organkey='").append(currorgankey).append("'").toString();
		}
		count = SQLExecute.exeSql(conn,sql);
		return count;
	}
	 
	
	/**
	 * 将指标取值结果插入T37_GS_INDIC_VAL_UH表中
	 * @param conn
	 * @param statisticdate
	 * @return
	 * @throws Exception
	 */
	public int InsertT37_GS_INDIC_VAL_UH(Connection conn,String statisticdate,String organkey,String currorgankey) throws Exception{
		int count = 0;
		// Indicator values of queued parties are copied from T37_GS_INDIC_VAL_CURR, with the run
		// date as STATISTICDATE.
		String sql = new StringBuilder(" INSERT  ").append(func.dealInsterTable("T37_GS_INDIC_VAL_UH")).append("( RESULEKEY,ORGANKEY,PARTY_ID,GSKEY,STATISTIC_DT,GRANULARITY,INDICKEY,TEMPLATEKEY,INDICVAL,STATISTICDATE)").append("SELECT RESULEKEY, ORGANKEY,PARTY_ID,GSKEY,STATISTIC_DT,GRANULARITY,INDICKEY,TEMPLATEKEY,INDICVAL,").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).append(" FROM T37_GS_INDIC_VAL_CURR A  WHERE EXISTS (SELECT 'X' FROM T37_PARTY_RSTCURR_MID B WHERE B.PARTY_ID=A.PARTY_ID").toString();
	if(!organkey.equals("")){
		sql	= new StringBuilder(sql).append(" and  b.organkey='").append(organkey).append("' ").toString();
	}
	sql	= new StringBuilder(sql).append(" )").toString();
		if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and a.organkey='").append(currorgankey).append("'").toString();
		}
		count = SQLExecute.exeSql(conn,sql);
		return count;
	}
	
	
	/**
	 * 将事后调整 的结果数据备份到T37_LEVEL_AUDIT_UH表中
	 * @param conn
	 * @param statisticdate
	 * @return
	 * @throws Exception
	 */
	public int InsertT37_LEVEL_AUDIT_UH(Connection conn,String statisticdate,String organkey,String currorgankey) throws Exception{
		int count = 0;
		// Audit snapshot from T37_LEVEL_AUDIT_CURR, with the same party and organ filters as the
		// indicator snapshot.
		String sql = new StringBuilder("INSERT  ").append(func.dealInsterTable("T37_LEVEL_AUDIT_UH")).append("(AUDIT_NO,STATISTIC_DT,ORGANKEY,PARTY_ID,RSLTKEY,LEVEL_BEFORE_ADJUST,LEVEL_AFTER_ADJUST,ADJUST_REASON,").append(" RES_POST_ID,POST_ID,LAST_UPD_DT,LAST_UPD_USER,GRANULARITY,STATISTICDATE )").append(" SELECT AUDIT_NO,STATISTIC_DT,ORGANKEY,PARTY_ID,RSLTKEY,LEVEL_BEFORE_ADJUST,LEVEL_AFTER_ADJUST,ADJUST_REASON,").append(" RES_POST_ID,POST_ID,LAST_UPD_DT,LAST_UPD_USER,GRANULARITY,").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).append(" FROM T37_LEVEL_AUDIT_CURR A WHERE EXISTS (SELECT 'X' FROM T37_PARTY_RSTCURR_MID B WHERE B.PARTY_ID=A.PARTY_ID ").toString();
		if(!organkey.equals("")){
			
			sql	= new StringBuilder(sql).append(" and  b.organkey='").append(organkey).append("' ").toString();
			
		}
		sql	= new StringBuilder(sql).append(" )").toString();
        if(!organkey.equals("")){
			
			sql	= new StringBuilder(sql).append(" and a.organkey='").append(currorgankey).append("'").toString();
			
		}
        count = SQLExecute.exeSql(conn,sql);
        return count;
	}


	/**
	 * 将基础要素结果备份到T37_APPR_BAS_RSLT_UH表中
	 * @param conn
	 * @param statisticdate
	 * @return
	 * @throws Exception
	 */
	public int InsertT37_APPR_JF_RSLT_UH(Connection conn,String statisticdate,String organkey,String currorgankey) throws Exception{
		int count = 0;
		// Base-element snapshot from T37_APPR_BAS_RSLT_CURR into T37_APPR_BAS_RSLT_UH, keeping
		// SCORE and OLD_SCORE as they stand in the current table.
		String sql = new StringBuilder(" INSERT  ").append(func.dealInsterTable("T37_APPR_BAS_RSLT_UH")).append("( RESULEKEY,ELEMENTKEY,ORGANKEY,PARTY_ID,STATISTIC_DT,BASE_OCC,SCORE,OLD_SCORE,UPELEMENTKEY,GRANULARITY,BASIC_VAL,BASE_SCORE,STATISTICDATE)").append("SELECT A.RESULEKEY, A.ELEMENTKEY,A.ORGANKEY,A.PARTY_ID,A.STATISTIC_DT,A.BASE_OCC,A.SCORE,A.OLD_SCORE,A.UPELEMENTKEY,A.GRANULARITY,A.BASIC_VAL,A.BASE_SCORE,").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).append(" FROM T37_APPR_BAS_RSLT_CURR A  WHERE EXISTS (SELECT 'X' FROM T37_PARTY_RSTCURR_MID B WHERE B.PARTY_ID=A.PARTY_ID ").toString();
		if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and  b.organkey='").append(organkey).append("' ").toString();
		}
		sql	= new StringBuilder(sql).append(" )").toString();
        if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and a.organkey='").append(currorgankey).append("'").toString();
		}
		count = SQLExecute.exeSql(conn,sql);
		return count;
	}
	
	/**
	 * 
	 * 删除对应关联的表，以机构维度删除
	 * DelT37_RESULT
	 * @param conn
	 * @param tablename     需要删除的表
	 * @param existtable    判断的表
	 * @param organkey
	 * @param objorgankey
	 * @return
	 * @throws Exception   int 
	 */
	public int DelT37_RESULT(Connection conn,String tablename,String existtable,String organkey,String objorgankey) throws Exception{
		int count = 0;
		// Removes the tablename rows of parties listed in existtable. The keys are plain and
		// quoted; with an empty organkey the organ filters drop on both sides, so the delete spans
		// all organs, which is how CalRiskEnd_Day uses it.
		String sql = new StringBuilder("DELETE FROM ").append(tablename).append(" A WHERE  EXISTS (SELECT 'X' FROM ").append(existtable).append(" B WHERE B.PARTY_ID=A.PARTY_ID ").toString();
		if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and  b.organkey='").append(organkey).append("' and b.objorgankey='").append(objorgankey).append("'").toString();
		}
		sql	= new StringBuilder(sql).append(" )").toString();
		if(!organkey.equals("")){
			sql	= new StringBuilder(sql).append(" and a.organkey='").append(organkey).append("'").toString();
		}
		count = SQLExecute.exeSql(conn,sql);
		return count;
		
	}
	
	
	/**
	 * 将中间表的评级结果插入T37_PARTY_RESULT表中
	 * @param conn
	 * @param currdate
	 * @param objorgankey
	 * @param fromtable
	 * @param flowflag
	 * @return
	 * @throws Exception
	 */
	public int InsertT37_PARTY_RESULT(Connection conn,String currdate,String objorgankey,String fromtable,String flowflag) throws Exception{
		// Builds the final result rows from a party work table. Syspara 507, when set, is spliced
		// raw into IN(...), so it must already be a SQL value list. Rows whose level is in that
		// list are closed at once with status '8', post 'P9999' and an 'admin' recheck dated
		// today; the rest open with status '1' at post 'P2001'.
		CatchManager cm = CatchManager.getInstance();
        HashMap hash = cm.getMapFromCache("t87_syspara");
		String levelstr = StringUtils.null2String((String)hash.get("507"));
		String rcheckStr = "";
		String rcheckValue = "";
		String statustr = "'1'";
		String poststr = "'P2001'";
		String curr_date = DateUtils.getCurrShortDateStr();
		if(!levelstr.equals("")){
			statustr = new StringBuilder(" case when a.LEVELKEY in(").append(levelstr).append(") then '8' else '1' end as status_cd ").toString();
		    poststr = new StringBuilder(" case when a.LEVELKEY in(").append(levelstr).append(") then 'P9999' else 'P2001' end as post_id ").toString();
		    rcheckStr = ",RCHECK_USER,RCHECK_DT";
		    rcheckValue =new StringBuilder(",'admin',")
			  .append(func.vch2dt(curr_date, "yyyy-mm-dd")).append(" AS RCHECK_DT").toString();
		}
		// When flowflag is not "1", FLOW_ID follows the template category: '1' gives '01' and
		// anything else gives '02'. With "1" it comes from the T31_FLOW row whose MODULE_ID equals
		// the template, so a template with no such row yields no result row.
		String flow_id = " CASE WHEN A.TEMPCATEGORY='1' THEN '01' ELSE '02' END AS FLOW_ID ";
		if(flowflag.equals("1")){
			flow_id = " B.FLOW_ID ";
		}
		String sql= new StringBuilder(" INSERT   ").append(func.dealInsterTable("T37_PARTY_RESULT"))
		   .append("(RESULEKEY,TEMPLATEKEY,PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME,LEVELKEY,FRISTAPPRALEVEL,  ").
		   append("  EMENDATIONLEVEL,STATISTIC_DT,PARTY_CLASS_CD,ORGANKEY,OBJORGANKEY,STATUS_CD,TEMPTYPE,GRANULARITY,DATAGRANULARITY,CREATE_DT,                     ").
		   append("  CURR_POST,TEMPCATEGORY,GSKEY,SCORE,LASTSCORE,DEALMAX_DT,FLOW_ID").append(rcheckStr).append(",LASTLEVELKEY,LASTCHECKFLAG,SCOREMODI_FLAG,HCHECK_STATUS)        ").toString();
		   // RESULEKEY is currdate followed by the party id; party 1001 gets currdate then 1001.
		   // LEVELKEY is written as '', while the new level fills FRISTAPPRALEVEL and
		   // EMENDATIONLEVEL. InsertT37_APPR_JF_RSLT and InsertT37_GS_INDIC_VAL build their keys
		   // the same way, so all three must receive the same currdate.
		   String str = new StringBuilder(" SELECT '").append(currdate).append("'||A.PARTY_ID,A.TEMPLATEKEY,A.PARTY_ID,A.HOST_CUST_ID,A.PARTY_CHN_NAME,'',A.LEVELKEY,     ") .append("  A.LEVELKEY as elevelkey,A.STATISTIC_DT,A.PARTY_CLASS_CD,A.ORGANKEY,OBJORGANKEY,").append(statustr).append(",A.TEMPTYPE,A.GRANULARITY,A.DATAGRANULARITY,A.CREATE_DT,     ") .append(poststr).append(", A.TEMPCATEGORY,A.GSKEY,A.SCORE,A.LASTSCORE,A.DEALMAX_DT,").append(flow_id).append(rcheckValue).append(" FROM ").append(fromtable).append("  A    ").toString();
		   if(flowflag.equals("1")){
			   str = new StringBuilder(str).append(" ,T31_FLOW B where a.TEMPLATEKEY=b.MODULE_ID ").toString();
		   }
		   if(!objorgankey.equals("")){
			   // The T31_FLOW join has already opened a WHERE, so the organ fragment is ANDed
			   // there; otherwise the fragment opens the WHERE. objorgankey is a condition
			   // fragment appended as is, such as ='K'.
			   str = new StringBuilder(str).append(flowflag.equals("1") ? " and  a.objorgankey" : " where  a.objorgankey").append(objorgankey).toString();
		   }
	   // The outer column order is c.* followed by LASTLEVELKEY, LASTCHECKFLAG and two '0' values
	   // for SCOREMODI_FLAG and HCHECK_STATUS. It must match the insert column list, so rcheckStr
	   // and rcheckValue are set together or not at all.
	   // Prior level data comes from the before table of the run, which callers refill just before
	   // this call: T37_BEFORE_RESULT_MID1 for the daily run (from T37_PARTY_RESULT_MID1), else
	   // T37_BEFORE_RESULT_MID. Parties with no row there get null LASTLEVELKEY and LASTCHECKFLAG.
	   String beforetable = fromtable.trim().equals("T37_PARTY_RESULT_MID1") ? "T37_BEFORE_RESULT_MID1" : "T37_BEFORE_RESULT_MID";
	   sql = new StringBuilder(sql).append(" select distinct c.*,d.LASTLEVELKEY,d.LASTCHECKFLAG,'0','0' from( ").append(str).append(") c left join  ").append(beforetable).append(" d ").toString();
	   sql = new StringBuilder(sql).append(" on d.party_id=c.party_id ").toString();
        int count = SQLExecute.exeSql(conn,sql);
        // The row count is also printed to standard output.
        System.out.println(new StringBuilder("partycount:::").append(count).toString());
        return count;
	} 
	
	/**
	 * For parties in fromtable that have a T37_PARTY_RESULT_CURR row, records their level and
	 * MODIFY_CD into inserttable as LASTLEVELKEY and LASTCHECKFLAG. InsertT37_PARTY_RESULT then
	 * left-joins that table to fill the same columns of the new rows. Reading CURR rather than
	 * T37_PARTY_RESULT keeps the prior values available after the old results have been deleted.
	 */
	public int InsertRepeatT37_PARTY_RESULT(Connection conn,String organkey,String fromtable,String inserttable) throws Exception{
		String sql = new StringBuilder(" INSERT   ").append(func.dealInsterTable(inserttable)).
		append("(PARTY_ID,LASTCHECKFLAG,LASTLEVELKEY,ORGANKEY) ").append(" select a.party_id,a.MODIFY_CD,a.LEVELKEY,a.ORGANKEY from T37_PARTY_RESULT_CURR  A,").append(fromtable).append(" B where a.party_id=b.party_id ").toString();
		   if(!organkey.equals("")){
		   // organkey here is a condition fragment, applied to both the CURR organ and the work
		   // table's objorgan.
		   sql = new StringBuilder(sql).append(" and  a.organkey").append(organkey).append("  and b.objorgankey").append(organkey).toString();
		   }
       int count = SQLExecute.exeSql(conn,sql);
       System.out.println(new StringBuilder("partycount:::").append(count).toString());
       conn.commit();
       return count;
	}
	/**
	 * 初始化基础要素结果结果表
	 * @param conn
	 * @param currdate
	 * @param objorgankey
	 * @param granularity     为1时使用MID1中间表
	 * @return
	 * @throws Exception
	 */
	public int InsertT37_APPR_JF_RSLT(Connection conn,String currdate,String objorgankey,String granularity) throws Exception{
		// Copies the base-element rows of rated parties into T37_APPR_BAS_RSLT, keyed like the
		// result rows. The work table's SCORE lands in OLD_SCORE, and SCORE itself is not in the
		// column list.
		int count = 0;
		String fromtable = "T37_APPR_BAS_RSLT_MID";
		String existtable = "T37_PARTY_RESULT_MID";
		// Granularity "1" switches both the source and the party table to the MID1 set used by
		// CalRiskEnd_Day. A row is copied only if its party appears in the party table with the
		// same GRANULARITY.
		if(granularity.equals("1")){
			fromtable = "T37_APPR_BAS_RSLT_MID1";
			existtable = "T37_PARTY_RESULT_MID1";
		}
		String sql = new StringBuilder(" INSERT  ").append(func.dealInsterTable("T37_APPR_BAS_RSLT")).append("( RESULEKEY,ELEMENTKEY,PARTY_ID,ORGANKEY,STATISTIC_DT,BASE_OCC,OLD_SCORE,UPELEMENTKEY,GRANULARITY,BASIC_VAL,BASE_SCORE)").append("SELECT '").append(currdate).append("'||A.PARTY_ID, A.ELEMENTKEY,A.PARTY_ID,A.ORGANKEY,A.STATISTIC_DT,A.BASE_OCC,A.SCORE,A.UPELEMENTKEY,A.GRANULARITY,A.BASIC_VAL,A.BASE_SCORE").append(" FROM ").append(fromtable).append(" A  WHERE EXISTS (SELECT 'X' FROM ").append(existtable).append(" B WHERE B.PARTY_ID=A.PARTY_ID AND B.GRANULARITY=A.GRANULARITY ").toString();
		if(!objorgankey.equals("")){
			sql	= new StringBuilder(sql).append(" and  b.objorgankey").append(objorgankey).toString();
		}
		sql	= new StringBuilder(sql).append(" )").toString();
        if(!objorgankey.equals("")){
			sql	= new StringBuilder(sql).append(" and a.objorgankey").append(objorgankey).toString();
		}
		count = SQLExecute.exeSql(conn,sql);
		return count;
	}
	
	
	/**
	 * 
	 * 初始化指标取值表
	 * InsertT37_GS_INDIC_VAL
	 * @param conn
	 * @param currdate
	 * @param objorgankey
	 * @param granularity   为1时使用MID1参与评级表
	 * @return
	 * @throws Exception   int 
	 */
	public int InsertT37_GS_INDIC_VAL(Connection conn,String currdate,String objorgankey,String granularity) throws Exception{
		// Two passes copy indicator values, first from T37_GS_INDIC_VAL_MID and then from
		// T37_GS_INDIC_VAL_MID1. A value needs a party-table row matching its party, granularity,
		// data granularity and GSKEY, and only the second pass's count is returned.
		int count = 0;
		String existtable = "T37_PARTY_RESULT_MID";
		if(granularity.equals("1")){
			existtable = "T37_PARTY_RESULT_MID1";
		}
		String sql = new StringBuilder(" INSERT  ").append(func.dealInsterTable("T37_GS_INDIC_VAL")).append("( RESULEKEY,PARTY_ID,ORGANKEY,GSKEY,STATISTIC_DT,GRANULARITY,INDICKEY,TEMPLATEKEY,INDICVAL)").append("SELECT '").append(currdate).append("'||A.PARTY_ID, PARTY_ID,ORGANKEY,GSKEY,STATISTIC_DT,GRANULARITY,INDICKEY,TEMPLATEKEY,INDICVAL").append(" FROM T37_GS_INDIC_VAL_MID A  WHERE EXISTS (SELECT 'X' FROM ").append(existtable).append(" B WHERE B.PARTY_ID=A.PARTY_ID AND B.GRANULARITY=A.GRANULARITY   AND B.DATAGRANULARITY=A.DATAGRANULARITY and B.GSKEY=A.GSKEY ").toString();
		if(!objorgankey.equals("")){
			sql	= new StringBuilder(sql).append(" and  b.objorgankey").append(objorgankey).toString();
		}
		sql	= new StringBuilder(sql).append(" )").toString();
        if(!objorgankey.equals("")){
			sql	= new StringBuilder(sql).append(" and a.objorgankey").append(objorgankey).toString();
		}
		count = SQLExecute.exeSql(conn,sql);
		conn.commit();
		sql = new StringBuilder(" INSERT  ").append(func.dealInsterTable("T37_GS_INDIC_VAL")).append("( RESULEKEY,PARTY_ID,ORGANKEY,GSKEY,STATISTIC_DT,GRANULARITY,INDICKEY,TEMPLATEKEY,INDICVAL)").append("SELECT ").append(currdate).append("||A.PARTY_ID, PARTY_ID,ORGANKEY,GSKEY,STATISTIC_DT,GRANULARITY,INDICKEY,TEMPLATEKEY,INDICVAL").append(" FROM T37_GS_INDIC_VAL_MID1 A  WHERE EXISTS (SELECT 'X' FROM ").append(existtable).append(" B WHERE B.PARTY_ID=A.PARTY_ID AND B.GRANULARITY=A.GRANULARITY AND B.DATAGRANULARITY=A.DATAGRANULARITY and B.GSKEY=A.GSKEY ").toString();
		if(!objorgankey.equals("")){
			sql	= new StringBuilder(sql).append(" and  b.objorgankey").append(objorgankey).toString();
		}
		sql	= new StringBuilder(sql).append(" )").toString();
        if(!objorgankey.equals("")){
			sql	= new StringBuilder(sql).append(" and a.objorgankey").append(objorgankey).toString();
		}
		count = SQLExecute.exeSql(conn,sql);
		return count;
	}
	
	/*
	 * 将总尽调的结果插入T37_GS_JF_RESULT_MID或T37_PARTY_RESULT_MID表中
	 */
	public int InsertT37_JF_RESULT_MID(Connection conn,String statisticdate,String objorgankey,String flag,String granularity)throws Exception{
		// Merges the day's rating outputs into one work table. With flag "1" the target is
		// T37_PARTY_RESULT_MID, or T37_PARTY_RESULT_MID1 for granularity "1", and DEALMAX_DT comes
		// from IndicUtil.getcpworkday with 10. Otherwise the target is T37_GS_JF_RESULT_MID or its
		// MID1 form, and rows are tagged through COVERFLAG.
		int count = 0;
		String tablename = "T37_GS_JF_RESULT_MID";//对应的总尽调结果表
		String fromtablename="T37_APPR_TMPL_RSLT_MID";
		if(granularity.equals("1")){
			tablename = "T37_GS_JF_RESULT_MID1";//对应的总尽调结果表
			fromtablename="T37_APPR_TMPL_RSLT_MID1";
		}
		String laststr = "COVERFLAG";
		String lastvalue = "'0'";
		if(flag.equals("1")){
			IndicUtil  indicBo = new IndicUtil();
			 String dealmax_dt = indicBo.getcpworkday(conn, statisticdate, Integer.parseInt("10"));
			 tablename = "T37_PARTY_RESULT_MID";
			 if(granularity.equals("1")){
				 tablename = "T37_PARTY_RESULT_MID1";
			 }
			laststr = "DEALMAX_DT";
			lastvalue = func.vch2dt(dealmax_dt, "yyyy-mm-dd");
		}
		// The target is cleared first through DelTableDate on objorgankey, so a rerun for the same
		// organ replaces that organ's rows rather than adding to them.
		count = DelTableDate(conn,tablename,objorgankey,"objorgankey");
		String sql = new StringBuilder(" INSERT   ").append(func.dealInsterTable(tablename))
		   .append("(PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME, PARTY_CLASS_CD, ORGANKEY, ").
		   append("objorgankey,CREATE_DT,TEMPLATEKEY,TEMPTYPE,GSKEY,TEMPCATEGORY,LEVELKEY,SCORE, GRANULARITY,DATAGRANULARITY, STATISTIC_DT,").append(laststr).append(")                                                                                ").
		   append(" SELECT   A.PARTY_ID, A.HOST_CUST_ID, A.PARTY_CHN_NAME, A.PARTY_CLASS_CD, A.ORGANKEY,A.OBJORGANKEY,A.CREATE_DT,")
		   .append(" A.TEMPLATEKEY,A.TEMPTYPE ,A.GSKEY,A.TEMPCATEGORY,A.LEVELKEY,A.SCORE,A.GRANULARITY,A.DATAGRANULARITY,A.STATISTIC_DT, ").append(lastvalue).append(" FROM(SELECT C.*,ROW_NUMBER() OVER(PARTITION BY C.PARTY_ID ORDER BY C.LEVELKEY DESC) PK FROM(").toString();
		// Template results, with GSKEY blanked, are unioned with the date's GS results, and
		// ROW_NUMBER keeps one row per party: the one with the highest-sorting LEVELKEY. For
		// example, template level 2 and GS level 3 keep the GS row; ties are settled by the
		// database.
		sql = new StringBuilder(sql).append(" SELECT   T.PARTY_ID, T.HOST_CUST_ID, T.PARTY_CHN_NAME, T.PARTY_CLASS_CD, T.ORGANKEY,T.OBJORGANKEY,T.CREATE_DT,")
		.append(" T.TEMPLATEKEY,T.TEMPTYPE ,'' AS GSKEY,T.TEMPCATEGORY,T.LEVELKEY,T.SCORE,T.GRANULARITY,T.DATAGRANULARITY,T.STATISTIC_DT ")
		 .append(" FROM ").append(fromtablename).append(" T WHERE T.STATISTIC_DT=").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).toString();
		if(!objorgankey.equals("")){
			sql = new StringBuilder(sql).append(" and  t.objorgankey").append(objorgankey).toString();
		}
		sql = new StringBuilder(sql)
		.append(" UNION ALL ").append(" SELECT   B.PARTY_ID, B.HOST_CUST_ID, B.PARTY_CHN_NAME, B.PARTY_CLASS_CD, B.ORGANKEY,B.OBJORGANKEY,B.CREATE_DT,")
		.append(" B.TEMPLATEKEY,B.TEMPTYPE ,B.GSKEY,B.TEMPCATEGORY,B.LEVELKEY,B.SCORE,B.GRANULARITY,B.DATAGRANULARITY,B.STATISTIC_DT ")
		.append(" FROM T37_GS_RESULT_MID B").append("  WHERE STATISTIC_DT=").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).toString();
		if(!objorgankey.equals("")){
			sql = new StringBuilder(sql).append(" and  b.objorgankey").append(objorgankey).toString();
		}
		sql = new StringBuilder(sql).append(")C ) A  WHERE A.PK=1 ").toString();
		 count =  SQLExecute.exeSql(conn, sql);
		 conn.commit();
		 int count1 = 0;
		 // On the due-diligence path the first pass was tagged COVERFLAG '0' and the covering pass
		 // is tagged '1'. With flag "1" both passes carry the same DEALMAX_DT.
		 if(!flag.equals("1")){
			 lastvalue = "'1'";
		 }
		 // Covering results add a second row per party, taken from the highest SCORE in
		 // T37_GS_COVER_RESULT_MID for the date, so a party may hold one normal row and one
		 // covering row.
		 sql = new StringBuilder(" INSERT   ").append(func.dealInsterTable(tablename))
		   .append("(PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME, PARTY_CLASS_CD, ORGANKEY, ").
		   append("objorgankey,CREATE_DT,TEMPLATEKEY,TEMPTYPE,GSKEY,TEMPCATEGORY,LEVELKEY,SCORE, GRANULARITY,DATAGRANULARITY, STATISTIC_DT,").append(laststr).append(") ").
		   append(" SELECT   A.PARTY_ID, A.HOST_CUST_ID, A.PARTY_CHN_NAME, A.PARTY_CLASS_CD, A.ORGANKEY,A.OBJORGANKEY,A.CREATE_DT,")
		   .append(" A.TEMPLATEKEY,A.TEMPTYPE ,A.GSKEY,A.TEMPCATEGORY,A.LEVELKEY,A.SCORE,A.GRANULARITY,A.DATAGRANULARITY,A.STATISTIC_DT, ").append(lastvalue)
		   .append(" FROM(SELECT   T.PARTY_ID, T.HOST_CUST_ID, T.PARTY_CHN_NAME, T.PARTY_CLASS_CD, T.ORGANKEY,T.OBJORGANKEY,T.CREATE_DT,")
		   .append(" T.TEMPLATEKEY,T.TEMPTYPE ,T.GSKEY,T.TEMPCATEGORY,T.LEVELKEY,T.SCORE,T.GRANULARITY,T.DATAGRANULARITY,T.STATISTIC_DT,ROW_NUMBER() OVER(PARTITION BY T.PARTY_ID ORDER BY T.SCORE DESC) PK ").
		   append(" FROM T37_GS_COVER_RESULT_MID T").append(" WHERE STATISTIC_DT=").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).toString();
		   if(!objorgankey.equals("")){
				sql = new StringBuilder(sql).append(" and  t.objorgankey").append(objorgankey).toString();
				
		   }
		   sql = new StringBuilder(sql).append(" ) A  WHERE A.PK=1 ").toString();
		   count1 =  SQLExecute.exeSql(conn,sql);
		   conn.commit();
		 // Returns the sum of both passes; CalRiskEnd_Day treats zero as nothing to process.
		 return count+count1;
	}
	
	/**
	 * 
	 * 将客户入库 
	 * InsertT37_PARTY_RESULT_POST
	 * @param conn
	 * @param t31_def_temp
	 * @param statisticdate
	 * @param organkey
	 * @throws Exception   int 
	 */
	public int InsertT37_PARTY_RESULT_POST(Connection conn,T31_def_temp t31_def_temp,String statisticdate,String organkey) throws Exception{

		
		
        // Clears T37_PARTY_RESULT_MID1 and refills it with parties from the template's risk table
        // that have no row in T37_PARTY_RESULT. With organkey set, both the has-a-result test and
        // the party rows are limited to that organ.
        func.deleteTable(conn, "T37_PARTY_RESULT_MID1");
	    String sql = new StringBuilder(" INSERT   ").append(func.dealInsterTable("T37_PARTY_RESULT_MID1"))
	      .append("(PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME, ").
	      append("  PARTY_CLASS_CD,ORGANKEY,CREATE_DT,OBJORGANKEY)     ").
	      append(" SELECT D.PARTY_ID,D.HOST_CUST_ID,D.PARTY_CHN_NAME,D.PARTY_CLASS_CD,D.ORGANKEY,D.CREATE_DT,D.OBJORGANKEY ").append(" FROM ").append(t31_def_temp.getRisk_table()).append(" D LEFT JOIN T37_PARTY_RESULT E ON (D.PARTY_ID=E.PARTY_ID ").toString();
	      if(!organkey.equals("")){
	    	  sql = new StringBuilder(sql).append(" and  e.organkey='").append(organkey).append("' ").toString();
	      }
	       sql = new StringBuilder(sql).append(") WHERE E.PARTY_ID IS NULL").toString();
	       if(!organkey.equals("")){
	    	   sql = new StringBuilder(sql).append(" and  d.organkey='").append(organkey).append("' ").toString();
	       }
		   int count = SQLExecute.exeSql(conn,sql);
		   conn.commit();	
		   // currdate is the current time with '-', ':' and spaces stripped. It is used unquoted
		   // as the key prefix of each new result.
		   String currdate = DateUtils.getCurrTime().replaceAll("-", "")
            .replaceAll(":", "").replaceAll(" ", "");
		   // The handling deadline is statisticdate moved by 10 through
		   // DateUtils.getDateChangeTime2 with unit "d".
		   String dealmax_dt = DateUtils.getDateChangeTime2(statisticdate, "d", 10);
		   // 预先判断入库后的客户是否为第三层级
		   CatchManager cm = CatchManager.getInstance();
           HashMap hash = cm.getMapFromCache("t87_syspara");
	       String levelstr = StringUtils.null2String((String)hash.get("507"));
           // 若为第三层级将状态改为 8-结束，RCHECK_USER,RCHECK_DT 都改为 admin
           String rcheckStr = "";
           String rcheckValue = "";
           String statustr = "'1'";
           String poststr = "'P2001'";
           String curr_date = DateUtils.getCurrShortDateStr();
           if(!levelstr.equals("")){
				statustr = new StringBuilder(" case when C.LEVELKEY in(").append(levelstr).append(") then '8' else '1' end as status_cd ").toString();
			    poststr = new StringBuilder(" case when C.LEVELKEY in(").append(levelstr).append(") then 'P9999' else 'P2001' end as post_id ").toString();
			    rcheckStr = ",RCHECK_USER,RCHECK_DT";
			    rcheckValue =new StringBuilder(",'admin',")
				  .append(func.vch2dt(curr_date, "yyyy-mm-dd")).append(" AS RCHECK_DT").toString();
			}
		   // Each new party gets one row per GS of each built ('1') type-'2' template of its party
		   // class. The row starts at the GS LEVELKEY in FRISTAPPRALEVEL and EMENDATIONLEVEL, with
		   // score 0, flow '01' and both flags '0'. Template type, granularity, category and data
		   // granularity come from t31_def_temp as literals, not from the joined template.
		   String sql1 = new StringBuilder(" INSERT   ").append(func.dealInsterTable("T37_PARTY_RESULT"))
		  .append("(RESULEKEY,TEMPLATEKEY,PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME,LEVELKEY,FRISTAPPRALEVEL,  ").
		  append("  EMENDATIONLEVEL,STATISTIC_DT,PARTY_CLASS_CD,ORGANKEY,STATUS_CD,TEMPTYPE,GRANULARITY,CREATE_DT,                     ").
		  append("  CURR_POST,TEMPCATEGORY,GSKEY,SCORE,LASTSCORE,DEALMAX_DT,OBJORGANKEY,DATAGRANULARITY,FLOW_ID,SCOREMODI_FLAG,HCHECK_STATUS").append(rcheckStr).append(")     ").
		  append(" SELECT ").append(currdate).append("||A.PARTY_ID,B.TEMPLATEKEY,A.PARTY_ID,A.HOST_CUST_ID,A.PARTY_CHN_NAME,'',C.LEVELKEY,     ").
		  append("  C.LEVELKEY,").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).append(",A.PARTY_CLASS_CD,A.ORGANKEY,").append(statustr).append(",'").append(t31_def_temp.getTemptype()).
		  append("','").append(t31_def_temp.getGranularity()).append("',A.CREATE_DT,     ").append(poststr).append(", '").append(t31_def_temp.getTempcategory()).
		  append("',C.GSKEY,0,0,").append(func.vch2dt(dealmax_dt, "yyyy-mm-dd")).append(",A.OBJORGANKEY,'").append(t31_def_temp.getDatagranularity()).append("','01','0','0'").append(rcheckValue).
		  append("  FROM T37_PARTY_RESULT_MID1 A ,T31_DEF_TEMP B,T31_DEF_GS C ").
		  append(" WHERE B.TEMPLATEKEY=C.TEMPLATEKEY  AND A.PARTY_CLASS_CD=b.PARTY_CLASS_CD AND B.IS_BUILD='1' AND B.TEMPTYPE='2'  ").toString();
	   // Returns the count of result rows only, not the count of rows queued into MID1.
	   count = SQLExecute.exeSql(conn,sql1);
	   return count;
	}
	
	/**
	 * 将未评级的客户写入到T37_PARTY_RESULT
	 * @param conn
	 * @param granularity
	 * @param statisticdate
	 * @return
	 * @throws Exception
	 */
	public int InsertT37_PARTY_RESULT_NOTRANS(Connection conn,String granularity,String statisticdate) throws Exception{
		
		// Creates default results for parties in T47_PARTY that have none yet, one per GS of each
		// matching built type-'2' template. Each opens at status '1' and post 'P2001', with blank
		// last-level fields.
		String currdate = DateUtils.getCurrTime().replaceAll("-", "")
            .replaceAll(":", "").replaceAll(" ", "");
		   String sql = new StringBuilder(" INSERT   ").append(func.dealInsterTable("T37_PARTY_RESULT"))
		  .append(" (RESULEKEY,TEMPLATEKEY,PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME,LEVELKEY,FRISTAPPRALEVEL,  ").
		  append("  EMENDATIONLEVEL,STATISTIC_DT,PARTY_CLASS_CD,ORGANKEY,STATUS_CD,TEMPTYPE,GRANULARITY,CREATE_DT,                     ").
		  append("  CURR_POST,LASTLEVELKEY,LASTCHECKFLAG,TEMPCATEGORY,GSKEY)     ").
		  append(" SELECT ").append(currdate).append("||A.PARTY_ID,B.TEMPLATEKEY,A.PARTY_ID,A.HOST_CUST_ID,A.PARTY_CHN_NAME,'',C.LEVELKEY,     ").
		  append("  C.LEVELKEY,").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).append(",A.PARTY_CLASS_CD,A.ORGANKEY,'1',B.TEMPTYPE,'").
		  append(granularity).append("',A.CREATE_DT,     ").append("  'P2001','','', B.TEMPCATEGORY,C.GSKEY").
		  append("  FROM (SELECT D.PARTY_ID,D.HOST_CUST_ID,D.PARTY_CHN_NAME,D.PARTY_CLASS_CD,D.ORGANKEY,D.CREATE_DT").
		  append(" FROM T47_PARTY D LEFT JOIN T37_PARTY_RESULT E ON D.PARTY_ID=E.PARTY_ID WHERE E.PARTY_ID IS NULL)A ,T31_DEF_TEMP B,T31_DEF_GS C WHERE B.TEMPLATEKEY=C.TEMPLATEKEY AND B.IS_BUILD='1' AND TEMPTYPE='2' AND A.PARTY_CLASS_CD=B.PARTY_CLASS_CD").toString();
	   int count = SQLExecute.exeSql(conn,sql);
	   return count;
	}
	
	/**
	 * 删除T37_PARTY_RESULT_NOTRANS中某统计日期及粒度的数据
	 * @param conn
	 * @param granularity
	 * @param statisticdate
	 * @return
	 * @throws Exception
	 */
	public int DelT37_PARTY_RESULT_NOTRANS(Connection conn,String granularity,String statisticdate) throws Exception{
		
		// Removes the rows of one statistic date and granularity from T37_PARTY_RESULT_NOTRANS,
		// with no commit.
		String sql = new StringBuilder(" DELETE FROM  T37_PARTY_RESULT_NOTRANS WHERE STATISTIC_DT=").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).append(" AND GRANULARITY='").append(granularity).append("'").toString();
	   int count = SQLExecute.exeSql(conn,sql);
	   return count;
	}
	
	/**
	 * 删除客户结果表中某统计日期及粒度的客户
	 * @param conn
	 * @param granularity
	 * @param statisticdate
	 * @return
	 * @throws Exception
	 */
	public int DelT37_PARTY_RESULT(Connection conn,String granularity,String statisticdate) throws Exception{
		
		// Limits the delete to results from built type-'2' templates, the same set the default-row
		// inserts create, so other results of that date survive.
		String sql = new StringBuilder(" DELETE FROM  T37_PARTY_RESULT  A WHERE A.STATISTIC_DT=").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).append(" AND A.GRANULARITY='").append(granularity).append("'").toString();
		sql	= new StringBuilder(sql).append(" AND EXISTS(SELECT 'X' FROM T31_DEF_TEMP B WHERE B.TEMPLATEKEY=A.TEMPLATEKEY AND B.IS_BUILD='1' AND TEMPTYPE='2' )").toString();
	   int count = SQLExecute.exeSql(conn,sql);
	   return count;
	}
	
	/**
	 * 取模板涉及到的所有机构，并与模板机构进行对应转换
	 * @param conn
	 * @param templetList
	 * @return
	 * @throws Exception
	 */
	public HashMap getT00_organHash(Connection conn,ArrayList templetList) throws Exception{
		 // Returns a map from organ key to a list of composite strings of the form
		 // objorgankey#templatekey#datagranularity. For example, O1#T1#M and O1#T2#M both map to
		 // organ O1 and become {O1=[O1#T1#M, O1#T2#M]}.
		 HashMap organMap = new HashMap();
		 HashMap tempMap = new HashMap();
		 try{
			 T37_PartyResuletDAO t37_PartyResuletDAO = new T37_PartyResuletDAO();
			 Iterator  gs_templetIter = templetList.iterator();
			 int count = 0;
			 while(gs_templetIter.hasNext()){
				 T31_def_temp t31_def_temp = (T31_def_temp)gs_templetIter.next();
				 //获取表名
				 String tablename = t31_def_temp.getRisk_table();
				 String templatekey = t31_def_temp.getTemplatekey();
				 String dategran = t31_def_temp.getDatagranularity();
				// 获取客户参与的全部机构	
				 HashMap map = t37_PartyResuletDAO.SelTableCount(conn,tablename,new StringBuilder("objorgankey||'#'||'").append(templatekey).append("'||'#'||'").append(dategran).append("',objorgankey ").toString());
				 organMap.putAll(map);
			 }
			//按机构对机构模板串进行分组
			Iterator iter1 = organMap.keySet().iterator();
			while(iter1.hasNext()){
				String organkeystr = (String) iter1.next();
				String organkey = (String)organMap.get(organkeystr);
				if(tempMap.containsKey(organkey)){
					ArrayList list = (ArrayList)tempMap.get(organkey);
					list.add(organkeystr);
				}else{
					ArrayList list = new ArrayList();
					list.add(organkeystr);
					tempMap.put(organkey, list);
				}
			}
		 }catch(Exception sqle){
			 sqle.printStackTrace();
			 throw sqle;
		 }
		return tempMap;
	}
	
	/**
	 * 判断某个指标是否有机构标识
	 * @param indickey
	 * @return
	 * @throws Exception
	 */
    public String getOrganFlag(String indickey) throws Exception{
    	// Returns "1" when indickey is one of the four keys listed below and "0" otherwise; the
    	// set is rebuilt on each call.
    	String organflag = "0";
    	// 取数规则存在机构的指标Map
    	HashMap indicMap = new HashMap();
    	indicMap.put("PJC10097", "");
    	indicMap.put("PJC10092", "");
    	indicMap.put("PJC10091", "");
    	indicMap.put("PJC10090", "");
    	
    	if(indicMap.containsKey(indickey)){
    		organflag = "1";
    	}
    	return organflag;
    }
    
    
    /**
     * 评级结束后将中间表结果写入基础表
     * @param conn
     * @param statisticdate
     * @param objorgankey
     * @param granularity
     * @throws Exception
     */
	public void CalRiskEnd(Connection conn,String statisticdate,String objorgankey,String granularity) throws Exception{
		// Step order matters. The work tables are cleared, the day's outputs are merged, prior
		// results are captured and deleted per organ pair, and new parties are queued; only then
		// is the before table refilled with prior levels and the final rows written. flag here is
		// the instance field from syspara 506, not a parameter.
		int count= DelTableDate(conn,"T37_BEFORE_RESULT_MID",objorgankey,"objorgankey");
		count = DelTableDate(conn,"T37_PARTY_RESULT_MID",objorgankey,"objorgankey");
		count =  InsertT37_JF_RESULT_MID(conn,statisticdate,objorgankey,flag,granularity);//flag为1不跑综合尽调
		conn.commit();
		IndicUtil  indicBo = new IndicUtil();
		 // The same deadline feeds both the before-table re-queue and the new-party queue, so both
		 // sets of rows share one DEALMAX_DT.
		 String dealmax_dt = indicBo.getcpworkday(conn, statisticdate, Integer.parseInt("10"));
		if(!objorgankey.equals("")){
			// With an organ fragment, prior results are handled once per distinct pair of current
			// organ and new objorgan, so deletions stay within the matching organ.
			ArrayList organlist = getCurrOrganList(conn,flag,objorgankey);//flag为1不跑综合尽调
			for(int i=0;i<organlist.size();i++){
				TreeMap map = (TreeMap) organlist.get(i);
				String organkey = (String) map.get("ORGANKEY");
				String objorgankey1 = (String) map.get("OBJORGANKEY");
				 count = InsertT37_BEFORE_RESULT_MID(conn, flag,statisticdate,organkey,objorgankey1,dealmax_dt);//先把上一期评级结果插入到对应的表中
					conn.commit();
					if(count>0){	
						 count = changeCurrDate(conn,statisticdate,organkey,objorgankey1);
					 }
			}
		}else{
			// Without an organ condition, the capture and deletion run once over all parties.
			count = InsertT37_BEFORE_RESULT_MID(conn,flag,statisticdate,"",objorgankey,dealmax_dt);//先把上一期评级结果插入到对应的表中
			conn.commit();
			 if(count>0){	
				 count = changeCurrDate(conn,statisticdate,"",objorgankey);
			 }
		}
		if(!flag.equals("1")){
		  // Only the due-diligence path queues brand-new parties here; with flag "1",
		  // InsertT37_JF_RESULT_MID has already written them to T37_PARTY_RESULT_MID.
		  count = InsertT37_PARTY_RESULT_MID1(conn,statisticdate,objorgankey,dealmax_dt);//再把新评级结果中不存在历史中的插入到基础表中
		}
	   // The before table is emptied, filtered on its ORGANKEY column, and refilled by
	   // InsertRepeatT37_PARTY_RESULT with prior levels from the CURR table, which
	   // InsertT37_PARTY_RESULT then left-joins.
	   count = DelTableDate(conn,"T37_BEFORE_RESULT_MID",objorgankey,"ORGANKEY");
	   count = InsertRepeatT37_PARTY_RESULT(conn,objorgankey,"T37_PARTY_RESULT_MID","T37_BEFORE_RESULT_MID");
	  // One currdate is shared by the three inserts below, so the result, base-element and
	  // indicator rows carry the same RESULEKEY.
	  String currdate = DateUtils.getCurrTime().replaceAll("-", "")
     .replaceAll(":", "").replaceAll(" ", "");
	 InsertT37_PARTY_RESULT(conn,currdate,objorgankey,"T37_PARTY_RESULT_MID",flowflag);//将MID表数据导入到基础表中
	 //将基础要素结果插入基础表中
	 conn.commit();
	 InsertT37_APPR_JF_RSLT(conn,currdate,objorgankey,granularity);
	 conn.commit();
	 //插入~指标取值结果
	 InsertT37_GS_INDIC_VAL(conn,currdate,objorgankey,granularity);
	 conn.commit();
	 
	}
	/**
	 * 获取当前评级机构和历史评级机构不一致情况的机构
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public ArrayList getCurrOrganList(Connection conn,String flag,String objorgankey) throws Exception{
		// Returns every distinct pair of current result organ and new result objorgan for parties
		// present in both tables, whether the two organs differ or not. Rows are maps read with
		// the keys ORGANKEY and OBJORGANKEY.
		String tablename = "T37_GS_JF_RESULT_MID";
		if(flag.equals("1")){
			tablename = "T37_PARTY_RESULT_MID ";
		}
		 String sql = new StringBuilder(" select distinct a.organkey,b.objorgankey from T37_PARTY_RESULT A,    ").append(tablename).append(" B where a.party_id=b.party_id ").toString();
		 if(!objorgankey.equals("")){
			 sql = new StringBuilder(sql).append(" and  b.objorgankey").append(objorgankey).toString();
		 }
		 ArrayList list = SQLExecute.executeQuery(conn, sql);
		 return list;
	}
	/**
	 * Deletes the old indicator values, base-element results, audits and result rows of the
	 * parties in T37_BEFORE_RESULT_MID for one organ pair, committing after each table. The
	 * returned count comes from the final result-row delete.
	 */
	public int changeCurrDate(Connection conn,String statisticdate,String organkey,String objorgankey) throws Exception{
			int count = 0;
			//删除历史的指标取值
			count  = DelT37_RESULT(conn,"T37_GS_INDIC_VAL","T37_BEFORE_RESULT_MID",organkey,objorgankey);
			conn.commit();			
			//删除历史的基础要素结果信息
			count = DelT37_RESULT(conn,"T37_APPR_BAS_RSLT","T37_BEFORE_RESULT_MID",organkey,objorgankey);
			conn.commit();
			//删除历史的事后调整结果信息
			count = DelT37_RESULT(conn,"T37_LEVEL_AUDIT","T37_BEFORE_RESULT_MID",organkey,objorgankey);
			conn.commit();
			//先删除T37_PARTY_RESULT中的历史结果
			count = DelT37_RESULT(conn,"T37_PARTY_RESULT","T37_BEFORE_RESULT_MID",organkey,objorgankey);
			conn.commit();
		return count;
	}
	public int InsertT37_PARTY_RESULT_MID1(Connection conn,String statisticdate,String objorgankey,String dealmax_dt) throws Exception{
		int count = 0;
		// Queues parties rated in due diligence that had no prior result, i.e. not in
		// T37_BEFORE_RESULT_MID nor keeping their old result in T37_PARTY_RESULT, into T37_PARTY_RESULT_MID.
		String sql = new StringBuilder(" INSERT   ").append(func.dealInsterTable("T37_PARTY_RESULT_MID"))
		   .append(" (TEMPLATEKEY,PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME,LEVELKEY,  ").
		   append("  PARTY_CLASS_CD,ORGANKEY,objorgankey,TEMPTYPE,GRANULARITY,DATAGRANULARITY,CREATE_DT, TEMPCATEGORY,GSKEY,SCORE,STATISTIC_DT,DEALMAX_DT)                                                                                ").
		   append(" SELECT A.TEMPLATEKEY, A.PARTY_ID,A.HOST_CUST_ID, A.PARTY_CHN_NAME,A.LEVELKEY,A.PARTY_CLASS_CD,A.ORGANKEY,A.objorgankey,")
		   .append(" A.TEMPTYPE,A.GRANULARITY,A.DATAGRANULARITY,A.CREATE_DT,  A.TEMPCATEGORY,A.GSKEY,A.SCORE,").append(func.vch2dt(statisticdate, "yyyy-mm-dd")).append(",").
		   append(
		   func.vch2dt(dealmax_dt, "yyyy-mm-dd")).append(" FROM T37_GS_JF_RESULT_MID A   LEFT  JOIN (select party_id from T37_BEFORE_RESULT_MID ").toString();
		   // The objorgan fragment narrows only the before-table branch. The union with
		   // T37_PARTY_RESULT excludes any party that has a result in any organ.
		   if(!objorgankey.equals("")){
			   sql = new StringBuilder(sql).append(" where objorgankey").append(objorgankey).toString();
		   }
		   sql = new StringBuilder(sql).append(" union select party_id from T37_PARTY_RESULT )B ON A.PARTY_ID=B.PARTY_ID                                                                                   ").append("  WHERE B.PARTY_ID IS NULL    ").toString();
	   if(!objorgankey.equals("")){
		   sql = new StringBuilder(sql).append(" and  a.objorgankey").append(objorgankey).toString();
	   }
		count = SQLExecute.exeSql(conn,sql);
        conn.commit();
        return count;
	}
	
	/**
	 * 按日处理评级结果：删除已存在客户的历史结果后，将MID1中间表数据写入基础表
	 * @param conn
	 * @param statisticdate   统计日期
	 * @param objorgankey
	 * @param granularity     当前粒度
	 * @throws Exception
	 */
	public void CalRiskEnd_Day(Connection conn,String statisticdate,String objorgankey,String granularity) throws Exception{
		// The daily path forces flag "1", so the merged results go straight into a party work
		// table. The later steps read T37_PARTY_RESULT_MID1, which that call fills only when
		// granularity is "1".
		int count0 =  InsertT37_JF_RESULT_MID(conn,statisticdate,objorgankey,"1",granularity);
		conn.commit();
			if(count0>0){
				// Old results of parties already rated are deleted across all organs; audits are
				// left in place here, unlike in changeCurrDate.
				int count1 = InsertT37_BEFORE_RESULT_MID1(conn,objorgankey);
				conn.commit();
				if(count1>0){//先判断是否有数据，若没有没必要删除
					 DelT37_RESULT(conn,"T37_GS_INDIC_VAL","T37_BEFORE_RESULT_MID1","","");
					conn.commit();			
					//删除历史的基础要素结果信息
					 DelT37_RESULT(conn,"T37_APPR_BAS_RSLT","T37_BEFORE_RESULT_MID1","","");
					conn.commit();
					//先删除T37_PARTY_RESULT中的历史结果
					 DelT37_RESULT(conn,"T37_PARTY_RESULT","T37_BEFORE_RESULT_MID1","","");
					conn.commit();
				}
			}
		if(count0>0){
			// T37_BEFORE_RESULT_MID1 is emptied and refilled with prior levels from
			// T37_PARTY_RESULT_CURR, because InsertT37_PARTY_RESULT left-joins it for the
			// LASTLEVELKEY and LASTCHECKFLAG of MID1 rows.
			func.deleteTable(conn, "T37_BEFORE_RESULT_MID1");
			InsertRepeatT37_PARTY_RESULT(conn,objorgankey,"T37_PARTY_RESULT_MID1","T37_BEFORE_RESULT_MID1");
			String currdate = DateUtils.getCurrTime().replaceAll("-", "")
	         .replaceAll(":", "").replaceAll(" ", "");
			InsertT37_PARTY_RESULT(conn,currdate,objorgankey,"T37_PARTY_RESULT_MID1",flowflag);//将MID表数据导入到基础表中
			 conn.commit();
			 //将基础要素结果插入基础表中
		
			 InsertT37_APPR_JF_RSLT(conn,currdate,objorgankey,granularity);
			 conn.commit();
			 //插入~指标取值结果
		
			 InsertT37_GS_INDIC_VAL(conn,currdate,objorgankey,granularity);
			 conn.commit();
		}
		 
		}
	
	/**
	 * Clears deltable for an organ condition. With an empty condition or threadflag "0", the whole
	 * table is emptied. With threadflag "1", each organ's partition PL_<organ> is truncated, or on
	 * DB2 its rows are deleted by the organstr column; for other threadflag values with a
	 * condition, nothing runs and 0 is returned.
	 */
	public int DelTableDate(Connection conn,String deltable,String organkey,String organstr) throws Exception{
		int count = 0;
		if(!organkey.equals("")&&!threadflag.equals("0")){
			if(threadflag.equals("1")){
				String dbtype = SysConfig.getProperty("database.dbtype");
				// A fragment that does not start with '=' is taken as a subquery. Its first four
				// characters and its final one are cut, so " in(<query>)" yields <query>, whose
				// rows must carry ORGANKEY.
				if(organkey.indexOf("=")!=0){
					//机构条件为子查询时，逐个机构处理分区
					String selectstr = organkey.substring(4, organkey.length()-1);
					ArrayList list = SQLExecute.executeQuery(conn, selectstr);
					for(int i = 0;i<list.size();i++){
						TreeMap map = (TreeMap) list.get(i);
						organkey = (String)map.get("ORGANKEY");
						String sql = new StringBuilder("ALTER TABLE ").append(deltable).append(" TRUNCATE PARTITION  PL_").append(organkey).toString();
							if(dbtype!=null&&dbtype.toLowerCase().equals("db2")){
								sql = new StringBuilder("delete from ").append(deltable).append(" where ").append(organstr).append("='").append(organkey).append("'").toString();
							}
						count = SQLExecute.exeSql(conn, sql);	
					}	

					// Returns the count of the last organ's statement only.
					return count;
				}else{
				   // A fragment such as ='0100', length 7, becomes substring(2,6), that is 0100.
				   organkey = organkey.substring(2,organkey.length()-1);
				   String sql = new StringBuilder("ALTER TABLE ").append(deltable).append(" TRUNCATE PARTITION  PL_").append(organkey).toString();
						if(dbtype!=null&&dbtype.toLowerCase().equals("db2")){
							sql = new StringBuilder("delete from ").append(deltable).append(" where ").append(organstr).append("='").append(organkey).append("'").toString();
						}
				  count = SQLExecute.exeSql(conn, sql);
				}	
			}
		}else{
			 func.deleteTable(conn, deltable);
		}
		return count;
	}
	
	/**
	 * Rebuilds T37_PARTY_RSTCURR_MID from the status-'8' rows of fromtable, re-marking them status
	 * '6' and setting LEVELKEY to the adjusted level EMENDATIONLEVEL. It then recomputes their
	 * next review dates and returns the organ pairs; when no row is copied, the list is empty.
	 */
	public ArrayList InsertT37_PARTY_RESULTCURR_MID(Connection conn,String organkey,String fromtable) throws Exception{
		int count = 0;
		ArrayList list = new ArrayList();
		func.deleteTable(conn,"T37_PARTY_RSTCURR_MID");
		String sql = new StringBuilder("INSERT  ").append(func.dealInsterTable("T37_PARTY_RSTCURR_MID"))
		.append("(  RESULEKEY,TEMPLATEKEY,GSKEY,PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME,LEVELKEY, ")
		.append(" FRISTAPPRALEVEL,EMENDATIONLEVEL,STATISTIC_DT,PARTY_CLASS_CD,ORGANKEY,OBJORGANKEY,STATUS_CD,TEMPTYPE,GRANULARITY,CREATE_DT,")
		.append("CURR_POST,MODIFY_CD,MODIFYDATE,MODIFIER,LASTLEVELKEY,LASTCHECKFLAG,EXPORT_STATUS,REPORTDT,TEMPCATEGORY,SCORE,LASTSCORE")
		.append(",AUDIT_USER,AUDIT_DT,CHECK_USER,CHECK_DT,RCHECK_USER,RCHECK_DT,DEALMAX_DT,NEXTSTATISTIC_DT,NEXTDEALMAX_DT,RETURN_REASON,DATAGRANULARITY,HCHECK_STATUS,RETURN_USER,RETURN_DT,FLOW_ID,SCOREMODI_FLAG )")
		.append("SELECT RESULEKEY,TEMPLATEKEY,GSKEY,PARTY_ID,HOST_CUST_ID,PARTY_CHN_NAME,EMENDATIONLEVEL, ")
		.append(" FRISTAPPRALEVEL,EMENDATIONLEVEL,STATISTIC_DT,PARTY_CLASS_CD,ORGANKEY,OBJORGANKEY,'6',TEMPTYPE,GRANULARITY,CREATE_DT,")
		.append("CURR_POST,MODIFY_CD,MODIFYDATE,MODIFIER,LASTLEVELKEY,LASTCHECKFLAG,EXPORT_STATUS,REPORTDT,TEMPCATEGORY,SCORE,LASTSCORE")
		.append(",AUDIT_USER,AUDIT_DT,CHECK_USER,CHECK_DT,RCHECK_USER,RCHECK_DT,DEALMAX_DT,NEXTSTATISTIC_DT,NEXTDEALMAX_DT,RETURN_REASON,DATAGRANULARITY,HCHECK_STATUS,RETURN_USER,RETURN_DT,FLOW_ID,SCOREMODI_FLAG ")
		.append(" FROM ").append(fromtable).append("  WHERE STATUS_CD='8' ").toString();
	     if(!organkey.equals("")){
	    	 sql	= new StringBuilder(sql).append(" and organkey='").append(organkey).append("'").toString();
	     }
	      count = SQLExecute.exeSql(conn,sql);
	      conn.commit();
	      if(count>0){
	    	  DateUtils dt = new DateUtils();
	    	  IndicUtil it = new IndicUtil();
	    	  HashMap difMonthMap = this.getT31_NEXT_RISK_MONTH(conn);
	    	  // Review dates are handled one distinct RCHECK_DT at a time; null or empty dates are
	    	  // skipped and keep their stored next dates.
	    	  sql = "select distinct RCHECK_DT,'' as name from T37_PARTY_RSTCURR_MID ";
	    	  HashMap map = SQLExecute.executeQueryHash(conn, sql);
		      Iterator iter = map.keySet().iterator();
		      while(iter.hasNext()){
		    	  String rcheck_dt  = (String)iter.next();//当前复核日期
		    	  if(rcheck_dt!=null&&!rcheck_dt.equals("")){
		    		  Iterator monthiter = difMonthMap.keySet().iterator();
		    		  while(monthiter.hasNext()){
		    			  String difMonth = (String) monthiter.next();
		    			  // For each month gap, the next deadline is the first workday from the
		    			  // shifted recheck date, found by getFirstWorkDate. The next review point
		    			  // is derived from that deadline through IndicUtil.getBeginDateString
		    			  // with -10 and "C".
		    			  String nextdate = dt.getDateChangeALL(rcheck_dt, "4", Integer.parseInt(difMonth));
			    		  String nextenddate = getFirstWorkDate(conn,nextdate);//下次处理日期
			    		  String nextriskdate = it.getBeginDateString(nextenddate, -10, "C");//下次风险点
			    		  String levels = "";
			    		  String str = "OR";
			    		  
			    		  // A flowflag other than "0" builds a level-and-template filter. For
			    		  // example, {L1='M1', L2='M2'} grows str from "OR" to "OR (levelkey='L1'
			    		  // and TEMPLATEKEY in('M1'))  OR (levelkey='L2' and TEMPLATEKEY
			    		  // in('M2'))", and substring(2) then drops the leading OR.
			    		  if(!flowflag.equals("0")){
			    			  HashMap modulemap = (HashMap) difMonthMap.get(difMonth);
			    			  Iterator moduleiter = modulemap.keySet().iterator();
			    			  while(moduleiter.hasNext()){
			    				  String levelkey = (String)moduleiter.next();
			    				  String modulestr = (String) modulemap.get(levelkey);
			    				  str = new StringBuilder(str).append(str.equals("OR") ? "" : " OR").append(" (levelkey='").append(levelkey).append("' and TEMPLATEKEY in(").append(modulestr).append(")) ").toString();
			    			  }
			    			  if(!str.equals("OR")){
			    				  levels = str.substring(2);
			    			  }
			    		  }else{
			    			  // With flowflag "0", the gap's quoted level list goes straight into
			    			  // LEVELKEY in(...).
			    			  levels = new StringBuilder("LEVELKEY in(").append((String)difMonthMap.get(difMonth)).append(")").toString();
			    		  }
			    		  //根据日期修改中间表复核日期
			    		  String updatesql = new StringBuilder("update T37_PARTY_RSTCURR_MID set NEXTSTATISTIC_DT=").append(func.vch2dt(nextriskdate, "yyyy-mm-dd")).append(",NEXTDEALMAX_DT=").append(func.vch2dt(nextenddate, "yyyy-mm-dd")).append(" where (").append(levels).append(") and RCHECK_DT=").append(func.vch2dt(rcheck_dt, "yyyy-mm-dd")).toString();
			    		  SQLExecute.exeSql(conn,updatesql);
		    		  }
		    	  }
		      }
		      conn.commit();
		      // The LEFT JOIN keeps parties without a current row, whose CURRORGANKEY is then
		      // null; ordering by current organ groups the pairs.
		      sql = "select distinct A.organkey AS ORGANKEY,B.ORGANKEY AS CURRORGANKEY  from    T37_PARTY_RSTCURR_MID A LEFT JOIN T37_PARTY_RESULT_CURR B  ON B.PARTY_ID=A.PARTY_ID  order by B.ORGANKEY";
				list = SQLExecute.executeQuery(conn,sql);
				return list;	 
	      }
		return list;	
	}
	/**
	 * Groups T31_NEXT_RISK_MONTH by DIFFMONTH. With flowflag "0", each gap maps to a quoted level
	 * list: rows (M1,L1,3) and (M2,L2,3) give {3='L1','L2'}. Otherwise each gap maps to level →
	 * quoted module list, giving {3={L1='M1', L2='M2'}}. InsertT37_PARTY_RESULTCURR_MID reads the
	 * two forms back under the same flowflag test.
	 */
	public HashMap getT31_NEXT_RISK_MONTH(Connection conn) throws Exception{
		HashMap map = new HashMap();
		String selsql ="select MODULE_ID,LEVELKEY,DIFFMONTH  from T31_NEXT_RISK_MONTH";
		ArrayList list = SQLExecute.executeQuery(conn, selsql);
		for(int i = 0;i<list.size();i++){
			TreeMap tmap = (TreeMap) list.get(i);
			String module_id = (String) tmap.get("MODULE_ID");
			String levelkey = (String) tmap.get("LEVELKEY");
			String difmonth = (String) tmap.get("DIFFMONTH");
			if(map.containsKey(difmonth)){
				if(flowflag.equals("0")){
					String levelkeys = (String) map.get(difmonth);
					levelkeys = new  StringBuilder(levelkeys).append(",'").append(levelkey).append("'").toString();
					map.put(difmonth, levelkeys);
				}else{
					HashMap levalMaps = (HashMap) map.get(difmonth);
					if(levalMaps.containsKey(levelkey)){
						String module_ids = (String) levalMaps.get(levelkey);
						module_ids = new  StringBuilder(module_ids).append(",'").append(module_id).append("'").toString();
						levalMaps.put(levelkey, module_ids);
					}else{
						levalMaps.put(levelkey, new  StringBuilder("'").append(module_id).append("'").toString());
					}
					map.put(difmonth, levalMaps);
				}
			}else if(flowflag.equals("0")){
				map.put(difmonth, new StringBuilder("'").append(levelkey).append("'").toString());
			}else{
				HashMap levalMap = new HashMap();
				levalMap.put(levelkey,new  StringBuilder("'").append(module_id).append("'").toString());
				map.put(difmonth, levalMap);
			}
		}
		return map;
	}


	/**
	 * 取指定日期起一个月内的第一个工作日
	 * @param conn
	 * @param statistic_dt
	 * @return
	 * @throws Exception 
	 */
	public String getFirstWorkDate(Connection conn,String statistic_dt) throws Exception {
		// Falls back to the given date when T07_CP_WORKDATE has no non-holiday day in the window.
		// The window ends at the date moved by 1 with unit "m".
		String begin = statistic_dt;
		DateUtils dt = new DateUtils();
		String enddate = dt.getDateChangeALL(statistic_dt, "m", 1);
		String query ="SELECT DAYKEY FROM T07_CP_WORKDATE WHERE  ISHOLIDAY ='0' and DAYKEY >="+func.vch2dt(statistic_dt, "yyyy-mm-dd")
        + " and DAYKEY <="+func.vch2dt(enddate, "yyyy-mm-dd")+"   ORDER BY DAYKEY  ASC";
        ArrayList list = SQLExecute.executeQuery(conn,query);
        int i = 0;
        if(i<list.size()){
          TreeMap daymap=(TreeMap) list.get(i);
          begin = (String)daymap.get("DAYKEY");
        }
	    // Keeps the first ten characters, the length of a yyyy-mm-dd value, which drops any time
	    // part returned with DAYKEY.
	    if(begin.length()>10)
	    begin=begin.substring(0,10);
		return begin;
	}

	public static void main(String[] args) {
	}

}
