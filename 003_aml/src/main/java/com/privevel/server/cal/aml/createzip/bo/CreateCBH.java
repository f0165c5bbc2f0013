/*
 * Builds a CHTR XML report for one report key from database rows and writes it to the given file.
 * writeXML reads the header row through T07_reportDAO and fills RBIF. It then reads the detail
 * rows and appends one TSDT per row, each with RINI, TBIF, TSIF and TCIF children, and saves
 * through the inherited save. On success it returns the file name. It returns "-1" when the
 * header's report key is empty and "-2" when there are no detail rows; in both cases save is not
 * reached.
 */
package com.privevel.server.cal.aml.createzip.bo;

import com.privevel.common.util.FileUtils;
import com.privevel.server.cal.aml.createzip.dao.T07_reportDAO;
import com.privevel.server.cal.aml.createzip.dto.T07_cbh_rbif;
import com.privevel.server.cal.aml.createzip.dto.T07_cbh_tsdt;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;

import pbcreport.CBH.xmlbean.CHTRDocument;
import pbcreport.CBH.xmlbean.RBIFType;
import pbcreport.CBH.xmlbean.RINIType;
import pbcreport.CBH.xmlbean.TBIFType;
import pbcreport.CBH.xmlbean.TCIFType;
import pbcreport.CBH.xmlbean.TSDTType;
import pbcreport.CBH.xmlbean.TSDTsType;
import pbcreport.CBH.xmlbean.TSIFType;

