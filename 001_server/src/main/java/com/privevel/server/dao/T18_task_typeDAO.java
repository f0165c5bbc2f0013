package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.dto.T18_task_type;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class T18_task_typeDAO extends BaseDAO {
	
	private static Logger logger = LogUtils.getLogger(T18_task_typeDAO.class.getName());
	
	public T18_task_typeDAO(){
	}
	
	/**
	 * 取一个List列表
	 * */
	public ArrayList getT18_task_typeListForAll(Connection _conn) throws SQLException {
		ArrayList list = new ArrayList();
		
		String sqlStr="SELECT TASKTYPE,TYPEGROUP,TYPENAME,CFGCLASS,EXECLASS,TYPEDES FROM T18_TASK_TYPE";
		// SQLExecute maps each row into a T18_task_type object.
		list = SQLExecute.executeQuery(_conn,sqlStr,null,new T18_task_type());
		return list;
	}
	
	/**
	 * 抽取表数据，以HashMap形式返回
	 * @return HashMap
	 * */
	public HashMap getT18_task_typeMapForAll(Connection _conn) throws SQLException {
		HashMap map = new HashMap();
		
		// Unlike the list query this also reads ISFLEX, FLEX, EXEC_SERVER, STARTTIME, ENDTIME and
		// TREADNUM; rows are keyed by tasktype, so a repeated tasktype keeps only the last row read.
		String sqlStr="SELECT TASKTYPE,TYPEGROUP,TYPENAME,CFGCLASS,EXECLASS,TYPEDES,ISFLEX,FLEX,EXEC_SERVER,STARTTIME,ENDTIME,TREADNUM FROM T18_TASK_TYPE";
		ArrayList list = SQLExecute.executeQuery(_conn,sqlStr,null,new T18_task_type());
		Iterator iter = list.iterator();
		while(iter.hasNext()){
			T18_task_type dto = (T18_task_type)iter.next();
			map.put(dto.getTasktype(), dto);
		}
		return map;
	}
	
}
