/*
 * Builds a BSTR XML report and writes it to a file through the save method inherited from
 * CreateXMLBO. The report holds an RBIF header, a CTIFs block with one CTIF per customer (each
 * with its ATIFs accounts), and an RPDIs block of transactions that is added only when transaction
 * rows exist. One writeXML overload reads each section by report key through the four DAOs; the
 * other reads the same data from a filled T07_nbs_rbif object graph, cleans account numbers and
 * then rewrites the saved file. Both return the file's name or "-2" when there are no customers;
 * only the DAO version returns "-1".
 */
package com.privevel.server.cal.aml.createzip.bo;

import com.privevel.common.util.FileUtils;
import com.privevel.common.util.MoneyUtils;
import com.privevel.server.cal.aml.createzip.dao.T07_nbs_atifDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbs_ctifDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbs_rbifDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbs_rpdiDAO;
import com.privevel.server.cal.aml.createzip.dto.T07_nbs_atif;
import com.privevel.server.cal.aml.createzip.dto.T07_nbs_ctif;
import com.privevel.server.cal.aml.createzip.dto.T07_nbs_rbif;
import com.privevel.server.cal.aml.createzip.dto.T07_nbs_rpdi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;

import pbcreport.NBS.xmlbean.ATIFType;
import pbcreport.NBS.xmlbean.ATIFsType;
import pbcreport.NBS.xmlbean.BKIFType;
import pbcreport.NBS.xmlbean.BSTRDocument;
import pbcreport.NBS.xmlbean.CCIFType;
import pbcreport.NBS.xmlbean.CTIFType;
import pbcreport.NBS.xmlbean.CTIFsType;
import pbcreport.NBS.xmlbean.RBIFType;
import pbcreport.NBS.xmlbean.RPDIType;
import pbcreport.NBS.xmlbean.RPDIsType;
import pbcreport.NBS.xmlbean.STCDType;
import pbcreport.NBS.xmlbean.TCIFType;
import pbcreport.NBS.xmlbean.TSIFType;

/**
 * <p>
 * Title: 金融机构向中国人民银行反馈可疑交易信息
 * </p>
 */
public class CreateNBS extends CreateXMLBO {

	public CreateNBS() {
		super();
	}

