/*
 * Builds and runs the SQL for the base indicators of one task fact, one calculation level at a
 * time. init has T09_indicDao prepare the levels, then loads the level list and a table name per
 * indicator key. cal calls loadIndicInfo for each level and turns each type "1" indicator's
 * subitems into final SQL through calBaseIndic. When the target table is an INDIC_RESULT table,
 * calBaseIndic also builds an insert into a detail map table. Every statement is built first and
 * then run in order on the shared connection, and the first failure stops the run and is rethrown.
 * getSpecialFormula and its date helpers build ratio, average, sum and weighted-average SQL for
 * each granularity code.
 */
package com.privevel.server.cal.common.indicator;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.common.indicator.dao.T09_indicDao;
import com.privevel.server.cal.common.indicator.dao.T09_indic_colmapDAO;
import com.privevel.server.cal.common.indicator.dto.T09_indic_colmap;
import com.privevel.server.cal.common.indicator.dto.T09_indic_subitem1;
import com.privevel.server.cal.common.indicator.dto.T09_indic_subitem3;
import com.privevel.server.cal.common.indicator.dto.T09_indicator;
import com.privevel.server.cal.utils.SqlParse;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Uses conn and t18_task_fact, which are not declared here and so come from BaseIndicTask; conn
 * must be set, as main does with setConn, before init or cal.
 */
public class IndicCal04 extends BaseIndicTask {
	
	
    private static Logger logger = LogUtils.getLogger(IndicCal04.class.getName());


	/**
	 * Holds Integer levels in the order cal walks them; cal casts each element to Integer, so
	 * other element types fail at run time.
	 */
	public ArrayList calLevelList = new ArrayList(); //计算层次list
    
	/**
	 * Maps an indicator key to its target table name; calBaseIndic looks it up by the subitem's
	 * indickey to decide whether a detail insert is added.
	 */
	private HashMap targetTableHash = new HashMap(); //指标对应的目标表表名

	/**
	 * Holds T09_indicator objects for the current level only, because loadIndicInfo replaces the
	 * whole list on each call.
	 */
	public ArrayList indicProList = new ArrayList();// 所有的指标属性
	/**
	 * Keyed by indickey, each value is an ArrayList of T09_indic_subitem1 that calBaseIndic casts
	 * and walks; it is also replaced on each level.
	 */
	public HashMap subitem1Map = new HashMap(); // 所有的指标子项1
	public HashMap subitem2Map = new HashMap(); // 所有的指标子项2
	public HashMap subitem3Map = new HashMap(); // 独立指标的公式
    
	public IndicCal04(T18_task_fact _t18_task_fact) {
		this.t18_task_fact = _t18_task_fact;
	}
    
	@Override
	public boolean init() {
	    // initIndicatorCalLevel runs on conn before getIndicatorCalLevel reads the levels, so the
	    // list reflects what that call just prepared.
	    T09_indicDao t09_indicDao = new T09_indicDao();
		logger.info("初始化计算层次!");
	    t09_indicDao.initIndicatorCalLevel(conn);
		logger.info("初始化计算层次结束!");
		logger.info("获取全部需要计算的计算层次，保持从低到高的顺序!");
	     //初始化计算层次
		calLevelList = t09_indicDao.getIndicatorCalLevel();
		//初始化目标表表名
		targetTableHash =t09_indicDao.getTargetTableNameHash(conn,t18_task_fact);
		return true;
	}
	
	/**
	 * Returns true and does nothing with its arguments; main calls it before init.
	 */
	public boolean runDelete(Connection conn, T18_task_fact _t18_task_fact) throws Exception{
		boolean flag =true;
		return flag;
	}
	  
