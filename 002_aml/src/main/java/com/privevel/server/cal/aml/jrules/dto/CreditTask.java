/*
 * Holds one task of a case flow: the case and recheck keys, sequence number, flow, node and
 * operation ids, with the movement record and the case object attached.
 */
package com.privevel.server.cal.aml.jrules.dto;

/**
 * A case flow task: the case, its current step and the operation taken.
 */
public class CreditTask {
	private String application_num;
	private String recheck_num;
	private String seq_num;
	private String flow_id;
	private String node_id;
	private String oper_id;
	/**
	 * Only getters are declared, so these references can't be set through this class's own
	 * methods.
	 */
	private T07_app_movefate t07_app_movefate;
	private T07_case_application t07_application;

	public String getApplication_num() {
		return application_num;
	}

	public String getRecheck_num() {
		return recheck_num;
	}

	public String getSeq_num() {
		return seq_num;
	}

	public String getFlow_id() {
		return flow_id;
	}

	public String getNode_id() {
		return node_id;
	}

	public String getOper_id() {
		return oper_id;
	}

	public T07_app_movefate getT07_app_movefate() {
		return t07_app_movefate;
	}

	public T07_case_application getT07_application() {
		return t07_application;
	}
}
