/*
 * Serializable record of nineteen fields for a T07_MSG entry, read and written only through
 * getters and setters with no logic between them. Several values are stored side by side but never
 * reconciled: a send date as both Date and String, file names beside their paths, and current keys
 * and files beside orig_ counterparts.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 上报报文记录 (T07_MSG).
 */
public class T07_msg implements Serializable {
	private String msgkey = "";
	private String reportkey = "";
	private String msg_type_cd = "";
	private String packetkey = "";
	private String report_type_cd = "";
	private String reportorgankey = "";
	/**
	 * senddate_dt and senddate_ch are set independently, so updating one leaves the other stale; a
	 * caller that changes the send date has to set both.
	 */
	private Date senddate_dt = null;
	private String senddate_ch = "";
	/**
	 * batch_seq and msg_seq are Strings, so they sort and compare as text: "10" orders before "9"
	 * unless every value has the same width.
	 */
	private String batch_seq = "";
	private String msg_seq = "";
	/**
	 * Each of the three file-name fields has a matching path field that is set by a separate call;
	 * the class neither joins nor checks them.
	 */
	private String msg_file = "";
	private String msg_filepath = "";
	private String msg_orig_file = "";
	private String msg_orig_filepath = "";
	/**
	 * orig_msgkey is a plain String with no reference to another T07_msg object, so finding the
	 * message it names happens outside this class.
	 */
	private String orig_msgkey = "";
	private String attach_file = "";
	/**
	 * Its accessors are getAttach_filepat and setAttach_filepat, so any mapping by bean property
	 * name has to use exactly that spelling.
	 */
	private String attach_filepat = "";
	private String msg_status_cd = "";
	/**
	 * Both Date fields start null, and their getters return the stored instance itself, so
	 * mutating a returned Date changes this record.
	 */
	private Date create_dt = null;

	public String getMsgkey() {
		return msgkey;
	}

	public void setMsgkey(String msgkey) {
		this.msgkey = msgkey;
	}

	public String getReportkey() {
		return reportkey;
	}

	public void setReportkey(String reportkey) {
		this.reportkey = reportkey;
	}

	public String getMsg_type_cd() {
		return msg_type_cd;
	}

	public void setMsg_type_cd(String msg_type_cd) {
		this.msg_type_cd = msg_type_cd;
	}

	public String getPacketkey() {
		return packetkey;
	}

	public void setPacketkey(String packetkey) {
		this.packetkey = packetkey;
	}

	public String getReport_type_cd() {
		return report_type_cd;
	}

	public void setReport_type_cd(String report_type_cd) {
		this.report_type_cd = report_type_cd;
	}

	public String getReportorgankey() {
		return reportorgankey;
	}

	public void setReportorgankey(String reportorgankey) {
		this.reportorgankey = reportorgankey;
	}

	public Date getSenddate_dt() {
		return senddate_dt;
	}

	public void setSenddate_dt(Date senddate_dt) {
		this.senddate_dt = senddate_dt;
	}

	public String getSenddate_ch() {
		return senddate_ch;
	}

	public void setSenddate_ch(String senddate_ch) {
		this.senddate_ch = senddate_ch;
	}

	public String getBatch_seq() {
		return batch_seq;
	}

	public void setBatch_seq(String batch_seq) {
		this.batch_seq = batch_seq;
	}

	public String getMsg_seq() {
		return msg_seq;
	}

	public void setMsg_seq(String msg_seq) {
		this.msg_seq = msg_seq;
	}

	public String getMsg_file() {
		return msg_file;
	}

	public void setMsg_file(String msg_file) {
		this.msg_file = msg_file;
	}

	public String getMsg_filepath() {
		return msg_filepath;
	}

	public void setMsg_filepath(String msg_filepath) {
		this.msg_filepath = msg_filepath;
	}

	public String getMsg_orig_file() {
		return msg_orig_file;
	}

	public void setMsg_orig_file(String msg_orig_file) {
		this.msg_orig_file = msg_orig_file;
	}

	public String getMsg_orig_filepath() {
		return msg_orig_filepath;
	}

	public void setMsg_orig_filepath(String msg_orig_filepath) {
		this.msg_orig_filepath = msg_orig_filepath;
	}

	public String getOrig_msgkey() {
		return orig_msgkey;
	}

	public void setOrig_msgkey(String orig_msgkey) {
		this.orig_msgkey = orig_msgkey;
	}

	public String getAttach_file() {
		return attach_file;
	}

	public void setAttach_file(String attach_file) {
		this.attach_file = attach_file;
	}

	public String getAttach_filepat() {
		return attach_filepat;
	}

	public void setAttach_filepat(String attach_filepat) {
		this.attach_filepat = attach_filepat;
	}

	public String getMsg_status_cd() {
		return msg_status_cd;
	}

	public void setMsg_status_cd(String msg_status_cd) {
		this.msg_status_cd = msg_status_cd;
	}

	public Date getCreate_dt() {
		return create_dt;
	}

	public void setCreate_dt(Date create_dt) {
		this.create_dt = create_dt;
	}
}
