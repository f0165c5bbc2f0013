/*
 * Loads reference data for the rule engine into HashMaps, with one loader per kind of data. Each
 * loader gets its own connection from ConnectionManager and passes it to CodeDao, or to
 * T87_sysparaDao for system parameters. It returns the map the DAO builds and closes the
 * connection in a finally block. No state is shared between calls and no call order is required. A
 * failure never reaches the caller: the stack trace is printed, an error is logged, and the
 * still-empty starting map is returned, so an empty result can mean either no rows or a failed
 * load.
 */
package com.privevel.server.cal.aml.jrules.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.server.cal.aml.jrules.dao.CodeDao;
import com.privevel.server.cal.aml.jrules.dao.T87_sysparaDao;

import java.sql.Connection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class CodeBO {
	private static Logger logger = LogUtils.getLogger(CodeBO.class.getName());
	
	/**
	 * 交易指标信息，当前固定返回空映射
	 * @return HashMap
	 * @throws Exception 
	 */
	public HashMap getIndicTrans(Connection conn) throws Exception{
		// The connection argument is not used; every call returns a new, empty map whatever is
		// passed.
		HashMap hash = new HashMap();
		return hash;
	}
	
	/**
	 * 加载忽略规则与指标对应关系
	 * @return HashMap
	 */
	public HashMap getIngoreHash(){
		// The map starts empty so that a failed load still returns an empty, non-null map.
		HashMap hash = new HashMap();
		CodeDao codeDao = new CodeDao();
		Connection conn = null;
		try{
			// The connection is taken inside the try, so a failure to get one is logged and ends
			// in an empty map, just like a query failure.
			conn = ConnectionManager.getConnection();
			hash = codeDao.getIgnoreHash(conn);
		}catch(Exception e){
			e.printStackTrace();
			String errMsg = "加载规则指标关系出错！";
			logger.error(errMsg);
		}finally{
			// If getConnection threw, conn is still null and close raises a NullPointerException;
			// the catch takes any Exception, so that case and any real close error are dropped and
			// the method still returns.
			try{
				conn.close();
			}catch(Exception se){
				
			}
		}
		return hash;
	}
	/**
	 * 加载机构信息
	 * @return HashMap
	 */
	public HashMap getOrgHash(){
		HashMap hash = new HashMap();
		CodeDao codeDao = new CodeDao();
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			hash = codeDao.getT00_organ(conn);
		}catch(Exception e){
			e.printStackTrace();
			String errMsg = "加载规则指标关系出错！";
			logger.error(errMsg);
		}finally{
			try{
				conn.close();
			}catch(Exception se){
				
			}
		}
		return hash;
	}
	
	/**
	 * 加载衍生指标与基础指标对应关系
	 * @return HashMap
	 */
	public HashMap getV07_indicHash(){
		HashMap hash = new HashMap();
		CodeDao codeDao = new CodeDao();
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			hash = codeDao.getV07_indicHash(conn);
		}catch(Exception e){
			e.printStackTrace();
			String errMsg = "加载规则指标关系出错！";
			logger.error(errMsg);
		}finally{
			try{
				conn.close();
			}catch(Exception se){
				
			}
		}
		return hash;
	}
	
	/**
	 * 加载规则与派生指标对应关系
	 * @return HashMap
	 */
	public HashMap getRule_inidic_rHash(){
		HashMap hash = new HashMap();
		CodeDao codeDao = new CodeDao();
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			hash = codeDao.getRule_inidic_rHash(conn);
		}catch(Exception e){
			e.printStackTrace();
			String errMsg = "加载规则指标关系出错！";
			logger.error(errMsg);
		}finally{
			try{
				conn.close();
			}catch(Exception se){
				
			}
		}
		return hash;
	}
	/**
	 * 加载规则信息
	 * @return HashMap
	 */
	public HashMap getSysruleHash(){
		HashMap hash = new HashMap();
		CodeDao codeDao = new CodeDao();
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			hash = codeDao.getSysruleHash(conn);
		}catch(Exception e){
			e.printStackTrace();
				String errMsg = "加载规则信息出错！";
				logger.error(errMsg);
		}finally{
			try{
				conn.close();
			}catch(Exception se){
				
			}
		}
		return hash;
	}
	
	/**
	 * 加载人行规则信息
	 * @return HashMap
	 */
	public HashMap getPbcruleHash(){
		HashMap hash = new HashMap();
		CodeDao codeDao = new CodeDao();
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			hash = codeDao.getPbcruleHash(conn);
		}catch(Exception e){
			e.printStackTrace();
				String errMsg = "加载人行规则信息出错！";
				logger.error(errMsg);
		}finally{
			try{
				conn.close();
			}catch(Exception se){
				
			}
		}
		return hash;
	}
	
	/**
	 * 加载规则与指标对应关系
	 * @return HashMap
	 */
	public HashMap getIndic_mapHash(){
		HashMap hash = new HashMap();
		CodeDao codeDao = new CodeDao();
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			hash = codeDao.getIndic_mapHash(conn);
		}catch(Exception e){
			e.printStackTrace();
				String errMsg = "加载规则指标－基础指标关系出错！";
				logger.error(errMsg);
		}finally{
			try{
				conn.close();
			}catch(Exception se){
				
			}
		}
		return hash;
	}
	
	/**
	 * 加载系统配置参数信息
	 * @return HashMap
	 */
	public HashMap getT87_syspara(){
		Connection conn = null;
		HashMap hash = new HashMap();
		// System parameters come from T87_sysparaDao rather than CodeDao, but connection handling
		// and the empty-on-failure result are the same.
		T87_sysparaDao t87_sysparaDao = new T87_sysparaDao();
		try{
			conn = ConnectionManager.getConnection();
			hash = t87_sysparaDao.getT87_syspara(conn);
		}catch(Exception e){
			e.printStackTrace();
				String errMsg = "加载系统配置信息出错！";
				logger.error(errMsg);
		}finally{
			try{
				conn.close();
			}catch(Exception se){
				
			}
		}
		return hash;
	}
	
	/**
	 * 获取上报机构信息
	 * @return HashMap
	 */
	public HashMap getOragnReportMap(){
		HashMap hash = new HashMap();
		CodeDao codeDao = new CodeDao();
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			// Delegates to getOrganReportKeyMap, a different DAO method from the one
			// getReportKeyMap calls, although both methods carry the same description.
			hash = codeDao.getOrganReportKeyMap(conn);
		}catch(Exception e){
			e.printStackTrace();
			String errMsg = "机构上报号错误！";
			logger.error(errMsg);
		}finally{
			try{
				conn.close();
			}catch(Exception se){
				
			}
		}
		return hash;
	}
	
	/**
	 * 获取上报机构信息
	 * @return HashMap
	 */
	public HashMap getReportKeyMap(){
		HashMap hash = new HashMap();
		CodeDao codeDao = new CodeDao();
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			// Failures here print a stack trace and are also sent to the logger.
			hash = codeDao.getReportKeyMap(conn);
		}catch(Exception e){
			e.printStackTrace();
			String errMsg = "加载上报号信息出错！";
			// Passing e puts the stack trace in the log as well; the loaders above this one log
			// only the message text.
			logger.error(errMsg, e);
		}finally{
			try{
				conn.close();
			}catch(Exception se){
				
			}
		}
		return hash;
	}
	
	/**
	 * Loads the map from CodeDao.getT18_SERVER_KEY with the same pattern: its own connection, and
	 * on failure an empty map.
	 */
	public HashMap getT18_SERVER_KEY(){
		HashMap hash = new HashMap();
		CodeDao codeDao = new CodeDao();
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			// As in getReportKeyMap, an error is printed and logged, and an empty map is
			// returned.
			hash = codeDao.getT18_SERVER_KEY(conn);
		}catch(Exception e){
			e.printStackTrace();
			String errMsg = "加载服务器编号信息出错！";
			logger.error(errMsg, e);
		}finally{
			try{
				conn.close();
			}catch(Exception se){
				
			}
		}
		return hash;
	}
	
}