	@Override
	public boolean cal() throws Exception {

		try {
			// Both values come from the task fact; calBaseIndic reads the same two values from
			// t18_task_fact again when it builds its parameter map.
			String granularity = this.getT18_task_fact().getGranularity();
			String datadate = this.getT18_task_fact().getStatisticdate();

			Map sqlMap = new LinkedHashMap();
		
			
			// Levels are walked low to high and loadIndicInfo replaces indicProList and
			// subitem1Map for each level. sqlMap is keyed by indickey, so a key met again on a
			// later level overwrites its earlier list. Nothing runs until every level is built,
			// and the run order then follows first insertion order, so lower levels run first.
			Iterator iter = calLevelList.iterator();
			while (iter.hasNext()) {
				Integer callevel = (Integer) iter.next();

				loadIndicInfo(callevel);
                
				Iterator indicIter = indicProList.iterator();
				while (indicIter.hasNext()) {
					T09_indicator t09_indicator = (T09_indicator) indicIter.next();
					String indickey = t09_indicator.getIndickey();
					String indicType =t09_indicator.getIndictype();
					// Only type "1" indicators produce SQL; an indicator of that type with no
					// subitem1Map entry is skipped without a message.
					if ("1".equals(indicType)) { // 基础指标
						if (subitem1Map.containsKey(indickey)) {

							ArrayList subList = calBaseIndic(indickey, granularity, datadate);
							
							
							sqlMap.put(indickey, subList);
						}
					} 
				}
				
			}
		
			// Timing is measured per indicator key and covers all of its statements, main and
			// detail together.
			long beginTime = 0;
			long endTime = 0;
			double useTime = 0;
			Iterator sqlIter = sqlMap.entrySet().iterator();
			while (sqlIter.hasNext()) {
				Map.Entry entry = (Map.Entry) sqlIter.next();
				// Each value is the list that calBaseIndic returned, with a main statement for
				// each subitem, each followed by its detail insert when one was built.
				Iterator subIter = ( (List) entry.getValue()).iterator();
				String indickey = (String) entry.getKey();
				// Declared outside the try so the catch can log the statement that failed; it
				// stays null if the failure comes before the first statement.
				String sql = null;
				try {
					beginTime = System.currentTimeMillis();
					logger.info("开始执行编号" + indickey + "的指标。");
					while (subIter.hasNext()) {
						sql = (String) subIter.next();
						//将所有控制字符替换为空格
						sql = sql.replaceAll("\\p{Cntrl}", " ");
						// 将所有的AWP.前缀都去掉
						sql = StringUtils.replaceString(sql, "AWP.", "");

						logger.info("开始执行指标" + indickey + "的SQL：" + sql);
						PreparedStatement pstmt = null;
						try{
							// Each statement is prepared and executed on its own as an update; the
							// finally closes it on success and on failure, and the catch passes
							// the exception on unchanged.
							pstmt = conn.prepareStatement(sql);
							int num = pstmt.executeUpdate();
							logger.info("插入" + num + "条记录！");
						}catch(Exception e){
							throw e;
						}finally{
							if (pstmt != null) {
								pstmt.close();
							}
						}
					}
					endTime = System.currentTimeMillis();
					// Converts milliseconds to seconds with a fractional part, for example 2500 ms
					// gives 2.5.
					useTime = (endTime - beginTime) / 1000.00;         
					logger.info("编号" + indickey + "的指标执行完毕，耗时：" + useTime +
								  "秒。");
				} catch (Exception e) {
					logger.error(e);
					e.printStackTrace();
					logger.info("规则SQL执行出错:" + sql);
					String message = "";
					message += "指标：'" + indickey +
                        "'计算时出现致命错误，已经被计算引擎抛弃，请检查！"
						+ e.getMessage();
					// The message is cut to its first 1024 characters.
					if (message.length() > 1024) {
						message = message.substring(0, 1024);
					}
					// Builds a comma-joined list of role "1" user names and stops before a name
					// that would push the text past 512 characters; for names a and b it becomes
					// ",a,b" and then "a,b".
					String receivers = "";
					List userList= this.getAdminUserByRole(conn);
						Iterator userIter=userList.iterator();
						while(userIter.hasNext()){
							String username=(String)userIter.next();
							if((username + "," +receivers).length() > 512){
								break;
							}
							receivers +="," + username;
						}
					// The leading comma is removed only when users exist; with no users receivers
					// stays empty, so substring is never called on it.
					if(userList.size()>0){
						receivers=receivers.substring(1);
					}
					// Rethrowing stops the loop, so indicators later in sqlMap are not run; the
					// outer catch logs the error again and rethrows it.
					throw e;
				}
			}
		}catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		    throw e;
		 }
		// Reached only when every statement of every indicator succeeded.
		return true;
	}
	
	/**
	 * Returns the final SQL strings for one indicator's subitems, in subitem order. Each string is
	 * built by merging the parameter values stored for the indicator with the task's dates and
	 * passing the templates through SqlParse.getExecSql.
	 */
	private ArrayList calBaseIndic(String indickey, String granularity,
	                           String datadate) throws Exception {
	    
		SqlParse sqlParse = new SqlParse();
		// Keys are lower case because the parameter keys read below are lowercased before they are
		// looked up and stored.
		HashMap parmValMap=new HashMap(10);
        parmValMap.put("statisticdate",t18_task_fact.getStatisticdate());
        parmValMap.put("granularity",t18_task_fact.getGranularity());
        
		String tmpSql = "";
		// Joins the indicator's parameter list with its page values; each row comes back as a
		// TreeMap keyed by column name, as the cast below expects.
		tmpSql = "SELECT T1.INDICKEY,T2.PARMCD AS PARMVALKEY,T1.SUBITEMKEY,PARAM FROM T09_PARAM_LIST T1 ,T09_PAGE_IN_VAL T2  WHERE T1.INDICKEY ='" + indickey + "' AND T1.PARMVALKEY = T2.PARMVALKEY AND T1.INDICKEY=T2.INDICKEY";
		
		ArrayList parmValList = SQLExecute.executeQuery(conn, tmpSql);

		Iterator iter = parmValList.iterator();
		
		while (iter.hasNext()) {
			TreeMap tmpValMap = (TreeMap) iter.next();
			String parmvalkey = (String) tmpValMap.get("PARMVALKEY");
			parmvalkey = parmvalkey.toLowerCase();
			String parm = (String) tmpValMap.get("PARAM");
			// Repeated keys accumulate: two rows for one key with PARAM A and then B give "A,B". A
			// row keyed statisticdate or granularity gets the seeded date or code in front.
			if (parmValMap.keySet().contains(parmvalkey)) {
				parm = (String) parmValMap.get(parmvalkey) + "," + parm;
			}
			parmValMap.put(parmvalkey, parm);
		}
		
        // These are put after the loop, so they override any parameter row with the same key.
        parmValMap.put("awp_data_date",t18_task_fact.getStatisticdate());
        parmValMap.put("data_date",t18_task_fact.getStatisticdate());
        parmValMap.put("curr_date",DateUtils.getCurrDate());
                
        T09_indic_colmapDAO t09_indic_colmapDAO = new T09_indic_colmapDAO();
        
		ArrayList subList = new ArrayList();
		// cal calls this method only for keys present in subitem1Map, so this list is not null on
		// that path.
		ArrayList subitemList = (ArrayList) subitem1Map.get(indickey);

		for (int ind = 0; ind < subitemList.size(); ind++) {
			T09_indic_subitem1 t09_indic_subitem1 = (T09_indic_subitem1)subitemList.get(ind);
			String selectSql = StringUtils.null2String(t09_indic_subitem1.getSelsql());
			String selectSql_final = "";
			String insertSql = StringUtils.null2String(t09_indic_subitem1.getInssql());

			selectSql_final = sqlParse.getExecSql(selectSql, parmValMap);
			
			String finalSql = selectSql_final;
			// Only subitems flagged "1" as main get the insert text in front; the others are
			// queued as the substituted select alone.
			if ("1".equals(t09_indic_subitem1.getIsmainsql())) {
				finalSql = insertSql + " " + selectSql_final;
			}
			//得到最终的sql语句以后，把sql中所有的控制字符替换为空格
			finalSql = finalSql.replaceAll("\\p{Cntrl}", " ");
			logger.debug("指标结果=" + finalSql);
			subList.add(finalSql);
			
			//获取针对每个指标的明细指标
			String tableName = (String) targetTableHash.get(t09_indic_subitem1.getIndickey());
			//根据子项来配置是否需要插入明细指标表
			if ("1".equals(t09_indic_subitem1.getIsmainsql()) && tableName!=null && tableName.indexOf("INDIC_RESULT")>-1){
				
				// Maps each upper-cased target column to its source expression, aliased by the
				// source column when the two differ ignoring case and surrounding spaces. For
				// example, SUM(AMT) with source column AMT gives "SUM(AMT) AS AMT", while ORGKEY
				// with source column orgkey stays "ORGKEY".
				HashMap outtableHash=new HashMap();
				// Column mappings are read for the indicator being calculated, while tableName
				// above comes from the subitem's own indickey.
				ArrayList outtableList = t09_indic_colmapDAO.getT09_indic_colmap(conn, indickey);
				
				Iterator outIter = outtableList.iterator();
				while (outIter.hasNext()) {
					T09_indic_colmap t09indic_colmap = (T09_indic_colmap) outIter.next();
					String tcolename =t09indic_colmap.getTcolename();
					String scolname = t09indic_colmap.getScolname();
					String scolexpress = t09indic_colmap.getScolexpress();
					String value = scolexpress;
					if(!(scolexpress.trim().equalsIgnoreCase(scolname.trim()))){
						value = value + " AS " + scolname;
					}
					outtableHash.put(tcolename.toUpperCase(),value);	
				}

				// A target table name containing _TMP after its first character sends the detail
				// rows to the TMP map table instead.
				String detailTableName = "T68_INDIC_RESULT_EVT_MAP";

				//规则生成的中间表，则插入中间表
				if(tableName.toUpperCase().indexOf("_TMP")>0){
					detailTableName="T68_INDIC_RESULT_TMP_EVT_MAP";
				}
				
				// The statement becomes multi only when both RVETTYPEKEY and RVETKEY have a
				// mapping.
				String singlormulti ="single";
				
							//如果多档统计，
				if((outtableHash.containsKey("RVETTYPEKEY") && outtableHash.containsKey("RVETKEY"))){ 
					
					singlormulti ="multi";    
				}
								
				
				//生成明细指标的INSERTSQL语句
				String detailInsertSql = "INSERT INTO " + detailTableName + "(" + "INDICKEY,DATADT,ETTYPEKEY,ETKEY,ETORGKEY,INDICRESFREQ,EVENTKEY" + ")";
				if(singlormulti.equalsIgnoreCase("multi")){
					// The substring drops the closing parenthesis and then appends two columns, so
					// the list grows from 7 columns to 9 to match the two extra select columns
					// added below.
					detailInsertSql = detailInsertSql.substring(0,detailInsertSql.length()-1) + ",RVETTYPEKEY,RVETKEY)";//因为那个select新加了2个字段，插入表也要加，就两个字段
				}
				//生成明细指标的SELECTSQL语句
				logger.debug("outtableHash=" + outtableHash);
				// Each column is taken from outtableHash, and string concatenation turns a missing
				// mapping into the text null. EVENTKEY is selected as a bare column from the
				// source query's tables.
				String detailSelectSql = " SELECT " + (String) outtableHash.get("INDICKEY") + "," + 
				                                       (String) outtableHash.get("DATADT") + "," + 
				                                       (String) outtableHash.get("ETTYPEKEY") + "," + 
				                                       (String) outtableHash.get("ETKEY") + "," + 
				                                       (String) outtableHash.get("ETORGKEY") + "," +
				                                       (String) outtableHash.get("INDICRESFREQ") + "," +
				                                       "EVENTKEY" ;

				if(singlormulti.equalsIgnoreCase("multi")){
					 String _dztlbm = (String) outtableHash.get("RVETTYPEKEY");
					 String _dzhuzj = (String) outtableHash.get("RVETKEY");
				     detailSelectSql += ","+_dztlbm + ","+_dzhuzj;
				}		
				
				//先把所有的换行符替换成空格，然后找到select sql 语句中from 的索引值，然后拼出明细表的select sql 语句。
				selectSql = selectSql.replaceAll("\\p{Cntrl}", " ").toUpperCase();
				
				// Works on the upper-cased select template before substitution; a template without
				// " FROM" gives -1, and substring(-1) then throws StringIndexOutOfBoundsException.
				int iStart = selectSql.indexOf(" FROM");
				detailSelectSql += selectSql.substring(iStart);
				//需将最后面的group by 去掉
				int iEnd=detailSelectSql.lastIndexOf(" GROUP");
				if(iEnd > 0)
				   detailSelectSql=detailSelectSql.substring(0,iEnd);
				
				// Parameters are substituted only after the FROM part has been spliced on, so the
				// detail select sees the same values as the main one.
				String detailSelectSql_final = sqlParse.getExecSql(detailSelectSql, parmValMap);
				String finalDetailSql = detailInsertSql + " " + detailSelectSql_final;
				
				//生成最终的明细指标，并把控制字符替换为空格
				finalDetailSql = finalDetailSql.replaceAll("\\p{Cntrl}", " ");
				
				logger.debug("指标结果明细=" + finalDetailSql);
				// Added right after its main statement, so the detail insert runs after the main
				// insert of the same subitem.
				subList.add(finalDetailSql);		
						
			}
		}
		logger.debug("subList=" + subList.size());
		return subList;

	}
	
	/**
	 * Builds one select statement from a formula type. paramHash must hold HashMaps under keys "1"
	 * and "3", each mapping a granularity to a date. Any other formula type, or type 6 with a
	 * granularity other than 1, 4, 5 or 7, returns an empty string.
	 */
	public String getSpecialFormula(String formulatype, HashMap paramHash,
	                                T09_indic_subitem3 indic_subitem, String granularity,
	                                String statisticdate) throws Exception {
	    
	    String sqlStr = "";
	    String selectSql = "";
	    String fromSql = "";
	    String whereSql = "";
	    
	    String baseDT = (String) ( (HashMap) paramHash.get("1")).get(granularity);
	    String fistDT = (String) ( (HashMap) paramHash.get("3")).get(granularity);
	    String syncDT = getSyncDateStr(statisticdate, granularity);

	    // The granularity suffix is appended, for example BAL with granularity "4" gives
	    // BAL_MONTH; getTableFinalStr throws before any SQL is built if the code is unknown.
	    String tableename = indic_subitem.getTableename().trim().toUpperCase() + getTableFinalStr(granularity);
	    String colename = indic_subitem.getColename().trim().toUpperCase();
	    String itemkey = indic_subitem.getItemkey().trim();
	    String itemename = indic_subitem.getItemename().trim().toUpperCase();

	    String groupbySql = ""; //分组子句

	    if (formulatype.equals("1")) {
	      // Type 1 divides the current value by the value at baseDT and subtracts 1, so 120
	      // against 100 gives 0.2. A zero divisor yields the fixed negative sentinel instead of
	      // dividing.
	      selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE,"
	          + "CASE WHEN FT2." + colename + "=0 THEN -999999999999999.99 ELSE (FT1." + colename + "/FT2."
	          + colename + " -1) END AS INDICVALUE";
	      fromSql = " FROM " + tableename + " FT1," + tableename + " FT2";
	      whereSql = " WHERE 1>0 AND FT1.ORGANKEY=FT2.ORGANKEY AND FT1.CURRKEY=FT2.CURRKEY"
	          + " AND FT1." + itemename + "='" + itemkey + "'"
	          + " AND FT2." + itemename + "='" + itemkey + "'"
	          + " AND FT1.STATISTICDATE='" + statisticdate + "'"
	          + " AND FT2.STATISTICDATE='" + baseDT + "'";
	    }
	    else if (formulatype.equals("2")) {
	      // Type 2 is the same ratio, but compares with syncDT from getSyncDateStr, the previous
	      // period, instead of baseDT.
	      selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE,"
	          + "CASE WHEN FT2." + colename + "=0 THEN -999999999999999.99 ELSE (FT1." + colename + "/FT2."
	          + colename + " -1) END AS INDICVALUE";
	      fromSql = " FROM " + tableename + " FT1," + tableename + " FT2";
	      whereSql = " WHERE 1>0 AND FT1.ORGANKEY=FT2.ORGANKEY AND FT1.CURRKEY=FT2.CURRKEY"
	          + " AND FT1." + itemename + "='" + itemkey + "'"
	          + " AND FT2." + itemename + "='" + itemkey + "'"
	          + " AND FT1.STATISTICDATE='" + statisticdate + "'"
	          + " AND FT2.STATISTICDATE='" + syncDT + "'";
	    }
	    else if (formulatype.equals("3")) {
	      selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE,"
	          + "AVG( FT1." + colename + " ) AS INDICVALUE";
	      fromSql = " FROM " + tableename + " FT1";
	      whereSql = " WHERE 1>0" + " AND FT1." + itemename + "='" + itemkey + "'"
	          + " AND FT1.STATISTICDATE <='" + statisticdate + "'"
	          + " AND FT1.STATISTICDATE >='" + fistDT + "'" + " ";
	      // Grouping includes STATISTICDATE, so the average is taken per date within the range
	      // fistDT to statisticdate, not across the whole range.
	      groupbySql = " GROUP BY FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE";
	    }
	      else if (formulatype.equals("4")) {
	      selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE,"
	          + "SUM( FT1." + colename + " ) AS INDICVALUE";
	      fromSql = " FROM " + tableename
	          + " FT1";
	      whereSql = " WHERE 1>0" + " AND FT1." + itemename + "='" + itemkey + "'"
	          + " AND FT1.STATISTICDATE <='" + statisticdate + "'"
	          + " AND FT1.STATISTICDATE >='" + fistDT + "'" + " ";
	      // Grouped the same way as type 3, so each date gets its own sum.
	      groupbySql = " GROUP BY FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE";
	    }
	    else if (formulatype.equals("5")) {
	        DateUtils du = new DateUtils();
	        
	        /**如果只今年第一天 ，则不能取去年月末数据进行计算。如果是，则只取当前数据*/
	        if(granularity.equals("1")){
	        	// On the first day of the year only the current value is used; other days blend it
	        	// with the previous day's stored indicator result.
	        	String beginDt = DateUtils.dateToStringShort(du.getYearBegin(DateUtils.stringToDateShort(statisticdate)));
	        	
	        	/**如果是今年第一天*/
	  	      if(beginDt.equals(statisticdate)){
	  	        selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE,"
	  	            + "FT1." + colename + " INDICVALUE";
	  	        fromSql = " FROM " + tableename + " FT1";
	  	        whereSql = " WHERE 1>0" + " AND FT1." + itemename + "='" +
	  	          itemkey + "'" + " AND FT1.STATISTICDATE ='" + statisticdate + "'" +
	  	          " ";
	  	        
	  	      }
	  	      else{
	        	/**日粒度指标结果表*/
    	      	String indictableename = "t09_INDIC" + getTableFinalStr("1") ;
    	      	/**计算当前日期减一天*/
    	      	Date _beforeDt = DateUtils.getDateChangeTime(DateUtils.stringToDateShort(statisticdate),"d",-1);
    	      	String _beforeDtStr = DateUtils.dateToStringShort(_beforeDt);
    	      	/**取该日的日数，为权*/
    	      	int _beforeDays = Integer.parseInt(DateUtils.getDay(_beforeDt));
    	      	int _currDays = _beforeDays + 1;
    	      	// Day-weighted running average: for 2012-02-17 the previous day 2012-02-16 gives
    	      	// weight 16 and divisor 17, so the value is (today + yesterday's result * 16) /
    	      	// 17.
    	      	selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE,"
    	            + "CASE WHEN "+_beforeDays+"=0 THEN -999999999999999.99 ELSE (FT1." + colename + " + FT2.INDICVALUE*"+_beforeDays+" )/"+_currDays+" END AS INDICVALUE";
    	        fromSql = " FROM " + tableename + " FT1," + indictableename + " FT2";
    	        whereSql = " WHERE 1>0 AND FT1.ORGANKEY=FT2.ORGANKEY AND FT1.CURRKEY=FT2.CURRKEY"
    	        + " AND FT1." + itemename + "='" +itemkey + "'" + " AND FT1.STATISTICDATE ='" + statisticdate + "'" +
    	        " AND FT2.STATISTICDATE ='"+_beforeDtStr+"' AND FT2.INDICKEY ='"+indic_subitem.getIndickey()+"' "; 
	  	      }
	        }
	        else{
	        	/**对月、季、年粒度的不存在今年第一天问题*/
        	   String indictableename = "t09_INDIC" + getTableFinalStr("1") ;
        	   // Month, quarter and year granularities read the day-level indicator result for the
        	   // same date and key.
        	   selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE,"
        	            + "FT1.INDICVALUE";
        	   fromSql = " FROM " + indictableename + " FT1";
        	   whereSql = " WHERE 1>0 AND FT1.INDICKEY='"+indic_subitem.getIndickey()+"'" + " AND FT1.STATISTICDATE ='" + statisticdate + "'" +
        	       " ";
	        			  		
	        	
	        }

	    }
	    else if (formulatype.equals("6")) {
	        DateUtils du = new DateUtils();
	
	        	if (granularity.equals("1")) {
	        		selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE,"
		                + "FT1." + colename + " INDICVALUE";
		            fromSql = " FROM " + tableename + " FT1";
		            whereSql = " WHERE 1>0" + " AND FT1." + itemename + "='" +
		              itemkey + "'" + " AND FT1.STATISTICDATE ='" + statisticdate + "'" +
		              " ";
	            	}
	            	else if(granularity.equals("4")){
	            	  // Month granularity averages the day table from the month's first day
	            	  // through statisticdate, one row per organ and currency, labelled with
	            	  // statisticdate.
	            	  tableename = indic_subitem.getTableename().trim().toUpperCase()+getTableFinalStr("1");
	            	  String beginDt = DateUtils.dateToStringShort(du.getMonthBegin(DateUtils.stringToDateShort(statisticdate)));
	
	            	  selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,'"+statisticdate+"' STATISTICDATE,"
	            	            + "AVG(FT1." + colename + ") INDICVALUE";
	            	    fromSql = " FROM " + tableename + " FT1";
	            	    whereSql = " WHERE 1>0" + " AND FT1." + itemename + "='" + itemkey + "'"
	        	          + " AND FT1.STATISTICDATE <='" + statisticdate + "'"
	        	          + " AND FT1.STATISTICDATE >='" + beginDt + "'" + " ";
	            	    groupbySql = " GROUP BY FT1.ORGANKEY,FT1.CURRKEY";
	            	  
	            	  
	            	}
	            	else if(granularity.equals("5")){
		            	  tableename = indic_subitem.getTableename().trim().toUpperCase()+getTableFinalStr("4");
		            	  
		            	  String dt3Str = statisticdate;
		            	  // Takes the two previous month ends. If statisticdate is 2012-03-31 and
		            	  // these fall on 2012-02-29 and 2012-01-31, the weights are 31, 29 and
		            	  // 31, and the divisor is 91.
		            	  String dt2Str = DateUtils.dateToStringShort(du.getMonthEnd(DateUtils.getDateChangeTime(DateUtils.stringToDateShort(statisticdate),"m",-1)));
		            	  String dt1Str = DateUtils.dateToStringShort(du.getMonthEnd(DateUtils.getDateChangeTime(DateUtils.stringToDateShort(statisticdate),"m",-2)));
		            	  
		            	  int days_3 = getDayByChangeMonth(dt3Str, 0);
		            	  int days_2 = getDayByChangeMonth(dt2Str, 0);
		            	  int days_1 = getDayByChangeMonth(dt1Str, 0);
		            	 
		            	  
		            	  selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,'"+statisticdate+"' STATISTICDATE,"+
		            	  " CASE WHEN "+days_1+"+"+days_2+"+"+days_3+"=0 THEN -999999999999999.99 ELSE (FT1." +colename +"*"+days_1+" + FT2."+colename+"*"+days_2+" + FT3."+colename+"*"+days_3+" )"+
		            	  "/(" +days_1+"+"+days_2+"+"+days_3+" ) END AS INDICVALUE";
		            	  // All three month rows must exist for the same organ, currency and item,
		            	  // because the inner join drops any organ that lacks one of them.
		            	  fromSql = " FROM " + tableename + " FT1," + tableename + " FT2,"+tableename + " FT3";
		            	  whereSql = " WHERE 1>0 AND FT1.ORGANKEY=FT2.ORGANKEY AND FT1.ORGANKEY=FT3.ORGANKEY AND FT1.CURRKEY=FT2.CURRKEY AND FT1.CURRKEY=FT3.CURRKEY AND FT1." +itemename + "=FT2."+itemename+" AND FT1."+itemename+"=FT3."+itemename+" AND FT1." + itemename + "='" +
		        	          itemkey + "'" + " AND FT1.STATISTICDATE ='" + dt1Str + "'"+" AND FT2.STATISTICDATE ='" + dt2Str + "'"+" AND FT3.STATISTICDATE ='" + dt3Str + "'"+" ";
		            	  groupbySql = " GROUP BY FT1.ORGANKEY,FT1.CURRKEY";
		            	}
	            	else if(granularity.equals("7")){
			            	  tableename = indic_subitem.getTableename().trim().toUpperCase()+getTableFinalStr("5");
			            	              	  
			            	  String yearStr = DateUtils.getYear(DateUtils.stringToDateShort(statisticdate));
			            	  String dt4Str = yearStr + "-12-31";
			            	  String dt3Str = yearStr + "-09-30";
			            	  String dt2Str = yearStr + "-06-30";
			            	  String dt1Str = yearStr + "-03-31";
			            	  
			            	  // Each quarter's weight is the sum of its three month lengths; for
			            	  // 2012-12-31, days_4 is 31 + 30 + 31 = 92, assuming the month shifts
			            	  // land on November and October.
			            	  int days_4 = getDayByChangeMonth(statisticdate, 0)+ getDayByChangeMonth(statisticdate, -1)+getDayByChangeMonth(statisticdate, -2);
			            	  int days_3 = getDayByChangeMonth(statisticdate, -3)+ getDayByChangeMonth(statisticdate, -4)+getDayByChangeMonth(statisticdate, -5);
			            	  int days_2 = getDayByChangeMonth(statisticdate, -6)+ getDayByChangeMonth(statisticdate, -7)+getDayByChangeMonth(statisticdate, -8);
			            	  int days_1 = getDayByChangeMonth(statisticdate, -9)+ getDayByChangeMonth(statisticdate, -10)+getDayByChangeMonth(statisticdate, -11);
			            	 
			            	  
			            	  selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,'"+statisticdate+"' STATISTICDATE,"+
			            	  " CASE WHEN "+days_1+"+"+days_2+"+"+days_3+"+"+days_4+"=0 THEN -999999999999999.99 ELSE (FT1." +colename +"*"+days_1+" + FT2."+colename+"*"+days_2+" + FT3."+colename+"*"+days_3+" + FT4."+colename+"*"+days_4+")"+
			            	  "/(" +days_1+"+"+days_2+"+"+days_3+"+"+days_4+" ) END AS INDICVALUE";
			            	  fromSql = " FROM " + tableename + " FT1," + tableename + " FT2, " + tableename + " FT3," + tableename + " FT4";
			            	  whereSql = " WHERE 1>0 AND FT1.ORGANKEY=FT2.ORGANKEY AND FT1.ORGANKEY=FT3.ORGANKEY AND FT1.ORGANKEY=FT4.ORGANKEY"+
			            	  " AND FT1.CURRKEY=FT2.CURRKEY AND FT1.CURRKEY=FT3.CURRKEY AND FT1.CURRKEY=FT4.CURRKEY AND FT1." +itemename + "=FT2."+itemename+" AND FT1."+itemename+"=FT3."+itemename+" AND FT1."+itemename+"=FT4."+itemename+
			            	  " AND FT1." + itemename + "='" +itemkey + "'" + " AND FT1.STATISTICDATE ='" + dt1Str + "'"+" AND FT2.STATISTICDATE ='" + dt2Str + "'"+" AND FT3.STATISTICDATE ='" + dt3Str + "'"+" AND FT4.STATISTICDATE ='" + dt4Str + "'"+" ";
			            	  groupbySql = " GROUP BY FT1.ORGANKEY,FT1.CURRKEY";
	            	}
	
	    }
	    // Unmatched cases leave all four parts empty, so the result is an empty string.
	    sqlStr = selectSql + fromSql + whereSql + groupbySql;
	    return sqlStr;

	 }
	
	 /**
	  * With 0 it returns the day of month of the date itself; otherwise it shifts by iQuantity
	  * months and returns the day of that month's end, which is the month's length, for example 29
	  * for February 2012.
	  */
	 private int getDayByChangeMonth(String statisticdate,int iQuantity){
		   int iDays = 0;
		   DateUtils du = new DateUtils();
		   if(iQuantity == 0){
			   iDays = Integer.parseInt(DateUtils.getDay(DateUtils.stringToDateShort(statisticdate)));
		   }
		  else{ 
			Date _dateDt =du.getMonthEnd(DateUtils.getDateChangeTime(DateUtils.stringToDateShort(statisticdate),"m",iQuantity));
	     	iDays = Integer.parseInt(DateUtils.getDay(_dateDt));
		  }
	     	return iDays;
	   }
	
	 public String getSymbol(String symbol) throws Exception {
		 String result = "";
	      
		 // The symbol is trimmed before lookup; "0" maps to an empty operator, and anything
		 // outside these five keys throws.
		 String key = symbol.trim();
		 HashMap map = new HashMap();
		 map.put("0", "");
		 map.put("+", "+");
		 map.put("-", "-");
		 map.put("*", "*");
		 map.put("/", "/");
		 if (map.containsKey(key)) {
	         result = (String) map.get(key);
		 }
	     else {
	    	  throw new Exception("计算符号不存在！");
	     }
		 return result;
	 }
	 
	 public String getTableFinalStr(String granularity) throws Exception{
	      String result = "";
	      // Only codes 1, 4, 5 and 7 are accepted after trimming; any other code throws, which
	      // stops getSpecialFormula.
	      String key = granularity.trim();
	      HashMap map = new HashMap();
	      map.put("1", "_DAY");
	      map.put("4", "_MONTH");
	      map.put("5", "_SEASON");
	      map.put("7", "_YEAR");
	      if (map.containsKey(key)) {
	        result = (String) map.get(key);
	      }
	      else {
	        throw new Exception("指标粒度不存在！");
	      }
	      return result;
    }
	 
	 	 //根据指标粒度以及业务日期，获取上期比较的起始日期
    private String getSyncDateStr(String statisticdate, String granularity) {
	      
	      String syncDt = statisticdate;
	      
	      //按粒度取业务日期前一期（日、月、年）的日期
	      String dtType = "d";
	      // Granularity 5 is moved to the previous quarter end below, and any unlisted code falls back to one day.
	      if(granularity.equals("1")){
	          dtType = "d";
	        }
	        else if(granularity.equals("4")){
	          dtType = "m";
	        }
	        else if(granularity.equals("5")){
	          dtType = "d";
	        }
	        else if(granularity.equals("7")){
	          dtType = "y";
	        }
	        DateUtils du = new DateUtils();
	        // The string form of getDateChangeTime is given a time part, and the result is trimmed
	        // to its first 10 characters so a date string comes back.
	        syncDt = du.getDateChangeTime(statisticdate + " 00:00:00",dtType,-1);
	        if(syncDt.length()>10){
	          syncDt = syncDt.substring(0,10);
	        }
	        // For quarters the result is replaced by the month end three months earlier, for
	        // example 2012-06-30 giving 2012-03-31 when the shift lands in March.
	        if(granularity.equals("5")){
	          syncDt = DateUtils.dateToStringShort(du.getMonthEnd(DateUtils.getDateChangeTime(DateUtils.stringToDateShort(statisticdate),"m",-3)));
	        }
	        
	      
	      
	      return syncDt;

	}


	@Override
	public boolean verifyPreTask() {
		boolean isSus = false;
		T18_task_factDAO t18_task_factDao = new T18_task_factDAO();
		try {
			// A SQLException is logged and the method returns false, the same result as a failed
			// check.
			isSus = t18_task_factDao.verifyPreTaskT18_task_fact(conn, this.getT18_task_fact());
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		return isSus;
	}
	
	/**
	 * 
	 * @param _callevel 计算层次
	 * 加载指标相关信息
	 * @throws Exception
	 */
	public void loadIndicInfo(Integer _callevel) throws Exception{
		// Uses the connection from getConn, and the indicator key filter is the task's business
		// key.
		Connection conn = this.getConn();
		T09_indicDao t09_indicDao = new T09_indicDao();
		 /**
	     * 构造计算粒度的匹配串：在当前粒度对应的位置放1，其余位置为通配符
	     */
		String granularity = this.getT18_task_fact().getGranularity();
		
	    T09_indicator searchObj = new T09_indicator();

	      String _granularity = "______";
	      // Worked patterns for the six-underscore base: "1" gives "1______", "4" gives "___1___"
	      // and "7" gives "______1". Codes below 1 or above 7 make substring throw, and a
	      // non-numeric code fails in parseInt.
	      int iGranulairty = Integer.parseInt(granularity);
	      if (iGranulairty == 1) {
	        _granularity = "1" + _granularity;
	      }
	      else if (iGranulairty == 7) {
	        _granularity += "1";
	      }
	      else {

	        _granularity = _granularity.substring(0, iGranulairty - 1) + "1" +
	            _granularity.substring(iGranulairty - 1);
	      }
               
	      searchObj.setCallevel(_callevel);
	      searchObj.setGranularity(_granularity);
	      searchObj.setIndickey(this.t18_task_fact.getBusinesskey());
	
	      
	      // Both collections are replaced rather than merged, so only the current level's
	      // indicators and subitems remain.
	      indicProList = t09_indicDao.getT09_indic_propertyList(conn,searchObj); //初始化所有的指标属性

	      logger.info("indicProList=" + indicProList.size());

	      
	      subitem1Map = t09_indicDao.getT09_indic_subitem1Map(conn,searchObj); //初始化所有的指标子项1

	    logger.info("subitem1Map=" + subitem1Map.size());

	}

	/**
	 * @param conn 数据库连接
	 * 根据角色找到相应用户名
	 * @return 该角色拥有的所有用户
	 * @throws Exception
	 */
	public List getAdminUserByRole(Connection conn)throws Exception{
	    // Returns the distinct user names holding role key "1", read one by one from the USERNAME
	    // column of each row map.
	    String sql = " SELECT DISTINCT USERNAME FROM T00_COM_AUTH WHERE ROLEKEY = '1' " ;

	    List userList = new ArrayList();
	    List tmpList = SQLExecute.executeQuery(conn, sql);
	    Iterator iter = tmpList.iterator();
	    while(iter.hasNext()){
	      Map map = (Map)iter.next();
	      userList.add(map.get("USERNAME"));
	    }
	    return userList;
	}

	/**
	 * Runs one day-granularity task by hand, calling runDelete, then init, then cal. If
	 * getConnection fails, conn stays null and the close in finally throws, which the empty catch
	 * absorbs.
	 */
	public static void main(String[] args) {

		T18_task_fact t18_task_fact = new T18_task_fact();
		t18_task_fact.setTaskkey("TK5001");
		t18_task_fact.setTasktype("501");
		t18_task_fact.setBusinesskey("");
		t18_task_fact.setStatisticdate("2012-02-17");

		t18_task_fact.setGranularity("1");
		t18_task_fact.setOrgankey("0");
		t18_task_fact.setDskey("1000");
		t18_task_fact.setCalstatus("2");

		IndicCal04 bean = new IndicCal04(t18_task_fact);

		String indictype = "1";
		String apptype = "G90035";

		Connection conn = null;

		try {
			conn = ConnectionManager.getConnection();
			bean.setConn(conn);

			bean.runDelete(conn, t18_task_fact);
			bean.init();			
			bean.cal();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				conn.close();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Returns false without using the connection.
	 */
	@Override
	public boolean runDelete(Connection _conn) throws Exception {
		return false;
	}

}
