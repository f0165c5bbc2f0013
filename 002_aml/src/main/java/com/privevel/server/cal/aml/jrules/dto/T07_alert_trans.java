/*
 * Links one transaction key to an alert key, together with a status code and a record code. All
 * four are empty by default, and the class is Serializable without a declared serialVersionUID.
 */
package com.privevel.server.cal.aml.jrules.dto;

import java.io.Serializable;

public class T07_alert_trans implements Serializable{

	private String status_cd="";  //预警状态
	private String record_cd=""; //记录状态 1-有效 2-失效
	private String alertkey=""; //预警编号
	private String transactionkey=""; //交易编号

	public void setStatus_cd(String status_cdStr){
	   status_cd = status_cdStr;
	}

	public String getStatus_cd(){
	  return status_cd;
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

	public void setTransactionkey(String transactionkeyStr){
	   transactionkey = transactionkeyStr;
	}

	public String getTransactionkey(){
	  return transactionkey;
	}

}
