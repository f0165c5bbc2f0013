/*
 * Mutable BaseDTO bean with thirteen String properties, each with a getter and setter that pass
 * the value straight through. It shares with T18_ods_fetch the tableename, dskey and shfilename
 * fields and the eight isedit-to-modifydate fields. Instead of that class's fetch-specific fields,
 * it adds loadmode and loadway.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

/**
 * <p>Title: ods_load表 </p>
 */

public class T18_ods_load extends BaseDTO {

    /**
     * Fixed identifier that Java serialization checks on read, so stored instances load only while
     * it matches.
     */
    private static final long serialVersionUID = -8937106056157559407L;
    /**
     * Every field starts as "", so a getter returns empty text rather than null until its setter
     * runs.
     */
    private String tableename = "";
    private String dskey = "";
    private String shfilename = "";
    private String isedit = "";
    private String islock = "";
    private String deploytime = "";
    private String isdeploy = "";
    private String creator = "";
    private String createdate = "";
    private String modifier = "";
    private String modifydate = "";
    /**
     * loadmode and loadway are free text. No set of allowed values is enforced here, so the
     * consumer decides what each string means.
     */
    private String loadmode = "";
    private String loadway = "";

    public String getDskey() {
        return dskey;
    }

    /**
     * The parameter shadows the field, so this. is required for the assignment to reach the field.
     */
    public void setDskey(String dskey) {
        this.dskey = dskey;
    }

    public String getLoadmode() {
        return loadmode;
    }

    public void setLoadmode(String loadmode) {
        this.loadmode = loadmode;
    }

    public String getLoadway() {
        return loadway;
    }

    public void setLoadway(String loadway) {
        this.loadway = loadway;
    }


    /**
     * Explicit no-argument constructor that runs BaseDTO's no-argument constructor, while the
     * field initializers supply the empty defaults.
     */
    public T18_ods_load() {
        super();
    }

    public void setIsedit(String iseditStr) {
        this.isedit = iseditStr;
    }

    public String getIsedit() {
        return this.isedit;
    }

    public void setTableename(String tableenameStr) {
        this.tableename = tableenameStr;
    }

    public String getTableename() {
        return this.tableename;
    }

    public void setCreatedate(String createdateStr) {
        this.createdate = createdateStr;
    }

    public String getCreatedate() {
        return this.createdate;
    }

    public void setIsdeploy(String isdeployStr) {
        this.isdeploy = isdeployStr;
    }

    public String getIsdeploy() {
        return this.isdeploy;
    }

    public void setCreator(String creatorStr) {
        this.creator = creatorStr;
    }

    public String getCreator() {
        return this.creator;
    }

    public void setIslock(String islockStr) {
        this.islock = islockStr;
    }

    public String getIslock() {
        return this.islock;
    }

    public void setShfilename(String shfilenameStr) {
        this.shfilename = shfilenameStr;
    }

    public String getShfilename() {
        return this.shfilename;
    }

    public void setModifydate(String modifydateStr) {
        this.modifydate = modifydateStr;
    }

    public String getModifydate() {
        return this.modifydate;
    }

    public void setModifier(String modifierStr) {
        this.modifier = modifierStr;
    }

    public String getModifier() {
        return this.modifier;
    }

    public void setDeploytime(String deploytimeStr) {
        this.deploytime = deploytimeStr;
    }

    public String getDeploytime() {
        return this.deploytime;
    }
}
