/*
 * Holds one indicator reading for an alert. Its string keys and names start empty and its three
 * doubles start at zero. Nothing here compares indicval with low_limit or upper_limit; the values
 * are stored and returned as given, so any range test happens in the code that reads them. Every
 * field is non-transient, so all of them are written when an instance is serialized.
 */
package com.privevel.server.cal.aml.jrules.dto;

import java.io.Serializable;

public class T67_mid_alert_indic implements Serializable {

	private String alertkey = "";//预警编号

	private String objkey = "";

	private String objname = "";//对象名称

	private String opp_objkey = "";//对方账号

	private String rulekey = "";

	/**
	 * The statistic date is stored as text like the keys, and no date parsing or format check
	 * happens here.
	 */
	private String statistic_dt = "";//统计日期

	private String indickey = "";

	private String transtable = "";

	private String valparakey = "";

	/**
	 * This defaults to 0, as low_limit does, so a reading whose bounds were never set shows both
	 * limits as 0 rather than as missing.
	 */
	private double upper_limit = 0;

	private double low_limit = 0;

	private double indicval = 0;//指标值
	
	private String pbc_type_cd = "";//客户类型

	public String getAlertkey() {
		return alertkey;
	}

	public void setAlertkey(String alertkey) {
		this.alertkey = alertkey;
	}

	public String getObjkey() {
		return objkey;
	}

	public void setObjkey(String objkey) {
		this.objkey = objkey;
	}

	public String getObjname() {
		return objname;
	}

	public void setObjname(String objname) {
		this.objname = objname;
	}

	public String getRulekey() {
		return rulekey;
	}

	public void setRulekey(String rulekey) {
		this.rulekey = rulekey;
	}

	public String getStatistic_dt() {
		return statistic_dt;
	}

	public void setStatistic_dt(String statistic_dt) {
		this.statistic_dt = statistic_dt;
	}

	public String getTranstable() {
		return transtable;
	}

	public void setTranstable(String transtable) {
		this.transtable = transtable;
	}

	public double getIndicval() {
		return indicval;
	}

	public void setIndicval(double indicval) {
		this.indicval = indicval;
	}

	public double getLow_limit() {
		return low_limit;
	}

	public void setLow_limit(double low_limit) {
		this.low_limit = low_limit;
	}

	public double getUpper_limit() {
		return upper_limit;
	}

	public void setUpper_limit(double upper_limit) {
		this.upper_limit = upper_limit;
	}

	public String getValparakey() {
		return valparakey;
	}

	public void setValparakey(String valparakey) {
		this.valparakey = valparakey;
	}

	public String getIndickey() {
		return indickey;
	}

	public void setIndickey(String indickey) {
		this.indickey = indickey;
	}

	public String getOpp_objkey() {
		return opp_objkey;
	}

	public void setOpp_objkey(String opp_objkey) {
		this.opp_objkey = opp_objkey;
	}

	public String getPbc_type_cd() {
		return pbc_type_cd;
	}

	public void setPbc_type_cd(String pbc_type_cd) {
		this.pbc_type_cd = pbc_type_cd;
	}

}
