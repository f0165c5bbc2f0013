/*
 * Reads, inserts and deletes rows of the T07_MSG table over a JDBC connection that the caller
 * supplies. Both insert paths build the same statement. Seventeen values are bound as parameters
 * by the shared bindT07_msg helper, while SENDDATE_DT and CREATE_DT are spliced into the SQL text
 * as database date expressions. No method commits, rolls back or closes the connection, so
 * transaction control stays with the caller; each method closes only the statements and result
 * sets it opens.
 */
package com.privevel.server.cal.aml.createzip.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.createzip.dto.T07_msg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * <p>Title: 反洗钱项目</p>
 */
public class T07_msgDAO extends BaseDAO {

    /**
     * 声明日志记录对象
     */
    private static Logger logger = LogUtils.getLogger(T07_msgDAO.class.getName());

    /**
     * 生成xml标准报表文件增加T07_msg的查询
     * @param conn
     * @param t07_msg
     * @return int
     * @throws SQLException 
     */
    public int insertT07_msg(Connection conn, T07_msg t07_msg)
            throws SQLException {
        String query = "";
        int count = 0;

        // Both dates start as the dialect's current-date fragment from DBfuncFactory. When
        // dateToStringShort yields a non-empty string, the fragment is replaced by the vch2dt
        // conversion of that string. Otherwise the row gets the database's current date, not NULL.
        String Senddate_dt = DBfuncFactory.getDBInstance().SYSDATE;
        String create_dt = DBfuncFactory.getDBInstance().SYSDATE;

        if (DateUtils.dateToStringShort(t07_msg.getSenddate_dt()) != null && !"".equals(DateUtils.dateToStringShort(t07_msg.getSenddate_dt()))){
            Senddate_dt = DBfuncFactory.getDBInstance().vch2dt(DateUtils.dateToStringShort(t07_msg.getSenddate_dt()),null);
        }
        if (DateUtils.dateToStringShort(t07_msg.getCreate_dt()) != null && !"".equals(DateUtils.dateToStringShort(t07_msg.getCreate_dt()))){
            create_dt = DBfuncFactory.getDBInstance().vch2dt(DateUtils.dateToStringShort(t07_msg.getCreate_dt()),null);
        }

        // Nineteen columns but only seventeen placeholders, because SENDDATE_DT and CREATE_DT are
        // literal SQL fragments. Placeholder 7 therefore fills SENDDATE_CH (column 8), and
        // placeholder 17 fills MSG_STATUS_CD (column 18). The column list, the fragment positions
        // and the order in bindT07_msg must change together.
        query = "INSERT INTO T07_MSG(MSGKEY,REPORTKEY,MSG_TYPE_CD,PACKETKEY,REPORT_TYPE_CD,REPORTORGANKEY,SENDDATE_DT,SENDDATE_CH,BATCH_SEQ,MSG_SEQ,MSG_FILE,MSG_FILEPATH,MSG_ORIG_FILE,MSG_ORIG_FILEPATH,ORIG_MSGKEY,ATTACH_FILE,ATTACH_FILEPAT,MSG_STATUS_CD,CREATE_DT) VALUES("
            + "?, ?, ?, ?, ?, ?, "
            + Senddate_dt + ", "
            + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
            + create_dt
           + ")";
          logger.debug(query);
          
          try {
              // The inner finally closes the statement even when binding or execution fails; the
              // outer catch prints the trace and rethrows, so callers still get the original
              // SQLException.
              PreparedStatement pstmt = conn.prepareStatement(query);
              try {
                  bindT07_msg(pstmt, t07_msg);
                  count = pstmt.executeUpdate();
              } finally {
                  pstmt.close();
              }
          }
          catch (SQLException sqle) {
              sqle.printStackTrace();
              throw sqle;
          }
          return count;
      }
    
