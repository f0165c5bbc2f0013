package com.privevel.server.cal.aml.jrules.rules;

import com.privevel.server.cal.aml.jrules.dto.RuleSearchObj;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * The rule files of one name space: resources beside the name space class, listed in its
 * resource RULE_INDEX as file=description. One instance per name space name.
 */
public class RuleNS {

	public static final String RULE_INDEX = "rulefiles.properties";

	private static HashMap instances = new HashMap();

	private String name;

	private RuleNS(String name) {
		this.name = name;
	}

	public static synchronized RuleNS getInstance(String name) {
		RuleNS ns = (RuleNS) instances.get(name);
		if (ns == null) {
			ns = new RuleNS(name);
			instances.put(name, ns);
		}
		return ns;
	}

	/**
	 * All rule files of the name space: file path (relative to the class) to description.
	 */
	public HashMap getRuleFiles(Class ruleNameSpace) {
		HashMap hash = new HashMap();
		Properties props = new Properties();
		try {
			InputStream in = ruleNameSpace.getResourceAsStream(RULE_INDEX);
			if (in == null)
				return hash;
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException("cannot read " + RULE_INDEX + " of " + name, e);
		}
		Iterator it = props.keySet().iterator();
		while (it.hasNext()) {
			String file = (String) it.next();
			hash.put(file, props.getProperty(file));
		}
		return hash;
	}

	/**
	 * The rule files a search needs; every file of the name space, since the agenda filter
	 * picks the rules of the search.
	 */
	public HashMap getRuleFiles(RuleSearchObj searchObj) {
		try {
			return getRuleFiles(Class.forName(name));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("no rule name space " + name, e);
		}
	}
}
