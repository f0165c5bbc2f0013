/*
 * Holds one operation of a flow node: node and operation ids, type, category, text, link, use flag
 * and sequence.
 */
package com.privevel.server.cal.aml.jrules.dto;

/**
 * An operation of a flow node (T07_N_MOVE).
 */
public class T07_n_move {
	private String node_id;
	private String oper_id;
	/**
	 * oper_type is the only field with a getter; the others are written through setters only.
	 */
	private String oper_type;
	private String oper_category;
	private String oper_desc;
	private String oper_url;
	private String is_use;
	/**
	 * A primitive int, so an operation whose sequence was never set reads 0.
	 */
	private int oper_seq;

	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}

	public void setOper_id(String oper_id) {
		this.oper_id = oper_id;
	}

	public String getOper_type() {
		return oper_type;
	}

	public void setOper_type(String oper_type) {
		this.oper_type = oper_type;
	}

	public void setOper_category(String oper_category) {
		this.oper_category = oper_category;
	}

	public void setOper_desc(String oper_desc) {
		this.oper_desc = oper_desc;
	}

	public void setOper_url(String oper_url) {
		this.oper_url = oper_url;
	}

	public void setIs_use(String is_use) {
		this.is_use = is_use;
	}

	public void setOper_seq(int oper_seq) {
		this.oper_seq = oper_seq;
	}
}
