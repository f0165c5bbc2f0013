/*
 * Records a task failure in T18_ERRORLOG on its own connection from ConnectionManager, separate
 * from any caller connection. LOGKEY comes from a database sequence through the DBfunc dialect,
 * except on Sybase. Errors while logging are caught and logged, not thrown.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.ConnectionManager;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;

/**
 * <p>*
 * 
 * 错误日志
 */

public class T18_errorlogDAO extends BaseDAO {
	private static Logger logger = LogUtils.getLogger(T18_errorlogDAO.class.getName());

	public T18_errorlogDAO() {
	}

	/**
	 * 添加错误日志
	 * 
	 * @param _taskkey 任务键
	 * @param exception 要记录的异常
	 * @return 始终为 false
	 * @throws Exception
	 */
	public  boolean insertT18_errorlog(String _taskkey, Exception exception) throws Exception {
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			String dbtype = SysConfig.getProperty("database.dbtype");
			DBfunc dbfunc = DBfuncFactory.getDBInstance();
			String sqlSeqStr = dbfunc.getSequenceNextVal("T18_ERRORLOG__LOGKEY");
			String logkeystr = _taskkey;
			// On Sybase the generated sequence SQL is never run and LOGKEY equals the task key;
			// other database types query the next sequence value.
			if (!dbtype.toUpperCase().equals("SYBASE")) {
				logkeystr = SQLExecute.queryString(conn, sqlSeqStr);
			}
			String currdate = DateUtils.getCurrTime();
			String errDes = exception.toString();
			// Caps the stored description at 3900 characters; a 5000-character exception string
			// keeps only its first 3900.
			if (errDes.length() > 3900) {
				errDes = errDes.substring(0, 3900);
			}
			String sqlStr = "INSERT INTO T18_ERRORLOG(LOGKEY,TASKKEY,ERRDES,ERRTIME) VALUES(?,?,?,?)";
			logger.debug(sqlStr);
			PreparedStatement pstmt = null;
			try {
				pstmt = conn.prepareStatement(sqlStr);
				pstmt.setString(1, logkeystr);
				pstmt.setString(2, _taskkey);
				pstmt.setString(3, errDes);
				pstmt.setString(4, currdate);
				pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}
		} catch (Exception e) {
			// Any failure, including getting the connection or the sequence value, ends here, so
			// callers cannot tell from this method whether the row was written.
			logger.error("任务执行失败：" + e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				conn.close();
			} catch (Exception ec) {
				logger.error("数据库关闭错误！" + ec);
			}

		}
		return false;
	}
}
