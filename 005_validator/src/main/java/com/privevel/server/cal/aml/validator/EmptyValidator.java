/*
 * Decides whether a field is empty and so whether later checks should run. A disabled field with
 * an empty value gets END. When NoReplaceStrFilter returns 0, an empty value gets END and spaces
 * alone get an error. Otherwise, an empty or all-space value fails and any other value is set
 * VALIDATE. In BasicReport this runs first in the common list.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.util.StringUtils;

import org.apache.log4j.Logger;

public class EmptyValidator extends Validator {
	private static Logger logger = LogUtils.getLogger(EmptyValidator.class
			.getName());

	public EmptyValidator() {
		super(ValidateConstant.VF_NOTEMPTY);
	}

	public Object validate(Object obj) {
		ValidateResult res = new ValidateResult();
		ValidateParameter para = (ValidateParameter) obj;
		res.setName(para.getField_id());
		res.appendPath(para.getDes());
		// Read before the enable test because the disabled branch needs it too.
		String value = StringUtils.nullObject2String(para.getValue());

		boolean bool = true;
		if (!isEnable(obj)) {
			if ("".equals(value)) 
				res.setValidate("END", "");
			return res;
		}
		if(Validator.NoReplaceStrFilter(para)==0){
			if("".equals(value)){
				res.setValidate("END", "");
			}else if(rtrim(ltrim(value)).length() == 0){
				res.setValidate("INVALIDATE", "不能为空格！");
			}
			return res;
		}
		if (bDebug) {
			logger.debug("\tUsing EmptyValidator.");
		}
		if (("".equals(value)) || (rtrim(ltrim(value)).length() == 0)) {
			
			res.setValidate("INVALIDATE", "不能为空！");
		} else{
			// Only this path sets VALIDATE explicitly; the other paths leave the result as
			// constructed.
			res.setValidate("VALIDATE", "");
		}
			
		return res;
	}

	/**
	 * Strips leading U+0020 characters only, one per pass; null or empty gives "".
	 */
	public String ltrim(String s) {
		if ((s == null) || (s.length() == 0)) {
			return "";
		}
		while ((s.length() > 0) && (s.charAt(0) == ' ')) {
			s = s.substring(1);
		}
		return s;
	}

	/**
	 * Strips trailing U+0020 characters only, one per pass; null or empty gives "".
	 */
	public String rtrim(String s) {
		if ((s == null) || (s.length() == 0)) {
			return "";
		}
		while ((s.length() > 0) && (s.charAt(s.length() - 1) == ' ')) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	public static void main(String[] args) {
		EmptyValidator ev = new EmptyValidator();
		ValidateParameter vp = new ValidateParameter();
		vp.setValue("");
		vp.setV_flag(1);
		ValidateResult res = (ValidateResult) ev.validate(vp);
		logger.debug("result: " + res.getValidate());
	}
}
