/*
 * Lists the indicator keys mapped to a rule in T07_RULE_INDIC_R, in database order. The result set
 * and statement are closed in finally whether or not the query fails, and close errors are logged
 * at debug level and not rethrown.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 用途:规则字典对应关系服务类
 */

public class T07_rule_indic_rDao {
	
	private static Logger logger = LogUtils.getLogger
 			(T07_rule_indic_rDao.class.getName());
	/**
	 * 描述: 取指标KEY列表
	 */
	public ArrayList getIndicKeyList(Connection conn,String ruleKey) 
	 throws SQLException 
	{
		ArrayList list = new ArrayList();
		ResultSet rs = null;
		PreparedStatement	stmt=null;
		String query ="SELECT INDICKEY FROM T07_RULE_INDIC_R WHERE RULEKEY = ?" ; 
		logger.debug(query);
		
		try {
			stmt=null;			
			stmt =conn.prepareStatement(query);
			stmt.setString(1, ruleKey);
			rs = stmt.executeQuery();	
			// The list is empty when the rule has no mapped indicators.
			while(rs.next()){
				String indickey =rs.getString("indickey");
				list.add(indickey);
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException e) { logger.debug(e); }
			}
			if (stmt != null) {
				try { stmt.close(); } catch (SQLException e) { logger.debug(e); }
			}
		}
		return list;
	}	

}
