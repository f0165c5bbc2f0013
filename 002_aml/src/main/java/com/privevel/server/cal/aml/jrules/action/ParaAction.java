/*
 * Reads rule-engine parameters and scoring definitions from the database for callers in the rules
 * layer. Most lookups pair a T07_defpara row with T07_defparaDao.getBegin. They pass the row's
 * para_val negated as an offset, together with the statistic date and a party code, and get back a
 * map whose Integer keys pair with date strings. getSysPara, getDanyParaHash and getDanyParaHash1
 * build on that pattern, while the score and indicator methods simply delegate to their DAOs.
 * Methods taking a Connection leave it open; the score methods open and close their own. Most
 * failures are printed and swallowed, but getDefparaDisp, getDanyParaHash1 and getIs_Menu let
 * exceptions reach the caller.
 */
package com.privevel.server.cal.aml.jrules.action;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.jrules.dao.T07_defparaDao;
import com.privevel.server.cal.aml.jrules.dao.T07_indicDao;
import com.privevel.server.cal.aml.jrules.dao.T07_scoreDefDao;
import com.privevel.server.cal.aml.jrules.dao.T07_val_scoreDao;
import com.privevel.server.cal.aml.jrules.dto.SysPara;
import com.privevel.server.cal.aml.jrules.dto.T07_defpara;
import com.privevel.server.cal.aml.jrules.dto.T07_scoreDef;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 *
 * 类说明 ：参数相关业务逻辑
 *
 */
public class ParaAction extends BaseAction{

