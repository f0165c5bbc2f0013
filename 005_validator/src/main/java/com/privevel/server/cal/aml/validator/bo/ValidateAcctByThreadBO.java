/*
 * Validates a list of account records on its own Runnable and turns each result into SQL text held
 * in outputList, which run never executes. run opens one connection and passes it with cmHash to
 * ValidatorBO.validateAcctInfo for every element, then commits and closes it. flag is "" until run
 * ends, "1" when the loop completes and "0" if anything throws; in that case outputList holds only
 * the statements built before the failure.
 */
package com.privevel.server.cal.aml.validator.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.server.cal.aml.validator.ValidatorBO;
import com.privevel.server.cal.aml.validator.dto.T47_party;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ValidateAcctByThreadBO implements Runnable {
	private static Logger logger = LogUtils.getLogger(ValidateAcctByThreadBO.class.getName());
	
	/**
	 * 转入账户key列表
	 * */
	private List inputList = new ArrayList();
	/**
	 * 返回sql语句
	 * */
	private ArrayList outputList = new ArrayList();
	/**
	 * 是否转换成功
	 * */
	private String flag = "";
	/***
	 * 表示是第几个线程
	 ***/
	private int number = 0;
	/**
	 * 数据库连接
	 */
	Connection conn = null;
	
	/**
	 * 比对条件Map
	 * */
   private HashMap cmHash = new HashMap();
   
	public ValidateAcctByThreadBO(List partyList,int threadNumber,HashMap cmHash) {
		super();
		this.inputList = partyList;
		this.flag = "";
		this.number = threadNumber;
		this.cmHash = cmHash;
		System.out.println("Thread " + threadNumber + "正在启动。。。");
		
	
	}

	
	public void run() {
		try {
			// A null list skips both the connection and the loop, yet flag still becomes "1" with
			// no statements.
			if (inputList != null) {
				
				conn=ConnectionManager.getConnection();			
				Iterator partyiter = inputList.iterator();
				while (partyiter.hasNext()) {
					//T47_party中记录的是UC表中的记录
					T47_party t47_party = (T47_party) partyiter.next();
					String appid = "2";
					logger.debug("验证账户:::"+t47_party.getAcct_num());
					//验证一户通账户
					boolean flag  = ValidatorBO.validateAcctInfo(conn, appid,
									t47_party,cmHash);
					
					String sql = "";
					// Only a VALIDATE_IND2 of '2' changes: to '0' on failure, to '1' on success;
					// any other value is written back as it was.
					if (!flag) {
						sql =	"UPDATE T47_ACCT_UC SET VALIDATE_IND2  = CASE WHEN VALIDATE_IND2 = '2' THEN '0' ELSE VALIDATE_IND2 END WHERE ACCT_NUM='"+escapeSql(t47_party.getAcct_num())+"'";
					}else{
						sql =	"UPDATE T47_ACCT_UC SET VALIDATE_IND2  = CASE WHEN VALIDATE_IND2 = '2' THEN '1' ELSE VALIDATE_IND2 END WHERE ACCT_NUM='"+escapeSql(t47_party.getAcct_num())+"'";
					}
					outputList.add(sql);
				}

			}

			this.setFlag("1");	
		} catch (Exception e) {
			this.setFlag("0");
			logger.error(e.getMessage());
			e.printStackTrace();

		} finally {
			// Commit is tried even after an exception; the inner finally makes close run when
			// commit throws, and a SQLException from either is only printed.
			try {
				if (conn != null){
					try {
						conn.commit();
					} finally {
						conn.close();
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Doubles each single quote so the value stays inside its SQL literal, e.g. a'b becomes a''b;
	 * a null value becomes the text "null".
	 */
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	public String isFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public List getInputList() {
		return inputList;
	}

	public void setInputList(List inputList) {
		this.inputList = inputList;
	}

	public ArrayList getOutputList() {
		return outputList;
	}

	public void setOutputList(ArrayList outputList) {
		this.outputList = outputList;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}


	public Connection getConn() {
		return conn;
	}

	public void setConn(Connection conn) {
		this.conn = conn;
	}

}
