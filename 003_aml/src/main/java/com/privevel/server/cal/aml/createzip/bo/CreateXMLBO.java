/*
 * Builds the names of report packet files (package zips, XML files, attachment zips) by joining a
 * type prefix, an organ code, a date formatted by getDateDisp, a packet sequence and, for XML and
 * attachment names, a four-digit file sequence from getXMLSeq. Overloads that take a T07_report
 * stamp the name with the current time, while those taking senddate_dt use the date supplied.
 * getSenddate_dt chooses that send date from a configured cutoff hour. The class also saves
 * XmlBeans documents as pretty-printed GB18030 XML, tests file sizes against configured limits and
 * can trim customer numbers according to cached system parameters.
 */
package com.privevel.server.cal.aml.createzip.bo;

import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.aml.common.IndicUtil;
import com.privevel.server.cal.aml.createzip.dto.T07_report;

import java.io.File;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

public class CreateXMLBO extends XMLBO implements CreateXMLInterface {
    /**
     * Returns an empty string without reading any of its arguments.
     */
    public String writeXML(Connection conn, String reportkey, String filePathName) throws Exception {
        return "";
    }

    /**
     * 將生成的xmlbeans保存為xml文件
     * 
     * @param doc
     * @param file
     * @throws Exception
     */
    public void save(XmlObject doc, File file) throws Exception {
        try {
            // Pretty printing adds line breaks and indentation, and the GB18030 encoding sets how
            // Chinese text is written into the file.
            XmlOptions xmlOptions = new XmlOptions();
            xmlOptions.setSavePrettyPrint();// 解析時換行
            xmlOptions.setCharacterEncoding("gb18030");
            doc.save(file, xmlOptions);
        } catch (Exception e) {
            // The trace is printed and the same exception is rethrown, so callers still see a
            // failed save.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 獲得ZIP壓縮文件名
     */
    public String getZipFileName(T07_report t07_report, String packetSeq, String packetType, String reportOrgan) {
        // The report's interfacekey supplies the report-type part and the clock supplies the date.
        // Example: packetType P, interfacekey T, organ ORG and packetSeq 0001 give
        // PTORG-<date>-0001.ZIP, where <date> is whatever getDateDisp makes of the current time.
        String Report_type_cd = t07_report.getInterfacekey();
        Date date = DateUtils.getCurrDateTime();
        String reportDate = getDateDisp(date);
        String zipFileName = packetType +
                Report_type_cd + reportOrgan + "-" +
                reportDate + "-" +
                packetSeq + ".ZIP";
        return zipFileName;
    }

    /**
     * 获得大额可疑中心上报包文件名
     * 
     * @param tranRepType
     * @param packetSeq
     * @param packetType
     * @param senddate_dt
     * @param repOrgCd
     * @return
     */
    public String getZipFileName(String tranRepType, String packetSeq, String packetType, Date senddate_dt,
            String repOrgCd) {
        // Same layout as the other overload, but the date comes from the given send date, so
        // repeated calls with equal arguments return equal names.
        String reportDate = getDateDisp(senddate_dt);
        String zipFileName = packetType +
                tranRepType + repOrgCd + "-" +
                reportDate + "-" +
                packetSeq + ".ZIP";
        return zipFileName;
    }

    /**
     * 獲得XML文件名
     */
    public String getXmlFileName(T07_report t07_report, String packetSeq, int xmlSeq, String reportOrgan) {
        Date date = DateUtils.getCurrDateTime();
        String reportDate = getDateDisp(date);
        // getXMLSeq zero-pads the file sequence, e.g. 7 becomes 0007; this name ends in lower-case
        // .xml, unlike the upper-case .XML of the send-date overload.
        String xmlSeq1 = getXMLSeq(xmlSeq);
        String xmlFileName = t07_report.getPbc_msg_type_cd() +
                t07_report.getInterfacekey() + reportOrgan + "-" +
                reportDate + "-" +
                packetSeq + "-" +
                xmlSeq1 + ".xml";
        return xmlFileName;
    }

    /**
     * 獲得XML文件名
     */
    public String getXmlFileName(T07_report t07_report, String packetSeq, int xmlSeq) {
        // The organ code comes from getRepOrgCd, inherited from XMLBO, rather than from a
        // parameter.
        String repOrgCd = getRepOrgCd();
        Date date = DateUtils.getCurrDateTime();
        String reportDate = getDateDisp(date);
        String xmlSeq1 = getXMLSeq(xmlSeq);
        String xmlFileName = t07_report.getPbc_msg_type_cd() +
                t07_report.getInterfacekey() + repOrgCd + "-" +
                reportDate + "-" +
                packetSeq + "-" +
                xmlSeq1 + ".xml";
        return xmlFileName;
    }

    /**
     * 大額可疑獲得XML文件名
     * 
     * @param reportorgankey
     * @param reportType
     * @param tranRepType
     * @param packetSeq
     * @param senddate_dt
     * @param xmlSeq
     * @return
     */
    public String getXmlFileName(String reportorgankey, String reportType, String tranRepType, String packetSeq,
            Date senddate_dt, int xmlSeq) {
        String repOrgCd = reportorgankey;
        String reportDate = getDateDisp(senddate_dt);
        String xmlSeq1 = getXMLSeq(xmlSeq);
        // Built from the caller's send date rather than the clock, and ends in upper-case .XML.
        String xmlFileName =
                reportType +
                        tranRepType + repOrgCd + "-" +
                        reportDate + "-" +
                        packetSeq + "-" +
                        xmlSeq1 + ".XML";
        return xmlFileName;
    }

    public String getAttachFileName(String reportorgankey, Date senddate_dt, String reportType, String tranRepType,
            String packetSeq, int xmlSeq) {
        String repOrgCd = reportorgankey;
        String reportDate = getDateDisp(senddate_dt);
        String xmlSeq1 = getXMLSeq(xmlSeq);
        // Given the same arguments, this name differs from the send-date getXmlFileName only in
        // its .ZIP extension.
        String attachFileName =
                reportType + tranRepType + repOrgCd + "-" +
                        reportDate + "-" +
                        packetSeq + "-" +
                        xmlSeq1 + ".ZIP";
        return attachFileName;
    }

    /**
     * 獲得上報日期，打包結束小時前按當日日期上報，打包結束小時及之後按次日日期上報
     * 
     * @param conn
     * @param statisticdate
     * @return
     */
    public Date getSenddate_dt(Connection conn, Date statisticdate) {
        // 打包結束小時
        int packetEndHour = Integer.parseInt(SysConfig.getProperty("reportXML.packetEndHour"));
        IndicUtil indicutil = new IndicUtil();
        Date date = statisticdate;
        try {
            // A missing or non-numeric reportXML.packetEndHour makes parseInt throw before the
            // try, so that error reaches the caller. With a cutoff of 16, a statistic date at
            // 17:30 takes the offset-1 branch and one at 09:00 the offset-0 branch; both pass the
            // date's short string form and mode C to getBeginDateString and parse the result back.
            if (date.getHours() >= packetEndHour) {
                date = DateUtils.stringToDateShort(indicutil.getBeginDateString(
                        DateUtils.dateToStringShort(statisticdate), 1, "C"));
            } else {
                date = DateUtils.stringToDateShort(indicutil.getBeginDateString(
                        DateUtils.dateToStringShort(statisticdate), 0, "C"));
            }

        } catch (Exception e) {
            // If the conversion fails, the trace is printed and the original statisticdate, time
            // of day included, is returned.
            e.printStackTrace();
        }

        return date;
    }

    public String getAttachFileName(T07_report t07_report, String packetSeq, int xmlSeq) {
        // Same pattern as the three-argument getXmlFileName but ending in .ZIP, with the current
        // time as the date.
        String repOrgCd = getRepOrgCd();
        Date date = DateUtils.getCurrDateTime();
        String reportDate = getDateDisp(date);
        String xmlSeq1 = getXMLSeq(xmlSeq);
        String attachFileName = t07_report.getPbc_msg_type_cd() +
                t07_report.getInterfacekey() + repOrgCd + "-" +
                reportDate + "-" +
                packetSeq + "-" +
                xmlSeq1 + ".ZIP";
        return attachFileName;
    }

    /**
     * 獲得四位序列號
     */
    public String getXMLSeq(int sequence) {
        // Left-pads with zeros to four characters; a number with four or more digits, such as
        // 12345, is returned unchanged because the loop then runs zero times.
        String nextSeq = new Integer(sequence).toString();
        String reportSeq = "";
        for (int i = 0; i < (4 - nextSeq.length()); i++) {
            reportSeq += "0";
        }
        reportSeq += nextSeq;
        return reportSeq;
    }

    /**
     * 根據配置類型獲取不同文件的大小配置，判斷文件是否超過
     * 
     * @param file
     * @param type
     * @return
     */
    public boolean isSizeExceed(File file, int type) {
        // Types other than 0 and 1 keep this default limit; a missing property for type 0 or 1
        // makes parseLong throw.
        String zipMaxSizeString = "9999999999999999";
        if (type == 0) {
            zipMaxSizeString = SysConfig.getProperty("reportXML.zipMaxSize");
        } else if (type == 1) {
            zipMaxSizeString = SysConfig.getProperty("reportXML.attachMaxSize");
        }
        // 系统配置 建议最大压缩包 建议的附件大小阀值
        long zipMaxSize = Long.parseLong(zipMaxSizeString);
        // The comparison is strict, so a file exactly at the limit does not count as exceeding it.
        if (file.length() > zipMaxSize) {
            return true;// 超過大小
        } else {
            return false;// 未超過大小
        }
    }

    public String subCsnm(String csnm) {
        // Settings come from the cached t87_syspara map: entry 401 turns trimming on when it
        // equals 1 (case ignored), and entry 402 gives how many leading characters to drop.
        // Example: with 402 set to 3, ABC12345 becomes 12345. A count longer than csnm makes
        // substring throw.
        CatchManager cm = CatchManager.getInstance();
        HashMap paraMap = cm.getMapFromCache("t87_syspara");
        String flag = "0";
        if (paraMap.get("401") != null) {// 處理客戶号
            flag = StringUtils.nullObject2String((String) paraMap.get("401"));
        }
        if ("1".equalsIgnoreCase(flag)) {
            int num = StringUtils.null2int(StringUtils.nullObject2String((String) paraMap.get("402")));
            return csnm.substring(num);
        } else {
            return csnm;
        }
    }
}
