/*
 * Holds one calculation-log record: statistic date, begin time, end time and calculation status.
 * All four are strings that start empty rather than null. The getters and setters only copy
 * values, and serialVersionUID is fixed at 1.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

/**
  *类名称: T18_task_cal_log
 */
public class T18_task_cal_log extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String statisticdate="";
	private String begintime="";
	private String endtime="";
	private String calstatus="";
	public void setStatisticdate(String statisticdateStr){
		this.statisticdate=statisticdateStr;
	}
	public String getStatisticdate(){
		return this.statisticdate;
	}
	public void setBegintime(String begintimeStr){
		this.begintime=begintimeStr;
	}
	public String getBegintime(){
		return this.begintime;
	}
	public void setEndtime(String endtimeStr){
		this.endtime=endtimeStr;
	}
	public String getEndtime(){
		return this.endtime;
	}
	public void setCalstatus(String calstatusStr){
		this.calstatus=calstatusStr;
	}
	public String getCalstatus(){
		return this.calstatus;
	}
}
