/*
 * Groups one subject's key, counterparty key and type codes with four maps for indicators,
 * properties, counterparty properties and alerts. This gives rule logic a single fact object to
 * read and fill.
 */
package com.privevel.server.cal.aml.jrules.dto;

import java.util.HashMap;

public class RuleFact {

	private String objkey="";  //事实ID
	private String opp_objkey="";  //交易对手ID
	private String obj_type_cd="";  //对象类型，1-企业客户 2-个人客户 3-中介
	private String obj_ind="";  //行为对象  0：客户 1：企业
	/**
	 * The maps are created up front, so getters return a non-null map unless a setter was passed
	 * null. The raw HashMap types accept any key and value, and the getters hand out the live map,
	 * so callers add entries directly.
	 */
	private HashMap indicHash=new HashMap();  //指标
	private HashMap propertyHash=new HashMap();  //属性
	private HashMap opp_propertyHash=new HashMap();  //交易对手的属性
	private HashMap alertHash=new HashMap();  //预警

	
	public HashMap getAlertHash() {
		return alertHash;
	}
	public void setAlertHash(HashMap alertHash) {
		this.alertHash = alertHash;
	}
	public HashMap getIndicHash() {
		return indicHash;
	}
	public void setIndicHash(HashMap idicHash) {
		this.indicHash = idicHash;
	}
	public String getObjkey() {
		return objkey;
	}
	public void setObjkey(String objkey) {
		this.objkey = objkey;
	}
	public String getObj_type_cd() {
		return obj_type_cd;
	}
	public void setObj_type_cd(String obj_type_cd) {
		this.obj_type_cd = obj_type_cd;
	}
	public HashMap getOpp_propertyHash() {
		return opp_propertyHash;
	}
	public void setOpp_propertyHash(HashMap opp_propertyHash) {
		this.opp_propertyHash = opp_propertyHash;
	}
	public HashMap getPropertyHash() {
		return propertyHash;
	}
	public void setPropertyHash(HashMap propertyHash) {
		this.propertyHash = propertyHash;
	}
	public String getOpp_objkey() {
		return opp_objkey;
	}
	public void setOpp_objkey(String opp_objkey) {
		this.opp_objkey = opp_objkey;
	}
	public String getObj_ind() {
		return obj_ind;
	}
	public void setObj_ind(String obj_ind) {
		this.obj_ind = obj_ind;
	}

}
