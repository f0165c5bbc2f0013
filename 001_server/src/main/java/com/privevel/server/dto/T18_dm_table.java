/*
 * Mutable bean on top of BaseDTO with thirteen String properties, each with a setter that stores
 * the argument and a getter that hands the same value back, with no logic between them. No
 * property depends on another, so setters can be called in any order.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

/**
 * <p>Title:中间库任务 </p>
 */

public class T18_dm_table extends BaseDTO {
    /**
     * Fixed stream identifier. Java serialization compares it on read, so instances written by one
     * build load in another only while this value matches and the field layout stays compatible.
     */
    private static final long serialVersionUID = 2725107425905659698L;
    /**
     * Every field starts as the empty string rather than null. A getter called before its setter
     * returns "", so a check for an unset value must test for emptiness, not null.
     */
    private String shcontent="";
    private String creatmethod="";
    private String odstableename="";
    private String tablecname="";
    private String creator="";
    private String tableename="";
    private String isedit="";
    private String createdate="";
    /**
     * The is-prefixed properties are Strings, not booleans. Whatever text is stored is returned as
     * is, and no fixed set of values is checked.
     */
    private String isdeploy="";
    private String islock="";
    private String deploytime="";
    private String modifier="";
    private String modifydate="";

    /**
     * Setters assign without trimming or validation. A null argument replaces the empty default,
     * and the matching getter then returns null.
     */
    public void setShcontent(String shcontentStr){
        this.shcontent=shcontentStr;
    }

    public String getShcontent(){
        return this.shcontent;
    }

    public void setCreatmethod(String creatmethodStr){
        this.creatmethod=creatmethodStr;
    }

    public String getCreatmethod(){
        return this.creatmethod;
    }

    public void setOdstableename(String odstableenameStr){
        this.odstableename=odstableenameStr;
    }

    public String getOdstableename(){
        return this.odstableename;
    }

    public void setTablecname(String tablecnameStr){
        this.tablecname=tablecnameStr;
    }

    public String getTablecname(){
        return this.tablecname;
    }

    public void setCreator(String creatorStr){
        this.creator=creatorStr;
    }

    public String getCreator(){
        return this.creator;
    }

    public void setTableename(String tableenameStr){
        this.tableename=tableenameStr;
    }

    public String getTableename(){
        return this.tableename;
    }

    public void setIsedit(String iseditStr){
        this.isedit=iseditStr;
    }

    public String getIsedit(){
        return this.isedit;
    }

    /**
     * createdate, deploytime and modifydate are plain text with no enforced format, so parsing and
     * comparing them is left to callers.
     */
    public void setCreatedate(String createdateStr){
        this.createdate=createdateStr;
    }

    public String getCreatedate(){
        return this.createdate;
    }

    public void setIsdeploy(String isdeployStr){
        this.isdeploy=isdeployStr;
    }

    public String getIsdeploy(){
        return this.isdeploy;
    }

    public void setIslock(String islockStr){
        this.islock=islockStr;
    }

    public String getIslock(){
        return this.islock;
    }

    public void setDeploytime(String deploytimeStr){
        this.deploytime=deploytimeStr;
    }

    public String getDeploytime(){
        return this.deploytime;
    }

    public void setModifier(String modifierStr){
        this.modifier=modifierStr;
    }

    public String getModifier(){
        return this.modifier;
    }

    public void setModifydate(String modifydateStr){
        this.modifydate=modifydateStr;
    }

    public String getModifydate(){
        return this.modifydate;
    }
}
