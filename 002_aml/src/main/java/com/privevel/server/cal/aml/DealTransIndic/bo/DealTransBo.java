/*
 * Moves one day's transaction rows between the live table T47_TRANSACTION and the second-pass
 * table T47_TRANSACTION_UB, copies the day into the detail table T47_TRANSACTION_D and runs a rule
 * stored procedure on it, moves two date markers in T07_SYSDATE forward, and rebuilds the
 * organization ancestor map T87_ORGAN_MAP from T00_ORGAN. DealTrans stages the day's rerun rows
 * and DealBackTrans later puts them back and clears the stage, so DealBackTrans expects DealTrans
 * to have run first for the same date. insertTrans_D refills the detail table, commits, and then
 * calls insertData. Every method works on a connection supplied by the caller, and only
 * insertTrans_D and insertData commit. Date strings are spliced into SQL through func.vch2dt with
 * the pattern yyyy-mm-dd, so callers must pass dates in that form.
 */
package com.privevel.server.cal.aml.DealTransIndic.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.Indic.bo.IndicBo;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 处理交易表
 */
public class DealTransBo {
	private static Logger logger = LogUtils.getLogger(DealTransBo.class.getName());
	/**
	 * Dialect helper that supplies the database-specific pieces spliced into SQL text: the
	 * date-conversion expression, the clear-table statement and the current-date expression.
	 */
	DBfunc func = DBfuncFactory.getDBInstance(); 
	IndicBo t07_defparaDao = new IndicBo();
	// 处理交易表T47_TRANSACTION_UB，获取重跑数据放入T47_TRANSACTION_UB
	public int DealTrans(Connection conn,String statisticdate) throws SQLException{
	    int count = 0;
	    
	    try {
			// Clearing the date first lets the method run more than once for the same day; without
			// it, a second run would stage every rerun row twice.
			String query = "delete from T47_TRANSACTION_UB where tx_dt=" + func.vch2dt(statisticdate ,"yyyy-mm-dd");
	    	count = SQLExecute.exeSql(conn,query);
	    	logger.debug("删除交易T47_TRANSACTION_UB数据:"+count);

			//处理真实交易划转到二次处理表，准备进一步二次处理
	    	query = "INSERT INTO T47_TRANSACTION_UB (CHECK_TELLER,"
					+ "LAST_UPD_USR,"
					 +"OPP_OFF_SHORE_IND,"
					 +"BIZ_TYPE_CD,"
					 +"TRANSACTIONKEY,"
					 +"CB_PK,"
					 +"TX_NO,"
					 +"VOUCHER_NO,"
					 +"ORGANKEY ,"
					 +"TX_DT ,"
					 +"DT_TIME,"
					 +"ACCT_NUM,"
					 +"PARTY_ID,"
					 +"PARTY_CLASS_CD,"
					 +"TX_CD,"
					 +"CB_TX_CD,"
					 +"BUS_TYPE_CD,"
					 +"TX_TYPE_CD,"
					 +"DEBIT_CREDIT,"
					 +"RECEIVE_PAY_CD,"
					 +"SUBJECTNO,"
					 +"CURRENCY_CD,"
					 +"CURR_CD ,"
					 +"AMT ,"
					 +"CNY_AMT,"
					 +"USD_AMT,"
					 +"AMT_VAL,"
					 +"CASH_TRANS_FLAG,"
					 +"REMIT_TYPE_CD,"
					 +"DES,"
					 +"OVERAREA_IND,"
					 +"SETTLE_TYPE_CD,"
					 +"USE_DES,"
					 +"OPP_SYS_ID,"
					 +"OPP_ISPARTY,"
					 +"OPP_AREA,"
					 +"OPP_ORGAN_TYPE,"
					 +"OPP_ORGANKEY,"
					 +"OPP_ORGANNAME,"
					 +"OPP_PARTY_ID,"
					 +"OPP_NAME,"
					 +"OPP_ACCT_NUM,"
					 +"OPP_TX_DT,"
					 +"OPP_ACCT_TYPE_CD,"
					 +"OPP_CARD_TYPE,"
					 +"OPP_CARD_NO,"
					 +"OPP_PARTY_CLASS_CD,"
					 +"CANCEL_IND,"
					 +"AMT_CD,"
					 +"BATCH_IND,"
					 +"TELLER,"
					 +"RE_IND,"
					 +"HANDLE_STATUS_CD,"
					 +"PARTY_CHN_NAME,"
					 +"ADDTIONAL,"
					 +"RE_DT,"
					 +"TOKEN_NO ,"
					 +"HOST_CUST_ID ,"
					 +"CHANNEL,"
					 +"CAL_IND,"
					 +"RULE_IND,"
					 +"TEMP1,"
					 +"OPP_COUNTRY,"
					 +"TSCTKEY,"
					 +"TX_GO_COUNTRY,"
					 +"TX_GO_AREA,"
					 +"TX_OCCUR_COUNTRY,"
					 +"TX_OCCUR_AREA,"
					 +"AGENT_NAME,"
					 +"AGENT_CARD_TYPE,"
					 +"AGENT_CARD_NO,"
					 +"AGENT_COUNTRY,"
					 +"ORG_TRANS_RELA,"
					 +"CASH_IND,"
					 +"OPP_PBC_PARTY_CLASS_CD,"
					 +"MERCHANT_TYPE_CD,"
					 +"MERCHANT_ID,"
					 +"ACCT_STYLE,"
					 +"OPP_ACCT_STYLE)"
					 +"SELECT "
					 +"CHECK_TELLER,"
					 +"LAST_UPD_USR,"
					 +"OPP_OFF_SHORE_IND,"
					 +"BIZ_TYPE_CD,"
					 +"TRANSACTIONKEY,"
					 +"CB_PK,"
					 +"TX_NO,"
					 +"VOUCHER_NO,"
					 +"ORGANKEY ,"
					 +"TX_DT ,"
					 +"DT_TIME,"
					 +"ACCT_NUM,"
					 +"PARTY_ID,"
					 +"PARTY_CLASS_CD,"
					 +"TX_CD,"
					 +"CB_TX_CD,"
					 +"BUS_TYPE_CD,"
					 +"TX_TYPE_CD,"
					 +"DEBIT_CREDIT,"
					 +"RECEIVE_PAY_CD,"
					 +"SUBJECTNO,"
					 +"CURRENCY_CD,"
					 +"CURR_CD ,"
					 +"AMT ,"
					 +"CNY_AMT,"
					 +"USD_AMT,"
					 +"AMT_VAL,"
					 +"CASH_TRANS_FLAG,"
					 +"REMIT_TYPE_CD,"
					 +"DES,"
					 +"OVERAREA_IND,"
					 +"SETTLE_TYPE_CD,"
					 +"USE_DES,"
					 +"OPP_SYS_ID,"
					 +"OPP_ISPARTY,"
					 +"OPP_AREA,"
					 +"OPP_ORGAN_TYPE,"
					 +"OPP_ORGANKEY,"
					 +"OPP_ORGANNAME,"
					 +"OPP_PARTY_ID,"
					 +"OPP_NAME,"
					 +"OPP_ACCT_NUM,"
					 +"OPP_TX_DT,"
					 +"OPP_ACCT_TYPE_CD,"
					 +"OPP_CARD_TYPE,"
					 +"OPP_CARD_NO,"
					 +"OPP_PARTY_CLASS_CD,"
					 +"CANCEL_IND,"
					 +"AMT_CD,"
					 +"BATCH_IND,"
					 +"TELLER,"
					 +"RE_IND,"
					 +"HANDLE_STATUS_CD,"
					 +"PARTY_CHN_NAME,"
					 +"ADDTIONAL,"
					 +"RE_DT,"
					 +"TOKEN_NO ,"
					 +"HOST_CUST_ID ,"
					 +"CHANNEL,"
					 +"CAL_IND,"
					 +"RULE_IND,"
					 +"TEMP1,"
					 +"OPP_COUNTRY,"
					 +"TSCTKEY,"
					 +"TX_GO_COUNTRY,"
					 +"TX_GO_AREA,"
					 +"TX_OCCUR_COUNTRY,"
					 +"TX_OCCUR_AREA,"
					 +"AGENT_NAME,"
					 +"AGENT_CARD_TYPE,"
					 +"AGENT_CARD_NO,"
					 +"AGENT_COUNTRY,"
					 +"ORG_TRANS_RELA,"
					 +"CASH_IND,"
					 +"OPP_PBC_PARTY_CLASS_CD,"
					 +"MERCHANT_TYPE_CD,"
					 +"MERCHANT_ID,"
					 +"ACCT_STYLE,"
					 +"OPP_ACCT_STYLE "
					 +"FROM T47_TRANSACTION T "
	    			+"WHERE T.RE_IND='1'"
	    	        +" AND (t.addtional is null or t.addtional='0')"
	    			+"AND T.TX_DT =" 
	    			+ func.vch2dt(statisticdate ,"yyyy-mm-dd");
	    	
	    	// The count from the delete is overwritten, so the value returned is the number of
	    	// rows staged. Only rows with RE_IND '1' and ADDTIONAL null or '0' on that day are
	    	// copied; a row with RE_IND '1' and ADDTIONAL '1' stays only in T47_TRANSACTION.
	    	count = SQLExecute.exeSql(conn,query);
	    	logger.debug("插入交易T47_TRANSACTION_UB数据:"+count);
	    	return count;
		} catch (SQLException sqle) {
			count = -1;
			// The exception is printed and rethrown without a rollback, so the caller decides
			// whether to undo the delete that may already have run.
			sqle.printStackTrace();
			throw sqle;
		}
	}
	//规则处理完成后把交易数据写回T47_TRANSACTION表
	public int DealBackTrans(Connection conn,String statisticdate) throws SQLException{
	    int count = 0;
	    
	    try { 
	    	String query = "";
	    	
			//直接删除源数据
	    	query = " DELETE FROM T47_TRANSACTION T WHERE  T.TX_DT ="+ func.vch2dt(statisticdate,"yyyy-mm-dd")+
	    	" AND T.TRANSACTIONKEY IN (SELECT TRANSACTIONKEY  FROM T47_TRANSACTION_UB)" ;
	    	// Originals are removed first so that the reinsert below does not leave a second copy
	    	// of each key. The delete matches keys from the whole staging table, but only
	    	// T47_TRANSACTION rows dated on the statistic date are touched.
	    	count = SQLExecute.exeSql(conn,query);
	    	logger.debug("删除交易T47_TRANSACTION数据:"+count);
			
			// The column list and the SELECT list must match position by position. TX_DIRECT,
			// VALIDATE_IND and VALIDATE_IND2 are read from the staging table even though DealTrans
			// does not fill them, so their values come from whatever writes to T47_TRANSACTION_UB
			// between the two calls. The unqualified MERCHANT_TYPE_CD, MERCHANT_ID, ACCT_STYLE and
			// OPP_ACCT_STYLE in the SELECT resolve to B because it is the only table in FROM.
			query =	"INSERT INTO T47_TRANSACTION ("
				+ "             TRANSACTIONKEY,                  "
				+ "CB_PK,                           "
				+ "TX_NO,                           "
				+ "VOUCHER_NO,                      "
				+ "ORGANKEY,                        "
				+ "TX_DT,                           "
				+ "DT_TIME,                         "
				+ "ACCT_NUM,                        "
				+ "PARTY_ID,                        "
				+ "PARTY_CLASS_CD,                  "
				+ "TX_CD,                           "
				+ "CB_TX_CD,                        "
				+ "BUS_TYPE_CD,                     "
				+ "TX_TYPE_CD,                      "
				+ "DEBIT_CREDIT,                    "
				+ "RECEIVE_PAY_CD,                  "
				+ "SUBJECTNO,                       "
				+ "CURRENCY_CD,                     "
				+ "CURR_CD,                         "
				+ "AMT,                             "
				+ "CNY_AMT,                         "
				+ "USD_AMT,                         "
				+ "AMT_VAL,                         "
				+ "CASH_TRANS_FLAG,                 "
				+ "REMIT_TYPE_CD,                   "
				+ "DES,                             "
				+ "OVERAREA_IND,                    "
				+ "SETTLE_TYPE_CD,                  "
				+ "USE_DES,                         "
				+ "OPP_SYS_ID,                      "
				+ "OPP_ISPARTY,                     "
				+ "OPP_AREA,                        "
				+ "OPP_ORGAN_TYPE,                  "
				+ "OPP_ORGANKEY,                    "
				+ "OPP_ORGANNAME,                   "
				+ "OPP_PARTY_ID,                    "
				+ "OPP_NAME,                        "
				+ "OPP_ACCT_NUM,                    "
				+ "OPP_TX_DT,                       "
				+ "OPP_ACCT_TYPE_CD,                "
				+ "OPP_CARD_TYPE,                   "
				+ "OPP_CARD_NO,                     "
				+ "OPP_PARTY_CLASS_CD,              "
				+ "CANCEL_IND,                      "
				+ "AMT_CD,                          "
				+ "BATCH_IND,                       "
				+ "TELLER,                          "
				+ "RE_IND,                          "
				+ "HANDLE_STATUS_CD,                "
				+ "PARTY_CHN_NAME,                  "
				+ "ADDTIONAL,                       "
				+ "RE_DT,                           "
				+ "TX_DIRECT,                       "
				+ "TOKEN_NO,                        "
				+ "HOST_CUST_ID,                    "
				+ "CHANNEL,                         "
				+ "CAL_IND,                         "
				+ "RULE_IND,                        "
				+ "TEMP1,                           "
				+ "OPP_COUNTRY,                     "
				+ "TSCTKEY,                         "
				+ "TX_GO_COUNTRY,                   "
				+ "TX_GO_AREA,                      "
				+ "TX_OCCUR_COUNTRY,                "
				+ "TX_OCCUR_AREA,                   "
				+ "AGENT_NAME,                      "
				+ "AGENT_CARD_TYPE,                 "
				+ "AGENT_CARD_NO,                   "
				+ "AGENT_COUNTRY,                   "
				+ "ORG_TRANS_RELA,                  "
				+ "CASH_IND,                        "
				+ "OPP_PBC_PARTY_CLASS_CD,          "
				+ "CHECK_TELLER,                    "
				+ "LAST_UPD_USR,                    "
				+ "OPP_OFF_SHORE_IND,               "
				+ "BIZ_TYPE_CD,"
				+ "MERCHANT_TYPE_CD,"
				+ "MERCHANT_ID,"
				+ "ACCT_STYLE,"
				+ "OPP_ACCT_STYLE,                      "
				+ "VALIDATE_IND,                    "
				+ "VALIDATE_IND2     )     "
				+ "SELECT B.TRANSACTIONKEY,                " 
				+ "B.CB_PK,                         " 
				+ "B.TX_NO,                         " 
				+ "B.VOUCHER_NO,                    "
				+ "B.ORGANKEY,                      "
				+ "B.TX_DT,                         "
				+ "B.DT_TIME,                       "
				+ "B.ACCT_NUM,                      "
				+ "B.PARTY_ID,                      "
				+ "B.PARTY_CLASS_CD,                "
				+ "B.TX_CD,                         "
				+ "B.CB_TX_CD,                      "
				+ "B.BUS_TYPE_CD,                   "
				+ "B.TX_TYPE_CD,                    "
				+ "B.DEBIT_CREDIT,                  "
				+ "B.RECEIVE_PAY_CD,                "
				+ "B.SUBJECTNO,                     "
				+ "B.CURRENCY_CD,                   "
				+ "B.CURR_CD,                       "
				+ "B.AMT,                           "
				+ "B.CNY_AMT,                       "   
				+ "B.USD_AMT,                       "
				+ "B.AMT_VAL,                       "
				+ "B.CASH_TRANS_FLAG,               "
				+ "B.REMIT_TYPE_CD,                 "
				+ "B.DES,                           "
				+ "B.OVERAREA_IND,                  "
				+ "B.SETTLE_TYPE_CD,                "
				+ "B.USE_DES,                       "
				+ "B.OPP_SYS_ID,                    "
				+ "B.OPP_ISPARTY,                   "
				+ "B.OPP_AREA,                      "
				+ "B.OPP_ORGAN_TYPE,                "
                + "B.OPP_ORGANKEY,                  "  
				+ "B.OPP_ORGANNAME,                 "
				+ "B.OPP_PARTY_ID,                  "
				+ "B.OPP_NAME,                      "
				+ "B.OPP_ACCT_NUM,                  "
				+ "B.OPP_TX_DT,                     "
				+ "B.OPP_ACCT_TYPE_CD,              "
				+ "B.OPP_CARD_TYPE,                 "
				+ "B.OPP_CARD_NO,                   "
				+ "B.OPP_PARTY_CLASS_CD,            "
				+ "B.CANCEL_IND,                    "
				+ "B.AMT_CD,                        "
				+ "B.BATCH_IND,                     "
				+ "B.TELLER,                        "
				+ "B.RE_IND,                        "
				+ "B.HANDLE_STATUS_CD,              "
				+ "B.PARTY_CHN_NAME,                "
				+ "B.ADDTIONAL,                     "
				+ "B.RE_DT,                         "
				+ "B.TX_DIRECT,                     "
				+ "B.TOKEN_NO,                      "
				+ "B.HOST_CUST_ID,                  " 
				+ "B.CHANNEL,                       "
				+ "B.CAL_IND,                       "
				+ "B.RULE_IND,                      "
				+ "B.TEMP1,                         "
				+ "B.OPP_COUNTRY,                   "
				+ "B.TSCTKEY,                       "
				+ "B.TX_GO_COUNTRY,                 "
				+ "B.TX_GO_AREA,                    "
				+ "B.TX_OCCUR_COUNTRY,              "
				+ "B.TX_OCCUR_AREA,                 "
				+ "B.AGENT_NAME,                    "
				+ "B.AGENT_CARD_TYPE,               "
				+ "B.AGENT_CARD_NO,                 "
				+ "B.AGENT_COUNTRY,                 "
				+ "B.ORG_TRANS_RELA,                "
				+ "B.CASH_IND,                      "
				+ "B.OPP_PBC_PARTY_CLASS_CD,        "
				+ "B.CHECK_TELLER,                  "
				+ "B.LAST_UPD_USR,                  "
				+ "B.OPP_OFF_SHORE_IND,             "
                + "B.BIZ_TYPE_CD,MERCHANT_TYPE_CD,MERCHANT_ID,ACCT_STYLE,OPP_ACCT_STYLE,                    "
                + "B.VALIDATE_IND,                  "
                + "B.VALIDATE_IND2            "
				+ "FROM T47_TRANSACTION_UB B       " 
				+ "WHERE B.TX_DT = "
				+ func.vch2dt(statisticdate ,"yyyy-mm-dd");
			logger.debug(query);
			// Only staged rows of the statistic date are copied back. The count logged here is the
			// number of rows restored.
			count = SQLExecute.exeSql(conn,query);
			logger.debug("导入交易表"+statisticdate+"已补录数据:"+count);
		
	    	
	    	// The staged rows for the date are removed last, which leaves the stage empty for the
	    	// next DealTrans run. The value returned is this delete's row count, not the insert
	    	// count, although the two match when the stage held only rows that were copied back.
	    	query = "delete from T47_TRANSACTION_UB where tx_dt=" + func.vch2dt(statisticdate,"yyyy-mm-dd");
	    	count = SQLExecute.exeSql(conn,query);
	    	logger.debug("删除交易T47_TRANSACTION_UB数据:"+count);
	    	return count;
		} catch (SQLException sqle) {
			// Nothing is committed or rolled back here. If the insert fails after the delete, the
			// caller must roll back, or that day's rerun rows are missing from T47_TRANSACTION.
			sqle.printStackTrace();
			throw sqle;
		}
	}

