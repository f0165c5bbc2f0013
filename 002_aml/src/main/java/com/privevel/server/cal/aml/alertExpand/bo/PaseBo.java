package com.privevel.server.cal.aml.alertExpand.bo;

import com.privevel.common.database.SQLExecute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns stored SQL (rule SQL, risk template SQL) into SQL that runs as it stands: each @name@
 * marker is replaced by the text of its value, as it is (so a date marker is written quoted,
 * '@statisticdate@').
 */
public class PaseBo {

	private static final Pattern MARKER = Pattern.compile("@[^@\\s]+@");

	/**
	 * Replaces the markers @statisticdate@, @DATE('')@ and @granularity@ by their values.
	 */
	public String getSqlParse(String sql, String statisticdate, String granularity) {
		return getSqlParse(sql, statisticdate, granularity, null);
	}

	/**
	 * As above; a marker found in paraHash (under the whole marker or its name) takes that value.
	 * The values are looked up as SQLExecute.getSqlAndParaBy does; a marker without a value stays
	 * in the text.
	 */
	public String getSqlParse(String sql, String statisticdate, String granularity, HashMap paraHash) {
		StringBuffer out = new StringBuffer();
		Matcher m = MARKER.matcher(sql == null ? "" : sql);
		while (m.find()) {
			HashMap hash = SQLExecute.getSqlAndParaBy(m.group(), statisticdate, granularity, paraHash);
			ArrayList para = (ArrayList) hash.get("PARA");
			String text = m.group();
			if (para.size() == 1) {
				Object v = para.get(0);
				text = v == null ? "" : String.valueOf(v);
			}
			m.appendReplacement(out, Matcher.quoteReplacement(text));
		}
		m.appendTail(out);
		return out.toString();
	}
}
