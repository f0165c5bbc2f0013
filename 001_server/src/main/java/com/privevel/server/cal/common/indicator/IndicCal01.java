/*
 * Computes one indicator for a task's statistic date and granularity by deleting that indicator's
 * rows for the date, then running a generated INSERT ... SELECT. cal() drives the flow. runDelete
 * clears the T09_INDIC table whose suffix comes from the granularity. loadIndicInfo fills
 * t09_indicator and subitem3Map from the task record. calFinaIndic walks the indicator's subitems
 * in order to build a FROM list, an arithmetic formula with zero-divisor guards and join
 * conditions, and getSpecialFormula supplies a derived subquery for each table item whose formula
 * type is not "0". The connection and task record are inherited, and loadIndicInfo must run before
 * calFinaIndic because calFinaIndic reads the fields it fills.
 */
package com.privevel.server.cal.common.indicator;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.common.indicator.dao.T09_indicDao;
import com.privevel.server.cal.common.indicator.dto.T09_indic_subitem3;
import com.privevel.server.cal.common.indicator.dto.T09_indicator;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 通用计算引擎类
 */
public class IndicCal01 extends BaseIndicTask {
	private static Logger logger = LogUtils.getLogger(IndicCal01.class.getName());
	
	//T09_indicator类
	T09_indicator t09_indicator = new T09_indicator();//T09_indic_property
	
	//T09_indic_subitem3Map key-indickey,注：key相同的list合并；
	public HashMap subitem3Map= new HashMap();
	
	/**
	 *初始化
	 */
	public IndicCal01(T18_task_fact _t18_task_fact){
		// Only the task record is stored here; the indicator definition and subitem map keep their
		// initial empty values until loadIndicInfo runs.
		this.t18_task_fact=_t18_task_fact;
	}
	
	public boolean init(){
		return true;
	}
	
