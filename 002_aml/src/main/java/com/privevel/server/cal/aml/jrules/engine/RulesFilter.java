/*
 * Agenda filter that lets an activation fire only if its rule's name is a key in the map given to
 * the constructor; map values are ignored, and each accepted rule is logged at debug level.
 */
package com.privevel.server.cal.aml.jrules.engine;

import com.privevel.common.LogUtils;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.drools.spi.Activation;
import org.drools.spi.AgendaFilter;

/***
 * 该类为一个规则过滤器，用于从WorkingMemory发射出的Activation中过滤掉StudyObj不需要的规则。
 * 
 */

public class RulesFilter implements AgendaFilter {

    private static Logger logger = LogUtils.getLogger(RulesFilter.class.getName());
    
	private HashMap ruleNames = new HashMap();


	/**
	 * The caller's map is kept, not copied, so later changes to it change which rules pass.
	 */
	public RulesFilter(HashMap hash) {
		ruleNames = hash;
	}

	@Override
	public boolean accept(Activation activation) {
		if (ruleNames.containsKey(activation.getRule().getName())) {
            logger.debug("规则:" + activation.getRule().getName() + " is fired!");
			return true;
		}

		return false;
	}

	public static void main(String[] args) {


	}

}
