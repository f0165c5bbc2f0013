/*
 * Holds one generated alert: identifiers for its mode, type, rule and subject, an amount and a
 * transaction count, status codes, dates, a score, and three raw collections that tie the alert to
 * indicator facts, staff keys and transaction keys. Every member is a plain field with a getter
 * and setter, so callers fill it piece by piece and nothing checks that the fields agree. Unlike
 * AlertBaseInfo, its dates are Date objects and it is not Serializable.
 */
package com.privevel.server.cal.aml.jrules.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AlertResult {
	private String alertkey=""; //预警编号
	private String alert_mode_cd=""; //触发此预警的预警模式,判定的过程,参数化查询
	private String alert_type_cd=""; //预警种类代码, 同一个模式可能会识别出多种行为
	private String rulekey=""; //预警的原因
	private String pbckey=""; //预警所属PBC预警模式
	/**
	 * curr_cd and objkey have no initializer, so they are null until set, while the other String
	 * fields start empty. Callers that compare or concatenate these two must handle null.
	 */
	private String curr_cd;  //币种
	/**
	 * Each Date default is taken with new Date() when the instance is built. An unset alert_dt,
	 * create_dt or invalid_dt therefore holds the construction time, not an empty value.
	 */
	private Date alert_dt=new Date(); //预警标识日
	private String organkey=""; //产生预警的机构信息
	private String obj_type_cd=""; //类型，0表示客户 1表示中介
	private String objkey; //预警的主体ID
	private String opp_objkey="";  //交易对手
	private String acct_num=""; //客户/用形象预警的账号ID
	private String staff_ind=""; //是否认定为可疑人员
	private String staff_in_ind=""; //是否内部人员
	private String alert_status_cd=""; //预警状态
	private String handle_usr=""; //处理行员
	private String record_status_cd=""; //记录状态:  1,正常状态；2,审批中；3,撤销;
	private Date create_dt=new Date(); //创建日期
	/**
	 * amount is a double, so sums of money may carry binary rounding, for example 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double amount=0;//金额
	private int trans_num=0; //交易笔数
	private String txt=""; //预警标识描述
	private String objname=""; //客户名称
	private Date invalid_dt=new Date(); //预警失效日期
	/**
	 * score has no initializer and defaults to 0.0, which cannot be told apart from a score
	 * explicitly set to zero.
	 */
	private double score; //预警风险评分
	/**
	 * The three collections are raw types with no initializer. They are null until a setter runs,
	 * accept any element type, and callers must cast what they read out.
	 */
	private HashMap indicFactMap; //指标事实门(含指标实体的key,取指标用)
	private ArrayList staffKeyList; //可疑人员及时人员ID
	private ArrayList transKeyList; //交易编号
	/**
	 * The _disp strings are separate from alert_dt and create_dt. Setting a Date does not update
	 * its display string, so both must be set together.
	 */
	private String alert_dt_disp=""; //预警标识日
	private String create_dt_disp=""; //创建日期

	/**
	 * Returns the stored map itself, so changes a caller makes through it show up in this alert.
	 */
	public HashMap getIndicFactMap() {
		return indicFactMap;
	}
	public void setIndicFactMap(HashMap indicFactMap) {
		this.indicFactMap = indicFactMap;
	}
	public ArrayList getStaffKeyList() {
		return staffKeyList;
	}
	public void setStaffKeyList(ArrayList staffKeyList) {
		this.staffKeyList = staffKeyList;
	}
	public ArrayList getTransKeyList() {
		return transKeyList;
	}
	public void setTransKeyList(ArrayList transKeyList) {
		this.transKeyList = transKeyList;
	}
	public Date getAlert_dt() {
		return alert_dt;
	}
	/**
	 * Stores the caller's Date reference, so later mutation of that Date object changes this
	 * alert's date as well.
	 */
	public void setAlert_dt(Date alert_dt) {
		this.alert_dt = alert_dt;
	}
	public String getAlert_dt_disp() {
		return alert_dt_disp;
	}
	public void setAlert_dt_disp(String alert_dt_disp) {
		this.alert_dt_disp = alert_dt_disp;
	}
	public String getAlert_mode_cd() {
		return alert_mode_cd;
	}
	public void setAlert_mode_cd(String alert_mode_cd) {
		this.alert_mode_cd = alert_mode_cd;
	}
	public String getAlert_status_cd() {
		return alert_status_cd;
	}
	public void setAlert_status_cd(String alert_status_cd) {
		this.alert_status_cd = alert_status_cd;
	}
	public String getAlert_type_cd() {
		return alert_type_cd;
	}
	public void setAlert_type_cd(String alert_type_cd) {
		this.alert_type_cd = alert_type_cd;
	}
	public String getAlertkey() {
		return alertkey;
	}
	public void setAlertkey(String alertkey) {
		this.alertkey = alertkey;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public Date getCreate_dt() {
		return create_dt;
	}
	public void setCreate_dt(Date create_dt) {
		this.create_dt = create_dt;
	}
	public String getCreate_dt_disp() {
		return create_dt_disp;
	}
	public void setCreate_dt_disp(String create_dt_disp) {
		this.create_dt_disp = create_dt_disp;
	}
	public String getHandle_usr() {
		return handle_usr;
	}
	public void setHandle_usr(String handle_usr) {
		this.handle_usr = handle_usr;
	}
	public String getObj_type_cd() {
		return obj_type_cd;
	}
	public void setObj_type_cd(String obj_type_cd) {
		this.obj_type_cd = obj_type_cd;
	}
	public String getObjname() {
		return objname;
	}
	public void setObjname(String objname) {
		this.objname = objname;
	}
	public String getOrgankey() {
		return organkey;
	}
	public void setOrgankey(String organkey) {
		this.organkey = organkey;
	}
	public String getPbckey() {
		return pbckey;
	}
	public void setPbckey(String pbckey) {
		this.pbckey = pbckey;
	}
	public String getRecord_status_cd() {
		return record_status_cd;
	}
	public void setRecord_status_cd(String record_status_cd) {
		this.record_status_cd = record_status_cd;
	}
	public String getRulekey() {
		return rulekey;
	}
	public void setRulekey(String rulekey) {
		this.rulekey = rulekey;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}
	public String getStaff_in_ind() {
		return staff_in_ind;
	}
	public void setStaff_in_ind(String staff_in_ind) {
		this.staff_in_ind = staff_in_ind;
	}
	public String getStaff_ind() {
		return staff_ind;
	}
	public void setStaff_ind(String staff_ind) {
		this.staff_ind = staff_ind;
	}
	public int getTrans_num() {
		return trans_num;
	}
	public void setTrans_num(int trans_num) {
		this.trans_num = trans_num;
	}
	public String getTxt() {
		return txt;
	}
	public void setTxt(String txt) {
		this.txt = txt;
	}
	public String getAcct_num() {
		return acct_num;
	}
	public void setAcct_num(String acct_num) {
		this.acct_num = acct_num;
	}
	public String getObjkey() {
		return objkey;
	}
	public void setObjkey(String objkey) {
		this.objkey = objkey;
	}
	public String getCurr_cd() {
		return curr_cd;
	}
	public void setCurr_cd(String curr_cd) {
		this.curr_cd = curr_cd;
	}
	public Date getInvalid_dt() {
		return invalid_dt;
	}
	public void setInvalid_dt(Date invalid_dt) {
		this.invalid_dt = invalid_dt;
	}
	public String getOpp_objkey() {
		return opp_objkey;
	}
	public void setOpp_objkey(String opp_objkey) {
		this.opp_objkey = opp_objkey;
	}
}
