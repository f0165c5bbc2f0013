/*
 * Serializable bean for one T07_NBS_ATIF record: eight fields with plain accessors and no logic.
 * It repeats reportkey and ctif_seqno from T07_nbs_ctif, whose raw t07_nbs_atifList is named for
 * objects of this type.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;

/**
 * 可疑主体账户信息 (T07_NBS_ATIF).
 */
public class T07_nbs_atif implements Serializable {
	private String reportkey = "";
	private Long ctif_seqno = null;
	/**
	 * atif_seqno pairs with ctif_seqno; both are Longs that stay null until set, and nothing here
	 * requires the pair to be unique.
	 */
	private Long atif_seqno = null;
	private String catp = "";
	private String ctac = "";
	/**
	 * oatm and catm are Strings, not Dates, so they compare as text, character by character.
	 */
	private String oatm = "";
	private String catm = "";
	private String validate_ind = "";

	public String getReportkey() {
		return reportkey;
	}

	public void setReportkey(String reportkey) {
		this.reportkey = reportkey;
	}

	public Long getCtif_seqno() {
		return ctif_seqno;
	}

	public void setCtif_seqno(Long ctif_seqno) {
		this.ctif_seqno = ctif_seqno;
	}

	public Long getAtif_seqno() {
		return atif_seqno;
	}

	public void setAtif_seqno(Long atif_seqno) {
		this.atif_seqno = atif_seqno;
	}

	public String getCatp() {
		return catp;
	}

	public void setCatp(String catp) {
		this.catp = catp;
	}

	public String getCtac() {
		return ctac;
	}

	public void setCtac(String ctac) {
		this.ctac = ctac;
	}

	public String getOatm() {
		return oatm;
	}

	public void setOatm(String oatm) {
		this.oatm = oatm;
	}

	public String getCatm() {
		return catm;
	}

	public void setCatm(String catm) {
		this.catm = catm;
	}

	public String getValidate_ind() {
		return validate_ind;
	}

	public void setValidate_ind(String validate_ind) {
		this.validate_ind = validate_ind;
	}
}
