/*
 * Flags a field whose value is longer in bytes than the limit from para.getLength(), putting the
 * field id and description in the message and also logging it at debug level.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.util.StringUtils;

import org.apache.log4j.Logger;

public class FieldLengthValidator extends Validator {

	private static Logger logger = LogUtils.getLogger(FieldLengthValidator.class.getName());

	public FieldLengthValidator() {
		super(ValidateConstant.VF_LENGTH);
	}

	/**
	 * 检查字段长度
	 */

	public Object validate(Object obj) {
		ValidateResult res = new ValidateResult();

		ValidateParameter para = (ValidateParameter) obj;
		res.setName(para.getField_id());
		res.appendPath(para.getDes());

		if (!isEnable(obj)) {
			return res;
		}
		if (bDebug) {
			logger.debug("\tUsing " + FieldLengthValidator.class.getSimpleName() + ".");
		}

		String value = StringUtils.nullObject2String(para.getValue());

		// Byte length uses the platform default charset, so multibyte characters count several
		// times; a value exactly at the limit passes.
		if (value.getBytes().length > para.getLength()) {
			res.setValidate("INVALIDATE", para.getField_id() + para.getDes() + " 长度不能超过" + para.getLength()
					+ "!");
			logger.debug(para.getField_id() + para.getDes() + " 长度不能超过" + para.getLength() + "!");
		}

		return res;
	}

	/**
	 * Demo: a 10-byte value against a limit of 1 yields the length error.
	 */
	public static void main(String args[]) {
		FieldLengthValidator ev = new FieldLengthValidator();

		ValidateParameter vp = new ValidateParameter();
		vp.setValue("36242323r2");
		vp.setLength(1);

		ValidateResult res = (ValidateResult) ev.validate(vp);
		logger.debug("result: " + res.getMsg());
	}
}