public class CreateCBH extends CreateXMLBO {
    /**
     * 写入xml文件中
     */
    @Override
    public String writeXML(Connection conn, String reportkey, String filePathName)
            throws Exception {
        // The same File object is used to detect a leftover file, as the save target, and for the
        // name returned on success.
        File cbhFile = FileUtils.getFile(filePathName);
        CHTRDocument doc;
        CHTRDocument.CHTR chtr;
        // an existing file that cannot be deleted is parsed and appended to
        if (cbhFile.exists() && !cbhFile.delete()) {
            doc = CHTRDocument.Factory.parse(cbhFile);
            chtr = doc.getCHTR();
        } else {
            doc = CHTRDocument.Factory.newInstance();
            chtr = doc.addNewCHTR();
        }

        // RBIF is added before the header is read, so on the "-1" path the tree holds an empty
        // RBIF; it is discarded because the method returns before saving.
        RBIFType rbif = chtr.addNewRBIF();
        T07_reportDAO t07_reportDAO = new T07_reportDAO();

        T07_cbh_rbif t07_cbh_rbif = t07_reportDAO.getT07_cbh_rbifDisp(conn,
                reportkey);

        // The header counts as absent when its report key is empty, so no file is written for it.
        if (t07_cbh_rbif.getReportkey().equals("")) {
            return "-1";
        } else {

            rbif.setRINM(t07_cbh_rbif.getRinm());
            rbif.setRICD(t07_cbh_rbif.getRicd());
            Date date = t07_cbh_rbif.getCpdt();
            String crdtDisp = getDateDisp(date);
            rbif.setCRDT(crdtDisp);
            // TSTN is an object on the row and is written through toString, so it has to be
            // non-null here or the call throws.
            rbif.setTSTN(t07_cbh_rbif.getTstn().toString());

            TSDTsType tsdts = chtr.addNewTSDTs();
            T07_cbh_tsdt t07_cbh_tsdt = new T07_cbh_tsdt();
            t07_cbh_tsdt.setReportkey(reportkey);

            ArrayList t07_cbh_tsdtList = t07_reportDAO.getT07_cbh_tsdtList(
                    conn, reportkey);
            // An empty detail list ends with "-2", leaving the TSDTs element just added in a tree
            // that is never saved.
            if (t07_cbh_tsdtList.size() <= 0) {
                return "-2";
            } else {
                for (int i = 0; i < t07_cbh_tsdtList.size(); i++) {
                    t07_cbh_tsdt = (T07_cbh_tsdt) t07_cbh_tsdtList.get(i);

                    TSDTType tsdt = tsdts.addNewTSDT();
                    // Seqno is the 1-based position in the DAO list rather than a stored value;
                    // the third row (i = 2) gets "3".
                    tsdt.setSeqno(new StringBuilder().append(i + 1).toString());
                    // Only the counterparty name goes through subCsnm; the other text fields are
                    // copied as they come.
                    tsdt.setOCNM(subCsnm(t07_cbh_tsdt.getOcnm()));
                    date = t07_cbh_tsdt.getOtdt();
                    String otdtDisp = getDateDisp(date);
                    tsdt.setOTDT(otdtDisp);
                    tsdt.setOTCD(t07_cbh_tsdt.getOtcd());
                    tsdt.setOTIC(t07_cbh_tsdt.getOtic());

                    RINIType rini = tsdt.addNewRINI();
                    rini.setFINN(t07_cbh_tsdt.getFinn());
                    rini.setFIRC(t07_cbh_tsdt.getFirc());
                    rini.setRLTP(t07_cbh_tsdt.getRltp());
                    rini.setFICT(t07_cbh_tsdt.getFict());
                    rini.setFINC(t07_cbh_tsdt.getFinc());
                    rini.setCATP(t07_cbh_tsdt.getCatp());
                    rini.setCTAC(t07_cbh_tsdt.getCtac());
                    TBIFType tbif = tsdt.addNewTBIF();
                    tbif.setTBNM(t07_cbh_tsdt.getTbnm());
                    tbif.setTBIT(t07_cbh_tsdt.getTbit());
                    tbif.setTBID(t07_cbh_tsdt.getTbid());
                    tbif.setTBNT(t07_cbh_tsdt.getTbnt());

                    TSIFType tsif = tsdt.addNewTSIF();
                    date = t07_cbh_tsdt.getTstm();
                    // TSTM is the one date in this record formatted with getDateDisp1; CRDT and
                    // OTDT use getDateDisp.
                    String tstmDisp = getDateDisp1(date);
                    tsif.setTSTM(tstmDisp);
                    tsif.setTICD(t07_cbh_tsdt.getTicd());
                    tsif.setTSTP(t07_cbh_tsdt.getTstp());
                    tsif.setTSCT(t07_cbh_tsdt.getTsct());
                    tsif.setTSDR(t07_cbh_tsdt.getTsdr());
                    tsif.setTDRC(t07_cbh_tsdt.getTdrc());
                    tsif.setTRCD(t07_cbh_tsdt.getTrcd());
                    tsif.setCRPP(t07_cbh_tsdt.getCrpp());
                    tsif.setCRTP(t07_cbh_tsdt.getCrtp());
                    tsif.setCRAT(t07_cbh_tsdt.getCrat());

                    TCIFType tcif = tsdt.addNewTCIF();
                    tcif.setCFIN(t07_cbh_tsdt.getCfin());
                    tcif.setCFCT(t07_cbh_tsdt.getCfct());
                    tcif.setCFIC(t07_cbh_tsdt.getCfic());
                    tcif.setTCNM(t07_cbh_tsdt.getTcnm());
                    tcif.setTCIT(t07_cbh_tsdt.getTcit());
                    tcif.setTCID(t07_cbh_tsdt.getTcid());
                    tcif.setTCAT(t07_cbh_tsdt.getTcat());
                    tcif.setTCAC(t07_cbh_tsdt.getTcac());

                }
            }
        }
        // Saving happens only after every row is added. If a row throws, the file stays deleted,
        // or, if it could not be deleted, unchanged on disk.
        save(doc, cbhFile);
        // Only the bare file name is returned, not the full path.
        return cbhFile.getName();
    }

    public static void main(String[] args) {
        new CreateCBH();
        try {
            String reportkey = "R200706201363";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
