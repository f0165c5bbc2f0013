/*
 * Reads risk-index template configuration from the database and reshapes it into lists, or into
 * maps whose values are lists of rows grouped by key, for the risk calculation to look up. Every
 * method uses a connection supplied by the caller and does not close it. getT00_organHash depends
 * on a template list such as the one getT31_def_tmplListByGranularity returns, because it reads
 * each template's risk table name. In the grouping methods, rows within a group keep the order in
 * which the query returned them.
 */
package com.privevel.server.cal.aml.Rnewcustrisk.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_count_rule;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_def_element;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_def_gs;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_def_temp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 功能说明   : 获取风险指数模板定义
 */
public class T31_DefTempDAO {
	private static Logger logger = LogUtils.getLogger(T31_DefTempDAO.class.getName());
    /** 构造函数    */
    public T31_DefTempDAO() {
    }

    /** 转义SQL字符串字面量中的单引号，null原样返回 */
    private static String escapeSql(String value) {
        // Doubling each single quote keeps the value inside the SQL string literal it is
        // concatenated into, so a value like O'Neil becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * 按照粒度、模板类型、模板小类获取模板定义表
     * @param dbConn
     * @param temptype
     * @param granularity
     * @param tempcategory
     * @return
     * @throws Exception
     */
    
    public ArrayList getT31_def_tmplListByGranularity(Connection dbConn, String temptype,String granularity,String tempcategory) throws Exception {
     	//初始化
    	ArrayList list=new ArrayList();
        // Joins each active, unbuilt template with its granularity rows, so a template with
        // several granularity rows appears once per row unless the granularity filter narrows it.
        String sql= "SELECT b.*,a.SQLKEY,a.SQLGRANULARITY,a.RISK_TABLE,a.DATAGRANULARITY " +
        		" FROM T31_DEF_TEMP b,T31_DEF_TEMP_GRAN a WHERE a.templatekey=b.templatekey    AND b.FLAG='1' and b.IS_BUILD='0'  ";
        // An empty string means no filter on that column; a null argument throws
        // NullPointerException here, because equals is called on it.
        if(!temptype.equals("")){
        	sql=sql+" and b.TEMPTYPE='"+escapeSql(temptype)+"'";
        }
        if(!tempcategory.equals("")){
        	sql=sql+" and b.tempcategory='"+escapeSql(tempcategory)+"'";
        }
        if(!granularity.equals("")){
        	sql=sql+" and a.SQLGRANULARITY='"+escapeSql(granularity)+"'";
        }
        // Sorting by CALCULATESEQ returns templates in the order they are meant to be calculated.
        sql=sql+" ORDER BY b.CALCULATESEQ";
        logger.debug(sql);
        //执行
        list=SQLExecute.executeQuery(dbConn,sql,null,new T31_def_temp());

        return list;
    }
    
    /**
     * 提取出指标表里面的所有内容
     * @param dbConn
     * @return
     * @throws Exception
     */
    
    public HashMap getT21_indicHash(Connection dbConn) throws Exception {
    	//初始化
    	
    	HashMap indicMap = new HashMap();
        String sql = "SELECT c.INDICKEY,c.INDIC_TABLE  FROM T21_INDIC c WHERE c.FLAG='1'";
        logger.debug(sql);

        try {
        	// The map built by SQLExecute replaces the empty one created above, so the caller
        	// receives exactly what executeQueryHash returns.
        	indicMap=SQLExecute.executeQueryHash(dbConn,sql);
            
		} catch (Exception sqle) {
			sqle.printStackTrace();
    		throw sqle;
    	}
        return indicMap;
    }
    
    /**
    * 提取出所有有数据的机构，组织key 
     * @param dbConn
     * @param templetList
     * @return
     * @throws Exception
     */
    
    public HashMap getT00_organHash(Connection dbConn,ArrayList templetList) throws Exception {
    	
        HashMap organMap = new HashMap();
        try {
        	T37_PartyResuletDAO t37_PartyResuletDAO = new T37_PartyResuletDAO();
        	// Each template names its own risk table, and the organ keys found in every table are
        	// merged into one map.
        	Iterator gs_templetIter = templetList.iterator() ;
        	int count=0;
      //模板循环
            while(gs_templetIter.hasNext()){
            	
            	//获取模板内容
            	T31_def_temp t31_def_temp =(T31_def_temp)gs_templetIter.next();
            	String tablename=t31_def_temp.getRisk_table();
            	
            	// putAll merges each table's result into the shared map; when two tables return
            	// the same key, the value from the later table wins.
            	organMap.putAll(t37_PartyResuletDAO.SelTableCount(dbConn,tablename, "objorgankey"));
            }
        	
		} catch (Exception sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return organMap;
	}
    
    
    /**
     * 按模板KEY分组提取公式指标定义
     * @param dbConn
     * @return
     * @throws Exception
     */
    
    public HashMap getT31_gs_indicHash(Connection dbConn) throws Exception {
    	//初始化
    	
    	HashMap indicMap = new HashMap();
        String sql = "SELECT a.TEMPLATEKEY,a.GSKEY,a.LEVELKEY,a.GRANULARITY,b.IS_SUM,b.INDICKEY,b.VALNUM,b.VALTYPE,b.VALPARAMIN,b.VALPARAMAX " +
        		" FROM  T31_DEF_GS a, T31_DEF_GS_INDIC b " +
        		" WHERE a.GSKEY=b.GSKEY AND a.FLAG='1'";
        logger.debug(sql);
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        

        try {
        	// The whole statement is upper-cased, which leaves the literal '1' unchanged; reading
        	// columns with lower-case names below still works because JDBC column labels are
        	// matched case-insensitively.
        	pstmt = dbConn.prepareStatement(sql.toUpperCase());    			
        	rs = pstmt.executeQuery();
        	while (rs.next()) {
        		T31_def_gs t31_def_gs=new T31_def_gs();
        		t31_def_gs.setTemplatekey(rs.getString("templatekey"));
        		t31_def_gs.setGskey(rs.getString("gskey"));
        		t31_def_gs.setLevelkey(rs.getString("levelkey"));
        		t31_def_gs.setGranularity(rs.getString("granularity"));
        		t31_def_gs.setIs_sum(rs.getString("is_sum"));
        		t31_def_gs.setIndickey(rs.getString("indickey"));
        		t31_def_gs.setValnum(rs.getString("valnum"));
        		t31_def_gs.setValtype(rs.getString("valtype"));
        		t31_def_gs.setValparamin(rs.getString("valparamin"));
        		t31_def_gs.setValparamax(rs.getString("valparamax"));
        		 
        		String templatekey=t31_def_gs.getTemplatekey();
        		// Groups formula-indicator rows by template key: rows for T1, T1 and T2 give
        		// {T1=[row1,row2], T2=[row3]}. The first row for a key creates its list, and later
        		// rows append to it.
        		if(indicMap.get(templatekey)==null){
        			//list配式
        			
        			ArrayList list1=new ArrayList();
        			list1.add(t31_def_gs);
        			indicMap.put(templatekey, list1);
        		}else{
        			ArrayList list1=(ArrayList)indicMap.get(templatekey);
        			list1.add(t31_def_gs);
        		}
        	}	
		} catch (Exception sqle) {
			sqle.printStackTrace();
    		throw sqle;
    	}finally{
    		
    		// The result set is closed before its statement. The connection stays open because it
    		// belongs to the caller.
    		if(rs!=null) rs.close();
    		if(pstmt!=null) pstmt.close();
    	}
        return indicMap;
    }
    
    
    /**
     * 按模板KEY分类抽出SQL
     * @param dbConn
     * @return
     * @throws Exception
     */
    
    public HashMap getT31_def_tmplSqlHash(Connection dbConn) throws Exception {
    	//初始化
    	
    	HashMap indicMap = new HashMap();

        // Ordering by SQLKEY and then CALSEQ means that each list built below holds its statements
        // in CALSEQ order.
        String sql = "SELECT SQLKEY, SQL_STR  FROM  T31_DEF_TEMP_SQL a    ORDER BY SQLKEY,CALSEQ ";
        logger.debug(sql);
        
        try {
        	ArrayList list=SQLExecute.executeQuery(dbConn,sql,null, new T31_def_temp());
        	for(int i=0;i<list.size();i++){
        		T31_def_temp t31_def_temp=(T31_def_temp)list.get(i);
        		// Despite the variable name, the grouping key is the SQL key, not the template
        		// key.
        		String templatekey=t31_def_temp.getSqlkey();
        		if(indicMap.get(templatekey)==null){
        			//list配式
        			ArrayList list1=new ArrayList();
        			list1.add(t31_def_temp);
        			indicMap.put(templatekey, list1);
        		}else{
        			ArrayList list1=(ArrayList)indicMap.get(templatekey);
        			list1.add(t31_def_temp);
        		}
        	}
        	
		} catch (Exception sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return indicMap;
    }

    
    
    /**
     * 按照粒度、模板类型获取模板SQL
     * @param dbConn
     * @param temptype
     * @param granularity
     * @return
     * @throws Exception
     */
    
    public ArrayList getT31_def_tmplSqlListByGranularity(Connection dbConn, String temptype,String granularity) throws Exception {
     	//初始化
    	ArrayList list=new ArrayList();
        // Unlike the template query, both granularity and template type are always applied as
        // filters here, and rows come back in CALCULATESEQ order.
        String sql= "SELECT * FROM T31_DEF_TEMP_SQL b" +
        		" WHERE  b.GRANULARITY ='"+escapeSql(granularity)+"'" +
        		" AND b.FLAG='1' and b.TEMPTYPE='"+escapeSql(temptype)+"'";
        sql=sql+" ORDER BY b.CALCULATESEQ";
        logger.debug(sql);
        //执行
        list=SQLExecute.executeQuery(dbConn,sql,null,new T31_def_temp());

        return list;
    }
    
    /**
     * 品字表的分类提取
     * @param dbConn
     * @param is_last
     * @return
     * @throws Exception
     */
    
    public HashMap getT31_def_elementHash(Connection dbConn, String is_last) throws Exception {
     	//初始化
    	ArrayList list=new ArrayList();
    	HashMap map=new HashMap();
        // The left join keeps element rows that have no matching indicator, and their indictype is
        // then null.
        String sql= "SELECT b.*,a.indictype FROM T31_DEF_ELEMENT b left join t21_indic a on b.ELEMENTKEY=a.indickey" +
        		" WHERE  b.IS_LAST ='"+escapeSql(is_last)+"'";
        logger.debug(sql);
        //执行
        list=SQLExecute.executeQuery(dbConn,sql,null,new T31_def_element());
        for(int i=0;i<list.size();i++){
        	T31_def_element t31_def_element=(T31_def_element)list.get(i);
        	String templatekey=t31_def_element.getTemplatekey();
        	String caltype=t31_def_element.getCaltype();
        	// The key is the plain string concatenation of template key and calculation type, so
        	// template T1 with caltype 2 is stored under "T12"; a null caltype becomes the text
        	// "null" in the key.
        	if(map.get(templatekey+caltype)==null){
        		ArrayList list1=new ArrayList();
        		list1.add(t31_def_element);
        		map.put(templatekey+caltype, list1);
        	}else{
        		ArrayList list1=(ArrayList)map.get(templatekey+caltype);
        		list1.add(t31_def_element);
        	}
        }
        return map;
    }
    
    /**
     * 品字表风险程度表的分类提取
     * @param dbConn
     * @return
     * @throws Exception
     */
    
    public HashMap getT31_count_ruleHash(Connection dbConn) throws Exception {
     	//初始化
    	ArrayList list=new ArrayList();
    	HashMap map=new HashMap();
        String sql= "SELECT * FROM T31_COUNT_RULE b";
        logger.debug(sql);
        //执行
        list=SQLExecute.executeQuery(dbConn,sql,null,new T31_count_rule());
        for(int i=0;i<list.size();i++){
        	T31_count_rule t31_count_rule=(T31_count_rule)list.get(i);
        	String caltype=t31_count_rule.getScoretype();
        	// Count rules are grouped by score type alone, so every rule of one score type shares
        	// a list regardless of template.
        	if(map.get(caltype)==null){
        		ArrayList list1=new ArrayList();
        		list1.add(t31_count_rule);
        		map.put(caltype, list1);
        	}else{
        		ArrayList list1=(ArrayList)map.get(caltype);
        		list1.add(t31_count_rule);
        	}
        }
        return map;
    }
}
