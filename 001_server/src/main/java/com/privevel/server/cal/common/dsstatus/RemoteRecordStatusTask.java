/*
 * Applies LocalRecordStatusTask's flag-table check and update unchanged; the constructor only runs
 * init once more.
 */
package com.privevel.server.cal.common.dsstatus;

import com.privevel.server.dto.T18_task_fact;

public class RemoteRecordStatusTask extends LocalRecordStatusTask{
	
	public RemoteRecordStatusTask(T18_task_fact _t18_task_fact){
		super(_t18_task_fact);
		init(_t18_task_fact.getT18_datasource());
	}
}
