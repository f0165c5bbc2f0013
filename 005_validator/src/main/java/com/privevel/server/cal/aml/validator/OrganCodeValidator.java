/*
 * Validates an organisation code by its length and by looking it up in a code list chosen by a
 * code-type reference. setInnercodes and setModelcodes read CSV files under the system home
 * directory into comma-terminated strings. isInnerCode and isModelcode search those strings with
 * word boundaries, so the loaders must run before lookups can succeed. validate rejects codes
 * longer than twelve characters, then a missing or non-numeric type, then a code that fails the
 * check its type selects.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 检验机构代码参数
 */
public class OrganCodeValidator extends Validator
{
	private  static Logger logger=LogUtils.getLogger(OrganCodeValidator.class.getName());
	/**
	 * 内部机构代码
	 */
	public final static int INNERORGCODE = 3;
	public final static int INNERORGCODE1 = 0;
	/**
	 * 人行账户机构代码
	 */
	public final static int MDRORACCMISCODE = 1;

	/**
	 * 内部机构代码串
	 */
	private String innercodes = "";
	/**
	 * MDR或者AccmisCode串
	 */
	private String modelcodes = "";

	public OrganCodeValidator()
	{
		super(ValidateConstant.VF_ORGANCODE);
	}

	/**
	 * 读取文件中的内部机构代码放入innercodes
	 */
	public void setInnercodes(String fn)
	{
		// The file name is resolved against the system home directory.
		fn = SysConfig.getSysHomeDir()+File.separator+fn;
		StringBuffer codes = new StringBuffer();
		String line = "";
		BufferedReader br = null;
		try
		{
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					fn)));
			//读掉标题
			line = br.readLine();
			// The first line read is a header and is discarded; reading stops at end of file or at
			// the first empty line.
			line = br.readLine();
			while (line != null && !"".equalsIgnoreCase(line))
			{
				line = line.trim();
				//取第三列
				line = line.substring(line.indexOf(",") + 1);
				// After two leading columns are dropped, the third column and its comma are kept,
				// so "a,b,0101,x" adds "0101,". A line with no comma left at that point adds
				// nothing.
				line = line.substring(line.indexOf(",") + 1);
				codes.append(line.substring(0, line.indexOf(",") + 1));
				line = br.readLine();
			}
		} catch (Exception e)
		{
			// Errors are only printed; codes read before the failure are still stored below.
			e.printStackTrace();
		} finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				} catch (IOException ex)
				{
					ex.printStackTrace();
				}
			}
		}
		this.innercodes = new String(codes);
	}

	/**
	 * 导入MDR或账户管理系统代码
	 * @param fn
	 */
	public void setModelcodes(String fn)
	{
		fn = SysConfig.getSysHomeDir()+File.separator+fn;
		StringBuffer codes = new StringBuffer();
		String line = "";
		BufferedReader br = null;
		try
		{
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					fn)));
			//读掉标题
			line = br.readLine();
			line = br.readLine();
			while (line != null && !"".equalsIgnoreCase(line))
			{
				line = line.trim();
				// Keeps the first column with its comma, so "0101,Branch" adds "0101,".
				codes.append(line.substring(0, line.indexOf(",") + 1));
				line = br.readLine();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				} catch (IOException ex1)
				{
					ex1.printStackTrace();
				}
			}
		}
		this.modelcodes = new String(codes);
		logger.debug(this.modelcodes);
	}

	public boolean isInnerCode(String value)
	{
		// The value is quoted so it matches literally, and the word boundaries stop partial hits.
		// In "0101,0102," the value "0101" matches but "010" does not.
		String exp="\\b"+Pattern.quote(value)+"\\b";
		return matchs(exp,this.innercodes);
	}

	public boolean isModelcode(String value)
	{
		// Same literal, word-bounded lookup, against the modelcodes list.
		String exp="\\b"+Pattern.quote(value)+"\\b";
		return Validator.matchs(exp,modelcodes);
	}

	/**
	 * 验证规则：
	 * 1、机构代码长度不能超过12位；
	 * 2、按代码类型分别验证内部网点代码或人民币账户管理系统行号。
	 */
	public Object validate(Object obj)
	{
		ValidateResult res = new ValidateResult();
		ValidateParameter para = (ValidateParameter) obj;
		res.setName(para.getField_id());
		res.appendPath(para.getDes());
		if (!isEnable(obj)) {
			return res;
		} else {
			if (bDebug)
				System.out.println("\tUsing OrganCodeValidator. Need organ code type reference.");
		}
		String value = StringUtils.nullObject2String(para.getValue());
		String tp = StringUtils.nullObject2String(para.getRef2());
		//如果代码类型为两位数字，则只使用后一位数据来判断！
		if(tp.length()==2){
			// A two-character type keeps only its last character, so "13" becomes "3" and "12"
			// becomes "2".
			tp=tp.substring(1);
		}
		//1、验证格式
		if(value.length()>12){
			logger.debug("机构代码长度不能超过12位！");
			// Length is checked before the type, so an over-long code fails even when no type is
			// set.
			res.setValidate("INVALIDATE", "机构代码长度不能超过12位！");
			return res;
		}
		//2、验证代码
		if("".equals(tp)){
			logger.debug("没有设置网点代码类型参数！");
			res.setValidate("INVALIDATE", "没有设置网点代码类型参数,网点代码类型不明！");
			return res;
		}

		// A type that is not a plain integer gives an invalid result.
		int type;
		try
		{
			type = Integer.parseInt(tp);
		} catch (NumberFormatException e)
		{
			res.setValidate("INVALIDATE", "网点代码类型参数错误,网点代码类型不明！");
			return res;
		}
		
		// Codes of types 3, 0 and 13 must be in the inner-code list, and types 2 and 12 go through
		// isMdrOrAcctmisCode. Any other type, or a code that passes its check, returns the result
		// with no status set here.
		if ((type == OrganCodeValidator.INNERORGCODE || type==OrganCodeValidator.INNERORGCODE1 || type==13) && !isInnerCode(value))
		{
			res.setValidate("INVALIDATE", "内部网点代码错误！");
			return res;
		} else if ((type == 2 || type == 12) && !isMdrOrAcctmisCode(value))
		{
			//		mdr或者账户明细代码
			res.setValidate("INVALIDATE", "人民币账户管理系统行号错误！");
			return res;
		}

		return res;
	}

	public static void main(String args[])
	{
		// Loads the inner-code file and runs one sample code through validate, logging the
		// message.
		OrganCodeValidator ev = new OrganCodeValidator();
		String fn = ValidateConstant.innerCodeFile;
		ev.setInnercodes(fn);

		ValidateParameter vp = new ValidateParameter();
		vp.setValue("0101");
		vp.setRef1(new Integer(ev.INNERORGCODE));
		vp.setV_flag(1024);
		ValidateResult res = (ValidateResult) ev.validate(vp);
		logger.debug("result: " + res.getMsg());
	}
}
