/*
 * Runs a field value through a fixed chain of validators built once, when the class loads. The
 * static block configures each validator from property files. It puts three into commValidators
 * (empty, replace-string, special-char) and thirteen into validators, in a fixed order. The
 * validateOneItem and validateItem overloads copy cmHash and the reference strings onto the
 * ValidateParameter, then call validateItem(para). That method runs the common list first and the
 * main list second. Both lists are static and shared by every instance; the per-instance
 * Connection is only stored and returned here.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.util.StringUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class BasicReport {
	private static Logger logger = LogUtils
			.getLogger(BasicReport.class.getName());

	/**
	 * Public and also exposed through getConn and setConn; nothing in this class reads it.
	 */
	public Connection conn = null;// 数据库连接,供数据库操作使用

	/**
	 * Checks that run ahead of the main list; here a result that is END or not valid stops the
	 * whole chain.
	 */
	private static ArrayList commValidators;

	/**
	 * Initialized in its declaration, which runs before the static block below, so addValidator
	 * can append to it there; declared after the block, it would still be null at that point.
	 */
	private static ArrayList validators = new ArrayList();

	static {
		// EmptyValidator is added first so an empty value can end the chain before any later check
		// sees it.
		commValidators = new ArrayList();
		EmptyValidator ev = new EmptyValidator();
		commValidators.add(ev);

		TextFilterValidator tfv = new TextFilterValidator();
		tfv.initFilters(ValidateConstant.filterstrFile);
		// addValidator puts TextFilter and NoSpace into the main list, not commValidators, so they
		// run after all the common checks even though they are built among them.
		BasicReport.addValidator(ValidateConstant.TEXTFILTER_VALIDATOR, tfv);
		
		NoSpaceValidator nsv = new NoSpaceValidator();
		nsv.setSpecialRef(ValidateConstant.configFile,ValidateConstant.Name_NospaceNationKey);
		BasicReport.addValidator(ValidateConstant.NOSPACE_VALIDATOR, nsv);

		
		ReplaceStrValidator rsv = new ReplaceStrValidator();
		rsv.setReplaceStrPattern(ValidateConstant.configFile,
				ValidateConstant.ReplaceStrPatternKey);
		commValidators.add(rsv);
		
		
		SpecialChrValidator scv = new SpecialChrValidator();
		scv.setSpecialChrPattern(ValidateConstant.configFile,
				ValidateConstant.SpecialChrPatternKey);
		commValidators.add(scv);

		EnumValueValidator evv = new EnumValueValidator();
		BasicReport.addValidator(ValidateConstant.ENUMVALUE_VALIDATOR, evv);

		NameValidator nv = new NameValidator();
		nv.setMinLen(ValidateConstant.configFile,
				ValidateConstant.CorpNameMinLenKey);
		nv.setMaxLen_c(ValidateConstant.configFile,
				ValidateConstant.IndiNameMaxLenKey);
		nv.setMaxLen_i(ValidateConstant.configFile,
				ValidateConstant.IndiNameMinLenKey);
		nv.setLimitPattern(ValidateConstant.configFile,
				ValidateConstant.IndiNameLimitPatternKey);
		nv.setIndiCardTypePattern(ValidateConstant.configFile,
				ValidateConstant.IndiCardTypePatternKey);
		BasicReport.addValidator(ValidateConstant.NAME_VALIDATOR, nv);

		MoneyValidator mv = new MoneyValidator();
		BasicReport.addValidator(ValidateConstant.MONEY_VALIDATOR, mv);

		HugeValueValidator hvv = new HugeValueValidator();
		BasicReport.addValidator(ValidateConstant.HUGEVALUE_VALIDATOR, hvv);

		CertificationValidator cv = new CertificationValidator();
		cv.setIdentifyFlag(ValidateConstant.configFile,
				ValidateConstant.Ident_flagKey);
		cv.setWithOutWideChrPattern(ValidateConstant.configFile,
				ValidateConstant.WithOutWideChrPatternKey);
		BasicReport.addValidator(ValidateConstant.CERTIFICATION_VALIDATOR, cv);

		AccountNumValidator anv = new AccountNumValidator();
		anv.setValidateChrPattern(ValidateConstant.configFile,
				ValidateConstant.validPatternKey);
		BasicReport.addValidator(ValidateConstant.ACCOUNTNUM_VALIDATOR, anv);

		OrganCodeValidator ocv = new OrganCodeValidator();
		ocv.setInnercodes(ValidateConstant.innerCodeFile);
		ocv.setModelcodes(ValidateConstant.innerCodeFile);
		BasicReport.addValidator(ValidateConstant.ORGANCODE_VALIDATOR, ocv);

		DateValidator dv = new DateValidator();
		dv.setDateFormat(ValidateConstant.configFile,
				ValidateConstant.DateFormatPatternKey);
		BasicReport.addValidator(ValidateConstant.DATE_VALIDATOR, dv);

		PhoneValidator pv = new PhoneValidator();
		BasicReport.addValidator(ValidateConstant.PHONE_VALIDATOR, pv);

		FieldLengthValidator lv = new FieldLengthValidator();
		BasicReport.addValidator(ValidateConstant.LENGTH_VALIDATOR, lv);

		// Registered without setUseDefault(true), so this instance keeps bUseDefault false and
		// never sets INVALIDATE.
		DefaultValueValidator dvv = new DefaultValueValidator();
		dvv.setDefaultValue(ValidateConstant.configFile,
				ValidateConstant.IndiDefaultValueKey);
		BasicReport.addValidator(ValidateConstant.DEFAULTVALUE_VALIDATOR, dvv);
	}

	/**
	 * Appends v to validators; key is not stored, so its position in the static block alone fixes
	 * when a validator runs.
	 */
	public static void addValidator(String key, Validator v) {
		validators.add(v);
	}

	/**
	 * A null cmHash is replaced by an empty map and null refs become text via null2String before
	 * delegating to validateItem(para).
	 */
	public ValidateResult validateOneItem(ValidateParameter para, HashMap cmHash, String ref1, String ref2) throws Exception {
		if (cmHash == null)
			cmHash = new HashMap();
		para.setCmHash(cmHash);
		para.setRef1(StringUtils.null2String(ref1));
		para.setRef2(StringUtils.null2String(ref2));
		logger.debug(para);
		logger.debug("\nValidate DES:" + para.getDes() + " FIELD:" + para.getField_id() + " VALUE:" + para.getValue() + " REF1:" + para.getRef1() + " REF2:" + para.getRef2());
		ValidateResult res = validateItem(para);
		
		return res;
	}
	
	/**
	 * Sets cmHash as given, null included, and leaves the ref fields as the caller set them.
	 */
	public ValidateResult validateItem(ValidateParameter para, HashMap cmHash) throws Exception {
		para.setCmHash(cmHash);
		ValidateResult res = validateItem(para);
		
		return res;
	}

	/**
	 * Like the four-argument form plus the alert and transaction fields, but cmHash is set as
	 * given with no null replacement.
	 */
	public ValidateResult validateOneItem(ValidateParameter para, HashMap cmHash, String ref1, String ref2, String alertType, String tsdr, String cfrc, String tdrc, String tstp) throws Exception {
		para.setCmHash(cmHash);
		para.setRef1(StringUtils.null2String(ref1));
		para.setRef2(StringUtils.null2String(ref2));
		para.setAlertType(StringUtils.null2String(alertType));
		para.setTsdr(StringUtils.null2String(tsdr));
		para.setCfrc(StringUtils.null2String(cfrc));
		para.setTdrc(StringUtils.null2String(tdrc));
		para.setTstp(StringUtils.null2String(tstp));
		logger.debug(para);
		
		ValidateResult res = validateItem(para);

		return res;
	}

	/**
	 * Starts from a fresh result so one is returned even if both lists were empty; otherwise the
	 * returned result is the last validator's.
	 */
	public ValidateResult validateItem(ValidateParameter para) throws Exception {
		ValidateResult res = new ValidateResult();

		logger.debug("============================Value::" + para.getValue());
		logger.debug("============================Field_id::" + para.getField_id());
		logger.debug("============================getRef1::" + para.getRef1());
		logger.debug("============================getRef2::" + para.getRef2());
		logger.debug("============================Validator::" + para.getV_flag());

		// This loop also stops on END, letting EmptyValidator finish an empty optional field with
		// that END result and skip every main check.
		for (int i = 0; i < commValidators.size(); i++) {
			res = (ValidateResult) ((IValidator) commValidators.get(i)).validate(para);
			// Each result gets the raw value so callers can show what was checked.
			res.setValue(para.getValue());
			if ((res.beEnd()) || (!res.beValidate()))
				return res;
		}

		// The main loop stops only on a result that is not valid; END alone does not stop it.
		for (int i = 0; i < validators.size(); i++) {
			res = (ValidateResult) ((IValidator) validators.get(i)).validate(para);
			res.setValue(para.getValue());
			if (!res.beValidate()) {
				return res;
			}
		}
		return res;
	}

	/**
	 * Null counts as true; otherwise only "01", "02" or "03" give true, case ignored, e.g. "02"
	 * gives true and "04" false.
	 */
	public boolean isIndividual(String type) {
		if (type == null)
			return true;

		if ((type.equalsIgnoreCase("01"))
				|| (type.equalsIgnoreCase("02"))
				|| (type.equalsIgnoreCase("03"))) {
			return true;
		}

		return false;
	}

	public Connection getConn() {
		return this.conn;
	}

	public void setConn(Connection conn) {
		this.conn = conn;
	}

	/**
	 * Same shape as isIndividual: null, "00" or "13" give true, any other string false.
	 */
	public boolean isInnerOrganCode(String type) {
		if (type == null)
			return true;

		if ((type.equalsIgnoreCase("00")) || (type.equalsIgnoreCase("13"))) {
			return true;
		}

		return false;
	}

	public static void main(String[] args) {
	} 

}
