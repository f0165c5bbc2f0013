/*
 * Carries one detail record as a serializable bean with a getter and setter per field, plus many
 * paired _disp strings and two int flags. Most String fields default to "", tsdt_seqno defaults to
 * null, the int flags default to 0, and otdt and tstm default to the construction time. Each
 * setter stores exactly what it is given and each getter returns that same reference. No field is
 * computed from another, so a code field and its _disp partner stay independent unless the caller
 * sets both.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;
import java.util.Date;

/*********************************************************************************
 * cbh_tsdt dto 模版
 *********************************************************************************/	
public class T07_cbh_tsdt implements Serializable {
   /**
    * A boxed Long that starts as null, unlike the "" defaults around it. Code that unboxes it must
    * expect null until setTsdt_seqno is called.
    */
   private Long tsdt_seqno=null;
	  /***上报大额可疑交易标示*/
   private String reportkey="";
	  /***金融机构地区代码*/
   private String fict="";
    /***金融机构地区代码*/
   private String fict_disp="";
	  /***交易代码*/
   private String tcat="";
	  /***基本交易类型*/
   private String tcit="";
	  /***现金可疑交易报告理由*/
   private String catp="";
	  /***交易方法1*/
   private String tcnm="";
	  /***网点代码*/
   private String ticd="";
   /**
    * finc and finc_disp are filled independently. Setting one never changes the other.
    */
   private String finc="";
   private String finc_disp="";
    /***客户联系电话*/
   private String tstp="";
	  /***交易摘要*/
   private String otcd="";
	  /***交易参照编号*/
   private String cfin="";
   /**
    * This group of code fields has no Javadoc. Each is only stored and returned, and starts as "".
    */
   private String firc="";
   private String tdrc="";
   /**
    * Shares the field name validate_ind, and reportkey above, with T07_cbh_rbif. Nothing in these
    * classes links the two objects' values, so any match between them is made by the code that
    * fills both.
    */
   private String validate_ind="";
	  /***交易发生原因*/
   private String crtp="";
   private String tbnt="";
   private String trcd="";
   private String finn="";
   private String tsct="";
   private String tbnm="";
   private String rltp="";
   private String tcid="";
   private String cfic="";
   /**
    * otdt and tstm each get a fresh Date at construction, so a record whose dates are never set
    * reports the time the DTO was created, not null.
    */
   private Date otdt=new Date();
   private String tsdr="";
	  /***证件发放国*/
   private String cfct="";
   private String crpp="";
   private String otic="";
   private String ocnm="";
   private Date tstm=new Date();
   private String tbid="";
   private String ctac="";
   private String crat="";
   private String tcac="";
   private String tbit="";
   /**
    * These strings are not formatted from otdt or tstm here. Changing either Date leaves its _disp
    * string unchanged.
    */
   private String otdt_disp="";
   private String tstm_disp="";
	  /***规则标签*/
   private String tag="";   
   private String validate_ind_disp="";
   
   private String pbc_msg_type_cd="";
   
   /**
    * Two package-private int fields, so code in the same package can read or write them directly
    * as well as through the accessors. As primitives they start at 0 and can never be null.
    */
   int opp_isInnerOrganCode=0;
   int isInnerOrganCode=0;
   
   /**
    * Each _disp field in this block matches a code field above by name, but only its own setter
    * changes it. For example, setCatp("x") leaves getCatp_disp() returning "".
    */
   private String firc_disp="";
   private String rltp_disp="";
   private String catp_disp="";
   private String tbit_disp="";
   private String tbnt_disp="";
   private String tsdr_disp="";
   private String tdrc_disp="";
   private String trcd_disp="";
   private String cfct_disp="";
   private String tcat_disp="";
   private String tcit_disp="";
   private String tstp_disp="";
   private String crtp_disp="";
   private String crat_disp="";
   
   /**
    * These five strings also start as "". tsct_key and tsct_disp are stored separately from tsct
    * and are not derived from it.
    */
   private String tsct_disp = "";
   private String go = "";
   private String ocurr = "";
   private String settle_type_cd = "";
   private String tsct_key = "";
   
