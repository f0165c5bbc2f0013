/*
 * Stand-in for commons-jci (snapshot 1.0-406301, not served), the part that drools-compiler 3.0.4 calls.
 * Own code written from Drools' calls: the option map Drools fills (language level).
 */
package org.apache.commons.jci.compilers;

import java.util.HashMap;
import java.util.Map;

/** Compiler options by name. */
public class EclipseJavaCompilerSettings {

	private final Map map = new HashMap();

	public Map getMap() {
		return map;
	}
}
