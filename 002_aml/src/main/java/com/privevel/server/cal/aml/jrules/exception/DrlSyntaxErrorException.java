/*
 * Checked exception whose four constructors pass a message, a cause, both or neither straight to
 * Exception.
 */
package com.privevel.server.cal.aml.jrules.exception;

public   final class DrlSyntaxErrorException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public DrlSyntaxErrorException() {
		super();
	}
	
	public DrlSyntaxErrorException(String message) {
		super(message);
	}
	
	public DrlSyntaxErrorException(Throwable cause) {
		super(cause);
	}
	
	public DrlSyntaxErrorException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
