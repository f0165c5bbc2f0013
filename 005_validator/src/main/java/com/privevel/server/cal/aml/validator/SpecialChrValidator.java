/*
 * Checks a value against a special-character regex that setSpecialChrPattern loads from a
 * properties file, so that setter needs to run first. A match yields INVALIDATE with a fixed
 * message and no match yields VALIDATE. Both paths set the field id and description on the result.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.util.StringUtils;

import org.apache.log4j.Logger;

/**
 * 验证规则：不能存在特殊字符
 */
public class SpecialChrValidator extends Validator
{
	private  static Logger logger=LogUtils.getLogger(SpecialChrValidator.class.getName());
	/**
	 * 特殊字符正则（来自Properties文件）
	 */
	private String specialChrPattern = "";

	public SpecialChrValidator()
	{
		super(ValidateConstant.VF_SPECIALCHR);
	}

	public void setSpecialChrPattern(String fn, String specKey)
	{
		// The regex is read as one trimmed property value and replaces any earlier one.
		specialChrPattern = PropertiesConfig.getProperty(fn, specKey);

	}

	/**
	 * 根据规定返回错误信息
	 */
	public Object validate(Object obj)
	{
		ValidateResult res = new ValidateResult();
		ValidateParameter para = (ValidateParameter) obj;
		res.setName(para.getField_id());
		res.appendPath(para.getDes());
		if(isEnable(obj)){
			return res;
		}else{
			if (bDebug)
				logger.debug("\tUsing SpecialChrValidator.");
			
			// A null value is turned into a string by StringUtils before matching.
			String value = StringUtils.nullObject2String(para.getValue());
			//验证特殊字符
			if (matchs(this.specialChrPattern, value)){
				// The message text is fixed in code and does not follow the configured pattern.
				res.setValidate(value,"INVALIDATE","不能出现(？！?!@$%^*)中的特殊字符！");
			}else
			{
				res.setValidate("VALIDATE","");
			}
		}

		return res;
	}

	public static void main(String[] args)
	{
		// Loads the pattern and checks one sample company name.
		SpecialChrValidator ev = new SpecialChrValidator();
		ev.setSpecialChrPattern(ValidateConstant.configFile, ValidateConstant.SpecialChrPatternKey);
		ValidateParameter vp = new ValidateParameter();
		vp.setValue("样本制造股份有限公司(集团");
		vp.setV_flag(0);
		ValidateResult res = (ValidateResult) ev.validate(vp);
		logger.debug("result: " + res.getMsg());
	}

}
