/*
 * Builds and runs SQL for the rules engine's indicator fact tables and indicator–transaction
 * relation tables, reading through T07_indicDao and T07_rule_indic_rDao. insertIndi and
 * insertIndi1 merge select and insert SQL with IndicUtil.getSQLIS, then write the date parameters
 * into the text through replaceMark. The insertTranc family rewrites the first select SQL into an
 * INSERT ... SELECT that links each transaction to its subject, and the DD variants also fill the
 * counterparty column. Methods whose names end in 1 return the assembled SQL instead of running
 * it. Most methods log a message on failure and rethrow, and the only shared state is the logger
 * and the func instance that turns dates into SQL text.
 */
package com.privevel.server.cal.aml.jrules.action;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.aml.common.Constants;
import com.privevel.server.cal.aml.common.IndicUtil;
import com.privevel.server.cal.aml.jrules.dao.T07_indicDao;
import com.privevel.server.cal.aml.jrules.dao.T07_rule_indic_rDao;
import com.privevel.server.cal.aml.jrules.dto.RuleSearchObj;
import com.privevel.server.cal.aml.jrules.dto.T07_etl;
import com.privevel.server.cal.aml.jrules.dto.T07_indic_trans;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 
 * 该类主要用于规则引擎计算中涉及到的操作事实库中指标、交易关系表的方法
 */
public class IndicAction extends BaseAction{
	
	    /**
	     * Logger named after RuleAction's class, so this class's messages appear under that
	     * logger's name and settings.
	     */
	    private static Logger logger = LogUtils.getLogger(RuleAction.class.getName());
	    /**
	     * One DBfunc per instance, used by replaceMark and every insertTranc variant to turn a
	     * date string and the pattern yyyy-mm-dd into the text written into the SQL.
	     */
	    private DBfunc func = DBfuncFactory.getDBInstance();
	    
	/** 
	 * 描述：根据条件找到指标的所有信息
	 *
	 * @param conn
	 * @param callayer
	 * @param indic_attr
	 * @param granularity
	 * @return ArrayList
	 * @throws Exception
	 */
	public ArrayList getIndicList( Connection conn ,String callayer,String indic_attr, String granularity) throws Exception{
		 // A new DAO on each call; this class keeps no DAO state between calls.
		 T07_indicDao indicDao = new T07_indicDao();
		 try{
			 ArrayList list = indicDao.getIndicList(conn,callayer,indic_attr, granularity);
			 return list;
		 }catch (Exception e){
			e.printStackTrace();
			String errMsg = "提取待计算的指标信息出错！";
			logger.error(errMsg);
			// The original exception is rethrown after logging, so callers see the DAO's own
			// exception type.
			throw e;
		 }
		
	}
	/** 
	 * 描述：插入指标事实表
	 *
	 * @param conn
	 * @param selectSqlList( 查询SQL)
	 * @param insertSqlList(插入SQL)
	 * @return boolean
	 * @throws Exception
	 */
	public boolean insertIndi( Connection conn, ArrayList selectSqlList,ArrayList insertSqlList ) throws Exception{
		boolean flag = true;
	 	T07_indicDao indicDao = new T07_indicDao();
	 	String sql = "";
	 	try{

		 	// getSQLIS returns a two-element list: index 0 is the SQL string and index 1 is the
		 	// parameter list, as the casts below expect.
		 	ArrayList list = IndicUtil.getSQLIS(selectSqlList,insertSqlList);
		 	sql = (String)list.get(0);
		 	ArrayList paraList=(ArrayList)list.get(1);
		 	// Parameters are written into the text, not bound, so the DAO gets finished SQL and
		 	// each '?' must have a Date at the same position in paraList.
		 	sql=replaceMark(sql,"?",paraList);
		 	logger.debug(paraList);
		 	logger.debug("插入到指标事实表paralist::::" + paraList);
		 	int row = indicDao.insertIndi(conn,sql);
		 	logger.debug("指标事实表row::::::" + row);
		 	// Only a negative row count is treated as failure; zero inserted rows still returns
		 	// true.
		 	if (row < 0){
		 		flag = false;
		 	}
		 	return flag;
	 	}catch (Exception e){
	 		e.printStackTrace();
			String errMsg = "组装SQL信息出错！";
			logger.error(errMsg);
			throw e;
	 	}
	}
	/** 
	 * 描述：组装插入指标事实表的SQL
	 *
	 * @param conn
	 * @param selectSqlList( 查询SQL)
	 * @param insertSqlList(插入SQL)
	 * @param statisticdate
	 * @return String
	 * @throws Exception
	 */
	public String insertIndi1( Connection conn, ArrayList selectSqlList,ArrayList insertSqlList,String statisticdate ) throws Exception{
		boolean flag = true;
	 	String sql = "";
	 	try{
	 		
		 	// Same assembly steps as insertIndi, but the finished SQL is returned to the caller
		 	// instead of being run.
		 	ArrayList list = IndicUtil.getSQLIS(selectSqlList,insertSqlList);
		 	sql = (String)list.get(0);
		 	ArrayList paraList=(ArrayList)list.get(1);
		 	sql=replaceMark(sql,"?",paraList);
		 	return sql;
	 	}catch (Exception e){
	 		e.printStackTrace();
			String errMsg = "组装SQL信息出错！";
			logger.error(errMsg);
			throw e;
	 	}
	}
	
