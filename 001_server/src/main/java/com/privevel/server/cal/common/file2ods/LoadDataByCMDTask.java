/*
 * Runs a data-load script for one task fact and reports a detailed error when an Oracle load
 * fails. initContext builds a per-date working directory and may move a pushed data directory into
 * it. It copies the load scripts into the directory's bin folder with a map of path replacements,
 * and can remove old dated directories. getData then runs the script from that same bin folder, so
 * initContext must run first, as run in the base class ensures. Record counts come from counting
 * lines in the data and bad files, and a keyword search of the load log decides which count
 * applies.
 */
package com.privevel.server.cal.common.file2ods;

import com.privevel.common.LogUtils;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.FileUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.dto.T00_dict_dbtype;
import com.privevel.server.dto.T18_ods_load;
import com.privevel.server.dto.T18_task_fact;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class LoadDataByCMDTask extends BaseLoadTask
{
	private static Logger logger = LogUtils
                       		.getLogger(LoadDataByCMDTask.class.getName());

	private T18_ods_load t18_ods_load = new T18_ods_load();

	public LoadDataByCMDTask(T18_task_fact _t18_task_fact)
	{
		super(_t18_task_fact);
		this.t18_ods_load = t18_task_fact.getT18_ods_load();
	}

	public boolean initContext() throws Exception
	{
		
		boolean isSucc = false;
		String fetchdt = t18_task_fact.getStatisticdate();
		String workpath = t18_datasource.getWorkpath();
		if(!workpath.endsWith("/")) 
			workpath = workpath+"/";
		//缓存地址
		String localpath = workpath + fetchdt + "_" + t18_datasource.getDskey();
		String isget = t18_datasource.getIsget();
		// Only when isget is "0" and putmode is "2" is the date-resolved dspath moved into the
		// working directory.
		if(isget.equals("0")){
			String putmode = t18_datasource.getPutmode();
			if(putmode.equals("2")){
				String dspath = t18_datasource.getDspath();
				dspath = fu.replateDTpath(dspath, fetchdt);
				String tempDataDir = dspath;
				if(!dspath.equalsIgnoreCase(localpath)){						
					// After the move the original dspath is created again as a directory, so that
					// path still exists for later data.
					FileUtils.renameFile(dspath, localpath);
					File tempFile = new File(tempDataDir);
					if(!tempFile.exists()) tempFile.mkdirs();
				}
				
			}
		}
	
		
		
		
		String localCmdPath = localpath+"/bin";
		// The map pairs the datasource workpath with the local working path, and the load-script
		// path with the local bin path; its insertion order is kept.
		LinkedHashMap hash = new LinkedHashMap();
		hash.put(t18_datasource.getWorkpath(), localpath);
		hash.put(t18_datasource.getLoadcmdpath(), localCmdPath);
		logger.debug("load脚本为："+t18_ods_load.getShfilename());
		fu.copyAndReplaceStrs(t18_datasource.getLoadcmdpath(),localCmdPath,hash);
		// Any non-zero onlineserver.isdelstoredata turns on removal of old dated directories; a
		// missing or non-numeric value throws NumberFormatException.
		int isdelflag = Integer.parseInt(SysConfig.getProperty("onlineserver.isdelstoredata"));
		if(isdelflag != 0)
			clearHisDateFile(workpath, fetchdt, t18_task_fact.getDskey());
		return isSucc;
	}
	
	/**
	 * Deletes depth-first and stops at the first child that cannot be deleted, returning false; a
	 * path that does not exist also returns false.
	 */
	public boolean deleteDir(File dir) {  
        if (!dir.exists()) {  
            logger.debug("目录或文件"+dir.getName()+"不存在！");  
            return false;  
        }  
        if (dir.isDirectory()) {  
            String[] children = dir.list();  
            // 递归删除目录中的子目录下  
            for (int i = 0; i < children.length; i++) {  
                boolean success = deleteDir(new File(dir, children[i]));  
                if (!success) {  
                    return false;  
                }  
            }  
        }  
        // 删除本地文件  
        return dir.delete();  
    }  
	
	public void clearHisDateFile(String workpath,String fetchdt,String dskey){
		int bakdays = Integer.parseInt(SysConfig.getProperty("onlineserver.bakdays"));
		DateUtils du = new DateUtils();
		// Starts bakdays back from the statistic date and walks one day further back each pass,
		// deleting directories until the first date with no directory. With bakdays 7, a gap at
		// day 9 stops the loop after days 7 and 8.
		String tempstatisticdate = du.getDateChangeALL(fetchdt, "d", -bakdays);
		File file = new File(workpath+tempstatisticdate+"_"+dskey);
		while(file.exists()){
			logger.debug("清理目录:"+file.getName());
			deleteDir(file);
			tempstatisticdate = du.getDateChangeALL(tempstatisticdate, "d", -1);
			file = new File(workpath+tempstatisticdate+"_"+dskey);
		}
		return;
	}
	

	public boolean getData() throws Exception
	{
		
		CatchManager cm = CatchManager.getInstance();
		HashMap t00_dict_dbtypeMap = cm.getMapFromCache("T00_DICT_DBTYPE");
		
		boolean isSucc = false;
		String cmdFileStr = t18_ods_load.getShfilename();
		String fetchdt = this.t18_task_fact.getStatisticdate();
		// This is the bin folder that initContext filled.
		String cmdFileDirStr = t18_datasource.getWorkpath()+"/"+fetchdt + "_" + t18_datasource.getDskey()+"/"+"bin";
		try
		{
			String cmdStr = getCMDStr(cmdFileDirStr,cmdFileStr);
			if(cmdStr==null)throw new Exception();
			// The datasource's dbtype must be a key in the cached T00_DICT_DBTYPE map, otherwise
			// the lookup yields null and the next line throws.
			T00_dict_dbtype t00_dict_dbtype = (T00_dict_dbtype)t00_dict_dbtypeMap.get(t18_datasource.getDbtype());
			if("ORACLE".equals(t00_dict_dbtype.getDiscname())){
				isSucc = execCMD2(cmdStr);
				if(!isSucc){
					String dataFilePath = t18_datasource.getWorkpath()+"/"+fetchdt + "_" + t18_datasource.getDskey();
					String dataFileName = t18_task_fact.getBusinesskey().toUpperCase()+"."+t18_datasource.getDb2filetype();
					String badFilePath = dataFilePath + "/bin/bad";
					String badFileName = t18_task_fact.getBusinesskey().toUpperCase() + ".bad";
					// A missing data file counts as 0 records.
					int dataRecNum = getRecNum(dataFilePath,dataFileName);
					int loadFalueRecNum = -1;
					String logFileName = dataFilePath + "/bin/log/"+ t18_task_fact.getBusinesskey().toUpperCase() + ".log";
					File logFileObj = new File(logFileName);
					if(!logFileObj.exists()){
						throw new Exception("找不到日志文件:"+logFileName);
					}
					// Keys are tested in array order on each line, and the first match on the
					// earliest line wins. If the first key is found, failures are counted from the
					// bad file; otherwise, or when the log has neither key, every record counts as
					// failed.
					String[] findKeys = { "被拒绝 -", "SQL*Loader-" };
					if(findKeys[0].equals(researchStrFromFile(logFileName,findKeys))){
						loadFalueRecNum = getRecNum(badFilePath,badFileName);
					}else{
						loadFalueRecNum = dataRecNum;
					}
					// For example, 100 data lines and 3 bad lines give 97 loaded and 3 failed.
					int loadSuccNum = dataRecNum - loadFalueRecNum;
					StringBuffer errorMsgBuf = new StringBuffer();
					errorMsgBuf.append(DateUtils.getCurrTime()
							+ " 加载数据文件时出错,加载详情：");
					errorMsgBuf.append("加载总记录数:");
					errorMsgBuf.append(dataRecNum + ",");
					errorMsgBuf.append("加载成功记录数:");
					errorMsgBuf.append(loadSuccNum + ",");
					errorMsgBuf.append("加载失败记录数:");
					errorMsgBuf.append(loadFalueRecNum);
					throw new Exception(errorMsgBuf.toString());
				}
			}else{
				isSucc = execCMD(cmdStr);
			}
		}catch(Exception e){
			// Every exception is logged at debug level and rethrown unchanged.
			logger.debug(t18_task_fact.getTasktype()+"任务出现异常！！！");
			throw e;
		}
		
		return isSucc;
	}
	
	public int getRecNum(String dataFilePath,String fileName){
		int recNum = 0;
		BufferedReader fin = null;
		String lineStr = null;
		try {
			File dataFile = new File(dataFilePath,fileName);
			if(!dataFile.exists()) return recNum;
			fin = new BufferedReader(new FileReader(dataFile));
			lineStr = fin.readLine();
			// Counting stops at the first empty line or at end of file, so blank lines and
			// anything after them are not counted.
			while(StringUtils.isNotEmpty(lineStr))
			{
				recNum++;
				lineStr = fin.readLine();
			}
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(DateUtils.getCurrTime()+"读取文件："+dataFilePath+"/"+fileName+"出现错误!");
			recNum = 0;
		} finally {
			if (fin != null) try { fin.close(); } catch (Exception ce) {}
		}
		return recNum;
	}
	
	public String researchStrFromFile(String filedirstr,String[] srts){
		String linestr = null;
		int ishave = -1;
		String retStr = null;
		BufferedReader fin = null;
		try{
			fin = new BufferedReader(new FileReader(filedirstr));
			// Returns null when no key is found or when the file cannot be read.
			while((linestr=fin.readLine())!=null){
				if(!linestr.equals(null)){
					for(int i=0; i < srts.length ;i++){
						ishave = linestr.indexOf(srts[i]);
						if(ishave>=0){
							logger.info("文件："+filedirstr+"中， 搜索到关键字："+srts[i]);
							retStr = srts[i];
							fin.close();
							return  retStr;
						}
					}
				}
			}
			fin.close();
		}catch(Exception e){
			logger.info("File Not Found 或者 文件流读取io异常"+e);
			e.printStackTrace();
		} finally {
			if (fin != null) try { fin.close(); } catch (Exception ce) {}
		}
		return retStr;
	}

}
