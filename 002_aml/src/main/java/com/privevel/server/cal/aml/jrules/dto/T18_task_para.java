/*
 * Carries six string fields for a task, each starting empty and read or written directly with no
 * checks. Its domainkey, serverkey and taskkey fields have the same names as those in
 * T18_rule_seq, and callayer, indictype and indic_attr hold further task values as plain text.
 */
package com.privevel.server.cal.aml.jrules.dto;

public class T18_task_para {
	private String domainkey = "";
	
	private String serverkey = "";
	
	private String taskkey = "";
	
	private String indictype = "";
	
	private String callayer = "";
	
	private String indic_attr = "";

	public String getCallayer() {
		return callayer;
	}

	public void setCallayer(String callayer) {
		this.callayer = callayer;
	}

	public String getDomainkey() {
		return domainkey;
	}

	public void setDomainkey(String domainkey) {
		this.domainkey = domainkey;
	}

	public String getIndictype() {
		return indictype;
	}

	public void setIndictype(String indictype) {
		this.indictype = indictype;
	}

	public String getServerkey() {
		return serverkey;
	}

	public void setServerkey(String serverkey) {
		this.serverkey = serverkey;
	}

	public String getTaskkey() {
		return taskkey;
	}

	public void setTaskkey(String taskkey) {
		this.taskkey = taskkey;
	}

	public String getIndic_attr() {
		return indic_attr;
	}

	public void setIndic_attr(String indic_attr) {
		this.indic_attr = indic_attr;
	}
}
