/*
 * Plain bean of eighteen properties, sixteen Strings and the Integers dispseq and callevel, each
 * behind a getter and setter with no logic. Every field starts non-null, the Strings empty and the
 * two Integers at 0, so a caller reading a new instance gets empty text or 0 rather than null. The
 * setters store what they get without checks, so a null argument makes the matching getter return
 * null.
 */
package com.privevel.server.cal.common.indicator.dto;

import java.io.Serializable;

public class T09_indicator implements Serializable {

	private String calmode="";
	private String currency="";
	private String indicname="";
	/**
	 * modifydate and createdate are held as Strings, so no date format or ordering is enforced
	 * here. Comparing two of them compares text, not time.
	 */
	private String modifydate="";
	private String creator="";
	private String indickey="";
	/**
	 * dispseq and callevel are boxed Integers. Unboxing works on a new instance because both start
	 * at 0, but it throws NullPointerException once a setter has been given null.
	 */
	private Integer dispseq=new Integer(0);
	private String granularity= "";
	private String defmode="";
	private String flag="";
	private String indictype="";
	private String createdate="";
	private String modifier="";
	private Integer callevel=new Integer(0);
	private String resultype="";
	private String isorgan="";
	private String apptype="";
	private String des="";
	
	public void setCalmode(String s){
		calmode=s;
	}
	public String getCalmode(){
		return calmode;
	}
	public void setCurrency(String s){
		currency=s;
	}
	public String getCurrency(){
		return currency;
	}
	public void setIndicname(String s){
		indicname=s;
	}
	public String getIndicname(){
		return indicname;
	}
	public void setModifydate(String s){
		modifydate=s;
	}
	public String getModifydate(){
		return modifydate;
	}
	public void setCreator(String s){
		creator=s;
	}
	public String getCreator(){
		return creator;
	}
	public void setIndickey(String s){
		indickey=s;
	}
	public String getIndickey(){
		return indickey;
	}
	public void setDispseq(Integer i){
		dispseq=i;
	}
	public Integer getDispseq(){
		return dispseq;
	}
	public void setGranularity(String s){
		granularity=s;
	}
	public String getGranularity(){
		return granularity;
	}
	public void setDefmode(String s){
		defmode=s;
	}
	public String getDefmode(){
		return defmode;
	}
	public void setFlag(String s){
		flag=s;
	}
	public String getFlag(){
		return flag;
	}
	public void setIndictype(String s){
		indictype=s;
	}
	public String getIndictype(){
		return indictype;
	}
	public void setCreatedate(String s){
		createdate=s;
	}
	public String getCreatedate(){
		return createdate;
	}
	public void setModifier(String s){
		modifier=s;
	}
	public String getModifier(){
		return modifier;
	}
	public void setCallevel(Integer i){
		callevel=i;
	}
	public Integer getCallevel(){
		return callevel;
	}
	public void setResultype(String s){
		resultype=s;
	}
	public String getResultype(){
		return resultype;
	}
	public void setIsorgan(String s){
		isorgan=s;
	}
	public String getIsorgan(){
		return isorgan;
	}
	public void setApptype(String s){
		apptype=s;
	}
	public String getApptype(){
		return apptype;
	}
	public void setDes(String s){
		des=s;
	}
	public String getDes(){
		return des;
	}
}
