/*
 * Reads task parameters and rule sequence lists through their DAOs, creating a new DAO for each
 * call; every failure is printed and rethrown unchanged.
 */
package com.privevel.server.cal.aml.jrules.action;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.aml.jrules.dao.T18_rule_seqDao;
import com.privevel.server.cal.aml.jrules.dao.T18_task_paraDao;
import com.privevel.server.cal.aml.jrules.dto.T18_rule_seq;
import com.privevel.server.cal.aml.jrules.dto.T18_task_para;

import java.sql.Connection;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class TaskAction extends BaseAction {

	private static Logger logger = LogUtils.getLogger(TaskAction.class.getName());

	public T18_task_para getT18_task_para(Connection conn, T18_task_para _t18_task_para) throws Exception {
		T18_task_paraDao t18_task_paraDao = new T18_task_paraDao();
		try {
			T18_task_para t18_task_para = t18_task_paraDao.getTask_paraDisp(conn, _t18_task_para);
			return t18_task_para;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * The empty list created first is replaced by the DAO result, so the caller gets exactly what
	 * getRule_seqList returns.
	 */
	public ArrayList getRuleSearchObjList(Connection conn, T18_rule_seq _t18_rule_seq) throws Exception {
		ArrayList list = new ArrayList();
		T18_rule_seqDao t18_rule_seqDao = new T18_rule_seqDao();
		try {
			list = t18_rule_seqDao.getRule_seqList(conn, _t18_rule_seq);
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

}
