/*
 * Represents one validation-rule row as fields with setters and mostly matching getters. The
 * String fields start as null and the two ints start at 0.
 */
package com.privevel.server.cal.aml.validator.dto;

/**
 * One row of T07_VALIDATE_DEF: which validators (VALIDATOR bitmask) and which length
 * apply to the field FIELD_ID of application APP_CD.
 */
public class T07_validate_def implements java.io.Serializable {
	private String app_cd;
	private String field_id;
	private String interfacekey;
	private String msg_pbc_type_cd;
	private String tag_cd;
	private String tag_desc;
	private String taghash;
	private String table_id;
	/**
	 * This is an int bitmask, and a flag is on when (validator & flag) != 0. For example, 6 is
	 * binary 110, so flags 2 and 4 are on and 1 is off.
	 */
	private int validator;
	/**
	 * This is a primitive int, so a row whose length was never set reads as 0 rather than as
	 * missing.
	 */
	private int length;

	public String getApp_cd() {
		return app_cd;
	}

	public void setApp_cd(String app_cd) {
		this.app_cd = app_cd;
	}

	public String getField_id() {
		return field_id;
	}

	public void setField_id(String field_id) {
		this.field_id = field_id;
	}

	public void setInterfacekey(String interfacekey) {
		this.interfacekey = interfacekey;
	}

	public void setMsg_pbc_type_cd(String msg_pbc_type_cd) {
		this.msg_pbc_type_cd = msg_pbc_type_cd;
	}

	public String getTag_cd() {
		return tag_cd;
	}

	public void setTag_cd(String tag_cd) {
		this.tag_cd = tag_cd;
	}

	public String getTag_desc() {
		return tag_desc;
	}

	public void setTag_desc(String tag_desc) {
		this.tag_desc = tag_desc;
	}

	public String getTaghash() {
		return taghash;
	}

	public void setTaghash(String taghash) {
		this.taghash = taghash;
	}

	public void setTable_id(String table_id) {
		this.table_id = table_id;
	}

	public int getValidator() {
		return validator;
	}

	public void setValidator(int validator) {
		this.validator = validator;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
