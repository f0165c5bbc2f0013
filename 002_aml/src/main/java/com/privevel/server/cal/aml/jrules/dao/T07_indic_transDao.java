/*
 * Collects the transaction keys behind the indicators of a rule hit and builds a list in which
 * each key appears once. getT07_indic_transList1 walks indicMap. An indicator not starting with
 * "JC" is expanded through T07_indicDao.getRuleIndicList into base indicators, and each base
 * indicator's detail table is queried on its own. That query covers a date range when the cached
 * "indicdefpara" map names a parameter whose start date is in danyParaHash. "JC" indicators are
 * gathered into a quoted key string for getSysTransList, which unions one query per transaction
 * table. getT07_indic_transListCount counts the distinct keys for an object, and getAlertTransList
 * reads the keys stored for an alert.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.aml.jrules.dto.IndicFact;
import com.privevel.server.cal.aml.jrules.dto.RuleFact;
import com.privevel.server.cal.aml.jrules.dto.RuleSearchObj;
import com.privevel.server.cal.aml.jrules.dto.T07_indic;
import com.privevel.server.cal.aml.jrules.dto.T07_indic_map;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 用途:PBCC风险指标交易明细服务类
 */

public class T07_indic_transDao {

	private static Logger logger = LogUtils.getLogger(T07_indic_transDao.class.getName());

