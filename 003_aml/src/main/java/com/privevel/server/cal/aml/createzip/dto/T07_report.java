/*
 * Carries one report's data between layers as a plain serializable holder: every field is private
 * with a matching getter and setter that store or return the value as given, with no validation,
 * conversion or derived state. Strings and collections start empty rather than null, two dates
 * start at the moment of construction, and the two creation-time bounds start null. Collection and
 * array accessors hand out the field's own object, so a caller that adds to a returned list or map
 * changes this report directly.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Serializing an instance succeeds only if every element placed in the raw HashMap and ArrayList
 * fields is itself serializable, since their contents are written along with the report.
 */
public class T07_report implements Serializable {
	private String application_num = "";
	// 报告编号
	private String alert_num = "";// 案例编号
	private String trans_num="";//交易编号(人行格式单笔可疑的时候用到)
	private String party_num="";//当事人编号(报文的时候有个模板区分是可疑个人还是单位,界面时有)
	private String acct_num = "";// 账号(现金可疑,跨境可疑用到)
	private String  create_type_cd="";//生成方式(界面默认手工,xml文件上传默认自动生成),改为字段T01_REPORT CREATE_METHOD_CD

	private String stcrstr = "";// 人行类型字符串,目前可疑跟可疑制卡
	/**
	 * The maps and lists are untyped, so any key and value types can be stored and readers must
	 * cast what they take out; the shape of the entries is set by the code that fills them.
	 */
	private HashMap report_alerthash = new HashMap();
	private HashMap rbifHash = new HashMap();
	private HashMap partyhash = new HashMap();// 当事人
	private HashMap acct_numhash= new HashMap();
	private ArrayList translist = new ArrayList();// 交易信息
	private ArrayList alert_attachlist = new ArrayList();// 智能报告加载推荐报告后记录
	private HashMap pbckeyhash= new HashMap();//人行类别,key--（array）
	private String ordername = "";// 原始文件名称
	private String ordertype = "";// 原始文件的文件类型

	// 基础信息
	private Date invalid_dt = new Date();// 业务失效日期,为 lose_efficacy_date
	private String pbc_msg_type_cd = "";// 人行报文分类,为 pbc_msg_type_cd
	private String pbc_msg_type_cd_disp = "";// 人行报文分类的显示信息

	private String create_org = "";// 生成机构,为 create_org_id
	private String create_org_disp = "";// 生成机构的显示信息
	private String stcr = "";// 可疑类别

	private String orig_reportkey = "";// 生成关联报告，为 relat_report_id
	private String orig_reportkey_disp = "";// 关联报告的显示信息

	private String validate_ind = "";// 是否有效,为 if_valid
	private Date data_dt = new Date();// 数据日期,为 data_date
	private String reportkey = "";// 报告编号,为 report_id

	private String interfacekey = "";// 报告接口key,为 rep_interface_id
	private String interfacekey_disp = "";// 报告接口key的显示信息
	/**
	 * Unlike the other two dates, the creation time and its end bound start as null, so code
	 * reading them must handle an absent value before formatting or comparing.
	 */
	private Date create_dt = null;// 生成时间,为 create_date
	private Date create_dt_end = null;// 生成时间止,为 create_date

	private String report_status_cd = "";// 报告状态,未上报：1
											// 已上报:2，未反馈:3，已反馈:4，已删除:5

	private String invalid_dt_disp = "";// 业务失效日期,为 lose_efficacy_date
	/**
	 * The _disp strings are kept separately from the Date fields and are never derived from them
	 * here; setting a date leaves its text form unchanged, and the other way round.
	 */
	private String data_dt_disp = "";// 数据日期,为 data_date

	private String create_dt_disp = "";// 生成时间,为 create_date
	private String create_dt_enddisp = "";// 生成时间止,为 create_date

	private String create_type = "";

