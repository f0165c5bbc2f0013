/*
 * Loads every deployed row of T18_ODS_LOAD, meaning ISDEPLOY '1', and returns the rows keyed by
 * DSKEY and TABLEENAME joined with a hyphen. Each data source therefore gets its own load entry
 * per table. The query has no placeholders, so SQLExecute receives a null condition list.
 * Duplicate combined keys keep the row read last.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.dto.T18_ods_load;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class T18_ods_loadDAO extends BaseDAO{
	
	private static Logger logger = LogUtils.getLogger(T18_ods_loadDAO.class.getName());
	
	public T18_ods_loadDAO() {
		super();
	}
	
	@SuppressWarnings("unchecked")
	public HashMap getT18_ods_loadMapForAll(Connection _conn) throws SQLException{
    HashMap map = new HashMap();
    String sqlStr = "SELECT TABLEENAME,DSKEY,SHFILENAME,ISEDIT,ISLOCK,DEPLOYTIME," +
            "ISDEPLOY,CREATOR,CREATEDATE,MODIFIER,MODIFYDATE,LOADMODE,LOADWAY " +
            "FROM T18_ODS_LOAD WHERE ISDEPLOY='1'";
    ArrayList list = SQLExecute.executeQuery(_conn, sqlStr, null, new T18_ods_load());
    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      T18_ods_load dto = (T18_ods_load) iter.next();
      // With DSKEY A and table T the key is "A-T".
      map.put(dto.getDskey()+"-"+dto.getTableename(), dto);
    }
    return map;
  }
}
