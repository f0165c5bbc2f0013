/*
 * Serializable bean, the outermost of the T07_NBH classes shown: seven scalar fields plus
 * t07_nbh_ctifList, a raw list named for T07_nbh_ctif children, each of which holds a list of its
 * own.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 大额交易报告基本信息 (T07_NBH_RBIF).
 */
public class T07_nbh_rbif implements Serializable {
	private String reportkey = "";
	private String rinm = "";
	private String ricd = "";
	/**
	 * T07_ibh_rbif has irdt and tstn in these places; this class has rpdt and cttn instead, and
	 * adds create_org and the child list.
	 */
	private Date rpdt = null;
	private String cttn = "";
	private String validate_ind = "";
	private String create_org = "";
	/**
	 * Java serialization writes this list together with its elements, so every element must itself
	 * be Serializable; each DTO shown here implements that interface.
	 */
	private ArrayList t07_nbh_ctifList = new ArrayList();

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

	public Date getRpdt() {
		return rpdt;
	}

	public void setRpdt(Date rpdt) {
		this.rpdt = rpdt;
	}

	public String getCttn() {
		return cttn;
	}

	public void setCttn(String cttn) {
		this.cttn = cttn;
	}

	public String getValidate_ind() {
		return validate_ind;
	}

	public void setValidate_ind(String validate_ind) {
		this.validate_ind = validate_ind;
	}

	public String getCreate_org() {
		return create_org;
	}

	public void setCreate_org(String create_org) {
		this.create_org = create_org;
	}

	public ArrayList getT07_nbh_ctifList() {
		return t07_nbh_ctifList;
	}

	public void setT07_nbh_ctifList(ArrayList t07_nbh_ctifList) {
		this.t07_nbh_ctifList = t07_nbh_ctifList;
	}
}
