/*
 * Runs the ValidateTrans job once through the server on fixture rows and checks the flags, log
 * rows, organ file and case flags it leaves. The other tests call BasicReport's validateItem or
 * validateOneItem directly. check builds one T07_validate_def for app 2, wraps the value in a
 * ValidateParameter and picks the entry point by whether a first reference is given. codes
 * supplies the code tables, and assertFails checks both the outcome and the message.
 */
package com.privevel.server.cal.aml.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privevel.common.properties.SysConfig;
import com.privevel.server.TestDb;
import com.privevel.server.cal.aml.validator.dto.T07_validate_def;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The validation job ValidateTrans run as the server runs it, then the validators through
 * BasicReport as ValidatorBO calls them. BasicReport reads innerorgcode.csv once, when it is
 * loaded; the job writes that file first, so the job test runs first (names in order).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ValidateTransTest {

	@Test
	public void validationJobFlagsRowsLogsFailuresAndPassesCases() throws Exception {
		TestDb.reset();
		// The fixture is decoded as UTF-8 and run as one script, then type 950 is registered, so
		// the single server run below finds both.
		TestDb.exec(new String(Files.readAllBytes(Paths.get("src/test/resources/validator_data.sql")), StandardCharsets.UTF_8));
		TestDb.taskType("950", "com.privevel.server.cal.aml.validator.ValidateTrans", "VALIDATE");
		Path organFile = Paths.get(SysConfig.getSysHomeDir(), "innerorgcode.csv");
		// The shipped bytes are written back in the finally block whatever the run does, so the
		// job's rewrite of this file does not stay on disk.
		byte[] shipped = Files.readAllBytes(organFile);
		String written;
		try {
			TestDb.runServerOnce("2026-12-16");
			written = new String(Files.readAllBytes(organFile), StandardCharsets.UTF_8);
		} finally {
			Files.write(organFile, shipped);
		}
		assertEquals("4", TestDb.one("SELECT CALSTATUS FROM T18_TASK_FACT WHERE TASKTYPE='950'"));
		// The written file is a header plus one line per inner organ of the fixture, with no
		// newline after the last line.
		assertEquals("UNIONORGKEY,SETTLEORGKEY,ORGANKEY,OTHER_ORG,ORGANNAME,ORG_AREA,ORGANADDRESS\n"
				+ "102100000011,S1,O1,,Branch one,110101,Street 1\n102100000022,S2,O2,,Branch two,110101,Street 2", written);
		// transactions: valid; no time; organ code not inner (large-value part only); a rule of
		// validatePre; an account that failed its own check; a rule of validatePre for one
		// indicator, whose '0' the passed checks keep
		assertEquals("T1=11,T2=00,T3=01,T4=00,T5=00,T6=01,T7=10", flags("TRANSACTIONKEY", "VALIDATE_IND||VALIDATE_IND2", "T47_TRANSACTION_UC"));
		// Each value is VALIDATE_IND followed by VALIDATE_IND2, so P3=10 passed the first
		// indicator's checks and failed the second's.
		assertEquals("P1=11,P2=00,P3=10", flags("PARTY_ID", "VALIDATE_IND||VALIDATE_IND2", "T47_PARTY_UC"));
		// Accounts carry only the second indicator; the number made of one repeated digit is the
		// one left at 0.
		assertEquals("1111111111=0,6222000011112222=1", flags("ACCT_NUM", "VALIDATE_IND2", "T47_ACCT_UC"));
		// DISTINCT drops identical key and message pairs, so a failure logged more than once shows
		// once; customer keys P2 and P3 sit in the same TRANSACTIONKEY column.
		assertEquals("P2=card_no:身份证格式错误！,P3=card_type:证件类型错误,T2=dt_time_disp:不能为空！,"
				+ "T3=organ_code:内部网点代码错误！,T5=acct_num:不能为连续相同的无意义数字！",
				flags("DISTINCT TRANSACTIONKEY", "TRANSNAME||':'||MSG", "T47_VALIDATE_LOG"));
		// INPUTDATE holds the wall-clock day, not the statistic date given to the server, so the
		// expected value is computed at assertion time.
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), TestDb.one("SELECT MAX(INPUTDATE) FROM T47_VALIDATE_LOG"));
		// cases whose transactions, customers and accounts all passed; the others keep '2'
		assertEquals("C1=1,C2=2,C3=1,C4=2", flags("APPLICATION_NUM", "VALIDATE_IND", "T07_CASE_APPLICATION"));
	}

	@Test
	public void validatorCommonChecksOfEmptyReplaceStringsAndSpecialCharacters() throws Exception {
		// With flag 1 a value of only spaces counts as empty and fails; with flag 0 an empty value
		// ends the checks instead.
		assertFails("不能为空！", check("f", 1, "", 0, "   ", null, null));
		assertTrue(check("f", 0, "", 0, "", null, null).beEnd());
		// a replace string passes a field without bit 4 and ends the checks; with bit 4 it fails
		assertTrue(check("f", 8192, "", 0, "@N", null, null).beEnd());
		assertFails("不能填写替代符号@N！", check("f", 4, "", 0, "@N", null, null));
		// special characters fail unless bit 8 lets the field hold them
		assertFails("不能出现(？！?!@$%^*)中的特殊字符！", check("f", 0, "", 0, "a$b", null, null));
		assertTrue(check("f", 8, "", 0, "a$b", null, null).beValidate());
		assertFails("不能为过滤文件中的字符串!", check("f", 2, "", 0, "不详", null, null));
	}

	@Test
	public void validatorDates() throws Exception {
		// Only the dash-separated form passes; an impossible month and the compact eight-digit
		// form give the same message.
		assertTrue(check("dt_time_disp", 2049, "", 0, "2026-12-16", null, null).beValidate());
		assertFails("日期格式错误！", check("dt_time_disp", 2049, "", 0, "2026-13-01", null, null));
		assertFails("日期格式错误！", check("dt_time_disp", 2049, "", 0, "20261216", null, null));
	}

	@Test
	public void validatorMoney() throws Exception {
		assertTrue(check("enrol_fund_amt", 8192, "", 0, "1200.50", null, null).beValidate());
		assertFails("金额格式错误！", check("enrol_fund_amt", 8192, "", 0, "1,200", null, null));
	}

	@Test
	public void validatorPhones() throws Exception {
		assertTrue(check("tel_no", 16384, "", 0, "010-12345678,13800138000", null, null).beValidate());
		assertFails("电话格式错误！", check("tel_no", 16384, "", 0, "abc12", null, null));
	}

	@Test
	public void validatorCertificateNumbers() throws Exception {
		// ref1 is the certificate type and must be present. The leap day passes in a leap year but
		// not in a non-leap one, and changing only the first six digits of a valid number also
		// fails.
		assertTrue(check("card_no", 257, "", 0, "110101198001011234", "11", "").beValidate());
		assertTrue(check("card_no", 257, "", 0, "110101200002291234", "11", "").beValidate());
		assertFails("身份证格式错误！", check("card_no", 257, "", 0, "110101198102291234", "11", ""));
		assertFails("身份证格式错误！", check("card_no", 257, "", 0, "990101198001011234", "11", ""));
		assertFails("身份证格式错误！", check("card_no", 257, "", 0, "110101801301123", "11", ""));
		assertFails("必须填写证件类型！", check("card_no", 257, "", 0, "110101198001011234", "", ""));
		// Type 12 wants six to twenty characters and type 21 exactly nine, so five and ten
		// characters fail.
		assertFails("证件号长度不能少于6位或大于20位", check("card_no", 257, "", 0, "E1234", "12", ""));
		assertFails("组织机构代码必须为9位！", check("card_no", 257, "", 0, "1234567890", "21", ""));
		assertFails("有不匹配的括号:([{！", check("card_no", 257, "", 0, "E12(3456", "12", ""));
		assertFails("不能全由全角字符组成！", check("card_no", 257, "", 0, "ＡＢＣ１２３", "19", ""));
	}

	@Test
	public void validatorNames() throws Exception {
		// ref2 picks the name rules: 11 forbids company words, 21 needs eight bytes and an empty
		// ref2 needs four. Six Chinese characters reach eight bytes while six ASCII letters do
		// not, so length is counted in encoded bytes.
		assertTrue(check("party_chn_name", 65, "", 0, "张三", "", "11").beValidate());
		assertFails("人名不能出现(公司|有限|集团|银行)字样！", check("party_chn_name", 65, "", 0, "张三公司", "", "11"));
		assertTrue(check("party_chn_name", 65, "", 0, "某某科技公司", "", "21").beValidate());
		assertFails("公司名称字节数不能少于8个！", check("party_chn_name", 65, "", 0, "ABCDEF", "", "21"));
		assertFails("名称字节数不能少于4个！", check("party_chn_name", 65, "", 0, "ABC", "", ""));
		assertFails("不能全为数字(全角或半角)！", check("party_chn_name", 65, "", 0, "12345", "", "11"));
		assertFails("名称两边不能有空白！", check("party_chn_name", 65, "", 0, "Tom ", "", "11"));
	}

	@Test
	public void validatorAccountNumbers() throws Exception {
		// Letters, digits and dashes pass; an underscore, one repeated digit and a lone dash each
		// fail.
		assertTrue(check("acct_num", 513, "", 0, "6222-ab01", null, null).beValidate());
		assertFails("不允许出现除数字、字母、\"-\"外的符号！", check("acct_num", 513, "", 0, "6222_01", null, null));
		assertFails("不能为连续相同的无意义数字！", check("acct_num", 513, "", 0, "8888", null, null));
		assertFails("不能为一个字符-！", check("acct_num", 513, "", 0, "-", null, null));
	}

	@Test
	public void validatorOrganCodes() throws Exception {
		// ref2 is the organ code type: 00 looks the code up among the inner organs, 12 allows at
		// most twelve characters and rejects the four-character code with its own message, and an
		// empty type fails outright.
		assertFails("内部网点代码错误！", check("organ_code", 1025, "", 0, "X99", "", "00"));
		assertTrue(check("organ_code", 1025, "", 0, "102100000011", "", "12").beValidate());
		assertFails("人民币账户管理系统行号错误！", check("organ_code", 1025, "", 0, "1021", "", "12"));
		assertFails("机构代码长度不能超过12位！", check("organ_code", 1025, "", 0, "1021000000111", "", "12"));
		assertFails("没有设置网点代码类型参数,网点代码类型不明！", check("organ_code", 1025, "", 0, "O1", "", ""));
	}

	@Test
	public void validatorEnumerations() throws Exception {
		assertTrue(check("card_type", 33, "card_type", 0, "11", null, null).beValidate());
		assertFails("格式或内容错误，非枚举选项！", check("card_type", 33, "card_type", 0, "99", null, null));
		assertFails("其他类个人身份有效证件或机构代码需添加说明！", check("card_type", 33, "card_type", 0, "19ab", null, null));
		assertTrue(check("card_type", 33, "card_type", 0, "19军官证", null, null).beValidate());
		assertFails("格式或内容错误，非枚举选项！", check("country_cd", 33, "country", 0, "XXX", null, null));
		assertFails("格式或内容错误，非枚举选项！", check("receive_pay_cd", 33, "pbc_tsdr", 0, "03", null, null));
		// The failing value differs only in its last two digits, and 99 is in neither the cash nor
		// the gjfs table.
		assertTrue(check("settle_type_cd", 33, "tstp", 0, "000102", null, null).beValidate());
		assertFails("交易方式格式错误！", check("settle_type_cd", 33, "tstp", 0, "000199", null, null));
		assertFails("6位行政区划代码格式错误！", check("org_area", 33, "firc", 0, "999999", null, null));
		// Nine characters split into a country code and six area digits. CHN fails with 110000
		// although the area table holds it, and USA passes only with six zeros.
		assertTrue(check("tx_occur", 33, "trcd", 0, "CHN110101", null, null).beValidate());
		assertTrue(check("tx_occur", 33, "trcd", 0, "USA000000", null, null).beValidate());
		assertFails("交易发生地为中国时，需明确到区县!", check("tx_occur", 33, "trcd", 0, "CHN110000", null, null));
		assertFails("国家行政区划代码格式(3位国家编号+6位行政区划代码)错误！", check("tx_occur", 33, "trcd", 0, "USA110101", null, null));
		assertFails("没有找到枚举对象查找码表名称！", check("f", 33, "", 0, "11", null, null));
	}

	@Test
	public void validatorFieldLengths() throws Exception {
		// Length counts bytes: with a limit of 4, two Chinese characters fail while four ASCII
		// letters pass.
		assertTrue(check("ctnm", 32768, "", 4, "ABCD", null, null).beValidate());
		assertFails("ctnmctnm 长度不能超过4!", check("ctnm", 32768, "", 4, "ABCDE", null, null));
		assertFails("ctnmctnm 长度不能超过4!", check("ctnm", 32768, "", 4, "张三", null, null));
	}

	/** Checks value as field of app 2 whose T07_VALIDATE_DEF row has the flag, table and length. */
	private ValidateResult check(String field, int flag, String taghash, int length, String value, String ref1,
			String ref2) throws Exception {
		// Only the flag, taghash and length vary; tag_desc repeats the field name, which is why
		// the name shows in some messages.
		T07_validate_def def = new T07_validate_def();
		def.setApp_cd("2");
		def.setField_id(field);
		def.setTag_cd("X");
		def.setTag_desc(field);
		def.setValidator(flag);
		def.setTaghash(taghash);
		def.setLength(length);
		HashMap defs = new HashMap();
		defs.put("2" + field, def);
		ValidateParameter para = new ValidateParameter("2", field, field, value, defs);
		BasicReport report = new BasicReport();
		// validateOneItem also receives both references, which the certificate, name and organ
		// checks read.
		return ref1 == null ? report.validateItem(para, codes()) : report.validateOneItem(para, codes(), ref1, ref2);
	}

	/** The code tables as the job's caches hold them. */
	private static HashMap codes() {
		// Each table maps a code to itself, so a key lookup acts as a membership test.
		HashMap cm = new HashMap();
		cm.put("area", map("110000", "110101"));
		cm.put("country", map("CHN", "USA"));
		cm.put("cash", map("00", "01"));
		cm.put("gjfs", map("02"));
		cm.put("card_type", map("11", "12", "21"));
		return cm;
	}

	private static HashMap map(String... keys) {
		HashMap m = new HashMap();
		for (String k : keys) {
			m.put(k, k);
		}
		return m;
	}

	private static void assertFails(String msg, ValidateResult res) {
		assertFalse(res.beValidate());
		assertEquals(msg, res.getMsg());
	}

	/** key=value pairs of a table in key order, comma separated. */
	private static String flags(String key, String value, String table) throws Exception {
		return TestDb.one("SELECT STRING_AGG(K||'='||V, ',' ORDER BY K) FROM (SELECT " + key + " AS K, " + value
				+ " AS V FROM " + table + ") X");
	}
}
