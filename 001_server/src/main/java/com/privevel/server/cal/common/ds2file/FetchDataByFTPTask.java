/*
 * Downloads one data file from an FTP server into a local working directory. Server, user,
 * password and remote path come from the datasource's get method, and the file name comes from the
 * task's business key.
 */
package com.privevel.server.cal.common.ds2file;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.utils.GetFromFtp;
import com.privevel.server.dto.T18_task_fact;

import org.apache.log4j.Logger;

/**
 * 从FTP取数据文件
 *
 */
public class FetchDataByFTPTask extends BaseFetchTask {
	

	private static Logger logger=LogUtils.getLogger(FetchDataByFTPTask.class.getName());

	public FetchDataByFTPTask(T18_task_fact taskFact) {
		super(taskFact);
	}
	
	
	public boolean getData() throws Exception{
		
        boolean isSucc=false;		
        GetFromFtp ftp=new GetFromFtp();
        
        String[] strlist=this.t18_datasource.getGetmethod().split("\\|\\|");
        // Exactly four parts are required, e.g. "host||user||pwd||/remote/dir"; anything else
        // fails with an exception naming the datasource key.
        if (strlist.length==4){
            ftp.setServer(strlist[0]);
            ftp.setUser(strlist[1]);
            ftp.setPassword(strlist[2]);       
            String ftppath=strlist[3];
            String fetchdt=this.t18_task_fact.getStatisticdate();
            ftppath=fu.replateDTpath(ftppath,fetchdt);
            ftp.setRemotepath(ftppath);    
            
        	String workpath=t18_datasource.getWorkpath();//在规划库中配置的工作目录
			if (!workpath.endsWith("/")){
				workpath+="/";
			}
			// Example: workpath /work and key DS1 give /work/<statisticdate>_DS1, the same
			// directory the JDBC task writes its files to.
			String localpath=workpath+fetchdt+"_"+t18_datasource.getDskey();//当前任务运行的本地工作目录

            ftp.setLocalpath(localpath);
            fu.mkDirs(ftp.getLocalpath());
            String filename=t18_task_fact.getBusinesskey();
            // A file type of txt turns key ACCT into ACCT.txt, while an empty type leaves the bare
            // key.
            if (!t18_task_fact.getT18_datasource().getDb2filetype().equals(""))
            	filename+="."+t18_task_fact.getT18_datasource().getDb2filetype();
            ftp.setFilename(filename);
            ftp.getfile();
            logger.debug("ftp下载的数据文件为:"+filename);
            isSucc=true;
            return isSucc;
        }else{
        	throw new Exception(this.t18_datasource.getDskey()+":ftp路径不是正确格式");
        }
	}
	

}
