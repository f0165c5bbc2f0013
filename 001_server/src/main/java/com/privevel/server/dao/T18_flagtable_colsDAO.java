/*
 * Looks up the column settings in T18_FLAGTABLE_COLS for one target table and data source. The
 * schema, table and DSKEY values are bound to the query's placeholders in that order, and the list
 * built by SQLExecute is returned as is. Unlike getT18_flagtableCols, the query does not filter on
 * FLAG and applies no ordering.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.dto.T18_flagtable_cols;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class T18_flagtable_colsDAO extends BaseDAO {
	private static Logger logger = LogUtils.getLogger(T18_flagtable_colsDAO.class.getName());
	
public T18_flagtable_colsDAO(){
	super();
}

/**
 * 查询T18_FLAGTABLE_COLS信息
 * @param conn
 * @param schema
 * @param tabcode
 * @param dskey
 * @return List
 * @throws SQLException
 */
@SuppressWarnings("unchecked")
public List getT18_flagtable_colsList(Connection conn,String schema,String tabcode,String dskey) throws SQLException {
  String sql = "SELECT * FROM T18_FLAGTABLE_COLS " +
               " WHERE SCHEMA_CODE=? AND TAB_CODE=? AND DSKEY=?";
  ArrayList conditionList = new ArrayList();
  conditionList.add(schema);
  conditionList.add(tabcode);
  conditionList.add(dskey);

  // The condition list order must match the placeholder order SCHEMA_CODE, TAB_CODE, DSKEY.
  List clist = SQLExecute.executeQuery(conn, sql, conditionList, new T18_flagtable_cols());

  return clist;
}



}
