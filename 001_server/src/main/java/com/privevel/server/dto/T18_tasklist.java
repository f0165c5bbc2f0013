/*
 * Holds one task-list entry as nine String properties, among them organkey, tasktype, businesskey
 * and dskey, with no checks or conversion.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

/**
  *类名称: T18_tasklist
 */
public class T18_tasklist extends BaseDTO {
	private static final long serialVersionUID = 5700386901088583554L;
	private String organkey="";
	private String tasktype="";
	private String businesskey="";
	private String dskey="";
	/**
	 * depandontype is stored as given, and no set of allowed values is enforced here.
	 */
	private String depandontype="";
	private String granularity="";
	/**
	 * subtasknum and orderseq are Strings. If they carry numbers, a text sort puts "10" before
	 * "9", and Integer.parseInt throws on the empty default.
	 */
	private String subtasknum="";
	/**
	 * orgkeyexec is its own field, and setting organkey does not change it.
	 */
	private String orgkeyexec="";
	private String orderseq="";
	
	public String getOrderseq() {
		return orderseq;
	}
	public void setOrderseq(String orderseq) {
		this.orderseq = orderseq;
	}
	public String getOrgkeyexec() {
		return orgkeyexec;
	}
	public void setOrgkeyexec(String orgkeyexec) {
		this.orgkeyexec = orgkeyexec;
	}
	public String getSubtasknum() {
		return subtasknum;
	}
	public void setSubtasknum(String subtasknum) {
		this.subtasknum = subtasknum;
	}
	public String getDepandontype() {
		return depandontype;
	}
	public void setDepandontype(String depandontype) {
		this.depandontype = depandontype;
	}
	public void setOrgankey(String organkeyStr){
		this.organkey=organkeyStr;
	}
	public String getOrgankey(){
		return this.organkey;
	}
	public void setTasktype(String tasktypeStr){
		this.tasktype=tasktypeStr;
	}
	public String getTasktype(){
		return this.tasktype;
	}
	public void setGranularity(String granularityStr){
		this.granularity=granularityStr;
	}
	public String getGranularity(){
		return this.granularity;
	}
	public void setDskey(String dskeyStr){
		this.dskey=dskeyStr;
	}
	public String getDskey(){
		return this.dskey;
	}
	public void setBusinesskey(String businesskeyStr){
		this.businesskey=businesskeyStr;
	}
	public String getBusinesskey(){
		return this.businesskey;
	}

}
