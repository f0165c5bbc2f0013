/*
 * Holds one move between two nodes of a flow: flow id, source and target node ids, switch id, the
 * operation that triggers it, use flag, starting link and a flag on sequence numbering.
 */
package com.privevel.server.cal.aml.jrules.dto;

/**
 * A switch between flow nodes (T07_SWITH).
 */
public class T07_swith {
	private String flow_id;
	private String orig_node;
	/**
	 * target_node and switch_id are the only fields with getters; every field has a setter.
	 */
	private String target_node;
	private String switch_id;
	private String oper_id;
	private String is_use;
	private String init_url;
	private String newseq_ind;

	public void setFlow_id(String flow_id) {
		this.flow_id = flow_id;
	}

	public void setOrig_node(String orig_node) {
		this.orig_node = orig_node;
	}

	public String getTarget_node() {
		return target_node;
	}

	public void setTarget_node(String target_node) {
		this.target_node = target_node;
	}

	public String getSwitch_id() {
		return switch_id;
	}

	public void setSwitch_id(String switch_id) {
		this.switch_id = switch_id;
	}

	public void setOper_id(String oper_id) {
		this.oper_id = oper_id;
	}

	public void setIs_use(String is_use) {
		this.is_use = is_use;
	}

	public void setInit_url(String init_url) {
		this.init_url = init_url;
	}

	public void setNewseq_ind(String newseq_ind) {
		this.newseq_ind = newseq_ind;
	}
}
