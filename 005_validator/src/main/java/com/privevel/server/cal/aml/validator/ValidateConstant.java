/*
 * Collects the shared names and codes of the validator as static members: file names,
 * configuration keys, XML node keys, transfer-direction codes, validator numbers and rule bits.
 * ValidateParameter.getValidatorFlag produces a rule value read against the VF_ bits, and it falls
 * back to V_DISABLE or VF_ALL when no row applies. ValidateParameter.IsReceive and IsPay compare
 * the transaction direction against Receive and Pay. The String members are not final, so an
 * assignment anywhere changes the value every later reader sees; only the int members are
 * constants.
 */
package com.privevel.server.cal.aml.validator;

public class ValidateConstant {
  // 属性文件
  public static String configFile = "validator_init.properties";
  // 特殊字符文件
  public static String filterstrFile = "filterstr.txt";//不可转换的无效字符
  public static String fieldsFile = "fields.txt";
  // 所有Properties中模式关键字
  public static String ReplaceStrPatternKey = "ReplaceStrPattern";// 可转换的无效字符
  public static String SpecialChrPatternKey = "SpecialChrPattern";// 正常特殊字符
  public static String Name_NospaceNationKey = "Name_NospaceNation";// 不带空格国家
  public static String Rel_NationItemsKey = "Rel_NationItems";// 转帐国家代码
  public static String IndiNameMaxLenKey = "IndiNameMaxLen";//个人姓名最长值
  public static String IndiNameMinLenKey = "IndiNameMinLen";//个人姓名最短值
  public static String IndiNameLimitPatternKey = "IndiNameLimitPattern";// 个人姓名有效标点
  public static String CorpNameMinLenKey = "CorpNameMinLen";// 公司姓名最短值
  public static String Ident_flagKey = "Ident_flag";//个人姓名不出现数字标志
  public static String WithOutWideChrPatternKey = "WithOutWideChrPattern";//非全角字符
  public static String validPatternKey = "validPattern";//不可用字符
  public static String innerCodeFile = "innerorgcode.csv";
  public static String IndiDefaultValueKey = "IndiDefaultValue";//个人默认值
  public static String DateFormatPatternKey = "DateFormatPattern";//日期字段有效格式
  // properities中特殊字段配置的关键字
  public static String NotEmptyItemsKey = "NotEmptyItems";//所属格式项不能为空
  public static String TextFilterItemsKey = "TextFilterItems";//进行不可转换的无效字符过滤的字段
  public static String NoReplaceStrItemsKey = "NoReplaceStrItems";//不进行可转换的无效字符过滤的字段
  public static String OnlySpecialChrItemsKey = "OnlySpecialChrItems";//进行正常特殊字符无效校验的字段
  public static String NoSpaceItemsKey = "NoSpaceItems";//进行strip的字段
  public static String EnumElementItemsKey = "EnumElementItems";//进行枚举项值校验的字段
  public static String NameItemsKey = "NameItems";
  public static String HugeValueItemsKey = "HugeValueItems";//进行大额字段无效值校验的字段
  public static String IdentItemsKey = "IdentItems";//证件字段校验的字段
  public static String AccountItemsKey = "AccountItems";//账号字段校验的字段
  public static String FinInsitCodeItemsKey = "FinInsitCodeItems";//机构码字段校验的字段
  public static String DateItemsKey = "DateItems";//日期字段无效值校验的字段
  public static String DefaultItemsKey = "DefaultItems";//默认值校验的字段
  public static String MoneyItemsKey = "MoneyItems";//金额字段校验的字段
  public static String PhoneItemsKey = "PhoneItems";//电话字段校验的字段
  public static String LengthItemsKey = "LengthItems";//进行长度校验的字段
  
