/*
 * Builds the DHTR XML document for one report key and writes it to the given file. Header values
 * from getT07_dbh_rbifDisp fill RBIF. Each row from getT07_dbh_dtdtList then becomes a DTDT with a
 * position-based Seqno, a formatted HTDT date, a CSNM passed through subCsnm, and the CRCD and
 * TICD codes. The method returns the file name after save, "-1" for an empty header report key and
 * "-2" for an empty detail list, returning before save in both error cases.
 */
package com.privevel.server.cal.aml.createzip.bo;

import com.privevel.common.util.FileUtils;
import com.privevel.server.cal.aml.createzip.dao.T07_reportDAO;
import com.privevel.server.cal.aml.createzip.dto.T07_dbh_dtdt;
import com.privevel.server.cal.aml.createzip.dto.T07_dbh_rbif;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;

import pbcreport.DBH.xmlbean.DHTRDocument;
import pbcreport.DBH.xmlbean.DTDTType;
import pbcreport.DBH.xmlbean.DTDTsType;
import pbcreport.DBH.xmlbean.RBIFType;

public class CreateDBH extends CreateXMLBO {
    /**
     * 写入xml文件中
     */
    @Override
    public String writeXML(Connection conn, String reportkey, String filePathName)
            throws Exception {
        File dbhFile = FileUtils.getFile(filePathName);
        DHTRDocument doc;
        DHTRDocument.DHTR dhtr;
        // an existing file that cannot be deleted is parsed and appended to
        if (dbhFile.exists() && !dbhFile.delete()) {
            doc = DHTRDocument.Factory.parse(dbhFile);
            dhtr = doc.getDHTR();
        } else {
            doc = DHTRDocument.Factory.newInstance();
            dhtr = doc.addNewDHTR();
        }

        RBIFType rbif = dhtr.addNewRBIF();
        T07_reportDAO t07_reportDAO = new T07_reportDAO();

        T07_dbh_rbif t07_dbh_rbif = t07_reportDAO.getT07_dbh_rbifDisp(conn,
                reportkey);

        // An empty report key marks the header as absent; the RBIF already added is dropped with
        // the unsaved tree.
        if (t07_dbh_rbif.getReportkey().equals("")) {
            return "-1";
        } else {

            rbif.setRINM(t07_dbh_rbif.getRinm());
            rbif.setRICD(t07_dbh_rbif.getRicd());
            Date date = t07_dbh_rbif.getDrdt();
            String drdtDisp = getDateDisp(date);
            rbif.setDRDT(drdtDisp);
            // DTTN is copied directly, unlike the CBH TSTN, which is converted with toString.
            rbif.setDTTN(t07_dbh_rbif.getDttn());

            DTDTsType dtdts = dhtr.addNewDTDTs();

            T07_dbh_dtdt t07_dbh_dtdt = new T07_dbh_dtdt();
            t07_dbh_dtdt.setReportkey(reportkey);

            ArrayList t07_dbh_dtdtList = t07_reportDAO.getT07_dbh_dtdtList(
                    conn, reportkey);
            // With no detail rows the method returns "-2" before anything is written.
            if (t07_dbh_dtdtList.size() <= 0) {
                return "-2";
            } else {
                for (int i = 0; i < t07_dbh_dtdtList.size(); i++) {
                    t07_dbh_dtdt = (T07_dbh_dtdt) t07_dbh_dtdtList.get(i);

                    DTDTType dtdt = dtdts.addNewDTDT();
                    // Seqno follows list order from 1, so the first row is "1" whatever its stored
                    // data.
                    dtdt.setSeqno(new StringBuilder().append(i + 1).toString());
                    date = t07_dbh_dtdt.getHtdt();

                    String htdtDisp = getDateDisp(date);
                    dtdt.setHTDT(htdtDisp);

                    dtdt.setCSNM(subCsnm(t07_dbh_dtdt.getCsnm()));
                    dtdt.setCRCD(t07_dbh_dtdt.getCrcd());
                    dtdt.setTICD(t07_dbh_dtdt.getTicd());

                }
            }
        }
        // The whole tree is written in one save after the loop, so a failure mid-loop writes
        // nothing.
        save(doc, dbhFile);
        return dbhFile.getName();
    }

    public static void main(String[] args) {
        new CreateDBH();
        try {
            String reportkey = "000001200704090001";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
