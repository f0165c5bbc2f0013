/*
 * Checks that a value is one or more comma-separated phone numbers, each made of digits with at
 * most one hyphen between two digit runs. The first bad number sets INVALIDATE and ends the scan;
 * when every number passes, the result carries no status.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.util.StringUtils;

import org.apache.log4j.Logger;

/**
 * 验证电话号码格式
 */
public class PhoneValidator extends Validator {
	private  static Logger logger=LogUtils.getLogger(PhoneValidator.class.getName());
	public PhoneValidator() {
		super(ValidateConstant.VF_PHONE);
	}
	
	/**
	 * 返回错误信息
	 */
	public Object validate(Object obj) {
		ValidateResult res = new ValidateResult();
		ValidateParameter para = (ValidateParameter) obj;
		res.setName(para.getField_id());
		res.appendPath(para.getDes());
		if (!isEnable(obj)) 
			return res;
		else 
			if (bDebug)
			logger.debug("\tUsing PhoneValidator.");
		String value = StringUtils.nullObject2String(para.getValue());
		//多个号码以逗号分隔，逐个验证
		String[] arr = value.split(",");
		for(int i=0;i<arr.length;i++){
			// Each part needs at least two digits, so "010-1234" passes while "5" and "12-" fail.
			// An empty value splits into one empty part and fails.
			if (!matchs("^(\\d+)-?(\\d+)$", arr[i]))
			{
				res.setValidate("INVALIDATE","电话格式错误！");
				break;
			}
		}
		return res;
	}
	
	public static void main(String args[])
	{
		// Tests one sample number against the pattern and logs true or false.
		if (!matchs("(\\d+)-?(\\d+)$", "1326412-515"))
		{
			logger.debug("false");
		}else
		{
			logger.debug("true");
		}
	}
}
