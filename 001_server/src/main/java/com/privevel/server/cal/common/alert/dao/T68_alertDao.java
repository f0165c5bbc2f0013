/*
 * Builds and runs the SQL that turns one rule's detection output into alert records.
 * getAlertSqlList joins the rule's stored query segments, fills a parameter map with task dates,
 * period bounds and function parameters, points each T68_ALERT_TMP reference at the task-prefixed
 * table, and hands each query to SqlParse. getInsertSqlList then reads that prefixed temp table,
 * numbers new alerts through the T68_SEQUENCE row for the statistic date, and returns INSERT
 * statements for the prefixed mid tables. getAlert, getAlertDetailMIDJiedzh and
 * unRepeatAlertDetail copy mid data into the permanent tables; getAlertDetailMIDJiedzh reads
 * T68_ALERT, so getAlert must run first.
 */
package com.privevel.server.cal.common.alert.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.common.DtUtils;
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

public class T68_alertDao {
	private static Logger logger = LogUtils.getLogger(T68_alertDao.class.getName());

	/**
	 * Separator for HALFRESULT in getInsertSqlList, which reads it as alternating entity-type and
	 * entity-key values.
	 */
	private String _tab = "|";

	/**
	 * Doubles each single quote so the value can sit inside a '...' SQL literal. A null input
	 * returns null, which string concatenation writes as the text null.
	 */
	private String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Hands out the next alert number for a statistic date. Only the first call of a run passes -1
	 * and reads CURRVALUE from the database; later calls pass the last number back and just add
	 * one in memory. Example: stored CURRVALUE 41 gives 42, then 43, 44. No row for the date
	 * inserts one and starts numbering at 1.
	 */
	private int getAlertSeqNxtval(Connection conn, String _statisticdate,int preseq) throws Exception {
		int iSeq = -1;
		if(preseq==-1){
			String sql = "SELECT CURRVALUE FROM T68_SEQUENCE WHERE SEQNAME='T68_ALERT__ALERTKEY' AND STATISTICDATE='"
					+ _statisticdate + "'";
			ArrayList list = SQLExecute.executeQuery(conn,sql);
			
			if (list == null || list.size()==0) {
				String inssql = "INSERT INTO T68_SEQUENCE(SEQNAME,CURRVALUE,STATISTICDATE) VALUES ('T68_ALERT__ALERTKEY',1,'"
						+ _statisticdate + "')";
				SQLExecute.exeSql(conn,inssql);
				preseq = 0;
			} else {
				TreeMap map = (TreeMap)list.get(0);
				preseq = Integer.parseInt((String) map.get("CURRVALUE"));
			}
		} 
		iSeq = preseq + 1;
		return iSeq;
	}
	
	/**
	 * Writes the last number handed out back to T68_SEQUENCE so the next run for the same date
	 * continues after it. Without this call, the next run would read the old CURRVALUE again and
	 * reuse alert numbers. The method always returns true.
	 */
	private boolean finishAlertSeq(Connection conn, String _statisticdate,
			int preseq) throws Exception {
		boolean isSucc = true;
		String sql = "UPDATE T68_SEQUENCE SET CURRVALUE=" + preseq
				+ " WHERE SEQNAME='T68_ALERT__ALERTKEY' AND STATISTICDATE='"
				+ _statisticdate + "'";
		SQLExecute.exeSql(conn,sql);
		return isSucc;
	}

