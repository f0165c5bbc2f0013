/*
 * Carries an alert's status codes and four dates as strings. Defaults are already set, so a fresh
 * instance starts with alert status "0", record status "1" and empty dates. Its only behaviour is
 * plain getters and setters.
 */
package com.privevel.server.cal.aml.jrules.dto;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the stream identity is computed
 * from the class shape. Renaming or adding a field stops previously serialized instances from
 * reading back.
 */
public class AlertBaseInfo implements Serializable{
	
	private String alert_status_cd="0"; //预警状态 ACC_ALERT_STATUS
	private String record_status_cd="1"; //记录状态:  1,正常状态；2,审批中；3,撤销; 4 待生效 ACC_RECORD_STATUS
	private String alert_dt=""; //预警标识日
	private String create_dt=""; //创建日期
	private String bh_invalid_dt=""; //行为失效日期
	private String bs_invalid_dt=""; //数据失效日期

	public String getAlert_status_cd() {
		return alert_status_cd;
	}
	public void setAlert_status_cd(String alert_status_cd) {
		this.alert_status_cd = alert_status_cd;
	}
	public String getRecord_status_cd() {
		return record_status_cd;
	}
	public void setRecord_status_cd(String record_status_cd) {
		this.record_status_cd = record_status_cd;
	}
	public String getAlert_dt() {
		return alert_dt;
	}
	public void setAlert_dt(String alert_dt) {
		this.alert_dt = alert_dt;
	}
	public String getCreate_dt() {
		return create_dt;
	}
	public void setCreate_dt(String create_dt) {
		this.create_dt = create_dt;
	}
	public String getBh_invalid_dt() {
		return bh_invalid_dt;
	}
	public void setBh_invalid_dt(String bh_invalid_dt) {
		this.bh_invalid_dt = bh_invalid_dt;
	}
	public String getBs_invalid_dt() {
		return bs_invalid_dt;
	}
	public void setBs_invalid_dt(String bs_invalid_dt) {
		this.bs_invalid_dt = bs_invalid_dt;
	}

}
