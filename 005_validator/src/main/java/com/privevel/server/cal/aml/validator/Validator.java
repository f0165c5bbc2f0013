/*
 * Provides a base validator and a set of static field checks: regex helpers, identity-card,
 * area-code, transaction-code and bracket checks, and a keyword-filter decision. Each instance
 * carries a bit flag, and isEnable lets it run only when that flag shares a bit with the
 * parameter's validator flag; getVFlag turns configuration key names into such bits. Many checks
 * look codes up in a caller-supplied HashMap of code tables, keyed by names such as "area",
 * "country", "cash", "gjfs" and "tsct". NoReplaceStrFilter combines TSTPCategory, IsSame,
 * GetFilterPropName and a configured letter list to give a 0 or 1 verdict for a field.
 */
package com.privevel.server.cal.aml.validator;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator implements IValidator{
    /*
     * 标志属性，用于定义具体的实现类别
     */
	public Validator() {
		// With flag 0, isEnable returns false for every parameter, because 0 AND any flag is 0.
		flag = 0;
	}
    /**
     * Bit mask compared against the ValidateParameter flag in isEnable; it is set only by the
     * constructors.
     */
    protected int flag = 0;
    protected static boolean bDebug = true;

    public Validator(int flag){
        this.flag = flag;
    }
    public Object validate(Object obj){
        return null;
    }
    /**
     * Expects a ValidateParameter. If reading its flag fails, the message is printed and the
     * validator counts as disabled. Example: flag 0b0110 with parameter flag 0b0100 gives 0b0100,
     * so it is enabled; with 0b0001 the AND is 0, so it is disabled.
     */
    public boolean isEnable(Object obj){
        ValidateParameter para = (ValidateParameter)obj;

        int v_flag = 0;
        try {
            v_flag = para.getValidatorFlag();
        }
        catch (Exception ex) {
            System.out.println(ex.getMessage());
            return false;
        }
        if ((this.getFlag() & v_flag) == 0)
            return false;

        return true;
    }
    
    /**
     * 给定一个正则表达式和要判定的字符串，判定字符串是否符合正则表达式
     * @param pat 正则表达式
     * @param str 要判定的字符串
     * @return 如果字符串符合正则表达式返回true，否则返回false
     */
    public static boolean matchs(String pat, String str){
        // DOTALL lets '.' also match line breaks, and find searches anywhere in the string, so a
        // pattern without ^ and $ succeeds on any matching substring.
        Pattern p = Pattern.compile(pat, Pattern.DOTALL);
        Matcher m = p.matcher(str);
        return m.find();
    }
    
    /**
     * 判定是否所有的字符都是数字
     * @param str 要判定的字符串
     * @return 如果所有的字符都是数字，返回true，否则返回false
     */
    public boolean isAllDigit(String str){
        // Full-width digits are accepted as well as \d. An empty string fails because of the +
        // quantifier.
        return matchs("^[１２３４５６７８９０\\d]+$", str);
    }
    
    /**
     * 判定是否是一个合法的身份证号码
     * 使用了二个正则表达式判定，一个是对15位的数字判定，一个是对18位的（后一位可能是X）判定
     * @param id 要判定的字符串
     * @param cmHashmap 代码表
     * @return 如果是一个合法的身份证号码返回true，否则返回false
     */ 
    public boolean isIdentification(String id,HashMap cmHashmap){
	    /**
	     * 身份证号的地理代码判别
	     */
			String areanum = id.substring(0,2)+"0000";
			// The area key is the first two characters padded with four zeros, e.g. an id starting
			// "11" looks up "110000". An id shorter than two characters throws from substring.
			HashMap areamap = (HashMap)cmHashmap.get("area");
			if(areamap.containsKey(areanum))
				;
			else
				return false;
        // In the 15-digit form, characters 0-5 are the area, 6-7 a two-digit year, 8-9 the month
        // and 10-11 the day, followed by three digits.
        if(matchs("^(\\d{15})$", id)){
        	// The date regex allows days 01-29 in every month, 30 in every month except 02, and 31
        	// only in 01, 03, 05, 07, 08, 10 and 12. Only February 29 is left for the leap-year
        	// test below.
        	if(matchs("^(\\d{8})((((0[13456789])|(1[0-2]))((0[1-9])|([12]\\d)))|(((0[13578])|(1[02]))(31))|(((0[13456789])|(1[012]))(30))|((02)((0[1-9])|([12]\\d))))(\\d{3})$",id)){
            	String year = "19" + id.substring(6,8);
            	double nyear = Integer.parseInt(year);
            	// The year is bounded by the current calendar year. In the 15-digit form it is
            	// always 19xx, so the lower bound cannot fail here.
            	if(nyear < 1900.0 || nyear > (Calendar.getInstance().get(Calendar.YEAR)))
            		return false;
            	// Dates outside February are already fully checked by the regex.
            	if(!id.substring(8,10).equals("02"))
            		return true;
            	// Gregorian leap rule: 1996 and 2000 are leap years and 1900 is not, so a 0229
            	// date in 1900 is rejected.
            	if(((nyear%4 == 0) && (nyear%100 != 0)) || (nyear%400 == 0))
            		return true;
            	else if(id.substring(10,12).equals("29"))
            		return false;
            	else
            		return true;
            }else
            	return false;
        } else if(matchs("^((\\d{18})|(\\d{17}[xX]))$", id)){
        	// In the 18-digit form, the first ten digits are the area plus a four-digit year,
        	// followed by month, day, three digits and a final digit or X.
        	if(matchs("^(\\d{10})((((0[13456789])|(1[0-2]))((0[1-9])|([12]\\d)))|(((0[13578])|(1[02]))(31))|(((0[13456789])|(1[012]))(30))|((02)((0[1-9])|([12]\\d))))(\\d{3})[\\dxX]$",id)){
        		String year = id.substring(6,10);
        		double nyear = Integer.parseInt(year);
            	// A four-digit year outside the range 1900 to the current year fails, e.g. 1899 or
            	// any future year.
            	if(nyear < 1900.0 || nyear > (Calendar.getInstance().get(Calendar.YEAR)))
            		return false;
            	if(!id.subSequence(10,12).equals("02"))
            		return true;
            	if(((nyear%4 == 0) && (nyear%100 != 0)) || (nyear%400 == 0))
            		return true;
            	else if(id.substring(12,14).equals("29"))
            		return false;
            	else
            		return true;
        	}else
        		return false;
        }else
            return false;
    }
    
    /**
     * 判断是否包含全角字符
     * @param str 要判定的字符串
     * @return 当前字符串中包含全角字符，返回true，否则返回false
     */ 
    public boolean isContainWideChr(String str){
        // Uses the platform default charset: any character encoded in more than one byte makes the
        // byte count exceed the character count, so the result depends on that charset.
        if(str.getBytes().length > str.length())
            return true;
        else
        	return false;
    }
    
    /**
     * 判断是否都是全角字符
     * @param str 要判定的字符串
     * @return 当前字符串中都是全角字符，返回true，否则返回false
     */ 
    public boolean isAllWideChr(String str){
        // Only the totals are compared. The result is true when the byte count in GBK, where a
        // wide character takes two bytes, is exactly twice the character count.
        if(str.getBytes(java.nio.charset.Charset.forName("GBK")).length == str.length()*2)
            return true;
        else
        	return false;
    }

    /**
     * validPat is placed inside a negated character class, so it must use class syntax such as
     * "0-9A-Z". Any character outside that class fails the check, and an empty str passes.
     */
    public boolean isAllValidateChr(String validPat, String str){
        // Each underscore in the input becomes a backslash followed by an underscore, so validPat
        // must allow both characters for an underscore to pass.
        str = str.replaceAll("_","\\\\_");
        if(matchs("[^" + validPat + "]", str))
            return false;
        else
        	return true;
    }

    /**
     * Every character is compared with the first, whatever it is, so "aaa" also passes. A
     * one-character string passes, and an empty string throws from charAt.
     */
    public boolean isAllSameDigit(String str){
        char chr = str.charAt(0);
        boolean b = true;
        for(int i=1; i<str.length(); i++){
            if(chr == str.charAt(i))
                continue;
            else{
                b = false;
                break;
            }
        }
        return b;
    }

    /**
     * 判断是否含有替换字符串
     * @param str
     * @return
     */
    public static boolean isReplaceStr(String str){
        if(str == null || str.equals(""))
            return false;

        // The pattern comes from the configuration file and is searched anywhere in str through
        // matchs.
        String replaceStrPattern = PropertiesConfig.getProperty(ValidateConstant.configFile, ValidateConstant.ReplaceStrPatternKey);
        if(matchs(replaceStrPattern, str))
            return true;
        else
            return false;
    }

    public boolean isMdrOrAcctmisCode(String str){
        // Passes only exactly twelve ASCII digits.
        if(!matchs("^\\d{12}$", str))
            return false;
        else
            return true;
    }

    /**
     * 判断是否是详细的交易区域代码
     * 国内需要有详细区域代码，国外不校验
     * @param code
     * @return
     */
    public static boolean isDetailAreaCode(String code){
        if(code == null){
            return false;
        }

        // A domestic prefix (CHN, chn, or Z01-Z03 with z or Z) followed by 4419 or 4420 and then
        // 00, e.g. CHN441900, counts as detailed.
        if (matchs("^((CHN)|(chn)|([zZ]0[1-3]))(44)(19|20)00$", code)){
            return true;
        }

        // Any other nine-character domestic code ending in 00, e.g. CHN110100, is not detailed.
        // Every other code, such as CHN110101 or USA000000, returns true.
        return !(matchs("^((CHN)|(chn)|([zZ]0[1-3]))\\d{4}00$", code)) ;
    }

    /**
     * 判断是否是正确的地理代码，包含国家代码
     * 既能判断带国家代码的区域代码（CHN+XXXXXX），也能判断不带国家代码的区域代码（XXXXXX）
     * @param code
     * @return
     */
    public static boolean isCorrectAreaCode(String code, HashMap cmHashmap){
        if(code == null)
            return false;

        String country = "";
        String area = "";

        // This exact code is accepted before any table lookup.
        if (code.equals("XXX000000")){
        	return true;
        }
        
        // A six-character code has no country part: 000000 is given country "eng", and anything
        // else gets "chn".
        if(code.length() == 6){
        	if (code.equalsIgnoreCase("000000")){
        		country = "eng";
        	}else{
        		country = "chn";
        	}
            
            area = code;
        }
        else if(code.length() == 9){
            // A nine-character code splits into a three-character country and a six-character
            // area, e.g. USA000000 gives USA and 000000.
            country = code.substring(0, 3);
            area = code.substring(3, 9);
        } else{
             return false;
        }

        // The country is looked up in both lower and upper case, so a key stored in either case
        // matches.
        HashMap countrymap = (HashMap)cmHashmap.get("country");

        // Check country code
        if (!(countrymap.containsKey(country.toLowerCase()) || countrymap.containsKey(country.toUpperCase()))){
                    return false;
        }

        // Check area code
        if(matchs("^(CHN)|(chn)|([zZ]0[1-3])$", country)){
            // For a domestic country, the six-character area must be a key in the area table.
            HashMap areamap = (HashMap)cmHashmap.get("area");
            area.replaceFirst("dd$", "00");

            if (!areamap.containsKey(area)){
                    return false;
            }
        }
        else{
            // For any other country, only the area 000000 is accepted.
            if (!area.equalsIgnoreCase("000000")){
                    return false;
            }
        }

        return true;
    }

    /**
     * 判断是否是正确的交易码或替换码
     * @param tstp
     * @return
     */
    public static boolean isCorrectTstp(String tstp, HashMap cmHashmap) {
        // Only codes of 6 or 8 characters are considered, and the first two characters select the
        // layout.
        if(tstp == null || (tstp.length() != 6 && tstp.length() !=8))
            return false;
		
        String nf = tstp.substring(0, 2);
        
        // Prefix 00: characters 2-3 must be a key in the cash table and the remainder (two or four
        // characters) a key in gjfs, e.g. 00AB1234 checks AB and 1234.
        if("00".equalsIgnoreCase(nf)){
    		HashMap cashMap = (HashMap)cmHashmap.get("cash");
            String cash = tstp.substring(2, 4);
            if(!cashMap.containsKey(cash)){
            	return false;
            }
    		HashMap gjfsMap = (HashMap)cmHashmap.get("gjfs");
            String gjfs = tstp.substring(4);
            if(!gjfsMap.containsKey(gjfs)){
            	return false;
            }
            return true;
        }else if("01".equalsIgnoreCase(nf)){
    		// Prefix 01: only characters 2-5 are looked up in gjfs, so in an 8-character code the
    		// last two characters are not checked.
    		HashMap gjfsMap = (HashMap)cmHashmap.get("gjfs");
            String gjfs = tstp.substring(2, 6);
            if(!gjfsMap.containsKey(gjfs)){
            	return false;
            }
            return true;
        }else{
        	return false;
        }
    }

    /**
     * 判断是否是正确的交易代码
     * @param cd
     * @return
     */
    public static boolean isCorrectTsct(String cd, HashMap cmHashmap) {
		// Returns true only if cd is a key in the tsct table.
		HashMap tsctMap = (HashMap)cmHashmap.get("tsct");
		if(tsctMap.containsKey(cd)){
			return true;
		}else{
	    	return false;
		}
    }

    /*
     * 判断cd的大中小括号是否能够很好的匹配
     */
    public static boolean isMatch(String cd){
    	// Checks round, square and curly brackets in turn (0, 1 and 2 in isMatch_char). Each type
    	// is checked on its own, so a string like "([)]" passes.
    	int pos = 0;
		for (pos = 0; pos <3; pos++)
		{
			if(!isMatch_char(cd, pos))
			{
				return false;
			}
		}
		return true;
    }
    /**
     * ch 0 selects (), 1 selects [] and 2 selects {}; any other value falls back to ().
     */
    public static boolean isMatch_char(String cd,int ch){
    	String start = "";
    	String end = "";
    	String end1 = "";
    	
    	char[] charstr = cd.toCharArray();
		
		int a1 = 0;
		int a2 = 0;
		char ch1 = '(';
		char ch2 = ')';
		if (ch == 1)
		{
			ch1 = '[';
			ch2 = ']';
		}
		else if (ch == 2)
		{
			ch1 = '{';
			ch2 = '}';
		}
		
		// Openers and closers are counted first, and unequal counts fail at once.
		for (int i = 0; i < charstr.length; i ++)
		{
			if (charstr[i] == ch1)
			{
				a1 ++;
			}
			if (charstr[i] == ch2)
			{
				a2 ++;
			}
		}
		if (a1 == a2)
		{
			// Repeatedly removes the first opener and the first closer after it, keeping the text
			// in between, and fails when an opener has no closer after it. Example: ")(" has
			// counts 1 and 1, but nothing follows the '(', so it returns false; "(a)(b)" reduces
			// to "a(b)" and then "ab", so it returns true.
			while(cd.indexOf(ch1) != -1)
			{
				end = cd.substring(cd.indexOf(ch1) + 1);
				if (end.indexOf(ch2) == -1)
				{
					return false;
				}
				start = end.substring(0, end.indexOf(ch2));
				end1 = end.substring(end.indexOf(ch2) + 1);
				end = start + end1;
				start = cd.substring(0, cd.indexOf(ch1));
				cd = start + end;
			}
			return true;
		}
		else if (a1 != a2)
		{
			return false;
		}
		return false;
    }
    
    public int getFlag() {
        return flag;
    }

    /**
     * Maps a configuration key name, ignoring case, to its VF_ bit constant. Unknown names give 0,
     * a mask with no bits set.
     */
    public int getVFlag(String v){
        if(v.equalsIgnoreCase(ValidateConstant.NotEmptyItemsKey))
            return ValidateConstant.VF_NOTEMPTY;
        else if(v.equalsIgnoreCase(ValidateConstant.TextFilterItemsKey))
            return ValidateConstant.VF_TEXTFILTER;
        else if(v.equalsIgnoreCase(ValidateConstant.NoReplaceStrItemsKey))
            return ValidateConstant.VF_REPLACESTR;
        else if(v.equalsIgnoreCase(ValidateConstant.OnlySpecialChrItemsKey))
            return ValidateConstant.VF_SPECIALCHR;
        else if(v.equalsIgnoreCase(ValidateConstant.NoSpaceItemsKey))
            return ValidateConstant.VF_NOSPACE;
        else if(v.equalsIgnoreCase(ValidateConstant.EnumElementItemsKey))
            return ValidateConstant.VF_ENUMVALUE;
        else if(v.equalsIgnoreCase(ValidateConstant.NameItemsKey))
            return ValidateConstant.VF_NAME;        
        else if(v.equalsIgnoreCase(ValidateConstant.HugeValueItemsKey))
            return ValidateConstant.VF_HUGEVALUE;
        else if(v.equalsIgnoreCase(ValidateConstant.IdentItemsKey))
            return ValidateConstant.VF_CERTIFICATION;
        else if(v.equalsIgnoreCase(ValidateConstant.AccountItemsKey))
            return ValidateConstant.VF_ACCOUNTNUM;
        else if(v.equalsIgnoreCase(ValidateConstant.FinInsitCodeItemsKey))
            return ValidateConstant.VF_ORGANCODE;
        else if(v.equalsIgnoreCase(ValidateConstant.DateItemsKey))
            return ValidateConstant.VF_DATE;
        else if(v.equalsIgnoreCase(ValidateConstant.DefaultItemsKey))
            return ValidateConstant.VF_DEFAULT;
        else if(v.equalsIgnoreCase(ValidateConstant.MoneyItemsKey))
            return ValidateConstant.VF_MONEY;
        else if(v.equalsIgnoreCase(ValidateConstant.PhoneItemsKey))
            return ValidateConstant.VF_PHONE;
        else if(v.equalsIgnoreCase(ValidateConstant.LengthItemsKey))
            return ValidateConstant.VF_LENGTH;
        else 
			return 0;
    }

    /**
     * Only constructs a validator and reads a category constant; it produces no output.
     */
    public static void main(String[] args){
        new Validator();
        String test = TSTP_CATEGORY.A;
    }
     /**
       * 判断是否是跨境交易
       * @param rc 汇款地代码
       * @return
       */
      public static boolean IsOverSeaTrans(String rc){
          // The pattern is anchored only at the start, so any code beginning with CHN, Z01-Z03 or
          // the text null, e.g. CHN440000, counts as domestic. Null or empty also returns false;
          // anything else, e.g. USA000000, returns true.
          if(rc == null || "".equals(rc) || matchs("^(CHN|Z01|Z02|Z03|null)",rc)){
              return false;
          }else{
              return true;
          }
      }
      
      /**
       * 判断两个字符串是否相同
       * @param tstp1 TSTP或Tsct或Wdct之一
       * @param tstp2 另外一个
       * @return
       */
      public static boolean IsSame(String tstp1,String tstp2){
          // tstp1 is used as a regular expression searched inside tstp2, so this is a containment
          // test. With the four-digit literals and four-character substrings the callers pass, it
          // amounts to equality.
          if(matchs(tstp1,tstp2)){
              return true;
          }else{
              return false;
          }
      }
      
      
      /**
       * 传入tstp，返回交易类别
       * @param tstp
       * @return
       */
      public static String TSTPCategory(String tstp){
          // Only six-digit codes are classified, and anything else maps to NULL. The tests run in
          // order from A to F, and the first match wins.
          if(tstp == null || !matchs("^\\d{6}$",tstp))
              return TSTP_CATEGORY.NULL;
          else {
              //A
              if(matchs("^0000(([^1]1)|1([^16-8])|[^1][^1])$",tstp) 
              || matchs("^01000[1-4]$",tstp)
              || matchs("^010111$",tstp)){
                // A covers 0000xy except xy = 11, 16, 17 and 18, plus 010001-010004 and 010111.
                // For example, 000012 is A, while 000016 matches no category and gives NULL.
                return TSTP_CATEGORY.A;  
              }
              
              //B
              else if(matchs("^00010[0-2]$",tstp)){
                  return TSTP_CATEGORY.B;
              }
              
              //C
              else if(matchs("^000103$",tstp)){
                  return TSTP_CATEGORY.C;
              }
              
              //D
              else if(matchs("^000104$",tstp)){
                  return TSTP_CATEGORY.D;
              }
              
              //E
              else if(matchs("^0001((10)|(1[2-4])|(2[0-1])|(3[0-6])|(51))$",tstp)
            		  ||matchs("^01010[1-7]$",tstp)){
                  // E covers 000110, 000112-000114, 000120-000121, 000130-000136, 000151 and
                  // 010101-010107.
                  return TSTP_CATEGORY.E;
              }
              
              //F
              else if(matchs("^000111$",tstp)
            		  ||matchs("^00011[5-7]$",tstp)
            		  ||matchs("^01010[8-9]$",tstp) 
            		  ||matchs("^010110$",tstp)
            		  ||matchs("^01000[5-7]$",tstp)){
                  // F covers 000111, 000115-000117, 010108-010110 and 010005-010007.
                  return TSTP_CATEGORY.F;    
              }
              
              //不属于以上所有的Tstp：输出TSTP_CATEGORY.NULL
              else
              {
              	return TSTP_CATEGORY.NULL;
              }
          }
      }
      
      /**
       * 传入TagCD、Category,返回取得过滤串的PropName
       * @param tagcd,altertype
       * @return
       */
      public static String GetFilterPropName(String tagcd,String altertype){
          // E.g. tagcd "tcnm" with altertype "x" gives TCNM_X_NotRepStr; a null or empty altertype
          // drops the middle part.
          if(altertype == null || "".equals(altertype)){
              return tagcd.toUpperCase() + "_NotRepStr";
          }
          else {
              return tagcd.toUpperCase() + "_" + altertype.toUpperCase() + "_NotRepStr";
          }
      }
      
      /**
       * 传入ValidatePara
       * 判断该ValidatePara中的TagCD对应值是否含有禁止关键字
       * ValidatePara中的TagCD、TSTP/Tsct、BS/BH/SB/HB、Recv/Rspd
       * @param para
       * @return  0：有禁止关键字，不通过
       *          1：无禁止关键字，通过
       *          2：在判断之前，已有问题
       */
      public static int NoReplaceStrFilter(ValidateParameter para){
          String tag_cd = "";
          String key = "";
          String value = "";
          String category = null;
          String alerttype = para.getAlertType();
          tag_cd = para.getTagcd();
          
          // Some tags get a fixed outcome before any configuration lookup: CRSP under BS passes,
          // CRSP or CRPP under BH fails, and TCID passes only when characters 2-5 of the TSTP are
          // 0117 or 0007.
          if(para.IsBS() && "CRSP".equalsIgnoreCase(tag_cd))
          {
        	  return 1;
          }
          else if(para.IsBH() &&(("CRSP".equalsIgnoreCase(tag_cd)) || ("CRPP".equalsIgnoreCase(tag_cd))))
          {
        	  return 0;
          }
		else if ("TCID".equalsIgnoreCase(tag_cd)) {
			// The length check keeps substring(2,6) in range.
			if ((para.getTstp() != null) && !"".equals(para.getTstp()) && (para.getTstp().length() >= 6) && (IsSame("0117", para.getTstp().substring(2, 6)) || IsSame("0007", para.getTstp().substring(2, 6))))
				return 1;
			else
				return 0;
		}
        
          // The configured value for the derived key is trimmed and upper-cased, then searched for
          // the category at the end.
          key = GetFilterPropName(tag_cd, alerttype);
          value = (PropertiesConfig.getProperty(ValidateConstant.configFile, key)).trim().toUpperCase();

          // With an empty configured value, the method stops here and returns the text-filter flag
          // constant instead of 0 or 1.
          if("".equals(value))  {
            return ValidateConstant.VF_TEXTFILTER;
          }
          else {
            // A TSTP that falls in no category fails immediately.
            category = TSTPCategory(para.getTstp());
            if(category == TSTP_CATEGORY.NULL)
                return 0;
            boolean isreceive = para.IsReceive();
            boolean isoverseatrans = para.IsOverSeaTrans();
            // BH and BS each have their own per-tag rules, and other parameters use the CFCT, CFIC
            // and TCAC rules below. Each rule either returns a result or blanks the letters it
            // rules out, so a category string equal to a blanked letter is not found by the final
            // search.
            if(para.IsBH() || para.IsBS()){
                if(para.IsBH()){
                    if("TCNM".equalsIgnoreCase(tag_cd)){
                        // TCNM under BH: E with code 0112 fails, overseas A or E passes, and F
                        // with 0117 or 0007 passes. Otherwise A, E and F are blanked.
                        if((category == TSTP_CATEGORY.E) && (para.getTstp() != null) && !"".equals(para.getTstp()) && (para.getTstp().length() >= 6) && IsSame("0112",para.getTstp().substring(2,6))){
                            return 0;
                        }else if(((category == TSTP_CATEGORY.A) || (category == TSTP_CATEGORY.E)) && isoverseatrans){
                            return 1;
                        }
                        else if((category == TSTP_CATEGORY.F) && (para.getTstp() != null) && !"".equals(para.getTstp()) && (para.getTstp().length() >= 6) && (IsSame("0117",para.getTstp().substring(2,6)) || IsSame("0007",para.getTstp().substring(2,6)))){
                            return 1;
                        }
                        else{
                            value = value.replace('A',' ');
                            value = value.replace('E',' ');
                            value = value.replace('F',' ');
                        }
                    }
                    // Under BH, TDRC with E and code 0113 fails, and TRCD with E and code 0114
                    // passes.
                    if("TDRC".equalsIgnoreCase(tag_cd) && (category == TSTP_CATEGORY.E) && (para.getTstp() != null) && !"".equals(para.getTstp()) && (para.getTstp().length() >= 6) && IsSame("0113",para.getTstp().substring(2,6))){
                        return 0;
                    }else if("TRCD".equalsIgnoreCase(tag_cd) && (category == TSTP_CATEGORY.E) && (para.getTstp() != null) && !"".equals(para.getTstp()) && (para.getTstp().length() >= 6) && IsSame("0114",para.getTstp().substring(2,6))){
                        return 1;
                    }else if("CFIN".equalsIgnoreCase(tag_cd)){
                        if((category == TSTP_CATEGORY.D) && (isreceive)) {
                            return 1;
                        }else if((category == TSTP_CATEGORY.F) && (para.getTstp() != null) && !"".equals(para.getTstp()) && (para.getTstp().length() >= 6) && (IsSame("0117",para.getTstp().substring(2,6)) || IsSame("0007",para.getTstp().substring(2,6)))){
                            return 1;
                        }else if((category == TSTP_CATEGORY.E) && (para.getTstp() != null) && !"".equals(para.getTstp()) && (para.getTstp().length() >= 6) && IsSame("0112",para.getTstp().substring(2,6))){
                            return 0;
                        }else if(category == TSTP_CATEGORY.E){
                            return 1;
                        }else{
                            value = value.replace('D',' ');
                            value = value.replace('E',' ');
                            value = value.replace('F',' ');
                        }
                    }
                }
                else if(para.IsBS()){
                    // TCNM under BS: F with 0117 or 0007 passes, overseas A or F passes, E with
                    // 0112 fails and any other E passes. Otherwise A, F and E are blanked.
                    if("TCNM".equalsIgnoreCase(tag_cd)){
                        if((category == TSTP_CATEGORY.F) && (para.getTstp() != null) && !"".equals(para.getTstp()) && (para.getTstp().length() >= 6) && (IsSame("0117",para.getTstp().substring(2,6)) || IsSame("0007",para.getTstp().substring(2,6)))){
                            return 1;
                        }else if(((category == TSTP_CATEGORY.A) || (category == TSTP_CATEGORY.F)) && isoverseatrans){
                            return 1;
                        }if((category == TSTP_CATEGORY.E) && (para.getTstp() != null) && !"".equals(para.getTstp()) && (para.getTstp().length() >= 6) && IsSame("0112",para.getTstp().substring(2,6))){
                            return 0;
                        }else if((category == TSTP_CATEGORY.E)){
                            return 1;
                        }
                        else{
                            value = value.replace('A',' ');
                            value = value.replace('F',' ');
                            value = value.replace('E',' ');
                        }
                    }
                    // CFIN under BS follows the same rules as under BH.
                    if("CFIN".equalsIgnoreCase(tag_cd)){
                        if((category == TSTP_CATEGORY.D) && (isreceive)) {
                            return 1;
                        }else if((category == TSTP_CATEGORY.F) && (para.getTstp() != null) && !"".equals(para.getTstp()) && (para.getTstp().length() >= 6) && (IsSame("0117",para.getTstp().substring(2,6)) || IsSame("0007",para.getTstp().substring(2,6)))){
                            return 1;
                        }else if((category == TSTP_CATEGORY.E) && (para.getTstp() != null) && !"".equals(para.getTstp()) && (para.getTstp().length() >= 6) && IsSame("0112",para.getTstp().substring(2,6))){
                            return 0;
                        }else if(category == TSTP_CATEGORY.E){
                            return 1;
                        }
                        else{
                            value = value.replace('D',' ');
                            value = value.replace('E',' ');
                            value = value.replace('F',' ');
                        }
                    }
                    // Under BS, TRCD with A or F and CFRC with B or F pass outright.
                    if("TRCD".equalsIgnoreCase(tag_cd) &&((category == TSTP_CATEGORY.A) || (category == TSTP_CATEGORY.F))){
                        return 1;
                    }
		            if("CFRC".equalsIgnoreCase(tag_cd) &&((category == TSTP_CATEGORY.B) || (category == TSTP_CATEGORY.F))){
          		        return 1;
        	        }       
                }
            }
            else{
                // CFCT: received B passes; otherwise B is blanked.
                if("CFCT".equalsIgnoreCase(tag_cd)){
                    if((category == TSTP_CATEGORY.B) && isreceive) {
                        return 1;
                    }else{
                        value = value.replace('B',' ');
                    }
                }
                else if("CFIC".equalsIgnoreCase(tag_cd)){
                    // CFIC: received B passes, as does E with code 0112. Otherwise B and E are
                    // blanked.
                    if((category == TSTP_CATEGORY.B) && isreceive){
                        return 1;
                    }else if((category == TSTP_CATEGORY.E) && (para.getTstp() != null) && !"".equals(para.getTstp()) && (para.getTstp().length() >= 6) && IsSame("0112",para.getTstp().substring(2,6))){
                        return 1;
                    }else{
                        value = value.replace('B',' ');
                        value = value.replace('E',' ');        
                    }
                }
                else if("TCAC".equalsIgnoreCase(tag_cd)){
                    // TCAC: F passes, as do E with 0112, received D and non-overseas E. Otherwise
                    // the D, E and F letters are blanked.
                    if((category == TSTP_CATEGORY.F) && (para.getTstp() != null) && !"".equals(para.getTstp()) && (para.getTstp().length() >= 6) && (IsSame("0117",para.getTstp().substring(2,6)) || IsSame("0007",para.getTstp().substring(2,6)))){
                        return 1;
                    }else if((category == TSTP_CATEGORY.E) && (para.getTstp() != null) && !"".equals(para.getTstp()) && (para.getTstp().length() >= 6) && IsSame("0112",para.getTstp().substring(2,6))){
                        return 1;
                    }else if(((category == TSTP_CATEGORY.D) && isreceive) || ((category == TSTP_CATEGORY.E) && (!isoverseatrans))) {
                        return 1;
                    }else if(category == TSTP_CATEGORY.F){
                        return 1;
                    }
                    else{
                        value = value.replace('D',' ');
                        value = value.replace('E',' ');
                        value = value.replace('F',' ');
                    }
                }
                
                
                
            }
        }  
        
          // The category string is used as a regular expression searched in the remaining value:
          // found gives 1 and not found gives 0. Example: if the letter for the category was
          // blanked above, the result is 0.
          if(Validator.matchs(category + "", value)){
                return 1;
          }
        else {
              return 0;
          }
     }
   
  }
