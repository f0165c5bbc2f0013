/*
 * Holds one row of string settings as a plain serializable bean. Each of its twenty-one fields has
 * a getter and a setter that read or write the field directly, with no conversion, no checks and
 * no link between fields. Every field starts as an empty string, so a new instance returns ""
 * rather than null until a setter is given null.
 */
package com.privevel.server.cal.aml.jrules.dto;

import java.io.Serializable;

/**
 * No serial version number is declared, so the runtime works one out from the class shape. Adding
 * or removing a field changes that number and stops older serialized instances from being read
 * back.
 */
public class T07_sysrule implements Serializable
{
	private String pbckey = "";

	private String flag = "";

	private String manual_ind = "";

	private String rule_con = "";

	private String interfacekey = "";

	private String rule_des = "";

	private String rulekey = "";
	
	private String create_usr = "";
	
	/**
	 * The date is kept as text. Nothing in this class parses it or checks its format, so whatever
	 * string is set is returned unchanged.
	 */
	private String create_dt = "";
	
	private String manual_con = "";
	
	private String curr_cd = "";
	
	private String party_cd = "";
	
	private String party_acct_cd = "";
	
	private String tmp1 = "";
	
	private String tmp2 = "";
	
	private String pbc_type_cd = "";
	
	/**
	 * Like create_dt, this is plain text. The class never compares it with invalidate_dt, so any
	 * order between the two is up to the code that fills them.
	 */
	private String validate_dt = "";
	
	private String invalidate_dt = "";
	
	private String rulefile = "";
	
	private String rulename = "";
	
	private String pkgname = "";

	/**
	 * The argument is assigned as given, so passing null replaces the empty-string default and
	 * later calls to getPbckey return null.
	 */
	public void setPbckey(String pbckeyStr)
	{
		this.pbckey = pbckeyStr;
	}

	public String getPbckey()
	{
		return pbckey;
	}

	public void setFlag(String flagStr)
	{
		this.flag = flagStr;
	}

	public String getFlag()
	{
		return flag;
	}

	public void setManual_ind(String manual_indStr)
	{
		this.manual_ind = manual_indStr;
	}

	public String getManual_ind()
	{
		return manual_ind;
	}

	public void setRule_con(String rule_conStr)
	{
		this.rule_con = rule_conStr;
	}

	public String getRule_con()
	{
		return rule_con;
	}

	public void setInterfacekey(String interfacekeyStr)
	{
		this.interfacekey = interfacekeyStr;
	}

	public String getInterfacekey()
	{
		return interfacekey;
	}

	public void setRule_des(String rule_desStr)
	{
		this.rule_des = rule_desStr;
	}

	public String getRule_des()
	{
		return rule_des;
	}

	public void setRulekey(String rulekeyStr)
	{
		this.rulekey = rulekeyStr;
	}

	public String getRulekey()
	{
		return rulekey;
	}

	public void setCreate_usr(String create_usrStr)
	{
		this.create_usr = create_usrStr;
	}

	public String getCreate_usr()
	{
		return create_usr;
	}

	public String getCreate_dt() {
		return create_dt;
	}

	/**
	 * The parameter has the same name as the field, so the this qualifier is what sends the
	 * assignment to the field. Without it the line would only reassign the parameter.
	 */
	public void setCreate_dt(String create_dt) {
		this.create_dt = create_dt;
	}

	public void setManual_con(String manual_conStr)
	{
		this.manual_con = manual_conStr;
	}

	public String getManual_con()
	{
		return manual_con;
	}

	public String getPkgname() {
		return pkgname;
	}

	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}

	public String getRulefile() {
		return rulefile;
	}

	public void setRulefile(String rulefile) {
		this.rulefile = rulefile;
	}

	public String getRulename() {
		return rulename;
	}

	public void setRulename(String rulename) {
		this.rulename = rulename;
	}

	public String getCurr_cd() {
		return curr_cd;
	}

	public void setCurr_cd(String curr_cd) {
		this.curr_cd = curr_cd;
	}

	public String getInvalidate_dt() {
		return invalidate_dt;
	}

	public void setInvalidate_dt(String invalidate_dt) {
		this.invalidate_dt = invalidate_dt;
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

	public String getTmp1() {
		return tmp1;
	}

	public void setTmp1(String tmp1) {
		this.tmp1 = tmp1;
	}

	public String getTmp2() {
		return tmp2;
	}

	public void setTmp2(String tmp2) {
		this.tmp2 = tmp2;
	}

	public String getValidate_dt() {
		return validate_dt;
	}

	public void setValidate_dt(String validate_dt) {
		this.validate_dt = validate_dt;
	}

	public String getPbc_type_cd() {
		return pbc_type_cd;
	}

	public void setPbc_type_cd(String pbc_type_cd) {
		this.pbc_type_cd = pbc_type_cd;
	}
	
}
