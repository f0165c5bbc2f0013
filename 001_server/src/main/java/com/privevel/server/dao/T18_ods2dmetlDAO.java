/*
 * Loads every deployed row of T18_ODS2DMETL, meaning ISDEPLOY '1', through SQLExecute and indexes
 * it by TABLEENAME for lookup by table name. The query has no placeholders, so it passes a null
 * condition list. Where two deployed rows share a table name, the later row in the result replaces
 * the earlier one.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.dto.T18_ods2dmetl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class T18_ods2dmetlDAO extends BaseDAO{
	
	private static Logger logger = LogUtils.getLogger(T18_ods2dmetlDAO.class.getName());
	
	public T18_ods2dmetlDAO() {
		super();
	}

	@SuppressWarnings("unchecked")
	public HashMap getT18_ods2dmetlMapForAll(Connection _conn) throws SQLException{
		HashMap map = new HashMap();
		String sqlStr = "SELECT TABLEENAME,SHFILENAME,ISEDIT,ISDEPLOY,DEPLOYTIME,ISLOCK,CREATMETHOD,MODIFYDATE,MODIFIER,CREATEDATE,CREATOR" +
                " FROM T18_ODS2DMETL WHERE ISDEPLOY='1'";		
		ArrayList list = SQLExecute.executeQuery(_conn, sqlStr, null, new T18_ods2dmetl());
		Iterator iter = list.iterator();
		while(iter.hasNext()){
			T18_ods2dmetl dto = (T18_ods2dmetl)iter.next();		
			map.put(dto.getTableename(), dto);
		}
		return map;		
	}

}
