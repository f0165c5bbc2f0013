package com.privevel.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Formats money amounts for report files.
 */
public class MoneyUtils {

	public MoneyUtils() {
	}

	/** Formats with grouping and two decimals, e.g. 1234567.8 gives "1,234,567.80". */
	public String FormatMoney(double money) {
		return FormatMoney(money, "#,##0.00");
	}

	/**
	 * Formats with a DecimalFormat pattern, e.g. "0.000" gives "1234567.800". Rounds half up on
	 * the decimal value of the double (2.675 gives "2.68" with two decimals).
	 */
	public String FormatMoney(double money, String pattern) {
		DecimalFormat df = new DecimalFormat(pattern);
		df.setRoundingMode(RoundingMode.HALF_UP);
		if (Double.isNaN(money) || Double.isInfinite(money)) {
			return df.format(money);
		}
		return df.format(new BigDecimal(Double.toString(money)));
	}
}
