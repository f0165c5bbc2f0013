/*
 * Holds one row of the alert temporary table as eight string properties, each starting as an empty
 * string, so a getter returns "" rather than null until its setter runs.
 */
package com.privevel.server.cal.aml.alertExpand.dto;

/**
 *预警临时表dto类 
 */
public class T68_alert_tmp {
//机构号
private  String organkey = "";
//外部实体名称  
private  String fcetname = "";
//外部实体类型
private  String fcettypecode = "";
//外部实体key
private  String fcetkey = "";
//信贷用途
private  String halfresult = "";
//主键
private  String tempkey = "";
//日期
private String datedt = "";
//预警原因
private String alertdesc = "";




/**
 * Setters store the argument as given, with no trimming or null check, so passing null replaces
 * the empty-string default and later getters return null.
 */
public void setOrgankey(String organkeyStr){
    this.organkey = organkeyStr;
}
public String getOrgankey(){
    return this.organkey;
}

public void setFcetname(String fcetnameStr){
    this.fcetname = fcetnameStr;
}
public String getFcetname(){
    return this.fcetname;
}

public void setFcettypecode(String fcettypecodeStr){
    this.fcettypecode = fcettypecodeStr;
}
public String getFcettypecode(){
    return this.fcettypecode;
}

public void setFcetkey(String fcetkeyStr){
    this.fcetkey = fcetkeyStr;
}
public String getFcetkey(){
    return this.fcetkey;
}

public void setHalfresult(String halfresultStr){
    this.halfresult = halfresultStr;
}
public String getHalfresult(){
    return this.halfresult;
}

public void setTempkey(String tempkeyStr){
    this.tempkey = tempkeyStr;
}
public String getTempkey(){
    return this.tempkey;
}

public void setDatedt(String datedtStr){
    this.datedt = datedtStr;
}
public String getDatedt(){
    return this.datedt;
}

public void setAlertdesc(String alertdescStr){
    this.alertdesc = alertdescStr;
}
public String getAlertdesc(){
    return this.alertdesc;
}

}
