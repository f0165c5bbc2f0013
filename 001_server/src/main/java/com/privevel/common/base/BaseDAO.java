package com.privevel.common.base;

/**
 * Common parent of the data access classes.
 */
public class BaseDAO {
	public BaseDAO() {
	}
}
