/*
 * Holds one rule-indicator row. Its first ten fields repeat T21_rule's rule columns, with
 * party_class_cd in place of party_cd. They are followed by indicator columns such as indickey,
 * transtype, valtype, the valparamin/valparamax pair, indicvaltype, valnum and defkey. Every field
 * is a String defaulting to "", with plain getters and setters. Any comparison described in the
 * indicvaltype Javadoc is carried out by code that reads these values, not by this class.
 */
package com.privevel.server.cal.aml.alertExpand.dto;

public class T21_ruleindic {
    /**
     * 规则指标配置：CAL规则的指标
     */

    private String rulekey = "";

    private String pbckey = "";

    private String interfacekey = "";

    private String rule_des = "";

    private String flag = "";

    private String curr_cd = "";

    private String party_class_cd = "";

    private String party_acct_cd = "";

    private String type_des = "";

    private String organkeytype = ""; // 规则关联机构类型

    private String indickey = "";

    /**
     * indicgstype is this class's only period-type field; unlike T21_rule it has no plain gstype.
     */
    private String indicgstype = "";

    private String transtype = "";

    private String valtype = "";

    /**
     * valparamin and valparamax are plain text. The Javadoc samples fill them with upper-case
     * codes rather than digits, so nothing here guarantees a numeric value.
     */
    private String valparamin = "";

    private String valparamax = "";

    //指标算法分类 指标名称 指标号 交易表Str
    private String indic_attr = "";

    private String indic_table = "";

    private String transtable = "";

    /**
     * trans_ind, like transtable and indic_table, is stored as given, with no check against any
     * other field.
     */
    private String trans_ind = "";
    /**
     UTYPE--不允许超过上下限

     样例： {"valparamin":"NBRCALCORGANMONEYIN","valparamax":"NBRCALCORGANMONEYOUT"}

     值的大小：valparamin<= v&&v>valparamax
     DTYPE--不允许低于下限

     样例： {"valparamin":"NBRCALCORGANMONEYIN","valparamax":"NBRCALCORGANMONEYOUT"}

     值的大小：valparamin > v
     DZB--符合单一指标（charindex）

     样例：{"valparamin":"SUM_RK_TRA_FLOW_0101" ,"defkey":"0101"}

     值的大小：
     --S单指标直接相加  F交易流水号拆分后相加得到额度计算结果

     */
    private String indicvaltype = "";

    /**
     * The DZB sample in the Javadoc above lists a defkey next to valparamin. This class stores
     * defkey in its own field, with no link enforced between the two.
     */
    private String valnum = "";

    private String defkey = "";

    public String getDefkey() {
        return defkey;
    }

    public void setDefkey(String defkey) {
        this.defkey = defkey;
    }

    public String getValnum() {
        return valnum;
    }

    public void setValnum(String valnum) {
        this.valnum = valnum;
    }

    public String getIndic_attr() {
        return indic_attr;
    }

    public void setIndic_attr(String indic_attr) {
        this.indic_attr = indic_attr;
    }

    public String getIndic_table() {
        return indic_table;
    }

    public void setIndic_table(String indic_table) {
        this.indic_table = indic_table;
    }

    public String getTranstable() {
        return transtable;
    }

    public void setTranstable(String transtable) {
        this.transtable = transtable;
    }

    public String getTrans_ind() {
        return trans_ind;
    }

    public void setTrans_ind(String trans_ind) {
        this.trans_ind = trans_ind;
    }

    /**
     * Returns the raw code, or "" until it is set. No check limits it to the UTYPE, DTYPE or DZB
     * codes named in the field's Javadoc.
     */
    public String getIndicvaltype() {
        return indicvaltype;
    }

    public void setIndicvaltype(String indicvaltype) {
        this.indicvaltype = indicvaltype;
    }

    public String getIndickey() {
        return indickey;
    }

    public void setIndickey(String indickey) {
        this.indickey = indickey;
    }

    public String getIndicgstype() {
        return indicgstype;
    }

    public void setIndicgstype(String indicgstype) {
        this.indicgstype = indicgstype;
    }

    public String getTranstype() {
        return transtype;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }

    public String getValtype() {
        return valtype;
    }

    public void setValtype(String valtype) {
        this.valtype = valtype;
    }

    public String getValparamin() {
        return valparamin;
    }

    public void setValparamin(String valparamin) {
        this.valparamin = valparamin;
    }

    public String getValparamax() {
        return valparamax;
    }

    public void setValparamax(String valparamax) {
        this.valparamax = valparamax;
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

    public String getParty_class_cd() {
        return party_class_cd;
    }

    /**
     * Copying between this class and T21_rule by matching property names would skip this field,
     * because getParty_class_cd and getParty_cd differ.
     */
    public void setParty_class_cd(String party_class_cd) {
        this.party_class_cd = party_class_cd;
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
