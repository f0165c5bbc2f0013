/*
 * Reads single entries from properties files under the system home directory. getProperty opens
 * and loads the file on every call, converts the raw text with StringUtils.IsoToGBKTool, trims it,
 * and turns a null result into an empty string. isInProperty is a case-insensitive substring test
 * built on it.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 *	获取配置文件内容
 */
public class PropertiesConfig
{
	public static  String getProperty(String cfgfile,String key)
	{
		String value = null;
		String SysHomeDir = SysConfig.getSysHomeDir();
		String fn = SysHomeDir+File.separator+cfgfile;
		Properties initProps = new Properties();
		InputStream in = null;
		try
		{
			in = new FileInputStream(fn);
			initProps.load(in);
		} catch (Exception e)
		{
			// A missing or unreadable file is only reported; the Properties object then stays
			// empty, so the key is unset.
			System.out.println("读配置文件属性\"" + fn + "\"失败。");
			e.printStackTrace();
		} finally
		{
			// 关闭文件流
			try
			{
				if (in != null)
					in.close();
			} catch (Exception ex)
			{

			}
		}
		if (initProps != null)
		{
			value = StringUtils.IsoToGBKTool(initProps.getProperty(key),"ISO-8859-1");
			if (value != null)
				value = value.trim();
			else
				value = "";
		}
		return value;
	}
	
	/**
	 * 判断在配置文件中，是否存在关键字
	 * @param fn
	 * @param key
	 * @param value
	 * @return
	 */
	public static boolean isInProperty(String fn,String key,String value)
	{
		// Both sides are lower-cased and compared as plain substrings, so with "abc,def" stored, a
		// value of "bc" also counts as present. A null value throws NullPointerException.
		value=value.toLowerCase();
		String specialItems=PropertiesConfig.getProperty(fn, key).toLowerCase();
		
		if (specialItems.indexOf(value)!=-1){
			return true;
		}
		return false;
	}
	
	public static void main(String args[])
	{
		// Prints three configured entries for a quick check.
		System.out.println(PropertiesConfig.getProperty("validator_init.properties", "HV_NoReplaceStrItems"));
		System.out.println(PropertiesConfig.getProperty("validator_init.properties", "NoReplaceStr_msg"));
		System.out.println(PropertiesConfig.getProperty("validator_init.properties", "SpecialChrPattern"));
	}
}
