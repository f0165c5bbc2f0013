/*
 * Holds either a template row or a SQL step row in one set of text fields, with getters and
 * setters and no logic. Fields that the loaded row does not fill keep their default "". No field
 * in this class records which kind of row the object holds.
 */
package com.privevel.server.cal.aml.Rnewcustrisk.dto;

/**
 * A risk rating template (T31_DEF_TEMP) with its run settings (T31_DEF_TEMP_GRAN), or one
 * stored SQL step of a template (T31_DEF_TEMP_SQL).
 */
public class T31_def_temp {

	private String templatekey = "";
	private String temptype = "";
	private String tempcategory = "";
	private String party_class_cd = "";
	private String granularity = "";
	/**
	 * coverflag is a String. This class accepts any text for it and enforces no set of flag
	 * values.
	 */
	private String coverflag = "";
	private String sqlkey = "";
	/**
	 * sqlgranularity and granularity are separate fields, and setting one leaves the other
	 * unchanged.
	 */
	private String sqlgranularity = "";
	private String risk_table = "";
	private String datagranularity = "";
	/**
	 * sql_str is stored and returned exactly as given. Nothing here parses, trims or checks the
	 * SQL text.
	 */
	private String sql_str = "";

	public String getTemplatekey() {
		return templatekey;
	}

	public void setTemplatekey(String templatekey) {
		this.templatekey = templatekey;
	}

	public String getTemptype() {
		return temptype;
	}

	public void setTemptype(String temptype) {
		this.temptype = temptype;
	}

	public String getTempcategory() {
		return tempcategory;
	}

	public void setTempcategory(String tempcategory) {
		this.tempcategory = tempcategory;
	}

	public String getParty_class_cd() {
		return party_class_cd;
	}

	public void setParty_class_cd(String party_class_cd) {
		this.party_class_cd = party_class_cd;
	}

	public String getGranularity() {
		return granularity;
	}

	public void setGranularity(String granularity) {
		this.granularity = granularity;
	}

	public String getCoverflag() {
		return coverflag;
	}

	public void setCoverflag(String coverflag) {
		this.coverflag = coverflag;
	}

	public String getSqlkey() {
		return sqlkey;
	}

	public void setSqlkey(String sqlkey) {
		this.sqlkey = sqlkey;
	}

	public String getSqlgranularity() {
		return sqlgranularity;
	}

	public void setSqlgranularity(String sqlgranularity) {
		this.sqlgranularity = sqlgranularity;
	}

	public String getRisk_table() {
		return risk_table;
	}

	public void setRisk_table(String risk_table) {
		this.risk_table = risk_table;
	}

	public String getDatagranularity() {
		return datagranularity;
	}

	public void setDatagranularity(String datagranularity) {
		this.datagranularity = datagranularity;
	}

	public String getSql_str() {
		return sql_str;
	}

	public void setSql_str(String sql_str) {
		this.sql_str = sql_str;
	}
}
