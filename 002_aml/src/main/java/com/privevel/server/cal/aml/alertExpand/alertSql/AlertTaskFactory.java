/*
 * Creates an alert task by reflection. The task name is joined to BaseAlertTask's package, so only
 * classes in that package can be built, and each needs a public constructor taking a
 * T18_task_fact. Any failure is logged and gives null, so callers must check for null.
 */
package com.privevel.server.cal.aml.alertExpand.alertSql;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseFactory;
import com.privevel.server.dto.T18_task_fact;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;

/**
 * 按任务名在本包内反射创建预警计算任务
 *
 */
public class AlertTaskFactory implements BaseFactory{
	private static Logger logger = LogUtils.getLogger(AlertTaskFactory.class.getName());
	public BaseAlertTask getTaskInstance(T18_task_fact _t18_task_fact,String _taskName) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException {
        String pkg = BaseAlertTask.class.getPackage().getName();
        String classNameStr = _taskName;
        // For example, "AlertCal08Clear" becomes
        // "com.privevel.server.cal.aml.alertExpand.alertSql.AlertCal08Clear".
        String className = new StringBuilder(String.valueOf(pkg)).append(".").append(classNameStr).toString();
        BaseAlertTask task = null;
        try {
	        Class taskClass = Class.forName(className);
	        if(taskClass!=null){
	        	Constructor cc = taskClass.getConstructor(T18_task_fact.class);
	            task = (BaseAlertTask) cc.newInstance(_t18_task_fact);
	        }
        }catch(Exception e) {
            logger.error(new StringBuilder("未能找到任务工作实现类！className=").append(className).toString());
        }
        return task;
	}
	
	public static void main(String[] args) {
		new AlertTaskFactory();
	}
	

}
