/*
 * Removes duplicates from one rule's alert detail rows. cal runs preTask, which on DB2 declares
 * the session table T27_MID_RULETRANS_MID, and then runDelete, which empties that table and
 * removes this rule's T68_ALERT_FACT_RELATIVE rows for the statistic date. It then calls
 * RuleBo.insertSqlMidTrans followed by RuleBo.unRepeatAlertDetail, and only the second call's
 * count is logged. A failed cleanup returns false without an exception, while later failures are
 * printed and rethrown.
 */
package com.privevel.server.cal.aml.alertExpand.alertSql;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.properties.SysConfig;
import com.privevel.server.cal.aml.alertExpand.bo.RuleBo;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class AlertCal06UnRepeatAlert extends BaseAlertTask {
    private static Logger logger= LogUtils.getLogger(AlertCal06UnRepeatAlert.class.getName());
    private DBfunc func= DBfuncFactory.getDBInstance();
    public AlertCal06UnRepeatAlert(T18_task_fact _t18_task_fact) {
        this.t18_task_fact = _t18_task_fact;
    }

    @Override
    public boolean init() throws Exception{
        boolean isSucc = true;
        return isSucc;
    }
    public boolean preTask(Connection _conn,T18_task_fact t18_task_fact) throws Exception {
        boolean isSucc = true;
        String dbtype = SysConfig.getProperty("database.dbtype");
        if(dbtype.equalsIgnoreCase("DB2")){

            // WITH REPLACE drops any earlier declaration of the same session table, so preTask can
            // run again on a connection that already declared it. Rows persist across commits and
            // are deleted on rollback.
            String sql3="DECLARE GLOBAL TEMPORARY TABLE  T27_MID_RULETRANS_MID(                                                              " +
                    "ALERTKEY             VARCHAR(60)               NOT NULL, "+
                    "   ACCT_NUM     VARCHAR(64),         "+
                    "    PARTY_ID     VARCHAR(32)                             "+
                    ")                                                           "+
                    "WITH REPLACE ON COMMIT PRESERVE ROWS                                    "+
                    "NOT LOGGED ON ROLLBACK DELETE ROWS                        " ;
            SQLExecute.exeSql(_conn, sql3);
        }
        return isSucc;
    }
    @Override
    public boolean runDelete(Connection conn,T18_task_fact _t18_task_fact) throws Exception {
       try {
           logger.info("清理T68_ALERT_FACT_RELATIVE已经在清理T68_ALERT前完成........");
           // The mid table is emptied completely, not just for this rule. T68_ALERT_FACT_RELATIVE,
           // by contrast, is filtered by rule key and by DATADT compared as a string with the
           // statistic date, so rows for other rules and other dates stay.
           String sql2="DELETE FROM "+(t18_task_fact.getGlobal_temporary_prestr())+"T27_MID_RULETRANS_MID";
           SQLExecute.exeSql(conn, sql2);
           sql2 = "DELETE FROM T68_ALERT_FACT_RELATIVE WHERE RULEKEY='" + _t18_task_fact.getBusinesskey() + "'" + " and DATADT='" +
                   _t18_task_fact.getStatisticdate() + "'";
           SQLExecute.exeSql(conn, sql2);

           return true;
       }
       catch (Exception e) {
           e.printStackTrace();
           return false;
       }
   }

    @Override
    public boolean cal() throws Exception {
        try {
            preTask(conn, getT18_task_fact());
            //清理预警数据
            if (!runDelete(conn,getT18_task_fact())) {
                return false;
            }
            RuleBo ruleBo=new RuleBo();
            logger.info("开始进行预警结果明细中间表的去重.........");
            // insertSqlMidTrans runs first and its count is overwritten, so only the count from
            // unRepeatAlertDetail reaches the log.
            int iRs=ruleBo.insertSqlMidTrans( conn, getT18_task_fact());
            iRs=ruleBo.unRepeatAlertDetail(conn, getT18_task_fact());
            logger.info("去重完毕，产生预警明细（共："+iRs+"条）.......");
        }
        catch (Exception e) {
            e.printStackTrace();
            throw e;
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
