/*
 * Runs a risk-rating calculation for one granularity over rating templates and writes element,
 * category and template results into a chain of intermediate tables. init loads tag and orgflag
 * from the cached system parameters, and preTask loads the templates plus the indicator and
 * count-rule lookups that calTask later reads, so both must run before calTask. calTask turns the
 * task's organ key into a SQL condition fragment and passes it to cal_Cat_risk, which processes
 * each template in turn. For each template it computes base element results first, then category
 * layers, then the template level. Commits follow most steps, so a failure part-way leaves the
 * earlier steps stored.
 */
package com.privevel.server.cal.aml.Rnewcustrisk;

import com.privevel.common.LogUtils;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.Rnewcustrisk.dao.T31_DefTempDAO;
import com.privevel.server.cal.aml.Rnewcustrisk.dao.T37_JF_ResultDAO;
import com.privevel.server.cal.aml.Rnewcustrisk.dao.T37_PartyResuletDAO;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_def_element;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_def_temp;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class T37_PjCalRisk_JF extends BaseCalTask {

    private static Logger logger = LogUtils.getLogger(CalT31_GS_Sql.class.getName());
    /**
     * Replaced in preTask by the task's granularity. It is copied onto every element handed to the
     * result DAO.
     */
    private String granularity = "1"; // 参数类型中的计算粒度
    /**
     * Passed to the result DAO when cal_Cat_risk starts, then updated from each base element that
     * has an indicator key. The last value found stays in this field for later calls.
     */
    private String isindicorgflag = "0"; // 指标主体机构关系标志
    /**
     * Filled in preTask with the templates matching the current granularity; cal_Cat_risk iterates
     * over it.
     */
    private ArrayList jf_templetList = new ArrayList();
    private HashMap indicHash = new HashMap();
    /**
     * Holds lists of count rules keyed "A" or "T", chosen per base element in cal_Cat_risk.
     */
    private HashMap countHash = new HashMap();

    private HashMap organHash = new HashMap();
    private T37_PartyResuletDAO t37_PartyResuletDAO = new T37_PartyResuletDAO();
    private String statisticdate = "";
    CatchManager cm = CatchManager.getInstance();

    public T37_PjCalRisk_JF(T18_task_fact _t18_task_fact) {
        super(_t18_task_fact);
    }

    /**
     * These defaults apply only until init overwrites them from system parameters "505" and "508".
     */
    private String tag = "1";
    private String orgflag = "0";

    /**
     * tag is passed on to the object-table insert. orgflag "1" makes calTask match organs through
     * T31_SERVER_ORGAN instead of by equality. An empty orgflag falls back to "0", but tag gets no
     * such fallback.
     */
    public void init() {
        HashMap hash1 = cm.getMapFromCache("t87_syspara");
        tag = StringUtils
                .null2String((String) hash1.get("505"));
        orgflag = StringUtils.null2String((String) hash1.get("508"));
        if ("".equals(orgflag)) {
            orgflag = "0";
        }

    }

    public boolean isCanExec(Connection _conn) throws Exception {
        boolean isSucc = true;

        return isSucc;
    }

    /**
     * Caches the statistic date and granularity from the task, then loads the template list,
     * indicator hash and count-rule hash. Any exception is rethrown, so false is never actually
     * returned.
     */
    public boolean preTask(Connection conn) throws Exception {

        boolean isSucc = true;
        try {
            T31_DefTempDAO t31_DefTempDAO = new T31_DefTempDAO();
            statisticdate = t18_task_fact.getStatisticdate();
            granularity = t18_task_fact.getGranularity();
            logger.info("当前计算 " + granularity + " 粒度的评级规则...");

            jf_templetList = t31_DefTempDAO
                    .getT31_def_tmplListByGranularity(conn, "1", granularity,
                            "2");
            indicHash = t31_DefTempDAO.getT21_indicHash(conn);
            countHash = t31_DefTempDAO.getT31_count_ruleHash(conn);

        } catch (Exception e) {
            isSucc = false;
            e.printStackTrace();
            throw e;
        }
        return isSucc;
    }

    public boolean delTask(Connection _conn) throws Exception {
        boolean isSucc = true;
        return isSucc;
    }

    /**
     * Example: organ key B01 with orgflag "1" becomes " IN(SELECT ORGANKEY FROM T31_SERVER_ORGAN
     * WHERE SERVERKEY='B01')". With any other orgflag it becomes "='B01'". A null or empty key
     * becomes "". This same fragment goes to every DAO call below.
     */
    public boolean calTask(Connection conn) throws Exception {
        boolean isSucc = true;
        try {
            String organkey = t18_task_fact.getOrgankey();
            if (null != organkey && !organkey.equals("")) {
                if (orgflag.equals("1")) {
                    organkey = " IN(SELECT ORGANKEY FROM T31_SERVER_ORGAN WHERE SERVERKEY='"
                            + organkey + "')";
                } else {
                    organkey = "='" + organkey + "'";
                }
            } else {
                organkey = "";
            }

            // The result here is overwritten at the end of this method, so the method returns
            // whatever DelMidTable reports.
            isSucc = cal_Cat_risk(conn, organkey, null);
            conn.commit();
            // Runs only after the per-template results have been committed, and receives the same
            // organ fragment and granularity.
            t37_PartyResuletDAO.CalRiskEnd(conn, t18_task_fact
                    .getStatisticdate(), organkey, granularity);
            conn.commit();

            isSucc = t37_PartyResuletDAO.DelMidTable(conn, "4", organkey, "1");

        } catch (SQLException e) {
            isSucc = false;
            e.printStackTrace();
            logger.error(e.getMessage());
            throw e;
        } catch (Exception ex) {
            isSucc = false;
            ex.printStackTrace();
            logger.error(ex.getMessage());
            throw ex;
        }
        return isSucc;
    }

    /**
     * Always returns true; any failure comes back as an exception. A template whose object table
     * gets no rows is skipped entirely. The result tables are cleared only for templates that do
     * have objects.
     */
    public boolean cal_Cat_risk(Connection conn, String objorgankey,
                                ArrayList comlist) throws Exception, SQLException {
        boolean isSus = true;
        // Built with the current flag value; setIsindicorgflag below changes it as indicator flags
        // are looked up.
        T37_JF_ResultDAO t37_JF_ResultDAO = new T37_JF_ResultDAO(isindicorgflag);
        int count = 0;
        // count1 adds up template-level rows across all templates and is never reset. Once any
        // template has produced such rows, the final insert also runs for every later template.
        int count1 = 0;
        // 循环模板列表
        Iterator jf_templetIter = jf_templetList.iterator();
        while (jf_templetIter.hasNext()) {
            T31_def_temp t31_def_temp = (T31_def_temp) jf_templetIter.next();
            String templatekey = t31_def_temp.getTemplatekey();
            String datagranularity = t31_def_temp.getDatagranularity();

            // Clears this organ's rows and refills the object table for the current template, then
            // commits. The returned count decides whether the template is processed.
            count = t37_PartyResuletDAO.DelTableDate(conn, "T37_JF_OBJ_MID",
                    objorgankey, "objorgankey");
            count = t37_JF_ResultDAO.InsertT37_JF_OBJ_MID(conn, t31_def_temp,
                    tag, objorgankey, "T37_JF_OBJ_MID");
            conn.commit();
            if (count > 0) {
                // Clears the four result tables for this organ so the template's results are not
                // mixed with earlier ones.
                count = t37_PartyResuletDAO.DelTableDate(conn,
                        "T37_BASIC_RESULT_MID", objorgankey, "objorgankey");
                count = t37_PartyResuletDAO.DelTableDate(conn, "T37_CAT_RESULT_MID",
                        objorgankey, "objorgankey");

                count = t37_PartyResuletDAO.DelTableDate(conn,
                        "T37_TEMP_RESULT_MID_IMP", objorgankey, "objorgankey");
                count = t37_PartyResuletDAO.DelTableDate(conn, "T37_APPR_TMPL_RSLT_MID1",
                        objorgankey, "objorgankey");

                // Carries the template-level context. The same object is reused for the summary
                // inserts, every category layer and the template level.
                T31_def_element t31_def_element = new T31_def_element();
                t31_def_element.setGranularity(granularity);
                t31_def_element.setDatagranularity(datagranularity);
                t31_def_element.setStatisticdate(statisticdate);
                t31_def_element.setTemplatekey(templatekey);
                t31_def_element.setObjorgankey(objorgankey);

                // Loads the base elements (type "1") of this template. Each one gets the run
                // context and is computed from T37_JF_OBJ_MID into T37_BASIC_RESULT_MID.
                ArrayList baseIndicList = t37_JF_ResultDAO.getT31_def_elementList(conn, "1", templatekey);
                for (int i = 0; i < baseIndicList.size(); i++) {
                    T31_def_element t31_def_element1 = (T31_def_element) baseIndicList
                            .get(i);
                    String caltype = StringUtils.null2String(t31_def_element1
                            .getCaltype());
                    t31_def_element1.setDatagranularity(datagranularity);
                    t31_def_element1.setStatisticdate(statisticdate);
                    t31_def_element1.setGranularity(granularity);
                    t31_def_element1.setObjorgankey(objorgankey);

                    // An element without an indicator key keeps the flag left by the previous
                    // element.
                    String indickey = t31_def_element1.getIndickey();
                    if (null != indickey && !indickey.equals("")) {
                        isindicorgflag = t37_PartyResuletDAO
                                .getOrganFlag(indickey);
                        t37_JF_ResultDAO.setIsindicorgflag(isindicorgflag);
                    }
                    t31_def_element1.setInserttable("T37_BASIC_RESULT_MID");
                    t31_def_element1.setFromtable("T37_JF_OBJ_MID");
                    // Dispatch by calculation type. "1" uses a count-rule list, "4" and "5" use
                    // their own inserts. Any other type inserts nothing. Each element is committed
                    // on its own.
                    if (caltype.equals("1")) {
                        String a_v_t = StringUtils.null2String(t31_def_element1
                                .getIndictype());
                        // Indicator type "1" selects rule list "A"; any other value, including
                        // empty, selects "T".
                        if (a_v_t.equals("1")) {
                            a_v_t = "A";
                        } else {
                            a_v_t = "T";
                        }
                        ArrayList ruleList = (ArrayList) countHash.get(a_v_t);
                        count = t37_JF_ResultDAO.insert_T13_Basic_result_mid(
                                conn, indicHash, t31_def_element1, ruleList);
                    }
                    if (caltype.equals("4")) {
                        count = t37_JF_ResultDAO.insert_T13_Basic_result_mid3(
                                conn, indicHash, t31_def_element1);
                    }
                    if (caltype.equals("5")) {
                        count = t37_JF_ResultDAO.insert_T13_Basic_result_mid4(
                                conn, indicHash, t31_def_element1);
                    }
                    conn.commit();
                }

                t31_def_element.setInserttable("T37_BASIC_RESULT_MID");
                t31_def_element.setFromtable("T37_JF_OBJ_MID");
                // Two more passes over the basic result table run at template level after all base
                // elements are in.
                count = t37_JF_ResultDAO.insert_T13_Basic_result_mid1(conn,
                        t31_def_element);
                conn.commit();
                count = t37_JF_ResultDAO.insert_T13_Basic_result_mid2(conn,
                        t31_def_element);
                conn.commit();

                // The first category layer reads from the basic result table; from the second
                // layer on, tablename switches to the category result table.
                String tablename = "T37_BASIC_RESULT_MID";
                conn.commit();

                // 获取catList,数据按层级排序
                LinkedHashMap map = t37_JF_ResultDAO.getT31_def_elementList1(
                        conn, "0", templatekey);

                // flag counts the non-zero layers already done. For example, with layers taken in
                // map order L1 then L2, L1 runs with flag 0 and reads T37_BASIC_RESULT_MID, while
                // L2 runs with flag 1 and reads T37_CAT_RESULT_MID.
                int flag = 0;
                Iterator iter = map.keySet().iterator();
                while (iter.hasNext()) {
                    String treelyer = (String) iter.next();
                    // Layer "0" is the template level and is handled after the loop.
                    if (!treelyer.equals("0")) {
                        ArrayList catList = (ArrayList) map.get(treelyer);
                        // 第一层从基础结果表取数，之后各层从分类结果表取数
                        if (flag != 0) {
                            tablename = "T37_CAT_RESULT_MID";
                        }
                        // Groups the layer's elements by calculation type. Type "1" uses one
                        // insert and all other types use the other, and each group is committed on
                        // its own.
                        HashMap<String, String> catmap = t37_JF_ResultDAO.getLevelEleMap(conn,
                                catList);
                        Iterator<String> catiter = catmap.keySet().iterator();
                        while (catiter.hasNext()) {
                            String caltype = catiter.next();
                            String elementstr = catmap.get(caltype);
                            // Mutates the shared element, so the element string and type of the
                            // last group stay set when it is later passed to the template-level
                            // insert.
                            t31_def_element.setElementstr(elementstr);
                            t31_def_element.setCaltype(caltype);
                            t31_def_element
                                    .setInserttable("T37_CAT_RESULT_MID");
                            if (caltype.equals("1")) {
                                count = t37_JF_ResultDAO.insert_T13_cat_rslt_mid(
                                        conn, tablename, t31_def_element, flag);
                            } else {
                                count = t37_JF_ResultDAO
                                        .insert_T13_cat_rslt_mid1(conn,
                                                tablename, t31_def_element,
                                                flag);
                            }
                            conn.commit();
                        }
                        flag++;
                    }
                }

                // 模板层级计算
                if (map != null && map.containsKey("0")) {
                    // Layer "0" elements feed the template-level insert; its row count is added to
                    // count1.
                    ArrayList catList = (ArrayList) map
                            .get("0");
                    count1 += t37_JF_ResultDAO
                            .insert_T37_TEMP_RESULT_MID_IMP(conn,
                                    t31_def_element, catList);
                    conn.commit();
                }

                // Runs the final template-result insert for this organ once count1 shows that
                // template-level rows exist.
                if (jf_templetList.size() > 0 && count1 > 0) {
                    count = t37_JF_ResultDAO.insert_T13_temp_rslt_mid(conn,
                            objorgankey);
                }
            }

        }

        return isSus;
    }

    public boolean finalTask(Connection _conn) throws Exception {
        boolean isSucc = true;
        return isSucc;
    }

    /**
     * Returns false without doing any work.
     */
    public boolean finalSubTask(Connection _conn) throws Exception {
        return false;
    }

    /**
     * Returns false without doing any work.
     */
    public boolean preSubTask(Connection _conn) throws Exception {
        return false;
    }
}
