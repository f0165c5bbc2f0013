/*
 * Data-access methods that read party, alert and account rows for rule evaluation and maintain the
 * T47_MID_PARTY working table, each on a Connection supplied by the caller. Some queries go
 * through SQLExecute with a blank T47_party as the row prototype; others use their own
 * PreparedStatement and copy columns into new T47_party objects, closing the statement and result
 * set in finally but never the Connection. The mid-party methods build on each other:
 * insertT47_mid_party creates rows for one case date, the two update methods then fill party,
 * corporation and individual columns into those rows, and the delete methods clear rows by date or
 * by reported application.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.jrules.dto.T47_party;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class T47_partyDao {
	private  static Logger logger = LogUtils.getLogger(T47_partyDao.class.getName());

	/**
	 * Looks up the customer fields of the agreement with this account number and returns the first
	 * mapped row; when nothing matches, the blank T47_party created here is returned rather than
	 * null.
	 */
	public T47_party getPartyByAcct(Connection conn, String acct_num) throws SQLException {
		 
		T47_party party = new T47_party();
		
		ArrayList paraList = new ArrayList();
		paraList.add(acct_num);
		String query = "SELECT CUSTOMER_ID,CUSTOMER_NAME,OP_ORG_NUM FROM T47_AGREEMENT WHERE ACCT_NUM = ?";

		logger.debug(query);
		try {
			ArrayList list = SQLExecute.executeQuery(conn, query, paraList, party);
			
			// If several agreements share the account number, only the first row SQLExecute
			// returns is used.
			if (list.size() > 0)
				party = (T47_party) list.get(0);

			return party;
		} catch (SQLException sqle) {
			// The trace is printed and the same exception is rethrown, so callers still see the
			// failure.
			sqle.printStackTrace();
			throw sqle;
		}
	}
	
	/**
	 * Same first-row-or-blank-object pattern as getPartyByAcct, but keyed on PARTY_ID in T47_PARTY
	 * and returning class, Chinese name, country and organ key.
	 */
	public T47_party getPartyByPartyId(Connection conn, String party_id) throws SQLException {
		 
		T47_party party = new T47_party();
		
		ArrayList paraList = new ArrayList();
		paraList.add(party_id);
		String query = "SELECT PARTY_ID,PARTY_CLASS_CD,PARTY_CHN_NAME,COUNTRY_CD,ORGANKEY FROM T47_PARTY WHERE PARTY_ID = ?";

		logger.debug(query);
		try {
			ArrayList list = SQLExecute.executeQuery(conn, query, paraList, party);
			
			if (list.size() > 0)
				party = (T47_party) list.get(0);

			return party;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
	}
	
	
	
	//规则事实表
	public ArrayList getPartyValidate(Connection conn) throws SQLException {
		
		ArrayList List = new ArrayList();
		String query = "";
		
		// The inner join drops parties with no alert, and DISTINCT is applied to the whole
		// selected row, so a party with three alerts yields three objects, one per ALERTKEY.
		query = "SELECT DISTINCT A.PARTY_CLASS_CD,A.PARTY_ID,A.PARTY_CHN_NAME,A.CARD_TYPE,A.HOST_CUST_ID,A.CARD_NO,A.COUNTRY_CD,A.AML2_TYPE_CD,A.AML1_TYPE_CD,A.ADDR1,A.ADDR2,A.TEL_NO,A.CELL_NO,A.NET_ADDRESS,A.POSTALCODE,A.EMAIL_ADDR,B.ALERTKEY,B.ALERT_TYPE_CD FROM T47_PARTY A ,T07_ALERT B WHERE A.PARTY_ID=B.OBJKEY " ;

		logger.debug(new StringBuilder("正在查询:::").append(query).toString());
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			// Uppercasing the whole statement leaves it unchanged in effect, since it holds no
			// lowercase literal.
			pstmt = conn.prepareStatement(query.toUpperCase());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				T47_party t47_party = new T47_party();
				t47_party.setParty_class_cd(rs.getString("PARTY_CLASS_CD"));
				t47_party.setParty_id(rs.getString("PARTY_ID"));
				t47_party.setParty_chn_name(rs.getString("PARTY_CHN_NAME"));
				t47_party.setCard_type(rs.getString("CARD_TYPE"));
				t47_party.setHost_cust_id(rs.getString("HOST_CUST_ID"));
				t47_party.setCard_no(rs.getString("CARD_NO"));
				t47_party.setCountry_cd(rs.getString("COUNTRY_CD"));
				t47_party.setAml2_type_cd(rs.getString("AML2_TYPE_CD"));
				t47_party.setAml1_type_cd(rs.getString("AML1_TYPE_CD"));
				t47_party.setAddr1(rs.getString("ADDR1"));
				t47_party.setAddr2(rs.getString("ADDR2"));
				t47_party.setTel_no(rs.getString("TEL_NO"));
				t47_party.setCell_no(rs.getString("CELL_NO"));
				t47_party.setNet_address(rs.getString("NET_ADDRESS"));
				t47_party.setPostalcode(rs.getString("POSTALCODE"));
				t47_party.setEmail_addr(rs.getString("EMAIL_ADDR"));
				t47_party.setAlertkey(rs.getString("ALERTKEY"));
				t47_party.setAlert_type(rs.getString("ALERT_TYPE_CD"));
				List.add(t47_party);
			}
			logger.debug("完成查询:::");
			return List;
		} finally {

			// Close failures are printed and swallowed, so they do not replace the returned list
			// or an exception already thrown by the query.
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
	}
	
	
	
	/**
	 * Lists party-alert pairs from T47_PARTY_UC for alerts dated exactly on statisticdate where
	 * either the party's VALIDATE_IND or the alert's VALIDATE_IND2 is '2'.
	 */
	public ArrayList getPartyValidate1(Connection conn, String statisticdate) throws SQLException {
		
		ArrayList paraList = new ArrayList(); 
		// The short date string is parsed by DateUtils and bound as a java.sql.Date, so the
		// ALERT_DT comparison is a date match, not a text match.
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		
		String query = "";
			
		// ALERT_TYPE_CD is returned under the alias ALERT_TYPE.
		query = "SELECT DISTINCT A.PARTY_CLASS_CD,A.PARTY_ID,A.PARTY_CHN_NAME,A.CARD_TYPE,A.HOST_CUST_ID,A.CARD_NO,A.COUNTRY_CD,A.AML2_TYPE_CD,A.AML1_TYPE_CD,A.ADDR1,A.ADDR2,A.TEL_NO,A.CELL_NO,A.NET_ADDRESS,A.POSTALCODE,A.EMAIL_ADDR,B.ALERTKEY,B.ALERT_TYPE_CD  ALERT_TYPE FROM T47_PARTY_UC A ,T07_ALERT B WHERE A.PARTY_ID=B.OBJKEY AND (A.VALIDATE_IND ='2' OR B.VALIDATE_IND2='2') AND B.ALERT_DT=?" ;
			
		logger.debug(new StringBuilder("正在查询:::").append(query).toString());
		
		T47_party t47_party =  new T47_party();
		ArrayList List = SQLExecute.executeQuery(conn, query, paraList, t47_party);
				
		logger.debug("完成查询:::");
		return List;
		
	}
	
	
	/**
	 * Returns every T47_PARTY_UC row flagged '2' in either validation column, with an ALERT_TYPE
	 * derived from which flag is set.
	 */
	public ArrayList getPartyValidate2(Connection conn, String statisticdate) throws SQLException {
		
		ArrayList paraList = new ArrayList(); 
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		String query = "";
			
		// Only VALIDATE_IND2 decides the label: a row with VALIDATE_IND '2' and VALIDATE_IND2 '0'
		// gets ALERT_TYPE '1', while a row with both flags '2' gets '2'.
		query = "SELECT                                                         "+
				"A.PARTY_CLASS_CD,                                          "+
				"A.PARTY_ID,                                                "+
				"A.PARTY_CHN_NAME,                                          "+
				"A.CARD_TYPE,                                               "+
				"A.HOST_CUST_ID,                                            "+
				"A.CARD_NO,                                                 "+
				"A.COUNTRY_CD,                                              "+
				"A.AML2_TYPE_CD,                                            "+
				"A.ADDR1,                                                   "+
				"A.TEL_NO,                                                  "+
				"A.CELL_NO,                                                 "+
				"A.EMAIL_ADDR,                                              "+
				"A.OCCUPATION,                                              "+
				"A.INDUSTRYKEY,                                             "+
				"A.ENROL_FUND_AMT,                                          "+
				"A.LEGAL_OBJ,                                               "+
				"A.LEGAL_CARD_TYPE,                                         "+
				"A.LEGAL_CARD_NO,                                           "+
				"CASE WHEN VALIDATE_IND2 = '2' THEN                                   "+
				"'2'                                                   "+
				"ELSE                                                            "+
				"'1'                                              "+
				"END AS ALERT_TYPE                                      "+
				"FROM                                                           "+
				"T47_PARTY_UC A                                         "+
				"WHERE "+
				"(A.VALIDATE_IND = '2' OR A.VALIDATE_IND2 = '2')        " ;
			
		logger.debug(new StringBuilder("正在查询:::").append(query).toString());
		
		T47_party t47_party =  new T47_party();
		ArrayList List = SQLExecute.executeQuery(conn, query, null,t47_party);
				
		logger.info("完成查询:::");
		return List;
	}
	

	/**
	 * Returns the accounts in T47_ACCT_UC whose VALIDATE_IND2 is '2', with number, account type
	 * and open and close dates, mapped by SQLExecute onto a T47_party prototype.
	 */
	public ArrayList getAcctValidate2(Connection conn ) throws SQLException {
		
		
		String query = "";
			
		query = "SELECT                                                         "+
				"A.ACCT_NUM,                                          "+
				"A.AML_ACCT_TYPE_CD,                                                "+
				"A.OPEN_DT,                                          "+
				"A.CLOSE_DT                                           "+
				"FROM                                                           "+
				"T47_ACCT_UC A                                         "+
				"WHERE "+
				"A.VALIDATE_IND2 = '2'      " ;
			
		logger.debug(new StringBuilder("正在查询:::").append(query).toString());
		
		T47_party t47_party =  new T47_party();
		ArrayList List = SQLExecute.executeQuery(conn, query, null,t47_party);
				
		logger.info("完成查询:::");
		return List;
	}
	
	/**
	 * Reads the corporate columns of one party from T47_PARTY_UC, one object per matching row;
	 * String.valueOf turns a null id into the text "null" before binding.
	 */
	public ArrayList getT47_corporationDisp(Connection conn,String value ) throws SQLException {
		ArrayList rulefactList = new ArrayList();
		String query = "";
		query = "SELECT T.INDUSTRYKEY,T.ENROL_FUND_AMT,T.LEGAL_OBJ,T.LEGAL_CARD_TYPE,T.LEGAL_CARD_NO "+
					"FROM T47_PARTY_UC T WHERE T.PARTY_ID=?";
			
		logger.debug(new StringBuilder("正在查询:::").append(query).toString());
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			pstmt = conn.prepareStatement(query.toUpperCase());
			// the party id is matched exactly as stored
			pstmt.setString(1, String.valueOf(value));
	
			rs =pstmt.executeQuery();	
			while(rs.next()){
				T47_party t47_party = new T47_party();
				t47_party.setIndustrykey(rs.getString("INDUSTRYKEY"));
				t47_party.setEnrol_fund_amt(rs.getString("ENROL_FUND_AMT"));
				t47_party.setLegal_obj(rs.getString("LEGAL_OBJ"));
				t47_party.setLegal_card_type(rs.getString("LEGAL_CARD_TYPE"));
				t47_party.setLegal_card_no(rs.getString("LEGAL_CARD_NO"));

				rulefactList.add(t47_party);

			}
			logger.debug("完成查询:::");
			return rulefactList;
		}finally{

			try {
				if (rs != null) rs.close();
				if (pstmt != null) pstmt.close();				
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
		}
	}
	/**
	 * Reads the OCCUPATION of one party from T47_INDIVIDUAL, one object per matching row, with the
	 * same binding of the id as text.
	 */
	public ArrayList getT47_individualDisp(Connection conn,String value ) throws SQLException {
		ArrayList rulefactList = new ArrayList();
		String query = "";
		query = "SELECT T.OCCUPATION FROM T47_INDIVIDUAL T  WHERE T.PARTY_ID=?";
			
		logger.debug(new StringBuilder("正在查询:::").append(query).toString());
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			pstmt = conn.prepareStatement(query.toUpperCase());
			// the party id is matched exactly as stored
			pstmt.setString(1, String.valueOf(value));
	
			rs =pstmt.executeQuery();	
			while(rs.next()){
				T47_party t47_party = new T47_party();
				t47_party.setIndustrykey(rs.getString("OCCUPATION"));

				rulefactList.add(t47_party);

			}
			logger.debug("完成查询:::");
			return rulefactList;
		}finally{

			try {
				if (rs != null) rs.close();
				if (pstmt != null) pstmt.close();				
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * Sets T07_ALERT.VALIDATE_IND for every alert of the given type and date from the state of its
	 * linked transactions; a null alert_type throws NullPointerException at the first equals.
	 */
	public int updateT07_alertValidate(Connection conn, String alert_type,String statisticdate) throws SQLException {
		String type = "";
		// The alert type picks which transaction flag column is tested: "1" tests VALIDATE_IND and
		// "2" tests VALIDATE_IND2; the column being set is VALIDATE_IND either way.
		if(alert_type.equals("1"))
			type = "VALIDATE_IND";
		else if(alert_type.equals("2"))
			type = "VALIDATE_IND2";
		int count = 0;
		ArrayList paraList = new ArrayList(); 
		// Parameters are bound in placeholder order: the type for ALERT_TYPE_CD, then the parsed
		// date for ALERT_DT.
		paraList.add(alert_type);
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		String query = "";
		// The CASE has no ELSE, so the subquery yields '0' when at least one linked transaction
		// has the tested flag '0', '2' or NULL, and NULL otherwise; for example, an alert with
		// three transactions where one flag is NULL gets '0'.
		query = new StringBuilder("UPDATE T07_ALERT ")
				.append(" SET VALIDATE_IND=( SELECT CASE ")
				.append(" WHEN  COUNT(A.TRANSACTIONKEY)>0 THEN '0' ")
				.append(" END ")
				.append(" FROM T47_TRANSACTION A, T07_ALERT_TRANS B")
				.append(" WHERE A.TRANSACTIONKEY = B.TRANSACTIONKEY")
				.append(" AND B.ALERTKEY=T07_ALERT.ALERTKEY AND (A.")
				.append(type)
				.append(" = '0' OR A.")
				.append(type)
				.append(" = '2' OR A.")
				.append(type)
				.append(" IS NULL ) ) ")
				.append("WHERE ALERT_TYPE_CD =?")
				.append(" AND ALERT_DT=?").toString();
			
		logger.debug(new StringBuilder("正在查询:::").append(query).toString());
		
		// The returned count is whatever SQLExecute.exeSql reports for the update.
		count = SQLExecute.exeSql(conn, query, paraList);
		return count;
	}
	
	/**
	 * Deletes mid-party rows for every application whose CASE_DATE equals the given date, whatever
	 * its status, and returns the JDBC update count.
	 */
	public int deleteT47_mid_party(Connection conn,String date) throws SQLException {
				
		int count = 0; 
		String sql = "DELETE FROM T47_MID_PARTY WHERE APPLICATION_NUM IN("+
					"SELECT DISTINCT CA.APPLICATION_NUM FROM T07_CASE_APPLICATION CA WHERE CASE_DATE = ?)";
		logger.debug(new StringBuilder("正在删除:::").append(sql).toString());
		
		PreparedStatement pstmt = null;
		
		try{
			
			pstmt = conn.prepareStatement(sql);
			// The string is converted with stringToSqlDateShort so the comparison is against a SQL
			// date.
			pstmt.setDate(1, DateUtils.stringToSqlDateShort(date));
			
			count = pstmt.executeUpdate();	
			
			return count;
			
		}finally{
			
			try {
				
				if(pstmt != null) pstmt.close();
				
			} catch (SQLException e) {
				// Only the chained next exception is logged here; the close failure itself is
				// printed and not rethrown.
				logger.error(e.getNextException());
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Fills T47_MID_PARTY with one row per distinct application, case type, party and party class
	 * reached from the applications of that case date.
	 */
	public int insertT47_mid_party(Connection conn, String date ) throws SQLException {
				
		int count = 0;	
		// The nested selects walk application to case alert to alert transaction to transaction:
		// applications with CASE_DATE equal to the date and DATE_STATUS_CD '2', their alerts,
		// those alerts' transactions, and finally each transaction's party, with CAST_TYPE stored
		// as ALERT_TYPE_CD.
		String query =	"INSERT INTO T47_MID_PARTY(APPLICATION_NUM, ALERT_TYPE_CD,"+
				"PARTY_ID, PARTY_CLASS_CD ) SELECT DISTINCT T3.APPLICATION_NUM, T3.CAST_TYPE AS ALERT_TYPE_CD, "+
				"TR.PARTY_ID, TR.PARTY_CLASS_CD   FROM T47_TRANSACTION TR,                                                                      "+
				"(SELECT DISTINCT T2.APPLICATION_NUM, T2.CAST_TYPE, ATS.TRANSACTIONKEY                       FROM T07_ALERT_TRANS ATS,                                                                     "+
				"(SELECT DISTINCT T1.APPLICATION_NUM, T1.CAST_TYPE, CAT.ALERTKEY                             FROM T07_CASE_ALERT CAT,                                                                      "+
				"(SELECT CA.APPLICATION_NUM, CA.CAST_TYPE                                                    FROM T07_CASE_APPLICATION CA                                                           WHERE CASE_DATE = ? "+
				"AND CA.DATE_STATUS_CD = '2') T1                                                WHERE T1.APPLICATION_NUM = CAT.APPLICATION_NUM) T2                               WHERE ATS.ALERTKEY = T2.ALERTKEY) T3"+
			                                 " WHERE T3.TRANSACTIONKEY = TR.TRANSACTIONKEY " ;
		logger.debug(new StringBuilder("正在插入:::").append(query).toString());
		
		PreparedStatement pstmt = null;
		
		try{
			
			pstmt = conn.prepareStatement(query);
			// This is the single placeholder, the case date inside the innermost select.
			pstmt.setDate(1, DateUtils.stringToSqlDateShort(date));
			
			count = pstmt.executeUpdate();	
			
			return count;
			
		}finally{
			
			try {
				
				if(pstmt != null) pstmt.close();
				
			} catch (SQLException e) {
				logger.error(e.getNextException());
				e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * Copies ten descriptive columns from T47_PARTY into every mid-party row, so it must run after
	 * insertT47_mid_party has created the rows.
	 */
	public int updateT47_mid_party_common(Connection conn) throws SQLException {
		
		int count = 0;
		
		// With no outer WHERE, every row is updated; a row whose PARTY_ID has no T47_PARTY match
		// gets all ten columns set to NULL by the empty subquery.
		String sql = "UPDATE T47_MID_PARTY MP SET (AML2_TYPE_CD, PARTY_CHN_NAME, CARD_TYPE, CARD_NO, COUNTRY_CD,TEL_NO,ADDR1,CELL_NO,TEMP1,TEMP2) =" +
					 "(SELECT P.AML2_TYPE_CD, P.PARTY_CHN_NAME, P.CARD_TYPE, P.CARD_NO, P.COUNTRY_CD, P.TEL_NO, P.ADDR1, P.CELL_NO, P.TEMP1, P.TEMP2 FROM T47_PARTY P WHERE MP.PARTY_ID = P.PARTY_ID)";
		
		logger.debug(new StringBuilder("正在更新:::").append(sql).toString());
		
		count = SQLExecute.exeSql(conn, sql);
		
		return count;
		
	}
	
	
	/**
	 * Runs two updates as one batch and returns the boolean that SQLExecute.exeStatementBatch
	 * reports.
	 */
	public boolean updateT47_mid_party_other(Connection conn) throws SQLException {
		
		boolean b = false;	
		
		ArrayList list = new ArrayList();
		
		// For rows with ALERT_TYPE_CD '2' and party class 'C', copies the registration and
		// legal-representative fields from T47_CORPORATION; a corporation with no row there gets
		// NULLs.
		String sql = "UPDATE T47_MID_PARTY MP SET (INDUSTRYKEY, ENROL_FUND_AMT, LEGAL_OBJ, LEGAL_CARD_TYPE, LEGAL_CARD_NO) =" +
					 "(SELECT INDUSTRYKEY, ENROL_FUND_AMT, LEGAL_OBJ, LEGAL_CARD_TYPE, LEGAL_CARD_NO FROM T47_CORPORATION CO WHERE MP.PARTY_ID = CO.PARTY_ID) WHERE "+ 
					 " MP.ALERT_TYPE_CD = '2' AND MP.PARTY_CLASS_CD = 'C'";
		
		list.add(sql);
		
		logger.debug(new StringBuilder("正在更新:::").append(sql).toString());
		
		// For rows with ALERT_TYPE_CD '2' and party class 'I', copies OCCUPATION from
		// T47_INDIVIDUAL, again writing NULL when no individual row exists.
		sql = "UPDATE T47_MID_PARTY MP SET (OCCUPATION) =" +
				 "(SELECT OCCUPATION FROM T47_INDIVIDUAL CO WHERE MP.PARTY_ID = CO.PARTY_ID) WHERE "+ 
				 " MP.ALERT_TYPE_CD = '2' AND MP.PARTY_CLASS_CD = 'I'";
	
		list.add(sql);
	
		logger.debug(new StringBuilder("正在更新:::").append(sql).toString());
	
		// The statements are added to the list in order, corporation first and individual second,
		// and go to the batch together.
		b = SQLExecute.exeStatementBatch(conn, list);
		
		return b;
		
	}
	
	
	/**
	 * Removes mid-party rows for any application that already appears in T07_REPORT, regardless of
	 * case date.
	 */
	public int deleteT47_mid_party_invalidate(Connection conn) throws SQLException {
		
		int count = 0;
		
		String sql = "DELETE FROM T47_MID_PARTY WHERE APPLICATION_NUM IN( SELECT DISTINCT APPLICATION_NUM FROM T07_REPORT) ";
		
		logger.debug(new StringBuilder("正在删除:::").append(sql).toString());
		
		count = SQLExecute.exeSql(conn, sql);
		
		return count;
		
	}
	
	//规则事实表
	public ArrayList  getParty_Validate(Connection conn ,String statisticdate, String cast_type ) throws SQLException {
		
		// The database-specific function helper builds the date expression that is concatenated
		// into the SQL text below.
		DBfunc func = DBfuncFactory.getDBInstance();
		ArrayList t47_partyList = new ArrayList();
		String query = "";
		// cast_type "1" selects large-value parties, and any other value, null included, takes the
		// suspicious branch; each row carries a fixed Chinese label as ALERT_TYPE.
		if("1".equals(cast_type)){
			// Picks parties whose VALIDATE_IND is '0', empty or '2' and who have at least one
			// alert dated on or before statisticdate.
			query = new StringBuilder()
					.append("SELECT '大额' AS ALERT_TYPE,T.PARTY_ID ,T.ORGANKEY ")
					.append(" FROM T47_PARTY_UC T WHERE ")
					.append(" ( T.VALIDATE_IND='0' ")
					.append(" OR T.VALIDATE_IND=''")
					.append(" OR T.VALIDATE_IND='2' ")
					.append(" ) ")
					.append(" AND  ")
					.append(" EXISTS ( ")
					.append(" SELECT 1 FROM  T07_ALERT S ")
					.append(" WHERE S.OBJKEY= T.PARTY_ID ")
					.append("  AND S.ALERT_DT<=")
					.append(func.vch2dt(statisticdate,"yyyy-mm-dd"))
					.append(" )").toString();
					
		}else{
			// Picks parties whose VALIDATE_IND2 is '0', empty or '2' and who have an application
			// in state '9' with CASE_DATE on or before statisticdate, linked to an alert on the
			// same application whose object is that party.
			query = new StringBuilder()
					.append("SELECT '可疑' AS ALERT_TYPE,T.PARTY_ID ,T.ORGANKEY ")
					.append(" FROM T47_PARTY_UC T WHERE ")
					.append(" ( T.VALIDATE_IND2='0' ")
					.append(" OR T.VALIDATE_IND2=''")
					.append(" OR T.VALIDATE_IND2='2' ")
					.append(" ) ")
					.append("AND  ")
					.append("EXISTS ( ")
					.append("SELECT 1 FROM T07_CASE_APPLICATION S ,T07_ALERT S1 ")
					.append(" WHERE S1.APPLICATION_NUM=S.APPLICATION_NUM AND S1.OBJKEY= S.PARTY_ID AND S.PARTY_ID= T.PARTY_ID ")
					.append(" AND S.APP_STATE_CD ='9' ").append("  AND S.CASE_DATE<=")
					.append(func.vch2dt(statisticdate,"yyyy-mm-dd")).append(" )").toString();
		}
			
		logger.debug(new StringBuilder("正在查询:::").append(query).toString());
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			// The statement has no placeholders because the date is already embedded, so it is
			// executed directly.
			pstmt = conn.prepareStatement(query.toUpperCase());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				T47_party t47_party = new T47_party();
				// Only party id, organ key and the label are copied; all other fields of each
				// T47_party stay unset.
				t47_party.setParty_id( rs.getString("PARTY_ID")  );
				t47_party.setOrgankey( rs.getString("ORGANKEY")  );
				t47_party.setAlert_type(rs.getString("ALERT_TYPE"));
				t47_partyList.add(t47_party);
			}
			logger.debug("完成查询:::");
			return t47_partyList;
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

	}
}
