/*
 * Models one formula and indicator row as text fields with getters and setters and no logic. Every
 * field is a String starting as "", so numeric and range values must be parsed before any
 * comparison or arithmetic.
 */
package com.privevel.server.cal.aml.Rnewcustrisk.dto;

/**
 * A formula of a rating template (T31_DEF_GS) joined with one of its indicators
 * (T31_DEF_GS_INDIC), plus the tables and values of one calculation.
 */
public class T31_def_gs {

	private String templatekey = "";
	private String gskey = "";
	private String levelkey = "";
	private String granularity = "";
	private String is_sum = "";
	private String indickey = "";
	private String valnum = "";
	private String valtype = "";
	/**
	 * The range bounds are text. Compared as strings, "50" is greater than "100", so a check that
	 * 50 lies between "20" and "100" fails unless both bounds are parsed first.
	 */
	private String valparamin = "";
	private String valparamax = "";
	/**
	 * indictable and risk_table are free text set by callers. One instance holds a single pair, so
	 * each formula and indicator combination needs its own object or a fresh set of these fields.
	 */
	private String indictable = "";
	private String risk_table = "";
	private String datagranularity = "";
	/**
	 * Like the other run fields, objorgankey keeps its last value. An object reused for a second
	 * organ carries the first organ's key until it is overwritten.
	 */
	private String objorgankey = "";

	public String getTemplatekey() {
		return templatekey;
	}

	public void setTemplatekey(String templatekey) {
		this.templatekey = templatekey;
	}

	public String getGskey() {
		return gskey;
	}

	public void setGskey(String gskey) {
		this.gskey = gskey;
	}

	public String getLevelkey() {
		return levelkey;
	}

	public void setLevelkey(String levelkey) {
		this.levelkey = levelkey;
	}

	public String getGranularity() {
		return granularity;
	}

	public void setGranularity(String granularity) {
		this.granularity = granularity;
	}

	public String getIs_sum() {
		return is_sum;
	}

	public void setIs_sum(String is_sum) {
		this.is_sum = is_sum;
	}

	public String getIndickey() {
		return indickey;
	}

	public void setIndickey(String indickey) {
		this.indickey = indickey;
	}

	public String getValnum() {
		return valnum;
	}

	public void setValnum(String valnum) {
		this.valnum = valnum;
	}

	public String getValtype() {
		return valtype;
	}

	public void setValtype(String valtype) {
		this.valtype = valtype;
	}

	public String getValparamin() {
		return valparamin;
	}

	public void setValparamin(String valparamin) {
		this.valparamin = valparamin;
	}

	public String getValparamax() {
		return valparamax;
	}

	public void setValparamax(String valparamax) {
		this.valparamax = valparamax;
	}

	public String getIndictable() {
		return indictable;
	}

	public void setIndictable(String indictable) {
		this.indictable = indictable;
	}

	public String getRisk_table() {
		return risk_table;
	}

	public void setRisk_table(String risk_table) {
		this.risk_table = risk_table;
	}

	public String getDatagranularity() {
		return datagranularity;
	}

	public void setDatagranularity(String datagranularity) {
		this.datagranularity = datagranularity;
	}

	public String getObjorgankey() {
		return objorgankey;
	}

	public void setObjorgankey(String objorgankey) {
		this.objorgankey = objorgankey;
	}
}
