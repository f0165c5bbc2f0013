/*
 * Extends the shared file helpers with date placeholders in paths, directory creation and
 * deletion, an extension filter, and a recursive copy that rewrites text as it goes. The copy
 * walks the source tree, rewrites each file line by line with every replacement pair, and recurses
 * into subdirectories with the same pairs. The methods share no state.
 */
package com.privevel.server.cal.utils;

import com.privevel.common.LogUtils;
import com.privevel.common.util.FileUtils;
import com.privevel.common.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.LineNumberReader;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class FileUtilsImp extends FileUtils{
	
	private static Logger logger = LogUtils.getLogger(FileUtilsImp.class.getName());

	/**
	 * 用指定日期替换文件路径中的日期占位符yyyy-mm-dd或yyyymmdd
	 * @param path
	 * @param dtStr
	 * @return
	 */
	public String replateDTpath(String path, String dtStr){
		path = StringUtils.replaceIgnoreCase(path, "YYYY-MM-DD", dtStr);
		path = StringUtils.replaceIgnoreCase(path, "yyyy-mm-dd", dtStr);
		
		// Dashed placeholders have already taken dtStr as given; the dashes are stripped only now,
		// so a dashed date fills YYYYMMDD with digits alone.
		dtStr = StringUtils.replaceIgnoreCase(dtStr, "-", "");
		path = StringUtils.replaceIgnoreCase(path, "YYYYMMDD", dtStr);
		path = StringUtils.replaceIgnoreCase(path, "yyyymmdd", dtStr);
		return path;
	}
	
	
	private File[] getFile(File fileDir){
		File[] files = null;
		// Gives null for anything that is not a directory, including a missing path.
		if(fileDir.isDirectory()){
			files = fileDir.listFiles();
		}
		return files;
	}
	
	
	/**
	 * 删除当前目录下的文件，不删除子目录，然后尝试删除当前目录
	 * @param filepath
	 * @param filter 文件类型过滤器
	 * @return
	 */
	public boolean delDir(File filepath, FilenameFilter filter) throws Exception{
		boolean isSucc = false;
		// Without a filter every entry is listed; with one, only the names it accepts are listed.
		// If filepath is not a directory the array is null, and the loop throws, which is logged
		// and rethrown.
		File[] files = filepath.listFiles();
		if(filter!=null){
			files = filepath.listFiles(filter);
		}
		
		try{
			for(int i = 0; i<files.length; i++){
				if(files[i].isFile()){
					delFile(files[i]);
				}
			}
			
			// File.delete removes the directory only if it is now empty, so a skipped subdirectory
			// or an unmatched file leaves it in place without an exception.
			filepath.delete();
			
		}catch(Exception ex){
			isSucc = false;
			ex.printStackTrace();
			logger.info("删除"+filepath.getAbsolutePath()+"或其下的文件失败!");
			throw ex;
		}
		
		return isSucc;
	}
	
	/**
	 * 删除单个文件
	 * @param filename
	 * @return
	 */
	private boolean delFile(File filename) throws Exception{
		boolean isSucc = false;
		
		try{
			if(filename.isDirectory()){
				delDir(filename, null);
			}
			
			if(filename.isFile() && filename.exists()){
				filename.delete();
			}
		}catch(Exception ex){
			isSucc = false;
			ex.printStackTrace();
			logger.info("删除文件:"+filename.getAbsolutePath()+"失败!");
			throw ex;
		}
		
		return isSucc;
	}
	
	/**
	 * 创建新目录
	 * @param filenameStr
	 * @return
	 */
	public boolean mkDir(String filenameStr){
		boolean isSucc = false;
		try{
			File file = new File(filenameStr);
			// An existing path counts as success even when it is a file; mkdir creates only the
			// last level, so it fails when the parent is missing.
			if(!file.exists()){
				isSucc = (new File(filenameStr)).mkdir();
			}else{
				isSucc = true;
			}
		}catch(Exception ex){
			isSucc = false;
			ex.printStackTrace();
		}
		
		return isSucc;
	}
	
	public boolean mkDirs(String filenameStr){
		boolean isSucc = false;
		try{
			File file = new File(filenameStr);
			if(!file.exists()){
				// Unlike mkDir, this also creates any missing parent directories.
				isSucc = (new File(filenameStr)).mkdirs();
			}else{
				isSucc = true;
			}
		}catch(Exception ex){
			isSucc = false;
			ex.printStackTrace();
		}
		
		return isSucc;
	}
	
	public class Filter implements FilenameFilter{
		/**
		 * 过滤文件类型的条件，就是扩展名
		 */
		String ext;
		/**
		 * 参数：扩展名
		 * @param _ext
		 */
		private Filter(String _ext){
			// The dot is added here, so "txt" matches names ending in ".txt" but not a name ending
			// in bare "txt".
			this.ext = "."+_ext;
		}
		
		/**
		 * 判断文件名是否以该扩展名结尾
		 */
		public boolean accept(File dir, String name){
			return name.endsWith(ext);
		}
	}
	
	/**
	 * 复制整个文件夹内容并替换指定字符
	 * @param sourceDir  拷贝源地址文件或文件夹路径
	 * @param targetDir  拷贝目标存放地址
	 * @param repStrHash 需替换字符
	 * @throws Exception
	 */
	public boolean copyAndReplaceStrs(String sourceDir, String targetDir, LinkedHashMap repStrHash) throws Exception{
		boolean isSucc = true;
		
		try{
			(new File(targetDir)).mkdirs(); //如果文件夹不存在 则建立新文件夹
			File sourceFile = new File(sourceDir);
			String[] names = sourceFile.list();
			File temp = null;
			
			if(names!=null && names.length>0){
				for(int i = 0; i < names.length; i++){
					// Avoids a doubled separator when sourceDir already ends with one.
					if(sourceDir.endsWith(File.separator)){
						temp = new File(sourceDir + names[i]);
					}else{
						temp = new File(sourceDir + File.separator + names[i]);
					}
					
					if(temp.isFile()){
						FileOutputStream output = new FileOutputStream(targetDir + "/" + (temp.getName()).toString());
						FileReader reader = null;
						LineNumberReader lineReader = null;
						
						try{
							reader = new FileReader(temp);
							lineReader = new LineNumberReader(reader, 512);
							
							String lineStr ;
							while((lineStr = lineReader.readLine())!=null){
								// readLine drops line endings, so each line is written back with
								// "\n" whatever the source used.
								lineStr += "\n";
								// Pairs are applied one after another in the map's iteration
								// order, each to the line the previous one produced, so a later
								// pair can match an earlier result: pairs a→b then b→c turn "a"
								// into "c".
								Iterator iter = repStrHash.keySet().iterator();
								
								String oldString ;
								String newString ;
								
								while(iter.hasNext()){
									oldString = (String)iter.next();
									newString = (String)repStrHash.get(oldString);
									lineStr = StringUtils.replaceString(lineStr, oldString, newString);
								}
								
								output.write(lineStr.getBytes());
							}
							
							lineReader.close();
							lineReader = null;
							
							reader.close();
							reader = null;
						}catch(Exception e){
							// A read error stops the copy and is passed on to the caller. The target
							// file stays partial.
							System.err.println("IO error");
							throw e;
						}finally{
							try{
								if(reader!=null)reader.close();
								if(lineReader!=null)lineReader.close();
								
								output.flush();
								output.close();
							}catch(Exception ex){
								
							}
						}
					}
					
					if(temp.isDirectory()){
						// Recurses with the same pairs, building child paths with "/"; the call
						// creates the target subdirectory first.
						this.copyAndReplaceStrs(sourceDir + "/" + names[i], targetDir + "/" + names[i], repStrHash);
					}
				}
			}
		}catch(Exception e){
			// Any failure is rethrown as a plain Exception carrying only the original message
			// text.
			throw new Exception("复制整个文件夹内容操作出错"+e.getMessage());
		}
		
		return isSucc;
	}
	
	public static void main(String[] args){
		FileUtilsImp fui = new FileUtilsImp();
		LinkedHashMap hash = new LinkedHashMap(); //保证含有关联关系的符号替换信息按序替换
		hash.put("d:/temp1", "c:/workpath/bin");
		hash.put("d:\\temp2\\data\\", "c:/workpath/data/");
		
		try{
			fui.copyAndReplaceStrs("c:/temp1", "c:/workpath", hash);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
