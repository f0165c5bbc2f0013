/*
 * Task whose getData does nothing and reports success, so running it only prepares the base
 * working directory.
 */
package com.privevel.server.cal.common.ds2file;

import com.privevel.server.dto.T18_task_fact;

/**
 * 仅发布数据文件的任务
 *
 */
public class Send2FileTask extends BaseFetchTask {
	
	public Send2FileTask(T18_task_fact taskFact) {
		super(taskFact);
	}


	public boolean getData() throws Exception{
		boolean isSucc=true;
		return isSucc;
	}

}
