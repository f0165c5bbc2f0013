package com.privevel.server.cal.aml.jrules.dto;

import java.util.Date;

/**
 * A transaction with the fields the rules part sets beyond the validator's transaction.
 */
public class T47_transaction extends com.privevel.server.cal.aml.validator.dto.T47_transaction {
	private String party_id;
	private Date tx_dt;
	private String validate_ind_disp;

	public void setParty_id(String party_id) {
		this.party_id = party_id;
	}

	public void setTx_dt(Date tx_dt) {
		this.tx_dt = tx_dt;
	}

	public void setValidate_ind_disp(String validate_ind_disp) {
		this.validate_ind_disp = validate_ind_disp;
	}
}
