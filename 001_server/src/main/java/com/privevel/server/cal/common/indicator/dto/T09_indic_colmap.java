/*
 * Carries the fields of a T09_INDIC_COLMAP row, the type T09_indic_colmapDAO hands to SQLExecute,
 * as seven plain properties. Every String starts empty and exeseq starts at 0, so a fresh instance
 * returns no nulls. The setters store whatever they receive, null included, without checks.
 */
package com.privevel.server.cal.common.indicator.dto;

import java.io.Serializable;

public class T09_indic_colmap implements Serializable {

private String scolname="";
private String scolkey="";
private Integer exeseq=new Integer(0);
private String tcolkey="";
private String scolexpress="";
private String tcolename="";
private String indickey="";
public void setScolname(String s){
	scolname=s;
}
public String getScolname(){
	return scolname;
}
public void setScolkey(String s){
	scolkey=s;
}
public String getScolkey(){
	return scolkey;
}
public void setExeseq(Integer i){
	exeseq=i;
}
public Integer getExeseq(){
	return exeseq;
}
public void setTcolkey(String s){
	tcolkey=s;
}
public String getTcolkey(){
	return tcolkey;
}
public void setScolexpress(String s){
	scolexpress=s;
}
public String getScolexpress(){
	return scolexpress;
}
public void setTcolename(String s){
	tcolename=s;
}
public String getTcolename(){
	return tcolename;
}
public void setIndickey(String s){
	indickey=s;
}
public String getIndickey(){
	return indickey;
}
}