  public static String OrganCodetype = "00";
  //收付标志
  public static String Receive = "01";
  public static String Pay = "02";
  public static String SettleTypeCd = "00";
  public static String OrgTransRela = "01";
  public static String TxGo = "XXX000000";
  //XML特殊节点key
  public static String SpecialItemsKey = "ITEM_SPECIAL_RS";//特殊值为可转无效值
  public static String ChrSpecialItemsKey = "CHR_SPECIAL_RS";//特殊值为不可转无效值
  public static String CannotgetItemsKey = "ITEM_CANNOTGET_RS";//空视为无效值
  public static String ChrCannotgetItemsKey = "CHR_CANNOTGET_RS";//空视为可转无效值
  public static String PolicyItemsKey = "ITEM_POLICY_RS";//政策因素性质待定
  public static String ChrPolicyItemsKey = "CHR_POLICY_RS";//政策因素性质待定
  public static String NotIndividualItemsKey = "ITEM_NOTINDIVIDUAL_RS";//非个人(非人/组织)
  public static String ChrNotIndividualItemsKey = "CHR_NOTINDIVIDUAL_RS";//非个人(非人/组织)
  public static String Batdel1ItemsKey = "ITEM_BATDEL1_RS";//小可疑中不保留的字段
  public static String ChrBatdel1ItemsKey = "CHR_BATDEL1_RS";//小可疑中不保留的字段,仅删除无效符号
  public static String Batdel2ItemsKey = "ITEM_BATDEL2_RS";//大可疑中不保留的字段
  public static String ChrBatdel2ItemsKey = "CHR_BATDEL2_RS";//大可疑中不保留的字段
  public static String IndiCardTypePatternKey = "IndiCardTypePattern";//个人类型证件类型有效值
  // Properities中的区域
  public static String app = "app";
  public static String fields = "fields";
  // 校验器编号
  public static String EMPTY_VALIDATOR = "1"; // 空校验
  public static String TEXTFILTER_VALIDATOR = "2"; // 文本过滤
  public static String REPLACESTR_VALIDATOR = "3"; // 可转换的无效字符过滤
  public static String SPECIALCHR_VALIDATOR = "4";//数字字母和正常特殊字符字段无效字符过滤
  public static String NOSPACE_VALIDATOR = "5";//非空格类型检查
  public static String ENUMVALUE_VALIDATOR = "6"; //枚举值合法性检查
  public static String NAME_VALIDATOR = "7";//个人组织有效字符过滤
  public static String HUGEVALUE_VALIDATOR = "8";//金额中不可出现无效值
  public static String CERTIFICATION_VALIDATOR = "9";//证件有效字符过滤
  public static String ACCOUNTNUM_VALIDATOR = "10";//账号有效字符过滤
  public static String ORGANCODE_VALIDATOR = "11";//银行代码有效字符过滤
  public static String DATE_VALIDATOR = "12";//日期型有效字符过滤 
  public static String DEFAULTVALUE_VALIDATOR = "13";//默认值判断  
  public static String MONEY_VALIDATOR = "14";//金额字段校验
  public static String PHONE_VALIDATOR = "15";//电话号码/座机/传真字段校验
  public static String LENGTH_VALIDATOR = "16";//长度验证
  // 规则的位 flag数字需以2的N次方 N从0递增
  public static final int VF_NOTEMPTY = 1;    //1:基础检查
  public static final int VF_TEXTFILTER = 2;  //2:有效性检查
  public static final int VF_REPLACESTR = 4;  //4:可转换无效字符串检查
  public static final int VF_SPECIALCHR = 8;  //8:特殊字符检查 
  public static final int VF_NOSPACE = 16;    //16:空格检查
  public static final int VF_ENUMVALUE = 32;    //32:枚举值验证
  public static final int VF_NAME = 64;    //64:个人组织名称检查
  public static final int VF_HUGEVALUE = 128;    //128:大额检查
  public static final int VF_CERTIFICATION = 256;//256:证件检查
  public static final int VF_ACCOUNTNUM = 512;   //512:账号检查
  public static final int VF_ORGANCODE = 1024;   //1024:银行代码有效字符过滤
  
  public static final int VF_DATE = 2048;    //2048:时间型有效字符过滤
  public static final int VF_DEFAULT = 4096;    //4096:默认值判断
  public static final int VF_MONEY = 8192;    //8192:金额字段校验
  public static final int VF_PHONE = 16384;    //16384:电话/座机/传真字段校验
  /**
   * VF_LENGTH is bit 15, the highest in use; by the power-of-two rule a new flag would take 65536.
   */
  public static final int VF_LENGTH = 32768;    //32768:长度验证
   
  
  /**
   * getValidatorFlag returns this value when the T07_VALIDATE_DEF table holds no rows at all.
   */
  public static final int VF_ALL = 0x01;      //1:全部校验
  // 禁用规则
  public static final int V_DISABLE = 0;
}
