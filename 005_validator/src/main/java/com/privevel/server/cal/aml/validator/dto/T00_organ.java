/*
 * Describes one organ row as twelve String fields with setters, most of them with matching
 * getters, and no logic. Unlike the createzip DTOs, no field has an initializer, so every field is
 * null until its setter runs.
 */
package com.privevel.server.cal.aml.validator.dto;

/**
 * One row of T00_ORGAN: the fields the inner-organ text file of the validation run
 * writes (T07_validateDao.getT00_T87_organ) and those the organ map of jrules.dao.CodeDao fills.
 */
public class T00_organ implements java.io.Serializable {
	/**
	 * No serialVersionUID is declared, so Java computes one from the class's members. Adding or
	 * removing a field changes that value, and copies serialized before the change will no longer
	 * deserialize. Fields are null until set, so readers should test for null.
	 */
	private String unionorgkey;
	private String settleorgkey;
	private String organkey;
	/**
	 * other_org, org_area and the other text fields pass through unchanged. Nothing here trims or
	 * validates them.
	 */
	private String other_org;
	private String organname;
	private String org_area;
	private String organaddress;
	private String organno;
	private String organsf;
	private String organlevel;
	private String uporgankey;
	private String postalcode;

	public String getUnionorgkey() {
		return unionorgkey;
	}

	public void setUnionorgkey(String unionorgkey) {
		this.unionorgkey = unionorgkey;
	}

	public String getSettleorgkey() {
		return settleorgkey;
	}

	public void setSettleorgkey(String settleorgkey) {
		this.settleorgkey = settleorgkey;
	}

	public String getOrgankey() {
		return organkey;
	}

	public void setOrgankey(String organkey) {
		this.organkey = organkey;
	}

	public String getOther_org() {
		return other_org;
	}

	public void setOther_org(String other_org) {
		this.other_org = other_org;
	}

	public String getOrganname() {
		return organname;
	}

	public void setOrganname(String organname) {
		this.organname = organname;
	}

	public String getOrg_area() {
		return org_area;
	}

	public void setOrg_area(String org_area) {
		this.org_area = org_area;
	}

	public String getOrganaddress() {
		return organaddress;
	}

	public void setOrganaddress(String organaddress) {
		this.organaddress = organaddress;
	}

	public void setOrganno(String organno) {
		this.organno = organno;
	}

	public void setOrgansf(String organsf) {
		this.organsf = organsf;
	}

	public void setOrganlevel(String organlevel) {
		this.organlevel = organlevel;
	}

	public void setUporgankey(String uporgankey) {
		this.uporgankey = uporgankey;
	}

	public void setPostalcode(String postalcode) {
		this.postalcode = postalcode;
	}
}