	public ArrayList getAlertSqlList(Connection conn,
			T18_task_fact t18_task_fact) throws Exception {
		ArrayList outSqlList = new ArrayList();
		
		String tmpSql = "";
		
		HashMap parmValMap = new HashMap(10);
		
		SqlParse sqlParse = new SqlParse();
		
		// Fetches the query segments of the rule's template, but only when the rule's FLAG is '1'
		// and the query's RECSTAT is '1'. Sorting by EXECSEQ and then SEQ keeps the segments of
		// each query in order for concatenation.
		tmpSql = "SELECT T1.EXECSEQ,T3.EXECSQL FROM T03_TP_EXEC_QRY T1,T03_RULE T2,T03_TP_EXEC_QRY_SEQ T3 "
				+ "WHERE T1.TPLAKEY=T2.TPLAKEY AND T1.EXECSQLKEY=T3.EXECSQLKEY AND T2.FLAG='1' AND T2.RULEKEY = '"
				+ t18_task_fact.getBusinesskey()
				+ "' and T1.RECSTAT = '1'  ORDER BY T1.EXECSEQ,T3.SEQ";
		
		ArrayList inSqlList = new ArrayList();
		
		ArrayList _inSqlList = SQLExecute.executeQuery(conn,tmpSql);
		
		HashMap sqlMap = new HashMap();
		
		StringBuffer sqlSBuffer = null;
		
		Iterator iter = _inSqlList.iterator();
		
		while (iter.hasNext()) {
			TreeMap recordMap = (TreeMap) iter.next();

			String currentExecseq = (String) recordMap.get("EXECSEQ");

			// Segments sharing an EXECSEQ are appended to one buffer. inSqlList keeps the buffers
			// in the order each EXECSEQ first appears, which is ascending because of the ORDER BY.
			// Example: rows (1,a),(1,b),(2,c) give two queries, "ab" and "c".
			sqlSBuffer = (StringBuffer) sqlMap.get(currentExecseq);

			if (sqlSBuffer == null) {
				sqlSBuffer = new StringBuffer();

				sqlMap.put(currentExecseq, sqlSBuffer);

				inSqlList.add(sqlSBuffer);
			}

			String currSqlSegment = (String) recordMap.get("EXECSQL");

			sqlSBuffer.append(currSqlSegment);
		} 
		
		/*
		 * 增加当前数据日期 statisticdate
		 * 
		 * 增加数据粒度 granularity
		 **/
		
		parmValMap.put("statisticdate", t18_task_fact.getStatisticdate());
		parmValMap.put("granularity", t18_task_fact.getGranularity());
		
		tmpSql = "SELECT T1.TPLAKEY,T2.PARMCD AS PARMVALKEY,T1.SUBITEMKEY,PARAM FROM T03_PARAM_LIST T1 ,T03_PAGE_IN_VAL T2 "
				+ " WHERE T1.TPLAKEY in (select TPLAKEY from t03_rule where rulekey = '"
				+ t18_task_fact.getBusinesskey()
				+ "')  AND T1.PARMVALKEY = T2.PARMVALKEY AND T1.TPLAKEY=T2.TPLAKEY";
		//查询出对应的变量及PARMCD
		ArrayList parmValList = SQLExecute.executeQuery(conn,tmpSql);
		
		iter = parmValList.iterator();
		
		while (iter.hasNext()) {
			TreeMap tmpValMap = (TreeMap) iter.next();

			// Parameter codes are lowercased, so lookups by SqlParse use lowercase names whatever
			// case the PARMCD column holds.
			String parmvalkey = ((String) tmpValMap.get("PARMVALKEY"))
					.toLowerCase(); // 变量标识

			String parm = (String) tmpValMap.get("PARAM"); // 参数值

			// A code that appears more than once is joined into a comma list. Rows "X" then "Y"
			// for the same code end as "X,Y". A code that matches statisticdate or granularity is
			// joined onto the value already put there.
			if (parmValMap.keySet().contains(parmvalkey)) {
				parm = parmValMap.get(parmvalkey) + "," + parm;
			}

			parmValMap.put(parmvalkey, parm);
		} 
		
		/*
		 * Map中要增加所有的下面的键值,因为,Sql语句要用到数.固定的如果没有传全,就影响SQL的解析
		 * curr_date,awp_curr_date,
		 * data_date,data_date_mon_begin,data_date_mon_end,data_date_sea_begin,
		 * data_date_sea_end,data_date_halfyear_begin,data_date_halfyear_end,
		 * data_date_year_begin,data_date_year_end
		 * */
		parmValMap = this.addFixedValMap(conn,parmValMap,t18_task_fact);
		
		Iterator iter2 = inSqlList.iterator();

		while (iter2.hasNext()) {
			String inSqlStr = ((StringBuffer) iter2.next()).toString();

			// Every occurrence of T68_ALERT_TMP in the query text gets the task's table prefix, so
			// each task writes to its own temp table.
			inSqlStr = StringUtils.replaceString(inSqlStr, "T68_ALERT_TMP",
					t18_task_fact.getGlobal_temporary_prestr()
							+ "T68_ALERT_TMP");

			// SqlParse receives the finished parameter map with each query, and its result is what
			// the caller gets back, in the same order as inSqlList.
			outSqlList.add(sqlParse.getExecSql(inSqlStr, parmValMap));
		} 

		return outSqlList;
	}

