/*
 * Builds the SQL text for an alert-generation batch: every method returns a statement as a String
 * and none runs it, so callers decide execution and order. Rows first go into the middle tables
 * T67_MID_ALERT_OBJ and T67_MID_ALERT_INDIC, then transactions are linked into the
 * T67_MID_ALERT_INDIC_*_TRANS tables. INSERT ... SELECT statements then copy those into the
 * T07_ALERT family, and later UPDATEs fill amounts, counts, ORGANKEY and OBJNAME for one alert
 * date. Because the copies and several updates read the middle tables, they must run before the
 * delete statements that empty them. The one shared state is the static dbfunc helper, which
 * renders every date literal, the numeric cast in the alert-key query and the delete statements.
 */
package com.privevel.server.cal.aml.jrules.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.server.cal.aml.common.Constants;
import com.privevel.server.cal.aml.jrules.action.BaseAction;
import com.privevel.server.cal.aml.jrules.dto.AlertBaseInfo;
import com.privevel.server.cal.aml.jrules.dto.IndicTransSearchObj;
import com.privevel.server.cal.aml.jrules.dto.T67_mid_alert_indic;
import com.privevel.server.cal.aml.jrules.dto.T67_mid_alert_obj;
import com.privevel.server.cal.aml.jrules.dto.T67_mid_case;

import org.apache.log4j.Logger;

/**
 * Every method is static except getKY_ALERT_ORGANKEY, which needs an instance even though it only
 * reads the shared dbfunc.
 */
public class GenerateSqlBO extends BaseAction{

	private static Logger logger = LogUtils.getLogger(GenerateSqlBO.class.getName());
	
	/**
	 * Fetched once when the class loads and shared by all methods. Every date argument passes
	 * through vch2dt with the pattern "yyyy-mm-dd", so callers must supply date strings in that
	 * shape.
	 */
	private static DBfunc dbfunc = DBfuncFactory.getDBInstance();
	
