/*
 * Holds one extraction configuration as twenty-six String fields: identifiers and audit values,
 * table references, SQL statement text, and the codes that select transactions and indicator use.
 * The class only stores and returns these values. Every field starts as an empty string, and
 * setters keep whatever they are given, including null, without any check. Because the class is
 * Serializable, a whole configuration can be passed through Java serialization.
 */
package com.privevel.server.cal.aml.jrules.dto;

import java.io.Serializable;

public class T07_etl  implements Serializable
{
   private String modify_user_id="";
   private String sts="";
   private String etl_name="";
   private String granularitys="";
   private String type_id="";
   /**
    * display_seq is a String, so ordering by it compares text. For example, "10" sorts before "9"
    * unless the reader converts both values to numbers first.
    */
   private String display_seq="";
   /**
    * Creation and modification times are plain Strings rather than dates. Their format is whatever
    * the producer wrote, and nothing here parses or orders them.
    */
   private String create_time="";
   private String etl_id="";
   private String modify_time="";
   private String create_user_id="";
   private String des="";
   private String link_id="";
   private String out_tab_id="";
   private String tab_id="";
   /**
    * select_sql and insert_sql hold statement text verbatim. This class neither builds nor checks
    * that text, so a reader gets back exactly what a setter stored.
    */
   private String select_sql="";
   private String insert_sql="";
   /*程序执行时间*/
   private String callayer="";
   /*指标数据存放表*/
   private String indic_table="";
   /*指标所属账户OR客户 */
   private String party_acct_cd="";
   /*交易数据存放表*/
   private String transtable="";
   /*指标属性表KEY*/
   private String indickey="";
   private String obj_ind="";
   /*对手方客户编号列*/
   private String opp_party_cd="";
   /*对手方账号列*/
   private String opp_party_acct_cd="";
   /*指标用途分类：01：规则；02：专家模型；03：风险等级；04：阀值*/
   private String use_type_cd="";
   /*交易数据提取规则  0-所有交易（包含有非本行发起的），1-本行行内的所有交易，2-本行发起的所有交易(包含行内非行内),3-本行行内非现金交易，4-本行发起的非现金交易(包含行内非行内)*/
   private String trans_ind="";

public  void setModify_user_id(String modify_user_idStr)
{
    this.modify_user_id = modify_user_idStr;
}
public  String getModify_user_id()
{
    return modify_user_id;
}
public  void setSts(String stsStr)
{
    this.sts = stsStr;
}
public  String getSts()
{
    return sts;
}
public  void setEtl_name(String etl_nameStr)
{
    this.etl_name = etl_nameStr;
}
public  String getEtl_name()
{
    return etl_name;
}
public  void setGranularitys(String granularitysStr)
{
    this.granularitys = granularitysStr;
}
public  String getGranularitys()
{
    return granularitys;
}
public  void setType_id(String type_idStr)
{
    this.type_id = type_idStr;
}
public  String getType_id()
{
    return type_id;
}
public  void setDisplay_seq(String display_seqStr)
{
    this.display_seq = display_seqStr;
}
public  String getDisplay_seq()
{
    return display_seq;
}
public  void setCreate_time(String create_timeStr)
{
    this.create_time = create_timeStr;
}
public  String getCreate_time()
{
    return create_time;
}
public  void setEtl_id(String etl_idStr)
{
    this.etl_id = etl_idStr;
}
public  String getEtl_id()
{
    return etl_id;
}
public  void setModify_time(String modify_timeStr)
{
    this.modify_time = modify_timeStr;
}
public  String getModify_time()
{
    return modify_time;
}
public  void setCreate_user_id(String create_user_idStr)
{
    this.create_user_id = create_user_idStr;
}
public  String getCreate_user_id()
{
    return create_user_id;
}
public  void setDes(String desStr)
{
    this.des = desStr;
}
public  String getDes()
{
    return des;
}
/**
 * From here on the accessors use the field name itself as the parameter name, which is why each
 * setter needs "this." to reach the field.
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
