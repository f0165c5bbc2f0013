/*
 * Holds one alert-related entity row as alertkey, rtettypekey and rtetkey, each a String
 * defaulting to "", with getters and setters only. Its fields match T68_alert_fact_relative_mid
 * exactly, so values copy one to one between them. The class itself performs none of the
 * regeneration or syncing its comment describes.
 */
package com.privevel.server.cal.aml.alertExpand.dto;

public class T68_alert_fact_relative_tmp {
    /******************************************
     *所有预警关联的其它实体：
     *可以给查询预警时使用；
     *1、新生成的预警数据，将在这里重新生成一份全量数据；
     *2、老版本的预警数据，只同步预警主表信息 -- 不直接查询这张表，保证查询速度
     *-   已处置的需要知道当时处置时的实体情况--就是T69_ALERT_FACT_RELATIVE这张表
     ******************************************
     */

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
