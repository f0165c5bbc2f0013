/*
 * Keeps one Drools rule base and one working memory in static fields shared by every instance, and
 * compiles DRL files from the classpath into packages that it adds to that rule base. A rule base
 * must exist, made by newRuleBase or getRuleBaseInstance, before any load, and initWorkingMemory
 * needs it too. Loaded packages are remembered by file name in pkgHash, which the removal methods
 * use to find what to take out of the rule base.
 */
package com.privevel.server.cal.aml.jrules.engine;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.aml.jrules.dto.RuleSearchObj;
import com.privevel.server.cal.aml.jrules.exception.DrlSyntaxErrorException;
import com.privevel.server.cal.aml.jrules.exception.RuleException;
import com.privevel.server.cal.aml.jrules.rules.RuleNS;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.drools.RuleBase;
import org.drools.RuleBaseFactory;
import org.drools.WorkingMemory;
import org.drools.compiler.PackageBuilder;
import org.drools.rule.Rule;

public class RuleEngine extends BaseEngine {
	private static Logger logger = LogUtils.getLogger(RuleEngine.class
			.getName());

	private static RuleBase ruleBase = null;

	private static WorkingMemory workmemory = null;

	/**
	 * Maps each loaded rule file name to its compiled package; loading the same file name again
	 * replaces the entry.
	 */
	private static HashMap pkgHash = new HashMap();

	private static Object synchronizedFlag = new Object();

	@Override
	public boolean loadOneRule(Class ruleNameSpace, String ruleFileName)
			throws DrlSyntaxErrorException {
		boolean succ = false;

		if (ruleBase == null)
			return false;

		Reader source = null;
		try {
			logger.info("正在加载新增加的规则，规则文件名称：" + ruleFileName);
			// The file is resolved relative to ruleNameSpace's class. A missing resource yields a
			// null stream, the reader constructor throws NullPointerException, and the method
			// returns false through the handler below.
			source = new InputStreamReader(ruleNameSpace
					.getResourceAsStream(ruleFileName));
			logger.info("source:::::" + source);
			PackageBuilder builder = new PackageBuilder();
			logger.info("builder:::::" + builder);
			builder.addPackageFromDrl(source);

			org.drools.rule.Package pkg = builder.getPackage();
			logger.info("pkg:::::" + pkg);

			// The package is added only when the build had no errors, so a file with syntax errors
			// changes neither the rule base nor pkgHash.
			if (builder.hasErrors()) {
				throw new DrlSyntaxErrorException("规则文件语法有错误！");
			} else {
				ruleBase.addPackage(pkg);
				pkgHash.put(ruleFileName, pkg);
				succ = true;
				logger.info("规则" + ruleFileName + "添加成功！");
			}

		} catch (IOException ie) {
			System.err.println("读取规则文件失败:产生IO异常！");
			ie.printStackTrace();
		} catch (NullPointerException e) {
			logger.error("装载规则文件时出错,请确定文件是否存在并保证规则文件间的规则不重名！");
			e.printStackTrace();
		} catch (Exception e) {
			// The syntax exception thrown above lands here and is rethrown wrapped; any other
			// failure is printed and the method returns false.
			if (e instanceof DrlSyntaxErrorException)
				throw new DrlSyntaxErrorException(e);
			else
				e.printStackTrace();
		} finally {
			if (source != null) {
				try {
					source.close();
				} catch (IOException ce) {
					ce.printStackTrace();
				}
			}
		}
		return succ;
	}
	
	@Override
	public boolean loadRules(Class ruleNameSpace, RuleSearchObj searchObj)
			throws DrlSyntaxErrorException {
		boolean isSucc = false;

		// 所有添加的规则都保存在单例的RuleNS对象中
		RuleNS ruleNS = RuleNS.getInstance(ruleNameSpace.getName());

		if (ruleBase == null)
			return false;

		// 首先通过getRuleFiles接口得到StudyObj所需的规则文件<filePath,description>
		HashMap hash = ruleNS.getRuleFiles(searchObj);

		// Loading is delegated to the private map-based overload, which throws rather than
		// returning false when any file fails.
		isSucc = loadRules(ruleNameSpace, hash);

		return isSucc;
	}
	
	@Override
	public boolean loadRules(Class ruleNameSpace) throws DrlSyntaxErrorException {
		boolean isSucc = false;

		// 所有添加的规则都保存在单例的RuleNS对象中
		RuleNS ruleNS = RuleNS.getInstance(ruleNameSpace.getName());

		if (ruleBase == null)
			return false;

		// 首先通过getRuleFiles接口得到StudyObj所需的规则文件<filePath,description>
		HashMap hash = ruleNS.getRuleFiles(ruleNameSpace);

		isSucc = loadRules(ruleNameSpace, hash);

		return isSucc;
	}

