/*
 * Reads and rewrites the indicator tables of the rule engine over JDBC. Each method builds SQL
 * text, binds values, and either runs it through SQLExecute or drives a PreparedStatement
 * directly, mapping rows into T07_indic, T07_indic_map, T07_etl, T07_indic_trans, IndicFact or
 * RuleFact objects. Lookup methods return rule lists, table names, object keys and parameter maps.
 * Delete and insert methods clear and refill per-date fact tables, and the getIndicFactList family
 * joins each named fact table to an object table for one statistic date. Methods that touch the
 * database use the caller's Connection and never close it; statements they prepare themselves are
 * closed in finally. SQLExceptions are printed and rethrown, except in getRuleInicHash and
 * delIndiFactTable1, which catch every exception and return what they have built.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.aml.common.Constants;
import com.privevel.server.cal.aml.jrules.dto.IndicFact;
import com.privevel.server.cal.aml.jrules.dto.RuleFact;
import com.privevel.server.cal.aml.jrules.dto.RuleSearchObj;
import com.privevel.server.cal.aml.jrules.dto.T07_etl;
import com.privevel.server.cal.aml.jrules.dto.T07_indic;
import com.privevel.server.cal.aml.jrules.dto.T07_indic_map;
import com.privevel.server.cal.aml.jrules.dto.T07_indic_trans;
import com.privevel.server.cal.aml.jrules.dto.T07_sysrule;
import com.privevel.server.cal.aml.jrules.dto.V07_indic;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * <P>Description:指标查询 </P>
 */

public class T07_indicDao {

    /**
     * Shared by all instances; most methods log their SQL text at debug level before running it.
     */
    private static Logger logger = LogUtils.getLogger(T07_indicDao.class.getName());
    /**
     * Taken from DBfuncFactory when the DAO is constructed. It supplies SQL text that
     * insertTrans_D and delSXFactTable run to clear a whole table, and the date-conversion
     * fragment that delIndiFactTable1 splices into its DELETE statements.
     */
    private DBfunc func = DBfuncFactory.getDBInstance();

    //规则得分表集合
    public ArrayList getIndicRulesList(java.sql.Connection conn, RuleSearchObj searchObj) throws java.sql.SQLException {
        // Reads rules from T07_SYS_RULE into T07_sysrule objects. The constant 1>0 predicate lets
        // every optional filter below start with AND.
        String query = "SELECT RULEKEY,PBCKEY,INTERFACEKEY,RULE_DES,RULE_CON,CURR_CD,PARTY_CD,PARTY_ACCT_CD,"
            + "MANUAL_IND,MANUAL_CON,FLAG,CREATE_DT,CREATE_USR,RULEFILE,"
            + "RULENAME,PKGNAME,TMP1,TMP2,VALIDATE_DT,INVALIDATE_DT "
            + " FROM T07_SYS_RULE T WHERE 1>0 ";

        ArrayList params = new ArrayList();
        // At most one filter is applied: the first non-empty value among currency, account and
        // party codes, in that order. For example, curr_cd "C1" with party_cd "P1" adds only
        // CURR_CD = ?, and P1 is ignored. Each getter result has equals called on it directly, so
        // a null value throws NullPointerException.
        if (!searchObj.getCurr_cd().equals("")) {
            query += " AND T.CURR_CD = ?";
            params.add(searchObj.getCurr_cd());
        } else if (!searchObj.getParty_acct_cd().equals("")) {
            query += " AND T.PARTY_ACCT_CD = ?";
            params.add(searchObj.getParty_acct_cd());
        } else if (!searchObj.getParty_cd().equals("")) {
            query += " AND T.PARTY_CD = ?";
            params.add(searchObj.getParty_cd());
        }

        // Only the SQL text is logged; the bound values are not.
        logger.debug(query);

        try {
            ArrayList list = SQLExecute.executeQuery(conn, query, params, new T07_sysrule());

            return list;
        } catch (java.sql.SQLException sqle) {
            // The stack trace is printed and the same SQLException is rethrown, so callers receive
            // the original exception. Every method below follows this pattern.
            sqle.printStackTrace();
            throw sqle;
        }
    }

