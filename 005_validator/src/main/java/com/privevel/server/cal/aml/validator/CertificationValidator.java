/*
 * Checks a certificate number against its type code, taken from ref1. The checks run in a fixed
 * order, and the first failure returns an INVALIDATE result: type length, byte length,
 * isIdentification for the configured type, nine characters for the org type, wide characters for
 * the configured types, all-wide values for two types, and bracket matching. Setters load the
 * ident type and the wide-char pattern from properties; org_flag has no setter.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.util.StringUtils;

import org.apache.log4j.Logger;

public class CertificationValidator extends Validator {
	private static Logger logger = LogUtils
			.getLogger(CertificationValidator.class.getName());

	/**
	 * Default used until setIdentifyFlag loads the configured type; values of this type go through
	 * isIdentification with the parameter's cmHash.
	 */
	private String ident_flag = "11";

	private String org_flag = "21";

	private String withOutWideChrPattern = "";

	public CertificationValidator() {
		super(ValidateConstant.VF_CERTIFICATION);
	}

	public void setIdentifyFlag(String fn, String key) {
		this.ident_flag = PropertiesConfig.getProperty(fn, key);
	}

	public void setWithOutWideChrPattern(String fn, String key) {
		this.withOutWideChrPattern = PropertiesConfig.getProperty(fn, key);
	}

	public Object validate(Object obj) {
		ValidateResult res = new ValidateResult();
		ValidateParameter para = (ValidateParameter) obj;
		res.setName(para.getField_id());
		String type = StringUtils.nullObject2String(para.getRef1());
		res.appendPath(para.getDes());

		if (!isEnable(obj))
			return res;

		if (bDebug) {
			logger.debug("\tUsing CertificationValidator. Need identi reference.");
		}
		String value = StringUtils.nullObject2String(para.getValue());
		// 证件号码长度，正确与否
		if (type.length() != 2) {
			res.setValidate("INVALIDATE", "必须填写证件类型！");
			return res;
		} else if ((value.getBytes().length < 6) || (value.getBytes().length > 20)) {
			res.setValidate("INVALIDATE",
					"证件号长度不能少于6位或大于20位");
			return res;
			// 证件号码是否正确
		} else if ((type != null) && (type.equals(this.ident_flag))
				&& (!(isIdentification(value, para.getCmHash())))) {
			res
					.setValidate("INVALIDATE", "身份证格式错误！");
			return res;
		} else if ((type.equals(this.org_flag)) && (value.length() != 9)) {
			res
					.setValidate("INVALIDATE", "组织机构代码必须为9位！");
			return res;
			// 配置中指定的证件类型不得含全角字符
		} else if ((matchs(this.withOutWideChrPattern, type))
				&& (isContainWideChr(value)) && (!(type.equals("12")))) {
			res.setValidate("INVALIDATE", "不能出现全角字符！");
			return res;
		} else if (((type.equals("19")) || (type.equals("29")))
				&& (isAllWideChr(value))) {
			res
					.setValidate("INVALIDATE", "不能全由全角字符组成！");
			return res;
		} else if (!isMatch(value)) {
			res.setValidate("INVALIDATE", "有不匹配的括号:([{！");
			return res;
		}

		return res;
	}

	public static void main(String[] args) {
		CertificationValidator ev = new CertificationValidator();
		ev.setIdentifyFlag(ValidateConstant.configFile,
				ValidateConstant.Ident_flagKey);
		ev.setWithOutWideChrPattern(ValidateConstant.configFile,
				ValidateConstant.WithOutWideChrPatternKey);
		ValidateParameter vp = new ValidateParameter();
		vp.setValue("123456788");
		vp.setRef1("2");
		vp.setV_flag(256);
		ValidateResult res = (ValidateResult) ev.validate(vp);
		logger.debug("result: " + res.getMsg());
	}
}
