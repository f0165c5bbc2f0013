/*
 * Carries eight string fields, each starting empty and exposed through a plain getter and setter
 * with no validation and no derived values. Its domainkey, serverkey and taskkey fields share
 * names with those in T18_task_para, and the party, currency and account codes are held alongside
 * them.
 */
package com.privevel.server.cal.aml.jrules.dto;

public class T18_rule_seq {
	private String domainkey = "";

	private String serverkey = "";

	private String taskkey = "";
	
	private String party_cd = "";
	
	private String curr_cd = "";
	
	private String party_acct_cd = "";
	
	/**
	 * This is held apart from party_acct_cd, and setting one never changes the other. Both must be
	 * filled when both are needed.
	 */
	private String opp_party_acct_cd = "";
	
	private String obj_ind = "";

	public String getDomainkey() {
		return domainkey;
	}

	public void setDomainkey(String domainkey) {
		this.domainkey = domainkey;
	}

	public String getCurr_cd() {
		return curr_cd;
	}

	public void setCurr_cd(String curr_cd) {
		this.curr_cd = curr_cd;
	}

	public String getParty_acct_cd() {
		return party_acct_cd;
	}

	public void setParty_acct_cd(String party_acct_cd) {
		this.party_acct_cd = party_acct_cd;
	}

	public String getParty_cd() {
		return party_cd;
	}

	public void setParty_cd(String party_cd) {
		this.party_cd = party_cd;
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

	public String getOpp_party_acct_cd() {
		return opp_party_acct_cd;
	}

	public void setOpp_party_acct_cd(String opp_party_acct_cd) {
		this.opp_party_acct_cd = opp_party_acct_cd;
	}

	public String getObj_ind() {
		return obj_ind;
	}

	public void setObj_ind(String obj_ind) {
		this.obj_ind = obj_ind;
	}
}
