package com.privevel.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Date helpers. Short dates are "yyyy-MM-dd", full dates "yyyy-MM-dd HH:mm:ss".
 * Granularity codes: 1 day, 2 week, 3 ten-day period, 4 month, 5 quarter, 6 half-year, 7 year.
 * Parse methods return null for null or unparsable input and throw no checked exception.
 */
public class DateUtils {
	private static Logger logger = Logger.getLogger(DateUtils.class.getName());

	private static final String SHORT = "yyyy-MM-dd";
	private static final String LONG = "yyyy-MM-dd HH:mm:ss";

	public DateUtils() {
	}

	/** Formats with a new SimpleDateFormat (it is not thread-safe); null gives "". */
	private static String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/** Parses the leading part of s with the pattern; null on failure. */
	private static Date parse(String s, String pattern) {
		if (s == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(s.trim());
		} catch (ParseException e) {
			logger.warn("unparsable date '" + s + "' for pattern " + pattern);
			return null;
		}
	}

	/** Calendar positioned at the date. */
	private static Calendar cal(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	/** Calendar at midnight of the given year, month (0-based) and day. */
	private static Date ymd(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day);
		return c.getTime();
	}

	/** Last day of the given month (0-based), at midnight. */
	private static Date monthEnd(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, 1);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}

	/** Parses "yyyy-MM-dd"; any text after the date (e.g. a time) is ignored. */
	public static Date stringToDateShort(String s) {
		return parse(s, SHORT);
	}

	/** Parses "yyyy-MM-dd HH:mm:ss", falling back to "yyyy-MM-dd". */
	public static Date stringToDate(String s) {
		if (s == null) {
			return null;
		}
		Date d = s.trim().length() > 10 ? parse(s, LONG) : null;
		return d != null ? d : parse(s, SHORT);
	}

	/** Parses "yyyy-MM-dd" into a java.sql.Date; null if unparsable. */
	public static java.sql.Date stringToSqlDateShort(String s) {
		return javaDateTosqlDate(stringToDateShort(s));
	}

	/** Converts to java.sql.Date; null stays null. */
	public static java.sql.Date javaDateTosqlDate(Date date) {
		return date == null ? null : new java.sql.Date(date.getTime());
	}

	/** Formats as "yyyy-MM-dd"; null gives "". */
	public static String dateToStringShort(Date date) {
		return format(date, SHORT);
	}

	/** Formats as "yyyy-MM-dd HH:mm:ss"; null gives "". */
	public static String dateToString(Date date) {
		return format(date, LONG);
	}

	/** Current time as "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrTime() {
		return format(new Date(), LONG);
	}

	/** Current date as "yyyy-MM-dd". */
	public static String getCurrDate() {
		return format(new Date(), SHORT);
	}

	/** Current date as "yyyy-MM-dd". */
	public static String getCurrShortDateStr() {
		return format(new Date(), SHORT);
	}

	/** Current date as "yyyyMMdd". */
	public static String getCurrShortDate8Char() {
		return format(new Date(), "yyyyMMdd");
	}

	/** Current date and time. */
	public static Date getCurrDateTime() {
		return new Date();
	}

	/** Shifts the date by n units: "y" years, "m" months, "d" days; other units leave it unchanged. */
	public static Date getDateChangeTime(Date date, String unit, int n) {
		if (date == null) {
			return null;
		}
		Calendar c = cal(date);
		if ("y".equalsIgnoreCase(unit)) {
			c.add(Calendar.YEAR, n);
		} else if ("m".equalsIgnoreCase(unit)) {
			c.add(Calendar.MONTH, n);
		} else if ("d".equalsIgnoreCase(unit)) {
			c.add(Calendar.DATE, n);
		}
		return c.getTime();
	}

	/** Shifts a "yyyy-MM-dd HH:mm:ss" string by n units; returns the same format, or null if unparsable. */
	public static String getDateChangeTime(String date, String unit, int n) {
		Date d = stringToDate(date);
		return d == null ? null : dateToString(getDateChangeTime(d, unit, n));
	}

	/** Shifts a "yyyy-MM-dd" string by n units; returns "yyyy-MM-dd", or null if unparsable. */
	public static String getDateChangeTimeShort(String date, String unit, int n) {
		Date d = stringToDateShort(date);
		return d == null ? null : dateToStringShort(getDateChangeTime(d, unit, n));
	}

	/** Same as getDateChangeTimeShort. */
	public static String getDateChangeTime2(String date, String unit, int n) {
		return getDateChangeTimeShort(date, unit, n);
	}

	/**
	 * Shifts a "yyyy-MM-dd" date by n units ("y", "m", "d") or by n periods of a granularity code
	 * ("1".."7": 1 day, 7 days, ten-day period, 1, 3, 6 or 12 months). With code 3 a period end
	 * (10th, 20th, month end) gives the end of the target period, other dates move 10 days per
	 * period; with codes 4-7 a month end stays a month end (2024-02-29, "4", -1 gives 2024-01-31).
	 * Returns null if the date is unparsable.
	 */
	public static String getDateChangeALL(String date, String unit, int n) {
		Date d = stringToDateShort(date);
		if (d == null) {
			return null;
		}
		String u = unit == null ? "" : unit.trim();
		Date r;
		if ("1".equals(u)) {
			r = getDateChangeTime(d, "d", n);
		} else if ("2".equals(u)) {
			r = getDateChangeTime(d, "d", 7 * n);
		} else if ("3".equals(u)) {
			if (d.equals(getPeriodEnd(d))) {
				Calendar c = cal(d);
				int idx = c.get(Calendar.YEAR) * 36 + c.get(Calendar.MONTH) * 3 + Math.min(2, (c.get(Calendar.DATE) - 1) / 10) + n;
				int year = Math.floorDiv(idx, 36), month = Math.floorMod(idx, 36) / 3, part = Math.floorMod(idx, 3);
				r = part == 2 ? monthEnd(year, month) : ymd(year, month, part * 10 + 10);
			} else {
				r = getDateChangeTime(d, "d", 10 * n);
			}
		} else if ("4".equals(u) || "5".equals(u) || "6".equals(u) || "7".equals(u)) {
			int months = n * ("4".equals(u) ? 1 : "5".equals(u) ? 3 : "6".equals(u) ? 6 : 12);
			r = getDateChangeTime(d, "m", months);
			if (d.equals(getMonthEnd(d))) {
				r = getMonthEnd(r);
			}
		} else {
			r = getDateChangeTime(d, u, n);
		}
		return dateToStringShort(r);
	}

	/** Adds n years. */
	public static Date getIncDateTimeYear(Date date, int n) {
		return getDateChangeTime(date, "y", n);
	}

	/** Milliseconds a - b. */
	public static long diffTwoDate(Date a, Date b) {
		return a.getTime() - b.getTime();
	}

	/** Calendar days a - b; the time of day is ignored. */
	public static int diffTwoDateDay(Date a, Date b) {
		Calendar ca = cal(a), cb = cal(b);
		Date da = ymd(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DATE));
		Date db = ymd(cb.get(Calendar.YEAR), cb.get(Calendar.MONTH), cb.get(Calendar.DATE));
		// Round to absorb an hour of daylight-saving difference.
		return (int) Math.round((da.getTime() - db.getTime()) / 86400000.0);
	}

	/** First day of the month, at midnight. */
	public static Date getMonthBegin(Date date) {
		Calendar c = cal(date);
		return ymd(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
	}

	/** Last day of the month, at midnight. */
	public static Date getMonthEnd(Date date) {
		Calendar c = cal(date);
		return monthEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
	}

	/** First day of the quarter, at midnight. */
	public static Date getSeasonBegin(Date date) {
		Calendar c = cal(date);
		return ymd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) / 3 * 3, 1);
	}

	/** Last day of the quarter, at midnight. */
	public static Date getSeasonEnd(Date date) {
		Calendar c = cal(date);
		return monthEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) / 3 * 3 + 2);
	}

	/** January 1st, at midnight. */
	public static Date getYearBegin(Date date) {
		return ymd(cal(date).get(Calendar.YEAR), Calendar.JANUARY, 1);
	}

	/** December 31st, at midnight. */
	public static Date getYearEnd(Date date) {
		return ymd(cal(date).get(Calendar.YEAR), Calendar.DECEMBER, 31);
	}

	/** June 30th or December 31st, at midnight. */
	public static Date getHalfYearEnd(Date date) {
		Calendar c = cal(date);
		return monthEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) < 6 ? Calendar.JUNE : Calendar.DECEMBER);
	}

	/** Sunday ending the Monday-to-Sunday week, at midnight. */
	public static Date getWeekEnd(Date date) {
		Calendar c = cal(date);
		int dow = c.get(Calendar.DAY_OF_WEEK); // SUNDAY=1 .. SATURDAY=7
		Date day = ymd(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		return getDateChangeTime(day, "d", (8 - dow) % 7);
	}

	/** End of the ten-day period: the 10th, the 20th or the month end, at midnight. */
	public static Date getPeriodEnd(Date date) {
		Calendar c = cal(date);
		int day = c.get(Calendar.DATE);
		if (day <= 20) {
			return ymd(c.get(Calendar.YEAR), c.get(Calendar.MONTH), day <= 10 ? 10 : 20);
		}
		return monthEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
	}

	/** End ("yyyy-MM-dd") of the period of the granularity code containing the date; code 1 or unknown gives the date. */
	public static String getEndDate(String gran, String date) {
		Date d = stringToDateShort(date);
		if (d == null) {
			return date;
		}
		String g = gran == null ? "" : gran.trim();
		Date r;
		if ("2".equals(g)) {
			r = getWeekEnd(d);
		} else if ("3".equals(g)) {
			r = getPeriodEnd(d);
		} else if ("4".equals(g)) {
			r = getMonthEnd(d);
		} else if ("5".equals(g)) {
			r = getSeasonEnd(d);
		} else if ("6".equals(g)) {
			r = getHalfYearEnd(d);
		} else if ("7".equals(g)) {
			r = getYearEnd(d);
		} else {
			r = d;
		}
		return dateToStringShort(r);
	}

	/** Day of month, "dd". */
	public static String getDay(Date date) {
		return format(date, "dd");
	}

	/** Year, "yyyy". */
	public static String getYear(Date date) {
		return format(date, "yyyy");
	}

	/** Month, "MM". */
	public static String getMonth(Date date) {
		return format(date, "MM");
	}

	/** Hour of day, "HH" (00-23). */
	public static String getHour(Date date) {
		return format(date, "HH");
	}

	/** Minute, "mm". */
	public static String getMinute(Date date) {
		return format(date, "mm");
	}

	/** Second, "ss". */
	public static String getSecond(Date date) {
		return format(date, "ss");
	}
}
