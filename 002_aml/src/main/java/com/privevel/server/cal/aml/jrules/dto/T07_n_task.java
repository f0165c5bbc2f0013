/*
 * Holds one link of a flow node: node and task ids, link type, address, text, open flag, use flag
 * and sequence.
 */
package com.privevel.server.cal.aml.jrules.dto;

/**
 * A link of a flow node (T07_N_TASK).
 */
public class T07_n_task {
	private String node_id;
	private String task_id;
	private String href_type_cd;
	private String href_url;
	private String href_des;
	private String open_ind;
	private String is_use;
	/**
	 * All fields have setters only; href_seq is a primitive int and reads 0 until set.
	 */
	private int href_seq;

	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public void setHref_type_cd(String href_type_cd) {
		this.href_type_cd = href_type_cd;
	}

	public void setHref_url(String href_url) {
		this.href_url = href_url;
	}

	public void setHref_des(String href_des) {
		this.href_des = href_des;
	}

	public void setOpen_ind(String open_ind) {
		this.open_ind = open_ind;
	}

	public void setIs_use(String is_use) {
		this.is_use = is_use;
	}

	public void setHref_seq(int href_seq) {
		this.href_seq = href_seq;
	}
}