    /**
     * 批量处理保存生成xml标准报表文件增加T07_msg的查询
     */
    public boolean insertT07_msgBatch(Connection conn, ArrayList t07_msgList)
    throws SQLException {
        // All SQL strings are built first, then executed in list order with a fresh statement
        // each, so sqlList index t pairs with t07_msgList index t for binding. Rows run one by
        // one, not as a JDBC batch. If row 3 of 5 fails, rows 1 and 2 have already been executed
        // on the connection, and the exception stops the rest.
        boolean flag = false;
        String query = "";

        String Senddate_dt = DBfuncFactory.getDBInstance().SYSDATE;
        String create_dt = DBfuncFactory.getDBInstance().SYSDATE;
        T07_msg t07_msg = null;
        ArrayList sqlList = new ArrayList();
        // Elements are cast to T07_msg here, so a wrong element type throws ClassCastException
        // before any statement runs.
        for(int t=0;t<t07_msgList.size();t++){
            t07_msg = (T07_msg)t07_msgList.get(t);
            // 每条记录都从系统日期开始，不沿用上一条的日期
            Senddate_dt = DBfuncFactory.getDBInstance().SYSDATE;
            create_dt = DBfuncFactory.getDBInstance().SYSDATE;
            
	        if (DateUtils.dateToStringShort(t07_msg.getSenddate_dt()) != null && !"".equals(DateUtils.dateToStringShort(t07_msg.getSenddate_dt()))){
	            Senddate_dt = DBfuncFactory.getDBInstance().vch2dt(DateUtils.dateToStringShort(t07_msg.getSenddate_dt()),null);
	        }
	        if (DateUtils.dateToStringShort(t07_msg.getCreate_dt()) != null && !"".equals(DateUtils.dateToStringShort(t07_msg.getCreate_dt()))){
	            create_dt = DBfuncFactory.getDBInstance().vch2dt(DateUtils.dateToStringShort(t07_msg.getCreate_dt()),null);
	        }
	
	        query = "INSERT INTO T07_MSG(MSGKEY,REPORTKEY,MSG_TYPE_CD,PACKETKEY,REPORT_TYPE_CD,REPORTORGANKEY,SENDDATE_DT,SENDDATE_CH,BATCH_SEQ,MSG_SEQ,MSG_FILE,MSG_FILEPATH,MSG_ORIG_FILE,MSG_ORIG_FILEPATH,ORIG_MSGKEY,ATTACH_FILE,ATTACH_FILEPAT,MSG_STATUS_CD,CREATE_DT) VALUES("
	            + "?, ?, ?, ?, ?, ?, "
	            + Senddate_dt + ", "
	            + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
	            + create_dt
               + ")";
	        sqlList.add(query);
        }
          
        try {
            for (int t = 0; t < sqlList.size(); t++) {
                PreparedStatement pstmt = conn.prepareStatement((String)sqlList.get(t));
                try {
                    bindT07_msg(pstmt, (T07_msg)t07_msgList.get(t));
                    pstmt.executeUpdate();
                } finally {
                    pstmt.close();
                }
            }
            // flag becomes true only after every statement has run. Because failures are rethrown,
            // a normal return is always true, including for an empty list, where both loops do
            // nothing.
            flag = true;
        }
        catch (SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
        return flag;
    }

      /**
       * 删除T07_msg的方法
       * @param conn
       * @param msgkey
       * @return
       * @throws SQLException 
       */
      public int deleteT07_msg(Connection conn,String msgkey)
      throws SQLException {
          String query = "";
          int count = 0;

          // Deletes by MSGKEY and returns the number of rows removed, 0 when no row has that key.
          query = "DELETE  FROM  T07_MSG  WHERE MSGKEY=";
          query += "?";
          logger.debug(query);
          
          try {
              PreparedStatement pstmt = conn.prepareStatement(query);
              try {
                  pstmt.setString(1, msgkey);
                  count = pstmt.executeUpdate();
              } finally {
                  pstmt.close();
              }
          }
          catch (SQLException sqle) {
              sqle.printStackTrace();
              throw sqle;
          }
          return count;
      }
      

    /**
     * 检查T07_msg查询方法
     * @param conn
     * @param msgkey
     * @return
     * @throws SQLException 
     */
    public ArrayList getT07_msg(Connection conn, String msgkey)
            throws SQLException {
          String query = "";

          // Only REPORTKEY is selected, so each returned T07_msg has just its reportkey set; an
          // empty list means no row has that MSGKEY.
          query = "SELECT  REPORTKEY FROM  T07_MSG  WHERE MSGKEY=";
          query += "?";
          logger.debug(query);
          
          ArrayList List = new ArrayList();
          // The statement is prepared before the try, so a failure here leaves nothing open; after
          // that, the finally closes the result set if it was opened, then the statement.
          PreparedStatement pstmt = conn.prepareStatement(query);
          ResultSet rs = null;
          try {
              pstmt.setString(1, msgkey);
              rs = pstmt.executeQuery();
              while (rs.next()) {
                  T07_msg t07_msg = new T07_msg();
                  t07_msg.setReportkey(rs.getString("REPORTKEY"));
                  List.add(t07_msg);
              }
          } finally {
              if (rs != null) {
                  rs.close();
              }
              pstmt.close();
          }

          logger.debug("完成查询:::");
          return List;
      }

    /**
     * Binds placeholders 1 to 17 in the INSERT's column order, skipping SENDDATE_DT and CREATE_DT,
     * which are already in the SQL text.
     */
    private static void bindT07_msg(PreparedStatement pstmt, T07_msg t07_msg)
            throws SQLException {
        pstmt.setString(1, text(t07_msg.getMsgkey()));
        pstmt.setString(2, text(t07_msg.getReportkey()));
        pstmt.setString(3, text(t07_msg.getMsg_type_cd()));
        pstmt.setString(4, text(t07_msg.getPacketkey()));
        pstmt.setString(5, text(t07_msg.getReport_type_cd()));
        pstmt.setString(6, text(t07_msg.getReportorgankey()));
        pstmt.setString(7, text(t07_msg.getSenddate_ch()));
        pstmt.setString(8, text(t07_msg.getBatch_seq()));
        pstmt.setString(9, text(t07_msg.getMsg_seq()));
        pstmt.setString(10, text(t07_msg.getMsg_file()));
        pstmt.setString(11, text(t07_msg.getMsg_filepath()));
        pstmt.setString(12, text(t07_msg.getMsg_orig_file()));
        pstmt.setString(13, text(t07_msg.getMsg_orig_filepath()));
        pstmt.setString(14, text(t07_msg.getOrig_msgkey()));
        pstmt.setString(15, text(t07_msg.getAttach_file()));
        pstmt.setString(16, text(t07_msg.getAttach_filepat()));
        pstmt.setString(17, text(t07_msg.getMsg_status_cd()));
    }

    /**
     * Keeps null as null, whereas String.valueOf(Object) alone would store the four-character text
     * "null". Non-null values of any getter type are stored as their string form, e.g. an Integer
     * 3 as "3".
     */
    private static String text(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