	  /**
	   * 插入已处理的交易数据到T47_TRANSACTION_D
	   */
	  public  int  insertTrans_D( Connection conn,String statisticdate)throws Exception{

		    int row = 0 ;

		    try { 
		    	//清空T47_TRANSACTION_D
		    	String delsql=func.deleteTable("T47_TRANSACTION_D");
		    	 
		        // Unlike the other methods, the date is bound as a parameter, not spliced into the
		        // text. It binds to the single placeholder on TX_DT.
		        String sql="INSERT INTO T47_TRANSACTION_D (CHECK_TELLER,"
				+ "LAST_UPD_USR,"
				 +"OPP_OFF_SHORE_IND,"
				 +"BIZ_TYPE_CD,"
				 +"TRANSACTIONKEY,"
				 +"CB_PK,"
				 +"TX_NO,"
				 +"VOUCHER_NO,"
				 +"ORGANKEY ,"
				 +"TX_DT ,"
				 +"DT_TIME,"
				 +"ACCT_NUM,"
				 +"PARTY_ID,"
				 +"PARTY_CLASS_CD,"
				 +"TX_CD,"
				 +"CB_TX_CD,"
				 +"BUS_TYPE_CD,"
				 +"TX_TYPE_CD,"
				 +"DEBIT_CREDIT,"
				 +"RECEIVE_PAY_CD,"
				 +"SUBJECTNO,"
				 +"CURRENCY_CD,"
				 +"CURR_CD ,"
				 +"AMT ,"
				 +"CNY_AMT,"
				 +"USD_AMT,"
				 +"AMT_VAL,"
				 +"CASH_TRANS_FLAG,"
				 +"REMIT_TYPE_CD,"
				 +"DES,"
				 +"OVERAREA_IND,"
				 +"SETTLE_TYPE_CD,"
				 +"USE_DES,"
				 +"OPP_SYS_ID,"
				 +"OPP_ISPARTY,"
				 +"OPP_AREA,"
				 +"OPP_ORGAN_TYPE,"
				 +"OPP_ORGANKEY,"
				 +"OPP_ORGANNAME,"
				 +"OPP_PARTY_ID,"
				 +"OPP_NAME,"
				 +"OPP_ACCT_NUM,"
				 +"OPP_TX_DT,"
				 +"OPP_ACCT_TYPE_CD,"
				 +"OPP_CARD_TYPE,"
				 +"OPP_CARD_NO,"
				 +"OPP_PARTY_CLASS_CD,"
				 +"CANCEL_IND,"
				 +"AMT_CD,"
				 +"BATCH_IND,"
				 +"TELLER,"
				 +"RE_IND,"
				 +"HANDLE_STATUS_CD,"
				 +"PARTY_CHN_NAME,"
				 +"ADDTIONAL,"
				 +"RE_DT,"
				 +"TOKEN_NO ,"
				 +"HOST_CUST_ID ,"
				 +"CHANNEL,"
				 +"CAL_IND,"
				 +"RULE_IND,"
				 +"TEMP1,"
				 +"OPP_COUNTRY,"
				 +"TSCTKEY,"
				 +"TX_GO_COUNTRY,"
				 +"TX_GO_AREA,"
				 +"TX_OCCUR_COUNTRY,"
				 +"TX_OCCUR_AREA,"
				 +"AGENT_NAME,"
				 +"AGENT_CARD_TYPE,"
				 +"AGENT_CARD_NO,"
				 +"AGENT_COUNTRY,"
				 +"ORG_TRANS_RELA,"
				 +"CASH_IND,"
				 +"OPP_PBC_PARTY_CLASS_CD,"
				 +"ACCT_STYLE,"
				 +"TX_DIRECT,"
				 +"MERCHANT_TYPE_CD,"
				 +"MERCHANT_ID,"
				 +"OPP_ACCT_STYLE,"
				 +"TRANS_IP,"
				 +"OBJORGANKEY)"
				 +"SELECT "
				 +"CHECK_TELLER,"
				 +"LAST_UPD_USR,"
				 +"OPP_OFF_SHORE_IND,"
				 +"BIZ_TYPE_CD,"
				 +"TRANSACTIONKEY,"
				 +"CB_PK,"
				 +"TX_NO,"
				 +"VOUCHER_NO,"
				 +"ORGANKEY ,"
				 +"TX_DT ,"
				 +"DT_TIME,"
				 +"ACCT_NUM,"
				 +"PARTY_ID,"
				 +"PARTY_CLASS_CD,"
				 +"TX_CD,"
				 +"CB_TX_CD,"
				 +"BUS_TYPE_CD,"
				 +"TX_TYPE_CD,"
				 +"DEBIT_CREDIT,"
				 +"RECEIVE_PAY_CD,"
				 +"SUBJECTNO,"
				 +"CURRENCY_CD,"
				 +"CURR_CD ,"
				 +"AMT ,"
				 +"CNY_AMT,"
				 +"USD_AMT,"
				 +"AMT_VAL,"
				 +"CASH_TRANS_FLAG,"
				 +"REMIT_TYPE_CD,"
				 +"DES,"
				 +"OVERAREA_IND,"
				 +"SETTLE_TYPE_CD,"
				 +"USE_DES,"
				 +"OPP_SYS_ID,"
				 +"OPP_ISPARTY,"
				 +"OPP_AREA,"
				 +"OPP_ORGAN_TYPE,"
				 +"OPP_ORGANKEY,"
				 +"OPP_ORGANNAME,"
				 +"OPP_PARTY_ID,"
				 +"OPP_NAME,"
				 +"OPP_ACCT_NUM,"
				 +"OPP_TX_DT,"
				 +"OPP_ACCT_TYPE_CD,"
				 +"OPP_CARD_TYPE,"
				 +"OPP_CARD_NO,"
				 +"OPP_PARTY_CLASS_CD,"
				 +"CANCEL_IND,"
				 +"AMT_CD,"
				 +"BATCH_IND,"
				 +"TELLER,"
				 +"RE_IND,"
				 +"HANDLE_STATUS_CD,"
				 +"PARTY_CHN_NAME,"
				 +"ADDTIONAL,"
				 +"RE_DT,"
				 +"TOKEN_NO ,"
				 +"HOST_CUST_ID ,"
				 +"CHANNEL,"
				 +"CAL_IND,"
				 +"RULE_IND,"
				 +"TEMP1,"
				 +"OPP_COUNTRY,"
				 +"TSCTKEY,"
				 +"TX_GO_COUNTRY,"
				 +"TX_GO_AREA,"
				 +"TX_OCCUR_COUNTRY,"
				 +"TX_OCCUR_AREA,"
				 +"AGENT_NAME,"
				 +"AGENT_CARD_TYPE,"
				 +"AGENT_CARD_NO,"
				 +"AGENT_COUNTRY,"
				 +"ORG_TRANS_RELA,"
				 +"CASH_IND,"
				 +"OPP_PBC_PARTY_CLASS_CD,"
				 +"ACCT_STYLE,"
				 +"TX_DIRECT,"
				 +"MERCHANT_TYPE_CD,"
				 +"MERCHANT_ID,"
				 +"OPP_ACCT_STYLE,"
				 +"TRANS_IP,"
				 +"OBJORGANKEY "
				 +"FROM T47_TRANSACTION WHERE TX_DT=?";
		        ArrayList list1 = new ArrayList() ;

		        ArrayList list2 = new ArrayList() ;

		        list1.add(DateUtils.stringToSqlDateShort(statisticdate))  ;

		        // list2 carries the one bind value: statisticdate converted by DateUtils into a
		        // java.sql.Date for TX_DT.
		        list2.add(DateUtils.stringToSqlDateShort(statisticdate))  ;
		            
		        logger.debug(delsql) ;
		        
		        logger.debug(sql);

		        logger.debug(statisticdate);

		    	// The whole table is cleared, not one date, so after this call T47_TRANSACTION_D
		    	// holds only the day just processed.
		    	row = SQLExecute.exeSql(conn,delsql,null);
		    	
				// row is overwritten, so the method returns the number of detail rows inserted,
				// not the number deleted.
				row = SQLExecute.exeSql(conn,sql,list2); 
		        
				// The commit makes the refilled detail table durable before the procedure runs. A
				// procedure failure therefore still leaves the new detail rows in place, while the
				// exception reaches the caller.
				conn.commit();
				
				// The boolean result is ignored. Failure shows up only as the exception that
				// insertData rethrows, which skips the return below.
				insertData(conn,statisticdate); 
				
		    	return row;
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				throw sqle;
			}
		}
	  
