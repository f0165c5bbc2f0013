/*
 * Holds query criteria for a party: type code, account values, currency, object indicator, key
 * string and page number. It has plain accessors and no validation.
 */
package com.privevel.server.cal.aml.jrules.dto;

public class RuleSearchObj{
	private String party_cd=""; //客户类型 1-个人客户 2-对公客户 3-中介
	private String Party_acct_cd=""; //客户/中介的账户信息 
	private String opp_party_acct_cd=""; //对手方账户信息 
	private String Curr_cd="";  //币种
	private String obj_ind=""; //客户标的
	private String objkeys=""; //这个主键编号可能是客户标编号也可能是中介编号
	/**
	 * intPage starts at 1, so a search that never sets a page asks for page 1.
	 */
	private int intPage=1;
	
	public int getIntPage() {
		return intPage;
	}
	public void setIntPage(int intPage) {
		this.intPage = intPage;
	}
	public String getCurr_cd() {
		return Curr_cd;
	}
	public void setCurr_cd(String curr_cd) {
		// The field Curr_cd differs in case from the parameter curr_cd, so this assignment needs
		// no this. Renaming the field to lower case would make it assign the parameter to itself,
		// and the same holds for Party_acct_cd.
		Curr_cd = curr_cd;
	}
	public String getParty_acct_cd() {
		return Party_acct_cd;
	}
	public void setParty_acct_cd(String party_acct_cd) {
		Party_acct_cd = party_acct_cd;
	}
	public String getParty_cd() {
		return party_cd;
	}
	public void setParty_cd(String party_cd) {
		this.party_cd = party_cd;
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
	public String getObjkeys() {
		return objkeys;
	}
	public void setObjkeys(String objkeys) {
		this.objkeys = objkeys;
	}
}
