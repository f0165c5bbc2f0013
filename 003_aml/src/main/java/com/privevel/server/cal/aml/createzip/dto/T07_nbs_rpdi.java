/*
 * Carries one detail row as mutable fields with plain getters and setters and no logic. Text
 * fields start as "". The three sequence numbers, the Date and the Double start as null, so those
 * five can show whether they were set at all. Nothing in the class checks or converts a value:
 * whatever a setter receives, null included, comes back unchanged from its getter.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 可疑交易明细 (T07_NBS_RPDI).
 */
public class T07_nbs_rpdi implements Serializable {
	/**
	 * This key is kept as text, like reportkey in T07_nbs_rbif. This class holds no reference to a
	 * header object, so rows match a header only through equal key strings.
	 */
	private String reportkey = "";
	/**
	 * The three seqno fields are boxed Longs that stay null until set. Unboxing one into a long
	 * while it is null throws NullPointerException.
	 */
	private Long rpdi_seqno = null;
	private Long ctif_seqno = null;
	private Long atif_seqno = null;
	/**
	 * Each text field defaults to "" rather than null, so a check for an unset value has to test
	 * for empty as well as for null.
	 */
	private String ctnm = "";
	private String citp = "";
	private String ctid = "";
	private String ctac = "";
	private String bknm = "";
	private String bitp = "";
	private String bkid = "";
	private String bknt = "";
	/**
	 * The getter hands out this same mutable Date, so changing the returned object changes this
	 * row.
	 */
	private Date tstm = null;
	private String trcd = "";
	private String ticd = "";
	private String tstp = "";
	private String tsct = "";
	private String tsdr = "";
	private String crsp = "";
	private String crtp = "";
	/**
	 * This is a Double, not a decimal type, so a value such as 0.1 is held as the nearest binary
	 * fraction. Arithmetic on it can show tiny rounding: 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private Double crat = null;
	private String cfin = "";
	private String cfct = "";
	private String cfnc = "";
	private String cfrc = "";
	private String tcnm = "";
	private String tcit = "";
	private String tcid = "";
	private String tcat = "";
	private String tcac = "";
	/**
	 * This field starts as "" like the other text fields. It is independent of the same-named
	 * field in T07_nbs_rbif, and setting one never touches the other.
	 */
	private String validate_ind = "";

	public String getReportkey() {
		return reportkey;
	}

	public void setReportkey(String reportkey) {
		this.reportkey = reportkey;
	}

	public Long getRpdi_seqno() {
		return rpdi_seqno;
	}

	public void setRpdi_seqno(Long rpdi_seqno) {
		this.rpdi_seqno = rpdi_seqno;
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

	public String getCtac() {
		return ctac;
	}

	public void setCtac(String ctac) {
		this.ctac = ctac;
	}

	public String getBknm() {
		return bknm;
	}

	public void setBknm(String bknm) {
		this.bknm = bknm;
	}

	public String getBitp() {
		return bitp;
	}

	public void setBitp(String bitp) {
		this.bitp = bitp;
	}

	public String getBkid() {
		return bkid;
	}

	public void setBkid(String bkid) {
		this.bkid = bkid;
	}

	public String getBknt() {
		return bknt;
	}

	public void setBknt(String bknt) {
		this.bknt = bknt;
	}

	public Date getTstm() {
		return tstm;
	}

	public void setTstm(Date tstm) {
		this.tstm = tstm;
	}

	public String getTrcd() {
		return trcd;
	}

	public void setTrcd(String trcd) {
		this.trcd = trcd;
	}

	public String getTicd() {
		return ticd;
	}

	public void setTicd(String ticd) {
		this.ticd = ticd;
	}

	public String getTstp() {
		return tstp;
	}

	public void setTstp(String tstp) {
		this.tstp = tstp;
	}

	public String getTsct() {
		return tsct;
	}

	public void setTsct(String tsct) {
		this.tsct = tsct;
	}

	public String getTsdr() {
		return tsdr;
	}

	public void setTsdr(String tsdr) {
		this.tsdr = tsdr;
	}

	public String getCrsp() {
		return crsp;
	}

	public void setCrsp(String crsp) {
		this.crsp = crsp;
	}

	public String getCrtp() {
		return crtp;
	}

	public void setCrtp(String crtp) {
		this.crtp = crtp;
	}

	public Double getCrat() {
		return crat;
	}

	public void setCrat(Double crat) {
		this.crat = crat;
	}

	public String getCfin() {
		return cfin;
	}

	public void setCfin(String cfin) {
		this.cfin = cfin;
	}

	public String getCfct() {
		return cfct;
	}

	public void setCfct(String cfct) {
		this.cfct = cfct;
	}

	public String getCfnc() {
		return cfnc;
	}

	public void setCfnc(String cfnc) {
		this.cfnc = cfnc;
	}

	public String getCfrc() {
		return cfrc;
	}

	public void setCfrc(String cfrc) {
		this.cfrc = cfrc;
	}

	public String getTcnm() {
		return tcnm;
	}

	public void setTcnm(String tcnm) {
		this.tcnm = tcnm;
	}

	public String getTcit() {
		return tcit;
	}

	public void setTcit(String tcit) {
		this.tcit = tcit;
	}

	public String getTcid() {
		return tcid;
	}

	public void setTcid(String tcid) {
		this.tcid = tcid;
	}

	public String getTcat() {
		return tcat;
	}

	public void setTcat(String tcat) {
		this.tcat = tcat;
	}

	public String getTcac() {
		return tcac;
	}

	public void setTcac(String tcac) {
		this.tcac = tcac;
	}

	public String getValidate_ind() {
		return validate_ind;
	}

	public void setValidate_ind(String validate_ind) {
		this.validate_ind = validate_ind;
	}
}
