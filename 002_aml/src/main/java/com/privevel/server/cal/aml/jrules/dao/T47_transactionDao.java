/*
 * Reads and writes the rule-run tables around T47 transactions, always on a JDBC Connection the
 * caller passes in. One chain of methods builds the object lists a run works on: delObj and
 * delddObj empty T67_TRANS_OBJ and T67_TRANS_DOBJ, and insertObj and insertObjDD refill them from
 * T47_TRANSACTION_D. The paging methods then copy one page at a time into a subtask table and from
 * there into T67_MID_OBJ or T67_MID_DOBJ, mostly named with the task's global temporary prefix,
 * and return RuleFact lists for the page. Other methods look up amounts, organs, tellers and
 * customers for lists of transaction keys, list transactions flagged for validation, write daily
 * handling statistics and check the workday calendar. The only shared state is the static logger
 * and dialect helper; delFactTable and insertRuleObj commit on the passed connection themselves.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.common.Constants;
import com.privevel.server.cal.aml.jrules.dto.RuleFact;
import com.privevel.server.cal.aml.jrules.dto.RuleSearchObj;
import com.privevel.server.cal.aml.jrules.dto.T07_indic_map;
import com.privevel.server.cal.aml.jrules.dto.T47_transaction;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds no instance fields, so any instance can serve any call; every method works only on the
 * Connection it is given and never closes that connection.
 */
public class T47_transactionDao {

	private static Logger logger=LogUtils.getLogger(T47_transactionDao.class.getName());
	
	/**
	 * Dialect helper fetched once when the class loads; delObj, delddObj and del_mid_obj clear
	 * tables through it, while most other methods ask DBfuncFactory for an instance of their own
	 * at call time.
	 */
	private static DBfunc dbfunc=DBfuncFactory.getDBInstance();

	/**
	 * Binds each list element as a string to placeholders 1..n in list order, so callers must
	 * write exactly one '?' per element, in the same order. String.valueOf turns a null element
	 * into the text "null" rather than binding SQL NULL.
	 */
	private static void setTransKeys(PreparedStatement pstmt, List transKeyList) throws SQLException
	{
		for(int i=0;i<transKeyList.size();i++)
			pstmt.setString(i+1, String.valueOf(transKeyList.get(i)));
	}

