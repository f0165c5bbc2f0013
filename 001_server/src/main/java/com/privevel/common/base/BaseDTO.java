package com.privevel.common.base;

import java.io.Serializable;

/**
 * Common parent of the data transfer objects.
 */
public class BaseDTO implements Serializable {
	private static final long serialVersionUID = 1L;
}
