package com.privevel.server.cal.aml.jrules;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.CalTaskFactory;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * Dispatcher task that picks the rule engine by business key prefix and runs it inside its own
 * calTask.
 */
public class JRulesMain extends BaseCalTask {
	private static Logger logger = LogUtils.getLogger(JRulesMain.class.getName());

	public JRulesMain(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
	}

	@Override
	public void init() {
	}

	@Override
	public boolean preTask(Connection conn) throws Exception {

		return true;
	}

	@Override
	public boolean calTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		new CalTaskFactory();
		String taskName = "";
		// The rule task below runs this same task instance from its start, which takes it only
		// from status 2 or 5, so the running mark set for this dispatcher is taken back first.
		this.setTaskStatusForReset();
		// Prefixes 311 and 312 run CalJRules and 313 runs CalDJRules. A key with none of them runs
		// nothing and still returns true; a null key throws NullPointerException.
		if (t18_task_fact.getBusinesskey().startsWith("311")) {

				CalJRules calJRules = new CalJRules(t18_task_fact);
				calJRules.run();

			
		}
		
		if (t18_task_fact.getBusinesskey().startsWith("312")) {

			CalJRules calJRules = new CalJRules(t18_task_fact);
			calJRules.run();

		
		}
		
		if (t18_task_fact.getBusinesskey().startsWith("313")) {

			taskName = "CalDJRules";
			CalDJRules calDJRules = new CalDJRules(t18_task_fact);
			calDJRules.run();

		
		}
		
		// The rule job ran this same task instance: a failure it marked (status 0) fails this task.
		return isSucc && !"0".equals(t18_task_fact.getCalstatus());
	}

	@Override
	public boolean delTask(Connection conn) throws Exception {

		return true;
	}

	@Override
	public boolean preSubTask(Connection conn) throws Exception {


		return true;
	}

	@Override
	public boolean finalSubTask(Connection conn) throws Exception {
		
		
		return true;
	}

	@Override
	public boolean finalTask(Connection conn) throws Exception {


		return true;
	}

	public boolean isCanExec(Connection conn) throws Exception {
	
		return true;
	}


}
