package com.privevel.server.cal.aml.common;

import com.privevel.server.cal.aml.jrules.rules.RuleNS;

/**
 * Codes and names shared by the aml calculations.
 */
public class Constants {

	/** Object type code of a party (customer). */
	public static final String PARTY = "1";

	/** Object type code of an account. */
	public static final String ACCT = "2";

	/** Counterpart object code meaning the counterpart is a party (same codes as PARTY). */
	public static final String OPP_PARTY = "1";

	/** trans_ind value of an indicator that involves transactions, also the handled status of a transaction. */
	public static final String TRANS_IND = "1";

	/** Local currency code (CURR_CD). */
	public static final String BEN_CURR = "1";

	/** Foreign currency code (CURR_CD). */
	public static final String WAI_CURR = "2";

	/** Alert type code whose alerts rebuild the party attributes. */
	public static final String PARTYALERTCD = "1";

	/** Low-level indicator values of parties (OBJKEY, INDICKEY, INDICVAL, STATISTIC_DT). */
	public static final String DPTABLE = "T07_DP_INDIC";

	/** Low-level indicator values of accounts (OBJKEY, INDICKEY, INDICVAL, STATISTIC_DT). */
	public static final String DATABLE = "T07_DA_INDIC";

	/** The rule files are resources beside this class. */
	public static final Class DRL_NAME_SPACE = RuleNS.class;
}
