package com.privevel.server.cal.aml.jrules.dto;

import java.util.Date;

/**
 * Holds one link between a rule key and an indicator key, with a flag, a type code and a validity
 * window given by two Dates. All fields start as null, and setters store values unchanged.
 */
public class T07_rule_indic_r {
    private String ruleKey;

    private String indicKey;

    private String flag;

    private Date validate_dt;

    private Date invalidate_dt;
    
    private String r_type_cd;
    

	public String getR_type_cd() {
		return r_type_cd;
	}

	public void setR_type_cd(String r_type_cd) {
		this.r_type_cd = r_type_cd;
	}

	public String getFlag() {
		return flag;
	}

	/**
	 * Returns the same String as getFlag. It is not a boolean, so a null or empty flag is not
	 * turned into false.
	 */
	public String isFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getIndicKey() {
		return indicKey;
	}

	public void setIndicKey(String indicKey) {
		this.indicKey = indicKey;
	}

	public Date getInvalidate_dt() {
		return invalidate_dt;
	}

	public void setInvalidate_dt(Date invalidate_dt) {
		this.invalidate_dt = invalidate_dt;
	}

	public String getRuleKey() {
		return ruleKey;
	}

	public void setRuleKey(String ruleKey) {
		this.ruleKey = ruleKey;
	}

	public Date getValidate_dt() {
		return validate_dt;
	}

	public void setValidate_dt(Date validate_dt) {
		this.validate_dt = validate_dt;
	}
}
