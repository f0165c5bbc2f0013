/*
 * Stand-in for commons-jci (snapshot 1.0-406301, not served), the part that drools-compiler 3.0.4 calls.
 * Own code written from Drools' calls (Drools' PackageStore implements it).
 */
package org.apache.commons.jci.stores;

/** Compiled classes by dotted class name. */
public interface ResourceStore {

	void write(String resourceName, byte[] content);

	byte[] read(String resourceName);

	void remove(String resourceName);
}
