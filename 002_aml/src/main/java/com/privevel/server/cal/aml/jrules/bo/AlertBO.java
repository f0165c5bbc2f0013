/*
 * Turns rule-engine facts into alert records through a chain of SQL stages: fired rules are first
 * written to the T67 mid tables, then copied, converted and enriched into the DE and KY result
 * tables (bh and bs, as the log messages name them). GenerateSqlBO builds all SQL text, and
 * SQLExecute runs it on a connection the caller supplies. Lookup maps and settings all come from
 * the shared AlertUtil: rule, alert type, ignore, indicator and parameter maps, the party/account
 * code, the object type and the batch size. Each stage reads only what earlier stages left in the
 * mid tables, so callers must keep the class doc's order. Transaction control stays with the
 * caller, apart from one commit in insertAlertIndic and one rollback in insertAlertMid.
 */
package com.privevel.server.cal.aml.jrules.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.MyBeanUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.properties.SysConfig;
import com.privevel.server.cal.aml.common.Constants;
import com.privevel.server.cal.aml.jrules.action.BaseAction;
import com.privevel.server.cal.aml.jrules.dao.Alert_transDao;
import com.privevel.server.cal.aml.jrules.dto.IndicTransSearchObj;
import com.privevel.server.cal.aml.jrules.dto.RuleFact;
import com.privevel.server.cal.aml.jrules.dto.T07_sysrule;
import com.privevel.server.cal.aml.jrules.dto.T67_mid_alert_obj;
import com.privevel.server.cal.aml.jrules.dto.V07_indic;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * @see 预警生存主类
 * 规则引擎过程：
1、清除T67_Mid_Alert...中间表
2、向T67_mid_alert_obj 中间表中写入预警数据
3、写入预警结果表！,从T67_mid_alert_obj中间表中去重的从规则结果表进行结果转换（值）
4、向T67_mid_alert_indic_trans中间表中写数据，写入对象指标关系表
5、从T67_mid_alert_indic_trans去重中写入人民币、美元的预警-指标-交易关系表
6、写入预警-指标关系表t07_alert_indic_bh、t07_alert_indic_bs！,从规则引擎写到的表中去重后写入
 */
public class AlertBO extends BaseAction{
	private static Logger logger = LogUtils.getLogger(AlertBO.class.getName());
	/**
	 * Holds every map and setting used below; it is set only by the one-argument constructor.
	 */
	private  AlertUtil alertUtil = null;
	private String is_menu = SysConfig.getProperty("rule.is_menu");
	
	/**
	 * Leaves alertUtil null, so any pipeline method called on an instance built this way fails
	 * with NullPointerException when it first reads alertUtil.
	 */
	public AlertBO() {
	}
	
	/**
	 * Keeps the caller's AlertUtil by reference, so this instance sees any changes the caller
	 * later makes to its maps.
	 */
	public AlertBO(AlertUtil _alertUtil){
		this.alertUtil = _alertUtil;
	}
	
