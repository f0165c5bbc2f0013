/*
 * Pairs a businesskey with a tasktype as a plain bean. Both start as the empty string, and the
 * setters store values unchecked.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

/**
  *类名称: T18_time_depandon
 */
public class T18_time_depandon extends BaseDTO {
	private static final long serialVersionUID = 77252151240100446L;
	private String businesskey="";
	private String tasktype="";
	public String getBusinesskey() {
		return businesskey;
	}
	public void setBusinesskey(String businesskey) {
		this.businesskey = businesskey;
	}
	public String getTasktype() {
		return tasktype;
	}
	public void setTasktype(String tasktype) {
		this.tasktype = tasktype;
	}

}
