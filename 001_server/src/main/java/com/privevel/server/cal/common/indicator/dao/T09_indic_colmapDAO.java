/*
 * Reads the T09_INDIC_COLMAP rows for one indicator key, selecting three columns: TCOLENAME,
 * SCOLEXPRESS and SCOLNAME. It returns the list that SQLExecute builds from an empty
 * T09_indic_colmap passed along with the query.
 */
package com.privevel.server.cal.common.indicator.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.common.indicator.dto.T09_indic_colmap;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class  T09_indic_colmapDAO{

	private static Logger logger = LogUtils.getLogger(T09_indic_colmapDAO.class.getName());
	
	public ArrayList getT09_indic_colmap(Connection conn, String indickey) throws SQLException{
		//获取此指标和对应数据表字段的更改关系
		
		// 转义单引号,防止SQL注入
		String safeIndickey = indickey == null ? null : indickey.replace("'", "''");
		// The key is placed inside a quoted SQL literal, so a key such as O'K is sent as 'O''K'.
		String query="SELECT T1.TCOLENAME, T1.SCOLEXPRESS,T1.SCOLNAME FROM T09_INDIC_COLMAP T1 " +
				" WHERE T1.INDICKEY='"+safeIndickey+"'";
		logger.debug(query);
		
		T09_indic_colmap t09_indic_colmap = new T09_indic_colmap();
		ArrayList list = SQLExecute.executeQuery(conn, query, null,t09_indic_colmap);
		return list;
		
	}
}
