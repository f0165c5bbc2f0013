/*
 * Holds one copy-configuration row, with a rtettypekey, a sourcecol and a targetcol. All are
 * String fields defaulting to "", with plain accessors and no validation.
 */
package com.privevel.server.cal.aml.alertExpand.dto;

public class T03_object_copyconf {
    /**
     * 配置概念类型拷贝的字段信息
     */

    private String rtettypekey = "";

    private String targetcol = "";

    private String sourcecol = "";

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

    public String getSourcecol() {
        return sourcecol;
    }

    public void setSourcecol(String sourcecol) {
        this.sourcecol = sourcecol;
    }

}
