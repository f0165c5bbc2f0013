/*
 * Reads indicator and default-parameter configuration from the database by building SQL text and
 * passing it to SQLExecute.executeQuery on a Connection the caller supplies; this class never
 * opens or closes it. Filter values are placed inside quoted literals after escapeSql doubles
 * their single quotes. Two methods return row lists typed by a bean instance handed to the
 * executor, and one folds rows into a tag-to-value map.
 */
package com.privevel.server.cal.aml.Indic.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.Indic.dto.T07_etl;
import com.privevel.server.cal.aml.Indic.dto.T21_indic;
import com.privevel.server.cal.aml.Indic.dto.T21_syspara;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class BeforIndicBo {

	private static Logger logger = LogUtils.getLogger(BeforIndicBo.class.getName());

	/**
	 * 转义 SQL 字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling each quote keeps the value inside its literal, e.g. A'B becomes A''B; null
		// passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 查询指标信息
	 * @param conn
	 * @param granularity  获得配置指标的粒度
	 * @param tableName    
	 * @return
	 * @throws SQLException
	 */
	public ArrayList getIndicList(Connection conn, String granularity, String tableName) throws SQLException{		
		T21_indic indic_map = new T21_indic();
		String sql = "SELECT DISTINCT INDIC_TABLE ,TRANSTABLE  FROM V07_INDIC V WHERE   V.GRANULARITYS='"+escapeSql(granularity)+"'  " 
		+"" + "AND V.FLAG='1'";
		// tableName must be non-null because equals is called on it; an empty string drops the
		// table filter and returns every active table for the granularity.
		if(!tableName.equals("")){
			sql+=" AND V.INDIC_TABLE='"+escapeSql(tableName)+"'";
		} 
		ArrayList list = SQLExecute.executeQuery(conn, sql, null, indic_map);	
		return list;
	}
	/**
	 * 查询默认参数配置表
	 * @param conn
	 * @return
	 * @throws SQLException
	 */
	public ArrayList getDefparaList(Connection conn, String dyna_ind) throws SQLException{
		String sql = "SELECT * FROM T07_defPARA WHERE DYNA_IND ='"+escapeSql(dyna_ind)+"' AND FLAG='1'";
		T21_syspara t07defpara = new T21_syspara();
		ArrayList list = SQLExecute.executeQuery(conn, sql, null, t07defpara);	
		return list;
	}
	/**
	 * 查询默认参数的标签与参数值映射
	 * @param conn
	 * @return
	 * @throws SQLException 
	 */
	public HashMap getIndicCanshu (Connection conn) throws SQLException{
		
		HashMap indicMap = new HashMap();

		// Unlike getDefparaList, there is no FLAG filter here, so rows with any FLAG are mapped.
		// When two rows share a tag, the later one in the result overwrites the earlier value.
		String sql = "SELECT tag,para_val  FROM T07_DEFPARA";
		
		try {
			ArrayList list = SQLExecute.executeQuery(conn, sql);
			
			logger.debug(sql);

			for (int i = 0; i < list.size(); i++) {
				
				// Rows from this executeQuery overload are cast to TreeMaps and read by the
				// upper-case keys TAG and PARA_VAL.
				TreeMap tm = (TreeMap)list.get(i);
				
				String tag =  (String) tm.get("TAG");
				
				String para_val = (String) tm.get("PARA_VAL");	
				
				indicMap.put(tag, para_val);
			}

			return indicMap; 
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
	}
	/**
	 * 查询指标信息
	 * @param conn
	 * @param granularity   根据粒度查询指标信息，如果granularity为空则查询所有
	 * @param tableName 
	 * @return
	 * @throws SQLException
	 */
	public ArrayList getIndicList1(Connection conn, String granularity, String tableName) throws SQLException{
		
		T07_etl indic_map = new T07_etl();
		
		String sql = "SELECT   A.PARTY_ACCT_CD,A.INDICKEY , B.SELECT_SQL, B.INSERT_SQL, A.CALLAYER, A.TRANSTABLE ,A.INDIC_TABLE,A.OBJ_IND,A.OPP_PARTY_ACCT_CD,A.USE_TYPE_CD,A.TRANS_IND" +
				"  FROM T07_ETL_OUT_TAB B,V07_INDIC A,T07_ETL_BASE C  WHERE B.ETL_ID=C.ETL_ID AND A.INDICKEY=C.ETL_CODE " +
				"  AND A.FLAG!='0'";
		if(!tableName.equals("")){
			sql+=" AND A.INDIC_TABLE='"+escapeSql(tableName)+"'";
		}
		// Each filter is added only when its argument is non-empty. With granularity "" and
		// tableName "T1" the query filters by table alone, and with both empty it returns all rows
		// whose FLAG is not '0'.
		if (!granularity.equals("")){
			sql+=" AND A.GRANULARITYS='"+ escapeSql(granularity) +"'";
		}
		
		sql += " ORDER BY A.INDIC_ATTR desc,A.callayer";
		
		try {
			
			logger.debug(sql);

			ArrayList list = SQLExecute.executeQuery(conn, sql, null, indic_map);
			
			return list; 
			
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
	}
	
}
