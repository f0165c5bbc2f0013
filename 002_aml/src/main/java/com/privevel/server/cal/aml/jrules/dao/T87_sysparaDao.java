/*
 * Loads the system parameters whose FLAG is '1' into a HashMap keyed by PARAKEY, each value a
 * T87_syspara holding the key, description, value and flag.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.aml.jrules.dto.T87_syspara;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class T87_sysparaDao {
	private  static Logger logger = LogUtils.getLogger(T87_sysparaDao.class.getName());

	public HashMap getT87_syspara(Connection conn) throws SQLException {
		
		HashMap hash = new HashMap();
		String query = "";
		
		query = " SELECT PARAKEY, PARADES, PARAVAL, FLAG FROM T87_SYSPARA WHERE FLAG = '1'" ;
		logger.debug(new StringBuilder("正在查询:::").append(query).toString());
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				T87_syspara t87_syspara = new T87_syspara();
				t87_syspara.setParakey( rs.getString("PARAKEY"));  
				t87_syspara.setParades( rs.getString("PARADES"));  
				t87_syspara.setParaval( rs.getString("PARAVAL"));  
				t87_syspara.setFlag( rs.getString("FLAG"));  
				String key = t87_syspara.getParakey();
				// A duplicate PARAKEY overwrites the earlier entry, so the row read last wins; a
				// null key is also accepted, since HashMap allows it.
				hash.put(key, t87_syspara);
				}
			logger.debug("完成查询:::");
			return hash;
			
		} finally {
			try {
				if (rs != null) rs.close();
				if (pstmt != null) pstmt.close();				
			} catch (SQLException e) {
				e.printStackTrace();
			}	
		}
	}

}
