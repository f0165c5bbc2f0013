/*
 * Subclass of BaseDAO with a class logger and an empty constructor; it declares no queries of its
 * own.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;

import org.apache.log4j.Logger;

// java class T18_task_depandonDAO
public class T18_task_depandonDAO extends BaseDAO{

	private static Logger logger = LogUtils.getLogger(T18_task_depandonDAO.class.getName());
		
/**
 * 构造方法
 * */		
	public T18_task_depandonDAO(){
	}	
	
}
