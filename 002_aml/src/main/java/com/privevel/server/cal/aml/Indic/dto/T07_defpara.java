package com.privevel.server.cal.aml.Indic.dto;

/**
 * This class has the same twelve fields as T21_syspara. Every field starts as "", so a getter
 * returns null only after a setter has stored null.
 */
public class T07_defpara {
	
	private String defparakey = "";
	private String paratype = "";
	private String curr_cd = "";
	private String party_cd = "";
	private String party_acct_cd ="";
	private String para_des ="";
	private String flag = "";
	/**
	 * Both dates are kept as plain text. Nothing here parses them or checks that validate_dt comes
	 * before invalidate_dt.
	 */
	private String validate_dt = "";
	private String invalidate_dt = "";
	private String para_val = "";
	/**
	 * tag and para_val correspond to the TAG and PARA_VAL columns that getIndicCanshu turns into a
	 * key-to-value map.
	 */
	private String tag = "";
	/**
	 * getDefparaList selects rows by this column's value.
	 */
	private String dyna_ind = "";
	
	/**
	 * @return Returns the curr_cd.
	 */
	public String getCurr_cd() {
		return curr_cd;
	}
	/**
	 * @param curr_cd The curr_cd to set.
	 */
	public void setCurr_cd(String curr_cd) {
		this.curr_cd = curr_cd;
	}
	/**
	 * @return Returns the defparakey.
	 */
	public String getDefparakey() {
		return defparakey;
	}
	/**
	 * @param defparakey The defparakey to set.
	 */
	public void setDefparakey(String defparakey) {
		this.defparakey = defparakey;
	}
	/**
	 * @return Returns the flag.
	 */
	public String getFlag() {
		return flag;
	}
	/**
	 * @param flag The flag to set.
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}
	/**
	 * @return Returns the invalidate_dt.
	 */
	public String getInvalidate_dt() {
		return invalidate_dt;
	}
	/**
	 * @param invalidate_dt The invalidate_dt to set.
	 */
	public void setInvalidate_dt(String invalidate_dt) {
		this.invalidate_dt = invalidate_dt;
	}
	/**
	 * @return Returns the para_des.
	 */
	public String getPara_des() {
		return para_des;
	}
	/**
	 * @param para_des The para_des to set.
	 */
	public void setPara_des(String para_des) {
		this.para_des = para_des;
	}
	/**
	 * @return Returns the para_val.
	 */
	public String getPara_val() {
		return para_val;
	}
	/**
	 * @param para_val The para_val to set.
	 */
	public void setPara_val(String para_val) {
		this.para_val = para_val;
	}
	/**
	 * @return Returns the paratype.
	 */
	public String getParatype() {
		return paratype;
	}
	/**
	 * @param paratype The paratype to set.
	 */
	public void setParatype(String paratype) {
		this.paratype = paratype;
	}
	/**
	 * @return Returns the party_acct_cd.
	 */
	public String getParty_acct_cd() {
		return party_acct_cd;
	}
	/**
	 * @param party_acct_cd The party_acct_cd to set.
	 */
	public void setParty_acct_cd(String party_acct_cd) {
		this.party_acct_cd = party_acct_cd;
	}
	/**
	 * @return Returns the party_cd.
	 */
	public String getParty_cd() {
		return party_cd;
	}
	/**
	 * @param party_cd The party_cd to set.
	 */
	public void setParty_cd(String party_cd) {
		this.party_cd = party_cd;
	}
	/**
	 * @return Returns the tag.
	 */
	public String getTag() {
		return tag;
	}
	/**
	 * @param tag The tag to set.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
	/**
	 * @return Returns the validate_dt.
	 */
	public String getValidate_dt() {
		return validate_dt;
	}
	/**
	 * @param validate_dt The validate_dt to set.
	 */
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
