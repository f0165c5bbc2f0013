/*
 * Carries one dated detail record as a serializable bean with a getter and setter per field. All
 * String fields start as "", and htdt starts as the moment the object was built. Each setter
 * stores its argument unchanged, and each getter returns that same reference.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;
import java.util.Date;

/*********************************************************************************
 * dbh_dtdt dto 模版
 *********************************************************************************/	


public class T07_dbh_dtdt implements Serializable {
   private String crcd="";
 /**
  * Starts as "" and is never derived from crcd. Both must be set separately to stay consistent.
  */
 private String crcd_disp="";
  private String application_num="";
   /**
    * Defaults to the construction time, not null. It holds the caller's own Date after setHtdt, so
    * later changes to that Date show here.
    */
   private Date htdt=new Date();
   private String validate_ind="";
   private String reportkey="";
   private String ticd="";
	  /***客户证件号码*/
   private String csnm="";
   /**
    * Kept as a String, whereas T07_cbh_tsdt keeps its sequence number as a Long. A caller needing
    * a number must parse it, and "" fails Long.parseLong.
    */
   private String dtdt_seqno="";
   /**
    * Not formatted from htdt. Changing htdt leaves htdt_disp as it was.
    */
   private String htdt_disp="";
   private String pbc_msg_type_cd="";
	public void setCrcd(String crcdStr) {
 		crcd=crcdStr;
	}
	public String getCrcd() {
		return crcd;
	}
			
	public void setHtdt(Date htdtStr) {
 		htdt=htdtStr;
	}
	public Date getHtdt() {
		return htdt;
	}
			
	public void setValidate_ind(String validate_indStr) {
 		validate_ind=validate_indStr;
	}
	public String getValidate_ind() {
		return validate_ind;
	}
			
	public void setReportkey(String reportkeyStr) {
 		reportkey=reportkeyStr;
	}
	public String getReportkey() {
		return reportkey;
	}
			
	public void setTicd(String ticdStr) {
 		ticd=ticdStr;
	}
	public String getTicd() {
		return ticd;
	}
			
  	/**
   	* 设置:客户证件号码
   	* @param csnm 客户证件号码
   	*/
	public void setCsnm(String csnmStr) {
 		csnm=csnmStr;
	}
	/**
	* 得到:客户证件号码
	* @return 客户证件号码
	*/
	public String getCsnm() {
		return csnm;
	}
			
	public void setDtdt_seqno(String dtdt_seqnoStr) {
 		dtdt_seqno=dtdt_seqnoStr;
	}
	public String getDtdt_seqno() {
		return dtdt_seqno;
	}
			
	public void setHtdt_disp(String htdt_dispStr) {
 		htdt_disp=htdt_dispStr;
	}
	public String getHtdt_disp() {
		return htdt_disp;
	}
   public String getPbc_msg_type_cd() {
      return pbc_msg_type_cd;
   }
   public void setPbc_msg_type_cd(String pbc_msg_type_cd) {
      this.pbc_msg_type_cd = pbc_msg_type_cd;
   }
   public String getApplication_num() {
      return application_num;
   }
   public void setApplication_num(String application_num) {
      this.application_num = application_num;
   }
   public String getCrcd_disp() {
      return crcd_disp;
   }
   public void setCrcd_disp(String crcd_disp) {
      this.crcd_disp = crcd_disp;
   }
}
