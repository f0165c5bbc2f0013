package com.privevel.server.cal.aml.jrules.dto;

import java.util.Date;

/**
 * String fields default to "" and Statistic_dt to null. This class is not Serializable.
 */
public class T07_indic_trans
{
	private String indickey = "";
	/**NOS保存该笔交易的客户键值*/
	private String transactionkey = "";
	/**指标所对应的客户*/
	private String objkey = "";
	/**指标统计时间，按频度统计的格式*/
	private Date Statistic_dt = null;
	/**指标值*/
	private String indicval = "";
	/**归属客户编号*/
	private String objid = "";

public Date getStatistic_dt()
{
	// This starts as null. The stored Date is returned as the same object, so changes made through
	// it affect this record.
	return Statistic_dt;
}
public void setStatistic_dt(Date statistic_dt)
{
	// No this. is needed here. The field is Statistic_dt with a capital S and the parameter is
	// lowercase, so they do not shadow each other.
	Statistic_dt = statistic_dt;
}
public String getIndicval()
{
	return indicval;
}
public void setIndicval(String indicval)
{
	this.indicval = indicval;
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
 * <code>getObjkey</code>.
 * @return String
 */
public String getObjkey() {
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

}
