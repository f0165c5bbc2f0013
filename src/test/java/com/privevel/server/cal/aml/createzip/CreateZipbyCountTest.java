/*
 * Runs task 931, CreateZipbyCount, through one server pass over status-2 reports of organ O01,
 * which maps to report organ R01. It then checks the XML messages, the zip packets under
 * work/import/report_zip, and the packet, message, report and sequence rows. Each test builds
 * reports with bhReport, bsReport or ibhCorrection and may lower a limit through a system
 * property. XML is parsed back with the message bean classes. setUp clears work/import and
 * tearDown clears the properties, so no test sees another's files or limits.
 */
package com.privevel.server.cal.aml.createzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privevel.server.TestDb;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pbcreport.NBH.xmlbean.HVTRDocument;
import pbcreport.NBH.xmlbean.TSDTType;
import pbcreport.NBS.xmlbean.BSTRDocument;

/**
 * CreateZipbyCount run by the server on reports made here (status 2, organ R01): XML messages,
 * zip packets under data.import, and the T07_MSG / T07_PACKET / T07_REPORT rows.
 */
public class CreateZipbyCountTest {
	private static final String DATE = "2026-12-16";
	/**
	 * Packet and message names carry the machine's current day, not DATE, so expected names and
	 * the zip directory are built from this value.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());
	private static final Path ZIPDIR = Paths.get("work/import/report_zip", TODAY);

	@Before
	public void setUp() throws Exception {
		TestDb.reset();
		// Removes earlier runs' zips, messages and attachments, since several tests count the
		// files in these directories.
		deleteTree(Paths.get("work/import"));
		// R01 takes its packet counters from T07_PBC_SEQUENCE, whose NBHPacketSeq and NBSPacketSeq
		// rows the tests read and preset.
		TestDb.exec("INSERT INTO T07_REPORT_ORGAN(REPORT_ORGANKEY,ORGANNAME,SEQ_TABLENAME) VALUES('R01','总行','T07_PBC_SEQUENCE');"
				+ "INSERT INTO T07_REPORT_ORGAN_MAP(ORGANKEY,REPORT_ORGANKEY) VALUES('O01','R01')");
		TestDb.taskType("931", "com.privevel.server.cal.aml.createzip.CreateZipbyCount", "zip");
	}

	@After
	public void tearDown() {
		// Each property set by a test would otherwise stay in force for the tests after it in the
		// same JVM.
		System.clearProperty("reportXML.NBHMsgCount");
		System.clearProperty("reportXML.zipMaxSize");
		System.clearProperty("reportXML.attachMaxSize");
	}

	/** A large-amount report: one customer, one card, one transaction of amount 600000. */
	private static void bhReport(String key) throws Exception {
		// APPLICATION_NUM is 'C' plus the key, the number ibhCorrection uses to point at an
		// original. INVALID_DT lies far ahead; the size-limit test moves it to 2000-01-01 together
		// with type A.
		TestDb.exec("INSERT INTO T07_REPORT(REPORTKEY,INTERFACEKEY,PBC_MSG_TYPE_CD,REPORT_STATUS_CD,VALIDATE_IND,INVALID_DT,CREATE_ORG,APPLICATION_NUM)"
				+ " VALUES('" + key + "','BH','N','2','1',DATE '2099-12-31','O01','C" + key + "');"
				+ "INSERT INTO T07_NBH_RBIF(REPORTKEY,RINM,RICD,RPDT,CTTN,VALIDATE_IND) VALUES('" + key + "','总行','R01',DATE '2026-12-16',1,'1');"
				+ "INSERT INTO T07_NBH_CTIF(REPORTKEY,CATI_SEQNO,CTNM,CITP,\"CTID\",CSNM,CTNT,HTDT,VALIDATE_IND)"
				+ " VALUES('" + key + "',1,'张三','11','110101199001011234','H1','CHN',DATE '2026-12-15','1');"
				+ "INSERT INTO T07_NBH_HTCR(REPORTKEY,CATI_SEQNO,HTCR_SEQNO,CSNM,CRCD,TTNM,VALIDATE_IND) VALUES('" + key + "',1,1,'H1','0501',1,'1');"
				+ "INSERT INTO T07_NBH_TSDT(REPORTKEY,CATI_SEQNO,HTCR_SEQNO,TSDT_SEQNO,CRCD,FINN,FIRC,FINC,CTAC,TSTM,TICD,CRAT,TCAC,VALIDATE_IND)"
				+ " VALUES('" + key + "',1,1,1,'0501','一支行','110000','O01','6222000011112222',DATE '2026-12-15','TX" + key
				+ "',600000,'6222000033334444','1')");
	}

