/*
 * Carries a set of values between other parts of the program as a mutable, serializable bean, with
 * one getter and one setter for each field. It mixes record fields with fields named for sort
 * order, time windows, status and a list of keys. Most String fields start as "", tstn and the two
 * rpdt dates start as null, cpdt starts as the time the object was built, and reportkeys starts as
 * an empty array. No method checks, converts or copies anything: each setter stores what it is
 * given, null included, and each getter returns that same reference. Callers can therefore set and
 * read fields in any order.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;
import java.util.Date;

/*********************************************************************************
 * cbh_rbif dto 模版
 *********************************************************************************/	
public class T07_cbh_rbif implements Serializable {
	  /***业务流水号*/
   private String application_num="";
	  /***上报机构名称*/
   private String rinm="";
     /***创建机构*/
   private String create_org="";
	  /***创建机构名称*/
   private String create_org_name="";
	  /***交易流水号*/
   private Long tstn=null;
	  /***证件有效性*/
   private String validate_ind="";
	  /***上报大额可疑交易标示*/
   private String reportkey="";
	  /***创建日期*/
   private Date cpdt=new Date();
	  /***上报机构代码*/
   private String ricd="";
	  /***创建日期显示*/
   private String cpdt_disp="";
    /***大额可疑交易类型标志*/
   private String pbc_msg_type_cd="";
   /**
    * Both sort fields are plain strings that default to "". Nothing here compares them against
    * known columns or directions, so any value a caller sets is passed on exactly as given.
    */
   private String order = "";
   private String orderby = "";
	  /***录入开始时间*/
   private String start_time="";
	  /***录入结束时间*/
   private String end_time="";
   /***报送状态代码*/
   private String report_status_cd="";
   
   /**
    * Starts as an empty array rather than null, so a caller can loop over getReportkeys() on a new
    * object without a null check. A later setReportkeys(null) does store null.
    */
   private String[] reportkeys=new String[0];
   
   /**
    * These display strings are kept apart from validate_ind and are never derived from it here.
    * Setting validate_ind to any value leaves all three of them at "" until each is set on its
    * own.
    */
   private String invalid_dt_disp="";
   
   private String validate_ind_disp="";
   
   private String validate__transind_disp="";
   
   /**重新报送标志*/
   private String resend_ind="";
   
   /**上报日期结束*/
   private Date rpdt_end=null;
   
   /**上报日期开始*/
   private Date rpdt_start=null;
   
   /**
    * Holds no default but "". No method of this class reads tag, so its meaning comes entirely
    * from the code that sets it.
    */
   private String tag = "";
   /***大额可疑交易类型*/
   private String packet_type_cd = "";
   
   /**
    * A single String rather than a collection. If it ever holds several ids, the code that builds
    * or reads it has to split or join them.
    */
   private String org_ids = "";
   
   public String getOrg_ids() {
      return org_ids;
   }
   public void setOrg_ids(String org_ids) {
      this.org_ids = org_ids;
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
   /**
    * Returns the stored array itself, not a copy. Writing getReportkeys()[0] = "x" changes what
    * this object holds.
    */
   public String[] getReportkeys() {
      return reportkeys;
   }
   public void setReportkeys(String[] reportkeys) {
      this.reportkeys = reportkeys;
   }
  
   public String getStart_time() {
      return start_time;
   }
   public void setStart_time(String start_time) {
      this.start_time = start_time;
   }
		/**
   	* 设置:上报机构名称
   	* @param rinm 上报机构名称
   	*/
	public void setRinm(String rinmStr) {
 		// Stores the argument without a null check. After setRinm(null), getRinm() returns null
 		// instead of the "" default.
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
   	* 得到:交易流水号
   	* @return 交易流水号
   	*/
	public Long getTstn() {
		// tstn is a boxed Long that starts as null. Unboxing the result to a long on an object
		// whose setTstn was never called throws NullPointerException.
		return tstn;
	}
 		
	/**
	* 设置:交易流水号
	* @param tstn 交易流水号
	*/
	public void setTstn(Long tstn) {
	  this.tstn = tstn;
	}
 		/**
   	* 设置:证件有效性
   	* @param validate_ind 证件有效性
   	*/
	public void setValidate_ind(String validate_indStr) {
 		validate_ind=validate_indStr;
	}
	/**
	* 得到:证件有效性
	* @return 证件有效性
	*/
	public String getValidate_ind() {
		return validate_ind;
	}
			
  	/**
   	* 设置:上报大额可疑交易标示
   	* @param reportkey 上报大额可疑交易标示
   	*/
	public void setReportkey(String reportkeyStr) {
 		reportkey=reportkeyStr;
	}
	/**
	* 得到:上报大额可疑交易标示
	* @return 上报大额可疑交易标示
	*/
	public String getReportkey() {
		return reportkey;
	}
			
  	/**
   	* 设置:创建日期
   	* @param cpdt 创建日期
   	*/
	public void setCpdt(Date cpdtStr) {
 	    // Keeps the caller's Date object, not a copy. A later setTime on that Date also changes
 	    // the value this DTO reports.
 	    cpdt=cpdtStr;
	}
	/**
	* 得到:创建日期
	* @return 创建日期
	*/
	public Date getCpdt() {
		// Unless setCpdt was called, this returns the moment the object was constructed rather
		// than null. Two DTOs built a second apart therefore report different cpdt values.
		return cpdt;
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
   	* 设置:创建日期显示
   	* @param cpdt_disp 创建日期显示
   	*/
	public void setCpdt_disp(String cpdt_dispStr) {
 		// cpdt_disp is never computed from cpdt. For example, setCpdt(d) leaves getCpdt_disp()
 		// returning "" until a caller formats d and sets the string too.
 		cpdt_disp=cpdt_dispStr;
	}
	/**
	* 得到:创建日期显示
	* @return 创建日期显示
	*/
	public String getCpdt_disp() {
		return cpdt_disp;
	}
   public String getPbc_msg_type_cd() {
      return pbc_msg_type_cd;
   }
   public void setPbc_msg_type_cd(String pbc_msg_type_cd) {
      this.pbc_msg_type_cd = pbc_msg_type_cd;
   }
   public String getReport_status_cd() {
      return report_status_cd;
   }
   public void setReport_status_cd(String report_status_cd) {
      this.report_status_cd = report_status_cd;
   }
   public String getInvalid_dt_disp() {
      return invalid_dt_disp;
   }
   public void setInvalid_dt_disp(String invalid_dt_disp) {
      this.invalid_dt_disp = invalid_dt_disp;
   }
   public String getResend_ind() {
      return resend_ind;
   }
   public void setResend_ind(String resend_ind) {
      this.resend_ind = resend_ind;
   }
   /**
    * Unlike cpdt, both rpdt bounds start as null, so callers must check for null before comparing
    * them with a date.
    */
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
   public String getTag() {
      return tag;
   }
   public void setTag(String tag) {
      this.tag = tag;
   }
   public String getValidate__transind_disp() {
      return validate__transind_disp;
   }
   public void setValidate__transind_disp(String validate__transind_disp) {
      this.validate__transind_disp = validate__transind_disp;
   }
   public String getValidate_ind_disp() {
      return validate_ind_disp;
   }
   public void setValidate_ind_disp(String validate_ind_disp) {
      this.validate_ind_disp = validate_ind_disp;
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
   public String getApplication_num() {
      return application_num;
   }
   public void setApplication_num(String application_num) {
      this.application_num = application_num;
   }
}
