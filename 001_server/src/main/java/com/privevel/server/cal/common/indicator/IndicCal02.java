/*
 * Fills the indicator system and alert tables for one statistic date and class key. init loads the
 * category levels. cal then deletes that date's rows and inserts alert-scored and
 * evaluation-scored indicator rows. It rolls those rows up level by level into category rows, then
 * reads the finished rows back to build alert rows per organ and currency. Inserts are queued as
 * pairs of SQL text and parameter list, and ExeSql runs them on the shared connection.
 */
package com.privevel.server.cal.common.indicator;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.common.indicator.dao.T09_indicDao;
import com.privevel.server.dto.T18_task_fact;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class IndicCal02 extends IndicCal01
{
  private static Logger logger = LogUtils.getLogger(IndicCal02.class.getName());


  /**
   * Category levels in the order init loaded them; cal adds one roll-up statement per entry, in
   * that order.
   */
  private ArrayList indicCategoryLevelList = new ArrayList();


  public IndicCal02(T18_task_fact _t18_task_fact)
  {
    super(_t18_task_fact);
    this.t18_task_fact = _t18_task_fact;
  }


  /**
   * Returns true whatever the lookup yields; an empty list means cal adds no category roll-up
   * statements.
   */
  public boolean init()
  {
    T09_indicDao t01_indicDao = new T09_indicDao();
    this.indicCategoryLevelList = t01_indicDao.getIndicCategoryLevelList(getConn(), getT18_task_fact().getBusinesskey());


    return true;
  }



  /**
   * Deletes the given date's and class key's rows from both the system and alert tables, using the
   * table suffix for the current task's granularity. A failure is printed and reported as false
   * rather than thrown.
   */
  public boolean runDelete(Connection conn, T18_task_fact _t18_task_fact)
    throws Exception
  {
    try
    {
      String sql = "";
      String tablename = "";

      ArrayList paraList = new ArrayList();
      paraList.add(_t18_task_fact.getStatisticdate());
      paraList.add(_t18_task_fact.getBusinesskey());

      tablename = "T09_INDIC_SYSTEM" + getTableFinalStr(getT18_task_fact().getGranularity());
      logger.info("清理表" + tablename + "....");
      sql = "DELETE FROM " + tablename + " WHERE" + " STATISTICDATE=?" + " AND CLASSKEY=?";

      SQLExecute.exeSql(conn, sql, paraList);


      tablename = "T09_ALERT" + getTableFinalStr(getT18_task_fact().getGranularity());
      logger.info("清理表" + tablename + "....");
      sql = "DELETE FROM " + tablename + " WHERE" + " STATISTICDATE=?" + " AND CLASSKEY=?";

      SQLExecute.exeSql(conn, sql, paraList);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }


  public boolean cal()
    throws Exception
  {
    try
    {
      // Old rows are removed first so that rerunning a date does not duplicate rows; a false
      // result aborts the whole calculation.
      if (!runDelete(this.conn, getT18_task_fact())) {
        throw new Exception("Clearing existing rows for " + getT18_task_fact().getStatisticdate() + " failed");
      }


      ArrayList sqlList = new ArrayList();

      String statisticdate = getT18_task_fact().getStatisticdate();
      String tablenamefinal = "" + getTableFinalStr(getT18_task_fact().getGranularity());
      String classkey = getT18_task_fact().getBusinesskey();



      ArrayList indicParaList = new ArrayList();
      indicParaList.add(statisticdate);
      indicParaList.add(classkey);

      // Alert and evaluation rows are queued first because the category statements below aggregate
      // rows already in T09_INDIC_SYSTEM. Both entries share one list, bound as date then class
      // key.
      sqlList.add(new Object[] { getAlertIndicSql(classkey, statisticdate, tablenamefinal), indicParaList });


      sqlList.add(new Object[] { getEvalIndicSql(classkey, statisticdate, tablenamefinal), indicParaList });


      // Each level's roll-up reads rows written by earlier statements, so categories that are
      // children of another category need their level to appear earlier in the list.
      Iterator levelIter = this.indicCategoryLevelList.iterator();
      while (levelIter.hasNext())
      {
        String level = (String)levelIter.next();
        ArrayList levelParaList = new ArrayList();
        levelParaList.add(statisticdate);
        levelParaList.add(level);
        levelParaList.add(classkey);
        sqlList.add(new Object[] { getCateIndicSql(classkey, statisticdate, tablenamefinal, level), levelParaList });
      }

      ExeSql(sqlList);



      // Built only after the first batch has run, because its query reads the system rows just
      // inserted.
      ArrayList sqlList1 = getAlertSysSql(classkey, statisticdate, tablenamefinal);

      ExeSql(sqlList1);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw e;
    }

    return true;
  }

  /**
   * Runs each queued pair as a prepared update in list order, binding parameters by position from
   * 1. The first failure propagates and the remaining statements are skipped. This method neither
   * commits nor rolls back, and it returns true whenever it does not throw.
   */
  private boolean ExeSql(ArrayList sqlList)
    throws Exception
  {
    boolean isSucc = true;
    Iterator sqlIter = sqlList.iterator();
    while (sqlIter.hasNext())
    {
      Object[] entry = (Object[])sqlIter.next();
      String sql = (String)entry[0];
      ArrayList paraList = (ArrayList)entry[1];
      // Control characters such as line breaks become spaces before the text is logged and
      // prepared.
      sql = sql.replaceAll("\\p{Cntrl}", " ");
      sql = StringUtils.replaceString(sql, "AWP.", "");

      logger.info(sql);
      PreparedStatement pstmt = null;
      try {
        pstmt = this.conn.prepareStatement(sql);
        for (int i = 0; i < paraList.size(); i++) {
          pstmt.setObject(i + 1, paraList.get(i));
        }
        pstmt.executeUpdate();
      } catch (Exception e) { throw e;
      } finally {
        if (pstmt != null) {
          pstmt.close();
        }
      }
    }
    return isSucc;
  }



  /**
   * Builds the insert of alert-type rows (INDICTYPE and VALUETYPE both '2'). These cover
   * indicators that have a value on the bound date and alert settings for the bound class key. The
   * threshold score goes into SCALEVALUE.
   */
  private String getAlertIndicSql(String classkey, String statisticdate, String tablenamefinal)
  {
    String sql = "";
    String insertSql = "";
    String selectSql = "";
    String fromSql = "";
    String whereSql = "";


    String redAlertNum = "2";

    String blueAlertNum = "1";

    String dynaAlertNum = "1";

    String noneAlertNum = "0";

    insertSql = "INSERT INTO T09_INDIC_SYSTEM" + tablenamefinal + " (CLASSKEY,INDICKEY,INDICNAME,ORGANKEY,CURRKEY,STATISTICDATE,INDICVALUE" + ",PARENTINDICKEY,MODULUS,INDICTYPE,VALUETYPE,SCALEVALUE)";




    String valStr = "";




    // COMPDIRECTION selects the comparison operator: '4' gives >=, '5' gives <, '6' gives <=, and
    // '3' or any other value gives >.
    valStr = " CASE WHEN T2.COMPDIRECTION='3' THEN " + getSubCaseStr("3") + " WHEN T2.COMPDIRECTION='4'" + " THEN " + getSubCaseStr("4") + " WHEN T2.COMPDIRECTION='5'" + " THEN " + getSubCaseStr("5") + " WHEN T2.COMPDIRECTION='6'" + " THEN " + getSubCaseStr("6") + " ELSE " + getSubCaseStr("") + " END";





    selectSql = " SELECT T2.CLASSKEY,T1.INDICKEY,T1.INDICNAME,T1.ORGANKEY,T1.CURRKEY,T1.STATISTICDATE,T1.INDICVALUE,T2.PARENTINDICKEY,T2.MODULUS,'2','2'," + valStr;




    fromSql = " FROM T09_INDIC" + tablenamefinal + " T1,T09_INDIC_ALERT T2";



    whereSql = " WHERE T1.INDICKEY=T2.INDICKEY AND T1.STATISTICDATE=?" + " AND T2.CLASSKEY=?";



    sql = insertSql + selectSql + fromSql + whereSql;



    return sql;
  }









  /**
   * Returns a CASE expression that scores the value against the red, blue and dynamic thresholds.
   * Red plus dynamic gives 2+1, red alone 2, blue plus dynamic 1+1, blue alone 1, dynamic alone 1,
   * and anything else 0. The first matching branch wins, so red outranks blue. Example with '>': a
   * value of 90 against red 80 and dynamic 85 scores 3; a value of 82 against dynamic 95 scores 2.
   */
  private String getSubCaseStr(String compdirection)
  {
    String caseStr = "";

    String redAlertNum = "2";
    String blueAlertNum = "1";
    String dynaAlertNum = "1";
    String noneAlertNum = "0";

    String _compdirection = ">";
    if (compdirection.equals("4")) {
      _compdirection = ">=";
    }
    if (compdirection.equals("5")) {
      _compdirection = "<";
    }
    if (compdirection.equals("6")) {
      _compdirection = "<=";
    }



    caseStr = " CASE WHEN (T1.INDICVALUE " + _compdirection + " T2.REDALERT)" + " AND (T1.INDICVALUE" + _compdirection + "T2.DYNAMICALERT) " + " THEN " + redAlertNum + "+" + dynaAlertNum + " WHEN (T1.INDICVALUE" + _compdirection + "T2.REDALERT)" + " THEN " + redAlertNum + " WHEN (T1.INDICVALUE" + _compdirection + "T2.BLUEALERT)" + " AND (T1.INDICVALUE" + _compdirection + "T2.DYNAMICALERT) " + " THEN " + blueAlertNum + "+" + dynaAlertNum + " WHEN (T1.INDICVALUE" + _compdirection + "T2.BLUEALERT)" + " THEN " + blueAlertNum + " WHEN (T1.INDICVALUE" + _compdirection + "T2.DYNAMICALERT)" + " THEN " + dynaAlertNum + " WHEN 1>0 THEN 0" + " END";



    return caseStr;
  }





  /**
   * Builds the insert of evaluation rows (INDICTYPE '2', VALUETYPE '1'), whose score maps the
   * value linearly from EVALLOW to EVALHIGH onto 0 to 100.
   */
  private String getEvalIndicSql(String classkey, String statisticdate, String tablenamefinal)
  {
    String sql = "";
    String insertSql = "";
    String selectSql = "";
    String fromSql = "";
    String whereSql = "";

    insertSql = "INSERT INTO T09_INDIC_SYSTEM" + tablenamefinal + " (CLASSKEY,INDICKEY,INDICNAME,ORGANKEY,CURRKEY,STATISTICDATE,INDICVALUE" + ",PARENTINDICKEY,MODULUS,INDICTYPE,VALUETYPE,SCALEVALUE)";




    String valStr = "";




    String strFormula = "";

    strFormula = " 100*(T1.INDICVALUE-T2.EVALLOW )/(T2.EVALHIGH - T2.EVALLOW )";

    // The score is clamped to 0..100. Example: with low 20 and high 70, a value of 45 gives
    // 100*25/50 = 50. A value of 80 gives 120 and is stored as 100, and a value of 10 gives -20
    // and is stored as 0.
    valStr = " CASE WHEN " + strFormula + " > 100" + " THEN 100 WHEN " + strFormula + " < 0" + " THEN 0 ELSE " + strFormula + " END ";





    selectSql = " SELECT T2.CLASSKEY,T1.INDICKEY,T1.INDICNAME,T1.ORGANKEY,T1.CURRKEY,T1.STATISTICDATE,T1.INDICVALUE,T2.PARENTINDICKEY,T2.MODULUS,'2','1'," + valStr;




    fromSql = " FROM T09_INDIC" + tablenamefinal + " T1,T09_INDIC_EVAL T2";



    whereSql = " WHERE T1.INDICKEY=T2.INDICKEY AND T1.STATISTICDATE=?" + " AND T2.CLASSKEY=?";



    sql = insertSql + selectSql + fromSql + whereSql;



    return sql;
  }






  /**
   * Builds the category-row insert (INDICTYPE '1') for one level. Each category's value is the
   * modulus-weighted sum of its child rows' SCALEVALUE, and it is stored as both INDICVALUE and
   * SCALEVALUE. Example: two children scoring 60 and 80, each with modulus 0.5, give 70.
   */
  private String getCateIndicSql(String classkey, String statisticdate, String tablenamefinal, String indicLevel)
  {
    String sql = "";
    String insertSql = "";
    String selectSql = "";
    String fromSql = "";
    String whereSql = "";
    String groupbySql = "";


    insertSql = "INSERT INTO T09_INDIC_SYSTEM" + tablenamefinal + " (INDICKEY,INDICNAME,ORGANKEY,CURRKEY,STATISTICDATE,INDICVALUE" + ",PARENTINDICKEY,MODULUS,CLASSKEY,INDICTYPE,VALUETYPE,SCALEVALUE)"; String valStr = " SUM( T1.SCALEVALUE * T1.MODULUS ) ";



    // Grouping on VALUETYPE keeps alert-type and evaluation-type children apart, so a category
    // gets one row per value type present among its children.
    selectSql = " SELECT T2.INDICKEY,T2.INDICNAME,T1.ORGANKEY,T1.CURRKEY,T1.STATISTICDATE," + valStr + ",T2.PARENTINDICKEY,T2.MODULUS,T2.CLASSKEY,'1',T1.VALUETYPE," + valStr;



    fromSql = " FROM T09_INDIC_SYSTEM" + tablenamefinal + " T1,T09_INDIC_CATEGORY T2";



    whereSql = " WHERE T1.PARENTINDICKEY=T2.INDICKEY AND T1.STATISTICDATE=?" + " AND T2.INDICLEVEL=?" + " AND T2.CLASSKEY=?";



    groupbySql = " GROUP BY T2.INDICKEY,T2.INDICNAME,T1.ORGANKEY,T1.CURRKEY,T1.STATISTICDATE, T2.PARENTINDICKEY, T2.MODULUS,T2.CLASSKEY,T1.VALUETYPE";



    sql = insertSql + selectSql + fromSql + whereSql + groupbySql;



    return sql;
  }







  /**
   * Returns one parameterised alert insert per pairing found for the class key. The pairings come
   * from rows whose parent key is the class key itself. The matrix intervals and the interval-pair
   * results are queried once, and every pairing is then scored with getAlertResult.
   */
  private ArrayList getAlertSysSql(String classkey, String statisticdate, String tablenamefinal)
    throws Exception
  {
    ArrayList sqlList = new ArrayList();
    String sql = "";
    String insertSql = "";
    String selectSql = "";
    String fromSql = "";
    String whereSql = "";
    String groupbySql = "";


    insertSql = "INSERT INTO T09_ALERT" + tablenamefinal + " (CLASSKEY,ORGANKEY,CURRKEY,STATISTICDATE,RISKVALUE,ALERTVALUE,ALERTRESULT" + ")";





    // The self-join pairs each VALUETYPE '1' row, taken as the risk value, with the VALUETYPE '2'
    // row, taken as the alert value, of the same organ, currency and date under the same parent
    // class key; the loop below keeps the task's date.
    selectSql = " SELECT T1.CLASSKEY,T1.ORGANKEY,T1.CURRKEY,T1.STATISTICDATE,T1.SCALEVALUE AS RISKVALUE,T2.SCALEVALUE AS ALERTVALUE";


    fromSql = " FROM T09_INDIC_SYSTEM" + tablenamefinal + " T1,T09_INDIC_SYSTEM" + tablenamefinal + " T2";




    // Single quotes in the class key are doubled so that the key stays one SQL string literal,
    // since this query runs without placeholders.
    String classkeyLiteral = classkey.replaceAll("'", "''");
    whereSql = " WHERE  T1.PARENTINDICKEY='" + classkeyLiteral + "'" + " AND T2.PARENTINDICKEY='" + classkeyLiteral + "'" + " AND T1.VALUETYPE='1'" + " AND T2.VALUETYPE='2'" + " AND T1.CLASSKEY='" + classkeyLiteral + "'" + " AND T2.CLASSKEY='" + classkeyLiteral + "'" + " AND T1.ORGANKEY=T2.ORGANKEY AND T1.CURRKEY=T2.CURRKEY AND T1.STATISTICDATE=T2.STATISTICDATE";







    groupbySql = " GROUP BY T1.CLASSKEY,T1.ORGANKEY,T1.CURRKEY,T1.STATISTICDATE,T1.SCALEVALUE,T2.SCALEVALUE";






    sql = selectSql + fromSql + whereSql + groupbySql;


    String matrix_sql = "SELECT T.MATRIXKEY,T.LEVELMAX,T.LEVELMIN,T.MAXISCLOSED,T.MINISCLOSED,T.MATRIXTYPE FROM T09_MATRIXPARA T";
    String matrix_fact_sql = "SELECT MATRIXRISKKEY,MATRIXALERTKEY,ALERTRESULT FROM T09_MATRIXPARA_FACT";





    // Both matrix tables are read once per call and reused for every row.
    ArrayList matrixList = SQLExecute.executeQuery(this.conn, matrix_sql);
    ArrayList matrix_factList = SQLExecute.executeQuery(this.conn, matrix_fact_sql);

    // keyed by "riskKey-alertKey"
    HashMap matrix_factHash = new HashMap();
    Iterator mfIter = matrix_factList.iterator();
    while (mfIter.hasNext()) {
      TreeMap m = (TreeMap)mfIter.next();
      String key = (String)m.get("MATRIXRISKKEY") + "-" + (String)m.get("MATRIXALERTKEY");





      // If the fact table repeats a risk-alert pair, the last result read is the one kept.
      String val = (String)m.get("ALERTRESULT");
      matrix_factHash.put(key, val);
    }



    ArrayList systemList = SQLExecute.executeQuery(this.conn, sql);
    Iterator iter = systemList.iterator();
    while (iter.hasNext())
    {
      TreeMap m = (TreeMap)iter.next();






      String _classkey = (String)m.get("CLASSKEY");
      String _organkey = (String)m.get("ORGANKEY");
      String _currkey = (String)m.get("CURRKEY");
      String _statisticdate = (String)m.get("STATISTICDATE");
      if (!statisticdate.equals(_statisticdate)) continue;


      String _riskvalue = (String)m.get("RISKVALUE");
      String _alertvalue = (String)m.get("ALERTVALUE");

      String _resultvalue = getAlertResult(_riskvalue, _alertvalue, matrixList, matrix_factHash);

      String _sqlStr = insertSql + " VALUES (?,?,?,?,?,?,?)";
      ArrayList paraList = new ArrayList();
      paraList.add(_classkey);
      paraList.add(_organkey);
      paraList.add(_currkey);
      paraList.add(_statisticdate);
      // Commas are removed before conversion; for example "1,234.5" becomes 1234.5.
      paraList.add(new BigDecimal(_riskvalue.replaceAll(",", "")));
      paraList.add(new BigDecimal(_alertvalue.replaceAll(",", "")));
      paraList.add(_resultvalue);





      logger.debug(_sqlStr);
      sqlList.add(new Object[] { _sqlStr, paraList });
    }

    return sqlList;
  }


  // Finds the risk and alert intervals of the matrix and looks up their combined result
  private String getAlertResult(String _riskvalue, String _alertvalue, ArrayList matrixList, HashMap matrix_factHash)
  {
    // Returned when no interval pair is found or the pair has no fact entry.
    String alertResult = "0";

    double riskvalue = Double.parseDouble(_riskvalue.replaceAll(",", ""));
    double alertvalue = Double.parseDouble(_alertvalue.replaceAll(",", ""));

    String riskKey = "";
    String alertKey = "";

    // Each matrix row is an interval of type '1' for the risk value or type '2' for the alert
    // value. A MINISCLOSED or MAXISCLOSED value of '1' makes that end inclusive. Every row is
    // checked, so if intervals overlap, the last matching row sets the key. Example: min 0, max
    // 50, closed at min only, type '1': a risk of 49.9 matches but 50 does not.
    Iterator mfIter = matrixList.iterator();
    while (mfIter.hasNext())
    {
      TreeMap m = (TreeMap)mfIter.next();

      String key = (String)m.get("MATRIXKEY");
      double minvalue = Double.parseDouble((String)m.get("LEVELMIN"));
      double maxvalue = Double.parseDouble((String)m.get("LEVELMAX"));
      String minclosed = (String)m.get("MINISCLOSED");
      String maxclosed = (String)m.get("MAXISCLOSED");
      String matrixtype = (String)m.get("MATRIXTYPE");

      if (minclosed.equals("1") && maxclosed.equals("1"))
      {
        if (matrixtype.equals("1"))
        {
          if ((riskvalue >= minvalue) && (riskvalue <= maxvalue))
          {
            riskKey = key;
          }
        }
        else if (matrixtype.equals("2"))
        {
          if ((alertvalue >= minvalue) && (alertvalue <= maxvalue))
          {
            alertKey = key;
          }
        }
      }
      if (minclosed.equals("1") && maxclosed.equals("0"))
      {
        if (matrixtype.equals("1"))
        {
          if ((riskvalue >= minvalue) && (riskvalue < maxvalue))
          {
            riskKey = key;
          }
        }
        else if (matrixtype.equals("2"))
        {
          if ((alertvalue >= minvalue) && (alertvalue < maxvalue))
          {
            alertKey = key;
          }
        }
      }
      if (minclosed.equals("0") && maxclosed.equals("1"))
      {
        if (matrixtype.equals("1"))
        {
          if ((riskvalue > minvalue) && (riskvalue <= maxvalue)) {
            riskKey = key;
          }
        }
        else if (matrixtype.equals("2"))
        {
          if ((alertvalue > minvalue) && (alertvalue <= maxvalue)) {
            alertKey = key;
          }
        }
      }
      if ((minclosed.equals("0")) && (maxclosed.equals("0")))
      {
        if (matrixtype.equals("1"))
        {
          if ((riskvalue > minvalue) && (riskvalue < maxvalue))
          {
            riskKey = key;
          }
        }
        else if ((matrixtype.equals("2")) && 
          (alertvalue > minvalue) && (alertvalue < maxvalue))
        {
          alertKey = key;
        }

      }

    }


    // Both values need a matching interval; if either is missing, the error is logged and "0" is
    // returned. A found pair with no fact entry also yields "0", but nothing is logged.
    if ((!riskKey.equals("")) && (!alertKey.equals("")))
    {
      String key = riskKey + "-" + alertKey;

      if (matrix_factHash.containsKey(key))
      {
        alertResult = (String)matrix_factHash.get(key);
      }

    }
    else
    {
      logger.error("预警体系结果比较错误，未找到合理的矩阵区间！");
    }


    return alertResult;
  }



  /**
   * Always true, so run never waits for a prerequisite task.
   */
  public boolean verifyPreTask()
  {
    boolean isSucc = true;



    return isSucc;
  }
}
