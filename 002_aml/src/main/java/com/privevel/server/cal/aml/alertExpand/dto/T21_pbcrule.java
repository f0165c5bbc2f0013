/*
 * Holds one risk/rule configuration row in seventeen upper-case String fields with plain getters
 * and setters, and no logic. Each field starts as "", so unset values never read as null.
 */
package com.privevel.server.cal.aml.alertExpand.dto;

public class T21_pbcrule {

    private String STCRKEY = "";//数据的状态

    private String PBCKEY = "";//风险编号

    private String RULEKEY = "";//规则编号

    private String INTERFACEKEY = "";//关联信息编号

    private String PBCKEYTYPE = "";//风险关联

    private String ACTIONCODE = "";//风险/规则/关联名称，有可能有进一步的功能函数

    private String PBC_DES = "";//风险/规则说明，如果配置的功能函数，在该说明中体现

    /**
     * The setter keeps PBC_CON exactly as passed, and this class does no placeholder replacement
     * on it.
     */
    private String PBC_CON = "";//风险/规则/关联语句，根据不同的接口需要处理替换

    /**
     * The field starts as "" rather than null or "Y", and setFLAG accepts any string, including
     * codes other than N and Y.
     */
    private String FLAG = "";//有效编码，N为无效（未启用），null或Y为有效

    private String CREATE_DT = "";//新增时间

    private String CREATE_USR = "";//创建人

    private String CREATE_ORG = "";//创建机构

    /**
     * Grouping by ISTRANS relies on equal text, so values such as "1" and "01" count as different.
     */
    private String ISTRANS = "";//同一次交易需要发起的规则，设置相同的值

    private String GSTYPE = "";//该灰度期间只运行哪个期别N为静态期，I为动态期

    private String MODULEFLAG = "";//风险属于的模块标识

    private String SUXFLAG = "";//如果该风险下面的指标不能参与组件运算，填写本组件运算组件的指标编号

    private String PBCTYPE = "";//风险类型

    public String getRULEKEY() {
        return RULEKEY;
    }

    /**
     * Each setter's parameter differs from its field only in letter case, so the bare assignment
     * RULEKEY = rULEKEY writes the field: Java names are case-sensitive, and no "this." is needed.
     * If a parameter were renamed to exactly the field's name, the assignment would only reassign
     * the parameter and the field would keep its old value.
     */
    public void setRULEKEY(String rULEKEY) {
        RULEKEY = rULEKEY;
    }

    public String getSTCRKEY() {
        return STCRKEY;
    }

    public void setSTCRKEY(String sTCRKEY) {
        STCRKEY = sTCRKEY;
    }

    public String getPBCKEY() {
        return PBCKEY;
    }

    public void setPBCKEY(String pBCKEY) {
        PBCKEY = pBCKEY;
    }

    public String getINTERFACEKEY() {
        return INTERFACEKEY;
    }

    public void setINTERFACEKEY(String iNTERFACEKEY) {
        INTERFACEKEY = iNTERFACEKEY;
    }

    public String getPBCKEYTYPE() {
        return PBCKEYTYPE;
    }

    public void setPBCKEYTYPE(String pBCKEYTYPE) {
        PBCKEYTYPE = pBCKEYTYPE;
    }

    public String getACTIONCODE() {
        return ACTIONCODE;
    }

    public void setACTIONCODE(String aCTIONCODE) {
        ACTIONCODE = aCTIONCODE;
    }

    public String getPBC_DES() {
        return PBC_DES;
    }

    /**
     * Setter parameters drop the underscore (pBCDES for PBC_DES) while the getters keep it, so
     * getPBC_DES and setPBC_DES still read and write the same field.
     */
    public void setPBC_DES(String pBCDES) {
        PBC_DES = pBCDES;
    }

    public String getPBC_CON() {
        return PBC_CON;
    }

    public void setPBC_CON(String pBCCON) {
        PBC_CON = pBCCON;
    }

    public String getFLAG() {
        return FLAG;
    }

    public void setFLAG(String fLAG) {
        FLAG = fLAG;
    }

    public String getCREATE_DT() {
        return CREATE_DT;
    }

    public void setCREATE_DT(String cREATEDT) {
        CREATE_DT = cREATEDT;
    }

    public String getCREATE_USR() {
        return CREATE_USR;
    }

    public void setCREATE_USR(String cREATEUSR) {
        CREATE_USR = cREATEUSR;
    }

    public String getCREATE_ORG() {
        return CREATE_ORG;
    }

    public void setCREATE_ORG(String cREATEORG) {
        CREATE_ORG = cREATEORG;
    }

    public String getISTRANS() {
        return ISTRANS;
    }

    public void setISTRANS(String iSTRANS) {
        ISTRANS = iSTRANS;
    }

    public String getGSTYPE() {
        return GSTYPE;
    }

    public void setGSTYPE(String gSTYPE) {
        GSTYPE = gSTYPE;
    }

    public String getMODULEFLAG() {
        return MODULEFLAG;
    }

    public void setMODULEFLAG(String mODULEFLAG) {
        MODULEFLAG = mODULEFLAG;
    }

    public String getSUXFLAG() {
        return SUXFLAG;
    }

    public void setSUXFLAG(String sUXFLAG) {
        SUXFLAG = sUXFLAG;
    }

    public String getPBCTYPE() {
        return PBCTYPE;
    }

    public void setPBCTYPE(String pBCTYPE) {
        PBCTYPE = pBCTYPE;
    }

}
