/*
 * Carries one set of values as a serializable bean: record fields alongside fields named for
 * paging, sort order, time windows, status and a key array. Most Strings default to "", intPage
 * defaults to "0", drdt defaults to the construction time, the two rpdt bounds default to null and
 * reportkeys defaults to an empty array. Every setter stores its argument unchanged, and every
 * getter returns that same reference. No method validates, parses or copies anything.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;
import java.util.Date;

public class T07_dbh_rbif implements Serializable{
	private String application_num="";
	
	private String rinm="";
	  /***创建机构*/
	   private String create_org="";
		  /***创建机构名称*/
	   private String create_org_name="";

	/**
	 * drdt gets a fresh Date when the object is built. A DTO whose drdt is never set reports its
	 * own creation time.
	 */
	private Date   drdt=new Date();
	/**
	 * Both bounds start as null, unlike drdt, so code comparing them with a date must check for
	 * null first.
	 */
	private Date rpdt_end = null;	//上报日期结束
	
	private Date rpdt_start = null;	//上报日期开始
	private String validate_ind="";
	private String dttn="";
	private String reportkey="";
	private String ricd="";
	private String drdt_disp="";
	//页面显示
	private String intPage = "0";
	private String pbc_msg_type_cd = "";
	private String order = "";
	private String orderby = "";
	
	private String start_time = "";
	private String end_time = "";
	/*报送状态代码**/
	private String report_status_cd = "";
	
	/**
	 * Empty array rather than null, so a fresh object can be looped over safely. The getter
	 * returns this array itself, not a copy.
	 */
	private String[] reportkeys=new String[0];
	
	/**
	 * One String, not a list. Splitting several ids within it is left to the caller.
	 */
	private String org_ids = "";
	 

	public String getOrg_ids() {
		return org_ids;
	}
	public void setOrg_ids(String org_ids) {
		this.org_ids = org_ids;
	}
	public String[] getReportkeys() {
		return reportkeys;
	}
	public void setReportkeys(String[] reportkeys) {
		this.reportkeys = reportkeys;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getOrderby() {
		return orderby;
	}
	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}

	public String getPbc_msg_type_cd() {
		return pbc_msg_type_cd;
	}
	public void setPbc_msg_type_cd(String pbc_msg_type_cd) {
		this.pbc_msg_type_cd = pbc_msg_type_cd;
	}
	/**
	 * Returns a String, "0" on a fresh object. A caller that parses it gets 0 by default, while a
	 * non-numeric value set here fails Integer.parseInt.
	 */
	public String getIntPage() {
		return intPage;
	}
	public void setIntPage(String intPage) {
		this.intPage = intPage;
	}
	/**
   	* 设置:上报机构名称
   	* @param rinm 上报机构名称
   	*/
	public void setRinm(String rinmStr) {
 		rinm=rinmStr;
	}
	/**
	* 得到:上报机构名称
	* @return 上报机构名称
	*/
	public String getRinm() {
		return rinm;
	}
			
  	/**
   	* 设置:有效期限
   	* @param drdt 有效期限
   	*/
	public void setDrdt(Date drdtStr) {
 		// Stores the caller's Date reference. Passing null makes getDrdt() return null instead of
 		// the creation time.
 		drdt=drdtStr;
	}
	/**
	* 得到:有效期限
	* @return 有效期限
	*/
	public Date getDrdt() {
		return drdt;
	}
			
	public void setValidate_ind(String validate_indStr) {
 		validate_ind=validate_indStr;
	}
	public String getValidate_ind() {
		return validate_ind;
	}
			
  	/**
   	* 设置:拟报送国别
   	* @param dttn 拟报送国别
   	*/
	public void setDttn(String dttnStr) {
 		dttn=dttnStr;
	}
	/**
	* 得到:拟报送国别
	* @return 拟报送国别
	*/
	public String getDttn() {
		return dttn;
	}
			
  	/**
   	* 设置:主键
   	* @param reportkey 主键
   	*/
	public void setReportkey(String reportkeyStr) {
 		reportkey=reportkeyStr;
	}
	/**
	* 得到:主键
	* @return 主键
	*/
	public String getReportkey() {
		return reportkey;
	}
			
  	/**
   	* 设置:上报机构代码
   	* @param ricd 上报机构代码
   	*/
	public void setRicd(String ricdStr) {
 		ricd=ricdStr;
	}
	/**
	* 得到:上报机构代码
	* @return 上报机构代码
	*/
	public String getRicd() {
		return ricd;
	}
			
  	/**
   	* 设置:有效期限
   	* @param drdt_disp 有效期限
   	*/
	public void setDrdt_disp(String drdt_dispStr) {
 		// drdt_disp is set only here and is never derived from drdt. For example, setDrdt(d)
 		// leaves it at "".
 		drdt_disp=drdt_dispStr;
	}
	/**
	* 得到:有效期限
	* @return 有效期限
	*/
	public String getDrdt_disp() {
		return drdt_disp;
	}
	/**
	 * report_status_cd is returned as stored. No set of allowed codes is checked in this class.
	 */
	public String getReport_status_cd() {
		return report_status_cd;
	}
	public void setReport_status_cd(String report_status_cd) {
		this.report_status_cd = report_status_cd;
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
	public String getCreate_org() {
		return create_org;
	}
	public void setCreate_org(String create_org) {
		this.create_org = create_org;
	}
	public String getCreate_org_name() {
		return create_org_name;
	}
	public void setCreate_org_name(String create_org_name) {
		this.create_org_name = create_org_name;
	}
	public Date getRpdt_end() {
		return rpdt_end;
	}
	public void setRpdt_end(Date rpdt_end) {
		this.rpdt_end = rpdt_end;
	}
	public Date getRpdt_start() {
		return rpdt_start;
	}
	public void setRpdt_start(Date rpdt_start) {
		this.rpdt_start = rpdt_start;
	}
	public String getApplication_num() {
		return application_num;
	}
	public void setApplication_num(String application_num) {
		this.application_num = application_num;
	}
}