	/*
	 * 1、写入T67_Mid_alert_obj 中间数据
	 */
	public boolean insertAlertMid(Connection conn,ArrayList ruleFactList,T18_task_fact t18_task_fact) throws Exception{
		// Is true only if the paged batch insert reports success; any exception rolls back and is
		// rethrown instead.
		boolean isSucc = false;
		
		Iterator iter = ruleFactList.iterator();
		ArrayList sqlList = new ArrayList();
		// Slot 0 collects the T67_mid_alert_obj insert statements, and slot 1 is handed through
		// getInsertMidSQL; both slots must exist before the first call, which reads them with
		// get(0) and get(1).
		sqlList.add(new ArrayList());
		sqlList.add(new ArrayList());
		
		try {
			//生成写入中间表的SQL语句
			while (iter.hasNext()) 
			{
				// Casting assumes every list element is a RuleFact; any other type throws
				// ClassCastException, which is caught below and triggers the rollback.
				RuleFact ruleFact = (RuleFact)iter.next();
				//事实表中计算指标清空，防止内存耗尽！
				ruleFact.getIndicHash().clear();
				// A fact whose rules fired nothing adds no rows. Its indicator hash has already
				// been cleared above either way.
				if (ruleFact.getAlertHash().size() <= 0) {
					continue;
				}
				
				// The same list object is passed in and returned, so statements from all facts
				// pile up in slot 0.
				sqlList = getInsertMidSQL(conn,sqlList,ruleFact, t18_task_fact);
			}
			//释放内存
			ruleFactList.clear();
			
			//批量执行SQL语句,写入预警对象表T67_mid_alert_obj!
			ArrayList objmidList =(ArrayList)sqlList.get(0);
			logger.info("开始插入T67_mid_alert_obj预警记录！");
			// Statements run in pages of getBath_account() each, and the returned flag becomes
			// this method's result.
			isSucc = SQLExecute.exeStatementBatchByPage(conn, objmidList, alertUtil.getBath_account());
			logger.info("当前插入T67_mid_alert_obj中" + objmidList.size()+"个预警记录！");
		} catch (Exception e) 
		{
			// Rolls back all uncommitted work on the connection, not just this batch, before the
			// exception is rethrown.
			conn.rollback();
			isSucc =false;
			logger.error("插入指标基本信息中间表t67_mid_alert_obj失败!");
			e.printStackTrace();
			throw e;
		}
		
		return isSucc;
	}
		
