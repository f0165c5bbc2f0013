/*
 * Pairs a task key with an alert key. Both start as empty strings and are read and written
 * directly.
 */
package com.privevel.server.cal.aml.jrules.dto;

public class T18_Online_Alert_para {
	private String taskkey = "";
	private String alertkey = "";
	
	public String getAlertkey() {
		return alertkey;
	}
	public void setAlertkey(String alertkey) {
		this.alertkey = alertkey;
	}
	
	public String getTaskkey() {
		return taskkey;
	}
	public void setTaskkey(String taskkey) {
		this.taskkey = taskkey;
	}
	
}
