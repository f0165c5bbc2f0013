/*
 * Holds the outcome of one validation: a state string that starts as VALIDATE, a message that
 * starts as "通过", and the checked value, name and path. States are compared ignoring case.
 * beValidate counts END as passing, while isEnd and isValidate report every other state, including
 * NOTICE, as INVALIDATE. The path grows by slash-separated segments, added at either end.
 */
package com.privevel.server.cal.aml.validator;

/**
 * 保存校验结果
 */

public class ValidateResult {
  // 验证状态
  /**
   * 已校验,符合校验规则
   */

  public static final String F_VALIDATE = "VALIDATE";

  /**
   * 已校验,不符合校验规则
   */
  public static final String F_INVALIDATE = "INVALIDATE";

  public static final String F_NOTICE = "NOTICE";
  /**
   * 未进行校验,结束校验状态
   */
  public static final String F_END = "END";
  /**
   * Any setValidate call with a null state makes the later equalsIgnoreCase calls throw
   * NullPointerException.
   */
  private String validate = F_VALIDATE;
  private String name = "";
  private String value = "";
  // 验证信息
  private String msg = "通过";
  private String path = "";
  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  /**
   * 表示是否为结束校验状态
   * @return 结束校验时为true
   */
  public boolean beEnd()
  {
    if (this.validate.equalsIgnoreCase(F_END)) {
      return true;
    }
    return false;
  }
  /**
   * 表示是否顺利校验,包括结束校验
   * @return 顺利校验或结束校验时为true
   */
  public boolean beValidate()
  {
    if (this.validate.equalsIgnoreCase(F_END)) {
      return true;
    }
    if (this.validate.equalsIgnoreCase(F_VALIDATE)) {
      return true;
    }
    return false;
  }
  /**
   * 返回校验是否结束状态
   * @return F_END或F_INVALIDATE
   */
  public String isEnd()
  {
    // A NOTICE state reports F_INVALIDATE here, just as a failure does.
    String books = null;
    if (this.validate.equalsIgnoreCase(F_END)) {
      books = F_END;
    }
    else {
      books = F_INVALIDATE;
    }
    return books;
  }

  /**
   * 返回校验是否校验成功
   * @return F_VALIDATE或F_INVALIDATE
   */
  public String isValidate()
  {
    String books = null;
    if (this.validate.equalsIgnoreCase(F_VALIDATE)) {
      books = F_VALIDATE;
    }
    else {
      books = F_INVALIDATE;
    }
    return books;
  }
  /**
   * 添加节点路径.后续节点:"当前path+分隔符+新path"
   * @param p String 路径
   */
  public void appendPath(String p) {
    // Segments are trimmed and blanks skipped; starting from "", appending " a " then "b" gives
    // "/a/b", and preappendPath("r") then gives "/r/a/b".
    if (p==null) {
     return;
    }
    p = p.trim();
    if ("".equals(p)) {
      return;
    }
    this.path =this.path + "/" + p;
  }
  /**
   * 添加节点路径.前面节点:"分隔符+新path+当前path"
   * @param p String 路径
   */
  public void preappendPath(String p) {
    if (p == null) {
      return;
    }
    p = p.trim();
    if ("".equals(p)) {
      return;
    }
    this.path = "/" + p + this.path;
  }
  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPath() {
    return this.path;
  }

  public String getValidate() {
    return this.validate;
  }

  public void setValidate(String validate, String msg) {
    this.validate = validate;
    this.msg = msg;
  }

  /**
   * Same as the two-argument form but also replaces the value.
   */
  public void setValidate(String value, String validate, String msg) {
    this.value = value;
    this.validate = validate;
    this.msg = msg;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
