/*
 * Holds one T00_jcs_sql record as a bean of twelve String properties, each starting empty and
 * returned unchanged by its getter. It shares most property names with T00_jcs_location, adds
 * mapkey and lacks jcsql and jtitle. Nothing here converts one type into the other.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

public class T00_jcs_sql extends BaseDTO {
	private String jdatasource="";
	private String jdto="";
	private String createdate="";
	private String systemkey="";
	private String jdes="";
	/**
	 * Stored as plain text; this class neither validates nor executes it.
	 */
	private String jsql="";
	private String jname="";
	private String creator="";
	private String modifier="";
	private String modifydate="";
	private String flag="";
	/**
	 * Empty until setMapkey runs, like the other properties, and not built from any of them.
	 */
	private String mapkey = "";
	
	
	public String getMapkey() {
		return mapkey;
	}

	public void setMapkey(String mapkey) {
		this.mapkey = mapkey;
	}

	/**
	 * Setters store the argument unchecked, so null overwrites the empty-string default.
	 */
	public void setJdatasource(String jdatasourceStr) {
		this.jdatasource = jdatasourceStr;
	}

	public String getJdatasource() {
		return this.jdatasource;
	}

	public void setJdto(String jdtoStr) {
		this.jdto = jdtoStr;
	}

	public String getJdto() {
		return this.jdto;
	}

	public void setCreatedate(String createdateStr) {
		this.createdate = createdateStr;
	}

	public String getCreatedate() {
		return this.createdate;
	}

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

	public void setJsql(String jsqlStr) {
		this.jsql = jsqlStr;
	}

	public String getJsql() {
		return this.jsql;
	}

	public void setJname(String jnameStr) {
		this.jname = jnameStr;
	}

	public String getJname() {
		return this.jname;
	}

	public void setCreator(String creatorStr) {
		this.creator = creatorStr;
	}

	public String getCreator() {
		return this.creator;
	}

	public void setModifier(String modifierStr) {
		this.modifier = modifierStr;
	}

	public String getModifier() {
		return this.modifier;
	}

	public void setModifydate(String modifydateStr) {
		this.modifydate = modifydateStr;
	}

	public String getModifydate() {
		return this.modifydate;
	}

	public void setFlag(String flagStr) {
		this.flag = flagStr;
	}

	public String getFlag() {
		return this.flag;
	}

}