	/**
	 * 描述: 取指标对应的交易KEY列表
	 * @param conn
	 * @param rulefact
	 * @return ArrayList
	 * @throws SQLException
	 */
	public ArrayList getT07_indic_transList1(Connection conn, RuleFact rulefact, HashMap indicMap,String statisdate,HashMap danyParaHash) 
	       // statisdate和danyParaHash用于配置了参数值的单一类指标规则
			throws SQLException  {
		// Keys are kept in order of first appearance, and contains() drops repeats.
		ArrayList list = new ArrayList();
		T07_indicDao  indicDao=new T07_indicDao();
		try {
			String objKey = rulefact.getObjkey();
			String obj_ind=rulefact.getObj_ind();
			// The counterparty key is used only when obj_ind is "02", where it narrows
			// many-to-many transactions to this pair.
			String opp_objKey=StringUtils.null2String(rulefact.getOpp_objkey());
			// 从CacheManager获取指标与参数值对应的Hash
			CatchManager cm = CatchManager.getInstance();
			HashMap ruleHash = cm.getMapFromCache("indicdefpara");
		    logger.debug("ruleHash:::::::::"+ruleHash);
			Iterator iter = indicMap.entrySet().iterator();
			
			String indickeys = "";
			PreparedStatement	stmt=null;
			ResultSet rs=null;
			
			while (iter.hasNext()) {
			  Map.Entry entry = (Map.Entry) iter.next();
			  String indicKey=(String)entry.getKey();
			  IndicFact indicfact=(IndicFact) entry.getValue();
              // Entries with a null IndicFact are skipped entirely, including the JC handling.
              if(indicfact !=null ){
				// Indicator keys must be at least two characters long, or substring throws
				// StringIndexOutOfBoundsException.
				String subindickey=indicKey.substring(0,2);
			    if(!subindickey.equals("JC")){
			    	
			    	// 判断该指标所属的规则是否带参数值
				    String timesql = "";
				    
				    String starttime ="";
	                String flag ="0";
				    // A non-empty parameter name switches to an inclusive range from that
				    // parameter's start date in danyParaHash up to statisdate; otherwise only rows
				    // dated exactly statisdate match.
				    if(ruleHash.get(indicKey)!=null&& !ruleHash.get(indicKey).equals("")){
				    	// 规则带参数值
				    	String canshu = (String)ruleHash.get(indicKey);
				    	logger.debug("::::::::::::"+canshu);
				    	starttime = (String)danyParaHash.get(canshu);
				    	timesql = "  and STATISTIC_DT>=? and STATISTIC_DT<=?";
				    	flag = "1"; // 表示规则指定了期间时长
				    }
				    else{				    	
				    	timesql = "  and STATISTIC_DT=?";
				    }				    
					ArrayList rlist = indicDao.getRuleIndicList(conn, indicKey);
					for(int i=0;i<rlist.size();i++){
						T07_indic_map indicmap = (T07_indic_map)rlist.get(i);
						String ikey = indicmap.getBase_indickey();
						String trans_ind = indicmap.getTrans_ind();
						logger.debug("iKey::::::::"+ikey + "trans_ind::::"+trans_ind);
						// Only base indicators with trans_ind "1" have a detail table to query.
						if(trans_ind.equals("1")){
							String tablename =indicmap.getTranstable();
								String sql =  "SELECT TRANSACTIONKEY FROM "+
								tablename+" WHERE OBJKEY=? " + timesql +
								" AND INDICKEY=?";
								if(obj_ind.equals("02")){//多对多交易查询过滤
									sql +=" AND OPP_OBJKEY=?";
								}
								logger.debug("rulesql:::::::::"+sql);
								// The previous statement is closed before the variable is reused
								// for the next table.
								if(stmt!=null){
									stmt.close();
								}
								stmt =conn.prepareStatement(sql);
								// Bind order must follow the placeholder order: objKey, then one
								// or two dates, then ikey, then opp_objKey. With a parameterised
								// rule and obj_ind "02" that is five values.
								int idx = 1;
								stmt.setString(idx++, objKey);
								if(flag.equals("1")){
									logger.debug("starttime:::::::::"+starttime);
									stmt.setDate(idx++,new Date(DateUtils.stringToDateShort(starttime).getTime()));
									stmt.setDate(idx++,new Date(DateUtils.stringToDateShort(statisdate).getTime()));
								}else{
								    stmt.setDate(idx++,new Date(DateUtils.stringToDateShort(statisdate).getTime()));
								}
								stmt.setString(idx++, ikey);
								if(obj_ind.equals("02")){
									stmt.setString(idx++, opp_objKey);
								}
								rs = stmt.executeQuery();
								while (rs.next()) {
									String trankey = rs.getString("transactionkey");
									if (!list.contains(trankey)){
										list.add(trankey);
									}
								}							
						}							
					}
					if(stmt!=null){
						stmt.close();
					}
				}else{
						// Each JC key is appended as ",'KEY'" with quotes doubled; for example
						// JC01 then JC02 gives ",'JC01','JC02'". getSysTransList strips the
						// leading comma.
						indickeys+=",'"+indicKey.replaceAll("'", "''")+"'";
				}
			    // This check sits inside the loop, so once any JC key has been seen,
			    // getSysTransList runs again for each later entry with the growing key string;
			    // repeated keys are filtered by contains().
			    if(!indickeys.equals("")){
			    	list=getSysTransList(conn,rulefact,list,indickeys,statisdate);
			    }
			}
			}
			return list;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
	}

	/**
	 * 描述: 取指标对应的交易KEY列表
	 * @param conn
	 * @param rulefact
	 * @return ArrayList
	 * @throws SQLException
	 */
	public ArrayList getSysTransList(Connection conn, RuleFact rulefact,ArrayList list,String indickeys,String statisdate)
			throws SQLException {

		// Drops the leading comma left by the caller's ",'KEY'" format.
		if(!indickeys.equals("")){
			indickeys=indickeys.substring(1);
		}
   
		T07_indicDao  t07_indicDao =new T07_indicDao();
		try {
			String objKey = rulefact.getObjkey();
			String obj_ind=rulefact.getObj_ind();
		    String opp_objKey=StringUtils.null2String(rulefact.getOpp_objkey());
		    
		    RuleSearchObj searchObj=new RuleSearchObj();
            // Asks T07_indicDao for the transaction tables that hold the given indicator keys,
            // using an empty search object.
            ArrayList tablelist=t07_indicDao.getTranTable(conn,searchObj, indickeys);
            String query = "";
			PreparedStatement	stmt=null;
			ResultSet rs=null;
			String oppstr = "";
			if(obj_ind.equals("02")){//多对多交易查询过滤
				oppstr=" and OPP_OBJKEY=?";
			}
			
			// Joins one SELECT per table with UNION, leaving the trailing UNION off the last one.
			// Two tables give two branches, each with its own objKey and date placeholders and an
			// optional counterparty placeholder.
			for(int i=0;i<tablelist.size();i++){
				T07_indic t07_indic=(T07_indic) tablelist.get(i);
				if(i==tablelist.size()-1){
					query+=" select TRANSACTIONKEY from "+t07_indic.getTranstable()+
					" where OBJKEY=? "+
					" and STATISTIC_DT=?"+oppstr+" and INDICKEY in("+indickeys+")";
				}else{
					query+=" select TRANSACTIONKEY from "+t07_indic.getTranstable()+
					" where OBJKEY=? "+" and STATISTIC_DT=? "+oppstr+" and INDICKEY in("+indickeys+") UNION  ";
				}
			}
			
			logger.debug(query);
            // With no tables, the caller's list is returned unchanged.
            if(tablelist.size()>0){
				stmt =conn.prepareStatement(query);
				int idx = 1;
				// Parameters are bound branch by branch, in the same order as the SQL text.
				for(int i=0;i<tablelist.size();i++){
				  stmt.setString(idx++, objKey);
				  stmt.setDate(idx++,new Date(DateUtils.stringToDateShort(statisdate).getTime()));
				  if(obj_ind.equals("02")){
					  stmt.setString(idx++, opp_objKey);
				  }
				}
				rs = stmt.executeQuery();
				while (rs.next()) {
					String trankey = rs.getString("TRANSACTIONKEY");
					// New keys are added to the caller's list in place, and the same list is
					// returned.
					if (!list.contains(trankey))
						list.add(trankey);
				}
				rs.close();
				stmt.close();
	            return list;
            }else{
            	return list;
            }
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
	}
	/**
	 * 描述: 取T07_INDIC_TRANS交易数
	 * @param conn
	 * @param objKey,indicKeySet
	 * @return int
	 * @throws SQLException
	 */
	public int getT07_indic_transListCount(Connection conn, String objKey,
			Set indicKeySet) throws SQLException {
		ArrayList list = null;
		int count = 0;

		// Filters on OBJID, which is not the OBJKEY column used by the other queries in this
		// class.
		String query = "SELECT COUNT(DISTINCT TRANSACTIONKEY) FROM T07_INDIC_TRANS WHERE OBJID = ? ";
		ArrayList params = new ArrayList();
		params.add(objKey);

		Iterator iter = indicKeySet.iterator();
		// An empty key set leaves out the IN clause, so all distinct transactions of the object
		// are counted. The set {A, B} gives "IN (?, ?)" bound to objKey, A, B.
		boolean bExistIn = iter.hasNext();
		if (bExistIn) {
			query += "AND INDICKEY IN (";
		}

		while (iter.hasNext()) {
			String indicKey = (String) iter.next();
			query += "?";
			params.add(indicKey);

			if (iter.hasNext()) {
				query += ", ";
			}
		}

		if (bExistIn) {
			query += ")";
		}
		logger.debug(query);

		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(query);
			for (int i = 0; i < params.size(); i++) {
				pstmt.setString(i + 1, (String) params.get(i));
			}
			ResultSet rs = pstmt.executeQuery();
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			pstmt.close();
			return count;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			// Closing an already closed statement is a no-op under JDBC, so the close in try and
			// the one here do not conflict.
			if (pstmt != null) {
				pstmt.close();
			}
		}
	}
	
	/**
	 * Returns the transaction keys linked to one alert in database order, without removing
	 * duplicates.
	 */
	public ArrayList getAlertTransList(Connection conn,String alertKey)
		throws SQLException {
		
		ArrayList list =new ArrayList();
		
		String query = "SELECT TRANSACTIONKEY FROM T07_ALERT_TRANS"+
					   " WHERE ALERTKEY =?";
		logger.debug(query);
		PreparedStatement	stmt=null;
		try {
			ResultSet rs=null;			
			stmt =conn.prepareStatement(query);
			stmt.setString(1, alertKey);
			rs = stmt.executeQuery();
			while (rs.next()) {
				String trankey = rs.getString("TRANSACTIONKEY");
				list.add(trankey);
			} 
			return list;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}
}
