/*
 * Stores one transaction row to validate as plain fields, with getters and setters and no logic.
 * No field has an initializer, so every field is null until something sets it. Several values come
 * in pairs held in separate fields, such as a source code and its *_v form or a Date and its
 * display string. No method keeps a pair in step. Date getters return the stored object itself, so
 * changing a returned Date changes this row.
 */
package com.privevel.server.cal.aml.validator.dto;

import java.util.Date;

/**
 * A transaction of T47_TRANSACTION_UC to validate, with its organ (T00_ORGAN) and account
 * type (T47_ACCT_UC); the *_v fields carry the codes mapped for the regulator's report.
 */
public class T47_transaction implements java.io.Serializable {
	/**
	 * transactionkey is a plain String. equals and hashCode are not overridden, so two objects
	 * with the same key are still distinct in a HashSet or as HashMap keys.
	 */
	private String transactionkey;
	/**
	 * organkey, organname and organno share names with fields of T00_organ but belong to this
	 * object, so updating a T00_organ does not change them.
	 */
	private String organkey;
	private String organname;
	private String organno;
	private String acct_num;
	private String acct_type;
	/**
	 * receive_pay_cd is free text, and this class accepts any value without checking it.
	 */
	private String receive_pay_cd;
	/**
	 * curr_cd and currency_cd are two distinct fields. Setting one leaves the other null or
	 * unchanged.
	 */
	private String curr_cd;
	/**
	 * settle_type_cd and settle_type_cd_v are set separately. After the source code changes, the
	 * _v field still holds the value mapped from the old code until it is set again.
	 */
	private String settle_type_cd;
	private String settle_type_cd_v;
	private String use_des;
	/**
	 * The same holds for opp_area and opp_area_v: neither setter touches the other field.
	 */
	private String opp_area;
	private String opp_area_v;
	private String opp_organ_type;
	private String opp_organkey;
	private String opp_organname;
	private String opp_name;
	private String opp_acct_num;
	private String opp_acct_type_cd;
	/**
	 * opp_card_type and opp_card_no are independent fields, with no check that they agree.
	 */
	private String opp_card_type;
	private String opp_card_no;
	private String opp_country;
	private String tsctkey;
	/**
	 * tx_go_v is a third field beside tx_go_country and tx_go_area, and nothing here computes it
	 * from them. A caller that changes either source must set it again.
	 */
	private String tx_go_country;
	private String tx_go_area;
	private String tx_go_v;
	/**
	 * tx_occur_v sits beside tx_occur_country and tx_occur_area in the same way, with no link kept
	 * by this class.
	 */
	private String tx_occur_country;
	private String tx_occur_area;
	private String tx_occur_v;
	/**
	 * The agent's name, card type, card number and country are held independently, so an object
	 * can have some of them set and the rest null.
	 */
	private String agent_name;
	private String agent_card_type;
	private String agent_card_no;
	private String agent_country;
	private String org_trans_rela;
	private String cash_ind;
	/**
	 * validate_ind and validate_ind2 are two separate fields, and writing one never changes the
	 * other.
	 */
	private String validate_ind;
	private String validate_ind2;
	/**
	 * dt_time_disp is not derived from dt_time. Setting the Date does not update the text, nor the
	 * reverse, so both must be set to stay in agreement.
	 */
	private String dt_time_disp;
	/**
	 * setDt_time stores the caller's Date itself and getDt_time returns it. A later change to that
	 * object by either side therefore shows up in this row.
	 */
	private Date dt_time;
	/**
	 * organ_code, organ_area and organ_code_type are plain text with no checks. organ_code is a
	 * separate field from organno.
	 */
	private String organ_code;
	private String organ_area;
	private String organ_code_type;
	private String alert_type;
	private String currency_cd;
	private String opp_sys_id;
	private String opp_party_id;
	private String party_chn_name;
	private String host_cust_id;
	/**
	 * alert_type_cd is a separate field from alert_type, and this class never fills one from the
	 * other.
	 */
	private String alert_type_cd;
	/**
	 * open_dt_disp and close_dt_disp are kept apart from open_dt and close_dt, and no method here
	 * derives one from the other.
	 */
	private String open_dt_disp;
	private String close_dt_disp;
	/**
	 * getOpen_dt and getClose_dt return the stored Date objects themselves, not copies.
	 */
	private Date open_dt;
	private Date close_dt;

