/*
 * Runs a batch job that checks staged account, transaction and customer records and marks each
 * row's validation indicator as passed or failed. preTask loads the validator rule map and a set
 * of cached lookup maps into cmHash, which every validation call and every worker object then
 * reads. calTask first writes an organ text file and runs the DAO's preparation step. Unless the
 * configured thread count is zero, it then validates accounts, transactions and customers in that
 * order. Each phase splits its rows across worker threads, polls them until they finish,
 * batch-writes their SQL output and commits. validateCustomer and validateAcct do the same checks
 * on one thread, building per-row UPDATE statements that executeBatchByPage runs.
 */
package com.privevel.server.cal.aml.validator;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.FileUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.validator.bo.ValidateAcctByThreadBO;
import com.privevel.server.cal.aml.validator.bo.ValidateCustByThreadBO;
import com.privevel.server.cal.aml.validator.bo.ValidateTransByThreadBO;
import com.privevel.server.cal.aml.validator.dao.T07_validateDao;
import com.privevel.server.cal.aml.validator.dto.T00_organ;
import com.privevel.server.cal.aml.validator.dto.T47_party;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>Title:  验证数据任务</p>
 * <p>Description: 验证数据任务</p>
 */
public class ValidateTrans extends BaseCalTask{
	private static Logger logger = LogUtils.getLogger(ValidateTrans.class.getName());
	T07_validateDao t07_validateDao = new T07_validateDao();
	/**
	 * Row count per JDBC batch flush, used by executeBatchByPage and by the SQLExecute paging
	 * calls. These three settings are parsed when the task is constructed, so a missing or
	 * non-numeric property makes Integer.parseInt throw NumberFormatException and the object is
	 * never created.
	 */
	private int bath_acct = Integer.parseInt(SysConfig.getProperty("rule.bath_account"));
	/**
	 * Number of worker threads per phase; when it is zero, calTask skips every threaded phase, so
	 * the divisions by it in the thread methods never run.
	 */
	private int validate_thread_number = Integer.parseInt(SysConfig.getProperty("rule.validate_thread_number"));
	/**
	 * Largest number of transactions fetched for one threaded pass in transThread(Connection).
	 */
	private int validate_trans_max = Integer.parseInt(SysConfig.getProperty("rule.validate_trans_max"));
	
	/**
	 * Lookup maps shared by reference with every ValidatorBO call and every worker object. Only
	 * preTask fills it, so preTask must run before calTask or the validators see an empty map.
	 */
	private HashMap cmHash = new HashMap();
	
	public ValidateTrans(T18_task_fact _t18_task_fact)
	{
		super(_t18_task_fact);
	}
    public void init()
    {
    }

	/**
	 * Reports success without touching the database.
	 */
	public boolean delTask(Connection _conn) throws Exception {
		return true;
	}

