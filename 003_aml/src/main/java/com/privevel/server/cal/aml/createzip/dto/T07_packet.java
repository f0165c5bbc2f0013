/*
 * Stores one packet record as mutable fields with plain getters and setters. Text fields start as
 * "" and the two Date fields start as null. No method derives one field from another.
 */
package com.privevel.server.cal.aml.createzip.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 上报数据包记录 (T07_PACKET).
 */
public class T07_packet implements Serializable {
	private String packetkey = "";
	private String packet_type_cd = "";
	private String report_type_cd = "";
	private String reportorgankey = "";
	/**
	 * The Date form and the text form of the send date are two separate fields. Setting either one
	 * leaves the other as it was, so code that changes one must also set the other to keep them in
	 * agreement.
	 */
	private Date senddate_dt = null;
	private String senddate_ch = "";
	/**
	 * This value is held as text, so ordering these values as strings puts "10" before "9" unless
	 * they are padded to a fixed width.
	 */
	private String batch_seq = "";
	private String packet_filename = "";
	private String packet_filepath = "";
	private String packet_status_cd = "";
	/**
	 * This field is null until set. The getter returns this same mutable Date, so changes made to
	 * the returned object show up here.
	 */
	private Date create_dt = null;
	/**
	 * This field defaults to "" like packetkey, so a value never set and a value set to "" look
	 * the same to callers.
	 */
	private String orig_packetkey = "";

	public String getPacketkey() {
		return packetkey;
	}

	public void setPacketkey(String packetkey) {
		this.packetkey = packetkey;
	}

	public String getPacket_type_cd() {
		return packet_type_cd;
	}

	public void setPacket_type_cd(String packet_type_cd) {
		this.packet_type_cd = packet_type_cd;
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

	public String getPacket_filename() {
		return packet_filename;
	}

	public void setPacket_filename(String packet_filename) {
		this.packet_filename = packet_filename;
	}

	public String getPacket_filepath() {
		return packet_filepath;
	}

	public void setPacket_filepath(String packet_filepath) {
		this.packet_filepath = packet_filepath;
	}

	public String getPacket_status_cd() {
		return packet_status_cd;
	}

	public void setPacket_status_cd(String packet_status_cd) {
		this.packet_status_cd = packet_status_cd;
	}

	public Date getCreate_dt() {
		return create_dt;
	}

	public void setCreate_dt(Date create_dt) {
		this.create_dt = create_dt;
	}

	public String getOrig_packetkey() {
		return orig_packetkey;
	}

	public void setOrig_packetkey(String orig_packetkey) {
		this.orig_packetkey = orig_packetkey;
	}
}
