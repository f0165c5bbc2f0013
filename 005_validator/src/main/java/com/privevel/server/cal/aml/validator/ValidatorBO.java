/*
 * Validates anti-money-laundering report records field by field: three methods check a
 * T47_transaction (a common part, a BH part and a BS part), one checks a T47_party, and one checks
 * the party's account. Each method takes the rule table stored under "t07_validatehash" in cmHash.
 * It wraps each field in a ValidateParameter with a field code, a label, the value and optional
 * context values, then hands it to one shared BasicReport. Checks run in a fixed order, and the
 * first failure ends the method. validateTransInfo_common also writes back to the transaction: it
 * fills dt_time_disp and cuts the agent and counterparty card types to two characters, so any
 * later reader of those fields sees the changed values.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.aml.validator.dto.T47_party;
import com.privevel.server.cal.aml.validator.dto.T47_transaction;

import java.sql.Connection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class ValidatorBO {
    /**
     * Single BasicReport shared by every static method here. All per-field checks are delegated to
     * it through validateItem and validateOneItem; only the cross-field rules are coded in this
     * class.
     */
    private static BasicReport validator = new BasicReport();

    private static Logger logger;
    static {
        // Set once in a static block when the class loads, so it is ready before any static method
        // runs.
        logger = LogUtils.getLogger(ValidatorBO.class
                .getName());
    }

    /** 校验交易相关信息(公共部分)
     *
     * @param conn
     * @param appid
     * @param trans
     * @param cmHash
     * @return
     * @throws Exception
     */
    public static ValidateResult validateTransInfo_common(Connection conn, String appid, T47_transaction trans,
            HashMap cmHash) throws Exception {

        // Runs the shared transaction checks in a fixed order: date, agent fields, tsctkey,
        // receive/pay flag, use, counterparty card and account type, settlement type, then the
        // cross-field agent rule and the counterparty institution and account checks. It returns
        // at the first failure, or the last passing result when all pass. The empty
        // ValidateParameter made here is replaced before it is used.
        ValidateParameter para =new ValidateParameter();
        // cmHash must hold the rule table under this key. Every ValidateParameter built below
        // carries it.
        HashMap valdefhash = (HashMap) cmHash.get("t07_validatehash");
        // Fresh result that each check below replaces; the cross-field branches call setValidate
        // on whichever result is current at that point.
        ValidateResult validateResult = new ValidateResult();

        logger.debug("========================= trans.getDt_time()):"
                +":"+trans.getDt_time()
     );

        // dt_time_disp is the value that actually gets validated, so it is rebuilt from dt_time on
        // every call. A null time becomes "" rather than null, which leaves the empty case to the
        // rule for dt_time_disp.
        if(trans.getDt_time() != null)
        {
            trans.setDt_time_disp(DateUtils.dateToStringShort(trans.getDt_time()));
        }
        else
        {
            trans.setDt_time_disp("");
        }

        logger.debug("========================= trans.getDt_time()):"
                +":"+trans.getDt_time_disp()
     );

        // ===========================================dt_time_disp 交易时间===============================================
        para = new ValidateParameter(appid, "dt_time_disp","交易时间", trans.getDt_time_disp(),
                valdefhash);
        // The one-argument validateItem is used for fields checked against the rule table alone.
        // The overload that also takes cmHash is used in this class for type, country, area and
        // code fields.
        validateResult = validator.validateItem(para);
        if (!validateResult.beValidate())
            return validateResult;

        // =====================================================agent_name 交易代办人姓名==============================================
        logger.debug("========================= agent_name:");
        // Agent fields are checked only when not null; an empty string still goes to BasicReport.
        if(trans.getAgent_name() != null)
        {

            // Local two-character copy of the agent card type, e.g. "1011" becomes "10". The
            // transaction is left unchanged here, so the agent_card_type check below still sees
            // the full value.
            String agent_card_type = trans.getAgent_card_type();
            if(trans.getAgent_card_type() != null && !"".equals(trans.getAgent_card_type()) && trans.getAgent_card_type().length()> 2){
                agent_card_type =trans.getAgent_card_type().substring(0,2);
            }
            para = new ValidateParameter(appid, "agent_name", "交易代办人姓名" , trans.getAgent_name(), valdefhash);
            //结合代办人证件类型校验代办人姓名
            validateResult = validator.validateOneItem(para,null,"",agent_card_type);
            if (!validateResult.beValidate())
                return validateResult;

        }

        // =====================================================agent_card_type 代办人身份证件类型==============================================
        logger.debug("========================= agent_card_type:");
        if(trans.getAgent_card_type() != null)
        {
            // Runs before the agent_card_no step cuts the stored value, so the full code is the
            // one validated here.
            para = new ValidateParameter(appid, "agent_card_type", "代办人身份证件类型", trans.getAgent_card_type(), valdefhash);
            validateResult = validator.validateItem(para, cmHash);
            if (!validateResult.beValidate())
                return validateResult;
        }
        // =====================================================agent_card_no 代办人身份证号码==============================================
        logger.debug("========================= agent_card_no:");
        if(trans.getAgent_card_no() != null)
        {
            if(trans.getAgent_card_type() != null && !"".equals(trans.getAgent_card_type()) && trans.getAgent_card_type().length()> 2){
                // Unlike the name step, this cuts the card type on the transaction itself. The
                // four-field agent rule below, and any later reader of trans, see the
                // two-character form.
                trans.setAgent_card_type(trans.getAgent_card_type().substring(0,2));
            }
            para = new ValidateParameter(appid, "agent_card_no", "代办人身份证件号码", trans.getAgent_card_no(), valdefhash);
            validateResult = validator.validateOneItem(para, cmHash,trans.getAgent_card_type(),"");
            if (!validateResult.beValidate())
                return validateResult;
        }
        // =====================================================agent_country 代办人国籍==============================================
        logger.debug("========================= agent_country:");
        if(trans.getAgent_country() != null)
        {
            para = new ValidateParameter(appid, "agent_country", "代办人国籍", trans.getAgent_country(), valdefhash);
            validateResult = validator.validateItem(para, cmHash);
            if (!validateResult.beValidate())
                return validateResult;
        }

        // =====================================================tsctkey=========================================================
        logger.debug("==================================Transactionkey:"+trans.getTransactionkey());
        logger.debug("========================= tsctkey:");
        // cmHash must also hold the system parameter table under "t87_sysparaHash", because get is
        // called on it without a null check.
        HashMap t87_sysparaHash = (HashMap) cmHash.get("t87_sysparaHash");
        String shidianflag =StringUtils.null2String((String)t87_sysparaHash.get("800"));//系统参数800：试点标志
        //交易分类与代码为空且试点标志不为1时不校验
        if(trans.getTsctkey() != null||shidianflag.equals("1"))
        {
            // tsctkey is checked when present, or whenever the flag is "1", so with the flag set a
            // missing code still reaches the rule. ref2 carries settle_type_cd and tdrc carries
            // the flag as context.
            para = new ValidateParameter(appid, "tsctkey","涉外收支交易分类与代码" , trans.getTsctkey(), valdefhash);
            para.setRef2(trans.getSettle_type_cd());
            para.setTdrc(shidianflag);
            String settle_type_cd = StringUtils.null2String(trans.getSettle_type_cd());
            // Extra rule when settle_type_cd is "20" and the flag is "1": a null or
            // whitespace-only tsctkey fails at once with its own message, and the general rule is
            // not run. Example: "  " trims to length 0 and fails.
            if(settle_type_cd.equals("20")&&shidianflag.equals("1"))            {
            String value = trans.getTsctkey();
            if (value == null || value.trim().length() < 1) {
                validateResult.setValidate(
                        value, "INVALIDATE", "涉外收支交易分类与代码填写IP地址！");
                return validateResult;
            }
        }
            // Every case that passes the blank test above, and every case outside it, is decided
            // here by the tsctkey rule with the context set above.
            validateResult = validator.validateItem(para, cmHash);
            if (!validateResult.beValidate())
                return validateResult;
        }

        // =====================================================receive_pay_cd=========================================================
        logger.debug("========================= receive_pay_cd:");
        // Always checked, even when null. The same value is later passed as tsdr context to the
        // counterparty institution and account checks.
        para = new ValidateParameter(appid, "receive_pay_cd", "资金收付标识" , trans.getReceive_pay_cd(), valdefhash);
        validateResult = validator.validateItem(para, cmHash);
        if (!validateResult.beValidate())
            return validateResult;

        // =====================================================use_des=========================================================
        logger.debug("========================= use_des:");
        // use_des is checked only when it is neither null nor "". The BS part checks it
        // unconditionally.
        if(trans.getUse_des() == null || "".equals(trans.getUse_des()))
        {

        }
        else
        {
            para = new ValidateParameter(appid, "use_des","资金用途", trans.getUse_des(), valdefhash);
            validateResult = validator.validateItem(para);
            if (!validateResult.beValidate())
                return validateResult;
        }
        // =====================================================Opp_card_type 交易对手证件类型=========================================================
        logger.debug("========================= opp_card_type:");

        if(trans.getOpp_card_type() != null)
        {
            // Validated with its full value; the cut to two characters happens only in the next
            // step.
            para = new ValidateParameter(appid, "opp_card_type","交易对手证件类型", trans.getOpp_card_type(), valdefhash);
            validateResult = validator.validateItem(para, cmHash);
            if (!validateResult.beValidate())
                return validateResult;
        }
        // =====================================================Opp_card_no===========================================================
        logger.debug("========================= opp_card_no:");

        if(trans.getOpp_card_no() != null)
        {
            if(trans.getOpp_card_type() != null && !"".equals(trans.getOpp_card_type()) && trans.getOpp_card_type().length()> 2){
                // Cuts the stored counterparty card type in place, e.g. "2099" becomes "20". It is
                // then passed as ref1, with the settlement type as tstp, so the number check gets
                // both.
                trans.setOpp_card_type(trans.getOpp_card_type().substring(0,2));
            }
            para = new ValidateParameter(appid, "opp_card_no","交易对手证件号码", trans.getOpp_card_no(), valdefhash);
            para.setRef1(trans.getOpp_card_type());//类型
            para.setTstp(trans.getSettle_type_cd_v());
            validateResult = validator.validateItem(para,  cmHash);
            if (!validateResult.beValidate())
                return validateResult;
        }
        // =====================================================Opp_acct_type_cd===========================================================
        logger.debug("========================= opp_acct_type_cd:");

        if(trans.getOpp_acct_type_cd() != null)
        {
            // Like the other optional counterparty fields above, skipped only when null.
            para = new ValidateParameter(appid, "opp_acct_type_cd","交易对手账号类型", trans.getOpp_acct_type_cd(), valdefhash);
            validateResult = validator.validateItem(para,  cmHash);
            if (!validateResult.beValidate())
                return validateResult;
        }

        // =====================================================settle_type_cd===========================================================
        logger.debug("========================= settle_type_cd:");
        logger.debug("===================TSTP"+trans.getSettle_type_cd_v());
        // The settlement type is validated through settle_type_cd_v, while the tsctkey step above
        // read settle_type_cd. Both getters are used as they stand.
        para = new ValidateParameter(appid, "settle_type_cd", "交易方式", trans.getSettle_type_cd_v(), valdefhash);
        validateResult = validator.validateItem(para, cmHash);
        if (!validateResult.beValidate())
            return validateResult;
        // Cross-field rule: when characters 2 to 3 of settle_type_cd_v equal
        // ValidateConstant.SettleTypeCd, tx_occur_v must be exactly nine characters. Null, or any
        // other length such as "12345", fails. substring(2,4) requires the code to have at least
        // four characters.
        if(trans.getSettle_type_cd_v()!=null&&!"".equals(trans.getSettle_type_cd_v())&&trans.getSettle_type_cd_v().substring(2,4).equals(ValidateConstant.SettleTypeCd)&&
                (trans.getTx_occur_v()==null||(trans.getTx_occur_v()!=null&&trans.getTx_occur_v().length()!=9))){
                    validateResult.setValidate("INVALIDATE", "当交易方式为现钞交易时交易发生地不能为空");
                    return validateResult;
        }

        // =============================================================================================================
        // 监管信息中：当交易代办人姓名、交易代办人证件类型、交易代办人证件号、交易代办人国籍中的任何一个字段为非空值时，全不为空则通过规则，否则不通过
        if (((trans.getAgent_name() != null && !"".equals(trans.getAgent_name())) || (trans.getAgent_card_type() != null && !"".equals(trans
                .getAgent_card_type())) || (trans.getAgent_card_no() != null && !"".equals(trans.getAgent_card_no())) || (trans.getAgent_country() != null && !"".equals(trans
                .getAgent_country())))
                && ((trans.getAgent_name() == null || "".equals(trans.getAgent_name())) || (trans.getAgent_card_type() == null || "".equals(trans
                        .getAgent_card_type())) || (trans.getAgent_card_no() == null || "".equals(trans.getAgent_card_no())) || (trans.getAgent_country() == null || "".equals(trans
                        .getAgent_country())))) {
            // Reached when at least one of the four agent fields is non-empty and at least one is
            // null or "". Example: a name filled in with the other three empty fails; all four
            // empty or all four filled pass on. agent_card_type is already cut to two characters
            // here if the card-number step ran.
            validateResult.setValidate("INVALIDATE", "代办人信息如果四个项全为空，或者全不为空则通过验证");
            return validateResult;
        }
        // =====================================================opp_organkey===========================================================
        logger.debug("=========================Opp_organkey:"+trans.getOpp_organkey());
        logger.debug("=========================Opp_organ_type:"+trans.getOpp_organ_type());

        // opp_organkey is checked even when null. Its code type goes as ref2, and the settlement
        // type and receive/pay flag go as context.
        para = new ValidateParameter(appid, "opp_organkey", "对方金融机构网点代码", trans.getOpp_organkey(), valdefhash);
        para.setRef2(trans.getOpp_organ_type());//类型
        para.setTstp(trans.getSettle_type_cd_v());
        para.setTsdr(trans.getReceive_pay_cd());
        validateResult = validator.validateItem(para);
        if (!validateResult.beValidate())
        return validateResult;

        // =====================================================opp_organ_type===========================================================
        logger.debug("=========================opp_organ_type:");

        // The code type is validated after the key that used it as ref2, so a failing key is
        // reported before an invalid type.
        para = new ValidateParameter(appid, "opp_organ_type", "对方金融机构代码类型", trans.getOpp_organ_type(), valdefhash);
        para.setTstp(trans.getSettle_type_cd_v());
        para.setTsdr(trans.getReceive_pay_cd());

        validateResult = validator.validateItem(para,  cmHash);
        if (!validateResult.beValidate())
        return validateResult;
        // =====================================================Opp_acct_num===========================================================
        logger.debug("=========================opp_acct_num:");

        // The account number gets the widest context: account type as ref1, settlement type,
        // receive/pay flag, tx_go_v as tdrc and opp_area_v as cfrc.
        para = new ValidateParameter(appid, "opp_acct_num", "交易对手账号", trans.getOpp_acct_num(), valdefhash);
        para.setRef1(trans.getOpp_acct_type_cd());//类型
        para.setTstp(trans.getSettle_type_cd_v());
        para.setTsdr(trans.getReceive_pay_cd());
        para.setTdrc(trans.getTx_go_v());
        para.setCfrc(trans.getOpp_area_v());
        validateResult = validator.validateItem(para);
        if (!validateResult.beValidate())
            return validateResult;

        // Reached only when every check passed; this is the passing result of the opp_acct_num
        // step.
        return validateResult;
    }

    /** 校验交易相关信息(BH部分)
     *
     * @param conn
     * @param appid
     * @param trans
     * @param cmHash
     * @return
     * @throws Exception
     */
    public static ValidateResult validateTransInfo_BH(Connection conn, String appid, T47_transaction trans,
            HashMap cmHash) throws Exception {

        // BH checks start with two cross-field rules on raw values, then validate institution,
        // place, counterparty and account fields, several with alertType "BH". The first failure
        // is returned.
        HashMap valdefhash = (HashMap) cmHash.get("t07_validatehash");
        ValidateResult validateResult = new ValidateResult();

        logger.debug("==============================trans.getOrg_trans_rela()"+trans.getOrg_trans_rela());
        logger.debug("==============================trans.getAcct_num()"+trans.getAcct_num());
        if(trans.getOrg_trans_rela() != null &&!"".equals(trans.getOrg_trans_rela())&& trans.getOrg_trans_rela().equals(ValidateConstant.OrgTransRela) && (trans.getAcct_num()== null || "".equals(trans.getAcct_num())))
        {
            // Fails when org_trans_rela equals ValidateConstant.OrgTransRela and acct_num is null
            // or "". A null or empty relation skips this rule.
            validateResult.setValidate("INVALIDATE", "金融机构与大额交易的关系为'收单行'时,帐号不能为空");
            return validateResult;
        }
        // =====================================================tx_go 交易去向===============================================
        if(trans.getTx_go_v() != null &&!"".equals(trans.getTx_go_v())&& trans.getTx_go_v().equals(ValidateConstant.TxGo)
                && (trans.getOpp_organname() == null || "".equals(trans.getOpp_organname())))
        {
            // Fails when tx_go_v equals ValidateConstant.TxGo and opp_organname is null or "".
            // Because it runs before any single-field check, this failure is reported first.
            validateResult.setValidate("INVALIDATE", "当交易去向为汇入资金的境外机构为转汇行时，对方金融机构网点名称不能为空");
            return validateResult;
        }
        logger.debug("==========================Organname::"+trans.getOrganname());

        ValidateParameter para = new ValidateParameter(appid, "organname", "金融机构网点名称", trans.getOrganname(), valdefhash);
        validateResult = validator.validateItem(para);
        if (!validateResult.beValidate())
            return validateResult;
       // =====================================================organ_area===========================================================
        logger.debug("==========================Organarea::"+trans.getOrgan_area());
        // The field code passed is "org_area", while the value comes from getOrgan_area.
        para = new ValidateParameter(appid, "org_area", "金融机构所在地区行政区划代码", trans.getOrgan_area(), valdefhash);
        validateResult = validator.validateItem(para, cmHash);
        if (!validateResult.beValidate())
            return validateResult;
        logger.debug("==========================org_trans_rela::"+trans.getOrg_trans_rela());
        para = new ValidateParameter(appid, "org_trans_rela", "金融机构与大额交易的关系", trans.getOrg_trans_rela(), valdefhash);
        validateResult = validator.validateItem(para, cmHash);
        if (!validateResult.beValidate())
            return validateResult;
        logger.debug("==========================organ_code_type::"+trans.getOrgan_code_type());
        // =====================================================organ_code_type===========================================================

        para = new ValidateParameter(appid, "organ_code_type", "金融机构网点代码类型", trans.getOrgan_code_type(), valdefhash);
        validateResult = validator.validateItem(para, cmHash);
        if (!validateResult.beValidate())
            return validateResult;

     // =====================================================Organ_code===========================================================

        logger.debug("==========================code_type::"+trans.getOrgan_code_type());
        logger.debug("==========================Organ_code::"+trans.getOrgan_code());
        para = new ValidateParameter(appid, "organ_code", "金融机构网点代码", trans.getOrgan_code(), valdefhash);
        // organ_code goes through validateOneItem with its code type in the fourth argument, the
        // same form used for name checks. The code type is passed as stored, with no two-character
        // cut.
        validateResult = validator.validateOneItem(para,null,"",trans.getOrgan_code_type());
        if (!validateResult.beValidate())
            return validateResult;
     // =====================================================tx_go===========================================================
        logger.debug("================================交易去向：："+trans.getTx_go_v());
        para = new ValidateParameter(appid, "tx_go", "交易去向", trans.getTx_go_v(), valdefhash);
        // tx_go and tx_occur are tagged with alertType "BH" and get the settlement type as tstp.
        para.setAlertType("BH");
        para.setTstp(trans.getSettle_type_cd_v());
        validateResult = validator.validateItem(para, cmHash);
        if (!validateResult.beValidate())
            return validateResult;
     // =====================================================tx_occur===========================================================
        logger.debug("================================交易发生地：："+trans.getTx_occur_v());

        para = new ValidateParameter(appid, "tx_occur", "交易发生地", trans.getTx_occur_v(), valdefhash);
        para.setAlertType("BH");
        para.setTstp(trans.getSettle_type_cd_v());
        validateResult = validator.validateItem(para, cmHash);
        if (!validateResult.beValidate())
            return validateResult;
     // =====================================================opp_organname===========================================================
        logger.debug("================================对方金融机构网点名称：："+trans.getOpp_organname());

        para = new ValidateParameter(appid, "opp_organname", "对方金融机构网点名称", trans.getOpp_organname(), valdefhash);
        para.setAlertType("BH");
        // ref2 is the fixed value "1" here, not a field; the BS part passes the same value.
        para.setRef2("1");
        para.setTstp(trans.getSettle_type_cd_v());
        para.setTsdr(trans.getReceive_pay_cd());
        validateResult = validator.validateItem(para);
        if (!validateResult.beValidate())
            return validateResult;


        logger.debug("==========================opp_name::"+trans.getOpp_name());
        // Local two-character copy of the counterparty card type. If validateTransInfo_common
        // already ran on this trans, the stored value is already short and the copy equals it.
        String opp_card_type = trans.getOpp_card_type();
        if(trans.getOpp_card_type() != null && !"".equals(trans.getOpp_card_type()) && trans.getOpp_card_type().length()> 2){
            opp_card_type =trans.getOpp_card_type().substring(0,2);
        }
        para = new ValidateParameter(appid, "opp_name", "交易对手姓名", trans.getOpp_name(), valdefhash);
        // The name check gets the short card type as ref2, with settlement type, tx_go_v as tdrc
        // and opp_area_v as cfrc, the same context the BS part uses.
        para.setRef2(opp_card_type);
        para.setAlertType("BH");
        para.setTstp(trans.getSettle_type_cd_v());
        para.setTdrc(trans.getTx_go_v());
        para.setCfrc(trans.getOpp_area_v());

        validateResult = validator.validateItem(para);
        if (!validateResult.beValidate())
            return validateResult;


     // =====================================================account type===========================================================
        logger.debug("========================= trans.getAcct_type()):"
                +":"+trans.getAcct_type()
     );

        para = new ValidateParameter(appid, "acct_type", "账户类型", trans.getAcct_type(), valdefhash);
        para.setTstp(trans.getSettle_type_cd_v());
        para.setAlertType("BH");
        // Account type uses the cmHash overload, like the other type fields.
        validateResult = validator.validateItem(para,cmHash);
        if (!validateResult.beValidate())
            return validateResult;


     // =====================================================account===========================================================
        logger.debug("========================= acct_num::"+trans.getAcct_num());

        para = new ValidateParameter(appid, "acct_num", "账号", trans.getAcct_num(), valdefhash);

        para.setTstp(trans.getSettle_type_cd_v());
        para.setAlertType("BH");
        // acct_num is checked without cmHash. The case where it is empty under the listed relation
        // was already decided at the top.
        validateResult = validator.validateItem(para);
        if (!validateResult.beValidate())
            return validateResult;

        // Passing result of the acct_num step.
        return validateResult;
    }

    /** 校验交易相关信息(BS部分)
     *
     * @param conn
     * @param appid
     * @param trans
     * @param cmHash
     * @return
     * @throws Exception
     */
    public static ValidateResult validateTransInfo_BS(Connection conn, String appid, T47_transaction trans,
            HashMap cmHash) throws Exception {

        // BS checks start with the open/close date order and a settlement-type rule, then validate
        // use, place, counterparty and account fields with alertType "BS". The first failure is
        // returned.
        HashMap valdefhash = (HashMap) cmHash.get("t07_validatehash");
        ValidateResult validateResult = new ValidateResult();

        logger.debug("==============================trans.getClose_dt()"+trans.getClose_dt());
        logger.debug("==============================trans.getOpen_dt()"+trans.getOpen_dt());
        //验证账户开立时间与销户时间之间的逻辑关系
        if(trans.getClose_dt()!=null&&trans.getOpen_dt()!=null&&trans.getOpen_dt().after(trans.getClose_dt())){
            // Reached only when both dates are set and open_dt is strictly after close_dt. Equal
            // dates, or a missing date, pass on to the single-field checks.
            validateResult.setValidate("INVALIDATE", "不能为空！");
            return validateResult;
        }
        //账户开立时间(account_open_date)
        //=====================================================
        logger.debug("========================= trans.getOpen_dt_disp()):"
                +":"+trans.getOpen_dt_disp()
     );

        // The display strings open_dt_disp and close_dt_disp are validated, not the Date fields.
        // Unlike dt_time_disp in the common part, they are not filled here, so they must already
        // be set on trans.
        ValidateParameter para = new ValidateParameter(appid, "open_dt", "账户开立时间" , trans.getOpen_dt_disp(), valdefhash);

        validateResult = validator.validateItem(para);
        if (!validateResult.beValidate())
            return validateResult;

        //账户销户时间(Account_close_date)
        //=====================================================

        logger.debug("========================= trans.getDt_time()):"
                +":"+trans.getClose_dt_disp()
     );

        para = new ValidateParameter(appid, "close_dt", "账户销户时间" , trans.getClose_dt_disp(), valdefhash);

        validateResult = validator.validateItem(para);
        if (!validateResult.beValidate())
            return validateResult;
    // =====================================================
        if(trans.getSettle_type_cd_v().length() == 6&&(trans.getSettle_type_cd_v().substring(2,6).equals("0005")||trans.getSettle_type_cd_v().substring(2,6).equals("0108")||
                trans.getSettle_type_cd_v().substring(4,6).equals("11"))&&(trans.getOpp_acct_num() == null
                || "".equals(trans.getOpp_acct_num()) ||trans.getOpp_organname() == null
                        ||"".equals(trans.getOpp_organname()) ||trans.getOpp_area_v() == null
                        ||"".equals(trans.getOpp_area_v())
                        ||(trans.getOpp_area_v().length() == 9&&!trans.getOpp_area_v().substring(3).equals("000000"))))
        {
            // Reached when settle_type_cd_v has six characters and its last four are "0005" or
            // "0108", or its last two are "11". In that case it fails if the counterparty account,
            // institution name or area is null or empty, or the area has nine characters and is
            // not "000000" after the third. Example: "xx0108" with area "123456789" fails because
            // "456789" differs; "123000000" passes. length() is called directly, so
            // settle_type_cd_v must not be null here.
            validateResult.setValidate("INVALIDATE", "对方金融机构网点行政区划代码错误");
            return validateResult;
        }

        //资金来源或用途(Capital_source_purpose)

            //        =====================================================

        para = new ValidateParameter(appid, "use_des", "资金来源和用途", trans.getUse_des(), valdefhash);
        // Here use_des is checked even when empty, with the BS alert type and settlement type; the
        // common part skips it when empty.
        para.setAlertType("BS");
        para.setTstp(trans.getSettle_type_cd_v());
        validateResult = validator.validateItem(para);
        if (!validateResult.beValidate())
            return validateResult;
        //交易发生地
            //=====================================================

        logger.debug("================================交易发生地：："+trans.getTx_occur_v());

        para = new ValidateParameter(appid, "tx_occur", "交易发生地", trans.getTx_occur_v(), valdefhash);
        para.setAlertType("BS");

        para.setTstp(trans.getSettle_type_cd_v());
        // Same tx_occur check as the BH part, tagged "BS".
        validateResult = validator.validateItem(para, cmHash);
        if (!validateResult.beValidate())
            return validateResult;
    //  对方金融机构网点名称
        //===================================================

        logger.debug("================================对方金融机构网点名称：："+trans.getOpp_organname());

        para = new ValidateParameter(appid, "opp_organname", "对方金融机构网点名称", trans.getOpp_organname(), valdefhash);
        // ref2 is the fixed value "1", as in the BH part.
        para.setRef2("1");
        para.setAlertType("BS");
        para.setTstp(trans.getSettle_type_cd_v());
        para.setTsdr(trans.getReceive_pay_cd());
        validateResult = validator.validateItem(para);
        if (!validateResult.beValidate())
            return validateResult;
     // =====================================================Opp_name===========================================================

        String opp_card_type = trans.getOpp_card_type();
        // Local two-character cut of the counterparty card type, used only as ref2 for the name
        // check; trans is not changed.
        if(trans.getOpp_card_type() != null && !"".equals(trans.getOpp_card_type()) && trans.getOpp_card_type().length()> 2){
            opp_card_type =trans.getOpp_card_type().substring(0,2);
        }
        para = new ValidateParameter(appid, "opp_name", "交易对手姓名", trans.getOpp_name(), valdefhash);
        para.setRef2(opp_card_type);
        para.setAlertType("BS");
        para.setTstp(trans.getSettle_type_cd_v());
        para.setTdrc(trans.getTx_go_v());
        para.setCfrc(trans.getOpp_area_v());

        validateResult = validator.validateItem(para);
        if (!validateResult.beValidate())
            return validateResult;
     // =====================================================Opp_area===========================================================
        logger.debug("================================== Opp_area:"+trans.getOpp_area_v());
        // The area code, already tested by the cross-field rule above, is now checked as a single
        // field through the cmHash overload.
        para = new ValidateParameter(appid, "opp_organarea", "对方金融机构网点行政区划代码", trans.getOpp_area_v(), valdefhash);
        para.setAlertType("BS");
        para.setTstp(trans.getSettle_type_cd_v());
        validateResult = validator.validateItem(para, cmHash);
        if (!validateResult.beValidate())
            return validateResult;
        logger.debug("========================= trans.getAcct_type()):"
                +":"+trans.getAcct_type()
     );

        para = new ValidateParameter(appid, "acct_type", "账户类型", trans.getAcct_type(), valdefhash);
        para.setTstp(trans.getSettle_type_cd_v());
        para.setAlertType("BS");

        // The account type is checked through the cmHash overload, and the account number after it
        // without one, both tagged "BS".
        validateResult = validator.validateItem(para,cmHash);
        if (!validateResult.beValidate())
            return validateResult;
        //          =====================================================
        para = new ValidateParameter(appid, "acct_num", "账号", trans.getAcct_num(), valdefhash);
        para.setTstp(trans.getSettle_type_cd_v());
        para.setAlertType("BS");

        validateResult = validator.validateItem(para);
        if (!validateResult.beValidate())
            return validateResult;
    // =====================================================
        return validateResult;
    }
    /**
     * 校验客户信息<BR>
     *
     * @param conn
     * @param appid
     * @param party
     * @param cmHash
     * @return
     * @throws Exception
     */
    public static ValidateResult validatePartyInfo(Connection conn, String appid, T47_party party,
            HashMap cmHash) throws Exception {

        // Checks a party in two tiers and records in path how far it got: "0" for a failure in the
        // basic identity fields, "1" for a failure in the extended fields checked only when
        // alert_type is "2", and "2" when every check run has passed.
        HashMap valdefhash = (HashMap) cmHash.get("t07_validatehash");
        ValidateResult validateResult = new ValidateResult();
        try {

            // =====================================================host_cust_id 客户号==============================================
            ValidateParameter para = new ValidateParameter(appid, "host_cust_id", "客户号", party.getHost_cust_id(), valdefhash);
            validateResult = validator.validateItem(para);
            if (!validateResult.beValidate())
            {
                // Path "0" marks a failure in the basic tier: customer id, card type, name, card
                // number or country.
                validateResult.setPath("0");
                return validateResult;
            }

            // =====================================================card_type 身份证类型==============================================
            para = new ValidateParameter(appid, "card_type", "身份证件类型", party.getCard_type(),
                    valdefhash);
            validateResult = validator.validateItem(para, cmHash);
            if (!validateResult.beValidate())
            {
                validateResult.setPath("0");
                return validateResult;
            }
          // =====================================================party_chn_name 客户名称==============================================

            String card_type = party.getCard_type();
            // Local two-character copy of the card type, used by both the name and number checks;
            // the party itself is not changed.
            if(party.getCard_type() != null && !"".equals(party.getCard_type()) && party.getCard_type().length()> 2){
                card_type =party.getCard_type().substring(0,2);
            }
            para = new ValidateParameter(appid, "party_chn_name", "客户名称" , party.getParty_chn_name(), valdefhash);
            validateResult = validator.validateOneItem(para,null,"",card_type);
            if (!validateResult.beValidate())
            {
                validateResult.setPath("0");
                return validateResult;
            }

            // =====================================================card_no 证件号==============================================
            para = new ValidateParameter(appid, "card_no", "证件号", party.getCard_no(), valdefhash);
            // The number check passes cmHash and puts the short card type in the third argument.
            validateResult = validator.validateOneItem(para, cmHash,card_type,"");
            if (!validateResult.beValidate())
            {
                validateResult.setPath("0");
                return validateResult;
            }
          // =====================================================country_cd 国籍==============================================
            para = new ValidateParameter(appid, "country_cd", "国籍", party.getCountry_cd(), valdefhash);
            validateResult = validator.validateItem(para, cmHash);
            if (!validateResult.beValidate())
            {
                validateResult.setPath("0");
                return validateResult;
            }

            String type = party.getAlert_type();
            // alert_type must not be null, since equalsIgnoreCase is called on it. Any value other
            // than "2" skips the whole extended tier and goes straight to path "2".
            if(type.equalsIgnoreCase("2"))
            {
            // =====================================================pbc_cttp 客户类型==============================================
            para = new ValidateParameter(appid, "pbc_cttp", "客户类型", party.getAml2_type_cd(), valdefhash);
            // The customer type is read from aml2_type_cd but validated under the code "pbc_cttp".
            validateResult = validator.validateItem(para, cmHash);
            if (!validateResult.beValidate())
            {
            	validateResult.setPath("1");
            	return validateResult;
            }
            
            // Pairs the customer type with the first character of the full card type. Type "02"
            // with a card type starting "2" fails, and any other type with a card type starting
            // "1" fails. Example: "02" with "21" fails; "02" with "11" passes. This requires
            // aml2_type_cd not null and card_type non-empty.
            if ((party.getAml2_type_cd().equals("02") && party.getCard_type().substring(0, 1).equals("2")) ||
                (!party.getAml2_type_cd().equals("02") && party.getCard_type().substring(0, 1).equals("1")))
            {
            	// Sets message, field name and path on the result from the pbc_cttp step and
            	// returns it; setValidate is not called in this branch.
            	validateResult.setMsg("证件类型错误");
            	validateResult.setName("card_type");
            	validateResult.setPath("1");
            	return validateResult;
            }
            // Same pairing with party_class_cd, ignoring case: "02" with "C" fails, and any other
            // type with "I" fails. party_class_cd must not be null.
            if ((party.getAml2_type_cd().equals("02") && party.getParty_class_cd().equalsIgnoreCase("C")) ||
            		(!party.getAml2_type_cd().equals("02") && party.getParty_class_cd().equalsIgnoreCase("I")))
            {
            	validateResult.setMsg("客户类型错误");
            	validateResult.setName("party_class_cd");
            	validateResult.setPath("1");
            	return validateResult;
            }
            // =====================================================tel_no 客户联系电话==============================================
            if(party.getTel_no() != null && !"".equals(party.getTel_no())){
                // The extended contact and company fields are optional: each is checked only when
                // neither null nor "".
                para = new ValidateParameter(appid, "tel_no", "客户联系电话", party.getTel_no(), valdefhash);
                validateResult = validator.validateItem(para);
                if (!validateResult.beValidate())
                {
                    validateResult.setPath("1");
                    return validateResult;
                }
            }
            // =====================================================addr1 客户住址==============================================
            if(party.getAddr1() != null && !"".equals(party.getAddr1()))
               {
                para = new ValidateParameter(appid, "addr1", "客户住址", party.getAddr1(), valdefhash);
                validateResult = validator.validateItem(para);
                if (!validateResult.beValidate())
                {
                    validateResult.setPath("1");
                    return validateResult;
                }
             }
            // =====================================================otherContact 客户其他联系方式==============================================
            if(party.getCell_no() != null && !"".equals(party.getCell_no())){
                // The field code is "otherContact", while the value comes from getCell_no.
                para = new ValidateParameter(appid, "otherContact", "客户其他联系方式",
                        party.getCell_no(), valdefhash);
                validateResult = validator.validateItem(para);
                if (!validateResult.beValidate())
                {
                    validateResult.setPath("1");
                    return validateResult;
                }
            }

            // =====================================================industrykey 对私客户职业或对公客户的行业类别==============================================
             if(party.getIndustrykey() != null && !"".equals(party.getIndustrykey()))
             {
                para = new ValidateParameter(appid, "industrykey", "对私客户职业或对公客户的行业类别",
                        party.getIndustrykey(), valdefhash);
                validateResult = validator.validateItem(para, cmHash);
                if (!validateResult.beValidate())
                {
                    validateResult.setPath("1");
                    return validateResult;
                }
              }
            // =====================================================enrol_fund_amt注册资金==============================================
            if(party.getEnrol_fund_amt() != null && !"".equals(party.getEnrol_fund_amt())){
                para = new ValidateParameter(appid, "enrol_fund_amt", "注册资金",
                        party.getEnrol_fund_amt(), valdefhash);
                validateResult = validator.validateItem(para);
                if (!validateResult.beValidate())
                {
                    validateResult.setPath("1");
                    return validateResult;
                }
            }
         // =====================================================法定代表人姓名 ==============================================
            String legal_card_type = party.getLegal_card_type();
            // The legal representative's card type is cut before the name check so that both the
            // name and number checks receive the two-character form.
            if(party.getLegal_card_type() != null && !"".equals(party.getLegal_card_type()) && party.getLegal_card_type().length()> 2){
                legal_card_type =party.getLegal_card_type().substring(0,2);
            }
            if(party.getLegal_obj() != null && !"".equals(party.getLegal_obj())){
                para = new ValidateParameter(appid, "legal_obj", "法定代表人姓名",
                        party.getLegal_obj(), valdefhash);
                validateResult = validator.validateOneItem(para,null,"",legal_card_type);
                if (!validateResult.beValidate())
                {
                    validateResult.setPath("1");
                    return validateResult;
                }
            }
            // =====================================================法定代表人身份类型 ==============================================
            if(party.getLegal_card_type() != null && !"".equals(party.getLegal_card_type()))
             {
                para = new ValidateParameter(appid, "legal_card_type", "法定代表人身份证件类型",
                        party.getLegal_card_type(), valdefhash);
                // The card-type check itself uses the full stored value.
                validateResult = validator.validateItem(para, cmHash);
                if (!validateResult.beValidate())
                {
                    validateResult.setPath("1");
                    return validateResult;
                }
             }
           // =====================================================法定代表人身份证号码==============================================
            if(party.getLegal_card_no() != null && !"".equals(party.getLegal_card_no())){
                para = new ValidateParameter(appid, "legal_card_no", "法定代表人身份证件号码",
                        party.getLegal_card_no(), valdefhash);

                // As with the party's own number, cmHash and the short card type go in the second
                // and third arguments.
                validateResult = validator.validateOneItem(para, cmHash,legal_card_type,"");

                if (!validateResult.beValidate())
                {
                    validateResult.setPath("1");
                    return validateResult;
                }
            }
            }
        } catch (Exception e) {
            // The stack trace is printed and the same exception is rethrown, so callers still
            // receive failures from BasicReport or from null fields.
            e.printStackTrace();
            throw e;
        }
        // Reached when every check run has passed, either through the whole extended tier or
        // because alert_type was not "2".
        validateResult.setPath("2");
        return validateResult;
    }

    /**
     * 校验账号信息<BR>
     *
     * @param conn
     * @param appid
     * @param party
     * @param cmHash
     * @return
     */
    public static boolean validateAcctInfo(Connection conn, String appid, T47_party party,
            HashMap cmHash) {

        // Boolean variant for a party's account: true only when both acct_type (read from
        // aml_acct_type_cd) and acct_num pass; any failure or exception gives false.
        HashMap valdefhash = (HashMap) cmHash.get("t07_validatehash");
        try {

            logger.debug("========================= party.getAml_acct_type_cd():"
                    +":"+party.getAml_acct_type_cd()
         );
            ValidateParameter para = new ValidateParameter(appid, "acct_type", "账户类型", party.getAml_acct_type_cd(), valdefhash);
            // A failing account type returns false at once, without checking the number.
            if (!validator.validateItem(para,cmHash).beValidate())
                return false;
            //          =====================================================
            logger.debug("========================= acct_num::"+party.getAcct_num() );
            para = new ValidateParameter(appid, "acct_num", "账号", party.getAcct_num(), valdefhash);
            // A passing account number returns true; a failing one falls through to the false at
            // the end.
            if (validator.validateItem(para).beValidate())
                return true;
        } catch (Exception e) {
            // Exceptions are printed and turned into false, so a caller cannot tell an error apart
            // from a failed check.
            e.printStackTrace();
            return false;
        }

        return false;
    }
}
