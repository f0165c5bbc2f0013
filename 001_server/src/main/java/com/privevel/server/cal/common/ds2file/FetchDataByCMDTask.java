/*
 * Fetches a datasource's data by running the configured script from the datasource's fetch command
 * directory. getData builds the command line through the base helper. It then runs the line with
 * ExecUtils.exec2 when the database type is ORACLE in any letter case, and through the base
 * execCMD otherwise.
 */
package com.privevel.server.cal.common.ds2file;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.utils.ExecUtils;
import com.privevel.server.dto.T18_ods_fetch;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * 执行OS命令抽取数据，并生成数据文件
 *
 */
public class FetchDataByCMDTask extends BaseFetchTask {
	
	private static Logger logger=LogUtils.getLogger(FetchDataByCMDTask.class.getName());

	private T18_ods_fetch t18_ods_fetch=new T18_ods_fetch();
	
	public FetchDataByCMDTask(T18_task_fact taskFact) {
		super(taskFact);
		this.t18_ods_fetch=taskFact.getT18_ods_fetch();
	}
	
	
	public boolean isCanExec(Connection conn) throws Exception{
		return true;
	}
	
	
	public boolean getData() throws Exception{
		boolean isSucc=false;

		String cmdFileStr=t18_ods_fetch.getShfilename();
		String cmdFileDirStr=t18_datasource.getFetchcmdpath();

		try {
			
			String cmdStr=getCMDStr(cmdFileDirStr,cmdFileStr);
			// A null command means the script name had no .bat or .sh, so the task fails with an
			// exception instead of running nothing.
			if (cmdStr==null) throw new Exception();
			if(t18_datasource.getDbtype().toUpperCase().equals("ORACLE"))
			{
				isSucc=execCMD2(cmdStr);
			}
			else isSucc=execCMD(cmdStr);
		} catch (Exception e) {			
			throw e;
		}

		return isSucc;
	}
	
	//对于端抽取ORACLE时的执行shell步骤
	protected boolean execCMD2(String cmdStr) throws Exception{
		boolean isSucc=false;
		try {
				isSucc=ExecUtils.exec2(cmdStr);
		}catch (Exception ex) {
		  isSucc=false;
	      ex.printStackTrace();
	      logger.info("执行脚本文件失败!");
	      throw ex;
	    }
		return isSucc;
	}


}