	/** 
	 * 描述：将sql中的问号去掉
	 *
	 * @param str
	 * @param destStr
	 * @param list
	 * @return String
	 */
	public String replaceMark(String str, String destStr,ArrayList list){
		// Result built piece by piece: the text between markers is copied and each marker is
		// replaced by a rendered date.
		StringBuffer retVal = new StringBuffer();
		// destStr is matched as plain text through indexOf, not as a regex, so "?" needs no
		// escaping.
		int findStation = str.indexOf(destStr);
		int resumStation = 0;
		
		
		int i = 0;
		
		// Example: str "A=? AND B=?" with dates d0 and d1 gives "A=" + func.vch2dt(short d0) + "
		// AND B=" + func.vch2dt(short d1). If str has no marker, the loop is skipped and str comes
		// back unchanged.
		while (findStation > -1) {
			retVal.append(str.substring(resumStation, findStation));
			// The i-th marker takes the i-th list element, which must be a Date. More markers than
			// list entries makes list.get throw.
			String srcStr = func.vch2dt(DateUtils.dateToStringShort( (Date)list.get(i)),"yyyy-mm-dd");
	
			retVal.append(srcStr);
			// Searching resumes in the original str just past the marker, so text already written
			// into retVal is never scanned again.
			resumStation = findStation + destStr.length();
			findStation = str.indexOf(destStr, resumStation);
			i++ ;
		}
		
		// Appends any tail after the last marker. An empty str skips this and returns "".
		if (resumStation < str.length()) {
			return retVal.toString()
					+ str.substring(resumStation, str.length());
		}
		
		return retVal.toString();
		
		
	}
	/** 
	 * 描述：指标交易关系表插入
	 * @param conn
	 * @param selectSqlList( 查询SQL)
	 * @param statisticdate (计算日期）
	 * @param t07_etl
	 * @return boolean
	 * @throws Exception
	 */
	public boolean insertTranc(Connection conn, ArrayList selectSqlList,String statisticdate,T07_etl t07_etl) throws Exception{
		
		boolean flag = true;
		String insertsql = "";
		T07_indicDao indicDao = new T07_indicDao();
		try{
			String indickey = t07_etl.getIndickey();//指标
	  	  	String party_acct_cd = StringUtils.null2String(t07_etl.getParty_acct_cd());	//主客体
			String callayer = t07_etl.getCallayer();//计算层
			String tablename = t07_etl.getTranstable();//对应事实表
		  	String trans_ind = t07_etl.getTrans_ind();//交易类别
		  	
		  	// Only calculation layer "1" with at least one select SQL leads to an insert. Any
		  	// other case returns true without touching the database.
		  	if (callayer.equals("1") && selectSqlList.size()>0){
		  		String selectSql = (String) selectSqlList.get(0);
		  		// The relation row is built only when the transaction category equals
		  		// Constants.TRANS_IND.
		  		if (trans_ind.equals(Constants.TRANS_IND)){
		  			// Keeps the text between the first '(' and the last ')', which is the inner
		  			// query. Example: "SELECT X FROM (SELECT T.PARTY_ID FROM T WHERE D=?) Y"
		  			// becomes "SELECT T.PARTY_ID FROM T WHERE D=?".
		  			int vindex1 = selectSql.indexOf("(");
		  			int vindex2 = selectSql.lastIndexOf(")");
		  			selectSql = selectSql.substring(vindex1 + 1 , vindex2);
		  			String pnvalue = "";
		  			// Case-sensitive search for the first "FROM", which splits the select list
		  			// from the FROM clause.
		  			int index = selectSql.indexOf("FROM");	
		  			// Constants.PARTY selects the PARTY_ID column and any other non-empty code
		  			// selects ACCT_NUM. An empty code leaves pnvalue empty, and the method then
		  			// returns true without inserting.
		  			if (!party_acct_cd.equals("")){
		  				if (party_acct_cd.equals(Constants.PARTY))
		  					pnvalue = "PARTY_ID";
		  				else
		  					pnvalue = "ACCT_NUM";
		  			}
		  			
					if (!pnvalue.equals("")){
						String prefromstr = "";
						String tableflag = "";
						
						// The table alias is found from the subject column in the select list,
						// searching only the text before FROM.
						if (index != -1){
							prefromstr = selectSql.substring(0 , index);
							int index2 = prefromstr.indexOf("." + pnvalue);
							int index3 = prefromstr.indexOf(".OPP_" + pnvalue);
							// A ".OPP_" column match takes precedence over the plain column when
							// both appear.
							if (index3 != -1) index2 = index3;
							// Any "OPP" in the select list switches the selected column to its
							// OPP_ form, so OBJKEY holds the counterparty.
							if (prefromstr.indexOf("OPP") != -1)
								pnvalue = "OPP_" + pnvalue;
							if (index2 != -1){
								// Takes the three characters ending at the dot. Example: "SELECT
								// T.PARTY_ID" gives " T." and trim makes it "T."; ",T.PARTY_ID"
								// gives ",T." and the comma is dropped. The result is the alias
								// prefix put before the selected columns.
								String str = prefromstr.substring(index2-2, index2+1);
								if (str.indexOf(",") != -1)
									str = str.substring(1);
								else
									str = str.trim();
								if (str.indexOf(".") != -1){
									tableflag = str;
								}				    	
								}
						}
							
							
						// The FROM body runs from just after "FROM" (index+4) to "GROUP BY", or to
						// the end when there is none, so the WHERE conditions are kept and the
						// grouping is dropped.
						int index1 = selectSql.indexOf("GROUP BY");
						String fromstr = "";
						if (index1 != -1)
							fromstr = selectSql.substring(index+4 , index1);
						else
							fromstr = selectSql.substring(index+4);
						
						// Every '?' in the FROM body gets the same rendered statisticdate, one at
						// a time from the left.
						while(fromstr.indexOf("?")!=-1){
							int p_index =fromstr.indexOf("?");
							String p_fromstr = fromstr.substring(0, p_index);
							String H_fromstr = fromstr.substring(p_index+1);
							fromstr=p_fromstr+func.vch2dt(statisticdate,"yyyy-mm-dd")+H_fromstr;	
						}
						
						//获取形成交易关系表插入SQL
						insertsql = " INSERT INTO "+ tablename + "(INDICKEY,STATISTIC_DT,TRANSACTIONKEY,OBJKEY) SELECT  '";
						insertsql = insertsql + indickey + "'," + func.vch2dt(statisticdate,"yyyy-mm-dd") + "," + tableflag +"TRANSACTIONKEY," + tableflag + pnvalue;
						insertsql = insertsql + "  FROM " + fromstr;
						logger.debug("插入到基础指标－交易事实表:::::::::" + insertsql);
						//插入基础指标－交易关系表
						int row = indicDao.insertIndiTranc(conn, insertsql, null);
						logger.debug(row + "");
						// As in insertIndi, only a negative count from insertIndiTranc is a
						// failure.
						if (row < 0){
				    		flag = false;
				    	}
						return flag;		
					}
		  		}
		  		
		  	}
		  	// Reached when any guard above skips the insert; reports success.
		  	return flag;
		} catch (Exception e){
	 		e.printStackTrace();
			String errMsg = "插入指标－交易关系表出错！";
			logger.error(errMsg);
			throw e;
	 	}
	}
	/** 
	 * 描述：组装指标交易关系表插入SQL
	 * @param conn
	 * @param selectSqlList( 查询SQL)
	 * @param statisticdate (计算日期）
	 * @param t07_etl
	 * @return String
	 * @throws Exception
	 */
	public String insertTranc1(Connection conn, ArrayList selectSqlList,String statisticdate,T07_etl t07_etl) throws Exception{
		
		
		String insertsql = "";
		try{
			String indickey = t07_etl.getIndickey();
	  	  	String party_acct_cd = StringUtils.null2String(t07_etl.getParty_acct_cd());
			String callayer = t07_etl.getCallayer();
			String tablename = t07_etl.getTranstable();
		  	String trans_ind = t07_etl.getTrans_ind();
		  	
		  	// Same guards as insertTranc. When any one fails, the empty string at 334 is returned,
		  	// which callers can test for.
		  	if (callayer.equals("1") && selectSqlList.size()>0){
		  		String selectSql = (String) selectSqlList.get(0);
		  		if (trans_ind.equals(Constants.TRANS_IND)){
		  			int vindex1 = selectSql.indexOf("(");
		  			int vindex2 = selectSql.lastIndexOf(")");
		  			// Same inner-query extraction as insertTranc, so the same parenthesis layout
		  			// is expected.
		  			selectSql = selectSql.substring(vindex1 + 1 , vindex2);
		  			String pnvalue = "";
		  			int index = selectSql.indexOf("FROM");	
		  			if (!party_acct_cd.equals("")){
		  				if (party_acct_cd.equals(Constants.PARTY))
		  					pnvalue = "PARTY_ID";
		  				else
		  					pnvalue = "ACCT_NUM";
		  			}
		  			
					if (!pnvalue.equals("")){
						String prefromstr = "";
						String tableflag = "";
						
						if (index != -1){
							prefromstr = selectSql.substring(0 , index);
							int index2 = prefromstr.indexOf("." + pnvalue);
							int index3 = prefromstr.indexOf(".OPP_" + pnvalue);
							if (index3 != -1) index2 = index3;
							// As in insertTranc, any "OPP" in the select list makes the selected
							// column its OPP_ form.
							if (prefromstr.indexOf("OPP") != -1)
								pnvalue = "OPP_" + pnvalue;
							if (index2 != -1){
								String str = prefromstr.substring(index2-2, index2+1);
								if (str.indexOf(",") != -1)
									str = str.substring(1);
								else
									str = str.trim();
								if (str.indexOf(".") != -1){
									tableflag = str;
								}				    	
								}
						}
							
						// Same FROM-body extraction and date writing as insertTranc, so the
						// returned SQL is the same text insertTranc would run.
						int index1 = selectSql.indexOf("GROUP BY");
						String fromstr = "";
						if (index1 != -1)
							fromstr = selectSql.substring(index+4 , index1);
						else
							fromstr = selectSql.substring(index+4);
						
						while(fromstr.indexOf("?")!=-1){
							int p_index =fromstr.indexOf("?");
							String p_fromstr = fromstr.substring(0, p_index);
							String H_fromstr = fromstr.substring(p_index+1);
							fromstr=p_fromstr+func.vch2dt(statisticdate,"yyyy-mm-dd")+H_fromstr;	
						}
						/*根据规则:只选择出需要的字段名称 */
						insertsql = " INSERT INTO "+ tablename + "(INDICKEY,STATISTIC_DT,TRANSACTIONKEY,OBJKEY) SELECT  '";
						insertsql = insertsql + indickey + "'," + func.vch2dt(statisticdate,"yyyy-mm-dd") + "," + tableflag +"TRANSACTIONKEY," + tableflag + pnvalue;
						insertsql = insertsql + "  FROM " + fromstr;
						
						
						return insertsql;			
					}
		  		}
		  		
		  	}
		  	return insertsql;
		} catch (Exception e){
	 		e.printStackTrace();
			String errMsg = "插入指标-交易关系表出错！";
			logger.error(errMsg);
			throw e;
	 	}
	}
	/** 
	 * 描述：插入双主体指标交易关系表
	 * @param conn
	 * @param selectSqlList( 查询SQL)
	 * @param statisticdate (计算日期）
	 * @param t07_etl
	 * @return boolean
	 * @throws Exception
	 */
	public boolean insertTrancDD(Connection conn, ArrayList selectSqlList,String statisticdate,T07_etl t07_etl) throws Exception{
		
		boolean flag = true;
		T07_indicDao indicDao = new T07_indicDao();
		String insertsql = "";
		try{
			String indickey = t07_etl.getIndickey();//指标
	  	  	String party_acct_cd = StringUtils.null2String(t07_etl.getParty_acct_cd());	//主客体
	  	  	String opp_party_acct_cd = StringUtils.null2String(t07_etl.getOpp_party_acct_cd());
			String callayer = t07_etl.getCallayer();
			String tablename = t07_etl.getTranstable();
		  	String trans_ind = t07_etl.getTrans_ind();
		 	
		  	// Same layer, list and category guards as insertTranc; when one fails, true is
		  	// returned with no insert.
		  	if (callayer.equals("1") && selectSqlList.size()>0){
		  		String selectSql = (String) selectSqlList.get(0);
		  		if (trans_ind.equals(Constants.TRANS_IND)){
		  			/*处理条件*/
		  			String pnvalue = "";
		  			int vindex1 = selectSql.indexOf("(");
		  			int vindex2 = selectSql.lastIndexOf(")");
		  			// Inner query taken between the first '(' and the last ')', as in insertTranc.
		  			selectSql = selectSql.substring(vindex1 + 1 , vindex2);
		  			int index = selectSql.indexOf("FROM");
		  			
		  			if (!party_acct_cd.equals("")){
		  				// Subject column picked as in insertTranc.
		  				if (party_acct_cd.equals(Constants.PARTY))
		  					pnvalue = "PARTY_ID";
		  				else
		  					pnvalue = "ACCT_NUM";
		  			}
		  			
		  			String opppnvalue = "";
		  			if (!opp_party_acct_cd.equals("")){
		  				// Counterparty column: Constants.OPP_PARTY gives OPP_PARTY_ID, any other
		  				// non-empty code gives OPP_ACCT_NUM. An empty code leaves it empty.
		  				if (opp_party_acct_cd.equals(Constants.OPP_PARTY))
		  					opppnvalue = "OPP_PARTY_ID";
		  				else
		  					opppnvalue = "OPP_ACCT_NUM";
		  			}
		  			
		  			/*处理条件*/
		  			
					if (!pnvalue.equals("")){
						String prefromstr = "";
						String tableflag = "";
						/*通过主体找出TRANSACTION对应的交易表别名*/
						if (index != -1){
							prefromstr = selectSql.substring(0 , index);
							int index2 = prefromstr.indexOf("." + pnvalue);
							int index3 = prefromstr.indexOf(".OPP_" + pnvalue);
							// Unlike insertTranc, pnvalue is never switched to its OPP_ form here,
							// because the counterparty goes into its own OPP_OBJKEY column.
							if (index3 != -1) index2 = index3;
							if (index2 != -1){
								String str = prefromstr.substring(index2-2, index2+1);
								if (str.indexOf(",") != -1)
									str = str.substring(1);
								else
									str = str.trim();
								if (str.indexOf(".") != -1){
									tableflag = str;
								}				    	
								}
						}
							
						// FROM body and date writing are the same as in insertTranc.
						int index1 = selectSql.indexOf("GROUP BY");
						String fromstr = "";
						if (index1 != -1)
							fromstr = selectSql.substring(index+4 , index1);
						else
							fromstr = selectSql.substring(index+4);
						
						while(fromstr.indexOf("?")!=-1){
							int p_index =fromstr.indexOf("?");
							String p_fromstr = fromstr.substring(0, p_index);
							String H_fromstr = fromstr.substring(p_index+1);
							fromstr=p_fromstr+func.vch2dt(statisticdate,"yyyy-mm-dd")+H_fromstr;	
						}
						/*根据规则:只选择出需要的字段名称 */
						insertsql = " INSERT INTO "+ tablename + "(INDICKEY,STATISTIC_DT,TRANSACTIONKEY,OBJKEY,OPP_OBJKEY) SELECT  '";
						// Both the subject and the counterparty columns use the same alias.
						// Example: 'K1',<date>,T.TRANSACTIONKEY,T.PARTY_ID,T.OPP_PARTY_ID.
						insertsql = insertsql + indickey + "'," + func.vch2dt(statisticdate,"yyyy-mm-dd") + "," + tableflag +"TRANSACTIONKEY," + tableflag + pnvalue + "," + tableflag +opppnvalue;
						insertsql = insertsql + "  FROM " + fromstr;
						// Only the statistic date is logged here, not the assembled SQL.
						logger.debug("插入到基础指标－交易事实表参数:::::::::" + statisticdate);
						int row = indicDao.insertIndiTranc(conn, insertsql, null);
						logger.debug(row + "");
						// A negative row count is the only result treated as failure.
						if (row < 0){
				    		flag = false;
				    	}
						return flag;		
					}
		  		}
		  		
		  	}
		  	
		  	return flag;
		} catch (Exception e){
	 		e.printStackTrace();
			String errMsg = "插入双主体指标－交易关系出错！";
			logger.error(errMsg);
			throw e;
	 	}
	}

