/*
 * Builds a high-value transaction report as an HVTR XML document and writes it to a file,
 * returning the file's name or a negative code as a string. The document nests report basics, a
 * numbered customer list, numbered cards under each customer, and numbered transactions under each
 * card. One writeXML overload loads each level from DAOs by report key, customer sequence number
 * and card number. The other walks lists already attached to a report bean, cleans account
 * numbers, and afterwards rewrites question marks in the saved text. An early negative return
 * skips saving, so no new XML is written for that call.
 */
package com.privevel.server.cal.aml.createzip.bo;

import com.privevel.common.util.FileUtils;
import com.privevel.common.util.MoneyUtils;
import com.privevel.server.cal.aml.createzip.dao.T07_nbh_ctifDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbh_htcrDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbh_rbifDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbh_tsdtDAO;
import com.privevel.server.cal.aml.createzip.dto.T07_nbh_ctif;
import com.privevel.server.cal.aml.createzip.dto.T07_nbh_htcr;
import com.privevel.server.cal.aml.createzip.dto.T07_nbh_rbif;
import com.privevel.server.cal.aml.createzip.dto.T07_nbh_tsdt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;

import pbcreport.NBH.xmlbean.CATIType;
import pbcreport.NBH.xmlbean.CATIsType;
import pbcreport.NBH.xmlbean.CTIFType;
import pbcreport.NBH.xmlbean.HTCRType;
import pbcreport.NBH.xmlbean.HTCRsType;
import pbcreport.NBH.xmlbean.HVTRDocument;
import pbcreport.NBH.xmlbean.RBIFType;
import pbcreport.NBH.xmlbean.RINIType;
import pbcreport.NBH.xmlbean.TBIFType;
import pbcreport.NBH.xmlbean.TCIFType;
import pbcreport.NBH.xmlbean.TSDTType;
import pbcreport.NBH.xmlbean.TSDTsType;
import pbcreport.NBH.xmlbean.TSIFType;

/**
 * Relies on inherited helpers for date formatting, card-face name trimming and saving; both
 * overloads share the same file-open and node-filling order.
 */
public class CreateNBH extends CreateXMLBO {
	

