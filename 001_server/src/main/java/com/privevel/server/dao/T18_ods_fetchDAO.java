/*
 * Loads every deployed row of T18_ODS_FETCH, meaning ISDEPLOY '1', and returns the rows keyed by
 * DSKEY and TABLEENAME joined with a hyphen. With this key, one table can have a fetch entry per
 * data source. Rows that produce the same combined key keep only the last one read.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.dto.T18_ods_fetch;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class T18_ods_fetchDAO extends BaseDAO{
	
	private static Logger logger = LogUtils.getLogger(T18_ods_fetchDAO.class.getName());
	
	public T18_ods_fetchDAO() {
		super();
	}
	
	@SuppressWarnings("unchecked")
	public HashMap getT18_ods_fetchMapForAll(Connection _conn) throws SQLException{
		HashMap map = new HashMap();
		String sqlStr = "SELECT TABLEENAME,DSKEY,FETCHMETHOD,FETCHSEQ,SHFILENAME,COLNUM,SEPCHAR,FETCHSQL," +
                    "ISEDIT,ISLOCK,DEPLOYTIME,ISDEPLOY,CREATOR,CREATEDATE,MODIFIER,MODIFYDATE " +
                    "FROM T18_ODS_FETCH WHERE ISDEPLOY='1'";		
		ArrayList list = SQLExecute.executeQuery(_conn, sqlStr, null, new T18_ods_fetch());
		Iterator iter = list.iterator();
		while(iter.hasNext()){
			T18_ods_fetch dto = (T18_ods_fetch)iter.next();		
			// With DSKEY A and table T the key is "A-T".
			map.put(dto.getDskey()+"-"+dto.getTableename(), dto);
		}
		return map;		
	}

}