	/** 
	 * 描述：组装双主体指标-交易关系表插入SQL
	 * @param conn
	 * @param selectSqlList( 查询SQL)
	 * @param statisticdate (计算日期）
	 * @param t07_etl
	 * @return String
	 * @throws Exception
	 */
	public String insertTrancDD1(Connection conn, ArrayList selectSqlList,String statisticdate,T07_etl t07_etl) throws Exception{
		
		
		String insertsql = "";
		try{
			String indickey = t07_etl.getIndickey();
	  	  	String party_acct_cd = StringUtils.null2String(t07_etl.getParty_acct_cd());
	  	  	String opp_party_acct_cd = StringUtils.null2String(t07_etl.getOpp_party_acct_cd());
			String callayer = t07_etl.getCallayer();
			String tablename = t07_etl.getTranstable();
		  	String trans_ind = t07_etl.getTrans_ind();
		 	
		  	// Same guards as insertTrancDD; the empty string is returned when any one fails.
		  	if (callayer.equals("1") && selectSqlList.size()>0){
		  		String selectSql = (String) selectSqlList.get(0);
		  		if (trans_ind.equals(Constants.TRANS_IND)){
		  			/*处理条件*/
		  			String pnvalue = "";
		  			int vindex1 = selectSql.indexOf("(");
		  			int vindex2 = selectSql.lastIndexOf(")");
		  			// Inner query and FROM position found exactly as in insertTrancDD.
		  			selectSql = selectSql.substring(vindex1 + 1 , vindex2);
		  			int index = selectSql.indexOf("FROM");
		  			
		  			if (!party_acct_cd.equals("")){
		  				if (party_acct_cd.equals(Constants.PARTY))
		  					pnvalue = "PARTY_ID";
		  				else
		  					pnvalue = "ACCT_NUM";
		  			}
		  			
		  			String opppnvalue = "";
		  			if (!opp_party_acct_cd.equals("")){
		  				// Counterparty column chosen as in insertTrancDD.
		  				if (opp_party_acct_cd.equals(Constants.OPP_PARTY))
		  					opppnvalue = "OPP_PARTY_ID";
		  				else
		  					opppnvalue = "OPP_ACCT_NUM";
		  			}
		  			
		  			/*处理条件*/
		  			
					if (!pnvalue.equals("")){
						String prefromstr = "";
						String tableflag = "";
						/*通过主体找出TRANSACTION对应的交易表别名*/
						if (index != -1){
							prefromstr = selectSql.substring(0 , index);
							int index2 = prefromstr.indexOf("." + pnvalue);
							int index3 = prefromstr.indexOf(".OPP_" + pnvalue);
							// The ".OPP_" match wins here as well, and pnvalue keeps its plain
							// form.
							if (index3 != -1) index2 = index3;
							if (index2 != -1){
								String str = prefromstr.substring(index2-2, index2+1);
								if (str.indexOf(",") != -1)
									str = str.substring(1);
								else
									str = str.trim();
								if (str.indexOf(".") != -1){
									tableflag = str;
								}				    	
								}
						}
							
						// FROM body and '?' replacement follow insertTrancDD step for step.
						int index1 = selectSql.indexOf("GROUP BY");
						String fromstr = "";
						if (index1 != -1)
							fromstr = selectSql.substring(index+4 , index1);
						else
							fromstr = selectSql.substring(index+4);
						
						while(fromstr.indexOf("?")!=-1){
							int p_index =fromstr.indexOf("?");
							String p_fromstr = fromstr.substring(0, p_index);
							String H_fromstr = fromstr.substring(p_index+1);
							fromstr=p_fromstr+func.vch2dt(statisticdate,"yyyy-mm-dd")+H_fromstr;	
						}
						/*根据规则:只选择出需要的字段名称 */
						insertsql = " INSERT INTO "+ tablename + "(INDICKEY,STATISTIC_DT,TRANSACTIONKEY,OBJKEY,OPP_OBJKEY) SELECT  '";
						insertsql = insertsql + indickey + "'," + func.vch2dt(statisticdate,"yyyy-mm-dd") + "," + tableflag +"TRANSACTIONKEY," + tableflag + pnvalue + "," + tableflag +opppnvalue;
						insertsql = insertsql + "  FROM " + fromstr;
						
						
						return insertsql;			
					}
		  		}
		  		
		  	}
		  	
		  	return insertsql;
		} catch (Exception e){
	 		e.printStackTrace();
			String errMsg = "插入双主体指标-交易关系出错！";
			logger.error(errMsg);
			throw e;
	 	}
	}
	/** 
	 * 描述：返回空的指标表
	 *
	 * @param conn
	 * @param searchObj
	 * @param statisitic_dt
	 * @return HashMap
	 */
	public HashMap getIndicHash(Connection conn,RuleSearchObj searchObj,String statisitic_dt){
		// Returns a new, empty map on every call.
		HashMap hash = new HashMap();
		
		return hash;
	}
	/** 
	 * 描述： 提取规则所涉及的指标
	 *
	 * @param conn
	 * @param ruleKey
	 * @return ArrayList
	 */
	public ArrayList getIndicKeyList(Connection conn,String ruleKey){
		ArrayList list = new ArrayList();
		// A new relation DAO on each call, so no state carries over between rules.
		T07_rule_indic_rDao rule_indic_rDao = new T07_rule_indic_rDao();
		try{
			// Failures are logged and rethrown, so callers can tell them apart from a rule with
			// no indicators.
			list = rule_indic_rDao.getIndicKeyList(conn,ruleKey);
		} catch (Exception e){
	 		e.printStackTrace();
			String errMsg = "提取规则所涉及的指标出错！";
			logger.error(errMsg);
			// The signature declares no checked exceptions, so the failure is wrapped in a
			// RuntimeException that keeps the message and the original cause.
			throw new RuntimeException(errMsg, e);
		}
		return list;
	}
	/** 
	 * 描述： 查询规则指标对应的事实表中的用户或者帐户
	 *
	 * @param conn
	 * @param indic_table
	 * @param indickey
	 * @return String
	 */
	public String getObjstr(Connection conn, String indic_table , String indickey){
		String objStr = "";
		try{
			T07_indicDao indicDao = new T07_indicDao();
			// Reads the object keys stored for this indicator in the given fact table.
			ArrayList objList = indicDao.getIndicObjList(conn, indic_table, indickey);
			for (int i = 0; i < objList.size(); i++){
				T07_indic_trans indic = (T07_indic_trans) objList.get(i);
				// Single quotes are doubled so each key stays a valid SQL string literal.
				// String.valueOf turns a null key into the text "null".
				String obj = String.valueOf(indic.getObjkey()).replaceAll("'", "''");
				// Builds a string with a leading comma, such as ",'A1','B''2'".
				objStr = objStr + ",'" + obj + "'"; 
			}
			// An empty key list gives "", not "()". A failed query is logged and rethrown.
			if (!objStr.equals("")){
				// Drops the leading comma and wraps the rest in parentheses. Example: ",'A1','B2'"
				// becomes "('A1','B2')", ready for an IN clause.
				objStr = "(" + objStr.substring(1) + ")";
			}
			return objStr;
		} catch (Exception e){
	 		e.printStackTrace();
			String errMsg = "查询规则指标对应的事实表中的用户或者帐户出错！";
			logger.error(errMsg);
			throw new RuntimeException(errMsg, e);
		}
	}
	/**
	 * 描述： 提取指标信息
	 *
	 * @return HashMap
	 */
	public HashMap getV07_indicHash(){
		HashMap map = new HashMap();
		// The DAO builds the map, and this method only supplies the connection.
		T07_indicDao t07_indicDao = new T07_indicDao();
		Connection conn = null;
		try {
			// Opens its own connection and closes it in finally. A query failure is logged and
			// rethrown, and close errors are ignored.
			conn = ConnectionManager.getConnection();
			map = t07_indicDao.getV07_indicHash(conn);
		} catch (Exception e){
	 		e.printStackTrace();
			String errMsg = "提取规则所涉及的指标出错！";
			logger.error(errMsg);
			// Wrapped as a RuntimeException because the method declares no checked exceptions. The
			// finally block still runs before it leaves.
			throw new RuntimeException(errMsg, e);
		}finally {
			try {
				// Any exception from close is discarded, so it cannot replace the result or the
				// exception being thrown.
				conn.close();
			} catch (Exception e) {
				
			}
		}
		
		return map;
	}
	/**
	 * 描述： 提取预警类型信息
	 *
	 * @return HashMap
	 */
	public HashMap gett07_alertTypeHash(){
		HashMap map = new HashMap();
		// Follows the same pattern as getV07_indicHash but asks the DAO for alert types.
		T07_indicDao t07_indicDao = new T07_indicDao();
		Connection conn = null;
		try {
			// Same connection handling as getV07_indicHash. A failure is logged and rethrown.
			conn = ConnectionManager.getConnection();
			// The map returned to the caller is whatever getT07_alertTypeHash builds.
			map = t07_indicDao.getT07_alertTypeHash(conn);
		} catch (Exception e){
	 		e.printStackTrace();
			String errMsg = "提取规则所涉及的指标出错！";
			logger.error(errMsg);
			// The failure leaves as a RuntimeException with the original cause attached.
			throw new RuntimeException(errMsg, e);
		}finally {
			try {
				// Close errors are discarded, as in getV07_indicHash.
				conn.close();
			} catch (Exception e) {
				
			}
		}
		
		return map;
	}
	

}
