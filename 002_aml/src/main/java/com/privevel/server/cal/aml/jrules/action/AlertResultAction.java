/*
 * Builds the suspicious-transaction alert record (AlertResult) for one rule hit. getAlertResult
 * opens a connection and resolves the party or account behind the rule's object key. It then keeps
 * only the indicator values tied to the rule, fetches the matching transaction keys, and fills in
 * keys, codes, amount, owning organisation and invalidation date. The configured rule.obj_type
 * granularity decides where the organisation comes from. The remaining helpers delegate to other
 * actions and DAOs for rule, party, staff and score lookups; two of them pick the tellers whose
 * share of the transactions reaches rule.staff_ratio.
 */
package com.privevel.server.cal.aml.jrules.action;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.aml.common.Constants;
import com.privevel.server.cal.aml.jrules.dao.T07_indicDao;
import com.privevel.server.cal.aml.jrules.dao.T07_indic_transDao;
import com.privevel.server.cal.aml.jrules.dao.T07_pbcRuleDao;
import com.privevel.server.cal.aml.jrules.dao.T47_transactionDao;
import com.privevel.server.cal.aml.jrules.dto.AlertResult;
import com.privevel.server.cal.aml.jrules.dto.RuleFact;
import com.privevel.server.cal.aml.jrules.dto.T07_pbcRule;
import com.privevel.server.cal.aml.jrules.dto.T07_scoreDef;
import com.privevel.server.cal.aml.jrules.dto.T47_party;
import com.privevel.server.cal.aml.jrules.dto.T47_staff;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 提取得到可疑交易预警信息
 *
 */
public class AlertResultAction extends BaseAction {
    private static Logger logger = LogUtils.getLogger(RuleAction.class.getName());