	private static Logger logger = LogUtils.getLogger(ParaAction.class.getName());
	/**
	 * @param conn
	 * @param statistic_dt
	 * @return SysPara
	 * 根据计算的日期和个人，机构标记，系统启动日期，统计前一天，前升序日期
	 */
	public SysPara getSysPara(Connection conn,String statistic_dt){
		// Fields whose lookup yields an empty map stay at whatever SysPara's constructor sets, so
		// one failed lookup does not stop the others.
		SysPara sysPara = new SysPara();
		try{
			// Each getParaval call resolves a T07_defpara by key and asks getBegin for entries
			// relative to statistic_dt for party code "C" or "I"; any error inside it yields an
			// empty map.
			HashMap  cp_sbeginHash = getParaval(conn,statistic_dt,"10103","C");
			HashMap  id_sbeginHash = getParaval(conn,statistic_dt,"10104","I");
			HashMap  cp_lbeginHash = getParaval(conn,statistic_dt,"","C");
			HashMap  id_lbeginHash = getParaval(conn,statistic_dt,"","I");
			HashMap  cp_obeginHash = getParaval(conn,statistic_dt,"","C");
			HashMap  id_obeginHash = getParaval(conn,statistic_dt,"","I");
			
			// Each loop copies map entries into the matching index/begin pair; if a map held
			// several entries, the one reached last in HashMap iteration order would win, so only
			// one entry per map is carried over.
			Iterator iter = cp_sbeginHash.keySet().iterator();
	        while(iter.hasNext()) {
	        	Integer         index    = (Integer)iter.next();
	        	String          begin_dt = (String)cp_sbeginHash.get(index);
	        	sysPara.setCp_sindex(index);
	        	sysPara.setCp_sbegin(begin_dt);
	        }
	        iter = id_sbeginHash.keySet().iterator();
	        while(iter.hasNext()) {
	        	Integer         index    = (Integer)iter.next();
	        	String          begin_dt = (String)id_sbeginHash.get(index);
	        	sysPara.setId_sindex(index);
	        	sysPara.setId_sbegin(begin_dt);
	        }
	        iter = cp_lbeginHash.keySet().iterator();
	        while(iter.hasNext()) {
	        	Integer         index    = (Integer)iter.next();
	        	String          begin_dt = (String)cp_lbeginHash.get(index);
	        	sysPara.setCp_lindex(index);
	        	sysPara.setCp_lbegin(begin_dt);
	        }
	        iter = id_lbeginHash.keySet().iterator();
	        while(iter.hasNext()) {
	        	Integer         index    = (Integer)iter.next();
	        	String          begin_dt = (String)id_lbeginHash.get(index);
	        	sysPara.setId_lindex(index);
	        	sysPara.setId_lbegin(begin_dt);
	        }
	        iter = cp_obeginHash.keySet().iterator();
	        while(iter.hasNext()) {
	        	Integer         index    = (Integer)iter.next();
	        	String          begin_dt = (String)cp_obeginHash.get(index);
	        	sysPara.setCp_oindex(index);
	        	sysPara.setCp_obegin(begin_dt);
	        }
	        iter = id_obeginHash.keySet().iterator();
	        while(iter.hasNext()) {
	        	Integer         index    = (Integer)iter.next();
	        	String          begin_dt = (String)id_obeginHash.get(index);
	        	sysPara.setId_oindex(index);
	        	sysPara.setId_obegin(begin_dt);
	        }
	        return sysPara;
		}catch(Exception e){
			e.printStackTrace();
		}
		return sysPara;
	}
	/**
	 * @param dynaParaHash
	 * @return HashMap
	 */
	private HashMap getDynaParaHash(Connection conn,String statisticdate,HashMap dynaParaHash){
		// For each T07_defpara value, looks up its start via getBegin and stores the first key of
		// the result under the entry's tag; errors are printed and the map is returned as it
		// stands.
		Iterator           iter      = dynaParaHash.keySet().iterator();
		T07_defparaDao     t07_defparaDao = new T07_defparaDao();
		try{
        	while(iter.hasNext()) {
				String      paraKey = (String)iter.next();
				T07_defpara t07_defpara  = (T07_defpara)dynaParaHash.get(paraKey);
				// para_val is parsed as an integer and negated, e.g. "30" becomes -30, before
				// getBegin; a non-numeric value throws and ends the loop through the catch.
				HashMap     tmpHash      = t07_defparaDao.getBegin(conn, statisticdate,Integer.valueOf(t07_defpara.getPara_val()).intValue()*-1,t07_defpara.getParty_cd());
				// Only the first key of getBegin's result is kept; an empty result makes next()
				// throw.
				dynaParaHash.put(t07_defpara.getTag(),(String)tmpHash.keySet().iterator().next());
        	}
        	return dynaParaHash;
		}catch(Exception e){
			e.printStackTrace();
		}
		return dynaParaHash;
	}
	/**
	 * @param defparakey
	 */
	private HashMap getParaval(Connection conn,String statistic_dt,String defparakey,String party_cd){
		HashMap        hash          = new HashMap();
		T07_defparaDao t07_defparaDao = new T07_defparaDao();
		try{
			// getDefparaDisp rethrows DAO errors; they, and a non-numeric para_val, are caught
			// here, so the caller receives an empty map instead.
			T07_defpara t07_defpara = getDefparaDisp(conn,defparakey);
			hash = t07_defparaDao.getBegin(conn,statistic_dt,Integer.valueOf(t07_defpara.getPara_val()).intValue()*-1,party_cd);
		}catch(Exception e){
			e.printStackTrace();
		}
		return hash;
	}
	/**
	 * @param defparakey
	 * @return T07_defpara
	 */
	public T07_defpara getDefparaDisp(Connection conn, String defparakey)throws Exception {
		// If the DAO throws, the error is logged and rethrown to the caller.
		T07_defpara t07_defpara = new T07_defpara();
		T07_defparaDao t07_defparaDao = new T07_defparaDao();
		try{
			t07_defpara = t07_defparaDao.getDefparaDisp(conn, defparakey);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		return t07_defpara;
	}
	/**
	 * @param statisticdate
	 * @return HashMap{key:tag,value:首个序号加1}
	 */
	public HashMap getDanyParaHash(Connection conn,String statisticdate){
		HashMap        dynaParaHash   = new HashMap();
		T07_defparaDao t07_defparaDao = new T07_defparaDao();
		try{
			// Rows are fetched with the argument "1" and keyed by defparakey, so a repeated key
			// keeps only the last row.
			ArrayList list                  = t07_defparaDao.getDefparaList(conn, "1");
			HashMap   hash                  = paraList2Map(list);
        	Iterator  iter                  = hash.keySet().iterator();
        	while(iter.hasNext()) {
				String      paraKey = (String)iter.next();
				T07_defpara t07_defpara  = (T07_defpara)hash.get(paraKey);
				HashMap     tmpHash      = t07_defparaDao.getBegin(conn, statisticdate, Integer.valueOf(t07_defpara.getPara_val()).intValue()*-1,t07_defpara.getParty_cd());
				Iterator    iter1        = tmpHash.keySet().iterator();
				// An empty getBegin result skips this tag entirely, leaving it absent from the
				// returned map.
				if(iter1.hasNext()) {
					Integer value = (Integer)iter1.next();
					String  key   = t07_defpara.getTag();    
					// The first key in iteration order is raised by one and stored as text: a
					// first key of 5 is stored as "6". Rows sharing a tag overwrite each other.
					dynaParaHash.put(key,String.valueOf(value.intValue() + 1));
				}
        	}
        	return dynaParaHash;
		}catch(Exception e){
			e.printStackTrace();
		}
		return dynaParaHash;
	}
	/**
	 * @param statisticdate
	 * @return HashMap{key:tag,value:首个序号对应的日期}
	 */
	public HashMap getDanyParaHash1(Connection conn,String statisticdate)throws Exception{
		HashMap        dynaParaHash   = new HashMap();
		T07_defparaDao t07_defparaDao = new T07_defparaDao();
		try{
			ArrayList list = t07_defparaDao.getDefparaList(conn, "1");
			HashMap   hash = paraList2Map(list);
        	Iterator  iter = hash.keySet().iterator();
        	while(iter.hasNext()) {
				String      paraKey      = (String)iter.next();
				T07_defpara t07_defpara  = (T07_defpara)hash.get(paraKey);
				HashMap     tmpHash      = t07_defparaDao.getBegin(conn, statisticdate, Integer.valueOf(t07_defpara.getPara_val()).intValue()*-1,t07_defpara.getParty_cd());
				Iterator    iter1        = tmpHash.keySet().iterator();
				if(iter1.hasNext()) {
					Integer value = (Integer)iter1.next();
					String  key   = t07_defpara.getTag();    
					// Unlike getDanyParaHash, the stored value is the date string mapped to the
					// first key, not the key plus one, and errors are rethrown rather than
					// swallowed.
					dynaParaHash.put(key,(String)tmpHash.get(value));
				}
        	}
        	return dynaParaHash;
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	/**
	 * @param list
	 * @return HashMap
	 */
	private HashMap paraList2Map(ArrayList list) {
		HashMap hash = new HashMap();
		Iterator iter = list.iterator();
		while(iter.hasNext())
		{
			T07_defpara para=(T07_defpara)iter.next();
			// A later list entry with the same defparakey replaces an earlier one.
			hash.put(para.getDefparakey(),para);
		}	
		return hash;
	}
	/**
	 * 将T07_indic中的公共参数放到HashMap
	 * @return HashMap
	 */
	public HashMap getIndicCanshu(Connection conn){
		HashMap map = new HashMap();
		T07_indicDao indicDao = new T07_indicDao();
		try{
			// On a DAO failure the empty map created above is returned, so callers cannot tell an
			// error from no data.
			map = indicDao.getIndicCanshu(conn);
		}catch(Exception e){
			e.printStackTrace();
			String errMsg="提取信息出错！";
			logger.error(errMsg);
		}
		return map;
	}
	
	
	/**
	 * 获取表T07_val_score的数据
	 * @return ArrayList
	 */
	public ArrayList getSorceList(){
		ArrayList list = new ArrayList();
		T07_val_scoreDao val_scoreDao = new T07_val_scoreDao();
		
		Connection conn = null;
		try{
			// This method owns its connection. It is taken here and closed in the finally block,
			// with close errors ignored; that includes the case where getConnection failed and
			// conn is still null.
			conn = ConnectionManager.getConnection();
			list = val_scoreDao.getValScoreList(conn);		
		}catch(Exception e){
			e.printStackTrace();
			String errMsg="提取指标-分值转换关系出错！";
			logger.error(errMsg);
		}finally{
			try{
				conn.close();
			}catch (Exception e){
			}
		}
		return list;
	}
		
	/**
	 * 查询T07_scoreDef表，获取打分定义
	 * @param obj
	 * @return ArrayList
	 */
	public ArrayList getSorceDef(T07_scoreDef obj){
		ArrayList list = new ArrayList();
		T07_scoreDefDao scoreDefDao = new T07_scoreDefDao();
		
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			// Uses the same connection handling as getSorceList; an error yields the empty list.
			list = scoreDefDao.getScoreDef(conn, obj);		
		}catch(Exception e){
			e.printStackTrace();
			String errMsg="根据规则key,指标key获取打分定义出错！";
			logger.error(errMsg);
		}finally{
			try{
				conn.close();
			}catch (Exception e){
			}
		}
		return list;
	}
	
	
	/**
	 * 查询T07_scoreDef表，判断该记录是否存在 
	 * @param obj
	 * @return boolean
	 */
	public boolean existSorceDef(T07_scoreDef obj){
		boolean bExist = false;
		T07_scoreDefDao scoreDefDao = new T07_scoreDefDao();
		
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			int count = scoreDefDao.getScoreDefCount(conn, obj);
			// Any non-zero count, negative included, means the record exists; a failed query
			// leaves the result false.
			if(count!=0)
				bExist = true;
		}catch(Exception e){
			e.printStackTrace();
			String errMsg="根据规则key,指标key获取打分定义出错！";
			logger.error(errMsg);
		}finally{
			try{
				conn.close();
			}catch (Exception e){
			}
		}
		return bExist;
	}
	/*  
	 * 读取系统参数303（是否显示规则菜单），无记录时返回"0"
	 */
	public String getIs_Menu(Connection conn) throws Exception{
		String       value = "0";
		String       sql   = "select paraval from t87_syspara where parakey='303'";
		// SQLExecute errors are not caught and propagate to the caller.
		ArrayList    list  = SQLExecute.executeQuery(conn, sql);
		if(list.size()>0){
			TreeMap treeMap=(TreeMap)list.get(0);
			// Only the first row is read, using the upper-case column key PARAVAL; if that key is
			// absent the method returns null rather than "0".
			value=(String)treeMap.get("PARAVAL");
		}
		return value;
	}
}
