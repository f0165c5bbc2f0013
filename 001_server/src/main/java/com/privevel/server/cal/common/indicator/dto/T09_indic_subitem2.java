/*
 * Plain bean of thirteen properties, eleven Strings and the two Integers constant and calseq, each
 * behind a getter and setter with no logic. Every field starts non-null, as an empty string or 0,
 * and the setters store the reference they receive without checks. T09_indic_subitem3 declares
 * these same thirteen fields under the same names and types; the only field it adds is
 * itemcategoryname.
 */
package com.privevel.server.cal.common.indicator.dto;

import java.io.Serializable;

public class T09_indic_subitem2 implements Serializable {
	private String itemcategory="";
	private String colename="";
	/**
	 * Typed as Integer rather than String, so only whole numbers fit here; a new instance reports
	 * 0.
	 */
	private Integer constant=new Integer(0);
	private String tableename="";
	private String indickey="";
	private String formulatype="";
	private String symbol="";
	private String colkey="";
	private String itemename="";
	private String itemkey="";
	/**
	 * The other Integer field, also 0 by default, so getCalseq on a new instance returns 0 rather
	 * than null.
	 */
	private Integer calseq=new Integer(0);
	private String itemtype="";
	private String tablekey="";
	
	public void setItemcategory(String s){
		itemcategory=s;
	}
	public String getItemcategory(){
		return itemcategory;
	}
	public void setColename(String s){
		colename=s;
	}
	public String getColename(){
		return colename;
	}
	public void setConstant(Integer i){
		constant=i;
	}
	public Integer getConstant(){
		return constant;
	}
	public void setTableename(String s){
		tableename=s;
	}
	public String getTableename(){
		return tableename;
	}
	public void setIndickey(String s){
		indickey=s;
	}
	public String getIndickey(){
		return indickey;
	}
	public void setFormulatype(String s){
		formulatype=s;
	}
	public String getFormulatype(){
		return formulatype;
	}
	public void setSymbol(String s){
		symbol=s;
	}
	public String getSymbol(){
		return symbol;
	}
	public void setColkey(String s){
		colkey=s;
	}
	public String getColkey(){
		return colkey;
	}
	public void setItemename(String s){
		itemename=s;
	}
	public String getItemename(){
		return itemename;
	}
	public void setItemkey(String s){
		itemkey=s;
	}
	public String getItemkey(){
		return itemkey;
	}
	public void setCalseq(Integer i){
		calseq=i;
	}
	public Integer getCalseq(){
		return calseq;
	}
	public void setItemtype(String s){
		itemtype=s;
	}
	public String getItemtype(){
		return itemtype;
	}
	public void setTablekey(String s){
		tablekey=s;
	}
	public String getTablekey(){
		return tablekey;
	}
}
