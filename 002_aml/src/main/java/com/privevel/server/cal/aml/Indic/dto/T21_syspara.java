/*
 * String bean for a default-parameter row; getDefparaList in BeforIndicBo uses it as the row type
 * for SELECT * on T07_defPARA. Each field starts as an empty string, and its twelve fields match
 * those of T07_defpara one for one.
 */
package com.privevel.server.cal.aml.Indic.dto;

public class T21_syspara {
	private String defparakey = "";
	private String paratype = "";
	private String curr_cd = "";
	private String party_cd = "";
	private String party_acct_cd = "";
	private String para_des = "";
	/**
	 * Every row returned by getDefparaList carries FLAG '1', since that query filters on it.
	 */
	private String flag = "";
	private String validate_dt = "";
	private String invalidate_dt = "";
	/**
	 * getIndicCanshu reads TAG and PARA_VAL from the same table as raw maps rather than through
	 * this bean, and without the FLAG filter.
	 */
	private String para_val = "";
	private String tag = "";
	/**
	 * getDefparaList matches this field exactly against its dyna_ind argument, so every returned
	 * row holds that value.
	 */
	private String dyna_ind = "";

	public String getCurr_cd() {
		return curr_cd;
	}

	public void setCurr_cd(String curr_cd) {
		this.curr_cd = curr_cd;
	}

	public String getDefparakey() {
		return defparakey;
	}

	public void setDefparakey(String defparakey) {
		this.defparakey = defparakey;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getInvalidate_dt() {
		return invalidate_dt;
	}

	public void setInvalidate_dt(String invalidate_dt) {
		this.invalidate_dt = invalidate_dt;
	}

	public String getPara_des() {
		return para_des;
	}

	public void setPara_des(String para_des) {
		this.para_des = para_des;
	}

	public String getPara_val() {
		return para_val;
	}

	public void setPara_val(String para_val) {
		this.para_val = para_val;
	}

	public String getParatype() {
		return paratype;
	}

	public void setParatype(String paratype) {
		this.paratype = paratype;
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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getValidate_dt() {
		return validate_dt;
	}

	public void setValidate_dt(String validate_dt) {
		this.validate_dt = validate_dt;
	}

	public String getDyna_ind() {
		return dyna_ind;
	}

	public void setDyna_ind(String dyna_ind) {
		this.dyna_ind = dyna_ind;
	}
}
