package com.privevel.common.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers. Separators and search strings are literal text, never regular expressions.
 */
public class StringUtils {

	public StringUtils() {
	}

	/** Returns "" for null, otherwise the string itself. */
	public static String null2String(String s) {
		return s == null ? "" : s;
	}

	/** Returns "" for null, otherwise o.toString(). */
	public static String nullObject2String(Object o) {
		return o == null ? "" : o.toString();
	}

	/** Returns "" for null, otherwise o.toString(). */
	public static String nullToStr(Object o) {
		return o == null ? "" : o.toString();
	}

	/** Parses a trimmed integer; 0 for null, empty or non-numeric text. */
	public static int null2int(String s) {
		if (s == null) {
			return 0;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** True when s is neither null nor "". */
	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	/** Replaces every occurrence of the literal oldStr; null src or empty oldStr returns src. */
	public static String replaceString(String src, String oldStr, String newStr) {
		if (src == null || oldStr == null || oldStr.length() == 0) {
			return src;
		}
		return src.replace(oldStr, newStr == null ? "" : newStr);
	}

	/** Replaces every occurrence of the literal oldStr, ignoring case. */
	public static String replaceIgnoreCase(String src, String oldStr, String newStr) {
		if (src == null || oldStr == null || oldStr.length() == 0) {
			return src;
		}
		Matcher m = Pattern.compile(Pattern.quote(oldStr), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(src);
		return m.replaceAll(Matcher.quoteReplacement(newStr == null ? "" : newStr));
	}

	/**
	 * Splits on the literal separator and keeps every field, empty ones included:
	 * "a||||b" with "||" gives {"a", "", "b"}, and "a|" with "|" gives {"a", ""}. Null s gives an
	 * empty array; a null or empty separator gives {s}.
	 */
	public static String[] split(String s, String sep) {
		if (s == null) {
			return new String[0];
		}
		if (sep == null || sep.length() == 0) {
			return new String[] { s };
		}
		List<String> parts = new ArrayList<String>();
		int from = 0;
		int at;
		while ((at = s.indexOf(sep, from)) >= 0) {
			parts.add(s.substring(from, at));
			from = at + sep.length();
		}
		parts.add(s.substring(from));
		return parts.toArray(new String[parts.size()]);
	}

	/** Joins the items, each wrapped in quote, with sep: {"a","b"}, ",", "'" gives 'a','b'. Null gives "". */
	public static String formatStr(String[] arr, String sep, String quote) {
		if (arr == null) {
			return "";
		}
		String q = quote == null ? "" : quote;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arr.length; i++) {
			if (i > 0) {
				sb.append(sep);
			}
			sb.append(q).append(arr[i]).append(q);
		}
		return sb.toString();
	}

	/**
	 * Re-decodes text that was read as the given charset (e.g. "ISO-8859-1", as Properties.load does)
	 * but whose bytes are really GBK. Null stays null; an unknown charset returns s unchanged.
	 */
	public static String IsoToGBKTool(String s, String charset) {
		if (s == null) {
			return null;
		}
		try {
			return new String(s.getBytes(charset == null ? "ISO-8859-1" : charset), "GBK");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
