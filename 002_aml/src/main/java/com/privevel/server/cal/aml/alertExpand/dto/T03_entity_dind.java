/*
 * Carries one configured relation row for an entity type as twelve String fields, each with a
 * plain getter and setter and nothing else. All fields default to "", so an unset column reads as
 * empty text rather than null. Its rtettypekey and targetcol fields share names with the fields in
 * T03_object_copyconf, but nothing in either class ties the two together.
 */
package com.privevel.server.cal.aml.alertExpand.dto;

public class T03_entity_dind {
    /**
     * 实体和其它实体之间的DIND关系
     */

    private String rtettypekey = "";

    private String targetcol = "";

    private String rtetname = "";

    private String rtetfacttable = "";

    private String rtetfactkey = "";

    private String rtetfactsctable = "";

    private String rtetfactsckey = "";

    /**
     * iscopy and isnewmkey are flags held as text. The setters accept any string, and no set of
     * allowed values is fixed here.
     */
    private String iscopy = "";

    private String isnewmkey = "";//是否生成新S码

    private String comments = "";

    private String tplakey = "";

    private String paramname = "";

    public String getRtettypekey() {
        return rtettypekey;
    }

    public void setRtettypekey(String rtettypekey) {
        this.rtettypekey = rtettypekey;
    }

    public String getTargetcol() {
        return targetcol;
    }

    public void setTargetcol(String targetcol) {
        this.targetcol = targetcol;
    }

    public String getRtetname() {
        return rtetname;
    }

    public void setRtetname(String rtetname) {
        this.rtetname = rtetname;
    }

    public String getRtetfacttable() {
        return rtetfacttable;
    }

    public void setRtetfacttable(String rtetfacttable) {
        this.rtetfacttable = rtetfacttable;
    }

    public String getRtetfactkey() {
        return rtetfactkey;
    }

    public void setRtetfactkey(String rtetfactkey) {
        this.rtetfactkey = rtetfactkey;
    }

    public String getRtetfactsctable() {
        return rtetfactsctable;
    }

    public void setRtetfactsctable(String rtetfactsctable) {
        this.rtetfactsctable = rtetfactsctable;
    }

    public String getRtetfactsckey() {
        return rtetfactsckey;
    }

    public void setRtetfactsckey(String rtetfactsckey) {
        this.rtetfactsckey = rtetfactsckey;
    }

    public String getIscopy() {
        return iscopy;
    }

    /**
     * No setter in this class validates its input, so empty, null or unexpected codes are stored
     * as passed.
     */
    public void setIscopy(String iscopy) {
        this.iscopy = iscopy;
    }

    public String getIsnewmkey() {
        return isnewmkey;
    }

    public void setIsnewmkey(String isnewmkey) {
        this.isnewmkey = isnewmkey;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getTplakey() {
        return tplakey;
    }

    public void setTplakey(String tplakey) {
        this.tplakey = tplakey;
    }

    public String getParamname() {
        return paramname;
    }

    /**
     * paramname also appears in T01_function_param, but this class keeps its own copy with no link
     * to that type.
     */
    public void setParamname(String paramname) {
        this.paramname = paramname;
    }

}
