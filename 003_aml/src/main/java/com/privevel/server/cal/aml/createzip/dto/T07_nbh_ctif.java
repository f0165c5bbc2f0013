/*
 * Serializable bean for one T07_NBH_CTIF record: nine scalar fields plus a raw list,
 * t07_nbh_htcrList, all exposed through plain getters and setters. T07_nbh_rbif holds these
 * objects in its own list, so this class sits in the middle of that nesting.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 大额交易客户信息 (T07_NBH_CTIF).
 */
public class T07_nbh_ctif implements Serializable {
	private String reportkey = "";
	/**
	 * Boxed Long, null until set; T07_nbh_htcr and T07_nbh_tsdt each carry a cati_seqno of the
	 * same type, and nothing here checks that child objects hold the same value.
	 */
	private Long cati_seqno = null;
	private String ctnm = "";
	private String citp = "";
	private String ctid = "";
	private String csnm = "";
	private String ctnt = "";
	private Date htdt = null;
	private String validate_ind = "";
	/**
	 * Raw ArrayList, so any element type is accepted and readers must cast. The getter returns the
	 * live list, so adding to it changes this object, and the setter stores the given reference,
	 * null included.
	 */
	private ArrayList t07_nbh_htcrList = new ArrayList();

	public String getReportkey() {
		return reportkey;
	}

	public void setReportkey(String reportkey) {
		this.reportkey = reportkey;
	}

	public Long getCati_seqno() {
		return cati_seqno;
	}

	public void setCati_seqno(Long cati_seqno) {
		this.cati_seqno = cati_seqno;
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

	public String getCtnt() {
		return ctnt;
	}

	public void setCtnt(String ctnt) {
		this.ctnt = ctnt;
	}

	public Date getHtdt() {
		return htdt;
	}

	public void setHtdt(Date htdt) {
		this.htdt = htdt;
	}

	public String getValidate_ind() {
		return validate_ind;
	}

	public void setValidate_ind(String validate_ind) {
		this.validate_ind = validate_ind;
	}

	public ArrayList getT07_nbh_htcrList() {
		return t07_nbh_htcrList;
	}

	public void setT07_nbh_htcrList(ArrayList t07_nbh_htcrList) {
		this.t07_nbh_htcrList = t07_nbh_htcrList;
	}
}
