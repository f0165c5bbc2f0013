/*
 * Packs pending anti-money-laundering reports into zip packets for each organisation key cached
 * under "reportKey". calTask runs the passes in order: large-amount (BH) and suspicious (BS)
 * packets for normal ("N","N") reports, then for supplementary ("S","A") reports, then four
 * receipt packets through CreateZipR, committing after each pass. The three packing methods read
 * the shared conn field, so calTask or setConn must assign it before any of them runs. Each method
 * turns DAO rows into a list of report keys and hands that list to CreateZIPBO, which returns a
 * result string.
 */
package com.privevel.server.cal.aml.createzip;

import com.privevel.common.LogUtils;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.createzip.bo.CreateXMLBO;
import com.privevel.server.cal.aml.createzip.bo.CreateZIPBO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbh_rbifDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbs_rbifDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_reportDAO;
import com.privevel.server.cal.aml.createzip.dto.T07_nbh_rbif;
import com.privevel.server.cal.aml.createzip.dto.T07_nbs_rbif;
import com.privevel.server.cal.aml.report.bo.CreateReportBatch;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CreateZipbyCount extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(CreateZipbyCount.class
			.getName());
	/**
	 * Read once at class load and passed to every DAO query in this class as the report status
	 * filter.
	 */
	private static final String REPORT_STATUS_CD = SysConfig
			.getProperty("reportXML.report_status_cd");
	/**
	 * Null until calTask or setConn assigns it; CreateBHZip, CreateBSZip and CreateZipR all use it
	 * instead of taking a connection parameter.
	 */
	private Connection conn = null;
	/**
	 * Maximum number of reports per BH packet; a property value that is not an integer makes
	 * construction throw NumberFormatException. A value of zero or less is replaced by 9999999 on
	 * first use, and that replacement stays for the life of the object.
	 */
	private int NBHMsgCount = Integer.parseInt(SysConfig
			.getProperty("reportXML.NBHMsgCount"));
	/**
	 * Maximum number of reports per BS packet, with the same zero-or-less replacement; CreateZipR
	 * also resets it but never batches with it.
	 */
	private int NBSMsgCount = Integer.parseInt(SysConfig
			.getProperty("reportXML.NBSMsgCount"));

	public CreateZipbyCount(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
	}

	@Override
	public void init() 
	{
	}

	/**
	 * Always true: this task has no run condition of its own.
	 */
	@Override
	public boolean isCanExec(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	/**
	 * Always true: no preparation step.
	 */
	@Override
	public boolean preTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	/**
	 * Always true: nothing is deleted before calculation.
	 */
	@Override
	public boolean delTask(Connection conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	@Override
	public boolean calTask(Connection conn) throws Exception {
		// Stays false only if an exception escapes, and in that case the method throws instead of
		// returning.
		boolean rs = false;
		CreateReportBatch reprotBatch = new CreateReportBatch();
		try {
			this.conn = conn;

			boolean isSucc = false;
			CreateZIPBO createZIPBO = new CreateZIPBO();
			// With auto-commit off, each explicit commit below is the boundary of one pass, so a
			// failure in a later pass cannot undo packets committed by an earlier one.
			conn.setAutoCommit(false);// 不自动提交

			boolean isGetFromMid = false;
			T07_reportDAO t07_reportDAO = new T07_reportDAO();
			// ======================创建zip==============================
			// 正常大额

			logger.info("开始打包正常大额报告...");
			// The boolean results are overwritten and never checked; a failed pass reports itself
			// by throwing, which skips every later pass.
			isSucc = CreateBHZip(createZIPBO, "N", "N", isGetFromMid);
			conn.commit();
			logger.info("正常大额打包完成");

			// 正常可疑无附件
			logger.info("开始打包正常可疑无附件报告...");
			isSucc = CreateBSZip(createZIPBO, "N", "N", isGetFromMid, false);
			conn.commit();
			logger.info("正常可疑无有附件打包完成");

			// 正常可疑有附件
			logger.info("开始打包正常可疑有附件报告...");
			isSucc = CreateBSZip(createZIPBO, "N", "N", isGetFromMid, true);

			conn.commit();
			logger.info("正常可疑有附件打包完成");

			// 补报大额
			logger.info("开始打包补报大额报告...");
			isSucc = CreateBHZip(createZIPBO, "S", "A", isGetFromMid);
			conn.commit();
			logger.info("补报大额打包完成");

			// 补报可疑无附件
			logger.info("开始打包补报可疑无附件报告...");
			isSucc = CreateBSZip(createZIPBO, "S", "A", isGetFromMid, false);
			conn.commit();
			logger.info("补报可疑无附件打包完成");

			// 补报可疑有附件
			logger.info("开始打包补报可疑有附件...");
			isSucc = CreateBSZip(createZIPBO, "S", "A", isGetFromMid, true);

			conn.commit();
			logger.info("补报可疑有附件打包完成");
			// ======================创建回执zip==============================
			// 大额反洗钱
			isSucc = CreateZipR(createZIPBO, "BH", "R");
			// 大额影像
			isSucc = CreateZipR(createZIPBO, "BH", "I");
			// 可疑反洗钱
			isSucc = CreateZipR(createZIPBO, "BS", "R");
			// 可疑影像
			isSucc = CreateZipR(createZIPBO, "BS", "I");

			// Receipt packets are committed as one group here, but CreateZipR also commits after
			// each organisation.
			conn.commit();
			//人行状态更新为已封包
			if (reprotBatch.getWillBatchCount(conn) > 0) 
			{ 
				// Runs only when CreateReportBatch still counts batches to send, and marks the
				// task for this statistic date with status "387".
				t07_reportDAO.modify_task_status(conn, t18_task_fact.getStatisticdate(), "387");
				conn.commit();
			}

		} catch (Exception e) {
			// The exception is logged and rethrown, so the caller sees the failure even though
			// earlier passes stay committed.
			logger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		}

		rs = true;
		return rs;
	}

	/**
	 * Splits one organisation's BH reports into consecutive slices of at most NBHMsgCount keys,
	 * one createZip call and commit per slice. The sending date comes from CreateXMLBO once per
	 * call, so every packet in the call shares it.
	 */
	public boolean CreateBHZip(CreateZIPBO createZIPBO, String packetType,
			String reportType, boolean isGetFromMid) throws Exception {
		boolean isSucc = true;
		Date nowdate = DateUtils.getCurrDateTime();
		CreateXMLBO createXMLBO = new CreateXMLBO();

		try {
			Date senddate_dt = createXMLBO.getSenddate_dt(conn, nowdate);
			String senddate = DateUtils.dateToStringShort(senddate_dt);
			String result = "999";
			// A non-positive limit means no limit: every report of an organisation goes into a
			// single packet.
			if (NBHMsgCount <= 0)
				NBHMsgCount = 9999999;
			// 从cache获取银行分支机构信息
			CatchManager cm = CatchManager.getInstance();
			HashMap ReportKeyMap = cm.getMapFromCache("reportKey");

			// HashMap iteration order is unspecified, so organisations are packed in no fixed
			// order.
			Iterator item = ReportKeyMap.keySet().iterator();
			while (item.hasNext()) {
				String reportkey_rh = (String) item.next();

				ArrayList reportkeysList = new ArrayList();
				T07_nbh_rbifDAO t07_nbh_rbifDAO = new T07_nbh_rbifDAO();
				ArrayList reportsList = t07_nbh_rbifDAO.getT07_nbh_rbifList(
						conn, senddate, packetType, REPORT_STATUS_CD,
						reportkey_rh);
				logger.info("有" + reportsList.size() + "个报告要处理");
				T07_nbh_rbif t07_nbh_rbif = new T07_nbh_rbif();
				for (int i = 0; i < reportsList.size(); i++) {
					t07_nbh_rbif = (T07_nbh_rbif) reportsList.get(i);
					reportkeysList.add(t07_nbh_rbif.getReportkey());
				}

				int reports_number = reportkeysList.size();
				int dealCount = 0;
				if (reports_number == 0) { // 分批处理
					dealCount = 0;
				} else {
					// Ceiling division without floating point: 25 reports with a limit of 10 give
					// (25 - 1) / 10 + 1 = 3 batches, and exactly 20 give 19 / 10 + 1 = 2.
					dealCount = (reports_number - 1) / NBHMsgCount + 1;
				}
				logger.info("大额打包总批次号数:" + dealCount);
				int fromIndex = 0, toIndex = 0;

				// i advances only after createZip returns and the commit succeeds; a failure rolls
				// back the current slice and rethrows, leaving earlier slices committed.
				for (int i = 0; i < dealCount;) {
					logger.info("大额报告总数:" + reports_number + "总批次："
							+ dealCount + ",目前批次号:" + (i + 1));
					fromIndex = i * NBHMsgCount;
					toIndex = fromIndex + NBHMsgCount;
					// Clamps the last slice: for 25 reports and a limit of 10, batch 3 has
					// fromIndex 20 and toIndex 30, cut to 25.
					if (NBHMsgCount > reports_number || toIndex > reports_number) {
						toIndex = reports_number;
					}
					// An empty slice ends the loop instead of calling createZip with no keys.
					if (fromIndex < toIndex) {
						List subReportsList = reportkeysList.subList(fromIndex,
								toIndex);
						try {
							result = createZIPBO.createZip(conn, senddate_dt,
									subReportsList, packetType, reportType,
									"BH", false, isGetFromMid, reportkey_rh);
							conn.commit();
							i++;

						} catch (Exception e) {
							e.printStackTrace();
							// The assignment from createZip did not finish, so result still holds
							// the value from the previous successful call or the initial "999".
							if (result.indexOf('-') == 0) {
								logger.info("大额打包批次" + i + "失败!!!错误号:" + result);
							}
							conn.rollback();
							throw e; // 再抛出例外
						}
					} else {
						break;
					}
				}

				// result is declared outside the organisation loop, so it stays "999" only while
				// no createZip call has returned in this method; a later organisation with no
				// reports still logs success.
				if (result.equals("999")) {
					logger.info("没有可以打包的大额报告!!");
				} else {
					logger.info("大额打包成功!!");
				}

			}
		} catch (Exception e) { // 处理异常

			logger.error(e.getMessage());
			e.printStackTrace();
			isSucc = false;
			// If this rollback fails, e1 is thrown in place of the original exception.
			try {
				conn.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
				throw e1;
			}
			throw e;
		}
		return isSucc;

	}

	/**
	 * Same slicing, commit and rethrow flow as CreateBHZip, with NBSMsgCount as the limit;
	 * attachflag chooses which DAO query loads the rows and is passed on to createZip.
	 */
	public boolean CreateBSZip(CreateZIPBO createZIPBO, String packetType,
			String reportType, boolean isGetFromMid, boolean attachflag)
			throws Exception {
		boolean isSucc = true;
		Date nowdate = DateUtils.getCurrDateTime();
		CreateXMLBO createXMLBO = new CreateXMLBO();

		try {
			Date senddate_dt = createXMLBO.getSenddate_dt(conn, nowdate);
			String senddate = DateUtils.dateToStringShort(senddate_dt);
			String result = "999";
			if (NBSMsgCount <= 0)
				NBSMsgCount = 9999999;
			// 从cache获取银行分支机构信息
			CatchManager cm = CatchManager.getInstance();
			HashMap ReportKeyMap = cm.getMapFromCache("reportKey");

			Iterator item = ReportKeyMap.keySet().iterator();
			while (item.hasNext()) {
				String reportkey_rh = (String) item.next();
				ArrayList reportkeysList = new ArrayList();
				T07_nbs_rbifDAO t07_nbs_rbifDAO = new T07_nbs_rbifDAO();

				ArrayList reportsList = new ArrayList();
				// The query without attachments filters by reportType, while the query with
				// attachments filters by packetType.
				if (!attachflag) { // 可疑无附件

					reportsList = t07_nbs_rbifDAO.getT07_nbs_rbifListNoAttach(
							conn, senddate, reportType, REPORT_STATUS_CD,
							reportkey_rh);
				} else {// 可疑有附件
					reportsList = t07_nbs_rbifDAO.getT07_nbs_rbifListAttach(
							conn, senddate, packetType, REPORT_STATUS_CD,
							reportkey_rh);
				}

				logger.info("有" + reportsList.size() + "个报告要处理");

				T07_nbs_rbif t07_nbs_rbif = new T07_nbs_rbif();
				reportkeysList.clear();
				for (int i = 0; i < reportsList.size(); i++) {
					t07_nbs_rbif = (T07_nbs_rbif) reportsList.get(i);
					reportkeysList.add(t07_nbs_rbif.getReportkey());
				}

				int reports_number = reportkeysList.size();
				int dealCount = 0;
				if (reports_number == 0) { // 分批处理
					dealCount = 0;
				} else {
					dealCount = (reports_number - 1) / NBSMsgCount + 1;
				}
				// The log texts in this method name the no-attachment case even when attachflag is
				// true.
				logger.info("可疑无附件打包总批次号数:" + dealCount);
				int fromIndex = 0, toIndex = 0;

				for (int i = 0; i < dealCount;) {
					logger.info("可疑无附件报告总数:" + reports_number + "总批次："
							+ dealCount + ",目前批次号:" + (i + 1));
					fromIndex = i * NBSMsgCount;
					toIndex = fromIndex + NBSMsgCount;
					if (NBSMsgCount > reports_number || toIndex > reports_number) {
						toIndex = reports_number;
					}
					if (fromIndex < toIndex) {
						List subReportsList = reportkeysList.subList(fromIndex,
								toIndex);
						try {
							result = createZIPBO.createZip(conn, senddate_dt,
									subReportsList, packetType, reportType,
									"BS", attachflag, isGetFromMid, reportkey_rh);
							conn.commit();
							i++;

						} catch (Exception e) {
							e.printStackTrace();
							if (result.indexOf('-') == 0) {
								logger.info("可疑无附件打包批次" + i + "失败!!!错误号:"
										+ result);
							}
							conn.rollback();
							throw e; // 再抛出例外
						}
					} else {
						break;
					}
				}

				if (result.equals("999")) {
					logger.info("没有可以打包的可疑无附件报告!!");
				} else {
					logger.info("可疑无附件打包成功!!");
				}
			}
		} catch (Exception e) { // 处理异常
			logger.error(e.getMessage());
			e.printStackTrace();
			isSucc = false;
			try {
				conn.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
				throw e1;
			}
			throw e;
		}
		return isSucc;

	}

	/**
	 * Builds one receipt packet per organisation from every matching report at once, with no
	 * NBSMsgCount slicing and the packet type fixed to "S". interfacekey chooses BH or BS reports,
	 * and reportType chooses R or I.
	 */
	public boolean CreateZipR(CreateZIPBO createZIPBO, String interfacekey,
			String reportType) throws Exception {
		boolean isSucc = true;
		Date nowdate = DateUtils.getCurrDateTime();
		CreateXMLBO createXMLBO = new CreateXMLBO();

		try {
			Date senddate_dt = createXMLBO.getSenddate_dt(conn, nowdate);
			String senddate = DateUtils.dateToStringShort(senddate_dt);
			String result = "999";

			if (NBSMsgCount <= 0)
				NBSMsgCount = 9999999;

			T07_nbs_rbifDAO t07_nbs_rbifDAO = new T07_nbs_rbifDAO();
			CatchManager cm = CatchManager.getInstance();
			HashMap reportMap = cm.getMapFromCache("reportKey");

			Iterator iter = reportMap.keySet().iterator();
			while (iter.hasNext()) {
				String reportOrgan = (String) iter.next();
				ArrayList reportkeysList = new ArrayList();
				ArrayList reportsList = t07_nbs_rbifDAO.getT07_reportList_S(
						conn, interfacekey, reportType, REPORT_STATUS_CD,
						reportOrgan);
				// Organisations with a null or empty result are only logged; createZipR is not
				// called for them.
				if (reportsList == null || reportsList.size() == 0) {
					logger.info(reportOrgan + "无可处理报告");
				} else {
					
					T07_nbs_rbif t07_nbs_rbif = new T07_nbs_rbif();
					reportkeysList.clear();
					for (int i = 0; i < reportsList.size(); i++) {
						t07_nbs_rbif = (T07_nbs_rbif) reportsList.get(i);
						reportkeysList.add(t07_nbs_rbif.getReportkey());
					}

					int reports_number = reportkeysList.size();

					logger.info("待打包报告总数" + reports_number);
					// 调用打包函数
					try {
						// A packet that fails is rolled back and rethrown here and again in the
						// outer catch, so organisations after it are not packed.
						result = createZIPBO.createZipR(conn, senddate_dt,
								reportkeysList, reportType, "S", interfacekey,
								reportOrgan);
						conn.commit();

					} catch (Exception e) {
						e.printStackTrace();
						if (result.indexOf('-') == 0) {
							logger.info("打包批次失败，错误号:" + result);
						}
						conn.rollback();
						throw e; // 再抛出例外
					}
					// These log texts read the same for BH and BS receipts and for both report
					// types.
					if (result.equals("999")) {
						logger.info("没有可以打包的可疑无附件报告!!");
					} else {
						logger.info("可疑无附件打包成功!!");
					}
				}
			}

		} catch (Exception e) { // 处理异常
			logger.error(e.getMessage());
			e.printStackTrace();
			isSucc = false;
			try {
				conn.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
				throw e1;
			}
			throw e;
		}
		return isSucc;
	}

	
	/**
	 * Always true: no final step.
	 */
	@Override
	public boolean finalTask(Connection _conn) throws Exception 
	{
		boolean isSucc = true;
		return isSucc;
	}

	/**
	 * Returns false: this task defines no sub-task finishing step.
	 */
	@Override
	public boolean finalSubTask(Connection conn) throws Exception 
	{
		return false;
	}
	
	/**
	 * Returns false: this task defines no sub-task preparation step.
	 */
	@Override
	public boolean preSubTask(Connection conn) throws Exception 
	{
		return false;
	}
	
	
	public Connection getConn() 
	{
		return conn;
	}

	/**
	 * Lets a caller run the packing methods without calcTask by supplying the connection they
	 * read, with auto-commit settings left to that caller.
	 */
	public void setConn(Connection conn) 
	{
		this.conn = conn;
	}
	


	public static void main(String[] args) {
		 
	}

}
