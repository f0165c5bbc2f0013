/*
 * Holds one system parameter row: key, description, value and flag.
 */
package com.privevel.server.cal.aml.jrules.dto;

/**
 * A system parameter (T87_SYSPARA).
 */
public class T87_syspara {
	/**
	 * Only parakey can be read back; the description, value and flag have setters only.
	 */
	private String parakey;
	private String parades;
	private String paraval;
	private String flag;

	public String getParakey() {
		return parakey;
	}

	public void setParakey(String parakey) {
		this.parakey = parakey;
	}

	public void setParades(String parades) {
		this.parades = parades;
	}

	public void setParaval(String paraval) {
		this.paraval = paraval;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
