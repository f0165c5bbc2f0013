/*
 * Plain Serializable bean, outside BaseDTO, with fourteen String properties, each read and written
 * by a getter and setter with no logic. It repeats T18_flagtable's schema_code, flag, domainkey,
 * dskey, serverkey and tab_code and adds col_code and per-column settings. Each instance therefore
 * carries its own copy of those keys rather than a reference to a T18_flagtable.
 */
package com.privevel.server.dto;

import java.io.Serializable;

public class T18_flagtable_cols implements Serializable {
    private static final long serialVersionUID = -6568277834705964912L;
    /**
     * All fields default to "". Setters store any value, including null, without checks.
     */
    private String order_type = "";
    private String is_status = "";
    /**
     * order_seq is a String, so sorting by it compares text unless a caller converts it first:
     * "10" sorts before "9" as strings.
     */
    private String order_seq = "";
    private String serverkey = "";
    private String is_date = "";
    private String schema_code = "";
    private String flag = "";
    /**
     * is_order, is_date and is_status are flags held as free text, and nothing here restricts them
     * to a fixed set of values.
     */
    private String is_order = "";
    private String domainkey = "";
    private String flag_val = "";
    private String dskey = "";
    private String col_code = "";
    private String upd_val = "";
    private String tab_code = "";

    public T18_flagtable_cols() {
        super();
    }

    public void setOrder_type(String order_typeStr) {
        this.order_type = order_typeStr;
    }

    public String getOrder_type() {
        return this.order_type;
    }

    public void setIs_status(String is_statusStr) {
        this.is_status = is_statusStr;
    }

    public String getIs_status() {
        return this.is_status;
    }

    public String getOrder_seq() {
        return order_seq;
    }

    /**
     * The parameter shadows the field, so the this. prefix is what stores the value. Without it
     * the assignment would leave the field unchanged.
     */
    public void setOrder_seq(String order_seq) {
        this.order_seq = order_seq;
    }

    public void setServerkey(String serverkeyStr) {
        this.serverkey = serverkeyStr;
    }

    public String getServerkey() {
        return this.serverkey;
    }

    public void setIs_date(String is_dateStr) {
        this.is_date = is_dateStr;
    }

    public String getIs_date() {
        return this.is_date;
    }

    public void setSchema_code(String schema_codeStr) {
        this.schema_code = schema_codeStr;
    }

    public String getSchema_code() {
        return this.schema_code;
    }

    public void setFlag(String flagStr) {
        this.flag = flagStr;
    }

    public String getFlag() {
        return this.flag;
    }

    public void setIs_order(String is_orderStr) {
        this.is_order = is_orderStr;
    }

    public String getIs_order() {
        return this.is_order;
    }

    public void setDomainkey(String domainkeyStr) {
        this.domainkey = domainkeyStr;
    }

    public String getDomainkey() {
        return this.domainkey;
    }

    public void setFlag_val(String flag_valStr) {
        this.flag_val = flag_valStr;
    }

    public String getFlag_val() {
        return this.flag_val;
    }

    public void setDskey(String dskeyStr) {
        this.dskey = dskeyStr;
    }

    public String getDskey() {
        return this.dskey;
    }

    public void setCol_code(String col_codeStr) {
        this.col_code = col_codeStr;
    }

    public String getCol_code() {
        return this.col_code;
    }

    public void setUpd_val(String upd_valStr) {
        this.upd_val = upd_valStr;
    }

    public String getUpd_val() {
        return this.upd_val;
    }

    public void setTab_code(String tab_codeStr) {
        this.tab_code = tab_codeStr;
    }

    public String getTab_code() {
        return this.tab_code;
    }
}
