/*
 * Carries one field's validation input: app id, field id, description, value, two reference
 * values, length and tag. It also carries the transaction context the validators query, namely
 * alert type, direction and two country codes. Rule rows come from T07_VALIDATE_DEF and are loaded
 * into a map keyed by APP_CD followed directly by FIELD_ID. The four-argument constructor fills
 * the rule fields from a map the caller supplies, or queries the table itself when that map is
 * null or empty. getValidatorFlag does the same lookup on demand and keeps the result in v_flag.
 * Every no-argument table load opens and closes its own connection from ConnectionManager.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.server.cal.aml.validator.dto.T07_validate_def;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class ValidateParameter {
  //日志
  private static Logger logger = LogUtils.getLogger(ValidateParameter.class.getName());
  //系统类型
  private String app_id = "";
  //字段ID
  private String field_id = "";
  //字段中文描述
  private String des = "";
  //验证规则值
  private int v_flag = -1;
  //待验证字段值
  private String value = "";
  //参考值1
  private String ref1 = "";
  //参考值2
  private String ref2 = "";

  // 所有字段hash集合
  private HashMap cmHash = new HashMap();
  //报文的TAG
  private String tagcd = "";
  public String getTagcd() {
    return tagcd;
  }

  public void setTagcd(String tagcd) {
    this.tagcd = tagcd;
  }

  public HashMap getCmHash() {
    return cmHash;
  }

  public void setCmHash(HashMap cmHash) {
    this.cmHash = cmHash;
  }

  //字段长度
  private int length = 0;
  //是否是大可疑
  private String alertType = "";//BS/BH
  //收付标志,例如01和02
  private String tsdr = "";
  /**
   * cfrc and tdrc are each handed to Validator.IsOverSeaTrans by IsOverSeaTrans, with null first
   * turned into "".
   */
  private String cfrc = "";
  private String tdrc = "";
  private String tstp = "";
  //数据库连接
  public Connection conn = null;

  public ValidateParameter() {
	  
  }
  
  /**
   * 复制已有的对象
   */
  public ValidateParameter(ValidateParameter vp) {
    // Only the identity, value, reference, length, tag and map fields are copied; alertType, tsdr,
    // cfrc, tdrc and tstp restart as "", and conn as null.
    this.app_id = vp.app_id;
    this.field_id = vp.field_id;
    this.des = vp.des;
    this.v_flag = vp.v_flag;
    this.value = vp.value;
    this.ref1 = vp.ref1;
    this.ref2 = vp.ref2;
    this.length = vp.length;
    this.tagcd = vp.tagcd;
    this.cmHash = vp.cmHash;
  }
  
  /**
   * 获取执行规则
   * @return 规则值
   * @throws Exception
   */
  public int getValidatorFlag()throws Exception{
    // v_flag of -1 means "not yet known": the table is read once and the flag kept, so a copy
    // made afterwards (ReplaceStrValidator.isRepalceStr adds a bit to it) holds a known flag.
    int t07_validate_result = 0;
    if (v_flag!=-1) {
      return v_flag;      
    }
    // The lookup key is app id and field id joined with no separator, e.g. "1" and "dt_time" give
    // "1dt_time", which matches the key getT07_validatorHash builds.
    T07_validate_def t07_validate_def = new T07_validate_def();
    t07_validate_def.setApp_cd(this.app_id);
    t07_validate_def.setField_id(field_id);
    try {
      // Each call made while v_flag is still -1 reads the whole table over a fresh connection.
      HashMap hash = getT07_validatorHash();
      if (hash.size() > 0) {
        //查询当前对象的规则
        T07_validate_def temp =
            (T07_validate_def) hash.get((t07_validate_def.getApp_cd() +
                                         t07_validate_def.getField_id()));
        if (temp != null) {
          t07_validate_result = temp.getValidator();
        }
        else
          t07_validate_result = ValidateConstant.V_DISABLE; //禁用规则
      }
      else {
        // An empty map means the table has no rows, because getT07_validatorHash(Connection)
        // rethrows query errors. Only an empty table therefore turns on VF_ALL.
        t07_validate_result = ValidateConstant.VF_ALL; //使用全部规则
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      // v_flag is left at -1 on failure, so the next call retries the query.
      throw e;
    }
    v_flag = t07_validate_result;
    return t07_validate_result;
  }
  /**
   * Sets field_id, des and app_id, then overwrites des, ref1, v_flag, length and tagcd from the
   * matching row. If no row matches, des keeps the passed description and v_flag stays -1. A
   * non-empty map must hold T07_validate_def values under app id plus field id.
   */
  public ValidateParameter(String app_id,String fieldid,String d,
                           String v,  HashMap hash) throws
      Exception {
    field_id = fieldid;
    des = d;
    this.app_id = app_id;
    T07_validate_def t07_validate_def = new T07_validate_def();
    try {
      t07_validate_def.setApp_cd(this.app_id);
      t07_validate_def.setField_id(fieldid);
      // An empty map supplied by the caller is treated like null and triggers a database query.
      if (hash == null || hash.size() <= 0) {
        hash = getT07_validatorHash();
        if (hash.size() > 0) {
          //查询当前对象的规则
          T07_validate_def temp =
              (T07_validate_def) hash.get( (t07_validate_def.getApp_cd() +
              t07_validate_def.getField_id()));
          if (temp != null) {
            // ref1 takes the row's TAGHASH, and the description passed in is replaced by TAG_DESC.
            ref1 = temp.getTaghash();
            des = temp.getTag_desc();
            v_flag = temp.getValidator();
            this.length = temp.getLength();
            this.tagcd = temp.getTag_cd();
          }
        }
      }
      else {
        t07_validate_def = //查询当前对象的规则
            (T07_validate_def) hash.get( (this.app_id +
                                          fieldid));
        if (t07_validate_def != null) {
          ref1 = t07_validate_def.getTaghash();
          des = t07_validate_def.getTag_desc();
          v_flag = t07_validate_def.getValidator();
          this.length = t07_validate_def.getLength();
          this.tagcd = t07_validate_def.getTag_cd();
        }
      }

    }

    catch (Exception e) {
      e.printStackTrace();
      //使用默认规则
      v_flag = ValidateConstant.VF_ALL;
      throw e;
    }

    // value is assigned only once the lookup has succeeded; on an exception the constructor throws
    // before reaching here.
    value = v;
  }

  
  
  //取得数据库表中的值
  public HashMap getT07_validatorHash() throws Exception {
    HashMap hash = new HashMap();
    Connection conn = null;
    try {
       // Every call gets a new connection, which the finally block closes.
       conn = ConnectionManager.getConnection();
      hash = getT07_validatorHash(conn);
    }
    catch (Exception e) {
      String errMsg = "提取T07_validatorHash出错！";
      e.printStackTrace();
      logger.error(errMsg);
      throw (e);

    }
    finally {
      try {
        // If getConnection threw, conn is still null; the empty catch absorbs the resulting
        // NullPointerException, so the original exception is the one rethrown.
        conn.close();
      }
      catch (Exception e) {}
    }
    return hash;
  }

  //取得数据库中的非格式判断的验证信息,查询出错时抛出异常
  public HashMap getT07_validatorHash(Connection conn) throws Exception {
    HashMap hash = new HashMap();
    String query = "";
    query =
        " SELECT T.APP_CD,T.INTERFACEKEY,T.MSG_PBC_TYPE_CD,T.TAG_CD,T.TAG_DESC,T.VALIDATOR,T.TAGHASH,T.FIELD_ID,T.TABLE_ID,T.LENGTH FROM T07_VALIDATE_DEF T ";
    logger.debug("正在查询:::" + query);
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      pstmt = conn.prepareStatement(query.toString().toUpperCase());
      rs = pstmt.executeQuery();
      while (rs.next()) {
        T07_validate_def g = new T07_validate_def();
        g.setApp_cd(rs.getString("APP_CD"));
        g.setInterfacekey(rs.getString("INTERFACEKEY"));
        g.setMsg_pbc_type_cd(rs.getString("MSG_PBC_TYPE_CD"));
        g.setTag_cd(rs.getString("TAG_CD"));
        g.setTag_desc(rs.getString("TAG_DESC"));
        // A NULL VALIDATOR reads as 0, the same value as V_DISABLE.
        g.setValidator(rs.getInt("VALIDATOR"));
        g.setTaghash(rs.getString("TAGHASH"));
        g.setField_id(rs.getString("FIELD_ID"));
        g.setTable_id(rs.getString("TABLE_ID"));
        g.setLength(rs.getInt("LENGTH"));
        // If APP_CD or FIELD_ID is null, concatenation writes the text "null", e.g. "nullF1". Rows
        // with equal keys replace earlier ones, so the last row read wins.
        String key = g.getApp_cd() + g.getField_id();
        hash.put(key, g);
      }
      logger.debug("完成查询:::");
    }
    catch (Exception e) {
      e.printStackTrace();
      String errMsg = "getT07_validatorHash加载任务种类信息出错！";
      logger.error(errMsg);
      throw e;
    }
    finally {
      try {
        if (rs != null) {
          rs.close();
        }
        if (pstmt != null) {
          pstmt.close();
        }
      }
      catch (SQLException sqlEx) {
        sqlEx.printStackTrace();
        throw (sqlEx);
      }
    }
    return hash;
  }

  public String getApp_id() {
    return app_id;
  }

  public void setApp_id(String app_id) {
    this.app_id = app_id;
  }

  public String getField_id() {
    return field_id;
  }

  public void setField_id(String field_id) {
    this.field_id = field_id;
  }

  /**
   * Returns the String field typed as Object, so callers must cast it.
   */
  public Object getRef1() {
    return ref1;
  }

  public void setRef1(String ref1) {
    this.ref1 = ref1;
  }
  /**
   * i.toString() throws NullPointerException for a null Integer; setRef2(Integer) behaves the
   * same.
   */
  public void setRef1(Integer i) {
    ref1 = i.toString();
  }
  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getRef2() {
    return ref2;
  }

  public void setRef2(String ref2) {
    this.ref2 = ref2;
  }
  public void setRef2(Integer i) {
    ref2 = i.toString();
  }
  public String getDes() {
    return des;
  }

  public void setDes(String des) {
    this.des = des;
  }

  public Connection getConn() {
    return conn;
  }

  public void setConn(Connection conn) {
    this.conn = conn;
  }


  public int getV_flag() {
    return v_flag;
  }

  public void setV_flag(int v_flag) {
    this.v_flag = v_flag;
  }

  public int getLength() {
    return length;
  }

  public void setLength(int length) {
    this.length = length;
  }

  public String getAlertType() {
    // Storing "" back means later reads never see null.
    if (this.alertType==null) {
      alertType =  "";
    }
    return alertType;
  }

  public void setAlertType(String alertType) {
    this.alertType = alertType;
  }
  /**
   * Case is ignored, so "bh" counts as BH; empty or null gives false.
   */
  public boolean IsBH() {
    if ("".equals(getAlertType())) {
      return false;
    }
    return "BH".equalsIgnoreCase(getAlertType());
  }

  public boolean IsBS() {
    if ("".equals(getAlertType())) {
      return false;
    }
    return "BS".equalsIgnoreCase(getAlertType());
  }

  public String getTsdr() {
    if (this.tsdr==null) {
      tsdr =  "";
    }
    return tsdr;
  }
  /**
   * True only for tsdr "01" in any case; for example "01" gives true, "02" gives false, and null,
   * read as "", gives false.
   */
  public boolean IsReceive() {
    if ("".equals(getTsdr())) {
      return false;
    }
    boolean books = false;
    if (ValidateConstant.Receive.equalsIgnoreCase(getTsdr())) {
      books = true;
    }
    return books;
  }

  public boolean IsPay() {
    if ("".equals(getTsdr())) {
      return false;
    }
    boolean books = false;
    if (ValidateConstant.Pay.equalsIgnoreCase(getTsdr())) {
      books = true;
    }
    return books;
  }
  public void setTsdr(String tsdr) {
    this.tsdr = tsdr;
  }
  public String getCfrc() {
    if (this.cfrc==null) {
      cfrc =  "";
    }
    return cfrc;
  }

  public void setCfrc(String cfrc) {
    this.cfrc = cfrc;
  }
    public String getTdrc() {
      if (this.tdrc==null) {
        tdrc =  "";
      }
      return tdrc;
    }

    public void setTdrc(String tdrc) {
      this.tdrc = tdrc;
    }

  
  
    /**
     * True when either the cfrc or the tdrc code passes Validator.IsOverSeaTrans.
     */
    public boolean IsOverSeaTrans() {
      if (Validator.IsOverSeaTrans(getCfrc()) ||
          Validator.IsOverSeaTrans(getTdrc())) {
          return true;
      }
      return false;
    }

    public static void main(String[] args) {
      try {
        HashMap cm = new HashMap();
        HashMap hash = new HashMap();
        hash.put("1", "2");
        cm.put("t07_validatehash", hash);
        // The map is non-empty, so no query runs; key "1dt_time_disp" is absent, so the object
        // keeps its defaults. Exceptions are ignored.
        new ValidateParameter("1", "dt_time_disp", "交易时间",
            "2013-02-09", hash);
      }
      catch (Exception ex) {
      }
  }

  /**
   * Unlike the other context getters, this one returns null unchanged.
   */
  public String getTstp() {
    return tstp;
  }

  public void setTstp(String tstp) {
    this.tstp = tstp;
  }
}
