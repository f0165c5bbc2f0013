/*
 * Links one indicator result to an alert for a customer, with the indicator's value, score,
 * limits, parameter key and statistic date. The limits are strings here, unlike IndicFact's
 * doubles. The class implements Serializable without a declared serialVersionUID.
 */
package com.privevel.server.cal.aml.jrules.dto;

import java.io.Serializable;
import java.util.Date;

public class T07_alert_indic implements Serializable{

	private String indickey="";//指标编号
	private String objid="";  //CUSTOMER_ID客户ID ,个人或机构客户 
	private String alertkey=""; //预警编号
	private String valParakey="";//预警参数
	private String upper_limit=""; //指标上限
	private String low_limit=""; //指标下限
	private double Indic_val=0; //指标定量结果
	private double Indic_sorce=0; //指标评分
	/**
	 * Statistic_dt is the only field without a default, so it stays null until set, and callers
	 * formatting it must check for null.
	 */
	private Date Statistic_dt; //统计日期
	public String getAlertkey() {
		return alertkey;
	}
	public void setAlertkey(String alertkey) {
		this.alertkey = alertkey;
	}
	public double getIndic_sorce() {
		return Indic_sorce;
	}
	public void setIndic_sorce(double indic_sorce) {
		// Field names here start upper case and parameter names lower case, so the plain
		// assignment reaches the field. Making the cases match would turn it into a
		// self-assignment.
		Indic_sorce = indic_sorce;
	}
	public double getIndic_val() {
		return Indic_val;
	}
	public void setIndic_val(double indic_val) {
		Indic_val = indic_val;
	}
	public String getIndickey() {
		return indickey;
	}
	public void setIndickey(String indickey) {
		this.indickey = indickey;
	}
	public String getLow_limit() {
		return low_limit;
	}
	public void setLow_limit(String low_limit) {
		this.low_limit = low_limit;
	}
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public Date getStatistic_dt() {
		return Statistic_dt;
	}
	public void setStatistic_dt(Date statistic_dt) {
		Statistic_dt = statistic_dt;
	}
	public String getUpper_limit() {
		return upper_limit;
	}
	public void setUpper_limit(String upper_limit) {
		this.upper_limit = upper_limit;
	}
	public String getValParakey() {
		return valParakey;
	}
	public void setValParakey(String valParakey) {
		this.valParakey = valParakey;
	}
}
