/*
 * Holds six string values and six int values whose names pair up by the id/cp and l/s/o stems, for
 * example id_lbegin with id_lindex. It only stores and returns them.
 */
package com.privevel.server.cal.aml.jrules.dto;

public class SysPara {
	/**
	 * All the strings default to empty, and every setter stores whatever it receives, null
	 * included.
	 */
	private String id_lbegin=""; //大写 个人客户机构代码
	private String cp_lbegin=""; //法人方查询ID开始 
	private String id_sbegin=""; //小写机构代码
	private String cp_sbegin=""; //法人机构关系ID拼接
	private String id_obegin=""; //中介ID拼接
	private String cp_obegin=""; //中介机构关系拼接

	/**
	 * The ints default to 0 and no setter checks their range, so negative values are kept as
	 * given.
	 */
	private int id_lindex=0; //大写
	private int cp_lindex=0;
	private int id_sindex=0;
	private int cp_sindex=0;
	private int id_oindex=0;
	private int cp_oindex=0;

	public String getCp_lbegin() {
		return cp_lbegin;
	}
	public void setCp_lbegin(String cp_lbegin) {
		this.cp_lbegin = cp_lbegin;
	}
	public String getCp_obegin() {
		return cp_obegin;
	}
	public void setCp_obegin(String cp_obegin) {
		this.cp_obegin = cp_obegin;
	}
	public String getCp_sbegin() {
		return cp_sbegin;
	}
	public void setCp_sbegin(String cp_sbegin) {
		this.cp_sbegin = cp_sbegin;
	}
	public String getId_lbegin() {
		return id_lbegin;
	}
	public void setId_lbegin(String id_lbegin) {
		this.id_lbegin = id_lbegin;
	}
	public String getId_obegin() {
		return id_obegin;
	}
	public void setId_obegin(String id_obegin) {
		this.id_obegin = id_obegin;
	}
	public String getId_sbegin() {
		return id_sbegin;
	}
	public void setId_sbegin(String id_sbegin) {
		this.id_sbegin = id_sbegin;
	}
	public int getCp_lindex() {
		return cp_lindex;
	}
	public void setCp_lindex(int cp_lindex) {
		this.cp_lindex = cp_lindex;
	}
	public int getCp_oindex() {
		return cp_oindex;
	}
	public void setCp_oindex(int cp_oindex) {
		this.cp_oindex = cp_oindex;
	}
	public int getCp_sindex() {
		return cp_sindex;
	}
	public void setCp_sindex(int cp_sindex) {
		this.cp_sindex = cp_sindex;
	}
	public int getId_lindex() {
		return id_lindex;
	}
	public void setId_lindex(int id_lindex) {
		this.id_lindex = id_lindex;
	}
	public int getId_oindex() {
		return id_oindex;
	}
	public void setId_oindex(int id_oindex) {
		this.id_oindex = id_oindex;
	}
	public int getId_sindex() {
		return id_sindex;
	}
	public void setId_sindex(int id_sindex) {
		this.id_sindex = id_sindex;
	}
}
