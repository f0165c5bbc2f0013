/*
 * Holds one rule row in sixteen String fields with plain accessors and no logic. Every field
 * defaults to "". Its rulekey, pbckey and interfacekey share names with columns in T21_pbcrule.
 * T21_ruleindic repeats this class's first ten fields, with party_class_cd in place of party_cd,
 * and adds indicator columns.
 */
package com.privevel.server.cal.aml.alertExpand.dto;

public class T21_rule {
    /**
     * 用于CAL中规则的管理
     */

    private String rulekey = "";

    private String pbckey = "";

    private String interfacekey = "";

    private String rule_des = "";

    private String flag = "";

    private String curr_cd = "";

    private String party_cd = "";

    private String party_acct_cd = "";

    private String type_des = "";

    private String organkeytype = ""; //规则关联机构类型

    //时间区间和值
    private String rule_gs_val = "";

    /**
     * rule_gs_sql is kept as raw text, and this class neither builds nor checks it.
     */
    private String rule_gs_sql = "";

    private String gstype = "";

    /**
     * validate_d and validate_k are stored separately, with no relation enforced between them.
     */
    private String validate_d = "";
    private String validate_k = "";

    //灰度控制时间范围
    private String statisticdate = "";

    public String getStatisticdate() {
        return statisticdate;
    }

    public void setStatisticdate(String statisticdate) {
        this.statisticdate = statisticdate;
    }

    public String getValidate_d() {
        return validate_d;
    }

    public void setValidate_d(String validate_d) {
        this.validate_d = validate_d;
    }

    public String getValidate_k() {
        return validate_k;
    }

    public void setValidate_k(String validate_k) {
        this.validate_k = validate_k;
    }

    public String getRule_gs_val() {
        return rule_gs_val;
    }

    public void setRule_gs_val(String rule_gs_val) {
        this.rule_gs_val = rule_gs_val;
    }

    public String getRule_gs_sql() {
        return rule_gs_sql;
    }

    public void setRule_gs_sql(String rule_gs_sql) {
        this.rule_gs_sql = rule_gs_sql;
    }

    public String getGstype() {
        return gstype;
    }

    public void setGstype(String gstype) {
        this.gstype = gstype;
    }

    public String getRulekey() {
        return rulekey;
    }

    public void setRulekey(String rulekey) {
        this.rulekey = rulekey;
    }

    public String getPbckey() {
        return pbckey;
    }

    public void setPbckey(String pbckey) {
        this.pbckey = pbckey;
    }

    public String getInterfacekey() {
        return interfacekey;
    }

    public void setInterfacekey(String interfacekey) {
        this.interfacekey = interfacekey;
    }

    public String getRule_des() {
        return rule_des;
    }

    public void setRule_des(String rule_des) {
        this.rule_des = rule_des;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCurr_cd() {
        return curr_cd;
    }

    public void setCurr_cd(String curr_cd) {
        this.curr_cd = curr_cd;
    }

    public String getParty_cd() {
        return party_cd;
    }

    public void setParty_cd(String party_cd) {
        this.party_cd = party_cd;
    }

    public String getParty_acct_cd() {
        return party_acct_cd;
    }

    public void setParty_acct_cd(String party_acct_cd) {
        this.party_acct_cd = party_acct_cd;
    }

    public String getType_des() {
        return type_des;
    }

    public void setType_des(String type_des) {
        this.type_des = type_des;
    }

    public String getOrgankeytype() {
        return organkeytype;
    }

    public void setOrgankeytype(String organkeytype) {
        this.organkeytype = organkeytype;
    }

}
