/*
 * Carries one element row as text fields with getters and setters and no logic. Every field,
 * base_score included, is a String that starts as "". Numeric ones must therefore be parsed before
 * use, and an unset field is empty rather than null. Definition fields and per-run fields share
 * one object. An instance reused for another run keeps the earlier run's values until each one is
 * set again.
 */
package com.privevel.server.cal.aml.Rnewcustrisk.dto;

/**
 * An element of a scored rating template (T31_DEF_ELEMENT): an indicator or a group of
 * elements, with its base score and weight; also carries the run values of one calculation.
 */
public class T31_def_element {

	private String templatekey = "";
	private String elementkey = "";
	private String upelementkey = "";
	/**
	 * treelaye is text too, so ordering elements by it as strings puts "10" ahead of "2".
	 */
	private String treelaye = "";
	private String indickey = "";
	private String indictype = "";
	private String elementstr = "";
	private String caltype = "";
	private String js_type = "";
	/**
	 * This is text, so adding two of these with + joins them: "2" + "3" gives "23", not 5.
	 */
	private String base_score = "";
	private String base_occ = "";
	/**
	 * is_sum is a String flag. This class enforces no fixed set of values and keeps any text a
	 * setter receives.
	 */
	private String is_sum = "";
	private String valnum = "";
	private String granularity = "";
	private String datagranularity = "";
	/**
	 * statisticdate is a String, not a Date, so no date validity is checked here. The getter
	 * returns whatever format the caller wrote.
	 */
	private String statisticdate = "";
	private String objorgankey = "";
	/**
	 * inserttable and fromtable are plain text set per run, and this class does not check them.
	 */
	private String inserttable = "";
	private String fromtable = "";

	public String getTemplatekey() {
		return templatekey;
	}

	public void setTemplatekey(String templatekey) {
		this.templatekey = templatekey;
	}

	public String getElementkey() {
		return elementkey;
	}

	public void setElementkey(String elementkey) {
		this.elementkey = elementkey;
	}

	public String getUpelementkey() {
		return upelementkey;
	}

	public void setUpelementkey(String upelementkey) {
		this.upelementkey = upelementkey;
	}

	public String getTreelaye() {
		return treelaye;
	}

	public void setTreelaye(String treelaye) {
		this.treelaye = treelaye;
	}

	public String getIndickey() {
		return indickey;
	}

	public void setIndickey(String indickey) {
		this.indickey = indickey;
	}

	public String getIndictype() {
		return indictype;
	}

	public void setIndictype(String indictype) {
		this.indictype = indictype;
	}

	public String getElementstr() {
		return elementstr;
	}

	public void setElementstr(String elementstr) {
		this.elementstr = elementstr;
	}

	public String getCaltype() {
		return caltype;
	}

	public void setCaltype(String caltype) {
		this.caltype = caltype;
	}

	public String getJs_type() {
		return js_type;
	}

	public void setJs_type(String js_type) {
		this.js_type = js_type;
	}

	public String getBase_score() {
		return base_score;
	}

	public void setBase_score(String base_score) {
		this.base_score = base_score;
	}

	public String getBase_occ() {
		return base_occ;
	}

	public void setBase_occ(String base_occ) {
		this.base_occ = base_occ;
	}

	public String getIs_sum() {
		return is_sum;
	}

	public void setIs_sum(String is_sum) {
		this.is_sum = is_sum;
	}

	public String getValnum() {
		return valnum;
	}

	public void setValnum(String valnum) {
		this.valnum = valnum;
	}

	public String getGranularity() {
		return granularity;
	}

	public void setGranularity(String granularity) {
		this.granularity = granularity;
	}

	public String getDatagranularity() {
		return datagranularity;
	}

	public void setDatagranularity(String datagranularity) {
		this.datagranularity = datagranularity;
	}

	public String getStatisticdate() {
		return statisticdate;
	}

	public void setStatisticdate(String statisticdate) {
		this.statisticdate = statisticdate;
	}

	public String getObjorgankey() {
		return objorgankey;
	}

	public void setObjorgankey(String objorgankey) {
		this.objorgankey = objorgankey;
	}

	public String getInserttable() {
		return inserttable;
	}

	public void setInserttable(String inserttable) {
		this.inserttable = inserttable;
	}

	public String getFromtable() {
		return fromtable;
	}

	public void setFromtable(String fromtable) {
		this.fromtable = fromtable;
	}
}
