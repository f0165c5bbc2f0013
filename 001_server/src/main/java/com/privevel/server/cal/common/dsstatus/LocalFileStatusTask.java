/*
 * Decides whether a local flag file marks the task's statistic date as ready. getWillSeting reads
 * the flag-file settings for the data source's key from the dsFlagfileHash cache and scans the
 * configured directory. It derives a date from each file whose name contains both the configured
 * prefix and suffix. The first date equal to the task's statistic date is returned; otherwise the
 * result is empty, which BaseStatusTask.run treats as not ready. No flag needs resetting, so
 * updFlagStatus only reports true.
 */
package com.privevel.server.cal.common.dsstatus;

import com.privevel.common.LogUtils;
import com.privevel.common.util.StringUtils;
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

public class LocalFileStatusTask  extends BaseStatusTask {
	private static Logger logger = LogUtils.getLogger(LocalFileStatusTask.class.getName());
	
	public LocalFileStatusTask(T18_task_fact _t18_task_fact){
		super(_t18_task_fact);
		init(_t18_task_fact.getT18_datasource());
	}
	
	@Override
	public String getWillSeting(Connection conn) throws Exception {
		// 获得可设日期

		
		String canSetDT = "";
		HashMap flagFileHash = cm.getMapFromCache("dsFlagfileHash");
		
		// A key with no cached entry leaves t18_flagfile null, and the next line then throws
		// NullPointerException.
		T18_flagfile t18_flagfile=(T18_flagfile)flagFileHash.get(ds.getDskey());
		
		String FilePath=StringUtils.null2String(t18_flagfile.getFilepath()); //本地标志文件所在路径
	    String preStr=StringUtils.null2String(t18_flagfile.getFilepre());
	    String endStr=StringUtils.null2String(t18_flagfile.getFileend());
		try {
			File file=new File(FilePath);
			// A path that does not exist, or that is a plain file, skips the scan and yields an
			// empty date.
			if(file.isDirectory()){
				File[] tmpfiles=file.listFiles();
				for (int i = 0; i < tmpfiles.length; i++) {
					if(tmpfiles[i].isFile()){
						String statistic_date="";
						String filename = tmpfiles[i].getName();
						logger.debug("文件名称："+filename+"文件长度"+filename.length());
						// Both tests match anywhere in the name, not only at its start or end.
						if(filename.indexOf(preStr) >= 0 && filename.indexOf(endStr) >= 0){
							//从文件名中取数据日期
						    if(filename.indexOf(".")>0){
						      statistic_date=filename.substring(0,filename.indexOf("."));
						    }else{
						      statistic_date=filename;
						    }
							// Cutting by prefix length assumes the prefix begins the name: with
							// prefix "ab_" and file "ab_12345678.flg", the stem "ab_12345678"
							// becomes "12345678", which has 8 characters and is turned into
							// "1234-56-78".
							statistic_date=statistic_date.substring(preStr.length());
							if (statistic_date.length()!=10){
								if (statistic_date.length()==8){
									statistic_date=date8to10(statistic_date);
								}else{
									// Any length other than 8 or 10 falls back to the file's first
									// line as the date; a 10-character name part is used as it
									// stands.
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
							logger.debug(filename+"前缀不对，此文件不是标识文件,请查看标识文件格式！！！");
						}
					}
				}
			}
		}
		catch(Exception e){
			logger.debug("数据源探测时候出现异常。。。");
			throw e;
		}
		return canSetDT;
	}
	
	/**
	 * Returns the trimmed first line of the file, or an empty string when the file is empty,
	 * missing or unreadable; errors are only printed to standard error.
	 */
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
	
	
	/**
	 * Inserts dashes after the fourth and sixth characters; input shorter than 8 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private String date8to10(String dateStr8){
		String dateStr10="";
		dateStr10=dateStr8.substring(0,4)+"-"+dateStr8.substring(4,6)+"-"+dateStr8.substring(6,8);
		return dateStr10;
	}

	@Override
	public void init(T18_datasource _ds) {
		
	}

	@Override
	public boolean updFlagStatus(Connection conn,String statisticdate) {
		return true;
	}
	
	public static void main(String[] args) {
		LocalFileStatusTask f=new LocalFileStatusTask(null);
		String FilePath="c:/";
	    String preStr="sheet_ftp";
		String filename="sheet_ftp.flag";
		String statistic_date="";
		if(filename.indexOf(".")>0){
			statistic_date=filename.substring(0,filename.indexOf("."));
		}
		statistic_date=statistic_date.substring(preStr.length());
		System.out.println("statistic_date="+statistic_date);
		//从文件名中取数据日期
		if (statistic_date.length()!=10){
			if (statistic_date.length()==8){
				statistic_date=f.date8to10(statistic_date);
			}else{
				statistic_date=f.getFirstLineFromFile(FilePath,filename);//从文件中取数据日期
				if(statistic_date==null || statistic_date.equals("")){
					logger.error("标识文件非法："+filename);
				}
				if (statistic_date.length()==8){
					statistic_date=f.date8to10(statistic_date); //8位数的统一转成10位数 yyyymmdd->yyyy-mm-dd
				}
			}
		}
		System.out.println("statistic_date="+statistic_date);
	}
}
