/*
 * Picks and builds the status-check task for one task fact by reflection. The class name is made
 * from the datasource's flag location and flag type and looked up in the package of
 * BaseStatusTask. The class is then instantiated through its constructor that takes the task fact.
 * The caller gets null instead of an exception when the class or constructor cannot be found or
 * invoked.
 */
package com.privevel.server.cal.common.dsstatus;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseFactory;
import com.privevel.server.dto.T18_datasource;
import com.privevel.server.dto.T18_task_fact;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;

public class StatusTaskFactory implements BaseFactory {

	private static Logger logger = LogUtils
                           		.getLogger(StatusTaskFactory.class.getName());
	
	public BaseStatusTask getTaskInstance(T18_task_fact _t18_task_fact) throws InstantiationException, IllegalAccessException,
									ClassNotFoundException, SecurityException,
									NoSuchMethodException, IllegalArgumentException
	{
		String pkg = BaseStatusTask.class.getPackage().getName();
		T18_datasource ds = _t18_task_fact.getT18_datasource();
		// flagtype must be non-empty and non-null: the lower-casing and substring steps run
		// outside the try block, so a bad value throws straight to the caller.
		String flagtype = ds.getFlagtype().toLowerCase();
		String flaglocation = ds.getFlaglocation();
		String classNameStr = "";
		// Location "0" adds the prefix Remote and "1" adds Local; any other value adds no prefix,
		// so a location of "2" with type "FTP" looks for FtpStatusTask.
		if(flaglocation.equalsIgnoreCase("0")){
			classNameStr += "Remote";
		}else if(flaglocation.equalsIgnoreCase("1")){
			classNameStr += "Local";
		}
		
		// The type is lower-cased and then has its first letter capitalised, so "FTP" with
		// location "0" gives RemoteFtpStatusTask.
		classNameStr += flagtype.substring(0,1).toUpperCase()+flagtype.substring(1) + "StatusTask";
		
		String className = pkg+"."+classNameStr;
		BaseStatusTask task = null;
		try
		{
			@SuppressWarnings("rawtypes")
			Class taskClass = Class.forName(className);
		
			if ( taskClass != null)
			{
				@SuppressWarnings("unchecked")
				Constructor cc = taskClass.getConstructor(T18_task_fact.class);
				task =  (BaseStatusTask)cc.newInstance(_t18_task_fact);
			} 
		}catch(Exception e){
			logger.error("未能找到任务工作实现类！className="+className);
		}
		return task;
	}
	
	public static void main(String[] args)
	{

	}

}
