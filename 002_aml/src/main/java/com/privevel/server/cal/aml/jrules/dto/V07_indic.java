/*
 * Describes one indicator as a mutable bean: text fields for its identifiers, granularity and
 * tables, plus two double bounds, each behind a plain getter and setter. Unlike the two beans
 * before it, it does not implement Serializable.
 */
package com.privevel.server.cal.aml.jrules.dto;

/**
 * 指标
 */
public class V07_indic {
	
	/**
	 * String fields default to the empty string and the two bounds to 0.0, so a freshly built
	 * instance has both limits equal at zero.
	 */
	private String indic_attr = "";//指标缩写
	
	private String granularitys = "";//粒度
	
	private String party_acct_cd = "";//分类标志
	
	private String indickey = "";//指标编号
	
	private String valParakey = "";//参数标识
	
	/**
	 * The setters accept any double, so nothing here keeps upper_limit at or above low_limit;
	 * readers get exactly the pair last stored.
	 */
	private double upper_limit = 0.0;//指标数上限
	
	private double low_limit = 0.0;//指标数下限
	
	private String trans_ind = "";//是否做交易汇总
	
	private String transtable = "";//汇总表
	
	private String indic_table = "";//汇总之后的结果表
	
	
	public String getValParakey() {
		return valParakey;
	}
	public void setValParakey(String valParakey) {
		this.valParakey = valParakey;
	}
	public String getIndickey() {
		return indickey;
	}
	public void setIndickey(String indickey) {
		this.indickey = indickey;
	}
	public String getGranularitys() {
		return granularitys;
	}
	public void setGranularitys(String granularitys) {
		this.granularitys = granularitys;
	}
	public String getIndic_attr() {
		return indic_attr;
	}
	public void setIndic_attr(String indic_attr) {
		this.indic_attr = indic_attr;
	}
	public String getParty_acct_cd() {
		return party_acct_cd;
	}
	public void setParty_acct_cd(String party_acct_cd) {
		this.party_acct_cd = party_acct_cd;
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
	public String getTrans_ind() {
		return trans_ind;
	}
	public void setTrans_ind(String trans_ind) {
		this.trans_ind = trans_ind;
	}
	public String getTranstable() {
		return transtable;
	}
	public void setTranstable(String transtable) {
		this.transtable = transtable;
	}
	public String getIndic_table() {
		return indic_table;
	}
	public void setIndic_table(String indic_table) {
		this.indic_table = indic_table;
	}

}
