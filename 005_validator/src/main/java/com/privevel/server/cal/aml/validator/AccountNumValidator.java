/*
 * Checks an account-number field. When the validator is enabled for the parameter, the value must
 * pass isAllValidateChr against a pattern loaded from a properties file. If it is longer than one
 * character, it must not be flagged by isAllSameDigit, and it must not be the single character
 * "-". The first failed check sets INVALIDATE with a message and returns. A disabled or passing
 * value gets a result that carries only its name and path.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.util.StringUtils;

import org.apache.log4j.Logger;

public class AccountNumValidator extends Validator {
	private static Logger logger = LogUtils
			.getLogger(AccountNumValidator.class.getName());

	/**
	 * Empty until setValidateChrPattern runs; validate passes whatever this holds straight to
	 * isAllValidateChr.
	 */
	private String validateChrPattern = "";

	public AccountNumValidator() {
		super(ValidateConstant.VF_ACCOUNTNUM);
	}

	public void setValidateChrPattern(String fn, String key) {
		this.validateChrPattern = PropertiesConfig.getProperty(fn, key);
	}

	public Object validate(Object obj) {
		ValidateResult res = new ValidateResult();
		ValidateParameter para = (ValidateParameter) obj;
		res.setName(para.getField_id());
		res.appendPath(para.getDes());

		if (!isEnable(obj)) {
			return res;
		}

		if (bDebug) {
			logger.debug("\tUsing AccountNumValidator.");
		}
		// nullObject2String turns a missing value into text so the length checks below can run on
		// it.
		String value = StringUtils.nullObject2String(para.getValue());
		if (!isAllValidateChr(this.validateChrPattern, value)) {
			res
					.setValidate("INVALIDATE", "不允许出现除数字、字母、\"-\"外的符号！");
			return res;
		} else if ((value.length() > 1) && (isAllSameDigit(value))) {
			res
					.setValidate("INVALIDATE", "不能为连续相同的无意义数字！");
			return res;
		} else if ((value.length() == 1) && ("-".equals(value))) {
			res.setValidate("INVALIDATE", "不能为一个字符-！");
			return res;
		}

		return res;
	}

	/**
	 * Demo: loads the pattern from the shared config and logs the message produced for
	 * "36242323r2".
	 */
	public static void main(String[] args) {
		AccountNumValidator ev = new AccountNumValidator();
		ev.setValidateChrPattern(ValidateConstant.configFile,
				ValidateConstant.validPatternKey);
		ValidateParameter vp = new ValidateParameter();
		vp.setValue("36242323r2");
		vp.setV_flag(512);
		ValidateResult res = (ValidateResult) ev.validate(vp);
		logger.debug("result: " + res.getMsg());
	}
}
