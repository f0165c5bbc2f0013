/*
 * Returns a ValidateResult carrying only the field id and path. After the enable check and debug
 * log it prints a fixed text to standard output and records no error for any value.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;

import org.apache.log4j.Logger;

public class HugeValueValidator extends Validator{

	private static Logger logger = LogUtils.getLogger(HugeValueValidator.class.getName());

	public HugeValueValidator(){
		super(ValidateConstant.VF_HUGEVALUE);
	}

	public Object validate ( Object obj ) {
		ValidateResult res = new ValidateResult();

		ValidateParameter para = (ValidateParameter) obj;
		res.setName(para.getField_id());
		res.appendPath(para.getDes());

		if(!isEnable(obj)){
			return res;
		}
		if( bDebug ) {
			logger.debug("\tUsing " + HugeValueValidator.class.getSimpleName() +". ");
		}

		System.out.print("大额验证未实现");
		return res;
	}

	/**
	 * Demo: runs the check on an empty value and logs the message.
	 */
	public static void main ( String args[] ){
		HugeValueValidator ev = new HugeValueValidator();

		ValidateParameter vp = new ValidateParameter();
		vp.setValue("");

		ValidateResult res = (ValidateResult)ev.validate(vp);
		logger.debug("result: "+res.getMsg());
	}
}
