/*
 * Bundles a date range, two indicator keys and a transaction table name as search criteria. It
 * only stores these values and validates none of them.
 */
package com.privevel.server.cal.aml.jrules.dto;

import java.io.Serializable;

/**
 * 描述无交易行为提取所需条件
 */
public class IndicTransSearchObj implements Serializable{

	/**
	 * Equal-length YYYYMMDD strings compare as text in the same order as the dates they encode.
	 * The empty default or any other format breaks that ordering.
	 */
	private String start_dt=""; //第一笔往来时间 YYYYMMDD
	private String end_dt=""; //最后一笔往来时间 YYYYMMDD
	private String src_indickey="";  //源指标
	private String opp_indickey="";  //交易对手的指标
	private String transtable="";  //交易表

	public String getEnd_dt() {
		return end_dt;
	}
	public void setEnd_dt(String end_dt) {
		this.end_dt = end_dt;
	}
	public String getOpp_indickey() {
		return opp_indickey;
	}
	public void setOpp_indickey(String opp_indickey) {
		this.opp_indickey = opp_indickey;
	}
	public String getSrc_indickey() {
		return src_indickey;
	}
	public void setSrc_indickey(String src_indickey) {
		this.src_indickey = src_indickey;
	}
	public String getStart_dt() {
		return start_dt;
	}
	public void setStart_dt(String start_dt) {
		this.start_dt = start_dt;
	}
	public String getTranstable() {
		return transtable;
	}
	public void setTranstable(String transtable) {
		this.transtable = transtable;
	}
}
