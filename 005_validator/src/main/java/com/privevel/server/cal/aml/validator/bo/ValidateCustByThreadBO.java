/*
 * Validates a slice of parties on its own Runnable and turns each ValidateResult into SQL text: an
 * UPDATE of the two indicators in T47_PARTY_UC goes to outputList and, for some results, an INSERT
 * into T47_VALIDATE_LOG goes to outputMsgList; neither list is executed here. run opens one
 * connection, passes it and cmHash to ValidatorBO.validatePartyInfo for each party, then commits
 * and closes it. flag ends "1" on completion or "0" if an exception stops the loop.
 */
package com.privevel.server.cal.aml.validator.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.validator.ValidateResult;
import com.privevel.server.cal.aml.validator.ValidatorBO;
import com.privevel.server.cal.aml.validator.dto.T47_party;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ValidateCustByThreadBO implements Runnable {
	private static Logger logger = LogUtils.getLogger(ValidateCustByThreadBO.class.getName());
	
	/**
	 * 当事人key
	 * */
	private List inputList = new ArrayList();
	/**
	 * sql语句
	 * */
	private ArrayList outputList = new ArrayList();
	
	/**
	 * 错误报错
	 * */
	
	private ArrayList outputMsgList =new ArrayList();
	
	
	public ArrayList getOutputMsgList() {
		return outputMsgList;
	}
	public void setOutputMsgList(ArrayList outputMsgList) {
		this.outputMsgList = outputMsgList;
	}

	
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
   
	public ValidateCustByThreadBO(List partyList,int threadNumber,HashMap cmHash) {
		super();
		this.inputList = partyList;
		this.flag = "";
		this.number = threadNumber;
		this.cmHash = cmHash;
		System.out.println("Thread " + threadNumber + "正在启动。。。");
		
	
	}

	
	public void run() {
		ValidateResult validateResult;
		try {
			if (inputList != null) {
				
				 conn=ConnectionManager.getConnection();			
				for(int i=0;i<inputList.size();i++){
					T47_party t47_party = (T47_party) inputList.get(i);
					String appid = "2";
					logger.debug("验证:::"+t47_party.getParty_id());
						validateResult = ValidatorBO.validatePartyInfo(conn, appid,
								t47_party,cmHash);
					
					String sql = "";
					
					// path picks the update: "0" turns a '2' in both VALIDATE_IND and
					// VALIDATE_IND2 into '0'; "1" turns a '2' in VALIDATE_IND into '1' and a '2'
					// in VALIDATE_IND2 into '0'. Values other than '2' are left as they are.
					String path = validateResult.getPath();
					if(validateResult.getMsg()!=null || path.equals("0") || path.equals("1")) {
						
						if (path.equals("0")) {
							sql = "UPDATE T47_PARTY_UC SET VALIDATE_IND  = CASE WHEN VALIDATE_IND = '2' THEN '0' ELSE VALIDATE_IND END," +
									"VALIDATE_IND2 = CASE WHEN VALIDATE_IND2 = '2' THEN '0' ELSE VALIDATE_IND2 END WHERE PARTY_ID='"+escapeSql(t47_party.getParty_id())+"'";
						}else if (path.equals("1")) {//否则字段置1
							sql = "UPDATE T47_PARTY_UC SET VALIDATE_IND  = CASE WHEN VALIDATE_IND = '2' THEN '1' ELSE VALIDATE_IND END,VALIDATE_IND2 = CASE WHEN VALIDATE_IND2 = '2' THEN '0' ELSE VALIDATE_IND2 END WHERE PARTY_ID='"+escapeSql(t47_party.getParty_id())+"'";
						}
					}
					// Any other path value turns a '2' in both indicators into '1' and logs
					// nothing; "0" and "1" each add one log row with today's 8-character date, the
					// party id, the result name and its message. A null path makes equals throw,
					// which ends the loop with flag "0".
					if (!path.equals("0") && !path.equals("1")) {
						sql = "UPDATE T47_PARTY_UC SET VALIDATE_IND  = CASE WHEN VALIDATE_IND = '2' THEN '1' ELSE VALIDATE_IND END,VALIDATE_IND2 = CASE WHEN VALIDATE_IND2 = '2' THEN '1' ELSE VALIDATE_IND2 END WHERE PARTY_ID='"+escapeSql(t47_party.getParty_id())+"'";
					}else{
						//记录日志
						String instr = "INSERT INTO T47_VALIDATE_LOG(INPUTDATE,TRANSACTIONKEY,TRANSNAME,TRANSVALUE,MSG)values("
							+ "'" + DateUtils.getCurrShortDate8Char() + "',"
							+ "'" + escapeSql(t47_party.getParty_id()) + "',"
							+ "'" + escapeSql(validateResult.getName()) + "',"
							+ "'',"
							+ "'" + escapeSql(validateResult.getMsg()) + "')";
						outputMsgList.add(instr);
					}
					if (!sql.equals(""))
						outputList.add(sql);
				}

			}

			this.setFlag("1");	
		} catch (Exception e) {
			this.setFlag("0");
			logger.error(e.getMessage());
			e.printStackTrace();

		} finally {
			// Commit is tried even after an exception; close still runs if commit throws, and a
			// SQLException is only printed.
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
	 * Doubles single quotes for the SQL literals; a null value, such as a null message, is written
	 * as the text null.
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
