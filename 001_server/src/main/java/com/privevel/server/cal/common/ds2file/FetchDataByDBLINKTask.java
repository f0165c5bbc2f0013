/*
 * Pulls remote data by calling a stored procedure in the ODS user's schema on the connection
 * handed to run. The call passes the statistic date, a user and a database link name.
 */
package com.privevel.server.cal.common.ds2file;

import com.privevel.common.LogUtils;
import com.privevel.common.properties.SysConfig;
import com.privevel.server.dto.T18_ods_dblink;
import com.privevel.server.dto.T18_task_fact;

import java.sql.CallableStatement;
import java.sql.Connection;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * DBLINK取数据文件
 *
 */
public class FetchDataByDBLINKTask extends BaseFetchTask {
	
	private static Logger logger=LogUtils.getLogger(FetchDataByDBLINKTask.class.getName());
	private T18_ods_dblink t18_ods_dblink=new T18_ods_dblink();
	
	public FetchDataByDBLINKTask(T18_task_fact taskFact) {
		super(taskFact);
		this.t18_ods_dblink=taskFact.getT18_ods_dblink();
	}
	
	/**
	 * Overridden so that no working directory is made for this task.
	 */
	public boolean initContext() throws Exception{
		boolean isSucc=false;

		return isSucc;
	}
	
	
	public boolean getData() throws Exception{
		Connection conn = getCurrConnection();
		boolean isSucc = false;
		String procNameStr=t18_ods_dblink.getShfilename().trim();
		if(procNameStr.indexOf(".")>-1)
			procNameStr=procNameStr.substring(0,procNameStr.indexOf("."));
		
		String user = SysConfig.getProperty("database.ods.username");
		CallableStatement proc = null;

		try {
			logger.debug("计算过程,调用ods用户的存储过程，从通过dblink方式，从远程数据库抽取数据。");
			// Example: "P_FETCH.sql" is cut to "P_FETCH", and with ODS user ods the call becomes
			// "{ CALL ods.P_FETCH(?, ?, ?) }".
			procNameStr = user + "." + procNameStr;
			proc = conn.prepareCall("{ CALL " + procNameStr + "(?, ?, ?) }");
			proc.setString(1, t18_task_fact.getStatisticdate());
			String getmethod = t18_task_fact.getT18_datasource().getGetmethod();
			String dblink = "";
			if (getmethod != null) {
				// Commons-lang split treats each | as a separator and drops empty parts, so
				// "a||b||c||d||e" yields five items: the third replaces the user and the fifth is
				// the link. A single item is taken as the link itself, and a null get method
				// leaves the link empty and the configured user in place.
				String[] s = StringUtils.split(getmethod, "||");
				if (s.length > 1){
					dblink = s[4];
					user = s[2];
				}else
					dblink = s[0];
			}
			proc.setString(2, user);
			proc.setString(3, dblink);
			proc.execute();
			isSucc = true;
			return isSucc;
		} catch (Exception e) {
			e.printStackTrace();
			logger.debug(t18_task_fact.getTaskkey()+"任务出现异常！！！");
			throw e;
		} finally {
			try {
				proc.close();
			} catch (Exception e) {
			}
		}
	}
}