	/**
	 * 读取数据库中的金融机构向中国人民银行反馈可疑交易信息数据，创建NBS格式文件。
	 * 
	 * @param Connection
	 *            conn
	 * @param String
	 *            reportkey
	 * @param filePathName
	 *            文件带路径的全名
	 * @return String 文件名；"-1" 无报告信息，"-2" 无客户信息
	 * @see CreateXMLBO
	 */
	@Override
	public String writeXML(Connection conn, String reportkey,
			String filePathName) throws Exception {

		// An existing file is deleted so a fresh document is built; if deletion fails, the old
		// file is parsed and the new sections are appended under its existing BSTR root.
		File NBSfile = FileUtils.getFile(filePathName);
		BSTRDocument doc = null;
		BSTRDocument.BSTR BSTR1 = null;

		if (NBSfile.exists()) {
			if (NBSfile.delete()) {
				doc = BSTRDocument.Factory.newInstance();
				BSTR1 = doc.addNewBSTR();
			} else {
				doc = BSTRDocument.Factory.parse(NBSfile);
				BSTR1 = doc.getBSTR();
			}
		} else {
			doc = BSTRDocument.Factory.newInstance();
			BSTR1 = doc.addNewBSTR();
		}
		RBIFType RBIF = BSTR1.addNewRBIF();

		T07_nbs_rbifDAO t07_nbs_rbifDAO = new T07_nbs_rbifDAO();
		T07_nbs_rbif t07_nbs_rbif = new T07_nbs_rbif();

		// Only the first returned row is used as the header. With no rows, the freshly constructed
		// T07_nbs_rbif stays in place.
		ArrayList list = t07_nbs_rbifDAO.getT07_nbs_rbifDisp(conn, reportkey);
		int listSize = list.size();
		if(listSize > 0){
			t07_nbs_rbif = (T07_nbs_rbif) list.get(0);
		}

		// With an empty result, this check runs on the blank object's default report key, so the
		// "-1" exit depends on what that default is. It returns before any customer or transaction
		// work and before anything is saved.
		String reportkeys = t07_nbs_rbif.getReportkey();
		if (reportkeys.equals("")) {
			return "-1";
		}

		RBIF.setFINM(t07_nbs_rbif.getFinm());
		RBIF.setFIRC(t07_nbs_rbif.getFirc());
		// FICT is always written as the fixed code "00", whatever the row holds.
		RBIF.setFICT("00");
		RBIF.setFICD(t07_nbs_rbif.getFicd());

		STCDType STCD = RBIF.addNewSTCD();
		STCD.setSTCR(t07_nbs_rbif.getStcr());
		STCD.setSSDG(t07_nbs_rbif.getSsdg());
		STCD.setTKMS(t07_nbs_rbif.getTkms());
		STCD.setSSDS(t07_nbs_rbif.getSsds());

		// CTTN and TTNM are converted with toString, so a null value in either field throws here
		// rather than writing an empty element.
		RBIF.setCTTN(t07_nbs_rbif.getCttn().toString());
		RBIF.setTTNM(t07_nbs_rbif.getTtnm().toString());
		RBIF.setRPNM(t07_nbs_rbif.getRpnm());
		Date date = t07_nbs_rbif.getRpdt();
		String RPDTdisp = getDateDisp(date);
		RBIF.setRPDT(RPDTdisp);

		CTIFsType CTIFs = BSTR1.addNewCTIFs();

		T07_nbs_ctifDAO t07_nbs_ctifDAO = new T07_nbs_ctifDAO();
		T07_nbs_ctif t07_nbs_ctif = new T07_nbs_ctif();

		t07_nbs_ctif.setReportkey(reportkey);
		ArrayList t07_nbs_ctifList = t07_nbs_ctifDAO.getT07_nbs_ctifList(
				conn, t07_nbs_ctif);
		// No customers ends the method with "-2" and saves nothing, even though the header has
		// already been built in memory.
		if (t07_nbs_ctifList.size() <= 0) {
			return "-2";
		}

		for (int i = 0; i < t07_nbs_ctifList.size(); i++) {
			CTIFType CTIF = CTIFs.addNewCTIF();
			// Sequence numbers are 1-based list positions, e.g. the third customer row gets "3".
			// They are not taken from the row's own ctif_seqno.
			CTIF.setSeqno(i + 1 + "");

			t07_nbs_ctif = (T07_nbs_ctif) t07_nbs_ctifList.get(i);
			CTIF.setCTNM(t07_nbs_ctif.getCtnm());
			CTIF.setCITP(t07_nbs_ctif.getCitp());
			CTIF.setCTID(t07_nbs_ctif.getCtid());
			CTIF.setCSNM(this.subCsnm(t07_nbs_ctif.getCsnm()));
			CTIF.setCTTP(t07_nbs_ctif.getCttp());

			CCIFType CCIF = CTIF.addNewCCIF();
			CCIF.setCCTL(t07_nbs_ctif.getCctl());
			CCIF.setCTAR(t07_nbs_ctif.getCtar());
			CCIF.setCCEI(t07_nbs_ctif.getCcei());

			CTIF.setCTNT(t07_nbs_ctif.getCtnt());
			CTIF.setCTVC(t07_nbs_ctif.getCtvc());
			CTIF.setRGCP(t07_nbs_ctif.getRgcp());
			CTIF.setCRNM(t07_nbs_ctif.getCrnm());
			CTIF.setCRIT(t07_nbs_ctif.getCrit());
			CTIF.setCRID(t07_nbs_ctif.getCrid());
			// ATNM is first copied from the row and then overwritten with "0" below when the
			// customer has no account rows, so the header count matches the empty ATIFs block.
			CTIF.setATNM(t07_nbs_ctif.getAtnm());

			ATIFsType ATIFs = CTIF.addNewATIFs();

			T07_nbs_atifDAO t07_nbs_atifDAO = new T07_nbs_atifDAO();
			T07_nbs_atif t07_nbs_atif = new T07_nbs_atif();

			t07_nbs_atif.setReportkey(reportkey);
			// Accounts are looked up by report key plus this customer's ctif_seqno. An empty ATIFs
			// element is still added in that case.
			t07_nbs_atif.setCtif_seqno(t07_nbs_ctif.getCtif_seqno());
			ArrayList t07_nbs_atifList = t07_nbs_atifDAO.getT07_nbs_atifList(
					conn, t07_nbs_atif);
			if (t07_nbs_atifList.size() <= 0) {
				CTIF.setATNM("0");
			}

			for (int j = 0; j < t07_nbs_atifList.size(); j++) {

				t07_nbs_atif = (T07_nbs_atif) t07_nbs_atifList.get(j);
				ATIFType ATIF = ATIFs.addNewATIF();
				ATIF.setSeqno(j + 1 + "");
				ATIF.setCATP(t07_nbs_atif.getCatp());
				ATIF.setCTAC(t07_nbs_atif.getCtac());
				ATIF.setOATM(t07_nbs_atif.getOatm());
				ATIF.setCATM(t07_nbs_atif.getCatm());
			}

		}

		RPDIsType RPDIs = null;

		T07_nbs_rpdiDAO t07_nbs_rpdiDAO = new T07_nbs_rpdiDAO();
		T07_nbs_rpdi t07_nbs_rpdi = new T07_nbs_rpdi();

		t07_nbs_rpdi.setReportkey(reportkey);
		ArrayList t07_nbs_rpdiList = t07_nbs_rpdiDAO.getT07_nbs_rpdiList(
				conn, t07_nbs_rpdi);

		// The RPDIs container is created only when transactions exist. The loop below runs only in
		// that same case, so it never touches a null container.
		if (t07_nbs_rpdiList.size() > 0) {
			RPDIs = BSTR1.addNewRPDIs();
		}

		for (int k = 0; k < t07_nbs_rpdiList.size(); k++) {
			RPDIType RPDI = RPDIs.addNewRPDI();

			t07_nbs_rpdi = (T07_nbs_rpdi) t07_nbs_rpdiList.get(k);
			RPDI.setSeqno(k + 1 + "");

			t07_nbs_ctif = new T07_nbs_ctif();
			t07_nbs_ctif.setReportkey(reportkey);
			t07_nbs_ctif.setCtif_seqno(t07_nbs_rpdi.getCtif_seqno());
			// Customer and account details for each transaction are looked up again by its
			// ctif_seqno and atif_seqno. If either lookup is empty, the new blank object's values
			// are written.
			ArrayList list1 = t07_nbs_ctifDAO.getT07_nbs_ctifDisp(conn,
					t07_nbs_ctif);
			
			int list1Size = list1.size();
			if(list1Size > 0){
			    t07_nbs_ctif = (T07_nbs_ctif) list1.get(0);
			}

			T07_nbs_atifDAO t07_nbs_atifDAO = new T07_nbs_atifDAO();
			T07_nbs_atif t07_nbs_atif = new T07_nbs_atif();

			t07_nbs_atif.setReportkey(reportkey);
			t07_nbs_atif.setCtif_seqno(t07_nbs_rpdi.getCtif_seqno());
			t07_nbs_atif.setAtif_seqno(t07_nbs_rpdi.getAtif_seqno());

			ArrayList list2 = t07_nbs_atifDAO.getT07_nbs_atifDisp(conn,
					t07_nbs_atif);

			int list2Size = list2.size();
			if(list2Size > 0){
			    t07_nbs_atif = (T07_nbs_atif) list2.get(0);
			}

			RPDI.setCTNM(t07_nbs_ctif.getCtnm());
			RPDI.setCITP(t07_nbs_ctif.getCitp());
			RPDI.setCTID(t07_nbs_ctif.getCtid());
			RPDI.setCTAC(t07_nbs_atif.getCtac());

			BKIFType BKIF = RPDI.addNewBKIF();
			BKIF.setBKNM(t07_nbs_rpdi.getBknm());
			BKIF.setBITP(t07_nbs_rpdi.getBitp());
			BKIF.setBKID(t07_nbs_rpdi.getBkid());
			BKIF.setBKNT(t07_nbs_rpdi.getBknt());

			TSIFType TSIF = RPDI.addNewTSIF();
			date = t07_nbs_rpdi.getTstm();
			String TSTMdisp = getDateDisp3(date);
			TSIF.setTSTM(TSTMdisp);
			TSIF.setTRCD(t07_nbs_rpdi.getTrcd());
			TSIF.setTICD(t07_nbs_rpdi.getTicd());
			TSIF.setTSTP(t07_nbs_rpdi.getTstp());
			TSIF.setTSCT(t07_nbs_rpdi.getTsct());
			TSIF.setTSDR(t07_nbs_rpdi.getTsdr());
			TSIF.setCRSP(t07_nbs_rpdi.getCrsp());
			TSIF.setCRTP(t07_nbs_rpdi.getCrtp());
			// The formatted amount has its grouping commas removed one at a time, e.g.
			// "1,234,567.00" becomes "1234567.00" after two passes.
			MoneyUtils mUtils = new MoneyUtils();
			String money = mUtils.FormatMoney(t07_nbs_rpdi.getCrat()
					.doubleValue());
			// 去掉千分位逗号
			while (money.indexOf(',') > 0) {
				money = money.substring(0, money.indexOf(','))
						+ money.substring(money.indexOf(',') + 1);
			}
			TSIF.setCRAT(money);

			TCIFType TCIF = RPDI.addNewTCIF();
			TCIF.setCFIN(t07_nbs_rpdi.getCfin());
			TCIF.setCFCT(t07_nbs_rpdi.getCfct());
			TCIF.setCFIC(t07_nbs_rpdi.getCfnc());
			TCIF.setCFRC(t07_nbs_rpdi.getCfrc());
			TCIF.setTCNM(t07_nbs_rpdi.getTcnm());
			TCIF.setTCIT(t07_nbs_rpdi.getTcit());
			TCIF.setTCID(t07_nbs_rpdi.getTcid());
			TCIF.setTCAT(t07_nbs_rpdi.getTcat());
			TCIF.setTCAC(t07_nbs_rpdi.getTcac());

		}

		// The document is saved only after every section is built, so an early return leaves no
		// file behind.
		save(doc, NBSfile);
		return NBSfile.getName();
	}

