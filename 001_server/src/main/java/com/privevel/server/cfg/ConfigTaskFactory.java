/*
 * Builds the configuration task for a task type: it loads the class named in cfgclass and calls
 * that class's constructor taking a T18_task_type, which in turn runs the class's init.
 */
package com.privevel.server.cfg;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseFactory;
import com.privevel.server.dto.T18_task_type;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;

/**
 * <p>
 * 类说明: 定制任务实现类 的工厂
 * </p>
 * 
 */
public class ConfigTaskFactory implements BaseFactory {
	private static Logger logger = LogUtils.getLogger(ConfigTaskFactory.class.getName());

	@SuppressWarnings("rawtypes")
	public BaseConfigTask getCfgtaskInstance(T18_task_type _t18_task_type) throws InstantiationException, IllegalAccessException,
			ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException {
		BaseConfigTask.class.getPackage().getName();
		String classNameStr = _t18_task_type.getCfgclass();
		BaseConfigTask task = null;
		if (null == task) {
			// Creation is serialized on the factory's class lock.
			synchronized (ConfigTaskFactory.class) {
				try {
					Class taskClass = Class.forName(classNameStr);
					if (taskClass != null) {
						Constructor cc = taskClass.getConstructor(new Class[] { T18_task_type.class });
						task = (BaseConfigTask) cc.newInstance(new Object[] { _t18_task_type });
					}
				} catch (Exception e) {
					// Any lookup or construction failure is logged and the method returns null, so
					// callers must check for null.
					logger.error("未能找到任务设置实现类！className=" + classNameStr, e);
				}
			}
		}
		return task;
	}
	/**
	 * Runs the factory with a fresh, empty task type and ignores any exception.
	 */
	public static void main(String[] args) {
		ConfigTaskFactory ff = new ConfigTaskFactory();
		T18_task_type _t18_task_type = new T18_task_type();
		try {
			ff.getCfgtaskInstance(_t18_task_type);
		} catch (Exception e) {
		}
	}

}
