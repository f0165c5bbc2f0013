/*
 * Rebuilds one statistic date's AML cases from alert data through the BaseCalTask hooks. delTask
 * removes that date's case alerts, features, fund transfers, transactions and case rows, and
 * restores module scores. calTask clears the alert merge table and refills it from sources chosen
 * by parameter 501. It then builds large-amount ("DE") and suspicious ("KY") cases with their
 * transactions and features, split by local and foreign currency when rule.case_curr_type is "1".
 * Cached parameters 250, 300, 303 and 800 steer the later alert, status, whitelist and level
 * steps, with commits placed between stages on the shared connection.
 */
package com.privevel.server.cal.aml.Case;

import com.privevel.common.LogUtils;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.Case.bo.CaseBO;
import com.privevel.server.cal.aml.Case.bo.MerageAlertBO;
import com.privevel.server.cal.aml.common.Constants;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class CalCase extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(CalCase.class.getName());

	/**
	 * Read once per instance. "1" makes calTask build BEN_CURR and WAI_CURR cases separately; any
	 * other value, null included, takes the branch that passes empty strings for currency and
	 * type.
	 */
	private String case_curr_type = SysConfig.getProperty("rule.case_curr_type");// "1"--区分币种，其他--不区分币种
	/**
	 * Passed unchanged to updateT07_mid_alert_trans together with parameter 250.
	 */
	private String trans_de_count = SysConfig
			.getProperty("rule.trans_de_count");
	
	/**
	 * Both task methods read the "t87_syspara" map from this cache; keys are parameter numbers as
	 * strings, such as "501" or "250".
	 */
	CatchManager cm = CatchManager.getInstance();
	
	public CalCase(T18_task_fact taskFact) {
		super(taskFact);
	}

	/**
	 * Every delete is scoped to the task's statistic date. The method either returns true or
	 * rethrows, so callers never see false.
	 */
	public boolean delTask(Connection conn) throws Exception {
			
		boolean isSucc = true;
		try {
			
			CaseBO caseBo = new CaseBO();
			String statisticdate = this.t18_task_fact.getStatisticdate();
			MerageAlertBO merageAlertBO = new MerageAlertBO();
   
			HashMap hash = cm.getMapFromCache("t87_syspara");
			//用户是指定运行某个大额可疑预警级别
			String flag1 = StringUtils.null2String((String) hash.get("501"));
			//----------------------------------------------------------------------删除上次计算结果
			int count = caseBo.deleteT07_case_alert(conn, statisticdate);//删除案例预警记录
			count = caseBo.deleteT07_case_stcr(conn, "DE", statisticdate);//删除大额交易特征表记录
			count = caseBo.deleteT07_case_stcr(conn, "KY", statisticdate);//删除可疑交易特征表记录
			count = caseBo.deleteT07_CASE_APPMOVEFATE(conn, statisticdate);//删除资金划转表
			count = caseBo.deleteT07_case_transaction(conn, "DE", statisticdate);//删除交易表大额
			// The first five deletes are committed before the KY transaction delete, which gets
			// its own commit. The score update and case delete that follow are left uncommitted
			// here.
			conn.commit();
			count = caseBo.deleteT07_case_transaction(conn, "KY", statisticdate);//删除交易表可疑
			conn.commit();
			caseBo.updateT07_case_module_score(conn, statisticdate, "T07_case_module_score");//恢复客户模块得分
			count = caseBo.deleteT07_case_application(conn, statisticdate);//删除案例表
			
		} catch (Exception e) {
			e.printStackTrace();
			isSucc = false; 
			throw e; 
		}
		
		return isSucc;	
	}
	
	public boolean calTask(Connection conn) throws Exception {
		boolean rs = true;
		try {
			
			CaseBO caseBo = new CaseBO();		
			MerageAlertBO merageAlertBO = new MerageAlertBO();
			
			HashMap hash = cm.getMapFromCache("t87_syspara");
			String statisticdate = this.t18_task_fact.getStatisticdate();
			//用户是指定运行某个大额可疑预警级别
			String flag1 = StringUtils.null2String((String) hash.get("501"));
			
			//----------------------------------------------------------------------删除目标表
			merageAlertBO.delT07_mid_alert_trans(conn);//删除目标表
			// The merge table is emptied and committed before any source refills it, so each run
			// starts from an empty table.
			conn.commit();
			 
			
		    // 按参数501决定生成哪些预警汇聚数据
			if (flag1.equals("1") || flag1.equals("4")) {
				merageAlertBO.insertT07_mid_alert_trans(conn,statisticdate);
			}
			
			conn.commit();	
			
			// Parameter 501 picks the sources: "4" runs all three, "1" only the MerageAlertBO
			// source, "2"/"12" the second and "3"/"13"/"23" the third. For example, "12" runs only
			// the second source, because the match is exact and "12" is not "1".
			if (flag1.equals("2") || flag1.equals("12") || flag1.equals("4")) {
				caseBo.insertT07_mid_alert_trans(conn, statisticdate);
			}
			conn.commit();	
			
			if (flag1.equals("3") || flag1.equals("13") || flag1.equals("23") || flag1.equals("4")) {
				caseBo.insertT07_mid_alert_trans1(conn, statisticdate);
			}
			
			conn.commit();	
			//更新大额可疑-汇聚表预警中文名称
			merageAlertBO.updateAlertName(conn);
		
			//更新汇聚表预警数据
			String flag = (String) hash.get("250");
			// Parameter 250 is reused below. "1" enables ordinary large-amount cases and
			// InsertCaseALERT_DE, and "0" forces the big-customer large-amount block.
			caseBo.updateT07_mid_alert_trans(conn, this.trans_de_count,flag);
			conn.commit();	
			
			String sql = "";
			//生成案例保存预警交易数据，区分币种时按本币、外币分别生成
		    if ("1".equals(this.case_curr_type)) {
		    	// Large-amount cases are built only when 250 is "1"; suspicious cases are built in
		    	// both branches. For each currency the case rows are inserted first, then their
		    	// transactions, then their features.
		    	if(flag.equals("1")){
		    	  //------------------------------------------------------------------------插入大额案例、交易、特征表
				  //本币大额案例
					int count = caseBo.insertT07_case_app(conn,Constants.BEN_CURR, 
										"DE",this.case_curr_type,statisticdate);
					logger.info("插入本币大额案例" + count + "个");
					//本币大额案例交易
					count = caseBo.insertT07_CASE_TransactionDE(conn, Constants.BEN_CURR, "DE",statisticdate);
					logger.info("插入本币大额案例交易" + count + "个");
					//本币大额案例特征
					count = caseBo.insertT07_CASE_StcrDE(conn, Constants.BEN_CURR,"DE", statisticdate);
					logger.info("插入本币大额特征交易" + count + "个");
					//外币大额案例
					count = caseBo.insertT07_case_app(conn, Constants.WAI_CURR,"DE", this.case_curr_type, statisticdate);
					logger.info("插入外币大额案例" + count + "个");
					//外币大额案例交易
					count = caseBo.insertT07_CASE_TransactionDE(conn, Constants.WAI_CURR, "DE", statisticdate);
					logger.info("插入外币大额案例交易" + count + "个");
					//外币大额案例特征
					count = caseBo.insertT07_CASE_StcrDE(conn,Constants.WAI_CURR, "DE",  statisticdate);
					logger.info("插入外币大额特征" + count + "个");
			    }	
		    	//本币可疑案例
				int count = caseBo.insertT07_case_app(conn,Constants.BEN_CURR, 
									"KY",this.case_curr_type,statisticdate);
				logger.info("插入本币可疑案例" + count + "个");
				//本币可疑案例交易
				count = caseBo.insertT07_CASE_TransactionKY(conn,Constants.BEN_CURR,"KY", statisticdate);
				logger.info("插入本币可疑案例交易" + count + "个");	
				//本币可疑案例特征
				count = caseBo.insertT07_CASE_StcrKY(conn, Constants.BEN_CURR, "KY",statisticdate);
				logger.info("插入本币可疑特征" + count + "个");
				//外币可疑案例
				count = caseBo.insertT07_case_app(conn, Constants.WAI_CURR,"KY", this.case_curr_type, statisticdate);
				logger.info("插入外币可疑案例" + count + "个");
				//外币可疑案例交易
				count = caseBo.insertT07_CASE_TransactionKY(conn, Constants.WAI_CURR, "KY", statisticdate);
				logger.info("插入外币可疑案例交易" + count + "个");
				//外币可疑案例特征
				count = caseBo.insertT07_CASE_StcrKY(conn, Constants.WAI_CURR, "KY",statisticdate);
				logger.info("插入外币可疑特征" + count + "个");
			} 
		    else {
		    	// Without a currency split, the same three steps run once with empty currency and
		    	// type arguments.
		    	if(flag.equals("1")){
			    	//------------------------------------------------------------------------插入大额案例、交易、特征表
				    //大额案例
				    int count = caseBo.insertT07_case_app(conn,"","DE","",statisticdate);
				    logger.info("插入大额案例" + count + "个");
					//大额案例交易
					count = caseBo.insertT07_CASE_TransactionDE(conn,"", "DE", statisticdate);
					logger.info("插入大额案例交易" + count + "个");	
					//大额案例特征
					count = caseBo.insertT07_CASE_StcrDE(conn, "", "DE",statisticdate);
					logger.info("插入大额特征" + count + "个");
			    }
				//可疑案例
				int count = caseBo.insertT07_case_app(conn, "","KY","",statisticdate);
				logger.info("插入可疑案例" + count + "个");
				//可疑案例交易
				count = caseBo.insertT07_CASE_TransactionKY(conn, "","KY",statisticdate);
				logger.info("插入可疑案例交易" + count + "个");
				//可疑案例特征
				count = caseBo.insertT07_CASE_StcrKY(conn, "","KY",statisticdate);
				logger.info("插入可疑特征" + count + "个");
		    }
		    
		    // A row count of T07_CASE_DETRANS_TEMP decides whether big-customer cases are built.
		    int n = caseBo.getT07_CASE_Detrans_tempCount(conn);//统计大客户案例临时数据
		    logger.info("n:::" + n );
		    /**
		     * 若数据表 T07_CASE_DETRANS_TEMP 有数据或参数250为0，则生成大客户大额案例
		     */
			if(n > 0 || flag.equals("0")){
				// Entered when n > 0, for example n = 3, or when 250 is "0" even if n = 0. The
				// currency split mirrors the ordinary cases, using the DE1 variants.
				if ("1".equals(this.case_curr_type))
				{
					//插入大客户大额本币案例
					int count = caseBo.insertT07_case_appDE1(conn, Constants.BEN_CURR,this.case_curr_type,statisticdate);
					logger.info("插入本币客户大额案例" + count + "个");
					//插入大客户大额本币案例交易
					count = caseBo.insertT07_CASE_TransactionDE1(conn, Constants.BEN_CURR,statisticdate);
					logger.info("插入本币客户大额案例交易" + count + "个");
					//插入大客户大额本币特征
					count = caseBo.insertT07_CASE_stcrDE1(conn,Constants.BEN_CURR,statisticdate);
					logger.info("插入本币客户大额特征" + count + "个");
					//插入大客户大额外币案例
					count = caseBo.insertT07_case_appDE1(conn, Constants.WAI_CURR, this.case_curr_type,statisticdate);
					logger.info("插入外币客户大额案例" + count + "个");
					//插入大客户大额外币案例交易
					count = caseBo.insertT07_CASE_TransactionDE1(conn, Constants.WAI_CURR, statisticdate);
					logger.info("插入外币客户大额案例交易" + count + "个");
					//插入大客户大额外币特征
					count = caseBo.insertT07_CASE_stcrDE1(conn, Constants.WAI_CURR, statisticdate);
					logger.info("插入外币客户大额特征" + count + "个");
				}
				else
				{
					//插入大客户案例
					int count = caseBo.insertT07_case_appDE1(conn,"","",statisticdate);
					logger.info("插入客户大额案例" + count + "个");
					//插入大客户大额案例交易
					count = caseBo.insertT07_CASE_TransactionDE1(conn,"",statisticdate);
					logger.info("插入客户大额案例交易" + count + "个");
					//插入大客户大额特征
					count = caseBo.insertT07_CASE_stcrDE1(conn,"",statisticdate);
					logger.info("插入客户大额特征" + count + "个");
				}
				conn.commit();
			}
			// This commits the case inserts above even when the big-customer block was skipped.
			conn.commit();
			//更新案例开始日期为案例结束日期
			caseBo.updateApplicationEndDate(conn, statisticdate);
			
			int count = 0;
			// Large-amount alerts use InsertCaseALERT_DE when 250 is "1", otherwise
			// InsertCaseALERT with type "1". Suspicious alerts always use type "2". Each count
			// overwrites the previous one.
			if (flag.equals("1")) {
				count = caseBo.InsertCaseALERT_DE(conn,statisticdate,this.case_curr_type);//大额
			}
			else {
				count = caseBo.InsertCaseALERT(conn,statisticdate,this.case_curr_type,"1");//大额
			}
			count = caseBo.InsertCaseALERT(conn,statisticdate,this.case_curr_type,"2");//可疑
			
			//按参数300更新案例状态
			count = caseBo.updateT07_DECase_Status(conn,(String) hash.get("300"),statisticdate);
			// This is the last commit in the method. UpdateAlertLevel through DelStatus below are
			// not committed here.
			conn.commit();

			//更新预警级别
			String shidianflag = (String) hash.get("800");
			caseBo.UpdateAlertLevel(conn, statisticdate,shidianflag);

			//处理白名单
			String writeflag = (String) hash.get("303");
			// The whitelist step runs only when parameter 303 is exactly "1"; a missing parameter
			// skips it.
			if (writeflag!=null && writeflag.equals("1")) {
				logger.info("处理白名单");
				count = caseBo.updateT07_IsWrite(conn, writeflag,statisticdate);
			}
			
			//处理关注库
			caseBo.DealT07_attention_lib(conn,statisticdate);
			caseBo.DelStatus (conn, statisticdate);
			
		} 
		catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			 
			// rs is set only just before the rethrow, so the method returns true or throws.
			rs = false; 
			throw e;
		}
	
		return rs;
		
	}

	/**
	 * The remaining hooks do no work: they return true, and init and main are empty.
	 */
	public boolean finalSubTask(Connection conn) throws Exception {
		return true;
	}

	public boolean finalTask(Connection conn) throws Exception {
		return true;
	}

	public void init() {

	}
	public boolean isCanExec(Connection conn) throws Exception {
		return true;
	}

	public boolean preSubTask(Connection conn) throws Exception {
		return true;
	}

	public boolean preTask(Connection conn) throws Exception {
		return true;
	}
	
	public static void main(String[] args) {
	}
}
