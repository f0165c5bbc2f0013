/*
 * Plain bean of forty-five properties, all String-typed: forty-one single Strings and four String
 * arrays, each with a getter and setter that hold no logic. The single Strings start empty, but
 * the arrays start null, so array reads need a null check first. The array getters and setters
 * pass the stored reference itself, so a caller's later changes to such an array show up in the
 * bean. Several values come as a raw field paired with a _disp field, and this class keeps each
 * pair independent: setting one never updates the other.
 */
package com.privevel.server.cal.common.indicator.dto;

import java.io.Serializable;

public class T09_indicator_rule implements Serializable{
	private String irulename="";
	/**
	 * The alert threshold fields norgangealert, nyellowalert, pyellowalert, predalert,
	 * porgangealert and nredalert are all plain Strings. Nothing here checks that they are numeric
	 * or in any order relative to each other.
	 */
	private String norgangealert="";
	private String nyellowalert="";
	private String irulekey="";
	private String currency="";
	/**
	 * This is stored apart from currency, and no setter derives one from the other, so the two can
	 * disagree unless both are set.
	 */
	private String currency_disp="";
	private String pyellowalert="";
	private String modifydate="";
	private String creator="";
	private String irange="";
	private String irange_disp="";
	private String indickey="";
	private String iruletype="";
	private String iruletype_disp="";
	private String igranularity="";
	private String igranularity_disp="";
	/**
	 * Unlike the String fields, this array starts null, not empty, so getIgranularity_box returns
	 * null until its setter runs. It is also separate from igranularity, and nothing here keeps
	 * the two in step.
	 */
	private String igranularity_box[]=null;

	private String ruledes="";
	private String predalert="";
	private String flag="";
	private String porgangealert="";
	private String createdate="";
	private String alertmode="";
	private String alertmode_disp="";
	private String modifier="";
	private String nredalert="";
	
	private String compdirection="";
	/**
	 * This field has its own getter and setter and is not linked to compdirection.
	 */
	private String compdirectionr="";
	private String indicname="";
	/**
	 * This array is null by default. An empty selection and no selection can be told apart only if
	 * the setter is given an empty array rather than never being called.
	 */
	private String selectedirulekey[]=null;
	private String deployflag="";
	private String deployflag_disp="";
	/**
	 * positive and negative are null by default and are only ever replaced whole. A setter keeps
	 * the caller's array, so later edits to it, from either side, are seen by both.
	 */
	private String positive[]=null;
	private String negative[]=null;
	
	/**
	 * statisticdate, alertresult, alertcount and alertvalue are plain Strings. A count or a value
	 * is neither parsed nor validated here.
	 */
	private String statisticdate="";
	private String alertresult="";
	private String alertcount="";
	private String organkey="";
	private String currkey="";
	private String alertvalue="";
	private String alertdes="";
	//查询指标预警结果的查询条件
	private String daykey_disp="";
	private String tablename="";
	//指标预警结果的统计日期起止
	private String statisticdate_st="";
	/**
	 * The start and end dates are independent Strings. Nothing here checks that both are set or
	 * that the start comes before the end.
	 */
	private String statisticdate_ed="";
	
