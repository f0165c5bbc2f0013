/*
 * Mutable BaseDTO bean with eleven String properties: the same set as T18_ods2dmetl, with ftpkey
 * in place of etlkey. Each is written by a setter and returned unchanged by its getter.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

public class T18_ods_ftp extends BaseDTO {
    /**
     * Fixed identifier that Java serialization checks on read, so stored instances load only while
     * it matches.
     */
    private static final long serialVersionUID = 7097357447073949783L;
    /**
     * Fields default to empty strings, so unset properties read as "" rather than null.
     */
    private String isedit="";
    private String tableename="";
    private String createdate="";
    private String isdeploy="";
    private String creator="";
    private String islock="";
    private String shfilename="";
    private String modifydate="";
    private String modifier="";
    private String deploytime="";
    /**
     * ftpkey is plain text with no format check, and it starts as "" like the rest.
     */
    private String ftpkey="";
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

    public void setModifydate(String modifydateStr){
        this.modifydate=modifydateStr;
    }

    public String getModifydate(){
        return this.modifydate;
    }

    public void setModifier(String modifierStr){
        this.modifier=modifierStr;
    }

    public String getModifier(){
        return this.modifier;
    }

    /**
     * deploytime, createdate and modifydate are stored as text, so their format is whatever the
     * caller supplies.
     */
    public void setDeploytime(String deploytimeStr){
        this.deploytime=deploytimeStr;
    }

    public String getDeploytime(){
        return this.deploytime;
    }

    public void setFtpkey(String ftpkeyStr){
        this.ftpkey=ftpkeyStr;
    }

    public String getFtpkey(){
        return this.ftpkey;
    }
}
