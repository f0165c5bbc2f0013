/*
 * Fetches every column of the first T18_TASK_PARA row that matches the domain, server and task
 * keys of a filter object, via SQLExecute on the caller's connection.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.jrules.dto.T18_task_para;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class T18_task_paraDao {
	/** 日志 */
	private static Logger logger = LogUtils.getLogger(T18_task_paraDao.class.getName());
	
	/**
	 * 按域、服务器和任务条件查询任务参数，返回第一条记录
	 */
	public T18_task_para getTask_paraDisp(Connection conn, T18_task_para _t18_task_para)throws SQLException{
		T18_task_para t18_task_para = new T18_task_para();
		String query = "SELECT T.* FROM T18_TASK_PARA T ";
		query += " where 1>0 ";
		// Each key must be non-null, and an empty key is left out of the WHERE clause. Domain D1
		// with empty server and task keys yields where 1>0 AND T.DOMAINKEY= 'D1', which may match
		// several rows.
		if(!_t18_task_para.getDomainkey().equals("")){
			query += " AND T.DOMAINKEY= '"+_t18_task_para.getDomainkey().replace("'", "''")+"'";
		}
		if(!_t18_task_para.getServerkey().equals("")){
			query += " AND T.SERVERKEY = '"+_t18_task_para.getServerkey().replace("'", "''")+"'";
		}
		if(!_t18_task_para.getTaskkey().equals("")){
			query += " AND T.TASKKEY= '"+_t18_task_para.getTaskkey().replace("'", "''")+"'";
		}
		
		logger.debug("t18_task_para:::::sql::::"+query);
		try {
			ArrayList list = SQLExecute.executeQuery(conn,query,null,t18_task_para);
			// Only the first row is kept. With no match, the empty object is returned.
			if(!list.isEmpty()){
				t18_task_para = (T18_task_para)list.get(0);
			}
			return t18_task_para;
		} catch (SQLException sqle){
			sqle.printStackTrace();
			throw sqle;
		}
	}
}
