/*
 * Runs a list of RuleFact objects through a Drools rule base held in static fields, which is built
 * the first time either execRules overload runs. The overload that takes a search object creates a
 * fresh working memory for each call. When the rule configuration for that search object is
 * non-empty, it fires only the rules admitted by a RulesFilter. The single-argument overload
 * instead uses one shared working memory and replaces it after each run. Both overloads return the
 * same list they received, and any failure is logged and rethrown wrapped in a RuntimeException.
 */
package com.privevel.server.cal.aml.jrules;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.aml.common.Constants;
import com.privevel.server.cal.aml.jrules.action.RuleAction;
import com.privevel.server.cal.aml.jrules.dto.RuleFact;
import com.privevel.server.cal.aml.jrules.dto.RuleSearchObj;
import com.privevel.server.cal.aml.jrules.engine.BaseEngine;
import com.privevel.server.cal.aml.jrules.engine.EngineFactory;
import com.privevel.server.cal.aml.jrules.engine.RulesFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.drools.FactHandle;
import org.drools.RuleBase;
import org.drools.WorkingMemory;

public class RunRules {
	private static Logger logger = LogUtils.getLogger(RunRules.class.getName());
	/**
	 * These three fields are assigned together by initContext or updContext, and initflag records
	 * that the first load has happened.
	 */
	private static BaseEngine ruleEngine = null;
	private static RuleBase ruleBase = null;
	private static WorkingMemory workingMemory = null;
	private static boolean initflag = false;

	public static ArrayList execRules(ArrayList list, RuleSearchObj searchObj){
		RuleAction ruleAction = new RuleAction();
		Iterator iter = list.iterator();
		try {
			//初始化规则监测环境初始化环境（第一次进入）
			if (!initflag) {
				initContext();
			}
			// 断言开始
			logger.info("开始断言事实!");
			// 对规则配置的缩减
	    	HashMap hash = ruleAction.getSysRulesHash(searchObj);
			// A size of zero selects the unfiltered fireAllRules below; any other size limits
			// firing to the rules the filter admits.
			int hashSize=hash.size();
			RulesFilter filter = new RulesFilter(hash);
			// 建立事实容器
			WorkingMemory wm = ruleBase.newWorkingMemory();
			int count = 0;
			// 加载事实
			while (iter.hasNext()) {
				// 从集合中获取一个事实对象
				RuleFact fact = (RuleFact) iter.next();
				// 断言事实
				wm.assertObject(fact);
				// The count is used only in the log message below.
				count++;
			}
			// 打印信息
			logger.info("加载了"+count+"个事实对象!");
			// 触发规则
			if(hashSize>0){
				wm.fireAllRules(filter);
			}else{
				wm.fireAllRules();
			}
			// 清除事实
			retractFact(wm);
			// 关闭容器
			wm.dispose();
			ruleEngine.destoryWorkingMemory(wm);
			logger.info("断言完成!");
		} catch (Exception e) {
			logger.error("断言事实失败!", e);
			throw new RuntimeException(e);
		}
		return list;
	}

	public static ArrayList execRules(ArrayList list){
		Iterator iter = list.iterator();
		try {
			//初始化规则监测环境初始化环境（第一次进入）
			if (!initflag) {
				initContext();
			}
			while (iter.hasNext()) {
				RuleFact fact = (RuleFact) iter.next();
				// Unlike the filtered overload, this asserts into the shared working memory
				// created at initialization and renewed after each run.
				workingMemory.assertObject(fact);
			}
			workingMemory.fireAllRules();
			workingMemory.dispose();
			ruleEngine.destoryWorkingMemory(workingMemory);
			// This replacement memory is what the next single-argument call asserts into.
			workingMemory = ruleBase.newWorkingMemory();
		} catch (Exception e) {
			logger.error("断言事实失败!", e);
			throw new RuntimeException(e);
		}
		return list;
	}
    /**
     * 初始规则引擎信息
     * @throws Exception
     */
    private static void initContext() throws Exception {
    	// Checked again inside the method, so calling it after initialization leaves the loaded
    	// rules untouched.
    	if (!initflag) {
    		logger.debug("初始化规则监测环境.....");
			ruleEngine = EngineFactory.getEngine("RuleEngine");
			ruleEngine.newRuleBase(true);
			ruleEngine.loadRules(Constants.DRL_NAME_SPACE);
			ruleBase = ruleEngine.getRuleBaseInstance();
			workingMemory = ruleEngine.getWorkingMemory();
			logger.debug("监测环境初始化完成!");
			initflag = true;
    	}
    }
    /**
     * 按查询条件更新规则引擎信息
     * @throws Exception
     */
    private static void updContext(RuleSearchObj searchObj) throws Exception {
		logger.debug("更新规则监测环境.....");
		// Rebuilds every static field, with loadRules also given the search object.
		ruleEngine = EngineFactory.getEngine("RuleEngine");
		ruleEngine.newRuleBase(true);
		ruleEngine.loadRules(Constants.DRL_NAME_SPACE,searchObj);
		ruleBase = ruleEngine.getRuleBaseInstance();
		workingMemory = ruleEngine.getWorkingMemory();
		logger.debug("规则监测环境更新完成!");
    }
    /**
     * 更新规则引擎信息
     * @throws Exception
     */
    private static void updContext() throws Exception {
		logger.debug("更新规则监测环境.....");
		ruleEngine = EngineFactory.getEngine("RuleEngine");
		ruleEngine.newRuleBase(true);
		ruleEngine.loadRules(Constants.DRL_NAME_SPACE);
		ruleBase = ruleEngine.getRuleBaseInstance();
		workingMemory = ruleEngine.getWorkingMemory();
		logger.debug("规则监测环境更新完成!");
    }

    private static void retractFact(WorkingMemory wm) {
		// Each handle reported by the memory is retracted in turn.
		ArrayList factList = (ArrayList) wm.getFactHandles();
		Iterator iter = factList.iterator();
		while (iter.hasNext()) {
			FactHandle factHandle = (FactHandle) iter.next();
			wm.retractObject(factHandle);
		}
    }
    
	public static void main(String[] args) {
		
	}
	
}
