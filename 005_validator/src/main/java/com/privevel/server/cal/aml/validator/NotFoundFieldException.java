/*
 * Checked exception for an application and field pair that has no validator identifier; getMessage
 * builds its text from both ids.
 */
package com.privevel.server.cal.aml.validator;

/**
 * 表示没有发现应用对应的字段标识异常
 */
public class NotFoundFieldException extends Exception
{
	private String appid,fieldid;
	public NotFoundFieldException(String appid,String fieldid){
		this.appid=appid;
		this.fieldid=fieldid;
	}
	public String getMessage(){
		return "找不到应用："+appid+"，字段："+fieldid+"对应验证器标识！";
	}
}
