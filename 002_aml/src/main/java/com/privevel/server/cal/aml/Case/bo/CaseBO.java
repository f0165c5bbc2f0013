package com.privevel.server.cal.aml.Case.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.common.IndicUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 案例生成：案例、案例交易、案例特征、案例客户等表的增删改
 */
public class CaseBO {
	private static Logger logger = LogUtils.getLogger(CaseBO.class.getName());

	/**
	 * 查找T07_INTERFACE表：报告类型(INTERFACEKEY) -> 有效工作日数(VALID_TERM)
	 */
	public HashMap getT07_InterfaceList(Connection conn) throws SQLException {
		String query = "SELECT INTER.INTERFACEKEY,INTER.VALID_TERM FROM T07_INTERFACE INTER";
		logger.debug(query);
		return SQLExecute.executeQueryHash(conn, query);
	}

	/**
	 * 交易日期txdt往后推valid_term个工作日(T07_CP_WORKDATE)得到的截止日期，yyyy-MM-dd
	 */
	public String getValiddt(Connection conn, String txdt, String valid_term) throws SQLException {
		int days = Integer.parseInt(valid_term.trim());
		return new IndicUtil().getcpworkday(conn, txdt, days);
	}
}
