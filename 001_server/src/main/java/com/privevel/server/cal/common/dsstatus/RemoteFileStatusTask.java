/*
 * Fetches flag files for a data source over FTP when needed, then decides readiness from them the
 * same way LocalFileStatusTask does. The FTP server, user, password and remote flag path come from
 * the data source's getmethod string joined with the flag file's remote path. Both the remote and
 * local paths pass through replateDTpath with the task's statistic date. The download is skipped
 * when the local flag directory equals the data directory and already holds a matching file. The
 * local directory is then scanned, and the first file whose derived date equals the task's date
 * gives the result.
 */
package com.privevel.server.cal.common.dsstatus;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.utils.FileUtilsImp;
import com.privevel.server.cal.utils.GetFromFtp;
import com.privevel.server.dto.T18_datasource;
import com.privevel.server.dto.T18_flagfile;
import com.privevel.server.dto.T18_task_fact;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.sql.Connection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class RemoteFileStatusTask extends BaseStatusTask {
	private static Logger logger = LogUtils.getLogger(RemoteFileStatusTask.class.getName());
	
	public RemoteFileStatusTask(T18_task_fact _t18_task_fact){
		super(_t18_task_fact);
		init(_t18_task_fact.getT18_datasource());
	}
	
	@Override
	public String getWillSeting(Connection conn) throws Exception {
		String canSetDT = "";
		HashMap flagFileHash = cm.getMapFromCache("dsFlagfileHash");
		// A data source key with no entry in dsFlagfileHash leaves t18_flagfile null, which fails
		// on the next line.
		T18_flagfile t18_flagfile=(T18_flagfile)flagFileHash.get(ds.getDskey());
		//从远程ftp下载标志文件到本地
		GetFromFtp ftp = new GetFromFtp();
		logger.debug("remotefilepath:"+t18_flagfile.getRemotefilepath());
		String remoteFilePath=ds.getGetmethod()+"||"+t18_flagfile.getRemotefilepath();
		// An empty local flag path falls back to the data source path, written into the
		// T18_flagfile obtained from the cache.
		if (t18_flagfile.getFilepath().equals("")){
			t18_flagfile.setFilepath(ds.getDspath());
		}
		FileUtilsImp fu= new FileUtilsImp();
		String flagFilePath=t18_flagfile.getFilepath();
		String [] strlist=remoteFilePath.split("\\|\\|");
		if (strlist.length>=5) {
			logger.debug("strlist.length:"+strlist.length+" ip:"+strlist[0]+" username:"+strlist[1]+" pwd:******"+" datapath:"+strlist[3]+" flagpath:"+strlist[4]);
		}
		// Exactly five parts are needed: server, user, password, a data path that is only logged,
		// and the remote flag path; any other count logs an error and skips the download.
		if (strlist.length==5) {
			ftp.setServer(strlist[0]);
			ftp.setUser(strlist[1]);
			ftp.setPassword(strlist[2]);
			String ftppath=strlist[4];
			String fetchdt=t18_task_fact.getStatisticdate();
			//转换ftp目录的日历路径
			ftppath=fu.replateDTpath(ftppath, fetchdt);
			ftp.setRemotepath(ftppath);
			//转换本地目录的日历路径
			flagFilePath=fu.replateDTpath(flagFilePath, fetchdt);
			ftp.setLocalpath(flagFilePath);
		    //判定本地是否有标识文件
			//创建本地存放标识文件的目录
			fu.mkDirs(ftp.getLocalpath());
			String hasflag="0";	
			// 如果本地标识文件目录与数据文件目录位置相同，可以通过判定本地是否存在标识文件来判断
			if(fu.replateDTpath(ds.getDspath(), fetchdt).equalsIgnoreCase(flagFilePath)){
				File directory = new File(flagFilePath+File.separator);
				File[] files = directory.listFiles();
				String filename = new String();
				for (int i = 0; i < files.length; i++) {
					filename = files[i].getName();
					// The suffix must appear after position 0 here, while the later scan also
					// accepts it at position 0.
					if (filename.indexOf(t18_flagfile.getFilepre()) >= 0 && filename.indexOf(t18_flagfile.getFileend()) > 0) {
						hasflag="1";
					}
				}
			}
			//本地没有标识文件时从FTP下载，远程目录不存在则直接返回
			if(hasflag.equalsIgnoreCase("0")){
				try{
					ftp.ftpListCom2Loc(t18_flagfile.getFilepre(),t18_flagfile.getFileend());		
				}catch(FileNotFoundException ex){
					logger.error("FTP远程目录 "+ftp.getRemotepath()+" 不存在！！！");
					// A missing remote directory ends the check with an empty date, so run reports
					// not ready.
					return canSetDT;
				}
			}
			else{
				logger.info("本地标志文件目录与数据文件目录相同且本地已有标志文件，不下载标志文件");
			}
		} else {
			logger.error(ds.getDskey()+"数据源探测错误，标识文件的ftp路径格式不对！！！");
		}
		
		// With a malformed FTP string this is the configured path without the date conversion, not
		// the one converted with the task's date.
		String FilePath=flagFilePath; //本地标志文件所在路径
	    String preStr=t18_flagfile.getFilepre();
	    String endStr=t18_flagfile.getFileend();
		File file=new File(FilePath);
		if(file!=null){
			File[] tmpfiles=file.listFiles();
			// listFiles returns null for a missing directory, which the loop condition turns into
			// an empty date.
			for (int i = 0; tmpfiles != null && i < tmpfiles.length; i++) {
				if(tmpfiles[i].isFile()){
					String statistic_date="";
					String filename = tmpfiles[i].getName();
					logger.debug("文件名称："+filename+"文件长度"+filename.length());
					if(filename.indexOf(preStr) >= 0 && filename.indexOf(endStr) >= 0){
						//从文件名中取数据日期
					    if(filename.indexOf(".")>0){
					      statistic_date=filename.substring(0,filename.indexOf("."));
					    }else{
					      statistic_date=filename;
					    }
						// Same derivation as the local task: the name before the first dot loses
						// the prefix length, 8 characters become yyyy-mm-dd, and lengths other
						// than 8 or 10 are replaced by the file's first line.
						statistic_date=statistic_date.substring(preStr.length());
						if (statistic_date.length()!=10){
							if (statistic_date.length()==8){
								statistic_date=date8to10(statistic_date);
							}else{
								statistic_date=getFirstLineFromFile(FilePath,filename);//从文件中取数据日期
								if(statistic_date==null || statistic_date.equals("")){
									logger.error("标识文件非法："+filename);
								}
								if (statistic_date.length()==8){
									statistic_date=date8to10(statistic_date); //8位数的统一转成10位数 yyyymmdd->yyyy-mm-dd
								}
							}
						}
						//两个 statistic_date是否相同，如果相同，可加载抽数
						if (statistic_date.equals(t18_task_fact.getStatisticdate())){
							canSetDT=statistic_date;
							break;
						}
					}
					else{
						logger.debug(filename+"前缀或后缀不对，此文件不是标识文件，请查看标识文件格式！！！");
					}
				}
			}
		}
		return canSetDT;
	}

	@Override
	public void init(T18_datasource _ds) {
		
	}

	@Override
	public boolean updFlagStatus(Connection conn,String statisticdate) {
		return true;
	}
	
	private String date8to10(String dateStr8){
		String dateStr10="";
		dateStr10=dateStr8.substring(0,4)+"-"+dateStr8.substring(4,6)+"-"+dateStr8.substring(6,8);
		return dateStr10;
	}
	
	private String getFirstLineFromFile(String filepath,String filename)
	{
		String str = "";
		FileReader fr = null;
		LineNumberReader lr = null;
		try
		{
			fr = new FileReader(filepath+File.separator+filename);
			lr = new LineNumberReader(fr,512);
			String line = lr.readLine();
			if (line != null)
				str=line.trim();
			fr.close();
			fr = null;
			lr.close();
			lr = null;
		}
		catch (FileNotFoundException e)
		{
			System.err.println("FILENAME:"+filename);
		}
		catch (IOException e)
		{
			System.err.println("IO error");
		}
		finally
		{
			try
			{
				if (fr != null)
					fr.close();
				if (lr != null)
					lr.close();
			}
			catch (Exception e)
			{}
		}
		return str;
	}
	
	

	public static void main(String[] args) {

		
	}
}
