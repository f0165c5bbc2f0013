/*
 * Links a staff key to an alert key with a record code. All three are empty strings by default and
 * exposed through plain setters and getters.
 */
package com.privevel.server.cal.aml.jrules.dto;

import java.io.Serializable;

//预警的人员信息
public class T07_alert_staff implements Serializable{

	private String staffkey="";  //可疑知晓人员编号
	private String record_cd=""; //记录状态 1-有效 2-失效
	private String alertkey=""; //预警编号

	public void setStaffkey(String staffkeyStr){
	   staffkey = staffkeyStr;
	}

	public String getStaffkey(){
	  return staffkey;
	}

	public void setRecord_cd(String record_cdStr){
	   record_cd = record_cdStr;
	}

	public String getRecord_cd(){
	  return record_cd;
	}

	public void setAlertkey(String alertkeyStr){
	   alertkey = alertkeyStr;
	}

	public String getAlertkey(){
	  return alertkey;
	}

}
