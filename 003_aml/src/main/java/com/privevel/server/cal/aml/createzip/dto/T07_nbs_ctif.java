/*
 * Serializable bean for one T07_NBS_CTIF record: eighteen String or Long fields and a raw list
 * named for T07_nbs_atif children, all with plain accessors. Unlike T07_nbh_ctif, which keeps htdt
 * as a Date, it has no Date field.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可疑主体信息 (T07_NBS_CTIF).
 */
public class T07_nbs_ctif implements Serializable {
	private String reportkey = "";
	/**
	 * The child T07_nbs_atif records repeat this Long in their own ctif_seqno; it starts null.
	 */
	private Long ctif_seqno = null;
	/**
	 * ctnm, citp, ctid, csnm and ctnt share names and String type with T07_nbh_ctif fields; the
	 * other fields here have no counterpart in that class.
	 */
	private String ctnm = "";
	private String citp = "";
	private String ctid = "";
	private String csnm = "";
	private String cttp = "";
	private String cctl = "";
	private String ctar = "";
	private String ccei = "";
	private String ctnt = "";
	private String ctvc = "";
	private String rgcp = "";
	/**
	 * crnm, crit and crid, like ctnm, citp and ctid, are separate Strings set by separate calls,
	 * so a group that is only partly filled is allowed.
	 */
	private String crnm = "";
	private String crit = "";
	private String crid = "";
	private String atnm = "";
	private String validate_ind = "";
	/**
	 * Raw ArrayList returned live by the getter; elements are not type-checked, so a wrong object
	 * fails only when a reader casts it, and serialization fails if any element is not
	 * Serializable.
	 */
	private ArrayList t07_nbs_atifList = new ArrayList();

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

	public String getCtnm() {
		return ctnm;
	}

	public void setCtnm(String ctnm) {
		this.ctnm = ctnm;
	}

	public String getCitp() {
		return citp;
	}

	public void setCitp(String citp) {
		this.citp = citp;
	}

	public String getCtid() {
		return ctid;
	}

	public void setCtid(String ctid) {
		this.ctid = ctid;
	}

	public String getCsnm() {
		return csnm;
	}

	public void setCsnm(String csnm) {
		this.csnm = csnm;
	}

	public String getCttp() {
		return cttp;
	}

	public void setCttp(String cttp) {
		this.cttp = cttp;
	}

	public String getCctl() {
		return cctl;
	}

	public void setCctl(String cctl) {
		this.cctl = cctl;
	}

	public String getCtar() {
		return ctar;
	}

	public void setCtar(String ctar) {
		this.ctar = ctar;
	}

	public String getCcei() {
		return ccei;
	}

	public void setCcei(String ccei) {
		this.ccei = ccei;
	}

	public String getCtnt() {
		return ctnt;
	}

	public void setCtnt(String ctnt) {
		this.ctnt = ctnt;
	}

	public String getCtvc() {
		return ctvc;
	}

	public void setCtvc(String ctvc) {
		this.ctvc = ctvc;
	}

	public String getRgcp() {
		return rgcp;
	}

	public void setRgcp(String rgcp) {
		this.rgcp = rgcp;
	}

	public String getCrnm() {
		return crnm;
	}

	public void setCrnm(String crnm) {
		this.crnm = crnm;
	}

	public String getCrit() {
		return crit;
	}

	public void setCrit(String crit) {
		this.crit = crit;
	}

	public String getCrid() {
		return crid;
	}

	public void setCrid(String crid) {
		this.crid = crid;
	}

	public String getAtnm() {
		return atnm;
	}

	public void setAtnm(String atnm) {
		this.atnm = atnm;
	}

	public String getValidate_ind() {
		return validate_ind;
	}

	public void setValidate_ind(String validate_ind) {
		this.validate_ind = validate_ind;
	}

	public ArrayList getT07_nbs_atifList() {
		return t07_nbs_atifList;
	}

	/**
	 * The setter replaces the list reference rather than copying it, so later changes to the
	 * caller's list show through this object.
	 */
	public void setT07_nbs_atifList(ArrayList t07_nbs_atifList) {
		this.t07_nbs_atifList = t07_nbs_atifList;
	}
}