	/**
	 * Adds the task's dates and period bounds to the caller's map and returns that same map.
	 * Entries from T01_FUNCTION_PARAM are added last, so a function parameter with a fixed key's
	 * name replaces it. Any failure, including a PARAMVAL that is not an integer, is logged and
	 * rethrown as a RuntimeException.
	 */
	private HashMap addFixedValMap(Connection conn, HashMap parmValMap,T18_task_fact _t18_task_fact){
		
		
	 	String granulairty = _t18_task_fact.getGranularity();
	 	String  statisticdate = _t18_task_fact.getStatisticdate();
	 	
	 	String currdt = DateUtils.getCurrDate();
	 	
	 	String sql = "";
	 	try{
	 	
	 	parmValMap.put("granularity",granulairty);
	 	
	 	parmValMap.put("data_date",statisticdate);
	 	
	 	parmValMap.put("awp_data_date",statisticdate);

	 	
	 	parmValMap.put("curr_date",currdt);
	 	parmValMap.put("awp_curr_date",currdt);

		parmValMap.put("data_date",_t18_task_fact.getStatisticdate());
		// 周期类型：8 月，16 季，32 半年，64 年
		parmValMap.put("data_date_mon_begin", DtUtils.getBeginDt(_t18_task_fact.getStatisticdate(), 8));
		parmValMap.put("data_date_mon_end",DtUtils.getEndDt(_t18_task_fact.getStatisticdate(), 8));
		parmValMap.put("data_date_sea_begin",DtUtils.getBeginDt(_t18_task_fact.getStatisticdate(), 16));
		parmValMap.put("data_date_sea_end",DtUtils.getEndDt(_t18_task_fact.getStatisticdate(), 16));
		parmValMap.put("data_date_halfyear_begin",DtUtils.getBeginDt(_t18_task_fact.getStatisticdate(), 32));
		parmValMap.put("data_date_halfyear_end",DtUtils.getEndDt(_t18_task_fact.getStatisticdate(), 32));
		
		parmValMap.put("data_date_year_begin", DtUtils.getBeginDt(_t18_task_fact.getStatisticdate(), 64));
		parmValMap.put("data_date_year_end",DtUtils.getEndDt(_t18_task_fact.getStatisticdate(), 64));
		
		//查询预警函数T01_FUNCTION_PARAM数据，设置参数
		sql = "SELECT * FROM T01_FUNCTION_PARAM ";
		ArrayList paramList = SQLExecute.executeQuery(conn, sql,null,new T01_function_param());
		
		DateUtils dateUtils = new DateUtils(); 
		Iterator iter = paramList.iterator();
		while(iter.hasNext()){
			T01_function_param t01_function_param = (T01_function_param)iter.next();
			// RTNTYPE 1 or 2 puts PARAMVAL in the map as it is.
			if("1".equals(t01_function_param.getRtntype()) || "2".equals(t01_function_param.getRtntype())){
				parmValMap.put(t01_function_param.getParamname(), t01_function_param.getParamval());
			}
			//从计算结果返回值的为3
			if("3".equals(t01_function_param.getRtntype())){
				// PARMTYPE 1 or 2 stores the statistic date shifted by PARAMVAL units of "d".
				if("1".equals(t01_function_param.getParmtype()) || "2".equals(t01_function_param.getParmtype())){
					String paraDate = dateUtils.getDateChangeTime2(_t18_task_fact.getStatisticdate(), "d",Integer.valueOf(t01_function_param.getParamval())) ;
					parmValMap.put(t01_function_param.getParamname(), paraDate);
				}
				// PARMTYPE 3 reads the T07_CP_WORKDATE calendar and PARMTYPE 4 reads
				// T07_ID_WORKDATE. getBegin returns at most one entry, so the loop keeps that
				// date, or an empty string when no date was found.
				if("3".equals(t01_function_param.getParmtype()) || "4".equals(t01_function_param.getParmtype())){
					String party_cd = "C";
					if("4".equals(t01_function_param.getParmtype())){
						party_cd = "I";
					}
					HashMap map = this.getBegin(conn,_t18_task_fact.getStatisticdate(),Integer.valueOf(t01_function_param.getParamval()),party_cd);
					Iterator iterMap = map.keySet().iterator();
					String beginDate = "";
					while(iterMap.hasNext()){
						Integer index = (Integer)iterMap.next();
						beginDate = (String)map.get(index);
					}
					parmValMap.put(t01_function_param.getParamname(), beginDate);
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
	 * Finds the date that lies |index| working days from statistic_dt, counting statistic_dt
	 * itself if it is a working day. A positive index walks forward and a negative one walks
	 * backward. The result holds at most one entry; it is empty when the calendar runs out first.
	 */
	public HashMap getBegin(Connection conn, String statistic_dt,int index,String party_cd) throws SQLException {
		HashMap hash = new HashMap();
		String begin = "";

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		String table = "";
		String compare = "";
		String order = "";
		
		// Any party_cd other than "C" uses the T07_ID_WORKDATE calendar.
		if (party_cd.equals("C")) {
			table = "T07_CP_WORKDATE";
		} else {
			table = "T07_ID_WORKDATE";
		}
		
		if (index > 0) {
			compare = ">=";
			order = "ASC";
		} else if (index < 0) {
			compare = "<=";
			order = "DESC";
		} else if (index == 0) {
			compare = "=";
		}
		
		String query = "SELECT * FROM " + table + " WHERE DAYKEY " + compare
				+ " ?  ORDER BY DAYKEY " + order;
		logger.debug(query);
		try {
			pstmt = conn.prepareStatement(query);

			pstmt.setDate(1, DateUtils.stringToSqlDateShort(statistic_dt));

			rs = pstmt.executeQuery();

			int i = 0;
			int j = 0;

			// i counts rows whose ISHOLIDAY is not "1"; j counts every row read. The loop stops at
			// the first row where i reaches |index|. Example: index 3 and ascending rows work,
			// holiday, work, work stop on the fourth row with i = 3.
			while (rs.next()) {
				String isholiday = rs.getString("isholiday");

				String date = DateUtils.dateToStringShort(rs.getDate("daykey"));

				j++;

				if (!isholiday.equals("1")) {
					i++;
				}

				// With index 0 the bound is -1, so the first row is returned whether or not it is
				// a holiday.
				if (i <= Math.abs(index) - 1) { 
					continue;
				} else {
					begin = date;

					// The key is index itself when index is positive. When index is zero or
					// negative, the key is minus the number of rows read; for index 0 that is -1.
					if (index <= 0) {
						j = -j;
					} else {
						j = index;
					}

					hash.put(new Integer(j), begin);

					break;
				}
			}

		} catch (SQLException sqle) {
			sqle.printStackTrace();

			throw sqle;
		} finally {
			if (rs != null) rs.close();
			if (pstmt != null) pstmt.close();
		}

		return hash;
	}
	
	/**
	 * Returns INSERT statements for the mid tables without running them, but it updates
	 * T68_SEQUENCE straight away. Statements come in temp-row order, each alert insert before its
	 * detail inserts.
	 */
	public ArrayList getInsertSqlList(Connection conn, T18_task_fact t18_task_fact) throws Exception {
		
		ArrayList sqlList = new ArrayList();
		
		HashMap alertHash = new HashMap();
		
		HashMap alertDetailHash = new HashMap();
		
		ArrayList rsList = new ArrayList();
		
		int iAlert = 0;
		
		int iDetail = 0;
				
		// Entity types whose ISNEWMKEY is '1' get a prefixed detail key below.
		String sql = "SELECT RTETTYPEKEY FROM T03_ENTITY_KIND WHERE ISNEWMKEY='1'";
		
		ArrayList flagList = SQLExecute.executeQuery(conn,sql);
		
		HashMap flagHash = new HashMap();
		
		Iterator flagIter = flagList.iterator();
		while (flagIter.hasNext()) {
			TreeMap t = (TreeMap) flagIter.next();

			flagHash.put((String) t.get("RTETTYPEKEY"), "");
		} 
			
		String query = "SELECT TEMPKEY,DATEDT,HALFRESULT,FCETKEY,FCETTYPECODE,FCETNAME,ORGANKEY,ALERTDESC FROM "+t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_TMP ORDER BY TEMPKEY ASC";
		logger.debug(query);
		try {
			rsList = SQLExecute.executeQuery(conn,query);

			String currdate = DateUtils.getCurrDate();

			String statisticdate = t18_task_fact.getStatisticdate();

			int iSeq = -1;

			Iterator iter = rsList.iterator();

			while (iter.hasNext()) {

				try {

					String alertkey = "";

					TreeMap hash = (TreeMap) iter.next();

					String tempkey = (String) hash.get("TEMPKEY");

					String datedt = (String) hash.get("DATEDT");

					String halfresult = (String) hash.get("HALFRESULT");

					// The value put in the FCETKEY column below comes from the FCETTYPECODE column
					// of the row, and the FCETTYPECODE column value comes from FCETKEY.
					String fcetkey = (String) hash.get("FCETTYPECODE");

					String fcettypecode = (String) hash.get("FCETKEY");

					String fcetname = (String) hash.get("FCETNAME");

					// Single quotes in name and description become backticks, not doubled quotes,
					// so these two values can be inserted without escapeLiteral.
					fcetname = fcetname.replaceAll("'", "`");

					String organkey = (String) hash.get("ORGANKEY");

					String alertdesc = (String) hash.get("ALERTDESC");

					alertdesc = alertdesc.replaceAll("'", "`");

					String[] tempkeys = StringUtils.split(tempkey, "-");

					// Rows sharing a TEMPKEY make one alert. Only the first such row takes a
					// sequence number and writes an alert insert; later rows only add details to
					// it.
					if (!alertHash.containsKey(tempkey)) {
						iSeq = this.getAlertSeqNxtval(conn, statisticdate,iSeq);

						String sSeq = iSeq + "";

						int len = sSeq.length();

						// Left-pads to 8 digits: sequence 42 becomes "00000042".
						for (int i = 0; i < 8 - len; i++) {
							sSeq = "0" + sSeq;
						} 

						// "YZ" + 8位日期 + 8位流水号
						alertkey = "YZ"+ StringUtils.replaceString(statisticdate, "-","") + sSeq;
						
						// "YZ", 8 date digits and 8 sequence digits give 18 characters. A sequence
						// above 99999999, or a date that is not 8 digits once its dashes are
						// removed, fails here.
						if (alertkey.length() != 18) {
							throw new Exception("预警流水号有错误＝"+alertkey);
						} 

						String alertSql = "INSERT INTO " 
								+ t18_task_fact.getGlobal_temporary_prestr()
								+ "T68_ALERT_MID("
								+ "ALERTKEY,RULEKEY,ALERTDT,DATEDT,DEALFLAG"
								+ ",FCETTYPECODE,FCETKEY,FCETNAME,ORGANKEY,ALERTDESC,ISDISPLAY"
								+ ") VALUES ("
								
								+ "'"
								+ alertkey
								+ "','"
								+ escapeLiteral(tempkeys[1])
								+ "','"
								+ currdate
								+ "','"
								+ escapeLiteral(datedt)
								+ "','1'" // 待处理
								
								+ ",'"
								+ escapeLiteral(fcetkey)
								
								+ "','"
								+ escapeLiteral(fcettypecode)
								+ "','"
								+ fcetname
								+ "','"
								+ escapeLiteral(organkey)
								+ "','"
								+ alertdesc
								+ "'"
								+ ",'1'"
								+ ")";
						
						sqlList.add(alertSql);

						alertHash.put(tempkey, alertkey);

						iAlert++;
					} 

					alertkey = (String) alertHash.get(tempkey);

					String[] halfresults = new String[0];

					// An empty HALFRESULT produces an alert with no detail rows.
					if (!"".equals(halfresult)) {
						halfresults = StringUtils.split(halfresult, this._tab);
					} 

					// Values are read in pairs of type and key. An odd count makes halfresults[i +
					// 1] throw, and the outer catch rethrows it.
					for (int i = 0; i < halfresults.length; i = i + 2) {
						String rtettypekey = halfresults[i];

						// Any type that is not exactly 3 characters is stored as "000" and logged.
						if ((rtettypekey == null)
								|| (rtettypekey.length() != 3)) {
							rtettypekey = "000";

							logger.info(tempkeys[1]
									+ "规则中间结果编辑有误");
						} 
							
						String rtetkey = halfresults[i + 1];

						if (flagHash.containsKey(rtettypekey)) {
							// For ISNEWMKEY types the stored key becomes type + date digits + raw
							// key. Example: type "001", key "77" and date digits D give "001" + D
							// + "77".
							rtetkey = rtettypekey + StringUtils.replaceString(datedt, "-", "")+ rtetkey;
						} 
							
						String key = alertkey + "-" + rtettypekey + "-" + rtetkey;

						// The alertkey-type-key string keeps duplicate pairs out of the statement
						// list for the whole run, including pairs repeated across rows of the same
						// alert.
						if (!alertDetailHash.containsKey(key)) {
							alertDetailHash.put(key, "");

							String factSql = "INSERT INTO "+t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_FACT_RELATIVE_MID (ALERTKEY,RTETTYPEKEY,RTETKEY)"
									+ " VALUES("
									+ "'"
									+ alertkey
									+ "','"
									+ escapeLiteral(rtettypekey)
									+ "','" 
									+ escapeLiteral(rtetkey) + "'"
									+ ")";
							
							sqlList.add(factSql);

							iDetail++;
						} 
					} 
				} catch (Exception e) {
					e.printStackTrace();

					logger.error("预警处理错误:" + e.getMessage());
					throw e;
				}
			} 
			
			// Runs only when rows were read, since only then has iSeq moved past -1.
			if (rsList.size() > 0) 
				this.finishAlertSeq(conn, statisticdate, iSeq);
			logger.info("共产生预警：" + iAlert);
			logger.info("共产生明细（中间结果）：" + iDetail);

		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		}

		return sqlList;
	}
	
	

	/**
	 * Copies every prefixed mid alert into T68_ALERT. The inner join on T03_RULE supplies RISKLEV,
	 * so an alert whose RULEKEY has no rule row is not copied. Each copied alert gets TASKSOURCE
	 * 'AUTO', ISREAD '0', an empty CURRDISPOSER and the STATY, STATM and STATS values derived from
	 * the statistic date. Returns the int from SQLExecute.exeSql.
	 */
	public int getAlert(Connection conn, T18_task_fact _t18_task_fact) throws Exception {
		
		String statisticdate = _t18_task_fact.getStatisticdate();
		
		DateUtils dateut = new DateUtils();
		String STATY = dateut.getEndDate("7",statisticdate);
		String STATM = dateut.getEndDate("4",statisticdate);
		String STATS = dateut.getEndDate("5",statisticdate);
		
		String sql = "INSERT INTO T68_ALERT(ALERTKEY,"
						+ "RULEKEY,ALERTDT,DATEDT,DEALFLAG,"
						+ "FCETTYPECODE,FCETKEY,FCETNAME,ORGANKEY,CURRDISPOSER,"
						+ "ALERTDESC,ISDISPLAY,TASKSOURCE,RISKLEV,"+
						"STATY,STATM,STATS," //统计周期
						+ "ISREAD" // 是否已读标致
						+ ")"
						+" SELECT A.ALERTKEY,"
						+ "A.RULEKEY,A.ALERTDT,A.DATEDT,A.DEALFLAG,"
						+ "A.FCETTYPECODE,A.FCETKEY,A.FCETNAME,A.ORGANKEY,'',"
						+ "A.ALERTDESC,A.ISDISPLAY,'AUTO', B.RISKLEV,"
						+ "'"+STATY+"','"+STATM+"','"+STATS+"','0'" //统计
						+ " FROM " + _t18_task_fact.getGlobal_temporary_prestr() + "T68_ALERT_MID A,T03_RULE B WHERE A.RULEKEY=B.RULEKEY";
		logger.debug(sql);
		
		int iRs = SQLExecute.exeSql(conn,sql);
		
		return iRs;
	}
	
	/*
	 * 将与已生成预警的交易属于同一贷款组（TRADEDT、TBID、LOANGROUPID相同）的交易补充到预警关联明细中
	 * */
	public int getAlertDetailMIDJiedzh(Connection conn, T18_task_fact _t18_task_fact) throws Exception {
		
		String statisticdate = _t18_task_fact.getStatisticdate();
		
		
		// Includes rows of any rule whose ISDCGROUP is '1' that already has a '001' relation in
		// the mid table. Every transaction in T68_RULE_TRANSACTION_HIS with the same TRADEDT, TBID
		// and LOANGROUPID is then linked, including the original ones. This repeats pairs that are
		// already present, and unRepeatAlertDetail later removes the repeats.
		String sql = "INSERT INTO " + _t18_task_fact.getGlobal_temporary_prestr() + "T68_ALERT_FACT_RELATIVE_MID ("
		+ " ALERTKEY,RTETTYPEKEY,RTETKEY )"
		+ " SELECT"
		+ " B.ALERTKEY,'001',A.EVENTKEY"
		+ " FROM"
		+ " T68_RULE_TRANSACTION_HIS A,"
	+ " ( SELECT DISTINCT  TRADEDT,A.TBID,A.LOANGROUPID,B.ALERTKEY"        
	+ " FROM T68_RULE_TRANSACTION_HIS A,"
	+ " ( SELECT DISTINCT A.ALERTKEY, A.RTETKEY FROM " + _t18_task_fact.getGlobal_temporary_prestr() + "T68_ALERT_FACT_RELATIVE_MID A,T68_ALERT B,T03_RULE C WHERE A.ALERTKEY=B.ALERTKEY AND B.RULEKEY=C.RULEKEY AND C.ISDCGROUP ='1' AND A.RTETTYPEKEY = '001') B"
	+ " WHERE A.EVENTKEY = B.RTETKEY"
	+ " ) B"
	+ " WHERE"
	+ " A.TRADEDT = B.TRADEDT AND A.TBID = B.TBID"
	+ " AND A.LOANGROUPID = B.LOANGROUPID";
	
		logger.debug(sql);
	
		int iRs = SQLExecute.exeSql(conn,sql);
	
		return iRs;
	}
	
	/*
	 * 将中间结果表中的关联去重后写入T68_ALERT_FACT_RELATIVE
	 * */
	public int unRepeatAlertDetail(Connection conn, T18_task_fact _t18_task_fact) throws Exception {
		
		String statisticdate = _t18_task_fact.getStatisticdate();

		// DISTINCT removes repeated alert-type-key triples inside the mid table and stamps each
		// row with the statistic date as DATADT.
		String sql = "INSERT INTO  T68_ALERT_FACT_RELATIVE ( ALERTKEY,RTETTYPEKEY,RTETKEY,DATADT ) "
				+" SELECT DISTINCT ALERTKEY,RTETTYPEKEY,RTETKEY,'"+statisticdate+"'"
				+" FROM " + _t18_task_fact.getGlobal_temporary_prestr() + "T68_ALERT_FACT_RELATIVE_MID ";
		
		logger.debug(sql);
	
		int iRs = SQLExecute.exeSql(conn,sql);
	
		return iRs;
	}
	
	/*
	 * 生成预警的实体类型List
	 * */
	public ArrayList getT68_alert_fact_relative_midListForRtettypekey(Connection conn, T18_task_fact _t18_task_fact) throws Exception {
		// Each element is a TreeMap holding one distinct RTETTYPEKEY.
		ArrayList list = new ArrayList();
		
		String sql = "SELECT DISTINCT RTETTYPEKEY FROM " + _t18_task_fact.getGlobal_temporary_prestr() + "T68_ALERT_FACT_RELATIVE_MID";
		
		list = SQLExecute.executeQuery(conn,sql);
		
		return list;
	}
	
	/*
	 * 得到中间结果表的对照表
	 * */
	public HashMap getAlertDetailTableList(Connection conn) throws Exception {
		HashMap hash = new HashMap();
		
		String sql = "SELECT RTETTYPEKEY,RTETFACTSCTABLE,RTETFACTSCKEY,RTETFACTTABLE,RTETFACTKEY,ISNEWMKEY FROM T03_ENTITY_KIND WHERE ISCOPY='1'";
		
		ArrayList list = SQLExecute.executeQuery(conn,sql);
		
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			TreeMap map = (TreeMap) iter.next();
			
			String key = (String) map.get("RTETTYPEKEY");
			
			hash.put(key, map);
		}
		
		return hash;
	}
	/*
	 * 得到中间结果表的字段对照表
	 * */
	public HashMap getAlertDetailColumnHash(Connection conn) throws Exception {
		HashMap hash = new HashMap();
		
		String sql = "SELECT RTETTYPEKEY,SOURCECOL,TARGETCOL FROM T03_OBJECT_COPYCONF";
		
		ArrayList list = SQLExecute.executeQuery(conn,sql);
		
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			TreeMap map = (TreeMap) iter.next();
			
			String key = (String) map.get("RTETTYPEKEY");
			
			ArrayList valueList = new ArrayList();
			
			if (hash.containsKey(key)) valueList = (ArrayList)hash.get(key);
			
			valueList.add(map);
			
			hash.put(key, valueList);
		}
		
		return hash;
	}
	
	/**
	 * Archives to t68_alert_tmp_his every temp row whose key group has at least maxRow rows. The
	 * group is the 8 characters starting at position 6 (1-based) of TEMPKEY. maxRow is pasted into
	 * the SQL as text. deleteMaxRow removes the same rows, so this must run before it or they are
	 * lost.
	 */
	public int insertMaxRow(Connection conn,String maxRow,T18_task_fact _t18_task_fact)throws Exception  {
		StringBuffer sql= new StringBuffer();
		//插入历史表
		sql.append(" INSERT INTO t68_alert_tmp_his (TEMPKEY,DATEDT,HALFRESULT,FCETKEY,FCETTYPECODE,FCETNAME,ORGANKEY,ALERTDESC) ");
		sql.append("SELECT t2.TEMPKEY,t2.DATEDT,t2.HALFRESULT,t2.FCETKEY,t2.FCETTYPECODE,t2.FCETNAME,t2.ORGANKEY,t2.ALERTDESC");
		sql.append(" FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"t68_alert_tmp t2,");
		sql.append(" (SELECT substr(t.tempkey, 6, 8) AS rulekey");
		sql.append(" FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"t68_alert_tmp t");
		sql.append(" GROUP BY substr(t.tempkey, 6, 8)");
		sql.append(" HAVING count(t.tempkey) >= ");
		sql.append(maxRow);
		sql.append(") t1");
		sql.append(" WHERE substr(t2.tempkey, 6, 8) = t1.rulekey");
		
		 int iRs = SQLExecute.exeSql(conn,sql.toString());
		
		return iRs;
	}
	
	/**
	 * Deletes the temp rows archived by insertMaxRow, using the same grouping and threshold.
	 */
	public int deleteMaxRow(Connection conn,String maxRow,T18_task_fact _t18_task_fact)throws Exception  {
		StringBuffer sql= new StringBuffer();
		sql.append(" DELETE FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_TMP T2 ");
		sql.append(" WHERE SUBSTR(T2.TEMPKEY, 6, 8) IN ( ");
		sql.append(" SELECT SUBSTR(T.TEMPKEY, 6, 8) AS KEY FROM "+_t18_task_fact.getGlobal_temporary_prestr()+"T68_ALERT_TMP T GROUP BY SUBSTR(T.TEMPKEY, 6, 8) HAVING COUNT(T.TEMPKEY) >= ");
		sql.append(maxRow);
		sql.append(" ) ");
		
		 int iRs = SQLExecute.exeSql(conn,sql.toString());
		
		return iRs;
	}
	
	/**
	 * 按规则获取部署标志
	 */
	public String getDeployFlagByrulekey(Connection conn, String rulekey)
	throws Exception {
		// "2" is returned when the rule has no deployment row. Otherwise the first row's
		// DEPLOYFLAG is returned, which is null if that column is null.
		String deployflag = "2";
		
		String sql = "select t1.DEPLOYFLAG from T03_RULE_DEPLOY t1,T03_RULE t2 where t1.tplakey=t2.tplakey and t2.rulekey='"
				+ rulekey + "'";
		
		ArrayList list = SQLExecute.executeQuery(conn,sql);
		
		if (list != null && list.size() != 0) {
		TreeMap map = (TreeMap) list.get(0);
		
		deployflag = (String) map.get("DEPLOYFLAG");
		}
		
		return deployflag;
	}
}