	public String getStatisticdate_ed() {
		return statisticdate_ed;
	}
	public void setStatisticdate_ed(String statisticdate_ed) {
		this.statisticdate_ed = statisticdate_ed;
	}
	public String getStatisticdate_st() {
		return statisticdate_st;
	}
	public void setStatisticdate_st(String statisticdate_st) {
		this.statisticdate_st = statisticdate_st;
	}
	public String getAlertcount() {
		return alertcount;
	}
	public void setAlertcount(String alertcount) {
		this.alertcount = alertcount;
	}
	public String getAlertdes() {
		return alertdes;
	}
	public void setAlertdes(String alertdes) {
		this.alertdes = alertdes;
	}
	public String getAlertmode() {
		return alertmode;
	}
	public void setAlertmode(String alertmode) {
		this.alertmode = alertmode;
	}
	public String getAlertmode_disp() {
		return alertmode_disp;
	}
	public void setAlertmode_disp(String alertmode_disp) {
		this.alertmode_disp = alertmode_disp;
	}
	public String getAlertresult() {
		return alertresult;
	}
	public void setAlertresult(String alertresult) {
		this.alertresult = alertresult;
	}
	public String getAlertvalue() {
		return alertvalue;
	}
	public void setAlertvalue(String alertvalue) {
		this.alertvalue = alertvalue;
	}
	public String getCompdirection() {
		return compdirection;
	}
	public void setCompdirection(String compdirection) {
		this.compdirection = compdirection;
	}
	public String getCompdirectionr() {
		return compdirectionr;
	}
	public void setCompdirectionr(String compdirectionr) {
		this.compdirectionr = compdirectionr;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getCurrency_disp() {
		return currency_disp;
	}
	public void setCurrency_disp(String currency_disp) {
		this.currency_disp = currency_disp;
	}
	public String getCurrkey() {
		return currkey;
	}
	public void setCurrkey(String currkey) {
		this.currkey = currkey;
	}
	public String getDaykey_disp() {
		return daykey_disp;
	}
	public void setDaykey_disp(String daykey_disp) {
		this.daykey_disp = daykey_disp;
	}
	public String getDeployflag() {
		return deployflag;
	}
	public void setDeployflag(String deployflag) {
		this.deployflag = deployflag;
	}
	public String getDeployflag_disp() {
		return deployflag_disp;
	}
	public void setDeployflag_disp(String deployflag_disp) {
		this.deployflag_disp = deployflag_disp;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getIgranularity() {
		return igranularity;
	}
	public void setIgranularity(String igranularity) {
		this.igranularity = igranularity;
	}
	/**
	 * Returns the stored array itself, which may be null, so editing the result changes this
	 * bean's state.
	 */
	public String[] getIgranularity_box() {
		return igranularity_box;
	}
	/**
	 * Stores the reference without checks. Passing null puts the field back in its initial state.
	 */
	public void setIgranularity_box(String[] igranularity_box) {
		this.igranularity_box = igranularity_box;
	}
	public String getIgranularity_disp() {
		return igranularity_disp;
	}
	public void setIgranularity_disp(String igranularity_disp) {
		this.igranularity_disp = igranularity_disp;
	}
	public String getIndickey() {
		return indickey;
	}
	public void setIndickey(String indickey) {
		this.indickey = indickey;
	}
	public String getIndicname() {
		return indicname;
	}
	public void setIndicname(String indicname) {
		this.indicname = indicname;
	}
	public String getIrange() {
		return irange;
	}
	public void setIrange(String irange) {
		this.irange = irange;
	}
	public String getIrange_disp() {
		return irange_disp;
	}
	public void setIrange_disp(String irange_disp) {
		this.irange_disp = irange_disp;
	}
	public String getIrulekey() {
		return irulekey;
	}
	public void setIrulekey(String irulekey) {
		this.irulekey = irulekey;
	}
	public String getIrulename() {
		return irulename;
	}
	public void setIrulename(String irulename) {
		this.irulename = irulename;
	}
	public String getIruletype() {
		return iruletype;
	}
	public void setIruletype(String iruletype) {
		this.iruletype = iruletype;
	}
	public String getIruletype_disp() {
		return iruletype_disp;
	}
	public void setIruletype_disp(String iruletype_disp) {
		this.iruletype_disp = iruletype_disp;
	}
	public String getModifier() {
		return modifier;
	}
	public void setModifier(String modifier) {
		this.modifier = modifier;
	}
	public String getModifydate() {
		return modifydate;
	}
	public void setModifydate(String modifydate) {
		this.modifydate = modifydate;
	}
	/**
	 * Returns null until setNegative has been given an array.
	 */
	public String[] getNegative() {
		return negative;
	}
	public void setNegative(String[] negative) {
		this.negative = negative;
	}
	public String getNorgangealert() {
		return norgangealert;
	}
	public void setNorgangealert(String norgangealert) {
		this.norgangealert = norgangealert;
	}
	public String getNredalert() {
		return nredalert;
	}
	public void setNredalert(String nredalert) {
		this.nredalert = nredalert;
	}
	public String getNyellowalert() {
		return nyellowalert;
	}
	public void setNyellowalert(String nyellowalert) {
		this.nyellowalert = nyellowalert;
	}
	public String getOrgankey() {
		return organkey;
	}
	public void setOrgankey(String organkey) {
		this.organkey = organkey;
	}
	public String getPorgangealert() {
		return porgangealert;
	}
	public void setPorgangealert(String porgangealert) {
		this.porgangealert = porgangealert;
	}
	public String[] getPositive() {
		return positive;
	}
	public void setPositive(String[] positive) {
		this.positive = positive;
	}
	public String getPredalert() {
		return predalert;
	}
	public void setPredalert(String predalert) {
		this.predalert = predalert;
	}
	public String getPyellowalert() {
		return pyellowalert;
	}
	public void setPyellowalert(String pyellowalert) {
		this.pyellowalert = pyellowalert;
	}
	public String getRuledes() {
		return ruledes;
	}
	public void setRuledes(String ruledes) {
		this.ruledes = ruledes;
	}
	/**
	 * Callers going through the selected keys must handle null, the initial value, before reading
	 * length.
	 */
	public String[] getSelectedirulekey() {
		return selectedirulekey;
	}
	public void setSelectedirulekey(String[] selectedirulekey) {
		this.selectedirulekey = selectedirulekey;
	}
	public String getStatisticdate() {
		return statisticdate;
	}
	public void setStatisticdate(String statisticdate) {
		this.statisticdate = statisticdate;
	}
	public String getTablename() {
		return tablename;
	}
	/**
	 * Accepts null, after which getTablename returns null instead of the empty default.
	 */
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}
	
}