	public double getTransAmount(Connection conn,ArrayList transKeyList,String curr_cd)throws SQLException
	{
		 // An aggregate SUM always returns one row, so this initial value is normally replaced;
		 // when no key matches, that row holds NULL, which the return handles.
		 String amount="0";
		 PreparedStatement pstmt=null;
		 ResultSet rs=null;
		 // Only two fixed column names can reach the SQL text: USD_AMT when curr_cd equals
		 // Constants.WAI_CURR, and CNY_AMT for anything else, a null curr_cd included.
		 String name="CNY_AMT";
		 if(curr_cd!=null && curr_cd.equals(Constants.WAI_CURR))
			 name="USD_AMT";
		
		 String query="SELECT SUM("+name+") AS SUMAMT FROM T47_TRANSACTION WHERE ";
		 // Joins the key tests with OR, e.g. three keys give " TRANSACTIONKEY =? OR TRANSACTIONKEY
		 // =? OR TRANSACTIONKEY =?"; the list must hold at least one key, since nothing else
		 // follows WHERE.
		 for(int i=0;i<transKeyList.size();i++)
		 {
			 if(i==0){
			     query += " TRANSACTIONKEY =?";
			 }else{
			     query += " OR TRANSACTIONKEY =?";
		     }
			
		 }
		
		 logger.debug(query);
		 try {
			pstmt =conn.prepareStatement(query);
			setTransKeys(pstmt, transKeyList);
			rs=pstmt.executeQuery();
			if(rs.next())
			{
				amount= rs.getString("SUMAMT");
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}finally{
			try {
				if(rs!=null)
					rs.close();
				if(pstmt!=null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		
		// A NULL sum comes back from getString as null and maps to 0; any other text is parsed,
		// e.g. "1500.25" becomes 1500.25.
		return amount==null?0:Double.valueOf(amount);
	}
	
	/**
	 * Returns the ORGANKEY whose matching transactions have the largest total in the chosen
	 * currency column, or "" when no key matches. Keys are ORed as in getTransAmount and the
	 * groups are sorted by descending sum, so the first row wins: organ A totalling 300 and organ
	 * B totalling 500 yield B. This is also the last fallback of getOrganForMaxMoney.
	 */
	public String getTransOrganKey(Connection conn,ArrayList transKeyList,String curr_cd)throws SQLException
	{
		 String organkey="";
		 PreparedStatement pstmt=null;
		 ResultSet rs=null;
		 String name="CNY_AMT";
		 if(curr_cd!=null && curr_cd.equals(Constants.WAI_CURR))
			 name="USD_AMT";
		
		 String query="SELECT ORGANKEY,SUM("+name+") FROM T47_TRANSACTION WHERE ";
		 for(int i=0;i<transKeyList.size();i++)
		 {
			 if(i==0){
			     query += " TRANSACTIONKEY =?";
			 }else{
			     query += " OR TRANSACTIONKEY =?";
		     }
			
		 }
		 // Sorting by the same SUM expression that is selected puts the biggest group first; when
		 // sums are equal, the database's row order decides.
		 query +="   GROUP BY ORGANKEY   ORDER BY SUM("+name+")  DESC";
		 logger.debug(query);
		 try {
			pstmt =conn.prepareStatement(query);
			setTransKeys(pstmt, transKeyList);
			rs=pstmt.executeQuery();
			if(rs.next())
			{
				organkey= rs.getString("ORGANKEY");
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}finally{
			try {
				if(rs!=null)
					rs.close();
				if(pstmt!=null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		
		return organkey;
	}

	
	
	/**
	 * Counts matching transactions per TELLER and returns whatever map SQLExecute.executeQueryHash
	 * builds from the grouped query. Keys go into an IN list as quoted literals, e.g. [k1, k2]
	 * give "WHERE TRANSACTIONKEY IN ('k1', 'k2') GROUP BY TELLER". Each element is cast to String,
	 * so a non-String element throws ClassCastException.
	 */
	public HashMap getTellerList(Connection conn,ArrayList transKeyList)throws SQLException
	{
		String query = "SELECT TELLER,COUNT(*) AS NUM FROM T47_TRANSACTION ";

		Iterator iter = transKeyList.iterator();
		// Records whether the IN clause was opened, so the closing parenthesis is added only then;
		// with an empty list no WHERE is written and every transaction is counted.
		boolean bExistIn = false;
		if (iter.hasNext()) {
			bExistIn = true;
			query += "WHERE TRANSACTIONKEY IN (";
		}

		while (iter.hasNext()) {
			String transKey = (String) iter.next();
			query += "'" + transKey + "'";
			if (iter.hasNext())
				query += ", ";
		}

		if (bExistIn)
			query += ")";
		query += " GROUP BY TELLER";
		
		logger.debug(query);
		try {
			HashMap map=SQLExecute.executeQueryHash(conn, query);
			return map;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		
	}	

	/**
	 * Finds the organ for a set of transactions in up to three steps and stops at the first
	 * non-empty answer. First it tries OP_ORG_NUM from T47_AGREEMENT joined on ACCT_NUM, then
	 * ORGANKEY from T47_PARTY joined on PARTY_ID, and last the transactions' own ORGANKEY through
	 * getTransOrganKey. Each step orders its groups by the summed amount in the chosen currency
	 * column and keeps the top row.
	 */
	public String getOrganForMaxMoney(Connection conn, ArrayList transKeyList,
			String curr_cd) throws SQLException {

		String organkey = "";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String name = "CNY_AMT";
		if (curr_cd != null && curr_cd.equals(Constants.WAI_CURR))
			name = "USD_AMT";

		String query = "select T2.OP_ORG_NUM AS ORGANKEY, (SUM(" + name
				+ ")) AS SUMAMT from T47_TRANSACTION T1, T47_AGREEMENT T2 WHERE T1.ACCT_NUM = T2.ACCT_NUM";
		// Wraps the ORed key tests in parentheses, closed after the last key, so they bind as one
		// condition after the join's AND; two keys give " AND (TRANSACTIONKEY =? OR TRANSACTIONKEY
		// =? )".
		for (int i = 0; i < transKeyList.size(); i++) {
			if (i == 0) {
				query += " AND (TRANSACTIONKEY =?";
			} else {
				query += " OR TRANSACTIONKEY =?";
			}
			if (i == transKeyList.size() - 1) {
				query += " )";
			}
		}
		// Grouping by account as well as organ makes the top row the single account with the
		// largest sum, not the largest organ total: two accounts of organ X at 200 each and one
		// account of organ Y at 300 yield Y.
		query += "   GROUP BY T1.ACCT_NUM,T2.OP_ORG_NUM ORDER BY SUM(" + name
				+ ")  DESC";
		logger.debug(query);
		try {
			pstmt = conn.prepareStatement(query);
			setTransKeys(pstmt, transKeyList);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				organkey = rs.getString("ORGANKEY");
			}
			// Covers both an empty result and a NULL organ on the top row; the literal-first
			// equalsIgnoreCase returns false for null without throwing, and the null test then
			// catches it.
			if ("".equalsIgnoreCase(organkey) || organkey == null) {
				if (curr_cd != null && curr_cd.equals(Constants.WAI_CURR))
					name = "USD_AMT";

				query = "select T2.ORGANKEY AS ORGANKEY, (SUM(" + name
						+ ")) AS SUMAMT from T47_TRANSACTION T1, T47_PARTY T2 WHERE T1.PARTY_ID = T2.PARTY_ID";
				for (int i = 0; i < transKeyList.size(); i++) {
					if (i == 0) {
						query += " AND (TRANSACTIONKEY =?";
					} else {
						query += " OR TRANSACTIONKEY =?";
					}
					if (i == transKeyList.size() - 1) {
						query += " )";
					}
				}
				query += "   GROUP BY T1.PARTY_ID,T2.ORGANKEY ORDER BY SUM("
						+ name + ")  DESC";
				// The first result set and statement are closed before their variables are reused,
				// because the finally block can only close the objects the variables hold last.
				rs.close();
				pstmt.close();
				pstmt = conn.prepareStatement(query);
				setTransKeys(pstmt, transKeyList);
				rs = pstmt.executeQuery();
				if (rs.next()) {
					organkey = rs.getString("ORGANKEY");
				}
				if ("".equalsIgnoreCase(organkey) || organkey == null) {
					// getTransOrganKey prepares and closes its own statement on the same
					// connection, while this method's second statement stays open until finally.
					organkey = getTransOrganKey(conn,transKeyList,curr_cd);
				}
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}

		return organkey;
	}
	
	/**
	 * Counts the transactions of one party handled by one teller; both values are bound as
	 * parameters in that order, and SQLExecute.executeQueryTotal supplies the count.
	 */
	public int getTellerInCount(Connection conn, String party_id,String teller)throws SQLException
	{
		int count=0;
		String query = "SELECT COUNT(*) FROM T47_TRANSACTION WHERE PARTY_ID = ?" +
						" AND TELLER = ?";
		ArrayList paraList=new ArrayList();
		paraList.add(party_id);
		paraList.add(teller);
		logger.debug(query);
		try{
		    count = SQLExecute.executeQueryTotal(conn, query, paraList);
		    return count;
		} catch (SQLException sqle) {
				sqle.printStackTrace();
				throw sqle;
		}	
		
	}
	
	/**
	 * Counts every row of T67_TRANS_OBJ regardless of statistic date; delObj empties this table
	 * and insertObj refills it.
	 */
	public int getT67_TRANS_OBJCount(Connection conn) throws SQLException
	{
		int count=0;
		
		String query = "SELECT COUNT(*) FROM T67_TRANS_OBJ ";
		logger.debug(query);
		try{
		    count = SQLExecute.executeQueryTotal(conn, query);
		    return count;
		} catch (SQLException sqle) {
				sqle.printStackTrace();
				throw sqle;
		}		
	}
	/**
	 * Same as getT67_TRANS_OBJCount, for T67_TRANS_DOBJ, which delddObj empties and insertObjDD
	 * fills.
	 */
	public int getT67_TRANS_DOBJCount(Connection conn) throws SQLException
	{
		int count=0;
		
		String query = "SELECT COUNT(*) FROM T67_TRANS_DOBJ ";
		logger.debug(query);
		try{
		    count = SQLExecute.executeQueryTotal(conn, query);
		    return count;
		} catch (SQLException sqle) {
				sqle.printStackTrace();
				throw sqle;
		}		
	}
	
	/**
	 * Counts the task's subtask table; the prefix from getGlobal_temporary_prestr is glued
	 * directly onto the table name, so it must carry any separator it needs itself.
	 */
	public int getT67_MID_TRANS_OBJ_SUBTASK_Count(Connection conn,T18_task_fact t18_task_fact) throws SQLException
	{
		int count=0;
		
		String query = "SELECT COUNT(*) FROM "+t18_task_fact.getGlobal_temporary_prestr()+"T67_MID_TRANS_OBJ_SUBTASK  ";  
		logger.debug(query);
		try{
		    count = SQLExecute.executeQueryTotal(conn, query);
		    return count;
		} catch (SQLException sqle) {
				sqle.printStackTrace();
				throw sqle;
		}		
	}	
	
	/**
	 * Fills T67_TRANS_OBJ with one row per distinct object for the statistic date, in one INSERT
	 * ... SELECT ... UNION SELECT statement built as text. The first branch takes customers
	 * (PARTY_ID) when getParty_acct_cd equals Constants.PARTY, and accounts (ACCT_NUM) otherwise,
	 * from T47_TRANSACTION_D rows with CAL_IND '1'; the second branch adds counterparty ids.
	 * OBJ_TYPE_CD receives the party/account code itself and STATISTIC_DT the date through vch2dt.
	 * Returns whatever SQLExecute.exeSql reports.
	 */
	public int insertObj(Connection conn,String statisticdate,RuleSearchObj searchObj)throws SQLException
	{
		int count=1;
		
		ArrayList paraList=new ArrayList();
		DBfunc func=DBfuncFactory.getDBInstance();
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		
		
		String insert="INSERT INTO T67_TRANS_OBJ(OBJKEY,OBJ_TYPE_CD,STATISTIC_DT";
		String query="";
		String group="";
		String objid="";
		String opp_objid="";
		
		// The search object's codes must be non-null, since each is tested with equals on the
		// value itself; any value other than Constants.PARTY, empty included, selects the account
		// columns.
		if(!searchObj.getParty_acct_cd().equals("")
				&& searchObj.getParty_acct_cd().equals(Constants.PARTY)){
			objid="T.PARTY_ID";
			opp_objid="T.OPP_PARTY_ID";
		}else{
			objid="T.ACCT_NUM";
			opp_objid="T.OPP_ACCT_NUM";
		}
		
		// A pass of one currency lists its objects with that currency, as CURR_CD is inserted too.
		String currcol=(searchObj.getCurr_cd().equals(Constants.BEN_CURR) || searchObj.getCurr_cd().equals(Constants.WAI_CURR))?",T.CURR_CD":"";
		String currcon=currcol.equals("")?"":" AND T.CURR_CD = '"+searchObj.getCurr_cd()+"'";
		// The select list must match the INSERT column list: three columns, plus T.CURR_CD in
		// exactly the cases where the currency branch below appends CURR_CD to the INSERT.
		query+="SELECT  DISTINCT "+objid+",'"+searchObj.getParty_acct_cd()+"',"+func.vch2dt(statisticdate,"yyyy-mm-dd")+currcol;		
		
		// Grouping by PARTY_CLASS_CD as well can give one object several rows; because
		// PARTY_CLASS_CD is not selected, DISTINCT folds them back into one.
		group+=" GROUP BY "+objid+",T.PARTY_CLASS_CD";
		
		query+=" From T47_TRANSACTION_D  T  WHERE   CAL_IND='1'";
		
		// With Constants.BEN_CURR or Constants.WAI_CURR, the first branch is limited to that
		// currency and grouped by it; any other code, empty included, covers all currencies and
		// leaves CURR_CD out of the insert.
		if(!searchObj.getCurr_cd().equals("")
				&& searchObj.getCurr_cd().equals(Constants.BEN_CURR))
		{
			insert+=",CURR_CD)";
			query+=" AND T.CURR_CD = '"+Constants.BEN_CURR+"'";
			group+=",T.CURR_CD ";
		}else if(!searchObj.getCurr_cd().equals("")
				&& searchObj.getCurr_cd().equals(Constants.WAI_CURR))
		{
			insert+=",CURR_CD)";
			query+=" AND T.CURR_CD = '"+Constants.WAI_CURR+"'";
			group+=",T.CURR_CD ";
		}else{
			insert+=")";
		}
		

		// A non-blank party class code limits only the first branch; the counterparty branch after
		// the UNION is not filtered by it.
		if(searchObj.getParty_cd().trim()!=null
				&& !searchObj.getParty_cd().trim().equals("")){
			query+=" AND T.PARTY_CLASS_CD = '"+searchObj.getParty_cd()+"'";

		}
		

		
		if(!searchObj.getParty_acct_cd().equals("")
				&& searchObj.getParty_acct_cd().equals(Constants.PARTY)){
			objid="T.PARTY_ID";
		}else{
			objid="T.ACCT_NUM";
		}	
		
		// Drops rows whose object key is NULL or a single space, so blank keys never become
		// objects.
		if(objid!=null){
			query+=" and "+objid.trim()+" is not null ";
			query+=" and "+objid+" <>' ' ";
		}	
		// Order matters: the INSERT header, then the first SELECT with its WHERE, then its GROUP
		// BY, and only after that the UNION branch.
		query=insert+query+group;
		
	
		// For customers, the second branch adds counterparty customers from rows with
		// OPP_OFF_SHORE_IND '1'; for accounts, it adds counterparty accounts from rows whose TX_CD
		// is 3013 or 3014. Neither of these branches checks CAL_IND. UNION removes rows repeated
		// across the two branches, so a customer found both as an object and as an offshore
		// counterparty is inserted once.
		if(!searchObj.getParty_acct_cd().equals("")
				&& searchObj.getParty_acct_cd().equals(Constants.PARTY)){
			query+=" UNION "+" SELECT  DISTINCT "+opp_objid+",'"+searchObj.getParty_acct_cd()+"',"+func.vch2dt(statisticdate,"yyyy-mm-dd")+currcol;
			query+="  FROM T47_TRANSACTION_D T WHERE  T.OPP_OFF_SHORE_IND='1' AND "+opp_objid+" IS NOT NULL "+currcon;
		}else{
			query+=" UNION "+" SELECT  DISTINCT "+opp_objid+",'"+searchObj.getParty_acct_cd()+"',"+func.vch2dt(statisticdate,"yyyy-mm-dd")+currcol;
			query+="  FROM T47_TRANSACTION_D T  WHERE T.TX_CD IN('3013','3014') AND "+opp_objid+" IS NOT NULL"+currcon;			
		}
		// With Constants.PARTY, Constants.BEN_CURR and party code X, the text reads: INSERT INTO
		// T67_TRANS_OBJ(OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD) SELECT DISTINCT T.PARTY_ID, code,
		// date, T.CURR_CD From T47_TRANSACTION_D T WHERE CAL_IND='1' AND T.CURR_CD = BEN_CURR AND
		// T.PARTY_CLASS_CD = 'X' and T.PARTY_ID is not null and T.PARTY_ID <>' ' GROUP BY
		// T.PARTY_ID,T.PARTY_CLASS_CD,T.CURR_CD UNION SELECT DISTINCT T.OPP_PARTY_ID, code, date,
		// T.CURR_CD ... WHERE T.OPP_OFF_SHORE_IND='1' AND T.OPP_PARTY_ID IS NOT NULL AND T.CURR_CD
		// = BEN_CURR.
		logger.debug(query);
		try{
			count =  SQLExecute.exeSql(conn, query, null);
		    return count;
		} catch (SQLException sqle) {
			count=-1;
			sqle.printStackTrace();
			throw sqle;
		}
		
	}
	
		
	
	/**
	 * Fills T67_TRANS_DOBJ with distinct object and counterparty pairs from T47_TRANSACTION_D for
	 * one transaction date. The object column follows getParty_acct_cd as in insertObj. The
	 * counterparty column is OPP_PARTY_ID when getOpp_party_acct_cd equals Constants.OPP_PARTY and
	 * OPP_ACCT_NUM otherwise. OBJ_TYPE_CD receives the party/account code and STATISTIC_DT the
	 * date through vch2dt.
	 */
	public int insertObjDD(Connection conn,String statisticdate,RuleSearchObj searchObj) throws SQLException
	{
		int count=1;
		ArrayList paraList=new ArrayList();
		DBfunc func=DBfuncFactory.getDBInstance();
		// The statistic date, parsed into a java.sql.Date, is the only bound value and fills the
		// single TX_DT placeholder.
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		String query="INSERT INTO T67_TRANS_DOBJ(OBJKEY,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT)";

		String group="";
		
		String objid="";
		if(!searchObj.getParty_acct_cd().equals("")
				&& searchObj.getParty_acct_cd().equals(Constants.PARTY)){
			objid="T.PARTY_ID";
		}else{
			objid="T.ACCT_NUM";
		}	
		
		String opp_party_id="";
		if(!searchObj.getOpp_party_acct_cd().equals("")
				&& searchObj.getOpp_party_acct_cd().equals(Constants.OPP_PARTY)){
			opp_party_id="T.OPP_PARTY_ID";
		}else{
			opp_party_id="T.OPP_ACCT_NUM";
		}		
		
		query+="SELECT DISTINCT "+objid+","+opp_party_id+",'"+searchObj.getParty_acct_cd()+"',"+func.vch2dt(statisticdate,"yyyy-mm-dd");
		// Grouping by the pair, together with DISTINCT, gives one row per object and counterparty
		// combination, e.g. three transactions from A to B and one from A to C insert A-B and A-C.
		group+=" Group by "+objid+","+opp_party_id;
		
		
		// PARTY_ID and OPP_PARTY_ID must both be present and not a single space even when account
		// columns are selected, so pairs come only from rows that name both customers.
		query+=" From T47_TRANSACTION_D  T  WHERE T.TX_DT = ? AND T.PARTY_ID IS NOT NULL AND T.PARTY_ID !=' ' AND T.OPP_PARTY_ID IS NOT NULL AND T.OPP_PARTY_ID !=' ' AND CAL_IND='1'";
		
		if(!searchObj.getParty_acct_cd().equals("")
				&& searchObj.getParty_acct_cd().equals(Constants.PARTY)){
			objid="T.PARTY_ID";
		}else{
			objid="T.ACCT_NUM";
		}
		
		query+=group;
		logger.debug(query);
		try{
		   count =  SQLExecute.exeSql(conn, query, paraList);
		    return count;
		} catch (SQLException sqle) {
			count=-1;
			sqle.printStackTrace();
			throw sqle;
		}	
	}
	
	/**
	 * Empties all of T67_TRANS_OBJ through the dialect helper, whatever the date, and returns 1
	 * when the helper does not throw.
	 */
	public int delObj(Connection conn,String statisticdate)throws Exception
	{
		int count=1;
		ArrayList paraList=new ArrayList();
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		try{
			dbfunc.deleteTable(conn,"T67_TRANS_OBJ");
		    return count;
		} catch (SQLException sqle) {
			count=-1;
			sqle.printStackTrace();
			throw sqle;
		}
	}  
	
	/**
	 * Empties all of T67_TRANS_DOBJ through the dialect helper, whatever the date, and returns 1
	 * when the helper does not throw.
	 */
	public int delddObj(Connection conn,String statisticdate)throws Exception
	{
		int count=1;
		
		String query="DELETE FROM T67_TRANS_DOBJ ";
		try{
			dbfunc.deleteTable(conn,"T67_TRANS_DOBJ");
		    return count;
		} catch (SQLException sqle) {
			count=-1;
			sqle.printStackTrace();
			throw sqle;
		}		
	}

	/**
	 * Rebuilds T47_TRANSACTION_UB. The delete statement comes from the dialect helper; the method
	 * then copies from T47_TRANSACTION every row with RE_IND '1', ADDTIONAL null or '0', and TX_DT
	 * strictly after a starting date that T07_defparaDao.getBegin derives from statisticdate.
	 * Returns the insert count; the delete count is only logged, and nothing is committed here.
	 */
	public int DealTrans(Connection conn,String statisticdate)throws SQLException
	{
		int count=0;
		DBfunc func=DBfuncFactory.getDBInstance();
		try{
			String query=func.deleteTable("T47_TRANSACTION_UB");
			count=SQLExecute.exeSql(conn, query);
			logger.debug("删除交易T47_TRANSACTION_UB数据:"+count);
			
			T07_defparaDao t07_defparaDao = new T07_defparaDao();
			// getBegin is called with -2 and "C" and answers a map from Integer to date text. The
			// loop leaves data_statistic holding the value of the last key the iterator yields:
			// with a single entry that is its value, and an empty map leaves the initial value.
			HashMap map =t07_defparaDao.getBegin(conn, statisticdate,-2, "C");
			Iterator iter =map.keySet().iterator();
			String data_statistic="";
			while (iter.hasNext()) {
				Integer key = (Integer) iter.next();
				data_statistic = (String)map.get(key);
				
			}
			// The TX_DT test is strict, so transactions dated exactly on the starting date are not
			// copied.
			query="INSERT INTO T47_TRANSACTION_UB SELECT * FROM T47_TRANSACTION T WHERE T.RE_IND='1' AND (t.addtional is null or t.addtional='0')AND T.TX_DT >"+func.vch2dt(data_statistic,"yyyy-mm-dd");
			count=SQLExecute.exeSql(conn, query);
			logger.debug("插入交易T47_TRANSACTION_UB数据:"+count);
			
			return count;
		} catch (SQLException sqle) {
			count=-1;
			sqle.printStackTrace();
			throw sqle;
		}
		
	}

   
	/**
	 * Purges old indicator rows. For each entry from T07_indicDao.getIndicDelTable, it deletes
	 * rows of the entry's indicator table with STATISTIC_DT before a cutoff. It also does so for
	 * the entry's transaction table when trans_ind is "1" and a table name is set. Returns the
	 * count of the last delete run, or 0 when the list is empty.
	 */
	public int delFactTable(Connection conn,String statisticdate)throws SQLException
	{
		int count=0;
		try
		{
			T07_indicDao indicdao = new T07_indicDao();
			ArrayList list = indicdao.getIndicDelTable(conn);
			
			String factday = SysConfig.getProperty("delfactday") ;
			DateUtils du = new DateUtils();
			// The cutoff is statisticdate minus delfactday days, e.g. delfactday 30 deletes rows
			// dated 31 or more days before statisticdate and keeps the rest. The property must
			// hold an integer; parseInt rejects a missing or non-numeric value with
			// NumberFormatException.
			String datenew =  du.getDateChangeTime(statisticdate+" 00:00:00","d", Integer.parseInt(factday)*-1);
			ArrayList paraList=new ArrayList();
			paraList.add(new java.sql.Date(DateUtils.stringToDateShort(datenew).getTime()));
			logger.debug(datenew);
			for (int i=0;i<list.size();i++){            	
        		
            	T07_indic_map indic_map =(T07_indic_map)list.get(i);
            	String indictable = indic_map.getIndic_table();
            	String transtable = indic_map.getTranstable();
            	SysConfig.getProperty("use_type_cd") ;
            	String trans_ind = indic_map.getTrans_ind();
            	
            	String query = "DELETE  FROM "+ indictable+ " WHERE STATISTIC_DT<?";
            	logger.debug(query);
            	// Each delete is committed at once, so a failure later in the loop leaves the
            	// earlier tables already purged.
            	count=SQLExecute.exeSql(conn, query,paraList);
            	
            	conn.commit();
            	
            	// trans_ind must not be null here, since equals is called on it; a null or empty
            	// transtable skips the second delete.
            	if (trans_ind.equals("1") && transtable!=null && !transtable.equals("")){
            		String sql="";
            		
            		sql =" DELETE FROM "+transtable+"  WHERE STATISTIC_DT<?";
            		logger.debug(sql);
            		count=SQLExecute.exeSql(conn, sql,paraList);
            		conn.commit();
            	}
            	
            	if (i%5==0){
            		conn.commit();
            	}
				
			}
			return count;
		}
		 catch (SQLException sqle) {
				count=-1;
				sqle.printStackTrace();
				throw sqle;
			}
}	
	
	
	
	
	
	
	/**
	 * Empties the table named by tablename through the dialect helper. Returns true whenever it
	 * returns normally, because count changes only on the path that rethrows.
	 */
	public boolean del_mid_obj(Connection conn,String statisticdate,RuleSearchObj searchObj,String tablename)throws Exception
	{
		int count=1;

		try{
			dbfunc.deleteTable(conn, tablename);
		} catch (SQLException sqle) {
			count=-1;
			sqle.printStackTrace();
			throw sqle;
		}
		if(count>0)
			return true;
		else
			return false;
	}	
	/**
	 * Runs each SQL text in list order and commits after each one, so statements that succeeded
	 * stay committed if a later one throws. Every element must be a String, or the copy into
	 * String[] fails with ArrayStoreException. On failure, the chained next exception is logged
	 * before the original is rethrown; the method returns true whenever it returns normally.
	 */
	public boolean insertRuleObj(Connection conn,ArrayList list)throws SQLException
	{
		boolean isSucc=true;
		String[] sqls=(String[])list.toArray(new String[0]);
		
		try{
			for(int i=0;i<sqls.length;i++)
			{
				int count=SQLExecute.exeSql(conn, sqls[i]);
				logger.debug(sqls[i]+":::"+String.valueOf(count));
				conn.commit();
			}
			
		} catch (SQLException sqle) {
			logger.error(sqle.getNextException());
			isSucc=false;
			sqle.printStackTrace();
			throw sqle;
		}
		return isSucc;
	}
	
	
	/**
	 * Hands all statements to SQLExecute.exeStatementBatch in one call and returns its boolean;
	 * unlike insertRuleObj, it makes no commit of its own. Elements must be Strings, as in
	 * insertRuleObj.
	 */
	public boolean insertRuleObjCase(Connection conn,List list)throws SQLException
	{
		boolean isSucc;
		String[] sqls=(String[])list.toArray(new String[0]);
		
		try{

			isSucc=SQLExecute.exeStatementBatch(conn, sqls);
			
		} catch (SQLException sqle) {
			logger.error(sqle.getNextException());
			isSucc=false;
			sqle.printStackTrace();
			throw sqle;
		}
		return isSucc;
	}	
	
	
		
	
	/**
	 * Copies one page of the task's subtask rows for the date into the task's T67_MID_OBJ and
	 * returns one RuleFact, holding object key and type, per row. The same paged SELECT is used
	 * twice: first inside INSERT ... SELECT, then run again to build the facts, so both see the
	 * same rows only while the subtask table is unchanged. A positive total is taken as the row
	 * count; zero or less makes the method count the rows itself.
	 */
	public ArrayList getInsertObjSQLByPage(Connection conn,String statisticdate,int total,int intPage,int intPageSize,T18_task_fact t18_task_fact)throws SQLException
	{
		ArrayList rulefactList=new ArrayList();
        
		
		
		String queryCount="";
		ArrayList paraList=new ArrayList();
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		
		String query = "SELECT OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM "+t18_task_fact.getGlobal_temporary_prestr()+
						"T67_MID_TRANS_OBJ_SUBTASK T "+ 
						" WHERE T.STATISTIC_DT=? ORDER  BY OBJKEY";
		
		queryCount="SELECT COUNT(*) FROM "+t18_task_fact.getGlobal_temporary_prestr()+
					"T67_MID_TRANS_OBJ_SUBTASK T "+
										" WHERE T.STATISTIC_DT=?";
		String insertSQL="";
		PreparedStatement pstmt=null;
		ResultSet rs=null;
	
		
		 try {
			logger.debug(query);
			if(total<=0)
				total=SQLExecute.executeQueryTotal(conn, queryCount,paraList);
			// The page bounds come from SQLExecute.getBeginRow and getEndRow and are applied by
			// the dialect's getPageSQL; the ORDER BY OBJKEY inside gives the row order those
			// bounds refer to.
			int beginRow=SQLExecute.getBeginRow(total,intPageSize,intPage);
			int endRow=SQLExecute.getEndRow(total, intPageSize,intPage);
			
			 DBfunc dbfunc=DBfuncFactory.getDBInstance();
             query=dbfunc.getPageSQL(query, beginRow, endRow);
             // The outer SELECT names the five columns again, so the statement yields exactly the
             // columns the INSERT below lists.
             query = "SELECT OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM ("+query+") T";

  			pstmt=conn.prepareStatement(query);
			// The paged query carries the single STATISTIC_DT placeholder; the INSERT below binds
			// the same date through paraList.
			pstmt.setDate(1,DateUtils.javaDateTosqlDate(DateUtils.stringToDateShort(statisticdate)));
			logger.debug(query);
			logger.debug("beginrow::::::::::"+beginRow);
			logger.debug("endrow::::::::::"+endRow);
			insertSQL="INSERT INTO "+t18_task_fact.getGlobal_temporary_prestr()+
						"T67_MID_OBJ(OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD) "+query;
			// The insert runs before the read-back query, and its count is only logged.
			int i=SQLExecute.exeSql(conn, insertSQL,paraList);
			logger.info("当前插入T67_MID_OBJ对象数为："+i);
			
			rs=pstmt.executeQuery();
			
			 while(rs.next()){

     			RuleFact ruleFact=new RuleFact();       			
     			String _objkey=SQLExecute.localize(rs.getString("objkey"));
     			String _obj_type_cd=SQLExecute.localize(rs.getString("obj_type_cd"));
     			String _statisticdate="";  if(rs.getDate("STATISTIC_DT")!=null) _statisticdate=DateUtils.dateToStringShort(rs.getDate("STATISTIC_DT"));
     			String curr_cd=SQLExecute.localize(rs.getString("curr_cd"));
     			String party_cd=SQLExecute.localize(rs.getString("party_cd"));

     			
     			ruleFact.setObj_type_cd(_obj_type_cd);
     			ruleFact.setObjkey(_objkey);
     			rulefactList.add(ruleFact);
     			String st="";
     			if(_statisticdate!=null && !"".equals(_statisticdate))
     			    st=DBfuncFactory.getDBInstance().vch2dt(_statisticdate, null);

     			
     		}
			
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}finally{
			try {
				if(rs!=null)
					rs.close();
				if(pstmt!=null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		return rulefactList;
	}	

	/**
	 * Makes the same copy into T67_MID_OBJ as getInsertObjSQLByPage, but does not read the rows
	 * back. The returned list is empty when the insert reported at least one row and holds the
	 * single string "1" when it reported none, so callers test for emptiness rather than read
	 * facts.
	 */
	public ArrayList getInsertObjSQLByPage1(Connection conn,String statisticdate,int total,int intPage,int intPageSize,T18_task_fact t18_task_fact)throws SQLException
	{
		ArrayList rulefactList=new ArrayList();      		
		
		String queryCount="";
		ArrayList paraList=new ArrayList();
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		
		String query = "SELECT OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM "+t18_task_fact.getGlobal_temporary_prestr()+
		                "T67_MID_TRANS_OBJ_SUBTASK T "+
						" WHERE T.STATISTIC_DT=? ORDER  BY OBJKEY";
		
		queryCount = "SELECT COUNT(*) FROM "+t18_task_fact.getGlobal_temporary_prestr()+
                     "T67_MID_TRANS_OBJ_SUBTASK T "+				
										" WHERE T.STATISTIC_DT=?";
		String insertSQL = "";
		 try {
			logger.debug(query);
			if(total<=0)
				total=SQLExecute.executeQueryTotal(conn, queryCount,paraList);
			int beginRow=SQLExecute.getBeginRow(total,intPageSize,intPage);
			int endRow=SQLExecute.getEndRow(total, intPageSize,intPage);
			
			 DBfunc dbfunc=DBfuncFactory.getDBInstance();
             query=dbfunc.getPageSQL(query, beginRow, endRow);
             query = "SELECT OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM ("+query+") T";

 			logger.debug(query);
			logger.debug("beginrow::::::::::"+beginRow);
			logger.debug("endrow::::::::::"+endRow);
			insertSQL="INSERT INTO "+t18_task_fact.getGlobal_temporary_prestr()+
			            "T67_MID_OBJ(OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD) "+query;
			int i=SQLExecute.exeSql(conn, insertSQL,paraList);
			logger.info("当前插入T67_MID_OBJ对象数为："+i);
			
			if (i<=0){
				rulefactList.add("1");
			}
			
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return rulefactList;
	}	
	
	/**
	 * Copies one page of T67_TRANS_OBJ for the date into the task's subtask table and returns the
	 * insert count. getInsertObjSQLByPage and getInsertObjSQLByPage1 read the table this fills.
	 * Paging and the total rule work as in getInsertObjSQLByPage.
	 */
	public int getInsertSubObjSQL(Connection conn,String statisticdate,int total,int intPage,int intPageSize,T18_task_fact t18_task_fact)throws SQLException
	{
		ArrayList rulefactList=new ArrayList();      		
		String queryCount="";
		ArrayList paraList=new ArrayList();
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		
		String query = "SELECT OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM  T67_TRANS_OBJ T " + 
						" WHERE T.STATISTIC_DT=? ORDER  BY OBJKEY";
		
		queryCount = "SELECT COUNT(*) FROM T67_TRANS_OBJ T "+
										" WHERE T.STATISTIC_DT=?";
		String insertSQL = "";
		int i = 0;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		 try {
			logger.debug(query);
			if(total<=0)
				total=SQLExecute.executeQueryTotal(conn, queryCount,paraList);
			int beginRow=SQLExecute.getBeginRow(total,intPageSize,intPage);
			int endRow=SQLExecute.getEndRow(total, intPageSize,intPage);
			
			 DBfunc dbfunc=DBfuncFactory.getDBInstance();
             query=dbfunc.getPageSQL(query, beginRow, endRow);
             query = "SELECT OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM ("+query+") T";
  			pstmt=conn.prepareStatement(query);
			pstmt.setDate(1,DateUtils.javaDateTosqlDate(DateUtils.stringToDateShort(statisticdate)));
			logger.debug(query);
			logger.debug("beginrow::::::::::"+beginRow);
			logger.debug("endrow::::::::::"+endRow);
			insertSQL="INSERT INTO "+t18_task_fact.getGlobal_temporary_prestr()+
			            "T67_MID_TRANS_OBJ_SUBTASK(OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD) "+query;
			i=SQLExecute.exeSql(conn, insertSQL,paraList);
			logger.info("当前插入T67_MID_TRANS_OBJ_SUBTASK对象数为："+i);
			
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}finally{
			try {
				if(rs!=null)
					rs.close();
				if(pstmt!=null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		return i;
	}	
	
	/**
	 * Pair version of getInsertSubObjSQL: copies a page of T67_TRANS_DOBJ, OPP_OBJKEY included,
	 * into the task's subtask table, which getInsertDObjSQLByPage and getInsertDObjSQLByPage1
	 * read. Returns the insert count.
	 */
	public int getInsertSubDObjSQL(Connection conn,String statisticdate,int total,int intPage,int intPageSize,T18_task_fact t18_task_fact)throws SQLException
	{
		ArrayList rulefactList=new ArrayList();      		
		String queryCount="";
		ArrayList paraList=new ArrayList();
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		
		String query = "SELECT OBJKEY,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM  T67_TRANS_DOBJ T " + 
						" WHERE T.STATISTIC_DT=? ORDER  BY OBJKEY";
		
		queryCount = "SELECT COUNT(*) FROM T67_TRANS_DOBJ T "+
		" WHERE T.STATISTIC_DT=?";
		String insertSQL = "";
		int i = 0;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		 try {
			logger.debug(query);
			if(total<=0)
				total=SQLExecute.executeQueryTotal(conn, queryCount,paraList);
			int beginRow=SQLExecute.getBeginRow(total,intPageSize,intPage);
			int endRow=SQLExecute.getEndRow(total, intPageSize,intPage);
			
			 DBfunc dbfunc=DBfuncFactory.getDBInstance();
             query=dbfunc.getPageSQL(query, beginRow, endRow);
             query = "SELECT OBJKEY,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM ("+query+") T";
  			pstmt=conn.prepareStatement(query);
			pstmt.setDate(1,DateUtils.javaDateTosqlDate(DateUtils.stringToDateShort(statisticdate)));
			logger.debug(query);
			logger.debug("beginrow::::::::::"+beginRow);
			logger.debug("endrow::::::::::"+endRow);
			insertSQL="INSERT INTO "+t18_task_fact.getGlobal_temporary_prestr()+
			"T67_MID_TRANS_OBJ_SUBTASK(OBJKEY,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD) "+query;
			i=SQLExecute.exeSql(conn, insertSQL,paraList);
			logger.info("当前插入T67_MID_TRANS_OBJ_SUBTASK对象数为："+i);
			
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}finally{
			try {
				if(rs!=null)
					rs.close();
				if(pstmt!=null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		return i;
	}	
	
	
	
	/**
	 * Reads one page of T67_TRANS_OBJ for the date and, instead of copying in SQL, builds one
	 * literal INSERT ... VALUES text per row for the task's T67_MID_OBJ. Returns a two-element
	 * list: index 0 holds those SQL strings and index 1 the RuleFacts, in the same row order. The
	 * strings suit insertRuleObj or insertRuleObjCase, which run lists of SQL text. The total is
	 * always counted afresh here.
	 */
	public ArrayList getInsertObjSQL(Connection conn,String statisticdate,int intPage,int intPageSize,T18_task_fact t18_task_fact)throws SQLException
	{
		ArrayList list=new ArrayList();
		ArrayList sqlList=new ArrayList();
		ArrayList rulefactList=new ArrayList();
		String queryCount="";
		ArrayList paraList=new ArrayList();
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		
		String query = "SELECT OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM T67_TRANS_OBJ T "+ 
				" WHERE T.STATISTIC_DT=? ORDER  BY OBJKEY";
		
		queryCount = "SELECT COUNT(*) FROM T67_TRANS_OBJ T "+
		" WHERE T.STATISTIC_DT=?";
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		
		
		
		 try {
			logger.debug(query);
			int intRowCount=SQLExecute.executeQueryTotal(conn, queryCount,paraList);
			
			int beginRow=SQLExecute.getBeginRow(intRowCount,intPageSize,intPage);
			int endRow=SQLExecute.getEndRow(intRowCount, intPageSize,intPage);
			
			DBfunc dbfunc=DBfuncFactory.getDBInstance();
             // The paged query runs as getPageSQL returns it, with no outer SELECT, since the
             // columns are read by name below.
             query=dbfunc.getPageSQL(query, beginRow, endRow);
			pstmt=conn.prepareStatement(query);
			pstmt.setDate(1,DateUtils.javaDateTosqlDate(DateUtils.stringToDateShort(statisticdate)));
			logger.debug(query);
			rs=pstmt.executeQuery();
			logger.debug("beginrow::::::::::"+beginRow);
			logger.debug("endrow::::::::::"+endRow);
			
			
			
			while(rs.next()){
				RuleFact ruleFact=new RuleFact();       			
	 			String _objkey=SQLExecute.localize(rs.getString("objkey"));
	 			String _obj_type_cd=SQLExecute.localize(rs.getString("obj_type_cd"));
	 			String _statisticdate="";  if(rs.getDate("STATISTIC_DT")!=null) _statisticdate=DateUtils.dateToStringShort(rs.getDate("STATISTIC_DT"));
	 			String curr_cd=SQLExecute.localize(rs.getString("curr_cd"));
	 			String party_cd=SQLExecute.localize(rs.getString("party_cd"));

	 			
	 			ruleFact.setObj_type_cd(_obj_type_cd);
	 			ruleFact.setObjkey(_objkey);
	 			rulefactList.add(ruleFact);
	 			String st="";
	 			// STATISTIC_DT goes back in as the dialect's date expression from vch2dt, so the
	 			// VALUES text holds a conversion call rather than a quoted string.
	 			if(_statisticdate!=null && !"".equals(_statisticdate))
	 			    st=DBfuncFactory.getDBInstance().vch2dt(_statisticdate, null);
	 			
	 			String sql="INSERT INTO "+t18_task_fact.getGlobal_temporary_prestr()+
	 			"T67_MID_OBJ(OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD) "+
	 			"VALUES('"+_objkey+"','"+_obj_type_cd+"',"+st+",'"+curr_cd+"','"+party_cd+"')";
	 			sqlList.add(sql);
	     	}
			
			
			
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}finally{
			try {
				if(rs!=null)
					rs.close();
				if(pstmt!=null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		list.add(sqlList);
		list.add(rulefactList);
		return list;
		}	

	
	/**
	 * Pair version of getInsertObjSQLByPage: copies a page of the task's subtask rows into the
	 * task's T67_MID_DOBJ and returns one RuleFact per row carrying object key, type and
	 * counterparty key. The paged SELECT runs inside the INSERT and then again for the facts; a
	 * positive total skips the count.
	 */
	public ArrayList getInsertDObjSQLByPage(Connection conn,String statisticdate,int total,int intPage,int intPageSize,String opp_party_acct_cd,T18_task_fact t18_task_fact)throws SQLException
	{
		ArrayList rulefactList=new ArrayList();      		
		
		String queryCount="";
		ArrayList paraList=new ArrayList();
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		
		String query = "SELECT OBJKEY,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM "+t18_task_fact.getGlobal_temporary_prestr()+
						"T67_MID_TRANS_OBJ_SUBTASK T "+
										" WHERE T.STATISTIC_DT=? ORDER  BY OBJKEY";
		
		queryCount="SELECT COUNT(*) FROM "+t18_task_fact.getGlobal_temporary_prestr()+
								    "T67_MID_TRANS_OBJ_SUBTASK T "+
										" WHERE T.STATISTIC_DT=?";
		String insertSQL="";
		PreparedStatement pstmt=null;
		ResultSet rs=null;
	
		
		 try {

			if(total<=0)
				total=SQLExecute.executeQueryTotal(conn, queryCount,paraList);
			int beginRow=SQLExecute.getBeginRow(total,intPageSize,intPage);
			int endRow=SQLExecute.getEndRow(total, intPageSize,intPage);
			
			 DBfunc dbfunc=DBfuncFactory.getDBInstance();
             query=dbfunc.getPageSQL(query, beginRow, endRow);
             query = "SELECT OBJKEY,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM ("+query+") T";

  			pstmt=conn.prepareStatement(query);
			pstmt.setDate(1,DateUtils.javaDateTosqlDate(DateUtils.stringToDateShort(statisticdate)));
			insertSQL="INSERT INTO "+t18_task_fact.getGlobal_temporary_prestr()+
			            "T67_MID_DOBJ(OBJKEY,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD) "+query;
			logger.debug(query);
			int i=SQLExecute.exeSql(conn, insertSQL,paraList);
			logger.info("当前插入T67_MID_DOBJ对象数为："+i);
			
			rs=pstmt.executeQuery();
			while(rs.next()){

     			RuleFact ruleFact=new RuleFact();       			
     			String _objkey=SQLExecute.localize(rs.getString("objkey"));
     			String _obj_type_cd=SQLExecute.localize(rs.getString("obj_type_cd"));
     			String _opp_objkey=SQLExecute.localize(rs.getString("opp_objkey"));
     			String _statisticdate="";  if(rs.getDate("STATISTIC_DT")!=null) _statisticdate=DateUtils.dateToStringShort(rs.getDate("STATISTIC_DT"));
     			String curr_cd=SQLExecute.localize(rs.getString("curr_cd"));
     			String party_cd=SQLExecute.localize(rs.getString("party_cd"));

     			
     			ruleFact.setObj_type_cd(_obj_type_cd);
     			ruleFact.setObjkey(_objkey);
     			ruleFact.setOpp_objkey(_opp_objkey);
     			rulefactList.add(ruleFact);
     			String st="";
     			if(_statisticdate!=null && !"".equals(_statisticdate))
     			    st=DBfuncFactory.getDBInstance().vch2dt(_statisticdate, null);


     		}
			
			
			
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}finally{
			try {
				if(rs!=null)
					rs.close();
				if(pstmt!=null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		return rulefactList;
	}
	
	/**
	 * Insert-only pair variant: copies the page into the task's T67_MID_DOBJ as
	 * getInsertDObjSQLByPage does, but returns an empty list every time, so a failure shows only
	 * as a thrown SQLException and the count appears only in the log.
	 */
	public ArrayList getInsertDObjSQLByPage1(Connection conn,String statisticdate,int total,int intPage,int intPageSize,String opp_party_acct_cd,T18_task_fact t18_task_fact)throws SQLException
	{
		ArrayList rulefactList=new ArrayList();      		
		
		String queryCount="";
		ArrayList paraList=new ArrayList();
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		
		String query = "SELECT OBJKEY,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM "+t18_task_fact.getGlobal_temporary_prestr()+
		               "T67_MID_TRANS_OBJ_SUBTASK T "+
										" WHERE T.STATISTIC_DT=? ORDER  BY OBJKEY";
		
		queryCount = "SELECT COUNT(*) FROM "+t18_task_fact.getGlobal_temporary_prestr()+
                     "T67_MID_TRANS_OBJ_SUBTASK T "+
										" WHERE T.STATISTIC_DT=?";
		String insertSQL = "";
		 try {

			if(total<=0)
				total=SQLExecute.executeQueryTotal(conn, queryCount,paraList);
			int beginRow=SQLExecute.getBeginRow(total,intPageSize,intPage);
			int endRow=SQLExecute.getEndRow(total, intPageSize,intPage);
			
			 DBfunc dbfunc=DBfuncFactory.getDBInstance();
             query=dbfunc.getPageSQL(query, beginRow, endRow);
             query = "SELECT OBJKEY,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM ("+query+") T";
			insertSQL="INSERT INTO "+t18_task_fact.getGlobal_temporary_prestr()+
			             "T67_MID_DOBJ(OBJKEY,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD) "+query;
			logger.debug(query);
			int i=SQLExecute.exeSql(conn, insertSQL,paraList);
			logger.info("当前插入T67_MID_DOBJ对象数为："+i);
			
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return rulefactList;
	}	
	
		/**
		 * Pair version of getInsertObjSQL that reads T67_TRANS_DOBJ. Index 0 of the result holds
		 * the per-row INSERT ... VALUES texts and index 1 the RuleFacts with counterparty keys.
		 * These INSERTs name T67_MID_DOBJ without a task prefix, since no T18_task_fact is passed
		 * in.
		 */
		public ArrayList getInsertDObjSQL(Connection conn,String statisticdate,int intPage,int intPageSize,String opp_party_acct_cd)throws SQLException
		{
			ArrayList list=new ArrayList();
			ArrayList sqlList=new ArrayList();
			ArrayList rulefactList=new ArrayList();
			
				String queryCount="";
				ArrayList paraList=new ArrayList();
				paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
				
				String query = "SELECT OBJKEY,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM T67_TRANS_DOBJ T " + 
								" WHERE T.STATISTIC_DT=? ORDER  BY OBJKEY";
				
				queryCount = "SELECT COUNT(*) FROM T67_TRANS_DOBJ T "+
												" WHERE T.STATISTIC_DT=?";
				PreparedStatement pstmt=null;
				ResultSet rs=null;
				
				
				
				 try {

					int intRowCount=SQLExecute.executeQueryTotal(conn, queryCount,paraList);
					
					int beginRow=SQLExecute.getBeginRow(intRowCount,intPageSize,intPage);
					int endRow=SQLExecute.getEndRow(intRowCount, intPageSize,intPage);
					
					DBfunc dbfunc=DBfuncFactory.getDBInstance();
		             query=dbfunc.getPageSQL(query, beginRow, endRow);
		             
					pstmt=conn.prepareStatement(query);
					pstmt.setDate(1,DateUtils.javaDateTosqlDate(DateUtils.stringToDateShort(statisticdate)));
					logger.debug(query);

					rs=pstmt.executeQuery();
					while(rs.next()){
						RuleFact ruleFact=new RuleFact();       			
			 			String _objkey=SQLExecute.localize(rs.getString("objkey"));
			 			String _obj_type_cd=SQLExecute.localize(rs.getString("obj_type_cd"));
			 			String _opp_objkey=SQLExecute.localize(rs.getString("opp_objkey"));
			 			String _statisticdate="";  if(rs.getDate("STATISTIC_DT")!=null) _statisticdate=DateUtils.dateToStringShort(rs.getDate("STATISTIC_DT"));
			 			String curr_cd=SQLExecute.localize(rs.getString("curr_cd"));
			 			String party_cd=SQLExecute.localize(rs.getString("party_cd"));

			 			
			 			ruleFact.setObj_type_cd(_obj_type_cd);
			 			ruleFact.setObjkey(_objkey);
			 			ruleFact.setOpp_objkey(_opp_objkey);
			 			rulefactList.add(ruleFact);
			 			String st="";
			 			if(_statisticdate!=null && !"".equals(_statisticdate))
			 			    st=DBfuncFactory.getDBInstance().vch2dt(_statisticdate, null);


			 			String sql="INSERT INTO T67_MID_DOBJ(OBJKEY,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD) "+
			 			"VALUES('"+_objkey+"','"+_opp_objkey+"','"+_obj_type_cd+"',"+st+",'"+curr_cd+"','"+party_cd+"')";
			 			sqlList.add(sql);
			     	}
					
					
					
				} catch (SQLException sqle) {
					sqle.printStackTrace();
					throw sqle;
				}finally{
					try {
						if(rs!=null)
							rs.close();
						if(pstmt!=null)
							pstmt.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}

				}
				list.add(sqlList);
				list.add(rulefactList);
				return list;
				}
	
	
		
		
	/**
	 * Copies a page of the task's subtask rows into the task's T67_MID_OBJ by SEQKEY range instead
	 * of getPageSQL, then reads the same range back as RuleFacts. The range starts from the row
	 * bounds of SQLExecute.getBeginRow and getEndRow and is shifted by the smallest SEQKEY for the
	 * date, so pages line up when keys do not start at 1.
	 */
	public ArrayList getInsertObjSQLJrN(Connection conn,String statisticdate,int total,int intPage,int intPageSize,T18_task_fact t18_task_fact)throws SQLException
	{
		ArrayList rulefactList=new ArrayList();  
		int num1 =0;
		String queryCount="";
		ArrayList paraList=new ArrayList();
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		
		queryCount = "select count(*) from "+t18_task_fact.getGlobal_temporary_prestr()+
		                 "T67_MID_TRANS_OBJ_SUBTASK   "+
										" where STATISTIC_DT=? ";
        // The smallest SEQKEY for the date sets the offset; with no rows, MIN is NULL and getInt
        // returns 0, which leaves the bounds unshifted.
        String querySeqkey = "select min(seqkey) as seqkey from "+t18_task_fact.getGlobal_temporary_prestr()+
        						"T67_MID_TRANS_OBJ_SUBTASK   "+
								" where STATISTIC_DT=? ";
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		
		 try {
			 logger.debug(queryCount.toUpperCase());
			 pstmt=conn.prepareStatement(querySeqkey.toUpperCase());
			 pstmt.setDate(1,DateUtils.javaDateTosqlDate(DateUtils.stringToDateShort(statisticdate)));
			 rs=pstmt.executeQuery();
			 int num=0;
			 if(rs.next()){
				 num = rs.getInt("seqkey");
			 }
			 
			 // A minimum of 1 means the keys already start at 1, so no shift is applied; this case
			 // and the no-row case both end with num 0.
			 if (num ==1){
				 num=0;
			 }
			if(total<=0)
				total=SQLExecute.executeQueryTotal(conn, queryCount,paraList);
			int beginRow=0;
			int endRow=0;

			beginRow=SQLExecute.getBeginRow(total,intPageSize,intPage);
			endRow=SQLExecute.getEndRow(total, intPageSize,intPage);

			// With row bounds b and e and a smallest SEQKEY of 101, the range becomes SEQKEY >=
			// b+100 and SEQKEY < e+101; the start moves by num-1 and the end by num.
			if (num != 0){
				beginRow =beginRow+num-1 ;
				endRow = endRow+num;


			}
			// This query compares STATISTIC_DT with the date text as a literal, unlike the bound
			// date in the SEQKEY query, so the database must accept that text where a date is
			// compared.
			String query = "SELECT OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM "+t18_task_fact.getGlobal_temporary_prestr()+ 
							"T67_MID_TRANS_OBJ_SUBTASK    WHERE STATISTIC_DT='"+statisticdate+"' AND SEQKEY>="+beginRow+" AND SEQKEY<"+endRow;
			String sql="INSERT INTO "+t18_task_fact.getGlobal_temporary_prestr()+
						"T67_MID_OBJ(OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD) "+query;
			logger.debug("开始记录数和结束记录数："+"start:"+beginRow+"end:"+endRow);
			logger.debug(sql.toUpperCase());
			rs.close();
			pstmt.close();
			// The whole statement, prefix and date text included, is upper-cased before it is
			// prepared; the insert and the read-back use the same range.
			pstmt=conn.prepareStatement(sql.toUpperCase());
			num1=pstmt.executeUpdate();
			logger.info("批量写入中间表数据："+num1);
			pstmt.close();
			pstmt=conn.prepareStatement(query.toUpperCase());
			rs=pstmt.executeQuery();
			 while(rs.next()){
     			RuleFact ruleFact=new RuleFact(); 
     			ruleFact.setObjkey(rs.getString("OBJKEY"));
     			ruleFact.setObj_type_cd(rs.getString("OBJ_TYPE_CD"));
     			rulefactList.add(ruleFact);
	     	}			
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}finally{
			try {
				if(rs!=null)
					rs.close();
				if(pstmt!=null)
					pstmt.close();
				
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		return rulefactList;
	}

	/**
	 * SEQKEY-range version of getInsertSubObjSQL: copies the shifted range of T67_TRANS_OBJ rows
	 * for the date into the task's subtask table and returns the insert count. The offset and
	 * bounds are computed as in getInsertObjSQLJrN.
	 */
	public int getInsertSubObjSQLJrN(Connection conn,String statisticdate,int total,int intPage,int intPageSize,T18_task_fact t18_task_fact)throws SQLException
	{
		int num1 =0;
		String queryCount="";
		ArrayList paraList=new ArrayList();
		paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
		
		queryCount = "select count(*) from "+
		                 "T67_TRANS_OBJ  "+
										" where STATISTIC_DT=? ";
        String querySeqkey = "select min(seqkey) as seqkey from "+
        						"T67_TRANS_OBJ  "+
								" where STATISTIC_DT=? ";
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		
		 try {
			 logger.debug(queryCount.toUpperCase());
			 pstmt=conn.prepareStatement(querySeqkey.toUpperCase());
			 pstmt.setDate(1,DateUtils.javaDateTosqlDate(DateUtils.stringToDateShort(statisticdate)));
			 rs=pstmt.executeQuery();
			 int num=0;
			 if(rs.next()){
				 num = rs.getInt("seqkey");
			 }
			 
			 if (num ==1){
				 num=0;
			 }
			if(total<=0)
				total=SQLExecute.executeQueryTotal(conn, queryCount,paraList);
			int beginRow=0;
			int endRow=0;

			beginRow=SQLExecute.getBeginRow(total,intPageSize,intPage);
			endRow=SQLExecute.getEndRow(total, intPageSize,intPage);

			if (num != 0){
				beginRow =beginRow+num-1 ;
				endRow = endRow+num;


			}
			String query = "SELECT OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM "+ 
							"T67_TRANS_OBJ   WHERE STATISTIC_DT='"+statisticdate+"' AND SEQKEY>="+beginRow+" AND SEQKEY<"+endRow;
			String sql="INSERT INTO "+t18_task_fact.getGlobal_temporary_prestr()+
						"T67_MID_TRANS_OBJ_SUBTASK (OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD) "+query;
			logger.debug("开始记录数和结束记录数："+"start:"+beginRow+"end:"+endRow);
			logger.debug(sql.toUpperCase());
			rs.close();
			pstmt.close();
			pstmt=conn.prepareStatement(sql.toUpperCase());
			num1=pstmt.executeUpdate();
			logger.info("批量写入中间表数据："+num1);
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}finally{
			try {
				if(rs!=null)
					rs.close();
				if(pstmt!=null)
					pstmt.close();
				
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		return num1;
	}

	
		/**
		 * Pair version of getInsertObjSQLJrN: copies the shifted SEQKEY range of the task's
		 * subtask rows into the task's T67_MID_DOBJ, then returns RuleFacts with object, type and
		 * counterparty keys read back from that range.
		 */
		public ArrayList getInsertObjSQLDJrN(Connection conn,String statisticdate,int total,int intPage,int intPageSize,T18_task_fact t18_task_fact)throws SQLException
		{
			ArrayList rulefactList=new ArrayList();  
			int num1 =0;
			String queryCount="";
			ArrayList paraList=new ArrayList();
			paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
			
			queryCount = "SELECT COUNT(*) FROM "+t18_task_fact.getGlobal_temporary_prestr()+
			             "T67_MID_TRANS_OBJ_SUBTASK T "+
											" WHERE T.STATISTIC_DT=?";
			
			String querySeqkey = "select min(seqkey) as seqkey from "+t18_task_fact.getGlobal_temporary_prestr()+
			 						"T67_MID_TRANS_OBJ_SUBTASK   where STATISTIC_DT=? ";
			
			PreparedStatement pstmt=null;
			ResultSet rs=null;
			 try {
					logger.debug(queryCount.toUpperCase());
					pstmt=conn.prepareStatement(querySeqkey.toUpperCase());
					pstmt.setDate(1,DateUtils.javaDateTosqlDate(DateUtils.stringToDateShort(statisticdate)));
					rs=pstmt.executeQuery();
					int num=0;
					if(rs.next()){
						num = rs.getInt("seqkey");
					}
					
					if (num ==1){
						num=0;
					}
				 if(total<=0)
					total=SQLExecute.executeQueryTotal(conn, queryCount,paraList);
				 int beginRow=0;
				 int endRow=0;

				 beginRow=SQLExecute.getBeginRow(total,intPageSize,intPage);
				 endRow=SQLExecute.getEndRow(total, intPageSize,intPage);

				if (num != 0){
					beginRow =beginRow+num-1 ;
					endRow = endRow+num;


				}
			     String query = "SELECT OBJKEY,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM "+t18_task_fact.getGlobal_temporary_prestr()+"T67_MID_TRANS_OBJ_SUBTASK   where STATISTIC_DT='"+statisticdate+"' and seqkey>="+beginRow+" and seqkey<"+endRow;
			     String sql="INSERT INTO "+t18_task_fact.getGlobal_temporary_prestr()+"T67_MID_DOBJ(OBJKEY,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD) "+query;
					logger.debug("开始记录数和结束记录数："+"start:"+beginRow+"end:"+endRow);
					logger.debug(sql.toUpperCase());
					rs.close();
					pstmt.close();
					pstmt=conn.prepareStatement(sql.toUpperCase());
					num1=pstmt.executeUpdate();
					logger.info("批量写入中间表数据："+num1);
					pstmt.close();
					pstmt=conn.prepareStatement(query.toUpperCase());
					rs=pstmt.executeQuery();
					while(rs.next()){
		     			RuleFact ruleFact=new RuleFact(); 
		     			ruleFact.setObjkey(rs.getString("OBJKEY"));
		     			ruleFact.setObj_type_cd(rs.getString("OBJ_TYPE_CD"));
		     			ruleFact.setOpp_objkey(rs.getString("OPP_OBJKEY"));
		     			
		     			rulefactList.add(ruleFact);
			     	}			 
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				throw sqle;
			}finally{
				try {
					if(rs!=null)
						rs.close();
					if(pstmt!=null)
						pstmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}

			}
			return rulefactList;
		}
		

		/**
		 * SEQKEY-range copy of T67_TRANS_DOBJ rows for the date, counterparty keys included, into
		 * the task's subtask table; returns the insert count. The offset follows
		 * getInsertObjSQLJrN.
		 */
		public int getInsertObjSQLSubDJrN(Connection conn,String statisticdate,int total,int intPage,int intPageSize,T18_task_fact t18_task_fact)throws SQLException
		{
			int num1 =0;
			String queryCount="";
			ArrayList paraList=new ArrayList();
			paraList.add(new java.sql.Date(DateUtils.stringToDateShort(statisticdate).getTime()));
			
			queryCount = "SELECT COUNT(*) FROM T67_TRANS_DOBJ T "+
											" WHERE T.STATISTIC_DT=?";
			
			String querySeqkey = "select min(seqkey) as seqkey from "+
			 						"T67_TRANS_DOBJ   where STATISTIC_DT=? ";
			
			PreparedStatement pstmt=null;
			ResultSet rs=null;
			 try {
					logger.debug(queryCount.toUpperCase());
					pstmt=conn.prepareStatement(querySeqkey.toUpperCase());
					pstmt.setDate(1,DateUtils.javaDateTosqlDate(DateUtils.stringToDateShort(statisticdate)));
					rs=pstmt.executeQuery();
					int num=0;
					if(rs.next()){
						num = rs.getInt("seqkey");
					}
					
					if (num ==1){
						num=0;
					}
				 if(total<=0)
					total=SQLExecute.executeQueryTotal(conn, queryCount,paraList);
				 int beginRow=0;
				 int endRow=0;

				 beginRow=SQLExecute.getBeginRow(total,intPageSize,intPage);
				 endRow=SQLExecute.getEndRow(total, intPageSize,intPage);

				if (num != 0){
					beginRow =beginRow+num-1 ;
					endRow = endRow+num;


				}
			     String query = "SELECT OBJKEY,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD FROM T67_TRANS_DOBJ   where STATISTIC_DT='"+statisticdate+"' and seqkey>="+beginRow+" and seqkey<"+endRow;
			     String sql="INSERT INTO "+t18_task_fact.getGlobal_temporary_prestr()+
			     						"T67_MID_TRANS_OBJ_SUBTASK(OBJKEY,OPP_OBJKEY,OBJ_TYPE_CD,STATISTIC_DT,CURR_CD,PARTY_CD) "+query;
					logger.debug("开始记录数和结束记录数："+"start:"+beginRow+"end:"+endRow);
					logger.debug(sql.toUpperCase());
					rs.close();
					pstmt.close();
					pstmt=conn.prepareStatement(sql.toUpperCase());
					num1=pstmt.executeUpdate();
					logger.info("批量写入中间表数据："+num1);
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				throw sqle;
			}finally{
				try {
					if(rs!=null)
						rs.close();
					if(pstmt!=null)
						pstmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}

			}
			return num1;
		}
		
		

		/**
		 * Lists flagged transactions from T47_TRANSACTION_UC dated from one month before date up
		 * to date, both ends included, where VALIDATE_IND or VALIDATE_IND2 is '2'. The account
		 * join is a LEFT JOIN, so a missing T47_ACCT_UC row leaves ACCT_TYPE null. The organ join
		 * is INNER, so transactions without a T00_ORGAN row are left out.
		 */
		public ArrayList getTransValidate(Connection conn,String date)throws SQLException
		{
			
			ArrayList List = new ArrayList();		
		
			DBfunc func=DBfuncFactory.getDBInstance();
		new DateUtils();
		
	    String query="";
	    query = "SELECT C.TRANSACTIONKEY,C.ORGANKEY,C.DT_TIME,C.ACCT_NUM,C.RECEIVE_PAY_CD,C.CURRENCY_CD,C.CURR_CD," +
	    		"C.SETTLE_TYPE_CD,C.USE_DES,C.OPP_SYS_ID,C.OPP_AREA,C.OPP_ORGAN_TYPE,C.OPP_ORGANKEY,C.OPP_ORGANNAME," +
	    		"C.OPP_PARTY_ID,C.OPP_NAME,C.OPP_ACCT_NUM,C.OPP_ACCT_TYPE_CD,C.OPP_CARD_TYPE ,C.OPP_CARD_NO,C.PARTY_CHN_NAME," +
	    		"C.HOST_CUST_ID,C.OPP_COUNTRY,C.TSCTKEY,C.TX_GO_COUNTRY,C.TX_GO_AREA ,C.TX_OCCUR_COUNTRY,C.TX_OCCUR_AREA ," +
	    		"C.AGENT_NAME,C.AGENT_CARD_TYPE ,C.AGENT_CARD_NO,C.AGENT_COUNTRY,C.ORG_TRANS_RELA," +
	    		"C.CASH_IND,C.VALIDATE_IND,C.VALIDATE_IND2,O.ORGANNAME,O.ORGANNO," +
	    		"U.AML_ACCT_TYPE_CD AS ACCT_TYPE "+
				"FROM T47_TRANSACTION_UC C LEFT JOIN T47_ACCT_UC U ON C.ACCT_NUM=U.ACCT_NUM INNER JOIN T00_ORGAN O ON C.ORGANKEY=O.ORGANKEY " +				
				" where TX_DT<="+func.vch2dt(date,"yyyy-mm-dd")+" AND TX_DT>="+func.vch2dt(DateUtils.dateToStringShort(DateUtils.getDateChangeTime(DateUtils.stringToDateShort(date), "m", -1)),"yyyy-mm-dd")+
				"AND (C.VALIDATE_IND='"+ "2" +"' OR C.VALIDATE_IND2= '"+ "2" +"')";		
				
		
		
		logger.debug("正在查询:::"+query);
		PreparedStatement pstmt=null;
		ResultSet rs=null;

		try {
			pstmt=conn.prepareStatement(query.toUpperCase());
			rs=pstmt.executeQuery();
			
			 while(rs.next()){
				// A SQLException while reading one row prints a message and skips only that row;
				// failures of the query itself propagate to the caller.
				try
				{
				 T47_transaction t47_transaction= new T47_transaction();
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
				}
				catch(SQLException e)
				{
					System.out.println("::::::::::::::::::::::有一个交易取值报错！");
				}
	     	}
		
		} 
		finally{
			try {
				if(rs!=null)
					rs.close();
				if(pstmt!=null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		logger.debug("完成查询:::");
		return List;
		}				
		

	/**
	 * Counts distinct flagged transaction keys with the same joins as getTransValidate but without
	 * its one-month window, which matches the filter of getBatchTransValidate.
	 */
	public int getTransValidateCount(Connection conn,String date)throws SQLException
	{
		int transValidateCount=0;
		String querySql = "SELECT COUNT(DISTINCT C.TRANSACTIONKEY) FROM T47_TRANSACTION_UC C "+
		" LEFT JOIN T47_ACCT_UC U ON C.ACCT_NUM=U.ACCT_NUM INNER JOIN T00_ORGAN O ON C.ORGANKEY=O.ORGANKEY  " +
		" WHERE (C.VALIDATE_IND = '2' "
		+ "   OR C.VALIDATE_IND2 = '2')";
		try {
			logger.debug("正在查询:::"+querySql);
			transValidateCount = SQLExecute.executeQueryTotal(conn, querySql);
			return transValidateCount;
		} catch (SQLException sqle) {
				sqle.printStackTrace();
				throw sqle;
		}
	}
	
	
	

	/**
	 * Clears the second flag: rows of t47_transaction_uc with validate_ind2 '2' are set to '0'
	 * when their account in t47_acct_uc already has validate_ind2 '0'. Returns the count from
	 * SQLExecute.exeSql and makes no commit of its own.
	 */
	public  int updateT47_transaction_uc(Connection conn) throws Exception
	{		
		int  transValidateCount=0;		
		String querySql = "update t47_transaction_uc a set a.validate_ind2='0' " +
				"where exists(" +
				"select 'x' from t47_acct_uc  b where b.acct_num=a.acct_num " +
				"and b.validate_ind2='0' " +
				") and a.validate_ind2='2'" ;
		transValidateCount = SQLExecute.exeSql(conn, querySql);
		return transValidateCount;
	}

	/**
	 * Paged form of getTransValidate over all dates: the same columns and joins with no date
	 * window, limited to rows iBegin through iEnd by the dialect's getPageSQL. Rows that fail to
	 * read are skipped as in getTransValidate.
	 */
	public ArrayList getBatchTransValidate(Connection conn,String date,int iBegin,int iEnd)throws SQLException
	{
		
		ArrayList List = new ArrayList();		
	
		DBfunc func=DBfuncFactory.getDBInstance();
	new DateUtils();
	
    String query="";
    query ="SELECT C.TRANSACTIONKEY,C.ORGANKEY,C.DT_TIME,C.ACCT_NUM,C.RECEIVE_PAY_CD,C.CURRENCY_CD,C.CURR_CD," +
    		"C.SETTLE_TYPE_CD,C.USE_DES,C.OPP_SYS_ID,C.OPP_AREA,C.OPP_ORGAN_TYPE,C.OPP_ORGANKEY,C.OPP_ORGANNAME," +
    		"C.OPP_PARTY_ID,C.OPP_NAME,C.OPP_ACCT_NUM,C.OPP_ACCT_TYPE_CD,C.OPP_CARD_TYPE ,C.OPP_CARD_NO," +
    		"C.PARTY_CHN_NAME,C.HOST_CUST_ID,C.OPP_COUNTRY,C.TSCTKEY,C.TX_GO_COUNTRY,C.TX_GO_AREA ,C.TX_OCCUR_COUNTRY,C.TX_OCCUR_AREA ," +
    		"C.AGENT_NAME,C.AGENT_CARD_TYPE ,C.AGENT_CARD_NO,C.AGENT_COUNTRY,C.ORG_TRANS_RELA," +
    		"C.CASH_IND,C.VALIDATE_IND,C.VALIDATE_IND2,O.ORGANNAME,O.ORGANNO," +
    		"U.AML_ACCT_TYPE_CD AS ACCT_TYPE "+
			"FROM T47_TRANSACTION_UC C LEFT JOIN T47_ACCT_UC U ON C.ACCT_NUM=U.ACCT_NUM INNER JOIN T00_ORGAN O ON C.ORGANKEY=O.ORGANKEY  " +				
			" where (C.VALIDATE_IND='2' OR C.VALIDATE_IND2= '2')";		
			
    query = func.getPageSQL(query, iBegin, iEnd);
	logger.info("正在查询:::"+query);
	PreparedStatement pstmt=null;
	ResultSet rs=null;

	try {
		pstmt=conn.prepareStatement(query.toUpperCase());
		rs=pstmt.executeQuery();
		
		 while(rs.next()){
			try
			{
			 T47_transaction t47_transaction= new T47_transaction();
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
			}
			catch(SQLException e)
			{
				System.out.println("::::::::::::::::::::::有一个交易取值报错！");
			}
     	}
	
	} 
	finally{
		try {
			if(rs!=null)
				rs.close();
			if(pstmt!=null)
				pstmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	logger.debug("完成查询:::");
	return List;
	}				
	
	/**
	 * Lists flagged transactions of one organ from T47_TRANSACTION itself rather than the _UC
	 * table and without the account join, so ACCT_TYPE is never set. The organ key is upper-cased
	 * before binding; a null key binds SQL NULL, which an equality test never matches. An error on
	 * any row aborts the whole call.
	 */
	public ArrayList getTransValidateByOrg(Connection conn,String organkey)throws SQLException
	{
		
		ArrayList List = new ArrayList();

		String query = "";
		query = "SELECT C.TRANSACTIONKEY,C.ORGANKEY,C.DT_TIME,C.ACCT_NUM,C.RECEIVE_PAY_CD,C.CURRENCY_CD,C.CURR_CD,C.SETTLE_TYPE_CD,C.USE_DES,C.OPP_SYS_ID,C.OPP_AREA,"
				+ "C.OPP_ORGAN_TYPE,C.OPP_ORGANKEY,C.OPP_ORGANNAME,C.OPP_PARTY_ID,"
				+ "C.OPP_NAME,C.OPP_ACCT_NUM,C.OPP_ACCT_TYPE_CD,C.OPP_CARD_TYPE ,C.OPP_CARD_NO,"
				+ "C.PARTY_CHN_NAME,C.HOST_CUST_ID,C.OPP_COUNTRY,C.TSCTKEY,C.TX_GO_COUNTRY,C.TX_GO_AREA ,C.TX_OCCUR_COUNTRY,C.TX_OCCUR_AREA ,"
				+ "C.AGENT_NAME,C.AGENT_CARD_TYPE ,C.AGENT_CARD_NO,C.AGENT_COUNTRY,C.ORG_TRANS_RELA,"
				+ "C.CASH_IND,C.VALIDATE_IND,C.VALIDATE_IND2,O.ORGANNAME,O.ORGANNO "
				+ "FROM T47_TRANSACTION C,T00_ORGAN O WHERE  O.ORGANKEY=C.ORGANKEY"
				+ " AND (C.VALIDATE_IND='2' OR C.VALIDATE_IND2= '2') AND O.ORGANKEY = ?";

		logger.debug("正在查询:::" + query);
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			pstmt.setString(1, organkey == null ? null : organkey.toUpperCase());
			rs = pstmt.executeQuery();

			while (rs.next()) {
				T47_transaction t47_transaction = new T47_transaction();
				t47_transaction
						.setTransactionkey(rs.getString("TRANSACTIONKEY"));
				t47_transaction.setOrgankey(rs.getString("ORGANKEY"));
				t47_transaction.setDt_time(rs.getDate("DT_TIME"));
				t47_transaction.setAcct_num(rs.getString("ACCT_NUM"));
				t47_transaction.setReceive_pay_cd(rs
						.getString("RECEIVE_PAY_CD"));
				t47_transaction.setCurrency_cd(rs.getString("CURRENCY_CD"));
				t47_transaction.setCurr_cd(rs.getString("CURR_CD"));
				t47_transaction
						.setSettle_type_cd(rs.getString("SETTLE_TYPE_CD"));
				t47_transaction.setUse_des(rs.getString("USE_DES"));
				t47_transaction.setOpp_sys_id(rs.getString("OPP_SYS_ID"));
				t47_transaction.setOpp_area(rs.getString("OPP_AREA"));
				t47_transaction.setOpp_organ_type(rs
						.getString("OPP_ORGAN_TYPE"));
				t47_transaction.setOpp_organkey(rs.getString("OPP_ORGANKEY"));
				t47_transaction
						.setOpp_organname(rs.getString("OPP_ORGANNAME"));
				t47_transaction.setOpp_party_id(rs.getString("OPP_PARTY_ID"));
				t47_transaction.setOpp_name(rs.getString("OPP_NAME"));
				t47_transaction.setOpp_acct_num(rs.getString("OPP_ACCT_NUM"));
				t47_transaction.setOpp_acct_type_cd(rs
						.getString("OPP_ACCT_TYPE_CD"));
				t47_transaction.setOpp_card_type(rs.getString("OPP_CARD_TYPE"));
				t47_transaction.setOpp_card_no(rs.getString("OPP_CARD_NO"));
				t47_transaction
						.setParty_chn_name(rs.getString("PARTY_CHN_NAME"));
				t47_transaction.setHost_cust_id(rs.getString("HOST_CUST_ID"));
				t47_transaction.setOpp_country(rs.getString("OPP_COUNTRY"));
				t47_transaction.setTsctkey(rs.getString("TSCTKEY"));
				t47_transaction
						.setTx_go_country(rs.getString("TX_GO_COUNTRY"));
				t47_transaction.setTx_go_area(rs.getString("TX_GO_AREA"));
				t47_transaction.setTx_occur_country(rs
						.getString("TX_OCCUR_COUNTRY"));
				t47_transaction.setTx_occur_area(rs.getString("TX_OCCUR_AREA"));
				t47_transaction.setAgent_name(rs.getString("AGENT_NAME"));
				t47_transaction.setAgent_card_type(rs
						.getString("AGENT_CARD_TYPE"));
				t47_transaction.setAgent_card_no(rs.getString("AGENT_CARD_NO"));
				t47_transaction.setAgent_country(rs.getString("AGENT_COUNTRY"));
				t47_transaction
						.setOrg_trans_rela(rs.getString("ORG_TRANS_RELA"));
				t47_transaction.setOrganname(rs.getString("ORGANNAME"));
				t47_transaction.setOrganno(rs.getString("ORGANNO"));
				t47_transaction.setCash_ind(rs.getString("CASH_IND"));
				t47_transaction.setValidate_ind(rs.getString("VALIDATE_IND"));
				t47_transaction
						.setValidate_ind2(rs.getString("VALIDATE_IND2"));
				List.add(t47_transaction);
			}

		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		logger.debug("完成查询:::");
		return List;
	}
	
	/**
	 * Looks up AML_ACCT_TYPE_CD for one account in T47_ACCT_UC. The query, the bound account
	 * number and a fresh T47_transaction go to SQLExecute.executeQuery, and its list is returned
	 * as is.
	 */
	public ArrayList getAccValidate(Connection conn,String accnum)throws SQLException
	{
	
		T47_transaction t47_transaction= new T47_transaction();
		
		String query ="";
		query ="SELECT AML_ACCT_TYPE_CD FROM T47_ACCT_UC  WHERE ACCT_NUM=?";
		ArrayList paraList=new ArrayList();
		paraList.add(accnum);
		
		logger.debug("正在查询:::"+query);	
			
		try{

			ArrayList List = SQLExecute.executeQuery(conn, query, paraList,t47_transaction);
			logger.debug("完成查询:::");
			return List;
		} catch (SQLException sqle) {
				sqle.printStackTrace();
				throw sqle;
		}
	
		
	}
	/**
	 * Returns the two validation flags of every transaction linked to the given alert through
	 * T07_ALERT_TRANS, using SQLExecute.executeQuery with a fresh T47_transaction as
	 * getAccValidate does.
	 */
	public ArrayList getTransValidateDisp(Connection conn,String alertkey) throws SQLException
	{
		T47_transaction t47_transaction = new T47_transaction();
		
		String query ="";
		query ="SELECT A.VALIDATE_IND,A.VALIDATE_IND2 FROM T47_TRANSACTION A ,T07_ALERT_TRANS B " +
				"WHERE A.TRANSACTIONKEY=B.TRANSACTIONKEY AND B.ALERTKEY=?";
		ArrayList paraList=new ArrayList();
		paraList.add(alertkey);
		
		logger.debug("正在查询:::"+query);
		ArrayList List=SQLExecute.executeQuery(conn, query, paraList, t47_transaction);
		logger.debug("完成查询:::");
		return List;
		
	}
	
	/**
	 * Writes one row per organ into AML.T07_TRANS_HANDLE_STATIS for transactions on TX_DT date
	 * with RE_IND '1'. Each row holds the count, the sum of ADDTIONAL with nulls as 0, their
	 * difference, their ratio and the month as YYYY-MM. An organ with 10 such rows, 4 of them with
	 * ADDTIONAL 1 and the rest null or 0, gets 10, 4, 6 and 0.4. NVL and TO_CHAR are written
	 * directly rather than through the dialect helper.
	 */
	public int insertTransStatis(Connection conn,String statisticdate)throws SQLException
	{

		int count = 1;
		DBfunc func = DBfuncFactory.getDBInstance();
		
		String insertSql = "INSERT INTO AML.T07_TRANS_HANDLE_STATIS(ORGANKEY,TX_DT,TRANS_NEED_HANDLE,TRANS_HANDLED,TRANS_UNHANDLED,FINISHED_RATE,TX_MONTH)";
		String query =" ";
		String where =" ";
		String date = func.vch2dt(statisticdate, "yyyy-mm-dd");
		
		String yearmonth="TO_CHAR("+date+",'"+"YYYY-MM"+"'"+")";		
		
		
		query += "SELECT T.ORGANKEY, " + date + "," + "COUNT(*),"
			  + "SUM(NVL(T.ADDTIONAL,0)),COUNT(*)-SUM(NVL(T.ADDTIONAL,0)),"
			  + " SUM(NVL(T.ADDTIONAL,0))/COUNT(*),"+yearmonth+" FROM T47_TRANSACTION T ";
		
		where += "WHERE T.TX_DT=" + date + " AND T.RE_IND='" + "1'"+ "GROUP BY ORGANKEY";

		where += " HAVING COUNT(*)>0";

		query += where;

		insertSql += query;

		logger.info(query);

		try {
			count = SQLExecute.exeSql(conn, insertSql,null);
			return count;
		} catch (SQLException sqle) {
			count = -1;
			sqle.printStackTrace();
			throw sqle;
		}
	}
	
	/**
	 * Writes one row per organ into AML.T07_CASE_HANDLE_STATIS for applications whose CASE_DATE is
	 * date. It joins each application's T07_APP_MOVEFATE rows and maps each CURR_ORG through
	 * SUBORGANKEY in T87_ORGAN_MAP to that map's ORGANKEY, which the rows are grouped by.
	 */
	public int insertCaseStatis(Connection conn,String statisticdate)throws SQLException
	{


		int count = 1;
		DBfunc func = DBfuncFactory.getDBInstance();
		
		String insertSql = "INSERT INTO AML.T07_CASE_HANDLE_STATIS(ORGANKEY,TX_DT,CASE_NEED_HANDLE,CASE_HANDLED,CASE_UNHANDLED,FINISHED_RATE,TX_MONTH)";
		String query =" ";
		String where =" ";
		String date = func.vch2dt(statisticdate, "yyyy-mm-dd");
		
		String yearmonth="TO_CHAR("+date+",'"+"YYYY-MM"+"'"+")";	
	
		
		
		String allcase="COUNT(DISTINCT T1.APPLICATION_NUM)";
		// Counts pending movefate rows: current rows whose CURR_POST is the one post paired with
		// the mapped organ's ORGANLEVEL, for levels 0, 1 and 2. It counts rows, not distinct
		// applications.
		String dealing="COUNT(CASE WHEN T1.CURRENT_IND = '1' AND T2.ORGANLEVEL='0' AND  T1.CURR_POST='P0104' THEN T1.APPLICATION_NUM "+
				"WHEN T1.CURRENT_IND = '1' AND T2.ORGANLEVEL='1' AND T1.CURR_POST='P0103' THEN T1.APPLICATION_NUM "+
				"WHEN T1.CURRENT_IND = '1' AND T2.ORGANLEVEL='2' AND T1.CURR_POST='P0102' THEN T1.APPLICATION_NUM "+
				"ELSE NULL END)";	
		
		// finished and rate are built from the other two expressions, e.g. 8 distinct applications
		// with 2 pending rows give 8, 6, 2 and 0.75.
		String finished=allcase+"-"+dealing;
		

		String rate=
		"("+finished+")"+"/"+allcase;

		
		query += "SELECT T2.ORGANKEY, "+ date + ","+
				  allcase+","+finished+","+dealing+","+rate+","+yearmonth+
				" FROM T07_APP_MOVEFATE T1 , T87_ORGAN_MAP T2 ,T07_CASE_APPLICATION T3 ";				  
		
		where += " WHERE T3.CASE_DATE=" + date +
				" AND T1.CURR_ORG=T2.SUBORGANKEY AND T1.APPLICATION_NUM=T3.APPLICATION_NUM";
		where += " GROUP BY  T2.ORGANKEY";
		
		query += where;
		insertSql += query;

		
		logger.info(query);

		try {
			count = SQLExecute.exeSql(conn, insertSql,null);
			return count;
		} catch (SQLException sqle) {
			count = -1;
			sqle.printStackTrace();
			throw sqle;
		}

	}
	


	/**
	 * Returns true only when T07_CP_WORKDATE has a row for the date whose ISHOLIDAY is "1". A
	 * missing row, a NULL flag (equals then throws) or any other exception yields false, and the
	 * exception is printed rather than thrown.
	 */
	public boolean isHoliday(Connection conn, String statisticdate) {
		boolean isholiday = false;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {

			DBfunc func = DBfuncFactory.getDBInstance();
			String statisticdate1 = func.vch2dt(statisticdate, "yyyy-mm-dd");

			String query = "SELECT ISHOLIDAY FROM T07_CP_WORKDATE WHERE DAYKEY="
					+ statisticdate1 + "";
			pstmt = conn.prepareStatement(query);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				String flag = rs.getString(1);
				if (flag.equals("1"))
					isholiday = true;
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return isholiday;
	}

	/**
	 * Returns HOST_CUST_ID for the first key in the list only, or "" when no row matches; the
	 * other keys are ignored. The list must be non-empty, because the WHERE condition is written
	 * only when a key exists.
	 */
	public String getTransPartyId(Connection conn,ArrayList transKeyList)throws SQLException
	{
		 String host_cust_id ="";
		 PreparedStatement pstmt=null;
		 ResultSet rs=null;
		
		 String query="SELECT HOST_CUST_ID FROM T47_TRANSACTION WHERE ";
		 if(transKeyList!=null && transKeyList.size()>0)
		 {
		     query += " TRANSACTIONKEY =?";
		
		 }
		 
		 logger.debug(query);
		 try {
			pstmt =conn.prepareStatement(query);
			if(transKeyList!=null && transKeyList.size()>0)
				pstmt.setString(1, String.valueOf(transKeyList.get(0)));
			rs=pstmt.executeQuery();
			if(rs.next())
			{
				host_cust_id= rs.getString("HOST_CUST_ID");
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}finally{
			try {
				if(rs!=null)
					rs.close();
				if(pstmt!=null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		 return host_cust_id;

	}
	
	/**
	 * Lists transactions from two sources merged by UNION. The first is T07_IBH_TSDT rows with
	 * VALIDATE_IND '0' and OTDT not later than the date. The second is T07_NBS_RPDI rows with
	 * VALIDATE_IND '0' and TSTM not later than the date, whose report in T07_REPORT has
	 * PBC_MSG_TYPE_CD 'I'. Each branch joins T47_TRANSACTION_UC, adds its own fixed display label,
	 * and maps CURR_CD '2' to one currency label and anything else to the other.
	 */
	public ArrayList getT47_Transaction_bz(Connection conn,String statisticdate)throws SQLException{

		int insertrow = 0;
		ArrayList list = new ArrayList();
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		DBfunc func =DBfuncFactory.getDBInstance();
		
		String query ="";
		// OTDT is compared with text, using the date with its dashes removed; the second branch
		// compares TSTM with a date expression from vch2dt instead.
		String statisticdate1 = statisticdate.replaceAll("-", "");
		query = " SELECT A.OTIC AS TRANSACTIONKEY,A.OCNM AS PARTY_ID,T.TX_DT AS TX_DT,T.ORGANKEY AS ORGANKEY, '大额' AS VALIDATE_IND_DISP,( CASE WHEN T.CURR_CD='2' THEN  '外币' ELSE '本币' END) AS CURR_CD "
		                  + " FROM T07_IBH_TSDT A,T47_TRANSACTION_UC T  WHERE A.OTIC = T.TRANSACTIONKEY AND A.VALIDATE_IND = '0'  AND A.OTDT <= '"
		                  + statisticdate1 + "' UNION "
		                  + " SELECT T1.TRANSACTIONKEY AS TRANSACTIONKEY,T1.PARTY_ID AS PARTY_ID,T1.TX_DT AS TX_DT,T1.ORGANKEY AS ORGANKEY, '可疑' AS VALIDATE_IND_DISP,( CASE WHEN T1.CURR_CD='2' THEN  '外币' ELSE '本币' END) AS CURR_CD "
		                  + " FROM T47_TRANSACTION_UC T1, T07_NBS_RPDI T2, T07_REPORT T3 "
		                  + " WHERE T1.TRANSACTIONKEY = T2.TICD AND T2.REPORTKEY = T3.REPORTKEY AND T2.VALIDATE_IND = '0'  AND T3.PBC_MSG_TYPE_CD = 'I' AND T2.TSTM <= "
		                  + func.vch2dt(statisticdate, "yyyy-mm-dd");

		logger.debug(query);

		try {
			pstmt=conn.prepareStatement(query);
			rs=pstmt.executeQuery();

			
			while(rs.next()){
				
				T47_transaction t47_transaction = new T47_transaction();
				t47_transaction.setTransactionkey(rs.getString("TRANSACTIONKEY")); 
				// TX_DT is read as a string and parsed again with stringToDateShort, so its text
				// form must be one that method accepts.
				t47_transaction.setTx_dt(DateUtils.stringToDateShort(rs.getString("TX_DT"))); 	
				t47_transaction.setParty_id(rs.getString("PARTY_ID")); 
				t47_transaction.setCurr_cd(rs.getString("CURR_CD"));  
				t47_transaction.setOrgankey(rs.getString("ORGANKEY"));
				t47_transaction.setValidate_ind_disp(rs.getString("VALIDATE_IND_DISP"));
				
				list.add(t47_transaction);
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}finally{
			try {
				if(rs!=null)
					rs.close();
				if(pstmt!=null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		return list;		
	}
	

}
