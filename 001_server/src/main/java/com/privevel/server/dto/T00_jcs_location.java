/*
 * Holds one T00_jcs_location record as a mutable bean of thirteen String properties. Each one
 * starts as an empty string, so a getter returns "" rather than null until its setter runs, and
 * each setter simply overwrites its own field.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

public class T00_jcs_location extends BaseDTO {
	private String systemkey="";
	private String jdes="";
	private String creator="";
	/**
	 * jcsql and jsql are independent text fields. Storing one leaves the other unchanged, and
	 * neither is checked or parsed by this class.
	 */
	private String jcsql="";
	private String jdto="";
	private String jdatasource="";
	/**
	 * createdate and modifydate are plain strings, so no date format is enforced; whatever text a
	 * caller stores comes back as is.
	 */
	private String createdate="";
	private String jname="";
	private String jsql="";
	private String jtitle="";
	private String modifydate="";
	private String modifier="";
	private String flag="";

	/**
	 * No null check: setSystemkey(null) makes getSystemkey() return null instead of the empty
	 * default, and the same holds for every setter here.
	 */
	public void setSystemkey(String systemkeyStr) {
		this.systemkey = systemkeyStr;
	}

	public String getSystemkey() {
		return this.systemkey;
	}

	public void setJdes(String jdesStr) {
		this.jdes = jdesStr;
	}

	public String getJdes() {
		return this.jdes;
	}

	public void setCreator(String creatorStr) {
		this.creator = creatorStr;
	}

	public String getCreator() {
		return this.creator;
	}

	public void setJcsql(String jcsqlStr) {
		this.jcsql = jcsqlStr;
	}

	public String getJcsql() {
		return this.jcsql;
	}

	public void setJdto(String jdtoStr) {
		this.jdto = jdtoStr;
	}

	public String getJdto() {
		return this.jdto;
	}

	public void setJdatasource(String jdatasourceStr) {
		this.jdatasource = jdatasourceStr;
	}

	public String getJdatasource() {
		return this.jdatasource;
	}

	public void setCreatedate(String createdateStr) {
		this.createdate = createdateStr;
	}

	public String getCreatedate() {
		return this.createdate;
	}

	public void setJname(String jnameStr) {
		this.jname = jnameStr;
	}

	public String getJname() {
		return this.jname;
	}

	public void setJsql(String jsqlStr) {
		this.jsql = jsqlStr;
	}

	public String getJsql() {
		return this.jsql;
	}

	public void setJtitle(String jtitleStr) {
		this.jtitle = jtitleStr;
	}

	public String getJtitle() {
		return this.jtitle;
	}

	public void setModifydate(String modifydateStr) {
		this.modifydate = modifydateStr;
	}

	public String getModifydate() {
		return this.modifydate;
	}

	public void setModifier(String modifierStr) {
		this.modifier = modifierStr;
	}

	public String getModifier() {
		return this.modifier;
	}

	public void setFlag(String flagStr) {
		this.flag = flagStr;
	}

	public String getFlag() {
		return this.flag;
	}

}
