/*
 * Holds one T00_dict_dbtype record as a plain bean of eight String properties, each starting as an
 * empty string and returned unchanged by its getter.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

public class T00_dict_dbtype extends BaseDTO {
	/**
	 * Explicit serialization version, so Java uses this value instead of computing one from the
	 * class shape when fields change.
	 */
	private static final long serialVersionUID = 4866398942243197820L;
	private String disctype="";
	private String disctypename="";
	private String disckey="";
	private String discname="";
	private String des="";
	private String flag="";
	private String dispseq="";
	private String applytype="";
	
	public String getDisctype() {
		return disctype;
	}
	/**
	 * Setters store their argument as given, so null replaces the empty-string default.
	 */
	public void setDisctype(String disctype) {
		this.disctype = disctype;
	}
	public String getDisctypename() {
		return disctypename;
	}
	public void setDisctypename(String disctypename) {
		this.disctypename = disctypename;
	}
	public String getDisckey() {
		return disckey;
	}
	public void setDisckey(String disckey) {
		this.disckey = disckey;
	}
	public String getDiscname() {
		return discname;
	}
	public void setDiscname(String discname) {
		this.discname = discname;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getDispseq() {
		return dispseq;
	}
	public void setDispseq(String dispseq) {
		this.dispseq = dispseq;
	}
	public String getApplytype() {
		return applytype;
	}
	public void setApplytype(String applytype) {
		this.applytype = applytype;
	}
	

}
