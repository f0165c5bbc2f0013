/*
 * Writes the staff linked to an alert into T07_ALERT_STAFF, either one row from a T07_alert_staff
 * or one row per staff key in a list with RECORD_CD fixed to '1'. Each call prepares, runs and
 * closes its own statement on the caller's connection, prints any SQLException and rethrows it,
 * and never commits.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.jrules.dto.T07_alert_staff;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 预警相关责任人表（t07_alert_staff）操作类。
 * 
 */
public class T07_alert_staffDao {
    private static Logger logger = LogUtils.getLogger(T07_alert_staffDao.class.getName());

    /**
     * Keeps null as null so setString stores SQL NULL, and turns any other value into its string
     * form.
     */
    private static String toNullableString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * 单条插入t07_alert_staff表。
     * 
     * @param conn
     * @param alert_staff
     * @return
     * @throws SQLException
     */
    public int insertT07_alert_staff(Connection conn, T07_alert_staff alert_staff) throws SQLException {
        int count = 0;
        String query = "INSERT INTO T07_ALERT_STAFF(ALERTKEY, STAFFKEY, RECORD_CD) VALUES(?, ?, ?)";
        logger.debug(query);
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(query);
            // A null field is written as SQL NULL.
            pstmt.setString(1, toNullableString(alert_staff.getAlertkey()));
            pstmt.setString(2, toNullableString(alert_staff.getStaffkey()));
            pstmt.setString(3, toNullableString(alert_staff.getRecord_cd()));
            // Returns the count from executeUpdate, 1 for the single row inserted.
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
     * 批量插入t07_alert_staff表。
     * 
     * @param conn
     * @param alert_staff
     * @param staffKeyList
     * @return
     * @throws SQLException
     */
    public boolean insertT07_alert_staff(Connection conn, T07_alert_staff alert_staff, ArrayList staffKeyList) throws SQLException {
        boolean bSucc = false;
        int size = 0;
        // A null or empty list leaves size at 0, so no rows are added, an empty batch runs and the
        // method still returns true.
        if (staffKeyList != null && staffKeyList.size() > 0) {
            size = staffKeyList.size();
        }
        // Every row shares this alert key, and String.valueOf turns a null key into the text
        // "null".
        String alertKey = alert_staff.getAlertkey();
        String sql = "INSERT INTO T07_ALERT_STAFF(ALERTKEY,STAFFKEY,RECORD_CD) VALUES(?, ?, '1')";
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(sql);
            for (int i = 0; i < size; i++) {
                pstmt.setString(1, String.valueOf(alertKey));
                // Each element is cast to String, so a non-String element throws
                // ClassCastException, and a null element is stored as the text "null".
                pstmt.setString(2, String.valueOf((String) staffKeyList.get(i)));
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
