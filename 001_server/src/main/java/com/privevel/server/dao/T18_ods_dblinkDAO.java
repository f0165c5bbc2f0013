/*
 * Loads every deployed row of T18_ODS_DBLINK, meaning ISDEPLOY '1', logs the query, and returns
 * the rows keyed by TABLEENAME. SQLExecute runs the statement with a null condition list because
 * there are no placeholders. If two rows share a table name, the row read last replaces the other
 * in the map.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.dto.T18_ods_dblink;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class T18_ods_dblinkDAO extends BaseDAO{
	
	private static Logger logger = LogUtils.getLogger(T18_ods_dblinkDAO.class.getName());
	
	public T18_ods_dblinkDAO() {
		super();
	}
	
	@SuppressWarnings("unchecked")
	public HashMap getT18_ods_dblinkMapForAll(Connection _conn) throws SQLException{
		HashMap map = new HashMap();
		String sqlStr = "SELECT TABLEENAME,SHFILENAME,ISEDIT,ISDEPLOY,DEPLOYTIME,ISLOCK," +
                    "CREATMETHOD,MODIFYDATE,MODIFIER,CREATEDATE,CREATOR " +
                    "FROM T18_ODS_DBLINK WHERE ISDEPLOY='1'";
		logger.debug(sqlStr);
		ArrayList list = SQLExecute.executeQuery(_conn, sqlStr, null, new T18_ods_dblink());
		Iterator iter = list.iterator();
		while(iter.hasNext()){
			T18_ods_dblink dto = (T18_ods_dblink)iter.next();		
			map.put(dto.getTableename(), dto);
		}
		return map;		
	}
	

}
