/*
 * Holds one server's settings as plain String properties for passing between layers. It extends
 * BaseDTO and adds only paired getters and setters, with no checks or conversion.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

/**
  *类名称: T18_server
 */
public class T18_server extends BaseDTO {
	private static final long serialVersionUID = 4829491794622894330L;
	
	/**
	 * Every field starts as the empty string, so a new instance reads back "" rather than null. A
	 * setter stores whatever it is given, including null.
	 */
	private String servername="";
	private String des="";
	private String serverkey="";
	private String flag="";
	private String domainkey="";
//	替换shell
	private String execsheel="";
	public void setServername(String servernameStr){
		this.servername=servernameStr;
	}
	public String getServername(){
		return this.servername;
	}
	public void setDes(String desStr){
		this.des=desStr;
	}
	public String getDes(){
		return this.des;
	}
	public void setServerkey(String serverkeyStr){
		this.serverkey=serverkeyStr;
	}
	public String getServerkey(){
		return this.serverkey;
	}
	public void setFlag(String flagStr){
		this.flag=flagStr;
	}
	public String getFlag(){
		return this.flag;
	}
	public void setDomainkey(String domainkeyStr){
		this.domainkey=domainkeyStr;
	}
	public String getDomainkey(){
		return this.domainkey;
	}
	public void setExecsheel(String execsheelStr){
		this.execsheel=execsheelStr;
	}
	public String getExecsheel(){
		return this.execsheel;
	}

}
