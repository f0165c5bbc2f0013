/*
 * Gathers the data for one task run into a single Serializable object: identifying keys, dates,
 * timing and status as Strings, plus one instance each of six related configuration objects. Every
 * String starts empty and every nested object is created with the holder, so the getters return
 * non-null values until a setter is handed null. The setters store references as given, so a
 * nested object passed in stays shared with the caller, and later changes made on either side show
 * in both.
 */
package com.privevel.server.dto;

import java.io.Serializable;

/**
  *类名称: T18_task_fact
 */
public class T18_task_fact  implements Serializable {
	
	/**
	 * No serialVersionUID is declared, so the serialization runtime derives one from the class
	 * shape. Adding, removing or retyping a field changes it, and objects written before the
	 * change can then no longer be read.
	 */
	private String taskkey="";
	private String tasktype="";
//	分配的服务器 
	private String exec_server="";
	
	public String getExec_server() {
		return exec_server;
	}
	public void setExec_server(String execServer) {
		exec_server = execServer;
	}
	
	/**
	 * O_businesskey is a separate field from businesskey below, and setting one leaves the other
	 * untouched.
	 */
	private String O_businesskey="";
	
	public String getO_businesskey() {
		return O_businesskey;
	}
	public void setO_businesskey(String oBusinesskey) {
		O_businesskey = oBusinesskey;
	}
	private String businesskey="";
	private String dskey="";
	/**
	 * The dates, begintime, usetime and calstatus are held as text with no format check. Callers
	 * must parse them, and an unset value is the empty string.
	 */
	private String statisticdate="";
	private String granularity="";
	private String organkey="";
	private String begindate="";
	
	private String begintime="";
	private String enddate="";
	private String usetime="";
	private String calstatus="";
	/**
	 * serverkey and exec_server are independent fields, and neither setter updates the other.
	 */
	private String serverkey="";
	//用于执行多数据文件 划分的微批
	private String theadkey="";
	
	private String btheadid="";
	
	
	public String getBtheadid() {
		return btheadid;
	}
	public void setBtheadid(String btheadid) {
		this.btheadid = btheadid;
	}
	public String getServerkey() {
		return serverkey;
	}
	public void setServerkey(String serverkey) {
		this.serverkey = serverkey;
	}
	public String getTheadkey() {
		return theadkey;
	}
	public void setTheadkey(String theadkey) {
		this.theadkey = theadkey;
	}

	/**
	 * subtaskkey and tasknum are Strings as well, so arithmetic on tasknum needs Integer.parseInt,
	 * which throws NumberFormatException on the empty default.
	 */
	private String subtaskkey="";
    private String tasknum="";
    
	public String getTasknum() {
		return tasknum;
	}
	public void setTasknum(String tasknum) {
		this.tasknum = tasknum;
	}
	public String getSubtaskkey() {
		return subtaskkey;
	}
	public void setSubtaskkey(String subtaskkey) {
		this.subtaskkey = subtaskkey;
	}
	/**
	 * global_temporary_prestr is stored exactly as given, and nothing here checks or trims it.
	 */
	private String global_temporary_prestr="";
	
	public String getGlobal_temporary_prestr() {
		return global_temporary_prestr;
	}
	public void setGlobal_temporary_prestr(String globalTemporaryPrestr) {
		global_temporary_prestr = globalTemporaryPrestr;
	}
	public String getTaskkey() {
		return taskkey;
	}
	public void setTaskkey(String taskkey) {
		this.taskkey = taskkey;
	}
	/**
	 * Each nested object is built eagerly here, so callers can fill it in place, for example
	 * getT18_task_type().setTreadnum("4"), without a null check.
	 */
	private T18_task_type t18_task_type= new T18_task_type();

	private T18_datasource t18_datasource =new T18_datasource();

	private T18_ods_fetch t18_ods_fetch =new T18_ods_fetch();

	private T18_ods_load t18_ods_load =new T18_ods_load();

	private T18_ods2dmetl t18_ods2dmetl =new T18_ods2dmetl();

	private T18_ods_dblink t18_ods_dblink =new T18_ods_dblink();
	

	public String getBegintime() {
		return begintime;
	}
	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getTasktype() {
		return tasktype;
	}
	public void setTasktype(String tasktype) {
		this.tasktype = tasktype;
	}
	public String getBusinesskey() {
		return businesskey;
	}
	public void setBusinesskey(String businesskey) {
		this.businesskey = businesskey;
	}
	public String getDskey() {
		return dskey;
	}
	public void setDskey(String dskey) {
		this.dskey = dskey;
	}
	public String getStatisticdate() {
		return statisticdate;
	}
	public void setStatisticdate(String statisticdate) {
		this.statisticdate = statisticdate;
	}
	public String getGranularity() {
		return granularity;
	}
	public void setGranularity(String granularity) {
		this.granularity = granularity;
	}
	public String getOrgankey() {
		return organkey;
	}
	public void setOrgankey(String organkey) {
		this.organkey = organkey;
	}
	public String getBegindate() {
		return begindate;
	}
	public void setBegindate(String begindate) {
		this.begindate = begindate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public String getUsetime() {
		return usetime;
	}
	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}
	public String getCalstatus() {
		return calstatus;
	}
	public void setCalstatus(String calstatus) {
		this.calstatus = calstatus;
	}
	public T18_task_type getT18_task_type() {
		return t18_task_type;
	}
	public void setT18_task_type(T18_task_type t18TaskType) {
		t18_task_type = t18TaskType;
	}
	public T18_datasource getT18_datasource() {
		return t18_datasource;
	}
	public void setT18_datasource(T18_datasource t18Datasource) {
		t18_datasource = t18Datasource;
	}
	public T18_ods_fetch getT18_ods_fetch() {
		return t18_ods_fetch;
	}
	public void setT18_ods_fetch(T18_ods_fetch t18OdsFetch) {
		t18_ods_fetch = t18OdsFetch;
	}
	public T18_ods_load getT18_ods_load() {
		return t18_ods_load;
	}
	public void setT18_ods_load(T18_ods_load t18OdsLoad) {
		t18_ods_load = t18OdsLoad;
	}
	public T18_ods2dmetl getT18_ods2dmetl() {
		return t18_ods2dmetl;
	}
	public void setT18_ods2dmetl(T18_ods2dmetl t18Ods2dmetl) {
		t18_ods2dmetl = t18Ods2dmetl;
	}
	public T18_ods_dblink getT18_ods_dblink() {
		return t18_ods_dblink;
	}
	public void setT18_ods_dblink(T18_ods_dblink t18OdsDblink) {
		t18_ods_dblink = t18OdsDblink;
	}

}
