/*
 * Reads a pbc rule joined with its system-rule row, and counts object links for the pbc key behind
 * a rule. Both queries let SQLExecute map rows onto T07_pbcRule.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.jrules.dto.T07_pbcRule;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 用途:规则服务类
 */

public class T07_pbcRuleDao {

	private static Logger logger = LogUtils.getLogger(T07_pbcRuleDao.class.getName());

	/**
	 * 描述:取单一pbc规则
	 */
	public T07_pbcRule getPbcRule(Connection conn, String pbcKey,String rule_key)
			throws SQLException {
		T07_pbcRule rule = new T07_pbcRule();
		// The join on PBCKEY returns a row only when rule_key belongs to that pbc key, adding the
		// party, account and currency codes from T07_SYSRULE.
		String query = "SELECT A.PBCKEY,A.INTERFACEKEY,PBC_DES,PBC_CON,PBC_TYPE_CD,B.PARTY_CD," +
				"B.PARTY_ACCT_CD,B.CURR_CD FROM T07_PBCRULE A,T07_SYSRULE B " +
				"WHERE A.PBCKEY=B.PBCKEY " +
				" AND A.PBCKEY = ? AND  B.RULEKEY=?";
		ArrayList conditionList = new ArrayList();
		conditionList.add(pbcKey);
		conditionList.add(rule_key);
		logger.debug(query);
		try {
			ArrayList list = SQLExecute.executeQuery(conn, query, conditionList, rule);
		    // With no match the caller gets an empty T07_pbcRule rather than null; with several
		    // matches the first is used.
		    if(list.size()>0)
		     rule = (T07_pbcRule) list.get(0);
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return rule;
	}
	
	
	/**
	 * Counts T07_OBJ_RULE rows linking the object to the pbc key of the given rule; 0 means no
	 * link is recorded.
	 */
	public int getRedPersoncount(Connection conn, String rule_key,String objkey)
			throws SQLException {
		T07_pbcRule rule = new T07_pbcRule();
		int row =0;
		String query = "SELECT TL_OBJECTID,PBCKEY FROM T07_OBJ_RULE " +
				"WHERE TL_OBJECTID=?" +
				"  AND PBCKEY=(SELECT S.PBCKEY FROM T07_SYSRULE S WHERE S.RULEKEY=?)";
		ArrayList conditionList = new ArrayList();
		conditionList.add(objkey);
		conditionList.add(rule_key);
		logger.debug(query);
		try {
			ArrayList list = SQLExecute.executeQuery(conn, query, conditionList, rule);
		    row = list.size();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return row;
	}

}
