/*
 * Runs one data-handling step chosen by business key. Key "389_1" delegates to FileHandledData's
 * calTask on the same connection. Keys "389_2" and "389_3" each call a stored procedure with the
 * statistic date as their only argument. The procedure name is qualified with PKG_AML_HANDLE,
 * unless database.dbtype is "db2", in which case it is called unqualified. The prepared call is
 * executed once and closed in finally.
 */
package com.privevel.server.cal.aml.DealTransIndic;

import com.privevel.common.LogUtils;
import com.privevel.common.properties.SysConfig;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.Case.FileHandledData;
import com.privevel.server.dto.T18_task_fact;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DelTranIndic extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(DelTranIndic.class.getName());

	public DelTranIndic(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
	}

	public void init() {
	}

	public boolean delTask(Connection _conn) throws Exception {
		return true;
	}
	public boolean isCanExec(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	public boolean preTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	/**
	 * isSucc starts false and becomes true only after every branch finishes. Exceptions other than
	 * SQLException propagate without passing through the catch.
	 */
	public boolean calTask(Connection conn) throws Exception {
		boolean isSucc = false;
		CallableStatement calstmt=null;
		try {
			String dbtype = SysConfig.getProperty("database.dbtype");
            String basikey=t18_task_fact.getBusinesskey();
            if(basikey.equals("389_1")){
            	FileHandledData handdate=new  FileHandledData(t18_task_fact);
            	handdate.calTask(conn);
            }
            if(basikey.equals("389_2")){
            	// For "db2", case-insensitively, the procedure is called by its bare name. Any
            	// other or missing dbtype uses the package-qualified name.
            	String packagecal="call PKG_AML_HANDLE.P00_CLEAN_T67_TABLE(?) ";
            	if(dbtype!=null&&dbtype.toLowerCase().equals("db2")){
            		packagecal="call P00_CLEAN_T67_TABLE(?) ";
            	}    
            	calstmt=conn.prepareCall(packagecal);
    			calstmt.setString(1,t18_task_fact.getStatisticdate());
    			logger.debug("sql:"+packagecal);
            }
            if(basikey.equals("389_3")){
            	String packagecal="call PKG_AML_HANDLE.P01_HANDLE_T47_TRANSACTION(?) ";
            	if(dbtype!=null&&dbtype.toLowerCase().equals("db2")){
            		packagecal="call P01_HANDLE_T47_TRANSACTION(?) ";
            	}   
            	calstmt=conn.prepareCall(packagecal);
    			calstmt.setString(1,t18_task_fact.getStatisticdate());
    			logger.debug("sql:"+packagecal);
            }
            

			
			// calstmt stays null for "389_1" or an unmatched key, so no procedure runs and the
			// method still returns true.
			if (calstmt != null) {
				calstmt.executeUpdate();
			}

			isSucc = true;
		} catch (SQLException e) {
			e.printStackTrace();
			isSucc = false;
			throw e;
		}finally {
			// Errors from close are swallowed, so they cannot replace an exception already being
			// thrown.
			try{
            	if(calstmt != null) calstmt.close();
			}catch(Exception e) {}
		}

		return isSucc;
	}

	public boolean finalTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	public static void main(String[] args) {

	}

	/**
	 * Returns false here, while the other hooks in this class return true.
	 */
	public boolean finalSubTask(Connection arg0) throws Exception {
		return false;
	}

	public boolean preSubTask(Connection arg0) throws Exception {
		return false;
	}

}
