/*
 * Reads and updates rows keyed by REPORTKEY and CATI_SEQNO in T07_NBH_CTIF, and for the bulk read
 * optionally in T07_MID_NBH_CTIF. The three readers map each result row into a new T07_nbh_ctif
 * the same way, reading CATI_SEQNO as text and converting it to Long. The two single-report
 * readers take an optional CATI_SEQNO from the probe object to narrow the match; one keeps only
 * VALIDATE_IND '1' and the other has no flag filter. The bulk reader expands a list of report keys
 * into an IN clause, and updateT07_nbh_ctif sets the VALIDATE_IND of one row. Every method uses a
 * connection the caller owns and leaves commit and closing it to the caller.
 */
package com.privevel.server.cal.aml.createzip.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.createzip.dto.T07_nbh_ctif;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>Title: 反洗钱项目</p>
 */
public class T07_nbh_ctifDAO extends BaseDAO {

	private static final long serialVersionUID = 1L;
	
	/**
     * 声明日志记录对象
     */
    private static Logger logger = LogUtils.getLogger(T07_nbh_ctifDAO.class.getName());

    /**
     * 根据reportkey和主键查询,如果主键cati_seqno为空,则根据reportkey查询，返回List
     * @param conn
     * @param t07_nbh_ctif
     * @return
     * @throws SQLException 
     */
    public ArrayList getT07_nbh_ctifList(Connection conn,T07_nbh_ctif t07_nbh_ctif)
            throws SQLException {
          String query = "";
          ArrayList List = new ArrayList();

          // A null cati_seqno drops the CATI_SEQNO condition, so every row of the report with
          // VALIDATE_IND '1' is returned. Otherwise only rows matching both keys and that flag
          // value are returned.
          if (t07_nbh_ctif.getCati_seqno()==null){
              query = "SELECT REPORTKEY,CATI_SEQNO,CTNM,CITP,CTID,CSNM,CTNT,HTDT,VALIDATE_IND FROM T07_NBH_CTIF"
                     +" WHERE REPORTKEY=?  AND VALIDATE_IND='1'";
          }else{
              query = "SELECT REPORTKEY,CATI_SEQNO,CTNM,CITP,CTID,CSNM,CTNT,HTDT,VALIDATE_IND FROM T07_NBH_CTIF"
                     +" WHERE REPORTKEY=?"
                     +" AND CATI_SEQNO=?"
                     +" AND VALIDATE_IND='1'";
          }
          
          logger.debug("正在查询:::"+query);
          
          PreparedStatement pstmt = null;
          ResultSet rs = null;
          try {
              // The whole SQL text is upper-cased before preparing; its only literal, '1', is
              // unaffected. The second parameter is bound only when the CATI_SEQNO condition was
              // added, which keeps the bound count equal to the placeholder count of the chosen
              // query.
              pstmt = conn.prepareStatement(query.toUpperCase());
              pstmt.setString(1, t07_nbh_ctif.getReportkey());
              if (t07_nbh_ctif.getCati_seqno()!=null){
                  pstmt.setObject(2, t07_nbh_ctif.getCati_seqno());
              }
              rs = pstmt.executeQuery();
              while (rs.next()) {
                  T07_nbh_ctif t07_nbh_ctif1 = new T07_nbh_ctif();
                  
                  t07_nbh_ctif1.setReportkey(rs.getString("REPORTKEY"));
                  // CATI_SEQNO is read as a string and parsed. A NULL or non-integer value makes
                  // Long.valueOf throw NumberFormatException, which is not an SQLException and
                  // leaves the method after the finally block has run.
                  t07_nbh_ctif1.setCati_seqno(Long.valueOf(rs.getString("CATI_SEQNO")));
                  t07_nbh_ctif1.setCtnm(rs.getString("CTNM"));
                  t07_nbh_ctif1.setCitp(rs.getString("CITP"));
                  t07_nbh_ctif1.setCtid(rs.getString("CTID"));
                  t07_nbh_ctif1.setCsnm(rs.getString("CSNM"));
                  t07_nbh_ctif1.setCtnt(rs.getString("CTNT"));
                  t07_nbh_ctif1.setHtdt(rs.getDate("HTDT"));
                  t07_nbh_ctif1.setValidate_ind(rs.getString("VALIDATE_IND"));
                                    
                  List.add(t07_nbh_ctif1);
              }

        logger.debug("完成查询:::");
        } finally {
            // Errors while closing are printed and swallowed, so they never replace an exception
            // already thrown by the query. Query failures themselves propagate, because this try
            // has no catch.
            try {
                if (rs != null) {
                    rs.close();
                }

                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return List;
    }

    /**
     * 根据reportkey和主键查询,如果主键cati_seqno为空,则根据reportkey查询，返回List
     * @param conn
     * @param t07_nbh_ctif
     * @return
     * @throws SQLException 
     */
    public ArrayList getT07_nbh_ctifList1(Connection conn,T07_nbh_ctif t07_nbh_ctif)
            throws SQLException {
          String query = "";
          ArrayList List = new ArrayList();

          // Works like getT07_nbh_ctifList but with no VALIDATE_IND condition. Rows with any
          // VALIDATE_IND value are returned, and the flag is read back so the caller can inspect
          // it.
          if (t07_nbh_ctif.getCati_seqno()==null){
              query = "SELECT"
                     +" REPORTKEY,CATI_SEQNO,CTNM,CITP,CTID,CSNM,CTNT,HTDT,VALIDATE_IND"
                     +" FROM"
                     +" T07_NBH_CTIF"
                     +" WHERE"
                     +" REPORTKEY=?";
          }else{
              query = "SELECT"
                     +" REPORTKEY,CATI_SEQNO,CTNM,CITP,CTID,CSNM,CTNT,HTDT,VALIDATE_IND"
                     +" FROM"
                     +" T07_NBH_CTIF"
                     +" WHERE"
                     +" REPORTKEY=?"
                     +" AND CATI_SEQNO=?";
          }
          
          logger.debug("正在查询:::"+query);
          
          PreparedStatement pstmt = null;
          ResultSet rs = null;
          try {
              pstmt = conn.prepareStatement(query.toUpperCase());
              pstmt.setString(1, t07_nbh_ctif.getReportkey());
              if (t07_nbh_ctif.getCati_seqno()!=null){
                  pstmt.setObject(2, t07_nbh_ctif.getCati_seqno());
              }
              rs = pstmt.executeQuery();
              while (rs.next()) {
                  T07_nbh_ctif t07_nbh_ctif1 = new T07_nbh_ctif();
                  
                  t07_nbh_ctif1.setReportkey(rs.getString("REPORTKEY"));
                  t07_nbh_ctif1.setCati_seqno(Long.valueOf(rs.getString("CATI_SEQNO")));
                  t07_nbh_ctif1.setCtnm(rs.getString("CTNM"));
                  t07_nbh_ctif1.setCitp(rs.getString("CITP"));
                  t07_nbh_ctif1.setCtid(rs.getString("CTID"));
                  t07_nbh_ctif1.setCsnm(rs.getString("CSNM"));
                  t07_nbh_ctif1.setCtnt(rs.getString("CTNT"));
                  t07_nbh_ctif1.setHtdt(rs.getDate("HTDT"));
                  t07_nbh_ctif1.setValidate_ind(rs.getString("VALIDATE_IND"));
                                    
                  List.add(t07_nbh_ctif1);
              }

        logger.debug("完成查询:::");
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }

                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return List;
    }

    /**
     * 根据reportkey和cati_seqno修改VALIDATE_IND
     * @param conn
     * @param t07_nbh_ctif
     * @return int
     * @throws SQLException 
     */
    public int updateT07_nbh_ctif(Connection conn,T07_nbh_ctif t07_nbh_ctif)
            throws SQLException {
        
        String query = "";
        int count = 0;

        // Changes only VALIDATE_IND of rows matching both REPORTKEY and CATI_SEQNO, and returns
        // how many rows changed.
        query = "UPDATE T07_NBH_CTIF";
        query += " SET  VALIDATE_IND=";
        query += "?";

        query += " WHERE  REPORTKEY=";
        query += "?";
        query += " AND CATI_SEQNO=";
        query += "?";
        
        logger.debug("正在UPDATE T07_NBH_CTIF:::"+query);

        try {
            PreparedStatement pstmt = conn.prepareStatement(query);
            try {
                pstmt.setString(1, t07_nbh_ctif.getValidate_ind());
                pstmt.setString(2, t07_nbh_ctif.getReportkey());
                // A null cati_seqno is bound as a NUMERIC SQL NULL. Because CATI_SEQNO = NULL is
                // never true in SQL, such a call updates no rows and returns 0 rather than
                // touching every row of the report.
                if (t07_nbh_ctif.getCati_seqno() == null) {
                    pstmt.setNull(3, Types.NUMERIC);
                } else {
                    pstmt.setObject(3, t07_nbh_ctif.getCati_seqno());
                }
                count = pstmt.executeUpdate();
            } finally {
                pstmt.close();
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }

        logger.debug("完成UPDATE T07_NBH_CTIF:::");
        return count;
    }
    
    /**
     * 根据创建xml文件的传入reportkeyList参数获取T07_NBH_CTIF的content数据
     * @param conn
     * @param reportkeyList
     * @param isGetFromMid 是否从T07_MID_NBH_CTIF表取
     * @return
     * @throws SQLException 
     */
    public ArrayList getT07_nbh_ctifALLContentList(Connection conn, List reportkeyList,boolean isGetFromMid)
            throws SQLException {
          String query = "";
          ArrayList List1 = new ArrayList();

          // The table name is concatenated into the SQL, but its value comes only from these two
          // fixed names, selected by isGetFromMid.
          String T07_NBH_CTIF = "T07_NBH_CTIF";
          if(isGetFromMid) {
        	  T07_NBH_CTIF = "T07_MID_NBH_CTIF";
          }
          // Returns an empty list before building SQL, since zero keys would produce REPORTKEY IN
          // (), which is not valid SQL.
          if (reportkeyList.isEmpty()) {
              return List1;
          }
          
          String reportkeyStrings = "";
          // Builds one comma-separated placeholder per key: for three keys the clause becomes IN
          // (?,?,?), and the binding loop fills parameters 1 to 3 in list order. A duplicated key
          // only repeats a placeholder; IN still returns each matching row once.
          for (int i = 0; i < reportkeyList.size(); i++) {
              if (i == 0) {
                  reportkeyStrings = reportkeyStrings + "?";
              } else {
                  reportkeyStrings = reportkeyStrings + ",?";
              }
          }

          // Unlike the other readers, this query neither selects nor filters VALIDATE_IND, so rows
          // with any flag value are included and this code does not set that field. ORDER BY
          // groups the rows by report, with CATI_SEQNO ascending within each.
          query = "SELECT REPORTKEY,CATI_SEQNO,CTNM,CITP,CTID,CSNM,CTNT,HTDT FROM "+T07_NBH_CTIF+
                   "  WHERE REPORTKEY IN (" + reportkeyStrings + ") ORDER BY REPORTKEY,CATI_SEQNO";

          logger.debug("正在查询:::"+query);
          
          PreparedStatement pstmt = null;
          ResultSet rs = null;
          try {
              pstmt = conn.prepareStatement(query.toUpperCase());
              for (int i = 0; i < reportkeyList.size(); i++) {
                  // Each key is cast to String, so any other element type throws
                  // ClassCastException before the query runs.
                  pstmt.setString(i + 1, (String)reportkeyList.get(i));
              }
              rs = pstmt.executeQuery();
              while (rs.next()) {
                  T07_nbh_ctif t07_nbh_ctif = new T07_nbh_ctif();
                  t07_nbh_ctif.setReportkey(rs.getString("REPORTKEY"));
                  t07_nbh_ctif.setCati_seqno(Long.valueOf(rs.getString("CATI_SEQNO")));
                  t07_nbh_ctif.setCtnm(rs.getString("CTNM"));
                  t07_nbh_ctif.setCitp(rs.getString("CITP"));
                  t07_nbh_ctif.setCtid(rs.getString("CTID"));
                  t07_nbh_ctif.setCsnm(rs.getString("CSNM"));
                  t07_nbh_ctif.setCtnt(rs.getString("CTNT"));
                  t07_nbh_ctif.setHtdt(rs.getDate("HTDT"));
                  
                  List1.add(t07_nbh_ctif);
              }

            logger.debug("完成查询:::");
          } finally {
              try {
                  if (rs != null) {
                      rs.close();
                  }
  
                  if (pstmt != null) {
                      pstmt.close();
                  }
              } catch (SQLException e) {
                  e.printStackTrace();
              }
          }
          return List1;
    }
}
