/*
 * Manual runner that executes one CalDJRules task for a fixed task fact and statistic date on a
 * single connection with auto-commit off. It calls the task phases in one fixed order, commits
 * once at the end, and rolls back on any exception; the connection is closed either way.
 */
package com.privevel.server.cal.aml.jrules;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class JrulesCaltest {
	private static Logger logger = LogUtils.getLogger("tempcalsub");

	public String errMsg = "";

	/**
	 * Builds a fixed task fact with calstatus "1", server key "1001" and business key "312"; main
	 * then sets the date and sets the business key again.
	 */
	private static T18_task_fact getT18_task_fact(String taskkey) {
		T18_task_fact t18_task_fact = new T18_task_fact();
		t18_task_fact.setCalstatus("1");
		t18_task_fact.setServerkey("1001");
		t18_task_fact.setTaskkey(taskkey);
		t18_task_fact.setBusinesskey("312");
		t18_task_fact.setGranularity("1");
		return t18_task_fact;
	}

	public static void main(String[] args) {
		Connection conn = null;
		String startdate="2011-06-17";
		try {
			// The loop runs only once, because both the success path and the failure path break.
			while (true) {
				try {
					T18_task_fact t18_task_fact = getT18_task_fact("22133");
					t18_task_fact.setStatisticdate(startdate);

					t18_task_fact.setGranularity("1");
					t18_task_fact.setBusinesskey("312");

					
				    conn = ConnectionManager.getConnection();
					conn.setAutoCommit(false);
					BaseCalTask calJRules = new CalDJRules(t18_task_fact);
					calJRules.setConn(conn);

					calJRules.init();

					// 子任务前
					calJRules.preSubTask(conn);

					// 删除表数据
					calJRules.delTask(conn);

					// 任务前
					calJRules.preTask(conn);

					// 计算任务
					calJRules.calTask(conn);

					// 任务后
					calJRules.finalTask(conn);

					// 子任务后
					calJRules.finalSubTask(conn);

					conn.commit();
					conn.setAutoCommit(true);

					break;// 只能通过这个break从循环中跳出去
				} catch (Exception e) {
					e.printStackTrace();
					logger.error(new StringBuilder("任务执行失败：").append(e).toString());
					try {
						// If getConnection failed, conn is null, so rollback and close throw;
						// those exceptions are only printed.
						conn.rollback();
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					break;// 只能通过这个break从循环中跳出去
				}
			}
		} finally {
			try {
				conn.close();
			} catch (Exception t) {
				t.printStackTrace();
			}
		}

	}
}
