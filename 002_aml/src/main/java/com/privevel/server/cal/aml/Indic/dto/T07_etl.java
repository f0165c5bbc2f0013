/*
 * Serializable bean of string fields that describes an ETL step and the indicator it feeds;
 * getIndicList1 in BeforIndicBo passes a fresh instance to SQLExecute.executeQuery as the row type
 * for its joined query. Every field starts as an empty string, so a field that is never set reads
 * as "" rather than null. Callers comparing with equals need no null check unless a setter was
 * given null.
 */
package com.privevel.server.cal.aml.Indic.dto;

import java.io.Serializable;

public class T07_etl implements Serializable{

    /**
     * These descriptive and audit fields of the ETL record are not among the columns getIndicList1
     * selects, so on its rows they are expected to stay at their empty default.
     */
    private String modify_user_id = "";
    private String sts = "";
    private String etl_name = "";
    private String granularitys = "";
    private String type_id = "";
    private String display_seq = "";
    private String create_time = "";
    private String etl_id = "";
    private String modify_time = "";
    private String create_user_id = "";
    private String des = "";
    private String link_id = "";
    private String out_tab_id = "";
    private String tab_id = "";
    /**
     * select_sql and insert_sql are the only fields getIndicList1 takes from T07_ETL_OUT_TAB,
     * which it joins through T07_ETL_BASE on ETL_ID.
     */
    private String select_sql = "";
    private String insert_sql = "";
    /**
     * getIndicList1 sorts its rows by INDIC_ATTR descending and then by this layer value, so
     * within each attribute group the list follows callayer order.
     */
    private String callayer = "";
    private String indic_table = "";
    private String party_acct_cd = "";
    private String transtable = "";
    /**
     * getIndicList1 joins this key to T07_ETL_BASE.ETL_CODE, which links the indicator to its ETL
     * step and output-table SQL.
     */
    private String indickey = "";
    private String obj_ind = "";
    /**
     * Not among the columns getIndicList1 selects, unlike opp_party_acct_cd below, so on its rows
     * it keeps its empty default.
     */
    private String opp_party_cd = ""; 
    private String opp_party_acct_cd = "";
    private String use_type_cd = "";
    private String trans_ind = "";
	/**
	 * Each setter stores its argument as given, so passing null replaces the empty default with
	 * null.
	 */
	public void setModify_user_id(String modify_user_idStr) {
		this.modify_user_id = modify_user_idStr;
	}
	public String getModify_user_id() {
		return this.modify_user_id;
	}	
	public void setSts(String stsStr) {
		this.sts = stsStr;
	}
	public String getSts() {
		return this.sts;
	}	
	public void setEtl_name(String etl_nameStr) {
		this.etl_name = etl_nameStr;
	}
	public String getEtl_name() {
		return this.etl_name;
	}	
	public void setGranularitys(String granularitysStr) {
		this.granularitys = granularitysStr;
	}
	public String getGranularitys() {
		return this.granularitys;
	}	
	public void setType_id(String type_idStr) {
		this.type_id = type_idStr;
	}
	public String getType_id() {
		return this.type_id;
	}	
	public void setDisplay_seq(String display_seqStr) {
		this.display_seq = display_seqStr;
	}
	public String getDisplay_seq() {
		return this.display_seq;
	}	
	public void setCreate_time(String create_timeStr) {
		this.create_time = create_timeStr;
	}
	public String getCreate_time() {
		return this.create_time;
	}	
	public void setEtl_id(String etl_idStr) {
		this.etl_id = etl_idStr;
	}
	public String getEtl_id() {
		return this.etl_id;
	}	
	public void setModify_time(String modify_timeStr) {
		this.modify_time = modify_timeStr;
	}
	public String getModify_time() {
		return this.modify_time;
	}	
	public void setCreate_user_id(String create_user_idStr) {
		this.create_user_id = create_user_idStr;
	}
	public String getCreate_user_id() {
		return this.create_user_id;
	}	
	public void setDes(String desStr) {
		this.des = desStr;
	}
	public String getDes() {
		return this.des;
	}
	/**
	 * Holds statement text carried over from the output-table row; this class neither runs nor
	 * checks it.
	 */
	public String getInsert_sql() {
		return insert_sql;
	}
	public void setInsert_sql(String insert_sql) {
		this.insert_sql = insert_sql;
	}
	public String getLink_id() {
		return link_id;
	}
	public void setLink_id(String link_id) {
		this.link_id = link_id;
	}
	public String getOut_tab_id() {
		return out_tab_id;
	}
	public void setOut_tab_id(String out_tab_id) {
		this.out_tab_id = out_tab_id;
	}
	public String getSelect_sql() {
		return select_sql;
	}
	public void setSelect_sql(String select_sql) {
		this.select_sql = select_sql;
	}
	public String getTab_id() {
		return tab_id;
	}
	public void setTab_id(String tab_id) {
		this.tab_id = tab_id;
	}
	public String getCallayer() {
		return callayer;
	}
	public void setCallayer(String callayer) {
		this.callayer = callayer;
	}
	public String getIndic_table() {
		return indic_table;
	}
	public void setIndic_table(String indic_table) {
		this.indic_table = indic_table;
	}
	public String getParty_acct_cd() {
		return party_acct_cd;
	}
	public void setParty_acct_cd(String party_acct_cd) {
		this.party_acct_cd = party_acct_cd;
	}
	public String getIndickey() {
		return indickey;
	}
	public void setIndickey(String indickey) {
		this.indickey = indickey;
	}
	public String getObj_ind() {
		return obj_ind;
	}
	public void setObj_ind(String obj_ind) {
		this.obj_ind = obj_ind;
	}
	public String getOpp_party_cd() {
		return opp_party_cd;
	}
	public void setOpp_party_cd(String opp_party_cd) {
		this.opp_party_cd = opp_party_cd;
	}
	public String getTranstable() {
		return transtable;
	}
	public void setTranstable(String transtable) {
		this.transtable = transtable;
	}
	public String getOpp_party_acct_cd() {
		return opp_party_acct_cd;
	}
	public void setOpp_party_acct_cd(String opp_party_acct_cd) {
		this.opp_party_acct_cd = opp_party_acct_cd;
	}
	public String getTrans_ind() {
		return trans_ind;
	}
	public void setTrans_ind(String trans_ind) {
		this.trans_ind = trans_ind;
	}
	public String getUse_type_cd() {
		return use_type_cd;
	}
	public void setUse_type_cd(String use_type_cd) {
		this.use_type_cd = use_type_cd;
	}
}
