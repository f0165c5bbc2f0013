/*
 * Turns configured anti-money-laundering rules into alert rows by building SQL strings and running
 * them over the caller's JDBC connection. Formula rules (gstype '1') go through calGsRule:
 * analyseSql narrows the indicator result tables to a set of objects in t27_mid_obj,
 * insertMidAlert makes one t27_mid_alert row per object, and insertRuleMidTrans gathers the
 * matching transactions into t27_mid_ruletrans. Rules made of stored SQL (gstype '2') go through
 * calSqlRule, which fills the same staging tables by running the parsed statements.
 * updateMidAlert, insertAlertemp and insertAlert then total those staging rows and copy them into
 * the final alert tables. A threadflag of "1", set whenever one rulekey is given, makes the
 * staging deletes touch only that rule's rows; otherwise each staging table is cleared whole.
 */
package com.privevel.server.cal.aml.alertExpand.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.Indic.bo.IndicBo;
import com.privevel.server.cal.aml.alertExpand.dto.T21_rule;
import com.privevel.server.cal.aml.alertExpand.dto.T21_ruleindic;
import com.privevel.server.cal.aml.common.IndicUtil;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class RuleBo {
	private static Logger logger = LogUtils.getLogger(RuleBo.class.getName());
	
	/**
	 * Source of database-specific SQL fragments: vch2dt turns a text date into a date expression,
	 * deleteTable builds a delete for a whole table, and rownum gives a row-number expression.
	 */
	private DBfunc				func = DBfuncFactory.getDBInstance();
	
	/**
	 * Used only by getAlert as the alert's invalidate date; the other alert paths read this date
	 * from T21_rule. It stays at its empty default unless setValidate_k is called before getAlert.
	 */
	private String validate_k="";
	  
	public String getValidate_k() {
		return validate_k;
	}

	public void setValidate_k(String validate_k) {
		this.validate_k = validate_k;
	}

	/**
	 * Runs every string in the list as one batch and returns the batch result. For an empty list
	 * the array passed on holds one null, because toArray fills the one-slot array it is given and
	 * sets the slot after the last element to null.
	 */
	public boolean executeSql(Connection conn,ArrayList list) throws SQLException {
		boolean isSucc=true;
		String[] sqls=(String[])list.toArray(new String[1]);
		try {
			isSucc=SQLExecute.exeStatementBatch(conn,sqls);
		} catch (SQLException sqle) {
			// The next exception in the chain is logged because batch failures tend to carry their
			// detail there. The rethrow means the caller sees the failure, so a false result can
			// come only from exeStatementBatch itself.
			logger.error(sqle.getNextException());
			isSucc=false;
			sqle.printStackTrace();
			throw sqle;
		}
		return isSucc;		
	}
	
	/**
	 * Returns active (flag '1'), deployed (DEPLOYFLAG '3') rules of one gstype, each with its
	 * formula text from t21_rule_gs as rule_gs_val. Because of the inner join, a rule with several
	 * t21_rule_gs rows comes back once per row, and a rule with none is left out.
	 */
	public ArrayList getRuleList(Connection conn,String gstype,String rulekey) throws SQLException
	{
		T21_rule eo=new T21_rule();
		String query ="select a.rulekey,a.pbckey,a.interfacekey,a.gstype,a.rule_des,a.flag,"+
				"a.curr_cd,a.party_cd,a.party_acct_cd,a.type_des,a.organkeytype,b.gs_val as rule_gs_val from t21_rule a "+
				",t21_rule_gs b where a.rulekey=b.rulekey and a.flag='1' and a.DEPLOYFLAG='3'  and a.gstype='"+gstype+"'";
		// rulekey must not be null, since equals is called on it; the empty string turns the
		// single-rule filter off.
		if(!rulekey.equals("")){
	        query+=" and a.rulekey='"+rulekey+"'";
		}
		query+=" order by  a.interfacekey,a.rulekey";
		logger.debug(query);
		try {
            ArrayList list= SQLExecute.executeQuery(conn,query,null,eo);
            return list;
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
	}

	/**
	 * Deletes the tablename rows whose alert_dt is the given day, for one rule or, when rulekey is
	 * empty, for all rules. statisticdate must be in yyyy-mm-dd form, because that pattern is
	 * passed to vch2dt.
	 */
	public int deleteMidAlertTable(Connection conn,String statisticdate,String rulekey,String tablename) throws Exception {
		int count=0;
		String sql="delete  from "+tablename+" b where ";
		// The rule filter ends in "and" so that the date condition appended after it always
		// completes the clause.
		if(!rulekey.equals("")){
			sql+=" rulekey='"+rulekey+"' and ";
		}
		sql+="   b.alert_dt="+func.vch2dt(statisticdate,"yyyy-mm-dd");
		count=SQLExecute.exeSql(conn, sql);
		
		return count;
	}
	
	/**
	 * Same shape as deleteMidAlertTable, but the day is matched on case_date instead of alert_dt.
	 */
	public int deleteT07_CASE_NET_INDIC(Connection conn,String statisticdate,String rulekey,String tablename) throws Exception {
		int count=0;
		String sql="delete  from "+tablename+" b where ";
		if(!rulekey.equals("")){
			sql+=" rulekey='"+rulekey+"' and ";
		}
		sql+="   b.case_date="+func.vch2dt(statisticdate,"yyyy-mm-dd");
		count=SQLExecute.exeSql(conn, sql);
		
		return count;
	}
	
	/**
	 * Removes a rule's rows dated before the given day, keeping any row whose alertkey is still
	 * referenced from T07_CASE_NET_ALERT. Here the rulekey condition is always present, so an
	 * empty rulekey does not widen the delete to all rules.
	 */
	public int deleteMidAlertRuleTable(Connection conn,String statisticdate,String rulekey,String tablename) throws Exception {
		int count=0;
		String sql="DELETE  FROM "+tablename+" T1 WHERE  T1.RULEKEY='"+rulekey+"'  " +
			" AND T1.ALERT_DT<"+func.vch2dt(statisticdate,"yyyy-mm-dd")+"" +
			" AND  NOT EXISTS (SELECT T2.ALERTKEY FROM T07_CASE_NET_ALERT T2 WHERE T2.ALERTKEY=T1.ALERTKEY  ) ";
		count=SQLExecute.exeSql(conn, sql);
		
		return count;
	}
	
	/**
	 * Deletes a rule's rows whose APPLICATION_NUM is 'N'; the statement is shaped only by
	 * tablename and rulekey.
	 */
	public int deleteT07_CASE_NET_RULEINDIC(Connection conn,String statisticdate,String rulekey,String tablename) throws Exception {
		int count=0;
		String sql="DELETE  FROM "+tablename+" T WHERE   T.RULEKEY='"+rulekey+"' " +
				" AND T.APPLICATION_NUM='N'";
		count=SQLExecute.exeSql(conn, sql);
		return count;
	}
	
	
	/**
	 * Maps each rulekey to its list of T21_ruleindic rows (indicator key, value column number,
	 * comparison type, bounds and indicator table). The grouping only works if rows of one rule
	 * come back together: the query orders by rulekey when all rules are read, and every row
	 * shares one key when a single rule is asked for.
	 */
	public HashMap getRuleIndicListMap(Connection conn,String rulekey) throws SQLException {
		T21_ruleindic t21_rule= new T21_ruleindic();
		String query =" select c.rulekey,c.indickey,c.valparakey,c.valparamax,c.valtype, "+
			" c.valparamin,c.valnum,a.indic_attr,a.indic_table,a.transtable,a.trans_ind from T21_RULE_INDIC c,t21_indic a"+
			" where a.indickey=c.indickey  ";
		if(!rulekey.equals("")){
			query+=" and c.rulekey='"+rulekey+"'";
		}
		else{
			query+="order by c.rulekey";
		}
		HashMap ruleIndicMap=new HashMap();
		logger.debug(query);
		// comrulekey holds the key of the group being filled and is overwritten by the first row.
		// If the query returns nothing, the last put stores an empty list under "0".
		String comrulekey="0";
        ArrayList gsindicList=new ArrayList();
		try {
            ArrayList list= SQLExecute.executeQuery(conn,query,null,t21_rule);
            for(int i=0;i<list.size();i++){
            	t21_rule=(T21_ruleindic)list.get(i);
            	String rulekey1=t21_rule.getRulekey();
            	if(i==0)comrulekey=rulekey1;
            	// A change of key closes the previous group. For keys R1, R1, R2: at row 2 the map
            	// gets R1 -> [row0, row1], a new list starts, and after the loop R2 -> [row2] is
            	// stored.
            	if(!rulekey1.equals(comrulekey)){
            		ruleIndicMap.put(comrulekey, gsindicList);
            		gsindicList=new ArrayList();
            	}
            	gsindicList.add(t21_rule);
            	comrulekey=rulekey1;
            }
            ruleIndicMap.put(comrulekey, gsindicList);
            
            return ruleIndicMap;
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
	}
	
	/**
	 * Maps each rulekey to the indicators whose transaction tables feed the alert details.
	 * Directly used indicators with indic_attr 'JC' come in with an empty defkey. For rule
	 * indicators marked 'GZ', the base indicators mapped through t21_indic_map come in with that
	 * mapping's defkey. UNION drops duplicate rows, and wrapping it in the derived table e lets
	 * the rule filter or the ordering apply to the combined result. Grouping works as in
	 * getRuleIndicListMap.
	 */
	public HashMap getRuleTransIndicListMap(Connection conn,String rulekey) throws SQLException {
		T21_ruleindic t21_rule= new T21_ruleindic();
		// The empty defkey given to the direct rows later makes insertRuleMidTrans start the
		// transaction window at the statistic date itself.
		String  query=" select * from( select c.rulekey,c.indickey,a.indic_attr,a.indic_table,a.transtable,a.trans_ind," +
	       "'' as defkey  from t21_rule_indic c,t21_indic a  where c.indickey=a.indickey and a.indic_attr='JC'" +
	       "  union select c.rulekey,b.base_indickey as indickey,a.indic_attr,a.indic_table,a.transtable,a.trans_ind,b.defkey" +
	       " from t21_rule_indic c,t21_indic a,t21_indic_map b  where a.indickey = b.base_indickey and c.indickey=b.rule_indickey and c.indic_attr='GZ' ) e ";
		
		if(!rulekey.equals("")){
	        query+=" where e.rulekey='"+rulekey+"'";
		}
		else{
	        query+="order by e.rulekey";
		}
		HashMap ruleIndicMap=new HashMap();
		logger.debug(query);
		String comrulekey="0";
        ArrayList indicList=new ArrayList();
		
		try {
            ArrayList list= SQLExecute.executeQuery(conn,query,null,t21_rule);
            for(int i=0;i<list.size();i++){
            	t21_rule=(T21_ruleindic)list.get(i);
            	String rulekey1=t21_rule.getRulekey();
            	if(i==0)comrulekey=rulekey1;
            	if(!rulekey1.equals(comrulekey)){
            		ruleIndicMap.put(comrulekey, indicList);
            		indicList=new ArrayList();
            	}
            	indicList.add(t21_rule);
            	comrulekey=rulekey1;
            }
            ruleIndicMap.put(comrulekey, indicList);
            
            return ruleIndicMap;
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
	}
	
	/**
	 * Evaluates the rule formula rule_gs_val and leaves the matching objects for this rule in
	 * t27_mid_obj. The formula is split into terms on "AND". Each term is either a single
	 * "indickey,valnum" or a bracketed group of such pairs joined by "OR". Each term's objects are
	 * built in t27_mid_obj1. From the second term on they are intersected with the objects already
	 * in t27_mid_obj, and t27_mid_obj is then replaced by t27_mid_obj1. Returns the row count of
	 * the last statement run.
	 */
	public int analyseSql(Connection conn,T21_rule t21_rule,ArrayList gsindicList,String threadflag) throws Exception{
		  int count = 0;
		  String gsstr=t21_rule.getRule_gs_val();
		  String rulekey=t21_rule.getRulekey();
		  String statisticdate=t21_rule.getStatisticdate();
		  // split takes a regular expression; here it is the literal text AND, so the formula must
		  // use upper case.
		  String[] gsstrs=gsstr.split("AND");
		  for(int i=0;i<gsstrs.length;i++){
			  // All spaces are removed, so "IND1 , 1" becomes "IND1,1" before it is split on the
			  // comma.
			  String indicstr=gsstrs[i].replaceAll(" ", "");
			  // Only the text between the first '(' and the first ')' of the term is read, so each
			  // AND term holds at most one OR group.
			  if(indicstr.indexOf("(")!=-1){
				 int index1=indicstr.indexOf("(");
				 int index2=indicstr.indexOf(")");
				 indicstr=indicstr.substring(index1+1, index2);
				 // t27_mid_obj2 collects the union of the OR alternatives and must be emptied
				 // first.
				 count=exeDelSql(conn,"t27_mid_obj2",threadflag,rulekey);
				 String[] gsorstrs=indicstr.split("OR");
				 
				 for(int n=0;n<gsorstrs.length;n++){
					    String gsorstr=gsorstrs[n].replaceAll(" ", "");
					    logger.debug("gsorstr::::"+gsorstr+":::");
					    // Every alternative needs a comma; without a second part, indic1[1] throws
					    // ArrayIndexOutOfBoundsException.
					    String[] indic1=gsorstr.split(",");
					    gsorstr=indic1[0];
					    String gsorstrvalnum=indic1[1];
						String indictable="";
						String valtype="";
						String valmin="";
						String valmax="";
						String valnum="";
						// The matching row must agree on both indicator key and value number. If
						// no row in gsindicList matches, the strings stay empty and the INSERT
						// built below names no table.
						for(int j=0;j<gsindicList.size();j++){
							T21_ruleindic ruleindic=(T21_ruleindic)gsindicList.get(j);
							String indickey=ruleindic.getIndickey();
							String valnumstr=ruleindic.getValnum();
							
							if(gsorstr.equals(indickey)&&gsorstrvalnum.equals(valnumstr)){
							   indictable=ruleindic.getIndic_table();
							   valtype=ruleindic.getValtype();
							   valmin=ruleindic.getValparamin();
							   valmax=ruleindic.getValparamax();
							   valnum=ruleindic.getValnum();
							   break;
							}
						}
						// Value number "0" selects column T.indicval; any other number n selects
						// T.indicvaln, so "2" gives T.indicval2.
						if(valnum.equals("0"))valnum="";
						String wherestr="";
						// BETWEEN gives for example "T.indicval2 BETWEEN 5 AND 10". Any other
						// valtype is pasted in as the operator, so ">=" with a minimum of 100
						// gives "T.indicval>=100".
						if(valtype.equals("BETWEEN"))wherestr=" T.indicval"+valnum+" BETWEEN "+valmin+" AND "+valmax;
						else wherestr="T.indicval"+valnum+""+valtype+""+valmin;
						String sql="insert into t27_mid_obj2(rulekey,objkey) select '"+rulekey+"',T.objkey from "+indictable+" T "+
					               " where "+wherestr+" and T.STATISTIC_DT="+func.vch2dt(statisticdate,"yyyy-mm-dd");
						// From the second alternative on, objects already collected for this rule
						// are skipped, so the union holds each objkey once.
						if(n!=0){
							sql+=" and not exists(select 'x' from t27_mid_obj2 t1 where  t1.objkey=t.objkey  and t1.rulekey='"+rulekey+"')";
						}
						count=SQLExecute.exeSql(conn, sql);
					  }
				 count=exeDelSql(conn,"t27_mid_obj1",threadflag,rulekey);
				 // For a later AND term, only objects that also survive in t27_mid_obj are kept,
				 // which intersects this term with the earlier ones.
				 if(i!=0){				 	
					String sql="insert into t27_mid_obj1(rulekey,objkey) select '"+rulekey+"', t.objkey from t27_mid_obj2  t where exists(select 'x' from t27_mid_obj t1 where  t1.rulekey=t.rulekey and t1.objkey=t.objkey  and t1.rulekey='"+rulekey+"')";
					count=SQLExecute.exeSql(conn, sql);
				 }
				 else {
		   			// The first term has nothing to intersect with, so every collected object is
		   			// taken.
		   			String sql="insert into t27_mid_obj1(rulekey,objkey) select '"+rulekey+"', t.objkey from t27_mid_obj2 t where t.rulekey = '"+rulekey+"'";
					count=SQLExecute.exeSql(conn, sql);
				}

			  }
			  else {
				 // A plain term such as "IND3,2" is split into indicator key and value number, and
				 // its objects are written straight into t27_mid_obj1.
				 String[] indic=indicstr.split(",");
				 String indicstrs=indic[0];
				 String valnums=indic[1];
				 count=exeDelSql(conn,"t27_mid_obj1",threadflag,rulekey);
				 String indictable="";
				 String valtype="";
				 String valmin="";
				 String valmax="";
				 String valnum="";
				 for(int j=0;j<gsindicList.size();j++){
						T21_ruleindic ruleindic=(T21_ruleindic)gsindicList.get(j);
						String indickey=ruleindic.getIndickey();
						String valnumstr=ruleindic.getValnum();
						
						if(indicstrs.equals(indickey)&&valnums.equals(valnumstr)){
						   indictable=ruleindic.getIndic_table();
						   valtype=ruleindic.getValtype();
						   valmin=ruleindic.getValparamin();
						   valmax=ruleindic.getValparamax();
						   valnum=ruleindic.getValnum();
						   break;
						}
				 }
				 if(valnum.equals("0"))valnum="";
				 String wherestr="";
				 if(valtype.equals("BETWEEN"))wherestr=" T.indicval"+valnum+" BETWEEN "+valmin+" AND "+valmax;
				 else wherestr="T.indicval"+valnum+""+valtype+""+valmin;
				 String sql="insert into t27_mid_obj1(rulekey,objkey) select '"+rulekey+"', T.objkey from "+indictable+" T "+
				            " where "+wherestr+" and T.STATISTIC_DT="+func.vch2dt(statisticdate,"yyyy-mm-dd");
				 // Same intersection as for OR groups: from the second term on, only objects
				 // already in t27_mid_obj qualify.
				 if(i!=0){
					 sql+=" and exists(select 'x' from t27_mid_obj t1 where   t1.objkey=t.objkey  and t1.rulekey='"+rulekey+"')";
				 }				    
				 count=SQLExecute.exeSql(conn, sql);				
			  }
			  // t27_mid_obj is emptied and refilled from t27_mid_obj1, dropping null or empty
			  // objkeys; count is the number of surviving objects.
			  count=exeDelSql(conn,"t27_mid_obj",threadflag,rulekey);
			  String midsql = "insert into t27_mid_obj(rulekey,objkey)"+
									 "select '"+rulekey+"',objkey from t27_mid_obj1 t where t.rulekey = '"+rulekey+"' and length(objkey)>0 and objkey is not null ";
			  count=SQLExecute.exeSql(conn, midsql);			  							
			System.out.println(":::::"+count);	
            // Once no object survives, later AND terms cannot add any, so the loop stops and
            // t27_mid_obj stays empty for this rule.
            if (count<=0){
				break;
			}
		  }
		  
		return count;
	}
	
	public int exeSql() throws Exception {
		int count=0;
		
		
		return count;
		
	}
	
	/**
	 * With threadflag "1" only this rule's rows are deleted, so the staging rows of rules run in
	 * other threads stay. With any other flag the statement from func.deleteTable is used; it
	 * receives only the table name, so it cannot filter by rule.
	 */
	public int exeDelSql(Connection conn,String tablename,String threadflag,String rulekey) throws Exception{
		int count=0;
		String delsql = func.deleteTable(tablename);
		if(threadflag.equals("1")){
			delsql = "delete from "+tablename+" where rulekey='"+rulekey+"'";
		}
		count=SQLExecute.exeSql(conn, delsql);
		
		return count;
	}
	
	/**
	 * IndicUtil.getSQLList returns a pair: element 0 is the SQL with ? markers and element 1 the
	 * list of parameter values. The markers are then replaced by date expressions through
	 * replaceMark.
	 */
	public String replaceStr(String gssql,HashMap map,String granularity,String statisticdate) throws Exception{
		
		ArrayList gssqlList=IndicUtil.getSQLList(gssql,statisticdate,granularity,map);
		String sql=(String)gssqlList.get(0);
		ArrayList paraList=(ArrayList)gssqlList.get(1);

		sql=replaceMark(sql,"?",paraList);

		return sql;
		
	}

	/**
	 * Replaces each occurrence of destStr, in order, with the matching list element formatted by
	 * DateUtils.dateToStringShort and wrapped by vch2dt. For "a=? and b=?" with dates d1 and d2,
	 * the result is "a=" + expr(d1) + " and b=" + expr(d2). The list needs at least as many Date
	 * elements as there are markers; fewer gives IndexOutOfBoundsException, and a non-Date gives
	 * ClassCastException.
	 */
	public String replaceMark(String str,String destStr, ArrayList list) throws Exception{
		StringBuffer retVal = new StringBuffer();
		
		int findStation = str.indexOf(destStr), resumStation =0,i = 0;

		while (findStation > -1) {
			retVal.append (str.substring(resumStation,findStation));
						
			String srcStr= func.vch2dt(DateUtils.dateToStringShort((Date)list.get(i)),"yyyy-mm-dd");
			retVal.append (srcStr);
			
			// The search resumes just past the replaced marker, so text pasted in is never scanned
			// again.
			resumStation = findStation + destStr.length();
			findStation = str.indexOf ( destStr, resumStation);
			i++;
		}
		
		// Appends the text after the last marker. With no marker at all, resumStation is still 0
		// and the whole input comes back unchanged.
		if (resumStation < str.length()) {
			return retVal.toString() + str.substring(resumStation,str.length());
		}
		
		return retVal.toString();
	}
	
	
	/**
	 * Runs a semicolon-separated script as one batch. split drops trailing empty strings, so a
	 * final ';' adds no empty statement.
	 */
	public boolean exeSql(Connection conn,String sql) throws Exception {
		boolean isSucc=true;
		String[] sqls=sql.split(";");
		isSucc=SQLExecute.exeStatementBatch(conn,sqls);
		return isSucc;
	}
	
	/**
	 * Clears one rule's rows from the alert and transaction staging tables, or all rows when
	 * rulekey is empty; the count returned is from the second delete.
	 */
	public int delMidTable(Connection conn,String rulekey) throws Exception {
		int count=0;
		count=delTable(conn,"t27_mid_alert",rulekey);
		count=delTable(conn,"t27_mid_ruletrans",rulekey);
		return count;
	}

	/**
	 * An empty rulekey leaves out the WHERE clause, so the whole table is deleted.
	 */
	public int delTable(Connection conn,String tablename, String rulekey) throws Exception{
		int count=0;
		
		String wherestr="";
		if(!rulekey.equals("")){
			wherestr=" where rulekey='"+rulekey+"'";
		}
		
		String delsql1="delete from "+tablename+wherestr;
		count=SQLExecute.exeSql(conn, delsql1);
		
		return count;
	
	}
	
	/**
	 * Formula-rule path: for each transaction indicator that has a transaction table, copies the
	 * transactions of the rule's alerted objects into t27_mid_ruletrans_temp, then copies distinct
	 * rows into t27_mid_ruletrans. It joins on t27_mid_alert, so insertMidAlert must already have
	 * run for this rule. Returns the count of the final copy.
	 */
	public int insertRuleMidTrans(Connection conn,T21_rule t21_rule,ArrayList tranindicList,HashMap dynaParaHash,String threadflag) throws Exception
	{
		 int count=0;
		 String rulekey=t21_rule.getRulekey();
		 String statisticdate=t21_rule.getStatisticdate();
		 count=exeDelSql(conn,"t27_mid_ruletrans_temp",threadflag,rulekey);

		 for(int j=0;j<tranindicList.size();j++){
			 T21_ruleindic t21_indictrans=(T21_ruleindic)tranindicList.get(j);
		     String transTable=t21_indictrans.getTranstable();	
		     String tans_ind=t21_indictrans.getTrans_ind();
		     String defparakey=t21_indictrans.getDefkey();
		     // By default the window is the statistic day alone. A defkey replaces the start with
		     // the date stored under it in dynaParaHash, so every defkey used must be present
		     // there.
		     String start_dt=statisticdate;
			 if(defparakey!=null&&!defparakey.equals("")){
				  start_dt=(String)dynaParaHash.get(defparakey);
			 }
			 logger.debug("indickey:::"+t21_indictrans.getIndickey());
			 logger.debug("rulekey:::"+t21_indictrans.getRulekey());
			 logger.debug("defkey:::"+defparakey);
		     if(transTable!=null&&!transTable.equals("")){
				 String sql="";
				 // trans_ind "1" means the table carries transactionkey, organkey and trans_amt.
				 // Otherwise organkey is set to '' and the amount to 0, and no transactionkey is
				 // written. trans_ind must not be null when a transaction table is set.
				 if(tans_ind.equals("1")){
					  
						 sql="insert into t27_mid_ruletrans_temp(alertkey,PBCKEY,PBCKEYTYPE,rulekey,objkey,party_id,acct_num,transactionkey,organkey,trans_amt,statistic_dt) select b.alertkey,B.PBCKEY,b.PBCKEYTYPE,'"+
						 rulekey+"',a.objkey,a.party_id,a.acct_num,a.transactionkey,b.organkey,a.trans_amt,"+func.vch2dt(statisticdate,"yyyy-mm-dd")+
						 "  from "+transTable+" a,t27_mid_alert b where a.objkey=b.objkey  and b.rulekey='"+rulekey+"' " +
						 " and a.STATISTIC_DT  BETWEEN "+func.vch2dt(start_dt,"yyyy-mm-dd")+" AND "+func.vch2dt(statisticdate,"yyyy-mm-dd");

				 }
				 else{
					
						 sql="insert into t27_mid_ruletrans_temp(alertkey,PBCKEY,PBCKEYTYPE,rulekey,objkey,party_id,acct_num,organkey,trans_amt,statistic_dt) select b.alertkey,B.PBCKEY,b.PBCKEYTYPE,'"+
						 rulekey+"',a.objkey,a.party_id,a.acct_num,'',0,"+func.vch2dt(statisticdate,"yyyy-mm-dd")+
						 "  from "+transTable+" a,t27_mid_alert b where a.objkey=b.objkey and b.rulekey='"+rulekey+"' " +
						 " and a.STATISTIC_DT  BETWEEN "+func.vch2dt(start_dt,"yyyy-mm-dd")+" AND "+func.vch2dt(statisticdate,"yyyy-mm-dd");

				 }				
			    count=SQLExecute.exeSql(conn, sql);
				 logger.debug("t27_mid_ruletrans_temp:::"+count);
		     }  	 
			 
		 }
		 String insertsql=" insert into t27_mid_ruletrans(alertkey,PBCKEYTYPE,PBCKEY, rulekey,objkey,party_id,acct_num,transactionkey,organkey,trans_amt,statistic_dt) "+
		              "select distinct alertkey,PBCKEYTYPE,PBCKEY, rulekey,objkey,party_id,acct_num,transactionkey,organkey,trans_amt,statistic_dt "+
					  " from t27_mid_ruletrans_temp";
		 // Under threadflag "1" the temp table may hold other rules' rows, so the copy is
		 // filtered. Under "0" the temp table was cleared whole at the start, so it holds only
		 // this rule's rows.
		 if(threadflag.equals("1")){
			 insertsql+=" where rulekey='"+rulekey+"'";
		 }
		 count=SQLExecute.exeSql(conn, insertsql);	  
		 
		 return count;
	}
	
	/**
	 * SQL-rule path: the rule's own statements have already filled t27_mid_ruletrans_temp. The
	 * join to t27_mid_alert on objkey and rulekey attaches each alertkey and also carries tx_dt
	 * across.
	 */
	public int insertRuleMidTrans(Connection conn,String rulekey,String statisticdate) throws Exception
	{
		 int count=0;
		 String insertsql=" insert into t27_mid_ruletrans(alertkey,PBCKEY,PBCKEYTYPE,rulekey,objkey,party_id,acct_num,transactionkey,organkey,tx_dt,trans_amt,statistic_dt) select distinct b.alertkey,B.PBCKEY,b.PBCKEYTYPE, b.rulekey,b.objkey,a.party_id,a.acct_num,a.transactionkey,a.organkey,a.tx_dt,a.trans_amt," +
		                  func.vch2dt(statisticdate,"yyyy-mm-dd")+"  from t27_mid_ruletrans_temp a,t27_mid_alert b where a.objkey=b.objkey and a.rulekey=b.rulekey  and b.rulekey='"+rulekey+"' ";
		 count=SQLExecute.exeSql(conn, insertsql);		
		return count;
	}
	
	/**
	 * Creates one staging alert per object of the rule in t27_mid_obj. The alertkey is the
	 * statistic date without dashes, then the rulekey, then the row number from func.rownum(); for
	 * rule R7 the third object gets yyyymmdd + "R7" + "3". alerttype is '1' for interface BH and
	 * '2' otherwise. The amount and count columns start at 0 for updateMidAlert to fill. The join
	 * to t21_pbcrule supplies PBCKEYTYPE, so a rule without a t21_pbcrule row produces no alerts.
	 */
	public int insertMidAlert(Connection conn, T21_rule t21_rule,String statisticdate) throws Exception{
		int count=0;
		String statisticdate1=statisticdate.replaceAll("-", "");
		String rulekey=t21_rule.getRulekey();
		String validate_k=t21_rule.getValidate_k();
		String sql="insert into t27_mid_alert(alertkey,PBCKEYTYPE,alerttype,rulekey,pbckey,alert_dt,organkey,obj_type_cd,objkey, " +
		           "objname,alert_status_cd,trans_amt,trans_num,party_num,acct_num,curr_cd,party_cd,invalidate_dt,organkeytype) " +
		           "select '"+statisticdate1+"'||b.rulekey||"+func.rownum()+" ,c.PBCKEYTYPE,case when b.interfacekey='BH' then '1' else '2' end as alerttype,b.rulekey," +
		           "b.pbckey,"+func.vch2dt(statisticdate,"yyyy-mm-dd")+",'',b.party_acct_cd,a.objkey,b.type_des," +
		           "'1',0,0,0,0,b.curr_cd,b.party_cd,"+
		           func.vch2dt(validate_k,"yyyy-mm-dd")+"  "+
		           "as invalidate_dt,b.organkeytype from t21_rule b,t21_pbcrule c,t27_mid_obj a where a.rulekey=b.rulekey and b.pbckey=c.pbckey and " +
		           " b.rulekey='"+rulekey+"'";
		count=SQLExecute.exeSql(conn, sql);
		return count;
	}
	
	/**
	 * Fills each staging alert of the rule with totals over its t27_mid_ruletrans rows: summed
	 * amount (0 when there are none), number of non-null transaction keys, and distinct parties
	 * and accounts. It then finds each alert's largest party by summed amount and puts that party
	 * into alerts that have none yet. Returns the count of the last update.
	 */
	public int updateMidAlert(Connection conn,String rulekey) throws Exception{
		int count=0;
		String sql= " update t27_mid_alert a"
			 +" set (trans_amt,trans_num,party_num,acct_num) ="
			 +"(select coalesce(sum(c.trans_amt),0),count(c.transactionkey),count(distinct c.party_id),count(distinct c.acct_num) from t27_mid_ruletrans c where c.alertkey=a.alertkey and c.rulekey='"+rulekey+"')" 
			 +" where a.rulekey='"+rulekey+"'";
		count=SQLExecute.exeSql(conn, sql);
		   // The party temp table is cleared for this rule first, so a rerun does not add a second
		   // top party per alert.
		   sql="delete from T27_MID_ALERT_PARTY_TEMP where rulekey='"+rulekey+"'";
		   count=SQLExecute.exeSql(conn, sql);
		   
		   // ROW_NUMBER over each alert, ordered by descending summed amount, keeps exactly one
		   // party (pk=1) even when several tie.
		   sql="insert into T27_MID_ALERT_PARTY_TEMP(rulekey,alertkey,party_id,pk)"
		   		+" select a.rulekey, a.alertkey,a.party_id,a.pk from (select c.rulekey ,c.alertkey,c.party_id,ROW_NUMBER() OVER(PARTITION BY c.alertkey ORDER BY c.trans_amt DESC) PK "
		   		+" from (SELECT  b.rulekey, b.ALERTKEY,b.PARTY_ID,sum(b.trans_amt) as trans_amt FROM t27_mid_ruletrans b where b.rulekey='"+rulekey+"' group by b.rulekey, b.ALERTKEY,b.PARTY_ID) c ) a where a.pk=1" ;
		   count=SQLExecute.exeSql(conn, sql);
		   
		   // Only alerts with no party_id are touched, and the objname gets the party id put in
		   // front of it. The EXISTS clause skips alerts that have no temp row; for those the
		   // subquery would otherwise set both columns to null.
		   sql="update t27_mid_alert a "+
			   " set (objname,party_id)=(  SELECT c.PARTY_ID||'的'||a.objname as objname,c.PARTY_ID  FROM T27_MID_ALERT_PARTY_TEMP c  " +
			   " where c.alertkey=a.alertkey and c.rulekey=a.rulekey  and c.rulekey='"+rulekey+"') "+
			   " where a.party_id is null and a.rulekey='"+rulekey+"'"+
			   " and exists (select 'x' from T27_MID_ALERT_PARTY_TEMP c where c.alertkey=a.alertkey and c.rulekey=a.rulekey)";
			    count=SQLExecute.exeSql(conn, sql);
		return count;
	}
	
	/**
	 * Copies every staging alert and every staging transaction row, for all rules, into the temp
	 * alert tables, with realalertkey 'N' and empty account or transaction keys turned into NULL.
	 * Returns the count of the second insert.
	 */
	public int insertAlertemp(Connection conn) throws Exception{
		int  count=0;
		String sql="insert into t27_alert_temp(alertkey,alerttype,rulekey,pbckey,alert_dt,organkey,obj_type_cd,objkey, " +
				"objname,alert_status_cd,trans_amt,trans_num,party_num,acct_num,curr_cd,party_cd,invalidate_dt,realalertkey) " +
				"select alertkey,alerttype,rulekey,pbckey,alert_dt,organkey,obj_type_cd,objkey, " +
		        "objname,alert_status_cd,trans_amt,trans_num,party_num,acct_num,curr_cd,party_cd," +
		        "invalidate_dt,'N' from t27_mid_alert ";
		count=SQLExecute.exeSql(conn, sql);
		sql="insert into t27_alert_trans_temp(alertkey,pbckey,rulekey,objkey,organkey,party_id,acct_num,transactionkey,alert_dt,status_cd,TX_DT,TRANS_AMT)"
			    +" select distinct alertkey,pbckey,rulekey,objkey,organkey,party_id,case when acct_num='' then NULL else acct_num end,case when transactionkey='' then NULL else transactionkey end,statistic_dt,'1',TX_DT,TRANS_AMT  from t27_mid_ruletrans ";
		count=SQLExecute.exeSql(conn, sql);
		return count;
	}
	
	/**
	 * Publishes one rule's staging rows into t27_alert (application_num 'N'), and into the party,
	 * account and transaction link tables with status '1'. Account rows need a non-empty acct_num
	 * and transaction rows a non-empty transactionkey. Returns the count of the last insert.
	 */
	public int insertAlert(Connection conn, String rulekey) throws Exception{
		int count=0;
		String sql="insert into t27_alert(alertkey,alerttype,rulekey,pbckey,PBCKEYTYPE,alert_dt,organkey,obj_type_cd,objkey, " +
				   "objname,alert_status_cd,trans_amt,trans_num,party_num,acct_num,curr_cd,party_cd,invalidate_dt,party_id,application_num)"+
		           " select alertkey,alerttype,rulekey,pbckey,PBCKEYTYPE,alert_dt,organkey,obj_type_cd,objkey, "+
		           "objname,alert_status_cd,trans_amt,trans_num,party_num,acct_num,curr_cd,party_cd,"+
		           "invalidate_dt,party_id,'N' from t27_mid_alert where rulekey='"+rulekey+"'";
		count=SQLExecute.exeSql(conn, sql);
		sql="insert into t27_alert_party(alertkey,rulekey,party_id,status,ALERT_DT)"+
                " select distinct  alertkey,rulekey,party_id,'1',STATISTIC_DT from t27_mid_ruletrans  where rulekey='"+rulekey+"'" ;
		count=SQLExecute.exeSql(conn, sql);	
		
		sql="insert into t27_alert_acct(alertkey,rulekey,ALERT_DT,party_id,acct_num,status)"
			+" select distinct  alertkey,rulekey,STATISTIC_DT,party_id,acct_num,'1'  from t27_mid_ruletrans where length(acct_num) > 0 and rulekey='"+rulekey+"' and acct_num is not null ";
		count=SQLExecute.exeSql(conn, sql);	
			
		sql="insert into t27_alert_trans(alertkey,rulekey,pbckey,PBCKEYTYPE,ALERT_DT,party_id,acct_num,transactionkey,status,TRANS_AMT)"
			+" select distinct  alertkey,rulekey,pbckey,PBCKEYTYPE,STATISTIC_DT,party_id,acct_num,transactionkey,'1',TRANS_AMT  from t27_mid_ruletrans where  transactionkey is not null and length(transactionkey)>0 and rulekey='"+rulekey+"'" ;
		count=SQLExecute.exeSql(conn, sql);	 
		
		return count;
	}
	

	/**
	 * Reads active system parameters (flag '1', paratype other than '2') into a tag -> para_val
	 * map; if a tag repeats, the later row wins. Each row is read as a TreeMap keyed by the
	 * lower-case column names.
	 */
	public HashMap getIndicCanshu(Connection conn) throws SQLException {
		HashMap map=new HashMap();
        String query = " SELECT tag,para_val  FROM T21_SYSPARA WHERE FLAG='1' and paratype!='2'";
        try {
            ArrayList list=SQLExecute.executeQuery(conn,query);
            for(int i=0;i<list.size();i++){
            	TreeMap map1=(TreeMap)list.get(i);
                String key=(String)map1.get("tag");
                String value=(String)map1.get("para_val");
                map.put(key, value);
            }
            return map;
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
	}
	
	/**
	 * Builds rulekey -> (placeholder -> value) for the parameters of active rules. paratype must
	 * be non-null, and para_max_val must be non-null for range types, since equals is called on
	 * both.
	 */
	public HashMap getRuleIndicCanshu(Connection conn,String rulekey1) throws SQLException {
		HashMap map=new HashMap();
        String query = "select  a.rulekey,a.parakey,a.paratype,a.para_min_val,a.para_max_val from T21_Rulepara a where flag='1' ";
        try {
            if(!rulekey1.equals("")){
            	query+=" and a.rulekey='"+rulekey1+"'";
            }
            ArrayList list=SQLExecute.executeQuery(conn,query);
            for(int i=0;i<list.size();i++){
            	TreeMap map1=(TreeMap)list.get(i);
            	
            	String rulekey=(String)map1.get("rulekey");
            	
                String parakey=(String)map1.get("parakey");
                String paratype=(String)map1.get("paratype");
                String para_min_val=(String)map1.get("para_min_val");
                String para_max_val=(String)map1.get("para_max_val");
                
                String key="";
                String val="";
                String prekey="";
                String preval="";
                // Type "1" is a single value: @paramval('val','KEY')@ maps to the minimum. Any
                // other type is a range: @paramval('pre_val','KEY')@ maps to the minimum and
                // @paramval('nxt_val','KEY')@ to the maximum, and the maximum is left out when it
                // is empty.
                if(paratype.equals("1")){
                	prekey = "@paramval('val','"+parakey+"')@";
					preval=para_min_val;
                }
                else{
                	prekey = "@paramval('pre_val','"+parakey+"')@";
                	key = "@paramval('nxt_val','"+parakey+"')@";
					preval=para_min_val;
					val=para_max_val;
                }
                
				HashMap paraMap=new HashMap();
				paraMap.put(prekey, preval);
				if(!key.equals("")&&!val.equals(""))
				paraMap.put(key, val);
				
				// Parameters of the same rule are merged into one map; a placeholder that appears
				// twice keeps the later row's value.
				if(map.containsKey(rulekey)){
					HashMap paraMap1=(HashMap)map.get(rulekey);
					paraMap1.putAll(paraMap);
				}
				else map.put(rulekey, paraMap);

            }
            return map;
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
	}
	
	/**
	 * Maps each active SQL-type rule (GSTYPE '2') to its stored statements in gs_sql_num order,
	 * which is the order calSqlRule runs them. The rulekey parameter is reused as the loop's
	 * current key.
	 */
	public HashMap getRuleSqlListMap(Connection conn,String rulekey) throws SQLException
	{
        String query = "select  a.rulekey,a.gs_sql_num,a.gs_sql from T21_Rule_gs a ,t21_rule b where a.rulekey=b.rulekey and b.flag='1' AND b.GSTYPE='2'  ";
        HashMap map=new HashMap();
        try {
            if(!rulekey.equals("")){
            	query+=" and b.rulekey='"+rulekey+"'";
            }
	        query+=" order by a.rulekey,a.gs_sql_num ";
            ArrayList list=SQLExecute.executeQuery(conn,query);
            for(int i=0;i<list.size();i++){
            	TreeMap map1=(TreeMap)list.get(i);
                
                rulekey=(String)map1.get("rulekey");
                String gs_sql=(String)map1.get("gs_sql");
                if(map.containsKey(rulekey)){
                    ArrayList sqlList=(ArrayList)map.get(rulekey);
                    sqlList.add(gs_sql);
                }
                else{
                	ArrayList sqlList=new ArrayList();
                	sqlList.add(gs_sql);
                    map.put(rulekey, sqlList);
                }
            }
            return map;
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        }
	}
	
	/**
	 * Runs every deployed formula rule, or the one given, for the statistic date. The indicator
	 * maps and dynamic dates are loaded once for all rules. Each rule then goes through
	 * analyseSql, insertMidAlert and insertRuleMidTrans and is committed on its own, so a failure
	 * leaves the rules already done committed.
	 */
	public void calGsRule(Connection _conn,String statisticdate,String validate_k,String rulekey) throws Exception {
		IndicBo indicBo=new IndicBo();
		HashMap ruleIndicMap=getRuleIndicListMap(_conn,rulekey);
		HashMap transIndicMap=getRuleTransIndicListMap(_conn,rulekey);
        HashMap dynaParaHash1=indicBo.getDanyParaHash1(_conn,statisticdate);
		// "1" marks a single-rule run, which limits the staging deletes to that rule's rows.
		String threadflag="0";
		if(!rulekey.equals("")){
			threadflag="1";
		}
		ArrayList ruleList=getRuleList(_conn,"1",rulekey);
		for(int i=0;i<ruleList.size();i++){
			T21_rule t21_rule=(T21_rule)ruleList.get(i);
			 rulekey=t21_rule.getRulekey();
			 t21_rule.setStatisticdate(statisticdate);
			 System.out.println("rulekey:::"+rulekey);
			 // This is null for a rule with no indicator rows, and analyseSql reads the list's
			 // size while matching.
			 ArrayList indicList= (ArrayList)ruleIndicMap.get(rulekey);		 
			 int count=analyseSql(_conn,t21_rule,indicList,threadflag);
			 t21_rule.setValidate_k(validate_k);
	         count=insertMidAlert(_conn,t21_rule,statisticdate);
	         ArrayList tranindicList= (ArrayList)transIndicMap.get(rulekey);	 
	         // A rule with no transaction indicators still runs the final copy in
	         // insertRuleMidTrans.
	         if(tranindicList==null)tranindicList=new ArrayList();
			 count=insertRuleMidTrans(_conn,t21_rule,tranindicList,dynaParaHash1,threadflag);
			_conn.commit();
		}
	}
	
	/**
	 * Runs every SQL-type rule, or the one given. The placeholder values are system parameters
	 * overlaid by dynamic date values, then by each rule's own parameters. paraHash is shared, so
	 * a value set for one rule stays visible to later rules unless they set it again. Rules run in
	 * HashMap key order, which is unspecified, and nothing is committed here.
	 */
	public void calSqlRule(Connection _conn,String statisticdate,String granularitys,String validate_k,String rulekey) throws Exception {
		IndicBo indicBo=new IndicBo();
        PaseBo paseBo=new PaseBo();
        ArrayList indicList=indicBo.getDefparaList(_conn,"1");
		HashMap dynaParaHash=indicBo.getDanyParaHash(_conn,statisticdate,indicList);
		HashMap paraHash=getIndicCanshu(_conn);
	    
        paraHash.putAll(dynaParaHash);
        HashMap ruleParaHash=getRuleIndicCanshu(_conn,rulekey);
		String threadflag="0";
		if(!rulekey.equals("")){
			threadflag="1";
		}
		HashMap ruleSqlMap=getRuleSqlListMap(_conn,rulekey);
		

		// One T21_rule is reused; only its rulekey changes per rule, and it carries validate_k
		// into insertMidAlert.
		T21_rule t21_rule=new T21_rule();
		t21_rule.setValidate_k(validate_k);
		for(Iterator item = ruleSqlMap.keySet().iterator(); item.hasNext();){
			 rulekey=(String)item.next();
            
			 t21_rule.setRulekey(rulekey);
			 ArrayList sqlList= (ArrayList)ruleSqlMap.get(rulekey);		 
			 
			 // The rule's statements are expected to fill t27_mid_obj and t27_mid_ruletrans_temp,
			 // so both are cleared first for insertMidAlert and insertRuleMidTrans to read.
			 int count=exeDelSql(_conn,"t27_mid_obj",threadflag,rulekey);
			 count=exeDelSql(_conn,"t27_mid_ruletrans_temp",threadflag,rulekey);
			 for(int i=0;i<sqlList.size();i++){
				String sql=(String)sqlList.get(i);
			    HashMap map=(HashMap)ruleParaHash.get(rulekey);
			    if(map!=null)paraHash.putAll(map);
			    // PaseBo resolves the placeholders, date markers and granularity in the stored
			    // statement before it is run as one statement.
			    sql=paseBo.getSqlParse(sql,statisticdate,granularitys,paraHash);
			    count=SQLExecute.exeSql(_conn, sql);
			 }
	         count=insertMidAlert(_conn,t21_rule,statisticdate);

	         count=insertRuleMidTrans(_conn,rulekey,statisticdate);
		}
	}
	
	/**
	 * Sets status '2' on the day's alerts, for one rule or all, but only for rules whose
	 * DEPLOYFLAG is '3'.
	 */
	public int updateT27_alertStatus(Connection conn,String statisticdate,String rulekey) throws Exception
	{
		int count=0;
		String sql="update T27_alert a set a.alert_status_cd='2'  where a.alert_dt="+func.vch2dt(statisticdate,"yyyy-mm-dd");
		if(!rulekey.equals("")){
			sql+=" and a.rulekey='"+rulekey+"'";
		}
		sql+=" and exists (select 'x' from t21_rule b where b.rulekey=a.rulekey and b.DEPLOYFLAG='3')";
		count=SQLExecute.exeSql(conn, sql);
		
		return count;
	}

	/**
	 * Task-driven path: copies the rows for the task's business key (used as rulekey) from the
	 * task's T68_ALERT_MID table, whose name gets the task's prefix, into T27_MID_ALERT. The
	 * alertkey and object come from the staging row, and the invalidate date comes from the
	 * validate_k field.
	 */
	public int getAlert(Connection conn, T18_task_fact _t18_task_fact) throws Exception {
		String statisticdate=_t18_task_fact.getStatisticdate();
		String sql="INSERT INTO T27_MID_ALERT(ALERTKEY,PBCKEYTYPE,ALERTTYPE,RULEKEY,PBCKEY,ALERT_DT,ORGANKEY,OBJ_TYPE_CD,OBJKEY, " +
				   "OBJNAME,ALERT_STATUS_CD,TRANS_AMT,TRANS_NUM,PARTY_NUM,ACCT_NUM,CURR_CD,PARTY_CD,INVALIDATE_DT,ORGANKEYTYPE) " +
				   "SELECT A.ALERTKEY,A.PBCKEYTYPE,CASE WHEN B.INTERFACEKEY='BH' THEN '1' ELSE '2' END AS ALERTTYPE,B.RULEKEY,B.PBCKEY," +
				   ""+func.vch2dt(statisticdate,"yyyy-mm-dd")+",'',B.PARTY_ACCT_CD,A.TEMPKEY,A.FCETNAME,'1',0,0,0,0,B.CURR_CD,B.PARTY_CD," +
				   ""+func.vch2dt(validate_k,"yyyy-mm-dd")+"  AS INVALIDATE_DT,B.ORGANKEYTYPE FROM   T21_RULE B," +
				   ""+_t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_MID A WHERE A.RULEKEY=B.RULEKEY  AND  B.RULEKEY='"+_t18_task_fact.getBusinesskey()+"'";
		int iRs =  SQLExecute.exeSql(conn, sql);
		
		return iRs;
	}
	
	/**
	 * Task-driven detail rows for three subject types, run in order: 501 rows go in first; 503
	 * rows only for an alert and account not yet recorded; 502 rows only for an alert and party
	 * not yet recorded. T27_MID_RULETRANS_MID holds what has been recorded. For example, with a
	 * 501 row on account A, a 503 row on A is skipped and a 503 row on B is kept. Returns the 502
	 * count.
	 */
	public int insertSqlMidTrans(Connection conn,T18_task_fact _t18_task_fact) throws Exception
	{
		int count=0;
		
		String rulekey=_t18_task_fact.getBusinesskey();
		String statisticdate=_t18_task_fact.getStatisticdate();
		
		 String sql="INSERT INTO T27_MID_RULETRANS(ALERTKEY,PBCKEY,PBCKEYTYPE,RULEKEY,OBJKEY,PARTY_ID,ACCT_NUM," +
					"TRANSACTIONKEY,TRANS_AMT,STATISTIC_DT) " +
					"SELECT DISTINCT A.ALERTKEY,A.PBCKEY,A.PBCKEYTYPE,'"+rulekey+"',A.TEMPKEY,A.PARTY_ID,A.ACCT_NUM,A.TRANSACTIONKEY," +
					"A.TRANS_AMT,"+func.vch2dt(statisticdate,"yyyy-mm-dd")+" FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_FACT_RELATIVE_MID  A"+
					" WHERE  A.RTETTYPEKEY='501'  AND A.RULEKEY='"+rulekey+"' ";
		 
		 count=SQLExecute.exeSql(conn, sql);
		 logger.debug("交易结果主体明细数据 501:::"+count);
		 // Records the alert, party and account of each 501 row so the later LEFT JOIN ... IS NULL
		 // checks can leave them out.
		 sql="INSERT INTO "+_t18_task_fact.getGlobal_temporary_prestr()+"T27_MID_RULETRANS_MID(ALERTKEY,PARTY_ID,ACCT_NUM)"+
		 	 " SELECT DISTINCT A.ALERTKEY,A.PARTY_ID,A.ACCT_NUM FROM "+_t18_task_fact.getGlobal_temporary_prestr()+" T68_ALERT_FACT_RELATIVE_MID  A "+
		 	 " WHERE  A.RTETTYPEKEY='501'  AND A.RULEKEY='"+rulekey+"' ";
		 count=SQLExecute.exeSql(conn, sql);
		 sql ="INSERT INTO T27_MID_RULETRANS(ALERTKEY,PBCKEY,PBCKEYTYPE,RULEKEY,OBJKEY,PARTY_ID,ACCT_NUM," +
		 		"TRANSACTIONKEY,TRANS_AMT,STATISTIC_DT) " +
		 		"SELECT DISTINCT A.ALERTKEY,A.PBCKEY,A.PBCKEYTYPE,'"+rulekey+"',A.TEMPKEY,A.PARTY_ID,A.ACCT_NUM,A.TRANSACTIONKEY," +
		 		"A.TRANS_AMT,"+func.vch2dt(statisticdate,"yyyy-mm-dd")+" FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_FACT_RELATIVE_MID  A" +
		 		 " LEFT JOIN "+_t18_task_fact.getGlobal_temporary_prestr()+"T27_MID_RULETRANS_MID C ON A.ALERTKEY=C.ALERTKEY AND  A.ACCT_NUM=C.ACCT_NUM "+
				 "  WHERE  A.RTETTYPEKEY='503'  AND C.ACCT_NUM IS NULL AND A.RULEKEY='"+rulekey+"' ";
		 
		 count=SQLExecute.exeSql(conn, sql);
		 logger.debug("账户结果主体明细数 503:::"+count);
		 
		 // Records the newly added 503 rows as well, so the 502 check by party sees parties from
		 // both earlier steps.
		 sql="INSERT INTO "+_t18_task_fact.getGlobal_temporary_prestr()+"T27_MID_RULETRANS_MID(ALERTKEY,PARTY_ID,ACCT_NUM)"+
		 	 " SELECT DISTINCT A.ALERTKEY,A.PARTY_ID,A.ACCT_NUM FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_FACT_RELATIVE_MID  A" +
			 " LEFT JOIN "+_t18_task_fact.getGlobal_temporary_prestr()+"T27_MID_RULETRANS_MID C ON A.ALERTKEY=C.ALERTKEY AND  A.ACCT_NUM=C.ACCT_NUM "+
			 "  WHERE  A.RTETTYPEKEY='503'  AND C.ACCT_NUM IS NULL AND A.RULEKEY='"+rulekey+"' ";
		 
		 count=SQLExecute.exeSql(conn, sql);
		 
		 sql="INSERT INTO T27_MID_RULETRANS(ALERTKEY,PBCKEY,PBCKEYTYPE,RULEKEY,OBJKEY,PARTY_ID,ACCT_NUM," +
		 "TRANSACTIONKEY,TRANS_AMT,STATISTIC_DT) " +
			"SELECT DISTINCT A.ALERTKEY,A.PBCKEY,A.PBCKEYTYPE,'"+rulekey+"',A.TEMPKEY,A.PARTY_ID,A.ACCT_NUM,A.TRANSACTIONKEY," +
			"A.TRANS_AMT,"+func.vch2dt(statisticdate,"yyyy-mm-dd")+" FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_FACT_RELATIVE_MID  A" +
			" LEFT JOIN "+_t18_task_fact.getGlobal_temporary_prestr()+"T27_MID_RULETRANS_MID C ON A.ALERTKEY=C.ALERTKEY AND  A.PARTY_ID=C.PARTY_ID "+ 
			"   WHERE  A.RTETTYPEKEY='502'  AND C.PARTY_ID IS NULL AND A.RULEKEY='"+rulekey+"' ";
		 
		 count=SQLExecute.exeSql(conn, sql);
		 logger.debug("客户结果主体明细数501:::"+count);
		return count;
	}
	
	/**
	 * Copies the task's remaining relative rows, all types other than 501, 502 and 503, into
	 * T68_ALERT_FACT_RELATIVE once each. DATADT gets the statistic date as a plain string literal.
	 */
	public int unRepeatAlertDetail(Connection conn,T18_task_fact _t18_task_fact) throws Exception
	{
		String statisticdate =_t18_task_fact.getStatisticdate();
		String sql="INSERT INTO  T68_ALERT_FACT_RELATIVE ( ALERTKEY,RTETTYPEKEY,RTETKEY,DATADT,RULEKEY ) " +
				" SELECT DISTINCT ALERTKEY,RTETTYPEKEY,RTETKEY,'"+statisticdate+"',RULEKEY FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"" +
				" T68_ALERT_FACT_RELATIVE_MID  where RTETTYPEKEY not in('501','502','503') and rulekey='"+_t18_task_fact.getBusinesskey()+"'";
		logger.debug(sql);
		int iRs =  SQLExecute.exeSql(conn, sql);
		return iRs;
	}
	
	
  	
	public static void main(String args[]){
         
	}


}
