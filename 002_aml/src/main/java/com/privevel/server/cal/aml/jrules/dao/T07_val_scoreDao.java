/*
 * Loads every row of T07_VAL_SCORE with plain JDBC into objects holding a score with its upper and
 * lower bound, in the order the database returns them. The result set and statement are closed in
 * finally, and the connection stays with the caller.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.server.MainServer;
import com.privevel.server.cal.aml.jrules.dto.T07_val_score;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 量化参数表 T07_VAL_SCORE 的数据访问类
 */
public class T07_val_scoreDao {
	private static Logger logger = LogUtils.getLogger(MainServer.class.getName());
	
	/**
	 * 获得所有的量化参数; <br>
	 */
	public ArrayList getValScoreList(Connection conn)throws SQLException{
		ArrayList list = new ArrayList(); // T07_val_score
		String query = "SELECT SCORE,UPER_VAL,LOW_VAL FROM T07_VAL_SCORE";
		logger.debug(query);
		PreparedStatement stmt = null;  
		ResultSet rs = null;  	
		try {
			stmt = conn.prepareStatement(query);
			rs = stmt.executeQuery();
			while(rs.next()){
				T07_val_score t07_val_score = new T07_val_score();
				// getDouble and getInt return 0 for SQL NULL, so a missing bound or score reads as
				// 0.
				t07_val_score.setUper_val(rs.getDouble("UPER_VAL"));
				t07_val_score.setLower_val(rs.getDouble("LOW_VAL"));
				t07_val_score.setScore(rs.getInt("SCORE"));
				list.add(t07_val_score);
			}
			return list;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			// Close errors are ignored so they neither replace a query exception nor discard a
			// list already built.
			if (rs != null) { try { rs.close(); } catch (SQLException e) { } }
			if (stmt != null) { try { stmt.close(); } catch (SQLException e) { } }
		}
	}
}
