/*
 * Turns a rule task's temporary alert rows into alert and alert-detail records through generated
 * SQL, with temporary table names prefixed by the task's global temporary prefix. getAlertSqlList
 * builds the rule's query statements, grouped by execution step, and fills their placeholders from
 * a parameter map that addFixedValMap and getBegin extend with date values. Those statements point
 * at the task's prefixed T68_ALERT_TMP, which getInsertSqlList pages through to produce INSERT
 * statements for the mid tables, numbering alerts from a per-rule, per-date counter in
 * T68_SEQUENCE. getAlert, getAlertDetailMIDJiedzh and unRepeatAlertDetail copy and extend the mid
 * rows into the final tables; getAlertDetailMIDJiedzh joins T68_ALERT, so it needs getAlert's rows
 * already inserted.
 */
package com.privevel.server.cal.aml.alertExpand.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.common.DtUtils;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.aml.alertExpand.dto.T01_function_param;
import com.privevel.server.cal.utils.SqlParse;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class T68_alertDao{

	private static Logger logger = LogUtils.getLogger(T68_alertDao.class.getName());

	

	/**
	 * Separator inside HALFRESULT, whose pieces alternate between an entity type code and an
	 * entity key.
	 */
	private String _tab = "|";

	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal, e.g. a'b becomes
	 * a''b; null comes back as null, which string concatenation then writes as the text null.
	 */
	private static String literal(String value){
		if (value==null){
			return null;
		}
		return value.replaceAll("'","''");
	}
	
	/**
	 * With preseq -1 the counter is read from T68_SEQUENCE, or a row with CURRVALUE 1 is inserted
	 * and counting starts from 0; with any other preseq the table is not read and preseq+1 is
	 * returned. The caller must pass each result back in and save the last one with
	 * finishAlertSeq, e.g. stored 41 gives 42, then 43.
	 */
	private int getAlertSeqNxtval(Connection conn,String _statisticdate,int preseq)throws Exception{
		
		
		int iSeq = -1;
		if (preseq==-1){
			String sql = "SELECT CURRVALUE FROM T68_SEQUENCE WHERE SEQNAME='"+"T68_ALERT__ALERTKEY"+"'"+" AND STATISTICDATE='"+literal(_statisticdate)+"'";
			ArrayList list = SQLExecute.executeQuery(conn,sql);
			if (list==null||list.size()==0){
				String inssql="INSERT INTO T68_SEQUENCE(SEQNAME,CURRVALUE,STATISTICDATE) VALUES ('T68_ALERT__ALERTKEY',1,'"+literal(_statisticdate)+"')";
				SQLExecute.exeSql(conn,inssql);
				preseq=0;
			}else{
				TreeMap map= (TreeMap)list.get(0);
				preseq = Integer.parseInt((String)map.get("CURRVALUE"));
			}
		}
		iSeq = preseq+1;
		return iSeq;
	}
	
	/**
	 * Stores the last number handed out as CURRVALUE so a later run for the same key continues
	 * after it; the result is true whenever the update does not throw.
	 */
	private boolean finishAlertSeq(Connection conn,String _statisticdate,int preseq)throws Exception{
		boolean isSucc = true;
		String sql = "UPDATE T68_SEQUENCE SET CURRVALUE="+preseq+" WHERE SEQNAME='"+"T68_ALERT__ALERTKEY"+"'"+" AND STATISTICDATE='"+literal(_statisticdate)+"'";
		SQLExecute.exeSql(conn,sql);
		return isSucc;
	}
	
	public ArrayList getAlertSqlList(Connection conn,T18_task_fact t18_task_fact)throws Exception{
		// Returns one statement per distinct EXECSEQ, in ascending EXECSEQ order, with
		// T68_ALERT_TMP redirected to the task's table and placeholders filled.
		ArrayList outSqlList = new ArrayList();
		String tmpSql = "";
		HashMap parmValMap = new HashMap(10); //参数集 执行SQL时对参数进行替换
		SqlParse sqlParse = new SqlParse();
		String threadflag = "1";
		CatchManager cm = CatchManager.getInstance();
		HashMap hash8=cm.getMapFromCache("t87_syspara");
		if (hash8!=null&&hash8.containsKey("00")){
			threadflag = "1";
		}
		
		
		// Task type M362 selects PBCTYPE 3, M351 selects 2, and any other type selects 1.
		String pbctype = "1";
		if ("M362".equals(t18_task_fact.getTasktype())){
			pbctype = "3";
		}
		if ("M351".equals(t18_task_fact.getTasktype())){
			pbctype = "2";
		}
		//1。取要执行的SQL 分级次
		tmpSql = "SELECT T1.EXECSEQ,T3.EXECSQL FROM T03_TP_EXEC_QRY T1,T21_RULE T2,T03_TP_EXEC_QRY_SEQ T3,T21_PBCRULE T4  " +
		"WHERE T1.TPLAKEY=T2.TPLAKEY AND T1.EXECSQLKEY=T3.EXECSQLKEY AND T2.PBCKEY=T4.PBCKEY AND T4.PBCTYPE ='"+pbctype+"' " +
		" AND T2.FLAG='1' and t2.DEPLOYFLAG='3' " +//启用并且是发布状态
		" AND T2.GSTYPE='2' ";
		// Limits the statements to the rule whose key is the task's business key.
		if ("1".equals(threadflag)){
			tmpSql+=" AND T2.RULEKEY = '"+literal(t18_task_fact.getBusinesskey())+"'";
		}
		tmpSql+=" and T1.RECSTAT = '1' " +
			" ORDER BY T1.EXECSEQ,T3.SEQ ";
		ArrayList inSqlList = new ArrayList();//放入该集合后将替换表名
		  ArrayList _inSqlList = SQLExecute.executeQuery(conn,tmpSql);
		  HashMap  sqlMap = new HashMap();
		  StringBuffer sqlSBuffer = new StringBuffer();
		  // Rows arrive ordered by EXECSEQ then SEQ, so segments sharing an EXECSEQ are appended
		  // in SEQ order into one buffer, and inSqlList keeps buffers in first-seen order; rows
		  // (1,a),(1,b),(2,c) give the statements ab and c.
		  for (Iterator iter=_inSqlList.iterator(); iter.hasNext();){
			  TreeMap recordMap =(TreeMap) iter.next();
			  String currentExecseq = (String)recordMap.get("EXECSEQ");
			  sqlSBuffer = (StringBuffer) sqlMap.get(currentExecseq);
			  if (sqlSBuffer==null){
				  sqlSBuffer = new StringBuffer();
				  sqlMap.put(currentExecseq,sqlSBuffer);
				  inSqlList.add(sqlSBuffer);
			  }
			  String currSqlSegment = (String) recordMap.get("EXECSQL");
			  sqlSBuffer.append(currSqlSegment);
		  }
		// 2.参数集赋值.固定值<>参数配置项
		//2.1固定值
		parmValMap.put("statisticdate",t18_task_fact.getStatisticdate());
		// Keys are lower case, matching the lower-cased PARMVALKEY values below; addFixedValMap
		// puts granularity again with the same value.
		parmValMap.put("granularity",t18_task_fact.getGranularity());

		//参数项
		tmpSql = "SELECT T1.TPLAKEY,T2.PARMCD AS PARMVALKEY,T1.SUBITEMKEY,PARAM " +
				"FROM T03_PARAM_LIST T1 ,T03_PAGE_IN_VAL T2  WHERE T1.TPLAKEY in (select TPLAKEY from T21_RULE  ";
		if ("1".equals(threadflag)){
			tmpSql+="where rulekey = '"+literal(t18_task_fact.getBusinesskey())+"' ";
		}
		tmpSql+=" ) AND T1.PARMVALKEY = T2.PARMVALKEY AND T1.TPLAKEY=T2.TPLAKEY" ;
	
		ArrayList parmValList = SQLExecute.executeQuery(conn,tmpSql);
		for (Iterator iter=parmValList.iterator(); iter.hasNext();){
			TreeMap tmpValMap = (TreeMap)iter.next();
			// toLowerCase lets a configured parameter replace or join a fixed entry with the same
			// name regardless of case.
			String parmvalkey = ((String)tmpValMap.get("PARMVALKEY")).toLowerCase();
			String parm = (String)tmpValMap.get("PARAM");
			//租住覆盖问题：
			if (parmValMap.keySet().contains(parmvalkey)){//已存在主表中的值
				// A key seen again is comma-joined rather than overwritten: PARAM a, then b under
				// the same key, gives "a,b"; this also applies when the key equals a fixed entry
				// such as statisticdate.
				parm = (String)parmValMap.get(parmvalkey)+","+parm;
			}
			parmValMap.put(parmvalkey,parm);
		}
		
		//日期相关值
		parmValMap = addFixedValMap(conn,parmValMap,t18_task_fact);

		Iterator iter = inSqlList.iterator();
		while (iter.hasNext()){
			String inSqlStr = iter.next().toString();
			// The redirect happens before SqlParse fills parameters, so the prefix is added only
			// to the table name written in the stored SQL.
			inSqlStr = StringUtils.replaceString(inSqlStr,"T68_ALERT_TMP",
					t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_TMP");
			outSqlList.add(sqlParse.getExecSql(inSqlStr,parmValMap));
		}	
		return outSqlList;
	}

	/**
	 * Adds date-derived and configured values to the given map and returns that same map; any
	 * failure is logged and rethrown as a RuntimeException, so a bad PARAMVAL stops
	 * getAlertSqlList.
	 */
	private HashMap addFixedValMap(Connection conn,HashMap parmValMap,T18_task_fact _t18_task_fact){
		String granulairty = _t18_task_fact.getGranularity();
		String statisticdate = _t18_task_fact.getStatisticdate();
		String currdt =DateUtils.getCurrDate();
		try{
			parmValMap.put("granularity",granulairty);
			parmValMap.put("data_date",statisticdate);
			parmValMap.put("awp_data_date",statisticdate);	
			parmValMap.put("curr_date",currdt);
			parmValMap.put("awp_curr_date",currdt);
			parmValMap.put("data_date",_t18_task_fact.getStatisticdate());
			// Begin and end dates of the surrounding periods come from DtUtils, with the period
			// chosen by the code passed in each call.
			parmValMap.put("data_date_mon_begin",DtUtils.getBeginDt(_t18_task_fact.getStatisticdate(),8));
			parmValMap.put("data_date_mon_end",DtUtils.getEndDt(_t18_task_fact.getStatisticdate(),8));
			parmValMap.put("data_date_sea_begin",DtUtils.getBeginDt(_t18_task_fact.getStatisticdate(),16));
			parmValMap.put("data_date_sea_end",DtUtils.getEndDt(_t18_task_fact.getStatisticdate(),16));
			parmValMap.put("data_date_halfyear_begin",DtUtils.getBeginDt(_t18_task_fact.getStatisticdate(),32));
			parmValMap.put("data_date_halfyear_end",DtUtils.getEndDt(_t18_task_fact.getStatisticdate(),32));	
			parmValMap.put("data_date_year_begin",DtUtils.getBeginDt(_t18_task_fact.getStatisticdate(),64));
			parmValMap.put("data_date_year_end",DtUtils.getEndDt(_t18_task_fact.getStatisticdate(),64));
			// Every row of T01_FUNCTION_PARAM is applied, so a PARAMCD equal to one of the keys
			// above overwrites that key's value.
			String sql = "SELECT * FROM T01_FUNCTION_PARAM " ;
			
				ArrayList paramList = SQLExecute.executeQuery(conn,sql,null,new T01_function_param());
				new DateUtils();
				for(Iterator iter = paramList.iterator();iter.hasNext();){
					T01_function_param t01_function_param = (T01_function_param)iter.next();
					//1为常量2为字符3为日期，则将格式化的日期放到映射中
					if ("1".equals(t01_function_param.getRtntype())||"2".equals(t01_function_param.getRtntype())){
						// Return types 1 and 2 store PARAMVAL unchanged; other return types other
						// than 3 add nothing.
						parmValMap.put(t01_function_param.getParamcd(),t01_function_param.getParamval());
					}
					
					if ("3".equals(t01_function_param.getRtntype())){
						//频度(1自然 2交易系统相关)
						if ("1".equals(t01_function_param.getParmtype())||"2".equals(t01_function_param.getParmtype())){
							// Parameter types 1 and 2 compute the date from the statistic date and
							// PARAMVAL with unit "d"; PARAMVAL must parse as an integer.
							String paraDate = DateUtils.getDateChangeTime2(_t18_task_fact.getStatisticdate(),
									"d",Integer.valueOf(t01_function_param.getParamval()));
							parmValMap.put(t01_function_param.getParamcd(),paraDate);
						}					
						if ("3".equals(t01_function_param.getParmtype())||"4".equals(t01_function_param.getParmtype())){
							// Parameter type 3 counts workdays in T07_CP_WORKDATE and type 4 in
							// T07_ID_WORKDATE.
							String party_cd = "C";
							if("4".equals(t01_function_param.getParmtype())){
								party_cd = "I";
							}
							HashMap map = getBegin(conn,_t18_task_fact.getStatisticdate(),
									Integer.valueOf(t01_function_param.getParamval()),party_cd);
							// getBegin returns at most one entry, so the loop leaves that date, or
							// an empty string when no matching workday was found.
							Iterator iterMap = map.keySet().iterator();
							String beginDate = "";
							while(iterMap.hasNext()){
								Integer intval = (Integer)iterMap.next();
								beginDate = (String)map.get(intval);
								
							}
							parmValMap.put(t01_function_param.getParamcd(),beginDate);
						}
					}
				}
	
		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		return parmValMap;
	}
	

	/**
	 * Walks the workday table from statistic_dt toward later dates when index is positive, or
	 * earlier dates when it is negative, and returns the date of the |index|-th non-holiday row,
	 * counting statistic_dt itself. The key is index when index is positive and minus the number
	 * of rows read otherwise. With index 2 and rows workday, holiday, workday, the third row is
	 * chosen with key 2; if there are too few workdays the map is empty.
	 */
	public HashMap getBegin(Connection conn,String statistic_dt,
			int index,String party_cd)
    throws SQLException{
		HashMap hash = new HashMap();
		String begin = "";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String table = "";
		String compare = "";
		String order = "";
		// Any code other than "C" uses the T07_ID_WORKDATE table.
		if (party_cd.equals("C")){
		    table = "T07_CP_WORKDATE";
		}else{
		    table = "T07_ID_WORKDATE";
		}
		if (index > 0){
		    compare = ">=";
		    order = "ASC";
		}
		else if(index < 0){
		    compare = "<=";
		    order = "DESC";
		}
		else if (index == 0)
		    compare = "=";
		String query = "SELECT * FROM "+table+" WHERE DAYKEY "+compare+" ?  ORDER BY DAYKEY "+order;
		logger.debug(query);
		try{
		    pstmt    = conn.prepareStatement(query);
            // Only the date is bound as a parameter; table, operator and order come from the fixed
            // choices above.
            pstmt.setDate(1,DateUtils.stringToSqlDateShort(statistic_dt));
			rs = pstmt.executeQuery();  
		    String isholiday="";
		    String date="";
		    int i=0;
		    int j=0;
		    while(rs.next()){
			
			isholiday = rs.getString("isholiday");
			date = DateUtils.dateToStringShort(rs.getDate("daykey"));
			j++;
			// Only rows whose isholiday is not "1" advance the workday count i, while j counts
			// every row read.
			if(!isholiday.equals("1")){
			    i++;
			}
			// The loop skips rows until i reaches |index|, so the chosen row is the one that
			// brings the count to |index|.
			if(i <= Math.abs(index)-1) 
			    continue;
			begin = date;
			if(index <= 0)
			    j = -j;
			else 
			    j = index;
			hash.put(new Integer(j),begin);
			break;
		    }
		}catch(SQLException sqle){
		    sqle.printStackTrace(); 
	
		    throw sqle;
		}finally{
		    // Closes the result set and statement but not the connection, which stays with the
		    // caller.
		    if (rs!=null)
		    	rs.close();
		    if (pstmt!=null)
		    	pstmt.close();
		}
		return hash;
    }
	
	/**
	 * 
	 * @param conn
	 * @param t18_task_fact
	 * @return
	 * @throws Exception
	 */
	public ArrayList getInsertSqlList(Connection conn,T18_task_fact t18_task_fact)throws Exception{
		// Produces one T68_ALERT_MID insert per distinct TEMPKEY and one
		// T68_ALERT_FACT_RELATIVE_MID insert per distinct alert, type and key. The statements are
		// returned, not run, but the T68_SEQUENCE counter is written through conn along the way.
		ArrayList sqlList = new ArrayList();
		HashMap alertHash = new HashMap() ;
		HashMap alertDetailHash = new HashMap() ;

		ArrayList rsList = new ArrayList();//存放翻页数据的LIST
		int iAlert = 0;
		int iDetail = 0 ;
		// Entity types listed here get their detail keys prefixed with the type code and the
		// statistic date.
		String sql = "SELECT RTETTYPEKEY FROM T03_ENTITY_KIND WHERE ISNEWMKEY='1'";
		ArrayList flagList = SQLExecute.executeQuery(conn,sql);
		HashMap flagHash = new HashMap();
		for (Iterator flagIter =flagList.iterator();flagIter.hasNext();){
			TreeMap t = (TreeMap)flagIter.next();
			flagHash.put((String)t.get("RTETTYPEKEY"),"");
		}
		try{
			// Rows are read in pages of this size, 10000 when the setting is missing or empty; a
			// non-numeric value throws.
			String obj_count = SysConfig.getProperty("rule.alert_bcount"); //推送规则向数据库提交的记录数
			if (obj_count == null || "".equals(obj_count)){
				obj_count = "10000";
			}

			String queryCount = "SELECT COUNT(TEMPKEY) "+
			" FROM "+t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_TMP ";
			logger.debug(queryCount);
			int rsCount = SQLExecute.executeQueryTotal(conn,queryCount);    //翻页数据的总记录数
			logger.debug("预警结果总记录数："+rsCount);
			String currdate=DateUtils.getCurrDate();
			String statisticdate=t18_task_fact.getStatisticdate();
			String pbckey="";
			String pbckeytype="";
			String pbcSql="SELECT a.PBCKEY,a.PBCKEYTYPE from t21_pbcrule a,t21_rule b " +
			"where a.pbckey=b.pbckey and b.rulekey='"+literal(t18_task_fact.getBusinesskey())+"'";
			ArrayList pbcList = SQLExecute.executeQuery(conn,pbcSql);
			// With several matching rows the last one wins; with none, both values stay empty
			// strings.
			for(int i=0;i<pbcList.size();i++){
				TreeMap map = (TreeMap)pbcList.get(i);
				pbckey=(String)map.get("PBCKEY");
				pbckeytype=(String)map.get("PBCKEYTYPE");
			}
			int iSeq = -1;
			int page = 0;
			// The loop exits only through the return on an empty page or through an exception.
			do{
				page++;
				

				int beginRow = SQLExecute.getBeginRow(rsCount, Integer.valueOf(obj_count), page);
				int endRow = SQLExecute.getEndRow(rsCount, Integer.valueOf(obj_count), page);
				String query = "SELECT TEMPKEY,DATEDT,HALFRESULT,FCETKEY,FCETTYPECODE,FCETNAME,ORGANKEY,ALERTDESC" +
				" FROM "+t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_TMP ORDER BY TEMPKEY ASC";
				logger.debug(query);
				DBfunc dbfunc = DBfuncFactory.getDBInstance();
				query = dbfunc.getPageSQL(query,beginRow,endRow);
				rsList = SQLExecute.executeQuery(conn,query);
				if (rsList.size()<=0){
					// The counter is saved only if at least one alert key was issued; the sequence
					// name is the business key followed by the statistic date.
					if (iSeq!=-1){
						finishAlertSeq(conn,t18_task_fact.getBusinesskey()+statisticdate,iSeq);
					}
					logger.info("共产生预警："+iAlert);
					logger.info("共产生明细（中间结果）："+iDetail);
					return sqlList;
				}else{
					for (Iterator iter= rsList.iterator();iter.hasNext();){ 
						String alertkey = "";
						try{
							TreeMap hash = (TreeMap)iter.next();
							String tempkey = (String)hash.get("TEMPKEY");
							// The task's statistic date is used instead of the DATEDT value read
							// from the temporary row.
							String datedt = statisticdate;
							String halfresult = (String)hash.get("HALFRESULT");
							String fcetkey = (String)hash.get("FCETKEY");
							String fcettypecode = (String)hash.get("FCETTYPECODE");
							String fcetname = (String)hash.get("FCETNAME");
							// Quotes in names and descriptions become backticks; a null FCETNAME
							// or ALERTDESC throws and ends the run.
							fcetname = fcetname.replaceAll("'","`");
							String organkey = (String)hash.get("ORGANKEY");
							String alertdesc = (String)hash.get("ALERTDESC");
							alertdesc = alertdesc.replaceAll("'","`");
							// The last piece of TEMPKEY after splitting on "-" identifies the
							// subject; when it is empty the row is logged and produces no
							// statements.
							String[] tempkeys = StringUtils.split(tempkey,"-");
							String tempkeyVal = tempkeys[tempkeys.length-1];
							if (tempkeyVal==null||"".equals(tempkeyVal)){
								logger.error("预警归集主体为宽贷:规则编码"+tempkey);
							}else{
								// alertHash lives across pages, so a TEMPKEY seen again on a later
								// page reuses its alert key.
								if (!alertHash.containsKey(tempkey)){
									iSeq = getAlertSeqNxtval(conn,t18_task_fact.getBusinesskey()+statisticdate,iSeq);
									String sSeq = iSeq+"";
									int len = sSeq.length();
									// Pads the sequence to eight digits, e.g. 42 becomes 00000042,
									// and longer numbers stay as they are; the alert key is
									// business key, statistic date without dashes, then this
									// number.
									for (int i = 0;i<8-len;i++){
										sSeq = "0"+sSeq;
									}
									
									alertkey = t18_task_fact.getBusinesskey()
											   +StringUtils.replaceString(statisticdate,"-","")+sSeq;
									String alertSql = "INSERT INTO "+t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_MID(" +
									"ALERTKEY,RULEKEY,ALERTDT,DATEDT,DEALFLAG" +   
									",FCETTYPECODE,FCETKEY,FCETNAME,ORGANKEY,ALERTDESC,ISDISPLAY,TEMPKEY,PBCKEY,PBCKEYTYPE" + 
									") VALUES ("+
									"'"+literal(alertkey)+"','"+literal(t18_task_fact.getBusinesskey())+"','"+literal(currdate)+"'," +
									"'"+literal(statisticdate)+"','1'"+
									",'"+literal(fcettypecode)+"','"+literal(fcetkey)+"','"+literal(fcetname)+"','"+literal(organkey)+"','"+literal(alertdesc)+"'"+
									",'1','"+literal(tempkeyVal)+"','"+literal(pbckey)+"','"+literal(pbckeytype)+"')"; 
									sqlList.add(alertSql);
									alertHash.put(tempkey,alertkey);
									iAlert++;
			
								}
								alertkey = (String)alertHash.get(tempkey);
								String[] halfresults = new String[0];
								// An empty HALFRESULT gives no details; otherwise pieces are read
								// in type/key pairs, e.g. "502|P1|503|A3&P1" gives two pairs.
								if (!"".equals(halfresult))
									halfresults = StringUtils.split(halfresult,_tab);
								for (int i = 0;i<halfresults.length;i+=2){
									String rtettypekey = halfresults[i];
									// A type code that is not three characters is replaced by
									// "000" and logged.
									if (rtettypekey==null||rtettypekey.length()!=3){
										rtettypekey="000";
										logger.info(tempkeys[1]+"规则中间结果编辑有误");
									}
									String rtetkey = halfresults[i+1];
									if (flagHash.containsKey(rtettypekey))
										rtetkey = rtettypekey+
										StringUtils.replaceString(datedt,"-","")+rtetkey;
									String key = alertkey+"-"+rtettypekey+"-"+rtetkey;
			
									// Deduplicates across the whole run, so a repeated alert, type
									// and key triple yields one detail insert.
									if (!alertDetailHash.containsKey(key)){
										alertDetailHash.put(key,"");
										String transactionkey = "";
										String party_id = "";
										String acct_num = "";
										// Defaults for entity types that are not split. For type
										// 501 a key T9&P1&A3&100 yields transaction T9, party P1,
										// account A3, amount 100 and key T9; for 503, A3&P1 yields
										// account A3, party P1 and key A3; for 502 the key is also
										// the party.
										String trans_amt = "0";
										//交易     分割成交易等多个值
										if ("501".equals(rtettypekey)&&rtetkey.indexOf("&")!=-1){
											String[] valueStr = StringUtils.split(rtetkey,"&");
											transactionkey = valueStr[0];
											party_id = valueStr[1];
											acct_num = valueStr[2];
											trans_amt = valueStr[3];
											rtetkey = transactionkey;
										}
										//账户  分割成账户 以及对应的party
										if ("503".equals(rtettypekey)&&rtetkey.indexOf("&")!=-1){
											String[] valueStr = StringUtils.split(rtetkey,"&");
											acct_num = valueStr[0];
											party_id = valueStr[1];
											rtetkey = acct_num;
										}
										//客户   将party分离出来
										if ("502".equals(rtettypekey)){
											party_id = rtetkey;
										}
										
										
										// TRANS_AMT is written as a bare number from BigDecimal,
										// so an amount that is not numeric throws and ends the
										// run.
										String factSql = "INSERT INTO "+t18_task_fact.getGlobal_temporary_prestr()+
										"T68_ALERT_FACT_RELATIVE_MID (" +
										"ALERTKEY,RTETTYPEKEY,RTETKEY,TRANSACTIONKEY,PARTY_ID,ACCT_NUM,TEMPKEY,TRANS_AMT,RULEKEY,PBCKEY,PBCKEYTYPE" +
										")" +
										" VALUES(" +
										"'"+literal(alertkey)+"'" +
										",'"+literal(rtettypekey)+"'" + 
										",'"+literal(rtetkey)+"'" +
										",'"+literal(transactionkey)+"'" +
										",'"+literal(party_id)+"'" +
										",'"+literal(acct_num)+"'" +
										",'"+literal(tempkeyVal)+"'," +
										new java.math.BigDecimal(trans_amt.trim()).toPlainString()+",'"+literal(t18_task_fact.getBusinesskey())+"'," +
										"'"+literal(pbckey)+"','"+literal(pbckeytype)+"')";
										sqlList.add(factSql);
										iDetail++;
			
									}
								}
							}

						}catch(Exception e){
							// A failure on any row is logged and rethrown, so the statements
							// gathered so far are not returned.
							e.printStackTrace();
							logger.error("预警处理错误:"+e.getMessage());
							throw e;
						}
						
					}
				}
			}while(true);
		}catch (Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		}
	}
	
	public int getAlert(Connection conn,T18_task_fact _t18_task_fact)throws Exception{
		// Copies every mid alert that has a matching T03_RULE row into T68_ALERT, taking RISKLEV
		// from the rule and STATY, STATM and STATS from DateUtils.getEndDate with codes 7, 4 and
		// 5; returns the inserted row count.
		String statisticdate=_t18_task_fact.getStatisticdate();
		DateUtils dateut=new DateUtils();
		String STATY = dateut.getEndDate("7",statisticdate);
		String STATM = dateut.getEndDate("4",statisticdate);
		String STATS = dateut.getEndDate("5",statisticdate);
		String sql = "INSERT INTO T68_ALERT(ALERTKEY,RULEKEY,ALERTDT,DATEDT,DEALFLAG," +
				"FCETTYPECODE,FCETKEY,FCETNAME,ORGANKEY,CURRDISPOSER," +
				"ALERTDESC,ISDISPLAY,TASKSOURCE," +
				"RISKLEV,STATY,STATM,STATS,ISREAD) " +
				"SELECT A.ALERTKEY,A.RULEKEY,A.ALERTDT,A.DATEDT,A.DEALFLAG," +
				"A.FCETTYPECODE,A.FCETKEY,A.FCETNAME,A.ORGANKEY,''," +
				"A.ALERTDESC,A.ISDISPLAY,'AUTO'," +
				" B.RISKLEV,'"+STATY+"','"+STATM+"','"+STATS+"','0'"+" " +
						"FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_MID A,T03_RULE B WHERE A.RULEKEY=B.RULEKEY";
		logger.debug(sql);
		int iRs=SQLExecute.exeSql(conn,sql);
		return iRs;	
	}
	public int getAlertDetailMIDJiedzh(Connection conn,T18_task_fact _t18_task_fact)throws Exception{
		_t18_task_fact.getStatisticdate();
		// For alerts already in T68_ALERT whose rule has ISDCGROUP 1, each type 001 detail event
		// pulls in every event of T68_RULE_TRANSACTION_HIS sharing its TRADEDT, TBID and
		// LOANGROUPID, itself included, as new 001 details of the same alert; repeats are left for
		// unRepeatAlertDetail.
		String sql = "INSERT INTO "+_t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_FACT_RELATIVE_MID ("+
 					" ALERTKEY,RTETTYPEKEY,RTETKEY )"+
 					" SELECT"+
 					" B.ALERTKEY,'001',A.EVENTKEY"+
 					" FROM"+
 					" T68_RULE_TRANSACTION_HIS A,"+
 					" ( SELECT DISTINCT  TRADEDT,A.TBID,A.LOANGROUPID,B.ALERTKEY"+
 					" FROM T68_RULE_TRANSACTION_HIS A,"+
 					" ( SELECT DISTINCT A.ALERTKEY, A.RTETKEY FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_FACT_RELATIVE_MID A,T68_ALERT B,T03_RULE C "+
 					"WHERE A.ALERTKEY=B.ALERTKEY AND B.RULEKEY=C.RULEKEY AND C.ISDCGROUP ='1' AND A.RTETTYPEKEY = '001') B"+
 					" WHERE A.EVENTKEY = B.RTETKEY"+
 					" ) B"+
 					" WHERE"+
 					" A.TRADEDT = B.TRADEDT AND A.TBID = B.TBID"+
 					" AND A.LOANGROUPID = B.LOANGROUPID";
		logger.debug(sql);
		int iRs=SQLExecute.exeSql(conn,sql);
		return iRs;	
	}
	public int unRepeatAlertDetail(Connection conn,T18_task_fact _t18_task_fact)throws Exception{
		String statisticdate=_t18_task_fact.getStatisticdate();
		// DISTINCT over the mid rows removes repeated alert, type, key and rule rows before they
		// reach T68_ALERT_FACT_RELATIVE, each stamped with the statistic date as DATADT.
		String sql ="INSERT INTO  T68_ALERT_FACT_RELATIVE ( ALERTKEY,RTETTYPEKEY,RTETKEY,DATADT,RULEKEY ) "+ 
						" SELECT DISTINCT ALERTKEY,RTETTYPEKEY,RTETKEY,'"+statisticdate+"',RULEKEY "+
						"FROM "+_t18_task_fact.getGlobal_temporary_prestr()+" T68_ALERT_FACT_RELATIVE_MID ";
		logger.debug(sql);
		int iRs=SQLExecute.exeSql(conn,sql);
		return iRs;	
	}
	public ArrayList getT68_alert_fact_relative_midListForRtettypekey(Connection conn,T18_task_fact _t18_task_fact)throws Exception{
		ArrayList list = new ArrayList();
		// Lists each entity type that has at least one detail row in the task's mid table.
		String sql = "SELECT DISTINCT RTETTYPEKEY FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_FACT_RELATIVE_MID";
		list = SQLExecute.executeQuery(conn,sql);
		return list;
	}
	/**
	 * 由事件大类取DSS，NEW模式
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public HashMap getAlertDetailTableList(Connection conn)throws Exception{
		// Maps each RTETTYPEKEY with ISCOPY 1 to its whole T03_ENTITY_KIND row; a repeated type
		// keeps the last row.
		HashMap hash = new HashMap();
		String sql = "SELECT RTETTYPEKEY,RTETFACTSCTABLE,RTETFACTSCKEY,RTETFACTTABLE,RTETFACTKEY,ISNEWMKEY FROM T03_ENTITY_KIND WHERE ISCOPY='1'";
		ArrayList list = SQLExecute.executeQuery(conn,sql);
		for (Iterator iter = list.iterator();iter.hasNext();){
			TreeMap map = (TreeMap)iter.next();
			String key = (String)map.get("RTETTYPEKEY");
			hash.put(key,map);
		}
		return hash;
	}
	public HashMap getAlertDetailColumnHash(Connection conn)throws Exception{
		// Groups the column mappings of T03_OBJECT_COPYCONF into one list per RTETTYPEKEY, in
		// query order.
		HashMap hash = new HashMap();
		String sql = "SELECT RTETTYPEKEY,SOURCECOL,TARGETCOL FROM T03_OBJECT_COPYCONF";
		ArrayList list = SQLExecute.executeQuery(conn,sql);
		for (Iterator iter = list.iterator();iter.hasNext();){
			TreeMap map = (TreeMap)iter.next();
			String key = (String)map.get("RTETTYPEKEY");	
			ArrayList valueList = new ArrayList();
			if (hash.containsKey(key)){
				valueList = (ArrayList)hash.get(key);
			}
			valueList.add(map);
			hash.put(key,valueList);			
		}
		return hash;	
	}
	
	  public int insertMaxRow(Connection conn,String maxRow,T18_task_fact _t18_task_fact)throws Exception{
		  // Archives into t68_alert_tmp_his every temporary row whose TEMPKEY occurs at least
		  // maxRow times, storing the business key in FCETKEY and the statistic date converted by
		  // vch2dt; maxRow is appended as raw SQL text, so it must be a number.
		  DBfunc func = DBfuncFactory.getDBInstance();
		  StringBuffer sql = new StringBuffer(" INSERT INTO t68_alert_tmp_his (TEMPKEY,STATISTIC_DT,DATEDT,HALFRESULT,FCETKEY,FCETTYPECODE,FCETNAME,ORGANKEY,ALERTDESC) ");
		  sql.append("SELECT t2.TEMPKEY,"+func.vch2dt(_t18_task_fact.getStatisticdate(),"yyyy-mm-dd")+",t2.datedt," +
		  		"t2.HALFRESULT,'"+_t18_task_fact.getBusinesskey()+"',t2.FCETTYPECODE,t2.FCETNAME,t2.ORGANKEY,t2.ALERTDESC");
		  sql.append(" FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"t68_alert_tmp t2,");
		  sql.append(" (SELECT  distinct t.tempkey ");
		  sql.append(" FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"t68_alert_tmp t");
		  sql.append(" GROUP BY  t.tempkey ");
		  sql.append(" HAVING count(t.tempkey) >= ");
		  sql.append(maxRow);
		  sql.append(") t1");
		  sql.append(" WHERE  t2.tempkey  = t1.tempkey");
		  int iRs=SQLExecute.exeSql(conn,sql.toString());
		  return iRs;
	  }
	  
	  public int deleteMaxRow(Connection conn,String maxRow,T18_task_fact _t18_task_fact)throws Exception{
		  // Deletes the same rows that insertMaxRow archives, those whose TEMPKEY occurs at least
		  // maxRow times, so running insertMaxRow first keeps a copy of them.
		  StringBuffer sql = new StringBuffer(" DELETE FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_TMP T2  WHERE T2.TEMPKEY IN ( ");
		  sql.append(" SELECT  T.TEMPKEY  AS KEY FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_TMP T GROUP BY  T.TEMPKEY  HAVING COUNT(T.TEMPKEY) >= ");
		  sql.append(maxRow);
		  sql.append(" ) ");
		  int iRs=SQLExecute.exeSql(conn,sql.toString());
		  return iRs;
	  }
	  /**
	   * 通过参数 规则的key  获得规则的发布标志
	   * @param conn
	   * @param rulekey
	   * @return
	   * @throws Exception
	   */
	  public String getDeployFlagByrulekey(Connection conn,String rulekey)throws Exception{
		  // Returns "2" when no deploy row exists for the rule; with several rows the first one
		  // returned is used.
		  String deployflag="2";
		  String sql="select t1.DEPLOYFLAG from T03_RULE_DEPLOY t1,T21_RULE t2 " +
		  		"where t1.tplakey=t2.tplakey and t2.rulekey='"+literal(rulekey)+"'";
		  ArrayList list = SQLExecute.executeQuery(conn,sql);
		  if(list!=null&&list.size()!=0){
			  TreeMap map = (TreeMap)list.get(0);
			  deployflag=(String)map.get("DEPLOYFLAG");
		  }
		  return deployflag;
	  }
	  
}
