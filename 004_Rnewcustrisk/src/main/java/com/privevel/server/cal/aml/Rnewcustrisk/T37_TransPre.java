/*
 * Prepares one day's transactions for risk rating. calTask empties T47_TRANSACTION_RISK, copies
 * the rows of T47_TRANSACTION whose TX_DT equals the task's statistic date into it, and commits.
 * It then calls dealDate, which runs two stored procedures with the statistic date string. The
 * config property database.dbtype picks the procedure names: "db2" in any letter case selects
 * standalone procedures, and any other value or none selects the package-qualified ones. The other
 * lifecycle methods only return fixed values.
 */
package com.privevel.server.cal.aml.Rnewcustrisk;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.dto.T18_task_fact;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class T37_TransPre extends BaseCalTask {
    private static Logger logger = LogUtils.getLogger(T37_TransPre.class
            .getName());

    public T37_TransPre(T18_task_fact _t18_task_fact) {
        super(_t18_task_fact);
    }


    public void init() {

    }

    /**
     * Returns true without running anything against the database.
     */
    public boolean delTask(Connection conn) throws Exception {
        DBfunc func = DBfuncFactory.getDBInstance();
        // 下面SQL 不用执行
        String sql = "DELETE FROM T37_PARTY_ACTIVE WHERE LAST_TX_DT ="
                + func.vch2dt(t18_task_fact.getStatisticdate(), "yyyy-mm-dd");
        return true;
    }

    public boolean isCanExec(Connection _conn) throws Exception {
        boolean isSucc = true;

        return isSucc;
    }

    public boolean preTask(Connection _conn) throws Exception {

        boolean isSucc = true;
        return isSucc;
    }

    /**
     * The result of deleteTable is overwritten, so the returned value is dealDate's result.
     * Exceptions are logged and rethrown, so false is never returned from the catch.
     */
    public boolean calTask(Connection conn) throws Exception {
        boolean rs = false;
        try {
            int rows = 0;
            String statisticdate = t18_task_fact.getStatisticdate();
            DBfunc func = DBfuncFactory.getDBInstance();
            // state1 1. 同步日的交易数据
            // 清空T47_TRANSACTION_RISK表
            rs = func.deleteTable(conn, "T47_TRANSACTION_RISK");

            // The insert and select column lists match position by position. Columns prefixed with
            // "a." are read from the source table alias. The only filter is TX_DT equal to the
            // statistic date, converted with vch2dt using format yyyy-mm-dd, so after this step
            // the table holds exactly that day's transactions.
            String insert_d = "INSERT INTO T47_TRANSACTION_RISK " +
                    "(CHECK_TELLER,LAST_UPD_USR,OPP_OFF_SHORE_IND,BIZ_TYPE_CD," +
                    "TRANSACTIONKEY,CB_PK,TX_NO,VOUCHER_NO,ORGANKEY ,TX_DT ,DT_TIME,ACCT_NUM," +
                    "PARTY_ID,PARTY_CLASS_CD,TX_CD,CB_TX_CD,BUS_TYPE_CD,TX_TYPE_CD," +
                    "DEBIT_CREDIT,RECEIVE_PAY_CD,SUBJECTNO,CURRENCY_CD,CURR_CD ,AMT ," +
                    "CNY_AMT,USD_AMT,AMT_VAL,CASH_TRANS_FLAG,REMIT_TYPE_CD,DES,OVERAREA_IND,SETTLE_TYPE_CD," +
                    "USE_DES,OPP_SYS_ID,OPP_ISPARTY,OPP_AREA,OPP_ORGAN_TYPE,OPP_ORGANKEY,OPP_ORGANNAME," +
                    "OPP_PARTY_ID,OPP_NAME,OPP_ACCT_NUM,OPP_TX_DT,OPP_ACCT_TYPE_CD,OPP_CARD_TYPE," +
                    "OPP_CARD_NO,OPP_PARTY_CLASS_CD,CANCEL_IND,AMT_CD,BATCH_IND,TELLER,RE_IND," +
                    "HANDLE_STATUS_CD,PARTY_CHN_NAME,ADDTIONAL,RE_DT,TOKEN_NO ,HOST_CUST_ID ,CHANNEL," +
                    "CAL_IND,RULE_IND,TEMP1,OPP_COUNTRY,TSCTKEY,TX_GO_COUNTRY," +
                    "TX_GO_AREA,TX_OCCUR_COUNTRY,TX_OCCUR_AREA,AGENT_NAME,AGENT_CARD_TYPE," +
                    "AGENT_CARD_NO,AGENT_COUNTRY,ORG_TRANS_RELA,CASH_IND,OPP_PBC_PARTY_CLASS_CD,TRANS_IP)" +
                    " SELECT CHECK_TELLER,LAST_UPD_USR,OPP_OFF_SHORE_IND,BIZ_TYPE_CD," +
                    "TRANSACTIONKEY,CB_PK,TX_NO,VOUCHER_NO,a.ORGANKEY ,TX_DT ,DT_TIME,ACCT_NUM," +
                    "a.PARTY_ID,a.PARTY_CLASS_CD,TX_CD,CB_TX_CD,BUS_TYPE_CD,TX_TYPE_CD," +
                    "DEBIT_CREDIT,RECEIVE_PAY_CD,SUBJECTNO,CURRENCY_CD,CURR_CD ,AMT ," +
                    "CNY_AMT,USD_AMT,AMT_VAL,CASH_TRANS_FLAG,REMIT_TYPE_CD,DES,OVERAREA_IND,SETTLE_TYPE_CD," +
                    "USE_DES,OPP_SYS_ID,OPP_ISPARTY,OPP_AREA,OPP_ORGAN_TYPE,OPP_ORGANKEY,OPP_ORGANNAME," +
                    "OPP_PARTY_ID,OPP_NAME,OPP_ACCT_NUM,OPP_TX_DT,OPP_ACCT_TYPE_CD,OPP_CARD_TYPE," +
                    "OPP_CARD_NO,OPP_PARTY_CLASS_CD,CANCEL_IND,AMT_CD,BATCH_IND,TELLER,RE_IND," +
                    "HANDLE_STATUS_CD,a.PARTY_CHN_NAME,ADDTIONAL,RE_DT,TOKEN_NO ,a.HOST_CUST_ID ,CHANNEL," +
                    "CAL_IND,RULE_IND,a.TEMP1,OPP_COUNTRY,TSCTKEY,TX_GO_COUNTRY," +
                    "TX_GO_AREA,TX_OCCUR_COUNTRY,TX_OCCUR_AREA,AGENT_NAME,AGENT_CARD_TYPE," +
                    "AGENT_CARD_NO,AGENT_COUNTRY,ORG_TRANS_RELA,CASH_IND,OPP_PBC_PARTY_CLASS_CD,TRANS_IP" +
                    " FROM T47_TRANSACTION a   " +
                    " where a.TX_DT="
                    + func.vch2dt(statisticdate, "yyyy-mm-dd");
            rows = SQLExecute.exeSql(conn, insert_d);
            logger.debug("当前有" + rows + " 条数据被执行。");
            // Commits the copied day so it stays stored even if a later procedure call fails.
            conn.commit();


            // state2 维护所有客户最后交易的日期表(T37_PARTY_ACTIVE)
            // state21 2. 删除时间间隔
            String dtStrYearAgo = DateUtils
                    .dateToStringShort(DateUtils.getIncDateTimeYear(
                            (DateUtils
                                    .stringToDateShort(t18_task_fact
                                            .getStatisticdate())), -1));
            // 下面SQL 不用执行
            String sql = "DELETE FROM T37_PARTY_ACTIVE WHERE LAST_TX_DT < "
                    + func.vch2dt(dtStrYearAgo, "yyyy-mm-dd");
            conn.commit();

            // 取出不在T37_PARTY_ACTIVE内的客户号码，最后交易日期取统计日期；下面SQL 不用执行
            sql = "INSERT INTO T37_PARTY_ACTIVE"
                    + "(PARTY_ID,PARTY_CLASS_CD,LAST_TX_DT,"
                    + "HOST_CUST_ID,PARTY_CHN_NAME,ORGANKEY,CREATE_DT,CREATE_MONTH) "
                    + " SELECT DISTINCT T.PARTY_ID,T.PARTY_CLASS_CD,"
                    + func.vch2dt(statisticdate, "yyyy-mm-dd")
                    + " AS LAST_TX_DT,"
                    + " T.HOST_CUST_ID,"
                    + " T.PARTY_CHN_NAME,T.ORGANKEY,T.CREATE_DT,TO_CHAR(T.CREATE_DT,'MM')"
                    + " FROM  T47_PARTY T,( "
                    + "  select distinct d.party_id from "
                    + " ( select distinct party_id from T47_TRANSACTION_RISK ) d "
                    + " left join T37_PARTY_ACTIVE m  on d.party_id = m.party_id where m.party_id is null ) x "
                    + " where t.party_id = x.party_id";

            // A procedure call failing with SQLException is logged there and returns false.
            rs = dealDate(conn, statisticdate);
        } catch (Exception e) {
            // Logs and rethrows, so the caller sees the original exception.
            rs = false;
            logger.error(e.getMessage());
            e.printStackTrace();
            throw e;
        }

        return rs;
    }


    /**
     * Runs UP_CRISK_ORGANKEY and then INIT_PARTION_LIST, each with the statistic date as its only
     * string argument. The first call is committed right away; the second is left to the caller's
     * transaction. An SQLException makes it return false after logging; other exceptions
     * propagate.
     */
    public boolean dealDate(Connection conn, String statisticdate)
            throws Exception {
        boolean isSucc = false;
        CallableStatement calstmt = null;
        try {
            String dbtype = SysConfig.getProperty("database.dbtype");
            String packagecal = "call PKG_MAINTAIN.UP_CRISK_ORGANKEY(?) ";
            // A null dbtype falls through to the package-qualified default.
            if (dbtype != null && dbtype.toLowerCase().equals("db2")) {
                packagecal = "call P_UP_CRISK_ORGANKEY(?) ";
            }
            calstmt = conn.prepareCall(packagecal);
            calstmt.setString(1, statisticdate);
            logger.debug("sql:" + packagecal);
            calstmt.executeUpdate();
            conn.commit();
            // The first statement is closed here before calstmt is reassigned to the second call.
            calstmt.close();
            packagecal = "CALL PKG_INITPARTION.INIT_PARTION_LIST(?) ";
            if (dbtype != null && dbtype.toLowerCase().equals("db2")) {
                packagecal = "call P_INIT_PARTION_LIST(?) ";
            }
            calstmt = conn.prepareCall(packagecal);
            calstmt.setString(1, statisticdate);
            logger.debug("sql:" + packagecal);
            calstmt.executeUpdate();

            // Set only after both procedures have executed.
            isSucc = true;

        } catch (SQLException e) {
            e.printStackTrace();
            logger.error(e.getMessage());
            return false;
        } finally {
            try {
                // Closes whichever statement calstmt holds last. Any error here, including from a
                // null calstmt when prepareCall fails on the first call, is swallowed.
                calstmt.close();
            } catch (Exception e) {
            }
        }
        return isSucc;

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


    /**
     * Has an empty body.
     */
    public static void main(String[] args) {
    }
}
