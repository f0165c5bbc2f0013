/*
 * Stand-in for commons-jci (snapshot 1.0-406301, not served), the part that drools-compiler 3.0.4 calls.
 * Own code written from Drools' calls; it compiles through Janino.
 */
package org.apache.commons.jci.compilers;

import org.apache.commons.jci.readers.ResourceReader;
import org.apache.commons.jci.stores.ResourceStore;

/**
 * Compiles the sources of the given classes (dotted names; the source of a.b.C is a/b/C.java in
 * the reader) and writes each class to the store under its dotted name.
 */
public interface JavaCompiler {

	CompilationResult compile(String[] classNames, ResourceReader reader, ResourceStore store, ClassLoader classLoader);
}
