/*
 * Runs one indicator-calculation task for a task fact's granularity and statistic date, on top of
 * BaseCalTask, choosing indicators by use-type codes and an optional table name. init sets those
 * filters from the cached system flag "00", the business key and the task type. delTask has
 * IndicBo build and execute fact-table SQL for the selected indicators. preTask loads or reuses
 * the per-date parameter map. calTask expands each T21_indic's indicator and transaction templates
 * with that map and runs the results as one IndicBo batch, so it relies on preTask having filled
 * map.
 */
package com.privevel.server.cal.aml.Indic;

import com.privevel.common.LogUtils;
import com.privevel.common.jcs.CatchManager;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.Indic.bo.IndicBo;
import com.privevel.server.cal.aml.Indic.dto.T21_indic;
import com.privevel.server.cal.aml.common.IndicUtil;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class CalInidcTask  extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(CalInidcTask.class.getName());
	
	private HashMap dynaParaHash = new HashMap();
	
	private HashMap map = new HashMap();
	
	public IndicBo indicBo = new IndicBo();
	
	/**
	 * Quoted list handed to the IndicBo list queries to choose indicators by use type; init
	 * replaces it with "'2'" for task type "M703".
	 */
	private String use_type_cd = "'1','3'";
	
	private String tablename = "";
	/*System config flag "00" from t87_syspara;
	"0" means no table name is used*/
	private String  threadflag="0";

	public CalInidcTask(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
	}

	/**
	 * Uses the same table-name rule as CalBeforIndicTask: tablename is the business key unless
	 * threadflag is "0" or no "00" flag is cached. getTasktype is called without a null check, so
	 * a task fact without a type throws here.
	 */
	public void init(){
		 CatchManager cm =  CatchManager.getInstance();
	      
	     HashMap hash =  (HashMap)cm.getMapFromCache("t87_syspara");
	     if(hash!=null && hash.containsKey("00")){
	       this.threadflag =   (String)hash.get("00");
	     }
	     
	     this.tablename =  t18_task_fact.getBusinesskey();
	     if(this.threadflag.equals("0"))
	    	 this.tablename = "";
	     
		String tasktype = t18_task_fact.getTasktype();
    	if(tasktype.equals("M703"))
    		use_type_cd = "'2'";
	}

	
	/**
	 * Returns true when getIndicList finds nothing for granularity, use_type_cd and tablename;
	 * otherwise it returns the result of executing the SQL from delIndiFactTable. It also stores
	 * _conn in the inherited conn field.
	 */
	public boolean delTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		try{
		  
			conn = _conn; //赋值操作..

	  		String granularity = t18_task_fact.getGranularity();
	  		
	  		String statisticdate = t18_task_fact.getStatisticdate();
	  		
	  		
	  		ArrayList indicList = indicBo.getIndicList(conn, granularity,use_type_cd,tablename);
	  		
	  		logger.debug("indiclist.size:::::" + indicList.size());
	  		
	  		if(indicList.size()>0)
	  		{  
	  			ArrayList sqlList = indicBo.delIndiFactTable(conn, granularity, statisticdate, indicList);
	  			
	  			isSucc =  indicBo.executeSql(conn, sqlList);
	  		}
			
		}catch(Exception e)
		{
			e.printStackTrace();
			
			isSucc =false;
			
			throw e;
		}

		return isSucc;
	}

	
	public boolean isCanExec(Connection _conn) throws Exception {
		
		boolean isSucc=true;
		return isSucc;
	}

	public boolean preTask(Connection conn) throws Exception {
		
		boolean isSucc = true;
		
		try{
			 CatchManager cm =  CatchManager.getInstance();
		     
			String statisticdate = t18_task_fact.getStatisticdate();
			
			HashMap paraHash = (HashMap)cm.getObjFromCache(statisticdate+"paraHash");

			// Unlike the pre-indicator task, an empty cached map also forces a reload. The key
			// suffix "paraHash" keeps this cache apart from "befparaHash".
			if(paraHash==null || paraHash.size()==0) 
			{
				ArrayList indicList = indicBo.getDefparaList(conn, "1");
				
				dynaParaHash  = indicBo.getDanyParaHash(conn, statisticdate, indicList);

				map = indicBo.getIndicCanshu(conn);
				
				// Dynamic parameters overwrite static ones that share a key.
				map.putAll(dynaParaHash);
			  
				cm.putCatch(statisticdate+"paraHash",map);
			  
			}else
			{
				map =(HashMap)cm.getObjFromCache(statisticdate+"paraHash");
			}
           
			
			
			} catch(Exception e) {
			
			isSucc=false;
			
			e.printStackTrace();
			
			throw e;
			
		}
		return isSucc;
	}

	
	/**
	 * isSucc is true for an empty indicator list; otherwise it comes from insertIndicList. A false
	 * result throws, so callers see either true or an exception.
	 */
	public boolean calTask(Connection conn) throws Exception {
		boolean isSucc=false;
		
		ArrayList insertIndicList = new ArrayList();
		
		ArrayList insertTransList = new ArrayList();
		
		try{
      
			
			String granularity = t18_task_fact.getGranularity();
			
			String statisticdate = t18_task_fact.getStatisticdate();
			
	  		ArrayList indicList = indicBo.getIndicList1(conn, granularity,use_type_cd,tablename);
	  		
	  		logger.debug("indiclist.size:::::" + indicList.size());
	  		
	  		if(indicList .size()<=0) 
	  			isSucc = true;

	  		for(Iterator iterator =indicList.iterator();iterator.hasNext();)
	  		{
	  			T21_indic t116_indic = (T21_indic)iterator.next();
	  			
	  			String select = t116_indic.getIndic_sel_sql();
	  			
	  			String insert = t116_indic.getIndic_ins_sql();
	  			
	  			String trans_select = t116_indic.getTrans_sel_sql();
	  			
	  			String trans_insert = t116_indic.getTrans_ins_sql();
	  			
	  			logger.debug("indickey:::::" + t116_indic.getIndickey());
		    	
		    	ArrayList selectSqlList = IndicUtil.getSQLList(select, statisticdate, granularity, map); 
		    	
		    	ArrayList insertSqlList = IndicUtil.getSQLList(insert, statisticdate, granularity, map); 
		    	
		    	// Here the method parameter conn is used throughout, so unlike CalBeforIndicTask
		    	// this does not depend on delTask having set the field.
		    	String indicSql = indicBo.insertIndi(conn,selectSqlList,insertSqlList,statisticdate);
		    		    	
		    	insertIndicList.add(indicSql);
			
		    	// When a transaction select template is present, its SQL is built with the same
		    	// map and appended to insertIndicList, so it runs in the same batch as the
		    	// indicator statements. trans_insert must be present whenever trans_select is
		    	// non-empty.
		    	if(trans_select!=null
		    	&&!trans_select.equals(""))
		    	{
		    		ArrayList transSelectSqlList = IndicUtil.getSQLList(trans_select, statisticdate, granularity, map); 
			    	
			    	ArrayList transInsertSqlList = IndicUtil.getSQLList(trans_insert, statisticdate, granularity, map); 
			    	
			    	String transIndicSql = indicBo.insertIndi(conn,transSelectSqlList,transInsertSqlList,statisticdate);
			    	insertIndicList.add(transIndicSql);
		    	}
		    	
		    	
	  		}
	  		
	
	  		if(insertIndicList.size()>0)
	  			isSucc =  indicBo.insertIndicList(conn, insertIndicList);
	  		
	  		if(!isSucc)
	  			throw new Exception("计算指标失败!");
	  		
	  		if(insertTransList.size()>0)
	  			isSucc =  indicBo.insertIndicList(conn, insertTransList);
	  		
	  		if(!isSucc)
	  			throw new Exception("计算指标交易关系表失败!");
	  		

		}catch(Exception ex) 
		{
			// Errors are printed, logged with their message, and rethrown, so this method never
			// returns false.
			isSucc=false;
			
			ex.printStackTrace();
			
			logger.error(ex.getMessage());
			
			throw ex;
		}

		return isSucc;
	}

	
	/**
	 * finalTask and isCanExec always return true; finalSubTask and preSubTask always return false.
	 */
	public boolean finalTask(Connection _conn) throws Exception {
		boolean isSucc=true;

		return isSucc;
	}
	
	public static void main(String arg[])
	{
		
	}

	
	public boolean finalSubTask(Connection _conn) throws Exception {
		return false;
	}

	
	public boolean preSubTask(Connection _conn) throws Exception {
		return false;
	}


}
