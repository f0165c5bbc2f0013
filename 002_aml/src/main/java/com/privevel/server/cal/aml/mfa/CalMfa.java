/*
 * Runs the daily fund-network calculation as a scheduled task. preTask copies the statistic date
 * from the task fact, calTask drives MfaDao through a fixed chain of SQL steps, and delTask passes
 * the task fact's date to MfaDao.reCal. calTask stages the day's transactions, then merges
 * networks in batches one to four. It adds batch five and the net_id updates only when network
 * parameter 1003 is not "0". It commits after most steps, so a failure leaves the earlier steps
 * committed. The other hooks just return true.
 */
package com.privevel.server.cal.aml.mfa;

import com.privevel.common.LogUtils;
import com.privevel.common.database.ConnectionManager;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.jcs.CatchManager;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.Case.bo.CaseBeforeBO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 计算资金网络
 * 
 */
public class CalMfa extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(CalMfa.class.getName());
	/**
	 * Filled only by preTask; calTask passes it to mergeNet and the day inserts, so preTask must
	 * run before calTask.
	 */
	private String statisticdate = "";
	private DBfunc func = DBfuncFactory.getDBInstance();
	private MfaDao mfaDao= new MfaDao();
    private CatchManager cm = CatchManager.getInstance();

	/**
	 * 任务构造函数
	 * @param t18TaskFact
	 */
	public CalMfa(T18_task_fact t18TaskFact){
		super(t18TaskFact);
	}
	
	@Override
	public boolean preTask(Connection conn) throws Exception {
		boolean isSucc =true;
		statisticdate = t18_task_fact.getStatisticdate();
		return isSucc;
	}

	/**
	 * Returns true or throws: a SQLException is logged and rethrown, so false never reaches the
	 * caller, and other exceptions pass through unlogged.
	 */
	@Override
	public boolean calTask(Connection conn) throws Exception {
		boolean isSucc = true;
		try {
			logger.info("-------------开始计算资金网络------------- ");
			CaseBeforeBO beforbo = new CaseBeforeBO();
			HashMap map = beforbo.getNetPara(conn);
			// Parameter 1003 gates the carry-over steps: with no entry, alertday stays "0" and
			// both guarded blocks below are skipped; a value such as "3" enables them.
			String alertday = "0";
			if (map.get("1003") != null) {
				alertday = (String) map.get("1003");
			}
			logger.info("往中间表插入当天的交易 ");
			mfaDao.insertT47_transaction_mfa_d(conn,statisticdate);//往T47_transaction_mfa_d插入当天的交互
			conn.commit();
			logger.info("找到当天所有转账客户，写入中间表M47_transaction_d_acct ");
			mfaDao.insertM47_transaction_d_acct(conn);//在转账交易中找到关系客户，保存至中间表M47_transaction_d_acct
			conn.commit();
			logger.info("生成存在多笔交易的账号的网络，包括对手 ");
			logger.info("清理合并账号的临时表");
			// 先清空合并前的表
			SQLExecute.exeSql(conn, func.deleteTable("tmp_net_acct"));
			conn.commit();
			logger.info("找到有多个对手的客户号");
			mfaDao.insertTmp_acct_count(conn);
			conn.commit();
			logger.info("多个对手的客户号直接关联的客户号");
			//查找当天客户的直接关系人，要排除账数等于1的case
			mfaDao.insertTmp_net_acct_muti(conn);
			conn.commit();
			
			
			logger.info("多笔交易的账号直接关联的账号插入合并表Tmp_net_acct(批次一)");
			//将多个对手的客户网络插入临时表，并写入批次
			mfaDao.insertTmp_net_acct1(conn);
			conn.commit();
			
			logger.info("合并网络(批次一)");
			//将多交易的关系数据插入网络
			mfaDao.mergeNet(conn,statisticdate, "1", false);//合并网络，第一次网络合并的时候，将批次1加入网络
			conn.commit();
			
			
			logger.info("生成剩余未进入网络的关系数据");
			//生成剩余未进入网络的关系数据
			mfaDao.insertM47_transaction_d_acct_2(conn);
			conn.commit();
			
			
			logger.info("找单个客户中存在关联的");
			//查找单个客户中存在关联的账号
			mfaDao.insertTmp_net_acct_single(conn);
			conn.commit();
			
			logger.info("单笔交易中存在关联的账号插入合并表Tmp_net_acct（批次二）");
			mfaDao.insertTmp_net_acct2(conn);
			conn.commit();
			
			logger.info("合并网络(批次二)");
			mfaDao.mergeNet(conn,statisticdate,"2",false);
			conn.commit();
			
			logger.info("将单笔交易插入网络");
			
			logger.info("生成剩余未进入网络的关系数据");
			//生成剩余未进入网络的关系数据
			mfaDao.insertM47_transaction_d_acct_3(conn);
			conn.commit();
			
			logger.info("插入剩余未进入网络的关系数据到中间表");
			mfaDao.insertTmp_net_acct_non(conn);
			conn.commit();
			
			logger.info("插入合并表Tmp_net_acct（批次三）");
			//插入还未生产网络的关系数据	
			mfaDao.insertTmp_net_acct3(conn);
			conn.commit();
			
			logger.info("合并网络(批次三)");
			mfaDao.mergeNet(conn,statisticdate,"3",false);
			conn.commit();
			
			logger.info("准备批次四的临时数据");
			mfaDao.insertTmp_net_acct4(conn);
			conn.commit();
			
			logger.info("合并网络(批次四)");
			mfaDao.mergeNet(conn, statisticdate,"4",false);
			conn.commit();
			
			//只有前一天的数据保留才执行该代码
			if (!alertday.equals("0")) {
				logger.info("之前后台保留的网络插入合并表Tmp_net_acct（批次五）");
				mfaDao.insertTmp_net_acct5(conn);
				conn.commit();
				
				logger.info("清空合并中间表");
				// The modify log is cleared just before the batch-five merge, and
				// update_keep_netid_fromLog reads it only after that merge. Anything it finds was
				// therefore written after the clear, so these three steps must stay in this order.
				SQLExecute.exeSql(conn, func.deleteTable("T13_MFA_MODIFY_LOG"));
				conn.commit();
				
				
				logger.info("合并网络(批次五)");
				mfaDao.mergeNet(conn,statisticdate,"5",true);
				conn.commit();
				
				logger.info("合并网络后处理（保留的账号和交易）");
				logger.info("将观察的存量网络中，被合并的更新为新的net_id");
				//更新存量库的net_id
				mfaDao.update_keep_netid_fromLog(conn);
				conn.commit();
				
			}
			
			
			
			
			logger.info("插入当天合并的网络");
			// Not committed on its own: this insert and the optional update below are committed
			// together with insertM13_net_trans_day.
			mfaDao.insertM13_net_acct_day(conn,statisticdate);
	
			if (!alertday.equals("0"))  { 
			    logger.info("将观察的存量网络中，被合并的更新为新的net_id");
			    mfaDao.update_keep_netid_fromMerge(conn,statisticdate);
			}
			logger.info("将当天网络中的交易保存出来");			
			mfaDao.insertM13_net_trans_day(conn);//资金交易
			conn.commit();
			
			logger.info("------------------资金网络计算结束------------------");
			//形成关注名单
			mfaDao.insertT27_alert_party_temp_new(conn,statisticdate);
            
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			isSucc = false;
			throw e;
		} 
		return isSucc;
	}

	@Override
	public boolean delTask(Connection conn) throws Exception {
		boolean isSucc = true;
		try {
			mfaDao.reCal(conn,t18_task_fact.getStatisticdate());
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			isSucc = false;
			throw e;
		} 
		return isSucc;
	}

	@Override
	public boolean finalTask(Connection conn) throws Exception {
		return true;
	}
	@Override
	public boolean finalSubTask(Connection conn) throws Exception {
		return true;
	}

	public boolean isCanExec(Connection conn) throws Exception {
		return true;
	}

	@Override
	public void init() {
	}

	@Override
	public boolean preSubTask(Connection conn) throws Exception {
		return true;
	}
	
	
	/**
	 * Manual run in the task order: preTask sets the date, delTask calls reCal for it, then
	 * calTask computes; any exception is only printed.
	 */
	public static void main(String[] args){
		CalMfa mfa = new CalMfa(new T18_task_fact());
		try {
			Connection conn = ConnectionManager.getConnection();
			mfa.t18_task_fact.setStatisticdate("2011-06-17");
			mfa.preTask(conn);
			mfa.delTask(conn);
			mfa.calTask(conn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
