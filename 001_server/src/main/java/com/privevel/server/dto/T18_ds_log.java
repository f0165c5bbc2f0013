/*
 * Mutable BaseDTO bean with three String properties, statisticdate, dskey and flag, each passed
 * straight through its getter and setter.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

/**
 * <p>Title: 数据源任务日志表 </p>
 */

public class T18_ds_log extends BaseDTO {

    private static final long serialVersionUID = -6291003237275442927L;
    /**
     * statisticdate has no format check. All three fields start as "", so an unset property reads
     * as empty, not null.
     */
    private String statisticdate = "";
    private String dskey = "";
    private String flag = "";

    public T18_ds_log() {
        super();
    }

    public String getDskey() {
        return dskey;
    }

    public void setDskey(String dskey) {
        this.dskey = dskey;
    }

    public void setStatisticdate(String statisticdateStr) {
        this.statisticdate = statisticdateStr;
    }

    public String getStatisticdate() {
        return this.statisticdate;
    }

    public void setFlag(String flagStr) {
        this.flag = flagStr;
    }

    public String getFlag() {
        return this.flag;
    }
}
