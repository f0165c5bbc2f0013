/*
 * Optionally requires a field to equal a configured default. When bUseDefault is set and the
 * validator is enabled, a value that does not match the anchored default fails with a message
 * naming that default. bUseDefault starts false and only setUseDefault changes it; without that
 * call this validator never sets INVALIDATE.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.util.StringUtils;

import org.apache.log4j.Logger;

public class DefaultValueValidator extends Validator {
	private static Logger logger = LogUtils
			.getLogger(DefaultValueValidator.class.getName());

	private String defaultValue = "";
	
	private boolean bUseDefault = false;
	
	public DefaultValueValidator() {
		super(ValidateConstant.VF_DEFAULT);
	}

	public void setDefaultValue(String fn, String key) {
		this.defaultValue = PropertiesConfig.getProperty(fn, key);
	}
	
	public void setUseDefault(boolean b) {
		this.bUseDefault = b;
	}

	public Object validate(Object obj) {
		ValidateResult res = new ValidateResult();
		ValidateParameter para = (ValidateParameter) obj;
		res.setName(para.getField_id());
		res.appendPath(para.getDes());
		if (!isEnable(obj))
			return res;

		if (bDebug) {
			logger.debug("\tUsing DefaultValueValidator.");
		}
		String value = StringUtils.nullObject2String(para.getValue());
		
		// The added ^ and $ anchor the default so the pattern must cover the whole value, not just
		// a part of it.
		if ((bUseDefault) && (!matchs("^" + this.defaultValue + "$", value))) {
			res.setValidate("INVALIDATE", "请使用默认字符:"+this.defaultValue);
			return res;
		} 

		return res;
	}

	public static void main(String[] args) {
		DefaultValueValidator ev = new DefaultValueValidator();
		ev.setDefaultValue(ValidateConstant.configFile,
				ValidateConstant.IndiDefaultValueKey);
		// Without this call, the check in validate would be skipped.
		ev.setUseDefault(true); 
		ValidateParameter vp = new ValidateParameter();
		vp.setValue("");
		ValidateResult res = (ValidateResult) ev.validate(vp);
		logger.debug("result: " + res.getMsg());
	}
}
