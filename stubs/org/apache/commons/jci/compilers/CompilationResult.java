/*
 * Stand-in for commons-jci (snapshot 1.0-406301, not served), the part that drools-compiler 3.0.4 calls.
 * Own code written from Drools' calls.
 */
package org.apache.commons.jci.compilers;

import java.util.List;

import org.apache.commons.jci.problems.CompilationProblem;

/** The errors of one compilation. */
public class CompilationResult {

	private final CompilationProblem[] errors;

	public CompilationResult(List problems) {
		errors = (CompilationProblem[]) problems.toArray(new CompilationProblem[problems.size()]);
	}

	public CompilationProblem[] getErrors() {
		return errors;
	}
}
