/*
 * Loads the dictionary rows of one fixed DISCTYPE from T00_DICT through SQLExecute and indexes
 * them by DISCKEY, so callers can look up a database-type entry by its key.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.dto.T00_dict_dbtype;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * <p>*
 * 
 * 系统字典数据库类型提供一些取数据库类型等相关操作
 */

public class T00_dict_dbtypeDAO extends BaseDAO {
	private static Logger logger = LogUtils.getLogger(T00_dict_dbtypeDAO.class.getName());

	public HashMap getT00_dbtypeMapForAll(Connection _conn) throws SQLException {
		HashMap map = new HashMap();

		String sqlStr = "SELECT DISCTYPE,DISCTYPENAME,DISCKEY,DISCNAME,DES,FLAG,DISPSEQ,APPLYTYPE  FROM T00_DICT WHERE DISCTYPE='T10015'";
		logger.debug(sqlStr);
		// Each row comes back as a T00_dict_dbtype, as the cast below relies on; rows sharing a
		// DISCKEY overwrite earlier ones in the map.
		ArrayList list = SQLExecute.executeQuery(_conn, sqlStr, null, new T00_dict_dbtype());

		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			T00_dict_dbtype dto = (T00_dict_dbtype) iter.next();
			map.put(dto.getDisckey(), dto);
		}
		return map;
	}
}
