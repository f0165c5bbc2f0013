/*
 * Holds one record as a serializable bean of String fields, each read and written through a plain
 * getter and setter pair. No method checks or converts a value, so whatever a caller stores comes
 * back unchanged, and fields that were never set read back as their initial values.
 */
package com.privevel.server.cal.aml.jrules.dto;

import java.io.Serializable;

public class T67_mid_alert_obj implements  Serializable{
	
	/**
	 * Every String field starts as the empty string rather than null, so an unset field reads back
	 * as "" until a setter stores something else, null included.
	 */
	private String alertkey = "";
	
	private String objkey = "";
	
	private String objname = "";
	
	private String opp_objkey = "";        
	
	private String rulekey = "";
	
	private String statistic_dt = "";
	
	private String alert_type_cd = "";
	
	private String obj_type_cd = "";

	private String pbc_type_cd = "";
	
	private String pbckey = "";
	
	private String curr_cd = "";
	
	private String temp1 = "";
      
	private String temp2 = "";
	/**批量或菜单标志(1为批量跑数据，0为菜单跑数据)*/
	private String is_menu="0";

	/**
	 * The accessors keep no other state and have no side effects, so fields can be filled in any
	 * order; is_menu is the only field whose default is not empty, reading "0" until set.
	 */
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
	public String getOpp_objkey() {
		return opp_objkey;
	}
	public void setOpp_objkey(String opp_objkey) {
		this.opp_objkey = opp_objkey;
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
	public String getTemp1() {
		return temp1;
	}
	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}
	public String getTemp2() {
		return temp2;
	}
	public void setTemp2(String temp2) {
		this.temp2 = temp2;
	}
	public String getAlert_type_cd() {
		return alert_type_cd;
	}
	public void setAlert_type_cd(String alert_type_cd) {
		this.alert_type_cd = alert_type_cd;
	}
	public String getObj_type_cd() {
		return obj_type_cd;
	}
	public void setObj_type_cd(String obj_type_cd) {
		this.obj_type_cd = obj_type_cd;
	}
	public String getPbc_type_cd() {
		return pbc_type_cd;
	}
	public void setPbc_type_cd(String pbc_type_cd) {
		this.pbc_type_cd = pbc_type_cd;
	}
	public String getPbckey() {
		return pbckey;
	}
	public void setPbckey(String pbckey) {
		this.pbckey = pbckey;
	}
	public String getCurr_cd() {
		return curr_cd;
	}
	public void setCurr_cd(String curr_cd) {
		this.curr_cd = curr_cd;
	}
	public String getIs_menu() {
		return is_menu;
	}
	public void setIs_menu(String is_menu) {
		this.is_menu = is_menu;
	}
}
