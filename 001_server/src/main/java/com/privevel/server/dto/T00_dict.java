/*
 * Holds one T00_dict record as a mutable bean. Every String property starts as an empty string,
 * issub starts as false and level as 0, and each getter returns whatever its setter last stored.
 * Setting one property never changes another, so disckey and disckeys, or disctype and
 * old_disctype, have to be set one by one.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

public class T00_dict extends BaseDTO {
	private String disctype="";
	private String flag="";
	private String disctypename="";
	private String dispseq="";
	private String discname="";
	private String des="";
	private String disckey="";
	private String disckeys="";
	/**
	 * Primitive fields, so unlike the String properties they can never hold null.
	 */
	private boolean issub=false;
	private int level=0;
	
	/**
	 * Starts as an empty array, so a loop over getSelectedDictkey() runs zero times until a setter
	 * stores something else; after setSelectedDictkey(null) the same loop would throw
	 * NullPointerException.
	 */
	private String[] selectedDictkey = new String[0];
	private String flag_disp="";
	private String discinfo="";	
	private String old_disctype="";
	private String applytype="";//应用类型
	private String applytype_disp="";
	private String typekey="";
	private String typename="";
	

	/**
	 * Setters store their argument unchecked, so passing null replaces the empty-string default
	 * and later getters return null.
	 */
	public void setDisctype(String disctypeStr) {
		this.disctype = disctypeStr;
	}

	public String getDisctype() {
		return this.disctype;
	}

	public void setFlag(String flagStr) {
		this.flag = flagStr;
	}

	public String getFlag() {
		return this.flag;
	}
	
	public String getTypekey() {
		return typekey;
	}

	public void setTypekey(String typekey) {
		this.typekey = typekey;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}
	

	public void setDisctypename(String disctypenameStr) {
		this.disctypename = disctypenameStr;
	}

	public String getDisctypename() {
		return this.disctypename;
	}

    public String getOld_disctype() {
		return old_disctype;
	}

	public void setOld_disctype(String oldDisctype) {
		old_disctype = oldDisctype;
	}
	
	
	public String getApplytype_disp() {
		return applytype_disp;
	}

	public void setApplytype_disp(String applytypeDisp) {
		applytype_disp = applytypeDisp;
	}

	public void setDispseq(String dispseqStr) {
		this.dispseq = dispseqStr;
	}
    
	public String getDiscinfo() {
		return discinfo;
	}
	
	public String getApplytype() {
		return applytype;
	}

	public void setApplytype(String applytype) {
		this.applytype = applytype;
	}

	public void setDiscinfo(String discinfo) {
		this.discinfo = discinfo;
	}

	public String getDispseq() {
		return this.dispseq;
	}
	
	public String[] getSelectedDictkey() {
		return selectedDictkey;
	}

	/**
	 * Keeps the caller's array itself rather than a copy, so later changes to that array show
	 * through getSelectedDictkey().
	 */
	public void setSelectedDictkey(String[] selectedDictkey) {
		this.selectedDictkey = selectedDictkey;
	}

	public String getFlag_disp() {
		return this.flag_disp;
	}
	
	public void setFlag_disp(String flagDisp) {
		flag_disp = flagDisp;
	}

	public void setDiscname(String discnameStr) {
		this.discname = discnameStr;
	}

	public String getDiscname() {
		return this.discname;
	}

	public void setDes(String desStr) {
		this.des = desStr;
	}

	public String getDes() {
		return this.des;
	}

	public void setDisckey(String disckeyStr) {
		this.disckey = disckeyStr;
	}

	public String getDisckey() {
		return this.disckey;
	}

	public boolean isIssub() {
		return issub;
	}

	public void setIssub(boolean issub) {
		this.issub = issub;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Accepts any int, including negative values; no range is enforced here.
	 */
	public void setLevel(int level) {
		this.level = level;
	}
	

  public String getDisckeys() {
		return disckeys;
	}

	public void setDisckeys(String disckeys) {
		this.disckeys = disckeys;
	}
 
}