	public boolean preTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		try
		{
			CatchManager cm = CatchManager.getInstance();
			// The rule table is read from the database on each call, while the remaining entries
			// come from the process-wide CatchManager cache under their cache names.
			HashMap t07_validatehash = t07_validateDao.getT07_validatorHash(_conn);
			cmHash.put("t07_validatehash", t07_validatehash);
			cmHash.put("area", cm.getMapFromCache("area"));
			cmHash.put("country", cm.getMapFromCache("country"));
			cmHash.put("cash", cm.getMapFromCache("cash"));
			cmHash.put("union_organ", cm.getMapFromCache("union_organ"));
			cmHash.put("pbc_catp", cm.getMapFromCache("pbc_catp"));
			cmHash.put("cfct_hash", cm.getMapFromCache("cfct_hash"));
			cmHash.put("card_type", cm.getMapFromCache("card_type"));
			cmHash.put("cursymbol", cm.getMapFromCache("cursymbol"));
			cmHash.put("rltp_hash", cm.getMapFromCache("rltp_hash"));						
			cmHash.put("pbc_cttp", cm.getMapFromCache("pbc_cttp"));
			cmHash.put("ctvc_hash", cm.getMapFromCache("ctvc_hash"));
			cmHash.put("gjfs", cm.getMapFromCache("gjfs"));
			cmHash.put("tsct", cm.getMapFromCache("tsct"));	
			// Stored under a key that differs from its cache name, so readers must look it up as
			// t87_sysparaHash.
			cmHash.put("t87_sysparaHash", cm.getMapFromCache("t87_syspara"));	
		}catch(Exception e){
			e.printStackTrace();
			isSucc = false;
			// The exception is rethrown, so callers learn of a failure from it rather than from
			// the return value.
			throw e;
		}
		return isSucc;
	}

	public boolean isCanExec(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	public boolean calTask(Connection conn) throws Exception {
		boolean rs = false;
		try
		{
			//读取内部机构预存表数据，以文本方式保存
			createFile(conn);
			// validatePre runs after the organ file is written; createFile swallows its own
			// errors, so a failed file write does not stop the task here.
			t07_validateDao.validatePre(conn);
			// With zero threads no row is validated and the commits only persist the preparation
			// step. Otherwise each phase is committed before the next starts, so account results
			// stay saved even if the transaction phase throws.
			if(validate_thread_number == 0){
				conn.commit();
				conn.commit();
			}else{
				acctThread(conn);
				conn.commit();
				transThread(conn);
				conn.commit();
				custThread(conn);
				conn.commit();
			}
			// Reached only when every earlier step returned without an exception.
			delCase(conn);
			rs = true;
		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
			rs = false;
			throw e;
		}
		return rs;
	}

	public boolean finalTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		return isSucc;
	}

	public boolean finalSubTask(Connection conn) throws Exception {
		return true;
		
	}

	public boolean preSubTask(Connection conn) throws Exception {
		return true;
		
	}
	/**
	 * 验证客户
	 */
	public boolean validateCustomer(Connection conn)throws Exception {
		boolean rs = false;
		try
		{
			logger.debug(":::::::::::::::::::::::::::::::::开始验证客户!!");
			// Loads the same customer rows that custThread validates, filtered by the task's
			// statistic date.
			ArrayList resList = t07_validateDao.getPartyValidate2(conn, t18_task_fact.getStatisticdate());
			Iterator partyiter =resList.iterator();
			ArrayList custValidateList = new ArrayList();
			ArrayList custParamList = new ArrayList();
			while(partyiter.hasNext()){
				T47_party t47_party = (T47_party)partyiter.next();
				String appid ="2";									
				logger.debug("验证:::"+t47_party.getParty_id());
				ValidateResult validateResult = ValidatorBO.validatePartyInfo(conn, appid,t47_party,cmHash);			
				String sql = "";
				String path = validateResult.getPath();
				// Picks an UPDATE by the result path, and only indicators still holding '2'
				// change. A failed result with a non-empty message and path '0' sets both
				// indicators to '0'; path '1' sets VALIDATE_IND to '1' and VALIDATE_IND2 to '0'.
				// Path '2' is checked afterward without regard to the pass flag and sets both to
				// '1'. Any other combination leaves sql empty, and executeBatchByPage skips that
				// row.
				if(!validateResult.beValidate()&&validateResult.getMsg()!=null&&!validateResult.getMsg().equals("")){
					if(path.equals("0")){
					sql = "UPDATE T47_PARTY_UC SET VALIDATE_IND  = CASE WHEN VALIDATE_IND = '2' THEN '0' ELSE VALIDATE_IND END,"+
					"VALIDATE_IND2 = CASE WHEN VALIDATE_IND2 = '2' THEN '0' ELSE VALIDATE_IND2 END"+
					" WHERE PARTY_ID=?";
					}else if(path.equals("1")){
					sql = "UPDATE T47_PARTY_UC SET VALIDATE_IND  = CASE WHEN VALIDATE_IND = '2' THEN '1' ELSE VALIDATE_IND END,"+
					"VALIDATE_IND2 = CASE WHEN VALIDATE_IND2 = '2' THEN '0' ELSE VALIDATE_IND2 END"+
					" WHERE PARTY_ID=?";
					}
				}
				if(path.equals("2")){
					sql = "UPDATE T47_PARTY_UC SET VALIDATE_IND  = CASE WHEN VALIDATE_IND = '2' THEN '1' ELSE VALIDATE_IND END,"+
					"VALIDATE_IND2 = CASE WHEN VALIDATE_IND2 = '2' THEN '1' ELSE VALIDATE_IND2 END"+
					" WHERE PARTY_ID=?";					
				}
				logger.debug("更新客户"+t47_party.getParty_id()+"是否通过验证字段"+sql);
				// The SQL and parameter lists stay aligned by index, because executeBatchByPage
				// binds the parameter at position i to the SQL at position i.
				custValidateList.add(sql);
				custParamList.add(t47_party.getParty_id());
			}
			logger.debug("::批处理案例客户表是否通过验证字段");
			if(custValidateList.size()>0)
				executeBatchByPage(conn, custValidateList, custParamList);
			logger.debug("::批处理案例客户表是否通过验证字段成功!!");
			logger.debug(":::::::::::::::::::::::::::::::::客户验证结束!!");
			rs = true;
		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return rs;
	}
	/**
	 * 验证账户
	 */
	public boolean validateAcct(Connection conn)throws Exception {
		boolean rs = false;
		try
		{
			logger.debug(":::::::::::::::::::::::::::::::::开始验证账户!!");
			ArrayList resList = t07_validateDao.getAcctValidate2(conn);
			Iterator partyiter =resList.iterator();
			ArrayList custValidateList = new ArrayList();
			ArrayList custParamList = new ArrayList();
			while(partyiter.hasNext()){
				T47_party t47_party = (T47_party)partyiter.next();
				String appid ="2";									
				logger.debug("验证:::"+t47_party.getParty_id());
				boolean flag = ValidatorBO.validateAcctInfo(conn, appid,t47_party,cmHash);			
				String sql = "";
				// Only VALIDATE_IND2 changes: a pending '2' becomes '0' on failure or '1' on
				// success, keyed by the account number held on the T47_party row.
				if(!flag){
					sql = "UPDATE T47_ACCT_UC SET VALIDATE_IND2  = CASE WHEN VALIDATE_IND2 = '2' THEN '0' ELSE VALIDATE_IND2 END"+
						  " WHERE ACCT_NUM=?";					
				}else{
					sql = "UPDATE T47_ACCT_UC SET VALIDATE_IND2  = CASE WHEN VALIDATE_IND2 = '2' THEN '1' ELSE VALIDATE_IND2 END"+
					  " WHERE ACCT_NUM=?";	
				}
				logger.debug("更新帐户"+t47_party.getAcct_num()+"是否通过验证字段"+sql);
				custValidateList.add(sql);
				custParamList.add(t47_party.getAcct_num());
			}
			logger.debug("::批处理案例帐户表是否通过验证字段");
			if(custValidateList.size()>0)
				executeBatchByPage(conn, custValidateList, custParamList);
			logger.debug("::批处理案例帐户表是否通过验证字段成功!!");
			logger.debug(":::::::::::::::::::::::::::::::::客户验证结束!!");
			rs = true;
		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return rs;
	}
	/**
	 * Runs parallel SQL and parameter lists as prepared batches. Consecutive rows with the same
	 * SQL text share one statement; a change of text flushes and closes the old statement and
	 * prepares the new one. Example with bath_acct 2 and SQL [A, A, A, B]: the second A executes a
	 * batch of two, the switch to B executes the third A alone, and the final flush executes B.
	 * Each statement takes exactly one parameter.
	 */
	private void executeBatchByPage(Connection conn, List sqlList, List paramList) throws SQLException {
		PreparedStatement ps = null;
		String current = null;
		int count = 0;
		try {
			for (int i = 0; i < sqlList.size(); i++) {
				String sql = (String) sqlList.get(i);
				// Empty SQL marks rows that got no update; they are skipped without ending the
				// current group.
				if (sql == null || sql.equals(""))
					continue;
				if (!sql.equals(current)) {
					if (ps != null) {
						if (count > 0)
							ps.executeBatch();
						ps.close();
					}
					ps = conn.prepareStatement(sql);
					current = sql;
					count = 0;
				}
				ps.setObject(1, paramList.get(i));
				ps.addBatch();
				count++;
				// A bath_acct of zero or less makes this true after every row, so each row
				// executes as its own batch.
				if (count >= bath_acct) {
					ps.executeBatch();
					count = 0;
				}
			}
			if (ps != null && count > 0)
				ps.executeBatch();
		} finally {
			if (ps != null)
				ps.close();
		}
	}
	/**
	 * 交易验证线程池处理
	 */
	public boolean transThread(Connection conn) throws Exception
	{
		boolean rs = false;
		int transValidateCount = 0;
		int validate_batch_sum= 0;
		try
		{
			//交易验证
			logger.info("1.验证交易开始...");
			// This update runs first on the same connection, so the count below sees its changes.
			t07_validateDao.updateT47_transaction_uc(conn);
			transValidateCount = t07_validateDao.getTransValidateCount(conn,t18_task_fact.getStatisticdate());
			if(transValidateCount==0){
				logger.info("没有需要进行验证的交易");
			}
			
			// Number of passes, rounded up: 2500 transactions with validate_trans_max 1000 gives
			// ceil(2.5) = 3 passes, and a count of zero gives none.
			validate_batch_sum = (int)Math.ceil((double)transValidateCount/validate_trans_max);		
			for(int i=1;i<=validate_batch_sum;i++)
			{
				ArrayList transList= new ArrayList();
				// Every pass asks for the page starting at position 1 with up to
				// validate_trans_max rows for the statistic date.
				transList=t07_validateDao.getBatchTransValidate(conn,t18_task_fact.getStatisticdate(),1,validate_trans_max);
				logger.info("交易验证总批次数:"+validate_batch_sum+"  当前验证批次:"+ i +" 交易总数:"+transList.size());
				transThread(conn,transList);
			}			
		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		}
		return rs=true;
	}
	
	/**
	 * 启动验证交易线程
	 */
	public boolean transThread(Connection conn,ArrayList transList) throws Exception
	{
		boolean rs = false;
		try
		{
			logger.debug(":::::::::::::::::::::::::::::::::验证交易开始!!");
			int trans_number = transList.size();
			// Splits the list into contiguous slices, one per thread and at least one row each,
			// and the last thread takes the remainder. With 10 rows and 4 threads the slices are
			// 0-2, 2-4, 4-6 and 6-10. With 3 rows and 4 threads they are 0-1, 1-2 and 2-3, and no
			// fourth worker is created because its slice would be empty.
			int bath_number = trans_number/validate_thread_number;
			if(bath_number==0)
				bath_number = 1;
			ValidateTransByThreadBO[] validateTransByThreadBO = new ValidateTransByThreadBO[validate_thread_number];
			Thread[] threadList = new Thread[validate_thread_number];	
			int maxvalue = 0;
			int fromIndex =0;
			int toIndex = 0;
			for(int i=0;i<validate_thread_number;i++)
			{
				fromIndex = i*bath_number;
				toIndex = fromIndex+bath_number;
				// Clamps the end to the list size on the last thread, or once the slice would run
				// past the end.
				if(i>=trans_number||i==validate_thread_number-1||toIndex>=trans_number)
					toIndex = trans_number;
				if(fromIndex>=toIndex)
					break;
				// maxvalue counts the started workers and equals the smaller of the row count and
				// the thread count. The polling and write-back loops rely on exactly the first
				// maxvalue slots being filled.
				maxvalue++;
				// subList is a view on transList, so each worker reads its own range of the shared
				// list without a copy.
				List subTransList = transList.subList(fromIndex, toIndex);
				validateTransByThreadBO[i] = new ValidateTransByThreadBO(subTransList, i,cmHash);
				logger.debug("validateTransByThreadBO["+i+"]的InputList数量:"+validateTransByThreadBO[i].getInputList().size());
				threadList[i]=new Thread(validateTransByThreadBO[i]);
				threadList[i].start();
				logger.info("验证交易线程"+i+"已启动...");				
			}
			
			boolean allfinishflag =false;
			String flag = "1";
					
			// Polls every ten seconds. A worker flag of '1' counts as finished, '0' aborts the
			// whole phase with an exception, and any other value keeps the loop waiting. With no
			// rows maxvalue is 0, and the loop ends after one sleep.
			while(!allfinishflag)
			{
				logger.info("正在等待各个线程完成校验...");
				Thread.sleep(10000);
				int n=0;
				for(int i=0;i<maxvalue;i++)
				{
					flag = validateTransByThreadBO[i].isFlag();
					if(flag.equals("1"))
						n++;
					else if(flag.equals("0")){
						rs = false;
						throw new Exception();
					}
						
				}
				// flag holds the last worker's value here and n must reach maxvalue, so the loop
				// exits only when every started worker has reported '1'.
				if(flag.equals("1")&&!(n<maxvalue)){
					allfinishflag =true;
					System.out.println("000000::::");
				}
			}
			logger.info("各个线程全部完成校验");		
			
			logger.info("批处理更新交易是否通过验证字段...");			
			// This bound equals maxvalue, so only workers that were created are read. Each
			// worker's status updates and its message statements run in pages of bath_acct and are
			// committed separately.
			for(int i=0;i<trans_number && i< validate_thread_number;i++)
			 {
				logger.debug("validateTransByThreadBO["+i+"]的OutputList数量:"+validateTransByThreadBO[i].getOutputList().size());
				logger.info("更新数据库交易状态--线程"+i+"批处理正在进行...");
				SQLExecute.exeStatementBatchByPage(conn, validateTransByThreadBO[i].getOutputList(),bath_acct);
				logger.info("更新数据库交易状态--线程"+i+"批处理完成！");
				conn.commit();		

				SQLExecute.exeStatementBatchByPage(conn, validateTransByThreadBO[i].getOutputMsgList(),bath_acct);
				logger.info("更新数据库交易状态--线程"+i+"批处理完成！");
				conn.commit();		
			 }
			logger.info("更新交易验证字段完成!");		
			rs = true;
		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
			rs = false;
			throw e;
		}
		return rs;
	}
	
	/**
	 * 客户验证线程池处理
	 */
	public boolean custThread(Connection conn)throws Exception {
		boolean rs=false;
		try
		{	
			logger.info(" 1 验证客户开始...");		
			// Customers are fetched for the task's statistic date, and an empty result returns
			// true before any thread starts.
			ArrayList resList = t07_validateDao.getPartyValidate2(conn, t18_task_fact.getStatisticdate());
			logger.info("待验证的客户数:"+resList.size());
			int party_number = resList.size();
			if(party_number==0)
				return true;
			// Uses the same slicing as the transaction phase: rows divided by thread count, at
			// least one row per slice, remainder on the last thread.
			int bath_number = party_number/validate_thread_number;
			if(bath_number==0)
				bath_number = 1;
			ValidateCustByThreadBO[] validateAlertByThreadBO = new ValidateCustByThreadBO[validate_thread_number];
			Thread[] threadList = new Thread[validate_thread_number];	
			int maxvalue = 0;
			int fromIndex =0;
			int toIndex = 0;
			for(int i=0;i<validate_thread_number;i++)
			{
				fromIndex = i*bath_number;
				toIndex = fromIndex+bath_number;
				if(i>=party_number||i==validate_thread_number-1||toIndex>=party_number)
					toIndex = party_number;
				if(fromIndex>=toIndex)
					break;
				maxvalue++;
				List subAlertList = resList.subList(fromIndex, toIndex);
				validateAlertByThreadBO[i] = new ValidateCustByThreadBO(subAlertList, i,cmHash);
				threadList[i]=new Thread(validateAlertByThreadBO[i]);
				threadList[i].start();
				logger.info("验证预警客户线程"+i+"已启动...");				
			}
			
			boolean allfinishflag =false;
			String flag = "1";
			
			// Uses the same polling rule as the transaction phase: every started worker must
			// report '1', and a '0' from any of them throws.
			while(!allfinishflag){
				logger.info("正在等待各个线程完成校验...");
				Thread.sleep(10000);
				int n=0;
				for(int i=0;i<maxvalue;i++)
				{
					flag = validateAlertByThreadBO[i].isFlag();
					if(flag.equals("1"))
						n++;
					else if(flag.equals("0")){
						rs = false;
						throw new Exception();
					}						
				}
				if(flag.equals("1")&&!(n<maxvalue)){
					allfinishflag =true;
					System.out.println("000000::::");
				}
			}
			logger.info("各个线程全部完成校验");
			// Writes both the status list and the message list of each worker, with a commit after
			// each.
			for(int i=0;i<party_number && i< validate_thread_number;i++)
			 {				
				logger.info("更新数据库客户状态--线程"+i+"批处理正在进行...");
				SQLExecute.exeStatementBatchByPage(conn, validateAlertByThreadBO[i].getOutputList(),bath_acct);
				logger.info("更新数据库客户状态--线程"+i+"批处理完成！");
				conn.commit();	

				SQLExecute.exeStatementBatchByPage(conn, validateAlertByThreadBO[i].getOutputMsgList(),bath_acct);
				logger.info("更新数据库交易状态--线程"+i+"批处理完成！");
				conn.commit();		


			}						
			logger.info("验证客户完成!");
			rs = true;
		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
			rs = false;
			throw e;
		}
		return rs;
	}
	/**
	 * 账户验证线程池处理
	 */
	public boolean acctThread(Connection conn) throws Exception
	{
		boolean rs=false;
		try
		{	
			logger.info(" 1 验证账户开始...");		
			// Accounts are fetched without a date filter, and an empty list returns true before
			// any thread starts.
			ArrayList resList = t07_validateDao.getAcctValidate2(conn);
			logger.info("待验证的账户数:"+resList.size());		
			int acct_number = resList.size();
			if(acct_number==0)
				return true;
			// Slicing matches the other phases; for 7 accounts and 3 threads the slices are 0-2,
			// 2-4 and 4-7.
			int bath_number = acct_number/validate_thread_number;
			if(bath_number==0)
				bath_number = 1;
			ValidateAcctByThreadBO[] validateAlertByThreadBO = new ValidateAcctByThreadBO[validate_thread_number];
			Thread[] threadList = new Thread[validate_thread_number];	
			int maxvalue = 0;
			int fromIndex =0;
			int toIndex = 0;
			for(int i=0;i<validate_thread_number;i++)
			{
				fromIndex = i*bath_number;
				toIndex = fromIndex+bath_number;
				if(i>=acct_number||i==validate_thread_number-1||toIndex>=acct_number)
					toIndex = acct_number;
				if(fromIndex>=toIndex)
					break;
				maxvalue++;
				List subAlertList = resList.subList(fromIndex, toIndex);
				validateAlertByThreadBO[i] = new ValidateAcctByThreadBO(subAlertList, i,cmHash);
				threadList[i]=new Thread(validateAlertByThreadBO[i]);
				threadList[i].start();
				logger.info("验证预警账户线程"+i+"已启动...");				
			}
			
			boolean allfinishflag =false;
			String flag = "1";
			
			while(!allfinishflag){
				logger.info("正在等待各个线程完成校验...");
				Thread.sleep(10000);
				int n=0;
				for(int i=0;i<maxvalue;i++)
				{
					flag = validateAlertByThreadBO[i].isFlag();
					if(flag.equals("1"))
						n++;
					else if(flag.equals("0")){
						rs = false;
						throw new Exception();
					}	
				}
				if(flag.equals("1")&&!(n<maxvalue)){
					allfinishflag =true;
					System.out.println("000000::::");
				}
			}
			logger.info("各个线程全部完成校验");
			// Unlike the transaction and customer phases, only each worker's status list is
			// written here, with one commit per worker.
			for(int i=0;i<acct_number&& i< validate_thread_number;i++)
			 {				
				logger.info("更新数据库账户状态--线程"+i+"批处理正在进行...");
				SQLExecute.exeStatementBatchByPage(conn, validateAlertByThreadBO[i].getOutputList(),bath_acct);
				logger.info("更新数据库账户状态--线程"+i+"批处理完成！");
				conn.commit();				
			 }							
			logger.info("验证客户完成!");
			rs = true;
		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
			rs = false;
			throw e;
		}
		return rs;
	}
	
	
	/**
	 * 删除失效案例
	 */
	public boolean delCase(Connection conn)throws Exception 
	{
		boolean rs = false;
		try
		{
			logger.debug(":::::::::::::::::::::::::::::::::开始验证案例!!");
			// Failures are rethrown, so calTask stops before it reports success.
			t07_validateDao.t07_caseValidate(conn,"");
			logger.debug(":::::::::::::::::::::::::::::::::验证案例结束!!");
			rs = true;
		}catch(Exception e){			
			logger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		}
		return rs;
	}

	
	/**
	 * 处理内部机构导出文本功能
	 * 内部机构文本实体目录innerOrganTextStorepath
	 * 内部机构文本名称name
	 * 区分文本内部不同关键字段的字符seperate
	 * 
	 */
	public boolean createFile(Connection conn)throws Exception 
	{
		// Returns true on every path: an exception while reading settings, querying organs or
		// writing the file is logged and swallowed, so calTask carries on.
		boolean rs = true;
		String innerOrganTextStorepath="";
		String seperate="";
		String tempContent="";
		String name="";
		String tilte="";
		try{
		   name=SysConfig.getProperty("reportBasic.innerOrganTextname");
		   innerOrganTextStorepath=SysConfig.SysHomeDir;
		   seperate=SysConfig.getProperty("reportBasic.seperate");
		   ArrayList t00_organList=t07_validateDao.getT00_T87_organ(conn);
		   tilte=SysConfig.getProperty("reportBasic.innerOrganTextTitle");
		   // The title line comes first, and each organ then adds seven fields joined by the
		   // configured separator. Every row but the last ends with a newline, so the text has no
		   // trailing line break.
		   tempContent=tilte+"\n";
		   for(int i=0;i<t00_organList.size();i++)
		   {
			   T00_organ t00_organ=(T00_organ)t00_organList.get(i);
			   if(i != t00_organList.size()-1)
		   	   {
			       tempContent+=StringUtils.null2String(t00_organ.getUnionorgkey())+seperate
			                  +StringUtils.null2String(t00_organ.getSettleorgkey())+seperate
			                  +StringUtils.null2String(t00_organ.getOrgankey())+seperate
			                  +StringUtils.null2String(t00_organ.getOther_org())+seperate
			                  +StringUtils.null2String(t00_organ.getOrganname())+seperate   
			                  +StringUtils.null2String(t00_organ.getOrg_area())+seperate
			                  +StringUtils.null2String(t00_organ.getOrganaddress())+"\n"; 
		   	   }
			   else
			   {
				   tempContent+=StringUtils.null2String(t00_organ.getUnionorgkey())+seperate
	                           +StringUtils.null2String(t00_organ.getSettleorgkey())+seperate
	                           +StringUtils.null2String(t00_organ.getOrgankey())+seperate
	                           +StringUtils.null2String(t00_organ.getOther_org())+seperate
	                           +StringUtils.null2String(t00_organ.getOrganname())+seperate
	                           +StringUtils.null2String(t00_organ.getOrg_area())+seperate
	                           +StringUtils.null2String(t00_organ.getOrganaddress());
			   }
			   
			   // The whole text built so far is passed on every iteration, so the last call
			   // carries the title and all rows; with no organs, nothing is written.
			   FileUtils.writeFile(innerOrganTextStorepath,name,tempContent);
		   }
		   
		   return rs;
		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return rs;
	}
	
	
	/**
	 * Has an empty body, so running the class directly does nothing.
	 */
	public static void main(String[] args)
	{
		
	}

}
