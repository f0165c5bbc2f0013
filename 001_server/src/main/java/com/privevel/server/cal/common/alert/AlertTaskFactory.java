/*
 * Builds an alert task by reflection from its simple class name. The name must belong to a
 * BaseAlertTask subclass in this same package that has a public constructor taking T18_task_fact.
 */
package com.privevel.server.cal.common.alert;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseFactory;
import com.privevel.server.dto.T18_task_fact;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;

public class AlertTaskFactory implements BaseFactory{
	
	private static Logger logger = LogUtils.getLogger(AlertTaskFactory.class.getName());
		
	public BaseAlertTask getTaskInstance(T18_task_fact _t18_task_fact,String _taskName)
		throws InstantiationException, IllegalAccessException, ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException{
		
		String pkg=BaseAlertTask.class.getPackage().getName();
		String classNameStr=_taskName;
		// For example, "AlertCal08Clear" becomes
		// com.privevel.server.cal.common.alert.AlertCal08Clear.
		String className=new StringBuilder(pkg).append(".").append(classNameStr).toString();
		
		
		BaseAlertTask task=null;
		try {
			Class taskClass = Class.forName(className);
			if (taskClass != null) {
				Constructor cc = taskClass.getConstructor(T18_task_fact.class);
				task=(BaseAlertTask)cc.newInstance(_t18_task_fact);
			} 			
		} catch (Exception e) {
			// Any failure, from a missing class to a constructor that throws, is only logged and
			// the method returns null, so callers must check for null.
			logger.error(new StringBuilder("未能找到任务工作实现类！className=").append(className).toString());
		}
		
		return task;
	}
	
	public static void main(String[] args) {
		new AlertTaskFactory();
	}
}
