/*
 * Serializable bean for one T07_NBH_HTCR record: seven scalar fields and a raw list named for
 * T07_nbh_tsdt children, with plain accessors and no logic.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 大额交易特征 (T07_NBH_HTCR).
 */
public class T07_nbh_htcr implements Serializable {
	private String reportkey = "";
	/**
	 * This class holds both cati_seqno and its own htcr_seqno; T07_nbh_tsdt repeats this pair
	 * along with reportkey, but no code here keeps the copies equal.
	 */
	private Long cati_seqno = null;
	private Long htcr_seqno = null;
	private String crcd = "";
	private String ttnm = "";
	private String csnm = "";
	private String validate_ind = "";
	/**
	 * Because it starts as an empty list, iterating before any set never meets null;
	 * setT07_nbh_tsdtList(null) would make the getter return null.
	 */
	private ArrayList t07_nbh_tsdtList = new ArrayList();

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

	public Long getHtcr_seqno() {
		return htcr_seqno;
	}

	public void setHtcr_seqno(Long htcr_seqno) {
		this.htcr_seqno = htcr_seqno;
	}

	public String getCrcd() {
		return crcd;
	}

	public void setCrcd(String crcd) {
		this.crcd = crcd;
	}

	public String getTtnm() {
		return ttnm;
	}

	public void setTtnm(String ttnm) {
		this.ttnm = ttnm;
	}

	public String getCsnm() {
		return csnm;
	}

	public void setCsnm(String csnm) {
		this.csnm = csnm;
	}

	public String getValidate_ind() {
		return validate_ind;
	}

	public void setValidate_ind(String validate_ind) {
		this.validate_ind = validate_ind;
	}

	public ArrayList getT07_nbh_tsdtList() {
		return t07_nbh_tsdtList;
	}

	public void setT07_nbh_tsdtList(ArrayList t07_nbh_tsdtList) {
		this.t07_nbh_tsdtList = t07_nbh_tsdtList;
	}
}
