/*
 * Contract for validators: validate checks an input object, and isEnable says whether it applies.
 */
package com.privevel.server.cal.aml.validator;

public interface IValidator {
	public Object validate ( Object obj );

	public boolean isEnable (Object obj);
}