	/**
	 * 根据传入的报告数据创建NBS格式文件
	 * 
	 * @param Connection
	 *            conn
	 * @param T07_nbs_rbif
	 *            t07_nbs_rbif
	 * @param String
	 *            filePathName
	 * @return String 返回文件名
	 * @see CreateXMLBO
	 */

	public String writeXML(Connection conn, T07_nbs_rbif t07_nbs_rbif,
			String filePathName) throws Exception {
		// The second overload takes all data from the object graph: the header's customer list,
		// each customer's account list, and the header's transaction list. It uses no DAO lookups
		// and has no "-1" path.
		MoneyUtils mUtils = new MoneyUtils();
		String money = "0.000";
		File NBSfile = null;
		BSTRDocument doc = null;
		BSTRDocument.BSTR BSTR1 = null;
		// replaceString is shared across the account, transaction and counterparty cleaning steps.
		// Each branch reassigns it before use, so no value carries over from an earlier row.
		String replaceString = "@I";

		t07_nbs_rbif.getReportkey();
		NBSfile = FileUtils.getFile(filePathName);
		if (NBSfile.exists()) {
			if (NBSfile.delete()) {
				doc = BSTRDocument.Factory.newInstance();
				BSTR1 = doc.addNewBSTR();
			} else {
				doc = BSTRDocument.Factory.parse(NBSfile);
				BSTR1 = doc.getBSTR();
			}
		} else {
			doc = BSTRDocument.Factory.newInstance();
			BSTR1 = doc.addNewBSTR();
		}
		RBIFType RBIF = BSTR1.addNewRBIF();

		RBIF.setFINM(t07_nbs_rbif.getFinm());
		RBIF.setFIRC(t07_nbs_rbif.getFirc());
		RBIF.setFICT("00");
		RBIF.setFICD(t07_nbs_rbif.getFicd());

		STCDType STCD = RBIF.addNewSTCD();
		STCD.setSTCR(t07_nbs_rbif.getStcr());
		STCD.setSSDG(t07_nbs_rbif.getSsdg());
		STCD.setTKMS(t07_nbs_rbif.getTkms());
		STCD.setSSDS(t07_nbs_rbif.getSsds());

		RBIF.setCTTN(t07_nbs_rbif.getCttn().toString());
		RBIF.setTTNM(t07_nbs_rbif.getTtnm().toString());
		RBIF.setRPNM(t07_nbs_rbif.getRpnm());
		Date date = t07_nbs_rbif.getRpdt();
		String RPDTdisp = getDateDisp(date);
		RBIF.setRPDT(RPDTdisp);

		CTIFsType CTIFs = BSTR1.addNewCTIFs();

		T07_nbs_ctif t07_nbs_ctif = new T07_nbs_ctif();

		ArrayList t07_nbs_ctifList = t07_nbs_rbif.getT07_nbs_ctifList();
		if (t07_nbs_ctifList.size() <= 0) {
			return "-2";
		}

		for (int i = 0; i < t07_nbs_ctifList.size(); i++) {
			CTIFType CTIF = CTIFs.addNewCTIF();
			CTIF.setSeqno(i + 1 + "");

			t07_nbs_ctif = (T07_nbs_ctif) t07_nbs_ctifList.get(i);
			CTIF.setCTNM(t07_nbs_ctif.getCtnm());
			CTIF.setCITP(t07_nbs_ctif.getCitp());
			CTIF.setCTID(t07_nbs_ctif.getCtid());
			CTIF.setCSNM(this.subCsnm(t07_nbs_ctif.getCsnm()));
			CTIF.setCTTP(t07_nbs_ctif.getCttp());

			CCIFType CCIF = CTIF.addNewCCIF();
			CCIF.setCCTL(t07_nbs_ctif.getCctl());
			CCIF.setCTAR(t07_nbs_ctif.getCtar());
			CCIF.setCCEI(t07_nbs_ctif.getCcei());

			CTIF.setCTNT(t07_nbs_ctif.getCtnt());
			CTIF.setCTVC(t07_nbs_ctif.getCtvc());
			CTIF.setRGCP(t07_nbs_ctif.getRgcp());
			CTIF.setCRNM(t07_nbs_ctif.getCrnm());
			CTIF.setCRIT(t07_nbs_ctif.getCrit());
			CTIF.setCRID(t07_nbs_ctif.getCrid());
			CTIF.setATNM(t07_nbs_ctif.getAtnm());

			ATIFsType ATIFs = CTIF.addNewATIFs();

			T07_nbs_atif t07_nbs_atif = new T07_nbs_atif();

			ArrayList t07_nbs_atifList = t07_nbs_ctif.getT07_nbs_atifList();
			if (t07_nbs_atifList.size() > 0) {

				for (int j = 0; j < t07_nbs_atifList.size(); j++) {

					t07_nbs_atif = (T07_nbs_atif) t07_nbs_atifList.get(j);
					ATIFType ATIF = ATIFs.addNewATIF();
					ATIF.setSeqno(j + 1 + "");
					ATIF.setCATP(t07_nbs_atif.getCatp());
					// Account numbers other than "@I" are cleaned. For example, "62-2_01 3"
					// becomes "62-2013" (7 characters, kept), while "A_1" becomes "A1", which is
					// under 6 characters and is replaced by "1234567890".
					if (!"@I".equals(t07_nbs_atif.getCtac())) {
						// 去掉字母、数字、连字符以外的字符（含下划线）
						replaceString = t07_nbs_atif.getCtac().replaceAll(
						"[[^\\w-]_]", "");
						replaceString = replaceString.length() < 6 ? "1234567890"
							: replaceString;
					} else {
						replaceString = "@I";
					}
					ATIF.setCTAC(replaceString);
					ATIF.setOATM(t07_nbs_atif.getOatm());
					ATIF.setCATM(t07_nbs_atif.getCatm());
				}
			} else {
					// ATNM is forced to "0" only when the account list is empty. Otherwise the
					// row's own ATNM stays.
					CTIF.setATNM("0");
			}
		}

		RPDIsType RPDIs = null;
		T07_nbs_rpdi t07_nbs_rpdi = new T07_nbs_rpdi();
		ArrayList t07_nbs_rpdiList = t07_nbs_rbif.getT07_nbs_rpdiList();
		if (t07_nbs_rpdiList.size() > 0) {
			RPDIs = BSTR1.addNewRPDIs();
		}
		for (int k = 0; k < t07_nbs_rpdiList.size(); k++) {
			RPDIType RPDI = RPDIs.addNewRPDI();
			t07_nbs_rpdi = (T07_nbs_rpdi) t07_nbs_rpdiList.get(k);
			RPDI.setSeqno(k + 1 + "");
			// Customer name, ID type and ID are taken directly from the transaction row, not
			// looked up from the customer list.
			RPDI.setCTNM(t07_nbs_rpdi.getCtnm());
			RPDI.setCITP(t07_nbs_rpdi.getCitp());
			RPDI.setCTID(t07_nbs_rpdi.getCtid());

			// The transaction account gets the same "@I" pass-through, cleaning and 6-character
			// minimum as the customer accounts above.
			if (!"@I".equals(t07_nbs_rpdi.getCtac())) {
				// 去掉字母、数字、连字符以外的字符（含下划线）
				replaceString = t07_nbs_rpdi.getCtac().replaceAll(
						"[[^\\w-]_]", "");
				replaceString = replaceString.length() < 6 ? "1234567890"
						: replaceString;
			} else {
				replaceString = "@I";
			}
			RPDI.setCTAC(replaceString);
			BKIFType BKIF = RPDI.addNewBKIF();
			BKIF.setBKNM(t07_nbs_rpdi.getBknm());
			BKIF.setBITP(t07_nbs_rpdi.getBitp());
			BKIF.setBKID(t07_nbs_rpdi.getBkid());
			BKIF.setBKNT(t07_nbs_rpdi.getBknt());
			TSIFType TSIF = RPDI.addNewTSIF();
			date = t07_nbs_rpdi.getTstm();
			String TSTMdisp = getDateDisp3(date);
			TSIF.setTSTM(TSTMdisp);
			TSIF.setTRCD(t07_nbs_rpdi.getTrcd());
			TSIF.setTICD(t07_nbs_rpdi.getTicd());
			TSIF.setTSTP(t07_nbs_rpdi.getTstp());
			TSIF.setTSCT(t07_nbs_rpdi.getTsct());
			TSIF.setTSDR(t07_nbs_rpdi.getTsdr());
			TSIF.setCRSP(t07_nbs_rpdi.getCrsp());
			TSIF.setCRTP(t07_nbs_rpdi.getCrtp());

			// The amount is formatted with the pattern "0.000", which always gives three decimals
			// and no grouping commas, so no comma stripping is needed here.
			money = mUtils.FormatMoney(t07_nbs_rpdi.getCrat().doubleValue(),
					"0.000");
			TSIF.setCRAT(money);

			TCIFType TCIF = RPDI.addNewTCIF();
			TCIF.setCFIN(t07_nbs_rpdi.getCfin());
			TCIF.setCFCT(t07_nbs_rpdi.getCfct());
			TCIF.setCFIC(t07_nbs_rpdi.getCfnc());
			TCIF.setCFRC(t07_nbs_rpdi.getCfrc());
			TCIF.setTCNM(t07_nbs_rpdi.getTcnm());
			TCIF.setTCIT(t07_nbs_rpdi.getTcit());
			TCIF.setTCID(t07_nbs_rpdi.getTcid());
			TCIF.setTCAT(t07_nbs_rpdi.getTcat());

			// "@I" and "@N" pass through unchanged. Any other value is cleaned, and if nothing
			// remains (e.g. "__"), "@I" is written instead.
			if ("@I".equals(t07_nbs_rpdi.getTcac()) || "@N".equals(t07_nbs_rpdi.getTcac())) {
				TCIF.setTCAC(t07_nbs_rpdi.getTcac());
			} else {
				// 去掉字母、数字、连字符以外的字符（含下划线）
				replaceString = t07_nbs_rpdi.getTcac().replaceAll(
						"[[^\\w-]_]", "");
				replaceString = replaceString.length() < 1 ? "@I" : replaceString;
				TCIF.setTCAC(replaceString);
			}
		}

		save(doc, NBSfile);
		// The saved file is read back into one buffer sized by available() and decoded as GB18030.
		// It is written back in the same encoding, so only the '?' characters change.
		InputStream in = new FileInputStream(filePathName);

		// 将XML声明之后的 ? 字符替换为 X
		byte buf[] = new byte[in.available()];
		in.read(buf);
		String s = new String(buf, "GB18030");
		// The first 42 characters are kept unchanged, leaving the '?' marks in the opening
		// declaration intact. The file must hold at least 42 characters, or substring throws.
		s = s.substring(0, 42) + s.substring(42).replaceAll("[?]", "X");

		// FileWriter truncates the file before writing, so the rewritten text fully replaces what
		// save produced.
		FileWriter fw = new FileWriter(filePathName, java.nio.charset.Charset.forName("GB18030"));
		fw.write(s);
		fw.close();
		in.close();
		return NBSfile.getName();
	}

	public static void main(String[] args) {
	}
}