	/**
	 * Returns "-1" when no main report record is found, "-2" with no customers, "-3" for a
	 * customer without cards and "-4" for a card without transactions; otherwise saves and returns
	 * the file name.
	 */
	@Override
	public String writeXML(Connection conn, String reportkey,
			String filePathName) throws Exception {

		File nbhFile = FileUtils.getFile(filePathName);
		
		System.out.println("OK");

		
		HVTRDocument doc = null;
		HVTRDocument.HVTR hvtr = null;
		// A missing file, or one that is deleted here, gives a fresh document; only an existing
		// file that cannot be deleted is parsed, and the new RBIF and CATIs nodes are then
		// appended to its root.
		if (!nbhFile.exists() || nbhFile.delete()) {
			doc = HVTRDocument.Factory.newInstance();
			hvtr = doc.addNewHVTR();
		} else {
			doc = HVTRDocument.Factory.parse(nbhFile);
			hvtr = doc.getHVTR();
		}
		
		//报告基本信息
		RBIFType rbif = hvtr.addNewRBIF();
		T07_nbh_rbifDAO t07_nbh_rbifDAO = new T07_nbh_rbifDAO();
		T07_nbh_rbif t07_nbh_rbif = new T07_nbh_rbif();
		// Only the first returned row is used; with no rows, the newly constructed bean's report
		// key is what the next check tests.
		ArrayList list = t07_nbh_rbifDAO.getT07_nbh_rbifDisp(conn, reportkey);
		if (list.size() > 0) t07_nbh_rbif = (T07_nbh_rbif)list.get(0);
		if(t07_nbh_rbif.getReportkey().equals("")) 
			return "-1";		//判断是否存在主表信息？
		
		rbif.setRINM(t07_nbh_rbif.getRinm());	//报告机构名称
		rbif.setRICD(t07_nbh_rbif.getRicd());	//报告机构编码
		Date date = t07_nbh_rbif.getRpdt();
		String rpdtDisp = getDateDisp(date);
		rbif.setRPDT(rpdtDisp);	//报告日期
		rbif.setCTTN(t07_nbh_rbif.getCttn());			//联系电话
		
		//客户信息
		CATIsType catis = hvtr.addNewCATIs();
		T07_nbh_ctifDAO t07_nbh_ctifDAO = new T07_nbh_ctifDAO();
		T07_nbh_ctif t07_nbh_ctif = new T07_nbh_ctif();
		t07_nbh_ctif.setReportkey(reportkey);
		// The query bean carries only the report key, so all customers of this report are fetched.
		ArrayList customerList = t07_nbh_ctifDAO.getT07_nbh_ctifList(conn, t07_nbh_ctif);
		if(customerList.size()<=0)	
		return "-2";//客户信息不存在，判断是否有前一个节点？

		for (int i = 0; i < customerList.size(); i++) {
			//序号
			t07_nbh_ctif.setCati_seqno(Long.valueOf(""+(i+1)));	
			
			t07_nbh_ctif = (T07_nbh_ctif)customerList.get(i);
			CATIType cati = catis.addNewCATI();
			// Sequence numbers are 1-based list positions, so the third customer is written as
			// "3"; cards and transactions are numbered the same way within their parent.
			cati.setSeqno(""+(i+1));
			CTIFType ctif = cati.addNewCTIF();
			ctif.setCTNM(t07_nbh_ctif.getCtnm());	//客户姓名
			ctif.setCITP(t07_nbh_ctif.getCitp());	//客户证件类型
			ctif.setCTID(t07_nbh_ctif.getCtid());	//客户证件号码
			ctif.setCSNM(subCsnm(t07_nbh_ctif.getCsnm()));	//客户卡面姓名
			ctif.setCTNT(t07_nbh_ctif.getCtnt());
			date = t07_nbh_ctif.getHtdt();
			String htdtDisp = getDateDisp(date);
			cati.setHTDT(htdtDisp);
			
			//卡信息
			HTCRsType htcrs = cati.addNewHTCRs();
			T07_nbh_htcrDAO t07_nbh_htcrDAO = new T07_nbh_htcrDAO();
			T07_nbh_htcr t07_nbh_htcr = new T07_nbh_htcr();
			t07_nbh_htcr.setReportkey(reportkey);
			// Cards are matched by report key plus this customer's stored sequence number, not by
			// the loop position written to the XML.
			t07_nbh_htcr.setCati_seqno(t07_nbh_ctif.getCati_seqno());
			ArrayList t07_nbh_htcrList = t07_nbh_htcrDAO.getT07_nbh_htcrList(conn, t07_nbh_htcr);
			// A customer with an empty card list stops the whole report with "-3", even if earlier
			// customers were already added.
			if ((t07_nbh_htcrList != null) && (t07_nbh_htcrList.size() == 0))
			return "-3";
			for (int j = 0; j < t07_nbh_htcrList.size(); j++) {
				
				HTCRType htcr = htcrs.addNewHTCR();
				t07_nbh_htcr = (T07_nbh_htcr) t07_nbh_htcrList.get(j);
				htcr.setSeqno(""+(j+1));
				htcr.setCRCD(t07_nbh_htcr.getCrcd());//持卡人卡号
				htcr.setTTNM(t07_nbh_htcr.getTtnm());//持卡人卡号产品类型
				
				//交易信息
				TSDTsType tsdts = htcr.addNewTSDTs();
				T07_nbh_tsdtDAO t07_nbh_tsdtDAO = new T07_nbh_tsdtDAO();
				T07_nbh_tsdt t07_nbh_tsdt = new T07_nbh_tsdt();
				t07_nbh_tsdt.setReportkey(reportkey);
				t07_nbh_tsdt.setCati_seqno(t07_nbh_ctif.getCati_seqno());
				t07_nbh_tsdt.setCrcd(t07_nbh_htcr.getCrcd());
				// Transactions are selected by report key, customer sequence number and card
				// number together.
				ArrayList t07_nbh_tsdtList = t07_nbh_tsdtDAO.getT07_nbh_tsdtList_repeat(conn, t07_nbh_tsdt);
				if(t07_nbh_tsdtList.size()<=0)	
				return "-4";//交易信息不存在，判断是否有前一个节点？
			
				for (int k = 0; k < t07_nbh_tsdtList.size(); k++) {
					t07_nbh_tsdt = (T07_nbh_tsdt) t07_nbh_tsdtList.get(k);
					TSDTType tsdt = tsdts.addNewTSDT();
					tsdt.setSeqno(""+(k+1));
					
					RINIType rini = tsdt.addNewRINI();
					rini.setFINN(t07_nbh_tsdt.getFinn());
					// Null or empty values are passed through unchanged; any other value is set
					// through its string form.
					if (t07_nbh_tsdt.getFirc() == null||"".equals(t07_nbh_tsdt.getFirc()))
						rini.setFIRC(t07_nbh_tsdt.getFirc());
					else{
					rini.setFIRC(t07_nbh_tsdt.getFirc().toString());
					}
					rini.setRLTP(t07_nbh_tsdt.getRltp());
					rini.setFICT(t07_nbh_tsdt.getFict());
					rini.setFINC(t07_nbh_tsdt.getFinc());
					rini.setCATP(t07_nbh_tsdt.getCatp());
					
					rini.setCTAC(t07_nbh_tsdt.getCtac());
				
					TBIFType tbif = tsdt.addNewTBIF();
					tbif.setTBNM(t07_nbh_tsdt.getTbnm());
					tbif.setTBIT(t07_nbh_tsdt.getTbit());
					tbif.setTBID(t07_nbh_tsdt.getTbid());
					tbif.setTBNT(t07_nbh_tsdt.getTbnt());
					
					TSIFType tsif = tsdt.addNewTSIF();
					date = t07_nbh_tsdt.getTstm();
					String tstmDisp = getDateDisp1(date);
					tsif.setTSTM(tstmDisp);
					tsif.setTICD(t07_nbh_tsdt.getTicd());
					tsif.setTSTP(t07_nbh_tsdt.getTstp());
					tsif.setTSCT(t07_nbh_tsdt.getTsct());
					tsif.setTSDR(t07_nbh_tsdt.getTsdr());
					tsif.setTDRC(t07_nbh_tsdt.getTdrc());
					tsif.setTRCD(t07_nbh_tsdt.getTrcd());
					tsif.setCRPP(t07_nbh_tsdt.getCrpp());
					tsif.setCRTP(t07_nbh_tsdt.getCrtp());
					MoneyUtils mUtils = new MoneyUtils();
					// Builds the amount string here and then drops every comma after the first
					// character, so "1,234,567.89" becomes "1234,567.89" and then "1234567.89"
					// before the loop ends.
					String money = mUtils.FormatMoney(t07_nbh_tsdt.getCrat().doubleValue());
					//去掉千分位逗号
					int pos;
					while((pos = money.indexOf(',')) > 0){
					money = (new StringBuilder()).append(money.substring(0, pos)).append(money.substring(pos + 1)).toString();
					}

					tsif.setCRAT(money);
					
					TCIFType tcif = tsdt.addNewTCIF();
					tcif.setCFIN(t07_nbh_tsdt.getCfin());
					tcif.setCFCT(t07_nbh_tsdt.getCfct());
					tcif.setCFIC(t07_nbh_tsdt.getCfic());
					tcif.setTCNM(t07_nbh_tsdt.getTcnm());
					tcif.setTCIT(t07_nbh_tsdt.getTcit());
					tcif.setTCID(t07_nbh_tsdt.getTcid());
					tcif.setTCAT(t07_nbh_tsdt.getTcat());
					tcif.setTCAC(t07_nbh_tsdt.getTcac());
					
				}
				

			}
			
		}
		
		//save
		save(doc, nbhFile);

		//return
		return nbhFile.getName();
	}
	/**
	 * Takes a report bean whose customers, cards and transactions are already loaded, so there is
	 * no "-1" check; codes "-2", "-3" and "-4" mean the same as in the DAO-driven overload.
	 */
	public String writeXML(Connection conn, T07_nbh_rbif t07_nbh_rbif,
			String filePathName) throws Exception {

		MoneyUtils mUtils = new MoneyUtils();	// 交易金额

		File nbhFile = FileUtils.getFile(filePathName);
		t07_nbh_rbif.getReportkey();

		// Hold the cleaned account values; both start as the "@I" marker and are overwritten per
		// transaction.
		String CTACTemp="@I";
		String CRCDTemp="@I";

		HVTRDocument doc = null;
		HVTRDocument.HVTR hvtr = null;
		// Same open-or-append rule as the other overload: a new document unless an existing file
		// cannot be deleted.
		if (!nbhFile.exists() || nbhFile.delete()) {
			doc = HVTRDocument.Factory.newInstance();
			hvtr = doc.addNewHVTR();
		} else {
			doc = HVTRDocument.Factory.parse(nbhFile);
			hvtr = doc.getHVTR();
		}
		
		//报告基本信息
		RBIFType rbif = hvtr.addNewRBIF();
		
		rbif.setRINM(t07_nbh_rbif.getRinm());	//报告机构名称
		rbif.setRICD(t07_nbh_rbif.getRicd());	//报告机构编码	
		Date date = t07_nbh_rbif.getRpdt();
		String rpdtDisp = getDateDisp(date);
		rbif.setRPDT(rpdtDisp);	//报告日期
		rbif.setCTTN(t07_nbh_rbif.getCttn());			//联系电话
		
		//客户信息
		CATIsType catis = hvtr.addNewCATIs();
		T07_nbh_ctif t07_nbh_ctif = new T07_nbh_ctif();
		// Each level's children come from its parent bean: customers from the report, cards from
		// each customer, transactions from each card.
		ArrayList customerList = t07_nbh_rbif.getT07_nbh_ctifList();
		if(customerList.size()<=0) return "-2";//客户信息不存在
		

		for (int i = 0; i < customerList.size(); i++) {
			t07_nbh_ctif = (T07_nbh_ctif)customerList.get(i);
			CATIType cati = catis.addNewCATI();
			cati.setSeqno(""+(i+1));
			CTIFType ctif = cati.addNewCTIF();
			ctif.setCTNM(t07_nbh_ctif.getCtnm());	//客户姓名
			ctif.setCITP(t07_nbh_ctif.getCitp());	//客户证件类型
			ctif.setCTID(t07_nbh_ctif.getCtid());	//客户证件号码
			ctif.setCSNM(subCsnm(t07_nbh_ctif.getCsnm()));	//客户卡面姓名
			ctif.setCTNT(t07_nbh_ctif.getCtnt());
			date = t07_nbh_ctif.getHtdt();
			String htdtDisp = getDateDisp(date);
			cati.setHTDT(htdtDisp);
			
			//卡信息
			HTCRsType htcrs = cati.addNewHTCRs();
			T07_nbh_htcr t07_nbh_htcr = new T07_nbh_htcr();
			ArrayList t07_nbh_htcrList = t07_nbh_ctif.getT07_nbh_htcrList();
			if (t07_nbh_htcrList.size() <= 0) return "-3";


			for (int j = 0; j < t07_nbh_htcrList.size(); j++) {
				HTCRType htcr = htcrs.addNewHTCR();
				t07_nbh_htcr = (T07_nbh_htcr) t07_nbh_htcrList.get(j);
				htcr.setSeqno(""+(j+1));
				htcr.setCRCD(t07_nbh_htcr.getCrcd());//持卡人卡号
				htcr.setTTNM(t07_nbh_htcr.getTtnm());//持卡人卡号产品类型
			
				//交易信息
				TSDTsType tsdts = htcr.addNewTSDTs();
				T07_nbh_tsdt t07_nbh_tsdt = new T07_nbh_tsdt();
				ArrayList t07_nbh_tsdtList = t07_nbh_htcr.getT07_nbh_tsdtList();
				if(t07_nbh_tsdtList.size()<=0) return "-4";//交易信息不存在

				for (int k = 0; k < t07_nbh_tsdtList.size(); k++) {
					t07_nbh_tsdt = (T07_nbh_tsdt) t07_nbh_tsdtList.get(k);
					TSDTType tsdt = tsdts.addNewTSDT();
					tsdt.setSeqno(""+(k+1));
					
					RINIType rini = tsdt.addNewRINI();
					rini.setFINN(t07_nbh_tsdt.getFinn());
					if (t07_nbh_tsdt.getFirc() == null||"".equals(t07_nbh_tsdt.getFirc()))
						rini.setFIRC(t07_nbh_tsdt.getFirc());
					else{
					rini.setFIRC(t07_nbh_tsdt.getFirc().toString());
					}
					rini.setRLTP(t07_nbh_tsdt.getRltp());
					rini.setFICT(t07_nbh_tsdt.getFict());
					rini.setFINC(t07_nbh_tsdt.getFinc());
					rini.setCATP(t07_nbh_tsdt.getCatp());
					//去除特殊字符，过短时用默认值
					if(!"@I".equals(t07_nbh_tsdt.getCtac())){
						CTACTemp = t07_nbh_tsdt.getCtac().replaceAll("[[^\\w-]_]","");
						if(CTACTemp.length()<6) CTACTemp="1234567890";
						}else{
						CTACTemp="@I";
						}
					rini.setCTAC(CTACTemp);
					
				
					TBIFType tbif = tsdt.addNewTBIF();
					tbif.setTBNM(t07_nbh_tsdt.getTbnm());
					tbif.setTBIT(t07_nbh_tsdt.getTbit());
					tbif.setTBID(t07_nbh_tsdt.getTbid());
					tbif.setTBNT(t07_nbh_tsdt.getTbnt());
					
					TSIFType tsif = tsdt.addNewTSIF();
					date = t07_nbh_tsdt.getTstm();

					//交易日期	
					String tstmDisp = getDateDisp1(date);
					tsif.setTSTM(tstmDisp);

					tsif.setTICD(t07_nbh_tsdt.getTicd());
					tsif.setTSTP(t07_nbh_tsdt.getTstp());
					tsif.setTSCT(t07_nbh_tsdt.getTsct());
					tsif.setTSDR(t07_nbh_tsdt.getTsdr());
					tsif.setTDRC(t07_nbh_tsdt.getTdrc());
					tsif.setTRCD(t07_nbh_tsdt.getTrcd());
					tsif.setCRPP(t07_nbh_tsdt.getCrpp());
					tsif.setCRTP(t07_nbh_tsdt.getCrtp());
					//交易金额
					String money = mUtils.FormatMoney(t07_nbh_tsdt.getCrat().doubleValue(), "0.000");
					tsif.setCRAT(money);
					
					TCIFType tcif = tsdt.addNewTCIF();
					tcif.setCFIN(t07_nbh_tsdt.getCfin());
					tcif.setCFCT(t07_nbh_tsdt.getCfct());
					tcif.setCFIC(t07_nbh_tsdt.getCfic());
					tcif.setTCNM(t07_nbh_tsdt.getTcnm());
					tcif.setTCIT(t07_nbh_tsdt.getTcit());
					tcif.setTCID(t07_nbh_tsdt.getTcid());
					tcif.setTCAT(t07_nbh_tsdt.getTcat());
					//去除特殊字符，为空时用@I
					if(!"@I".equals(t07_nbh_tsdt.getTcac()) && !"@N".equals(t07_nbh_tsdt.getTcac())){
						CRCDTemp = t07_nbh_tsdt.getTcac().replaceAll("[[^\\w-]_]","");
						if(CRCDTemp.length()<1) CRCDTemp="@I";
						tcif.setTCAC(CRCDTemp);
						}else{
						tcif.setTCAC(t07_nbh_tsdt.getTcac());
						}
	
				}
				

			}
			
		}

		//save
		save(doc, nbhFile);

		//将文件头之后的问号替换为X
		InputStream in=new FileInputStream(filePathName);
		byte[] b=new byte[in.available()];
		in.read(b);
		String xml = new String(b,"GB18030");
		// The first 42 characters are left untouched, which keeps the question marks of an XML
		// declaration at the start as long as it fits there; after them, every ASCII "?" and
		// full-width "？" becomes "X", so "A?B" turns into "AXB".
		String fixedXml = xml.substring(0, 42) + xml.substring(42).replaceAll("[？?]","X");
		// Rewrites the whole file in GB18030, the same charset it was read with, replacing the
		// saved content.
		FileWriter fw = new FileWriter(filePathName, java.nio.charset.Charset.forName("GB18030"));
		fw.write(fixedXml);
		fw.close();
		in.close();

		// Returns only the file's name, not its full path, matching the other overload.
		return nbhFile.getName();
	}
	public static void main(String[] args) {

	}

}
