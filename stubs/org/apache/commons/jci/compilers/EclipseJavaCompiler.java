/*
 * Stand-in for commons-jci (snapshot 1.0-406301, not served), the part that drools-compiler 3.0.4 calls.
 * Own code written from Drools' calls: Drools' default compiler, handed on to Janino (the Eclipse
 * compiler of that time cannot read Java 17 classes).
 */
package org.apache.commons.jci.compilers;

import org.apache.commons.jci.readers.ResourceReader;
import org.apache.commons.jci.stores.ResourceStore;

/** Drools' default compiler; compiles through Janino. */
public class EclipseJavaCompiler implements JavaCompiler {

	private final JavaCompiler compiler = new JaninoJavaCompiler();

	public EclipseJavaCompiler(EclipseJavaCompilerSettings settings) {
	}

	public CompilationResult compile(String[] classNames, ResourceReader reader, ResourceStore store, ClassLoader classLoader) {
		return compiler.compile(classNames, reader, store, classLoader);
	}
}
