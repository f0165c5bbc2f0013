/*
 * Holds one function-parameter configuration row as plain String fields with getters and setters,
 * and does no work of its own. Every field starts as the empty string, so a new object's getters
 * return "" rather than null. A setter stores exactly what it is given, null included, with no
 * trimming or checks.
 */
package com.privevel.server.cal.aml.alertExpand.dto;

public class T01_function_param {
    /**
     * 用于描述各个函数接受哪些参数以及参和顺序
     */

    private String paramcd = "";//变量名

    private String paramname = "";//变量中文名称

    private String rtntype = "";//变量值类型，字段，枚举，常量，函数，方法

    private String parmtype = "";//参数类型

    private String basedt = "";

    private String paramval = "";//参数值

    /**
     * dispseq is a String, so sorting on it as text puts "10" before "9"; numeric order needs a
     * conversion by the caller.
     */
    private String dispseq = "";//显示顺序

    /**
     * The dates here and in modifydate are unparsed text, and no format is enforced.
     */
    private String createdate = "";//创建日期

    public String getParamcd() {
        return paramcd;
    }

    public void setParamcd(String paramcd) {
        this.paramcd = paramcd;
    }

    public String getParamname() {
        return paramname;
    }

    public void setParamname(String paramname) {
        this.paramname = paramname;
    }

    public String getRtntype() {
        return rtntype;
    }

    public void setRtntype(String rtntype) {
        this.rtntype = rtntype;
    }

    public String getParmtype() {
        return parmtype;
    }

    public void setParmtype(String parmtype) {
        this.parmtype = parmtype;
    }

    public String getBasedt() {
        return basedt;
    }

    public void setBasedt(String basedt) {
        this.basedt = basedt;
    }

    public String getParamval() {
        return paramval;
    }

    public void setParamval(String paramval) {
        this.paramval = paramval;
    }

    public String getDispseq() {
        return dispseq;
    }

    public void setDispseq(String dispseq) {
        this.dispseq = dispseq;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    /**
     * The creator, modifydate and modifier fields read by this getter and the ones below are
     * declared at the end of the class. Java resolves instance fields regardless of where they are
     * declared, so moving them changes nothing.
     */
    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getModifydate() {
        return modifydate;
    }

    public void setModifydate(String modifydate) {
        this.modifydate = modifydate;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    private String creator = "";//创建人

    private String modifydate = "";//修改日期

    private String modifier = "";//修改人

}