    /**
     * 提取得到可疑交易预警信息
     *
     * @param ruleKey
     * @return
     */
    public AlertResult getAlertResult(String ruleKey, RuleFact rule, String statisdate, HashMap invalid_dtMap, HashMap danyParaHash) {
        // The connection is opened inside the try block and closed in finally, and any failure
        // while closing is ignored.
        Connection conn = null;
        AlertResult res = new AlertResult();
        // Any exception is printed and rethrown, so no partially filled AlertResult is returned.
        try {
            CatchManager cm = CatchManager.getInstance();
            ;
            conn = ConnectionManager.getConnection();
            T47_party party = new T47_party();
            // The cached alert_type value for a rule key does two jobs: its first character
            // becomes alert_type_cd and its second character picks the invalidation-date entry.
            HashMap alertTypeMap = cm.getMapFromCache("alert_type");
            String obj_type = SysConfig.getProperty("rule.obj_type"); //预警结果粒度 0:同时生成客户/账户粒度，1:客户，2:账户，3法人，4部门
            String objKey = rule.getObjkey();
            String opp_objkey = StringUtils.nullObject2String(rule.getOpp_objkey());
            String obj_type_cd = rule.getObj_type_cd();//objkey对应的客户/账号

            // getObjname reads objKey as a customer key for PARTY and as an account key for ACCT.
            party = getObjname(conn, obj_type_cd, objKey);

            HashMap allIndicMap = rule.getIndicHash();
            // The result holds exactly the indicator keys linked to ruleKey, each with its value
            // from the rule's full indicator map.
            HashMap indicFactMap = getIndicFactMap(conn, ruleKey, allIndicMap);
            res.setIndicFactMap(indicFactMap);

            /*-------用指标进行查询--------*/
            T07_indic_transDao transDao = new T07_indic_transDao();
            // These transaction keys drive everything below: the amount, the fallback party id,
            // the organisation lookups and trans_num.
            ArrayList transKeyList = transDao.getT07_indic_transList1(conn, rule, indicFactMap, statisdate, danyParaHash);
            res.setTransKeyList(transKeyList);

            res.setRulekey(ruleKey);
            res.setObj_type_cd(obj_type_cd);
            // A system-mode key has eight date characters, then "1", then the next T07_ALERT_SEQ
            // value.
            res.setAlertkey(getAlertkey(true));

            res.setAlert_mode_cd("1");//系统
            // For a cached value "XY", alert_type_cd becomes "X", and objtype later becomes "Y".
            if (alertTypeMap.get(ruleKey) != null) {
                res.setAlert_type_cd(((String) alertTypeMap.get(ruleKey)).substring(0, 1));
            }
            T07_pbcRule pbcRule = getPbckey(conn, ruleKey);
            // The currency code of the rule also filters the amount and organisation lookups on
            // the transactions.
            res.setPbckey(pbcRule.getPbckey());
            res.setCurr_cd(pbcRule.getCurr_cd());
            res.setAlert_dt(DateUtils.stringToDateShort(statisdate));
            res.setAlert_status_cd("1");//新预警
            res.setRecord_status_cd("1");//正常数据
            T47_transactionDao transDao1 = new T47_transactionDao();
            double amount = transDao1.getTransAmount(conn, transKeyList, res.getCurr_cd());
            res.setAmount(amount);

            // For an account, the account number is kept and the owning customer supplies the key,
            // name and organisation. For a customer, objKey itself is the key and opp_objkey is
            // recorded as well.
            if (rule.getObj_type_cd().equals(Constants.ACCT)) {
                res.setAcct_num(objKey);
                res.setOrgankey(party.getOp_org_num()); //传入的是对公账户
                res.setObjname(party.getCustomer_name());
                res.setObjkey(party.getCustomer_id());
            } else {
                res.setObjkey(objKey);
                res.setOpp_objkey(opp_objkey);
                res.setOrgankey(party.getOrgankey());//传入的是客户
                res.setObjname(party.getParty_chn_name());
            }
            //如果为空,则在交易中这个客户是有权人方
            if (res.getObjkey() == null || "".equals(res.getObjkey())) {
                // The party id is taken from the selected transactions instead, and its name is
                // then looked up as a customer.
                String objkey = transDao1.getTransPartyId(conn, transKeyList);
                party = getObjname(conn, Constants.PARTY, objkey);
                res.setObjkey(objkey);
                res.setObjname(party.getParty_chn_name());
            }
            //到客户粒度取客户机构
            if ("1".equals(obj_type)) {
                party = getObjname(conn, Constants.PARTY, res.getObjkey());
                res.setOrgankey(party.getOrgankey());
            }
            //到法人粒度都要取交易机构
            if ("3".equals(obj_type) || ruleKey.substring(0, 4).equals("KY18")) {
                String organkey = transDao1.getTransOrganKey(conn, transKeyList, res.getCurr_cd());
                res.setOrgankey(organkey);
            }
            //到达部门粒度都要取金额最大的交易机构
            if ("4".equals(obj_type)) {
                String organkey = transDao1.getOrganForMaxMoney(conn, transKeyList, res.getCurr_cd());
                res.setOrgankey(organkey);
            }
            //如果机构为空,则从交易表里面取机构
            if (res.getOrgankey() == null || "".equals(res.getOrgankey())) {
                String organkey = transDao1.getTransOrganKey(conn, transKeyList, res.getCurr_cd());
                res.setOrgankey(organkey);
            }
            res.setTrans_num(transKeyList.size());

            // create_dt is today at day precision, whereas alert_dt comes from statisdate.
            res.setCreate_dt(DateUtils.stringToDateShort(DateUtils.getCurrShortDateStr()));

            /*计算失效时间*/
            String objtype = "C";//默认取值为C
            // objtype stays "C" when the cached type is missing or shorter than two characters. In
            // that case alert type "X" looks up "XC" in invalid_dtMap.
            String type = (String) alertTypeMap.get(ruleKey);
            if (type != null && type.length() >= 2)
                objtype = type.substring(1, 2);
            // If alert_type_cd was never set, string concatenation makes this key start with
            // "null".
            String date = (String) invalid_dtMap.get(res.getAlert_type_cd() + objtype);
            logger.debug("失效时间：" + date + "Alert_type_cd+objtype:" + res.getAlert_type_cd() + objtype + "invalid_dtMap:" + invalid_dtMap);
            res.setInvalid_dt(DateUtils.stringToDateShort(date));

        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping in RuntimeException means callers need no checked-exception handling.
            throw new RuntimeException(e);
        } finally {
            try {
                conn.close();
            } catch (Exception e1) {
            }
        }
        return res;
    }

    /**
     * 取得alertkey
     *
     * @return
     */
    public String getAlertkey(boolean sysAlert) {
        // The date prefix makes keys sort by day, and the sequence keeps keys distinct within a
        // day.
        String alertKey = DateUtils.getCurrShortDate8Char();
        alertKey += getAlert_mode_cd(sysAlert);
        alertKey += getNextSeq("T07_ALERT_SEQ");
        return alertKey;
    }

    /**
     * 取得alert_mode_cd
     *
     * @param sysAlert
     * @return
     */
    public String getAlert_mode_cd(boolean sysAlert) {
        // getAlertResult also sets alert_mode_cd to "1" directly, so the mode field matches the
        // mode digit inside a system alert key.
        if (sysAlert)
            return "1";
        else
            return "2";
    }

