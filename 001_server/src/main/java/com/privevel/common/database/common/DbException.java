package com.privevel.common.database.common;

import org.apache.log4j.Logger;

/**
 * Logs database and task exceptions.
 */
public class DbException {

	/**
	 * @param logger the caller's logger
	 * @param level "1" for a warning, anything else for an error
	 * @param e the exception
	 */
	public static void saveExceptionLog(Logger logger, String level, Exception e) {
		if ("1".equals(level)) {
			logger.warn(e.getMessage(), e);
		} else {
			logger.error(e.getMessage(), e);
		}
	}
}
