/*
 * Mutable, serializable holder for one T07_IBH_RBIF record: six independent fields, each read and
 * written only through its own getter and setter, with no checks or derived values.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 补正大额交易报告基本信息 (T07_IBH_RBIF).
 */
public class T07_ibh_rbif implements Serializable {
	private String reportkey = "";
	private String rinm = "";
	private String ricd = "";
	/**
	 * The only non-String field; it starts null rather than empty, and the getter returns the
	 * stored Date itself, so a caller that mutates it changes this object.
	 */
	private Date irdt = null;
	private String tstn = "";
	private String validate_ind = "";

	public String getReportkey() {
		return reportkey;
	}

	public void setReportkey(String reportkey) {
		this.reportkey = reportkey;
	}

	public String getRinm() {
		return rinm;
	}

	public void setRinm(String rinm) {
		this.rinm = rinm;
	}

	public String getRicd() {
		return ricd;
	}

	public void setRicd(String ricd) {
		this.ricd = ricd;
	}

	public Date getIrdt() {
		return irdt;
	}

	public void setIrdt(Date irdt) {
		this.irdt = irdt;
	}

	public String getTstn() {
		return tstn;
	}

	public void setTstn(String tstn) {
		this.tstn = tstn;
	}

	public String getValidate_ind() {
		return validate_ind;
	}

	public void setValidate_ind(String validate_ind) {
		this.validate_ind = validate_ind;
	}
}
