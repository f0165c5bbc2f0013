/*
 * Loads the final alerts for one rule. cal clears this rule's rows from T27_MID_ALERT and
 * T27_MID_RULETRANS, then passes the task and this task's validate_k value to RuleBo.getAlert on
 * the shared connection and logs the count it returns. A failed cleanup is logged and reported as
 * false rather than thrown, while later exceptions are printed and rethrown.
 */
package com.privevel.server.cal.aml.alertExpand.alertSql;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.alertExpand.bo.RuleBo;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class AlertCal03GetAlert extends BaseAlertTask {
    private static Logger logger= LogUtils.getLogger(AlertCal03GetAlert.class.getName());
    public AlertCal03GetAlert(T18_task_fact _t18_task_fact) {
        this.t18_task_fact = _t18_task_fact;
    }

    @Override
    public boolean init() throws Exception{
        boolean isSucc = true;

        return isSucc;
    }

    @Override
    public boolean runDelete(Connection conn,T18_task_fact _t18_task_fact) throws Exception {
       // Both deletes filter on RULEKEY equal to the task's business key; any exception is printed
       // and turned into a false result.
       try {
           logger.info("清理T27_MID_ALERT........");
           String sql1="DELETE FROM T27_MID_ALERT A WHERE  RULEKEY='"+_t18_task_fact.getBusinesskey()+"'";

           SQLExecute.exeSql(conn, sql1);

           logger.info("清理T27_MID_RULETRANS........");
           String sql4="DELETE FROM T27_MID_RULETRANS A WHERE RULEKEY='"+_t18_task_fact.getBusinesskey()+"'";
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
            //清理预警数据
            if (!runDelete(conn, getT18_task_fact())) {
                logger.error("清理预警数据失败");
                return false;
            }

            RuleBo ruleBo=new RuleBo();
            logger.info("预警结果临时表 信息写入预警结果表中......");
            ruleBo.setValidate_k(getValidate_k());

            // iAlert is used only for the log line, and cal returns true whatever the count,
            // including zero.
            int iAlert=ruleBo.getAlert( conn, getT18_task_fact());
            logger.info("处理完毕,导入（共"+iAlert+"条）！");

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
