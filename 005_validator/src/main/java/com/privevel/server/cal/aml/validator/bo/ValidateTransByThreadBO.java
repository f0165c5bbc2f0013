/*
 * Validates a slice of transactions on its own Runnable and records the outcome as SQL text:
 * UPDATEs of T47_TRANSACTION_UC in outputList and T47_VALIDATE_LOG inserts in outputMsgList,
 * neither executed here. run first fills derived fields on each T47_transaction (organ code, type
 * and area, alert type, a settle code and joined country-area strings), then runs ValidatorBO's
 * common check and, unless it fails with a message, the BH and BS checks. One connection and
 * cmHash serve every call; the connection is committed and closed at the end, and flag becomes "1"
 * on completion or "0" on an exception.
 */
package com.privevel.server.cal.aml.validator.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.aml.validator.ValidateConstant;
import com.privevel.server.cal.aml.validator.ValidateResult;
import com.privevel.server.cal.aml.validator.ValidatorBO;
import com.privevel.server.cal.aml.validator.dto.T47_transaction;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ValidateTransByThreadBO implements Runnable {
	private static Logger logger = LogUtils.getLogger(ValidateTransByThreadBO.class.getName());
	
	/**
	 * 交易列表
	 * */
	private List inputList = new ArrayList();
	/**
	 * sql语句
	 * */
	private ArrayList outputList = new ArrayList();
	
	/**
	 * 错误提示语句
	 * */
	private ArrayList outputMsgList = new ArrayList();
	
	/**
	 * 是否转换成功
	 * */
	private String flag = "";
	/***
	 * 表示是第几个线程
	 ***/
	private int number = 0; 
	/**
	 * 比对条件Map
	 */
	private HashMap cmHash = new HashMap();
	
	

	public HashMap getCmHash() {
		return cmHash;
	}
	public void setCmHash(HashMap cmHash) {
		this.cmHash = cmHash;
	}
	Connection conn = null;
	
	
   
	/**
	 * The list and map are kept as given; a null transactionList makes run open no connection and
	 * just set flag to "1".
	 */
	public ValidateTransByThreadBO(List transactionList,int threadNumber,HashMap cmHash) {
		super();
		this.inputList = transactionList;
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
		         logger.info("inputList.size:"+inputList.size());
				 for(int j=0;j<inputList.size();j++){
					//T47_transaction中记录的是UC表中的记录
					T47_transaction t47_transaction = (T47_transaction) inputList.get(j);//DB中取出的交易信息
					//原表中需要重用的字段
					t47_transaction.setOrgan_code(t47_transaction.getOrganno());//机构（一般分行机构，二级分行机构）
					t47_transaction.setOrgan_code_type(ValidateConstant.OrganCodetype);
					t47_transaction.setAlert_type(t47_transaction.getAlert_type_cd());// 报警类型			
					//按机构key从union_organ中取机构归属
					if (t47_transaction.getOrgankey()!=null &&(!"".equals(t47_transaction.getOrgankey()))){
						HashMap union_organMap=(HashMap)cmHash.get("union_organ");
						t47_transaction.setOrgan_area((String)union_organMap.get(t47_transaction.getOrgankey()));
					}
					{
						String tw="";
						//交易国际化字段
						String curr="";//币种
						String cash="";//钞户
						String tool="";//工具code
						
						curr=StringUtils.null2String(t47_transaction.getCurr_cd());
						cash=t47_transaction.getCash_ind();
						tool=t47_transaction.getSettle_type_cd();
						// With currency, cash flag and tool code all non-empty, currency "1" gives
						// "00"+cash+tool (cash "A", tool "B" gives "00AB") and currency "2" gives
						// "01"+tool; every other case ends with settle_type_cd_v set to "" by the
						// line after the if.
						if(curr!=null && !"".equals(curr)&&cash!=null&&!"".equals(cash)&&tool!=null&&!"".equals(tool)){
							if(curr.equals("1")){
								tw="00"+cash+tool;
							}else if(curr.equals("2")){
								tw="01"+tool;
							}
								
						}else{
							t47_transaction.setSettle_type_cd_v(null);
						}		
						t47_transaction.setSettle_type_cd_v(tw);
					}

						//对交易地点拼接
						String ca="";
						String cou="";
						String area="";
						cou=t47_transaction.getTx_occur_country();
						area=t47_transaction.getTx_occur_area();
						
						// Country and area are concatenated when either is non-empty, so a null
						// part shows as the text "null" (country "C", area null gives "Cnull"); an
						// empty country with an area is reset below to "null"+area, e.g. "" and
						// "X" give "nullX". Both empty sets null.
						if((cou!=null&&!"".equals(cou))||(area!=null&&!"".equals(area))){
							ca=cou+area;
							t47_transaction.setTx_occur_v(ca);	
						}else{
							t47_transaction.setTx_occur_v(null);
						}
						if((cou==null||"".equals(cou))&&(area!=null&&!"".equals(area))){
							t47_transaction.setTx_occur_v("null"+area);
						}	
						
						//对转移地点拼接
						cou=StringUtils.null2String(t47_transaction.getTx_go_country());
						area=StringUtils.null2String(t47_transaction.getTx_go_area());
						if((cou!=null&&!"".equals(cou))||(area!=null&&!"".equals(area))){
							ca=cou+area;
							t47_transaction.setTx_go_v(ca);	
						}else{
							t47_transaction.setTx_go_v(null);
						}
						if((cou==null||"".equals(cou))&&(area!=null&&!"".equals(area))){
							t47_transaction.setTx_go_v("null"+area);
						}	
						cou=StringUtils.null2String(t47_transaction.getOpp_country());
						area=StringUtils.null2String(t47_transaction.getOpp_area());
						if((cou!=null&&!"".equals(cou))||(area!=null&&!"".equals(area))){
							ca=cou+area;
							t47_transaction.setOpp_area_v(ca);
						}else{
							t47_transaction.setOpp_area_v(null);
						}
					
						if((cou==null||"".equals(cou))&&(area!=null&&!"".equals(area))){
							t47_transaction.setOpp_area_v("null"+area);
						}	
						
						String appid = "2";
						String sql="";
						logger.debug("验证:::"+t47_transaction.getTransactionkey());
						validateResult = ValidatorBO.validateTransInfo_common(conn, appid,
								t47_transaction,cmHash);
						//验证交易必须通过
						String transactionkey=t47_transaction.getTransactionkey();
		
						// A common-check failure with a non-empty message sets each one-character
						// indicator straight to '0' whatever it held, adds one log row, and skips
						// BH and BS; a failure with a null or empty message falls to the else and
						// is handled like a pass.
						if (!validateResult.beValidate()&&validateResult.getMsg()!=null&&!(validateResult.getMsg().equals(""))) {
								if(t47_transaction.getValidate_ind()!=null&&t47_transaction.getValidate_ind().length()==1){
									sql =	"UPDATE T47_TRANSACTION_UC  SET VALIDATE_IND='0' WHERE TRANSACTIONKEY='"+escapeSql(transactionkey)+"'";
									logger.debug("更新交易"+transactionkey+"是否大额通过验证字段"+sql);
									outputList.add(sql);
								}						
								if(t47_transaction.getValidate_ind2()!=null&&t47_transaction.getValidate_ind2().length()==1){
									sql =	"UPDATE T47_TRANSACTION_UC  SET VALIDATE_IND2='0' WHERE TRANSACTIONKEY='"+escapeSql(t47_transaction.getTransactionkey())+"'";
									logger.debug("更新交易"+transactionkey+"是否可疑通过验证字段"+sql);
									outputList.add(sql);
								}	
								sql = "INSERT INTO T47_VALIDATE_LOG(INPUTDATE,TRANSACTIONKEY,TRANSNAME,TRANSVALUE,MSG)values("
							
									+ "'" + DateUtils.getCurrShortDate8Char() + "',"
									+ "'" + escapeSql(t47_transaction.getTransactionkey()) + "',"
									+ "'" + escapeSql(validateResult.getName()) + "',"
									+ "'',"
									+ "'" + escapeSql(validateResult.getMsg()) + "')";
								outputMsgList.add(sql);
						}else{
								//只要交易简单验证通过，则验证分别看BH和BS能否通过		
								if(t47_transaction.getValidate_ind()!=null && t47_transaction.getValidate_ind().length()==1){
									// BH runs only when VALIDATE_IND is one character, and BS only
									// when VALIDATE_IND2 is; otherwise that column gets no
									// statement. A pass changes only a '2', so a '0' written by
									// validatePre stays. validateResult is reassigned so the log row
									// carries this check's name and message.
									validateResult = ValidatorBO.validateTransInfo_BH(conn, appid,
											t47_transaction,this.cmHash);
									
									// A BH failure with a message writes '0' unconditionally, so
									// it replaces any value VALIDATE_IND held.
									if(!validateResult.beValidate()&&validateResult.getMsg()!=null&&!validateResult.getMsg().equals("")){
										sql =	"UPDATE T47_TRANSACTION_UC  SET VALIDATE_IND='0' WHERE TRANSACTIONKEY='"+escapeSql(transactionkey)+"'";
										logger.debug("更新交易"+transactionkey+"是否大额通过验证字段"+sql);
										outputList.add(sql);
										sql = "INSERT INTO T47_VALIDATE_LOG(INPUTDATE,TRANSACTIONKEY,TRANSNAME,TRANSVALUE,MSG)values("
										
												+ "'" + DateUtils.getCurrShortDate8Char() + "',"
												+ "'" + escapeSql(t47_transaction.getTransactionkey()) + "',"
												+ "'" + escapeSql(validateResult.getName()) + "',"
												+ "'',"
												+ "'" + escapeSql(validateResult.getMsg()) + "')";
											outputMsgList.add(sql);
									}else{
										sql =	"UPDATE T47_TRANSACTION_UC  SET VALIDATE_IND = CASE WHEN VALIDATE_IND = '2' THEN '1' ELSE VALIDATE_IND END WHERE TRANSACTIONKEY='"+escapeSql(transactionkey)+"'";
										logger.debug("更新交易"+transactionkey+"是否大额通过验证字段"+sql);
										outputList.add(sql);
									}
								}
								// BS runs whatever BH returned, so one transaction can end with
								// '0' on one indicator and '1' on the other, and gets one log row
								// per failing check.
								if(t47_transaction.getValidate_ind2()!=null && t47_transaction.getValidate_ind2().length()==1){
									validateResult = ValidatorBO.validateTransInfo_BS(conn, appid,
											t47_transaction,this.cmHash);
									
									if(!validateResult.beValidate()&&validateResult.getMsg()!=null&&!validateResult.getMsg().equals("")){
										sql =	"UPDATE T47_TRANSACTION_UC  SET VALIDATE_IND2='0' WHERE TRANSACTIONKEY='"+escapeSql(transactionkey)+"'";
										logger.debug("更新交易"+transactionkey+"是否可疑通过验证字段"+sql);
										outputList.add(sql);
										sql = "INSERT INTO T47_VALIDATE_LOG(INPUTDATE,TRANSACTIONKEY,TRANSNAME,TRANSVALUE,MSG)values("
										
												+ "'" + DateUtils.getCurrShortDate8Char() + "',"
												+ "'" + escapeSql(t47_transaction.getTransactionkey()) + "',"
												+ "'" + escapeSql(validateResult.getName()) + "',"
												+ "'',"
												+ "'" + escapeSql(validateResult.getMsg()) + "')";
										outputMsgList.add(sql);
									}else{
										sql =	"UPDATE T47_TRANSACTION_UC  SET VALIDATE_IND2 = CASE WHEN VALIDATE_IND2 = '2' THEN '1' ELSE VALIDATE_IND2 END WHERE TRANSACTIONKEY='"+escapeSql(transactionkey)+"'";
										logger.debug("更新交易"+transactionkey+"是否可疑通过验证字段"+sql);
										outputList.add(sql);
									}
								}
						}
					
					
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
	 * Doubles single quotes so keys, names and messages stay inside their literals, e.g. a'b
	 * becomes a''b; null becomes the text "null".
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


	public ArrayList getOutputMsgList() {
		return outputMsgList;
	}
	public void setOutputMsgList(ArrayList outputMsgList) {
		this.outputMsgList = outputMsgList;
	}
	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

}
