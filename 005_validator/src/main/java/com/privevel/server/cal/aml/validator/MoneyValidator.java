/*
 * Flags a money value as badly formatted when matchs reports a hit for the pattern of any
 * character other than a digit or dot; nothing else about the amount is checked.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.util.StringUtils;

import org.apache.log4j.Logger;

public class MoneyValidator extends Validator {

	private static Logger logger = LogUtils.getLogger(MoneyValidator.class
			.getName());

	public MoneyValidator() {
		super(ValidateConstant.VF_MONEY);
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
			logger.debug("\tUsing " + MoneyValidator.class.getSimpleName()
					+ ".");
		}
		String value = StringUtils.nullObject2String(para.getValue());

		if (matchs("[^\\d\\.]", value)) {
			res.setValidate("INVALIDATE", "金额格式错误！");
		}

		return res;
	}

	/**
	 * Tries a pattern that also allows commas on 234,223a23 and logs false when matchs reports a
	 * hit.
	 */
	public static void main(String[] args) {
		if (matchs("[^\\d\\,\\.]", "234,223a23"))
			logger.debug("false");
		else
			logger.debug("true");
	}
}
