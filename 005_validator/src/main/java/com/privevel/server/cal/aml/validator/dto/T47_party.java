/*
 * Carries one customer or account row as String fields with getters and setters and no logic. No
 * field has an initializer, so any field that the filling code never sets stays null.
 */
package com.privevel.server.cal.aml.validator.dto;

/**
 * A customer (T47_PARTY_UC) or an account (T47_ACCT_UC) to validate, filled by name from
 * the columns of T07_validateDao.getPartyValidate2 and getAcctValidate2.
 */
public class T47_party implements java.io.Serializable {
	/**
	 * party_id is the only identity this object carries. equals and hashCode are not overridden,
	 * so two objects with the same party_id are still different keys in a HashMap or HashSet.
	 */
	private String party_id;
	private String party_class_cd;
	private String party_chn_name;
	/**
	 * card_type and card_no are independent fields, and nothing keeps them consistent. A caller
	 * that changes one must decide whether the other still applies.
	 */
	private String card_type;
	private String host_cust_id;
	private String card_no;
	private String country_cd;
	private String aml2_type_cd;
	private String addr1;
	private String tel_no;
	private String cell_no;
	private String industrykey;
	/**
	 * The amount is text, so it must be parsed before any numeric check. Text ordering puts "900"
	 * after "1000".
	 */
	private String enrol_fund_amt;
	private String legal_obj;
	/**
	 * legal_card_type and legal_card_no are held apart from card_type and card_no, and setting one
	 * pair never alters the other.
	 */
	private String legal_card_type;
	private String legal_card_no;
	private String alert_type;
	/**
	 * acct_num and aml_acct_type_cd are ordinary nullable text like the rest. This class does not
	 * tell a customer object from an account object, so callers decide which fields to read.
	 */
	private String acct_num;
	private String aml_acct_type_cd;

	public String getParty_id() {
		return party_id;
	}

	public void setParty_id(String party_id) {
		this.party_id = party_id;
	}

	public String getParty_class_cd() {
		return party_class_cd;
	}

	public void setParty_class_cd(String party_class_cd) {
		this.party_class_cd = party_class_cd;
	}

	public String getParty_chn_name() {
		return party_chn_name;
	}

	public void setParty_chn_name(String party_chn_name) {
		this.party_chn_name = party_chn_name;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getHost_cust_id() {
		return host_cust_id;
	}

	public void setHost_cust_id(String host_cust_id) {
		this.host_cust_id = host_cust_id;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getCountry_cd() {
		return country_cd;
	}

	public void setCountry_cd(String country_cd) {
		this.country_cd = country_cd;
	}

	public String getAml2_type_cd() {
		return aml2_type_cd;
	}

	public void setAml2_type_cd(String aml2_type_cd) {
		this.aml2_type_cd = aml2_type_cd;
	}

	public String getAddr1() {
		return addr1;
	}

	public void setAddr1(String addr1) {
		this.addr1 = addr1;
	}

	public String getTel_no() {
		return tel_no;
	}

	public void setTel_no(String tel_no) {
		this.tel_no = tel_no;
	}

	public String getCell_no() {
		return cell_no;
	}

	public void setCell_no(String cell_no) {
		this.cell_no = cell_no;
	}

	public String getIndustrykey() {
		return industrykey;
	}

	public void setIndustrykey(String industrykey) {
		this.industrykey = industrykey;
	}

	public String getEnrol_fund_amt() {
		return enrol_fund_amt;
	}

	public void setEnrol_fund_amt(String enrol_fund_amt) {
		this.enrol_fund_amt = enrol_fund_amt;
	}

	public String getLegal_obj() {
		return legal_obj;
	}

	public void setLegal_obj(String legal_obj) {
		this.legal_obj = legal_obj;
	}

	public String getLegal_card_type() {
		return legal_card_type;
	}

	public void setLegal_card_type(String legal_card_type) {
		this.legal_card_type = legal_card_type;
	}

	public String getLegal_card_no() {
		return legal_card_no;
	}

	public void setLegal_card_no(String legal_card_no) {
		this.legal_card_no = legal_card_no;
	}

	public String getAlert_type() {
		return alert_type;
	}

	public void setAlert_type(String alert_type) {
		this.alert_type = alert_type;
	}

	public String getAcct_num() {
		return acct_num;
	}

	public void setAcct_num(String acct_num) {
		this.acct_num = acct_num;
	}

	public String getAml_acct_type_cd() {
		return aml_acct_type_cd;
	}

	public void setAml_acct_type_cd(String aml_acct_type_cd) {
		this.aml_acct_type_cd = aml_acct_type_cd;
	}
}
