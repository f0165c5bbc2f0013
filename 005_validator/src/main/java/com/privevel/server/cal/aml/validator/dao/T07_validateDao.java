/*
 * Data access for an anti-money-laundering validation step, run against a JDBC connection the
 * caller supplies. It loads validation definitions into a map. validatePre marks transactions
 * pending on either flag ('2') as passed ('0') when a fixed rule matches, using a staging table
 * and a key table. The getter methods return the transactions, parties and accounts that are still
 * pending, plus the organ list. t07_caseValidate then rolls the per-record flags up into the case
 * application table. A transaction whose two flags have both been set to '0' no longer matches the
 * '2' filter that getTransValidate, getTransValidateCount and getBatchTransValidate share.
 */
package com.privevel.server.cal.aml.validator.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.validator.dto.T00_organ;
import com.privevel.server.cal.aml.validator.dto.T07_validate_def;
import com.privevel.server.cal.aml.validator.dto.T47_party;
import com.privevel.server.cal.aml.validator.dto.T47_transaction;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Each method works on the caller's Connection and never closes it. Only validatePre and
 * t07_caseValidate commit; the other updating method, updateT47_transaction_uc, leaves the commit
 * to the caller.
 */
public class T07_validateDao {
	/**
	 * A single logger is shared by all instances; the query text is logged before it runs.
	 */
	private static Logger logger = LogUtils.getLogger(T07_validateDao.class.getName());
	/**
	 * Database-specific helper created with the DAO. validatePre uses it to empty
	 * T47_TRANSACTION_D_TRANS directly and to build the delete statement for
	 * t47_mid_validate_trans. getTransValidate, getBatchTransValidate and t07_caseValidate declare
	 * a local func that hides this field.
	 */
	private DBfunc func = DBfuncFactory.getDBInstance();

