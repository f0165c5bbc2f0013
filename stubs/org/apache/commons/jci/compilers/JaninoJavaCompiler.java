/*
 * Stand-in for commons-jci (snapshot 1.0-406301, not served), the part that drools-compiler 3.0.4 calls.
 * Own code written from Drools' calls; compiles with Janino (org.codehaus.janino:janino).
 */
package org.apache.commons.jci.compilers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.jci.problems.CompilationProblem;
import org.apache.commons.jci.readers.ResourceReader;
import org.apache.commons.jci.stores.ResourceStore;
import org.codehaus.commons.compiler.CompileException;
import org.codehaus.commons.compiler.Location;
import org.codehaus.commons.compiler.util.resource.MapResourceCreator;
import org.codehaus.commons.compiler.util.resource.Resource;
import org.codehaus.commons.compiler.util.resource.ResourceFinder;
import org.codehaus.commons.compiler.util.resource.StringResource;
import org.codehaus.janino.ClassLoaderIClassLoader;
import org.codehaus.janino.Compiler;

/** Compiles the sources of a reader with Janino, loading other classes from the given loader. */
public class JaninoJavaCompiler implements JavaCompiler {

	public CompilationResult compile(String[] classNames, final ResourceReader reader, ResourceStore store, ClassLoader classLoader) {
		List problems = new ArrayList();
		Resource[] sources = new Resource[classNames.length];
		for (int i = 0; i < classNames.length; i++) {
			String file = classNames[i].replace('.', '/') + ".java";
			sources[i] = new StringResource(file, new String(reader.getBytes(file)));
		}
		Compiler compiler = new Compiler();
		compiler.setIClassLoader(new ClassLoaderIClassLoader(classLoader));
		compiler.setSourceFinder(new ResourceFinder() {
			public Resource findResource(String name) {
				return reader.isAvailable(name) ? new StringResource(name, new String(reader.getBytes(name))) : null;
			}
		});
		MapResourceCreator classes = new MapResourceCreator();
		compiler.setClassFileCreator(classes);
		try {
			compiler.compile(sources);
			Iterator it = classes.getMap().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				String name = (String) e.getKey();
				store.write(name.substring(0, name.length() - ".class".length()).replace('/', '.'), (byte[]) e.getValue());
			}
		} catch (CompileException e) {
			Location loc = e.getLocation();
			problems.add(new Problem(loc != null && loc.getFileName() != null ? loc.getFileName() : sources[0].getFileName(), e.getMessage()));
		} catch (Exception e) {
			problems.add(new Problem(classNames.length > 0 ? sources[0].getFileName() : "", e.toString()));
		}
		return new CompilationResult(problems);
	}

	private static class Problem implements CompilationProblem {
		private final String fileName;
		private final String message;

		Problem(String fileName, String message) {
			this.fileName = fileName;
			this.message = message;
		}

		public String getFileName() {
			return fileName;
		}

		public String getMessage() {
			return message;
		}

		public String toString() {
			return fileName + ": " + message;
		}
	}
}
