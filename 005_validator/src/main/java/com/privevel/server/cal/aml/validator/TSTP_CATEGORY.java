package com.privevel.server.cal.aml.validator;

/**
 * 交易类别: the categories Validator.TSTPCategory gives a six-digit TSTP. The letters are also the
 * characters of the category lists configured in validator_init.properties, which are matched
 * against them; NULL marks a TSTP of no category.
 */
public class TSTP_CATEGORY {
	public static final String A = "A";
	public static final String B = "B";
	public static final String C = "C";
	public static final String D = "D";
	public static final String E = "E";
	public static final String F = "F";
	public static final String NULL = "NULL";
}
