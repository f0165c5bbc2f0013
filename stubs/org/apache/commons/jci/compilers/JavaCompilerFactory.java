/*
 * Stand-in for commons-jci (snapshot 1.0-406301, not served), the part that drools-compiler 3.0.4 calls.
 * Own code written from Drools' calls: every hint gets the Janino compiler.
 */
package org.apache.commons.jci.compilers;

/** Hands out the compiler for a hint ("janino", "eclipse"). */
public class JavaCompilerFactory {

	private static final JavaCompilerFactory INSTANCE = new JavaCompilerFactory();

	public static JavaCompilerFactory getInstance() {
		return INSTANCE;
	}

	public JavaCompiler createCompiler(String hint) {
		return new JaninoJavaCompiler();
	}
}
