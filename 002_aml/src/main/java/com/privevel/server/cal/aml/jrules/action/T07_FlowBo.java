package com.privevel.server.cal.aml.jrules.action;

import com.privevel.common.LogUtils;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.jrules.dao.T07_app_movefactDao;
import com.privevel.server.cal.aml.jrules.dao.T07_defparaDao;
import com.privevel.server.cal.aml.jrules.dto.CreditTask;
import com.privevel.server.cal.aml.jrules.dto.T07_app_movefate;
import com.privevel.server.cal.aml.jrules.dto.T07_n_move;
import com.privevel.server.cal.aml.jrules.dto.T07_node;
import com.privevel.server.cal.aml.jrules.dto.T07_swith;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class T07_FlowBo {
	private static Logger logger = LogUtils.getLogger(T07_FlowBo.class.getName());
 
	/**
	 * Returns true only when a follow-on row is inserted. A switch id that is null, empty, or 6 or
	 * above leaves only the update and returns false; a non-numeric id throws
	 * NumberFormatException from the parse.
	 */
	public boolean updRM_appMovefact(Connection conn, CreditTask credittask) throws Exception {
		boolean isSucc = false;
		T07_app_movefactDao rm_app_movefactDao = new T07_app_movefactDao();
		try {
			//查询转出模型信息
			T07_swith rm_switch = rm_app_movefactDao.getRM_switchDisp(conn, credittask.getOper_id(), credittask
					.getFlow_id());
			//查询结点类型信息
			T07_n_move rm_n_move = rm_app_movefactDao.getRM_n_moveDisp(conn, credittask.getNode_id(), credittask
					.getOper_id());
			T07_app_movefate rm_app_movefact = new T07_app_movefate();
			rm_app_movefact.setApplication_num(credittask.getApplication_num());
			rm_app_movefact.setRecheck_num(credittask.getRecheck_num());
			rm_app_movefact.setSeq_num(credittask.getSeq_num());
			rm_app_movefact.setLast_upd_user("");
			rm_app_movefact.setStatus_cd(rm_switch.getSwitch_id());
			rm_app_movefact.setCurr_oper_id(credittask.getOper_id());
			// For switch id "3", the old row is marked no longer current ("0") before the update,
			// and the same test below creates the new row; for "6", neither happens.
			if (rm_switch.getSwitch_id() != null && !"".equals(rm_switch.getSwitch_id())
					&& Integer.parseInt(rm_switch.getSwitch_id()) < 6) {
				rm_app_movefact.setCurrent_ind("0");
			}

			rm_app_movefactDao.modit07_app_movefact(conn, rm_app_movefact);

			if (rm_switch.getSwitch_id() != null && !"".equals(rm_switch.getSwitch_id())
					&& Integer.parseInt(rm_switch.getSwitch_id()) < 6) {
				rm_app_movefact = new T07_app_movefate();
				rm_app_movefact.setFlow_id(credittask.getFlow_id());
				rm_app_movefact.setApplication_num(credittask.getApplication_num());
				rm_app_movefact.setRecheck_num("0");
				// The sequence number comes from the DAO for this flow and application, while the
				// recheck number restarts at "0".
				rm_app_movefact.setSeq_num(Integer.toString(rm_app_movefactDao.getNextseq(conn, rm_app_movefact)));
				if (rm_app_movefact.getSeq_num() == null || "".equals(rm_app_movefact.getSeq_num())) {
					rm_app_movefact.setSeq_num("0");
				}
				rm_app_movefact.setCurr_node(rm_switch.getTarget_node());

				T07_node rm_node = null;
				rm_node = rm_app_movefactDao.getRM_nodeDisp(conn, rm_switch.getTarget_node());
				rm_app_movefact.setCurr_post(rm_node.getPost_id());

				String curr_org = "";
				curr_org = credittask.getT07_application().getApp_org_id();
				rm_app_movefact.setCurr_org(curr_org);

				// Origin post and node come from the task being moved, so the new row records
				// where the task came from.
				rm_app_movefact.setOrig_post(credittask.getT07_app_movefate().getCurr_post());
				rm_app_movefact.setOrig_node(credittask.getNode_id());
				rm_app_movefact.setOrig_status_cd(rm_switch.getSwitch_id());
				rm_app_movefact.setOper_type(rm_n_move.getOper_type());
				rm_app_movefact.setCurrent_ind("1");
				rm_app_movefact.setOper_id(credittask.getOper_id());
				// The init flag is the inverse of the target node's task flag: "1" gives "0" and
				// "0" gives "1". Any other value, or null, leaves the flag unset.
				if (rm_node.getTask_ind() != null && rm_node.getTask_ind().equals("1")) {
					rm_app_movefact.setInit_ind("0");
				} else if (rm_node.getTask_ind() != null && rm_node.getTask_ind().equals("0")) {
					rm_app_movefact.setInit_ind("1");
				}

				rm_app_movefact.setBehind_ind("0");
				rm_app_movefact.setStatus_cd("0");
				rm_app_movefact.setCreate_dt(DateUtils.getCurrTime());
				rm_app_movefact.setLast_upd_dt(DateUtils.getCurrTime());
				rm_app_movefact.setLast_upd_user("");
				boolean issucc = rm_app_movefactDao.insertt07_app_movefact(conn, rm_app_movefact);
				// A false insert result is turned into an exception so the caller sees the
				// failure; the catch below logs it at debug level and rethrows it.
				if (!issucc) {
					throw new Exception("插入新任务失败！");
				}
				isSucc = true;
			}
		} catch (Exception e) {
			logger.debug(e.getMessage());
			throw e;
		}
		return isSucc;
	}
 
	//由配置的工作天数,判断出起始日期和终止日期，生日成插入工作表的数据的KEY
	public HashMap getInvalid_dtHash(Connection conn, Date startdate) throws Exception{
		AlertResultAction result = new AlertResultAction();
		HashMap mapvalue = result.getT07_Interface(conn);
		HashMap invalid_dtHash = new HashMap();
		String alerttype = null;
		String num = null;
		String invalid_dt = null;
		try {
			// 得到map的key的iterator
			Iterator iter = mapvalue.keySet().iterator();
			while (iter.hasNext()) {
				alerttype = (String) iter.next();
				// The configured day count is raised by one, so "3" becomes "4". A non-numeric or
				// null count fails the parse.
				num = Integer.toString(Integer.parseInt((String) mapvalue.get(alerttype)) + 1);//多推后一天
				// Type "BH" maps to "1" and every other type, null included, maps to "2". Several
				// non-BH types therefore write the same keys, and the last one iterated wins.
				if (alerttype != null && alerttype.equals("BH"))
					alerttype = "1";
				else
					alerttype = "2";
				invalid_dt = getWorkDate(conn,startdate,num, "C");
				// Keys combine the type code with the table type, giving "1C", "1I", "2C" and
				// "2I".
				invalid_dtHash.put(alerttype + "C", invalid_dt);
				invalid_dt = getWorkDate(conn,startdate,num, "I");
				invalid_dtHash.put(alerttype + "I", invalid_dt);
			}
		}
		catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			logger.error(e);
			throw e;
		}
		return invalid_dtHash;
	}
	
	//由配置的工作天数,判断出起始日期和终止日期，生日成插入工作表的数据的KEY
	  public String getWorkDate(Connection conn,Date startdate, String number,String tabletype) {
	 		String beginDate = "";
	 		String tablename = "";
	 		 try {
	 			T07_defparaDao T07_defparaDao1 = new T07_defparaDao();
	 			HashMap map = T07_defparaDao1.getBegin(conn, DateUtils.dateToStringShort(startdate),
	 					Integer.parseInt(number), tabletype);
	 			// 得到map的key的iterator
	 			Iterator iter = map.keySet().iterator();
	 			while (iter.hasNext()) {
	 				// If the DAO returns several entries, the value kept is from whichever key the
	 				// HashMap iterates last. An empty map returns "".
	 				Integer index = (Integer) iter.next();
	 				beginDate = (String) map.get(index);
	 			}
	 		}
	 		catch (Exception e) {
	 			logger.error(e.getMessage());
	 			e.printStackTrace();
	 			logger.error(e);
	 			// Wrapping the failure in RuntimeException avoids a throws clause;
	 			// getInvalid_dtHash still catches it, logs it and rethrows it.
	 			throw new RuntimeException(e);
	 		}
	 		return beginDate;
	 	}

}
