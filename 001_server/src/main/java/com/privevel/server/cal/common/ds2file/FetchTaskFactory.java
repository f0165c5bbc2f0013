/*
 * Chooses and builds the fetch task for a task record by reflection. The datasource's get mode and
 * fetch method pick a FetchDataBy…Task class in this package, and a source whose isget is "0" is
 * switched to a send-only task. The chosen class must have a public constructor that takes
 * T18_task_fact.
 */
package com.privevel.server.cal.common.ds2file;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseFactory;
import com.privevel.server.dto.T18_datasource;
import com.privevel.server.dto.T18_task_fact;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;

public class FetchTaskFactory implements BaseFactory {
	
	private static Logger logger= LogUtils.getLogger(FetchTaskFactory.class.getName());

	public BaseFetchTask getTaskInstance(T18_task_fact taskFact) throws InstantiationException, IllegalAccessException, 
											ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException{
				
		String pkg=BaseFetchTask.class.getPackage().getName();
		T18_datasource ds= taskFact.getT18_datasource();
		
		String classNameStr="";
		String getmode = ds.getGetmode();
		// Get mode 1 with fetch method 0, 1 or 2 gives CMD, JDBC or DBLINK, and get mode 2 gives
		// FTP. Any other mix leaves the name as FetchDataByTask.
		if(getmode.equals("1")){
			String fetchmod = ds.getFetchmethod();
			if(fetchmod.equals("0")){
				classNameStr="CMD";
			}
			else if(fetchmod.equals("1")){
				classNameStr="JDBC";
			}
			else if(fetchmod.equals("2")){
				classNameStr="DBLINK";
			}
		}
		else if(getmode.equals("2")){
			classNameStr="FTP";
		}			
		classNameStr="FetchDataBy"+classNameStr+"Task";
		String className=pkg+"."+classNameStr;
		// A source that sends its data itself (isget "0") only gets its place ready: putmode "1"
		// sends into tables, "2" as files.
		if("0".equals(ds.getIsget())){
			if("1".equals(ds.getPutmode())) className=pkg+".Send2TableTask";
			else if("2".equals(ds.getPutmode())) className=pkg+".Send2FileTask";
		}
		BaseFetchTask task=null;
		try{
			Class taskClass=Class.forName(className);
			if (taskClass!=null){
				Constructor cc=taskClass.getConstructor(T18_task_fact.class);
			    task = (BaseFetchTask) cc.newInstance(taskFact);//创建抽取任务实例
			}
		}catch(Exception e){
			logger.error("未能找到任务工作实现类！className="+className);
		}
		return task;
	}
	
	public static void main(String[] args) {

	}

}
