/*
 * Holds one staff record as a serializable bean whose getters and setters read and write fields
 * directly. The string fields start empty, but each of the three Date fields starts as a new Date.
 * So an instance whose dates were never set reports the time it was built, not null. The _disp
 * strings sit beside out_dt and in_dt but are not derived from them, and each one must be set
 * separately.
 */
package com.privevel.server.cal.aml.jrules.dto;

import java.io.Serializable;
import java.util.Date;

public class T47_staff implements Serializable 
{
	/**
	 * The getter returns this same Date object, not a copy, so a caller who changes it also
	 * changes the stored value.
	 */
	private Date out_dt= new Date();
	private String staff_level = "";
	private String organkey = "";
	private String staff_name = "";
	private String depkey = "";
	private String party_id = "";
	private Date in_dt = new Date();
	//入行日期结束值
	private Date in_dt_end = new Date();
	private String position = "";
	private String staffkey = "";
	private String host_teller= "";
	private String id_no = "";
	private String staff_no= "";
	private String out_dt_disp = "";
	private String in_dt_disp = "";
	/**
	 * The class never splits or checks this joined string, so its separator is whatever the caller
	 * of setOrganKeys used.
	 */
	private String organKeys = "";//用户具有权限的机构拼接成串
	public String getOrganKeys() {
		return organKeys;
	}
	public void setOrganKeys(String organKeys) {
		this.organKeys = organKeys;
	}
	public void setOut_dt(Date out_dtStr)
	{
		this.out_dt = out_dtStr;
	}
	public Date getOut_dt()
	{
		return out_dt;
	}
	public void setStaff_level(String staff_levelStr)
	{
		this.staff_level = staff_levelStr;
	}
	public String getStaff_level()
	{
		return staff_level;
	}
	public void setOrgankey(String organkeyStr)
	{
		this.organkey = organkeyStr;
	}
	public String getOrgankey()
	{
		return organkey;
	}
	public void setStaff_name(String staff_nameStr)
	{
		this.staff_name = staff_nameStr;
	}
	public String getStaff_name()
	{
		return staff_name;
	}
	public void setDepkey(String depkeyStr)
	{
		this.depkey = depkeyStr;
	}
	public String getDepkey()
	{
		return depkey;
	}
	public void setParty_id(String party_idStr)
	{
		this.party_id = party_idStr;
	}
	public String getParty_id()
	{
		return party_id;
	}
	public void setIn_dt(Date in_dtStr)
	{
		this.in_dt = in_dtStr;
	}
	public Date getIn_dt()
	{
		return in_dt;
	}
	public void setPosition(String positionStr)
	{
		this.position = positionStr;
	}
	public String getPosition()
	{
		return position;
	}
	public void setStaffkey(String staffkeyStr)
	{
		this.staffkey = staffkeyStr;
	}
	public String getStaffkey()
	{
		return staffkey;
	}
	public void setHost_teller(String host_tellerStr)
	{
		this.host_teller = host_tellerStr;
	}
	public String getHost_teller()
	{
		return host_teller;
	}
	public void setId_no(String id_noStr)
	{
		this.id_no = id_noStr;
	}
	public String getId_no()
	{
		return id_no;
	}
	public void setStaff_no(String staff_noStr)
	{
		this.staff_no = staff_noStr;
	}
	public String getStaff_no()
	{
		return staff_no;
	}
	public void setOut_dt_disp(String out_dt_dispStr)
	{
		this.out_dt_disp = out_dt_dispStr;
	}
	public String getOut_dt_disp()
	{
		return out_dt_disp;
	}
	public void setIn_dt_disp(String in_dt_dispStr)
	{
		this.in_dt_disp = in_dt_dispStr;
	}
	public String getIn_dt_disp()
	{
		return in_dt_disp;
	}
	
	public Date getIn_dt_end() {
		return in_dt_end;
	}

	/**
	 * No this qualifier is needed here because the parameter name differs from in_dt_end, so the
	 * bare field name already refers to the field.
	 */
	public void setIn_dt_end(Date inDtEnd) {
		in_dt_end = inDtEnd;
	}
}
