/*
 * Reads indicator definitions and their supporting rows from the T09_ tables over a JDBC
 * connection supplied and kept open by the caller, and holds the single write that resets base
 * indicators' calculation level. Most methods prepare one SQL statement, bind a key taken from a
 * task record's business key or from a search indicator object, and map the rows into DTOs, lists
 * or HashMaps, closing the statement in a finally block. Apart from the static logger, no state is
 * shared between calls, so the methods can be called in any order. Query failures are logged and
 * swallowed, so callers receive empty or partly filled results rather than exceptions.
 */
package com.privevel.server.cal.common.indicator.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.server.cal.common.indicator.dto.T09_indic_subitem1;
import com.privevel.server.cal.common.indicator.dto.T09_indic_subitem3;
import com.privevel.server.cal.common.indicator.dto.T09_indicator;
import com.privevel.server.cal.common.indicator.dto.T09_indicator_rule;
import com.privevel.server.cal.common.indicator.dto.T09_matrixpara;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Has no instance state, so one instance can serve any number of calls; no method here closes the
 * connection it is given.
 */
public class T09_indicDao {

    
    //日志对象
	private static Logger logger = LogUtils.getLogger(T09_indicDao.class.getName());
    
	/**
	 * 根据指标key，获取出指标对象
	 * @param conn 数据库连接
	 * @param  t18_task_fact 任务流水对象
	 * @return 指标对象
	 */
	public T09_indicator getT09_indic_propertyList(Connection conn,T18_task_fact t18_task_fact){
		
		//返回的指标对象
		T09_indicator indic = new T09_indicator();
		
		PreparedStatement pstmt = null;
		// Filters on INDICKEY alone, unlike the overload taking a T09_indicator, so deployment,
		// FLAG and calculation level play no part in this lookup.
		String query =  "SELECT T1.INDICKEY,T1.INDICNAME,T1.DES,T1.CALLEVEL,T1.GRANULARITY,T1.CURRENCY,T1.ISORGAN,T1.INDICTYPE,T1.APPTYPE,T1.RESULTYPE,T1.DEFMODE,T1.DISPSEQ " +
						"FROM T09_INDICATOR T1 " +
						 "WHERE T1.INDICKEY=?";
		logger.debug(query);
		
		try{
			pstmt = conn.prepareStatement(query);
			// The task record's business key carries the indicator key.
			pstmt.setString(1, t18_task_fact.getBusinesskey());
			ResultSet rs = pstmt.executeQuery();
			// Only the first matching row is read; when none matches, the caller still gets a
			// non-null indicator whose fields were never set.
			if(rs.next()){
				indic.setIndickey(rs.getString("INDICKEY"));
				indic.setIndicname(rs.getString("INDICNAME"));
				indic.setDes(rs.getString("DES"));
				// getInt yields 0 for a SQL NULL, so a missing CALLEVEL or DISPSEQ becomes 0
				// rather than null.
				indic.setCallevel(new Integer (rs.getInt("CALLEVEL")));
				indic.setGranularity(rs.getString("GRANULARITY"));
				indic.setCurrency(rs.getString("CURRENCY"));
				indic.setIsorgan(rs.getString("ISORGAN"));
				indic.setIndictype(rs.getString("INDICTYPE"));
				indic.setApptype(rs.getString("APPTYPE"));
				indic.setResultype(rs.getString("RESULTYPE"));
				indic.setDefmode(rs.getString("DEFMODE"));
				indic.setDispseq(new Integer (rs.getInt("DISPSEQ")));
			}
			
		}
		catch(Exception e){
			// The caller then receives whatever fields were set before the failure.
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		finally{
			try {
				// Closing the statement also closes the ResultSet it produced.
				pstmt.close();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}		
		return indic;
	}
	

	/**
	 * 根据指标key，获取子项3的列表
	 * @param conn 数据库连接
	 * @param t18_task_fact 任务流水对象
	 * @return  子项3Map
	 */
	public HashMap getT09_indic_subitem3Map(Connection conn,T18_task_fact t18_task_fact){
	 
		//子项3表Map
		HashMap hash = new HashMap();		
		PreparedStatement pstmt = null;
		// CALSEQ ascending fixes the order of the items inside each list.
		String query =   " SELECT T3.INDICKEY,T3.CALSEQ,T3.ITEMCATEGORY,T3.ITEMTYPE,T3.SYMBOL,"+
						 "T3.TABLEKEY,T3.TABLEENAME,T3.ITEMKEY,T3.ITEMENAME,T3.COLKEY,"+
						 "T3.COLENAME,T3.CONSTANT,T3.FORMULATYPE " +
						 "FROM T09_INDIC_SUBITEM3 T3 " +
						 " WHERE T3.INDICKEY=?" +
						 " ORDER BY T3.INDICKEY,T3.CALSEQ ASC";		
		logger.info(query);
		try{			
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, t18_task_fact.getBusinesskey());
			ResultSet rs = pstmt.executeQuery();
			while(rs.next()){
					T09_indic_subitem3 indic_subitem = new T09_indic_subitem3();
					indic_subitem.setIndickey(rs.getString("INDICKEY"));
					indic_subitem.setCalseq(new Integer (rs.getInt("CALSEQ")));
					indic_subitem.setItemcategory(rs.getString("ITEMCATEGORY"));
					indic_subitem.setItemtype(rs.getString("ITEMTYPE"));
					indic_subitem.setSymbol(rs.getString("SYMBOL"));
				
					//设置指标or基础参数KEY值					
					indic_subitem.setItemkey(rs.getString("ITEMKEY"));				
					//设置指标or基础参数名称
					indic_subitem.setItemename(rs.getString("ITEMENAME"));
					//设置表key
					indic_subitem.setTablekey(rs.getString("TABLEKEY"));					
					//设置表英文名称
					indic_subitem.setTableename(rs.getString("TABLEENAME"));						
					//设置指标/参数字段key				
					indic_subitem.setColkey(rs.getString("COLKEY"));					
					//设置指标/参数字段英文名						
					indic_subitem.setColename(rs.getString("COLENAME"));					
					//设置常量			
					indic_subitem.setConstant(new Integer (rs.getInt("CONSTANT")));					
					//设置公式类型	
					indic_subitem.setFormulatype(rs.getString("FORMULATYPE"));
					
					
					// Groups items under their INDICKEY: the first row for a key starts a list and
					// later rows append to it, and re-putting the same list is harmless. Example:
					// rows (K,1) and (K,2) give {K=[item1,item2]}. With one key bound, the map
					// normally holds one entry, or none when the indicator has no items.
					String key = indic_subitem.getIndickey();
					ArrayList list = new ArrayList();
					if(hash.containsKey(key)){						
						list = (ArrayList) hash.get(key);						
					}					
					list.add(indic_subitem);						
					hash.put(key, list);
					
									
			}
		}
		catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		finally{
			try {
				pstmt.close();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}		
		return hash;
	}
	
	
	
	/**
	 * 设置初始加载的指标的计算层次
	 * @param conn 数据库连接		 
	 * @return 执行结果标志(当前始终为false)		
	 */
	public boolean initIndicatorCalLevel(Connection conn){		
		
		boolean isSucc = false;
		String initlevel1 = "";
		// Only rows with INDICTYPE '1' and FLAG '1' whose level is not already 1 are touched, so
		// the logged count is the rows actually changed and a second run logs 0; a NULL CALLEVEL
		// fails the <> test and is left as it is.
		initlevel1 = "UPDATE T09_INDICATOR I "+
						"SET I.CALLEVEL=1 "+
						"WHERE I.INDICTYPE='1' "+
						"AND I.FLAG='1' "+
						"AND I.CALLEVEL <> 1 ";		
		PreparedStatement pstmt = null;
		
		try{
			logger.info("设置业务基础指标计算层次！");			
			logger.debug(initlevel1);
			pstmt = conn.prepareStatement(initlevel1);
			// No commit is issued here, so whether the change persists depends on the connection's
			// auto-commit setting or a later commit by the caller.
			int row = pstmt.executeUpdate();
			logger.info("更新基础指标层次的条数："+row);
			
		}
		catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		finally{
			try {
				pstmt.close();
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
		return isSucc;		
	}
	
	
	/**
	 * 取指标计算层次列表
	 * @return  指标计算层次列表
	 */
	public ArrayList getIndicatorCalLevel(){
		
		//最小指标层次
		ArrayList list = new ArrayList();
		
		// Returns a fresh one-element list [1], the same level initIndicatorCalLevel assigns,
		// without reading the database.
		list.add(new Integer (1));
		
		return list;
	}


   /**
    * 根据指标Key，获取指标存储表名的Map
    * @param 	conn		数据库连接
    * @param		t18_task_fact 任务流水对象，其中businesskey为指标key
    * @return                      指标key与指标存储表名的Map
    */
	public HashMap getTargetTableNameHash(Connection conn,T18_task_fact t18_task_fact) {
		
		HashMap hash = new HashMap();
		// Several rows for the key all land under the same INDICKEY, so the last row read wins
		// and, with no ORDER BY, which row that is depends on the database.
		String query = "SELECT T.INDICKEY,T.TABENAME FROM T09_INDIC_INOUT T WHERE INDICKEY = ? ";
		PreparedStatement pstmt = null;
		String indickey = "";
		String tabename = "";
		logger.info(query);
		
    	try{
    		pstmt = conn.prepareStatement(query);
    		pstmt.setString(1, t18_task_fact.getBusinesskey());
			ResultSet rs = pstmt.executeQuery();	
			
			while(rs.next()){
				indickey = rs.getString("INDICKEY");
				tabename = rs.getString("TABENAME");
				hash.put(indickey, tabename);
			}	
    	}
    	catch (Exception e){
    		logger.error(e.getMessage());
    		e.printStackTrace();
    	}
		finally{
			try {				
				pstmt.close();
			} catch (Exception e) {			
				e.printStackTrace();
			}
		}
		return hash;
	}
	
	
    /*
     * 获取特殊指标运算参数Map<key,value>信息
     * <1,day_value>
     * <4,month_value>
     * <5,season_value>
     * <7,year_value>
     */
	public HashMap getEspecParameterHash(Connection conn){		
		HashMap hash = new HashMap();		
		// Every row is read with no filter, and each PARAMETERTYPE gets its own inner map.
		String query = "SELECT PARAMETERTYPE,FREQUENCYDAY,FREQUENCYMONTH,FREQUENCYSEASON,FREQUENCYYEAR FROM T09_ESPECPARAMETER";
		PreparedStatement pstmt = null;
		logger.info(query);
    	try{
    		pstmt = conn.prepareStatement(query);
			ResultSet rs = pstmt.executeQuery();				
			while(rs.next()){		
				String type = rs.getString("PARAMETERTYPE");
				String day = rs.getString("FREQUENCYDAY");
				String month = rs.getString("FREQUENCYMONTH");
				String season = rs.getString("FREQUENCYSEASON");
				String year = rs.getString("FREQUENCYYEAR");
				// Example: row (T, d, m, s, y) yields {T={1=d, 4=m, 5=s, 7=y}}; a later row with
				// the same PARAMETERTYPE replaces the whole inner map, and NULL columns are stored
				// as null values.
				HashMap subHash = new HashMap();
				subHash.put("1", day);
				subHash.put("4", month);
				subHash.put("5", season);
				subHash.put("7", year);				
				hash.put(type, subHash);
			}			
    	}
    	catch (Exception e){
    		logger.error(e.getMessage());
    		e.printStackTrace();
    	}
		finally{
			try {				
				pstmt.close();
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}		
		
		return hash;
	}
	
	
    /*
     * 获取指标体系ArrayList包含CLASSKEY（CLASSTYPE为1的启用指标体系）
     */
	public ArrayList getIndicSystemList(Connection conn){		
		ArrayList classkeyList = new ArrayList();
		// With no ORDER BY the list follows database order, and a key appears once per matching
		// row.
		String query = "SELECT CLASSKEY,CLASSNAME,CLASSTYPE FROM T09_INDIC_SYSTEM WHERE FLAG='1' AND CLASSTYPE = '1'";
		PreparedStatement pstmt = null;
		logger.info(query);
		
    	try{
    		pstmt = conn.prepareStatement(query);
			ResultSet rs = pstmt.executeQuery();
			String classkey = "";
			String classname = "";
			String classtype = "";
			while(rs.next()){
				classkey = rs.getString("CLASSKEY");
				classname = rs.getString("CLASSNAME");
				classtype = rs.getString("CLASSTYPE");				
				classkeyList.add(classkey);				
			}
    	}
    	catch (Exception e){
    		logger.error(e.getMessage());
    		e.printStackTrace();
    	}
		finally{
			try {				
				pstmt.close();
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
		return classkeyList;
	}
	
	
    /*
     * 获取指标体系ArrayList中包含的指标层次   
     */
	public ArrayList getIndicCategoryLevelList(Connection conn, String classkey){		
		ArrayList levelList = new ArrayList();
		// DISTINCT gives each level once, returned as a string, the deepest (highest number) first.
		String query = "SELECT DISTINCT INDICLEVEL  FROM T09_INDIC_CATEGORY WHERE CLASSKEY=? ORDER BY INDICLEVEL DESC";
		PreparedStatement pstmt = null;
		logger.info(query);		
    	try{
    		pstmt = conn.prepareStatement(query);
    		// An unknown class key, or a failed query, yields an empty list.
    		pstmt.setString(1, classkey);
			ResultSet rs = pstmt.executeQuery();
			String indiclevel = "";
			while(rs.next()){
				// Levels are kept as the strings the driver returns, and the descending order is
				// decided by the database on the column's own type.
				indiclevel = rs.getString("INDICLEVEL");				
				levelList.add(indiclevel);				
			}
    	}
    	catch (Exception e){
    		logger.error(e.getMessage());
    		e.printStackTrace();
    	}
		finally{
			try {				
				pstmt.close();
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}		
		return levelList;
	}
	
	
	
	
	/*
	 *取得T09_matrixpara表中的警戒线与报警线,系统中定义的风险区域
	 */
	public ArrayList getMatrixpara(Connection conn){		
		ArrayList list = new ArrayList();
		// Bands of one MATRIXTYPE come out together in rising LEVELMAX, ordered by the column type
		// in the database even though the values are read as strings.
		String query = "SELECT MATRIXKEY,LEVELMAX,LEVELMIN,MAXISCLOSED,MINISCLOSED,MATRIXTYPE " +
					  "FROM T09_MATRIXPARA " +
					  "ORDER BY MATRIXTYPE,LEVELMAX";
		PreparedStatement pstmt = null;
		logger.info(query);		
    	try{
    		pstmt = conn.prepareStatement(query);
			ResultSet rs = pstmt.executeQuery();
			T09_matrixpara t09_matrixpara = null;
			while(rs.next()){
				t09_matrixpara = new T09_matrixpara();
				t09_matrixpara.setMatrixkey(rs.getString("MATRIXKEY"));
				t09_matrixpara.setLevelmax(rs.getString("LEVELMAX"));
				t09_matrixpara.setLevelmin(rs.getString("LEVELMIN"));
				// The bound limits and their closed flags are copied as raw strings, with no
				// interpretation in this method.
				t09_matrixpara.setMaxisclosed(rs.getString("MAXISCLOSED"));
				t09_matrixpara.setMinisclosed(rs.getString("MINISCLOSED"));
				t09_matrixpara.setMatrixtype(rs.getString("MATRIXTYPE"));
				list.add(t09_matrixpara);			
			}
    	}
    	catch (Exception e){
    		logger.error(e.getMessage());
    		e.printStackTrace();
    	}
		finally{
			try {				
				pstmt.close();
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}		
		return list;
	}
	

	
	/*
	 *取得T09_matrixpara_fact表对应的信息,风险类型_预警类型 对应 预警情况的值
	 */
	public HashMap getMatrixpara_fact(Connection conn){		
		HashMap hash = new HashMap();		
		String query = "SELECT MATRIXRISKKEY,MATRIXALERTKEY,ALERTRESULT FROM T09_MATRIXPARA_FACT";
		PreparedStatement pstmt = null;
		logger.info(query);		
    	try{
    		pstmt = conn.prepareStatement(query);
			ResultSet rs = pstmt.executeQuery();				
			while(rs.next()){		
				String risk = rs.getString("MATRIXRISKKEY");
				String alert = rs.getString("MATRIXALERTKEY");
				String result = rs.getString("ALERTRESULT");				
				// The key joins risk and alert with an underscore, e.g. risk R1 and alert A2 give
				// "R1_A2"; a NULL part becomes the text "null" through string concatenation, and a
				// later row with the same pair overwrites the earlier result.
				hash.put(risk +"_" +alert, result);
			}			
    	}
    	catch (Exception e){
    		logger.error(e.getMessage());
    		e.printStackTrace();
    	}
		finally{
			try {				
				pstmt.close();
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}		
		return hash;
	}
	
    
   /** 
    * 取业务基础指标规则
    * @param  conn        数据库连接
    * @param  statisticdate 计算日期
    * @param  tablenamefinal 指标存储表名的后缀
    * @param irulekey  业务基础指标规则key
    * @return  业务基础指标规则对象
    */
    public T09_indicator_rule getIndAlert(Connection conn,String statisticdate,String tablenamefinal,String irulekey)
	{
		T09_indicator_rule t09_indicator_rule = new T09_indicator_rule();
		// The storage table name is built by appending tablenamefinal to T09_INDIC, e.g. suffix X
		// gives T09_INDICX, since a table name cannot be bound as a parameter; the date is also
		// selected back as a constant so the rule object carries it.
		String query=  "SELECT T1.INDICKEY,T1.IRULEKEY,T2.ORGANKEY,T2.CURRKEY,? AS STATISTICDATE,T2.INDICVALUE,T1.COMPDIRECTIONR,T1.COMPDIRECTION,"+
					   "T1.RULEDES,T1.ALERTMODE,T1.PYELLOWALERT,T1.PORGANGEALERT,T1.PREDALERT,T1.NYELLOWALERT,T1.NORGANGEALERT,T1.NREDALERT "+
					   "FROM T09_INDICATOR_RULE T1 ,"+
					   "T09_INDIC"+tablenamefinal+" T2 "+
					   "WHERE T1.INDICKEY = T2.INDICKEY "+
					   "AND T2.STATISTICDATE =? "+
					   "AND T1.IRULEKEY=?";
		
		PreparedStatement pstmt = null;
		logger.info(query);	
		try{
	    	   pstmt = 	conn.prepareStatement(query);
	    	   // Binding order follows the SQL text: the date echoed as STATISTICDATE, then the
	    	   // same date filtering T2, then the rule key.
	    	   pstmt.setString(1, statisticdate);
	    	   pstmt.setString(2, statisticdate);
	    	   pstmt.setString(3, irulekey);
	    	   ResultSet rs = pstmt.executeQuery();
	    	  // Only the first joined row is used; when there is no value for that date, the
	    	  // returned rule has every field unset.
	    	  if(rs.next()){
	    		t09_indicator_rule.setIrulekey(rs.getString("IRULEKEY"));
				t09_indicator_rule.setOrgankey(rs.getString("ORGANKEY"));
				t09_indicator_rule.setCurrkey(rs.getString("CURRKEY"));
				t09_indicator_rule.setStatisticdate(rs.getString("STATISTICDATE"));
				t09_indicator_rule.setAlertvalue(rs.getString("INDICVALUE"));
				t09_indicator_rule.setRuledes(rs.getString("RULEDES"));
				t09_indicator_rule.setAlertmode(rs.getString("ALERTMODE"));
				t09_indicator_rule.setPorgangealert(rs.getString("PORGANGEALERT"));
				t09_indicator_rule.setPredalert(rs.getString("PREDALERT"));				
				t09_indicator_rule.setPyellowalert(rs.getString("PYELLOWALERT"));
		    	t09_indicator_rule.setNorgangealert(rs.getString("NORGANGEALERT"));
				t09_indicator_rule.setNredalert(rs.getString("NREDALERT"));
				t09_indicator_rule.setNyellowalert(rs.getString("NYELLOWALERT"));
				t09_indicator_rule.setCompdirection(rs.getString("COMPDIRECTION"));
				t09_indicator_rule.setCompdirectionr(rs.getString("COMPDIRECTIONR"));
	    	  }	    	 
	    	  
	     }catch(Exception e){
	    	  logger.error(e.getMessage());
	    	  e.printStackTrace();
	        }
	     finally{
	    	 try {				
					pstmt.close();
				} catch (Exception e) {				
					e.printStackTrace();
				}
	         }
	
	     return  t09_indicator_rule;
    }
    
	
    /**
     * 测试入口
     * @param args
     */
    public static void main(String args[]) {
    	try {
    		ConnectionManager.getConnection();
 		
    		new T09_indicDao();
    		
    	} catch (Exception e) {
 			e.printStackTrace();
 		}
    }	

	
	
	/**
	 * 根据指标Key，获取自动计算的指标列表
	 * @param conn 数据库连接
	 * @param searchObj 接收的查询条件对象(即JSON对象转化过来的指标对象)
	 * @return 自动计算的指标列表ArrayList,每条信息对应一个指标对象
	 */
	public ArrayList getT09_indic_propertyList(Connection conn,T09_indicator searchObj){
		
		//返回的指标列表
		ArrayList list = new ArrayList();
		
		PreparedStatement pstmt = null;
		// Requires a deployment row with DEPLOYFLAG '2', FLAG '1' and the requested level, which
		// is concatenated into the SQL text while key and granularity are bound. GRANULARITY LIKE
		// ? treats the bound value as a pattern, so % and _ act as wildcards: "%" accepts any
		// granularity, and a value without wildcards must match exactly.
		String query = "SELECT T1.INDICKEY,T1.INDICNAME,T1.DES,T1.CALLEVEL,T1.GRANULARITY,T1.CURRENCY,T1.ISORGAN,T1.INDICTYPE,T1.APPTYPE,T1.RESULTYPE,T1.DEFMODE,T1.DISPSEQ " +
				        "FROM T09_INDICATOR_DEPLOY T0,T09_INDICATOR T1 "+
						 "WHERE T1.INDICKEY=T0.INDICKEY AND T0.DEPLOYFLAG='2' AND T1.FLAG='1' AND T1.CALLEVEL="+searchObj.getCallevel()+
						 " AND T1.INDICKEY= ? "+
				         " AND T1.GRANULARITY LIKE ?"
				         ;
		query += " ORDER BY T1.INDICKEY ASC";
		
		try{
			// mess gathers the bound values and the SQL into one string, logged here and reused in
			// the no-result message so the lookup can be rerun by hand.
			StringBuffer mess = new StringBuffer();
			logger.info("开始获取指标"+ searchObj.getIndickey()+"的信息。");
			mess.append("/*参数:").append("INDICKEY=").append(searchObj.getIndickey()).append("|");
			mess.append("GRANULARITY=").append(searchObj.getGranularity()).append("|");
			mess.append("SQL:*/ ").append(query);
			logger.debug(mess.toString());
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, searchObj.getIndickey());
			pstmt.setString(2, searchObj.getGranularity());
			ResultSet rs = pstmt.executeQuery();
			// Each row becomes a new indicator; with the key fixed the list usually has zero or
			// one entry, but several deployment rows for one key would repeat it.
			while(rs.next()){
				T09_indicator indic = new T09_indicator();
				indic.setIndickey(rs.getString("INDICKEY"));
				indic.setIndicname(rs.getString("INDICNAME"));
				indic.setDes(rs.getString("DES"));
				indic.setCallevel(new Integer (rs.getInt("CALLEVEL")));
				indic.setGranularity(rs.getString("GRANULARITY"));
				indic.setCurrency(rs.getString("CURRENCY"));
				indic.setIsorgan(rs.getString("ISORGAN"));
				indic.setIndictype(rs.getString("INDICTYPE"));
				indic.setApptype(rs.getString("APPTYPE"));
				indic.setResultype(rs.getString("RESULTYPE"));
				indic.setDefmode(rs.getString("DEFMODE"));
				indic.setDispseq(new Integer (rs.getInt("DISPSEQ")));
				
				list.add(indic);	
			}
			// Besides being disabled or undeployed, the indicator may be missing because of its
			// level or granularity; the logged statement shows which conditions applied.
			if(list.size() == 0){
				logger.info("未能获取指标"+ searchObj.getIndickey()+"的信息。请查看该指标是否被禁用，或是否未发布！以下是指标获取语句："+mess.toString());
			}else{
				logger.info("指标"+ searchObj.getIndickey()+"的信息获取成功。");
			}
			
		}
		catch(Exception e){
			logger.error(e.getMessage());
			// Logging the SQL text shows the concatenated level as it was sent.
			logger.error("发生异常时执行的语句为："+query);
			e.printStackTrace();
		}
		finally{
			try {
				pstmt.close();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}		
		return list;
	}
	
	/**
	 * 获取指标子项1的列表
	 * @param conn 数据库连接
	 * @param searchObj 接收查询的条件对象(SQL中使用的查询属性有：指标key,指标计算层次,指标粒度)
	 * @return hashMap	子项1表list MAP
	 */
	public HashMap getT09_indic_subitem1Map(Connection conn,T09_indicator searchObj){
		// 子项1表Map
		HashMap hash = new HashMap();

		PreparedStatement pstmt = null;
		// 每个EXECSQLKEY对应拼接中的SQL语句
		HashMap sqlMap = new HashMap();
		// Joins the indicator, its deployment row, its subitem1 rows and their statement segments
		// in T09_TP_EXEC_QRY_SEQ; only indicators with DEPLOYFLAG '2', FLAG '1' and INDICTYPE '1'
		// at the given level and matching granularity pattern qualify.
		String query = "SELECT T1.INDICKEY,T3.EXECSQLKEY,T3.EXESEQ,T4.SEQ,T3.INSSQL,T4.EXECSQL,T3.ISMAINSQL "+
					   " FROM T09_INDICATOR T1,T09_INDICATOR_DEPLOY T2,T09_INDIC_SUBITEM1 T3,T09_TP_EXEC_QRY_SEQ T4"+
					   " WHERE T1.INDICKEY=T3.INDICKEY"+
					   " AND T3.EXECSQLKEY =T4.EXECSQLKEY"+
					   " AND T1.INDICKEY = T2.INDICKEY"+
					   " AND T2.DEPLOYFLAG = '2'"+
					   " AND T1.FLAG='1'"+
					   " AND T1.INDICTYPE='1'"+
					   " AND T1.CALLEVEL="+searchObj.getCallevel()+
					   " AND T1.INDICKEY= ? "+
					   " AND T1.GRANULARITY LIKE ?";
		// This order keeps the segments of one EXECSQLKEY adjacent and in SEQ order, which the
		// loop relies on to append them in sequence, and EXESEQ orders the resulting statements
		// within an indicator's list.
		query +=  " ORDER BY T1.INDICKEY,T3.EXESEQ,T3.EXECSQLKEY,T4.SEQ";
		logger.info(query);
		
		try{
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, searchObj.getIndickey());
			pstmt.setString(2, searchObj.getGranularity());
			ResultSet rs = pstmt.executeQuery();
			
			ArrayList array = null;// 子项1表的ArrayList
			T09_indic_subitem1 indic_sql = null;// 子项1表
			
			String currentExesqlkey = "";
			String currSqlSegment = "";// 保存从 ResultSet 中得到的SQL语句段，不一定是完整的一个SQL语句
			StringBuffer sqlSBuffer = null;
			
			while(rs.next()){
				
				
				currentExesqlkey = rs.getString("EXECSQLKEY");
				currSqlSegment = rs.getString("EXECSQL"); // 将当前的 SQL 语句段保存起来
				// Null, blank or literal "null" segments are skipped entirely; if every segment of
				// a key is skipped, no subitem1 object is created for that key.
				if (currSqlSegment == null || currSqlSegment.trim().equals("") || currSqlSegment.trim().equalsIgnoreCase("null")) {
					
				} else {
					// sqlMap maps each EXECSQLKEY to its growing buffer; a missing buffer marks
					// the key's first usable segment and triggers creation of its subitem1 entry.
					sqlSBuffer = (StringBuffer) sqlMap.get(currentExesqlkey);
					if (sqlSBuffer == null) {
						indic_sql = new T09_indic_subitem1();

						sqlSBuffer = new StringBuffer(); 
						sqlMap.put(currentExesqlkey, sqlSBuffer);
						// INDICKEY, ISMAINSQL and INSSQL are taken from the key's first usable row
						// only.
						indic_sql.setIndickey(rs.getString("INDICKEY"));
						
						indic_sql.setIsmainsql(rs.getString("ISMAINSQL"));
						indic_sql.setInssql(rs.getString("INSSQL"));
						
						// 先查找是不包含此 indickey
						array = (ArrayList)hash.get(indic_sql.getIndickey());
						if (array == null) {
							array = new ArrayList();
							hash.put(indic_sql.getIndickey(), array);
						}
						// Each object is added to its indicator's list once, when created, so list
						// order follows first appearance; later segments only grow its SQL.
						array.add(indic_sql);
					}
					// Example: "SELECT A " (SEQ 1) then "FROM B" (SEQ 2) give "SELECT A FROM B";
					// segments are joined with no separator, so any spacing must be inside them.
					sqlSBuffer.append(currSqlSegment);
					// selsql is reset after every segment, so it holds the complete statement once
					// the key's last segment has been read.
					indic_sql.setSelsql(sqlSBuffer == null ? "" : sqlSBuffer.toString());	
				}
				
			}
		}
		catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		finally{
			try {
				pstmt.close();
			} catch (Exception e) {
				logger.error(e.getMessage());
				e.printStackTrace();
			}
		}		
		return hash;
	}
	
	
}
