package com.privevel.server.cal.aml.jrules.engine;

import com.privevel.server.cal.aml.jrules.dto.RuleSearchObj;
import com.privevel.server.cal.aml.jrules.exception.DrlSyntaxErrorException;
import com.privevel.server.cal.aml.jrules.exception.RuleException;

import org.drools.RuleBase;
import org.drools.WorkingMemory;

/**
 * EngineFactory builds subclasses by name with Class.newInstance, so an implementation must sit in
 * this package and have a public no-argument constructor.
 */
public abstract class BaseEngine {

	/**
	 * The boolean reports whether the file was added; syntax errors in the rule file surface as
	 * DrlSyntaxErrorException.
	 */
	public abstract boolean loadOneRule(Class ruleNameSpace,String ruleFileName)throws DrlSyntaxErrorException;
	
	public abstract boolean loadRules(Class ruleNameSpace)throws DrlSyntaxErrorException;
	// 刷新某一个业务的所有规则
	public abstract boolean loadRules(Class ruleNameSpace, RuleSearchObj searchObj)throws DrlSyntaxErrorException;

	/**
	 * 加载新的ruleBase
	 * 
	 * @param bool
	 *            ：是否销毁原来的ruleBase
	 */
	public abstract void newRuleBase(boolean bool);

	/**
	 * 初始化WorkingMemory
	 * 
	 * @throws RuleException
	 */
	public abstract void initWorkingMemory()throws RuleException;

	/**
	 * 销毁WorkingMemory
	 * 
	 * @throws RuleException
	 */
	public abstract void destoryWorkingMemory()throws RuleException;

	/**
	 * 销毁WorkingMemory
	 * 
	 * @param workmemory
	 * @throws RuleException
	 */
	public abstract void destoryWorkingMemory(WorkingMemory workmemory)throws RuleException;

	/**
	 * 销毁ruleBase
	 * 
	 * @throws RuleException
	 */
	protected abstract void destoryRuleBase()throws RuleException;

	/**
	 * 销毁ruleBase
	 * 
	 * @param ruleBase
	 * @throws RuleException
	 */
	protected abstract void destoryRuleBase(RuleBase ruleBase)throws RuleException;
	
	/**
	 * 得到WorkingMemory实例
	 * @return
	 * @throws RuleException
	 */
	public abstract WorkingMemory getWorkingMemory()throws RuleException;
	
	/**
	 * 得到RuleBase实例
	 * @return
	 */
	public abstract RuleBase getRuleBaseInstance();

	/**
	 * 移除引擎中所有规则包
	 * @return
	 * @throws RuleException
	 */
	public abstract boolean removeRules()throws RuleException;

	/**
	 * 移除指定的包
	 * @param ruleFileName
	 * @return
	 * @throws RuleException
	 */
	public abstract boolean removePkg(String ruleFileName)throws RuleException;

	/**
	 * 移除指定包中的规则
	 * @param PkgName
	 * @param RuleName
	 * @return
	 * @throws RuleException
	 */
	public abstract boolean removeRule(String PkgName,String RuleName)throws RuleException;
	
	
}
