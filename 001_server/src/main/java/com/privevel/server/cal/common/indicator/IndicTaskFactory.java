/*
 * Builds the calculation task for a task record. The record's task type selects one of four class
 * names in BaseIndicTask's package, and reflection calls that class's public one-argument
 * constructor with the record. Any lookup or construction failure is logged and gives null, so
 * callers must check the result.
 */
package com.privevel.server.cal.common.indicator;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseFactory;
import com.privevel.server.dto.T18_task_fact;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;

/**
 * <p>
 * Description:指标任务工厂类,负责生产各种指标任务类的实现及实例
 * </p>
 * 
 */
public class IndicTaskFactory implements BaseFactory{
	private static Logger logger = LogUtils
	.getLogger(IndicTaskFactory.class.getName());
	
	public BaseIndicTask getTaskInstance(T18_task_fact taskFact){
		
		
		// 获取本包名
		String pkg = BaseIndicTask.class.getPackage().getName();
		
		// 获取任务类型
		String taskType = taskFact.getTasktype();
		// 501 maps to IndicCal04, 502 to IndicCal01, 503 to IndicCal02 and 504 to IndicCal03. Any
		// other type leaves this empty, so the name ends in a bare dot, Class.forName throws
		// ClassNotFoundException and null is returned.
		String classNameStr="";
		// 按任务类型选择实现类
		if(taskType.equals("502")){
			classNameStr+="IndicCal01";
		}
		else if(taskType.equals("503")){
			classNameStr+="IndicCal02";
		}
		else if(taskType.equals("504")){
			classNameStr+="IndicCal03";
		}
		else if(taskType.equals("501")){
			classNameStr+="IndicCal04";
		}
	
		// 任务工作类名称
		String className = pkg + "." + classNameStr;
		
		// 工作类实例
		BaseIndicTask task = null;
		try {
			Class taskClass = Class.forName(className);
			if (taskClass != null) {
				Constructor cc = taskClass.getConstructor(new Class[] { T18_task_fact.class });
				task = (BaseIndicTask) cc.newInstance(new Object[]{taskFact});
			}
		}catch(NoSuchMethodException e){
			logger.error(e);
			e.printStackTrace();
			logger.error("未能找到相应的构造方法！className=" + className);
		} catch (ClassNotFoundException e) {
			logger.error(e);
			e.printStackTrace();
			logger.error("未能找到任务工作实现类！className=" + className);
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		}
		
		return task;
	
	}
	
	public static void main(String args[]){
		new IndicTaskFactory();
	}
}