	/**
	 * 转义SQL字符串常量中的单引号
	 * @param value
	 * @return
	 */
	private static String escapeLiteral(Object value){
		// String.valueOf turns a null reference into the text null, so a missing field is stored
		// as the four letters null inside quotes, not as SQL NULL. Doubling quotes keeps a value
		// inside its literal: O'Neil becomes O''Neil, which the database reads back as O'Neil.
		// This only covers values that go inside single quotes; table-name suffixes and bare
		// numbers are spliced in unchanged.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 获取T67_MID_ALERT_OBJ的插入sql
	 * @param t67_mid_alert_obj
	 * @return
	 */
	public static String genInsertT67_mid_alert_obj(T67_mid_alert_obj t67_mid_alert_obj){
		// The eleven column names and the eleven appended values must stay in the same order,
		// because the VALUES list is positional. Adding a column means adding a matching value
		// line in the same place.
		String column_names = "INSERT INTO T67_MID_ALERT_OBJ";
		column_names += "(ALERTKEY,OBJKEY,OBJNAME,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,RULEKEY, " +
				"PBC_TYPE_CD,PBCKEY,CURR_CD,IS_MENU)";
		
		// Each step closes the current literal and often opens the next one, so a value line
		// depends on the quote left open by the line before it. For alertkey A1 and objkey P9 the
		// text so far reads VALUES('A1','P9',.
		String values = "VALUES('";
		values += escapeLiteral(t67_mid_alert_obj.getAlertkey()) + "','";
		values += escapeLiteral(t67_mid_alert_obj.getObjkey()) + "','";
		values += escapeLiteral(t67_mid_alert_obj.getObjname()) + "',";
		values += "'" + escapeLiteral(t67_mid_alert_obj.getOpp_objkey()) + "',";
		values += "'" + escapeLiteral(t67_mid_alert_obj.getObj_type_cd()) + "',";
		// The date is not quoted because vch2dt returns a conversion expression. The previous line
		// ends with a closed quote and a comma, and the next line opens its own quote.
		values += dbfunc.vch2dt(t67_mid_alert_obj.getStatistic_dt(), "yyyy-mm-dd") + ",";
		values += "'" + escapeLiteral(t67_mid_alert_obj.getRulekey()) + "','";
		values += escapeLiteral(t67_mid_alert_obj.getPbc_type_cd()) + "',";
		values += "'" + escapeLiteral(t67_mid_alert_obj.getPbckey()) + "','";
		values += escapeLiteral(t67_mid_alert_obj.getCurr_cd()) + "','";
		values += escapeLiteral(t67_mid_alert_obj.getIs_menu()) + "')";
		
		return (column_names + values);
	}
	
	/**
	 * There are twelve columns and twelve positional values. Keys and codes are quoted and
	 * escaped, the three numeric values are bare, and the date goes through vch2dt.
	 */
	public static String genInsertT67_mid_alert_indic(T67_mid_alert_indic t67_mid_alert_indic){
		String column_names = "INSERT INTO T67_MID_ALERT_INDIC";
		column_names += "(ALERTKEY,OBJKEY,OPP_OBJKEY, " +
				"INDICKEY,RULEKEY,PBC_TYPE_CD,VALPARAKEY,UPPER_LIMIT,LOW_LIMIT,INDIC_VAL,STATISTIC_DT,TRANSTABLE)";
		
		String values = "VALUES('";
		values += escapeLiteral(t67_mid_alert_indic.getAlertkey()) + "','";
		values += escapeLiteral(t67_mid_alert_indic.getObjkey()) + "',";
		values += "'" + escapeLiteral(t67_mid_alert_indic.getOpp_objkey()) + "','";
		values += escapeLiteral(t67_mid_alert_indic.getIndickey()) + "',";
		values += "'" + escapeLiteral(t67_mid_alert_indic.getRulekey()) + "','";
		values += escapeLiteral(t67_mid_alert_indic.getPbc_type_cd()) + "','";
		values += escapeLiteral(t67_mid_alert_indic.getValparakey()) + "',";
		// The upper limit, lower limit and indicator value are appended through their string form
		// with no quotes, so they arrive as numeric SQL literals. Whatever text their getters
		// produce lands directly in the statement.
		values += t67_mid_alert_indic.getUpper_limit() + ",";
		values += t67_mid_alert_indic.getLow_limit() + ",";
		values += t67_mid_alert_indic.getIndicval() + ",";
		values += dbfunc.vch2dt(t67_mid_alert_indic.getStatistic_dt(), "yyyy-mm-dd") + ",";
		values += "'" + escapeLiteral(t67_mid_alert_indic.getTranstable()) + "'";
		values += ")";
		
		return (column_names + values);
	}
	
	/**
	 * 获取插入T07_ALERT_INDIC的sql
	 * @param alertBaseInfo
	 * @param obj_ind
	 * @return
	 */
	public static String getInsertAlertIndic(AlertBaseInfo alertBaseInfo,String obj_ind){
		// Rows are joined only on ALERTKEY, so an alert with three indicator rows yields three
		// T07_ALERT_INDIC rows. INDIC_SORCE is fixed at 0 and OBJID takes the object key.
		String sql = "INSERT INTO T07_ALERT_INDIC" +
				"(ALERTKEY,INDICKEY,OBJID,VALPARAKEY,INDIC_SORCE,STATISTIC_DT,INDIC_VAL,UPPER_LIMIT,LOW_LIMIT) ";
		sql += " SELECT T1.ALERTKEY,T2.INDICKEY,T1.OBJKEY,T2.VALPARAKEY," +
				"0,T1.STATISTIC_DT,T2.INDIC_VAL,T2.UPPER_LIMIT,T2.LOW_LIMIT " +
				" FROM T67_MID_ALERT_OBJ T1,T67_MID_ALERT_INDIC T2 " +
				" WHERE T1.ALERTKEY = T2.ALERTKEY ";
		return sql;
	}
	

	/**
	 * 获取插入T07_ALERT_INDIC_+案件类型的sql
	 * @param alertBaseInfo
	 * @param obj_ind
	 * @return
	 */
	public static String getInsertAlertIndicNew(AlertBaseInfo alertBaseInfo,String obj_ind,
			String type_cd,String alert_type){
		// type_cd is spliced into the table name as given, so it must be a valid table suffix. For
		// example, type_cd DE with alert_type 1 gives INSERT INTO T07_ALERT_INDIC_DE ... AND
		// T1.PBC_TYPE_CD='1'.
		String sql = "INSERT INTO T07_ALERT_INDIC_"+type_cd+
				"(ALERTKEY,INDICKEY,OBJID,VALPARAKEY,INDIC_SORCE,STATISTIC_DT,INDIC_VAL,UPPER_LIMIT,LOW_LIMIT) ";
		sql += " SELECT T1.ALERTKEY,T2.INDICKEY,T1.OBJKEY,T2.VALPARAKEY," +
				"0,T1.STATISTIC_DT,T2.INDIC_VAL,T2.UPPER_LIMIT,T2.LOW_LIMIT " +
				" FROM T67_MID_ALERT_OBJ T1,T67_MID_ALERT_INDIC T2 " +
				" WHERE T1.ALERTKEY = T2.ALERTKEY " +
				" AND T1.PBC_TYPE_CD='"+escapeLiteral(alert_type)+"'";
		return sql;
	}
	
	/**
	 * 获取插入中间表T67_MID_ALERT_INDIC的sql
	 * @return
	 */
	public static String InsertAlertIndicNew(){
		// One row is produced per pair of an alert object and an indicator attached to its rule
		// through T07_Rule_Indic_r. For example, five alert objects under a rule with two
		// indicators give ten rows. VALPARAKEY, the limits and INDIC_VAL are not listed, so they
		// take the column defaults.
		String column_names = "INSERT INTO T67_MID_ALERT_INDIC";
		column_names += "(ALERTKEY,OBJKEY,OPP_OBJKEY, " +
				"INDICKEY,RULEKEY,PBC_TYPE_CD,STATISTIC_DT,TRANSTABLE)";
		
		String values = " SELECT T1.ALERTKEY,T1.OBJKEY,T1.OPP_OBJKEY,T2.INDICKEY,T1.RULEKEY,T1.PBC_TYPE_CD,T1.STATISTIC_DT,  ";
		// TRANSTABLE is kept only when the indicator attribute is JC and trans_ind is 1; every
		// other row gets an empty string. The transaction-linking methods later splice this name
		// in as a table.
		values += "case when t3.indic_attr='JC' and trans_ind='1' then t3.transtable else '' end as transtable ";
		values += "FROM T67_MID_ALERT_OBJ T1,T07_Rule_Indic_r ";
		values += "t2,V07_indic t3 ";
		values += "WHERE T1.rulekey=t2.rulekey and t2.indickey=t3.indickey ";
		
		return (column_names + values);
	}
	
	/**
	 * 从中间表T67_MID_ALERT_INDIC_TRANS插入T07_ALERT_TRANS的sql
	 * @return
	 */
	public static String getInsertAlertTrans(){
		// The GROUP BY collapses a transaction that reached the same alert through several
		// indicators, leaving one row per alert and transaction pair. The '"+1+"' pieces render as
		// the literal '1' for both STATUS_CD and RECORD_CD.
		String sql = "INSERT INTO T07_ALERT_TRANS(ALERTKEY,TRANSACTIONKEY,STATUS_CD,RECORD_CD) ";
		sql += " SELECT T1.ALERTKEY,T1.TRANSACTIONKEY,'"+1+"','"+1+"' " +
				" FROM T67_MID_ALERT_INDIC_TRANS T1 " +
				" GROUP BY T1.ALERTKEY,T1.TRANSACTIONKEY";
		return sql;
	}
	
	/**
	 * 从中间表T67_MID_ALERT_INDIC_+案件类型+_TRANS插入T07_ALERT_TRANS_+案件类型的sql
	 * @return
	 */
	public static String getInsertAlertTrans(String type_cd){
		// With type_cd KY this reads T67_MID_ALERT_INDIC_KY_TRANS, which the BS linking methods
		// fill, and writes T07_ALERT_TRANS_KY. With DE it reads the table the BH methods fill. It
		// must run before that middle table is deleted.
		String sql = "INSERT INTO T07_ALERT_TRANS_"+type_cd+"(ALERTKEY,TRANSACTIONKEY,STATUS_CD,RECORD_CD) ";
		sql += " SELECT T1.ALERTKEY,T1.TRANSACTIONKEY,'"+1+"','"+1+"' " +
				" FROM  T67_MID_ALERT_INDIC_"+type_cd+"_TRANS  T1 "+
				" GROUP BY T1.ALERTKEY,T1.TRANSACTIONKEY";
		return sql;
	}
	
	/**
	 * 获取插入T07_ALERT的sql
	 * @param alertBaseInfo
	 * @return
	 */
	public static String getInsertAlertBase(AlertBaseInfo alertBaseInfo){
		// Only objects whose OBJ_TYPE_CD equals Constants.PARTY are copied; account objects go
		// through getInsertAlertBaseAcct. ALERT_MODE_CD is '1' and SCORE is 0. ALERT_DT takes the
		// middle row's STATISTIC_DT, while CREATE_DT, the status code and the record status come
		// from alertBaseInfo.
		String sql = "INSERT INTO T07_ALERT(ALERTKEY, ALERT_MODE_CD, ALERT_TYPE_CD, RULEKEY, PBCKEY, ALERT_DT, " +
				" OBJ_TYPE_CD, OBJKEY, OBJNAME, ALERT_STATUS_CD,CREATE_DT, SCORE,CURR_CD,RECORD_STATUS_CD," +
				"INVALID_DT,OPP_OBJKEY)";
		sql += " SELECT T.ALERTKEY,'"+1+"',T.PBC_TYPE_CD,T.RULEKEY, T.PBCKEY," +
				"T.STATISTIC_DT,T.OBJ_TYPE_CD,T.OBJKEY,T.OBJNAME,'"+escapeLiteral(alertBaseInfo.getAlert_status_cd())+"'," +
						 dbfunc.vch2dt(alertBaseInfo.getCreate_dt(), "yyyy-mm-dd") + ",0,T.CURR_CD,'"+escapeLiteral(alertBaseInfo.getRecord_status_cd())+"',";
		 				
		 // The invalid date is chosen per row inside SQL: PBC_TYPE_CD '1' takes the bh date and
		 // any other value takes the bs date. Both dates are always rendered into the statement,
		 // so both fields are converted even if only one kind of row exists.
		 sql += " CASE T.PBC_TYPE_CD WHEN '"+1+"'" +
		 		" THEN "+dbfunc.vch2dt(alertBaseInfo.getBh_invalid_dt(), "yyyy-mm-dd")+" ELSE "+dbfunc.vch2dt(alertBaseInfo.getBs_invalid_dt(), "yyyy-mm-dd")+" END" +
						",T.OPP_OBJKEY"; 
		 sql += " FROM T67_MID_ALERT_OBJ T";
		 sql += " WHERE T.OBJ_TYPE_CD = '" + Constants.PARTY + "'";
		 return sql;
	}
	
	/**
	 * 获取插入T07_ALERT_+案件类型的sql
	 * @param alertBaseInfo
	 * @return
	 */
	public static String getInsertAlertBaseNew(AlertBaseInfo alertBaseInfo,String type_cd,String alert_type){ 
		// Unlike getInsertAlertBase, the invalid date is chosen once in Java from alert_type,
		// which also filters the rows, so every inserted row shares one INVALID_DT. IS_MENU is
		// copied from the middle row and APPLICATION_NUM starts as the literal 'N'.
		String sql = "INSERT INTO T07_ALERT_"+type_cd+"(ALERTKEY, ALERT_MODE_CD, ALERT_TYPE_CD, RULEKEY, " +
				"PBCKEY, ALERT_DT, "+" OBJ_TYPE_CD, OBJKEY, OBJNAME, ALERT_STATUS_CD,"+
				"CREATE_DT, SCORE,CURR_CD,RECORD_STATUS_CD,"+"INVALID_DT,"+
				"OPP_OBJKEY,IS_MENU,APPLICATION_NUM)";
		sql += " SELECT T.ALERTKEY,'"+1+"',T.PBC_TYPE_CD,T.RULEKEY, T.PBCKEY," +
				"T.STATISTIC_DT,T.OBJ_TYPE_CD,T.OBJKEY,T.OBJNAME,'"+escapeLiteral(alertBaseInfo.getAlert_status_cd())+"'," +
						 dbfunc.vch2dt(alertBaseInfo.getCreate_dt(), "yyyy-mm-dd") + ",0,T.CURR_CD,'"+escapeLiteral(alertBaseInfo.getRecord_status_cd())+"',";
		// A null alert_type throws a NullPointerException before any SQL is built. Any value other
		// than "1" selects the bs invalid date.
		if(alert_type.equals("1")){
			sql+=dbfunc.vch2dt(alertBaseInfo.getBh_invalid_dt(), "yyyy-mm-dd");
		}else{			
			sql+=dbfunc.vch2dt(alertBaseInfo.getBs_invalid_dt(), "yyyy-mm-dd");
		}
						
		 sql += ",T.OPP_OBJKEY,T.IS_MENU,'N'"; 
		 sql += " FROM T67_MID_ALERT_OBJ T";
		 sql += " WHERE T.PBC_TYPE_CD='"+escapeLiteral(alert_type)+"'"+"AND T.OBJ_TYPE_CD = '" + Constants.PARTY + "'";
		 return sql;
	}
	
	/**
	 * 获取插入T07_ALERT的sql
	 * @param alertBaseInfo
	 * @return
	 */
	public static String getInsertAlertBaseAcct(AlertBaseInfo alertBaseInfo){
		// Each account matching several T47_AGREEMENT rows produces one alert row per match, all
		// sharing the same ALERTKEY. ACCT_NUM is taken from the agreement side, so it is null
		// whenever no agreement matched.
		String sql = "INSERT INTO T07_ALERT(ALERTKEY, ALERT_MODE_CD, ALERT_TYPE_CD, RULEKEY, PBCKEY, ALERT_DT, " +
				" OBJ_TYPE_CD, OBJKEY, OBJNAME, ALERT_STATUS_CD,CREATE_DT, SCORE,CURR_CD,RECORD_STATUS_CD," +
				"INVALID_DT,OPP_OBJKEY,ACCT_NUM)";
		sql += " SELECT T.ALERTKEY,'"+1+"',T.PBC_TYPE_CD,T.RULEKEY, T.PBCKEY," +
				"T.STATISTIC_DT,T.OBJ_TYPE_CD,S.CUSTOMER_ID,S.CUSTOMER_NAME," +
				"'"+escapeLiteral(alertBaseInfo.getAlert_status_cd())+"'," +dbfunc.vch2dt(alertBaseInfo.getCreate_dt(), "yyyy-mm-dd") + ",0," +
				"T.CURR_CD,'"+escapeLiteral(alertBaseInfo.getRecord_status_cd())+"',";
		 				
		 // Here the per-row choice compares PBC_TYPE_CD with '1'. When an account has no
		 // T47_AGREEMENT row, the left join leaves OBJKEY and OBJNAME null.
		 sql += " CASE T.PBC_TYPE_CD WHEN '"+"1"+"'" +
		 		" THEN "+dbfunc.vch2dt(alertBaseInfo.getBh_invalid_dt(), "yyyy-mm-dd")+" ELSE "+dbfunc.vch2dt(alertBaseInfo.getBs_invalid_dt(), "yyyy-mm-dd")+" END" +
						",T.OPP_OBJKEY,S.ACCT_NUM"; 
		 sql += " FROM T67_MID_ALERT_OBJ T LEFT JOIN T47_AGREEMENT S";
		sql += " on T.OBJKEY = S.ACCT_NUM";
		 sql += " WHERE T.OBJ_TYPE_CD = '" + Constants.ACCT+"'";
		 return sql;
	}
	
	/**
	 * 获取插入T07_ALERT_+案件类型的sql(账户)
	 * @param alertBaseInfo
	 * @return
	 */
	public static String getInsertAlertBaseAcctNew(AlertBaseInfo alertBaseInfo,String alert_type,String type_cd){
		// The two string parameters swap roles compared with getInsertAlertBaseNew. Here
		// alert_type names the target table, while type_cd filters PBC_TYPE_CD and picks the
		// invalid date. OBJNAME is always the empty string, and ACCT_NUM receives T.OBJKEY. An
		// account seen with several PARTY_ID values yields one row, on the least of them. An account
		// with none still yields a row, with a null OBJKEY.
		String sql = "INSERT INTO T07_ALERT_"+alert_type+"(ALERTKEY, ALERT_MODE_CD, ALERT_TYPE_CD, RULEKEY, " +
				"PBCKEY, ALERT_DT, "+
				" OBJ_TYPE_CD, OBJKEY, OBJNAME, ALERT_STATUS_CD,"+
				"CREATE_DT, SCORE,CURR_CD,RECORD_STATUS_CD,"+
				"INVALID_DT,"+
				"OPP_OBJKEY,ACCT_NUM,IS_MENU,APPLICATION_NUM)";
		sql += " SELECT T.ALERTKEY,'"+1+"',T.PBC_TYPE_CD,T.RULEKEY, T.PBCKEY," +
				"T.STATISTIC_DT,T.OBJ_TYPE_CD,S.CUSTOMER_ID,''," +
				"'"+escapeLiteral(alertBaseInfo.getAlert_status_cd())+"'," +dbfunc.vch2dt(alertBaseInfo.getCreate_dt(), "yyyy-mm-dd") + ",0," +
				"T.CURR_CD,'"+escapeLiteral(alertBaseInfo.getRecord_status_cd())+"',";
		// A null type_cd throws a NullPointerException here. For example, type_cd "2" writes the
		// bs invalid date and filters PBC_TYPE_CD='2'.
		if(type_cd.equals("1")){
			sql+=dbfunc.vch2dt(alertBaseInfo.getBh_invalid_dt(), "yyyy-mm-dd");
		}else{			
			sql+=dbfunc.vch2dt(alertBaseInfo.getBs_invalid_dt(), "yyyy-mm-dd");
		}
						
		 sql += ",T.OPP_OBJKEY,T.OBJKEY,T.IS_MENU,'N'"; 
		 sql += " FROM T67_MID_ALERT_OBJ T LEFT JOIN (SELECT ACCT_NUM,MIN(PARTY_ID)  AS CUSTOMER_ID FROM T47_TRANSACTION_D WHERE ACCT_NUM IS NOT NULL GROUP BY ACCT_NUM) S";
		 sql += " on T.OBJKEY = S.ACCT_NUM";
		 sql += " WHERE T.PBC_TYPE_CD='"+escapeLiteral(type_cd)+"' AND T.OBJ_TYPE_CD = '" + Constants.ACCT+"'";
		 return sql;
	}
	
	
	
	/**
	 * 根据t67_mid_alert_indic和交易表获取交易插入T67_MID_ALERT_INDIC_TRANS
	 * @param transTable
	 * @param obj_ind
	 * @return
	 */
	public static String getInsertMidTransByBaseindic(String transTable,String obj_ind){
		// transTable is spliced in as a table name, so it must expose OBJKEY, INDICKEY,
		// STATISTIC_DT and TRANSACTIONKEY, plus OPP_OBJKEY when obj_ind is "02". A transaction
		// matches only on the exact statistic date of the middle row.
		String sql = "INSERT INTO T67_MID_ALERT_INDIC_TRANS" +
				"(ALERTKEY,OBJKEY,OPP_OBJKEY,INDICKEY,RULEKEY,TRANSACTIONKEY,STATISTIC_DT) ";
		sql += " SELECT T1.ALERTKEY,T1.OBJKEY,T1.OPP_OBJKEY,T2.INDICKEY,T1.RULEKEY,T2.TRANSACTIONKEY,T1.STATISTIC_DT " +
				" FROM T67_MID_ALERT_INDIC T1,"+transTable+" T2 " +
				" WHERE T1.OBJKEY = T2.OBJKEY AND T1.INDICKEY = T2.INDICKEY " +
				" AND T1.STATISTIC_DT  = T2.STATISTIC_DT ";
		// Only "02" adds the counterparty match. Any other value links by object alone, and a null
		// obj_ind throws a NullPointerException.
		if(obj_ind.equals("02")){
			sql += " AND T1.OPP_OBJKEY = T2.OPP_OBJKEY";
		}
		return sql;
	}
	
	/**
	 * 获取PBC_TYPE_CD为1的交易插入T67_MID_ALERT_INDIC_DE_TRANS
	 */
	public static String getInsertMidTransByBaseindicBH(String transTable,String obj_ind){
		// Same join as getInsertMidTransByBaseindic, restricted to middle rows with PBC_TYPE_CD
		// '1'. It writes the DE_TRANS table that getInsertAlertTrans("DE") and getUpdAlertBaseNew
		// with DE read.
		String sql = "INSERT INTO T67_MID_ALERT_INDIC_DE_TRANS" +
				"(ALERTKEY,OBJKEY,OPP_OBJKEY,INDICKEY,RULEKEY,TRANSACTIONKEY,STATISTIC_DT) ";
		sql += " SELECT T1.ALERTKEY,T1.OBJKEY,T1.OPP_OBJKEY,T2.INDICKEY,T1.RULEKEY,T2.TRANSACTIONKEY,T1.STATISTIC_DT " +
				" FROM T67_MID_ALERT_INDIC T1,"+transTable+" T2" +
				" WHERE T1.OBJKEY = T2.OBJKEY AND T1.INDICKEY = T2.INDICKEY " +
				" AND T1.STATISTIC_DT  = T2.STATISTIC_DT " +
				"   AND T1.PBC_TYPE_CD='"+"1"+"'";
		if(obj_ind.equals("02")){
			sql += " AND T1.OPP_OBJKEY = T2.OPP_OBJKEY";
		}
		return sql;
	}
	
	/**
	 * 获取PBC_TYPE_CD为2的交易插入T67_MID_ALERT_INDIC_KY_TRANS
	 */
	public static String getInsertMidTransByBaseindicBS(String transTable,String obj_ind){
		// Restricted to PBC_TYPE_CD '2', it writes the KY_TRANS table read by the KY-suffixed
		// methods and by getUpdAlertKY18OrgNew.
		String sql = "INSERT INTO T67_MID_ALERT_INDIC_KY_TRANS" +
				"(ALERTKEY,OBJKEY,OPP_OBJKEY,INDICKEY,RULEKEY,TRANSACTIONKEY,STATISTIC_DT) ";
		sql += " SELECT T1.ALERTKEY,T1.OBJKEY,T1.OPP_OBJKEY,T2.INDICKEY,T1.RULEKEY,T2.TRANSACTIONKEY,T1.STATISTIC_DT " +
				" FROM T67_MID_ALERT_INDIC T1,"+transTable+" T2 " +
				" WHERE T1.OBJKEY = T2.OBJKEY AND T1.INDICKEY = T2.INDICKEY " +
				" AND T1.STATISTIC_DT  = T2.STATISTIC_DT " +
				"  AND T1.PBC_TYPE_CD='"+"2"+"'";
		if(obj_ind.equals("02")){
			sql += " AND T1.OPP_OBJKEY = T2.OPP_OBJKEY";
		}
		return sql;
	}
	
	/**
	 * 按源指标和对应指标从交易表获取交易数据
	 * @param searchObj
	 * @param obj_ind
	 * @return
	 */
	public static String getInsertMidTransByRuleindic(IndicTransSearchObj searchObj,String obj_ind){
		// Unlike the Baseindic variants, transactions match on a date range with inclusive BETWEEN
		// ends, not the exact date. The middle row must carry the source indicator and the
		// transaction row the counterpart indicator. The written INDICKEY is the source key, so
		// transactions found under indicator I2 are recorded against I1 when src is I1 and opp is
		// I2.
		String sql = "INSERT INTO T67_MID_ALERT_INDIC_TRANS" +
		"(ALERTKEY,OBJKEY,OPP_OBJKEY,INDICKEY,RULEKEY,TRANSACTIONKEY,STATISTIC_DT) ";
		sql += " SELECT T1.ALERTKEY,T1.OBJKEY,T1.OPP_OBJKEY,T1.INDICKEY,T1.RULEKEY,T2.TRANSACTIONKEY,T1.STATISTIC_DT " +
				" FROM T67_MID_ALERT_INDIC T1,"+searchObj.getTranstable()+" T2 " +
				" WHERE T1.OBJKEY = T2.OBJKEY  " +
				" AND T2.STATISTIC_DT BETWEEN "+dbfunc.vch2dt(searchObj.getStart_dt(), "yyyy-mm-dd")+
				" AND "+dbfunc.vch2dt(searchObj.getEnd_dt(), "yyyy-mm-dd")+
				" AND T2.INDICKEY = '" +escapeLiteral(searchObj.getOpp_indickey()) + "'" +
				" AND T1.INDICKEY='"+escapeLiteral(searchObj.getSrc_indickey())+"'";
		if(obj_ind.equals("02")){
			sql += " AND T1.OPP_OBJKEY = T2.OPP_OBJKEY";
		}
		return sql;
	}
	
	/**
	 * 按源指标和对应指标从交易表获取交易数据DE
	 * @param searchObj
	 * @param obj_ind
	 * @return
	 */
	public static String getInsertMidTransByRuleindicBH(IndicTransSearchObj searchObj,String obj_ind){
		// The range match is restricted to PBC_TYPE_CD '1' middle rows and writes into the
		// DE_TRANS middle table. obj_ind "02" again adds the counterparty match.
		String sql = "INSERT INTO T67_MID_ALERT_INDIC_DE_TRANS" +
				"(ALERTKEY,OBJKEY,OPP_OBJKEY,INDICKEY,RULEKEY,TRANSACTIONKEY,STATISTIC_DT) ";
		sql += " SELECT T1.ALERTKEY,T1.OBJKEY,T1.OPP_OBJKEY,T1.INDICKEY,T1.RULEKEY,T2.TRANSACTIONKEY,T1.STATISTIC_DT " +
				" FROM T67_MID_ALERT_INDIC T1,"+searchObj.getTranstable()+" T2 " +
				" WHERE T1.OBJKEY = T2.OBJKEY AND T1.PBC_TYPE_CD='"+"1"+"'"+
				" AND T2.STATISTIC_DT BETWEEN "+dbfunc.vch2dt(searchObj.getStart_dt(), "yyyy-mm-dd")+
				" AND "+dbfunc.vch2dt(searchObj.getEnd_dt(), "yyyy-mm-dd")+
				" AND T2.INDICKEY = '" +escapeLiteral(searchObj.getOpp_indickey()) + "'" +
				" AND T1.INDICKEY='"+escapeLiteral(searchObj.getSrc_indickey())+"' AND T1.PBC_TYPE_CD='1' ";
		if(obj_ind.equals("02")){
			sql += " AND T1.OPP_OBJKEY = T2.OPP_OBJKEY";
		}
		return sql;
	}
	
	/**
	 * 按源指标和对应指标从交易表获取交易数据KY
	 * @param searchObj
	 * @param obj_ind
	 * @return
	 */
	public static String getInsertMidTransByRuleindicBS(IndicTransSearchObj searchObj,String obj_ind){
		// The range match is restricted to PBC_TYPE_CD '2' middle rows and writes into the
		// KY_TRANS middle table, which getUpdAlertKY18OrgNew reads.
		String sql = "INSERT INTO T67_MID_ALERT_INDIC_KY_TRANS" +
				"(ALERTKEY,OBJKEY,OPP_OBJKEY,INDICKEY,RULEKEY,TRANSACTIONKEY,STATISTIC_DT) ";
		sql += " SELECT T1.ALERTKEY,T1.OBJKEY,T1.OPP_OBJKEY,T1.INDICKEY,T1.RULEKEY,T2.TRANSACTIONKEY,T1.STATISTIC_DT " +
				" FROM T67_MID_ALERT_INDIC T1,"+searchObj.getTranstable()+" T2 " +
				" WHERE T1.OBJKEY = T2.OBJKEY AND T1.PBC_TYPE_CD='"+"2"+"'" +
				" AND T2.STATISTIC_DT BETWEEN "+dbfunc.vch2dt(searchObj.getStart_dt(), "yyyy-mm-dd")+
				" AND "+dbfunc.vch2dt(searchObj.getEnd_dt(), "yyyy-mm-dd")+
				" AND T2.INDICKEY = '" +escapeLiteral(searchObj.getOpp_indickey()) + "'" +
				" AND T1.INDICKEY='"+escapeLiteral(searchObj.getSrc_indickey())+"' AND T1.PBC_TYPE_CD='2' ";
		if(obj_ind.equals("02")){
			sql += " AND T1.OPP_OBJKEY = T2.OPP_OBJKEY";
		}
		return sql;
	}
	
	
	/**更新T07_ALERT表的交易数和交易金额**/
	/*
	 * 更新T07_ALERT的Amount和Trans_num字段
	 */
	public static String getUpdAlertBase(AlertBaseInfo alertBaseInfo){
		// The correlated subquery computes one total per alert: CNY_AMT when the alert currency
		// equals Constants.BEN_CURR, USD_AMT otherwise, plus the link count. For example, links to
		// amounts of 100 and 250 give AMOUNT 350 and TRANS_NUM 2. An alert with no links gets no
		// subquery row, so both stay null, and a rerun only touches alerts whose AMOUNT is still
		// null.
		String sql = "UPDATE T07_ALERT T SET (T.AMOUNT,T.TRANS_NUM) =  (SELECT (CASE T.CURR_CD WHEN '"+Constants.BEN_CURR+"' THEN SUM(T1.CNY_AMT) ELSE SUM(T1.USD_AMT) END) AS AMOUNT,COUNT(*) ";
		sql += " FROM T47_TRANSACTION T1,T07_ALERT_TRANS T2 ";
		sql += " WHERE T.ALERTKEY = T2.ALERTKEY AND T1.TRANSACTIONKEY = T2.TRANSACTIONKEY ";
		sql += " GROUP BY T.ALERTKEY,T.CURR_CD )";
		sql += " WHERE T.AMOUNT IS NULL AND T.ALERT_DT = " + dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd");
		return sql;
	}
	
	/*
	 * 更新T07_ALERT_+案件类型的Amount和Trans_num字段
	 */
	public static String getUpdAlertBaseNew(AlertBaseInfo alertBaseInfo,String type_cd){
		// Links come from the middle table T67_MID_ALERT_INDIC_<type>_TRANS, not from
		// T07_ALERT_TRANS_<type>. COUNT(*) and the sums therefore count every link row there, one
		// per indicator match. This must run before getDelMidAlertInidcTrans(type_cd) empties that
		// table.
		String sql = "UPDATE T07_ALERT_"+type_cd+" T SET (T.AMOUNT,T.TRANS_NUM) = ";
		sql+= " (SELECT (CASE T.CURR_CD WHEN '"+Constants.BEN_CURR+"' THEN SUM(T1.CNY_AMT) ELSE SUM(T1.USD_AMT) END) AS AMOUNT,COUNT(*) ";
		sql += " FROM T47_TRANSACTION T1,T67_MID_ALERT_INDIC_"+type_cd+"_TRANS T2 ";
		sql += " WHERE T.ALERTKEY = T2.ALERTKEY AND T1.TRANSACTIONKEY = T2.TRANSACTIONKEY ";
		sql += " GROUP BY T2.ALERTKEY,T.CURR_CD )";
		sql += " WHERE T.AMOUNT IS NULL AND T.ALERT_DT = " + dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd");
		return sql;
	}
	
	/*—————————————————更新T07_ALERT表的地区机构————————————————————————————————*/
	
	/**
	 * 内控类案件更新alert表地区机构
	 * @param alertBaseInfo
	 * @return
	 */
	public static String getUpdAlertOrg1(AlertBaseInfo alertBaseInfo){
		// Both ORGANKEY and OBJNAME come from the T47_PARTY row whose PARTY_ID equals OBJKEY. When
		// no party matches, both are set to null. Only alerts of the given date with a null
		// ORGANKEY are touched, so filled rows survive reruns.
		String sql = "";
		
			sql = "UPDATE T07_ALERT T SET (T.ORGANKEY,T.OBJNAME) = ";
			sql += " (SELECT ORGANKEY,PARTY_CHN_NAME ";
			sql += " FROM T47_PARTY T1 ";
			sql += " WHERE T1.PARTY_ID = T.OBJKEY) ";
			sql += " WHERE T.ALERT_DT = " + dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd");
			sql += " AND T.ORGANKEY IS NULL";	//更新T07_ALERT的创建机构
		
		return sql;
	}
	
	/**
	 * 内控类案件更新alert表地区机构
	 * @param alertBaseInfo
	 * @return
	 */
	public static String getUpdAlertOrg1New(AlertBaseInfo alertBaseInfo,String type_cd){
		String sql = "";
			// Same party lookup as getUpdAlertOrg1, applied to the type-suffixed alert table.
			sql = "UPDATE T07_ALERT_"+type_cd+" T SET (T.ORGANKEY,T.OBJNAME) = ";
			sql += " (SELECT ORGANKEY,PARTY_CHN_NAME ";
			sql += " FROM T47_PARTY T1 ";
			sql += " WHERE T1.PARTY_ID = T.OBJKEY) ";
			sql += " WHERE T.ALERT_DT = " + dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd");
			sql += " AND T.ORGANKEY IS NULL";	//更新T07_ALERT的创建机构
		
		return sql;
	}
	
	/**
	 * 取交易金额最大的交易机构更新T07_ALERT的机构号
	 */
	public static String getUpdAlertOrg3(AlertBaseInfo alertBaseInfo){
		// For each alert of the date that still lacks ORGANKEY, linked transactions are summed by
		// organisation. The HAVING >= ALL keeps the organisations whose sum is not below any other
		// sum of that same alert, and MIN breaks ties. For example, O1 500 and O2 300 gives O1,
		// and a 400/400 tie between O1 and O2 also gives O1. Alerts with no linked transactions
		// stay null.
		String sql = " UPDATE T07_ALERT T" +
				" SET T.ORGANKEY = " +
				" (SELECT MIN(ORGANKEY)" +
				" FROM " +
				" (SELECT T1.ORGANKEY,T3.ALERTKEY " +
				" FROM T47_TRANSACTION T1,T07_ALERT_TRANS T2,T07_ALERT T3 " +
				" WHERE T1.TRANSACTIONKEY = T2.TRANSACTIONKEY " +
				" AND T2.ALERTKEY = T3.ALERTKEY " +
				" AND T3.ALERT_DT =  "+dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")+" AND T3.ORGANKEY IS NULL " +
				" GROUP BY T1.ORGANKEY,T3.ALERTKEY " +
				" HAVING (SUM(T1.AMT)) >= ALL " +
				" (SELECT (SUM(T1.AMT)) AS SUMAMT " +
				" FROM T47_TRANSACTION T1,T07_ALERT_TRANS T2,T07_ALERT T4  " +
				" WHERE T1.TRANSACTIONKEY = T2.TRANSACTIONKEY " +
				" AND T2.ALERTKEY = T4.ALERTKEY " +
				" AND T4.ALERT_DT =  " + dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")+ 
				" AND T4.ORGANKEY IS NULL AND T4.ALERTKEY = T3.ALERTKEY " +
				" GROUP BY T1.ORGANKEY,T4.ALERTKEY) "+
				" ) F WHERE F.ALERTKEY=T.ALERTKEY )"+
				"WHERE T.ALERT_DT =  "+dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")+" AND T.ORGANKEY IS NULL";
		return sql;
	}
	
	/**
	 * 取交易金额最大的交易机构更新T07_ALERT_+案件类型的机构号
	 */
	public static String getUpdAlertOrg3New(AlertBaseInfo alertBaseInfo,String type_cd){
		// Summing uses CNY_AMT, and row_number gives exactly one rank-1 row per alert, so MAX just
		// returns that row's organisation. Equal sums are ordered however the database chooses, so
		// a tie may pick either organisation. For example, O1 700 and O2 200 give O1.
		String sql = " UPDATE T07_ALERT_"+type_cd+" T" +
				" SET T.ORGANKEY = " +
				" (SELECT T6.ORGANKEY FROM(" +
				" SELECT ALERTKEY, MAX(T5.ORGANKEY) AS ORGANKEY " +
				"           FROM (SELECT row_number() OVER(PARTITION BY ALERTKEY ORDER BY SUM_AMT DESC) RK, " +
				"                        T4.ALERTKEY,T4.ORGANKEY,T4.SUM_AMT " +
				"                   FROM (SELECT T1.ALERTKEY, T3.ORGANKEY, SUM(T3.CNY_AMT) SUM_AMT " +
				"                           FROM T07_ALERT_"+type_cd+"       T1, " +
				"                                T07_ALERT_TRANS_"+type_cd+" T2, " +
				"                                T47_TRANSACTION T3 " +
				"                          WHERE (T1.ALERTKEY = T2.ALERTKEY) " +
				"                            AND (T2.TRANSACTIONKEY = T3.TRANSACTIONKEY) " +
				" \t\t\t\t\t\t   AND T1.ALERT_DT = "+dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")+
				"                         GROUP BY T1.ALERTKEY, T3.ORGANKEY) T4) T5 " +
				"          WHERE T5.RK = 1 GROUP BY T5.ALERTKEY) T6 WHERE T6.ALERTKEY=T.ALERTKEY) where "+
				"T.ALERT_DT =  "+dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")+" AND T.ORGANKEY IS NULL";
		return sql;
	}
	
	/**
	 * 更新可疑款地区机构
	 */
	public static String getUpdAlertKY18Org(AlertBaseInfo alertBaseInfo){
		// The subquery does not refer to T, so it yields one organisation for the whole date: the
		// one with the largest AMT total across all KY18 alerts, with MIN breaking ties. Every
		// KY18 alert of that date receives it, including alerts that already have an ORGANKEY. For
		// example, O1 900 and O2 600 across those alerts puts O1 on all of them.
		String sql = " UPDATE T07_ALERT T" +
				" SET T.ORGANKEY = " +
				" (SELECT MIN(ORGANKEY)" +
				" FROM " +
				" (SELECT T1.ORGANKEY " +
				" FROM T47_TRANSACTION T1,T07_ALERT_TRANS T2 , T07_ALERT T3 " +
				" WHERE T1.TRANSACTIONKEY = T2.TRANSACTIONKEY " +
				" AND T2.ALERTKEY = T3.ALERTKEY " +
				" AND T3.ALERT_DT =  "+dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")+" AND T3.PBCKEY = '"+"KY18"+"'" +
				" GROUP BY T1.ORGANKEY " +
				" HAVING (SUM(T1.AMT)) >=  ALL" +
				" (SELECT (SUM(T1.AMT)) AS SUMAMT " +
				" FROM T47_TRANSACTION T1,T07_ALERT_TRANS T2,T07_ALERT T3 " +
				" WHERE T1.TRANSACTIONKEY = T2.TRANSACTIONKEY " +
				" AND T2.ALERTKEY = T3.ALERTKEY " +
				" AND T3.ALERT_DT =  " + dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")+ 
				" AND T3.PBCKEY = '"+"KY18"+"'" +
						" GROUP BY T1.ORGANKEY)  " + 
						" ) F) WHERE T.ALERT_DT =  "+dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")+" AND T.PBCKEY = '"+"KY18"+"'";
		return sql;
	}
	
	public static String getUpdAlertKY18OrgNew(AlertBaseInfo alertBaseInfo){
		// The totals come from the middle tables T67_MID_ALERT_INDIC_KY_TRANS and
		// T67_MID_ALERT_OBJ, matched by STATISTIC_DT. This must run while they still hold the
		// current batch. One organisation is again written to every KY18 row of T07_ALERT_KY for
		// the date.
		String sql = " UPDATE T07_ALERT_KY T" +
				" SET T.ORGANKEY = " +
				" (SELECT MIN(ORGANKEY)" +
				" FROM " +
				" (SELECT T1.ORGANKEY " +
				" FROM T47_TRANSACTION T1,T67_MID_ALERT_INDIC_KY_TRANS T2 ,T67_MID_ALERT_OBJ T3 " +
				" WHERE T1.TRANSACTIONKEY = T2.TRANSACTIONKEY " +
				" AND T2.ALERTKEY = T3.ALERTKEY " +
				" AND T3.STATISTIC_DT =  "+dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")+" AND T3.PBCKEY = '"+"KY18"+"'" +
				" GROUP BY T1.ORGANKEY " +
				" HAVING (SUM(T1.AMT)) >=  ALL" +
				" (SELECT (SUM(T1.AMT)) AS SUMAMT " +
				" FROM T47_TRANSACTION T1,T67_MID_ALERT_INDIC_KY_TRANS T2,T67_MID_ALERT_OBJ T3 " +
				" WHERE T1.TRANSACTIONKEY = T2.TRANSACTIONKEY " +
				" AND T2.ALERTKEY = T3.ALERTKEY " +
				" AND T3.STATISTIC_DT =  " + dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")+ 
				" AND T3.PBCKEY = '"+"KY18"+"'" +
						" GROUP BY T1.ORGANKEY)  " + 
						" ) F ) WHERE T.ALERT_DT =  "+dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")+" AND T.PBCKEY = '"+"KY18"+"'";
		return sql;
	}
	
	
	/**
	 * 按交易金额最大的账户所属机构更新T07_ALERT的机构号
	 * @param alertBaseInfo
	 * @return
	 */
	public static String getUpdAlertOrg4(AlertBaseInfo alertBaseInfo){
		// Amounts are summed per alert and account. RANK lets tied accounts share rank 1, and
		// MAX(ACCT_NUM) picks one of them. That account's ACCT_ORG_NUM from T47_AGREEMENT becomes
		// ORGANKEY. For example, A1 300, A2 300 and A3 100 leave A1 and A2 tied, and A2 is chosen
		// as the larger key. An account missing from T47_AGREEMENT leaves ORGANKEY null.
		String sql="UPDATE T07_ALERT T SET ORGANKEY = "
				+" (SELECT T8.ACCT_ORG_NUM FROM ( "
				+" SELECT T6.ALERTKEY, T7.ACCT_ORG_NUM "
				+" FROM (SELECT ALERTKEY, MAX(ACCT_NUM) AS ACCT_NUM "
				+"           FROM ("+"SELECT RANK() OVER(PARTITION BY ALERTKEY ORDER BY SUM_AMT DESC) RK, "
				+"                        T4.ALERTKEY,T4.ACCT_NUM,T4.SUM_AMT "
				+"                   FROM (SELECT T1.ALERTKEY, T3.ACCT_NUM, SUM(T3.CNY_AMT) SUM_AMT "
				+"                           FROM T07_ALERT       T1, "
				+"                                T07_ALERT_TRANS T2, "
				+"                                T47_TRANSACTION T3 "
				+"                          WHERE (T1.ALERTKEY = T2.ALERTKEY) "
				+"                            AND (T2.TRANSACTIONKEY = T3.TRANSACTIONKEY) "
				+" \t\t\t\t\t\t   AND T1.ALERT_DT = "+dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")
				+"                         GROUP BY T1.ALERTKEY, T3.ACCT_NUM) T4) T5 "
				+"          WHERE T5.RK = 1 GROUP BY ALERTKEY) T6, "
				+"        T47_AGREEMENT T7 "
				+"  WHERE T6.ACCT_NUM = T7.ACCT_NUM "
				+"  ) T8 WHERE T8.ALERTKEY = T.ALERTKEY ) "
				+"  WHERE T.ALERT_DT = "+dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")
				+"        AND (T.ORGANKEY IS NULL OR T.ORGANKEY='') ";
		return sql;
	}

	/**
	 * 获得案件交易金额最大的帐户sql
	 * @param alertBaseInfo
	 * @return
	 */
	public static String getT07_MAXAMT_ACCTSQL(AlertBaseInfo alertBaseInfo,String type_cd){
		// This stores the same top-account ranking as getUpdAlertOrg4, computed over the suffixed
		// alert and link tables, into T07_MAXAMT_ACCT. getUpdAlertOrg4New reads that table, so
		// this must run first for the same date.
		String sql="INSERT INTO T07_MAXAMT_ACCT(ALERTKEY,ACCT_NUM)"+
		"SELECT ALERTKEY, MAX(ACCT_NUM) AS ACCT_NUM "+
		"           FROM (SELECT RANK() OVER(PARTITION BY ALERTKEY ORDER BY SUM_AMT DESC) RK, "+
		"                        T4.ALERTKEY,T4.ACCT_NUM,T4.SUM_AMT "+ 
		"                   FROM (SELECT T1.ALERTKEY, T3.ACCT_NUM, SUM(T3.CNY_AMT) SUM_AMT "+
		"                           FROM T07_ALERT_"+type_cd+"       T1, "+
		"                                T07_ALERT_TRANS_"+type_cd+" T2, "+
		"                                T47_TRANSACTION T3 "+
		"                          WHERE (T1.ALERTKEY = T2.ALERTKEY) "+
		"                            AND (T2.TRANSACTIONKEY = T3.TRANSACTIONKEY) "+
		" \t\t\t\t\t\t   AND T1.ALERT_DT = "+dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")+
		"                         GROUP BY T1.ALERTKEY, T3.ACCT_NUM) T4) T5 "+
		"          WHERE T5.RK = 1 GROUP BY ALERTKEY";
		return sql;
	}
	
	/**
	 * 案件根据交易金额更新其机构号
	 * @param alertBaseInfo
	 * @param type_cd
	 * @return
	 */
	public static String getUpdAlertOrg4New(AlertBaseInfo alertBaseInfo,String type_cd){
		// Only alerts of the date whose ORGANKEY is null or empty are updated, taking the account
		// organisation of the top account stored in T07_MAXAMT_ACCT.
		String sql="UPDATE T07_ALERT_"+type_cd+" T SET ORGANKEY = "+
		" (SELECT T8.ACCT_ORG_NUM FROM ( "+
		" SELECT T6.ALERTKEY, T7.ACCT_ORG_NUM "+
		" FROM T07_MAXAMT_ACCT T6, "+
		"        T47_AGREEMENT T7 "+
		"  WHERE T6.ACCT_NUM = T7.ACCT_NUM "+
		"  ) T8 WHERE T8.ALERTKEY = T.ALERTKEY ) "+
		"  WHERE T.ALERT_DT = "+dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")+
		"        AND (T.ORGANKEY IS NULL OR T.ORGANKEY='') ";
		return sql;
	}
	
	/**
	 * 查询机构号为空的案件按账户机构汇总的交易金额
	 * @param statisdate
	 * @return 查询sql
	 */
	public String getKY_ALERT_ORGANKEY(String statisdate){
		// The query returns one row per alert and account operating organisation, with the summed
		// AMT in an unaliased third column. It covers only alerts of the date whose ORGANKEY is
		// null. Ordering by ALERTKEY keeps the rows of each alert next to each other.
		String sql = "SELECT T.ALERTKEY, T2.OP_ORG_NUM,SUM(T1.AMT) " +
				"FROM T47_TRANSACTION T1, T47_AGREEMENT T2 ,T07_ALERT_TRANS T3 ,T07_ALERT T " +
				" WHERE T1.ACCT_NUM = T2.ACCT_NUM " +
				" AND T1.TRANSACTIONKEY = T3.TRANSACTIONKEY " +
				" AND T3.ALERTKEY = T.ALERTKEY " +
				" AND T.ALERT_DT = "+dbfunc.vch2dt(statisdate, "yyyy-mm-dd")+" AND T.ORGANKEY IS NULL " +
				" GROUP BY T.ALERTKEY, T2.OP_ORG_NUM " +
				" ORDER BY T.ALERTKEY ";
		return sql;
	}
	
	
	/**
	 * 内控类案件更新alert中的对象名称
	 * @param alertBaseInfo
	 * @return
	 */
	public static String updAlertObjname(AlertBaseInfo alertBaseInfo){
		// Only OBJNAME is filled, for alerts of the date whose name is null or empty. A missing
		// party row leaves it null.
		String sql = "UPDATE T07_ALERT T SET T.OBJNAME =  " +
				"(SELECT PARTY_CHN_NAME  FROM T47_PARTY T1 " +
				" WHERE T1.PARTY_ID = T.OBJKEY) " +
				" WHERE T.ALERT_DT = "+dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")+
				" AND (T.OBJNAME IS NULL OR T.OBJNAME = '')";
		
		return sql;
	}
	
	/**
	 * 内控类案件更新T07_ALERT_+案件类型中的对象名称
	 * @param alertBaseInfo
	 * @return
	 */
	public static String updAlertObjnameNew(AlertBaseInfo alertBaseInfo,String type_cd){
		// Same name fill as updAlertObjname, applied to the type-suffixed alert table.
		String sql = "UPDATE T07_ALERT_"+type_cd+" T SET T.OBJNAME = ";
		sql += " (SELECT PARTY_CHN_NAME ";
		sql += " FROM T47_PARTY T1 ";
		sql += " WHERE T1.PARTY_ID = T.OBJKEY) ";
		sql += " WHERE T.ALERT_DT = " + dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd");
		sql += " AND (T.OBJNAME IS NULL OR T.OBJNAME = '')";
		return sql;
	}
	
	/**
	 * 内控类案件更新alert表地区机构(反洗钱账户)
	 * @param alertBaseInfo
	 * @return
	 */
	public static String getUpdAlertOrg1Acct(AlertBaseInfo alertBaseInfo){
		String sql = "";
		
		// Here ORGANKEY receives CUSTOMER_ID and OBJNAME receives CUSTOMER_NAME from the agreement
		// whose ACCT_NUM equals OBJKEY. Alerts with a null or empty ORGANKEY are candidates, and
		// those with no matching agreement get null in both columns.
		sql = "UPDATE T07_ALERT T SET (T.ORGANKEY,T.OBJNAME) =  " +
				"(SELECT CUSTOMER_ID,CUSTOMER_NAME  FROM T47_AGREEMENT T1 " +
				" WHERE T1.ACCT_NUM = T.OBJKEY) " +
				" WHERE T.ALERT_DT = "+dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd")+
				" AND (T.ORGANKEY IS NULL OR T.ORGANKEY = '')";	//更新T07_ALERT的创建机构
		return sql;
	}
	
	/**
	 * 内控类案件更新T07_ALERT_+案件类型的地区机构(反洗钱账户)
	 * @param alertBaseInfo
	 * @return
	 */
	public static String getUpdAlertOrg1AcctNew(AlertBaseInfo alertBaseInfo,String type_cd){
		String sql = "";
		// Same agreement lookup as getUpdAlertOrg1Acct, applied to the type-suffixed alert table.
		sql = "UPDATE T07_ALERT_"+type_cd+" T SET (T.ORGANKEY,T.OBJNAME) = ";
		sql += " (SELECT CUSTOMER_ID,CUSTOMER_NAME ";
		sql += " FROM T47_AGREEMENT T1 ";
		sql += " WHERE T1.ACCT_NUM = T.OBJKEY) ";
		sql += " WHERE T.ALERT_DT = " + dbfunc.vch2dt(alertBaseInfo.getAlert_dt(), "yyyy-mm-dd");
		sql += " AND (T.ORGANKEY IS NULL OR T.ORGANKEY = '')";	//更新T07_ALERT的创建机构
		return sql;
	}
	
	/*------------------生成案件号 AlertKey---------------*/
	/**
	 * 案件号
	 * @param statistic_dt
	 * @return
	 */
	public static String getMaxAlertkey(String statistic_dt){
		// Alert keys of the date from the DE and KY tables are combined, cast to numbers by
		// dbfunc.toNumber, and the largest is returned as a single row. When neither table has
		// alerts for that date, MAX yields null.
		String sql = "SELECT MAX("+dbfunc.toNumber("T1.alertkey")+") FROM (";
		sql += " select alertkey from T07_ALERT_DE T ";
		sql += "WHERE alert_dt = "+dbfunc.vch2dt(statistic_dt, "yyyy-mm-dd");
		sql += " union select alertkey from T07_ALERT_KY T ";
		sql += "WHERE alert_dt = "+dbfunc.vch2dt(statistic_dt, "yyyy-mm-dd")+" )T1";
		return sql;
	}
	
	/**
	 * 判断案件号是否已经使用
	 * @param alertKey
	 * @return
	 */
	public static String getisUseAlertkey(String alertKey){
		// UNION ALL keeps a hit from each table, so the count is 0 for a free key, 1 when one
		// table holds it, and 2 when both do.
		String sql = "SELECT COUNT(*) " +
				"                          FROM (SELECT T1.ALERTKEY " + 
				"                       FROM T07_ALERT_DE T1 " + 
				"                     WHERE T1.ALERTKEY = '"+escapeLiteral(alertKey)+"'" +
				"        UNION ALL                       " + 
				"       SELECT T1.ALERTKEY              " +
				"          FROM T07_ALERT_KY T1             " +
				"         WHERE T1.ALERTKEY = '"+escapeLiteral(alertKey)+"') T";
		return sql;
	}
	
	
	/*------------------删除中间表的语句---------------------*/
	/**
	 * 删除中间表
	 * @return
	 */
	public static String getDelMidAlert(){
		// The statement text comes from dbfunc.deleteTable. Readers of T67_MID_ALERT_OBJ, such as
		// the alert-base inserts and getUpdAlertKY18OrgNew, must have run before it.
		String sql = dbfunc.deleteTable("T67_MID_ALERT_OBJ");	//删除中间表
		return sql;
	}
	
	/**
	 * 删除中间表
	 * @return
	 */
	public static String getDelMidAlertInidc(){
		// T67_MID_ALERT_INDIC feeds the indicator copies and the transaction-linking inserts, so
		// those must run before this delete.
		String sql = dbfunc.deleteTable("T67_MID_ALERT_INDIC");	//删除中间表
		return sql;
	}
	
	/**
	 * 删除中间表
	 * @return
	 */
	public static String getDelMidAlertInidcTrans(){
		// T67_MID_ALERT_INDIC_TRANS is read by the no-argument getInsertAlertTrans, which must run
		// before this delete.
		String sql = dbfunc.deleteTable("T67_MID_ALERT_INDIC_TRANS");	//删除中间表
		return sql;
	}
	
	/**
	 * 删除中间表
	 * @return
	 */
	public static String getDelMidAlertInidcTrans(String type_cd){
		// The suffix picks the table: DE gives T67_MID_ALERT_INDIC_DE_TRANS. getUpdAlertBaseNew
		// and getInsertAlertTrans(type_cd) read that table, so they must run before it is emptied.
		String sql = dbfunc.deleteTable("T67_MID_ALERT_INDIC_"+type_cd+"_TRANS");	//删除中间表
		return sql;
	}
	
	/*--------------------案件审查--生成案件--------------------*/
	
	/**
	 * 查询案件信息，生成案件的中间表
	 * @param t67_mid_case
	 * @return
	 */
	public static String getInsertMidCaseDE(T67_mid_case t67_mid_case){
		// All four values are quoted and escaped, so a null field is stored as the text null, not
		// as SQL NULL.
		String sql = "INSERT INTO T67_MID_CASE" +
				"(APPLICATION_NUM,CAST_TYPE,ORGANKEY,OBJKEY) " +
				"VALUES(" +
				"'"+escapeLiteral(t67_mid_case.getApplication_num())+"',"+
				"'"+escapeLiteral(t67_mid_case.getCast_type())+"',"+
				"'"+escapeLiteral(t67_mid_case.getOrgankey())+"',"+
				"'"+escapeLiteral(t67_mid_case.getObjkey())+"')";
		return sql;
	}
	
	/**
	 * 查询案件根据案件类型(反洗钱账户)
	 * @param alert_type_cd
	 * @param validate
	 * @return 查询sql
	 */
	public static String getCaseDEList(String alert_type_cd,String validate){
		// Removing the dashes from validate builds the case name ORGANKEY-<digits>DE; for example,
		// organisation 0101 and stripped text 123 give 0101-123DE. The query returns one row per
		// organisation and alert type among status '1' alerts of that date. A null validate throws
		// a NullPointerException.
		String statistic_noMid = validate.replaceAll("-", "");
		String sql = "SELECT T.ORGANKEY AS APP_ORG_ID,T.ORGANKEY||'-"+escapeLiteral(statistic_noMid)+"DE' AS CASE_NAME,T.ALERT_TYPE_CD  AS CAST_TYPE" +
				" FROM T07_ALERT T WHERE T.ALERT_TYPE_CD='"+escapeLiteral(alert_type_cd)+"' " +
				" AND T.ALERT_DT="+dbfunc.vch2dt(validate, "yyyy-mm-dd") +
				" AND T.ALERT_STATUS_CD='1' " +
				" GROUP BY T.ORGANKEY,T.ALERT_TYPE_CD";
		return sql;
	}
	
	/**
	 * 查询生成反洗钱类案件(币种意识)
     * @param alert_type_cd
     * @param curr_cd
     * @param validate
	 * @return 查询sql
	 */
	public static String getCaseDEList(String alert_type_cd,String curr_cd,String validate){
		// Adding the currency filter and grouping gives one row per organisation for the chosen
		// currency.
		String statistic_noMid = validate.replaceAll("-", "");
		String sql = "SELECT T.ORGANKEY AS APP_ORG_ID,T.ORGANKEY||'-"+escapeLiteral(statistic_noMid)+"DE' AS CASE_NAME,T.ALERT_TYPE_CD AS CAST_TYPE,T.CURR_CD " +
				"  FROM T07_ALERT T " +
				" WHERE T.ALERT_TYPE_CD='"+escapeLiteral(alert_type_cd)+"' " +
				"   AND T.ALERT_DT="+dbfunc.vch2dt(validate, "yyyy-mm-dd") +
				"   AND T.ALERT_STATUS_CD='1' " +
				"   AND T.CURR_CD = '"+escapeLiteral(curr_cd)+"' "+
				" GROUP BY T.ORGANKEY,T.ALERT_TYPE_CD,T.CURR_CD";
		return sql;
	}
	
	/**
	 * 查询案件根据案件类型(反洗钱账户)
	 * @param alert_type_cd
	 * @param validate
	 * @return 查询sql
	 */
	public static String getCaseKYList(String alert_type_cd,String validate){
		// Here rows are produced per organisation and object, and the object name is appended
		// after KY in CASE_NAME. TAKE_ACTION is a fixed literal that every row carries.
		String statistice_noMid = validate.replaceAll("-", "");
		String sql = "SELECT T.ORGANKEY AS APP_ORG_ID, T.ORGANKEY||'-"+escapeLiteral(statistice_noMid)+"KY'||T.OBJNAME AS CASE_NAME,T.ALERT_TYPE_CD AS CAST_TYPE," +
				"T.OBJKEY AS PARTY_ID,T.OBJNAME AS PARTY_CHN_NAME,'继续关注' AS TAKE_ACTION " +
				" FROM T07_ALERT T WHERE T.ALERT_TYPE_CD='"+escapeLiteral(alert_type_cd)+"' " +
				" AND T.ALERT_DT="+dbfunc.vch2dt(validate, "yyyy-mm-dd") +
				" AND T.ALERT_STATUS_CD='1' " +
				" GROUP BY T.ORGANKEY,T.OBJKEY,T.OBJNAME,T.ALERT_TYPE_CD ";
		return sql;
	}
	/**
	 * 查询生成可疑款意识案件(币种意识)
     * @param alert_type_cd
     * @param curr_cd
     * @param validate
	 * @return 查询sql
	 */
	public static String getCaseKYList(String alert_type_cd,String curr_cd,String validate){
		// The currency variant adds a CURR_CD filter and groups by currency as well.
		String statistice_noMid = validate.replaceAll("-", "");
		String sql = "SELECT T.ORGANKEY AS APP_ORG_ID, T.ORGANKEY||'-"+escapeLiteral(statistice_noMid)+"KY'||T.OBJNAME AS CASE_NAME,T.ALERT_TYPE_CD AS CAST_TYPE," +
				"T.OBJKEY AS PARTY_ID,T.OBJNAME AS PARTY_CHN_NAME,'继续关注' AS TAKE_ACTION ,T.CURR_CD " +
				" FROM T07_ALERT T " +
				"WHERE T.ALERT_TYPE_CD='"+escapeLiteral(alert_type_cd)+"' " +
				"  AND T.ALERT_DT="+dbfunc.vch2dt(validate, "yyyy-mm-dd") +
				"  AND T.ALERT_STATUS_CD='1' " +
				"  AND T.CURR_CD = '"+escapeLiteral(curr_cd)+"' "+
				"GROUP BY T.ORGANKEY,T.OBJKEY,T.OBJNAME,T.ALERT_TYPE_CD,T.CURR_CD ";
		return sql;
	}
	
	/*--------------------案件审查--主键生成--------------------*/
	
	/**
	 * 查询当天案件数目
	 * @param statistic_dt
	 * @return
	 */
	public static String getMaxCaseNum(String statistic_dt){
		// Despite the name, this counts the case applications dated statistic_dt rather than
		// finding a largest key.
		String sql = "SELECT COUNT(*) FROM T07_CASE_APPLICATION T WHERE APP_DT = "+dbfunc.vch2dt(statistic_dt, "yyyy-mm-dd");
		return sql;
	}
	
	/**
	 * A count of 0 means the application number is unused; anything higher means it is already
	 * taken.
	 */
	public static String getisUseCaseNum(String application_num){
		String sql = "SELECT COUNT(*) FROM T07_CASE_APPLICATION T WHERE APPLICATION_NUM = '"+escapeLiteral(application_num)+"'";
		return sql;
	}
	
}
