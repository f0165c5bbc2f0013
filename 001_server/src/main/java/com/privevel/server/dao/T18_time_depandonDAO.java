/*
 * Loads every row of T18_TIME_DEPANDON into a map used as a set: each task-type and business-key
 * pair becomes one key, so a caller can test a pair with one containsKey call instead of running a
 * query.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class T18_time_depandonDAO extends BaseDAO
{
	private static Logger logger = LogUtils.getLogger(T18_time_depandonDAO.class
			.getName());

	// Keys are "TASKTYPE-BUSINESSKEY", values are empty.
	public HashMap getT18_time_depandonMap(Connection _conn)
			throws SQLException
	{

		HashMap map = new HashMap();
		String sqlStr = "SELECT TASKTYPE,BUSINESSKEY FROM T18_TIME_DEPANDON";
		ArrayList list = SQLExecute.executeQuery(_conn, sqlStr);
		Iterator iter = list.iterator();

		while (iter.hasNext())
		{
			// Each row is cast to a TreeMap and read by upper-case column name. Duplicate pairs
			// collapse into one entry. A null column joins in as the text null; for example,
			// TASKTYPE 01 with BUSINESSKEY B9 gives 01-B9.
			TreeMap subMap = (TreeMap) iter.next();
			String key1 = (String) subMap.get("TASKTYPE");
			String key2 = (String) subMap.get("BUSINESSKEY");
			map.put(key1 + "-" + key2, "");
		}
		return map;
	}

}
