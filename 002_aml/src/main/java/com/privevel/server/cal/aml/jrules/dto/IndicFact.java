/*
 * Holds one indicator result for a subject and optional counterparty: a text result, a numeric
 * value, its limits and a score. Every field has an empty or zero default and plain accessors.
 * Here the limits are doubles and the statistic date a string, while T07_alert_indic keeps limits
 * as strings and the date as a Date, so copying between the two needs conversion.
 */
package com.privevel.server.cal.aml.jrules.dto;

public class IndicFact {

	private String indickey=""; //指标主键,指标编号
	private String objkey=""; //客户编号/中介编号
	private String opp_objkey="";  //交易对手
	private String granularity="";  //指标粒度
	private String indic_attr=""; //指标定性结果
	/**
	 * Nothing ties indicval to upper_limit and low_limit, and nothing checks that low_limit <=
	 * upper_limit. With both limits left at 0, a value of 5 lies above the upper limit.
	 */
	private double indicval=0; //指标定量结果
	private String statistic_dt=""; //统计日期
	private String valparakey=""; //评分类型
	private double upper_limit=0; //指标上限
	private double low_limit=0; //指标下限
	private double indicScore=0; //指标评分

	public double getIndicScore() {
		return indicScore;
	}
	public void setIndicScore(double indicScore) {
		this.indicScore = indicScore;
	}
	public String getIndickey() {
		return indickey;
	}
	public void setIndickey(String indickey) {
		this.indickey = indickey;
	}
	public double getIndicval() {
		return indicval;
	}
	public void setIndicval(double indicval) {
		this.indicval = indicval;
	}
	public String getObjkey() {
		return objkey;
	}
	public void setObjkey(String objkey) {
		this.objkey = objkey;
	}
	public String getStatistic_dt() {
		return statistic_dt;
	}
	public void setStatistic_dt(String statistic_dt) {
		this.statistic_dt = statistic_dt;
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
	public String getGranularity() {
		return granularity;
	}
	public void setGranularity(String granularity) {
		this.granularity = granularity;
	}
	public String getIndic_attr() {
		return indic_attr;
	}
	public void setIndic_attr(String indic_attr) {
		this.indic_attr = indic_attr;
	}
	public String getOpp_objkey() {
		return opp_objkey;
	}
	public void setOpp_objkey(String opp_objkey) {
		this.opp_objkey = opp_objkey;
	}
}