	/**
	 * 功能： 删除结果表中当前指标当天的计算结果.
	 *		    由于结果表为一天一天存放，所以在重算当天数据时，
	 *		    如果不先删除就无法达到替换当天数据的要求
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public boolean runDelete(Connection conn) throws Exception{
		try{
			//准备目的表名
			String sql="";
			// The granularity picks the table suffix, so "4" gives T09_INDIC_MONTH; an unknown
			// granularity throws in getTableFinalStr, is caught below, and makes this method
			// return false.
			String tablename="T09_INDIC"+getTableFinalStr(t18_task_fact.getGranularity());
			logger.info("清理表"+tablename+"....");
			
			//生成清理语句
			sql="DELETE FROM "+tablename
				+" WHERE"
				+" STATISTICDATE=?"
				+" AND INDICKEY=?";
			
			//执行清理语句
			PreparedStatement pstmt = null;
			try {
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, t18_task_fact.getStatisticdate());
				// The task's business key is bound as INDICKEY, so only the rows of the indicator
				// this task computes are removed for that date.
				pstmt.setObject(2, t18_task_fact.getBusinesskey());
				pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}
		}catch(Exception e){
			// Any failure is printed and reported as false instead of being thrown; cal then stops
			// before computing anything.
			e.printStackTrace();
            return false;
		}
		return true;
	}
	
	/**
	 *指标计算
	 */
	public boolean cal()throws Exception{
		try{
			// The delete runs first so the INSERT below replaces the day's rows instead of adding
			// a second copy for the same date and indicator.
			if(!runDelete(conn)){
				return false;
			}
			
			//取参数：粒度、日期	
			String granularity =getT18_task_fact().getGranularity();  
			String datadate = getT18_task_fact().getStatisticdate();
			
			//加载指标所需信息
			loadIndicInfo();
			// The key is read only after loadIndicInfo has replaced t09_indicator; it is used in
			// the error text built in the catch block.
			String indickey =t09_indicator.getIndickey();//指标编码
			
			//计算
			ArrayList subList = calFinaIndic(t09_indicator,granularity,datadate);
			Iterator subIter=subList.iterator();
			String sql = null;
			try {
				while(subIter.hasNext()){
					sql=(String)subIter.next();
					// Every control character, such as line breaks or tabs held in stored formula
					// text, becomes a space before the statement is logged and prepared.
					sql = sql.replaceAll("\\p{Cntrl}", " ");
					// Every occurrence of the literal text "AWP." is removed from the statement
					// before it runs.
					sql = StringUtils.replaceString(sql, "AWP.", "");
					logger.info(sql);
					
					PreparedStatement pstmt = null;
					try {
						pstmt=conn.prepareStatement(sql);
						pstmt.executeUpdate();
					} catch (Exception e) {
						// Rethrowing stops the loop at the first failing statement, so later
						// statements in the list are not run.
						throw e;
					} finally {
						if (pstmt != null) {
							pstmt.close();
						}
					}
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				// sql still holds the statement that was being executed when the exception
				// occurred.
				logger.info("规则SQL执行出错:"+sql);
				String message="";
				message+="指标：'"+indickey+"'计算时出现致命错误，已经被计算引擎抛弃，请检查！"+e.getMessage();
				// The message is cut to at most 1024 characters.
				if(message.length()>1024){
					message=message.substring(0, 1024);
				}
				// The exception passes through the outer catch, which prints it again and
				// rethrows, so the caller receives the original exception.
				throw e;
			}
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * 处理公用指标
	 * 功能：按照公式设置，计算一个指标
	 * @param t09_indicator
	 * @param granularity
	 * @param statisticdate
	 * @return
	 * @throws Exception
	 */
	public ArrayList calFinaIndic(T09_indicator t09_indicator,String granularity,String statisticdate) throws Exception{
		// The returned list holds exactly one statement, the final INSERT ... SELECT built at the
		// end.
		ArrayList subList = new ArrayList();
		HashMap paramHash = new HashMap();
		//取指标编码
		String indickey = t09_indicator.getIndickey();
		//T09_indic_subitem3
		ArrayList itemList = (ArrayList)subitem3Map.get(indickey);
		
		//插入语句
		String insertSql = "INSERT INTO T09_INDIC"+getTableFinalStr(granularity)+" (INDICKEY,INDICNAME,ORGANKEY,CURRKEY,STATISTICDATE,INDICVALUE)";
		//拼接动态查询语句
		String selectSql = "";
		String fromSql = "";
		String whereSql = "";
		
		// Entries have the form "table alias"; the alias is later recovered as the text after the
		// last space, so a subquery table with inner spaces still yields the right alias.
		ArrayList fromTableList = new ArrayList();// 存放来源表及别名
		String preWhereSql = "";
		String subWhereSql = "";
		String formulaSql = "";// 公式SQL语句
		
		// Collects the SQL text of every divisor operand; each entry becomes an "=0" test in the
		// CASE wrapper built after the loop.
		ArrayList fmList = new ArrayList();// 存放除数
		// Stack of divisor groups opened by "/(": each entry is a two-element list holding the
		// open-parenthesis depth as an Integer and the expression text collected so far.
		ArrayList fmTmpList = new ArrayList();// 存放除数
		
		// Subitems are consumed in list order, and that order alone defines the operand and
		// parenthesis sequence of the formula.
		Iterator iter = itemList.iterator();
		while (iter.hasNext()) {
			T09_indic_subitem3 indic_subitem = new T09_indic_subitem3();
			indic_subitem = (T09_indic_subitem3)iter.next();
			String itemtype = indic_subitem.getItemtype();// 子项类型
			String formulatype = indic_subitem.getFormulatype();// 取公式类型
			String tableename = "";
			if("1".equals(itemtype)){
				// Only type "1" items read a source table; the granularity suffix is appended, so
				// a DEPOSIT item at day granularity reads DEPOSIT_DAY.
				tableename = indic_subitem.getTableename().toUpperCase()+getTableFinalStr(granularity);// 来源表
			}
			//计算，加详细计算符号
			String itemkey = indic_subitem.getItemkey();// 项编号
			String itemename = indic_subitem.getItemename().toUpperCase();// 项列名
			String colename = indic_subitem.getColename().toUpperCase();// 来源字段
			String symbol = indic_subitem.getSymbol();// 运算符号
			Integer constant = indic_subitem.getConstant();// 常量
			
			if (itemtype.equals("1") && (!formulatype.equals("0"))) {// 如果是特殊公式则需要用特殊方法处理
				// The parameter hash is loaded from the database once per call, on the first
				// special item, and reused for later ones.
				if (paramHash.size() == 0) {
					T09_indicDao t01_indicDao = new T09_indicDao();
					paramHash = t01_indicDao.getEspecParameterHash(getConn());// 取粒度固定参数表
				}
				// The derived subquery replaces the table name and always exposes its value as
				// INDICVALUE, which is why colename is overwritten next.
				tableename = "(" + getSpecialFormula(formulatype, paramHash, indic_subitem, granularity, statisticdate) + ")";// 取特殊指标处理的SQL
				colename = "INDICVALUE";// 特殊指标处理指标值列名
				// 构造拼接第一步：来源表及别名
				String alias = "T" + (fromTableList.size() + 1);
				// Aliases are numbered from the list size, so the third table gets T3, and the
				// first one added, T1, becomes the join base.
				fromTableList.add(tableename + " " + alias);
				fromSql += ("," + tableename + " " + alias);
				// 构造拼接第二步：计算公式
				formulaSql += getSymbol(symbol) + alias + "." + colename;
				
				// An operand whose own symbol is "/" is itself a divisor and goes straight into
				// fmList.
				if (symbol.equals("/")) {
					fmList.add(alias + "." + colename);
				}
				// Inside an open "/(" group the operand text is also appended to the innermost
				// group, because the whole group is the divisor.
				if (fmTmpList.size() > 0) {
					ArrayList fmSubList = (ArrayList) fmTmpList.get(fmTmpList.size() - 1);
					fmSubList.set(1, (String)fmSubList.get(1) + getSymbol(symbol) + alias + "." + colename);
				}
			} else if (itemtype.equals("1") && formulatype.equals("0")) {// 如果是普通统计，直接取数据表
				// 构造拼接第一步：来源表及别名
				String alias = "T" + (fromTableList.size() + 1);
				fromTableList.add(tableename + " " + alias);
				fromSql += ("," + tableename + " " + alias);
				// 构造拼接第二步：计算公式
				formulaSql += getSymbol(symbol) + alias + "." + colename;
				// 构造拼接第三步：查询条件
				if (formulatype.equals("0")) {
					// Plain table items keep only rows whose item column equals the item key;
					// quoteLiteral doubles any single quote in the key.
					subWhereSql += " AND " + alias + "." + itemename + "='" + quoteLiteral(itemkey) + "'";
				}
				// <------------防止除0处理 开始------------>
				if (symbol.equals("/")) {
					fmList.add(alias + "." + colename);
				}
				if (fmTmpList.size() > 0) {
					ArrayList fmSubList = (ArrayList) fmTmpList.get(fmTmpList.size() - 1);
					fmSubList.set(1, (String)fmSubList.get(1) + getSymbol(symbol) + alias + "." + colename);
				}
				// <------------防止除0处理 结束------------>
			} else if (itemtype.equals("2")) {// 如果是常量
				formulaSql += getSymbol(symbol) + constant.toString();
				// <------------防止除0处理 开始------------>
				if (symbol.equals("/")) {
					// A constant divisor is tested too, so "/0" produces the test "0=0" and the
					// whole formula yields the fixed constant.
					fmList.add(constant.toString());
				}
				if (fmTmpList.size() > 0) {
					ArrayList fmSubList = (ArrayList) fmTmpList.get(fmTmpList.size() - 1);
					fmSubList.set(1, (String)fmSubList.get(1) + getSymbol(symbol) + constant.toString());
				}
				// <------------防止除0处理 结束------------>
			} else if (itemtype.equals("3")) {// 如果是(
				formulaSql += getSymbol(symbol) + "(";
				// <------------防止除0处理 开始------------>
				if (symbol.equals("/")) {
					// "/(" opens a new group at depth 1 with empty text; this opening parenthesis
					// is not put into the group text, so the text is only the inner expression.
					ArrayList fmSubList = new ArrayList();
					fmSubList.add(new Integer(1));
					fmSubList.add("");
					fmTmpList.add(fmSubList);
				} else if (fmTmpList.size() > 0) {
					ArrayList fmSubList = (ArrayList) fmTmpList.get(fmTmpList.size() - 1);
					// A "(" nested inside an open group raises its depth and keeps the parenthesis
					// in the group text so the divisor stays balanced.
					fmSubList.set(0, new Integer((Integer) fmSubList.get(0) + 1));
					fmSubList.set(1, (String)fmSubList.get(1) + getSymbol(symbol) + "(");
				}
				// <------------防止除0处理 结束------------>
			} else if (itemtype.equals("4")) {// 如果是)
				formulaSql += getSymbol(symbol) + ")";
				// <------------防止除0处理 开始------------>
				if (fmTmpList.size() > 0) {
					ArrayList fmSubList = (ArrayList) fmTmpList.get(fmTmpList.size() - 1);
					// Example: items "/(", T1.A with symbol "0", T2.B with "-", then ")" leave
					// group text "T1.A-T2.B"; this ")" lowers the depth to 0, so the text moves to
					// fmList and the group is popped.
					int iLeft = (Integer) fmSubList.get(0) - 1;
					if (iLeft <= 0) { 
						fmList.add(fmSubList.get(1));
						fmTmpList.remove(fmTmpList.size() - 1);
					}else{
						// Depth still above zero means a nested parenthesis closed; the group
						// stays open and keeps the ")" in its text.
						fmSubList.set(0, new Integer(iLeft));
						fmSubList.set(1, (String)fmSubList.get(1) + getSymbol(symbol) + ")");
					}
				}
				// <------------防止除0处理 结束------------>
			}
		}
		// <------------防止除0处理 开始------------>
		if(fmList.size()>0){
			String formulaSql_new = "";
			Iterator fmIter = fmList.iterator();
			while(fmIter.hasNext()){
				String fmStr = (String)fmIter.next();
				formulaSql_new += "OR " + fmStr+"=0 ";
			}
			// substring(2) drops the leading "OR"; with fmList [T2.B, 3] the formula becomes CASE
			// WHEN  T2.B=0 OR 3=0  THEN -999999999999999.99 ELSE <formula> END.
			formulaSql_new = "CASE WHEN "+formulaSql_new.substring(2)+" THEN -999999999999999.99";
			formulaSql_new +=" ELSE "+formulaSql+" END";
			formulaSql = formulaSql_new;
		}
		// <------------防止除0处理 结束------------>
		
		// 构造拼接第四步：关联别名字段
		String standAlias = "T1";
		Iterator tIter = fromTableList.iterator();
		if (tIter.hasNext()) {
			String tableNames = (String) tIter.next();
			String alias = tableNames.substring(tableNames.lastIndexOf(" "))
					.trim();
			standAlias = alias;
			
			// Currency and date filters apply only to the base table; the other tables reach the
			// same currency and date through the join conditions added below.
			subWhereSql += " AND " + alias + ".CURRKEY='" + quoteLiteral(String.valueOf(t09_indicator.getCurrency())) + "'";
			subWhereSql += " AND " + alias + ".STATISTICDATE='" + quoteLiteral(statisticdate) + "'";
			// The select list order matches the INSERT column list: key and name as quoted
			// literals, then base organ, currency and date, then the formula value.
			selectSql +="'"+ quoteLiteral(String.valueOf(t09_indicator.getIndickey())) +"'"+ ","
						+"'"+ quoteLiteral(String.valueOf(t09_indicator.getIndicname())) +"'"+ ","
						+ alias + ".ORGANKEY,"+ alias + ".CURRKEY,"
						+ alias + ".STATISTICDATE,"+formulaSql;
		}
		// Each remaining table is joined to the base alias on organ, currency and date, so a row
		// is produced only where every source has matching data.
		while (tIter.hasNext()) {
			String tableNames = (String) tIter.next();
			String alias = tableNames.substring(tableNames.lastIndexOf(" ")).trim();
			preWhereSql += " AND " + alias + ".ORGANKEY=" + standAlias + ".ORGANKEY";
			preWhereSql += " AND " + alias + ".CURRKEY=" + standAlias + ".CURRKEY";
			preWhereSql += " AND " + alias + ".STATISTICDATE=" + standAlias + ".STATISTICDATE";
		}
		selectSql = " SELECT " + selectSql;
		// substring(1) removes the leading comma that every fromSql append starts with.
		fromSql = " FROM " + fromSql.substring(1);
		// The always-true "1>0" seed lets every following condition start uniformly with " AND ".
		whereSql = " WHERE 1>0" + preWhereSql + subWhereSql;
		
		String finalSelectSql = selectSql + fromSql + whereSql;
		logger.debug(finalSelectSql);
		// The INSERT column list followed directly by the SELECT forms a single INSERT ... SELECT
		// statement.
		String finalSql = insertSql + finalSelectSql;
		logger.info(finalSql);
		subList.add(finalSql);
		return subList;
	}
	
	/**
	 * 处理特殊公式，取相应的SQL片段
	 * 
	 * @param formulatype
	 * @param paramHash
	 * @return
	 *    * 0：普通统计
		* 1：与基期比率
		* 2：与同期比率
		* 3：本期平均值(包括年初至到至今日的平均值)
		* 4：本期累计值(包括年初至到至今日的累计值)
		* 5：本月末预计值
		* 6：期间平均值
	 * @throws Exception
	 */
	public String getSpecialFormula(String formulatype, HashMap paramHash,T09_indic_subitem3 indic_subitem,String granularity, String statisticdate) throws Exception {
		String sqlStr = "";
		String selectSql = "";
		String fromSql = "";
		String whereSql = "";
		String groupbySql = "";
		// Parameter type "1" holds the base-period date per granularity and type "3" the
		// first-period date; both entries must exist even for formula types that do not use them,
		// or the cast chain throws NullPointerException.
		String baseDT = quoteLiteral((String)((HashMap)paramHash.get("1")).get(granularity));// 取基期
		String fistDT = quoteLiteral((String)((HashMap)paramHash.get("3")).get(granularity));// 取首期
		// The same-period date and all date values are quoted once here, before any branch uses
		// them.
		String syncDT = quoteLiteral(getSyncDateStr(statisticdate, granularity));// 取同期
		statisticdate = quoteLiteral(statisticdate);
		
		String tableename = indic_subitem.getTableename().trim().toUpperCase()+getTableFinalStr(granularity);// 来源表
		String colename = indic_subitem.getColename().trim().toUpperCase();// 来源字段
		String itemkey = quoteLiteral(indic_subitem.getItemkey().trim());// 项编号
		String itemename = indic_subitem.getItemename().trim().toUpperCase();// 项列名
		
		if (formulatype.equals("1")) {// 与基期比率
			// Ratio to the base period is current/base - 1, so 120 against 100 gives 0.2; a zero
			// base value yields the fixed constant instead of a division.
			selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE,"
					+ "CASE WHEN FT2."+colename+"=0 THEN -999999999999999.99 ELSE (FT1."+colename+"/FT2."+colename+" -1) END AS INDICVALUE";
			fromSql = " FROM " + tableename + " FT1," + tableename + " FT2";
			whereSql = " WHERE 1>0 AND FT1.ORGANKEY=FT2.ORGANKEY"
					+ " AND FT1.CURRKEY=FT2.CURRKEY"
					+ " AND FT1." + itemename + "='" + itemkey + "'"
					+ " AND FT2." + itemename + "='" + itemkey + "'"
					+ " AND FT1.STATISTICDATE='" + statisticdate + "'"
					+ " AND FT2.STATISTICDATE='" + baseDT + "'";
		} else if (formulatype.equals("2")) {// 与同期比率
			// Identical to the base-period ratio except that FT2 is the row at the same-period
			// date from getSyncDateStr.
			selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE,"
					+ "CASE WHEN FT2."+colename+"=0 THEN -999999999999999.99 ELSE (FT1."+colename+"/FT2."+colename+" -1) END AS INDICVALUE";
			fromSql = " FROM " + tableename + " FT1," + tableename + " FT2";
			whereSql = " WHERE 1>0 AND FT1.ORGANKEY=FT2.ORGANKEY"
					+ " AND FT1.CURRKEY=FT2.CURRKEY"
					+ " AND FT1." + itemename + "='" + itemkey + "'"
					+ " AND FT2." + itemename + "='" + itemkey + "'"
					+ " AND FT1.STATISTICDATE='" + statisticdate + "'"
					+ " AND FT2.STATISTICDATE='" + syncDT + "'";
		} else if (formulatype.equals("3")) {// 本期平均值
			// Dates are compared as text, which orders correctly for the yyyy-MM-dd form these
			// methods build; the grouping includes STATISTICDATE, so one row per organ, currency
			// and date in the range is produced.
			selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE,"
					+ "AVG( FT1."+colename+" ) AS INDICVALUE";
			fromSql = " FROM " + tableename + " FT1";
			whereSql = " WHERE 1>0"
					+ " AND FT1." + itemename + "='" + itemkey + "'"
					+ " AND FT1.STATISTICDATE <='" + statisticdate + "'"
					+ " AND FT1.STATISTICDATE >='" + fistDT + "'"
					+ " ";
			groupbySql=" GROUP BY FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE";
		} else if (formulatype.equals("4")) {// 本期累计值
			// Same date range and grouping as the average branch, with SUM in place of AVG.
			selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE,"
					+ "SUM( FT1."+colename+" ) AS INDICVALUE";
			fromSql = " FROM " + tableename + " FT1";
			whereSql = " WHERE 1>0"
					+ " AND FT1." + itemename + "='" + itemkey + "'"
					+ " AND FT1.STATISTICDATE <='" + statisticdate + "'"
					+ " AND FT1.STATISTICDATE >='" + fistDT + "'"
					+ " ";
			groupbySql=" GROUP BY FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE";
		} else if (formulatype.equals("5")) {// 月末预计值
			DateUtils du = new DateUtils();
			if(granularity.equals("1")){//日
				String beginDt = du.dateToStringShort(du.getYearBegin(du.stringToDateShort(statisticdate)));
				// The test compares the date with the first day of its year, and only that day
				// takes the raw day value.
				if(beginDt.equals(statisticdate)){//如果当前日期是首月首日
					selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE,FT1." + colename + " INDICVALUE";
					fromSql = " FROM " + tableename + " FT1";
					whereSql = " WHERE 1>0"
							+ " AND FT1." + itemename + "='" + itemkey + "'"
							+ " AND FT1.STATISTICDATE ='" + statisticdate + "'"
							+ " ";
					
				}else{//不是首日，则参照之前已算出的预计值计算
					String indictableename = "T09_INDIC"+getTableFinalStr("1");
					// On other days the value is a running average: if yesterday was the 4th, then
					// _beforeDays is 4 and _currDays is 5, giving (today + yesterday's
					// INDICVALUE*4)/5 read from the day indicator table.
					Date _beforeDt = du.getDateChangeTime(du.stringToDateShort(statisticdate), "d", -1);
					String _beforeDtStr = du.dateToStringShort(_beforeDt);
					int _beforeDays = Integer.parseInt(du.getDay(_beforeDt));
					int _currDays = _beforeDays + 1;
					
					selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE,"
							+ "CASE WHEN "+_beforeDays+"=0 THEN -999999999999999.99 ELSE (FT1."+colename+" + FT2.INDICVALUE*"+_beforeDays+" )/"+_currDays+" END AS INDICVALUE";
					fromSql = " FROM " + tableename + " FT1," + indictableename + " FT2";
					whereSql = " WHERE 1>0 AND FT1.ORGANKEY=FT2.ORGANKEY"
							+ " AND FT1.CURRKEY=FT2.CURRKEY"
							+ " AND FT1." + itemename + "='" + itemkey + "'"
							+ " AND FT1.STATISTICDATE ='" + statisticdate + "'"
							+ " AND FT2.STATISTICDATE ='" + _beforeDtStr + "'"
							+ " AND FT2.INDICKEY ='" + quoteLiteral(String.valueOf(indic_subitem.getIndickey())) + "'"
							+ " ";
				}
			}else{//非日粒度，取日指标表中当日的指标值
				// For non-day granularities the value is copied from the day indicator table at
				// the same statistic date, so the day result must already exist.
				String indictableename = "T09_INDIC"+getTableFinalStr("1");
				selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE,FT1.INDICVALUE";
				fromSql = " FROM " + indictableename + " FT1";
				whereSql = " WHERE 1>0 AND FT1.INDICKEY='" + quoteLiteral(String.valueOf(indic_subitem.getIndickey())) + "'"
						+ " AND FT1.STATISTICDATE ='" + statisticdate + "'"
						+ " ";
			}
		} else if (formulatype.equals("6")) {// 6：期间平均值
			DateUtils du = new DateUtils();
			if(granularity.equals("1")){//日
				selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,FT1.STATISTICDATE,FT1." + colename + " INDICVALUE";
				fromSql = " FROM " + tableename + " FT1";
				whereSql = " WHERE 1>0"
						+ " AND FT1." + itemename + "='" + itemkey + "'"
						+ " AND FT1.STATISTICDATE ='" + statisticdate + "'"
						+ " ";
			}else if(granularity.equals("4")){//月
				// Month granularity reads the day table and averages rows from the month's first
				// day up to the statistic date, reporting the statistic date as a literal.
				tableename = indic_subitem.getTableename().trim().toUpperCase()+getTableFinalStr("1");// 来源表,目前粒度所对应的确省数据粒度为日	
				String beginDt = du.dateToStringShort(du.getMonthBegin(du.stringToDateShort(statisticdate)));
				selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,'"+statisticdate+"' STATISTICDATE,AVG(FT1."+colename+") INDICVALUE";
				fromSql = " FROM " + tableename + " FT1";
				whereSql = " WHERE 1>0"
						+ " AND FT1." + itemename + "='" + itemkey + "'"
						+ " AND FT1.STATISTICDATE <='" + statisticdate + "'"
						+ " AND FT1.STATISTICDATE >='" + beginDt + "'"
						+ " ";
				groupbySql=" GROUP BY FT1.ORGANKEY,FT1.CURRKEY";
			}else if(granularity.equals("5")){//季
				// Season granularity reads the month table at the statistic date and at the ends
				// of the two previous months.
				tableename = indic_subitem.getTableename().trim().toUpperCase()+getTableFinalStr("4");// 来源表
				String dt3Str = statisticdate;// 当前月
				String dt2Str = du.dateToStringShort(du.getMonthEnd(du.getDateChangeTime(du.stringToDateShort(statisticdate), "m", -1)));// 上一月
				String dt1Str = du.dateToStringShort(du.getMonthEnd(du.getDateChangeTime(du.stringToDateShort(statisticdate), "m", -2)));// 上上月
				
				// With offset 0 the helper returns the day of month of each month-end date, which
				// is that month's length, so months of 31, 31 and 30 days weight the values as
				// (a*31+b*31+c*30)/92.
				int days_3 = getDayByChangeMonth(dt3Str,0);
				int days_2 = getDayByChangeMonth(dt2Str,0);
				int days_1 = getDayByChangeMonth(dt1Str,0);
				
				selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,'"+statisticdate+"' STATISTICDATE,"
						+ " CASE WHEN "+days_1+"+"+days_2+"+"+days_3+"=0 "
						+ "THEN -999999999999999.99 ELSE (FT1."+colename+"*"+days_1+" + FT2."+colename+"*"+days_2+" + FT3."+colename+"*"+days_3+" )"+"/("+days_1+"+"+days_2+"+"+days_3+" ) END AS INDICVALUE";
				fromSql = " FROM " + tableename + " FT1,"+tableename+" FT2,"+tableename+" FT3";
				whereSql = " WHERE 1>0"
						+ " AND FT1.ORGANKEY=FT2.ORGANKEY AND FT1.ORGANKEY=FT3.ORGANKEY AND FT1.CURRKEY=FT2.CURRKEY AND FT1.CURRKEY=FT3.CURRKEY"
						+ " AND FT1."+itemename+"=FT2."+itemename+" AND FT1."+itemename+"=FT3."+itemename
						+ " AND FT1." + itemename + "='" + itemkey + "'"
						+ " AND FT1.STATISTICDATE ='" + dt1Str + "'"
						+ " AND FT2.STATISTICDATE ='" + dt2Str + "'"
						+ " AND FT3.STATISTICDATE ='" + dt3Str + "'"
						+ " ";
				groupbySql=" GROUP BY FT1.ORGANKEY,FT1.CURRKEY";
				
			}else if(granularity.equals("7")){//年
				// Year granularity reads the season table at four fixed quarter-end dates built
				// from the statistic date's year.
				tableename = indic_subitem.getTableename().trim().toUpperCase()+getTableFinalStr("5");// 来源表
				String yearStr = du.getYear(du.stringToDateShort(statisticdate));
				String dt4Str = yearStr + "-12-31";
				String dt3Str = yearStr + "-09-30";
				String dt2Str = yearStr + "-06-30";
				String dt1Str = yearStr + "-03-31";
				
				// Each quarter weight sums three month lengths counted back from the statistic
				// date; offset 0 uses the date's own day, so a year-end date gives 31+30+31 = 92
				// for the last quarter.
				int days_4 = getDayByChangeMonth(statisticdate,0)+getDayByChangeMonth(statisticdate,-1)+getDayByChangeMonth(statisticdate,-2);
				int days_3 = getDayByChangeMonth(statisticdate,-3)+getDayByChangeMonth(statisticdate,-4)+getDayByChangeMonth(statisticdate,-5);
				int days_2 = getDayByChangeMonth(statisticdate,-6)+getDayByChangeMonth(statisticdate,-7)+getDayByChangeMonth(statisticdate,-8);
				int days_1 = getDayByChangeMonth(statisticdate,-9)+getDayByChangeMonth(statisticdate,-10)+getDayByChangeMonth(statisticdate,-11);
				
				selectSql = "SELECT FT1.ORGANKEY,FT1.CURRKEY,'"+statisticdate+"' STATISTICDATE,"
						+ " CASE WHEN "+days_1+"+"+days_2+"+"+days_3+"+"+days_4+"=0 "
						+ "THEN -999999999999999.99 ELSE (FT1."+colename+"*"+days_1+" + FT2."+colename+"*"+days_2+" + FT3."+colename+"*"+days_3+" + FT4."+colename+"*"+days_4+")"+"/("+days_1+"+"+days_2+"+"+days_3+"+"+days_4+" ) END AS INDICVALUE";
				fromSql = " FROM " + tableename + " FT1,"+tableename+" FT2, "+tableename+" FT3,"+tableename+" FT4";
				whereSql = " WHERE 1>0"
						+ " AND FT1.ORGANKEY=FT2.ORGANKEY AND FT1.ORGANKEY=FT3.ORGANKEY AND FT1.ORGANKEY=FT4.ORGANKEY AND FT1.CURRKEY=FT2.CURRKEY AND FT1.CURRKEY=FT3.CURRKEY AND FT1.CURRKEY=FT4.CURRKEY"
						+ " AND FT1."+itemename+"=FT2."+itemename+" AND FT1."+itemename+"=FT3."+itemename+" AND FT1."+itemename+"=FT4."+itemename
						+ " AND FT1." + itemename + "='" + itemkey + "'"
						+ " AND FT1.STATISTICDATE ='" + dt1Str + "'"
						+ " AND FT2.STATISTICDATE ='" + dt2Str + "'"
						+ " AND FT3.STATISTICDATE ='" + dt3Str + "'"
						+ " AND FT4.STATISTICDATE ='" + dt4Str + "'"
						+ " ";
				groupbySql=" GROUP BY FT1.ORGANKEY,FT1.CURRKEY";
			}
		} 
		// An unrecognised formula type leaves every part empty and returns "", which the caller
		// wraps as "()".
		sqlStr = selectSql + fromSql + whereSql + groupbySql;
		return sqlStr;
	}
	
	/**
	 * 将值转为SQL字符串常量内容（单引号加倍）
	 * @param value
	 * @return
	 */
	private static String quoteLiteral(String value){
		// String.valueOf turns null into the text "null", and every single quote is doubled, so
		// a'b becomes a''b.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 取天数：iQuantity为0时取该日期的日，否则取偏移iQuantity个月后所在月的天数
	 * @param statisticdate
	 * @param iQuantity ：-1，引用上个月；0：当前日期
	 * @return
	 */
	private int getDayByChangeMonth(String statisticdate, int iQuantity){
		int iDays = 0;
		DateUtils du = new DateUtils();
		// Offset 0 returns the date's own day of month, not its month length; any other offset
		// returns the last day of the shifted month, which is that month's length.
		if(iQuantity==0){
			iDays = Integer.parseInt(du.getDay(du.stringToDateShort(statisticdate)));
		}else{
			Date _dateDt = du.getMonthEnd(du.getDateChangeTime(du.stringToDateShort(statisticdate), "m", iQuantity));
			iDays = Integer.parseInt(du.getDay(_dateDt));
		}
		return iDays;
	}
	
	/**
	 * 功能：翻译运算符号
	 * 		* * 0：无
			* * +：加
			* * -：减
			* * *：乘
			* * /：除
	 * @param symbol
	 * @return
	 * @throws Exception
	 */
	public String getSymbol(String symbol) throws Exception {
		// The symbol is trimmed; "0" maps to an empty operator for a leading operand, and any
		// symbol outside the five keys throws.
		String str = "";
		String key = symbol.trim();
		HashMap map = new HashMap();
		map.put("0", "");
		map.put("+", "+");
		map.put("-", "-");
		map.put("*", "*");
		map.put("/", "/");
		if (map.containsKey(key)) {
			str = (String) map.get(key);
		} else {
			throw new Exception("计算符号不存在！");
		}
		return str;
	}
	
	/**
	 * 功能：翻译粒度
	 * @param granularity
	 * @return
	 * @throws Exception
	 */
	public String getTableFinalStr(String granularity) throws Exception {
		String str = "";
		// Only the codes "1", "4", "5" and "7" are accepted after trimming; any other code throws,
		// which stops both the delete and the SQL build.
		String key = granularity.trim();
		HashMap map = new HashMap();
		map.put("1", "_DAY");
		map.put("4", "_MONTH");
		map.put("5", "_SEASON");
		map.put("7", "_YEAR");
		if (map.containsKey(key)) {
			str = (String) map.get(key);
		} else {
			throw new Exception("指标粒度不存在！");
		}
		return str;
	}
	
	/**
	 * 获取同期的日期字符串
	 * @param statisticdate
	 * @param granularity
	 * @return dateStr
	 */
	private String getSyncDateStr(String statisticdate , String granularity){
		String syncDt = statisticdate;
		// Day granularity moves back one day, month one month and year one year; any other code
		// defaults to one day back.
		String dtType = "d";
		if(granularity.equals("1")){
			dtType = "d";
		}else if(granularity.equals("4")){
			dtType = "m";
		}else if(granularity.equals("5")){
			dtType = "d";
		}else if(granularity.equals("7")){
			dtType = "y";
		}
		DateUtils du = new DateUtils();
		// The date is given a midnight time for the string overload, and the result is cut to its
		// first 10 characters to drop the time part.
		syncDt = du.getDateChangeTime(statisticdate + " 00:00:00",dtType,-1);
		if(syncDt.length() > 10){
			syncDt = syncDt.substring(0, 10);
		}
		// A season goes back three months to the end of that month.
		if(granularity.equals("5")){
			// For season granularity the previous result is replaced by the end of the month three
			// months earlier.
			syncDt = du.dateToStringShort(du.getMonthEnd(du.getDateChangeTime(du.stringToDateShort(statisticdate), "m", -3)));
		}
		return syncDt;
	}
	

	/**
	 * 判断指定数据采集节点完成情况，是否已经完成
	 */
	public boolean verifyPreTask(){
		// Starts false, so a failed check and an SQLException both report the task as not ready;
		// the exception is only logged.
		boolean isSus = false;
		T18_task_factDAO t18_task_factDao= new T18_task_factDAO();
		
		try {
			isSus = t18_task_factDao.verifyPreTaskT18_task_fact(conn, getT18_task_fact());	
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		
		return isSus;
	}
	
	//加载指标所需信息
	public void loadIndicInfo() throws Exception{
		// Both fields are replaced on every call, so a repeated call reloads the definition for
		// the current task record.
		Connection conn = getConn();
		T09_indicDao t01_indicDao = new T09_indicDao();
		//获取指标结构
		t09_indicator = t01_indicDao.getT09_indic_propertyList(conn, t18_task_fact);
		//获取指标涉及数据表
		subitem3Map=t01_indicDao.getT09_indic_subitem3Map(conn, t18_task_fact);
	}
	
	/**
	 * 获取系统管理员用户名
	 * @return List 用户名列表
	 */
	public List getAdminUserByRole(Connection conn) throws Exception{
		// Only users whose ROLEKEY is '1' are selected; each row's value is read under the key
		// USERNAME and added in query order.
		String sql = " SELECT USERNAME FROM T00_COM_AUTH WHERE ROLEKEY = '1' ";
		List userList = new ArrayList();
		List tmpList = SQLExecute.executeQuery(conn, sql);
		Iterator iter = tmpList.iterator();
		while(iter.hasNext()){
			Map map = (Map)iter.next();
			userList.add(map.get("USERNAME"));
		}
		return userList;
	}
	
	public static void main(String[] args) {
	}
	
	
}
