/*
 * Stand-in for commons-jci (snapshot 1.0-406301, not served), the part that drools-compiler 3.0.4 calls.
 * Own code written from Drools' calls.
 */
package org.apache.commons.jci.readers;

/** Source files by path (a/b/C.java). */
public interface ResourceReader {

	boolean isAvailable(String resourceName);

	byte[] getBytes(String resourceName);
}
