/*
 * Serializable bean, outside BaseDTO, holding seven String properties (is_upd, schema_code, flag,
 * domainkey, dskey, serverkey, tab_code) plus a raw HashMap and a raw ArrayList for col_code
 * entries. The collections are handed out and taken in by reference, so callers and this object
 * share them.
 */
package com.privevel.server.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class T18_flagtable implements Serializable {
    private static final long serialVersionUID = 3538195786454052406L;
    private String is_upd = "";
    private String schema_code = "";
    private String flag = "";
    private String domainkey = "";
    private String dskey = "";
    private String serverkey = "";
    private String tab_code = "";
    /**
     * Each instance gets its own empty map and list at construction, so a new object can be filled
     * through the getters without calling a setter. Both are raw types, so keys and elements are
     * unchecked Objects.
     */
    private HashMap col_codeMap = new HashMap();
    private ArrayList col_codeList = new ArrayList();

    public T18_flagtable() {
        super();
    }

    public void setIs_upd(String is_updStr) {
        this.is_upd = is_updStr;
    }

    public String getIs_upd() {
        return this.is_upd;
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

    public void setDomainkey(String domainkeyStr) {
        this.domainkey = domainkeyStr;
    }

    public String getDomainkey() {
        return this.domainkey;
    }

    public void setDskey(String dskeyStr) {
        this.dskey = dskeyStr;
    }

    public String getDskey() {
        return this.dskey;
    }

    public void setServerkey(String serverkeyStr) {
        this.serverkey = serverkeyStr;
    }

    public String getServerkey() {
        return this.serverkey;
    }

    public void setTab_code(String tab_codeStr) {
        this.tab_code = tab_codeStr;
    }

    public String getTab_code() {
        return this.tab_code;
    }

    /**
     * Returns the live list, not a copy. Adding to the result changes this object, and a list
     * passed to setCol_codeList stays shared with whoever passed it.
     */
    public ArrayList getCol_codeList() {
        return col_codeList;
    }

    public void setCol_codeList(ArrayList col_codeList) {
        this.col_codeList = col_codeList;
    }

    public HashMap getCol_codeMap() {
        return col_codeMap;
    }

    /**
     * Stores the caller's map by reference, so passing null makes getCol_codeMap return null.
     * Serializing this object also serializes the map's entries, so every key and value in it must
     * itself be Serializable.
     */
    public void setCol_codeMap(HashMap col_codeMap) {
        this.col_codeMap = col_codeMap;
    }
}