	public String getTransactionkey() {
		return transactionkey;
	}

	public void setTransactionkey(String transactionkey) {
		this.transactionkey = transactionkey;
	}

	public String getOrgankey() {
		return organkey;
	}

	public void setOrgankey(String organkey) {
		this.organkey = organkey;
	}

	public String getOrganname() {
		return organname;
	}

	public void setOrganname(String organname) {
		this.organname = organname;
	}

	public String getOrganno() {
		return organno;
	}

	public void setOrganno(String organno) {
		this.organno = organno;
	}

	public String getAcct_num() {
		return acct_num;
	}

	public void setAcct_num(String acct_num) {
		this.acct_num = acct_num;
	}

	public String getAcct_type() {
		return acct_type;
	}

	public void setAcct_type(String acct_type) {
		this.acct_type = acct_type;
	}

	public String getReceive_pay_cd() {
		return receive_pay_cd;
	}

	public void setReceive_pay_cd(String receive_pay_cd) {
		this.receive_pay_cd = receive_pay_cd;
	}

	public String getCurr_cd() {
		return curr_cd;
	}

	public void setCurr_cd(String curr_cd) {
		this.curr_cd = curr_cd;
	}

	public String getSettle_type_cd() {
		return settle_type_cd;
	}

	public void setSettle_type_cd(String settle_type_cd) {
		this.settle_type_cd = settle_type_cd;
	}

	public String getSettle_type_cd_v() {
		return settle_type_cd_v;
	}

	public void setSettle_type_cd_v(String settle_type_cd_v) {
		this.settle_type_cd_v = settle_type_cd_v;
	}

	public String getUse_des() {
		return use_des;
	}

	public void setUse_des(String use_des) {
		this.use_des = use_des;
	}

	public String getOpp_area() {
		return opp_area;
	}

	public void setOpp_area(String opp_area) {
		this.opp_area = opp_area;
	}

	public String getOpp_area_v() {
		return opp_area_v;
	}

	public void setOpp_area_v(String opp_area_v) {
		this.opp_area_v = opp_area_v;
	}

	public String getOpp_organ_type() {
		return opp_organ_type;
	}

	public void setOpp_organ_type(String opp_organ_type) {
		this.opp_organ_type = opp_organ_type;
	}

	public String getOpp_organkey() {
		return opp_organkey;
	}

	public void setOpp_organkey(String opp_organkey) {
		this.opp_organkey = opp_organkey;
	}

	public String getOpp_organname() {
		return opp_organname;
	}

	public void setOpp_organname(String opp_organname) {
		this.opp_organname = opp_organname;
	}

	public String getOpp_name() {
		return opp_name;
	}

	public void setOpp_name(String opp_name) {
		this.opp_name = opp_name;
	}

	public String getOpp_acct_num() {
		return opp_acct_num;
	}

	public void setOpp_acct_num(String opp_acct_num) {
		this.opp_acct_num = opp_acct_num;
	}

	public String getOpp_acct_type_cd() {
		return opp_acct_type_cd;
	}

	public void setOpp_acct_type_cd(String opp_acct_type_cd) {
		this.opp_acct_type_cd = opp_acct_type_cd;
	}

	public String getOpp_card_type() {
		return opp_card_type;
	}

	public void setOpp_card_type(String opp_card_type) {
		this.opp_card_type = opp_card_type;
	}

	public String getOpp_card_no() {
		return opp_card_no;
	}

	public void setOpp_card_no(String opp_card_no) {
		this.opp_card_no = opp_card_no;
	}

	public String getOpp_country() {
		return opp_country;
	}

	public void setOpp_country(String opp_country) {
		this.opp_country = opp_country;
	}

	public String getTsctkey() {
		return tsctkey;
	}

	public void setTsctkey(String tsctkey) {
		this.tsctkey = tsctkey;
	}

	public String getTx_go_country() {
		return tx_go_country;
	}

