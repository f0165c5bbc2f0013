/*
 * Lists rule calculation order rows from T18_RULE_SEQ, sorted by CALSEQ ascending and optionally
 * limited to one task.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.jrules.dto.T18_rule_seq;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class T18_rule_seqDao {
	/** 日志 */
	private static Logger logger = LogUtils.getLogger(T18_rule_seqDao.class.getName());
	/**
	 * 按任务查询规则计算顺序，按 CALSEQ 排序
	 */
	public ArrayList getRule_seqList(Connection conn, T18_rule_seq _t18_rule_seq)	throws SQLException {

		String query = "SELECT T.DOMAINKEY,T.SERVERKEY,T.TASKKEY,T.CALSEQ,T.CURR_CD,T.PARTY_CD,T.PARTY_ACCT_CD,T.OPP_PARTY_ACCT_CD FROM T18_RULE_SEQ T ";
		query +=  " where 1>0 ";
		// The task key must be non-null. An empty key adds no filter and returns rows for all
		// tasks, while T1 adds TASKKEY = 'T1'.
		if (!_t18_rule_seq.getTaskkey().equals("")) {
			query += " AND T.TASKKEY = '" + _t18_rule_seq.getTaskkey().replace("'", "''") + "'";
		}
		query += " ORDER BY T.CALSEQ ";
		logger.debug(query);
		try {
			ArrayList list = SQLExecute.executeQuery(conn, query, null, _t18_rule_seq);
			return list;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
	}
}
