/*
 * Plain string bean for indicator configuration rows; getIndicList in BeforIndicBo passes an
 * instance to SQLExecute.executeQuery as the row type. All fields default to an empty string.
 */
package com.privevel.server.cal.aml.Indic.dto;

public class T21_indic {
	private String indickey = "";
	/**
	 * The four SQL-text fields hold statements only as strings; nothing here runs them.
	 */
	private String indic_sel_sql = "";
	private String indic_ins_sql = "";
	private String trans_sel_sql = "";
	private String trans_ins_sql = "";
	private String indic_attr = "";
	/**
	 * indic_table and transtable are the only columns getIndicList selects, with DISTINCT on the
	 * pair, so on its rows the other six fields are expected to stay empty.
	 */
	private String indic_table = "";
	private String transtable = "";

	public String getTranstable() {
		return transtable;
	}

	public void setTranstable(String transtable) {
		this.transtable = transtable;
	}

	public String getIndic_ins_sql() {
		return indic_ins_sql;
	}

	public void setIndic_ins_sql(String indic_ins_sql) {
		this.indic_ins_sql = indic_ins_sql;
	}

	public String getIndic_sel_sql() {
		return indic_sel_sql;
	}

	public void setIndic_sel_sql(String indic_sel_sql) {
		this.indic_sel_sql = indic_sel_sql;
	}

	public String getIndickey() {
		return indickey;
	}

	public void setIndickey(String indickey) {
		this.indickey = indickey;
	}

	public String getTrans_ins_sql() {
		return trans_ins_sql;
	}

	public void setTrans_ins_sql(String trans_ins_sql) {
		this.trans_ins_sql = trans_ins_sql;
	}

	public String getTrans_sel_sql() {
		return trans_sel_sql;
	}

	public void setTrans_sel_sql(String trans_sel_sql) {
		this.trans_sel_sql = trans_sel_sql;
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

}
