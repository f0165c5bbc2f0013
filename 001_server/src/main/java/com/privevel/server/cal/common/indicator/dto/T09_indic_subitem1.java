/*
 * Plain bean of seven properties: six Strings and the Integer exeseq, each with a getter and
 * setter that hold no logic. Every field starts non-null, the Strings empty and exeseq at 0, so
 * reads on a new instance never give null. The setters assign without checks, so a null passed in
 * comes back out as null.
 */
package com.privevel.server.cal.common.indicator.dto;

import java.io.Serializable;

public class T09_indic_subitem1 implements Serializable {
	
	private String selsql="";
	private String inssql="";
	private String ismainsql="";
	private Integer exeseq=new Integer(0);
	private String indickey="";
	private String des="";
	private String tabename = "";
	
	public void setSelsql(String s){
		selsql=s;
	}
	public String getSelsql(){
		return selsql;
	}
	public void setInssql(String s){
		inssql=s;
	}
	public String getInssql(){
		return inssql;
	}
	public void setIsmainsql(String s){
		ismainsql=s;
	}
	public String getIsmainsql(){
		return ismainsql;
	}
	public void setExeseq(Integer i){
		exeseq=i;
	}
	public Integer getExeseq(){
		return exeseq;
	}
	public void setIndickey(String s){
		indickey=s;
	}
	public String getIndickey(){
		return indickey;
	}
	public void setDes(String s){
		des=s;
	}
	public String getDes(){
		return des;
	}
	public String getTabename() {
		return tabename;
	}
	public void setTabename(String tabename) {
		this.tabename = tabename;
	} 
	
}
