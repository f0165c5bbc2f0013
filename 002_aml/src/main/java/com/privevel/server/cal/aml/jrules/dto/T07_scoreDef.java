/*
 * Holds one scoring condition: a rule key, an indicator key, a score parameter, a comparison
 * symbol and a flag. All five are Strings that start as null.
 */
package com.privevel.server.cal.aml.jrules.dto;

public class T07_scoreDef {
    private String ruleKey;  //规则Key

    private String indickey; //指标key

    private String socrePara; //评分参数值

    private String calSymbol; //指标与评分参数值的比较关系

    private String flag;

	public String getCalSymbol() {
		return calSymbol;
	}

	public void setCalSymbol(String calSymbol) {
		this.calSymbol = calSymbol;
	}

	/**
	 * This is the only reader of flag. It returns the stored String, or null if the flag was never
	 * set, rather than a boolean.
	 */
	public String isFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getIndickey() {
		return indickey;
	}

	public void setIndickey(String indickey) {
		this.indickey = indickey;
	}

	public String getRuleKey() {
		return ruleKey;
	}

	public void setRuleKey(String ruleKey) {
		this.ruleKey = ruleKey;
	}

	public String getSocrePara() {
		return socrePara;
	}

	public void setSocrePara(String socrePara) {
		this.socrePara = socrePara;
	}
}
