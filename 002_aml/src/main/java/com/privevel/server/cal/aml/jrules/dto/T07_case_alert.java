/*
 * Holds one alert record as four String fields that callers set and read back through plain
 * accessors, with no checks or conversion. Each field starts as an empty string, so a getter
 * returns "" until a setter stores another value, null included. Because the class is
 * Serializable, an instance can be written out with Java serialization.
 */
package com.privevel.server.cal.aml.jrules.dto;

import java.io.Serializable;

public class T07_case_alert implements Serializable
{
   private String application_num="";
   private String alertkey="";
   private String alert_status="";
   /**
    * This field is set and read separately from alert_status, and nothing in the class copies one
    * into the other.
    */
   private String update_alert_status="";
/**
 * <code>setApplication_num</code>.
 * @param application_numStr String
 */
public  void setApplication_num(String application_numStr)
{
    this.application_num = application_numStr;
}
/**
 * <code>getApplication_num</code>.
 * @return String
 */
public  String getApplication_num()
{
    return application_num;
}
/**
 * <code>setAlertkey</code>.
 * @param alertkeyStr String
 */
public  void setAlertkey(String alertkeyStr)
{
    this.alertkey = alertkeyStr;
}
/**
 * <code>getAlertkey</code>.
 * @return String
 */
public  String getAlertkey()
{
    return alertkey;
}
/**
 * <code>setAlert_status</code>.
 * @param alert_statusStr String
 */
public  void setAlert_status(String alert_statusStr)
{
    this.alert_status = alert_statusStr;
}
/**
 * <code>getAlert_status</code>.
 * @return String
 */
public  String getAlert_status()
{
    return alert_status;
}
public String getUpdate_alert_status() {
	return update_alert_status;
}
public void setUpdate_alert_status(String update_alert_status) {
	this.update_alert_status = update_alert_status;
}


}
