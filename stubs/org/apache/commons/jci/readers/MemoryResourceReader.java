/*
 * Stand-in for commons-jci (snapshot 1.0-406301, not served), the part that drools-compiler 3.0.4 calls.
 * Own code written from Drools' calls.
 */
package org.apache.commons.jci.readers;

import java.util.HashMap;
import java.util.Map;

/** Source files held in memory. */
public class MemoryResourceReader implements ResourceReader {

	private final Map resources = new HashMap();

	public void add(String resourceName, byte[] content) {
		resources.put(resourceName, content);
	}

	public boolean isAvailable(String resourceName) {
		return resources.containsKey(resourceName);
	}

	public byte[] getBytes(String resourceName) {
		return (byte[]) resources.get(resourceName);
	}
}
