/*
 * Runs an indicator calculation as a fixed sequence of steps. run stores the connection, checks
 * verifyPreTask, then calls init, cal and clear in that order, stopping at the first step that
 * returns false. Subclasses supply cal, verifyPreTask and runDelete. init and clear return true
 * unless overridden.
 */
package com.privevel.server.cal.common.indicator;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public abstract class BaseIndicTask
{  
  private static Logger logger = LogUtils.getLogger(BaseIndicTask.class.getName());


  public String errMsg = "";


  public Connection conn = null;


  public T18_task_fact t18_task_fact = new T18_task_fact();


  public BaseIndicTask()
  {
  }

  public BaseIndicTask(T18_task_fact _t18_task_fact)
  {
    this.t18_task_fact = _t18_task_fact;
  }

  public boolean run(Connection _conn) throws Exception
  {
    boolean isSucc = false;
    // The connection is stored before any step runs, because the subclass steps and exeUpdateSQL
    // read it from the field.
    setConn(_conn); try
    {
      // If the prerequisite check fails, run returns false without calling init, and nothing is
      // thrown.
      if (!verifyPreTask())
      {
        logger.info("前置任务还没有完成，无法继续计算，系统处于等待状态！");
        return false;
      }

      isSucc = init();
      if (isSucc) isSucc = cal();
      if (isSucc) isSucc = clear();
    } catch (Exception e) {
      isSucc = false;
      e.printStackTrace();
      logger.error(e.getMessage());
      throw e;
    }

    return isSucc;
  }


  public abstract boolean runDelete(Connection paramConnection)
    throws Exception;

  public boolean init()
    throws Exception
  {
    boolean isSucc = true;

    return isSucc;
  }

  public abstract boolean cal()
    throws Exception;

  public boolean clear()
    throws Exception
  {
    boolean isSucc = true;

    return isSucc;
  }

  public abstract boolean verifyPreTask();

  public int exeUpdateSQL(String sqlStr, ArrayList paraList)
    throws SQLException
  {
    return SQLExecute.exeSql(this.conn, sqlStr, paraList);
  }

  public String getErrMsg() {
    return this.errMsg;
  }

  public void setErrMsg(String errMsg) {
    this.errMsg = errMsg;
  }

  public Connection getConn() {
    return this.conn;
  }

  public void setConn(Connection conn) {
    this.conn = conn;
  }

  public T18_task_fact getT18_task_fact() {
    return this.t18_task_fact;
  }

  public void setT18_task_fac(T18_task_fact t18_task_fact) {
    this.t18_task_fact = t18_task_fact;
  }
}
