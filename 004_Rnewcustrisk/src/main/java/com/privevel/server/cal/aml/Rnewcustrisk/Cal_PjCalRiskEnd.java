/*
 * Runs after the rating rules are computed and writes post-processed party results for the task's
 * statistic date. Only calTask does work: it loads templates through the template DAO and passes
 * each daily template to the party-result DAO, committing after each one.
 */
package com.privevel.server.cal.aml.Rnewcustrisk;

import com.privevel.common.LogUtils;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.Rnewcustrisk.dao.T31_DefTempDAO;
import com.privevel.server.cal.aml.Rnewcustrisk.dao.T37_PartyResuletDAO;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_def_temp;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 评级规则计算结束后的数据处理
 */
public class Cal_PjCalRiskEnd  extends BaseCalTask { 
	
	private static Logger logger = LogUtils
	        .getLogger(CalT31_GS_Sql.class.getName());
	
	
	/**
	 * Shared by every calTask iteration on this instance.
	 */
	private T37_PartyResuletDAO t37_PartyResuletDAO = new  T37_PartyResuletDAO();
	 private HashMap organHash = new HashMap();    
	

	public Cal_PjCalRiskEnd(T18_task_fact _t18_task_fact) {
        super(_t18_task_fact);
    }

    public void init() {
            
    }

    //判断是否可以执行
    public boolean isCanExec(Connection _conn) throws Exception{
        boolean isSucc = true;  
        return isSucc;
    }

	
	/**
	 * preTask and delTask do nothing, so nothing is cleared before calTask inserts.
	 */
	public boolean preTask(Connection conn) throws Exception {
        boolean isSucc = true;
        return isSucc;
    }
	
	
	public boolean delTask(Connection _conn) throws Exception {
        boolean isSucc = true;
        return isSucc;
    }
	
	
	public boolean calTask(Connection conn) throws Exception {
		boolean isSucc = true;		
		try{
		
        	String statisticdate = t18_task_fact.getStatisticdate();  //当前日期

	        T31_DefTempDAO t31_DefTempDAO = new T31_DefTempDAO ();	        
	    	new DateUtils();

 		
    	    // Loads templates with "2" as the first filter and empty strings for the granularity
    	    // and the last filter.
    	    ArrayList gs_templetList = t31_DefTempDAO.getT31_def_tmplListByGranularity(conn ,"2","",""); //计算综合评分

	        Iterator gs_templetIter = gs_templetList.iterator();	        
	        while (gs_templetIter.hasNext()) {
	            T31_def_temp t31_def_temp = (T31_def_temp)gs_templetIter.next();	  
	            
	    		// Templates whose granularity is anything other than "1" are skipped, so only
	    		// daily templates produce rows.
	    		String modulegalatul = t31_def_temp.getGranularity();  //计算粒度默认日
	    		
	    		//只处理日任务
	    		if (modulegalatul.equals("1")){

	                // Inserts with the template, the current statistic date and an empty last
	                // argument. The commit follows at once, so templates already handled stay
	                // saved if a later one fails.
	                t37_PartyResuletDAO.InsertT37_PARTY_RESULT_POST(conn, t31_def_temp, statisticdate,"");
                    conn.commit();
	    		}
                	           
	        }
        	
    	}catch(SQLException e){// 捕获sql例外
        	isSucc = false;
    		e.printStackTrace();
    		logger.error(e.getMessage());
    		throw e;
    	} catch (Exception ex) {
            isSucc =false ;
            ex.printStackTrace();
            logger.error(ex.getMessage());
            throw ex;        
    	}
		return isSucc;
	
    }
	
	
	
	public boolean finalTask(Connection _conn) throws Exception{
        boolean isSucc = true;
        return isSucc;
    }
	
	public boolean finalSubTask(Connection conn) throws Exception {
        return false;
    }

    public boolean preSubTask(Connection conn) throws Exception {
        return false;
    }

}