	/** A suspicious report with one customer and no transaction. */
	private static void bsReport(String key) throws Exception {
		TestDb.exec("INSERT INTO T07_REPORT(REPORTKEY,INTERFACEKEY,PBC_MSG_TYPE_CD,REPORT_STATUS_CD,VALIDATE_IND,INVALID_DT,CREATE_ORG)"
				+ " VALUES('" + key + "','BS','N','2','1',DATE '2099-12-31','O01');"
				+ "INSERT INTO T07_NBS_RBIF(REPORTKEY,FINM,FICD,CTTN,TTNM,RPDT,VALIDATE_IND) VALUES('" + key + "','一支行','O01',1,1,DATE '2026-12-16','1');"
				+ "INSERT INTO T07_NBS_CTIF(REPORTKEY,CTIF_SEQNO,CTNM,VALIDATE_IND) VALUES('" + key + "',1,'张三','1')");
	}

	/** An I-type correction of the BH report orig, whose case row is as the report job writes it. */
	private static void ibhCorrection(String key, String orig) throws Exception {
		// The case row ties application number 'C'+orig to the original report, and the
		// correction's ORIG_APPLICATION_NUM points at it. Its transaction has sequence 3, a text
		// OTDT and a full timestamp, which the correction test expects back as 3, 20261210 and
		// 20261215102030.
		TestDb.exec("INSERT INTO T07_REPORT_CASE(APPLICATION_NUM,REPORTKEY) VALUES('C" + orig + "','" + orig + "');"
				+ "INSERT INTO T07_REPORT(REPORTKEY,INTERFACEKEY,PBC_MSG_TYPE_CD,REPORT_STATUS_CD,VALIDATE_IND,ORIG_APPLICATION_NUM)"
				+ " VALUES('" + key + "','BH','I','2','1','C" + orig + "');"
				+ "INSERT INTO T07_IBH_RBIF(REPORTKEY,RINM,RICD,IRDT,TSTN,VALIDATE_IND) VALUES('" + key + "','总行','R01',DATE '2026-12-16',1,'1');"
				+ "INSERT INTO T07_IBH_TSDT(REPORTKEY,TSDT_SEQNO,OCNM,OTDT,FINN,TSTM,TICD,CRAT,VALIDATE_IND)"
				+ " VALUES('" + key + "',3,'H1','20261210','一支行',TIMESTAMP '2026-12-15 10:20:30','TX1',1234.5,'1')");
	}

	/** The entry names of the zip, in order. */
	private static ArrayList entries(ZipFile zip) {
		ArrayList names = new ArrayList();
		for (Enumeration e = zip.entries(); e.hasMoreElements();) {
			// Names are kept in the order the zip lists its entries, which the attachment test
			// uses to see the attachment ahead of the XML.
			names.add(((ZipEntry) e.nextElement()).getName());
		}
		return names;
	}

