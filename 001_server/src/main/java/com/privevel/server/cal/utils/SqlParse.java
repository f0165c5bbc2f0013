package com.privevel.server.cal.utils;

import com.privevel.common.database.SQLExecute;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;

/**
 * Fills the parameters of SQL kept in the tables (rule and indicator statements): each @name@
 * marker, the form SQLExecute.getSqlAndParaBy reads, is replaced by the text of the parameter of
 * that name (any case), so the statement can run as it is. A marker with no parameter stays.
 */
public class SqlParse {

	public String getExecSql(String sql, HashMap params) {
		TreeMap values = new TreeMap(String.CASE_INSENSITIVE_ORDER);
		if (params != null) {
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (e.getKey() != null) {
					values.put(String.valueOf(e.getKey()), e.getValue());
				}
			}
		}
		StringBuffer out = new StringBuffer();
		Matcher m = SQLExecute.MARKER.matcher(sql == null ? "" : sql);
		while (m.find()) {
			String text = m.group();
			if (values.containsKey(m.group(1))) {
				Object value = values.get(m.group(1));
				text = value == null ? "" : value.toString();
			}
			m.appendReplacement(out, Matcher.quoteReplacement(text));
		}
		m.appendTail(out);
		return out.toString();
	}
}
