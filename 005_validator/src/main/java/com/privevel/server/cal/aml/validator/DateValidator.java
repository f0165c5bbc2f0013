/*
 * Checks a date field against a pattern that setDateFormat reads from properties. An empty pattern
 * makes every enabled value fail: that is the state before setDateFormat runs, or when the key
 * yields empty text. Otherwise the value must satisfy matchs with the pattern.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.util.StringUtils;

public class DateValidator extends Validator {
	/**
	 * Public, so it can also be set directly without going through the properties file.
	 */
	public String dateFormat = "";

	public DateValidator() {
		super(ValidateConstant.VF_DATE);
	}

	public void setDateFormat(String fn, String key) {
		this.dateFormat = PropertiesConfig.getProperty(fn, key);
	}

	public Object validate(Object obj) {
		ValidateResult res = new ValidateResult();
		ValidateParameter para = (ValidateParameter) obj;
		res.setName(para.getField_id());
		res.appendPath(para.getDes());
		if (!isEnable(obj))
			return res;

		if (bDebug) {
			// Writes to standard output rather than a logger, unlike the other validators here.
			System.out.println("\tUsing DateValidator.");
		}
		String value = StringUtils.nullObject2String(para.getValue());
		// Checked before matching so a missing format gives its own message instead of a
		// date-format error.
		if ("".equals(this.dateFormat)) {
			System.out.println("未设置日期格式！");
			res.setValidate("INVALIDATE",
					"无法获取正确日期格式，验证失败！");
			return res;
		} else if (!(matchs(this.dateFormat, value))) {
			res.setValidate("INVALIDATE", "日期格式错误！");
			return res;
		}

		return res;
	}

	/**
	 * Demo: checks "32832" against the configured format and prints the message.
	 */
	public static void main(String[] args) {
		DateValidator ev = new DateValidator();
		ev.setDateFormat(ValidateConstant.configFile,
				ValidateConstant.DateFormatPatternKey);
		ValidateParameter vp = new ValidateParameter();
		vp.setValue("32832");
		ValidateResult res = (ValidateResult) ev.validate(vp);
		System.out.println("result: " + res.getMsg());
	}
}