	  /**
	   * Runs the rule procedure for the given date string and commits. The call text depends on
	   * the property database.dbtype: "db2" in any letter case, for example "DB2", gives the bare
	   * procedure T64_RULE_TRANS_MAIN, while null or any other value, such as "oracle", gives the
	   * package-qualified PKG_AML_T64_RULE_TRANS.T64_RULE_TRANS_MAIN. It returns true or throws,
	   * and never returns false, because every caught exception is logged and rethrown.
	   */
	  public boolean insertData(Connection conn,String sysDate) throws Exception {
			boolean isSucc = false;
			CallableStatement calstmt = null;
			try {   
				String dbtype = SysConfig.getProperty("database.dbtype");
						
				String packagecal = "call PKG_AML_T64_RULE_TRANS.T64_RULE_TRANS_MAIN(?) ";
				// The null check makes a missing property fall back to the package-qualified call
				// instead of throwing.
				if(dbtype != null && dbtype.toLowerCase().equals("db2")){
					packagecal = "call  T64_RULE_TRANS_MAIN(?) ";
				}  
				calstmt = conn.prepareCall(packagecal);
				// The date is passed as the raw string, so the procedure receives it in whatever
				// format the caller used.
				calstmt.setString(1, sysDate);
				logger.debug("sql:"+packagecal);
				calstmt.executeUpdate();
				conn.commit();
				isSucc = true;
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e.getMessage());
				throw e;
			} finally {
				// If prepareCall failed, calstmt is still null; the NullPointerException from
				// close is swallowed here, so the original exception is the one that propagates.
				try {
					calstmt.close();
				} catch (Exception e) {
				}
			}
			return isSucc;
		}

	  /**
	   * Moves two markers in T07_SYSDATE forward: SYSTEM_KEY '2' to statisticdate and SYSTEM_KEY
	   * '1' to datenew, which is statisticdate at midnight shifted by diftime through
	   * getDateChangeTime with unit "d". For each key, the method updates the stored date if a row
	   * exists and inserts one if none does. It returns true or throws and does not commit, so the
	   * caller owns the transaction.
	   */
	  public boolean DealSysdate(Connection conn,String statisticdate,String diftime) throws Exception{
		  Date sysdate = null;
		  Date sysdate1 = null;
		  // Only the first row of each descending query is read. The values matter only as null or
		  // non-null, and they pick update versus insert for each key.
		  String select = "SELECT SYS_DATE FROM T07_SYSDATE WHERE SYSTEM_KEY='2' ORDER BY SYS_DATE DESC";
		  String select1 = "SELECT SYS_DATE FROM T07_SYSDATE WHERE SYSTEM_KEY='1' ORDER BY SYS_DATE DESC";
		  PreparedStatement stmt = null;
		  ResultSet rs = null;
		  try {
		  stmt = conn.prepareStatement(select);
		  logger.debug(select);
		  rs = stmt.executeQuery();
		  if(rs.next()){
			  // The column is read as a string and parsed back to a date. If the key has no row,
			  // sysdate stays null and the insert branch is taken.
			  sysdate = DateUtils.stringToDateShort(rs.getString("sys_date"));		  
		  }
		  rs.close();
		  stmt.close();
		  stmt = conn.prepareStatement(select1);
		  logger.debug(select1);
		  rs = stmt.executeQuery();
		  if(rs.next()){
			  sysdate1 = DateUtils.stringToDateShort(rs.getString("sys_date"));		  
		  }
		  rs.close();
		  stmt.close();
		  DateUtils du =  new DateUtils();
		  // diftime must be an integer string; null or text throws NumberFormatException here,
		  // after the two selects but before any write.
		  String datenew = du.getDateChangeTime(statisticdate+" 00:00:00", "d", Integer.parseInt(diftime));
		  if(sysdate != null){
			  // The condition SYS_DATE < ? means the marker only moves forward. A rerun of an
			  // older day updates no rows and only logs. If several key-'2' rows are older, all of
			  // them are set to the same date.
			  String updatesql = "UPDATE T07_SYSDATE SET SYS_DATE=? WHERE SYS_DATE < ? AND SYSTEM_KEY='2'";
			  stmt = conn.prepareStatement(updatesql);
			  stmt.setDate(1, new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
			  stmt.setDate(2, new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
			  logger.debug(updatesql);
			  int i = stmt.executeUpdate();
			  if(i >0){
				  logger.debug("修改业务数据最大时间成功！");
			  }else{
				  logger.debug("表中的业务数据最大时间大于当前时间");
			  }
		  }else{
			  // The first marker row for key '2' stores statisticdate as SYS_DATE and the current
			  // time from DateUtils.getCurrTime, parsed as a short date, as LAST_UPD_DT.
			  String insertsql = "INSERT INTO T07_SYSDATE(SYS_DATE,LAST_UPD_DT,SYSTEM_KEY) VALUES(?,?,?)";
			  stmt = conn.prepareStatement(insertsql);
			  stmt.setDate(1, new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
			  stmt.setDate(2, new java.sql.Date(DateUtils.stringToDateShort(DateUtils.getCurrTime()).getTime()));
			  stmt.setString(3, "2");
			  logger.debug(insertsql);
			  int i = stmt.executeUpdate();
			  if(i >0){
				  logger.debug("写入业务数据最大时间成功！");
			  }else{
				  logger.debug("写入业务数据最大时间失败！");
			  }
		  }
		  // stmt is closed before being reassigned, because the finally block can close only the
		  // last statement held.
		  stmt.close();
		  if(sysdate1 != null){
			  String updatesql = "UPDATE T07_SYSDATE SET SYS_DATE=? WHERE SYS_DATE < ? AND SYSTEM_KEY='1'";
			  stmt = conn.prepareStatement(updatesql);
			  // Key '1' uses the shifted date datenew, so with a diftime of "0" both markers would
			  // receive the same day.
			  stmt.setDate(1, new java.sql.Date(DateUtils.stringToDateShort(datenew).getTime()));
			  stmt.setDate(2, new java.sql.Date(DateUtils.stringToDateShort(datenew).getTime()));
			  logger.debug(updatesql);
			  int i = stmt.executeUpdate();
			  if(i >0){
				  logger.debug("修改数据处理最大时间成功！");
			  }else{
				  logger.debug("表中的数据处理最大时间大于当前时间");
			  }
		  }else{
			  String insertsql = "INSERT INTO T07_SYSDATE(SYS_DATE,LAST_UPD_DT,SYSTEM_KEY) VALUES(?,?,?)";
			  stmt = conn.prepareStatement(insertsql);
			  stmt.setDate(1, new java.sql.Date(DateUtils.stringToDateShort(datenew).getTime()));
			  stmt.setDate(2, new java.sql.Date(DateUtils.stringToDateShort(DateUtils.getCurrTime()).getTime()));
			  stmt.setString(3, "1");
			  logger.debug(insertsql);
			  int i = stmt.executeUpdate();
			  if(i >0){
				  logger.debug("写入数据处理最大时间成功！");
			  }else{
				  logger.debug("写入数据处理最大时间失败！");
			  }
		  }
		  return true;
		  } finally {
			  // The finally block closes the last ResultSet and statement even if a query throws
			  // midway. The ResultSet was already closed inline, and a repeated close of a JDBC
			  // ResultSet has no effect.
			  if(rs != null) rs.close();
			  if(stmt != null) stmt.close();
		  }
	  } 
	// 处理T87_ORGAN_MAP映射表,把T00_ORGAN内的数据转入到T87_ORGAN_MAP中
	 
	public boolean exceT87_organMapSql(Connection conn,String level) {
		String sqlstr = "";
         
		String orglevel0 = "";
		String orglevel3 = "";
		
		// Each SELECT below yields six values in this column order: CALLAYER, the ancestor's
		// ORGANLEVEL, the ancestor key, the sub-organ key, the sub-organ's own level, and the
		// creation date from the dialect's SYSDATE expression.
		String insert = " INSERT INTO T87_ORGAN_MAP(CALLAYER,ORGANLEVEL,ORGANKEY,SUBORGANKEY,SUBORGANLEVEL,CREATE_DT) ";
		//三级机构
		if (level.equals("3")) {
			// In the three-level shape, each level-2 organ gets one CALLAYER '0' row that maps it
			// to itself at level 2.
			String orglevel2 = " SELECT '0','2',T.ORGANKEY,T.ORGANKEY,T.ORGANLEVEL, "
				            + DBfuncFactory.getDBInstance().SYSDATE +" "
				            + " FROM T00_ORGAN T "
				            + " WHERE T.ORGANLEVEL = '2' AND T.UPORGANKEY IS NOT NULL";
			// Each level-2 organ is mapped to its parent as its level-1 ancestor, and each level-1
			// organ is mapped to itself.
			String orglevel1 = " SELECT '1','1',T.UPORGANKEY,T.ORGANKEY,T.ORGANLEVEL, "
				            + DBfuncFactory.getDBInstance().SYSDATE +" "
				            + " FROM T00_ORGAN T "
				            + " WHERE T.ORGANLEVEL = '2' AND T.UPORGANKEY IS NOT NULL"
				            + " UNION ALL "
				            + " SELECT '1','1',T.ORGANKEY,T.ORGANKEY,T.ORGANLEVEL, "
				            + DBfuncFactory.getDBInstance().SYSDATE +" "
		                    + " FROM T00_ORGAN T "
				            + " WHERE T.ORGANLEVEL = '1' AND T.UPORGANKEY IS NOT NULL";
			  //org_level 动态化
			orglevel0 = " SELECT '1','0',(SELECT S.ORGANKEY FROM T00_ORGAN S WHERE S.ORGANLEVEL='0') AS ORGANKEY,T.ORGANKEY,T.ORGANLEVEL AS SUBORGANLEVEL, "
                        + DBfuncFactory.getDBInstance().SYSDATE +" "
                        + " FROM T00_ORGAN T "
                        + " WHERE T.ORGANLEVEL = '2' AND T.UPORGANKEY IS NOT NULL "
                        + " UNION ALL  "
                        + " SELECT '1','0',T.UPORGANKEY,T.ORGANKEY,T.ORGANLEVEL, "
                        + DBfuncFactory.getDBInstance().SYSDATE +" "
                        + " FROM T00_ORGAN T "
                        + " WHERE T.ORGANLEVEL = '1' AND T.UPORGANKEY IS NOT NULL "
                        + " UNION ALL  "
                        + " SELECT '1','0',T.ORGANKEY,T.ORGANKEY,T.ORGANLEVEL,"
                        + DBfuncFactory.getDBInstance().SYSDATE +" "
                        + " FROM T00_ORGAN T "
                        + " WHERE T.ORGANLEVEL = '0' AND T.UPORGANKEY IS NOT NULL";
			// Traced for level "3" with root R, level-1 organ A under R and level-2 organ B under
			// A: the rows are (0,2,B,B,2), (1,1,A,B,2), (1,1,A,A,1), (1,0,R,B,2), (1,0,R,A,1), and
			// (1,0,R,R,0) only if R has a non-null UPORGANKEY. The scalar subquery for the root
			// needs exactly one ORGANLEVEL '0' row. With none, the ancestor key is null; with
			// several, the database raises an error and the method returns false.
			sqlstr = insert + orglevel2 + " UNION ALL " + orglevel1 + " UNION ALL " + orglevel0;
		}
		//四级机构
		if (level.equals("4")) {
			// In the four-level shape, the self rows with CALLAYER '0' are produced for level-3
			// organs instead of level-2 organs.
			orglevel3 = " SELECT '0','3',T.ORGANKEY,T.ORGANKEY,T.ORGANLEVEL, "
                + DBfuncFactory.getDBInstance().SYSDATE +" "
                + " FROM T00_ORGAN T "
                + " WHERE T.ORGANLEVEL = '3' AND T.UPORGANKEY IS NOT NULL ";
			// Level-2 ancestors are each level-2 organ itself and the parent of each level-3
			// organ.
			String orglevel2 = " SELECT '1','2',T.ORGANKEY,T.ORGANKEY,T.ORGANLEVEL, "
                + DBfuncFactory.getDBInstance().SYSDATE +" "
                + " FROM T00_ORGAN T "
                + " WHERE T.ORGANLEVEL = '2' AND T.UPORGANKEY IS NOT NULL"
                + " UNION ALL "
                + " SELECT '1','2',T.UPORGANKEY,T.ORGANKEY,T.ORGANLEVEL, "
                + DBfuncFactory.getDBInstance().SYSDATE +" "
                + " FROM T00_ORGAN T "
                + " WHERE T.ORGANLEVEL = '3' AND T.UPORGANKEY IS NOT NULL";
			
			// The level-1 ancestor of a level-3 organ is its parent's UPORGANKEY, found through a
			// correlated subquery. The subquery only matches a parent at level 2, so a level-3
			// organ whose parent sits at another level gets a null ancestor key.
			String orglevel1 = " SELECT '1','1',( SELECT S.UPORGANKEY FROM T00_ORGAN S WHERE S.ORGANLEVEL = '2' " 
						  + " AND S.ORGANKEY=T.UPORGANKEY ) AS UPORGANKEY,T.ORGANKEY,T.ORGANLEVEL, "
                          + DBfuncFactory.getDBInstance().SYSDATE +" "
                          + " FROM T00_ORGAN T "
                          + " WHERE T.ORGANLEVEL = '3' AND T.UPORGANKEY IS NOT NULL"
                          + " UNION ALL "
                          + "  SELECT '1','1',T.UPORGANKEY,T.ORGANKEY,T.ORGANLEVEL, "
                          + DBfuncFactory.getDBInstance().SYSDATE +" "
                          + " FROM T00_ORGAN T "
                          + " WHERE T.ORGANLEVEL = '2' AND T.UPORGANKEY IS NOT NULL"
                          + " UNION ALL "
                          + " SELECT '1','1',T.ORGANKEY,T.ORGANKEY,T.ORGANLEVEL, "
                          + DBfuncFactory.getDBInstance().SYSDATE +" "
                          + " FROM T00_ORGAN T "
                          + " WHERE T.ORGANLEVEL = '1' AND T.UPORGANKEY IS NOT NULL";


			  //org_level 动态化
			orglevel0 = " SELECT '1','0',(SELECT S.ORGANKEY FROM T00_ORGAN S WHERE S.ORGANLEVEL='0') AS ORGANKEY,T.ORGANKEY,T.ORGANLEVEL AS SUBORGANLEVEL, "
                + DBfuncFactory.getDBInstance().SYSDATE +" "
                + " FROM T00_ORGAN T "
                + " WHERE T.ORGANLEVEL = '3' AND T.UPORGANKEY IS NOT NULL "
                + " UNION ALL "
                + " SELECT '1','0',(SELECT S.ORGANKEY FROM T00_ORGAN S WHERE S.ORGANLEVEL='0') AS ORGANKEY,T.ORGANKEY,T.ORGANLEVEL AS SUBORGANLEVEL, "
                + DBfuncFactory.getDBInstance().SYSDATE +" "
                + " FROM T00_ORGAN T "
                + " WHERE T.ORGANLEVEL = '2' AND T.UPORGANKEY IS NOT NULL "
                + " UNION ALL "
                + " SELECT '1','0',T.UPORGANKEY,T.ORGANKEY,T.ORGANLEVEL, "
                + DBfuncFactory.getDBInstance().SYSDATE +" "
                + " FROM T00_ORGAN T "
                + " WHERE T.ORGANLEVEL = '1' AND T.UPORGANKEY IS NOT NULL "
                + " UNION ALL "
                + " SELECT '1','0',T.ORGANKEY,T.ORGANKEY,T.ORGANLEVEL,"
                + DBfuncFactory.getDBInstance().SYSDATE +" "
                + " FROM T00_ORGAN T "
                + " WHERE T.ORGANLEVEL = '0' AND T.UPORGANKEY IS NOT NULL";
			// The parts are joined in the order deepest level first; because UNION ALL keeps
			// duplicates, any organ reached by two branches appears twice.
			sqlstr = insert + orglevel3 + " UNION ALL " + orglevel2 + " UNION ALL " + orglevel1 + " UNION ALL " + orglevel0;
			
		}
		//二级机构
		if (level.equals("2")) {
			// The two-level shape produces no CALLAYER '0' rows. Level-1 organs map only to
			// themselves at level 1.
			String orglevel1 = " SELECT '1','1',T.ORGANKEY,T.ORGANKEY,T.ORGANLEVEL, "
				+ DBfuncFactory.getDBInstance().SYSDATE +" "
				+ " FROM T00_ORGAN T "
				+ " WHERE T.ORGANLEVEL = '1' AND T.UPORGANKEY IS NOT NULL";
			//org_level 动态化
			orglevel0 = " SELECT '1','0',T.UPORGANKEY,T.ORGANKEY,T.ORGANLEVEL, "
          + DBfuncFactory.getDBInstance().SYSDATE +" "
          + " FROM T00_ORGAN T "
          + " WHERE T.ORGANLEVEL = '1' AND T.UPORGANKEY IS NOT NULL "
          + " UNION ALL  "
          + " SELECT '1','0',T.ORGANKEY,T.ORGANKEY,T.ORGANLEVEL,"
          + DBfuncFactory.getDBInstance().SYSDATE +" "
          + " FROM T00_ORGAN T "
          + " WHERE T.ORGANLEVEL = '0' AND T.UPORGANKEY IS NOT NULL";
			// Here the level-0 ancestor of a level-1 organ is its UPORGANKEY, not the single-root
			// subquery used by the deeper shapes.
			sqlstr = insert + orglevel1 + " UNION ALL " + orglevel0;
		}
		// The whole map is cleared before the insert, so the table always reflects only the latest
		// rebuild.
		String delstr = func.deleteTable("T87_ORGAN_MAP");
		try {
			int row = SQLExecute.exeSql(conn,delstr);
			// If this insert fails after the delete has run, the method returns false with the
			// table possibly empty. Rolling back is left to the caller.
			row = SQLExecute.exeSql(conn,sqlstr);
			return true; 
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	
	}
}
