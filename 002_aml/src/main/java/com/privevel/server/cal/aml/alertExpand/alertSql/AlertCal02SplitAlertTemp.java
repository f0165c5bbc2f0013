/*
 * Moves one rule's alert temp data into two intermediate tables, T68_ALERT_MID and
 * T68_ALERT_FACT_RELATIVE_MID. cal first runs preTask, which on DB2 declares both as session
 * temporary tables, and then runDelete, which clears this rule's rows from them and the rule's
 * history rows for the statistic date. It then trims rules over the configured server.max_row
 * limit through T68_alertDao and executes the INSERT statements the DAO returns, in JDBC batches
 * on the shared task connection. Any failure after cleanup is printed and rethrown to the caller.
 */
package com.privevel.server.cal.aml.alertExpand.alertSql;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.properties.SysConfig;
import com.privevel.server.cal.aml.alertExpand.dao.T68_alertDao;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class AlertCal02SplitAlertTemp extends BaseAlertTask{
    private static Logger logger=LogUtils.getLogger(AlertCal02SplitAlertTemp.class.getName());
    /**
     * Stores the task row; its business key acts as the rule key in every delete below, and its
     * statistic date selects the history rows.
     */
    public AlertCal02SplitAlertTemp(T18_task_fact _t18_task_fact) {
        this.t18_task_fact = _t18_task_fact;
    }
    @Override
    public boolean init() throws Exception{
        boolean isSucc = true;
        return isSucc;
    }

    /**
     * Has to run before runDelete on DB2, because the DELETE statements there address these
     * session tables, which exist only after they are declared on the same connection. Other
     * database types skip the DDL entirely. The database.dbtype property must be configured, since
     * a null value would fail the equalsIgnoreCase call.
     */
    public boolean preTask(Connection _conn,T18_task_fact t18_task_fact) throws Exception {
        boolean isSucc = true;
        String dbtype = SysConfig.getProperty("database.dbtype");
        //DB2下声明会话临时表
        if(dbtype.equalsIgnoreCase("DB2")){
            // ON COMMIT PRESERVE ROWS keeps inserted rows across commits, while NOT LOGGED ON
            // ROLLBACK DELETE ROWS empties the table if the unit of work is rolled back.
            String sql2="DECLARE GLOBAL TEMPORARY TABLE T68_ALERT_MID              ("+
                    "                                                           ALERTKEY             VARCHAR(60)               NOT NULL,"+   /*预警key*/
                    "    RULEKEY              VARCHAR(20)            NOT NULL,"+   /*规则key*/
                    "    PBCKEYTYPE           CHAR(1)                 ,"+    /*主体类型*/
                    "    PBCKEY              VARCHAR(20),                             "+ /*主体key*/
                    "    ALERTDT              CHAR(10)               NOT NULL,"+   /*预警日期*/
                    "    DATEDT               CHAR(10),                          "+  /*数据日期*/
                    "    DEALFLAG             CHAR(1),                           "+  /*处理标志*/
                    "    FCETTYPECODE         CHAR(3)                NOT NULL,"+   /*事实类型*/
                    "    FCETKEY              VARCHAR(60),                       "+  /*事实key*/
                    "    FCETNAME             VARCHAR(64),                       "+  /*名称*/
                    "    ORGANKEY             VARCHAR(12),                       "+  /*机构key*/
                    "    ALERTDESC            VARCHAR(1000),                     "+  /*预警描述*/
                    "    ISDISPLAY            CHAR(1) ,                          "+  /*是否显示*/
                    "    TEMPKEY              VARCHAR(200)                     "+ /*tempkey*/
                    "     )                                                       "+
                    "ON COMMIT PRESERVE ROWS                                 "+
                    "NOT LOGGED ON ROLLBACK DELETE ROWS                      " ;
            // The detail table holds per-transaction rows (account, party, amount) keyed by
            // ALERTKEY and RULEKEY, and it keeps and drops rows the same way as the alert table.
            String sql3="DECLARE GLOBAL TEMPORARY TABLE  T68_ALERT_FACT_RELATIVE_MID (                                                              ALERTKEY             VARCHAR(60)              NOT NULL,    "+ /*预警key*/
                    "   RULEKEY              VARCHAR(20)            NOT NULL,      "+  /*规则key*/
                    "    RTETTYPEKEY          VARCHAR(3)             NOT NULL,      "+  /*事实类型Key*/
                    "    PBCKEYTYPE           CHAR(1)               ,    "+   /*主体类型*/
                    "    PBCKEY             VARCHAR(20),                            "+   /*主体key*/
                    "    RTETKEY              VARCHAR(128),                            "+   /*事实主体key*/
                    "    TRANSACTIONKEY     VARCHAR(64),                            "+   /*交易编码*/
                    "    ACCT_NUM     VARCHAR(64),          "+  /*账号*/
                    "    PARTY_ID     VARCHAR(32),          "+   /*客户号*/
                    "    TRANS_AMT    DECIMAL(20,2),          "+    /*交易金额*/
                    "    TEMPKEY      VARCHAR(200))      "+             /*tempkey*/
                    "                                                          "+
                    "ON COMMIT PRESERVE ROWS                                     "+
                    "NOT LOGGED ON ROLLBACK DELETE ROWS" ;

            SQLExecute.exeSql(_conn, sql2);
            SQLExecute.exeSql(_conn, sql3);
        }
        return isSucc;
    }
    @Override
    public boolean runDelete(Connection conn,T18_task_fact _t18_task_fact) throws Exception {
       // Returns false instead of throwing on any failure after printing the stack trace; cal
       // turns that false into an exception. The DB function helper supplies the date conversion
       // used for the history table.
       DBfunc func= DBfuncFactory.getDBInstance();
       try {
           logger.info("清理T68_ALERT_MID....");
           // Both intermediate tables are cleared only for this rule key, so rows that other rules
           // have in the same tables are left in place.
           String sql = "DELETE FROM "+(_t18_task_fact.getGlobal_temporary_prestr())+"T68_ALERT_MID WHERE rulekey = '"+_t18_task_fact.getBusinesskey()+"'";
           SQLExecute.exeSql(conn, sql);
           logger.info("清理T68_ALERT_FACT_RELATIVE_MID........");
           String sql2 = "DELETE FROM "+(_t18_task_fact.getGlobal_temporary_prestr())+"T68_ALERT_FACT_RELATIVE_MID  where rulekey='"+_t18_task_fact.getBusinesskey()+"'";

           SQLExecute.exeSql(conn, sql2);

           logger.info("清理T68_ALERT_TMP_HIS........");
           // History rows match on FCETKEY equal to the rule key and on STATISTIC_DT, with the
           // statistic date string converted by func.vch2dt using the yyyy-mm-dd pattern, so a
           // rerun for the same rule and date starts without earlier history rows.
           String sql4 = "DELETE FROM T68_ALERT_TMP_HIS WHERE FCETKEY='"+_t18_task_fact.getBusinesskey()+"' AND STATISTIC_DT = " +
                   ""+func.vch2dt(_t18_task_fact.getStatisticdate(),"yyyy-mm-dd");
           SQLExecute.exeSql(conn, sql4);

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
            //初始化
            preTask(conn, getT18_task_fact());
            //清理预警数据
            if(!runDelete(conn,getT18_task_fact())){
                throw new Exception("清理预警数据失败");
            }

            //将预警临时表数据拆分入上述两个表中
            T68_alertDao t68_alertDao=new T68_alertDao();
            //备份并删除预警条数超过最大行数的规则的数据
            String maxRow=SysConfig.getProperty("server.max_row");
            logger.info("删除预警临时表中预警量超过"+maxRow+"行的规则预警数据");
            // The backup insert runs before the delete so the rows still exist when they are
            // copied. Its count is then overwritten, so only the number from deleteMaxRow is
            // logged, and nothing is logged when that number is zero.
            int i=t68_alertDao.insertMaxRow(conn, maxRow,getT18_task_fact());
            i=t68_alertDao.deleteMaxRow(conn, maxRow, getT18_task_fact());
            if(i>0){
                logger.info("共删除数据" +i+"行，请从T68_alert_tmp_his表中查看被删除数据的历史");
            }
            // Each list element is cast to String and added as one SQL statement; if the list is
            // empty, no batch is executed.
            ArrayList sqlList=t68_alertDao.getInsertSqlList(conn,getT18_task_fact());
            logger.info("开始将预警结果临时表(T68_ALERT_MID)及明细临时表(T68_ALERT_FACT_RELATIVE_MID)回写数据库......");
            Statement stmt = null;
            try {
                stmt = conn.createStatement();
                Iterator iter = sqlList.iterator();

                int iAddSize=0;
                int iAddSizeAll=0;
                while (iter.hasNext()) {
                    iAddSize++;
                    String sql = (String)iter.next();
                    logger.debug("sql:::"+sql);
                    stmt.addBatch(sql);
                    //每1万条执行一次
                    if(iAddSize>=10000){
                        stmt.executeBatch();
                        stmt.close();
                        stmt = null;
                        stmt = conn.createStatement();
                        iAddSizeAll+=iAddSize;
                        logger.debug("当前插入："+iAddSize+"条，累计插入："+iAddSizeAll+"条！");
                        iAddSize=0;
                    }
                }
                // Flushes the last partial batch; iAddSize is zero here when the total is an exact
                // multiple of 10,000, so no empty batch is sent.
                if(iAddSize>0) {
                    iAddSizeAll+=iAddSize;
                    logger.debug("当前插入："+iAddSize+"条，累计插入："+iAddSizeAll+"条！");
                    stmt.executeBatch();
                }

                }
                catch (SQLException e) {
                    e.printStackTrace();
                    throw e;
                }
                finally {
                    try {
                        if (stmt != null)
                            stmt.close();
                    } catch (SQLException e) {}
                }
            logger.info("预警结果临时表(T68_ALERT_MID)及明细临时表(T68_ALERT_FACT_RELATIVE_MID)产生完毕......");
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
