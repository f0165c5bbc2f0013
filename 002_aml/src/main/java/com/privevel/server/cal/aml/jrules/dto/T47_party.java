/*
 * Extends the validator's customer bean with the customer id and name, operating organ, organ key,
 * a type code, second address, web address, postal code, mail address and an alert key.
 */
package com.privevel.server.cal.aml.jrules.dto;

/**
 * A customer with the alert and organ fields the rules part reads; the validator's customer fields come from its parent.
 */
public class T47_party extends com.privevel.server.cal.aml.validator.dto.T47_party {
	/**
	 * These fields are private to this subclass, so a field of the same name in the parent is a
	 * separate field and is not changed by these accessors.
	 */
	private String customer_id;
	private String customer_name;
	private String op_org_num;
	/**
	 * organkey has both accessors; customer_id, customer_name and op_org_num have getters only;
	 * the remaining fields have setters only.
	 */
	private String organkey;
	private String aml1_type_cd;
	private String addr2;
	private String net_address;
	private String postalcode;
	private String email_addr;
	private String alertkey;

	public String getCustomer_id() {
		return customer_id;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public String getOp_org_num() {
		return op_org_num;
	}

	public String getOrgankey() {
		return organkey;
	}

	public void setOrgankey(String organkey) {
		this.organkey = organkey;
	}

	public void setAml1_type_cd(String aml1_type_cd) {
		this.aml1_type_cd = aml1_type_cd;
	}

	public void setAddr2(String addr2) {
		this.addr2 = addr2;
	}

	public void setNet_address(String net_address) {
		this.net_address = net_address;
	}

	public void setPostalcode(String postalcode) {
		this.postalcode = postalcode;
	}

	public void setEmail_addr(String email_addr) {
		this.email_addr = email_addr;
	}

	public void setAlertkey(String alertkey) {
		this.alertkey = alertkey;
	}
}
