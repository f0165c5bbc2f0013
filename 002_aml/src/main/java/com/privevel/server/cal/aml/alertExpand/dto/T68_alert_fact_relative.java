/*
 * Holds one alert-to-entity row: datadt plus alertkey, rtettypekey and rtetkey. All are String
 * fields that default to "", with plain accessors. T68_alert_fact_relative_mid and
 * T68_alert_fact_relative_tmp hold the same three key fields without datadt, so converting to
 * either drops datadt.
 */
package com.privevel.server.cal.aml.alertExpand.dto;

public class T68_alert_fact_relative {
    /******************************************
     *所有预警关联实体表:楼下有一张全量表 T69_ALERT_FACT_RELATIVE，目前这张表只做所有表数据重复，无其他作用
     ******************************************
     */

    private String datadt = "";

    private String alertkey = "";

    private String rtettypekey = "";

    private String rtetkey = "";

    public void setDatadt(String datadtStr){
        this.datadt = datadtStr;
    }
    public String getDatadt(){
        return this.datadt;
    }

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
