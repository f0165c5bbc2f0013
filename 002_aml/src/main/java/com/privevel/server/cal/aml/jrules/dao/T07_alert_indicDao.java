/*
 * Writes indicator rows for an alert into T07_ALERT_INDIC and later sets their score. It offers a
 * single insert from one T07_alert_indic, a batch insert of one row per IndicFact that shares the
 * alert's key, object id and statistic date, and a score update keyed by alert and indicator. Each
 * method prepares, runs and closes its own statement on the caller's connection. None of them
 * commits, and SQL errors are printed and then rethrown.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.jrules.dto.IndicFact;
import com.privevel.server.cal.aml.jrules.dto.T07_alert_indic;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 
 * 预警基础因子表（t07_alert_indic）操作类
 * 
 */
public class T07_alert_indicDao {
    private static Logger logger = LogUtils.getLogger(T07_alert_indicDao.class.getName());

    /**
     * 插入t07_alert_indic表。
     * 
     * @param conn
     * @param alert_indic
     * @return
     * @throws SQLException
     */
    public int insertT07_alert_indic(Connection conn, T07_alert_indic alert_indic) throws SQLException {
        // Returns the count reported by executeUpdate, which is the number of rows inserted.
        int count = 0;
        String query = "INSERT INTO T07_ALERT_INDIC(ALERTKEY, INDICKEY, OBJID, VALPARAKEY, INDIC_SORCE, STATISTIC_DT, INDIC_VAL, UPPER_LIMIT, LOW_LIMIT) "
                + "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)";
        logger.debug(query);
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(query);
            // A null field is bound as SQL NULL.
            setValue(pstmt, 1, alert_indic.getAlertkey());
            setValue(pstmt, 2, alert_indic.getIndickey());
            setValue(pstmt, 3, alert_indic.getObjid());
            setValue(pstmt, 4, alert_indic.getValParakey());
            setValue(pstmt, 5, alert_indic.getIndic_sorce());
            // The statistic date is rebuilt as java.sql.Date from its millisecond time, so
            // setObject receives a JDBC date type; a null date becomes SQL NULL.
            setValue(pstmt, 6, alert_indic.getStatistic_dt() == null ? null : new java.sql.Date(alert_indic.getStatistic_dt().getTime()));
            setValue(pstmt, 7, alert_indic.getIndic_val());
            setValue(pstmt, 8, alert_indic.getUpper_limit());
            setValue(pstmt, 9, alert_indic.getLow_limit());
            count = pstmt.executeUpdate();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

    /**
     * Binds null with type VARCHAR for every column whatever its real type, and any other value
     * through setObject, which lets the driver pick the SQL type from the value's Java class.
     */
    private static void setValue(PreparedStatement pstmt, int index, Object value) throws SQLException {
        if (value == null) {
            pstmt.setNull(index, Types.VARCHAR);
        } else {
            pstmt.setObject(index, value);
        }
    }

    /**
     * 更新t07_alert_indic表得分。
     * 
     * @param conn
     * @param alertkey
     * @param indickey
     * @param score
     * @return
     * @throws SQLException
     */
    public int updateT07_alert_indic(Connection conn, String alertkey, String indickey, double score) throws SQLException {
        // Sets INDIC_SCORE on every row matching both keys and returns how many rows matched,
        // which is 0 when none do.
        int count = 0;
        String query = "UPDATE T07_ALERT_INDIC  SET indic_score=?  where alertkey=?  and indickey=?";
        logger.debug(query);
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(query);
            pstmt.setDouble(1, score);
            // String.valueOf turns a null key into the text "null", so such a call matches only
            // rows that store that text.
            pstmt.setString(2, String.valueOf(alertkey));
            pstmt.setString(3, String.valueOf(indickey));
            count = pstmt.executeUpdate();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

    /**
     * 批量插入t07_alert_indic表。
     * 
     * @param alert_indic
     * @param indicColl
     * @return
     * @throws SQLException
     */
    public boolean insertT07_alert_indic(Connection conn, T07_alert_indic alert_indic, Collection indicColl) throws SQLException {
        // Inserts one row per non-null IndicFact, all sharing the alert key, object id and
        // statistic date taken from alert_indic; it returns true once the batch has run and
        // otherwise propagates the SQLException.
        boolean bSucc = false;
        String alertKey = alert_indic.getAlertkey();
        String objId = alert_indic.getObjid();
        String statistic_dt = DateUtils.dateToStringShort(alert_indic.getStatistic_dt());

        // STATISTIC_DT is written into the SQL text rather than bound: it is the database's
        // current-date expression by default, or the vch2dt conversion of the alert's date string
        // when that string is neither null nor empty.
        String st = DBfuncFactory.getDBInstance().SYSDATE;
        if (statistic_dt != null && !"".equals(statistic_dt)) {
            st = DBfuncFactory.getDBInstance().vch2dt(statistic_dt, null);
        }
        String sql = new StringBuilder("INSERT INTO T07_ALERT_INDIC(ALERTKEY,INDICKEY,OBJID,VALPARAKEY,INDIC_SORCE,STATISTIC_DT,INDIC_VAL,UPPER_LIMIT,LOW_LIMIT) ")
                .append("VALUES(?, ?, ?, ?, ?, ").append(st).append(", ?, ?, ?)").toString();
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(sql);
            Iterator iter = indicColl.iterator();
            int i = 0;
            while (iter.hasNext()) {
                IndicFact indicFact = (IndicFact) iter.next();
                if (indicFact != null) {
                    // These four columns use String.valueOf, so a null becomes the text "null";
                    // only the columns set through setValue get SQL NULL.
                    pstmt.setString(1, String.valueOf(alertKey));
                    pstmt.setString(2, String.valueOf(indicFact.getIndickey()));
                    pstmt.setString(3, String.valueOf(objId));
                    pstmt.setString(4, String.valueOf(indicFact.getValparakey()));
                    // The fact's score is bound to the INDIC_SORCE column, and the indicator value
                    // goes to INDIC_VAL.
                    setValue(pstmt, 5, indicFact.getIndicScore());
                    setValue(pstmt, 6, indicFact.getIndicval());
                    setValue(pstmt, 7, indicFact.getUpper_limit());
                    setValue(pstmt, 8, indicFact.getLow_limit());
                    pstmt.addBatch();
                    logger.debug(new StringBuilder("Batch SQL [").append(i).append("] ").append(sql).toString());
                    // i counts only the rows added, so skipped null facts leave no gaps in the
                    // logged batch indexes.
                    i++;
                }
            }
            // All rows are sent in one batch, and an empty collection still runs an empty batch
            // and returns true.
            pstmt.executeBatch();
            bSucc = true;
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return bSucc;
    }
}