	/**
	 * Returns a raw HashMap from APP_CD + FIELD_ID to a populated T07_validate_def, with one entry
	 * per distinct key. An empty table gives an empty map, not null.
	 */
	public HashMap getT07_validatorHash(Connection conn) throws SQLException{
		HashMap hash = new HashMap();
		String query="";
		// 加载全部校验定义，以APP_CD+FIELD_ID为键
		query=" SELECT T.APP_CD,T.INTERFACEKEY,T.MSG_PBC_TYPE_CD,T.TAG_CD,T.TAG_DESC,T.VALIDATOR,T.TAGHASH,T.FIELD_ID,T.TABLE_ID,T.LENGTH FROM T07_VALIDATE_DEF T ";

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// The query holds no literals, so upper-casing the text does not change what it
			// selects.
			pstmt = conn.prepareStatement(query.toUpperCase());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				
				T07_validate_def validate_def = new T07_validate_def();
				validate_def.setApp_cd(rs.getString("APP_CD"));
				validate_def.setInterfacekey(rs.getString("INTERFACEKEY"));
				validate_def.setMsg_pbc_type_cd(rs.getString("MSG_PBC_TYPE_CD"));
				validate_def.setTag_cd(rs.getString("TAG_CD"));
				validate_def.setTag_desc(rs.getString("TAG_DESC"));
				// rs.getInt returns 0 for a NULL VALIDATOR, so a missing value and 0 cannot be
				// told apart later; LENGTH below behaves the same way.
				validate_def.setValidator(rs.getInt("VALIDATOR"));
				validate_def.setTaghash(rs.getString("TAGHASH"));
				validate_def.setField_id(rs.getString("FIELD_ID"));
				validate_def.setTable_id(rs.getString("TABLE_ID"));
				validate_def.setLength(rs.getInt("LENGTH"));
				// The two values are joined with no separator: APP_CD 'A1' and FIELD_ID 'F2' give
				// the key 'A1F2'. A null part becomes the text "null" under Java string
				// concatenation.
				String key=validate_def.getApp_cd()+validate_def.getField_id();
				// When two rows produce the same key, the row read last replaces the earlier one.
				hash.put(key, validate_def);
			}
			logger.debug("完成查询:::");
		} catch (Exception e) {
			e.printStackTrace();
		    String errMsg = "getT07_validatorHash加载任务种类信息出错！";
		    logger.error(errMsg);
		    throw new SQLException(errMsg + e.getMessage());
		} finally {
		
			// Closes the ResultSet before its statement. A failure while closing is printed and
			// swallowed, so it cannot replace the returned map or an exception already in flight.
			try {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return hash;
	}
/**
 * The work runs in four committed phases: copy the pending rows, collect rule hits, flag
 * T47_TRANSACTION_UC, then flag parties. A failure in a later phase leaves the earlier phases
 * committed, because each phase ends with conn.commit().
 */
public void validatePre(Connection conn) throws Exception{
	// 复制待研判交易到中间表，再按规则把命中的交易研判标志置为'0'
	func.deleteTable(conn,"T47_TRANSACTION_D_TRANS");
	String str="INSERT INTO T47_TRANSACTION_D_TRANS (TRANSACTIONKEY,ORGANKEY ,TX_DT ,DT_TIME,ACCT_NUM,PARTY_ID,PARTY_CLASS_CD,TX_CD,CB_TX_CD,BUS_TYPE_CD,TX_TYPE_CD,DEBIT_CREDIT,RECEIVE_PAY_CD,CURRENCY_CD,CURR_CD ,AMT ,CNY_AMT,USD_AMT,AMT_VAL,CASH_TRANS_FLAG,DES,OVERAREA_IND,SETTLE_TYPE_CD,USE_DES,OPP_ISPARTY,OPP_AREA,OPP_ORGAN_TYPE,OPP_ORGANKEY,OPP_ORGANNAME,OPP_PARTY_ID,OPP_NAME,OPP_ACCT_NUM,OPP_TX_DT,OPP_ACCT_TYPE_CD,OPP_CARD_TYPE,OPP_CARD_NO,OPP_PARTY_CLASS_CD,CANCEL_IND,PARTY_CHN_NAME ,CHANNEL,OPP_COUNTRY,TSCTKEY,TX_GO_COUNTRY,TX_GO_AREA,TX_OCCUR_COUNTRY,TX_OCCUR_AREA,AGENT_NAME,AGENT_CARD_TYPE,AGENT_CARD_NO,AGENT_COUNTRY,ORG_TRANS_RELA,CASH_IND,VALIDATE_IND,VALIDATE_IND2) ";
	str+="SELECT TRANSACTIONKEY,ORGANKEY ,TX_DT ,DT_TIME,ACCT_NUM,PARTY_ID,PARTY_CLASS_CD,TX_CD,CB_TX_CD,BUS_TYPE_CD,TX_TYPE_CD,DEBIT_CREDIT,RECEIVE_PAY_CD,CURRENCY_CD,CURR_CD ,AMT ,CNY_AMT,USD_AMT,AMT_VAL,CASH_TRANS_FLAG,DES,OVERAREA_IND,SETTLE_TYPE_CD,USE_DES,OPP_ISPARTY,OPP_AREA,OPP_ORGAN_TYPE,OPP_ORGANKEY,OPP_ORGANNAME,OPP_PARTY_ID,OPP_NAME,OPP_ACCT_NUM,OPP_TX_DT,OPP_ACCT_TYPE_CD,OPP_CARD_TYPE,OPP_CARD_NO,OPP_PARTY_CLASS_CD,CANCEL_IND,PARTY_CHN_NAME ,CHANNEL,OPP_COUNTRY,TSCTKEY,TX_GO_COUNTRY,TX_GO_AREA,TX_OCCUR_COUNTRY,TX_OCCUR_AREA,AGENT_NAME,AGENT_CARD_TYPE,AGENT_CARD_NO,AGENT_COUNTRY,ORG_TRANS_RELA,CASH_IND,VALIDATE_IND,VALIDATE_IND2  FROM T47_TRANSACTION_UC WHERE VALIDATE_IND='2' OR VALIDATE_IND2='2' ";
	SQLExecute.exeSql(conn,str);
	// The copy is committed before any rule reads the staging table.
	conn.commit();
	
	
	// This overload only returns the delete statement, which is then executed explicitly. The
	// two-argument form above runs the delete itself.
	String delsql=func.deleteTable("t47_mid_validate_trans");
	SQLExecute.exeSql(conn, delsql);
	// The three OR branches accept every case except both tx_go_country and tx_go_area being
	// present. A row with country 'X' and area NULL therefore matches, but one with both filled
	// does not. A matching row still needs cash_trans_flag '2', curr_cd '1', a listed settle type
	// and validate_ind '2'.
	String sql="insert into t47_mid_validate_trans (transactionkey,validate_ind) "
		+" select transactionkey,'0' from  T47_TRANSACTION_D_TRANS  "
		+" where ((tx_go_country is null and tx_go_area is null) "
		+"or (tx_go_country is not null and tx_go_area is null) "
		+"or (tx_go_country is null and tx_go_area is not null) ) "
		+"and cash_trans_flag='2'  "
		+ "and settle_type_cd in('00','01','02','03','04','10','12','14','20','21','30','31','32','33','34','35','36','51')  " 
		+"and curr_cd='1' and validate_ind='2'";
		// A transaction may be inserted by several rules, giving duplicate keys in
		// t47_mid_validate_trans. The later updates use EXISTS, so duplicates have no extra
		// effect.
		SQLExecute.exeSql(conn, sql);
		
		
		// Fills only validate_ind2, leaving validate_ind NULL in this row. The matching update
		// then changes only the second flag of the transaction.
		sql="insert into t47_mid_validate_trans (transactionkey,validate_ind2)"
			+"select transactionkey,'0' from  T47_TRANSACTION_D_TRANS  a"
			+"  where a.curr_cd='1' "
			+"and a.cash_ind='01'  "
			+"and a.settle_type_cd in('00','01','02','03','04','10','13','14','20','21','30','31','32','33','34','35','36','51')  "
			+ "and a.opp_name is null  "
			+"and validate_ind2='2'";
			SQLExecute.exeSql(conn, sql);
		// Same shape as the previous rule but targets validate_ind, with a shorter settle-type
		// list. Both rules need cash_ind '01' and a missing opp_name.
		sql="insert into t47_mid_validate_trans (transactionkey,validate_ind) "
			+" select transactionkey,'0' from  T47_TRANSACTION_D_TRANS  a"
			+" where a.curr_cd='1' "
			+"and a.cash_ind='01'  "
			+"and a.settle_type_cd in('00','01','02','03','04')  "
			+"and a.opp_name is null  "
			+"and validate_ind='2'";
			SQLExecute.exeSql(conn, sql);
		// Matches pending transactions with no counterparty account number. Its settle-type list
		// differs from the validate_ind2 rule below only by the extra '51'.
		sql="insert into t47_mid_validate_trans (transactionkey,validate_ind) "
				+" select transactionkey,'0' from  T47_TRANSACTION_D_TRANS a "  
				+"  where a.curr_cd='1' "
				+"and a.cash_ind='01'   " 
				+"and a.settle_type_cd in('00','01','02','11','12','15','16','17','51')  "
				+ "and a.opp_acct_num is null  "
				+ "and a.validate_ind='2'";
				SQLExecute.exeSql(conn, sql);
		sql="insert into t47_mid_validate_trans (transactionkey,validate_ind2)"
			+"select transactionkey,'0' from  T47_TRANSACTION_D_TRANS a "  
			+" where a.curr_cd='1' "
			+"and a.cash_ind='01'   " 
			+"and a.settle_type_cd in('00','01','02','11','12','15','16','17')  "
			+ "and a.opp_acct_num is null  "
			+ "and a.validate_ind2='2'";
			SQLExecute.exeSql(conn, sql);
		// This rule has no currency or settle-type condition: any pending row with an agent card
		// type but no agent card number matches.
		sql="insert into t47_mid_validate_trans (transactionkey,validate_ind)  select transactionkey,'0' from  T47_TRANSACTION_D_TRANS  a "  
			+"   where     "
			+"a.AGENT_CARD_TYPE is not null and a.AGENT_CARD_NO is null " 
			+" and a.validate_ind='2'";
			SQLExecute.exeSql(conn, sql);
		sql="insert into t47_mid_validate_trans (transactionkey,validate_ind2)select transactionkey,'0' from  T47_TRANSACTION_D_TRANS a "  
				+"  where    "
				+"a.AGENT_CARD_TYPE is not null and a.AGENT_CARD_NO is null " 
				+" and a.validate_ind2='2'";
				SQLExecute.exeSql(conn, sql);
		// Matches settle type '04' with receive_pay_cd '01' when either the counterparty organ
		// name or the account number is missing. Only one of the two needs to be NULL.
		sql="insert into t47_mid_validate_trans (transactionkey,validate_ind)"
			+"  select transactionkey,'0' from  T47_TRANSACTION_D_TRANS  a  "  
			+"  where a.curr_cd='1' and a.cash_ind='01'"
			+"  and a.settle_type_cd ='04' "
			+ "and a.receive_pay_cd='01' "
			+ "and (a.opp_organname is null or a.opp_acct_num is null) "  
			+"   and validate_ind='2'";
			SQLExecute.exeSql(conn, sql);
		sql="insert into t47_mid_validate_trans (transactionkey,validate_ind2)select transactionkey,'0' from  T47_TRANSACTION_D_TRANS a "  
			+"  where a.curr_cd='1' and a.cash_ind='01'"
			+"  and a.settle_type_cd ='04' "
			+ "and a.receive_pay_cd='01' "
			+ "and (a.opp_organname is null or a.opp_acct_num is null) "
			+"   and validate_ind2='2'";
			SQLExecute.exeSql(conn, sql);
		// Matches a missing counterparty organ name over a wider settle-type list than the
		// previous rule. The validate_ind2 twin follows with the same list.
		sql="insert into t47_mid_validate_trans (transactionkey,validate_ind)  "
			+"select transactionkey,'0' from  T47_TRANSACTION_D_TRANS  a "  
			+"   where a.curr_cd='1' and a.cash_ind='01'"
			+"  and a.settle_type_cd in('00','01','02','10','13','14','20','21','30','31','32','33','34','35','36','51')  "
			+ "and a.opp_organname is null "  
			+" and validate_ind='2'";
			SQLExecute.exeSql(conn, sql);
		sql="insert into t47_mid_validate_trans (transactionkey,validate_ind2)select transactionkey,'0' from  T47_TRANSACTION_D_TRANS a "  
			+"  where a.curr_cd='1' and a.cash_ind='01'"
			+"  and a.settle_type_cd in('00','01','02','10','13','14','20','21','30','31','32','33','34','35','36','51')  "
			+ "and a.opp_organname is null "  
			+" and validate_ind2='2'";
			SQLExecute.exeSql(conn, sql);
		// Inner join with t87_pbc_gjfs on settle_type_cd = gjfskey. A transaction with curr_cd '2'
		// matches when the joined row has curr_cd '1'. Each flag becomes '0' only where it was
		// '2', otherwise ''. For example, validate_ind '2' and validate_ind2 '1' insert ('0', ''),
		// and the second update ignores the '' value.
		sql="insert into t47_mid_validate_trans (transactionkey,validate_ind,validate_ind2)"
			+"select transactionkey,"
			+"case when validate_ind='2' then '0' else '' end as validate_ind  "
			+",  case when validate_ind2='2' then '0' else '' end as validate_ind2 "
			+"  from  T47_TRANSACTION_D_TRANS a,t87_pbc_gjfs b  "
			+"where a.settle_type_cd=b.gjfskey "
			+"and a.curr_cd='2' and b.curr_cd='1'  "
			+"and (a.validate_ind='2' or a.validate_ind2='2')";
			SQLExecute.exeSql(conn, sql);
// Commits the key table before the source table is updated from it.
conn.commit();
// Every transaction key that has a mid row with validate_ind '0' gets validate_ind '0'. Mid rows
// holding NULL or '' in this column leave the transaction untouched.
sql=" update t47_transaction_uc a set validate_ind='0' where exists"
	+ "(select 'x' from t47_mid_validate_trans b where b.transactionkey=a.transactionkey and b.validate_ind='0')";
SQLExecute.exeSql(conn, sql);
// Same as above for the second flag. The two updates are independent, so one transaction can pass
// on one flag and stay '2' on the other.
sql=" update t47_transaction_uc a set validate_ind2='0' where exists"
+ "(select 'x' from t47_mid_validate_trans b where b.transactionkey=a.transactionkey and b.validate_ind2='0')";
SQLExecute.exeSql(conn, sql);
conn.commit();
// Touches only parties still pending on VALIDATE_IND2. It reads no staging data, so it does not
// depend on the transaction phases above.
sql=" update t47_party_uc set validate_ind2='0' where " +
		" legal_card_type='19' " +
		" and validate_ind2='2'";
SQLExecute.exeSql(conn, sql);
conn.commit();
}
	/**
	 * Loads every pending transaction into memory in one pass. The inner join to T00_ORGAN leaves
	 * out transactions whose ORGANKEY has no organ row. The left join to T47_ACCT_UC keeps
	 * transactions without an account, and their ACCT_TYPE is then null.
	 */
	public ArrayList getTransValidate(Connection conn, String date)   throws SQLException{
		ArrayList List = new ArrayList();
		DBfunc func = DBfuncFactory.getDBInstance();
		DateUtils DateUtils=new DateUtils();
		String query="";
		query ="SELECT C.TRANSACTIONKEY,"
			+"C.ORGANKEY,"
			+"C.DT_TIME,"
			+"C.ACCT_NUM,"
			+"C.RECEIVE_PAY_CD,"
			+"C.CURRENCY_CD,"
			+"C.CURR_CD,"
			+"C.SETTLE_TYPE_CD,"
			+"C.USE_DES,"
			+"C.OPP_SYS_ID,"
			+"C.OPP_AREA,"
			+"C.OPP_ORGAN_TYPE,"
			+"C.OPP_ORGANKEY,"
			+"C.OPP_ORGANNAME,"
			+"C.OPP_PARTY_ID,"
			+"C.OPP_NAME,"
			+"C.OPP_ACCT_NUM,"
			+"C.OPP_ACCT_TYPE_CD,"
			+"C.OPP_CARD_TYPE ,"
			+"C.OPP_CARD_NO," 
			+"C.PARTY_CHN_NAME,"
			+"C.HOST_CUST_ID,"
			+"C.OPP_COUNTRY,"
			+"C.TSCTKEY,"
			+"C.TX_GO_COUNTRY,"
			+"C.TX_GO_AREA ,"
			+"C.TX_OCCUR_COUNTRY,"
			+"C.TX_OCCUR_AREA ,"
			+"C.AGENT_NAME,"
			+"C.AGENT_CARD_TYPE ,"
			+"C.AGENT_CARD_NO,"
			+"C.AGENT_COUNTRY,"
			+"C.ORG_TRANS_RELA,"
			+"C.CASH_IND,"
			+"C.VALIDATE_IND,"
			+"C.VALIDATE_IND2," 
			+"O.ORGANNAME,"
			+"O.ORGANNO,"
			+"U.AML_ACCT_TYPE_CD AS ACCT_TYPE "
			+"FROM T47_TRANSACTION_UC C "
			+"LEFT JOIN T47_ACCT_UC U ON C.ACCT_NUM=U.ACCT_NUM "
			+"INNER JOIN T00_ORGAN O ON C.ORGANKEY=O.ORGANKEY  where  (C.VALIDATE_IND='2' OR C.VALIDATE_IND2= '2')"
			;

		logger.debug("正在查询:::"+query);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// Upper-casing does not change the result, because the only literals in the query are
			// the digit '2'.
			pstmt = conn.prepareStatement(query.toUpperCase());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// A SQLException while reading one row prints a message and drops only that
				// transaction; the loop goes on with the next row. Errors from prepare or execute
				// are not caught here and reach the caller after the finally block.
				try {
					T47_transaction t47_transaction = new T47_transaction();
					t47_transaction.setTransactionkey(rs.getString("TRANSACTIONKEY"));
					t47_transaction.setOrgankey(rs.getString("ORGANKEY"));
					// rs.getDate returns a java.sql.Date, so the time-of-day part of DT_TIME is
					// not carried into the DTO.
					t47_transaction.setDt_time(rs.getDate("DT_TIME"));
					t47_transaction.setAcct_num(rs.getString("ACCT_NUM"));
					t47_transaction.setReceive_pay_cd(rs.getString("RECEIVE_PAY_CD"));
					t47_transaction.setCurrency_cd(rs.getString("CURRENCY_CD"));
					t47_transaction.setCurr_cd(rs.getString("CURR_CD"));
					t47_transaction.setSettle_type_cd(rs.getString("SETTLE_TYPE_CD"));
					t47_transaction.setUse_des(rs.getString("USE_DES"));
					t47_transaction.setOpp_sys_id(rs.getString("OPP_SYS_ID"));
					t47_transaction.setOpp_area(rs.getString("OPP_AREA"));
					t47_transaction.setOpp_organ_type(rs.getString("OPP_ORGAN_TYPE"));
					t47_transaction.setOpp_organkey(rs.getString("OPP_ORGANKEY"));
					t47_transaction.setOpp_organname(rs.getString("OPP_ORGANNAME"));
					t47_transaction.setOpp_party_id(rs.getString("OPP_PARTY_ID"));
					t47_transaction.setOpp_name(rs.getString("OPP_NAME"));
					t47_transaction.setOpp_acct_num(rs.getString("OPP_ACCT_NUM"));
					t47_transaction.setOpp_acct_type_cd(rs.getString("OPP_ACCT_TYPE_CD"));
					t47_transaction.setOpp_card_type(rs.getString("OPP_CARD_TYPE"));
					t47_transaction.setOpp_card_no(rs.getString("OPP_CARD_NO"));
					t47_transaction.setParty_chn_name(rs.getString("PARTY_CHN_NAME"));
					t47_transaction.setHost_cust_id(rs.getString("HOST_CUST_ID"));
					t47_transaction.setOpp_country(rs.getString("OPP_COUNTRY"));
					t47_transaction.setTsctkey(rs.getString("TSCTKEY"));
					t47_transaction.setTx_go_country(rs.getString("TX_GO_COUNTRY"));
					t47_transaction.setTx_go_area(rs.getString("TX_GO_AREA"));
					t47_transaction.setTx_occur_country(rs.getString("TX_OCCUR_COUNTRY"));
					t47_transaction.setTx_occur_area(rs.getString("TX_OCCUR_AREA"));
					t47_transaction.setAgent_name(rs.getString("AGENT_NAME"));
					t47_transaction.setAgent_card_type(rs.getString("AGENT_CARD_TYPE"));
					t47_transaction.setAgent_card_no(rs.getString("AGENT_CARD_NO"));
					t47_transaction.setAgent_country(rs.getString("AGENT_COUNTRY"));
					t47_transaction.setOrg_trans_rela(rs.getString("ORG_TRANS_RELA"));
					t47_transaction.setOrganname(rs.getString("ORGANNAME"));
					t47_transaction.setOrganno(rs.getString("ORGANNO"));
					t47_transaction.setCash_ind(rs.getString("CASH_IND"));
					t47_transaction.setValidate_ind(rs.getString("VALIDATE_IND"));
					t47_transaction.setValidate_ind2(rs.getString("VALIDATE_IND2"));
					t47_transaction.setAcct_type(rs.getString("ACCT_TYPE"));

					List.add(t47_transaction);
				} catch (SQLException e) {
					System.out.println("::::::::::::::::::::::有一个交易取值报错！");
					
				}
			}
			logger.debug("完成查询:::");
		} finally {
		
			try {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Returns an empty list, never null, when nothing is pending.
		return List;	
	}
	public ArrayList getPartyValidate2(Connection conn, String statisticdate) throws SQLException {
		ArrayList paraList = new ArrayList();
		paraList.add(new Date(DateUtils.stringToDateShort(statisticdate)
				.getTime()));
		String query = "";
		// ALERT_TYPE is '2' when VALIDATE_IND2 is '2' and '1' otherwise, including when it is
		// NULL. A party pending only on VALIDATE_IND therefore gets '1', and one pending on both
		// flags gets '2'.
		query = "SELECT                                                         "
				+ "A.PARTY_CLASS_CD,                                          "
				+ "A.PARTY_ID,                                                "
				+ "A.PARTY_CHN_NAME,                                          "
				+ "A.CARD_TYPE,                                               "
				+ "A.HOST_CUST_ID,                                            "
				+ "A.CARD_NO,                                                 "
				+ "A.COUNTRY_CD,                                              "
				+ "A.AML2_TYPE_CD,                                            "
				+ "A.ADDR1,                                                   "
				+ "A.TEL_NO,                                                  "
				+ "A.CELL_NO,                                                 "
				+ "A.EMAIL_ADDR,                                              "
				+ "A.OCCUPATION,                                              "
				+ "A.INDUSTRYKEY,                                             "
				+ "A.ENROL_FUND_AMT,                                          "
				+ "A.LEGAL_OBJ,                                               "
				+ "A.LEGAL_CARD_TYPE,                                         "
				+ "A.LEGAL_CARD_NO,                                           "
				+ "CASE WHEN VALIDATE_IND2 = '2' THEN                                   '2'"
				+ "                                                   ELSE    "
				+ "                                                            '1'"
				+ "                                              END AS ALERT_TYPE                                      "
				+ "FROM                                                           T47_PARTY_UC A                                         "
				+ "WHERE                                                          (A.VALIDATE_IND = '2' OR A.VALIDATE_IND2 = '2')        "
				;

		logger.debug("正在查询:::"+query);
		T47_party t47_party = new T47_party();
		// The query runs through SQLExecute with a null parameter list and a fresh T47_party
		// instance. The list it returns is handed back unchanged.
		ArrayList List = SQLExecute.executeQuery(conn, query, null, t47_party);
		logger.info("完成查询:::");
		return List;
	}
	public ArrayList getAcctValidate2(Connection conn)
	throws SQLException {
String query = "";
// Selects accounts pending only on VALIDATE_IND2; accounts pending on VALIDATE_IND alone are not
// returned.
query = "SELECT                                                         "
		+ "A.ACCT_NUM,                                          "
		+ "A.AML_ACCT_TYPE_CD,                                                "
		+ "A.OPEN_DT,                                          "
		+ "A.CLOSE_DT                                           "
		+ "FROM                                                           T47_ACCT_UC A                                         "
		+ "WHERE        A.VALIDATE_IND2 = '2'      "
		;

logger.debug("正在查询:::"+query);
T47_party t47_party = new T47_party();
// Like getPartyValidate2, this passes a T47_party instance together with the query and no
// parameters.
ArrayList List = SQLExecute.executeQuery(conn, query, null, t47_party);
logger.info("完成查询:::");
return List;
}
	/**
	 * Carries the account result down to transactions. This needs the accounts' VALIDATE_IND2 to
	 * be set before the call; no commit is done here.
	 */
	public int updateT47_transaction_uc(Connection conn) throws Exception 
	{
//		按账户研判结果更新交易研判标志
		int transValidateCount = 0;
		// Only transactions still at '2' change. For example, with account 'A' at '0', a
		// transaction on 'A' goes from '2' to '0', while one already at '1' stays '1'.
		String querySql ="update t47_transaction_uc a set a.validate_ind2='0' where exists" +
				"(select 'x' from t47_acct_uc  b where b.acct_num=a.acct_num and b.validate_ind2='0' ) " +
				"and a.validate_ind2='2'";
		// Returns whatever int exeSql reports for the update.
		transValidateCount = SQLExecute.exeSql(conn, querySql);

		return transValidateCount;
	}
	/**
	 * The FROM and WHERE clauses match getBatchTransValidate's query, so the count describes the
	 * same set of rows that the pages come from.
	 */
	public int getTransValidateCount(Connection conn, String date) throws SQLException {
		int transValidateCount = 0;
		// COUNT(DISTINCT) counts each transaction key once, however many T47_ACCT_UC rows share
		// its account number.
		String querySql="SELECT COUNT(DISTINCT C.TRANSACTIONKEY) "
						+"FROM T47_TRANSACTION_UC C  "
						+"LEFT JOIN T47_ACCT_UC U ON C.ACCT_NUM=U.ACCT_NUM "
						+"INNER JOIN T00_ORGAN O ON C.ORGANKEY=O.ORGANKEY  "
						+" WHERE (C.VALIDATE_IND = '2' "
						+"   OR C.VALIDATE_IND2 = '2')";
		try {
			logger.debug("正在查询:::"+querySql);
			transValidateCount = SQLExecute.executeQueryTotal(conn, querySql);
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				throw sqle;
			}
		return transValidateCount;
		
	}
	/**
	 * Same columns, joins and filter as getTransValidate, but returns one page of rows selected by
	 * iBegin and iEnd. The page range is applied through DBfunc.
	 */
	public ArrayList getBatchTransValidate(Connection conn, String date, int iBegin,int iEnd) throws SQLException{
		ArrayList List = new ArrayList();
		DBfunc func = DBfuncFactory.getDBInstance();
		DateUtils DateUtils=new DateUtils();
		String query="";
		query ="SELECT C.TRANSACTIONKEY,"
			+"C.ORGANKEY,"
			+"C.DT_TIME,"
			+"C.ACCT_NUM,"
			+"C.RECEIVE_PAY_CD,"
			+"C.CURRENCY_CD,"
			+"C.CURR_CD,"
			+"C.SETTLE_TYPE_CD,"
			+"C.USE_DES,"
			+"C.OPP_SYS_ID,"
			+"C.OPP_AREA,"
			+"C.OPP_ORGAN_TYPE,"
			+"C.OPP_ORGANKEY,"
			+"C.OPP_ORGANNAME,"
			+"C.OPP_PARTY_ID,"
			+"C.OPP_NAME,"
			+"C.OPP_ACCT_NUM,"
			+"C.OPP_ACCT_TYPE_CD,"
			+"C.OPP_CARD_TYPE ,"
			+"C.OPP_CARD_NO," 
			+"C.PARTY_CHN_NAME,"
			+"C.HOST_CUST_ID,"
			+"C.OPP_COUNTRY,"
			+"C.TSCTKEY,"
			+"C.TX_GO_COUNTRY,"
			+"C.TX_GO_AREA ,"
			+"C.TX_OCCUR_COUNTRY,"
			+"C.TX_OCCUR_AREA ,"
			+"C.AGENT_NAME,"
			+"C.AGENT_CARD_TYPE ,"
			+"C.AGENT_CARD_NO,"
			+"C.AGENT_COUNTRY,"
			+"C.ORG_TRANS_RELA,"
			+"C.CASH_IND,"
			+"C.VALIDATE_IND,"
			+"C.VALIDATE_IND2," 
			+"O.ORGANNAME,"
			+"O.ORGANNO,"
			+"U.AML_ACCT_TYPE_CD AS ACCT_TYPE "
			+"FROM T47_TRANSACTION_UC C "
			+"LEFT JOIN T47_ACCT_UC U ON C.ACCT_NUM=U.ACCT_NUM "
			+"INNER JOIN T00_ORGAN O ON C.ORGANKEY=O.ORGANKEY   where (C.VALIDATE_IND='2' OR C.VALIDATE_IND2= '2')"
			;

		// The page wrapper is added before upper-casing, so the whole wrapped statement is
		// upper-cased when it is prepared.
		query=func.getPageSQL(query, iBegin, iEnd);
		logger.info("正在查询:::" + query);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// As in getTransValidate, a row that fails to read is skipped with a console
				// message, so a page can hold fewer rows than its bounds allow.
				try {
					T47_transaction t47_transaction = new T47_transaction();
					t47_transaction.setTransactionkey(rs.getString("TRANSACTIONKEY"));
					t47_transaction.setOrgankey(rs.getString("ORGANKEY"));
					t47_transaction.setDt_time(rs.getDate("DT_TIME"));
					t47_transaction.setAcct_num(rs.getString("ACCT_NUM"));
					t47_transaction.setReceive_pay_cd(rs.getString("RECEIVE_PAY_CD"));
					t47_transaction.setCurrency_cd(rs.getString("CURRENCY_CD"));
					t47_transaction.setCurr_cd(rs.getString("CURR_CD"));
					t47_transaction.setSettle_type_cd(rs.getString("SETTLE_TYPE_CD"));
					t47_transaction.setUse_des(rs.getString("USE_DES"));
					t47_transaction.setOpp_sys_id(rs.getString("OPP_SYS_ID"));
					t47_transaction.setOpp_area(rs.getString("OPP_AREA"));
					t47_transaction.setOpp_organ_type(rs.getString("OPP_ORGAN_TYPE"));
					t47_transaction.setOpp_organkey(rs.getString("OPP_ORGANKEY"));
					t47_transaction.setOpp_organname(rs.getString("OPP_ORGANNAME"));
					t47_transaction.setOpp_party_id(rs.getString("OPP_PARTY_ID"));
					t47_transaction.setOpp_name(rs.getString("OPP_NAME"));
					t47_transaction.setOpp_acct_num(rs.getString("OPP_ACCT_NUM"));
					t47_transaction.setOpp_acct_type_cd(rs.getString("OPP_ACCT_TYPE_CD"));
					t47_transaction.setOpp_card_type(rs.getString("OPP_CARD_TYPE"));
					t47_transaction.setOpp_card_no(rs.getString("OPP_CARD_NO"));
					t47_transaction.setParty_chn_name(rs.getString("PARTY_CHN_NAME"));
					t47_transaction.setHost_cust_id(rs.getString("HOST_CUST_ID"));
					t47_transaction.setOpp_country(rs.getString("OPP_COUNTRY"));
					t47_transaction.setTsctkey(rs.getString("TSCTKEY"));
					t47_transaction.setTx_go_country(rs.getString("TX_GO_COUNTRY"));
					t47_transaction.setTx_go_area(rs.getString("TX_GO_AREA"));
					t47_transaction.setTx_occur_country(rs.getString("TX_OCCUR_COUNTRY"));
					t47_transaction.setTx_occur_area(rs.getString("TX_OCCUR_AREA"));
					t47_transaction.setAgent_name(rs.getString("AGENT_NAME"));
					t47_transaction.setAgent_card_type(rs.getString("AGENT_CARD_TYPE"));
					t47_transaction.setAgent_card_no(rs.getString("AGENT_CARD_NO"));
					t47_transaction.setAgent_country(rs.getString("AGENT_COUNTRY"));
					t47_transaction.setOrg_trans_rela(rs.getString("ORG_TRANS_RELA"));
					t47_transaction.setOrganname(rs.getString("ORGANNAME"));
					t47_transaction.setOrganno(rs.getString("ORGANNO"));
					t47_transaction.setCash_ind(rs.getString("CASH_IND"));
					t47_transaction.setValidate_ind(rs.getString("VALIDATE_IND"));
					t47_transaction.setValidate_ind2(rs.getString("VALIDATE_IND2"));
					t47_transaction.setAcct_type(rs.getString("ACCT_TYPE"));

					List.add(t47_transaction);
				} catch (SQLException e) {
					System.out.println("::::::::::::::::::::::有一个交易取值报错！");
					
				}
			}
			logger.debug("完成查询:::");
		} finally {
		
			try {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return List;	
	}
	/**
	 * Returns every T00_ORGAN row ordered by ORGANKEY. Many columns are selected, but only six are
	 * copied into each T00_organ.
	 */
	public ArrayList getT00_T87_organ(Connection conn)
			throws SQLException {
		ArrayList list = new ArrayList();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String query = " SELECT T.ORGANKEY,T.ORGANNO,T.ORGANNAME,T.ORGANSF,T.ORGANLEVEL,T.UPORGANKEY,T.ORGANADDRESS,T.POSTALCODE,T.TELEPHONE,T.ORGANMANAGER,T.ORGANPAMOUNT,T.LINKMAN,T.BUILDDATE,T.ORGANDES,T.VALIDATEDATE,T.INVALIDATEDATE,T.CREATEDATE,T.CREATOR,T.MODIFYDATE,T.MODIFIER,T.UNIONORGKEY,T.ORG_AREA,T.SETTLEORGKEY ";
		query += " FROM T00_ORGAN T ORDER BY T.ORGANKEY  ";
		logger.debug(query);

		try {
			pstmt = conn.prepareStatement(query);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				T00_organ t00_organ = new T00_organ();
				t00_organ.setUnionorgkey(rs.getString("UNIONORGKEY"));
				t00_organ.setSettleorgkey(rs.getString("SETTLEORGKEY"));
				t00_organ.setOrgankey(rs.getString("ORGANKEY"));
				t00_organ.setOrganname(rs.getString("ORGANNAME"));
				t00_organ.setOrg_area(rs.getString("ORG_AREA"));
				t00_organ.setOrganaddress(rs.getString("ORGANADDRESS"));
				// Other_org is set to an empty string for every organ, so callers receive ""
				// rather than whatever default the DTO has.
				t00_organ.setOther_org("");
				list.add(t00_organ);
			}
			// The statement and result set are closed inside the try and again in finally. Under
			// JDBC, a second close on a closed object has no effect.
			pstmt.close();
			rs.close();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return list;	
	}
	/**
	 * 根据案件明细中交易、主体、账户的研判标志更新案件研判标志
	 */
	public void t07_caseValidate(Connection conn, String status_cd) throws Exception{
		//status_cd为空时按案件研判标志筛选，否则只选择该案件状态的案件
		DBfunc func = DBfuncFactory.getDBInstance();
		
		/********拼案件信息生成SQL*********************************************************/
		//案件类型1
		ArrayList list = new ArrayList();
		// Every statement is collected into the list first and runs only in the loop at the end,
		// in the order added.
		String sql = func.deleteTable("T07_CASE_VALIDATE1");
		list.add(sql);
		// Seeds one work row per type-1 case of kind 'N' or 'A', with both flags '1' (passed). The
		// steps below can only lower a flag to '0'.
		sql="INSERT INTO T07_CASE_VALIDATE1 (APPLICATION_NUM,TRAN_COUNT,CASE_TYPE,VALIDATE_IND,VALIDATE_IND2)"
			+"    SELECT T.APPLICATION_NUM,T.TRAN_COUNT,T.CAST_TYPE,'1','1'"     
			+"     FROM T07_CASE_APPLICATION T"  
			+"    WHERE T.CAST_TYPE = '1'"     
			+"      AND T.CASE_KIND IN ('N','A') "; 
		// status_cd must not be null, because equals is called on it. An empty value selects cases
		// by their current VALIDATE_IND ('0' or '2') instead of by APP_STATE_CD.
		if (!status_cd.equals("")) {
			// Single quotes in status_cd are doubled so that the value stays inside the SQL
			// literal.
			sql += " and t.APP_STATE_CD='" + status_cd.replace("'", "''") + "'";
		}else{
			sql += " AND (T.VALIDATE_IND = '0' OR T.VALIDATE_IND = '2')";
		}
		list.add(sql);
		// The temp table is cleared only here, for both case types. Type-2 rows are kept apart by
		// CASE_TYPE '2' rather than by a second delete.
		sql=func.deleteTable("T07_CASE_VALIDATE_TEMP1");
		list.add(sql);
		// A case gets a '0' row when any linked transaction has VALIDATE_IND '0', '2' or NULL.
		// DISTINCT gives at most one row per case, CASE_TYPE and VALTYPE, so the scalar subqueries
		// below return a single value.
		sql=" INSERT INTO T07_CASE_VALIDATE_TEMP1(APPLICATION_NUM,CASE_TYPE,VALTYPE,VALIDATE_IND) "
			+"SELECT  distinct A.APPLICATION_NUM,'1','1',  '0'"
			+"                                              "
			+" FROM T07_CASE_TRANSACTION_DE A,T47_TRANSACTION_UC B "
			+"                                               WHERE A.TRANSACTIONKEY=B.TRANSACTIONKEY"
			+"                                                  AND (B.VALIDATE_IND = '0' "
			+"                                                  OR B.VALIDATE_IND = '2' "             
			+"                                                  OR B.VALIDATE_IND IS NULL )";
		// Limits the temp rows to cases seeded in the work table above.
		sql+=" and exists(select 'x' from T07_CASE_VALIDATE1 c where c.APPLICATION_NUM=a.APPLICATION_NUM) ";
		
		
		list.add(sql);
		// Lowers VALIDATE_IND to '0' only for cases with TRAN_COUNT > 0 and a matching temp row.
		// Example: a case with three transactions, one of them with a NULL flag, gets '0'; a case
		// whose transactions all hold other values keeps '1'.
		sql="UPDATE T07_CASE_VALIDATE1 T SET VALIDATE_IND=(SELECT VALIDATE_IND FROM T07_CASE_VALIDATE_TEMP1 A "
			+"                                             "  
			+" WHERE  A.APPLICATION_NUM=T.APPLICATION_NUM  AND CASE_TYPE='1' AND VALTYPE='1' )"
			+" WHERE T.CASE_TYPE='1' AND T.TRAN_COUNT>0  AND EXISTS(SELECT 'X' FROM  T07_CASE_VALIDATE_TEMP1 B WHERE B.APPLICATION_NUM=T.APPLICATION_NUM AND B.CASE_TYPE='1' AND B.VALTYPE='1')";
		 
		
		list.add(sql);
		// VALTYPE '2' checks the case's parties through T07_CASE_STCR_DE with the same '0', '2' or
		// NULL test.
		sql=" INSERT INTO T07_CASE_VALIDATE_TEMP1(APPLICATION_NUM,CASE_TYPE,VALTYPE,VALIDATE_IND) "
			+"SELECT distinct A.APPLICATION_NUM,'1','2',  '0'                                             "
			+" FROM T07_CASE_STCR_DE A,T47_PARTY_UC B "
			+ "                                             WHERE A.PARTY_ID=B.PARTY_ID "
			+ "                                                 AND (B.VALIDATE_IND = '0' "
+ "                                                  OR B.VALIDATE_IND = '2' "
+ "                                                  OR B.VALIDATE_IND IS NULL )  ";
		sql+=" and exists(select 'x' from T07_CASE_VALIDATE1 c where c.APPLICATION_NUM=a.APPLICATION_NUM) ";
		list.add(sql);
		// Unlike the transaction step, this update has no count condition, so a case with any
		// matching party is lowered.
		sql="UPDATE T07_CASE_VALIDATE1 T SET VALIDATE_IND2=(SELECT VALIDATE_IND FROM T07_CASE_VALIDATE_TEMP1 A "
			+"                                             "  
			+" WHERE  A.APPLICATION_NUM=T.APPLICATION_NUM  AND CASE_TYPE='1' AND VALTYPE='2' )"
										+" WHERE T.CASE_TYPE='1' AND EXISTS(SELECT 'X' FROM  T07_CASE_VALIDATE_TEMP1 B WHERE B.APPLICATION_NUM=T.APPLICATION_NUM AND B.CASE_TYPE='1' AND B.VALTYPE='2')";
		
		list.add(sql);
		// Only cases where both flags stayed '1' are marked '1'. Cases with a '0' are not changed
		// here and keep their previous VALIDATE_IND.
		sql="UPDATE T07_CASE_APPLICATION T SET T.VALIDATE_IND='1' "  
			+"  WHERE EXISTS (SELECT 'A' FROM T07_CASE_VALIDATE1 B "                
			+"                 WHERE T.APPLICATION_NUM=B.APPLICATION_NUM "              
			+"               AND B.VALIDATE_IND='1'  AND B.VALIDATE_IND2='1'"            
			+"              ) ";
		// This update must run before the next delete empties T07_CASE_VALIDATE1, because it reads
		// the type-1 results from that table.
		list.add(sql);
//		案件类型2
		sql = func.deleteTable("T07_CASE_VALIDATE1");
		list.add(sql);
		// Type-2 seeding also copies ACCT_COUNT, which the account step needs. The status filter
		// works the same way as for type 1.
		sql="INSERT INTO T07_CASE_VALIDATE1 (APPLICATION_NUM,TRAN_COUNT,ACCT_COUNT,CASE_TYPE,VALIDATE_IND,VALIDATE_IND2)"
			+"    SELECT T.APPLICATION_NUM,T.TRAN_COUNT,T.ACCT_COUNT,T.CAST_TYPE,'1','1'"     
			+"     FROM T07_CASE_APPLICATION T"  
			+"    WHERE T.CAST_TYPE = '2'"     
			+"      AND T.CASE_KIND IN ('N','A') "; 
		if (!status_cd.equals("")) {
			sql += " and t.APP_STATE_CD='" + status_cd.replace("'", "''") + "'";
		}else{
			sql += " AND (T.VALIDATE_IND = '0' OR T.VALIDATE_IND = '2')";
		}
		// The type-2 transaction check uses T07_CASE_TRANSACTION_KY, skips detail rows with
		// STATUS_CD '4' and tests VALIDATE_IND2 instead of VALIDATE_IND.
		list.add(sql);
		//案件交易明细
	
		sql=" INSERT INTO T07_CASE_VALIDATE_TEMP1(APPLICATION_NUM,CASE_TYPE,VALTYPE,VALIDATE_IND) " 
			+"SELECT  distinct A.APPLICATION_NUM,'2','1',  '0' "
								+"                              "
								+" FROM T07_CASE_TRANSACTION_KY A,T47_TRANSACTION_UC B "
								+" WHERE A.TRANSACTIONKEY=B.TRANSACTIONKEY "
								+ "                                                 AND A.STATUS_CD!='4' "
								+ "                               AND (B.VALIDATE_IND2 = '0' "
								+ "                                                OR B.VALIDATE_IND2 = '2' "
								+ "                                                OR B.VALIDATE_IND2 IS NULL  ) ";
		sql+=" and exists(select 'x' from T07_CASE_VALIDATE1 c where c.APPLICATION_NUM=a.APPLICATION_NUM) ";
		list.add(sql);
		// Same rule as the type-1 transaction step, restricted to CASE_TYPE '2' and TRAN_COUNT >
		// 0.
		sql="UPDATE T07_CASE_VALIDATE1 T SET VALIDATE_IND=(SELECT VALIDATE_IND FROM T07_CASE_VALIDATE_TEMP1 A "
								+"                                             "  
								+" WHERE  A.APPLICATION_NUM=T.APPLICATION_NUM  AND CASE_TYPE='2' AND VALTYPE='1'  ) "
								+" WHERE T.CASE_TYPE = '2' AND T.TRAN_COUNT>0 AND EXISTS(SELECT 'X' FROM  T07_CASE_VALIDATE_TEMP1 B WHERE B.APPLICATION_NUM=T.APPLICATION_NUM AND B.CASE_TYPE='2' AND B.VALTYPE='1')";
		list.add(sql);

		// Accounts count as failing only on VALIDATE_IND2 '0' or '2'; unlike parties and
		// transactions, a NULL flag does not count.
		sql=" INSERT INTO T07_CASE_VALIDATE_TEMP1(APPLICATION_NUM,CASE_TYPE,VALTYPE,VALIDATE_IND) " 
								+"SELECT  distinct A.APPLICATION_NUM,'2','3',   '0'                                                "
								+" FROM T07_CASE_STCR_KY A,T47_ACCT_UC B"
								+"  WHERE A.ACCT_NUM=B.ACCT_NUM"  
								+"                                                  AND (B.VALIDATE_IND2 = '0' "
								+"                                                  OR B.VALIDATE_IND2 = '2' )";
		sql+=" and exists(select 'x' from T07_CASE_VALIDATE1 c where c.APPLICATION_NUM=a.APPLICATION_NUM) ";
		list.add(sql);
//只有交易研判通过的案件才再按账户研判
		sql="UPDATE T07_CASE_VALIDATE1 T SET T.VALIDATE_IND=(SELECT VALIDATE_IND FROM T07_CASE_VALIDATE_TEMP1 A "
								+"                                             "  
								+" WHERE  A.APPLICATION_NUM=T.APPLICATION_NUM  AND CASE_TYPE='2' AND VALTYPE='3'  ) "
								+" WHERE T.CASE_TYPE = '2' AND T.ACCT_COUNT>0  AND T.VALIDATE_IND='1' AND EXISTS(SELECT 'X' FROM  T07_CASE_VALIDATE_TEMP1 B WHERE B.APPLICATION_NUM=T.APPLICATION_NUM AND B.CASE_TYPE='2' AND B.VALTYPE='3')";
		// The account result overwrites VALIDATE_IND, which holds the transaction result, only
		// when ACCT_COUNT > 0. A case already lowered to '0' by its transactions stays '0'.
		list.add(sql);
		
		// Party results for type-2 cases go to VALIDATE_IND2 through T07_CASE_STCR_KY, again
		// treating NULL as failing.
		sql=" INSERT INTO T07_CASE_VALIDATE_TEMP1(APPLICATION_NUM,CASE_TYPE,VALTYPE,VALIDATE_IND) " 
								+"SELECT distinct A.APPLICATION_NUM,'2','2',  '0'                                             "
								+" FROM T07_CASE_STCR_KY A,T47_PARTY_UC B"
								+" WHERE A.PARTY_ID=B.PARTY_ID" 
								+"                                                    AND (B.VALIDATE_IND2 = '0'"  
								+"                                                    OR B.VALIDATE_IND2 = '2' "
								+"                                                    OR B.VALIDATE_IND2 IS NULL  )  ";
		sql+=" and exists(select 'x' from T07_CASE_VALIDATE1 c where c.APPLICATION_NUM=a.APPLICATION_NUM) ";
		list.add(sql);
		sql="UPDATE T07_CASE_VALIDATE1 T SET VALIDATE_IND2=(SELECT VALIDATE_IND FROM T07_CASE_VALIDATE_TEMP1 A "
								+"                                             "  
								+" WHERE  A.APPLICATION_NUM=T.APPLICATION_NUM  AND CASE_TYPE='2' AND VALTYPE='2'  ) "
								+" WHERE T.CASE_TYPE = '2' AND EXISTS(SELECT 'X' FROM  T07_CASE_VALIDATE_TEMP1 B WHERE B.APPLICATION_NUM=T.APPLICATION_NUM AND B.CASE_TYPE='2' AND B.VALTYPE='2')";
		list.add(sql);
		// Same final roll-up as type 1: both flags must still be '1' for the application to be
		// marked '1'.
		sql="UPDATE T07_CASE_APPLICATION T SET T.VALIDATE_IND='1' "  
		+"  WHERE EXISTS (SELECT 'A' FROM T07_CASE_VALIDATE1 B "                
		+"                 WHERE T.APPLICATION_NUM=B.APPLICATION_NUM AND B.VALIDATE_IND='1'  AND B.VALIDATE_IND2='1') ";
		list.add(sql);
		
		// 执行语句
		String str="";
		// Each statement is committed on its own. If one fails, the exception propagates and every
		// earlier statement stays committed; for example, a failure in a type-2 insert leaves the
		// type-1 applications already updated.
		for(int i=0;i<list.size();i++){
			str=(String)list.get(i);
			SQLExecute.exeSql(conn,str);
			conn.commit();
		}		
	}
	/**
	 * The entry point is empty, so running the class does nothing.
	 */
	public static void main(String[] args) {
	}
	

}