    /**
     * 取得alert_type_cd
     *
     * @param conn
     * @param ruleKey
     * @return
     */
    public String getAlert_type_cd(Connection conn, String ruleKey) {
        // Returns the PBC type code of the rule, or null when no rule is found for ruleKey.
        RuleAction ruleAction = new RuleAction();
        T07_pbcRule pbcRule = ruleAction.getT07_pbcRule(conn, ruleKey);
        if (pbcRule != null)
            return pbcRule.getPbc_type_cd();
        else
            return null;
    }

    /**
     * 取得pbckey
     *
     * @param conn
     * @param ruleKey
     * @return
     */
    public T07_pbcRule getPbckey(Connection conn, String ruleKey) {
        RuleAction ruleAction = new RuleAction();
        T07_pbcRule pbcRule = ruleAction.getT07_pbcRule(conn, ruleKey);
        return pbcRule;
    }

    /**
     * 取得红名单记录数
     *
     * @param conn
     * @param ruleKey
     * @param objkey
     * @return
     */
    public int getRedPerson(Connection conn, String ruleKey, String objkey) {
        // DAO errors are printed and swallowed, so a failed query reads the same as zero red-list
        // rows.
        int row = 0;
        T07_pbcRuleDao ruledao = new T07_pbcRuleDao();
        try {
            row = ruledao.getRedPersoncount(conn, ruleKey, objkey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * 取得alert_dt
     *
     * @return
     */
    public Date getAlert_dt() {
        // Round-trips today's date through its short string form to drop the time of day.
        return DateUtils.stringToDateShort(DateUtils.getCurrShortDateStr());
    }

    /**
     * 取得客户/账户名称
     *
     * @param conn
     * @param obj_type 区分是取客户表还是账户表
     * @param objKey
     * @return
     */
    public T47_party getObjname(Connection conn, String obj_type, String objKey) {
        PartyAction partyAction = new PartyAction();
        T47_party party = null;
        // obj_type must not be null, since equals is called on it. Any type other than PARTY or
        // ACCT returns null.
        if (obj_type.equals(Constants.PARTY)) {
            //objKey就是客户key
            party = partyAction.getT47_partyByParty(conn, objKey);
        } else if (obj_type.equals(Constants.ACCT)) {
            //objKey就是账户key
            party = partyAction.getT47_partyByAcct(conn, objKey);
        }
        return party;
    }

    /**
     * 取得交易笔数
     *
     * @param conn
     * @param objKey
     * @param indicMap
     * @return
     */
    public int getTrans_num(Connection conn, String objKey, HashMap indicMap) {
        TransAction transAction = new TransAction();
        return transAction.getTransCount(conn, objKey, indicMap);
    }

    /**
     * 根据ruleKey取得allindicMap中的指标
     *
     * @param ruleKey
     * @param allIndicMap
     * @return
     */
    public HashMap getIndicFactMap(Connection conn, String ruleKey, HashMap allIndicMap) {
        // The map is filled from the rule's indicator list, not from allIndicMap, so every linked
        // indicator appears as a key.
        HashMap indicFactMap = new HashMap();
        IndicAction indicAction = new IndicAction();
        ArrayList indicKeyList = indicAction.getIndicKeyList(conn, ruleKey);
        Iterator indicIter = indicKeyList.iterator();
        while (indicIter.hasNext()) {
            String indicKey = (String) indicIter.next();
            // A missing indicator is only logged and is still stored, with a null value.
            if (allIndicMap.get(indicKey) == null) {
                logger.debug("allIndicMap is not has: " + indicKey + "allIndicMap:" + allIndicMap);
            }
            indicFactMap.put(indicKey, (allIndicMap.get(indicKey)));
        }
        return indicFactMap;
    }

    /**
     * 计算规则得分
     *
     * @param ruleKey
     * @param indicMap
     * @return
     */
    public double getScore(String ruleKey, HashMap indicMap) {
        ScoreAction scoreAction = new ScoreAction();
        ParaAction paraAction = new ParaAction();
        //取得indicMap与t07_score中符合ruleKey的数据
        T07_scoreDef scoreDef = new T07_scoreDef();
        HashMap score_indicMap = new HashMap();
        Iterator iter = indicMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            scoreDef.setRuleKey(ruleKey);
            scoreDef.setIndickey((String) entry.getKey());
            if (paraAction.existSorceDef(scoreDef)) {
                score_indicMap.put((String) entry.getKey(), (entry.getValue()));
            }
        }
        double score = scoreAction.calScore(ruleKey, score_indicMap);
        return score;
    }


    /**
     * 取得正在职员工indicator_ind,如果是正在一职员工则返回1，否则返回0
     *
     * @param conn
     * @param objKey
     * @return
     */
    public String getStaff_in_ind(Connection conn, String objKey, ArrayList transKeyList, HashMap indicMap) {
        ArrayList list = this.getStaffKeyISIn(conn, objKey, transKeyList, indicMap);
        // Returns "1" when at least one teller reaches the staff ratio.
        return (list.size() > 0 ? "1" : "0");
    }

    /**
     * 取得员工indicator_ind,如果是员工则返回1，否则返回0
     *
     * @param conn
     * @param objKey
     * @return
     */
    public String getStaff_ind(Connection conn, String objKey) {
        StaffAction staffAction = new StaffAction();
        int staffCount = staffAction.getStaffCountByPartyId(conn, objKey);
        // Returns "1" when any staff record matches the party id.
        return (staffCount > 0 ? "1" : "0");
    }

    /**
     * 根据AlertResult的objkey取得交易中的柜员号
     *
     * @param conn
     * @param objKey
     * @param transKeyList
     * @param indicMap
     * @return
     */
    public ArrayList getStaffKeyList(Connection conn, String objKey, ArrayList transKeyList, HashMap indicMap) {
        ArrayList staffKeyList = new ArrayList();
        StaffAction staffAction = new StaffAction();
        //如果产生预警的客户为本行员工
        if (getStaff_ind(conn, objKey).equals("1")) {
            T47_staff staff = staffAction.getStaff(conn, objKey);
            staffKeyList.add(staff.getStaffkey());
        }
        //取得系统参数
        String strRatio = SysConfig.getProperty("rule.staff_ratio");
        // rule.staff_ratio must be set and numeric, otherwise parseDouble throws. It is a fraction
        // of the transaction count, such as 0.3.
        double ratio = Double.parseDouble(strRatio);
        TransAction transAction = new TransAction();
        //取得交易中的所有柜员
        HashMap allStaffmap = transAction.getTellerList(conn, transKeyList);

        int inTransCount = 0;//某个柜员的交易笔数
        int totalTransCount = 0;//总交易笔数
        if (transKeyList != null)
            totalTransCount = transKeyList.size();
        T47_staff staff = new T47_staff();
        Iterator iter = allStaffmap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            staff.setStaffkey((String) entry.getKey());
            inTransCount = Integer.parseInt((String) entry.getValue());
            // A null or empty transaction list adds no tellers.
            if (totalTransCount > 0) {
                // The double cast avoids integer division. For example, 3 of 10 transactions gives
                // 0.3, which meets a ratio of 0.3; integer division would give 0.
                if ((double) inTransCount / totalTransCount >= ratio) {
                    staffKeyList.add(staff.getStaffkey());//将柜员号加打数组中
                }
            }
        }
        return staffKeyList;
    }

    /**
     * 根据tranlist取得tranKey关联的tellerkey，
     * 判断哪个柜员占tranlist的比例大于参数表中的rule.staff_ratio,如果有，则返回staffkey;
     *
     * @param conn
     * @param objKey
     * @param transKeyList
     * @param indicMap
     * @return
     */

    public ArrayList getStaffKeyISIn(Connection conn, String objKey, ArrayList transKeyList, HashMap indicMap) {
        // Same teller-share selection as getStaffKeyList, but without the step that adds the
        // customer when they are staff.
        ArrayList staffKeyList = new ArrayList();
        //取得系统参数
        String strRatio = SysConfig.getProperty("rule.staff_ratio");
        double ratio = Double.parseDouble(strRatio);
        TransAction transAction = new TransAction();
        //取得交易中的所有柜员
        HashMap allStaffmap = transAction.getTellerList(conn, transKeyList);

        int inTransCount = 0;//某个柜员的交易笔数
        int totalTransCount = 0;//总交易笔数
        if (transKeyList != null)
            totalTransCount = transKeyList.size();
        T47_staff staff = new T47_staff();
        Iterator iter = allStaffmap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            staff.setStaffkey((String) entry.getKey());
            inTransCount = Integer.parseInt((String) entry.getValue());
            if (totalTransCount > 0) {
                if ((double) inTransCount / totalTransCount >= ratio) {
                    staffKeyList.add(staff.getStaffkey());//将柜员号加打数组中
                }
            }
        }
        return staffKeyList;
    }

    /**
     * A failed load is logged and rethrown.
     */
    public HashMap getT07_Interface(Connection conn) {
        HashMap map = new HashMap();
        try {
            T07_indicDao t07_indicDao = new T07_indicDao();
            // The empty map is replaced by whatever the DAO returns.
            map = t07_indicDao.getT07_InterfaceList(conn);
        } catch (Exception e) {
            e.printStackTrace();
            String errMsg = "提取执行任务执行过程中出错！";
            logger.error(errMsg);
            throw new RuntimeException(errMsg, e);
        }
        return map;
    }

}
