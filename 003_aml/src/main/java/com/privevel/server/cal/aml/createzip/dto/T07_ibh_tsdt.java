/*
 * Serializable bean that carries one T07_IBH_TSDT record as thirty-four independent fields, each
 * with a plain getter and setter. Nothing links, validates or derives one field from another. An
 * unset String reads as an empty string, while the two numeric fields read as null until set.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;

/**
 * 补正大额交易明细 (T07_IBH_TSDT).
 */
public class T07_ibh_tsdt implements Serializable {
	/**
	 * Boxed Long that starts null; unboxing it before a setter has run throws
	 * NullPointerException, and two equal values are not guaranteed to be the same object under
	 * ==.
	 */
	private Long tsdt_seqno = null;
	/**
	 * T07_nbh_tsdt lacks these four fields, and this class lacks that one's reportkey, cati_seqno,
	 * htcr_seqno, crcd and validate_ind, so copying between the two types cannot pair every field
	 * one to one.
	 */
	private String ocnm = "";
	private String otdt = "";
	private String otcd = "";
	private String otic = "";
	private String finn = "";
	private String firc = "";
	private String rltp = "";
	private String fict = "";
	private String finc = "";
	private String catp = "";
	private String ctac = "";
	private String tbnm = "";
	private String tbit = "";
	private String tbid = "";
	private String tbnt = "";
	/**
	 * Held as a String here, while T07_nbh_tsdt keeps tstm as a java.util.Date, so moving a value
	 * between the two needs an explicit format or parse step.
	 */
	private String tstm = "";
	private String ticd = "";
	private String tstp = "";
	private String tsct = "";
	private String tsdr = "";
	private String tdrc = "";
	private String trcd = "";
	private String crpp = "";
	private String crtp = "";
	/**
	 * Boxed Double that is null until set; arithmetic or comparison that unboxes it throws
	 * NullPointerException when unset, and binary floating point cannot hold every decimal
	 * fraction exactly.
	 */
	private Double crat = null;
	private String cfin = "";
	private String cfct = "";
	private String cfic = "";
	private String tcnm = "";
	private String tcit = "";
	private String tcid = "";
	private String tcat = "";
	/**
	 * Setters store whatever they are given, null included, so after setTcac(null) the getter
	 * returns null despite the empty-string default.
	 */
	private String tcac = "";

	public Long getTsdt_seqno() {
		return tsdt_seqno;
	}

	public void setTsdt_seqno(Long tsdt_seqno) {
		this.tsdt_seqno = tsdt_seqno;
	}

	public String getOcnm() {
		return ocnm;
	}

	public void setOcnm(String ocnm) {
		this.ocnm = ocnm;
	}

	public String getOtdt() {
		return otdt;
	}

	public void setOtdt(String otdt) {
		this.otdt = otdt;
	}

	public String getOtcd() {
		return otcd;
	}

	public void setOtcd(String otcd) {
		this.otcd = otcd;
	}

	public String getOtic() {
		return otic;
	}

	public void setOtic(String otic) {
		this.otic = otic;
	}

	public String getFinn() {
		return finn;
	}

	public void setFinn(String finn) {
		this.finn = finn;
	}

	public String getFirc() {
		return firc;
	}

	public void setFirc(String firc) {
		this.firc = firc;
	}

	public String getRltp() {
		return rltp;
	}

	public void setRltp(String rltp) {
		this.rltp = rltp;
	}

	public String getFict() {
		return fict;
	}

	public void setFict(String fict) {
		this.fict = fict;
	}

	public String getFinc() {
		return finc;
	}

	public void setFinc(String finc) {
		this.finc = finc;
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

	public String getTbnm() {
		return tbnm;
	}

	public void setTbnm(String tbnm) {
		this.tbnm = tbnm;
	}

	public String getTbit() {
		return tbit;
	}

	public void setTbit(String tbit) {
		this.tbit = tbit;
	}

	public String getTbid() {
		return tbid;
	}

	public void setTbid(String tbid) {
		this.tbid = tbid;
	}

	public String getTbnt() {
		return tbnt;
	}

	public void setTbnt(String tbnt) {
		this.tbnt = tbnt;
	}

	public String getTstm() {
		return tstm;
	}

	public void setTstm(String tstm) {
		this.tstm = tstm;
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

	public String getTdrc() {
		return tdrc;
	}

	public void setTdrc(String tdrc) {
		this.tdrc = tdrc;
	}

	public String getTrcd() {
		return trcd;
	}

	public void setTrcd(String trcd) {
		this.trcd = trcd;
	}

	public String getCrpp() {
		return crpp;
	}

	public void setCrpp(String crpp) {
		this.crpp = crpp;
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

	public String getCfic() {
		return cfic;
	}

	public void setCfic(String cfic) {
		this.cfic = cfic;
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
}
