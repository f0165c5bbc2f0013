/*
 * Holds one T00_tree record as a mutable bean of sixteen String properties. Each starts as an
 * empty string and is read back unchanged. No property is derived from another, so a caller has to
 * fill each one, for example rooturl and roottitle together, for them to stay consistent.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

public class T00_tree extends BaseDTO {
	private String rooturl="";
	/**
	 * Kept apart from sqlmid: this class never combines them or substitutes one into the other.
	 */
	private String sqlmidparam="";
	private String roottitle="";
	private String systemkey="";
	private String creator="";
	private String pkname="";
	private String sqlmid="";
	private String jdatasource="";
	private String createdate="";
	/**
	 * keyurl, upkeyurl and rooturl are independent strings. None is built from another here, and
	 * none is checked for URL syntax.
	 */
	private String keyurl="";
	private String target="";
	/**
	 * Held as text, so if it carries a number, comparing with String.compareTo puts "10" before
	 * "9".
	 */
	private String menuid="";
	private String modifier="";
	private String modifydate="";
	private String flag="";
	private String upkeyurl="";

	/**
	 * Setters overwrite without checks; passing null makes the matching getter return null rather
	 * than "".
	 */
	public void setRooturl(String rooturlStr) {
		this.rooturl = rooturlStr;
	}

	public String getRooturl() {
		return this.rooturl;
	}

	public void setSqlmidparam(String sqlmidparamStr) {
		this.sqlmidparam = sqlmidparamStr;
	}

	public String getSqlmidparam() {
		return this.sqlmidparam;
	}

	public void setRoottitle(String roottitleStr) {
		this.roottitle = roottitleStr;
	}

	public String getRoottitle() {
		return this.roottitle;
	}

	public void setSystemkey(String systemkeyStr) {
		this.systemkey = systemkeyStr;
	}

	public String getSystemkey() {
		return this.systemkey;
	}

	public void setCreator(String creatorStr) {
		this.creator = creatorStr;
	}

	public String getCreator() {
		return this.creator;
	}

	public void setPkname(String pknameStr) {
		this.pkname = pknameStr;
	}

	public String getPkname() {
		return this.pkname;
	}

	public void setSqlmid(String sqlmidStr) {
		this.sqlmid = sqlmidStr;
	}

	public String getSqlmid() {
		return this.sqlmid;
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

	public void setKeyurl(String keyurlStr) {
		this.keyurl = keyurlStr;
	}

	public String getKeyurl() {
		return this.keyurl;
	}

	public void setTarget(String targetStr) {
		this.target = targetStr;
	}

	public String getTarget() {
		return this.target;
	}

	public void setMenuid(String menuidStr) {
		this.menuid = menuidStr;
	}

	public String getMenuid() {
		return this.menuid;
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

	public void setUpkeyurl(String upkeyurlStr) {
		this.upkeyurl = upkeyurlStr;
	}

	public String getUpkeyurl() {
		return this.upkeyurl;
	}

}
