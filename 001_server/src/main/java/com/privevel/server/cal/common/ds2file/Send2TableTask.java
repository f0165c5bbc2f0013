/*
 * Send-only task: getData does no fetching and always returns true, leaving run to prepare the
 * working directory alone.
 */
package com.privevel.server.cal.common.ds2file;

import com.privevel.server.dto.T18_task_fact;

/**
 * 仅发布入库任务
 */
public class Send2TableTask extends BaseFetchTask {
	
	public Send2TableTask(T18_task_fact taskFact) {
		super(taskFact);
	}

	public boolean getData() throws Exception{
		boolean isSucc=true;
		return isSucc;
	}

}
