/*
 * Manual driver that runs one CalKZrule, with business key "2CPDE-100201", through init, preTask,
 * delTask and calTask on a connection with autocommit off. It commits after the delete and again
 * after the calculation, and rolls back on any exception.
 */
package com.privevel.server.cal.aml.alertExpand;

import com.privevel.common.database.ConnectionManager;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.util.ArrayList;

public class Test {
	public String errMsg = "";
	private static T18_task_fact getT18_task_fact(String taskkey){
		T18_task_fact t18_task_fact = new T18_task_fact();
		t18_task_fact.setCalstatus("1");
		t18_task_fact.setServerkey("1001");
		t18_task_fact.setTaskkey(taskkey);
		return t18_task_fact;
	}


	private static ArrayList getT18_task_factlist(){
		// The loop runs while either bound holds. j goes 301, 305, 306, 307, 308 and reaches 309
		// as i passes 5, so the list gets five facts with task keys 301 and 305 to 308 and
		// granularity 1 to 5.
		int j=301;
		ArrayList list = new ArrayList();
		for(int i=1;i<=5 || j<309;i++){
			T18_task_fact t18_task_fact = new T18_task_fact();
			t18_task_fact.setCalstatus("1");
			t18_task_fact.setServerkey("306");
			t18_task_fact.setTaskkey(Integer.toString(j));
			t18_task_fact.setGranularity(Integer.toString(i));
			list.add(t18_task_fact);
			if(j<305){
				j=j+4;
			}else{
				j++;
			}
		}
		return list;
	}

	public static void main(String[] args) {
		Connection conn = null;
		try {
			T18_task_fact t18_task_fact = getT18_task_fact("");
			t18_task_fact.setStatisticdate("2013-04-30");
			t18_task_fact.setGranularity("1");
			t18_task_fact.setBusinesskey("2CPDE-100201");
			CalKZrule calmsin = new CalKZrule(t18_task_fact);
			conn = ConnectionManager.getConnection();
			conn.setAutoCommit(false);
			ArrayList list = new ArrayList();
			list.add(calmsin);
			for(int i=0;i<list.size();i++){
				BaseCalTask bc = (BaseCalTask)list.get(i);
				bc.init();
				bc.preTask(conn);
				// A failed delete aborts before calTask, so the calculation never runs on rows
				// that were not cleared.
				if(!bc.delTask(conn)){
					throw new Exception("delTask failed");
				}
				conn.commit();
				bc.calTask(conn);
				conn.commit();
			}
			conn.setAutoCommit(true);
		}catch(Exception e){
			e.printStackTrace();
			try{
			conn.rollback();
			}catch(Exception ee){
				ee.printStackTrace();
			}
		}finally{
			try{
			conn.close();
			}catch(Exception t){
				t.printStackTrace();
			}
		}
	}
}
