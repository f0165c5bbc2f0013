/*
 * Mutable BaseDTO bean with eleven String properties, each stored by its setter and returned
 * unchanged by its getter. T18_ods_dblink declares the same eleven fields with the same accessor
 * names, so code written against one maps field for field onto the other.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

/**
 * <p>Title: ods到dm etl表</p>
 */

public class T18_ods2dmetl extends BaseDTO {
    /**
     * Fixed so that Java serialization accepts streams from other builds while the class shape
     * stays compatible.
     */
    private static final long serialVersionUID = -1568174563579486651L;
    /**
     * Fields start as empty strings, so unset properties read as "" rather than null.
     */
    private String isedit="";
    private String tableename="";
    private String createdate="";
    /**
     * etlkey is plain text, and this class enforces no uniqueness or format for it.
     */
    private String etlkey="";
    private String isdeploy="";
    private String creator="";
    private String islock="";
    private String shfilename="";
    private String modifier="";
    private String modifydate="";
    private String deploytime="";
    /**
     * Setters do no validation or trimming, and passing null replaces the empty default.
     */
    public void setIsedit(String iseditStr){
        this.isedit=iseditStr;
    }

    public String getIsedit(){
        return this.isedit;
    }

    public void setTableename(String tableenameStr){
        this.tableename=tableenameStr;
    }

    public String getTableename(){
        return this.tableename;
    }

    public void setCreatedate(String createdateStr){
        this.createdate=createdateStr;
    }

    public String getCreatedate(){
        return this.createdate;
    }

    public void setEtlkey(String etlkeyStr){
        this.etlkey=etlkeyStr;
    }

    public String getEtlkey(){
        return this.etlkey;
    }

    public void setIsdeploy(String isdeployStr){
        this.isdeploy=isdeployStr;
    }

    public String getIsdeploy(){
        return this.isdeploy;
    }

    public void setCreator(String creatorStr){
        this.creator=creatorStr;
    }

    public String getCreator(){
        return this.creator;
    }

    public void setIslock(String islockStr){
        this.islock=islockStr;
    }

    public String getIslock(){
        return this.islock;
    }

    public void setShfilename(String shfilenameStr){
        this.shfilename=shfilenameStr;
    }

    public String getShfilename(){
        return this.shfilename;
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

    public void setDeploytime(String deploytimeStr){
        this.deploytime=deploytimeStr;
    }

    public String getDeploytime(){
        return this.deploytime;
    }
}
