/*
 * Holds two task identities, each a tasktype with a businesskey, and the second pair carries the
 * _d suffix. Each setter stores its value as given.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

/**
  *类名称: T18_task_depandon
 */
public class T18_task_depandon extends BaseDTO {
	private static final long serialVersionUID = 5819147679730321871L;
	/**
	 * All four keys default to the empty string, so an unset side reads back "" rather than null.
	 */
	private String tasktype="";
	private String tasktype_d="";
	private String businesskey_d="";
	private String businesskey="";
	public void setTasktype(String tasktypeStr){
		this.tasktype=tasktypeStr;
	}
	public String getTasktype(){
		return this.tasktype;
	}
	public void setTasktype_d(String tasktype_dStr){
		this.tasktype_d=tasktype_dStr;
	}
	public String getTasktype_d(){
		return this.tasktype_d;
	}
	public void setBusinesskey_d(String businesskey_dStr){
		this.businesskey_d=businesskey_dStr;
	}
	public String getBusinesskey_d(){
		return this.businesskey_d;
	}
	public void setBusinesskey(String businesskeyStr){
		this.businesskey=businesskeyStr;
	}
	public String getBusinesskey(){
		return this.businesskey;
	}

}
