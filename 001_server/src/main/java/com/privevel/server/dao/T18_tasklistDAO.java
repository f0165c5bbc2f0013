package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.dto.T18_tasklist;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Looks up T18_TASKLIST tasks that still lack a T18_TASK_FACT row for a given statistic date.
 * Every argument passes through escapeSql before it is spliced into the SQL text.
 */
public class T18_tasklistDAO extends BaseDAO
{
	private static Logger logger = LogUtils.getLogger(T18_tasklistDAO.class
			.getName());

	// Nothing to initialise; always reports success.
	public boolean initDepandonType(Connection _conn) throws Exception
	{
		boolean isSucc = true;
		return isSucc;
	}

	/**
	 * Tasks of the given type and granularity on active, deployed data sources
	 * that have no T18_TASK_FACT record for the statistic date yet.
	 */
	public ArrayList getT18_tasklistListSetDsStatus(Connection _conn,
			String _statisticdate, String _tasktype, String _granularity)
			throws SQLException
	{
		ArrayList list = new ArrayList();
		// A task counts as done when a fact row on that date has the same TASKTYPE, BUSINESSKEY
		// and GRANULARITY joined end to end. For example, type "1", key "B7" and granularity "D"
		// compare as "1B7D".
		String sqlStr = "SELECT T3.BUSINESSKEY,T3.TASKTYPE,T3.DSKEY,T3.GRANULARITY,"
				+ "T3.ORGANKEY,T3.SUBTASKNUM,T3.ORDERSEQ  FROM T18_DATASOURCE T1,"
				+ "T18_TASKLIST T3  WHERE T1.DSKEY=T3.DSKEY  AND T1.FLAG='1' AND "
				+ "T1.ISDEPLOY='1'  AND T3.TASKTYPE='"
				+ escapeSql(_tasktype)
				+ "'"
				+ " AND T3.GRANULARITY='"
				+ escapeSql(_granularity)
				+ "'"
				+ " AND (T3.TASKTYPE||T3.BUSINESSKEY||T3.GRANULARITY) NOT IN (SELECT T1.TASKTYPE"
				+ "||T1.BUSINESSKEY||T1.GRANULARITY FROM T18_TASK_FACT T1 "
				+ "WHERE T1.STATISTICDATE='"
				+ escapeSql(_statisticdate)
				+ "') ";
		logger.debug(sqlStr);
		list = SQLExecute.executeQuery(_conn, sqlStr, null, new T18_tasklist());
		return list;
	}

	/**
	 * Tasks of the given type and granularity that have no T18_TASK_FACT
	 * record for the statistic date yet.
	 */
	public ArrayList getT18_tasklistListCOMMON(Connection _conn,
			String _statisticdate, String _tasktype, String _granularity)
			throws Exception
	{
		ArrayList list = new ArrayList();
		// Same exclusion as the query above, but with no data-source join, so tasks on inactive or
		// undeployed sources are included. ORGKEYEXEC is also selected here.
		String sqlStr = "SELECT T3.BUSINESSKEY,T3.TASKTYPE,T3.DSKEY,T3.GRANULARITY,"
				+ "T3.ORGANKEY,T3.SUBTASKNUM,T3.ORGKEYEXEC,T3.ORDERSEQ  FROM T18_TASKLIST T3   WHERE "
				+ "T3.TASKTYPE='"
				+ escapeSql(_tasktype)
				+ "' "
				+ " AND T3.GRANULARITY='"
				+ escapeSql(_granularity)
				+ "'"
				+ " AND (T3.TASKTYPE"
				+ "||T3.BUSINESSKEY||T3.GRANULARITY) NOT IN (SELECT T1.TASKTYPE||T1."
				+ "BUSINESSKEY||T1.GRANULARITY FROM T18_TASK_FACT T1 WHERE "
				+ "T1.STATISTICDATE='"
				+ escapeSql(_statisticdate)
				+ "')";

		logger.debug(sqlStr);
		list = SQLExecute.executeQuery(_conn, sqlStr, null, new T18_tasklist());
		return list;
	}

	// Doubles single quotes so a value stays inside its SQL string literal.
	private static String escapeSql(String value)
	{
		// A null argument stays null and is then appended as the text "null", so the query
		// compares against that four-letter string.
		return value == null ? null : value.replace("'", "''");
	}

}
