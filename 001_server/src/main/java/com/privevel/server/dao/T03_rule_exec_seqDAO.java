/*
 * Reads the active rule execution sequence: only rows of T03_RULE_EXEC_SEQ with isapply='1', as
 * APPOINTTYPE and EXECSEQ pairs.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.dto.T03_rule_exec_seq;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class T03_rule_exec_seqDAO extends BaseDAO {
	private static Logger logger = LogUtils.getLogger(T03_rule_exec_seqDAO.class.getName());
	public T03_rule_exec_seqDAO() {
	}

	public ArrayList getT03_rule_exec_seqList(Connection _conn) throws SQLException {
		ArrayList list = new ArrayList();
		// Sorting by EXECSEQ ascending lets callers walk the returned list in execution order; the
		// list returned is whatever SQLExecute produces, not the one created above.
		String sqlStr = "SELECT APPOINTTYPE,EXECSEQ FROM T03_RULE_EXEC_SEQ where  isapply='1' ORDER BY EXECSEQ ASC";
		logger.debug(sqlStr);
		list = SQLExecute.executeQuery(_conn, sqlStr, null, new T03_rule_exec_seq());
		return list;
	}
}
