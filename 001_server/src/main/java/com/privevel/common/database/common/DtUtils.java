package com.privevel.common.database.common;

import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

/**
 * First and last day of the period that holds a date. Period codes: 8 month, 16 quarter,
 * 32 half-year, 64 year; any other code gives the date itself. Dates are yyyy-MM-dd.
 */
public class DtUtils {

	public static String getBeginDt(String date, int period) {
		LocalDate d = LocalDate.parse(date.substring(0, 10));
		int months = monthsOf(period);
		if (months == 0) {
			return d.toString();
		}
		int first = (d.getMonthValue() - 1) / months * months + 1;
		return LocalDate.of(d.getYear(), first, 1).toString();
	}

	public static String getEndDt(String date, int period) {
		LocalDate d = LocalDate.parse(date.substring(0, 10));
		int months = monthsOf(period);
		if (months == 0) {
			return d.toString();
		}
		int last = (d.getMonthValue() - 1) / months * months + months;
		return LocalDate.of(d.getYear(), last, 1).with(TemporalAdjusters.lastDayOfMonth()).toString();
	}

	private static int monthsOf(int period) {
		switch (period) {
		case 8:
			return 1;
		case 16:
			return 3;
		case 32:
			return 6;
		case 64:
			return 12;
		default:
			return 0;
		}
	}
}