	/**
	 * 通过loadOneRule接口逐个加载规则文件<filePath,description>
	 * 
	 * @return
	 * @throws DrlSyntaxErrorException
	 */
	private boolean loadRules(Class ruleNameSpace, HashMap hash)
			throws DrlSyntaxErrorException {

		boolean isSucc = true;

		// Every file is attempted even if an earlier one fails; per-file failures are printed,
		// and once all were tried the load fails.
		Iterator it = hash.keySet().iterator();

		while (it.hasNext()) {
			String key = (String) it.next();
			String value = (String) hash.get(key);

			try {
				// loadOneRule is called before the && so a failure never short-circuits later
				// loads: if the first of three files fails, isSucc becomes false, yet files two
				// and three still load. An empty map leaves isSucc true.
				isSucc = this.loadOneRule(ruleNameSpace, key) && isSucc;
			} catch (Exception e) {
				isSucc = false;
				e.printStackTrace();
			}
		}

		if (!isSucc)
			throw new DrlSyntaxErrorException("规则文件加载失败！");

		return isSucc;
	}

	@Override
	public boolean removeRules() throws RuleException {

		boolean isSucc = false;

		// 遍历副本，removePkg会修改pkgHash
		Iterator it = new HashMap(pkgHash).keySet().iterator();

		while (it.hasNext()) {
			String ruleFileName = (String) it.next();

			isSucc = this.removePkg(ruleFileName);

		}

		isSucc = true;

		return isSucc;
	}

	@Override
	public boolean removePkg(String ruleFileName) throws RuleException {
		boolean bool = false;

		// The package must be read from pkgHash before its entry is removed below, since its name
		// is needed to remove its rules and then the package itself.
		org.drools.rule.Package pkg = (org.drools.rule.Package) pkgHash.get(ruleFileName);
		Rule[] rule = pkg.getRules();

		for (int i = 0; i < rule.length; i++) {
			String ruleName = rule[i].getName();
			this.removeRule(pkg.getName(), ruleName);
		}

		ruleBase.removePackage(pkg.getName());

		pkgHash.remove(ruleFileName);

		bool = true;

		return bool;
	}

	@Override
	public boolean removeRule(String PkgName, String RuleName)
			throws RuleException {
		boolean bool = false;
		ruleBase.removeRule(PkgName, RuleName);
		bool = true;
		return bool;
	}

	/**
	 * Returns the existing rule base if there is one and otherwise creates it; callers that need a
	 * fresh one use newRuleBase(true).
	 */
	public RuleBase newRuleBase() {
		if (ruleBase != null)
			return ruleBase;
		try {
			synchronized (synchronizedFlag) {
				ruleBase = RuleBaseFactory.newRuleBase();
			}
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		}
		return ruleBase;
	}

	/**
	 * With true, the current rule base is dropped and replaced by a new empty one without its
	 * loaded packages; with false, an existing one is kept.
	 */
	public void newRuleBase(boolean bool) {
		try {
			if (!bool) {
				newRuleBase();
			} else {
				destoryRuleBase();
				ruleBase = RuleBaseFactory.newRuleBase();
			}
		} catch (Exception e) {
			logger.error("加载引擎类错误:");
		}
	}

	@Override
	public RuleBase getRuleBaseInstance() {
		if (ruleBase == null) {
			this.newRuleBase(true);
		}
		return ruleBase;
	}

	@Override
	public void initWorkingMemory() throws RuleException {
		// The working memory is built once from the current rule base and reused until
		// getNewWorkingMemory or destoryWorkingMemory clears the field.
		if (workmemory == null) {
			if (ruleBase == null) {
				logger.error("没有初始化的RuleBase错误！");
				throw new RuleException("没有初始化的RuleBase错误！");
			}

			workmemory = ruleBase.newWorkingMemory();
		}
	}

	@Override
	public WorkingMemory getWorkingMemory() throws RuleException {
		this.initWorkingMemory();
		return workmemory;
	}

	public WorkingMemory getNewWorkingMemory() throws RuleException {
		// Clearing the field first forces initWorkingMemory to build a fresh one from the current
		// rule base.
		workmemory = null;
		return this.getWorkingMemory();
	}

	public WorkingMemory reloadWorkMemory() {
		return null;
	}

	@Override
	public void destoryWorkingMemory() {
		workmemory = null;
		System.gc();
	}

	@Override
	public void destoryWorkingMemory(WorkingMemory workmemory) {
		System.gc();
	}

	@Override
	protected void destoryRuleBase() throws RuleException {
		ruleBase = null;
		System.gc();
	}

	@Override
	protected void destoryRuleBase(RuleBase ruleBase) throws RuleException {

	}
}
