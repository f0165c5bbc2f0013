package com.privevel.common;

import java.lang.reflect.Method;

/**
 * Copies bean properties by name.
 */
public class MyBeanUtils {

	/**
	 * Copies every non-null property that src reads through a getter into the setter of the same
	 * name and type on dest, so values copied later override earlier ones.
	 */
	public static void copyBean2Bean(Object dest, Object src) {
		if (dest == null || src == null) {
			return;
		}
		for (Method getter : src.getClass().getMethods()) {
			String name = getter.getName();
			if (!name.startsWith("get") || name.equals("getClass") || getter.getParameterCount() != 0) {
				continue;
			}
			try {
				Method setter = dest.getClass().getMethod("set" + name.substring(3), getter.getReturnType());
				Object value = getter.invoke(src);
				if (value != null) {
					setter.invoke(dest, value);
				}
			} catch (NoSuchMethodException e) {
				// dest has no such property
			} catch (Exception e) {
				throw new RuntimeException("copy of " + name.substring(3) + " failed", e);
			}
		}
	}
}