	//写入T67_mid_alert_obj预警对象基本信息中间表
	private  ArrayList getInsertMidSQL(Connection conn,ArrayList sqlList,RuleFact ruleFact,T18_task_fact t18_task_fact) throws Exception{
		// Builds one T67_mid_alert_obj insert per rule key in the fact's alertHash. For example,
		// with alertHash {R1, R2} and an ignore entry for this object on R2: if getIs_menu() is
		// "0", only R1 gets a row; if it is "1", both get rows and the R2 row is flagged is_menu
		// "1".
		HashMap alerttypeMap = alertUtil.getAlerttypeMap();
		HashMap sysruleMap = alertUtil.getSysruleMap();
		ArrayList objmidList = (ArrayList)sqlList.get(0);
		ArrayList indicmidList = (ArrayList)sqlList.get(1);
		
		try{
			HashMap alertHash = ruleFact.getAlertHash();
 			Iterator iter = alertHash.entrySet().iterator();
			
			while (iter.hasNext()) 
			{
				Map.Entry entry = (Map.Entry)iter.next();
				String rulekey = (String)entry.getKey();
				T67_mid_alert_obj t67_mid_alert_obj = new T67_mid_alert_obj();

				// An ignored pair is skipped or flagged depending on getIs_menu(); pairs that are
				// not ignored are always written.
				if (ignoreObj(conn,rulekey,ruleFact.getObjkey())) 
				{
					logger.info("规则"+rulekey+"免监测对象:"+ruleFact.getObjkey());
					if (alertUtil.getIs_menu().equals("1")) { 
						t67_mid_alert_obj.setIs_menu("1");
					} else {
						continue;
					}
				}
				
				// sysruleMap needs an entry for every fired rule key, because getCurr_cd below
				// throws NullPointerException on a missing one.
				T07_sysrule t07_sysrule = (T07_sysrule)sysruleMap.get(rulekey);

				// The fact's fields are copied first, so the setters that follow take precedence
				// over any like-named fact property.
				MyBeanUtils.copyBean2Bean(t67_mid_alert_obj,ruleFact);
				// A fresh alert key is drawn for each rule, so one object firing two rules gets
				// two separate alerts.
				String alertkey = alertUtil.getAlertkey(conn,true,t18_task_fact);
				t67_mid_alert_obj.setAlertkey(alertkey);
				t67_mid_alert_obj.setStatistic_dt(t18_task_fact.getStatisticdate());
				t67_mid_alert_obj.setRulekey(rulekey);  //修改时基类中取的是bo，此处必须进行覆盖处理！
				t67_mid_alert_obj.setAlert_type_cd((String)alerttypeMap.get(rulekey));
				t67_mid_alert_obj.setCurr_cd(t07_sysrule.getCurr_cd());
				
				String pbc_type_cd = t07_sysrule.getPbc_type_cd();
				t67_mid_alert_obj.setPbc_type_cd(pbc_type_cd);
				t67_mid_alert_obj.setPbckey(t07_sysrule.getPbckey());

				// The statement is only collected here; nothing is executed until insertAlertMid
				// runs the batch.
				String sql_1 = GenerateSqlBO.genInsertT67_mid_alert_obj(t67_mid_alert_obj);
				objmidList.add(sql_1);
			}
			sqlList.set(0, objmidList);
			sqlList.set(1, indicmidList);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		return sqlList;
	}
	
	/**
	 * Is true only when the ignore map has an entry for objkey, and that entry's inner map holds a
	 * non-null, non-empty value for rulekey. For example, {O1: {R2: "x"}} ignores (O1, R2) but
	 * neither (O1, R1) nor (O2, R2).
	 */
	private boolean ignoreObj(Connection conn,String rulekey,String objkey)throws Exception{
		boolean isSucc = false;
		try {
			// Missing keys give false rather than an error. A non-HashMap value would throw
			// ClassCastException on the next line.
			if(alertUtil.getIgnoreMap().get(objkey)!=null){
				HashMap ignoreruleMap = (HashMap)alertUtil.getIgnoreMap().get(objkey);
				if(ignoreruleMap.get(rulekey)!=null&&!"".equals(ignoreruleMap.get(rulekey))){
					isSucc = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return isSucc;
	}
	/*
	 * 3、从中间表T67_mid_alert_obj及T67_mid_alert_indic中生成预警结果表
	 * 包括预警基本信息表及指标信息表
	 */
	public  boolean insertAlertBase(Connection conn) throws Exception{
		// Chooses the party or account builders by getParty_acct_cd(). It then runs the DE insert
		// before the KY insert, each reading from the mid tables that insertAlertMid filled.
		boolean isSucc = false;
		String sqlBh = "";
		String sqlBs = "";
		
		try {
			//个人
			if (alertUtil.getParty_acct_cd().equals(Constants.PARTY)){
				// "DE" is paired with "1" and "KY" with "2"; keep these pairs together when adding
				// a new type.
				sqlBh = GenerateSqlBO.getInsertAlertBaseNew(alertUtil.getAlertBaseInfo(),"DE","1");
				sqlBs = GenerateSqlBO.getInsertAlertBaseNew(alertUtil.getAlertBaseInfo(),"KY","2");
			//关户
			}else if(alertUtil.getParty_acct_cd().equals(Constants.ACCT)){
				sqlBh = GenerateSqlBO.getInsertAlertBaseAcctNew(alertUtil.getAlertBaseInfo(),"DE","1");
				sqlBs = GenerateSqlBO.getInsertAlertBaseAcctNew(alertUtil.getAlertBaseInfo(),"KY","2");
			}
			
			int count = 0;
			// The row count is only logged; zero inserted rows still counts as success.
			count = SQLExecute.exeSql(conn,sqlBh,null);
			logger.info("插入预警结果表T07_alert_bh"+count+"条记录!"); 
			count = SQLExecute.exeSql(conn,sqlBs,null);
			logger.info("插入预警结果表T07_alert_bs"+count+"条记录!"); 
			
			isSucc = true;		
		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		
		return isSucc;
	}
	
	/**
	 * Runs the row-column conversion, commits it, and then writes the DE and KY alert-indicator
	 * relations, with the object indicator passed into both builders.
	 */
	public  boolean insertAlertIndic(Connection conn) throws Exception{
		boolean isSucc = false;

		try {
			//先执行alert_indic_bh中行列转换 
			String sql = GenerateSqlBO.InsertAlertIndicNew();
			int count = SQLExecute.exeSql(conn,sql);
			// Committing here makes the converted rows permanent even if either of the following
			// inserts fails and the caller rolls back.
			conn.commit();
			
			//写入预警指标关系表DE
			String sqlBh = GenerateSqlBO.getInsertAlertIndicNew(alertUtil.getAlertBaseInfo(),alertUtil.getObj_ind(),"DE","1");
			String sqlBs = GenerateSqlBO.getInsertAlertIndicNew(alertUtil.getAlertBaseInfo(),alertUtil.getObj_ind(),"KY","2");
			
			count = SQLExecute.exeSql(conn,sqlBh,null);
			logger.info("插入预警-指标关系表T07_alert_indic_bh"+count+"条记录"); 
					
			count = SQLExecute.exeSql(conn,sqlBs,null);
			logger.info("插入预警-指标关系表T07_alert_indic_bs"+count+"条记录"); 
			
			isSucc = true;	
		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		return isSucc;
	}	
	
	//预警-交易关系表
	public  boolean insertAlertTrans(Connection conn) throws Exception{
		// The mid-table stage must finish before the dedup stage, because insertAlertTransFromMid
		// reads only what insertAlertTransMid wrote.
		boolean isSucc = false;
		try {
			
		   //写入预警-指标-交易关系中间表 T67_mid_alert_indic_trans
			logger.info("写入预警-指标-交易关系中间表!T67_mid_alert_indic_trans");
			insertAlertTransMid(conn);
		   
		   //写入预警-交易关系结果表
		   logger.info("写入预警-交易关系结果表!从T67_mid_alert_indic_trans去重!");
		   // Success is set once both stages return without throwing; the batch flag from the mid
		   // stage is not consulted here.
		   insertAlertTransFromMid(conn);
		   isSucc = true;
		  
	   		
		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		
		return isSucc;
	}
	
	//写入预警-指标-交易关系
	private  boolean insertAlertTransMid(Connection conn) throws Exception{
		// Base-indicator statements go into the list before rule-indicator statements, and all of
		// them run in one paged batch.
		boolean isSucc = false;
		ArrayList sqlList = new ArrayList();

		try {
		   //从basealert_indic中获取再交易表中的指标,并写入预警-交易关系结果表
		   //1、BASE指标
		   sqlList = getBaseIndicTrans(conn,sqlList);//DE及KY
		   
		   //2、规则指标
		   sqlList = getRuleIndicTrans(conn,sqlList);//DE及KY
		
		   // An empty list, with no qualifying indicators, is passed to the batch call unchanged.
		   isSucc = SQLExecute.exeStatementBatchByPage(conn, sqlList, alertUtil.getBath_account());
	   	} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		return isSucc;
	}

	//写入预警-交易关系 
	private  boolean insertAlertTransFromMid(Connection conn) throws Exception{
		// Copies from T67_mid_alert_indic_trans into the DE result table first and then the KY
		// one, each with a single statement.
		boolean isSucc = false;
		try {
		   //DE
		   String sql = GenerateSqlBO.getInsertAlertTrans("DE");
		   int count = SQLExecute.exeSql(conn,sql);
		   logger.info("向预警-交易关系表t07_alert_trans_bh中插入"+count+"条记录!");
		   
		   //KY
		   sql = GenerateSqlBO.getInsertAlertTrans("KY");
		   count = SQLExecute.exeSql(conn,sql);
		   logger.info("向预警-交易关系表t07_alert_trans_bs中插入"+count+"条记录!");
		   isSucc = true;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return isSucc;
	}
	
	//更新预警结果表
	public  boolean updAlertBase(Connection conn) throws Exception{
		// Updates the DE alerts, then the KY alerts, from the alert base info; update counts are
		// logged only.
		boolean isSucc = false;
		try {
			String sql = GenerateSqlBO.getUpdAlertBaseNew(alertUtil.getAlertBaseInfo(),"DE");
			int count = SQLExecute.exeSql(conn,sql);
			logger.info("更新了"+count+"条大额预警的基本信息!"); 
			
			sql = GenerateSqlBO.getUpdAlertBaseNew(alertUtil.getAlertBaseInfo(),"KY");
			count = SQLExecute.exeSql(conn,sql);
			logger.info("更新了"+count+"条可疑预警的基本信息!");
			
			isSucc = true;	
		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		
		return isSucc;
	}
	//更新机构信息	
	public  boolean updAlertOrg(Connection conn) throws Exception{
		// Picks the organisation update by party/account code and object type. For example, an
		// account run with obj_type "2" falls to the default getUpdAlertOrg1Acct, while a party
		// run with "2" uses getUpdAlertOrg1. obj_type must be non-null, because equals is called
		// on it.
		boolean isSucc = false;	
		String sql = "";
		String sql2 = "";
		String obj_type = alertUtil.getObj_type();//是否关联账户判断
		try {
			if (alertUtil.getParty_acct_cd().equals(Constants.PARTY)){//个人账户
				if(obj_type.equals("3")){//多客户互斥--只关联其中一个客户
					sql = GenerateSqlBO.getUpdAlertOrg3(alertUtil.getAlertBaseInfo());
				}else if(obj_type.equals("4")){//多账户互斥--只关联其中一个账户
					sql = GenerateSqlBO.getUpdAlertOrg4(alertUtil.getAlertBaseInfo());
					// Only the party, obj_type "4" case fills sql2; it is run after the first
					// update further down.
					sql2 = GenerateSqlBO.getUpdAlertOrg1(alertUtil.getAlertBaseInfo());
				}else{//默认--关联最大金额的一个账户
					sql = GenerateSqlBO.getUpdAlertOrg1(alertUtil.getAlertBaseInfo());
				}
			}else if(alertUtil.getParty_acct_cd().equals(Constants.ACCT)){//关户
				if(obj_type.equals("1")){//单公司户--只关联其中一个机构
					sql = GenerateSqlBO.getUpdAlertOrg1(alertUtil.getAlertBaseInfo());
				}else if(obj_type.equals("3")){//多客户互斥--只关联其中一个客户的最大金额账户
					sql = GenerateSqlBO.getUpdAlertOrg3(alertUtil.getAlertBaseInfo());
				}else if(obj_type.equals("4")){//多账户互斥--只关联其中一个账户（可看到所有能关联到的账户对应的机构）
					sql = GenerateSqlBO.getUpdAlertOrg4(alertUtil.getAlertBaseInfo());
				}else{//默认--关联最大金额的一个账户
					sql = GenerateSqlBO.getUpdAlertOrg1Acct(alertUtil.getAlertBaseInfo());
				}
			}
			
			// The logged count covers only this first statement, never sql2.
			int count = SQLExecute.exeSql(conn,sql);
			
			if(alertUtil.getParty_acct_cd().equals(Constants.PARTY)&&obj_type.equals("4")){
				SQLExecute.exeSql(conn,sql2);
			}
			
			logger.info("更新了"+count+"个预警的机构信息!");
			isSucc = true;	
		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		
		return isSucc;
	}
	
	//更新机构信息	
	public  boolean updAlertOrgNew(Connection conn,String type_cd) throws Exception{
		// Follows the same routing as updAlertOrg, but every builder also receives type_cd.
		boolean isSucc = false;	
		String sql = "";
		String sql2 = "";
		String obj_type = alertUtil.getObj_type();//是否关联账户判断
		try {
			if (alertUtil.getParty_acct_cd().equals(Constants.PARTY)){//个人账户
				if(obj_type.equals("3")){//多客户互斥--只关联其中一个客户
					sql = GenerateSqlBO.getUpdAlertOrg3New(alertUtil.getAlertBaseInfo(),type_cd);
				}else if(obj_type.equals("4")){//多账户互斥--只关联其中一个账户
					sql = GenerateSqlBO.getT07_MAXAMT_ACCTSQL(alertUtil.getAlertBaseInfo(), type_cd);
					// This runs at once, before the org4 and org1 updates are executed, so those
					// updates see the stored maximum-amount accounts.
					SQLExecute.exeSql(conn,sql);//生成MX存储最大金额账户
					sql = GenerateSqlBO.getUpdAlertOrg4New(alertUtil.getAlertBaseInfo(),type_cd);
					sql2 = GenerateSqlBO.getUpdAlertOrg1New(alertUtil.getAlertBaseInfo(),type_cd);
				}else{//默认--关联最大金额的一个账户
					sql = GenerateSqlBO.getUpdAlertOrg1New(alertUtil.getAlertBaseInfo(),type_cd);
				}
			}else if(alertUtil.getParty_acct_cd().equals(Constants.ACCT)){//关户
				if(obj_type.equals("1")){//单公司户--只关联其中一个机构
					sql = GenerateSqlBO.getUpdAlertOrg1New(alertUtil.getAlertBaseInfo(),type_cd);
				}else if(obj_type.equals("3")){//多客户互斥--只关联其中一个客户的最大金额账户
					sql = GenerateSqlBO.getUpdAlertOrg3New(alertUtil.getAlertBaseInfo(),type_cd);
				}else if(obj_type.equals("4")){//多账户互斥--只关联其中一个账户（可看到所有能关联到的账户对应的机构）
					sql = GenerateSqlBO.getUpdAlertOrg4New(alertUtil.getAlertBaseInfo(),type_cd);
				}else{//默认--关联最大金额的一个账户
					sql = GenerateSqlBO.getUpdAlertOrg1AcctNew(alertUtil.getAlertBaseInfo(),type_cd);
				}
			}
			
			// For party runs with obj_type "4", three statements run in order: the maximum-amount
			// statement, the org4 update, then the org1 update.
			int count = SQLExecute.exeSql(conn,sql);
			
			if(alertUtil.getParty_acct_cd().equals(Constants.PARTY)&&obj_type.equals("4")){
				SQLExecute.exeSql(conn,sql2);
			}
			logger.info("更新了"+count+"个预警的机构信息!");
			isSucc = true;	
		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		
		return isSucc;
	}
	
	/**
	 * Uses one statement with no party/account or object-type branching, unlike the other
	 * organisation updates.
	 */
	public  boolean updAlertOrgKY18(Connection conn) throws Exception{
		boolean isSucc = false;	
		String sql = "";
		try {
			sql = GenerateSqlBO.getUpdAlertKY18OrgNew(alertUtil.getAlertBaseInfo());
			int count = SQLExecute.exeSql(conn,sql);
			logger.info("更新"+count+"条预警的机构信息!");
			
			isSucc = true;	
		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		
		return isSucc;
	}
	
	//修改客户名称---修改机构aid或数据日期有可能客户名为空
	public  boolean updAlertObjname(Connection conn) throws Exception{
		// Both branches build the same statement; the branch only decides whether a statement is
		// built at all.
		boolean isSucc = false;
		String sql = "";
		try {
			//个人
			if (alertUtil.getParty_acct_cd().equals(Constants.PARTY)){
				sql = GenerateSqlBO.updAlertObjname(alertUtil.getAlertBaseInfo());
			//关户
			}else if(alertUtil.getParty_acct_cd().equals(Constants.ACCT)){
				sql = GenerateSqlBO.updAlertObjname(alertUtil.getAlertBaseInfo());
			}
			
			int count = SQLExecute.exeSql(conn,sql);
			logger.info("更新了"+count+"条预警的客户名称信息!");
			
			isSucc = true;	
		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		
		return isSucc;
	}
	//修改客户名称---修改机构aid或数据日期有可能客户名为空
	public  boolean updAlertObjname(Connection conn,String type_cd) throws Exception{
		// Does the same as the single-argument overload, but with type_cd passed to the builder.
		boolean isSucc = false;
		String sql = "";
		try {
			//个人
			if (alertUtil.getParty_acct_cd().equals(Constants.PARTY)){
				sql = GenerateSqlBO.updAlertObjnameNew(alertUtil.getAlertBaseInfo(),type_cd);
			//关户
			}else if(alertUtil.getParty_acct_cd().equals(Constants.ACCT)){
				sql = GenerateSqlBO.updAlertObjnameNew(alertUtil.getAlertBaseInfo(),type_cd);
			}
			
			int count = SQLExecute.exeSql(conn,sql);
			logger.info("更新了"+count+"条预警的客户名称信息!");
			
			isSucc = true;	
		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
		
		return isSucc;
	}

//提取基础指标中要写入预警-交易关系对照表!
	//从基本指标对照表中获取在交易指标表中的所有指标！（DE、KY都一样）
private  ArrayList getRuleIndicTrans(Connection conn,ArrayList sqlList) throws Exception {
		// For each rule indicator in T67_MID_ALERT_INDIC flagged trans_ind '1', adds a BH/BS
		// statement pair for every mapped base indicator that involves transactions and names a
		// transaction table. For example, if RI maps to [B1, B2] and only B1 has a table, two
		// statements are added.
		HashMap paraHash = alertUtil.getParaHash();
		HashMap indic_mapHash = alertUtil.getIndic_mapHash();
		HashMap indicMap = alertUtil.getIndicMap();
		HashMap danyParaHash = alertUtil.getDanyParaHash();
	   
	   ArrayList baseindicList = null;	
	   
	   HashMap getRuleKeyMap = new HashMap();
	   // The constant second column gives each selected key a value, so the query result can be
	   // walked as entries keyed by indicator key.
	   String sql ="select distinct a.indickey,'1' from T67_MID_ALERT_INDIC a,t07_rule_indic c "+
			 		 " where a.indickey=c.indickey and c.trans_ind='1' ";
	   try {
		   getRuleKeyMap = SQLExecute.executeQueryHash(conn,sql);
		   Iterator ruleIndicIter = getRuleKeyMap.entrySet().iterator(); 
		   while(ruleIndicIter.hasNext()){
			
		    Map.Entry entry = (Map.Entry)ruleIndicIter.next();
			String ruleindickey 	= (String)entry.getKey();
			
			
			// The window ends on the alert date. It also starts there unless a rule parameter
			// overrides the start.
			String end_dt = alertUtil.getAlertBaseInfo().getAlert_dt();
			//默认开始时间为预警发生当日
			String start_dt = alertUtil.getAlertBaseInfo().getAlert_dt();
			//查询paraHash的规则参数
			if(paraHash.get(ruleindickey)!=null&&!paraHash.get(ruleindickey).equals("")){
				 // If the parameter has no danyParaHash entry, start_dt becomes null and is passed
				 // on as such.
				 String para = (String) paraHash.get(ruleindickey);
				 //查询paraHash的参数
				 start_dt = (String) danyParaHash.get(para);
			}
			
			 baseindicList = (ArrayList)indic_mapHash.get(ruleindickey);
			 
			//2、调用sql语句添加至sqlList中进行批量执行
			if(baseindicList!= null && baseindicList.size() >0){
			   Iterator baseindicListIterator = baseindicList.iterator();
			   while(baseindicListIterator.hasNext()){
			
			       String baseindicKey = (String)baseindicListIterator.next();
			       V07_indic v07_indic = (V07_indic)indicMap.get(baseindicKey);
			       
			       IndicTransSearchObj searchObj = new IndicTransSearchObj();
			       //判断此基础指标为是否涉及交易
			       if (v07_indic!=null) {
						// Base indicators with no V07_indic entry, with a different trans_ind, or
						// with an empty transtable add nothing.
						if(Constants.TRANS_IND.equals(v07_indic.getTrans_ind())){//涉及
							String transtable = v07_indic.getTranstable();
							if(transtable!=null&&!"".equals(transtable)){
								
								searchObj.setTranstable(v07_indic.getTranstable());
								searchObj.setOpp_indickey(baseindicKey);
								searchObj.setSrc_indickey(ruleindickey);
								
								searchObj.setStart_dt(start_dt);
								searchObj.setEnd_dt(end_dt);
								String sqlBh = GenerateSqlBO.getInsertMidTransByRuleindicBH(searchObj,alertUtil.getObj_ind());
								String sqlBs = GenerateSqlBO.getInsertMidTransByRuleindicBS(searchObj,alertUtil.getObj_ind());
								sqlList.add(sqlBh);
								sqlList.add(sqlBs);
							}
						}
			       }
			   }
		   }else{
	            // Reached when indic_mapHash has no list for the key or the list is empty; the key
	            // is logged and skipped.
	            logger.info("规则指标"+ruleindickey+"没有对应的基础指标!");
		   }
	    }
    } catch (Exception e) {
	  e.printStackTrace();
	  throw e;
    }
		return 	sqlList;
}

private  ArrayList getBaseIndicTrans(Connection conn,ArrayList sqlList) throws Exception {
	   // Selects each distinct transaction table used by base indicators in T67_MID_ALERT_INDIC; a
	   // table shared by several indicators still yields only one BH/BS pair.
	   String sql = "select distinct c.transtable,'1'"+
		 		" from T67_MID_ALERT_INDIC a,t07_sys_indic c"+
		 		" where a.indickey=c.indickey and c.trans_ind='1' ";
		   
	   try {
		   HashMap getTransTableMap = SQLExecute.executeQueryHash(conn, sql);
		   Iterator transTableIter = getTransTableMap.entrySet().iterator(); 
		   while(transTableIter.hasNext()){
			    Map.Entry entry = (Map.Entry)transTableIter.next();
				String transTable 	= (String)entry.getKey();
				// Null or empty table names yield no statements.
				if(transTable != null && !transTable.equals("")){//存在交易表
					
					String sqlBh = GenerateSqlBO.getInsertMidTransByBaseindicBH(transTable,alertUtil.getObj_ind()); 
					String sqlBs = GenerateSqlBO.getInsertMidTransByBaseindicBS(transTable,alertUtil.getObj_ind()); 
					sqlList.add(sqlBh);
					sqlList.add(sqlBs);
				}
		   }
    } catch (Exception e) {
	    e.printStackTrace();
	    throw e;
     }
	return 	sqlList;
}	


	//获取基础指标与交易表对应关系
	private  HashMap getIndicTrans(Connection conn, String statisticdate) throws Exception{
		// Loads base-indicator to transaction-table mappings for the given date from
		// Alert_transDao, rethrowing any failure unchanged.
		Alert_transDao alert_transDao = new Alert_transDao();
		try {
			HashMap hash = alert_transDao.getIndicTransTable(conn, statisticdate);
			return hash;
		} catch (Exception e) {
			throw e;
		}
	}
	
	//***********************删除中间表*****************************
	public  boolean delAlertMid(Connection conn) throws Exception{
		// Empties the four T67 mid tables, so that the stages after it read only rows from this
		// run.
		boolean isSucc = false;
		//清除中间表数据
		String[] sqls = new String[4];
		try {
			DBfunc dbfunc = DBfuncFactory.getDBInstance();
			// Clearing goes through DBfunc rather than literal SQL; if one table fails, the tables
			// after it in this sequence are left as they were and the error is rethrown.
			dbfunc.deleteTable(conn, "T67_MID_ALERT_OBJ");
			dbfunc.deleteTable(conn, "T67_MID_ALERT_INDIC");
			dbfunc.deleteTable(conn, "T67_MID_ALERT_INDIC_DE_TRANS");
			dbfunc.deleteTable(conn, "T67_MID_ALERT_INDIC_KY_TRANS");
			logger.info("清除T67_Mid_Alert....中间表成功！");
			isSucc = true;
		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			logger.error("清除T67_Mid_Alert....中间表失败!");
			throw e;
		}
		return isSucc;
	}
	
	public static void main(String[] args) {
	}
}
