package com.privevel.server.cal.aml.jrules.dto;

import java.util.Date;

/**
 * Two accessor pairs share one field each: getObjId/getObjid on objid, and
 * getTransactionKey/getTransactionkey on transactionkey. Whichever setter runs last wins. Bean
 * tools see separate properties, such as objId and objid, for the same value. This class is not
 * Serializable.
 */
public class T07_indic {
	/**指标属性表主键  ID+PARTY_CD+INDICKEY*/
	private String indickey = "";
	/**币种CCY_CD_SRC + 日期*/
	private String transactionkey = "";
	/**客户/账户统一编号partycd_sys or party_code_p */
	private String objid = "";
	/**指标统计时间，按频度统计的格式*/
	private Date statistic_dt = null;
	/**指标值*/
	private String indicval = "";
	/**指标存放数据表*/
	private String indic_table = "";
	/**交易表区分*/
	private String transtable = "";
	/**粒度*/
	private String granularitys = "";
	/**标识*/
	private String tag = "";
	/**归属类型*/
	private String indic_attr = "";
	/** 主体KEY */
	private String objkey="";
	/**规则key*/
	private String rulekey="";
	/**对手方KEY*/
	private String opp_objkey="";
	/**客户、账户指标标识*/
	private String obj_ind="";

/**
 * This writes the same objid as setObjid. Keep both pairs in step if the field is renamed, or one
 * pair will stop reflecting the other.
 */
public String getObjId() {
	return objid;
}
public void setObjId(String objId) {
	this.objid = objId;
}
/**
 * This starts as null, unlike the string fields, so check for null before formatting or comparing.
 * The same Date object is stored and returned, not a copy, so changing it later changes this
 * record.
 */
public Date getStatistic_dt() {
	return statistic_dt;
}
public void setStatistic_dt(Date statistic_dt) {
	this.statistic_dt = statistic_dt;
}
/**
 * <code>getTransactionKey</code>.
 * @return String
 */
public String getTransactionKey() {
	return transactionkey;
}
/**
 * <code>setTransactionKey</code>.
 * @param transactionKey String
 */
public void setTransactionKey(String transactionKey) {
	this.transactionkey = transactionKey;
}
/**
 * <code>getIndicval</code>.
 * @return String
 */
public String getIndicval() {
	// The indicator value is text. Numeric use needs parsing, and the "" default does not parse as
	// a number.
	return indicval;
}
/**
 * <code>setIndicval</code>.
 * @param indicval String
 */
public void setIndicval(String indicval) {
	this.indicval = indicval;
}
/**
 * <code>getIndic_table</code>.
 * @return String
 */
public String getIndic_table() {
	return indic_table;
}
/**
 * <code>setIndic_table</code>.
 * @param indic_table String
 */
public void setIndic_table(String indic_table) {
	this.indic_table = indic_table;
}
/**
 * <code>getTranstable</code>.
 * @return String
 */
public String getTranstable() {
	return transtable;
}
/**
 * <code>setTranstable</code>.
 * @param transtable String
 */
public void setTranstable(String transtable) {
	this.transtable = transtable;
}
/**
 * <code>getTag</code>.
 * @return String
 */
public String getTag() {
	return tag;
}
/**
 * <code>setTag</code>.
 * @param tag String
 */
public void setTag(String tag) {
	this.tag = tag;
}
/**
 * <code>getIndic_attr</code>.
 * @return String
 */
public String getIndic_attr() {
	return indic_attr;
}
/**
 * <code>setIndic_attr</code>.
 * @param indic_attr String
 */
public void setIndic_attr(String indic_attr) {
	this.indic_attr = indic_attr;
}
/**
 * <code>getIndickey</code>.
 * @return String
 */
public String getIndickey() {
	return indickey;
}
/**
 * <code>setIndickey</code>.
 * @param indickey String
 */
public void setIndickey(String indickey) {
	this.indickey = indickey;
}


/**
 * <code>getObjid</code>.
 * @return String
 */
public String getObjid() {
	return objid;
}
/**
 * <code>setObjid</code>.
 * @param objid String
 */
public void setObjid(String objid) {
	this.objid = objid;
}
/**
 * <code>getTransactionkey</code>.
 * @return String
 */
public String getTransactionkey() {
	return transactionkey;
}
/**
 * <code>setTransactionkey</code>.
 * @param transactionkey String
 */
public void setTransactionkey(String transactionkey) {
	this.transactionkey = transactionkey;
}
/**
 * <code>getObjkey</code>.
 * @return String
 */
public String getObjkey() {
	// This is distinct from objid and opp_objkey. Setting one never fills the others.
	return objkey;
}
/**
 * <code>setObjkey</code>.
 * @param objkey String
 */
public void setObjkey(String objkey) {
	this.objkey = objkey;
}
/**
 * <code>getRulekey</code>.
 * @return String
 */
public String getRulekey() {
	return rulekey;
}
/**
 * <code>setRulekey</code>.
 * @param rulekey String
 */
public void setRulekey(String rulekey) {
	this.rulekey = rulekey;
}
/**
 * <code>getOpp_objkey</code>.
 * @return String
 */
public String getOpp_objkey() {
	return opp_objkey;
}
/**
 * <code>setOpp_objkey</code>.
 * @param opp_objkey String
 */
public void setOpp_objkey(String opp_objkey) {
	this.opp_objkey = opp_objkey;
}
/**
 * @return obj_ind
 */
public String getObj_ind() {
	return obj_ind;
}
/**
 * @param obj_ind the obj_ind to set
 */
public void setObj_ind(String obj_ind) {
	this.obj_ind = obj_ind;
}
/**
 * @return granularitys
 */
public String getGranularitys() {
	return granularitys;
}
/**
 * @param granularitys the granularitys to set
 */
public void setGranularitys(String granularitys) {
	this.granularitys = granularitys;
}

}
