/*
 * Fetches T07_SCOREPARA rows for one SCOREPARA value through SQLExecute's overload without
 * parameters, embedding the value in the SQL text.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 描述:计算符号服务类
 */

public class T07_scoreParaDao {
	
	private static Logger logger = LogUtils.getLogger
 			(T07_scoreParaDao.class.getName());
	/**
	 * 描述: 取计算符号列表
	 */
	public ArrayList getScorePara(Connection conn,String paraKey) 
	 throws SQLException 
	{
		// Single quotes are doubled, so O'K becomes 'O''K'; a null paraKey becomes the literal
		// text 'null'.
		String query ="SELECT * FROM T07_SCOREPARA WHERE SCOREPARA = '"
				+(paraKey == null ? null : paraKey.replaceAll("'", "''"))+"'"; 
		logger.debug(query);
		
		try {
			ArrayList list =SQLExecute.executeQuery(conn,query);
			return list;
	
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
	}	

}
