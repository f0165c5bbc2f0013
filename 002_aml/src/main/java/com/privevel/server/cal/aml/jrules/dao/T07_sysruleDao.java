/*
 * Reads T07_SYSRULE over a connection the caller supplies and keeps open. One method returns
 * active rules (FLAG='1'), narrowed by an optional search object. The other returns a few columns
 * of a single rule looked up by RULEKEY, whatever its FLAG. Both build the SQL as text, doubling
 * single quotes in inserted values. Both log the SQL at debug level and rethrow any SQLException
 * after printing it.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.MainServer;
import com.privevel.server.cal.aml.jrules.dto.RuleSearchObj;
import com.privevel.server.cal.aml.jrules.dto.T07_sysrule;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 系统规则表 T07_SYSRULE 的数据访问类
 */
public class T07_sysruleDao {
	private static Logger logger = LogUtils.getLogger(MainServer.class.getName());
	/**
	 *  规则查询; <br>
	 */
	public ArrayList getSysRulesList(Connection conn,RuleSearchObj searchObj)throws SQLException{
		T07_sysrule t07_sysrule = new T07_sysrule();
		String query = "SELECT RULEKEY,PBCKEY,INTERFACEKEY,RULE_DES,RULE_CON,CURR_CD,PARTY_CD,PARTY_ACCT_CD,MANUAL_IND,"
			 + "MANUAL_CON,FLAG,CREATE_DT,CREATE_USR,RULEFILE,RULENAME,PKGNAME,TMP1,TMP2,VALIDATE_DT,INVALIDATE_DT  FROM T07_SYSRULE T WHERE 1>0 AND FLAG='1' ";
		// A filter is added only when the value is non-null and not blank after trimming, but the
		// untrimmed value goes into the SQL, so "CNY " adds CURR_CD = 'CNY '.
		if(searchObj.getCurr_cd()!=null &&!"".equals(searchObj.getCurr_cd())&&!"".equals(searchObj.getCurr_cd().trim())){
			query += " AND T.CURR_CD = '"+searchObj.getCurr_cd().replace("'", "''")+"'";
		}
		if(searchObj.getParty_acct_cd()!=null &&!"".equals(searchObj.getParty_acct_cd())&&!"".equals(searchObj.getParty_acct_cd().trim())){
			query += " AND T.PARTY_ACCT_CD = '"+searchObj.getParty_acct_cd().replace("'", "''")+"' ";
		}
		if(searchObj.getParty_cd()!=null &&!"".equals(searchObj.getParty_cd())&&!"".equals(searchObj.getParty_cd().trim())){
			query += " AND T.PARTY_CD = '"+searchObj.getParty_cd().replace("'", "''")+"'";
		}
		if(searchObj.getObj_ind()!=null &&!"".equals(searchObj.getObj_ind())&&!"".equals(searchObj.getObj_ind().trim())){
			query += " AND T.OBJ_IND = '"+searchObj.getObj_ind().replace("'", "''")+"'";
		}
		logger.debug(query);
		try {
			ArrayList list = SQLExecute.executeQuery(conn, query ,null, t07_sysrule);
			return list;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		
	}
	/**
	 * 根据RuleKey查询规则信息； <br>
	 */
	public T07_sysrule getSysRule(Connection conn,String ruleKey)throws SQLException{
		T07_sysrule rule  = new T07_sysrule();
		// Doubled quotes keep the key inside one literal. A null key is concatenated as the text
		// null, giving RULEKEY = 'null'.
		String query = "SELECT PBCKEY,CURR_CD,PARTY_CD FROM T07_SYSRULE WHERE RULEKEY = '"+(ruleKey == null ? null : ruleKey.replace("'", "''"))+"'";
		logger.debug(query);
		try {
			ArrayList list = SQLExecute.executeQuery(conn, query ,null, rule);
			// With no match the new, unfilled object is returned rather than null, so callers
			// cannot detect a miss by a null check.
			if(list.size()>0){
				rule  = (T07_sysrule)list.get(0);
			}
			return rule;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
	}
}
