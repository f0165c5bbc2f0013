/*
 * Pairs an appointtype string with an execseq string, both empty until set; execseq is text, so
 * "10" sorts before "9" when compared as strings.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

public class T03_rule_exec_seq extends BaseDTO
{

	private static final long serialVersionUID = -3551568496342921839L;

	private String appointtype = "";

	private String execseq = "";

	public String getAppointtype()
	{
		return appointtype;
	}

	public void setAppointtype(String appointtype)
	{
		this.appointtype = appointtype;
	}

	public String getExecseq()
	{
		return execseq;
	}

	public void setExecseq(String execseq)
	{
		this.execseq = execseq;
	}
}
