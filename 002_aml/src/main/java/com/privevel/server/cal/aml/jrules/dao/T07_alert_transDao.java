/*
 * Records which transactions belong to an alert in T07_ALERT_TRANS, either one row from a
 * T07_alert_trans or one row per transaction key in a list, with RECORD_CD fixed to '1'. In the
 * batch form, every row takes the alert key and status from the given T07_alert_trans. Each call
 * prepares, runs and closes its own statement on the caller's connection, prints any SQLException
 * and rethrows it, and never commits.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.jrules.dto.T07_alert_trans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 
 * 预警相关交易表（t07_alert_trans）操作类。
 * 
 */
public class T07_alert_transDao {
    private static Logger logger = LogUtils.getLogger(T07_alert_transDao.class.getName());

    /**
     * 单条插入t07_alert_trans表。
     * 
     * @param conn
     * @param alert_trans
     * @return
     * @throws SQLException
     */
    public int insertT07_alert_trans(Connection conn, T07_alert_trans alert_trans) throws SQLException {
        int count = 0;
        String query = "INSERT INTO T07_ALERT_TRANS(ALERTKEY,TRANSACTIONKEY, STATUS_CD,RECORD_CD) VALUES(?, ?, ?, ?)";
        logger.debug(query);
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(query);
            // A null alert key is written as the text "null", because it goes through
            // String.valueOf directly and not through toDbString.
            pstmt.setString(1, String.valueOf(alert_trans.getAlertkey()));
            // A null field below is stored as SQL NULL.
            pstmt.setString(2, toDbString(alert_trans.getTransactionkey()));
            pstmt.setString(3, toDbString(alert_trans.getStatus_cd()));
            pstmt.setString(4, toDbString(alert_trans.getRecord_cd()));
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
     * Keeps null as null so setString stores SQL NULL, and turns any other value into its string
     * form.
     */
    private static String toDbString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * 批量插入t07_alert_trans表。
     * 
     * @param alert_trans
     * @param keyList
     * @return
     * @throws SQLException
     */
    public boolean insertT07_alert_trans(Connection conn, T07_alert_trans alert_trans, ArrayList keyList) throws SQLException {
        boolean bSucc = false;
        // keyList must not be null, since its size is read before the try; an empty list runs an
        // empty batch and still returns true.
        int size = keyList.size();
        String key = alert_trans.getAlertkey();
        // Every row takes its status from alert_trans, and a null status is written as the text
        // "null".
        String status = alert_trans.getStatus_cd();
        String sql = "INSERT INTO T07_ALERT_TRANS(ALERTKEY,TRANSACTIONKEY,STATUS_CD,RECORD_CD) VALUES(?, ?, ?, '1')";
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(sql);
            for (int i = 0; i < size; i++) {
                pstmt.setString(1, String.valueOf(key));
                // Each element is cast to String, so a non-String element throws
                // ClassCastException, and a null element is stored as the text "null".
                pstmt.setString(2, String.valueOf((String) keyList.get(i)));
                pstmt.setString(3, String.valueOf(status));
                pstmt.addBatch();
                logger.debug(new StringBuilder("Batch SQL [").append(i).append("] ").append(sql).toString());
            }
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
