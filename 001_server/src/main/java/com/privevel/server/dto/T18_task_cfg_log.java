/*
 * Pairs a statisticdate with a flag as a plain bean. Both start as the empty string, and the
 * setters store values unchecked.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

/**
  *类名称: T18_task_cfg_log
 */
public class T18_task_cfg_log extends BaseDTO {
	private static final long serialVersionUID = -7992148098785237502L;
	private String statisticdate="";
	private String flag="";
	public void setStatisticdate(String statisticdateStr){
		this.statisticdate=statisticdateStr;
	}
	public String getStatisticdate(){
		return this.statisticdate;
	}
	public void setFlag(String flagStr){
		this.flag=flagStr;
	}
	public String getFlag(){
		return this.flag;
	}

}
