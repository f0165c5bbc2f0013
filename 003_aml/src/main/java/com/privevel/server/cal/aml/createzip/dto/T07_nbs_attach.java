/*
 * Serializable bean of four String fields for a T07_NBS_ATTACH record; each starts as an empty
 * string and is exposed through a plain getter and setter.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;

/**
 * 可疑交易报告附件 (T07_NBS_ATTACH).
 */
public class T07_nbs_attach implements Serializable {
	private String reportkey = "";
	private String attachkey = "";
	/**
	 * attach_name and attach_realname are stored separately, and nothing derives one from the
	 * other.
	 */
	private String attach_name = "";
	private String attach_realname = "";

	public String getReportkey() {
		return reportkey;
	}

	public void setReportkey(String reportkey) {
		this.reportkey = reportkey;
	}

	public String getAttachkey() {
		return attachkey;
	}

	public void setAttachkey(String attachkey) {
		this.attachkey = attachkey;
	}

	public String getAttach_name() {
		return attach_name;
	}

	public void setAttach_name(String attach_name) {
		this.attach_name = attach_name;
	}

	public String getAttach_realname() {
		return attach_realname;
	}

	public void setAttach_realname(String attach_realname) {
		this.attach_realname = attach_realname;
	}
}
