/*
 * Base for tasks that load fetched data files into the store. run drives the fixed order of
 * initContext and then getData, which subclasses implement. The helpers turn a script directory
 * and file into an OS-specific command line and run it through ExecUtils. The task fact and its
 * datasource are taken once in the constructor and shared with subclasses.
 */
package com.privevel.server.cal.common.file2ods;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.utils.ExecUtils;
import com.privevel.server.cal.utils.FileUtilsImp;
import com.privevel.server.dto.T18_datasource;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

import org.apache.log4j.Logger;

public abstract class BaseLoadTask
{
	
	private static Logger logger = LogUtils.getLogger(BaseLoadTask.class.getName());
	
	
	protected T18_task_fact t18_task_fact = null;
	protected T18_datasource t18_datasource = null;
	FileUtilsImp fu = new FileUtilsImp();
	public BaseLoadTask(T18_task_fact _t18_task_fact)
	{
		this.t18_task_fact = _t18_task_fact;
		this.t18_datasource = _t18_task_fact.getT18_datasource();

	}

	/**
	 * The result of initContext is not checked, so only getData's result, or an exception from
	 * either step, decides the outcome.
	 */
	public boolean run(Connection _conn) throws Exception
	{
		boolean isSucc = true;
		this.initContext();
		
		isSucc = this.getData();
		
		
		return isSucc;
	}
	
	public abstract boolean getData() throws Exception ;
	public abstract boolean initContext() throws Exception;
	
	/**
	 * 根据shell文件目录和不同类型OS返回执行命令字符串
	 * @param cmdFileDirStr
	 * @param fileStr
	 * @return 执行命令字符串
	 */
	protected String getCMDStr(String cmdFileDirStr,String fileStr){
		
		// Returns null when the file name contains neither ".bat" nor ".sh"; the check looks for
		// the text anywhere in the name, not only at the end.
		String osName = System.getProperty("os.name");
		String cmdStr = "";
		if(fileStr.indexOf(".bat")<0 && fileStr.indexOf(".sh")<0){
			logger.error("可识别的文件扩展名为.bat,.sh");
			return null;
		}
		// On Windows the script path is run directly; elsewhere it goes through sh, so directory
		// "a/bin" and "load.sh" give "sh a/bin/load.sh".
		if(osName.toLowerCase().indexOf("win")>=0){
			cmdStr = cmdFileDirStr+"/"+fileStr;
		}else{
			cmdStr = "sh "+cmdFileDirStr+"/"+fileStr;
		}
		return cmdStr;
		
	}
	/**
	 * 执行shell文件
	 * @param cmdStr
	 * @return 是否成功
	 * @throws Exception
	 */
	protected boolean execCMD(String cmdStr) throws Exception{
		
		boolean isSucc = false;
		try{
			// A failure is logged and then rethrown, so callers see the exception rather than a
			// false result.
			isSucc = ExecUtils.exec(cmdStr);
		}catch(Exception ex){
			isSucc = false;
			ex.printStackTrace();
			logger.info("执行脚本文件失败!");
			throw ex;
		}
		return isSucc;
	}
	
	
	/**
	 * 执行shell文件
	 * @param cmdStr
	 * @return 是否成功
	 * @throws Exception
	 */
	protected boolean execCMD2(String cmdStr) throws Exception{
		
		boolean isSucc = false;
		try{
			isSucc = ExecUtils.exec(cmdStr);
		}catch(Exception ex){
			isSucc = false;
			ex.printStackTrace();
			logger.info("执行脚本文件失败!");
			throw ex;
		}
		return isSucc;
	}
	
	
	public static void main(String[] args)
	{
		
		 
	}


}
