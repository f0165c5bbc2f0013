/*
 * Exercises the rule engine directly, without the server. A fresh rule base comes from
 * EngineFactory, and rule files are loaded from a class's package or from
 * Constants.DRL_NAME_SPACE. RuleFact objects holding IndicFact values are put into a working
 * memory, and each rule that fires adds its rule key to the fact's alert map. RulesFilter limits
 * firing to the rule keys in the map it is given.
 */
package com.privevel.server.cal.aml.jrules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.privevel.server.cal.aml.common.Constants;
import com.privevel.server.cal.aml.jrules.dto.IndicFact;
import com.privevel.server.cal.aml.jrules.dto.RuleFact;
import com.privevel.server.cal.aml.jrules.engine.BaseEngine;
import com.privevel.server.cal.aml.jrules.engine.EngineFactory;
import com.privevel.server.cal.aml.jrules.engine.RulesFilter;
import com.privevel.server.cal.aml.jrules.exception.DrlSyntaxErrorException;

import java.util.HashMap;

import org.drools.WorkingMemory;
import org.junit.Test;

/**
 * The rule engine the rule jobs rest on: loading the shipped rule files, a faulty rule file, and
 * the agenda filter that fires only the rules of the pass.
 */
public class RuleEngineTest {

	/**
	 * Builds party P1 with one indicator keyed by its own INDICKEY. Callers merge further
	 * indicators with putAll on the indicator map.
	 */
	private static RuleFact fact(String indickey, double val, double low, double upper) {
		RuleFact f = new RuleFact();
		f.setObjkey("P1");
		f.setObj_ind("01");
		IndicFact i = new IndicFact();
		i.setIndickey(indickey);
		i.setIndicval(val);
		i.setLow_limit(low);
		i.setUpper_limit(upper);
		f.getIndicHash().put(indickey, i);
		return f;
	}

	@Test
	public void ruleFileWithAnErrorIsReportedAndNotLoaded() throws Exception {
		BaseEngine engine = EngineFactory.getEngine("RuleEngine");
		engine.newRuleBase(true);
		try {
			engine.loadOneRule(RuleEngineTest.class, "bad.drl");
			fail("no DrlSyntaxErrorException");
		} catch (DrlSyntaxErrorException e) {
			// expected
		}
		// A load that fails leaves the rule base with no packages.
		assertEquals(0, engine.getRuleBaseInstance().getPackages().length);
		try {
			// this name space's rulefiles.properties lists bad.drl
			engine.loadRules(RuleEngineTest.class);
			fail("no DrlSyntaxErrorException");
		} catch (DrlSyntaxErrorException e) {
			// expected
		}
	}

	@Test
	public void agendaFilterFiresOnlyTheSelectedRules() throws Exception {
		BaseEngine engine = EngineFactory.getEngine("RuleEngine");
		engine.newRuleBase(true);
		engine.loadRules(Constants.DRL_NAME_SPACE);
		// both holds DI001 at 80000 against 50000 and DI002 at 9 against 3, so it hits DE0001 and
		// KY0001. low holds DI001 at 100 and hits nothing.
		RuleFact both = fact("DI001", 80000, 50000, 0);
		both.getIndicHash().putAll(fact("DI002", 9, 0, 3).getIndicHash());
		RuleFact low = fact("DI001", 100, 50000, 0);

		WorkingMemory wm = engine.getRuleBaseInstance().newWorkingMemory();
		wm.assertObject(both);
		wm.assertObject(low);
		HashMap selected = new HashMap();
		selected.put("KY0001", "aml.drl");
		// Only KY0001 is in the selected map, so DE0001 does not fire even though both meets it.
		wm.fireAllRules(new RulesFilter(selected));
		assertEquals("[KY0001]", both.getAlertHash().keySet().toString());
		assertFalse(low.getAlertHash().containsKey("DE0001"));

		// A new working memory and a cleared alert map are needed, because the filtered run's
		// KY0001 alert stays on the object.
		wm = engine.getRuleBaseInstance().newWorkingMemory();
		both.getAlertHash().clear();
		wm.assertObject(both);
		wm.assertObject(low);
		wm.fireAllRules();
		assertEquals(2, both.getAlertHash().size());
		assertEquals(0, low.getAlertHash().size());
	}
}
