/*
 * Builds ETL task objects by reflection. The implementation class name is formed in BaseEtlTask's
 * package, the class is loaded, and it is created through its constructor that takes a task fact.
 * The type part is fixed to "PROC", so each call yields an EtlByPROCTask for the given fact.
 */
package com.privevel.server.cal.common.ods2dm;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseFactory;
import com.privevel.server.dto.T18_task_fact;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;

public class EtlTaskFactory implements BaseFactory{
	
	private static Logger logger = LogUtils.getLogger(EtlTaskFactory.class.getName());
	
	
	public BaseEtlTask getTaskInstance(T18_task_fact _t18_task_fact) throws InstantiationException, 
		IllegalAccessException, ClassNotFoundException, SecurityException, 
		NoSuchMethodException, IllegalArgumentException{
		String pkg = BaseEtlTask.class.getPackage().getName();
		
		//获取该任务计算过程实现类简单名
		String classNameStr = "PROC";
		// "PROC" makes the simple name "EtlByPROCTask", which is resolved in this same package.
		classNameStr = "EtlBy"+classNameStr+"Task";
		
		//获取该类型的计算过程实现类完整名称
		String className = pkg+"."+classNameStr;
		BaseEtlTask task = null;
		
		try{
			Class taskClass = Class.forName(className);
			if(taskClass!=null){
				Constructor cc = taskClass.getConstructor(T18_task_fact.class);
				task = (BaseEtlTask)cc.newInstance(_t18_task_fact);
			}
		}catch(Exception e){
			logger.error("未能找到任务工作实现类！className="+className);
			// Any failure, including a missing constructor or one that throws, reaches the caller
			// as ClassNotFoundException carrying only the original message.
			throw new ClassNotFoundException(e.getMessage());
		}
		
		return task;
	}

	public static void main(String[] args) {

	}

}
