/*
 * Groups the indicator keys stored in T67_MID_ALERT_INDIC for a processing date by the transaction
 * table that V07_INDIC gives each one, and runs SQL batches for rule objects. Both methods use a
 * connection owned by the caller, leave it open, and rethrow SQLExceptions after printing them.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class Alert_transDao {
	private static Logger logger = LogUtils.getLogger(Alert_transDao.class.getName());

	/**
	 * 通过指标找到交易表
	 * 
	 * @return HashMap
	 * @throws SQLException 
	 */
	public HashMap getIndicTransTable(Connection conn, String statisticdate) throws SQLException {
		HashMap  hash = new HashMap();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String query ="SELECT V.TRANSTABLE,T1.INDICKEY  FROM T67_MID_ALERT_INDIC T1,V07_INDIC V  WHERE T1.INDICKEY = V.INDICKEY  AND T1.STATISTIC_DT = ?  GROUP BY V.TRANSTABLE,T1.INDICKEY";
		logger.debug(query);
		//查询对应的交易表
		String TransTableFlag = "";
		try {
			   pstmt = conn.prepareStatement(query);
			   // statisticdate must be in yyyy-[m]m-[d]d form, or Date.valueOf throws
			   // IllegalArgumentException before the query runs.
			   pstmt.setDate(1, java.sql.Date.valueOf(statisticdate));
			   rs = pstmt.executeQuery();
			while (rs.next()) {
				String transtable = rs.getString("TRANSTABLE");
				String indickey = rs.getString("INDICKEY");
				// The GROUP BY returns each table and indicator pair once, so each list holds
				// distinct keys; rows (A,k1), (A,k2), (B,k1) give A→[k1,k2] and B→[k1].
				if(hash.get(transtable) == null){
					ArrayList indicList = new ArrayList();
					indicList.add(indickey);
					hash.put(transtable,indicList);
				}else{
					ArrayList indicList = (ArrayList)hash.get(transtable);
					indicList.add(indickey);
					hash.put(transtable,indicList);
				}
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return hash;
	}

	public boolean insertRuleObj(Connection conn, ArrayList list)
			throws SQLException {
		
		// Same contract as AlertDao.execBatch: String elements only, the next chained exception is
		// logged, and the original is rethrown.
		String[] sqls = (String[]) list.toArray(new String[0]);
		boolean isSucc = false;
		try {
			isSucc = SQLExecute.exeStatementBatch(conn, sqls);
		} catch (SQLException sqle) {
			logger.error(sqle.getNextException());
			isSucc = false;
			sqle.printStackTrace();
			throw sqle;
		}
		return isSucc;
	}
	

}
