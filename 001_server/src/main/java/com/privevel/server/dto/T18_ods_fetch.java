/*
 * Mutable BaseDTO bean with sixteen String properties, each read and written through a getter and
 * setter pair with no logic, plus a static accessor for the serialVersionUID constant. Its isedit,
 * islock, isdeploy, deploytime, creator, createdate, modifier and modifydate fields match those on
 * T18_ods_load, T18_ods_ftp and T18_ods2dmetl, so such properties can be handled alike across
 * these beans.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

/**
 * <p>Title: ods_fetch表 </p>
 */

public class T18_ods_fetch extends BaseDTO {

    /**
     * Used by Java serialization to check stream compatibility, and also returned by
     * getSerialversionuid.
     */
    private static final long serialVersionUID = 5125574838466945065L;
    private String tableename = "";
    private String dskey = "";
    private String fetchmethod = "";
    private String fetchseq = "";
    private String shfilename = "";
    /**
     * colnum and fetchseq are Strings, not numbers, so arithmetic or numeric comparison needs the
     * caller to parse them. Parsing the default "" with Integer.parseInt throws
     * NumberFormatException.
     */
    private String colnum = "";
    /**
     * sepchar is a String, so it may hold more than one character, and nothing here limits its
     * length.
     */
    private String sepchar = "";
    /**
     * fetchsql is held exactly as given, and this class does not inspect the statement text.
     */
    private String fetchsql = "";
    private String isedit = "";
    private String islock = "";
    private String deploytime = "";
    private String isdeploy = "";
    private String creator = "";
    private String createdate = "";
    private String modifier = "";
    private String modifydate = "";

    public T18_ods_fetch() {
        super();
    }

    public String getShfilename() {
        return shfilename;
    }

    /**
     * The parameter shadows the field here and in every setter below, so the this. qualifier is
     * what writes the field.
     */
    public void setShfilename(String shfilename) {
        this.shfilename = shfilename;
    }

    public String getIsedit() {
        return isedit;
    }

    public void setIsedit(String isedit) {
        this.isedit = isedit;
    }

    public String getIslock() {
        return islock;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }

    public String getDeploytime() {
        return deploytime;
    }

    public void setDeploytime(String deploytime) {
        this.deploytime = deploytime;
    }

    public String getIsdeploy() {
        return isdeploy;
    }

    public void setIsdeploy(String isdeploy) {
        this.isdeploy = isdeploy;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getModifydate() {
        return modifydate;
    }

    public void setModifydate(String modifydate) {
        this.modifydate = modifydate;
    }

    /**
     * Static, so it can be called without an instance, and it returns the same constant that
     * serialization uses.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getTableename() {
        return tableename;
    }

    public void setTableename(String tableename) {
        this.tableename = tableename;
    }

    public String getDskey() {
        return dskey;
    }

    public void setDskey(String dskey) {
        this.dskey = dskey;
    }

    public String getColnum() {
        return colnum;
    }

    public void setColnum(String colnum) {
        this.colnum = colnum;
    }

    public String getSepchar() {
        return sepchar;
    }

    public void setSepchar(String sepchar) {
        this.sepchar = sepchar;
    }

    public String getFetchmethod() {
        return fetchmethod;
    }

    public void setFetchmethod(String fetchmethod) {
        this.fetchmethod = fetchmethod;
    }

    public String getFetchsql() {
        return fetchsql;
    }

    public void setFetchsql(String fetchsql) {
        this.fetchsql = fetchsql;
    }

    public String getFetchseq() {
        return fetchseq;
    }

    public void setFetchseq(String fetchseq) {
        this.fetchseq = fetchseq;
    }
}
