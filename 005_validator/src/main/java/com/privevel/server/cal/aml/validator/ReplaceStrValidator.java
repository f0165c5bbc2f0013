/*
 * Decides how to treat a value that is only a replacement symbol, as defined by a regex loaded
 * from the properties file. When the validator is disabled for the parameter, isRepalceStr reruns
 * validate with flag bit 4 added, and a symbol found that way ends checking with END. When it is
 * enabled, fields that NoReplaceStrFilter maps to 0 also get END for a symbol. All other fields
 * get INVALIDATE for a symbol and VALIDATE otherwise.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.util.StringUtils;

import org.apache.log4j.Logger;

/**
 * 验证规则：验证是否为替代符号
 */
public class ReplaceStrValidator extends Validator
{
	private  static Logger logger=LogUtils.getLogger(ReplaceStrValidator.class.getName());
	/**
	 * 替代符号正则（来自Properties文件）
	 */
	private String replaceStrPattern = "";

	public ReplaceStrValidator()
	{
		super(ValidateConstant.VF_REPLACESTR);
	}

	public void setReplaceStrPattern(String fn, String specKey)
	{
		replaceStrPattern = PropertiesConfig.getProperty(fn, specKey);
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
		
		//如果当前验证器没有被激活
		if(!isEnable(obj)){
			//如果值为替代符号，则直接通过
			if(isRepalceStr(obj)){
				// A non-symbol leaves the result with no status on this disabled path.
				res.setValidate("END", "替代符号，通过！");
			}
		}else{
		    //不过滤替代符号的字段
		    if(NoReplaceStrFilter(para) == 0)
			{
				//值为替代符号时直接通过
				if(matchs("^\\s*"+this.replaceStrPattern+"\\s*$",para.getValue())){
					// The pattern is anchored and allows surrounding whitespace, so " @E " is
					// tested as a whole value. This branch returns without setting VALIDATE for
					// non-symbols.
					res.setValidate("END","替代符号，通过！");
				}
				return res;
		    }
		    
			if (bDebug)
				logger.debug("\tUsing ReplaceStrValidator.");
			
			String value = StringUtils.nullObject2String(para.getValue());
			//验证
			if (matchs("^\\s*"+this.replaceStrPattern+"\\s*$", value)){
				// The same anchored test is run on the null-safe value; here a symbol is rejected
				// and its text goes into the message.
				res.setValidate(value,"INVALIDATE","不能填写替代符号" + value + "！");
			}else
			{
				res.setValidate("VALIDATE","");
			}
		}

		return res;
	}
	
	/**
	 * 判断值是否为替代符号
	 * @param obj
	 * @return 是-true 不是-false
	 */
	public boolean isRepalceStr(Object obj)
	{
		ValidateParameter temppara = new ValidateParameter(
				(ValidateParameter) obj);
		// Bit 4 is added to the flags before validate is rerun; an INVALIDATE result from that run
		// is read as the value being a symbol.
		temppara.setV_flag(temppara.getV_flag() | 4);
		ValidateResult res = (ValidateResult) validate(temppara);
		return res.getValidate() == "INVALIDATE";
	}
	

	public static void main(String[] args)
	{
		ReplaceStrValidator ev = new ReplaceStrValidator();
		// Loads the pattern from the configured file and runs a sample value through validate.
		ev.setReplaceStrPattern(ValidateConstant.configFile, ValidateConstant.ReplaceStrPatternKey);
		ValidateParameter vp = new ValidateParameter();
		vp.setValue(" @E ");
		vp.setV_flag(4);
		ValidateResult res = (ValidateResult) ev.validate(vp);
		logger.debug("result: " + res.getMsg());
	}

}
