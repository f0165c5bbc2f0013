/*
 * Holds one task type's settings as Strings, plus a sorted set of statisticdate values kept as the
 * keys of a TreeMap. The dates arrive either by replacing the whole map or by merging a list into
 * the current one. getStatisticdateMap hands back that same live map, so changes made through it
 * show here.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
  *类名称: T18_task_type
 */
public class T18_task_type extends BaseDTO {
	private static final long serialVersionUID = 18257373302685188L;
	private String cfgclass="";
	private String execlass="";
	private String typename="";
	private String typegroup="";
	private String tasktype="";

	private String exec_server="";
	
	private String typedes="";
	
	private String maxStatisticdate="";
	
	private String isflex="";
	
	private String flex="";
	
	private String starttime="";
	
    private String endtime="";
    
	/**
	 * treadnum, isflex, flex, starttime and endtime are all text, and nothing here checks that
	 * they hold numbers or times.
	 */
	private String treadnum="";

	
	public String getExec_server() {
		return exec_server;
	}
	public void setExec_server(String execServer) {
		exec_server = execServer;
	}
	public String getTreadnum() {
		return treadnum;
	}
	public void setTreadnum(String treadnum) {
		this.treadnum = treadnum;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getIsflex() {
		return isflex;
	}
	public void setIsflex(String isflex) {
		this.isflex = isflex;
	}
	public String getFlex() {
		return flex;
	}
	public void setFlex(String flex) {
		this.flex = flex;
	}
	public String getMaxStatisticdate() {
		return maxStatisticdate;
	}
	public void setMaxStatisticdate(String maxStatisticdate) {
		this.maxStatisticdate = maxStatisticdate;
	}
	/**
	 * This raw TreeMap is keyed by date string and holds empty-string values, so it works as an
	 * ordered set whose keys sort by String.compareTo.
	 */
	private TreeMap statisticdateMap = new TreeMap();
	public TreeMap getStatisticdateMap() {
		return statisticdateMap;
	}
	/**
	 * Replaces the map reference, so a later setStatisticdateList merges into this new map.
	 */
	public void setStatisticdateMap(TreeMap statisticdateMap) {
		this.statisticdateMap = statisticdateMap;
	}
	
	/**
	 * Adds each element as a key to the existing map without clearing it, so repeats collapse. For
	 * example, the list ["b","a","b"] leaves the keys a and b, in that order.
	 */
	public void setStatisticdateList(ArrayList statisticdateList) {
		Iterator iter = statisticdateList.iterator();
		while (iter.hasNext()) {
			// Each element must be a String, or the cast throws ClassCastException. A null element
			// makes TreeMap throw NullPointerException.
			String dt = (String) iter.next();
			statisticdateMap.put(dt, "");
		}
	}
	public String getCfgclass() {
		return cfgclass;
	}
	public void setCfgclass(String cfgclass) {
		this.cfgclass = cfgclass;
	}
	public void setExeclass(String execlassStr){
		this.execlass=execlassStr;
	}
	public String getExeclass(){
		return this.execlass;
	}
	public void setTypename(String typenameStr){
		this.typename=typenameStr;
	}
	public String getTypename(){
		return this.typename;
	}
	public void setTypegroup(String typegroupStr){
		this.typegroup=typegroupStr;
	}
	public String getTypegroup(){
		return this.typegroup;
	}
	public void setTasktype(String tasktypeStr){
		this.tasktype=tasktypeStr;
	}
	public String getTasktype(){
		return this.tasktype;
	}
	public void setTypedes(String typedesStr){
		this.typedes=typedesStr;
	}
	public String getTypedes(){
		return this.typedes;
	}
	
}
