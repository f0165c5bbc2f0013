package com.privevel.server.cal.aml.jrules.exception;

/**
 * Checked exception of the rule engine (no rule base, working memory failures).
 */
public final class RuleException extends Exception {

	private static final long serialVersionUID = 1L;

	public RuleException(String message) {
		super(message);
	}
}