	/**
	 * Defaults to a zero-length array, so a loop over getPacketkeys() runs no times instead of
	 * failing, unless a caller has stored null through the setter.
	 */
	private String[] packetkeys = new String[0];
	private String start_time = "";
	private String end_time = "";
	private String packet_type_cd = "";
	/**
	 * The setter accepts any string, so the Y/N values are only a convention kept by callers.
	 */
	private String resend_ind = ""; // 是否补发报文数据（Y/N）

	public String getReport_type_cd() {
		return report_type_cd;
	}

	public void setReport_type_cd(String report_type_cd) {
		this.report_type_cd = report_type_cd;
	}

	/**
	 * Declared after its accessors, which Java allows; like the other fields it is set to the
	 * empty string before any constructor or setter runs.
	 */
	private String report_type_cd = "";

	public String getResend_ind() {
		return resend_ind;
	}

	public void setResend_ind(String resend_ind) {
		this.resend_ind = resend_ind;
	}

	public String getPacket_type_cd() {
		return packet_type_cd;
	}

	public void setPacket_type_cd(String packet_type_cd) {
		this.packet_type_cd = packet_type_cd;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getCreate_type() {
		return create_type;
	}

	public void setCreate_type(String create_type) {
		this.create_type = create_type;
	}

	/**
	 * The parameter carries a Str suffix but takes a Date, stored as is; passing null replaces the
	 * default construction-time value with null.
	 */
	public void setInvalid_dt(Date invalid_dtStr) {
		this.invalid_dt = invalid_dtStr;
	}

	public Date getInvalid_dt() {
		return invalid_dt;
	}

	public void setPbc_msg_type_cd(String pbc_msg_type_cdStr) {
		this.pbc_msg_type_cd = pbc_msg_type_cdStr;
	}

	public String getPbc_msg_type_cd() {
		return pbc_msg_type_cd;
	}

	public void setCreate_org(String create_orgStr) {
		this.create_org = create_orgStr;
	}

	public String getCreate_org() {
		return create_org;
	}

	public void setOrig_reportkey(String orig_reportkeyStr) {
		this.orig_reportkey = orig_reportkeyStr;
	}

	public String getOrig_reportkey() {
		return orig_reportkey;
	}

	public void setValidate_ind(String validate_indStr) {
		this.validate_ind = validate_indStr;
	}

	public String getValidate_ind() {
		return validate_ind;
	}

	public void setData_dt(Date data_dtStr) {
		this.data_dt = data_dtStr;
	}

	public Date getData_dt() {
		return data_dt;
	}

	public void setReportkey(String reportkeyStr) {
		this.reportkey = reportkeyStr;
	}

	public String getReportkey() {
		return reportkey;
	}

	public void setInterfacekey(String interfacekeyStr) {
		this.interfacekey = interfacekeyStr;
	}

	public String getInterfacekey() {
		return interfacekey;
	}

	public void setCreate_dt(Date create_dtStr) {
		this.create_dt = create_dtStr;
	}

	public Date getCreate_dt() {
		return create_dt;
	}

	public void setReport_status_cd(String report_status_cdStr) {
		this.report_status_cd = report_status_cdStr;
	}

	public String getReport_status_cd() {
		return report_status_cd;
	}

	public void setInvalid_dt_disp(String invalid_dt_dispStr) {
		this.invalid_dt_disp = invalid_dt_dispStr;
	}

	public String getInvalid_dt_disp() {
		return invalid_dt_disp;
	}

	public void setData_dt_disp(String data_dt_dispStr) {
		this.data_dt_disp = data_dt_dispStr;
	}

	public String getData_dt_disp() {
		return data_dt_disp;
	}

	public void setCreate_dt_disp(String create_dt_dispStr) {
		this.create_dt_disp = create_dt_dispStr;
	}

	public String getCreate_dt_disp() {
		return create_dt_disp;
	}

	public String getAlert_num() {
		return alert_num;
	}

	public void setAlert_num(String alert_num) {
		this.alert_num = alert_num;
	}

	public String getParty_num() {
		return party_num;
	}

	public void setParty_num(String party_num) {
		this.party_num = party_num;
	}

	public String getTrans_num() {
		return trans_num;
	}

	public void setTrans_num(String trans_num) {
		this.trans_num = trans_num;
	}

	public String getInterfacekey_disp() {
		return interfacekey_disp;
	}

	public void setInterfacekey_disp(String interfacekey_disp) {
		this.interfacekey_disp = interfacekey_disp;
	}

	public String getOrig_reportkey_disp() {
		return orig_reportkey_disp;
	}

	public void setOrig_reportkey_disp(String orig_reportkey_disp) {
		this.orig_reportkey_disp = orig_reportkey_disp;
	}

	public String getPbc_msg_type_cd_disp() {
		return pbc_msg_type_cd_disp;
	}

	public void setPbc_msg_type_cd_disp(String pbc_msg_type_cd_disp) {
		this.pbc_msg_type_cd_disp = pbc_msg_type_cd_disp;
	}

	public String getCreate_type_cd() {
		return create_type_cd;
	}

	public void setCreate_type_cd(String create_type_cd) {
		this.create_type_cd = create_type_cd;
	}

	public String getCreate_org_disp() {
		return create_org_disp;
	}

	public void setCreate_org_disp(String create_org_disp) {
		this.create_org_disp = create_org_disp;
	}

	/**
	 * Returns the stored list itself rather than a copy, so additions by the caller are visible
	 * through this report and to any other holder of the same list.
	 */
	public ArrayList getAlert_attachlist() {
		return alert_attachlist;
	}

	public void setAlert_attachlist(ArrayList alert_attachlist) {
		this.alert_attachlist = alert_attachlist;
	}

	public HashMap getPartyhash() {
		return partyhash;
	}

	public void setPartyhash(HashMap partyhash) {
		this.partyhash = partyhash;
	}

	public HashMap getReport_alerthash() {
		return report_alerthash;
	}

	public void setReport_alerthash(HashMap report_alerthash) {
		this.report_alerthash = report_alerthash;
	}

	public ArrayList getTranslist() {
		return translist;
	}

	/**
	 * Replaces the list reference; the previous list is not copied into the new one, and later
	 * changes to the passed list show through this report.
	 */
	public void setTranslist(ArrayList translist) {
		this.translist = translist;
	}

	public String getAcct_num() {
		return acct_num;
	}

	public void setAcct_num(String acct_num) {
		this.acct_num = acct_num;
	}

	public HashMap getAcct_numhash() {
		return acct_numhash;
	}

	public void setAcct_numhash(HashMap acct_numhash) {
		this.acct_numhash = acct_numhash;
	}

	public String getStcrstr() {
		return stcrstr;
	}

	public void setStcrstr(String stcrstr) {
		this.stcrstr = stcrstr;
	}

	public HashMap getPbckeyhash() {
		return pbckeyhash;
	}

	public void setPbckeyhash(HashMap pbckeyhash) {
		this.pbckeyhash = pbckeyhash;
	}

	public HashMap getRbifHash() {
		return rbifHash;
	}

	public void setRbifHash(HashMap rbifHash) {
		this.rbifHash = rbifHash;
	}

	public Date getCreate_dt_end() {
		return create_dt_end;
	}

	public void setCreate_dt_end(Date create_dt_end) {
		this.create_dt_end = create_dt_end;
	}

	public String getCreate_dt_enddisp() {
		return create_dt_enddisp;
	}

	public void setCreate_dt_enddisp(String create_dt_enddisp) {
		this.create_dt_enddisp = create_dt_enddisp;
	}

	public String getStcr() {
		return stcr;
	}

	public void setStcr(String stcr) {
		this.stcr = stcr;
	}

	public String getOrdername() {
		return ordername;
	}

	public void setOrdername(String ordername) {
		this.ordername = ordername;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	/**
	 * The array is returned without copying, so writing to an element changes the report's keys.
	 */
	public String[] getPacketkeys() {
		return packetkeys;
	}

	public void setPacketkeys(String[] packetkeys) {
		this.packetkeys = packetkeys;
	}

	public String getApplication_num() {
		return application_num;
	}

	public void setApplication_num(String application_num) {
		this.application_num = application_num;
	}
}
