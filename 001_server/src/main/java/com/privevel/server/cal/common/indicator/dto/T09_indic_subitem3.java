/*
 * Plain bean of fourteen properties with getters and setters. It holds the thirteen fields of
 * T09_indic_subitem2 under the same names and types, plus itemcategoryname. Every field starts
 * non-null: the Strings are empty and the Integers calseq and constant are 0, so a new instance
 * can be read without null checks. The setters assign the reference they receive directly, so
 * passing null makes the matching getter return null.
 */
package com.privevel.server.cal.common.indicator.dto;

import java.io.Serializable;

public class T09_indic_subitem3 implements Serializable {
	private String indickey = "";
	private Integer calseq = new Integer(0);
	private String itemcategory = "";
	/**
	 * This is the one field that T09_indic_subitem2 lacks. It starts empty, and nothing here fills
	 * it from itemcategory, so it stays empty unless it is set explicitly.
	 */
	private String itemcategoryname = "";
	private String itemtype = "";
	private String symbol = "";
	private String tablekey = "";
	private String tableename = "";
	private String itemkey = "";
	private String itemename ="";
	private String colkey = "";
	private String colename = "";
	/**
	 * Typed as Integer, not String, so only whole values fit. With calseq, it is one of the two
	 * fields here whose default is 0 rather than an empty string.
	 */
	private Integer constant = new Integer(0);
	private String formulatype = ""; 
		 					
	public String getIndickey() {
		return indickey;
	}
	public void setIndickey(String indickey) {
		this.indickey = indickey;
	}
	public Integer getCalseq() {
		return calseq;
	}
	public void setCalseq(Integer calseq) {
		this.calseq = calseq;
	}
	public String getItemcategory() {
		return itemcategory;
	}
	public void setItemcategory(String itemcategory) {
		this.itemcategory = itemcategory;
	}
	public String getItemcategoryname() {
		return itemcategoryname;
	}
	public void setItemcategoryname(String itemcategoryname) {
		this.itemcategoryname = itemcategoryname;
	}
	public String getItemtype() {
		return itemtype;
	}
	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}
	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public String getTablekey() {
		return tablekey;
	}
	public void setTablekey(String tablekey) {
		this.tablekey = tablekey;
	}
	public String getTableename() {
		return tableename;
	}
	public void setTableename(String tableename) {
		this.tableename = tableename;
	}
	public String getItemkey() {
		return itemkey;
	}
	public void setItemkey(String itemkey) {
		this.itemkey = itemkey;
	}
	public String getItemename() {
		return itemename;
	}
	public void setItemename(String itemename) {
		this.itemename = itemename;
	}
	public String getColkey() {
		return colkey;
	}
	public void setColkey(String colkey) {
		this.colkey = colkey;
	}
	public String getColename() {
		return colename;
	}
	public void setColename(String colename) {
		this.colename = colename;
	}
	public Integer getConstant() {
		return constant;
	}
	public void setConstant(Integer constant) {
		this.constant = constant;
	}
	public String getFormulatype() {
		return formulatype;
	}
	public void setFormulatype(String formulatype) {
		this.formulatype = formulatype;
	}
	
	
	
}
