/*
 * Reads the flag-table configuration, which is the rows of T18_FLAGTABLE plus their flagged
 * columns from T18_FLAGTABLE_COLS, and uses it to build SQL against each configured target table.
 * getT18_flagtableHash loads every configuration row and fills each row's column map and ordered
 * column list through getT18_flagtableCols. getWillSeting and getWillSeting1 depend on that list
 * being filled, because they return empty when it is empty. They check whether a target table
 * holds a matching row for a task's statistic date, and updT18FlagStatus rewrites that row's
 * status columns with their update values. Target-table SQL is assembled as text from the column
 * settings, while the column lookup binds its keys.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.server.dto.T18_flagtable;
import com.privevel.server.dto.T18_flagtable_cols;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class T18_flagtableDAO{
	private static Logger logger = LogUtils.getLogger(T18_flagtableDAO.class.getName());
	
	public T18_flagtableDAO(){}
	
	/**
	 * Returns every T18_FLAGTABLE row keyed by DSKEY, each with its flagged columns already
	 * loaded. A later row with the same DSKEY replaces an earlier one. The column query runs on
	 * the same connection while this result set is still open. Any exception is printed and
	 * swallowed, so the caller gets only the rows read before the failure, possibly an empty map.
	 */
	@SuppressWarnings("unchecked")
	public HashMap getT18_flagtableHash(Connection conn){
		HashMap hash =new HashMap();
    PreparedStatement pstmt = null;
    String query = "SELECT DSKEY,SCHEMA_CODE,TAB_CODE,IS_UPD,FLAG " + " FROM T18_FLAGTABLE ";

    T18_flagtable t18_flagtable = null;
    try {
      logger.debug(query);
      pstmt = conn.prepareStatement(query);
      ResultSet rs = pstmt.executeQuery();
      while (rs.next()) {
      	t18_flagtable= new T18_flagtable();
      	String dskey = rs.getString("DSKEY");
      	t18_flagtable.setSchema_code(rs.getString("SCHEMA_CODE"));
      	t18_flagtable.setTab_code(rs.getString("TAB_CODE"));
      	t18_flagtable.setDskey(dskey);
      	t18_flagtable.setIs_upd(rs.getString("IS_UPD"));
      	t18_flagtable.setFlag(rs.getString("FLAG"));
      	t18_flagtable = getT18_flagtableCols(conn,t18_flagtable);
         hash.put(dskey, t18_flagtable);
      }
    }  catch (Exception e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
    } finally {
      try {
        pstmt.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return hash;
	}
	/**
	 * Loads this table's columns whose FLAG is '1' and whose DSKEY and TAB_CODE match the given
	 * object, sorted by ORDER_SEQ, and stores them back on it. Columns are added into the map the
	 * object already holds, keyed by COL_CODE. The list is replaced by a fresh one in query order.
	 * A repeated COL_CODE keeps only its last row in the map but keeps both rows in the list. The
	 * same object is returned.
	 */
	public T18_flagtable getT18_flagtableCols(Connection conn,T18_flagtable t18_flagtable) throws SQLException{
        PreparedStatement pstmt =null;
        String query = "SELECT SCHEMA_CODE,TAB_CODE,DSKEY,COL_CODE,FLAG_VAL,UPD_VAL,FLAG,IS_ORDER,ORDER_SEQ,ORDER_TYPE,IS_DATE,IS_STATUS  FROM T18_FLAGTABLE_COLS  WHERE FLAG = '1'"
            + " AND DSKEY = ?"
            + " AND TAB_CODE = ?"
            + " ORDER BY ORDER_SEQ";

        HashMap map = t18_flagtable.getCol_codeMap();
        ArrayList list = new ArrayList();
        T18_flagtable_cols t18_flagtable_cols = null;
        try {
        	pstmt = conn.prepareStatement(query);
        	pstmt.setString(1, t18_flagtable.getDskey());
        	pstmt.setString(2, t18_flagtable.getTab_code());
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                t18_flagtable_cols = new T18_flagtable_cols();//定义一个实体类，用于存数据库列的字段描述
                t18_flagtable_cols.setSchema_code(rs.getString("SCHEMA_CODE"));
                t18_flagtable_cols.setTab_code(rs.getString("TAB_CODE"));
                t18_flagtable_cols.setDskey(rs.getString("DSKEY"));
                t18_flagtable_cols.setCol_code(rs.getString("COL_CODE"));
                t18_flagtable_cols.setFlag_val(rs.getString("FLAG_VAL"));
                t18_flagtable_cols.setUpd_val(rs.getString("UPD_VAL"));
                t18_flagtable_cols.setFlag(rs.getString("FLAG"));
                t18_flagtable_cols.setIs_date(rs.getString("IS_DATE"));
                t18_flagtable_cols.setIs_status(rs.getString("IS_STATUS"));
                t18_flagtable_cols.setIs_order(rs.getString("IS_ORDER"));
                t18_flagtable_cols.setOrder_seq(rs.getString("ORDER_SEQ"));
                t18_flagtable_cols.setOrder_type(rs.getString("ORDER_TYPE"));
                map.put(t18_flagtable_cols.getCol_code(), t18_flagtable_cols);
                list.add(t18_flagtable_cols);
            }
            t18_flagtable.setCol_codeMap(map);
            t18_flagtable.setCol_codeList(list);
        }catch (SQLException sqle) {
            sqle.printStackTrace();
            // Rethrown after printing; when called from getT18_flagtableHash it is caught there
            // and ends the whole load loop.
            throw sqle;
        }finally {
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
        }
        return t18_flagtable;
	}
	/**
	 * Returns the task's statistic date when the target table has a row whose date columns equal
	 * that date and whose status columns hold their flag value; otherwise it returns an empty
	 * string. Only the first row's first column is checked, and it must be non-null with a length
	 * of 8 or 10. An empty DSKEY or an empty column list returns empty without querying.
	 */
	public String getWillSeting(Connection conn,T18_task_fact _t18_task_fact, T18_flagtable t18_flagtable) throws Exception{
		String canSetDT = "";
		if ((t18_flagtable.getDskey().equals(""))||(t18_flagtable.getCol_codeList().size() == 0)){
            return "";
        }
		PreparedStatement pstmt = null;
        String query = "";
        String select ="SELECT ";
        // The always-true 1>0 lets every added condition begin with AND, whether or not one came
        // before.
        String where = " WHERE 1>0 ";
        String order = " ORDER BY ";
        T18_flagtable_cols t18_flagtable_cols =null;
        ArrayList list = t18_flagtable.getCol_codeList();
        Iterator iterator = list.iterator();
        while(iterator.hasNext()){
        	t18_flagtable_cols =(T18_flagtable_cols)iterator.next();
        	if(t18_flagtable_cols.getIs_date().equals("1")){
            	// Date columns go into the select list, comma-separated after the first, so the
            	// first date column in list order is the value read back below.
            	select +=(select.equals("SELECT ") ? "" : ",")+t18_flagtable_cols.getCol_code().toUpperCase();
            	where +=" AND "+t18_flagtable_cols.getCol_code().toUpperCase()+" = '"+_t18_task_fact.getStatisticdate()+"'";
            }
            // A status column matches either its flag value or that value with every hyphen
            // removed; for flag value 1-0 the condition is (COL = '1-0' OR COL = '10').
            if(t18_flagtable_cols.getIs_status().equals("1")){
            	where +=" AND ("+t18_flagtable_cols.getCol_code().toUpperCase()+" = '"+t18_flagtable_cols.getFlag_val()+"'"+" OR "
                +t18_flagtable_cols.getCol_code().toUpperCase()+" = '"+ StringUtils.replace(t18_flagtable_cols.getFlag_val(),"-","")+"'"+")";
            }
            if(t18_flagtable_cols.getIs_order().equals("1")){            	
            	order +=t18_flagtable_cols.getCol_code().toUpperCase()+" "+t18_flagtable_cols.getOrder_type().toUpperCase()+",";
            }
        }
        // Drops the final character, the comma after the last order column; with order columns A
        // ASC and B DESC, " ORDER BY A ASC,B DESC," becomes " ORDER BY A ASC,B DESC".
        order = order.substring(0,order.length()-1);
        query = select + " FROM " + t18_flagtable.getSchema_code() + "." + t18_flagtable.getTab_code() + where + order;
        logger.debug(query);
        try{
        	pstmt = conn.prepareStatement(query);
        	ResultSet rs = pstmt.executeQuery();
        	if(rs.next()){
        		String dateStr = rs.getString(1);
        		// No row leaves canSetDT empty; a row whose first column has another length is
        		// logged and also yields empty.
        		if((dateStr!=null)&&((dateStr.length()==8)||(dateStr.length()==10))){
        			canSetDT=_t18_task_fact.getStatisticdate();
        		}else{
        			logger.debug("标识表"+t18_flagtable.getSchema_code() + "." + t18_flagtable.getTab_code()+"中的数据日期格式不对。。。。");
        		}
        	}
        }catch (SQLException sqle) {
            sqle.printStackTrace();
            if (pstmt != null) pstmt.close();
            logger.debug(sqle);
            throw sqle;
        }finally {
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
        }
        
	return canSetDT;	
	}
	
	/**
	 * Performs the same check as getWillSeting, but the target table is written as
	 * schema.table@dblikename, so the query reaches it through the named database link. The column
	 * rules, the empty-input return and the 8-or-10 length test are identical, so any change to
	 * the SQL assembly has to be made in both methods.
	 */
	public String getWillSeting1(Connection conn,T18_task_fact _t18_task_fact, T18_flagtable t18_flagtable,String dblikename) throws Exception{
		String canSetDT = "";
		if ((t18_flagtable.getDskey().equals(""))||(t18_flagtable.getCol_codeList().size() == 0)){
            return "";
        }
		PreparedStatement pstmt = null;
        String query = "";
        String select ="SELECT ";
        String where = " WHERE 1>0 ";
        String order = " ORDER BY ";
        T18_flagtable_cols t18_flagtable_cols =null;
        ArrayList list = t18_flagtable.getCol_codeList();
        Iterator iterator = list.iterator();
        while(iterator.hasNext()){
        	t18_flagtable_cols =(T18_flagtable_cols)iterator.next();
        	if(t18_flagtable_cols.getIs_date().equals("1")){
            	select +=(select.equals("SELECT ") ? "" : ",")+t18_flagtable_cols.getCol_code().toUpperCase();
            	where +=" AND "+t18_flagtable_cols.getCol_code().toUpperCase()+" = '"+_t18_task_fact.getStatisticdate()+"'";
            }
            if(t18_flagtable_cols.getIs_status().equals("1")){
            	where +=" AND ("+t18_flagtable_cols.getCol_code().toUpperCase()+" = '"+t18_flagtable_cols.getFlag_val()+"'"+" OR "
                +t18_flagtable_cols.getCol_code().toUpperCase()+" = '"+ StringUtils.replace(t18_flagtable_cols.getFlag_val(),"-","")+"'"+")";
            }
            if(t18_flagtable_cols.getIs_order().equals("1")){            	
            	order +=t18_flagtable_cols.getCol_code().toUpperCase()+" "+t18_flagtable_cols.getOrder_type().toUpperCase()+",";
            }
        }
        order = order.substring(0,order.length()-1);
        // With schema S, table T and link L, the FROM clause reads S.T@L.
        query = select + " FROM " + t18_flagtable.getSchema_code() + "." + t18_flagtable.getTab_code() + "@"+dblikename+where + order;
        logger.debug(query);
        try{
        	pstmt = conn.prepareStatement(query);
        	ResultSet rs = pstmt.executeQuery();
        	if(rs.next()){
        		String dateStr = rs.getString(1);
        		if((dateStr!=null)&&((dateStr.length()==8)||(dateStr.length()==10))){
        			canSetDT=_t18_task_fact.getStatisticdate();
        		}else{
        			logger.debug("标识表"+t18_flagtable.getSchema_code() + "." + t18_flagtable.getTab_code()+"中的数据日期格式不对。。。。");
        		}
        	}
        }catch (SQLException sqle) {
            sqle.printStackTrace();
            if (pstmt != null) pstmt.close();
            logger.debug(sqle);
            throw sqle;
        }finally {
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
        }
        
	return canSetDT;	
	}
	
  /**
   * 按各标识列的更新值修改标识表中该统计日期的记录
   * @param conn
   * @param t18_flagtable
   * @param statisticdate
   * @return boolean
   * @throws SQLException 
	 */
	public boolean updT18FlagStatus(Connection conn,T18_flagtable t18_flagtable, String statisticdate) throws SQLException{
		DBfuncFactory.getDBInstance();
		boolean isSucc = false;
		// The UPDATE targets schema.table from the configuration; SET lists each status column
		// with its update value in column-list order.
		String query = "UPDATE "+t18_flagtable.getSchema_code()+"."+t18_flagtable.getTab_code()+" SET ";
		String set = "";
		String where = " WHERE 1>0 ";
		T18_flagtable_cols t18_flagtable_cols=null;
		HashMap colMap = t18_flagtable.getCol_codeMap();
		colMap.entrySet().iterator();
		ArrayList colList =t18_flagtable.getCol_codeList();  //按顺序排列的标识列
		//获取SET字段
		int isstatusNum =1;
		// isstatusNum counts status columns already written, so the separator goes before each one
		// after the first; with status columns A and B and update values 1 and 2, SET becomes A =
		// '1'  , B = '2' .
		for(int i= 0 ; i< colList.size() ; i++){
			t18_flagtable_cols = (T18_flagtable_cols)colList.get(i);
		    if(t18_flagtable_cols.getIs_status().equals("1")){ //is_status为1的列按更新值设置
		    	if(isstatusNum>1){//逗号分隔
		    		set += " , ";
		    	}
		    	set += t18_flagtable_cols.getCol_code().toUpperCase()+" = '"+t18_flagtable_cols.getUpd_val()+"' ";
		    	isstatusNum ++;
		    }
		    if(t18_flagtable_cols.getIs_date().equals("1")){   //若有日期字段，则以统计日期为条件
		    	where += " AND "+t18_flagtable_cols.getCol_code().toUpperCase()+" = '"+statisticdate+"'";		
		    }
		    //判断从标志表标识字段与更新值字段值相同时，把其作为条件
		    if (t18_flagtable_cols.getFlag_val()!=null &&!"".equals(t18_flagtable_cols.getFlag_val())
              &&t18_flagtable_cols.getUpd_val()!=null &&!"".equals(t18_flagtable_cols.getUpd_val())
              &&t18_flagtable_cols.getFlag_val().equals(t18_flagtable_cols.getUpd_val())) {
        where+="  AND  "+t18_flagtable_cols.getCol_code()+" ='"+t18_flagtable_cols.getFlag_val()+"'";
        }
		}
		// The WHERE keeps the 1>0 prefix, so with no date column and no equal flag/update pair
		// every row of the table is updated. Unlike the other conditions, the column name in the
		// flag-equals-update condition is used as stored, not upper-cased.
		query +=set+where;
		logger.debug(query);
		PreparedStatement pstmt = null;
		try{
			pstmt = conn.prepareStatement(query);
			pstmt.executeUpdate();			
			// isSucc becomes true once executeUpdate returns, whatever the affected row count.
			// Failures are rethrown, so false is never returned.
			isSucc = true;
		}catch(SQLException sqle) {
			isSucc = false;
			sqle.printStackTrace();
			throw sqle;
		}finally{
			try {
			pstmt.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return isSucc;
	}	

	
}
