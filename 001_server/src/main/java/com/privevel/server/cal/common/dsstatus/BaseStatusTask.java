/*
 * Runs one readiness check for a task's data source and records a positive result. run asks the
 * subclass for a settable statistic date through getWillSeting. A non-empty date inserts one
 * T18_ds_log row with flag "0" on the caller's connection, then passes the same date to
 * updFlagStatus. An empty date makes run return false with no database writes. The boolean from
 * updFlagStatus is not used, so run's result depends only on whether a date was found.
 */
package com.privevel.server.cal.common.dsstatus;

import com.privevel.common.LogUtils;
import com.privevel.common.jcs.CatchManager;
import com.privevel.server.cal.utils.FileUtilsImp;
import com.privevel.server.dao.T18_ds_logDAO;
import com.privevel.server.dto.T18_datasource;
import com.privevel.server.dto.T18_ds_log;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

import org.apache.log4j.Logger;

public abstract class BaseStatusTask {
	private static Logger logger = LogUtils.getLogger(BaseStatusTask.class.getName());
	public CatchManager cm = CatchManager.getInstance();
	public T18_task_fact t18_task_fact = null;
	public T18_datasource ds=null;
	FileUtilsImp fu= new FileUtilsImp();
	
	public BaseStatusTask(){
		
	}
	/**
	 * init runs here before any subclass field initializers, so a subclass that keeps init's
	 * result in an initialized field has to call init again after super().
	 */
	public BaseStatusTask(T18_task_fact _t18_task_fact){
		this.t18_task_fact=_t18_task_fact;
		this.ds=_t18_task_fact.getT18_datasource();
		init(ds);
	}
	
	/**
	 * 对子类进行初始化
	 * @param _ds
	 */
	public abstract void init(T18_datasource _ds);
	
	/***
	 * 实现任务的主要接口函数
	 * @throws Exception
	 */
	public boolean run(Connection _conn) throws Exception{
		
		boolean isSucc=true;
		String canSetDT=getWillSeting(_conn); //首先取可设值的数据日期
		if (!canSetDT.equals("")){
			//插入 T18_ds_log 一条日志
			T18_ds_logDAO t18_ds_logDAO = new T18_ds_logDAO ();
			T18_ds_log  _t18_ds_log   = new T18_ds_log ();
			_t18_ds_log.setDskey(t18_task_fact.getT18_datasource().getDskey());
			_t18_ds_log.setFlag("0");
			_t18_ds_log.setStatisticdate(canSetDT);
			t18_ds_logDAO.insertT18_ds_log(_conn, _t18_ds_log);
			//调用子类的updFlagStatus，修改flag标志
			updFlagStatus(_conn,canSetDT);
		}
		else{
			isSucc=false;
		}
		
		return isSucc;
	}
	
	
	/**
	 * 返回可设的数据日期，必须由实现类实现
	 */
	public abstract String  getWillSeting(Connection conn) throws Exception;
	
	/**
	 *   通过实现此函数处理标识位，由实现类实现
	 */
	public abstract boolean updFlagStatus(Connection conn,String statisticdate) throws Exception;
	
	
	
}
