/*
 * Rejects a value that equals one of the entries in a filter file. initFilters reads the file from
 * the system home directory into one comma-terminated string. validate searches that string for
 * the whole value with word boundaries, so initFilters must run first. Empty values and disabled
 * runs return the result with no status.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 屏蔽过滤文件中的字符串
 */
public class TextFilterValidator extends Validator
{
	private  static Logger logger=LogUtils.getLogger(TextFilterValidator.class.getName());
	/**
	 * 过滤字符串
	 */
	private String filters="";
	
	
	public TextFilterValidator()
	{
		super(ValidateConstant.VF_TEXTFILTER);
	}
	
	/**
	 * 从文件读取过滤字符串，以逗号连接
	 * @param fn 引用的文件名。
	 */
	public void initFilters(String fn){
		// Entries are appended, so a second call adds to the existing list instead of replacing
		// it.
		fn=SysConfig.getSysHomeDir()+File.separator+fn;
		String line="";
		BufferedReader br=null;
		try{
			br=new BufferedReader(new InputStreamReader(new FileInputStream(fn)));
			line=br.readLine();
			// There is no header line; reading stops at end of file or the first empty line. A
			// line of only spaces still passes this test and, once trimmed, adds a bare comma.
			while (line != null && !"".equalsIgnoreCase(line))
			{
				//去空格，TAB
				line=line.trim();
				line+=",";
				this.filters=this.filters+line;
				line=br.readLine();
			}
		}catch(Exception e){
			// Errors are only printed, and entries read before the failure are kept.
			e.printStackTrace();
		}finally{
			if(br!=null)try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 返回错误信息
	 */
	public Object validate(Object obj)
	{
		ValidateResult res = new ValidateResult();
		ValidateParameter para = (ValidateParameter) obj;
		res.setName(para.getField_id());
		res.appendPath(para.getDes());
		//如果没有激活
		if (!isEnable(obj)) 
			return res;
		else {
			if (bDebug)
				logger.debug("\tUsing TextFilterValidator.");
		}
		String value = StringUtils.nullObject2String(para.getValue());
		// Empty input is accepted without the filter list being searched.
		if (value.length() < 1) //空值属于合法
			return res;
		
		//按字面值匹配
		if (matchs("\\b"+Pattern.quote(value)+"\\b",this.filters))
		{
			// Reached when the quoted value appears whole: with filters "abc,def," the value "abc"
			// is rejected, but "ab" passes because "c" follows it.
			res.setValidate(value, "INVALIDATE","不能为过滤文件中的字符串!");
		}else{
			res.setValidate("VALIDATE","");
		}
		return res;
	}

	
	public static void main(String args[])
	{
		TextFilterValidator ev=new TextFilterValidator();
		// Loads the filter file and checks one sample value.
		ev.initFilters(ValidateConstant.filterstrFile);
		ValidateParameter vp=new ValidateParameter();
		vp.setValue("234)2(6[5]7");
		vp.setV_flag(2);
		ValidateResult res=(ValidateResult) ev.validate(vp);
		logger.debug("result: "+res.getMsg());
	}
}
