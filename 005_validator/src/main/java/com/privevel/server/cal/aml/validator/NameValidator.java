/*
 * Checks a person or company name in a fixed order: leading or trailing whitespace, all digits, a
 * minimum byte count, then a type-specific rule when ref2 holds a type. For individuals that rule
 * is a banned-word pattern, and for companies it is a larger minimum byte count. Limits and
 * patterns come from the setters, each reading a property through PropertiesConfig, and keep their
 * defaults until set. The first failing rule records the error and returns.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.util.StringUtils;

import org.apache.log4j.Logger;

public class NameValidator extends Validator {

	private static Logger logger = LogUtils.getLogger(NameValidator.class
			.getName());

	public final static int TP_INDIDUAL = 0;
	public final static int TP_INDIDUAL2 = 2;
	public final static int TP_CORPORATION = 1;

	private int minLen = 8;
	/**
	 * maxLen_i is used as the minimum byte count for any non-empty name, and maxLen_c as the
	 * minimum for company names.
	 */
	private int maxLen_c = 8;
	private int maxLen_i = 4;
	private String limitPattern = "";
	private String indiCardTypePattern = "";

	public NameValidator() {
		super(ValidateConstant.VF_NAME);
	}

	public void setMinLen(String fn, String key) {
		minLen = StringUtils.null2int(PropertiesConfig.getProperty(fn, key));

	}

	public void setMaxLen_c(String fn, String key) {
		maxLen_c = StringUtils.null2int(PropertiesConfig.getProperty(fn, key));
	}
	public void setMaxLen_i(String fn, String key) {
		maxLen_i = StringUtils.null2int(PropertiesConfig.getProperty(fn, key));
	}
	public void setLimitPattern(String fn, String key) {
		limitPattern = PropertiesConfig.getProperty(fn, key);
	}

	public void setIndiCardTypePattern(String fn, String key) {
		indiCardTypePattern = PropertiesConfig.getProperty(fn, key);
	}

	/**
	 * A type counts as individual when it is 0 or when matchs reports a hit for
	 * indiCardTypePattern.
	 */
	public boolean isIndividual(String type) {
		if (type.equals("0") || matchs(indiCardTypePattern, type)) {
			return true;
		}
		return false;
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
			logger.debug("\tUsing " + NameValidator.class.getSimpleName()
					+ ". Need nation and indicorpo reference.");
		}


		String value = StringUtils.nullObject2String(para.getValue());
		String type = StringUtils.null2String(para.getRef2()); // 一般是证件类型
		// 以@开头的类型按空处理
		if(type.startsWith("@")){
		   type = "";
		}
		// 全角空格替换为半角空格
		value = value.replaceAll("　", " ");

		// Full-width spaces were turned into ASCII spaces just above, so this pattern for leading
		// or trailing whitespace catches both kinds.
		if( matchs("((\\s*\\w*\\s+$)|(^\\s+\\w*\\s*))", value) ) {
			res.setValidate(value, "INVALIDATE", "名称两边不能有空白！");
			return res;
		}
		
		

		if (isAllDigit(value)) {
			res.setValidate(value, "INVALIDATE", "不能全为数字(全角或半角)！");
			return res;
		}
		

		if (value != null && !"".equals(value)) {// 非空字符串
			// An empty name skips this check; bytes use the platform default charset, so with
			// UTF-8 the single character 人 is 3 bytes and fails the default minimum of 4.
			if (value.getBytes().length < this.maxLen_i) {
				res.setValidate("INVALIDATE", "名称字节数不能少于" + this.maxLen_i + "个！");
				return res;
			}
		}

		// With no type, or a type starting with @, only the general checks apply.
		if (type.length() > 0) {
			// 不允许出现的人名字样
			if (isIndividual(type)) { // 证件类型为个人类型的为个人
				if (matchs(limitPattern, value)) {// 出现受限字样则报错
					res.setValidate(value, "INVALIDATE", "人名不能出现" + limitPattern + "字样！");
					return res;
				}
			}
			// 公司名称长度检查
			else {
				if (value.getBytes().length < this.maxLen_c) {
					res.setValidate("INVALIDATE", "公司名称字节数不能少于" + this.maxLen_c + "个！");
					return res;
				}
			}
		}

		return res;
	}

	/**
	 * Demo: loads the limits from the config file, then validates 人 with type 11 and v_flag 64.
	 */
	public static void main(String args[]) {
		NameValidator ev = new NameValidator();

		ev.setMinLen(ValidateConstant.configFile,
				ValidateConstant.CorpNameMinLenKey);
		ev.setMaxLen_c(ValidateConstant.configFile,
				ValidateConstant.IndiNameMaxLenKey);
		ev.setMaxLen_i(ValidateConstant.configFile,
				ValidateConstant.IndiNameMinLenKey);
		ev.setLimitPattern(ValidateConstant.configFile,
				ValidateConstant.IndiNameLimitPatternKey);
		ev.setIndiCardTypePattern(ValidateConstant.configFile,
				ValidateConstant.IndiCardTypePatternKey);

		ValidateParameter vp = new ValidateParameter();
		vp.setValue("人");
		vp.setRef2("11");

		vp.setV_flag(64);

		ValidateResult res = (ValidateResult) ev.validate(vp);
		logger.debug("result: " + res.getMsg());
	}
}
