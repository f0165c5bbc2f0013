/*
 * Supplies the fund-network settings read before case generation, as a key-to-value map taken from
 * T87_SYSPARA.
 */
package com.privevel.server.cal.aml.Case.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 案例生成前的准备：资金网络参数
 */
public class CaseBeforeBO {
	private static Logger logger = LogUtils.getLogger(CaseBeforeBO.class.getName());

	/**
	 * 资金网络参数：T87_SYSPARA中有效(FLAG '1')的10xx参数，PARAKEY -> PARAVAL
	 * (1003：保留网络的天数，"0"不保留)。
	 */
	public HashMap getNetPara(Connection conn) throws SQLException {
		// '10__' matches four-character keys beginning with 10, such as 1003, but not 100 or
		// 10031.
		String query = "SELECT PARAKEY,PARAVAL FROM T87_SYSPARA WHERE FLAG='1' AND PARAKEY LIKE '10__'";
		logger.debug(query);
		return SQLExecute.executeQueryHash(conn, query);
	}
}
