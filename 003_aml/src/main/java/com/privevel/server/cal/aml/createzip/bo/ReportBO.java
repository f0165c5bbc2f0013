/*
 * Loads every row for a list of report keys from several related tables and assembles them into
 * object trees keyed by reportkey, one method for large-value reports and one for suspicious
 * reports. Each method first reads every level through its DAO with the same connection, key list
 * and isGetFromMid flag, and only then links the levels. Top records go into the map first;
 * second-level rows are appended to their parent's list; lower rows are then placed by 1-based
 * sequence numbers that index those lists. Because placement is by position, each report's
 * second-level rows must arrive in sequence-number order with no gaps. Any failure is rethrown as
 * an SQLException.
 */
package com.privevel.server.cal.aml.createzip.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbh_ctifDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbh_htcrDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbh_rbifDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbh_tsdtDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbs_atifDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbs_ctifDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbs_rbifDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbs_rpdiDAO;
import com.privevel.server.cal.aml.createzip.dto.T07_nbh_ctif;
import com.privevel.server.cal.aml.createzip.dto.T07_nbh_htcr;
import com.privevel.server.cal.aml.createzip.dto.T07_nbh_rbif;
import com.privevel.server.cal.aml.createzip.dto.T07_nbh_tsdt;
import com.privevel.server.cal.aml.createzip.dto.T07_nbs_atif;
import com.privevel.server.cal.aml.createzip.dto.T07_nbs_ctif;
import com.privevel.server.cal.aml.createzip.dto.T07_nbs_rbif;
import com.privevel.server.cal.aml.createzip.dto.T07_nbs_rpdi;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ReportBO extends BaseDAO {
    private static Logger logger = LogUtils.getLogger(ReportBO.class.getName());

    /**
     * 獲取hashmap 大額的
     * 
     * @param conn
     * @param reportkeyList
     * @param isGetFromMid
     * @return
     * @throws SQLException
     */
    public HashMap getT07_nbh_rbifALLContentHashMap(Connection conn, List reportkeyList, boolean isGetFromMid)
            throws SQLException {
        // 鍵值為reportkey
        HashMap t07_nbh_rbifALLContentHashMap = new HashMap();
        try {
            // 01 主表t07_nbh_rbif
            // Step 1:查詢待上送的主表所有信息
            ArrayList t07_nbh_rbifALLContentList = new ArrayList();
            // All four levels are fetched through four DAO calls before any linking, so the
            // linking loops below work only on lists already in memory.
            T07_nbh_rbifDAO t07_nbh_rbifDAO = new T07_nbh_rbifDAO();
            t07_nbh_rbifALLContentList = t07_nbh_rbifDAO.getT07_nbh_rbifALLContentList(conn, reportkeyList, isGetFromMid);

            // 02 次表t07_nbh_ctif
            // Step 2: 查詢待上傳的必報大額交易報告要素信息表所有信息
            ArrayList t07_nbh_ctifALLContentList = new ArrayList();
            T07_nbh_ctifDAO t07_nbh_ctifDAO = new T07_nbh_ctifDAO();
            t07_nbh_ctifALLContentList = t07_nbh_ctifDAO.getT07_nbh_ctifALLContentList(conn, reportkeyList,
                    isGetFromMid);

            // 03 子表t07_nbh_htcr
            // Step 3: 查詢待上傳的必報大額報告要素交易信息的子表所有信息
            ArrayList t07_nbh_htcrALLContentList = new ArrayList();
            T07_nbh_htcrDAO t07_nbh_htcrDAO = new T07_nbh_htcrDAO();
            t07_nbh_htcrALLContentList = t07_nbh_htcrDAO.getT07_nbh_htcrALLContentList(conn, reportkeyList,
                    isGetFromMid);

            // 04 孫表t07_nbh_tsdt
            // Step 4: 查詢待上傳的必報大額交易信息表所有信息
            ArrayList t07_nbh_tsdtALLContentList = new ArrayList();
            T07_nbh_tsdtDAO t07_nbh_tsdtDAO = new T07_nbh_tsdtDAO();
            t07_nbh_tsdtALLContentList = t07_nbh_tsdtDAO.getT07_nbh_tsdtALLContentList(conn, reportkeyList,
                    isGetFromMid);

            // The map must be filled before the other loops, because each of them looks up its
            // parent by reportkey; a child whose reportkey has no top record causes a
            // NullPointerException, which surfaces as the SQLException below.
            for (int i = 0; i < t07_nbh_rbifALLContentList.size(); i++) {
                T07_nbh_rbif t07_nbh_rbif = (T07_nbh_rbif) t07_nbh_rbifALLContentList.get(i);
                String reportkey = t07_nbh_rbif.getReportkey(); // 也是reportkey
                // If two top records share a reportkey, the later one replaces the earlier in the
                // map.
                t07_nbh_rbifALLContentHashMap.put(reportkey, t07_nbh_rbif);
            }
            // Rows are appended in list order, so the nth row returned for a report lands at index
            // n-1, the position that cati_seqno n reaches in the later loops.
            for (int i = 0; i < t07_nbh_ctifALLContentList.size(); i++) {
                T07_nbh_ctif t07_nbh_ctif = (T07_nbh_ctif) t07_nbh_ctifALLContentList.get(i);
                T07_nbh_rbif t07_nbh_rbif = (T07_nbh_rbif) t07_nbh_rbifALLContentHashMap.get(t07_nbh_ctif.getReportkey());

                // The record must already hold a non-null list; the row is added to it in place.
                ArrayList t07_nbh_ctifList = t07_nbh_rbif.getT07_nbh_ctifList();
                t07_nbh_ctifList.add(t07_nbh_ctif);
                t07_nbh_rbif.setT07_nbh_ctifList(t07_nbh_ctifList);
                t07_nbh_rbifALLContentHashMap.put(t07_nbh_ctif.getReportkey(), t07_nbh_rbif);
            }
            for (int i = 0; i < t07_nbh_htcrALLContentList.size(); i++) {
                T07_nbh_htcr t07_nbh_htcr = (T07_nbh_htcr) t07_nbh_htcrALLContentList.get(i);
                T07_nbh_rbif t07_nbh_rbif = (T07_nbh_rbif) t07_nbh_rbifALLContentHashMap.get(t07_nbh_htcr.getReportkey());

                ArrayList t07_nbh_ctifList = t07_nbh_rbif.getT07_nbh_ctifList();
                // cati_seqno is 1-based: a row with cati_seqno 2 is attached to the element at
                // index 1 of its report's ctif list. A number beyond the list size throws.
                T07_nbh_ctif t07_nbh_ctif = (T07_nbh_ctif) t07_nbh_ctifList.get(t07_nbh_htcr.getCati_seqno().intValue() - 1);

                ArrayList t07_nbh_htcrList = t07_nbh_ctif.getT07_nbh_htcrList();
                t07_nbh_htcrList.add(t07_nbh_htcr);
                t07_nbh_ctif.setT07_nbh_htcrList(t07_nbh_htcrList);
                t07_nbh_ctifList.set(t07_nbh_htcr.getCati_seqno().intValue() - 1, t07_nbh_ctif);
                t07_nbh_rbif.setT07_nbh_ctifList(t07_nbh_ctifList);
                t07_nbh_rbifALLContentHashMap.put(t07_nbh_htcr.getReportkey(), t07_nbh_rbif);
            }
            // This loop must run after the htcr loop, because it indexes into htcr lists that loop
            // fills. Example: cati_seqno 2 and htcr_seqno 3 put the row under the third htcr of
            // the second ctif of its report.
            for (int i = 0; i < t07_nbh_tsdtALLContentList.size(); i++) {
                T07_nbh_tsdt t07_nbh_tsdt = (T07_nbh_tsdt) t07_nbh_tsdtALLContentList.get(i);
                T07_nbh_rbif t07_nbh_rbif = (T07_nbh_rbif) t07_nbh_rbifALLContentHashMap.get(t07_nbh_tsdt.getReportkey());

                ArrayList t07_nbh_ctifList = t07_nbh_rbif.getT07_nbh_ctifList();
                T07_nbh_ctif t07_nbh_ctif = (T07_nbh_ctif) t07_nbh_ctifList.get(t07_nbh_tsdt.getCati_seqno().intValue() - 1);

                ArrayList t07_nbh_htcrList = t07_nbh_ctif.getT07_nbh_htcrList();
                // htcr_seqno is also 1-based and counts within one ctif, so htcr rows must have
                // been appended to that ctif in htcr_seqno order.
                T07_nbh_htcr t07_nbh_htcr = (T07_nbh_htcr) t07_nbh_htcrList.get(t07_nbh_tsdt.getHtcr_seqno().intValue() - 1);

                ArrayList t07_nbh_tsdtList = t07_nbh_htcr.getT07_nbh_tsdtList();
                t07_nbh_tsdtList.add(t07_nbh_tsdt);
                t07_nbh_htcr.setT07_nbh_tsdtList(t07_nbh_tsdtList);

                t07_nbh_htcrList.set(t07_nbh_tsdt.getHtcr_seqno().intValue() - 1, t07_nbh_htcr);
                t07_nbh_ctif.setT07_nbh_htcrList(t07_nbh_htcrList);
                t07_nbh_ctifList.set(t07_nbh_tsdt.getCati_seqno().intValue() - 1, t07_nbh_ctif);
                t07_nbh_rbif.setT07_nbh_ctifList(t07_nbh_ctifList);
                t07_nbh_rbifALLContentHashMap.put(t07_nbh_tsdt.getReportkey(), t07_nbh_rbif);
            }

        } catch (Exception e) {
            // Any failure, such as a missing parent or an out-of-range sequence number, is wrapped
            // in an SQLException that keeps the cause, and the partly built map is not returned.
            e.printStackTrace();
            throw new SQLException("取大额报告信息失败！", e);
        }
        return t07_nbh_rbifALLContentHashMap;
    }

    /**
     * 獲取hashmap 可疑的
     * 
     * @param conn
     * @param reportkeyList
     * @param isGetFromMid
     * @return
     * @throws SQLException
     */
    public HashMap getT07_nbs_rbifALLContentHashMap(Connection conn, List reportkeyList, boolean isGetFromMid)
            throws SQLException {
        // Same assembly as the large-value method, but its children sit at two levels: atif rows
        // go under a ctif and rpdi rows go straight under the top record.
        HashMap t07_nbs_rbifALLContentHashMap = new HashMap();
        try {
            // 01 主表t07_nbs_rbif
            // Step 1:查詢待上送的主表所有信息
            ArrayList t07_nbs_rbifALLContentList = new ArrayList();
            T07_nbs_rbifDAO t07_nbs_rbifDAO = new T07_nbs_rbifDAO();
            t07_nbs_rbifALLContentList = t07_nbs_rbifDAO.getT07_nbs_rbifALLContentList(conn, reportkeyList, isGetFromMid);

            // 02 次表t07_nbs_ctif
            // Step 2: 查詢待上傳的可疑交易報告要素信息表所有信息
            ArrayList t07_nbs_ctifALLContentList = new ArrayList();
            T07_nbs_ctifDAO t07_nbs_ctifDAO = new T07_nbs_ctifDAO();
            t07_nbs_ctifALLContentList = t07_nbs_ctifDAO.getT07_nbs_ctifALLContentList(conn, reportkeyList, isGetFromMid);

            // 03 次表t07_nbs_atif
            // Step 3: 查詢待上傳的交易一方信息表所有信息
            ArrayList t07_nbs_atifALLContentList = new ArrayList();
            T07_nbs_atifDAO t07_nbs_atifDAO = new T07_nbs_atifDAO();
            t07_nbs_atifALLContentList = t07_nbs_atifDAO.getT07_nbs_atifALLContentList(conn, reportkeyList, isGetFromMid);

            // 04 次表t07_nbs_rpdi
            // Step 4: 查詢待上傳的可疑交易的涉案人員信息表所有信息
            ArrayList t07_nbs_rpdiALLContentList = new ArrayList();
            T07_nbs_rpdiDAO t07_nbs_rpdiDAO = new T07_nbs_rpdiDAO();
            t07_nbs_rpdiALLContentList = t07_nbs_rpdiDAO.getT07_nbs_rpdiALLContentList(conn, reportkeyList, isGetFromMid);

            // Filled first, since every later loop finds its parent here by reportkey.
            for (int i = 0; i < t07_nbs_rbifALLContentList.size(); i++) {
                T07_nbs_rbif t07_nbs_rbif = (T07_nbs_rbif) t07_nbs_rbifALLContentList.get(i);
                String reportkey = t07_nbs_rbif.getReportkey(); // 也是reportkey
                t07_nbs_rbifALLContentHashMap.put(reportkey, t07_nbs_rbif);
            }
            // ctif rows are appended in the order the DAO returns them, and the atif loop then
            // reaches them by position.
            for (int i = 0; i < t07_nbs_ctifALLContentList.size(); i++) {
                T07_nbs_ctif t07_nbs_ctif = (T07_nbs_ctif) t07_nbs_ctifALLContentList.get(i);
                T07_nbs_rbif t07_nbs_rbif = (T07_nbs_rbif) t07_nbs_rbifALLContentHashMap.get(t07_nbs_ctif.getReportkey());

                ArrayList t07_nbs_ctifList = t07_nbs_rbif.getT07_nbs_ctifList();
                t07_nbs_ctifList.add(t07_nbs_ctif);
                t07_nbs_rbif.setT07_nbs_ctifList(t07_nbs_ctifList);
                t07_nbs_rbifALLContentHashMap.put(t07_nbs_ctif.getReportkey(), t07_nbs_rbif);
            }

            for (int i = 0; i < t07_nbs_atifALLContentList.size(); i++) {
                T07_nbs_atif t07_nbs_atif = (T07_nbs_atif) t07_nbs_atifALLContentList.get(i);
                T07_nbs_rbif t07_nbs_rbif = (T07_nbs_rbif) t07_nbs_rbifALLContentHashMap.get(t07_nbs_atif.getReportkey());

                ArrayList t07_nbs_ctifList = t07_nbs_rbif.getT07_nbs_ctifList();
                // ctif_seqno is 1-based: ctif_seqno 1 selects the first ctif appended for that
                // report, so this loop must follow the ctif loop.
                T07_nbs_ctif t07_nbs_ctif = (T07_nbs_ctif) t07_nbs_ctifList.get(t07_nbs_atif.getCtif_seqno().intValue() - 1);

                ArrayList t07_nbs_atifList = t07_nbs_ctif.getT07_nbs_atifList();
                t07_nbs_atifList.add(t07_nbs_atif);
                t07_nbs_ctif.setT07_nbs_atifList(t07_nbs_atifList);
                t07_nbs_ctifList.set(t07_nbs_atif.getCtif_seqno().intValue() - 1, t07_nbs_ctif);
                t07_nbs_rbif.setT07_nbs_ctifList(t07_nbs_ctifList);
                t07_nbs_rbifALLContentHashMap.put(t07_nbs_atif.getReportkey(), t07_nbs_rbif);
            }

            // rpdi rows need no sequence number; they are appended to the top record's own list in
            // DAO order.
            for (int i = 0; i < t07_nbs_rpdiALLContentList.size(); i++) {
                T07_nbs_rpdi t07_nbs_rpdi = (T07_nbs_rpdi) t07_nbs_rpdiALLContentList.get(i);
                T07_nbs_rbif t07_nbs_rbif = (T07_nbs_rbif) t07_nbs_rbifALLContentHashMap.get(t07_nbs_rpdi.getReportkey());

                ArrayList t07_nbs_rpdiList = t07_nbs_rbif.getT07_nbs_rpdiList();
                t07_nbs_rpdiList.add(t07_nbs_rpdi);
                t07_nbs_rbif.setT07_nbs_rpdiList(t07_nbs_rpdiList);
                t07_nbs_rbifALLContentHashMap.put(t07_nbs_rpdi.getReportkey(), t07_nbs_rbif);
            }

        } catch (Exception e) {
            // The failure is rethrown as an SQLException that keeps the cause.
            e.printStackTrace();
            throw new SQLException("取可疑报告信息失败！", e);
        }
        return t07_nbs_rbifALLContentHashMap;
    }

    /**
     * Standalone demo: it fills a two-element list, then prints the element at index 1, 0OK!, and
     * the size, 2. It uses no other member of the class.
     */
    public static void main(String[] args) {
        ArrayList testList = new ArrayList();
        testList.add(0, "1OK!");
        testList.add(1, "0OK!");

        System.out.println("testList[2]:" + testList.get(1));
        System.out.println("testList.size:" + testList.size());
    }

}
