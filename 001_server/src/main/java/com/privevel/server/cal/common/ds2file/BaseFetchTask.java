/*
 * Base for tasks that fetch one datasource's data for a statistic date. run stores the caller's
 * connection for getCurrConnection, prepares the working directory through initContext, then
 * returns whatever the subclass's getData returns. Subclasses read the task record and its
 * datasource from the protected fields. The script helpers turn a directory and a .bat or .sh name
 * into a command line and run it.
 */
package com.privevel.server.cal.common.ds2file;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.utils.ExecUtils;
import com.privevel.server.cal.utils.FileUtilsImp;
import com.privevel.server.dto.T18_datasource;
import com.privevel.server.dto.T18_task_fact;

import java.io.File;
import java.sql.Connection;

import org.apache.log4j.Logger;

public  abstract class BaseFetchTask {

	private static Logger logger= LogUtils.getLogger(BaseFetchTask.class.getName());

	protected T18_task_fact t18_task_fact=null;
	protected T18_datasource t18_datasource=null;
    FileUtilsImp fu = new FileUtilsImp();
	private Connection currConn=null;
	
	/**
	 * 保存任务及其数据源
	 * @param taskFact
	 */
	public BaseFetchTask(T18_task_fact taskFact) {
		this.t18_task_fact=taskFact;
		this.t18_datasource = taskFact.getT18_datasource();
	}
	
	
	/**
	 * 任务执行函数
	 */
	public boolean run(Connection conn) throws Exception{
		boolean isSucc=true;
		this.currConn=conn;
		//初始化任务上下文，如创建目录
		initContext();
		isSucc=getData();
		return isSucc;
	}
	
	public Connection getCurrConnection(){
		return this.currConn;
	}

	public abstract boolean getData() throws Exception;
	
	/**
	 * 初始化任务上下文，如建立工作目录
	 * @throws Exception
	 */
	public boolean initContext() throws Exception{
		
		boolean isSucc=false;
		String path=this.t18_datasource.getDspath();
		try{
			String fetchdt=this.t18_task_fact.getStatisticdate();
			path=fu.replateDTpath(path,fetchdt);
			File objfile=new File(path);
			if (!objfile.exists()){
				objfile.mkdir();
			}

		}catch(Exception e){
			isSucc=false;

		}
		return isSucc;
		
	}
	
	/**
	 * 获取命令运行命令字符串
	 * @param cmdFileDirStr
	 * @param fileStr
	 * @return
	 */
	protected String getCMDStr(String cmdFileDirStr,String fileStr)
	{
		String osName = System.getProperty("os.name");
	     String cmdStr="";
	     // Any name that contains .bat or .sh anywhere passes; otherwise null comes back, and
	     // callers must check for it.
	     if (fileStr.indexOf(".bat")<0&&fileStr.indexOf(".sh")<0){
	    	logger.error("可识别的文件扩展名为.bat,.sh");
	    	return null;
	     }
		 // Example: directory /opt/fetch and load.sh give "sh /opt/fetch/load.sh" off Windows; on
		 // Windows the bare joined path is run.
		 if ((osName.toLowerCase().indexOf("win")) >= 0){
			 cmdStr=cmdFileDirStr+File.separator+fileStr;
	      }else{
	    	  	cmdStr ="sh "+cmdFileDirStr+File.separator+fileStr;		        
	      }
		 return cmdStr;
	}

	
	/**
	 * 执行命令操作
	 * @param cmdStr
	 */
	protected boolean execCMD(String cmdStr) throws Exception{
		boolean isSucc=false;
		try {
				isSucc=ExecUtils.exec(cmdStr);
		}catch (Exception ex) {
		  isSucc=false;
	      ex.printStackTrace();
	      logger.info("执行脚本文件失败!");
	      throw ex;
	    }
		return isSucc;
	}	
	

	public static void main(String[] args) {
	}

}
