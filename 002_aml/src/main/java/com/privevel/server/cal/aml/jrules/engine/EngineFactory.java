/*
 * Lazily creates one BaseEngine by reflection from a simple class name, which is prefixed with
 * this package, and returns that shared instance to every caller.
 */
package com.privevel.server.cal.aml.jrules.engine;

import com.privevel.common.LogUtils;

import org.apache.log4j.Logger;

/**
 * 引擎工厂类，采用单例模式（Singleton）
 * 
 */

public class EngineFactory {
	private static Logger logger = LogUtils.getLogger(EngineFactory.class
			.getName());

	private static volatile BaseEngine engine = null;

	public static BaseEngine getEngine(String className) {

		String packageName = BaseEngine.class.getPackage().getName();
		className = packageName + "." + className;

		// The volatile field and the second null test under the lock stop two threads from both
		// instantiating. Once the engine is set, later calls ignore className, and a failed load
		// leaves null.
		if (engine == null) {
			synchronized (EngineFactory.class) {
				try {
					Class engineClass = Class.forName(className);
					if (engineClass != null && engine == null) {
						engine = (BaseEngine) engineClass.newInstance();
					}

				} catch (Exception e) {
					logger.error("未能找到引擎实现类！" + "className=" + className);
				}
			}
		}
		return engine;
	}
}
