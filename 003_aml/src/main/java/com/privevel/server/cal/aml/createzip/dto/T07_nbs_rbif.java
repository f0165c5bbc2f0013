/*
 * Keeps one report header as mutable fields with plain getters and setters and no logic. Text
 * fields start as "", while the two Long fields and the Date start as null, so only those three
 * can show that they were never set. The two lists start as empty raw ArrayLists and pass in and
 * out by reference.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 可疑交易报告基本信息 (T07_NBS_RBIF).
 */
public class T07_nbs_rbif implements Serializable {
	private String reportkey = "";
	private String finm = "";
	private String firc = "";
	private String ficd = "";
	private String stcr = "";
	private String ssdg = "";
	private String tkms = "";
	private String ssds = "";
	/**
	 * This is a boxed Long that stays null until set. Unboxing it into a primitive long before a
	 * setter has run throws NullPointerException.
	 */
	private Long cttn = null;
	private Long ttnm = null;
	private String rpnm = "";
	/**
	 * The getter returns this same mutable Date, so a caller that changes the returned object also
	 * changes this header's date.
	 */
	private Date rpdt = null;
	private String validate_ind = "";
	/**
	 * This is a raw type, so nothing here limits what goes in and readers cast each element
	 * themselves. The setter replaces the reference rather than copying, and passing null makes
	 * the getter return null.
	 */
	private ArrayList t07_nbs_ctifList = new ArrayList();
	private ArrayList t07_nbs_rpdiList = new ArrayList();

	public String getReportkey() {
		return reportkey;
	}

	public void setReportkey(String reportkey) {
		this.reportkey = reportkey;
	}

	public String getFinm() {
		return finm;
	}

	public void setFinm(String finm) {
		this.finm = finm;
	}

	public String getFirc() {
		return firc;
	}

	public void setFirc(String firc) {
		this.firc = firc;
	}

	public String getFicd() {
		return ficd;
	}

	public void setFicd(String ficd) {
		this.ficd = ficd;
	}

	public String getStcr() {
		return stcr;
	}

	public void setStcr(String stcr) {
		this.stcr = stcr;
	}

	public String getSsdg() {
		return ssdg;
	}

	public void setSsdg(String ssdg) {
		this.ssdg = ssdg;
	}

	public String getTkms() {
		return tkms;
	}

	public void setTkms(String tkms) {
		this.tkms = tkms;
	}

	public String getSsds() {
		return ssds;
	}

	public void setSsds(String ssds) {
		this.ssds = ssds;
	}

	public Long getCttn() {
		return cttn;
	}

	public void setCttn(Long cttn) {
		this.cttn = cttn;
	}

	public Long getTtnm() {
		return ttnm;
	}

	public void setTtnm(Long ttnm) {
		this.ttnm = ttnm;
	}

	public String getRpnm() {
		return rpnm;
	}

	public void setRpnm(String rpnm) {
		this.rpnm = rpnm;
	}

	public Date getRpdt() {
		return rpdt;
	}

	public void setRpdt(Date rpdt) {
		this.rpdt = rpdt;
	}

	public String getValidate_ind() {
		return validate_ind;
	}

	public void setValidate_ind(String validate_ind) {
		this.validate_ind = validate_ind;
	}

	public ArrayList getT07_nbs_ctifList() {
		return t07_nbs_ctifList;
	}

	public void setT07_nbs_ctifList(ArrayList t07_nbs_ctifList) {
		this.t07_nbs_ctifList = t07_nbs_ctifList;
	}

	public ArrayList getT07_nbs_rpdiList() {
		return t07_nbs_rpdiList;
	}

	public void setT07_nbs_rpdiList(ArrayList t07_nbs_rpdiList) {
		this.t07_nbs_rpdiList = t07_nbs_rpdiList;
	}
}
