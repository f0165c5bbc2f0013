/*
 * Checks a flag table for the task's statistic date and, when configured, updates its flag
 * afterwards. init takes the data source's T18_flagtable from the dsFlagtableHash cache.
 * getWillSeting first loads the table's columns when none are held. It then queries either on the
 * caller's connection (flaglocation "1") or through connection details packed into the data
 * source's getmethod string. updFlagStatus follows the same local/remote split but writes only
 * when the table's is_upd is "1".
 */
package com.privevel.server.cal.common.dsstatus;

import com.privevel.common.LogUtils;
import com.privevel.common.database.Out_ConnectionManager;
import com.privevel.common.util.StringUtils;
import com.privevel.server.dao.T18_flagtableDAO;
import com.privevel.server.dao.T18_flagtable_colsDAO;
import com.privevel.server.dto.T18_datasource;
import com.privevel.server.dto.T18_flagtable;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class LocalRecordStatusTask extends BaseStatusTask {
	private static Logger logger = LogUtils.getLogger(LocalRecordStatusTask.class.getName());
	/**
	 * Starts as an empty T18_flagtable, so a data source without a cached entry still has an
	 * object to work with.
	 */
	private T18_flagtable t18_flagtable=new T18_flagtable();
	
	public LocalRecordStatusTask(T18_task_fact _t18_task_fact){
		super(_t18_task_fact);
		// The field initializer above runs after super() returns and replaces what the first init
		// call stored, so init must run again here.
		init(_t18_task_fact.getT18_datasource());
	}
	@Override
	public void init(T18_datasource _ds) {
		try {
			HashMap flagTableHash = cm.getMapFromCache("dsFlagtableHash");
			if(flagTableHash.containsKey(_ds.getDskey()))
         		   t18_flagtable=(T18_flagtable)flagTableHash.get(ds.getDskey());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	@Override
	public String getWillSeting(Connection conn) throws Exception {
		// 获得可设日期
		String canSetDT="";	
		T18_flagtableDAO t18_flagtableDAO=new T18_flagtableDAO();
		String flaglocation=ds.getFlaglocation(); //数据源表的位置  0=远程标识表，1=本地标识表
		
		try{
			if(t18_flagtable.getCol_codeList().size()==0){
				T18_flagtable_colsDAO t18_flagtable_colsDAO=new T18_flagtable_colsDAO();
				ArrayList col_codeList=(ArrayList)t18_flagtable_colsDAO.getT18_flagtable_colsList(conn,t18_flagtable.getSchema_code(),t18_flagtable.getTab_code(),t18_flagtable.getDskey());
				t18_flagtable=t18_flagtableDAO.getT18_flagtableCols(conn,t18_flagtable);
			}
			if(flaglocation.equals("1")){
				canSetDT=t18_flagtableDAO.getWillSeting(conn,t18_task_fact,t18_flagtable);
			}
			else{  
				String getmethod=ds.getGetmethod(); //通过数据源表访问标识表 外部库自连接字串
				// The first four parts are the connection arguments, with an optional fifth. With
				// five or more parts the query runs on the caller's connection via getWillSeting1
				// using the fifth part. With fewer parts a separate connection is opened from the
				// first four.
				String[] connInfo=StringUtils.split(getmethod,"||");   //外部库自连接字串 以||来分割
				Connection conn_out=conn;
				try{
					if(connInfo.length>4){
						canSetDT=t18_flagtableDAO.getWillSeting1(conn_out,t18_task_fact,t18_flagtable,connInfo[4]);
					}
					else{
						try{
							conn_out=Out_ConnectionManager.getConnection(connInfo[0],connInfo[1],connInfo[2],connInfo[3]); //关联外部库的自连接
							canSetDT=t18_flagtableDAO.getWillSeting(conn_out,t18_task_fact,t18_flagtable);
						}
						catch(Exception e){
							e.printStackTrace();
							logger.debug(t18_task_fact.getTasktype()+"任务执行失败。。。");
							throw e;
						}
						finally{
	                        try{  
	                        	// Only a connection opened here is closed; the caller's connection
	                        	// stays open.
	                        	if(conn_out!=conn) conn_out.close();
	                        }catch(Exception ers){}
	                    }	
					}
				}
				catch(Exception e){
					e.printStackTrace();
					logger.debug(t18_task_fact.getTasktype()+"任务执行失败。。。");
					throw e;
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		}
		return canSetDT;
	}

	@Override
	public boolean updFlagStatus(Connection conn, String statisticdate) throws Exception {
		boolean isSucc=false;
		T18_flagtableDAO t18_flagtableDao=new T18_flagtableDAO();
		String flaglocation=ds.getFlaglocation(); //数据源表的位置  0=远程标识表，1=本地标识表
		try{
			// Tables not marked for update need no write and count as success.
			if(!t18_flagtable.getIs_upd().equals("1")){
				isSucc=true;
			}
			else{
				if(flaglocation.equals("1")){
					isSucc=t18_flagtableDao.updT18FlagStatus(conn,t18_flagtable,statisticdate);
				}
				else{
					String getmethod=ds.getGetmethod(); //通过数据源表访问标识表 外部库自连接字串
					String[] connInfo=StringUtils.split(getmethod,"||");   //外部库自连接字串 以||来分割
					Connection conn_out=null;
					try{
						conn_out=Out_ConnectionManager.getConnection(connInfo[0],connInfo[1],connInfo[2],connInfo[3]);
						isSucc=t18_flagtableDao.updT18FlagStatus(conn_out,t18_flagtable,statisticdate);	
					}
					catch(Exception e){
						e.printStackTrace();
					}
					finally{
                        try{  
                        	conn_out.close();
                        }catch(Exception ers){}
                    }	
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		}
		return isSucc;
	}
}
