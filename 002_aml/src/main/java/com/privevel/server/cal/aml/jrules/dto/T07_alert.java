/*
 * Carries one alert for the rules: the keys of the alert, rule and PBC rule, the alert and create
 * dates, the object alerted on with its organ, name and type code, status codes, amount,
 * transaction count and score. The same bean also carries one transaction line of the alert as a
 * transaction key, date and amount text. Fields are reached only through their own accessors, and
 * several have only a getter or only a setter.
 */
package com.privevel.server.cal.aml.jrules.dto;

import java.util.Date;

/**
 * An alert row (T07_ALERT, T07_ALERT_DE/KY) and an alert transaction line.
 */
public class T07_alert {
	private String alertkey;
	private String alert_mode_cd;
	private String alert_type_cd;
	private String rulekey;
	private String pbckey;
	/**
	 * Only a setter is declared for the alert date; the text shown for it is kept separately in
	 * alert_dt_disp, which has both accessors.
	 */
	private Date alert_dt;
	private String alert_dt_disp;
	private String organkey;
	private String obj_type_cd;
	private String objkey;
	private String objname;
	private String alert_status_cd;
	/**
	 * A primitive double, so an alert whose amount was never set reads 0.0, not null; the
	 * transaction line's amount is kept as text in amt.
	 */
	private double amount;
	/**
	 * Reads 0 until set, since an int field can't be null.
	 */
	private int trans_num;
	private String staff_ind;
	private String staff_in_ind;
	private Date create_dt;
	/**
	 * Reads 0.0 until set.
	 */
	private double score;
	private String acct_num;
	private String currency_cd;
	/**
	 * Only a getter is declared, so nothing in this class assigns it.
	 */
	private String record_status_cd;
	private Date invalid_dt;
	/**
	 * Key of the counterpart object, kept as a string like objkey.
	 */
	private String opp_objkey;
	private String obj_ind;
	private String party_acct_cd;
	/**
	 * application_num, validate_ind, transactionkey, tx_dt and amt have setters only; no method of
	 * this class reads them back.
	 */
	private String application_num;
	private String validate_ind;
	private String transactionkey;
	private Date tx_dt;
	private String amt;

	public String getAlertkey() {
		return alertkey;
	}

	public void setAlertkey(String alertkey) {
		this.alertkey = alertkey;
	}

	public String getAlert_mode_cd() {
		return alert_mode_cd;
	}

	public void setAlert_mode_cd(String alert_mode_cd) {
		this.alert_mode_cd = alert_mode_cd;
	}

	public String getAlert_type_cd() {
		return alert_type_cd;
	}

	public void setAlert_type_cd(String alert_type_cd) {
		this.alert_type_cd = alert_type_cd;
	}

	public String getRulekey() {
		return rulekey;
	}

	public void setRulekey(String rulekey) {
		this.rulekey = rulekey;
	}

	public String getPbckey() {
		return pbckey;
	}

	public void setPbckey(String pbckey) {
		this.pbckey = pbckey;
	}

	public void setAlert_dt(Date alert_dt) {
		this.alert_dt = alert_dt;
	}

	public String getAlert_dt_disp() {
		return alert_dt_disp;
	}

	public void setAlert_dt_disp(String alert_dt_disp) {
		this.alert_dt_disp = alert_dt_disp;
	}

	public String getOrgankey() {
		return organkey;
	}

	public void setOrgankey(String organkey) {
		this.organkey = organkey;
	}

	public String getObj_type_cd() {
		return obj_type_cd;
	}

	public void setObj_type_cd(String obj_type_cd) {
		this.obj_type_cd = obj_type_cd;
	}

	public String getObjkey() {
		return objkey;
	}

	public void setObjkey(String objkey) {
		this.objkey = objkey;
	}

	public String getObjname() {
		return objname;
	}

	public void setObjname(String objname) {
		this.objname = objname;
	}

	public String getAlert_status_cd() {
		return alert_status_cd;
	}

	public void setAlert_status_cd(String alert_status_cd) {
		this.alert_status_cd = alert_status_cd;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getTrans_num() {
		return trans_num;
	}

	public void setTrans_num(int trans_num) {
		this.trans_num = trans_num;
	}

	public String getStaff_ind() {
		return staff_ind;
	}

	public void setStaff_ind(String staff_ind) {
		this.staff_ind = staff_ind;
	}

	public String getStaff_in_ind() {
		return staff_in_ind;
	}

	public void setStaff_in_ind(String staff_in_ind) {
		this.staff_in_ind = staff_in_ind;
	}

	public Date getCreate_dt() {
		return create_dt;
	}

	public void setCreate_dt(Date create_dt) {
		this.create_dt = create_dt;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public String getAcct_num() {
		return acct_num;
	}

	public void setAcct_num(String acct_num) {
		this.acct_num = acct_num;
	}

	public String getCurrency_cd() {
		return currency_cd;
	}

	public void setCurrency_cd(String currency_cd) {
		this.currency_cd = currency_cd;
	}

	public String getRecord_status_cd() {
		return record_status_cd;
	}

	public Date getInvalid_dt() {
		return invalid_dt;
	}

	public void setInvalid_dt(Date invalid_dt) {
		this.invalid_dt = invalid_dt;
	}

	public String getOpp_objkey() {
		return opp_objkey;
	}

	public void setOpp_objkey(String opp_objkey) {
		this.opp_objkey = opp_objkey;
	}

	public String getObj_ind() {
		return obj_ind;
	}

	public void setObj_ind(String obj_ind) {
		this.obj_ind = obj_ind;
	}

	public String getParty_acct_cd() {
		return party_acct_cd;
	}

	public void setParty_acct_cd(String party_acct_cd) {
		this.party_acct_cd = party_acct_cd;
	}

	public void setApplication_num(String application_num) {
		this.application_num = application_num;
	}

	public void setValidate_ind(String validate_ind) {
		this.validate_ind = validate_ind;
	}

	public void setTransactionkey(String transactionkey) {
		this.transactionkey = transactionkey;
	}

	public void setTx_dt(Date tx_dt) {
		this.tx_dt = tx_dt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}
}
