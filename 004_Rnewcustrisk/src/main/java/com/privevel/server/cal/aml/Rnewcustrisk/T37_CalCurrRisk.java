/*
 * Moves freshly computed customer risk results into the current tables for each organ. calTask
 * sets the statistic date, then runs DealDate twice: first for organs listed from T37_PARTY_RESULT
 * using the base tables, then for organs listed from T37_PRESULT_AUDIT using the audit tables.
 * DealDate first archives any existing current rows to history, then copies each organ's new rows
 * into current and deletes them from the source tables.
 */
package com.privevel.server.cal.aml.Rnewcustrisk;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.Rnewcustrisk.dao.T37_PartyResuletDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class T37_CalCurrRisk  extends BaseCalTask {
    private static Logger logger = LogUtils
	        .getLogger(CalT31_GS_Sql.class.getName());
    
    private String granularity = "1"; //1日   //2：月    3年
    private T37_PartyResuletDAO t37_PartyResuletDAO = new  T37_PartyResuletDAO();
    private String statisticdate = "";
    
    public T37_CalCurrRisk(T18_task_fact _t18_task_fact) {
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
     * 准备数据
     */
    public boolean preTask(Connection conn) throws Exception {
        boolean isSucc = true;
        return isSucc;
    }

    /**
     * 删除
     */
    public boolean delTask(Connection _conn) throws Exception {
        boolean isSucc = true;
        return isSucc;
    }

   
    /**
     * Takes organ rows as TreeMaps with ORGANKEY and CURRORGANKEY; a type of "1" selects the audit
     * table set, and any other value selects the base set. It returns the result of the last
     * party-table delete, or 0 when the list is empty.
     */
    public int  DealDate(Connection _conn,ArrayList orglist,String type) throws Exception{
    	
    	int count = 0;
    	String partytable = "T37_PARTY_RESULT";
    	String gstable = "T37_GS_INDIC_VAL";
    	String gftable = "T37_APPR_BAS_RSLT";
    	String audittable = "T37_LEVEL_AUDIT";
    	
    	
    	// Only "1" switches tables, so "0", which calTask passes, keeps the defaults above.
    	if (type.equals("1"))
    	{
    	     partytable = "T37_PRESULT_AUDIT";
    	     gstable = "T37_GS_INDIC_VAL_AUDIT";
    	     gftable = "T37_APPR_BAS_RSLT_AUDIT";
    	     audittable = "T37_LEVEL_AUDIT_RE";
    	}
    	// Records the organs already processed in the second loop.
    	HashMap hasOrgMap = new HashMap();

    	for (int i = 0; i < orglist.size(); i++) {
    	    TreeMap orgMap = (TreeMap)orglist.get(i);
    	    
    	    String organkey = (String)orgMap.get("ORGANKEY");
    	    String currorgankey = (String)orgMap.get("CURRORGANKEY");
    	    // A null CURRORGANKEY is treated as empty, so that row skips archiving.
    	    if (currorgankey == null)
    	    	currorgankey = "";

    	    if (!currorgankey.equals("")){ //有当前机构时，先转入历史并删除当前表数据
                // For each of the four result types, the current rows are first copied into the
                // history table with the statistic date and then deleted from the CURR table, so
                // no rows are lost.
                count =  t37_PartyResuletDAO.InsertT37_PARTY_RESULT_UH(_conn,statisticdate, organkey, currorgankey);
                t37_PartyResuletDAO.DelRiskDatecurr(_conn,"T37_PARTY_RESULT_CURR", organkey, currorgankey);
                
                t37_PartyResuletDAO.InsertT37_LEVEL_AUDIT_UH(_conn,statisticdate, organkey, currorgankey);
                t37_PartyResuletDAO.DelRiskDatecurr(_conn,"T37_LEVEL_AUDIT_CURR", organkey, currorgankey);
                
                t37_PartyResuletDAO.InsertT37_GS_INDIC_VAL_UH(_conn,statisticdate, organkey, currorgankey);
                t37_PartyResuletDAO.DelRiskDatecurr(_conn,"T37_GS_INDIC_VAL_CURR", organkey, currorgankey);
                
                t37_PartyResuletDAO.InsertT37_APPR_JF_RSLT_UH(_conn,statisticdate, organkey, currorgankey);
                t37_PartyResuletDAO.DelRiskDatecurr(_conn,"T37_APPR_BAS_RSLT_CURR", organkey, currorgankey);

    	    } 
    	}
    	// Every pair is archived before any organ's rows are made current, once per organ.
    	for (int i = 0; i < orglist.size(); i++) {
    	    // For example, rows (A,X) and (A,Y) archive both pairs in the first loop, but organ A
    	    // is loaded only once here.
    	    String organkey = (String)((TreeMap)orglist.get(i)).get("ORGANKEY");
        	    //去重
        	    if (hasOrgMap.containsKey(organkey))
        	    	continue;
    	    
            // For each table, the organ's rows are copied into current and then deleted from the
            // source table; the organ key is passed as both key arguments.
            t37_PartyResuletDAO.InsertT37_LEVEL_AUDITCurr(_conn, audittable, organkey);
            t37_PartyResuletDAO.DelRiskDatecurr(_conn,audittable, organkey,organkey);
            
            t37_PartyResuletDAO.InsertT37_GS_INDIC_VALCurr(_conn, gstable, organkey);
            t37_PartyResuletDAO.DelRiskDatecurr(_conn,gstable, organkey,organkey);
            
            t37_PartyResuletDAO.InsertT37_APPR_BAS_RSLTCurr(_conn, gftable, organkey);
            t37_PartyResuletDAO.DelRiskDatecurr(_conn, gftable, organkey,organkey);
                	    	
    	    // The party insert gets the statistic date rather than a table name, while the delete
    	    // uses partytable; count ends as that delete's result.
    	    count =  t37_PartyResuletDAO.InsertT37_PARTY_RESULTCurr(_conn, statisticdate, organkey);
    	    count =  t37_PartyResuletDAO.DelRiskDatecurr(_conn, partytable, organkey,organkey);
    	    hasOrgMap.put(organkey, "1");
    	}
    	
       return count;
    }
    /**
     * 主处理过程
     */
    public boolean calTask(Connection conn) throws Exception {
        boolean isSucc = true;
        try {
        	// Must be set before DealDate, which uses it for the history inserts.
        	statisticdate = t18_task_fact.getStatisticdate();
            
        	//取得待处理机构列表，分别处理结果表和审核表
    	    ArrayList orgList = t37_PartyResuletDAO.InsertT37_PARTY_RESULTCURR_MID(conn,"","T37_PARTY_RESULT");
    	    // The base set runs first, then the organ list is rebuilt from the audit table and
    	    // processed with the audit set.
    	    DealDate(conn,orgList,"0");    	    
    	    orgList = t37_PartyResuletDAO.InsertT37_PARTY_RESULTCURR_MID(conn,"","T37_PRESULT_AUDIT");
    	    DealDate(conn,orgList,"1");

            return isSucc;
        }
        catch (Exception e) {
            isSucc = false;
            e.printStackTrace();
            logger.error(e.getMessage());
            throw e;
        }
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
