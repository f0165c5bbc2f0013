/*
 * Holds one alert row in eleven String fields with plain accessors. It has the same fields and
 * accessor names as T68_alert, except that it lacks currdisposer. Each field defaults to "", and
 * setters store values as given without checks.
 */
package com.privevel.server.cal.aml.alertExpand.dto;

public class T68_alert_mid {
	/**预警时间*/
    private String alertdt = "";
    /**机构key*/
    private String organkey = "";
    /**风险类型实体名称*/
    private String fcetname = "";
    /**风险实体key*/
    private String fcetkey = "";
    /**风险类型code*/
    private String fcettypecode = "";
    /**预警KEY*/
    private String alertkey = "";
    /**规则key*/
    private String rulekey = "";
    /**是否显示 */
    private String isdisplay = "";
    /**时间日期*/
    private String datedt = "";
    /**预警描述 */
    private String alertdesc = "";
    /**处理标识 */
    private String dealflag = "";

    /**
     * Because the getter and setter names match, a name-based copy from T68_alert fills every
     * field here, and the disposer value is simply dropped. Copying back leaves T68_alert's
     * currdisposer at "".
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

    public void setRulekey(String rulekeyStr){
        this.rulekey = rulekeyStr;
    }
    public String getRulekey(){
        return this.rulekey;
    }

    public void setIsdisplay(String isdisplayStr){
        this.isdisplay = isdisplayStr;
    }
    public String getIsdisplay(){
        return this.isdisplay;
    }

    /**
     * datedt and alertdt are separate strings, and nothing keeps them consistent.
     */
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
     * No code list applies here. T68_alert documents T, F and P for its field of the same name,
     * and neither class enforces them.
     */
    public void setDealflag(String dealflagStr){
        this.dealflag = dealflagStr;
    }
    public String getDealflag(){
        return this.dealflag;
    }

}
