package com.privevel.common;

import com.privevel.common.properties.SysConfig;

import java.io.File;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Hands out log4j loggers. The first call configures log4j from log4j.properties in the system
 * home directory when that file exists.
 */
public class LogUtils {
	private static boolean configured = false;

	public static synchronized Logger getLogger(String name) {
		if (!configured) {
			configured = true;
			File cfg = new File(SysConfig.getSysHomeDir(), "log4j.properties");
			if (cfg.isFile()) {
				PropertyConfigurator.configure(cfg.getAbsolutePath());
			}
		}
		return Logger.getLogger(name);
	}
}
