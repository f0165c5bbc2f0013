/*
 * Reads enabled data sources, rows of T18_DATASOURCE with FLAG='1', either as a plain list or as a
 * map keyed by DSKEY. The two methods select different column sets, so the DTOs they return are
 * not filled the same way.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.dto.T18_datasource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class T18_datasourceDAO extends BaseDAO {
	private static Logger logger = LogUtils.getLogger(T18_datasourceDAO.class.getName());

	public T18_datasourceDAO() {
		super();
	}

	public ArrayList getT18_datasourceListForAll(Connection _conn) throws SQLException {
		ArrayList list = new ArrayList();

		String sqlStr = "SELECT DSKEY,DSNAME,DES,FLAGLOCATION,FLAGTYPE,ISGET,PUTMODE,GETMODE,DBTYPE,GETMETHOD,TOTALCOUNT,DSPATH,WORKPATH,ODSPREFIX,FLAG FROM T18_DATASOURCE WHERE FLAG='1'";
		// This query omits FETCHMETHOD, SERVERALIAS, DB2FILETYPE, FETCHCMDPATH and LOADCMDPATH,
		// which the map variant selects.
		list = SQLExecute.executeQuery(_conn, sqlStr, null, new T18_datasource());
		return list;
	}

	public HashMap getT18_datasourceMapForAll(Connection _conn) throws SQLException {
		HashMap map = new HashMap();

		String sqlStr = "SELECT DSKEY,DSNAME,DES,FLAGLOCATION,FLAGTYPE,ISGET,PUTMODE,GETMODE,FETCHMETHOD,DBTYPE,GETMETHOD,SERVERALIAS,DB2FILETYPE,TOTALCOUNT,DSPATH,WORKPATH,ODSPREFIX,FLAG,FETCHCMDPATH,LOADCMDPATH FROM T18_DATASOURCE WHERE FLAG='1'";
		ArrayList list = SQLExecute.executeQuery(_conn, sqlStr, null, new T18_datasource());

		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			T18_datasource dto = (T18_datasource) iter.next();
			// Keyed by DSKEY; if two enabled rows share a DSKEY, the last row read replaces the
			// earlier one.
			map.put(dto.getDskey(), dto);
		}

		return map;

	}
}
