/*
 * Builds the IHTR XML document for one report key using the pbcreport08 beans and writes it to the
 * given file. The header fills RBIF and each detail row adds a TSDT with RINI, TBIF, TSIF and TCIF
 * children, as in the CBH builder. There is no empty-list check, so "-2" is not returned here.
 * Seqno comes from the row's stored sequence, OTDT is copied as text, TSTM is parsed from text
 * before formatting, and CRAT is reformatted through MoneyUtils. The method returns the file name
 * after save, or "-1" for an empty header report key.
 */
package com.privevel.server.cal.aml.createzip.bo;

import com.privevel.common.util.DateUtils;
import com.privevel.common.util.FileUtils;
import com.privevel.common.util.MoneyUtils;
import com.privevel.server.cal.aml.createzip.dao.T07_reportDAO;
import com.privevel.server.cal.aml.createzip.dto.T07_ibh_rbif;
import com.privevel.server.cal.aml.createzip.dto.T07_ibh_tsdt;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;

import pbcreport08.IBH.xmlbean.IHTRDocument;
import pbcreport08.IBH.xmlbean.RBIFType;
import pbcreport08.IBH.xmlbean.RINIType;
import pbcreport08.IBH.xmlbean.TBIFType;
import pbcreport08.IBH.xmlbean.TCIFType;
import pbcreport08.IBH.xmlbean.TSDTType;
import pbcreport08.IBH.xmlbean.TSDTsType;
import pbcreport08.IBH.xmlbean.TSIFType;

public class CreateIBH extends CreateXMLBO {
    /**
     * 写入xml文件中
     */
    @Override
    public String writeXML(Connection conn, String reportkey, String filePathName)
            throws Exception {
        File ibhFile = FileUtils.getFile(filePathName);
        System.out.println("OK");
        IHTRDocument doc;
        IHTRDocument.IHTR ihtr;
        // an existing file that cannot be deleted is parsed and appended to
        if (ibhFile.exists() && !ibhFile.delete()) {
            doc = IHTRDocument.Factory.parse(ibhFile);
            ihtr = doc.getIHTR();
        } else {
            doc = IHTRDocument.Factory.newInstance();
            ihtr = doc.addNewIHTR();
        }

        RBIFType rbif = ihtr.addNewRBIF();
        T07_reportDAO t07_report08DAO = new T07_reportDAO();

        T07_ibh_rbif t07_ibh_rbif = t07_report08DAO.getT07_ibh_rbifDisp(conn,
                reportkey);

        // An empty header report key returns "-1" before save, leaving the file deleted or
        // untouched.
        if (t07_ibh_rbif.getReportkey().equals("")) {
            return "-1";
        } else {

            rbif.setRINM(t07_ibh_rbif.getRinm());
            rbif.setRICD(t07_ibh_rbif.getRicd());
            Date date = t07_ibh_rbif.getIrdt();
            String irdtDisp = getDateDisp(date);
            rbif.setIRDT(irdtDisp);
            rbif.setTSTN(String.valueOf(t07_ibh_rbif.getTstn()));
            TSDTsType tsdts = ihtr.addNewTSDTs();
            ArrayList t07_ibh_tsdtList = t07_report08DAO.getT07_ibh_tsdtList(
                    conn, reportkey);
            // With no detail rows the loop is skipped and the file is still saved with RBIF and an
            // empty TSDTs.
            for (int k = 0; k < t07_ibh_tsdtList.size(); k++) {
                T07_ibh_tsdt t07_ibh_tsdt = (T07_ibh_tsdt) t07_ibh_tsdtList
                        .get(k);
                TSDTType tsdt = tsdts.addNewTSDT();
                // Seqno is the row's stored sequence number, so gaps or ordering in the data
                // appear in the file as they are.
                tsdt.setSeqno(String.valueOf(t07_ibh_tsdt.getTsdt_seqno()));
                tsdt.setOCNM(subCsnm(t07_ibh_tsdt.getOcnm()));
                // OTDT is already a string on this row and is written without getDateDisp.
                tsdt.setOTDT(t07_ibh_tsdt.getOtdt());
                tsdt.setOTCD(t07_ibh_tsdt.getOtcd());
                tsdt.setOTIC(t07_ibh_tsdt.getOtic());
                RINIType rini = tsdt.addNewRINI();
                rini.setFINN(t07_ibh_tsdt.getFinn());
                if (t07_ibh_tsdt.getFirc() != null
                        && !"".equals(t07_ibh_tsdt.getFirc()))
                    rini.setFIRC(t07_ibh_tsdt.getFirc().toString());
                else
                    rini.setFIRC(t07_ibh_tsdt.getFirc());
                rini.setRLTP(t07_ibh_tsdt.getRltp());
                rini.setFICT(t07_ibh_tsdt.getFict());
                rini.setFINC(t07_ibh_tsdt.getFinc());
                rini.setCATP(t07_ibh_tsdt.getCatp());
                rini.setCTAC(t07_ibh_tsdt.getCtac());
                TBIFType tbif = tsdt.addNewTBIF();
                tbif.setTBNM(t07_ibh_tsdt.getTbnm());
                tbif.setTBIT(t07_ibh_tsdt.getTbit());
                tbif.setTBID(t07_ibh_tsdt.getTbid());
                tbif.setTBNT(t07_ibh_tsdt.getTbnt());
                TSIFType tsif = tsdt.addNewTSIF();
                // TSTM is held as text, so it is parsed with DateUtils.stringToDate and then
                // reformatted by getDateDisp1 into the same form the CBH builder uses.
                date = DateUtils.stringToDate(t07_ibh_tsdt.getTstm());
                String tstmDisp = getDateDisp1(date);
                tsif.setTSTM(tstmDisp);
                tsif.setTICD(t07_ibh_tsdt.getTicd());
                tsif.setTSTP(t07_ibh_tsdt.getTstp());
                tsif.setTSCT(t07_ibh_tsdt.getTsct());
                tsif.setTSDR(t07_ibh_tsdt.getTsdr());
                tsif.setTDRC(t07_ibh_tsdt.getTdrc());
                tsif.setTRCD(t07_ibh_tsdt.getTrcd());
                tsif.setCRPP(t07_ibh_tsdt.getCrpp());
                tsif.setCRTP(t07_ibh_tsdt.getCrtp());
                MoneyUtils mUtils = new MoneyUtils();
                // Grouping commas from FormatMoney are stripped, so if it yields "1,234.50", CRAT
                // gets "1234.50".
                String money = mUtils.FormatMoney(t07_ibh_tsdt.getCrat())
                        .replaceAll(",", "");
                tsif.setCRAT(money);
                TCIFType tcif = tsdt.addNewTCIF();
                tcif.setCFIN(t07_ibh_tsdt.getCfin());
                tcif.setCFCT(t07_ibh_tsdt.getCfct());
                tcif.setCFIC(t07_ibh_tsdt.getCfic());
                tcif.setTCNM(t07_ibh_tsdt.getTcnm());
                tcif.setTCIT(t07_ibh_tsdt.getTcit());
                tcif.setTCID(t07_ibh_tsdt.getTcid());
                tcif.setTCAT(t07_ibh_tsdt.getTcat());
                tcif.setTCAC(t07_ibh_tsdt.getTcac());
            }
        }
        // Saving comes after every row is added, so an exception in the loop leaves nothing new on
        // disk.
        save(doc, ibhFile);
        return ibhFile.getName();
    }

    public static void main(String[] args) {
        new CreateIBH();
    }

}
