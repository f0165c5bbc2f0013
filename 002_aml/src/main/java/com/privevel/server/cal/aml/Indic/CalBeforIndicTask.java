/*
 * Runs one pre-indicator calculation task for a task fact's granularity and statistic date, on top
 * of BaseCalTask. init reads the system flag "00" from the cached t87_syspara map to decide
 * whether the task's business key is passed on as a table name. delTask has IndicBo build and
 * execute fact-table SQL for the indicators that BeforIndicBo lists. preTask loads or reuses the
 * per-date parameter map. calTask expands each T07_etl select and insert template with that map,
 * then runs a batch of indicator statements and a batch of transaction-relation statements.
 * calTask needs preTask to have filled map, and it uses the connection that delTask stores in
 * conn.
 */
package com.privevel.server.cal.aml.Indic;

import com.privevel.common.LogUtils;
import com.privevel.common.jcs.CatchManager;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.Indic.bo.BeforIndicBo;
import com.privevel.server.cal.aml.Indic.bo.IndicBo;
import com.privevel.server.cal.aml.Indic.dto.T07_etl;
import com.privevel.server.cal.aml.common.IndicUtil;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class CalBeforIndicTask  extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(CalBeforIndicTask.class.getName());
	
	/**
	 * Holds only the dynamic parameters that preTask builds on a cache miss; it is merged into map
	 * and is not read anywhere else in this class.
	 */
	private HashMap dynaParaHash = new HashMap();
	
	/**
	 * Merged parameter map passed to IndicUtil.getSQLList for every template in calTask; it stays
	 * empty unless preTask has run first.
	 */
	private HashMap map = new HashMap();
	
	public IndicBo indicBo = new IndicBo();
	
	public BeforIndicBo befindicBo = new BeforIndicBo();
	
	/**
	 * Passed to the BeforIndicBo list queries; init sets it to the business key, or to an empty
	 * string when threadflag is "0".
	 */
	private String tablename ="";
	
	/*System config flag "00" from t87_syspara;
	"0" means no table name is used*/
	private String  threadflag="0";

	public CalBeforIndicTask(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
	}

	/**
	 * Example: if t87_syspara maps "00" to "1" and the business key is "T1", tablename becomes
	 * "T1". With no cached map, no "00" key, or a value of "0", it becomes the empty string. A
	 * null value under "00" would make threadflag null, and the equals call would then throw.
	 */
	public void init(){
		
		CatchManager cm =  CatchManager.getInstance();
	      
	    HashMap hash =  (HashMap)cm.getMapFromCache("t87_syspara");
	    if(hash!=null && hash.containsKey("00")){
	      this.threadflag =   (String)hash.get("00");
	    }
	    
	    tablename =  t18_task_fact.getBusinesskey();
		
		if(threadflag.equals("0"))
		  tablename = "";
		
		return ;
	}

	
	/**
	 * Returns true when no indicators match the granularity and table name, since nothing needs
	 * deleting; otherwise it returns executeSql's result. Any exception is printed and rethrown.
	 * Storing _conn in conn here is what later lets calTask use this.conn.
	 */
	public boolean delTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		try{
		  
			conn = _conn; //赋值操作..

	  		String granularity = t18_task_fact.getGranularity();
	  		
	  		String statisticdate = t18_task_fact.getStatisticdate();
	  		
	  		
	  		ArrayList indicList = befindicBo.getIndicList(conn, granularity,tablename);
	  		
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

	
	public boolean isCanExec(Connection _conn)  throws Exception {
		boolean isSucc=true;
		
		return isSucc;
	}

	public boolean preTask(Connection conn) throws Exception {
		
		boolean isSucc = true;
		
		try{
			 CatchManager cm =  CatchManager.getInstance();
		     
			String statisticdate = t18_task_fact.getStatisticdate();
			
			// The parameter map is cached per statistic date under the key statisticdate +
			// "befparaHash", so every task of this class for that date shares one map (CalInidcTask
			// keeps its own). Only a missing entry triggers a reload; an empty cached map is reused as is.
			HashMap paraHash = (HashMap)cm.getObjFromCache(statisticdate+"befparaHash");

			if(paraHash==null) 
			{
				ArrayList indicList = befindicBo.getDefparaList(conn, "1");
				
				dynaParaHash  = indicBo.getDanyParaHash(conn, t18_task_fact.getStatisticdate(), indicList);

				map = befindicBo.getIndicCanshu(conn);
	    	   
				// putAll lets the dynamic values override static ones with the same key, so a key
				// present in both maps takes the value computed for statisticdate.
				map.putAll(dynaParaHash);
	    	   
				cm.putCatch(statisticdate+"befparaHash",map);
			}else
			{
				map =(HashMap)cm.getObjFromCache(statisticdate+"befparaHash");
			}
           
			
			
			} catch(Exception e) {
			
			isSucc=false;
			
			e.printStackTrace();
			
			throw e;
			
		}
		return isSucc;
	}

	
	/**
	 * isSucc starts false and becomes true only for an empty indicator list or from
	 * insertIndicList. A non-empty list whose batch fails therefore throws instead of returning
	 * false.
	 */
	public boolean calTask(Connection conn) throws Exception {
		boolean isSucc=false;
		
		ArrayList insertIndicList = new ArrayList();
		
		ArrayList insertTransList = new ArrayList();
		
		try{
      
			
			String granularity = t18_task_fact.getGranularity();
			
			String statisticdate = t18_task_fact.getStatisticdate();
			
	  		ArrayList indicList = befindicBo.getIndicList1(conn, granularity,tablename);
	  		
	  		logger.debug("indiclist.size:::::" + indicList.size());
	  		
	  		if(indicList .size()<=0) 
	  			isSucc = true;

	  		for(Iterator iterator =indicList.iterator();iterator.hasNext();)
	  		{
	  			T07_etl t07_etl = (T07_etl)iterator.next();
	  			
	  			String select = t07_etl.getSelect_sql();
	  			
	  			String insert = t07_etl.getInsert_sql();
	  			
	  			logger.debug("indickey:::::" + t07_etl.getIndickey());
		    	
		    	// The parameter conn shadows the field. The per-indicator SQL builders below use
		    	// this.conn, which in this class only delTask assigns.
		    	ArrayList selectSqlList = IndicUtil.getSQLList(select, statisticdate, granularity, map); 
		    	
		    	ArrayList insertSqlList = IndicUtil.getSQLList(insert, statisticdate, granularity, map); 
		    	
		    	String indicSql = indicBo.insertIndi1(this.conn,selectSqlList,insertSqlList,statisticdate);
		    		    	
		    	insertIndicList.add(indicSql);
			
		    	
						    	
		    	// Transaction-relation SQL is built only when trans_ind is "1", callayer is "1"
		    	// and obj_ind is non-empty. callayer is not null-checked, so it must be set
		    	// whenever trans_ind is "1".
		    	if(t07_etl.getTrans_ind()!=null 
		    	&& t07_etl.getTrans_ind().equals("1")
		    	&& t07_etl.getCallayer().equals("1")
		    	&& t07_etl.getObj_ind()!=null
		    	&&!t07_etl.getObj_ind().equals(""))
		    	{
		    		String transSql = "";
		    				
		    		// An obj_ind of "01" selects insertTranc1; any other non-empty value, for
		    		// example "02", goes to insertTrancDD1.
		    		if(t07_etl.getObj_ind().equals("01"))
		    			transSql = indicBo.insertTranc1(this.conn, selectSqlList, statisticdate, t07_etl);
		    		else
		    			transSql = indicBo.insertTrancDD1(this.conn, selectSqlList, statisticdate, t07_etl);
		    		
		    		insertTransList.add(transSql);
		    	}
		    	
	  		}
			
	
	  		// The indicator statements run as one batch before the transaction batch. If the
	  		// transaction list is empty, isSucc keeps the indicator result.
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
			isSucc=false;
			
			ex.printStackTrace();
			
			throw ex;
		}

		return isSucc;
	}

	
	/**
	 * finalTask and isCanExec always report success without doing any work, while the two sub-task
	 * hooks below always return false.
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
