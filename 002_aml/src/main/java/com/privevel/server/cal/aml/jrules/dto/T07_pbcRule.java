package com.privevel.server.cal.aml.jrules.dto;

import java.util.Date;

/**
 * Holds one rule definition record as fourteen fields, eleven Strings and three Dates, each with a
 * getter and a setter and no other behaviour. No field has an initializer, so every getter returns
 * null until its setter runs. This differs from the classes in this package whose fields default
 * to empty strings. Setters store values as given, with no checks.
 */
public class T07_pbcRule {
    private String pbckey;
    private String interfacekey;
    private String pbc_des;
    private String pbc_con;
    private String pbc_type_cd;
    private String party_cd;
    /**
     * party_cd_SYS is a separate field from party_cd, and neither setter touches the other. The
     * two can therefore disagree unless the caller keeps them in step.
     */
    private String party_cd_SYS;
    private String party_acct_cd;
    private String curr_cd;
    private String flag;
    /**
     * The Date accessors pass the same Date object in and out. Calling setTime on a Date returned
     * by a getter therefore also changes the value held in this record.
     */
    private Date create_dt;
    private String create_usr;
    private Date validate_dt;
    private Date invalidate_dt;
    
    
    
    
	public Date getCreate_dt() {
		return create_dt;
	}
	public void setCreate_dt(Date create_dt) {
		this.create_dt = create_dt;
	}
	public String getCreate_usr() {
		return create_usr;
	}
	public void setCreate_usr(String create_usr) {
		this.create_usr = create_usr;
	}
	public String getCurr_cd() {
		return curr_cd;
	}
	public void setCurr_cd(String curr_cd) {
		this.curr_cd = curr_cd;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getInterfacekey() {
		return interfacekey;
	}
	public void setInterfacekey(String interfacekey) {
		this.interfacekey = interfacekey;
	}
	public Date getInvalidate_dt() {
		return invalidate_dt;
	}
	public void setInvalidate_dt(Date invalidate_dt) {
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
	public String getPbc_con() {
		return pbc_con;
	}
	public void setPbc_con(String pbc_con) {
		this.pbc_con = pbc_con;
	}
	public String getPbc_des() {
		return pbc_des;
	}
	public void setPbc_des(String pbc_des) {
		this.pbc_des = pbc_des;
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
	public Date getValidate_dt() {
		return validate_dt;
	}
	public void setValidate_dt(Date validate_dt) {
		this.validate_dt = validate_dt;
	}
	public String getParty_cd_SYS() {
		return party_cd_SYS;
	}
	public void setParty_cd_SYS(String party_cd_SYS) {
		this.party_cd_SYS = party_cd_SYS;
	}

}
