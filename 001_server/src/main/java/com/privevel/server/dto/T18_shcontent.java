/*
 * Carries one piece of content with its type, an ordering number and a businesskey, as plain
 * properties with no checks.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

/**
  *类名称: T18_shcontent
 */
public class T18_shcontent extends BaseDTO {
	private static final long serialVersionUID = 4880952127123285569L;
	
    private String shcontenttype ="";

    public String getShcontenttype() {
        return shcontenttype;
    }

    public void setShcontenttype(String shcontenttype) {
        this.shcontenttype = shcontenttype;
    }
	
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// Returns the class's fixed serialization version and reads no instance state.
		return serialVersionUID;
	}
	private String shcontent="";
	/**
	 * seq starts at zero rather than null, but setSeq accepts null, so any caller that unboxes it
	 * must allow for that.
	 */
	private Integer seq = new Integer(0);
	private String businesskey="";
	public void setShcontent(String shcontentStr){
		this.shcontent=shcontentStr;
	}
	public String getShcontent(){
		return this.shcontent;
	}
	public void setSeq(Integer iseq){
		this.seq=iseq;
	}
	public Integer getSeq(){
		return this.seq;
	}
	public void setBusinesskey(String businesskeyStr){
		this.businesskey=businesskeyStr;
	}
	public String getBusinesskey(){
		return this.businesskey;
	}

}
