/*
 * Wraps one sequence row as three fields with getters and setters. The value is kept as text, and
 * this class does no counting, padding or date checking.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 报文/数据包日序号 (sequence table row).
 */
public class T07_pbc_sequence implements Serializable {
	private String sequensename = "";
	private Date sequensedate = null;
	/**
	 * Because this is text, "10" sorts before "9" when compared as strings.
	 */
	private String sequensevalue = "";

	public String getSequensename() {
		return sequensename;
	}

	public void setSequensename(String sequensename) {
		this.sequensename = sequensename;
	}

	public Date getSequensedate() {
		return sequensedate;
	}

	public void setSequensedate(Date sequensedate) {
		this.sequensedate = sequensedate;
	}

	public String getSequensevalue() {
		return sequensevalue;
	}

	public void setSequensevalue(String sequensevalue) {
		this.sequensevalue = sequensevalue;
	}
}
