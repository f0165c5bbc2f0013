/*
 * Holds one flow node: flow and node ids, its text, the ids of the nodes before and after it,
 * post, organ, title, task and info flags, use flag and sequence.
 */
package com.privevel.server.cal.aml.jrules.dto;

/**
 * A flow node (T07_NODE).
 */
public class T07_node {
	private String flow_id;
	private String node_id;
	private String node_des;
	/**
	 * Neighbouring nodes are kept as id strings, not as node objects, so following the chain needs
	 * a lookup by id.
	 */
	private String pre_node_id;
	private String next_node_id;
	/**
	 * post_id and task_ind are the only fields with getters; every field has a setter.
	 */
	private String post_id;
	private String node_org;
	private String title;
	private String task_ind;
	private String info_ind;
	private String is_use;
	/**
	 * A primitive int, read as 0 until set.
	 */
	private int node_seq;

	public void setFlow_id(String flow_id) {
		this.flow_id = flow_id;
	}

	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}

	public void setNode_des(String node_des) {
		this.node_des = node_des;
	}

	public void setPre_node_id(String pre_node_id) {
		this.pre_node_id = pre_node_id;
	}

	public void setNext_node_id(String next_node_id) {
		this.next_node_id = next_node_id;
	}

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public void setNode_org(String node_org) {
		this.node_org = node_org;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTask_ind() {
		return task_ind;
	}

	public void setTask_ind(String task_ind) {
		this.task_ind = task_ind;
	}

	public void setInfo_ind(String info_ind) {
		this.info_ind = info_ind;
	}

	public void setIs_use(String is_use) {
		this.is_use = is_use;
	}

	public void setNode_seq(int node_seq) {
		this.node_seq = node_seq;
	}
}
