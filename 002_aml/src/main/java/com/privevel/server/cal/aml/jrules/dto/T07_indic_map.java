/*
 * Holds one mapping from a rule indicator key to a base indicator key, together with the storage
 * tables and run settings tied to that rule. It has nine String fields with accessors and no
 * logic. The first four fields have no initializer and read as null until set, while the rest
 * start as empty strings. Callers therefore have to treat both null and "" as unset.
 */
package com.privevel.server.cal.aml.jrules.dto;

/**
 * <code>T07_indic_map</code>.
 */
public class T07_indic_map
{
	/**规则指标属性表主键*/
	private String rule_indickey;
	/**基础指标属性表主键*/
	private String base_indickey;
	/**指标层次*/
	private String rule_indic_layer;
	/**存放数据表位置*/
	private String tablename;
	/**指标库计算的指标存放表*/
	private String indic_table = "";
	/**
	 * transtable and use_type_cd default to empty strings, unlike the key and layer fields above.
	 */
	private String transtable = "";
	private String use_type_cd = "";
	/*规则运行时间 1--日终  0--日间   如果是01-日终则call_layer空 */
	private String callayer = "";
	/*交易数据提取规则  0-所有交易（包含有非本行发起的），1-本行行内的所有交易，2-本行发起的所有交易(包含行内非行内),3-本行行内非现金交易，4-本行发起的非现金交易(包含行内非行内)*/
	private String trans_ind="";
	public String getBase_indickey() {
		return base_indickey;
	}
	public void setBase_indickey(String base_indickey) {
		this.base_indickey = base_indickey;
	}
	public String getRule_indic_layer() {
		return rule_indic_layer;
	}
	public void setRule_indic_layer(String rule_indic_layer) {
		this.rule_indic_layer = rule_indic_layer;
	}
	public String getRule_indickey() {
		return rule_indickey;
	}
	public void setRule_indickey(String rule_indickey) {
		this.rule_indickey = rule_indickey;
	}
	public String getTablename() {
		return tablename;
	}
	public void setTablename(String tablename) {
		this.tablename = tablename;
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
	public String getCallayer() {
		return callayer;
	}
	/**
	 * This setter does not enforce the rule noted on callayer. It stores any value whatever the
	 * run type, so keeping callayer empty for the day-end case is up to the caller.
	 */
	public void setCallayer(String callayer) {
		this.callayer = callayer;
	}
	public String getUse_type_cd() {
		return use_type_cd;
	}
	public void setUse_type_cd(String use_type_cd) {
		this.use_type_cd = use_type_cd;
	}
	public String getTrans_ind() {
		return trans_ind;
	}
	public void setTrans_ind(String trans_ind) {
		this.trans_ind = trans_ind;
	}

}
