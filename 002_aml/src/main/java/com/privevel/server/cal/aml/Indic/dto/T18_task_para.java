package com.privevel.server.cal.aml.Indic.dto;

/**
 * All six fields start as "", so unset values read as empty, not null.
 */
public class T18_task_para {
	private String domainkey = "";
	private String serverkey = "";
	private String taskkey = "";
	private String indictype = "";
	/**
	 * callayer and indic_attr share names with the columns getIndicList1 sorts by: INDIC_ATTR
	 * descending, then CALLAYER.
	 */
	private String callayer = "";
	private String indic_attr = "";
	/**
	 * @return Returns the callayer.
	 */
	public String getCallayer() {
		return callayer;
	}
	/**
	 * @param callayer The callayer to set.
	 */
	public void setCallayer(String callayer) {
		this.callayer = callayer;
	}
	/**
	 * @return Returns the domainkey.
	 */
	public String getDomainkey() {
		return domainkey;
	}
	/**
	 * @param domainkey The domainkey to set.
	 */
	public void setDomainkey(String domainkey) {
		this.domainkey = domainkey;
	}
	/**
	 * @return Returns the indictype.
	 */
	public String getIndictype() {
		return indictype;
	}
	/**
	 * @param indictype The indictype to set.
	 */
	public void setIndictype(String indictype) {
		this.indictype = indictype;
	}
	/**
	 * @return Returns the serverkey.
	 */
	public String getServerkey() {
		return serverkey;
	}
	/**
	 * @param serverkey The serverkey to set.
	 */
	public void setServerkey(String serverkey) {
		this.serverkey = serverkey;
	}
	/**
	 * @return Returns the taskkey.
	 */
	public String getTaskkey() {
		return taskkey;
	}
	/**
	 * @param taskkey The taskkey to set.
	 */
	public void setTaskkey(String taskkey) {
		this.taskkey = taskkey;
	}
	public String getIndic_attr() {
		return indic_attr;
	}
	public void setIndic_attr(String indic_attr) {
		this.indic_attr = indic_attr;
	}
	
}