    //查询指标事实表是否存在
    public ArrayList getFactTable(java.sql.Connection conn,RuleSearchObj searchObj) throws java.sql.SQLException {
    	// Returns distinct INDIC_TABLE, GRANULARITYS and INDIC_ATTR combinations for indicators
    	// with FLAG '1'. These are the three fields that getIndicFactList1 reads from each
    	// T07_indic item it is given.
    	String query = "SELECT DISTINCT V.INDIC_TABLE,V.GRANULARITYS ,V.INDIC_ATTR FROM V07_INDIC V  WHERE  v.FLAG='1'  ";
        ArrayList params = new ArrayList();
        
        // Unlike getIndicRulesList, every usable filter is added, so the filters combine with AND.
        // A value that is null, empty or only whitespace is skipped, so obj_ind "  " adds nothing.
        // The untrimmed value is what gets bound.
        if( searchObj.getObj_ind()!=null && !searchObj.getObj_ind().equals("") && !"".equals(searchObj.getObj_ind().trim()))
        {
            query += " AND V.OBJ_IND=?";
            params.add(searchObj.getObj_ind());
        }
        
        if( searchObj.getOpp_party_acct_cd()!=null && !searchObj.getOpp_party_acct_cd().equals("") && !"".equals(searchObj.getOpp_party_acct_cd().trim())){
        	query +=" AND V.OPP_PARTY_ACCT_CD=?"; 
        	params.add(searchObj.getOpp_party_acct_cd());
        }
        if(searchObj.getCurr_cd()!=null && !searchObj.getCurr_cd().equals("") && !"".equals(searchObj.getCurr_cd().trim())){
        	 query += " and V.CURR_CD = ?";
        	 params.add(searchObj.getCurr_cd());
        }
        if(searchObj.getParty_cd()!=null && !searchObj.getParty_cd().equals("") && !"".equals(searchObj.getParty_cd().trim())){
        	 query += " and V.PARTY_CD = ?";
        	 params.add(searchObj.getParty_cd());
        }
        
        if(searchObj.getParty_acct_cd()!=null && !searchObj.getParty_acct_cd().equals("")&& !"".equals(searchObj.getParty_acct_cd().trim())){
        	 query += " and V.PARTY_ACCT_CD = ?";
        	 params.add(searchObj.getParty_acct_cd());
        }

        logger.debug(query);
        try {
            ArrayList list = SQLExecute.executeQuery(conn, query, params, new T07_indic());
            return list;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }

    //查询阀值总表是否存在
    public HashMap getScaleFactTable(java.sql.Connection conn) throws java.sql.SQLException {
        // Maps each fact table name to the OBJ_IND of the indicators scored in it.
        // getScalesIndicList consumes this map.
        HashMap tableMap = new HashMap();

        // The inner join on INDICKEY keeps only indicators that have a score definition in
        // T07_SCOREDEF.
        String query = "SELECT  A.RULEKEY,A.INDICKEY,B.INDIC_TABLE,B.OBJ_IND FROM T07_SCOREDEF "
                + " A,T07_RULE_INDIC B WHERE A.INDICKEY=B.INDICKEY";

        logger.debug(query);

        try {
            ArrayList list = SQLExecute.executeQuery(conn, query, null, new T07_indic());

            for (int i = 0; i < list.size(); i++) {
                T07_indic indic = (T07_indic) list.get(i);

                // The map is keyed by table name, so when several indicators share one table, the
                // last row read decides that table's OBJ_IND. The RULEKEY and INDICKEY columns
                // selected above are not kept.
                tableMap.put(indic.getIndic_table(), indic.getObj_ind());
            }

            return tableMap;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }

    //查询阀值总表的指标内容
    public ArrayList getScalesIndicList(java.sql.Connection conn, HashMap tableMap) throws java.sql.SQLException {
        // Uses the table-to-OBJ_IND map and returns a two-element list. Element 0 holds values
        // keyed by rule, object and indicator; element 1 holds values keyed by rule, object,
        // counterparty object and indicator.
        HashMap indicMap = new HashMap();
        HashMap indicDMap = new HashMap();
        ArrayList list1 = new ArrayList();

        try {
            Iterator iter = tableMap.entrySet().iterator();
            String sql = "";

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();

                String tableName = (String) entry.getKey();
                // The value is read back from the map by key; equals is called on it below, so a
                // null OBJ_IND throws NullPointerException.
                String obj_ind = (String) tableMap.get(tableName);

                sql = "";

                // Tables whose OBJ_IND is "01" are read without OPP_OBJKEY; every other code also
                // selects OPP_OBJKEY, which feeds the four-part key. The table name comes from the
                // map and is concatenated into the text.
                if (obj_ind.equals("01")) sql = " SELECT  B.RULEKEY,A.INDICKEY,A.INDICVAL,A.OBJKEY  FROM " + tableName +
                    "  A ,T07_SCOREDEF B WHERE A.INDICKEY=B.INDICKEY";
                else sql = " SELECT B.RULEKEY,A.INDICKEY,A.INDICVAL,A.OBJKEY,A.OPP_OBJKEY  FROM " + tableName +
                    "  A ,T07_SCOREDEF B WHERE A.INDICKEY=B.INDICKEY";

                logger.debug(sql);

                // The rows are joined to T07_SCOREDEF again, so each value appears once for every
                // rule that scores its indicator.
                ArrayList list = SQLExecute.executeQuery(conn, sql, null, new T07_indic());

                for (int i = 0; i < list.size(); i++) {
                    T07_indic indic = (T07_indic) list.get(i);

                    if (obj_ind.equals("01")) {

                        //指标变量存储Hash表,Key=规则,对象,指标
                        indicMap.put(indic.getRulekey() + "," + indic.getObjkey() + "," + indic.getIndickey(),
                            indic.getIndicval());
                    } else {

                        //指标变量存储Hash表,Key=规则,对象,对方对象,指标
                        indicDMap.put(indic.getRulekey() + "," + indic.getObjkey() + "," + indic.getOpp_objkey() + "," +
                            indic.getIndickey(), indic.getIndicval());
                    }
                }
            }

            // Both maps are added even when empty, so callers can always read get(0) and get(1).
            // Example: rule R1, object O1, indicator I1 with value 5 gives the entry "R1,O1,I1" ->
            // 5 in element 0. A repeated key keeps the last value read.
            list1.add(indicMap);
            list1.add(indicDMap);

            return list1;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }

    //查询预警对象
    public String getObjStr(java.sql.Connection conn, RuleSearchObj searchObj) throws java.sql.SQLException {
    	 // Collects object keys from the layer-1 indicator tables of T07_SYS_INDIC whose TEMP1 is
    	 // not 'SX'. It returns them quoted and comma-joined in the form of an SQL IN list.
    	 String query = "SELECT DISTINCT V.INDIC_TABLE FROM T07_SYS_INDIC V WHERE FLAG='1' AND CALLAYER=1 AND V.TEMP1!='SX'";
        ArrayList params = new ArrayList();
        // Obj_ind and opp_party_acct_cd are null-checked. Curr_cd, party_cd and party_acct_cd are
        // dereferenced directly, so they must be non-null.
        if (searchObj.getObj_ind() != null && !searchObj.getObj_ind().equals("")) {
            query += " AND V.OBJIND=?";
            params.add(searchObj.getObj_ind());
        }
        
        if (searchObj.getOpp_party_acct_cd() != null && !searchObj.getOpp_party_acct_cd().equals("")) {
            query += " AND V.OPP_PARTY_ACCT_CD=?";
            params.add(searchObj.getOpp_party_acct_cd());
        }

        if (!searchObj.getCurr_cd().equals("")) {
            query += " and V.CURR_CD = ?";
            params.add(searchObj.getCurr_cd());
        }
        if (!searchObj.getParty_cd().equals("")) {
            query += " and V.PARTY_CD = ?";
            params.add(searchObj.getParty_cd());
        }

        if (!searchObj.getParty_acct_cd().equals("")) {
            query += " and V.PARTY_ACCT_CD = ?";
            params.add(searchObj.getParty_acct_cd());
        }

        String objstr = "";
        logger.debug(query);
        try {
            ArrayList list = SQLExecute.executeQuery(conn, query, params, new T07_indic());
            ArrayList list1 = new ArrayList();

            for (int i = 0; i < list.size(); i++)
            {
                T07_indic t07_indic = (T07_indic) list.get(i);
                String indic_table = t07_indic.getIndic_table();
                // Each distinct table from the first query is scanned in full for its distinct
                // OBJKEY values, with no date or filter.
                String sql = "SELECT  DISTINCT A.OBJKEY  FROM " + indic_table + " a";
                ArrayList objlist= SQLExecute.executeQuery(conn, sql, null, new T07_indic());
                for(int j=0;j<objlist.size();j++){
                	t07_indic = (T07_indic) objlist.get(j);
             	   String objkey = t07_indic.getObjkey();
             	   // The contains check keeps keys in first-seen order and drops keys repeated
             	   // across tables. Because it is a linear scan, the cost grows with the square of
             	   // the number of keys.
             	   if (!list1.contains(objkey)) {
                        list1.add(objkey);
                    }
                }
            }

            for (int n = 0; n < list1.size(); n++) {
                String obj = (String) list1.get(n);

                // Each key is wrapped in single quotes and prefixed with a comma. For example, O1
                // and O2 build ",'O1','O2'".
                objstr += ",'" + obj + "'";
            }

            // The leading comma is cut, giving "'O1','O2'". With no keys, the empty string is
            // returned unchanged.
            if (!objstr.equals("")) {
                objstr = objstr.substring(1);
            }

            return objstr;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }

    //查询指标交易表
    public ArrayList getTranTable(java.sql.Connection conn, RuleSearchObj searchObj, String indickstr)
        throws java.sql.SQLException {
        // Returns distinct TRANSTABLE names of active indicators marked TRANS_IND '1', as
        // T07_indic rows.
        String query = "SELECT DISTINCT V.TRANSTABLE FROM T07_SYS_INDIC V WHERE FLAG='1' AND TRANS_IND='1'";
        ArrayList params = new ArrayList();

        // As in getObjStr, these three getters are dereferenced without a null check.
        if (!searchObj.getCurr_cd().equals("")) {
            query += " and V.CURR_CD = ?";
            params.add(searchObj.getCurr_cd());
        }
        if (!searchObj.getParty_cd().equals("")) {
            query += " and V.PARTY_CD = ?";
            params.add(searchObj.getParty_cd());
        }

        if (!searchObj.getParty_acct_cd().equals("")) {
            query += " and V.PARTY_ACCT_CD = ?";
            params.add(searchObj.getParty_acct_cd());
        }
        if (indickstr != null && !"".equals(indickstr)) {
            // indickstr is inserted verbatim inside IN ( ), so it must already be a
            // comma-separated list of SQL literals such as 'K1','K2'. A null or empty value skips
            // this filter.
            query += " and V.INDICKEY in (" + indickstr + ")";
        }

        logger.debug(query);

        try {
            ArrayList list = SQLExecute.executeQuery(conn, query, params, new T07_indic());

            return list;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }
    
    
    /**
     * 查询规则动态指标
     */
    public HashMap getTranTable1(java.sql.Connection conn) throws java.sql.SQLException {
        // Maps INDICKEY to TAG for active rule indicators. The query joins each indicator to its
        // active parameter links and keeps only parameters with DYNA_IND '1'.
        HashMap ruleHash = new HashMap();
        String query = "SELECT  A.INDICKEY,C.TAG FROM  "
                     + " T07_RULE_INDIC A, T07_INDIC_DEFPARA B,T07_DEFPARA C ";
            query +=" WHERE A.INDICKEY=B.INDICKEY AND B.DEFPARAKEY=C.DEFPARAKEY AND B.FLAG='1' AND C.DYNA_IND='1' AND A.FLAG='1'";

        logger.debug(query);

        try {
            ArrayList list = SQLExecute.executeQuery(conn, query, null, new T07_indic());

            for (int i = 0; i < list.size(); i++) {
                T07_indic indic = (T07_indic) list.get(i);

                String tag = indic.getTag();
                String indickey = indic.getIndickey();

                // One entry per indicator: if an indicator has several dynamic parameters, the tag
                // from the last row read replaces the earlier ones.
                ruleHash.put(indickey,tag);
            }
            return ruleHash;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }

    /**
     * Splits T07_indic rows that are already loaded into two maps, without touching the database.
     * Rows whose INDIC_ATTR is "JC" map INDICKEY to TRANSTABLE; every other row maps INDICKEY to
     * TAG. The result is [tag map, table map].
     */
    public ArrayList getRuleInicHash(ArrayList indiclist) {
        HashMap ruleHash = new HashMap();
        HashMap indicHash = new HashMap();
        ArrayList list = new ArrayList();

        try {
            for (int i = 0; i < indiclist.size(); i++) {
                T07_indic indic = (T07_indic) indiclist.get(i);

                String indic_attr = indic.getIndic_attr();
                String tablename = indic.getTranstable();
                String tag = indic.getTag();
                String indickey = indic.getIndickey();

                // indic_attr must be non-null. A NullPointerException, like any exception in the
                // loop, is caught below. The maps are added only after the loop, so the list
                // returned in that case is empty.
                if (indic_attr.equals("JC")) {
                    indicHash.put(indickey,tablename);

                } else {
                    ruleHash.put(indickey,tag);
                }
            }
            list.add(ruleHash);
            list.add(indicHash);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    //查询对象所有指标
    public ArrayList getIndicList(java.sql.Connection conn,String callayer,String indic_attr, String granularity) throws java.sql.SQLException {
        // Loads the ETL SELECT_SQL and INSERT_SQL statements for each indicator whose FLAG is not
        // '0'. It links V07_INDIC.INDICKEY to T07_ETL_BASE.ETL_CODE and then to T07_ETL_OUT_TAB by
        // ETL_ID.
        T07_etl t07_etl = new T07_etl();
        
        String query =
            "SELECT   A.PARTY_ACCT_CD,A.INDICKEY , B.SELECT_SQL, B.INSERT_SQL, A.CALLAYER, A.TRANSTABLE ,A.INDIC_TABLE,A.OBJ_IND,A.OPP_PARTY_ACCT_CD,A.USE_TYPE_CD,A.TRANS_IND "
                + " FROM T07_ETL_OUT_TAB B,V07_INDIC A,T07_ETL_BASE C" + "  WHERE B.ETL_ID=C.ETL_ID AND A.INDICKEY=C.ETL_CODE  "
                + " AND A.FLAG!='0'";
        ArrayList params = new ArrayList();
        // Callayer, indic_attr and granularity each add a filter only when non-empty. All three
        // must be non-null because equals is called on them.
        if(!callayer.equals("")){
        	query += " AND A.CALLAYER=?";
        	params.add(callayer);
        }
        
        if(!indic_attr.equals("")){
        	query += " AND A.INDIC_ATTR=?";
        	params.add(indic_attr);
        }
        if(!granularity.equals("")){
        	query += " AND A.GRANULARITYS=?";
        	params.add(granularity);
        }
        // The use_type_cd system property adds a USE_TYPE_CD filter only when it equals "1". Any
        // other value, including empty, leaves USE_TYPE_CD unfiltered.
        String use_type_cd = SysConfig.getProperty("use_type_cd");
        if(use_type_cd.equals("1")){
        	query += " AND A.USE_TYPE_CD=?";
        	params.add(use_type_cd);
        }
        logger.debug(query);

        try {
            ArrayList list = SQLExecute.executeQuery(conn, query, params, t07_etl);
            return list;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }
    
    //整理每日交易相关数据
    public int insertTrans_D(java.sql.Connection conn,String statisticdate) throws java.sql.SQLException
    {
        int row = 0;

        try {
        	// Rebuilds the daily working copy of transactions. T47_TRANSACTION_D is cleared with
        	// the statement from func, refilled with the T47_TRANSACTION rows of one TX_DT, and
        	// then patched.
        	String delsql = func.deleteTable("T47_TRANSACTION_D");
            // The INSERT and SELECT column lists match one to one by position. A new column must
            // be added to both lists at the same place, or values land in the wrong columns.
            String sql= "INSERT INTO T47_TRANSACTION_D (CHECK_TELLER,LAST_UPD_USR,OPP_OFF_SHORE_IND,BIZ_TYPE_CD," +
            		"TRANSACTIONKEY,CB_PK,TX_NO,VOUCHER_NO,ORGANKEY ,TX_DT ,DT_TIME,ACCT_NUM,PARTY_ID,PARTY_CLASS_CD,TX_CD," +
            		"CB_TX_CD,BUS_TYPE_CD,TX_TYPE_CD,DEBIT_CREDIT,RECEIVE_PAY_CD,SUBJECTNO,CURRENCY_CD,CURR_CD ,AMT ," +
            		"CNY_AMT,USD_AMT,AMT_VAL,CASH_TRANS_FLAG,REMIT_TYPE_CD,DES,OVERAREA_IND,SETTLE_TYPE_CD,USE_DES,OPP_SYS_ID," +
            		"OPP_ISPARTY,OPP_AREA,OPP_ORGAN_TYPE,OPP_ORGANKEY,OPP_ORGANNAME,OPP_PARTY_ID,OPP_NAME,OPP_ACCT_NUM," +
            		"OPP_TX_DT,OPP_ACCT_TYPE_CD,OPP_CARD_TYPE,OPP_CARD_NO,OPP_PARTY_CLASS_CD,CANCEL_IND,AMT_CD,BATCH_IND," +
            		"TELLER,RE_IND,HANDLE_STATUS_CD,PARTY_CHN_NAME,ADDTIONAL,RE_DT,TOKEN_NO ,HOST_CUST_ID ,CHANNEL,CAL_IND," +
            		"RULE_IND,TEMP1,OPP_COUNTRY,TSCTKEY,TX_GO_COUNTRY,TX_GO_AREA,TX_OCCUR_COUNTRY,TX_OCCUR_AREA,AGENT_NAME," +
            		"AGENT_CARD_TYPE,AGENT_CARD_NO,AGENT_COUNTRY,ORG_TRANS_RELA,CASH_IND,OPP_PBC_PARTY_CLASS_CD)"+
            		"SELECT CHECK_TELLER,LAST_UPD_USR,OPP_OFF_SHORE_IND,BIZ_TYPE_CD," +
            		"TRANSACTIONKEY,CB_PK,TX_NO,VOUCHER_NO,ORGANKEY ,TX_DT ,DT_TIME,ACCT_NUM,PARTY_ID,PARTY_CLASS_CD,TX_CD," +
            		"CB_TX_CD,BUS_TYPE_CD,TX_TYPE_CD,DEBIT_CREDIT,RECEIVE_PAY_CD,SUBJECTNO,CURRENCY_CD,CURR_CD ,AMT ," +
            		"CNY_AMT,USD_AMT,AMT_VAL,CASH_TRANS_FLAG,REMIT_TYPE_CD,DES,OVERAREA_IND,SETTLE_TYPE_CD,USE_DES,OPP_SYS_ID," +
            		"OPP_ISPARTY,OPP_AREA,OPP_ORGAN_TYPE,OPP_ORGANKEY,OPP_ORGANNAME,OPP_PARTY_ID,OPP_NAME,OPP_ACCT_NUM," +
            		"OPP_TX_DT,OPP_ACCT_TYPE_CD,OPP_CARD_TYPE,OPP_CARD_NO,OPP_PARTY_CLASS_CD,CANCEL_IND,AMT_CD,BATCH_IND," +
            		"TELLER,RE_IND,HANDLE_STATUS_CD,PARTY_CHN_NAME,ADDTIONAL,RE_DT,TOKEN_NO ,HOST_CUST_ID ,CHANNEL,CAL_IND," +
            		"RULE_IND,TEMP1,OPP_COUNTRY,TSCTKEY,TX_GO_COUNTRY,TX_GO_AREA,TX_OCCUR_COUNTRY,TX_OCCUR_AREA,AGENT_NAME," +
            		"AGENT_CARD_TYPE,AGENT_CARD_NO,AGENT_COUNTRY,ORG_TRANS_RELA,CASH_IND,OPP_PBC_PARTY_CLASS_CD FROM T47_TRANSACTION WHERE TX_DT=?";


            // For rows with cash_trans_flag '2' and cal_ind '1' that have no opp_party_class_cd,
            // the update copies party_class_cd into it.
            String update="update T47_TRANSACTION_D t set t.opp_party_class_cd=t.party_class_cd " +
					 "where t.cash_trans_flag='2' and t.opp_party_class_cd is null and t.cal_ind='1' ";
            ArrayList list1 = new ArrayList();
            ArrayList list2 = new ArrayList();
            list1.add(DateUtils.stringToSqlDateShort(statisticdate));
            // The statistic date string is converted to a SQL date and bound to the single TX_DT
            // placeholder.
            list2.add(DateUtils.stringToSqlDateShort(statisticdate));
            logger.debug(delsql);
            logger.debug(sql);
            logger.debug(statisticdate);

            // The order matters. Deleting first leaves only the requested date in the table, and
            // the update must follow the insert to reach the new rows. row is overwritten at each
            // step, so the method returns the update's count alone.
            row = SQLExecute.exeSql(conn, delsql, null);
            
            row = SQLExecute.exeSql(conn, sql, list2);
            row = SQLExecute.exeSql(conn, update, null);
            
            return row;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }

    //查询对象所有指标
    public ArrayList getIndicList1(java.sql.Connection conn,String calLayer,String indic_attr, String granularity) throws java.sql.SQLException {
        T07_indic_map indic_map = new T07_indic_map();
        // Returns distinct INDIC_TABLE and TRANSTABLE pairs for one attribute, layer and
        // granularity, counting only indicators with FLAG not '0'. The EXISTS clause drops
        // indicators that have no ETL output statement.
        String query = "SELECT DISTINCT INDIC_TABLE INDIC_TABLE,TRANSTABLE TRANSTABLE FROM V07_INDIC V "
                       + "WHERE V.INDIC_ATTR=? AND V.CALLAYER=? AND V.GRANULARITYS=?  AND V.FLAG!='0'  "
                    +" AND "
                      + "EXISTS (SELECT 'X' FROM T07_ETL_BASE E,T07_ETL_OUT_TAB T " 
                        +"WHERE V.INDICKEY=E.ETL_CODE AND E.ETL_ID=T.ETL_ID)";
        ArrayList params = new ArrayList();
        // The binds must follow the placeholder order: INDIC_ATTR, then CALLAYER, then
        // GRANULARITYS.
        params.add(indic_attr);
        params.add(calLayer);
        params.add(granularity);

        logger.debug(query);

        try {
            ArrayList list = SQLExecute.executeQuery(conn, query, params, indic_map);

            return list;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }
    
    //查询粒度为1的非属性指标表
    public ArrayList getIndicDelTable(java.sql.Connection conn) throws java.sql.SQLException {
        T07_indic_map indic_map = new T07_indic_map();
        // Lists the tables of indicators with granularity '1' whose attribute is not 'SX'. Each
        // row carries TRANSTABLE, USE_TYPE_CD and TRANS_IND, mapped into T07_indic_map.
        String query = "SELECT DISTINCT INDIC_TABLE ,TRANSTABLE ,USE_TYPE_CD,TRANS_IND  FROM V07_INDIC  "
                       + "WHERE  GRANULARITYS='1' AND INDIC_ATTR!='SX'";
        String use_type_cd = SysConfig.getProperty("use_type_cd");
        // As in getIndicList, the filter applies only when use_type_cd is "1". Here the value is
        // written into the SQL text instead of being bound.
        if(use_type_cd.equals("1")){
        	query += " AND USE_TYPE_CD='"+use_type_cd+"'";
        }
        logger.debug(query);

        try {
            ArrayList list = SQLExecute.executeQuery(conn, query, null, indic_map);

            return list;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }
    
    //查询低层指标
    public ArrayList getRuleIndicList(java.sql.Connection conn,String indickey) throws java.sql.SQLException {
        T07_indic_map  indic_map = new T07_indic_map();
        // Resolves a rule indicator to its base indicators of layer '1' through T07_INDIC_MAP.
        // Each base indicator also brings its TRANSTABLE and TRANS_IND from T07_SYS_INDIC.
        String query="SELECT  A.RULE_INDICKEY,A.BASE_INDICKEY,A.RULE_INDIC_LAYER,B.TRANSTABLE,B.TRANS_IND " +
        				" FROM  T07_INDIC_MAP A,T07_SYS_INDIC B WHERE  A.BASE_INDICKEY=B.INDICKEY AND A.RULE_INDIC_LAYER='" +
        				"1'  AND  A.RULE_INDICKEY=?";
        ArrayList params = new ArrayList();
        params.add(indickey);
        try {
			
            logger.debug(query);
            ArrayList list = SQLExecute.executeQuery(conn, query, params, indic_map);
            return list;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }
    
    //查询指标主体交易
    public ArrayList getIndicTrancList(java.sql.Connection conn, String indickey,String tablename,String statictime) throws java.sql.SQLException {

        T07_indic_trans  indic_trans = new T07_indic_trans();
        // The table name is concatenated because JDBC placeholders cannot stand for identifiers.
        // The indicator key and statistic date are bound in that order.
        String query="SELECT A.INDICKEY, A.STATISTIC_DT,A.TRANSACTIONKEY,A.OBJID  FROM "+tablename+" A WHERE A.INDICKEY=?";
        query+=" AND A.STATISTIC_DT=? ";

        try {
           
            logger.debug(query);
            ArrayList paraList=new ArrayList();
            paraList.add(indickey);
            // statictime goes through DateUtils.stringToSqlDateShort, so it must be in the short
            // date string form that the method accepts.
            paraList.add(DateUtils.stringToSqlDateShort(statictime));
            ArrayList list = SQLExecute.executeQuery(conn, query, paraList, indic_trans);
            return list;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }

    //查询交易相关指标
    public ArrayList getIndicTradeList(java.sql.Connection conn, String tablename,String baseindickey) throws java.sql.SQLException {

        T07_indic_trans  indic_trans = new T07_indic_trans();
        // Returns every column of the given table for one indicator, mapped into T07_indic_trans.
        // It binds the base indicator key and does not log the SQL.
        String query="SELECT  A.* FROM "+tablename+" A WHERE INDICKEY=?";
        ArrayList params = new ArrayList();
        params.add(baseindickey);


        try {
            
            ArrayList list = SQLExecute.executeQuery(conn, query, params, indic_trans);
            return list;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }
    
    //查询对象相关指标
    public ArrayList getIndicObjList(java.sql.Connection conn, String tablename,String ruleindickey) throws java.sql.SQLException {

        T07_indic_trans  indic_trans = new T07_indic_trans();
        // Has the same shape as getIndicTradeList, except that INDICKEY is qualified by alias A
        // and the query is logged.
        String query="SELECT  A.* FROM "+tablename+" A WHERE A.INDICKEY=?";
        ArrayList params = new ArrayList();
        params.add(ruleindickey);


        try {
            
            logger.debug(query);
            
            ArrayList list = SQLExecute.executeQuery(conn, query, params, indic_trans);
            return list;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }
    //获取系统参数
    public HashMap getIndicCanshu(java.sql.Connection conn) throws java.sql.SQLException
    {
        HashMap map=new HashMap();
        // Reads all system parameters into a TAG -> PARA_VAL map.
        String query="SELECT TAG,PARA_VAL  FROM T07_DEFPARA";

        try
        {
            // Rows come back as TreeMaps and are read with the lower-case keys "tag" and
            // "para_val". A tag that appears twice keeps the value of the later row.
            ArrayList list = SQLExecute.executeQuery(conn, query);

            logger.debug(query);
            for (int i = 0; i < list.size(); i++)
            {
                TreeMap map1= (TreeMap) list.get(i);
                String key=(String) map1.get("tag");
                String value=(String) map1.get("para_val");
                map.put(key, value);
            }
            
            return map;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }
    /**
     * 查询低层指标的变量值
     */
    public ArrayList getDobjPropertys(Connection conn,String party_acc_cd,String statisticdate,ArrayList ruleFactList) throws java.sql.SQLException {

        // Fills the property maps of each RuleFact for an object pair. Values of its objkey go to
        // the property map, and values of its opp_objkey go to the counterparty map.
        ArrayList list=new ArrayList();
          
            try
            {
                String table="";
                // The table is Constants.DPTABLE when party_acc_cd equals Constants.PARTY, and
                // Constants.DATABLE otherwise. party_acc_cd must be non-null.
                if(party_acc_cd.equals(Constants.PARTY)){
                    table=Constants.DPTABLE;
                }else {
                    table=Constants.DATABLE;
                }
                // One query loads every value of the date whose object appears in T67_MID_DOBJ on
                // the same date. The loop below then works on that list in memory.
                String query = "SELECT A.OBJKEY,A.INDICKEY,A.INDICVAL  FROM " + table + " A WHERE A.STATISTIC_DT=? "
                               + "     AND EXISTS (SELECT 'X' FROM T67_MID_DOBJ B "
                               + "                  WHERE A.OBJKEY = B.OBJKEY "
                               + "                    AND A.STATISTIC_DT = B.STATISTIC_DT) ";
                
                logger.debug(query);
                ArrayList list1 = new ArrayList();
                list1.add(DateUtils.stringToSqlDateShort(statisticdate));
                ArrayList indicList = SQLExecute.executeQuery(conn, query, list1, new T07_indic());
                
                RuleFact ruleFact1=null;
                
                // Every loaded row is scanned for every RuleFact, so the cost is facts times rows.
                // Example: rows (O1,I1,5) and (O2,I1,7) with objkey O1 and opp_objkey O2 give
                // {I1=5} and {I1=7}.
                for(int k=0;k<ruleFactList.size();k++)
                {//循环每个规则
                  ruleFact1=(RuleFact)ruleFactList.get(k);
                  String objkey1=ruleFact1.getObjkey();
                  String opp_objkey1=ruleFact1.getOpp_objkey();
                  HashMap propertyMap = new HashMap();
                  HashMap opp_propertyMap = new HashMap();
            
                  for (int i = 0; i < indicList.size(); i++) {
                      T07_indic indic = (T07_indic) indicList.get(i);
            
                      String indickey = indic.getIndickey();
                      String objkey = indic.getObjkey();
                      
                      // The row's objkey must be non-null. A row whose object matches both keys
                      // goes into both maps, and a later row for the same indicator replaces the
                      // earlier value.
                      if(objkey.equals(objkey1))
                        propertyMap.put(indickey,indic.getIndicval());
                      if(objkey.equals(opp_objkey1))
                        opp_propertyMap.put(indickey,indic.getIndicval());
                  }
                  // The RuleFact objects from ruleFactList are changed in place and collected into
                  // the returned list in input order.
                  ruleFact1.setPropertyHash(propertyMap) ;
                  ruleFact1.setOpp_propertyHash(opp_propertyMap) ;
                  list.add(ruleFact1);
                }
                return list;
            } catch (java.sql.SQLException sqle) {
                sqle.printStackTrace();
                throw sqle;
            }
        }
    
    /**
     * Returns the raw T07_indic rows of one date for objects listed in T67_MID_OBJ. The table is
     * chosen the same way as in getDobjPropertys, and the rows are not grouped per object.
     */
    public ArrayList getobjPropertys(Connection conn,String party_acc_cd,String statisticdate) throws java.sql.SQLException {

          
            try
            {
                String table="";
                if(party_acc_cd.equals(Constants.PARTY)){
                    table=Constants.DPTABLE;
                }else {
                    table=Constants.DATABLE;
                }
                String query = "SELECT A.OBJKEY,A.INDICKEY,A.INDICVAL  FROM " + table + " A WHERE A.STATISTIC_DT=? "
                               + "     AND EXISTS (SELECT 'X' FROM T67_MID_OBJ B "
                               + "                  WHERE A.OBJKEY = B.OBJKEY "
                               + "                    AND A.STATISTIC_DT = B.STATISTIC_DT) ";
                
                logger.debug(query);
                ArrayList list1 = new ArrayList();
                list1.add(DateUtils.stringToSqlDateShort(statisticdate));
                ArrayList indicList = SQLExecute.executeQuery(conn, query, list1, new T07_indic());
              
                return indicList;
            } catch (java.sql.SQLException sqle) {
                sqle.printStackTrace();
                throw sqle;
            }
        }
    

    /**
     * Runs a statement built by the caller, with no bind values, and returns the affected row
     * count.
     */
    public int insertIndi(java.sql.Connection conn,String sql) throws java.sql.SQLException
    {
        int row = 0;

        try {
           
            row = SQLExecute.exeSql(conn, sql, null);

            return row;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }
    
    //根据对象获取指标事实表中符合条件的记录，删除指标事实表和指标交易事实表
    public int delIndiFactTable(java.sql.Connection conn, T07_indic_map indic_map, String granularity,String statisticdate,String calLayer,String indic_attr) throws java.sql.SQLException {

        int row = 0;
        try {
            String indicTable = indic_map.getIndic_table();
            String trancTable = indic_map.getTranstable();

            // A non-empty use_type_cd becomes an extra clause in the V07_INDIC subqueries. Unlike
            // getIndicList, any non-empty value filters here, not just "1".
            String use_type_cd = SysConfig.getProperty("use_type_cd");
            if(!use_type_cd.equals("")){
            	use_type_cd = "  AND B.USE_TYPE_CD='"+use_type_cd+"'";
            }
            // The names are trimmed, and a blank name skips its delete. An entry with only an
            // indicator table therefore deletes from that table alone.
            if(indicTable!=null)indicTable = indicTable.trim();
            if(trancTable!=null)trancTable = trancTable.trim();
            
            if (indicTable != null && !indicTable.equals("")) 
            {
                //删除表
                String indicsql = " DELETE FROM " + indicTable.toUpperCase() + "  WHERE STATISTIC_DT=?";
                // Only rows of the statistic date are removed, and only those whose indicator
                // matches the given attribute, layer and granularity. Other indicators sharing the
                // table keep their rows.
                indicsql += "  AND INDICKEY IN (SELECT B.INDICKEY FROM V07_INDIC B WHERE INDICKEY=B.INDICKEY AND B.INDIC_ATTR=? AND B.CALLAYER=? AND B.GRANULARITYS=?"+use_type_cd+")";

                logger.debug("删除指标事实表：" + indicsql);
                ArrayList list = new ArrayList();
                // The four binds follow the placeholder order: date, attribute, layer,
                // granularity.
                list.add(DateUtils.stringToSqlDateShort(statisticdate));
                list.add(indic_attr);
                list.add(calLayer);
                list.add(granularity);
                row = SQLExecute.exeSql(conn, indicsql,list);
                logger.debug("删除" + row + "条记录");
            }
            
            // The transaction table is cleared only for "JC" indicators. row is reassigned, so the
            // method returns the count of the last delete that ran, or 0 if none ran.
            if (indic_attr.equals("JC")&&trancTable != null && !trancTable.equals(""))
            {//表示为主体交易指标
                
                //删除表
                String indicsql = "  DELETE FROM " + trancTable + "   WHERE STATISTIC_DT=?";
                indicsql+="  AND INDICKEY  IN(SELECT B.INDICKEY FROM V07_INDIC B WHERE INDICKEY=B.INDICKEY AND B.INDIC_ATTR=? AND B.CALLAYER=? AND B.GRANULARITYS=?"+use_type_cd+")";

                logger.debug("删除指标交易事实表：：：：：" + indicsql);

                ArrayList list = new ArrayList();
                list.add(DateUtils.stringToSqlDateShort(statisticdate));
                list.add(indic_attr);
                list.add(calLayer);
                list.add(granularity);
                row = SQLExecute.exeSql(conn, indicsql,list);
                logger.debug("删除" + row + "条记录");
            }
            
            return row;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }          
    
    /**
     * Builds DELETE statements without running them: one per entry with an indicator table, plus
     * one for its transaction table when indic_attr is "JC". Unlike delIndiFactTable, each
     * statement removes every row of the date, whatever the indicator.
     */
    public ArrayList delIndiFactTable1(java.sql.Connection conn,String granularity,String statisticdate,String calLayer,String indic_attr,ArrayList indicList) throws java.sql.SQLException {

        ArrayList sqlList = new ArrayList();
        try {
        	for(int i=0;i<indicList.size();i++){
        		T07_indic_map indic_map = (T07_indic_map) indicList.get(i);
        		String indicTable = indic_map.getIndic_table();
                String trancTable = indic_map.getTranstable();

                String use_type_cd = SysConfig.getProperty("use_type_cd");
                if(!use_type_cd.equals("")){
                	use_type_cd = "  AND B.USE_TYPE_CD='"+use_type_cd+"'";
                }
                if(indicTable!=null)indicTable = indicTable.trim();
                if(trancTable!=null)trancTable = trancTable.trim();
                
                if (indicTable != null && !indicTable.equals("")) 
                {
                    //删除表
                    String indicsql = " DELETE FROM " + indicTable.toUpperCase() + "  WHERE STATISTIC_DT="+func.vch2dt(statisticdate, "yyyy-mm-dd");
                    sqlList.add(indicsql);
                }
                
                if (indic_attr.equals("JC")&&trancTable != null && !trancTable.equals(""))
                {//表示为主体交易指标
                    
                    //删除表
                    String indicsql = "  DELETE FROM " + trancTable + "   WHERE STATISTIC_DT="+func.vch2dt(statisticdate, "yyyy-mm-dd");
                    sqlList.add(indicsql);
                    
                }
        	
        	}
            return sqlList;
        } catch (Exception sqle) {
            // Any exception is printed and swallowed, and the statements built before the failure
            // are returned.
            sqle.printStackTrace();
        }
        return sqlList;
    }
    
    /**
     * Empties T67_P_M_ATTR and then T67_A_M_ATTR in full, using the delete statement that func
     * builds for each. The count returned is the one from the second table.
     */
    public int delSXFactTable(java.sql.Connection conn, String statisticdate) throws java.sql.SQLException {

    	int row = 0;
        try {
            //删除主体事实表
            String delsql = func.deleteTable("T67_P_M_ATTR");
            row = SQLExecute.exeSql(conn, delsql);
            //删除账户事实表
            delsql = func.deleteTable("T67_A_M_ATTR");
            row = SQLExecute.exeSql(conn, delsql);
            return row;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }
    
    
    //将主体交易指标相关信息插入指标交易表
    public int insertIndiTranc(java.sql.Connection conn,String insertsql,ArrayList paraList) throws java.sql.SQLException
    {
        // Runs the caller's statement with its bind list and returns the affected row count.
        int row = 0;

        try {
            row = SQLExecute.exeSql(conn, insertsql,paraList);
            return row;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }
    
    //查询指标事实表相关信息
    public ArrayList getIndicFactList(java.sql.Connection conn,String statisticdate, ArrayList tablList, T18_task_fact t18_task_fact) throws java.sql.SQLException
    {
    	// Reads one IndicFact per fact-table row for objects listed in T67_MID_OBJ on the
    	// statistic date, and enriches each fact with indicator settings.
    	ArrayList list = new ArrayList();
    	DateUtils du = new DateUtils(); 
    	// lastnewdate is derived by moving the statistic date back one month and then to the end
    	// of that month. Only granularity '4' tables use it.
    	Date lastdate = DateUtils.getDateChangeTime(DateUtils.stringToDateShort(statisticdate), "m", -1);
    	Date lastnewdate = du.getMonthEnd(lastdate);
    	CatchManager.getInstance();
    	// Indicator settings are loaded once into a map keyed by INDICKEY and reused for every row
    	// of every table.
    	HashMap v07_indicMap = getV07_indicHash(conn);
        Iterator iter = tablList.iterator();
    	while(iter.hasNext()){
    		T07_indic t07_indic = (T07_indic)iter.next();
    		if(t07_indic.getIndic_table()==null || "".equals(t07_indic.getIndic_table())){//如果为空表，则跳过
    			continue;
    		}
    		// The object table name is prefixed with the task's global temporary prefix. Only
    		// objects listed there for the bound date contribute rows.
    		String query = "SELECT T1.OBJKEY,T1.INDICKEY,T1.INDICVAL,T1.STATISTIC_DT FROM " + t07_indic.getIndic_table().trim() + " T1" +
    		"," + t18_task_fact.getGlobal_temporary_prestr() + "T67_MID_OBJ T4  WHERE  T1.OBJKEY = T4.OBJKEY  "+
    		" AND T1.STATISTIC_DT=? AND T4.STATISTIC_DT=? ";
    		logger.debug(query);
    		PreparedStatement pstmt = null;
    		ResultSet rs = null;
    		try
    		{
    			// The whole SQL text, table names included, is upper-cased before it is prepared.
    			pstmt = conn.prepareStatement(query.toUpperCase());
    			if("4".equals(t07_indic.getGranularitys()))//如果为月细度（4）
    			{
    				pstmt.setDate(1, new java.sql.Date(lastnewdate.getTime()));//指标表日期为上月月末，对象表日期为统计日期
    				pstmt.setDate(2, new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
    			}else{
    				pstmt.setDate(1, new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));//指标表和对象表日期都为统计日期
    				pstmt.setDate(2, new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
    			}
	    		rs = pstmt.executeQuery();
	    		while(rs.next()){
	    			IndicFact indicFact = new IndicFact();	    			
	    			indicFact.setObjkey(rs.getString("objkey"));
	    			indicFact.setIndickey(rs.getString("indickey"));
	    			indicFact.setIndicval(rs.getDouble("indicval"));
	    			indicFact.setStatistic_dt(rs.getString("statistic_dt"));
	    			
	    			//从指标参数表中取出粒度、阀值KEY、上限、下限
	    			V07_indic v07_indic = new V07_indic();
	    			if(indicFact.getIndickey()!=null && !"".equals(indicFact.getIndickey())){
	    				// An indicator missing from the map yields null. The fact then keeps its
	    				// default granularity, threshold key, limits and attribute, but is still
	    				// added.
	    				v07_indic = (V07_indic)v07_indicMap.get(indicFact.getIndickey());
	    			}
	    			if(v07_indic!=null){
		    			indicFact.setGranularity(v07_indic.getGranularitys());
		    			indicFact.setValparakey(v07_indic.getValParakey());
		    			indicFact.setUpper_limit(v07_indic.getUpper_limit());
		    			indicFact.setLow_limit(v07_indic.getLow_limit());
		    			indicFact.setIndic_attr(v07_indic.getIndic_attr());
	    			}
	    			list.add(indicFact);
	    		}
    		} catch (java.sql.SQLException sqle) {
		            sqle.printStackTrace();
		            throw sqle;
		    } finally{
				// The result set and statement are closed in finally for each table, so every
				// iteration releases its cursor even when the query throws.
				if(rs!=null){
					rs.close();
				}
				if(pstmt!=null) {
					pstmt.close();
				}
			}
    	}
    	return list;
    }
    
    
  //查询指标事实表相关信息,并获取规则事实表的主体信息
    public ArrayList getIndicFactList1(java.sql.Connection conn,String statisticdate, ArrayList tablList, T18_task_fact t18_task_fact,String obj_ind) throws java.sql.SQLException
    {
    	// Reads the same rows as getIndicFactList, but merges them into one RuleFact per object
    	// key across all tables, tagging each RuleFact with the caller's obj_ind.
    	ArrayList ruleFactList = new ArrayList();
    	DateUtils du = new DateUtils(); 
    	Date lastdate = DateUtils.getDateChangeTime(DateUtils.stringToDateShort(statisticdate), "m", -1);
    	Date lastnewdate = du.getMonthEnd(lastdate);
    	CatchManager.getInstance();
    	HashMap v07_indicMap = getV07_indicHash(conn);
    	// objHashMap maps each objkey to its index in ruleFactList, stored as a string. n holds
    	// the last assigned index and starts at -1, so the first object gets index 0.
    	HashMap objHashMap = new HashMap();
        Iterator iter = tablList.iterator();
    	int n=-1;
    	while(iter.hasNext()){
    		T07_indic t07_indic = (T07_indic)iter.next();
    		if(t07_indic.getIndic_table()==null || "".equals(t07_indic.getIndic_table())){//如果为空表，则跳过
    			continue;
    		}
    		// The table entry's attribute decides where each value is stored, so it must be
    		// non-null.
    		String indic_attr = t07_indic.getIndic_attr();
    		
    		String query = "SELECT T1.OBJKEY,T1.INDICKEY,T1.INDICVAL,T1.STATISTIC_DT,T4.OBJ_TYPE_CD FROM " + t07_indic.getIndic_table().trim() + " T1" +
    		"," + t18_task_fact.getGlobal_temporary_prestr() + "T67_MID_OBJ T4  WHERE  T1.OBJKEY = T4.OBJKEY  "+
    		" AND T1.STATISTIC_DT=? AND T4.STATISTIC_DT=? ";
    		logger.debug(query);
    		PreparedStatement pstmt = null;
    		ResultSet rs = null;
    		try
    		{
    			pstmt = conn.prepareStatement(query.toUpperCase());
    			if("4".equals(t07_indic.getGranularitys()))//如果为月细度（4）
    			{
    				pstmt.setDate(1, new java.sql.Date(lastnewdate.getTime()));//指标表日期为上月月末，对象表日期为统计日期
    				pstmt.setDate(2, new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
    			}else{
    				pstmt.setDate(1, new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));//指标表和对象表日期都为统计日期
    				pstmt.setDate(2, new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
    			}
	    		rs = pstmt.executeQuery();
	    		while(rs.next()){
	    			IndicFact indicFact = new IndicFact();	    			
	    			indicFact.setObjkey(rs.getString("objkey"));
	    			indicFact.setIndickey(rs.getString("indickey"));
	    			indicFact.setIndicval(rs.getDouble("indicval"));
	    			indicFact.setStatistic_dt(rs.getString("statistic_dt"));
	    			String obj_type_cd = StringUtils.null2String(rs.getString("obj_type_cd"));
	    			//从指标参数表中取出粒度、阀值KEY、上限、下限
	    			V07_indic v07_indic = new V07_indic();
	    			if(indicFact.getIndickey()!=null && !"".equals(indicFact.getIndickey())){
	    				v07_indic = (V07_indic)v07_indicMap.get(indicFact.getIndickey());
	    			}
	    			if(v07_indic!=null){
		    			indicFact.setGranularity(v07_indic.getGranularitys());
		    			indicFact.setValparakey(v07_indic.getValParakey());
		    			indicFact.setUpper_limit(v07_indic.getUpper_limit());
		    			indicFact.setLow_limit(v07_indic.getLow_limit());
		    			indicFact.setIndic_attr(v07_indic.getIndic_attr());
	    			}
	    			//将对象属性信息放入规则事实表中
	    			String objkey=indicFact.getObjkey();
	    			// For an object already seen, an "SX" table's value goes into the property map
	    			// as a double, and other values go into the indicator map as the whole
	    			// IndicFact. Example: O1 with I1=3 from an SX table and I2=8 from another
	    			// table ends with propertyHash {I1=3.0} and indicHash {I2=fact}.
	    			if(objHashMap.containsKey(objkey)){
	    				String index= (String)objHashMap.get(objkey);
	    				if(index ==null || index.equals("")){
	    					logger.error("对象列表中不存在对象:"+objkey);
	    				}else{
		    				int i = Integer.parseInt(index);
		    				RuleFact ruleFact = (RuleFact)ruleFactList.get(i);
		    				if(indic_attr.equals("SX")){
		    					ruleFact.getPropertyHash().put(indicFact.getIndickey(), indicFact.getIndicval());
		    				}else {
		    					ruleFact.getIndicHash().put(indicFact.getIndickey(), indicFact);
		    				}
		    				ruleFactList.set(i, ruleFact);
	    				}
	    			}else {
	    				// For a new object, the next index is stored first and the RuleFact is
	    				// then appended at that index, which keeps the stored index equal to the
	    				// list position.
	    				n++;
	    				objHashMap.put(objkey, n+"");
	    				RuleFact ruleFact = new RuleFact();
	    				// The object type comes from the first row seen for this object; later
	    				// rows do not change it. null2String is applied to it when it is read.
	    				ruleFact.setObj_type_cd(obj_type_cd);
	    				ruleFact.setObj_ind(obj_ind);
	    				ruleFact.setObjkey(indicFact.getObjkey());
    					if(indic_attr.equals("SX")){
	    					ruleFact.getPropertyHash().put(indicFact.getIndickey(), indicFact.getIndicval());
	    				}else {
	    					ruleFact.getIndicHash().put(indicFact.getIndickey(), indicFact);
	    				}
	    				ruleFactList.add(n, ruleFact);
	    			}
	    		}
    		} catch (java.sql.SQLException sqle) {
    			sqle.printStackTrace();
		        throw sqle;
		    }finally{
		    	try {
		    		// The statement is closed before the result set. A failure while closing is
		    		// printed and ignored so the loop continues.
		    		if(pstmt!=null) pstmt.close();
		    		if(rs!=null) rs.close();		
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
    	}
    	// The index map is only scratch state for this call and is emptied before returning.
    	objHashMap.clear();
    	return ruleFactList;
    }
    public ArrayList getDIndicFactList(java.sql.Connection conn,String statisticdate, ArrayList tablList) throws java.sql.SQLException
    {
    	ArrayList list = new ArrayList();
    	DateUtils du = new DateUtils(); 
    	Date lastdate = DateUtils.getDateChangeTime(DateUtils.stringToDateShort(statisticdate), "m", -1);
    	Date lastnewdate = du.getMonthEnd(lastdate);
    	CatchManager.getInstance();
    	HashMap v07_indicMap = getV07_indicHash(conn);
        Iterator iter = tablList.iterator();
    	while(iter.hasNext()){
    		T07_indic t07_indic = (T07_indic)iter.next();
    		if(t07_indic.getIndic_table()==null || "".equals(t07_indic.getIndic_table())){//如果为空表，则跳过
    			continue;
    		}
    		// This is the pair version of getIndicFactList. Rows must match T67_MID_DOBJ on both
    		// OBJKEY and OPP_OBJKEY. No temporary-table prefix is used, and the text is not
    		// upper-cased.
    		String query="SELECT T1.OPP_OBJKEY,T1.OBJKEY,T1.INDICKEY,T1.INDICVAL,T1.STATISTIC_DT from " + t07_indic.getIndic_table()
    	     			 + " T1,T67_MID_DOBJ T4 "
    	     			 + "WHERE  T1.OBJKEY = T4.OBJKEY  AND T1.OPP_OBJKEY=T4.OPP_OBJKEY "
    	     			 + "AND T1.STATISTIC_DT=? AND T4.STATISTIC_DT=?";
    		logger.debug(query);
    		ResultSet rs = null;
    		PreparedStatement pstmt = null;
    		try
    		{
    			pstmt = conn.prepareStatement(query);
    			// Unlike the single-object methods, which keep the statistic date for the object
    			// table, granularity '4' here binds the previous month end to both placeholders.
    			if("4".equals(t07_indic.getGranularitys()))//如果为月细度（4）
    			{
    				pstmt.setDate(1, new java.sql.Date(lastnewdate.getTime()));//指标表和对象表日期都为上月月末
    				pstmt.setDate(2, new java.sql.Date(lastnewdate.getTime()));
    			}else{
    				pstmt.setDate(1, new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));//指标表和对象表日期都为统计日期
    				pstmt.setDate(2, new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
    			}

	    		rs = pstmt.executeQuery();

	    		while(rs.next()){
	    			IndicFact indicFact = new IndicFact();	    			
	    			indicFact.setObjkey(rs.getString("Objkey"));
	    			// Each fact also carries the counterparty key, so callers can tell pairs with
	    			// the same object apart.
	    			indicFact.setOpp_objkey(rs.getString("opp_objkey"));
	    			indicFact.setIndickey(rs.getString("indickey"));
	    			indicFact.setIndicval(rs.getDouble("indicval"));
	    			indicFact.setStatistic_dt(rs.getString("statistic_dt"));
	    			
	    			//从指标参数表中取出粒度、阀值KEY、上限、下限
	    			V07_indic v07_indic = new V07_indic();
	    			if(indicFact.getIndickey()!=null && !"".equals(indicFact.getIndickey())){
	    				v07_indic = (V07_indic)v07_indicMap.get(indicFact.getIndickey());
	    			}
	    			if(v07_indic!=null){
		    			indicFact.setGranularity(v07_indic.getGranularitys());
		    			indicFact.setValparakey(v07_indic.getValParakey());
		    			indicFact.setUpper_limit(v07_indic.getUpper_limit());
		    			indicFact.setLow_limit(v07_indic.getLow_limit());
		    			indicFact.setIndic_attr(v07_indic.getIndic_attr());
	    			}
	    			list.add(indicFact);
	    		}
    		} catch (java.sql.SQLException sqle) {
		            sqle.printStackTrace();
		            throw sqle;
		    } finally{
				if(rs!=null){
					rs.close();
				}
				if(pstmt!=null) {
					pstmt.close();
				}
			}
    	}
    	return list;
    }
    //规则标注功能查询指标信息
    public ArrayList getIndicFactByObjkeyList(java.sql.Connection conn,String statisticdate,ArrayList tablList,String objkey) throws java.sql.SQLException
    {
    	// Serves the rule-labelling function for one object key. Threshold data comes straight
    	// from joins on T07_INDIC_VALPARA and T07_VALPARA instead of getV07_indicHash, so an
    	// indicator with several threshold rows yields one IndicFact per row.
    	ArrayList list = new ArrayList();
    	Iterator iter = tablList.iterator();
    	while(iter.hasNext()){
    		T07_indic t07_indic = (T07_indic)iter.next();
    		if(t07_indic.getIndic_table()==null || "".equals(t07_indic.getIndic_table())){//如果为空表，则跳过
    			continue;
    		}
    		// No FLAG or granularity filter applies here. T67_MID_OBJ is matched on OBJKEY only,
    		// so an object listed on several dates repeats each row once per listing.
    		String query = "SELECT T1.OBJKEY,V1.INDICKEY,T1.INDICVAL,V1.GRANULARITYS,T1.STATISTIC_DT,T3.VALPARAKEY,V1.PARTY_ACCT_CD,T3.UPPER_LIMIT,T3.LOW_LIMIT FROM " + t07_indic.getIndic_table() + " T1" +
    		",V07_INDIC V1,T07_INDIC_VALPARA T2,T07_VALPARA T3,T67_MID_OBJ T4 " +
    		" WHERE T1.INDICKEY = V1.INDICKEY " +
    		" AND T1.INDICKEY = T2.INDICKEY " +
    		" AND T2.VALPARAKEY = T3.VALPARAKEY " +
    		" AND T1.OBJKEY = T4.OBJKEY AND T1.OBJKEY=? AND T1.STATISTIC_DT=?";
    		logger.debug(query);
	    	PreparedStatement pstmt = null;
	    	ResultSet rs = null;
	    	try
			{
	    		pstmt = conn.prepareStatement(query);
	    		// The object key binds first and the statistic date second; the date is used as
	    		// is, with no month-end shift for granularity '4'.
	    		pstmt.setString(1, objkey);
	    		pstmt.setDate(2, new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
				rs = pstmt.executeQuery();
				
				while(rs.next()){
					IndicFact indicFact = new IndicFact();
					indicFact.setObjkey(rs.getString("Objkey"));
					indicFact.setIndickey(rs.getString("indickey"));
					indicFact.setIndicval(rs.getDouble("indicval"));
					indicFact.setGranularity(rs.getString("granularitys"));
					indicFact.setStatistic_dt(rs.getString("statistic_dt"));
					indicFact.setValparakey(rs.getString("valparakey"));
					indicFact.setUpper_limit(rs.getDouble("upper_limit"));
					indicFact.setLow_limit(rs.getDouble("low_limit"));
					list.add(indicFact);
				}
			} catch (java.sql.SQLException sqle) {
	            sqle.printStackTrace();
	            throw sqle;
	            } finally{
				if(rs!=null){
					rs.close();
				}
				if(pstmt!=null) {
					pstmt.close();
				}
			}
    	}
    	return list;
    }
    
    //查找T07_INTERFACE表
    public HashMap getT07_InterfaceList(java.sql.Connection conn) throws java.sql.SQLException {
    	
    	// Returns whatever SQLExecute.executeQueryHash builds from INTERFACEKEY and VALID_TERM of
    	// every row in T07_INTERFACE.
    	String query="SELECT INTER.INTERFACEKEY,INTER.VALID_TERM FROM T07_INTERFACE INTER";
    	
    	logger.debug(query);

        try {
            HashMap map = SQLExecute.executeQueryHash(conn, query);

            return map;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
    }
    
    //关联v07_indic查询v07_indic对应的指标属性
    public HashMap getV07_indicHash(java.sql.Connection conn) throws java.sql.SQLException {
    	
    	// Loads indicators with FLAG '1' that have thresholds with FLAG '1', keyed by INDICKEY. If
    	// an indicator has several such thresholds, the last row read replaces the earlier ones,
    	// and the fact methods above see only that one.
    	HashMap map = new HashMap();
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
    	String query="SELECT V1.INDICKEY,V1.INDIC_ATTR,V1.GRANULARITYS,T3.VALPARAKEY,V1.PARTY_ACCT_CD,T3.UPPER_LIMIT,T3.LOW_LIMIT  " +
    			"FROM V07_INDIC V1,T07_INDIC_VALPARA T2,T07_VALPARA T3 WHERE  T2.VALPARAKEY = T3.VALPARAKEY " +
    			"and T2.INDICKEY = V1.INDICKEY  and T3.FLAG='1' and V1.FLAG='1'";
    	logger.debug(query);
    	try {
    		pstmt = conn.prepareStatement(query);
    		rs = pstmt.executeQuery();
    		while (rs.next()) {
	    			V07_indic v07_indic = new V07_indic();
	    			v07_indic.setIndickey(rs.getString("INDICKEY"));
	    			v07_indic.setIndic_attr(rs.getString("INDIC_ATTR"));
	    			v07_indic.setGranularitys(rs.getString("GRANULARITYS"));
	    			v07_indic.setParty_acct_cd(rs.getString("PARTY_ACCT_CD"));
	    			v07_indic.setValParakey(rs.getString("VALPARAKEY"));
	    			v07_indic.setUpper_limit(rs.getDouble("UPPER_LIMIT"));
	    			v07_indic.setLow_limit(rs.getDouble("LOW_LIMIT"));
	    			map.put(v07_indic.getIndickey(), v07_indic);
	    		}
            return map;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        } finally {
            // The result set is closed before the statement, on success and on failure alike.
            if(rs!=null) rs.close();
            if(pstmt!=null) pstmt.close();
        }
    }

    //关联T07_alertType获取交易对应得预警类型
    public HashMap getT07_alertTypeHash(java.sql.Connection conn) throws java.sql.SQLException {
    	
        // Maps RULEKEY to PBC_TYPE_CD and PARTY_CD joined into one string. For example, type "A1"
        // with party "P" gives "A1P". A null column contributes the text "null", and a repeated
        // RULEKEY keeps the last row.
        HashMap map = new HashMap();
        PreparedStatement pstmt = null;
    	ResultSet rs = null;
        String query = "SELECT B.RULEKEY,A.PBC_TYPE_CD,B.PARTY_CD FROM T07_PBCRULE " +
        			"A,T07_SYSRULE B WHERE A.PBCKEY=B.PBCKEY ";

        logger.debug(query);

        try {		
        	// The statement and cursor are closed in finally, after the map has been filled.
        	pstmt = conn.prepareStatement(query);		
    		rs = pstmt.executeQuery();
    		while(rs.next()){
    			String RULEKEY=rs.getString("RULEKEY");
    			String PBC_TYPE_CD=rs.getString("PBC_TYPE_CD");
    			String PARTY_CD=rs.getString("PARTY_CD");
    			map.put(RULEKEY, PBC_TYPE_CD+PARTY_CD);
    		}   	
           	return map;
        } catch (java.sql.SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        } finally {
            if(rs!=null) rs.close();
            if(pstmt!=null) pstmt.close();
        }
    }
}
