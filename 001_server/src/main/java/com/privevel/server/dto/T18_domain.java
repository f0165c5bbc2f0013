/*
 * Mutable BaseDTO bean with three String properties, des, domainname and domainkey, each read and
 * written through a plain getter and setter pair.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

/**
 * <p>Title: 中心数据的域（比如ods/dm） </p>
 */

public class T18_domain extends BaseDTO {

    private static final long serialVersionUID = 6839424214607581185L;
    /**
     * Fields default to empty strings, so getters return null only after a setter has been given
     * null.
     */
    private String des = "";
    private String domainname = "";
    private String domainkey = "";

    public T18_domain() {
        super();
    }

    public void setDes(String desStr) {
        this.des = desStr;
    }

    public String getDes() {
        return this.des;
    }

    public void setDomainname(String domainnameStr) {
        this.domainname = domainnameStr;
    }

    public String getDomainname() {
        return this.domainname;
    }

    public void setDomainkey(String domainkeyStr) {
        this.domainkey = domainkeyStr;
    }

    public String getDomainkey() {
        return this.domainkey;
    }
}