   /**
    * Returns null when the sequence number was never set. That is the one getter in this class
    * whose default is null.
    */
   public Long getTsdt_seqno() {
    	return tsdt_seqno;
   }
   public void setTsdt_seqno(Long tsdt_seqno) {
      this.tsdt_seqno = tsdt_seqno;
   }
	/**
   	* 设置:上报大额可疑交易标示
   	* @param reportkey 上报大额可疑交易标示
   	*/
	public void setReportkey(String reportkeyStr) {
 		// Stores the argument as given, null included. After setReportkey(null), getReportkey()
 		// returns null rather than "".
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
   	* 设置:金融机构地区代码
   	* @param fict 金融机构地区代码
   	*/
	public void setFict(String fictStr) {
 		// Changes only fict. fict_disp keeps its own value, which starts as "", until setFict_disp
 		// is called.
 		fict=fictStr;
	}
	/**
	* 得到:金融机构地区代码
	* @return 金融机构地区代码
	*/
	public String getFict() {
		return fict;
	}
			
  	/**
   	* 设置:交易代码
   	* @param tcat 交易代码
   	*/
	public void setTcat(String tcatStr) {
 		tcat=tcatStr;
	}
	/**
	* 得到:交易代码
	* @return 交易代码
	*/
	public String getTcat() {
		return tcat;
	}
			
  	/**
   	* 设置:基本交易类型
   	* @param tcit 基本交易类型
   	*/
	public void setTcit(String tcitStr) {
 		tcit=tcitStr;
	}
	/**
	* 得到:基本交易类型
	* @return 基本交易类型
	*/
	public String getTcit() {
		return tcit;
	}
			
  	/**
   	* 设置:现金可疑交易报告理由
   	* @param catp 现金可疑交易报告理由
   	*/
	public void setCatp(String catpStr) {
 		catp=catpStr;
	}
	/**
	* 得到:现金可疑交易报告理由
	* @return 现金可疑交易报告理由
	*/
	public String getCatp() {
		return catp;
	}
			
  	/**
   	* 设置:交易方法1
   	* @param tcnm 交易方法1
   	*/
	public void setTcnm(String tcnmStr) {
 		tcnm=tcnmStr;
	}
	/**
	* 得到:交易方法1
	* @return 交易方法1
	*/
	public String getTcnm() {
		return tcnm;
	}
			
  	/**
   	* 设置:网点代码
   	* @param ticd 网点代码
   	*/
	public void setTicd(String ticdStr) {
 		ticd=ticdStr;
	}
	/**
	* 得到:网点代码
	* @return 网点代码
	*/
	public String getTicd() {
		return ticd;
	}
			
	/**
	 * Setter and getter without Javadoc. They behave like the documented ones: a plain store and a
	 * plain return.
	 */
	public void setFinc(String fincStr) {
 		finc=fincStr;
	}
	public String getFinc() {
		return finc;
	}
			
  	/**
   	* 设置:客户联系电话
   	* @param tstp 客户联系电话
   	*/
	public void setTstp(String tstpStr) {
 		tstp=tstpStr;
	}
	/**
	* 得到:客户联系电话
	* @return 客户联系电话
	*/
	public String getTstp() {
		return tstp;
	}
			
  	/**
   	* 设置:交易摘要
   	* @param otcd 交易摘要
   	*/
	public void setOtcd(String otcdStr) {
 		otcd=otcdStr;
	}
	/**
	* 得到:交易摘要
	* @return 交易摘要
	*/
	public String getOtcd() {
		return otcd;
	}
			
  	/**
   	* 设置:交易参照编号
   	* @param cfin 交易参照编号
   	*/
	public void setCfin(String cfinStr) {
 		cfin=cfinStr;
	}
	/**
	* 得到:交易参照编号
	* @return 交易参照编号
	*/
	public String getCfin() {
		return cfin;
	}
	/**
	 * Returns the value last passed to setFirc, or "" if setFirc was never called.
	 */
	public String getFirc() {
      return firc;
   }
   public void setFirc(String firc) {
      this.firc = firc;
   }
   public void setTdrc(String tdrcStr) {
 		tdrc=tdrcStr;
	}
	public String getTdrc() {
		return tdrc;
	}
			
	public void setValidate_ind(String validate_indStr) {
 		validate_ind=validate_indStr;
	}
	public String getValidate_ind() {
		return validate_ind;
	}
			
  	/**
   	* 设置:交易发生原因
   	* @param crtp 交易发生原因
   	*/
	public void setCrtp(String crtpStr) {
 		crtp=crtpStr;
	}
	/**
	* 得到:交易发生原因
	* @return 交易发生原因
	*/
	public String getCrtp() {
		return crtp;
	}
			
	public void setTbnt(String tbntStr) {
 		tbnt=tbntStr;
	}
	public String getTbnt() {
		return tbnt;
	}
			
	public void setTrcd(String trcdStr) {
 		trcd=trcdStr;
	}
	public String getTrcd() {
		return trcd;
	}
			
	public void setFinn(String finnStr) {
 		finn=finnStr;
	}
	public String getFinn() {
		return finn;
	}
			
	public void setTsct(String tsctStr) {
 		tsct=tsctStr;
	}
	public String getTsct() {
		return tsct;
	}
			
	public void setTbnm(String tbnmStr) {
 		tbnm=tbnmStr;
	}
	public String getTbnm() {
		return tbnm;
	}
			
	public void setRltp(String rltpStr) {
 		rltp=rltpStr;
	}
	public String getRltp() {
		return rltp;
	}
			
	public void setTcid(String tcidStr) {
 		tcid=tcidStr;
	}
	public String getTcid() {
		return tcid;
	}
			
	public void setCfic(String cficStr) {
 		cfic=cficStr;
	}
	public String getCfic() {
		return cfic;
	}
			
	/**
	 * Keeps the caller's Date reference, so mutating that Date later also changes getOtdt().
	 * Passing null makes getOtdt() return null.
	 */
	public void setOtdt(Date otdtStr) {
 		otdt=otdtStr;
	}
	/**
	 * Returns the internal Date itself. Calling setTime on the result changes this DTO's otdt.
	 */
	public Date getOtdt() {
		return otdt;
	}
			
	public void setTsdr(String tsdrStr) {
 		tsdr=tsdrStr;
	}
	public String getTsdr() {
		return tsdr;
	}
			
  	/**
   	* 设置:证件发放国
   	* @param cfct 证件发放国
   	*/
	public void setCfct(String cfctStr) {
 		cfct=cfctStr;
	}
	/**
	* 得到:证件发放国
	* @return 证件发放国
	*/
	public String getCfct() {
		return cfct;
	}
			
	public void setCrpp(String crppStr) {
 		crpp=crppStr;
	}
	public String getCrpp() {
		return crpp;
	}
			
	public void setOtic(String oticStr) {
 		otic=oticStr;
	}
	public String getOtic() {
		return otic;
	}
			
	public void setOcnm(String ocnmStr) {
 		ocnm=ocnmStr;
	}
	public String getOcnm() {
		return ocnm;
	}
			
	/**
	 * Replaces the construction-time default with the caller's own Date object. The same sharing
	 * applies as for otdt.
	 */
	public void setTstm(Date tstmStr) {
 		tstm=tstmStr;
	}
	public Date getTstm() {
		return tstm;
	}
			
	public void setTbid(String tbidStr) {
 		tbid=tbidStr;
	}
	public String getTbid() {
		return tbid;
	}
			
	public void setCtac(String ctacStr) {
 		ctac=ctacStr;
	}
	public String getCtac() {
		return ctac;
	}
			
	public void setCrat(String cratStr) {
 		crat=cratStr;
	}
	public String getCrat() {
		return crat;
	}
			
	public void setTcac(String tcacStr) {
 		tcac=tcacStr;
	}
	public String getTcac() {
		return tcac;
	}
			
	public void setTbit(String tbitStr) {
 		tbit=tbitStr;
	}
	public String getTbit() {
		return tbit;
	}
			
	public void setOtdt_disp(String otdt_dispStr) {
 		otdt_disp=otdt_dispStr;
	}
	public String getOtdt_disp() {
		return otdt_disp;
	}
			
	public void setTstm_disp(String tstm_dispStr) {
 		tstm_disp=tstm_dispStr;
	}
	public String getTstm_disp() {
		return tstm_disp;
	}
	/**
	 * tag is read and written only through this pair. Nothing else in the class uses it.
	 */
	public String getTag() {
      return tag;
   }
   public void setTag(String tag) {
      this.tag = tag;
   }
   public String getValidate_ind_disp() {
      return validate_ind_disp;
   }
   public void setValidate_ind_disp(String validate_ind_disp) {
      this.validate_ind_disp = validate_ind_disp;
   }
   public String getCatp_disp() {
      return catp_disp;
   }
   public void setCatp_disp(String catp_disp) {
      this.catp_disp = catp_disp;
   }
   public String getCfct_disp() {
      return cfct_disp;
   }
   public void setCfct_disp(String cfct_disp) {
      this.cfct_disp = cfct_disp;
   }
   public String getCrtp_disp() {
      return crtp_disp;
   }
   public void setCrtp_disp(String crtp_disp) {
      this.crtp_disp = crtp_disp;
   }
   public String getFirc_disp() {
      return firc_disp;
   }
   public void setFirc_disp(String firc_disp) {
      this.firc_disp = firc_disp;
   }
   public String getPbc_msg_type_cd() {
      return pbc_msg_type_cd;
   }
   public void setPbc_msg_type_cd(String pbc_msg_type_cd) {
      this.pbc_msg_type_cd = pbc_msg_type_cd;
   }
   public String getRltp_disp() {
      return rltp_disp;
   }
   public void setRltp_disp(String rltp_disp) {
      this.rltp_disp = rltp_disp;
   }
   public String getTbit_disp() {
      return tbit_disp;
   }
   public void setTbit_disp(String tbit_disp) {
      this.tbit_disp = tbit_disp;
   }
   public String getTbnt_disp() {
      return tbnt_disp;
   }
   public void setTbnt_disp(String tbnt_disp) {
      this.tbnt_disp = tbnt_disp;
   }
   public String getTcat_disp() {
      return tcat_disp;
   }
   public void setTcat_disp(String tcat_disp) {
      this.tcat_disp = tcat_disp;
   }
   public String getTcit_disp() {
      return tcit_disp;
   }
   public void setTcit_disp(String tcit_disp) {
      this.tcit_disp = tcit_disp;
   }
   public String getTdrc_disp() {
      return tdrc_disp;
   }
   public void setTdrc_disp(String tdrc_disp) {
      this.tdrc_disp = tdrc_disp;
   }
   public String getTrcd_disp() {
      return trcd_disp;
   }
   public void setTrcd_disp(String trcd_disp) {
      this.trcd_disp = trcd_disp;
   }
   public String getTsdr_disp() {
      return tsdr_disp;
   }
   public void setTsdr_disp(String tsdr_disp) {
      this.tsdr_disp = tsdr_disp;
   }
   public String getTstp_disp() {
      return tstp_disp;
   }
   public void setTstp_disp(String tstp_disp) {
      this.tstp_disp = tstp_disp;
   }
   public String getFict_disp() {
      return fict_disp;
   }
   public void setFict_disp(String fict_disp) {
      this.fict_disp = fict_disp;
   }
   public String getFinc_disp() {
      return finc_disp;
   }
   public void setFinc_disp(String finc_disp) {
      this.finc_disp = finc_disp;
   }
   /**
    * Returns the primitive int, which is 0 on a fresh object. Unlike the String getters, this one
    * can never return null.
    */
   public int getIsInnerOrganCode() {
      return isInnerOrganCode;
   }
   public void setIsInnerOrganCode(int isInnerOrganCode) {
      this.isInnerOrganCode = isInnerOrganCode;
   }
   /**
    * Works the same as getIsInnerOrganCode but on the separate opp_ field. The two flags never
    * affect each other.
    */
   public int getOpp_isInnerOrganCode() {
      return opp_isInnerOrganCode;
   }
   public void setOpp_isInnerOrganCode(int opp_isInnerOrganCode) {
      this.opp_isInnerOrganCode = opp_isInnerOrganCode;
   }
   public String getTsct_disp() {
      return tsct_disp;
   }
   public void setTsct_disp(String tsct_disp) {
      this.tsct_disp = tsct_disp;
   }
   /**
    * go has no Javadoc and no link to any other field. Its meaning comes entirely from the code
    * that sets it.
    */
   public String getGo() {
      return go;
   }
   public void setGo(String go) {
      this.go = go;
   }
   public String getOcurr() {
      return ocurr;
   }
   public void setOcurr(String ocurr) {
      this.ocurr = ocurr;
   }
   public String getSettle_type_cd() {
      return settle_type_cd;
   }
   public void setSettle_type_cd(String settle_type_cd) {
      this.settle_type_cd = settle_type_cd;
   }
   /**
    * Returns tsct_key as stored, with no relation enforced to tsct or tsct_disp.
    */
   public String getTsct_key() {
      return tsct_key;
   }
   public void setTsct_key(String tsct_key) {
      this.tsct_key = tsct_key;
   }
   /**
    * Pairs by name with crat. Like the other _disp fields, it changes only through setCrat_disp.
    */
   public String getCrat_disp() {
      return crat_disp;
   }
   public void setCrat_disp(String crat_disp) {
      this.crat_disp = crat_disp;
   }
}
