/*
 * Runs batch report generation for one task record: calTask drives a CreateReportBatch through its
 * steps in a fixed order on one connection, and delTask resets case status and deletes two report
 * sets for the record's statistic date. The other lifecycle hooks only return true.
 */
package com.privevel.server.cal.aml.report;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.report.bo.CreateReportBatch;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class CalCreateReport extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(CalCreateReport.class
			.getName());

	public CalCreateReport(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
	}

	public void init() {
		return;
	}

	/**
	 * task自身的前置判断
	 */
	public boolean isCanExec(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	/**
	 * 前置任务是否完成
	 */
	public boolean preTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	/**
	 * 做数据删除
	 */
	public boolean delTask(Connection conn) throws Exception {
		CreateReportBatch bo = new CreateReportBatch();
		// All three cleanup calls use the same statistic date, and no commit is issued here, so
		// whether they persist depends on the connection's auto-commit state when it is passed in.
		String statisticdate = t18_task_fact.getStatisticdate();
		// 重置案例状态
		bo.updateCaseStatus(conn, statisticdate);
		// 删除normal、suspicous报告
		bo.delT07_reportNBH(conn, statisticdate);
		bo.delT07_reportNBS(conn, statisticdate);
		return true;
	}

	/**
	 * 批量生成报告任务
	 */
	public boolean calTask(Connection conn) throws Exception {
		boolean isSus = true;
		CreateReportBatch bo = new CreateReportBatch();
		try {
			// 手动提交
			conn.setAutoCommit(false);
			// Committing right after turning auto-commit off leaves no earlier work open, so each
			// later commit covers one step, and steps already committed stay in the database if a
			// later one throws.
			conn.commit();
			// 预处理,如果案例项下的交易的状态全部为已排除，则此案例也被排除'4'为排除状态'2'为审批通过
			logger.info("[批量生成报告] 0.预处理:如果案例项下的交易的状态全部为已排除，则此案例也被排除'4'为排除状态'2'为审批通过");
			bo.setRejectedCase(conn);
			conn.commit();
			// 预处理,更新案例的失效日期
			logger.info("[批量生成报告] 0.预处理：案例失效日期更新");
			bo.updateCaseEndDate(conn);
			conn.commit();
			// 1.更新案例中间表和报告中间表初始数据
			logger.info("[批量生成报告] 1.案例中间表和报告中间表的初始化");
			bo.initBeforeCreate(conn, t18_task_fact.getStatisticdate());
			conn.commit();
			// 2.大额报告生成
			logger.info("[批量生成报告] 2.生成大额报告");
			bo.createDEReport(conn);
			conn.commit();
			// 3.可疑报告生成
			logger.info("[批量生成报告] 3.生成可疑报告");
			bo.createKYReport(conn);
			conn.commit();
			// 4.替代符替代
			logger.info("[批量生成报告] 4.替代符替代");
			bo.replaceWithDefaultChr(conn);
			conn.commit();
			// 5.将临时表数据插入目标表
			logger.info("[批量生成报告] 5.将临时表中数据导入目标表");
			// No commit follows this call, so the copy into target tables is committed together
			// with step 6.
			bo.insertDesFromMid(conn);
			// 6.更新所有案例相关表
			logger.info("[批量生成报告] 6.更新所有的案例相关表");
			bo.updateReportRelative(conn, "S",t18_task_fact.getStatisticdate());
			conn.commit();
		} catch (Exception e) {
			// The exception is logged and rethrown with no rollback here, so the failing step's
			// uncommitted work stays on the connection for the caller to handle.
			logger.error("[批量生成报告] 出现错误！");
			logger.error(e.getMessage());
			e.printStackTrace();
			isSus = false;
			throw e;
		}
		return isSus;
	}

	public boolean finalTask(Connection _conn) throws Exception {
		boolean isSucc = true;

		return isSucc;
	}

	public boolean finalSubTask(Connection conn) throws Exception {
		return true;
	}

	public boolean preSubTask(Connection conn) throws Exception {
		return true;
	}
}
