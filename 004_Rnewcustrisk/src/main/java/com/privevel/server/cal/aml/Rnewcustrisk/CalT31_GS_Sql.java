/*
 * Runs the configured rule SQL that fills per-template risk result tables for one task granularity
 * and statistic date. preTask reads the date and granularity from the task fact and loads the
 * template list plus a map from template key to its SQL statements. delTask and calTask iterate
 * that same list, so preTask must run first or both loops do nothing. delTask clears old results;
 * calTask runs each matching template's SQL in list order, stamps period rows, and commits after
 * each template.
 */
package com.privevel.server.cal.aml.Rnewcustrisk;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.Rnewcustrisk.dao.T31_DefTempDAO;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_def_temp;
import com.privevel.server.cal.aml.alertExpand.bo.PaseBo;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class CalT31_GS_Sql  extends BaseCalTask {
    private static Logger logger = LogUtils
        .getLogger(CalT31_GS_Sql.class.getName());
 
    /**
     * Maps a template sqlkey to an ArrayList of T31_def_temp rows; calTask runs their Sql_str
     * values in list order.
     */
    private HashMap gsSqlHash = new HashMap();    
    
    /**
     * Templates for the current granularity, filled by preTask; stays empty until then.
     */
    private ArrayList gs_templetList = new ArrayList();
    
    private String statisticdate = "";
    private String granularity = "1"; //1：日   2：月    3年    4：任意时间粒度      在调用处理单一风险因素模板时，会覆盖。
    
    /**
     * Supplies deleteTable for whole-table clears and vch2dt, whose result is concatenated
     * straight into the delete and update SQL as the statisticdate value.
     */
    DBfunc func = DBfuncFactory.getDBInstance();
    
 
    public CalT31_GS_Sql(T18_task_fact _t18_task_fact) {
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
        try {
            T31_DefTempDAO t31_DefTempDAO = new T31_DefTempDAO(); 
            
            statisticdate = t18_task_fact.getStatisticdate();
            // Granularity must be read before the template query below, because the query filters
            // by it.
            granularity = t18_task_fact.getGranularity();
            logger.info("当前计算 " + granularity + " 粒度的评级规则...");
            //单一风险因素解析规则            
            gs_templetList = t31_DefTempDAO.getT31_def_tmplListByGranularity(conn ,"",granularity,"");   //获取管理规则   all        

            //根据模板key获取模板sql
            gsSqlHash = t31_DefTempDAO.getT31_def_tmplSqlHash(conn);    
                            
            return isSucc;
        }
        catch (Exception e) {
            isSucc = false;
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * 删除
     */
    public boolean delTask(Connection conn) throws Exception {
        boolean isSucc = true;
        try {

            //单一风险因素解析规则
            granularity = t18_task_fact.getGranularity();
            // Re-read from the task fact so the delete condition uses the task's values even if
            // preTask was skipped; the template list, however, still comes from preTask.
            statisticdate = t18_task_fact.getStatisticdate();
            Iterator gs_templetIter = gs_templetList.iterator();        
            //删除单一风险因素结果
            while (gs_templetIter.hasNext()) {
                T31_def_temp t31_def_temp = (T31_def_temp)gs_templetIter.next();        
                String risk_table = t31_def_temp.getRisk_table();   //表名:每个模板计算结果表名，最后一个规则可以做最终风险值表名
                String sqlgranularity = t31_def_temp.getSqlgranularity(); //sql运行粒度
                String tempgranularity = t31_def_temp.getGranularity(); //频率
                //单一风险项结果表不用添加时间粒度
	            if (sqlgranularity.equals(tempgranularity)) {
                    // When a template's SQL granularity equals its own frequency, its table holds
                    // only one period of results, so the whole table is cleared.
                    func.deleteTable(conn, risk_table);
                }
	            else {
                    // Otherwise the table keeps several periods, so only the rows stamped with
                    // this granularity and date are removed; these are the rows calTask stamps
                    // after running the SQL.
                    String delsql = "delete from " + risk_table + " where granularity='" + granularity + "'" + 
	                    " and statisticdate=" + func.vch2dt(statisticdate ,"yyyy-mm-dd") ;
                    SQLExecute.exeSql(conn,delsql);
	            }
            }
            return isSucc;
        }
        catch (Exception e) {
            isSucc = false;
            e.printStackTrace();
            throw e;
        }
    }

    
    /**
     * 主处理过程
     */
    public boolean calTask(Connection conn) throws Exception {
        boolean isSucc = true;
        try {
    
            PaseBo parseBo = new PaseBo();

            
            //单一风险因素解析规则
            Iterator gs_templetIter = gs_templetList.iterator();
            
            while (gs_templetIter.hasNext()) {
              T31_def_temp t31_def_temp = (T31_def_temp)gs_templetIter.next();
              
              //单一风险因素
              String sqlkey = t31_def_temp.getSqlkey();  //模版id
              String sqlgranularity = t31_def_temp.getSqlgranularity(); //sql运行粒度
              String risk_table = t31_def_temp.getRisk_table();   //表名：算单一风险规则，风险表都是临时表；如果是综合评级，则是最终风险值表
              // Only templates whose SQL granularity equals the task granularity are run. For
              // example, with task granularity "2", a template whose sqlgranularity is "1" is
              // skipped, although the commit below still runs.
              if (sqlgranularity.equals(granularity)) {
        
	              ArrayList list = (ArrayList)gsSqlHash.get(sqlkey);
                  
	              String tempgranularity = t31_def_temp.getGranularity(); //频率
                  //sql运行粒度与频率一致时，先清空结果表
	
	              if (sqlgranularity.equals(tempgranularity)) {
                      // Same rule as in delTask: a single-period table is emptied before its SQL
                      // refills it.
                      func.deleteTable(conn, risk_table);
                  }
          
	              for (int i = 0; i < list.size(); i++) {
                    T31_def_temp t31_def_temp1 = (T31_def_temp)list.get(i);
                    String sql = t31_def_temp1.getSql_str();
	       
                    // The stored SQL is rewritten with the statistic date and granularity before
                    // it runs.
                    sql = parseBo.getSqlParse(sql,statisticdate,granularity);	       
                    SQLExecute.exeSql(conn,sql);
        	      }//for
        	        
        	      //不是每日计算，要加入时间粒度
	              if (!sqlgranularity.equals(tempgranularity)) {
                    // New rows come out of the SQL with a null statisticdate and are stamped here.
                    // For example, with granularity "2", sqlgranularity "2" and template frequency
                    // "1", the table is not cleared, and each new row gets granularity='2' plus
                    // the converted date.
                    String sql = "update " + risk_table + " set granularity='" + granularity + "'" + " , statisticdate=" + func.vch2dt(statisticdate ,"yyyy-mm-dd") + " where statisticdate is null ";
                    logger.debug(sql);
	       
                    SQLExecute.exeSql(conn,sql);
	             }
             }
             // Commits once per template, so if a later template fails, the earlier templates'
             // results stay committed.
             conn.commit();
            }//while        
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
