/*
 * Copies source-entity rows into configured target tables, once for each result-entity type found
 * in the relative-fact data. For each RTETTYPEKEY from the DAO, the cached table configuration and
 * column mappings build one INSERT ... SELECT DISTINCT statement. That statement joins the source
 * table to T68_ALERT_FACT_RELATIVE for the statistic date and skips keys already in the target
 * through a LEFT JOIN with an IS NULL check. Types without table or column configuration are
 * skipped, runDelete does nothing beforehand, and any exception makes cal return false instead of
 * propagating.
 */
package com.privevel.server.cal.aml.alertExpand.alertSql;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.jcs.CatchManager;
import com.privevel.server.cal.aml.alertExpand.dao.T68_alertDao;
import com.privevel.server.cal.aml.alertExpand.dto.T03_entity_dind;
import com.privevel.server.cal.aml.alertExpand.dto.T03_object_copyconf;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class AlertCal07GetAlertDetail extends BaseAlertTask{
    private static Logger logger=LogUtils.getLogger(AlertCal07GetAlertDetail.class.getName());
    public AlertCal07GetAlertDetail(T18_task_fact _t18_task_fact) {
        this.t18_task_fact = _t18_task_fact;
    }
    @Override
    public boolean init() throws Exception{
        boolean isSucc = true;
        return isSucc;
    }
    @Override
    public boolean runDelete(Connection conn,T18_task_fact _t18_task_fact) throws Exception {
       return true;
   }

    @Override
    public boolean cal() throws Exception {
        try{
            T68_alertDao t68_alertDao=new T68_alertDao();
            CatchManager cm = CatchManager.getInstance();
            ArrayList typeList=t68_alertDao.getT68_alert_fact_relative_midListForRtettypekey(conn,getT18_task_fact());
            //根据结果主体，取得表配置信息
            HashMap tableHash = cm.getMapFromCache("getAlertDetailTableList");
            //field字段的Map
            HashMap hash = cm.getMapFromCache("getAlertDetailColumnHash");
            Iterator iter = typeList.iterator();
            while(iter.hasNext()){
                TreeMap typeMap = (TreeMap)iter.next();
                String rtettypekey = (String)typeMap.get("RTETTYPEKEY");
                if(!tableHash.containsKey(rtettypekey)) continue;
                //取得表配置信息
                T03_entity_dind t03_entity_dind=(T03_entity_dind) tableHash.get(rtettypekey);
                String fmTable = t03_entity_dind.getRtetfactsctable(); //来源表
                String fmPK = t03_entity_dind.getRtetfactsckey();      //来源主键
                String toTable = t03_entity_dind.getRtetfacttable();   //目标表
                String toPK = t03_entity_dind.getRtetfactkey();        //目标主键
                String isNewPK = t03_entity_dind.getIsnewmkey();       //是否合成主键
                // sublength is the type key length plus 8. For a type key "ABC" it is 11, so a
                // composed key is compared with the source key from character 12 onward.
                int sublength = rtettypekey.length() +8;
                ArrayList columnList = (ArrayList) hash.get(rtettypekey);
                if(columnList == null){
                	logger.error("结果主体，缺少列配置！");
                	continue;
                }
                String selectCol = "";
                String insertCol = "";
                Iterator cIter = columnList.iterator();
                while(cIter.hasNext()){
                    T03_object_copyconf t03_object_copyconf = (T03_object_copyconf)cIter.next();
                    // The key column is the one whose source name matches toPK when keys are
                    // composed (isNewPK "1"), or fmPK otherwise, compared case-insensitively after
                    // trimming. That column is filled from T2.RTETKEY and every other column from
                    // T1. Select and insert columns grow in the same loop, so their order matches.
                    if(isNewPK.equals("1")){
                    	if( toPK.trim().equalsIgnoreCase(t03_object_copyconf.getSourcecol()) ){
                    		selectCol += ",T2.RTETKEY";
                    	} else{
                    		selectCol += ","+"T1."+t03_object_copyconf.getSourcecol();
                    	}
                    } else{
                    	if( fmPK.trim().equalsIgnoreCase(t03_object_copyconf.getSourcecol()) ){
                        	selectCol += ",T2.RTETKEY";
                        } else{
                        	selectCol += ","+"T1."+t03_object_copyconf.getSourcecol();
                        }
                    }
                    insertCol += ","+t03_object_copyconf.getTargetcol();
                }

                // substring(1) drops the leading comma; an empty column list would make it throw,
                // which the outer catch turns into a false result.
                String selectSql = "SELECT DISTINCT " + selectCol.substring(1)
                		 + " FROM " +fmTable + " t1,T68_ALERT_FACT_RELATIVE T2 "
                		 + " LEFT JOIN " + toTable + " T3 ON T2.RTETKEY=T3."+toPK+" "
                		 + " WHERE";
                if(isNewPK.equals("1")){
                	selectSql += " SUBSTR(T2.RTETKEY,"+(sublength+1)+")=T1."+fmPK;
                } else{
                	selectSql += " T2.RTETKEY=T1."+fmPK;
                }
                // T3 is the target table matched on its key, so requiring T3's key to be null
                // inserts only keys that are not yet present there.
                selectSql+=" AND T2.RTETTYPEKEY='"+rtettypekey+"'"+
                 " AND T2.DATADT='"+getT18_task_fact().getStatisticdate()+"'"+
                 " AND T3."+toPK+" IS NULL";
                String insertSql = "INSERT INTO " + toTable + " (" + insertCol.substring(1)+")";
                String sql = insertSql + " " + selectSql;
                logger.info("开始产生结果主体"+rtettypekey+"的明细......");
                int iRs =SQLExecute.exeSql(conn, sql);
                logger.info("结果主体"+rtettypekey+"的明细产生完毕（共："+iRs+"条）......");

            }
        }
        catch (Exception e) {
        e.printStackTrace();
        logger.error(e.getMessage());
        return false;
    }

    return true;
}

    @Override
    public boolean verifyPreTask() {
        boolean isSus = false;
        T18_task_factDAO t18_task_factDao = new T18_task_factDAO();
        try {
            isSus = t18_task_factDao.verifyPreTaskT18_task_fact(conn, getT18_task_fact());
        } catch (SQLException e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        }
        return isSus;
    }
    public static void main(String[] args){

    }
}
