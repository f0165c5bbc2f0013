package com.privevel.server.cal.aml.Case;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.Case.bo.CaseBO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Fills the case copies of transactions, parties and accounts for one statistic date from the
 * cases CalCase produced.
 */
public class CalCaseData extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(CalCaseData.class.getName());
	// 该子类实现和数据库交互的一些功能
	DBfunc func = DBfuncFactory.getDBInstance();
	
	public CalCaseData(T18_task_fact taskFact) {
		super(taskFact);
	}
	
	@Override
	public void init() {

	}

	@Override
	public boolean delTask(Connection conn) throws Exception {
		boolean isSus = true;
		try {
			CaseBO caseBo = new CaseBO();
			String statisdate = this.t18_task_fact.getStatisticdate();
			
			int count = caseBo.deleteT47_acct_uc(conn, statisdate);//账户表
			logger.debug("删除案例账户表记录"+count);
			count = caseBo.deleteT47_transaction(conn, "DE", statisdate);//删除案例T47_TRANSACTION大额
			logger.debug("删除案例大额交易表记录"+count);
			count = caseBo.deleteT47_transaction(conn, "KY", statisdate);//删除案例T47_TRANSACTION可疑
			logger.debug("删除案例可疑交易表记录"+count);
			count = caseBo.deleteT47_party_uc(conn, statisdate);//客户表
			logger.debug("删除案例客户表记录"+count);
			count = caseBo.deleteT07_CASE_PARTY(conn, statisdate);//从本次参与案例的客户表中删除本次计算的数据
			logger.debug("删除T07_CASE_PARTY记录"+count);
			
			count = caseBo.deleteT07_case_table(conn, "T07_CASE_FEATURE", statisdate);//删除案例特征表
		} 
		catch (Exception e) {
			logger.error(e.getMessage());
			
			e.printStackTrace();
			isSus = false; 
			throw e;
		}
		return isSus;
	}


	public boolean isCanExec(Connection conn) throws Exception {
		boolean isSucc = true;
		
		return isSucc;
	}

	@Override
	public boolean preTask(Connection conn) throws Exception {
		boolean isSucc = true;
		
		return isSucc;
	}

	@Override
	public boolean calTask(Connection conn) throws Exception {
		boolean isSus = true;
		String dbtype = SysConfig.getProperty("database.dbtype");
		try {
			CaseBO caseBo = new CaseBO();
			CatchManager cm = CatchManager.getInstance();
			HashMap hash = cm.getMapFromCache("t87_syspara");
			
			String statisdate = this.t18_task_fact.getStatisticdate();
			//清空交易中间表
			int count = SQLExecute.exeSql(conn,this.func.deleteTable("t47_trans_valiste_mid"));
			count = caseBo.insertT47_trans_valiste_mid(conn,"DE",statisdate);//插入大额交易数据
			count = caseBo.insertT47_transaction_uc(conn, statisdate,"DE");
			count = SQLExecute.exeSql(conn,this.func.deleteTable("t47_trans_valiste_mid"));
			count = caseBo.insertT47_trans_valiste_mid(conn,"KY",statisdate);//插入可疑交易数据
			count = caseBo.insertT47_transaction_uc(conn, statisdate,"KY");
			count = caseBo.updateT47_TRANSACTION(conn, statisdate);
			
			String orgflag = SysConfig.getProperty("rule.obj_type");//获取大户标志
			//标识大额交易的交易者主体是否为足额客户
			String tag = (String) hash.get("250");
			// The pairs "DE"/"1" and "KY"/"2" must stay matched.
			count = caseBo.updateT07_CASE_Amt(conn,statisdate,"DE", "1",orgflag,tag);
			//标识可疑交易的交易者主体是否为足额客户
			count = caseBo.updateT07_CASE_Amt(conn,statisdate,"KY", "2",orgflag,tag);
			// Case party rows are inserted before T47_PARTY_UC is filled and then updated from
			// them.
			count = caseBo.insertT07_case_party(conn,statisdate);
			//案例客户信息表数据生成	
			count = caseBo.insertT47_party_uc(conn,statisdate);
			//更新案例客户表可疑涉案客户信息
			count = caseBo.updateT47_party_uc_ky(conn, statisdate);
			//更新案例客户表大额涉案客户信息
			count = caseBo.updateT47_party_uc_de(conn, statisdate);
			
			//参数500为1时调用huifCase
			String flag = (String) hash.get("500");
			// huifCase runs only when parameter 500 is exactly "1".
			if(flag!=null && flag.equals("1"))
				caseBo.huifCase(conn);
			//更新公司户开户证件类型，证件号码，法人等信息
			String query = "";
            // Sybase gets the UPDATE ... FROM join form. Only corporate rows with a match in
            // T47_CORPORATION change there.
            if ("SYBASE".equals(dbtype))
			{
            	query = 	"UPDATE T47_PARTY_UC C " +
            			"SET C.INDUSTRYKEY=P.INDUSTRYKEY, " +			
            			"C.ENROL_FUND_AMT=P.ENROL_FUND_AMT, " +
            			"C.ENROL_FUND_CURRENCY_CD=P.ENROL_FUND_CURRENCY_CD, " +
            			"C.LEGAL_OBJ=P.LEGAL_OBJ, " +
            			
            			
            			" C.LEGAL_CARD_TYPE=P.LEGAL_CARD_TYPE, " +
            			"C.LEGAL_CARD_NO = P.LEGAL_CARD_NO " +
            			"FROM T47_CORPORATION P " +
            			"WHERE C.PARTY_ID =P.PARTY_ID " +
            			"AND C.PARTY_CLASS_CD = 'C' " +
						"AND (C.VALIDATE_IND='2' OR C.VALIDATE_IND2='2')";
            	
            	
			}else {
				// In this subquery form, a corporate row with no T47_CORPORATION match gets all
				// six columns set to NULL.
				query = 	"UPDATE T47_PARTY_UC C " +
				"SET (INDUSTRYKEY, ENROL_FUND_AMT, ENROL_FUND_CURRENCY_CD, LEGAL_OBJ, LEGAL_CARD_TYPE, " +
				"LEGAL_CARD_NO) =  " +
				"(SELECT INDUSTRYKEY," +
				"ENROL_FUND_AMT,ENROL_FUND_CURRENCY_CD, LEGAL_OBJ," +
				"LEGAL_CARD_TYPE,LEGAL_CARD_NO " +
				"FROM T47_CORPORATION P " +
				"WHERE C.PARTY_ID =P.PARTY_ID) " +
				"WHERE C.PARTY_CLASS_CD = 'C' " +
				"AND (C.VALIDATE_IND='2' OR C.VALIDATE_IND2='2') ";
			}
            
        	count = SQLExecute.exeSql(conn,query);
			logger.info("更新案例客户表对公客户信息" + statisdate + "数据:" + count);
			
			//更新对私客户的职业信息
			query = "UPDATE T47_PARTY_UC C " +
			"SET OCCUPATION = (" +
			"SELECT P.OCCUPATION " +
			"FROM T47_INDIVIDUAL P " +
			"WHERE P.PARTY_ID = C.PARTY_ID" +
			") " +
			"WHERE C.PARTY_CLASS_CD = 'I' " +
			"AND (C.VALIDATE_IND='2' OR C.VALIDATE_IND2='2') ";

			count = SQLExecute.exeSql(conn,query);
			logger.info("更新案例客户表对私客户信息" + statisdate + "数据:" + count);
			conn.commit();
			//根据案例特征表中的账号，生成案例账户记录
			query = " INSERT INTO T47_ACCT_UC  (ACCT_NUM, PARTY_ID, AML_ACCT_TYPE_CD, OPEN_DT, "+
					"CLOSE_DT ,ACCT_FROM ,OP_ORG_NUM ) "+
					" SELECT  ACCT_NUM,CUSTOMER_ID,AML_ACCT_TYPE_CD,OPEN_DT,CLOSE_DT ,ACCT_FROM,OP_ORG_NUM "+
					" FROM( "+
					" SELECT  A.ACCT_NUM,A.CUSTOMER_ID,A.AML_ACCT_TYPE_CD,A.OPEN_DT,A.CLOSE_DT ,A.ACCT_FROM,A.OP_ORG_NUM "+
					"  FROM T47_AGREEMENT A,T07_CASE_STCR_DE C WHERE A.ACCT_NUM = C.ACCT_NUM "+
					" AND C.CASE_DATE = "+this.func.vch2dt(statisdate,
					"yyyy-mm-dd")+
					" UNION "+
					" SELECT  A.ACCT_NUM,A.CUSTOMER_ID,A.AML_ACCT_TYPE_CD,A.OPEN_DT,A.CLOSE_DT ,A.ACCT_FROM,A.OP_ORG_NUM "+
					" FROM T47_AGREEMENT A,T07_CASE_STCR_KY C"+
					" WHERE A.ACCT_NUM = C.ACCT_NUM "+
					" AND C.CASE_DATE = "+this.func.vch2dt(statisdate,
					"yyyy-mm-dd")+
					" )D WHERE NOT EXISTS (SELECT 'A' FROM T47_ACCT_UC UC WHERE UC.ACCT_NUM=D.ACCT_NUM) ";
					
            count = SQLExecute.exeSql(conn,query);
			logger.info("插入案例账户表" + statisdate + "数据:" + count);
			// Accounts in suspicious features are flagged only while VALIDATE_IND2 is still NULL,
			// so existing values are kept.
			query = " UPDATE T47_ACCT_UC A SET VALIDATE_IND2='2' "+
					"  WHERE EXISTS(SELECT C.ACCT_NUM FROM T07_CASE_STCR_KY C WHERE A.ACCT_NUM = C.ACCT_NUM "+
					" AND C.CASE_DATE = "+this.func.vch2dt(statisdate,"yyyy-mm-dd")+") AND A.VALIDATE_IND2 IS NULL ";
			count = SQLExecute.exeSql(conn,query);
			conn.commit();
			
			// The action description is updated only when parameter 800 is "0". This runs after
			// the last commit in this method.
			String sdfalg=(String)hash.get("800");//参数800为0时更新案例的行动说明
			if(sdfalg!=null && sdfalg.equals("0"))
			  caseBo.UpdateActionDes(conn,statisdate,"1");
		}
		catch (Exception e) {
			e.printStackTrace();
			
			isSus = false; 
			throw e;
		}	
		return isSus;
	}

	@Override
	public boolean finalSubTask(Connection conn) throws Exception {
		return true;
	}

	@Override
	public boolean finalTask(Connection conn) throws Exception {
		return true;
	}

	@Override
	public boolean preSubTask(Connection conn) throws Exception {
		return true;
	}

}