	public void setTx_go_country(String tx_go_country) {
		this.tx_go_country = tx_go_country;
	}

	public String getTx_go_area() {
		return tx_go_area;
	}

	public void setTx_go_area(String tx_go_area) {
		this.tx_go_area = tx_go_area;
	}

	public String getTx_go_v() {
		return tx_go_v;
	}

	public void setTx_go_v(String tx_go_v) {
		this.tx_go_v = tx_go_v;
	}

	public String getTx_occur_country() {
		return tx_occur_country;
	}

	public void setTx_occur_country(String tx_occur_country) {
		this.tx_occur_country = tx_occur_country;
	}

	public String getTx_occur_area() {
		return tx_occur_area;
	}

	public void setTx_occur_area(String tx_occur_area) {
		this.tx_occur_area = tx_occur_area;
	}

	public String getTx_occur_v() {
		return tx_occur_v;
	}

	public void setTx_occur_v(String tx_occur_v) {
		this.tx_occur_v = tx_occur_v;
	}

	public String getAgent_name() {
		return agent_name;
	}

	public void setAgent_name(String agent_name) {
		this.agent_name = agent_name;
	}

	public String getAgent_card_type() {
		return agent_card_type;
	}

	public void setAgent_card_type(String agent_card_type) {
		this.agent_card_type = agent_card_type;
	}

	public String getAgent_card_no() {
		return agent_card_no;
	}

	public void setAgent_card_no(String agent_card_no) {
		this.agent_card_no = agent_card_no;
	}

	public String getAgent_country() {
		return agent_country;
	}

	public void setAgent_country(String agent_country) {
		this.agent_country = agent_country;
	}

	public String getOrg_trans_rela() {
		return org_trans_rela;
	}

	public void setOrg_trans_rela(String org_trans_rela) {
		this.org_trans_rela = org_trans_rela;
	}

	public String getCash_ind() {
		return cash_ind;
	}

	public void setCash_ind(String cash_ind) {
		this.cash_ind = cash_ind;
	}

	public String getValidate_ind() {
		return validate_ind;
	}

	public void setValidate_ind(String validate_ind) {
		this.validate_ind = validate_ind;
	}

	public String getValidate_ind2() {
		return validate_ind2;
	}

	public void setValidate_ind2(String validate_ind2) {
		this.validate_ind2 = validate_ind2;
	}

	public String getDt_time_disp() {
		return dt_time_disp;
	}

	public void setDt_time_disp(String dt_time_disp) {
		this.dt_time_disp = dt_time_disp;
	}

	public Date getDt_time() {
		return dt_time;
	}

	public void setDt_time(Date dt_time) {
		this.dt_time = dt_time;
	}

	public String getOrgan_code() {
		return organ_code;
	}

	public void setOrgan_code(String organ_code) {
		this.organ_code = organ_code;
	}

	public String getOrgan_area() {
		return organ_area;
	}

	public void setOrgan_area(String organ_area) {
		this.organ_area = organ_area;
	}

	public String getOrgan_code_type() {
		return organ_code_type;
	}

	public void setOrgan_code_type(String organ_code_type) {
		this.organ_code_type = organ_code_type;
	}

	public void setAlert_type(String alert_type) {
		this.alert_type = alert_type;
	}

	public void setCurrency_cd(String currency_cd) {
		this.currency_cd = currency_cd;
	}

	public void setOpp_sys_id(String opp_sys_id) {
		this.opp_sys_id = opp_sys_id;
	}

	public void setOpp_party_id(String opp_party_id) {
		this.opp_party_id = opp_party_id;
	}

	public void setParty_chn_name(String party_chn_name) {
		this.party_chn_name = party_chn_name;
	}

	public void setHost_cust_id(String host_cust_id) {
		this.host_cust_id = host_cust_id;
	}

	public String getAlert_type_cd() {
		return alert_type_cd;
	}

	public String getOpen_dt_disp() {
		return open_dt_disp;
	}

	public String getClose_dt_disp() {
		return close_dt_disp;
	}

	public Date getOpen_dt() {
		return open_dt;
	}

	public Date getClose_dt() {
		return close_dt;
	}
}
