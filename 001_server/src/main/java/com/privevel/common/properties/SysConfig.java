package com.privevel.common.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The server's settings, read from sysconfig.properties in the system home directory. The home
 * directory is the system property sys.home, else ./conf. A system property of the same name
 * overrides a setting, so a start or a test can point one elsewhere.
 */
public class SysConfig {
	public static String SysHomeDir = getSysHomeDir();
	private static Properties props;

	public static String getSysHomeDir() {
		return new File(System.getProperty("sys.home", "conf")).getAbsolutePath();
	}

	public static synchronized String getProperty(String key) {
		String value = System.getProperty(key);
		if (value != null) {
			return value;
		}
		if (props == null) {
			Properties p = new Properties();
			File file = new File(getSysHomeDir(), "sysconfig.properties");
			try (InputStream in = new FileInputStream(file)) {
				p.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("cannot read settings " + file + ": " + e.getMessage(), e);
			}
			props = p;
		}
		value = props.getProperty(key);
		return value == null ? null : value.trim();
	}
}
