/*
 * Reads score settings from T07_SCOREDEF in three ways. One getScoreDef overload lists the rows
 * for a single rule and indicator pair by copying columns by hand. The other loads the whole table
 * into a map keyed "rulekey,indickey" through SQLExecute. getScoreDefCount counts the rows for a
 * pair. The connection stays open for the caller.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.jrules.dto.T07_scoreDef;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 用途:指标得分设定服务类
 */

public class T07_scoreDefDao {
	
	private static Logger logger = LogUtils.getLogger
 			(T07_scoreDefDao.class.getName());
	
	/**
	 * 描述: 取指标得分设定
	 */
	public ArrayList getScoreDef(Connection conn,T07_scoreDef obj) 
	 throws SQLException 
	{		
		ArrayList list =new ArrayList();
		PreparedStatement pstmt = null;
		
		// The column name SOCREPARA is used as spelled in the table, and setSocrePara matches it.
		String query = "SELECT RULEKEY,INDICKEY,SOCREPARA,CALSYMBOL,FLAG " +
				 " FROM T07_SCOREDEF WHERE RULEKEY = ? AND INDICKEY = ?";
		logger.debug(query);
		
		try {
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, obj.getRuleKey());
			pstmt.setString(2, obj.getIndickey());
			ResultSet rs = pstmt.executeQuery();			
			while(rs.next()){
				T07_scoreDef scoreDef = new T07_scoreDef();
				scoreDef.setRuleKey(rs.getString("rulekey"));
				scoreDef.setIndickey(rs.getString("indickey"));
				scoreDef.setSocrePara(rs.getString("socrepara"));
				scoreDef.setCalSymbol(rs.getString("calsymbol"));
				scoreDef.setFlag(rs.getString("flag"));
				list.add(scoreDef);
			}
			pstmt.close();
			rs.close();			
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			if (pstmt != null) pstmt.close();
			throw sqle;
		}
		return list;
	}
	
	/**
	 * 描述: 取指标得分设定
	 */
	public HashMap getScoreDef(Connection conn) 
	 throws SQLException 
	{		
		HashMap map = new HashMap();
		
		String query = "SELECT RULEKEY,INDICKEY,SOCREPARA,CALSYMBOL,FLAG " +
				 " FROM T07_SCOREDEF ";
		logger.debug(query);	
		try {
			// Passing null for the condition list runs the query with no bound parameters.
			ArrayList list =SQLExecute.executeQuery(conn,query,null,new T07_scoreDef());
			
			for(int i = 0;i < list.size();i++){
				T07_scoreDef scoreDef = (T07_scoreDef)list.get(i);
				String rulekey = scoreDef.getRuleKey();
				String indickey = scoreDef.getIndickey();
				// For example, rule R1 and indicator I1 give the key "R1,I1"; if a pair appears
				// twice, the later row replaces the earlier one.
				map.put(rulekey+","+indickey,scoreDef);
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return map;
	}
	
	/**
	 * 描述: 取指标得分设定条数
	 */
	public int getScoreDefCount(Connection conn,T07_scoreDef obj) 
	 throws SQLException 
	{		
		int count = 0;
		// Returns 0 when no row matches the pair.
		String query = "SELECT COUNT(*) FROM T07_SCOREDEF WHERE RULEKEY = ? AND INDICKEY = ?";
		logger.debug(query);	
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, obj.getRuleKey());
			pstmt.setString(2, obj.getIndickey());
			ResultSet rs = pstmt.executeQuery();
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			pstmt.close();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			if (pstmt != null) pstmt.close();
			throw sqle;
		}
		return count;
	}	

}
