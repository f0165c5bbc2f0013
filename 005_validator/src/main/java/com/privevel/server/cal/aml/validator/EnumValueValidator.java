/*
 * Checks one field value against the code table named by the parameter's ref1, choosing rules by
 * that name, case-insensitively for most names. The area-code tables (tdrc, trcd, firc, cfrc) and
 * the transaction-mode table (tstp) use format helpers that receive the shared cmHash. tsct
 * switches its rules on the tdrc flag and the ref2 settlement type, and the remaining names test
 * key membership in maps taken from cmHash. A failing rule stores the value, INVALIDATE and a
 * message in the ValidateResult, and a non-empty name that matches no branch passes.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.util.StringUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class EnumValueValidator extends Validator {

	private static Logger logger = LogUtils.getLogger(EnumValueValidator.class.getName());

	public EnumValueValidator() {
		super(ValidateConstant.VF_ENUMVALUE);
	}

	/**
	 * 检查枚举变量中的值 相应规则，检查相应枚举表中存在 若不存在，报错
	 */

	public Object validate(Object obj) {
		ValidateResult res = new ValidateResult();

		ValidateParameter para = (ValidateParameter) obj;
		// Name and path are set before the enable check, so even a disabled run returns a result
		// that identifies the field.
		res.setName(para.getField_id());
		res.appendPath(para.getDes());

		if (!isEnable(obj)) {
			return res;
		}
		if (bDebug) {
			logger.debug("\tUsing " + EnumValueValidator.class.getSimpleName() + ". ");
		}

		String value = StringUtils.nullObject2String(para.getValue());

		String codetablename = StringUtils.nullObject2String(para.getRef1()); // 检查项对应的枚举表名称

		// Maps code-table names to HashMaps whose keys are the allowed codes; the lookup branches
		// below cast entries to HashMap and test containsKey.
		HashMap cmHash = para.getCmHash();

		HashMap map = new HashMap();

		// 判断交易地
		if (codetablename.equalsIgnoreCase("tdrc") || codetablename.equalsIgnoreCase("trcd")) {// 当查找枚举变量/码表为交易地/交易发生地时；
			// Blank values pass here; only a value with at least one non-space character is
			// checked.
			if (value != null && value.trim().length() >= 1) {
				if (isCorrectAreaCode(value, cmHash)) {
					// 判断国家行政区域
					if (codetablename.equalsIgnoreCase("trcd") && para.getTstp().length() >= 6
							&& "0113".equals(para.getTstp().substring(2, 6))) {
					} else if (codetablename.equalsIgnoreCase("trcd") && !isDetailAreaCode(value)) {
						// For trcd the district-level check runs unless tstp has at least 6
						// characters and characters 2 to 5 equal 0113, in which case nothing is
						// reported; tdrc never gets this check.
						res.setValidate(value, "INVALIDATE", "交易发生地为中国时，需明确到区县!");
					}
				}
				else{
					res.setValidate(value, "INVALIDATE", "国家行政区划代码格式(3位国家编号+6位行政区划代码)错误！");
				}
			}
		} 
		else if (codetablename.equalsIgnoreCase("firc") || codetablename.equalsIgnoreCase("cfrc")) {
			//开户地，汇入汇出方
			// 当查找枚举变量/码表为6位行政地域代码/ FIRC (6位行政地域代码)；
			if (value != null && value.trim().length() >= 1) {

				// firc and cfrc only need the area-code format, with no district check.
				if (!isCorrectAreaCode(value, cmHash)) {
					res.setValidate(value, "INVALIDATE", "6位行政区划代码格式错误！");
				}
			}
		}
		else if (codetablename.equalsIgnoreCase("tstp")) {// 检查交易方式格式
			if (value != null && value.trim().length() >= 1) {
				if (!isCorrectTstp(value, cmHash)) {
					res.setValidate(value, "INVALIDATE", "交易方式格式错误！");
				}
			}
		} else if (codetablename.equalsIgnoreCase("tsct")) {// 1-2检查，且涉外收支交易分类与代码字段有相互约束关系

			String flag = para.getTdrc();// 取地域标识
			// 交易地标识为1--交易地国外
			if (flag != null && flag.equals("1")) {
				String settle_type_cd = StringUtils.null2String(para.getRef2());

				// Settlement type 20 demands an IP-style code, so a blank value fails here before
				// any format rule.
				if (settle_type_cd.equals("20") && (value == null || value.trim().length() < 1)) {
					res.setValidate(value, "INVALIDATE", "涉外收支交易分类与代码填写IP地址！");
					return res;
				}
				// settle_type_cd不等于20但交易地在国外
				if (!settle_type_cd.equals("20")) {
					// For any other settlement type, including an empty one, isCorrectTsct runs
					// first, so the empty-type message below is reached only when the format check
					// passes.
					if (!isCorrectTsct(value, cmHash)) {// 判断是否同1-2规则
						res.setValidate(value, "INVALIDATE", "涉外收支交易分类与代码格式错误！");
						return res;
					}
				}

				// 交易方式不能为空
				if (settle_type_cd.equals("")) {
					res.setValidate(value, "INVALIDATE", "交易方式不能为空！");
					return res;
				}
				// settle_type_cd等于20的时候整个交易代码为ip地址格式
				if (settle_type_cd.equals("20")) {
					String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
					Pattern pattern = Pattern.compile(regex);
					Matcher matcher = pattern.matcher(value);
					if (!matcher.matches()) {
						res.setValidate(value, "INVALIDATE", "涉外收支交易分类与代码填写IP地址！");
						return res;
					}
				}
			} else {// 1-1 交易地在境内

				// Inside the country a blank code is allowed and returns with no error.
				if (value == null || value.trim().length() < 1)
					return res;

				// 判断是否同1-2规则
				if (!isCorrectTsct(value, cmHash)) {
					res.setValidate(value, "INVALIDATE", "涉外收支交易分类与代码格式错误！");
					return res;
				}
			}
		}

		else { // 非空判断
			// A missing table name is itself an error; main exercises this case with an empty
			// ref1.
			if ("".equals(codetablename)) {
				res.setValidate(value, "INVALIDATE", "没有找到枚举对象查找码表名称！");
				return res;
			} else if (codetablename.equals("organcodetype")) {
				if (!(ValidateConstant.OrganCodetype.equals(value))) {
					res.setValidate(value, "INVALIDATE", "格式或内容错误，非枚举选项！");
					return res;
				}
			} else if (codetablename.equals("pbc_tsdr")) {

				// Only the Receive and Pay constants are accepted as the flow direction.
				if (!(ValidateConstant.Receive.equals(value))
						&& !(ValidateConstant.Pay.equals(value))) {// 判断资金流向/收付标志
					res.setValidate(value, "INVALIDATE", "格式或内容错误，非枚举选项！");
					return res;
				}
			} else if (codetablename.equalsIgnoreCase("pbc_catp")) {
				// Each plain lookup branch fetches its table from cmHash under the same name and
				// accepts only existing keys.
				map = (HashMap) cmHash.get("pbc_catp");
				if (!map.containsKey(value)) {
					res.setValidate(value, "INVALIDATE", "格式或内容错误，非枚举选项！");
					return res;
				}
			} else if (codetablename.equalsIgnoreCase("cfct_hash")) {// 交易分类检查
				map = (HashMap) cmHash.get("cfct_hash");
				if (!map.containsKey(value)) {
					res.setValidate(value, "INVALIDATE", "格式或内容错误，非枚举选项！");
					return res;
				}
			}

			else if (codetablename.equalsIgnoreCase("card_type")) {// 身份证件类别
				map = (HashMap) cmHash.get("card_type");
				// Codes starting 19 or 29 bypass the table and must carry text after the code: the
				// trimmed value needs at least 6 bytes in the platform charset, so 19abc (5 bytes)
				// fails and 19abcd passes.
				if (value.startsWith("19") || value.startsWith("29")) {// 如果是其他类型个人 / 非法人组织或特殊机构
					if (value.trim().getBytes().length < 6) {// 如果长度小于6，提示
						res.setValidate(value, "INVALIDATE", "其他类个人身份有效证件或机构代码需添加说明！");
						return res;
					}
				} else {
					if (value == null || "".equals(value) || value.length() <= 2) {
					} else {
						// Other values are cut to their first two characters before the lookup, so
						// 1101234 is checked as 11 and an error reports 11; values of two
						// characters or fewer are looked up unchanged.
						value = value.substring(0, 2);
					}
					if (!map.containsKey(value)) {
						res.setValidate(value, "INVALIDATE", "格式或内容错误，非枚举选项！");
						return res;
					}
				}
			} else if (codetablename.equalsIgnoreCase("legal_card_type")) {// 身份证件类别
				// legal_card_type uses the card_type table and the same rules as the branch above.
				map = (HashMap) cmHash.get("card_type");
				if (value.startsWith("19") || value.startsWith("29")) {// 如果是其他类型个人 / 非法人组织或特殊机构
					if (value.trim().getBytes().length < 6) {// 如果长度小于6，提示
						res.setValidate(value, "INVALIDATE", "其他类个人身份有效证件或机构代码需添加说明！");
						return res;
					}
				} else {
					if (value == null || "".equals(value) || value.length() <= 2) {
					} else {
						value = value.substring(0, 2);
					}
					if (!map.containsKey(value)) {
						res.setValidate(value, "INVALIDATE", "格式或内容错误，非枚举选项！");
						return res;
					}
				}
			} else if (codetablename.equalsIgnoreCase("BITP")) {// 身份证件类别
				// BITP also reuses the card_type table and the same prefix rules.
				map = (HashMap) cmHash.get("card_type");
				if (value.startsWith("19") || value.startsWith("29")) {// 如果是其他类型个人 / 非法人组织或特殊机构
					if (value.trim().getBytes().length < 6) {// 如果长度小于6，提示
						res.setValidate(value, "INVALIDATE", "其他类个人身份有效证件或机构代码需添加说明！");
						return res;
					}
				} else {
					if (value == null || "".equals(value) || value.length() <= 2) {
					} else {
						value = value.substring(0, 2);
					}
					if (!map.containsKey(value)) {
						res.setValidate(value, "INVALIDATE", "格式或内容错误，非枚举选项！");
						return res;
					}
				}
			} else if (codetablename.equalsIgnoreCase("cursymbol")) {// 币种
				map = (HashMap) cmHash.get("cursymbol");
				if (!map.containsKey(value)) {
					res.setValidate(value, "INVALIDATE", "格式或内容错误，非枚举选项！");
					return res;
				}
			} else if (codetablename.equalsIgnoreCase("country")) {// 检查国籍涉及国家的有效性
				map = (HashMap) cmHash.get("country");
				if (!map.containsKey(value)) {
					res.setValidate(value, "INVALIDATE", "格式或内容错误，非枚举选项！");
					return res;
				}
			} else if (codetablename.equalsIgnoreCase("rltp_hash")) {// 检查交易关联关系代码的有效性
				map = (HashMap) cmHash.get("rltp_hash");
				if (!map.containsKey(value)) {
					res.setValidate(value, "INVALIDATE", "格式或内容错误，非枚举选项！");
					return res;
				}
			} else if (codetablename.equalsIgnoreCase("pbc_cttp")) {// 账户类别
				map = (HashMap) cmHash.get("pbc_cttp");
				if (!map.containsKey(value)) {
					res.setValidate(value, "INVALIDATE", "格式或内容错误，非枚举选项！");
					return res;
				}
			} else if (codetablename.equalsIgnoreCase("ctvc_hash")) {
					map = (HashMap) cmHash.get("ctvc_hash");
					if (!map.containsKey(value)) {
						res.setValidate(value, "INVALIDATE", "格式或内容错误，非枚举选项！");
						return res;
					}
			}
		}

		// The area, tstp and unmatched branches end here, with or without a recorded error.
		return res;
	}

	/**
	 * Demo: validates 1001 with an empty table name and v_flag 32, then logs the message.
	 */
	public static void main(String args[]) {
		EnumValueValidator ev = new EnumValueValidator();

		ValidateParameter vp = new ValidateParameter();
		vp.setValue("1001");
		vp.setRef1("");

		vp.setV_flag(32);

		ValidateResult res = (ValidateResult) ev.validate(vp);
		logger.debug("result: " + res.getMsg());
	}
}
