/*
 * Checks that a field value holds no whitespace and reports the outcome in a ValidateResult named
 * after the field. validate first records the field id and description. It returns that bare
 * result when the validator is not enabled for the parameter, and otherwise applies one of two
 * whitespace patterns chosen by field id. containSapce reruns validate on a new parameter with the
 * VF_NOSPACE bit added. setSpecialRef must run before isSpecial so that the configured list is
 * loaded.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.util.StringUtils;

import org.apache.log4j.Logger;

/**
 * 验证规则：不能存在空格
 */
public class NoSpaceValidator extends Validator
{
	
	private  static Logger logger=LogUtils.getLogger(NoSpaceValidator.class.getName());

	/**
	 * 国籍（来自Properties文件）
	 */
	private String specialRef = "";

	public NoSpaceValidator()
	{
		super(ValidateConstant.VF_NOSPACE);
	}

	public void setSpecialRef(String fn, String specKey)
	{
		// Reads the property file again on each call and keeps the value as one string, which only
		// isSpecial reads.
		specialRef = PropertiesConfig.getProperty(fn, specKey);
	}

	protected boolean isSpecial(String ref)
	{
		// Looks for ref followed by optional spaces and an optional comma-separated tail running
		// to the end of the list. For example, with the list "CHN, USA" a ref of "CHN" matches,
		// with ", USA" as the tail.
		String exp = "\\s*(" + ref + ")\\s*(\\s*\\,\\s*[\\w\\W]*)*$";
		boolean b = matchs(exp, specialRef);
		return b;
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

		if (!isEnable(obj)) {
			return res;
		} else {
			if (bDebug)
				logger.debug("\tUsing NoSpaceValidator.");
		}

		String value = StringUtils.nullObject2String(para.getValue());

		//相当于在验证前将全角空格转为半角
		value = value.replaceAll("\u3000"," ");
		
		// Only the fields cfin and opp_organname, compared case-insensitively, may hold inner
		// spaces; every other field rejects whitespace anywhere.
		if("cfin".equalsIgnoreCase(para.getField_id())||"opp_organname".equalsIgnoreCase(para.getField_id())){
			//只判断两边有无空格
			String pattern="((\\s*\\w*\\s+$)|(^\\s+\\w*\\s*))";
			// The pattern flags a run of word characters with whitespace after it at the end, or
			// whitespace before it at the start, so "  ab" is rejected.
			if(matchs(pattern,value)){
				res.setValidate(value, "INVALIDATE", "两边不能有空白！");
			}else{
				res.setValidate("VALIDATE", "");
			}
		}else{
			// A single whitespace character anywhere is enough to fail, so "as d" is rejected.
			String pattern="\\s+";
			//验证
			if(matchs(pattern,value)){
				res.setValidate(value, "INVALIDATE", "前后或中间不能出现空白！");
			}else{
				res.setValidate("VALIDATE", "");
			}
		}
		return res;
	}

	/**
	 * 返回value是否含有空白
	 * @param obj，该参数的"v_flag"属性不遵守规则，根据该验证器自身属性改变
	 * @return true：含有空白，false：不含
	 */
	public boolean containSapce(Object obj)
	{
		ValidateParameter temppara = new ValidateParameter(
				(ValidateParameter) obj);
		// VF_NOSPACE is ORed into the flags so that the result follows this validator's own flag
		// rather than the caller's v_flag setting.
		temppara.setV_flag(temppara.getV_flag() | ValidateConstant.VF_NOSPACE);
		ValidateResult res = (ValidateResult) validate(temppara);
		return res.getValidate() == "INVALIDATE";
	}

	/**
	 * 本地测试
	 * @param args
	 */
	public static void main(String[] args)
	{
		// Loads the nationality list and runs one sample value with a space through validate,
		// logging the message.
		NoSpaceValidator ev = new NoSpaceValidator();
		ev.setSpecialRef("validator_init.properties", "Name_NospaceNation");
		ValidateParameter vp = new ValidateParameter();
		vp.setValue("as d");
		vp.setRef1("CHN");
		vp.setV_flag(16);
		ValidateResult res = (ValidateResult) ev.validate(vp);
		logger.debug("result: " + res.getMsg());
	}

}
