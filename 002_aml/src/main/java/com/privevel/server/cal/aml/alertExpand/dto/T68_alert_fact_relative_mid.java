/*
 * Holds one alert-to-entity link as three String fields, alertkey, rtettypekey and rtetkey, each
 * defaulting to "", with plain accessors. It has the same fields as T68_alert_fact_relative_tmp
 * and no datadt.
 */
package com.privevel.server.cal.aml.alertExpand.dto;

public class T68_alert_fact_relative_mid {

    private String alertkey = "";

    private String rtettypekey = "";

    private String rtetkey = "";

    public void setAlertkey(String alertkeyStr){
        this.alertkey = alertkeyStr;
    }
    public String getAlertkey(){
        return this.alertkey;
    }

    public void setRtettypekey(String rtettypekeyStr){
        this.rtettypekey = rtettypekeyStr;
    }
    public String getRtettypekey(){
        return this.rtettypekey;
    }

    public void setRtetkey(String rtetkeyStr){
        this.rtetkey = rtetkeyStr;
    }
    public String getRtetkey(){
        return this.rtetkey;
    }

}
