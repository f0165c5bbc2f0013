/*
 * Holds one alert row as twelve String fields with plain accessors. Per its class comment, its
 * layout matches T29_ALERT. T68_alert_mid carries the same fields except currdisposer. Copying
 * from this class into T68_alert_mid therefore drops the disposer, and copying the other way
 * leaves currdisposer at "". Values are kept exactly as set: no date parsing, key generation or
 * flag checks happen here.
 */
package com.privevel.server.cal.aml.alertExpand.dto;

public class T68_alert {
    /******************************************
     *所有预警和表T29_ALERT的关系：
     *1、结构和T29_ALERT是一样的
     *2、T68_ALERT存所有的预警，T67_ALERT存当前有效的预警。将T68_ALERT中有效的预警，全部同步到T67_ALERT
     ******************************************
     */

	/**
	 * 预警时间
	 */
     private String alertdt = "";
    /**
     * 机构key
     */
     private String organkey = "";
    /**
     * 风险类型实体名称
     */
     private String fcetname = "";
    /**
     * 风险实体key
     */
     private String fcetkey = "";
    /**
     * 风险类型code
     */
     private String fcettypecode = "";
    /**
     * 预警KEY
     */
     private String alertkey = "";
    /**
     * 当前处置人
     */
     private String currdisposer = "";
    /**
     * 规则key
     */
     private String rulekey = "";
    /**
     * 是否显示
     */
     private String isdisplay = "";
    /**
     * 时间日期
     */
     private String datedt = "";
    /**
     * 预警描述
     */
     private String alertdesc = "";
    /**
     * 处理标识
     * T - 处理
     * F - 未处理
     * P - 已导出
     */
     private String dealflag = "";

    /**
     * alertdt and datedt are separate String fields; this class neither keeps them in step nor
     * checks either format.
     */
    public void setAlertdt(String alertdtStr){
        this.alertdt = alertdtStr;
    }
    public String getAlertdt(){
        return this.alertdt;
    }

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

    public void setFcetkey(String fcetkeyStr){
        this.fcetkey = fcetkeyStr;
    }
    public String getFcetkey(){
        return this.fcetkey;
    }

    public void setFcettypecode(String fcettypecodeStr){
        this.fcettypecode = fcettypecodeStr;
    }
    public String getFcettypecode(){
        return this.fcettypecode;
    }

    public void setAlertkey(String alertkeyStr){
        this.alertkey = alertkeyStr;
    }
    public String getAlertkey(){
        return this.alertkey;
    }

    /**
     * currdisposer is the one field T68_alert_mid has no place for.
     */
    public void setCurrdisposer(String currdisposerStr){
        this.currdisposer = currdisposerStr;
    }
    public String getCurrdisposer(){
        return this.currdisposer;
    }

    public void setRulekey(String rulekeyStr){
        this.rulekey = rulekeyStr;
    }
    public String getRulekey(){
        return this.rulekey;
    }

    /**
     * isdisplay is text rather than boolean, so any display test compares strings, and a new
     * object holds "".
     */
    public void setIsdisplay(String isdisplayStr){
        this.isdisplay = isdisplayStr;
    }
    public String getIsdisplay(){
        return this.isdisplay;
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

    /**
     * Stores any string; the T, F and P codes in the field's Javadoc are not enforced. A new
     * object reports "", which is none of them.
     */
    public void setDealflag(String dealflagStr){
        this.dealflag = dealflagStr;
    }
    public String getDealflag(){
        return this.dealflag;
    }

}
