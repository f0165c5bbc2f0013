/*
 * Describes one step of an approval flow: identifiers for the application, flow and sequence,
 * original and current node, post and operator, a status, flag fields, and string dates. All 22
 * fields are strings defaulting to empty, each with a plain getter and setter. The object only
 * carries data between callers and does no checking. Unlike the alert classes, it is not
 * Serializable.
 */
package com.privevel.server.cal.aml.jrules.dto;

public class T07_app_movefate {

    private String status_cd="";
    /**
     * current_ind is a string flag, so a check must compare the text "1" rather than a number. The
     * empty default matches neither value named in the comment.
     */
    private String current_ind="";   //1,当前节点；0,非当前节点
    private String init_ind="";
    private String behind_ind="";
    private String curr_org="";   //当前机构
    /**
     * orig_node, orig_post and orig_operator each have a curr_ counterpart, and setting one never
     * updates the other. A transition must therefore set both sides.
     */
    private String orig_operator="";  //流转前操作用户编号
    /**
     * seq_num is a string, so sorting steps by it is lexical: "10" sorts before "9" unless the
     * values are padded to one width.
     */
    private String  seq_num="";  //流程顺序号
    private String orig_post="";
    private String recheck_num="";
    private String application_num="";
    private String oper_id="";
    private String curr_post="";
    private String curr_node="";
    private String curr_oper_id=""; //当前操作用户岗位编号
    private String curr_operator=""; //当前操作用户
    /**
     * create_dt and last_upd_dt are plain strings with no format check. How they sort and parse
     * depends on whatever format callers write.
     */
    private String  create_dt="";
    private String  last_upd_user="";
    private String orig_node="";
    private String orig_status_cd="";
    private String oper_type="";
    private String  flow_id="";
    private String  last_upd_dt="";


    /**
     * Setters with a Str parameter suffix behave the same as those without it. Each stores the
     * value as given, with no null or trim handling.
     */
    public void setStatus_cd(String status_cdStr){
      status_cd = status_cdStr;

    }
    public String getStatus_cd(){
       return status_cd;

    }
    public void setCurrent_ind(String current_indStr){
      current_ind = current_indStr;

    }
    public String getCurrent_ind(){
       return current_ind;

    }
    public void setCurr_org(String curr_orgStr){
      curr_org = curr_orgStr;

    }
    public String getCurr_org(){
       return curr_org;

    }
    public void setOrig_operator(String orig_operatorStr){
      orig_operator = orig_operatorStr;
    }
    public String getOrig_operator(){
       return orig_operator;
    }
    public void setSeq_num(String seq_numStr){
      seq_num = seq_numStr;
    }
    public String getSeq_num(){
       return seq_num;
    }
    public void setOrig_post(String orig_postStr){
      orig_post = orig_postStr;
    }
    public String getOrig_post(){
       return orig_post;
    }
    public void setRecheck_num(String recheck_numStr){
      recheck_num = recheck_numStr;
    }
    public String getRecheck_num(){
       return recheck_num;
    }
    public void setApplication_num(String application_numStr){
      application_num = application_numStr;
    }
    public String getApplication_num(){
       return application_num;
    }
    public void setOper_id(String oper_idStr){
      oper_id = oper_idStr;
    }
    public String getOper_id(){
       return oper_id;
    }
    public void setCurr_post(String curr_postStr){
      curr_post = curr_postStr;
    }
    public String getCurr_post(){
       return curr_post;
    }
    public void setCurr_node(String curr_nodeStr){
      curr_node = curr_nodeStr;
    }
    public String getCurr_node(){
       return curr_node;
    }
    public void setCreate_dt(String create_dtStr){
     create_dt = create_dtStr;
    }
    public String getCreate_dt(){
     return create_dt;
    }
    public void setLast_upd_user(String last_upd_userStr){
     last_upd_user = last_upd_userStr;
    }
    public String getLast_upd_user(){
     return last_upd_user;
    }
    public void setOrig_node(String orig_nodeStr){
      orig_node = orig_nodeStr;
    }
    public String getOrig_node(){
       return orig_node;
    }
    public void setFlow_id(String flow_idStr){
         flow_id = flow_idStr;
    }
    public String getFlow_id(){
     return flow_id;
    }
    public void setLast_upd_dt(String last_upd_dtStr){
         last_upd_dt = last_upd_dtStr;
    }
    public String getLast_upd_dt(){
     return last_upd_dt;
    }
	public String getInit_ind() {
		return init_ind;
	}
	public void setInit_ind(String init_ind) {
		this.init_ind = init_ind;
	}
	public String getOrig_status_cd() {
		return orig_status_cd;
	}
	public void setOrig_status_cd(String orig_status_cd) {
		this.orig_status_cd = orig_status_cd;
	}
	public String getOper_type() {
		return oper_type;
	}
	public void setOper_type(String oper_type) {
		this.oper_type = oper_type;
	}
	public String getBehind_ind() {
		return behind_ind;
	}
	public void setBehind_ind(String behind_ind) {
		this.behind_ind = behind_ind;
	}
	public String getCurr_oper_id() {
		return curr_oper_id;
	}
	public void setCurr_oper_id(String curr_oper_id) {
		this.curr_oper_id = curr_oper_id;
	}
	public String getCurr_operator() {
		return curr_operator;
	}
	public void setCurr_operator(String curr_operator) {
		this.curr_operator = curr_operator;
	}

}