	private static void deleteTree(Path dir) throws Exception {
		if (Files.exists(dir)) {
			// Reverse path order visits children before their directory, so each directory is
			// already empty when it is deleted. The result of each delete is not checked.
			Files.walk(dir).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	@Test
	public void reportsArePackedAsXmlInZipPackets() throws Exception {
		bhReport("RB1");
		// RS1 carries the fuller BS fields: suspicion description, customer type, one account and
		// one reported transaction, TX2 of 80000.
		TestDb.exec("INSERT INTO T07_REPORT(REPORTKEY,INTERFACEKEY,PBC_MSG_TYPE_CD,REPORT_STATUS_CD,VALIDATE_IND,INVALID_DT,CREATE_ORG,APPLICATION_NUM)"
				+ " VALUES('RS1','BS','N','2','1',DATE '2099-12-31','O01','C2');"
				+ "INSERT INTO T07_NBS_RBIF(REPORTKEY,FINM,FIRC,FICD,STCR,SSDG,TKMS,SSDS,CTTN,TTNM,RPNM,RPDT,VALIDATE_IND)"
				+ " VALUES('RS1','一支行','110000','O01','1201','02','01','分散转入集中转出',1,1,'O01',DATE '2026-12-16','1');"
				+ "INSERT INTO T07_NBS_CTIF(REPORTKEY,CTIF_SEQNO,CTNM,CITP,\"CTID\",CSNM,CTTP,VALIDATE_IND) VALUES('RS1',1,'张三','11','110101199001011234','H1','02','1');"
				+ "INSERT INTO T07_NBS_ATIF(REPORTKEY,CTIF_SEQNO,ATIF_SEQNO,CATP,CTAC,OATM,CATM,VALIDATE_IND) VALUES('RS1',1,1,'01','6222000011112222','20200102tt','@N','1');"
				+ "INSERT INTO T07_NBS_RPDI(REPORTKEY,RPDI_SEQNO,CTIF_SEQNO,ATIF_SEQNO,BKNM,TSTM,TICD,CRAT,TCAC,VALIDATE_IND)"
				+ " VALUES('RS1',1,1,1,'@N',DATE '2026-12-15','TX2',80000,'6222000055556666','1')");
		TestDb.runServerOnce(DATE);
		assertEquals("4", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='931'"));
		assertEquals("4 4", TestDb.one("SELECT STRING_AGG(REPORT_STATUS_CD,' ') FROM T07_REPORT"));

		// The packet name joins type N, report type BH, report organ R01, the day and a four-digit
		// counter, matching the row's columns. The message file adds its own four-digit number.
		String bhZip = "NBHR01-" + TODAY + "-0001.ZIP";
		assertEquals("N BH R01 1 report_zip/" + TODAY + "/" + bhZip, TestDb.one("SELECT PACKET_TYPE_CD||' '||REPORT_TYPE_CD||' '"
				+ "||REPORTORGANKEY||' '||PACKET_STATUS_CD||' '||PACKET_FILEPATH FROM T07_PACKET WHERE PACKET_FILENAME='" + bhZip + "'"));
		String xml = "NBHR01-" + TODAY + "-0001-0001.XML";
		assertEquals(xml + " 0001", TestDb.one("SELECT MSG_FILE||' '||MSG_SEQ FROM T07_MSG WHERE REPORTKEY='RB1'"));
		try (ZipFile zip = new ZipFile(ZIPDIR.resolve(bhZip).toFile())) {
			assertEquals("[" + xml + "]", entries(zip).toString());
			HVTRDocument.HVTR hvtr;
			try (InputStream in = zip.getInputStream(zip.getEntry(xml))) {
				hvtr = HVTRDocument.Factory.parse(in).getHVTR();
			}
			assertEquals("总行", hvtr.getRBIF().getRINM());
			assertEquals("20261216", hvtr.getRBIF().getRPDT());
			assertEquals("张三", hvtr.getCATIs().getCATIArray(0).getCTIF().getCTNM());
			assertEquals("0501", hvtr.getCATIs().getCATIArray(0).getHTCRs().getHTCRArray(0).getCRCD());
			TSDTType tsdt = hvtr.getCATIs().getCATIArray(0).getHTCRs().getHTCRArray(0).getTSDTs().getTSDTArray(0);
			assertEquals("一支行", tsdt.getRINI().getFINN());
			assertEquals("TXRB1", tsdt.getTSIF().getTICD());
			// A date-only transaction time is written as the day followed by tttttt, and the
			// amount is written with three decimals.
			assertEquals("20261215tttttt", tsdt.getTSIF().getTSTM());
			assertEquals("600000.000", tsdt.getTSIF().getCRAT());
		}

		String bsZip = "NBSR01-" + TODAY + "-0001.ZIP";
		assertEquals("BS", TestDb.one("SELECT REPORT_TYPE_CD FROM T07_PACKET WHERE PACKET_FILENAME='" + bsZip + "'"));
		try (ZipFile zip = new ZipFile(ZIPDIR.resolve(bsZip).toFile())) {
			String bsXml = "NBSR01-" + TODAY + "-0001-0001.XML";
			BSTRDocument.BSTR bstr;
			try (InputStream in = zip.getInputStream(zip.getEntry(bsXml))) {
				bstr = BSTRDocument.Factory.parse(in).getBSTR();
			}
			assertEquals("一支行", bstr.getRBIF().getFINM());
			assertEquals("分散转入集中转出", bstr.getRBIF().getSTCD().getSSDS());
			assertEquals("张三", bstr.getCTIFs().getCTIFArray(0).getCTNM());
			assertEquals("6222000011112222", bstr.getCTIFs().getCTIFArray(0).getATIFs().getATIFArray(0).getCTAC());
			assertEquals("TX2", bstr.getRPDIs().getRPDIArray(0).getTSIF().getTICD());
		}
		// the temporary directory is gone
		assertEquals(0, new File("work/import/report_temp").list().length);
	}

	@Test
	public void messagesAreBatchedByCountWithOnePacketEach() throws Exception {
		// With at most two BH messages per packet, three reports fill packet 0001 with two
		// messages and 0002 with one, and the BH counter ends at 2.
		System.setProperty("reportXML.NBHMsgCount", "2");
		bhReport("RB1");
		bhReport("RB2");
		bhReport("RB3");
		TestDb.runServerOnce(DATE);
		assertEquals("NBHR01-" + TODAY + "-0001.ZIP 2,NBHR01-" + TODAY + "-0002.ZIP 1", TestDb.one("SELECT STRING_AGG(P.PACKET_FILENAME||' '||"
				+ "(SELECT COUNT(*) FROM T07_MSG M WHERE M.PACKETKEY=P.PACKETKEY), ',' ORDER BY P.PACKET_FILENAME) FROM T07_PACKET P"));
		assertEquals("2", TestDb.one("SELECT SEQUENSEVALUE FROM T07_PBC_SEQUENCE WHERE SEQUENSENAME='NBHPacketSeq'"));
		assertEquals("3", TestDb.one("SELECT COUNT(*) FROM T07_REPORT WHERE REPORT_STATUS_CD='4'"));
		try (ZipFile zip = new ZipFile(ZIPDIR.resolve("NBHR01-" + TODAY + "-0002.ZIP").toFile())) {
			// Message numbering starts again at 0001 inside the second packet.
			assertEquals("[NBHR01-" + TODAY + "-0002-0001.XML]", entries(zip).toString());
		}
	}

	@Test
	public void packetCounterRestartsOnANewDayOnly() throws Exception {
		// NBH's counter, stored under an earlier day, restarts: its packet is 0001, and the row
		// now holds 1 and today. NBS's counter, already dated today, continues from 41 to 0042.
		TestDb.exec("UPDATE T07_PBC_SEQUENCE SET SEQUENSEDATE=DATE '2026-01-01', SEQUENSEVALUE='41' WHERE SEQUENSENAME='NBHPacketSeq';"
				+ "UPDATE T07_PBC_SEQUENCE SET SEQUENSEDATE=CURRENT_DATE, SEQUENSEVALUE='41' WHERE SEQUENSENAME='NBSPacketSeq'");
		bsReport("RS1");
		bhReport("RB1");
		TestDb.runServerOnce(DATE);
		assertEquals("NBHR01-" + TODAY + "-0001.ZIP,NBSR01-" + TODAY + "-0042.ZIP",
				TestDb.one("SELECT STRING_AGG(PACKET_FILENAME, ',' ORDER BY PACKET_FILENAME) FROM T07_PACKET"));
		assertEquals("1 " + TODAY, TestDb.one("SELECT SEQUENSEVALUE||' '||TO_CHAR(SEQUENSEDATE,'YYYYMMDD') FROM T07_PBC_SEQUENCE WHERE SEQUENSENAME='NBHPacketSeq'"));
		assertTrue(Files.exists(ZIPDIR.resolve("NBSR01-" + TODAY + "-0042.ZIP")));
	}

	@Test
	public void packetOverTheSizeLimitIsSplitInHalves() throws Exception {
		// one message packs to about 750 bytes, two to more than 1000
		System.setProperty("reportXML.zipMaxSize", "1000");
		bhReport("RB1");
		bhReport("RB2");
		// supplement reports and corrections split too; every packet takes the N counter
		bhReport("RA1");
		bhReport("RA2");
		// RA1 and RA2 become type A with an invalidation date in the past, and, like the
		// corrections RI1 and RI2, they go into S packets.
		TestDb.exec("UPDATE T07_REPORT SET PBC_MSG_TYPE_CD='A', INVALID_DT=DATE '2000-01-01' WHERE REPORTKEY IN('RA1','RA2')");
		ibhCorrection("RI1", "RB1");
		ibhCorrection("RI2", "RB2");
		TestDb.runServerOnce(DATE);
		assertEquals("4", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='931'"));
		String p = "BHR01-" + TODAY + "-000";
		// SUBSTR from position 15 skips the type letter, the organ and most of the day, so packets
		// sort by counter. The result is N packets 1 and 2, then S packets 3 to 6, each holding
		// one message, all drawn from one counter that ends at 6.
		assertEquals("N" + p + "1.ZIP 1,N" + p + "2.ZIP 1,S" + p + "3.ZIP 1,S" + p + "4.ZIP 1,S" + p + "5.ZIP 1,S" + p + "6.ZIP 1", TestDb.one("SELECT STRING_AGG(P.PACKET_FILENAME||' '||(SELECT COUNT(*) FROM T07_MSG M"
				+ " WHERE M.PACKETKEY=P.PACKETKEY), ',' ORDER BY SUBSTR(P.PACKET_FILENAME,15)) FROM T07_PACKET P"));
		assertEquals("6 6", TestDb.one("SELECT COUNT(*)||' '||SUM(CASE WHEN R.REPORT_STATUS_CD='4' THEN 1 END) FROM T07_MSG M, T07_REPORT R"
				+ " WHERE M.REPORTKEY=R.REPORTKEY"));
		assertEquals("6", TestDb.one("SELECT SEQUENSEVALUE FROM T07_PBC_SEQUENCE WHERE SEQUENSENAME='NBHPacketSeq'"));
		// Six zip files, one per packet, sit in today's directory.
		assertEquals(6, ZIPDIR.toFile().list().length);
	}

	@Test
	public void correctionReportIsWrittenByTheConfiguredWriter() throws Exception {
		// an "I" BH report: business_config.xml names CreateIBH for it; its file name and number
		// follow the message the run wrote for the original report
		bhReport("RB9");
		ibhCorrection("RI1", "RB9");
		TestDb.runServerOnce(DATE);
		// The correction's message file is the original's name with the leading N replaced by I,
		// and MSG_ORIG_FILE records the original. Its S packet takes counter 0002, after the
		// original's N packet 0001.
		String orig = "NBHR01-" + TODAY + "-0001-0001.XML", xml = "I" + orig.substring(1);
		String zipName = "SBHR01-" + TODAY + "-0002.ZIP";
		assertEquals("S BH " + zipName, TestDb.one("SELECT PACKET_TYPE_CD||' '||REPORT_TYPE_CD||' '||PACKET_FILENAME FROM T07_PACKET WHERE PACKET_TYPE_CD='S'"));
		assertEquals(xml + " 0001 " + orig, TestDb.one("SELECT MSG_FILE||' '||MSG_SEQ||' '||MSG_ORIG_FILE FROM T07_MSG WHERE REPORTKEY='RI1'"));
		assertEquals("4", TestDb.one("SELECT REPORT_STATUS_CD FROM T07_REPORT WHERE REPORTKEY='RI1'"));
		// The correction XML is read from work/import/report/<today>, where it remains after
		// packing.
		pbcreport08.IBH.xmlbean.IHTRDocument.IHTR ihtr = pbcreport08.IBH.xmlbean.IHTRDocument.Factory
				.parse(new File("work/import/report/" + TODAY + "/" + xml)).getIHTR();
		assertEquals("20261216", ihtr.getRBIF().getIRDT());
		pbcreport08.IBH.xmlbean.TSDTType tsdt = ihtr.getTSDTs().getTSDTArray(0);
		assertEquals("3", tsdt.getSeqno());
		assertEquals("20261210", tsdt.getOTDT());
		assertEquals("一支行", tsdt.getRINI().getFINN());
		assertEquals("20261215102030", tsdt.getTSIF().getTSTM());
		// Unlike the BH amount, the correction amount has two decimals: 1234.5 becomes 1234.50.
		assertEquals("1234.50", tsdt.getTSIF().getCRAT());
		try (ZipFile zip = new ZipFile(ZIPDIR.resolve(zipName).toFile())) {
			assertEquals("[" + xml + "]", entries(zip).toString());
		}
	}

	@Test
	public void attachmentsArePackedBesideTheirMessage() throws Exception {
		bsReport("RS1");
		bsReport("RS2");
		// The file lies under work/import at the relative path stored below as ATTACH_NAME.
		Path scan = Paths.get("work/import/attach/RS2/scan.txt");
		Files.createDirectories(scan.getParent());
		Files.write(scan, "scanned".getBytes());
		TestDb.exec("INSERT INTO T07_NBS_ATTACH(REPORTKEY,ATTACHKEY,ATTACH_NAME,ATTACH_REALNAME) VALUES('RS2','AT1','attach/RS2/scan.txt','scan.txt')");
		TestDb.runServerOnce(DATE);
		// the report without attachment goes first, the one with it into a packet of its own
		String plain = "NBSR01-" + TODAY + "-0001.ZIP", withAttach = "NBSR01-" + TODAY + "-0002.ZIP";
		assertEquals("RS1 " + plain + ",RS2 " + withAttach, TestDb.one("SELECT STRING_AGG(M.REPORTKEY||' '||P.PACKET_FILENAME, ',' ORDER BY M.REPORTKEY)"
				+ " FROM T07_MSG M, T07_PACKET P WHERE M.PACKETKEY=P.PACKETKEY"));
		String attach = "NBSR01-" + TODAY + "-0002-0001.ZIP";
		assertEquals(attach, TestDb.one("SELECT ATTACH_FILE FROM T07_MSG WHERE REPORTKEY='RS2'"));
		try (ZipFile zip = new ZipFile(ZIPDIR.resolve(withAttach).toFile())) {
			// The attachment zip is named after its message with .ZIP and is listed ahead of the
			// XML.
			assertEquals("[" + attach + ", NBSR01-" + TODAY + "-0002-0001.XML]", entries(zip).toString());
		}
	}

	@Test
	public void attachmentOverTheSizeLimitFailsItsPacket() throws Exception {
		// With a 10-byte attachment limit, RS2's packet fails: the task ends at status 0, no
		// packet row exists, and RS2 stays at status 2.
		System.setProperty("reportXML.attachMaxSize", "10");
		bsReport("RS2");
		Path scan = Paths.get("work/import/attach/RS2/scan.txt");
		Files.createDirectories(scan.getParent());
		Files.write(scan, "scanned".getBytes());
		TestDb.exec("INSERT INTO T07_NBS_ATTACH(REPORTKEY,ATTACHKEY,ATTACH_NAME,ATTACH_REALNAME) VALUES('RS2','AT1','attach/RS2/scan.txt','scan.txt')");
		TestDb.runServerOnce(DATE);
		assertEquals("0", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='931'"));
		assertEquals("0 2", TestDb.one("SELECT (SELECT COUNT(*) FROM T07_PACKET)||' '||REPORT_STATUS_CD FROM T07_REPORT WHERE REPORTKEY='RS2'"));
	}
}
