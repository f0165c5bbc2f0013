/*
 * Wraps T47_transactionDao and T07_indic_transDao calls for counting and building transaction
 * objects. Each method catches its own failures. Depending on the method, a failure shows up as 0,
 * null or -1, so callers must know which value signals an error.
 */
package com.privevel.server.cal.aml.jrules.action;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.aml.jrules.dao.T07_indic_transDao;
import com.privevel.server.cal.aml.jrules.dao.T47_transactionDao;
import com.privevel.server.cal.aml.jrules.dto.RuleSearchObj;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.log4j.Logger;

public class TransAction extends BaseAction {

	private static Logger logger = LogUtils.getLogger(TransAction.class.getName());

	/**
	 * Only turns auto-commit off and then, in the finally block, back on. False is returned on
	 * every path, and a failed rollback is swallowed as well.
	 */
	public boolean makeTransObj(Connection conn, String statisitic_dt) {

		boolean isSucc = false;
		try {

			conn.setAutoCommit(false);

		} catch (Exception e) {

			isSucc = false;
			try {
				conn.rollback();
				return isSucc;
			} catch (Exception e1) {
				return isSucc;
			}
		} finally {
			try {
				conn.setAutoCommit(true);
			} catch (Exception e) {
			}
		}
		return isSucc;
	}

	/**
	 * The indicator keys, not their values, are passed to the count query; a failure returns 0,
	 * the same result as no rows.
	 */
	public int getTransCount(Connection conn, String objKey, HashMap indicMap) {
		T07_indic_transDao indicTransDao = new T07_indic_transDao();
		int count = 0;
		try {
			Set indicKeySet = indicMap.keySet();
			count = indicTransDao.getT07_indic_transListCount(conn, objKey, indicKeySet);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Returns null on failure.
	 */
	public HashMap getTellerList(Connection conn, ArrayList transKeyList) {
		HashMap map = null;
		try {
			T47_transactionDao transDao = new T47_transactionDao();
			map = transDao.getTellerList(conn, transKeyList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Returns -1 on failure, so an error can be told apart from a count of zero.
	 */
	public int getTellerInCount(Connection conn, String party_id, String teller) {
		int count = 0;
		try {
			T47_transactionDao transDao = new T47_transactionDao();
			count = transDao.getTellerInCount(conn, party_id, teller);
		} catch (Exception e) {
			count = -1;
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * A failure returns 0, which cannot be told apart from an empty result.
	 */
	public int getT67_TRANS_OBJCount(Connection conn) {
		int count = 0;
		try {
			T47_transactionDao transDao = new T47_transactionDao();
			count = transDao.getT67_TRANS_OBJCount(conn);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	public int getT67_TRANS_DOBJCount(Connection conn) {

		int count = 0;
		try {
			T47_transactionDao transDao = new T47_transactionDao();
			count = transDao.getT67_TRANS_DOBJCount(conn);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Like getTellerInCount, this uses -1 to signal failure.
	 */
	public int getT67_MID_TRANS_OBJ_SUBTASK_Count(Connection conn, T18_task_fact t18_task_fact) {
		int count = 0;
		try {
			T47_transactionDao transDao = new T47_transactionDao();
			count = transDao.getT67_MID_TRANS_OBJ_SUBTASK_Count(conn, t18_task_fact);
		} catch (Exception e) {
			count = -1;
			e.printStackTrace();
		}
		return count;
	}

	public int initObj(Connection conn, String statisticdate, RuleSearchObj searchObj) {
		int i = 0;
		int j = 0;
		T47_transactionDao t47_transactionDao = new T47_transactionDao();
		try {
			// The delete and insert are committed together only after both succeed; on any
			// failure the work is rolled back.
			j = t47_transactionDao.delObj(conn, statisticdate);
			i = t47_transactionDao.insertObj(conn, statisticdate, searchObj);
			// Both results are checked only after the insert has run, so a failed delete still
			// lets the insert execute before the rollback undoes both.
			if (j < 0) {
				throw new Exception("删除处理对象列表失败!");
			}
			if (i < 0) {
				throw new Exception("创建处理对象列表失败!");
			}
			conn.commit();
		} catch (Exception e) {
			// Any failure returns -1; success returns the insert count.
			j = -1;
			i = -1;
			try {
				conn.rollback();
			} catch (Exception e1) {
			}
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Performs the same delete-then-insert as initObj but with no commit or rollback, leaving the
	 * transaction to the caller. Despite the throws clause, every failure is caught and reported
	 * as -1.
	 */
	public int initddObj(Connection conn, String statisticdate, RuleSearchObj searchObj) throws Exception {
		int i = 0;
		int j = 0;
		T47_transactionDao t47_transactionDao = new T47_transactionDao();
		try {
			j = t47_transactionDao.delddObj(conn, statisticdate);
			i = t47_transactionDao.insertObjDD(conn, statisticdate, searchObj);
			if (j < 0) {
				throw new Exception("删除处理对象列表失败!");
			}
			if (i < 0) {
				throw new Exception("创建处理对象列表失败!");
			}
		} catch (Exception e) {
			j = -1;
			i = -1;
			e.printStackTrace();

		}
		return i;
	}
}
