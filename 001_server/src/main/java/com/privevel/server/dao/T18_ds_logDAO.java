/*
 * Writes one T18_DS_LOG row per call, recording the statistic date, data source key and flag taken
 * from a T18_ds_log DTO.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.dto.T18_ds_log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * <p>
 * 
 * 数据类
 */
public class T18_ds_logDAO extends BaseDAO {

	private static Logger logger = LogUtils.getLogger(T18_ds_logDAO.class.getName());

	public T18_ds_logDAO() {
	}

	/**
	 * 添加执行日志 信息
	 * 
	 * @param _conn 数据库连接
	 * @param _t18_ds_log 日志信息
	 * @return 始终为 true
	 * @throws SQLException
	 */
	public boolean insertT18_ds_log(Connection _conn, T18_ds_log _t18_ds_log) throws SQLException {
		boolean isSucc = true;
		String sqlStr = "INSERT INTO T18_DS_LOG(STATISTICDATE,DSKEY,FLAG) VALUES(?,?,?)";
		logger.debug(sqlStr);
		PreparedStatement pstmt = null;
		try {
			// The finally block closes the statement even if binding or the update fails; the
			// SQLException still reaches the caller.
			pstmt = _conn.prepareStatement(sqlStr);
			pstmt.setObject(1, _t18_ds_log.getStatisticdate());
			pstmt.setObject(2, _t18_ds_log.getDskey());
			pstmt.setObject(3, _t18_ds_log.getFlag());
			// No commit is issued here, so whether the row is persisted immediately depends on the
			// auto-commit setting of the caller's connection.
			pstmt.executeUpdate();
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
		}
		return isSucc;
	}
}
