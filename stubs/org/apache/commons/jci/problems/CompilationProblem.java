/*
 * Stand-in for commons-jci (snapshot 1.0-406301, not served), the part that drools-compiler 3.0.4 calls.
 * Own code written from Drools' calls.
 */
package org.apache.commons.jci.problems;

/** One compile error: the source path (a/b/C.java) and the message. */
public interface CompilationProblem {

	String getFileName();

	String getMessage();
}
