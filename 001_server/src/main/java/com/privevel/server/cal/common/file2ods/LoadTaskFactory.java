/*
 * Builds the load task for a task fact by reflection. The class name is fixed, so every call
 * resolves LoadDataByCMDTask in the package of BaseLoadTask and invokes its constructor that takes
 * the task fact.
 */
package com.privevel.server.cal.common.file2ods;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseFactory;
import com.privevel.server.dto.T18_task_fact;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;

public class LoadTaskFactory implements BaseFactory
{
	private static Logger logger = LogUtils.getLogger(LoadTaskFactory.class.getName());
	
	
	public BaseLoadTask getTaskInstance(T18_task_fact _t18_task_fact) throws InstantiationException, IllegalAccessException,
									ClassNotFoundException, SecurityException,
									NoSuchMethodException, IllegalArgumentException
	{
		String pkg = BaseLoadTask.class.getPackage().getName();
		String classNameStr = "CMD";
		classNameStr = "LoadDataBy" + classNameStr + "Task";
		
		String className = pkg+"."+classNameStr;
		BaseLoadTask task = null;
		try
		{
			@SuppressWarnings("rawtypes")
			Class taskClass = Class.forName(className);
		
			if ( taskClass != null)
			{
				@SuppressWarnings("unchecked")
				Constructor cc = taskClass.getConstructor(T18_task_fact.class);
				// The target needs a public constructor taking T18_task_fact, because
				// getConstructor finds only public ones.
				task =  (BaseLoadTask)cc.newInstance(_t18_task_fact);
			} 
		}catch(Exception e){
			// Failures are logged and null is returned, so callers must check for null.
			logger.error("未能找到任务工作实现类！className="+className);
		}
		return task;
	}
	
	public static void main(String[] args)
	{

	}

}
