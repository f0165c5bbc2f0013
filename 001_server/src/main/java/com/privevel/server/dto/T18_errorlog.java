/*
 * Mutable BaseDTO bean with seven String properties: donemethod, errdes, errtime, manager, logkey,
 * taskkey and donetime. Each is exposed through a getter and a setter with no logic between them.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

public class T18_errorlog extends BaseDTO {

    /**
     * Pinned so that serialized instances stay readable across builds, as long as this value is
     * kept and the fields stay compatible.
     */
    private static final long serialVersionUID = -6193058835317360190L;
    /**
     * Fields start as empty strings. A setter given null overwrites that default, and the getter
     * then returns null.
     */
    private String donemethod = "";
    private String errdes = "";
    /**
     * errtime and donetime are held as free text, so any ordering or parsing of them is up to
     * callers.
     */
    private String errtime = "";
    private String manager = "";
    private String logkey = "";
    private String taskkey = "";
    private String donetime = "";

    public T18_errorlog() {
        super();
    }

    public void setDonemethod(String donemethodStr) {
        this.donemethod = donemethodStr;
    }

    public String getDonemethod() {
        return this.donemethod;
    }

    public void setErrdes(String errdesStr) {
        this.errdes = errdesStr;
    }

    public String getErrdes() {
        return this.errdes;
    }

    public void setErrtime(String errtimeStr) {
        this.errtime = errtimeStr;
    }

    public String getErrtime() {
        return this.errtime;
    }

    public void setManager(String managerStr) {
        this.manager = managerStr;
    }

    public String getManager() {
        return this.manager;
    }

    public void setLogkey(String logkeyStr) {
        this.logkey = logkeyStr;
    }

    public String getLogkey() {
        return this.logkey;
    }

    public void setTaskkey(String taskkeyStr) {
        this.taskkey = taskkeyStr;
    }

    public String getTaskkey() {
        return this.taskkey;
    }

    public void setDonetime(String donetimeStr) {
        this.donetime = donetimeStr;
    }

    public String getDonetime() {
        return this.donetime;
    }
}
