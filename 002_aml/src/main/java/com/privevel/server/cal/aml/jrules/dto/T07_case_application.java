/*
 * Holds one case row: its number, flow and organ, name, kind and level, the party with its name
 * and class, state codes, currency, action taken with its text, and the application, case, end and
 * transaction range dates.
 */
package com.privevel.server.cal.aml.jrules.dto;

import java.util.Date;

/**
 * A case (T07_CASE_APPLICATION).
 */
public class T07_case_application {
	/**
	 * The class declares only getters and no constructor with arguments, so none of these fields
	 * can be assigned through its own methods.
	 */
	private String application_num;
	private String flow_id;
	private String app_org_id;
	private String case_name;
	private String cast_type;
	private String case_kind;
	private String case_level;
	private String party_id;
	private String party_chn_name;
	private String app_state_cd;
	private String date_status_cd;
	private String curr_cd;
	private String party_class_cd;
	private String take_action;
	private String action_descrip;
	private Date app_dt;
	private Date case_date;
	/**
	 * The two transaction dates are kept as separate Date fields with no check in this class that
	 * the first is not after the second.
	 */
	private Date case_tran_mindate;
	private Date case_tran_maxdate;
	private Date case_end_date;

	public String getApplication_num() {
		return application_num;
	}

	public String getFlow_id() {
		return flow_id;
	}

	public String getApp_org_id() {
		return app_org_id;
	}

	public String getCase_name() {
		return case_name;
	}

	public String getCast_type() {
		return cast_type;
	}

	public String getCase_kind() {
		return case_kind;
	}

	public String getCase_level() {
		return case_level;
	}

	public String getParty_id() {
		return party_id;
	}

	public String getParty_chn_name() {
		return party_chn_name;
	}

	public String getApp_state_cd() {
		return app_state_cd;
	}

	public String getDate_status_cd() {
		return date_status_cd;
	}

	public String getCurr_cd() {
		return curr_cd;
	}

	public String getParty_class_cd() {
		return party_class_cd;
	}

	public String getTake_action() {
		return take_action;
	}

	public String getAction_descrip() {
		return action_descrip;
	}

	public Date getApp_dt() {
		return app_dt;
	}

	public Date getCase_date() {
		return case_date;
	}

	public Date getCase_tran_mindate() {
		return case_tran_mindate;
	}

	public Date getCase_tran_maxdate() {
		return case_tran_maxdate;
	}

	public Date getCase_end_date() {
		return case_end_date;
	}
}
