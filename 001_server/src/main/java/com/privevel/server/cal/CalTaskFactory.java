/*
 * Creates, by reflection, the BaseCalTask subclass named in the execlass field of the fact's task
 * type, passing the fact to its one-argument constructor.
 */
package com.privevel.server.cal;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseFactory;
import com.privevel.server.dto.T18_task_fact;
import com.privevel.server.dto.T18_task_type;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;

/**
 * 计算任务工厂类
 */
public class CalTaskFactory implements BaseFactory {
	private static Logger logger = LogUtils
			.getLogger(CalTaskFactory.class.getName());

	@SuppressWarnings("unchecked")
	public BaseCalTask getCaltaskInstance(T18_task_fact _t18_task_fact)
			throws InstantiationException, IllegalAccessException,
			ClassNotFoundException, SecurityException, NoSuchMethodException,
			IllegalArgumentException {
		T18_task_type _t18_task_type = _t18_task_fact.getT18_task_type();

		// The name must be a fully qualified class with a public constructor taking T18_task_fact.
		String classNameStr = _t18_task_type.getExeclass();

		BaseCalTask task = null;
		if (task == null) {
			// 对类对象同步而不是对实例同步
			synchronized (CalTaskFactory.class) {
				// Any failure to load or construct the class is logged with its name and null is
				// returned, so callers must handle null.
				try{
				Class taskClass = Class.forName(classNameStr);
				if (taskClass != null) {
					Constructor cc = taskClass
							.getConstructor(T18_task_fact.class);
					task = (BaseCalTask) cc.newInstance(_t18_task_fact);
				}
				}catch(Exception e){
					logger.error("未能找到任务执行实现类！className="+classNameStr, e);
				}
			}
		}
		return task;

	}
	

	/**
	 * Requests a task for a new empty fact and discards any exception.
	 */
	public static void main(String[] args) {
		CalTaskFactory ff = new CalTaskFactory();
		T18_task_fact _t18_task_fact = new T18_task_fact();
		try {
			ff.getCaltaskInstance(_t18_task_fact);
		} catch (Exception ne) {
		}
	}
}
