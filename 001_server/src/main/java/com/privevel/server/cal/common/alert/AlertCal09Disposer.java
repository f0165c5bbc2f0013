/*
 * Assigns a current disposer (a user name) to alerts in T68_ALERT that have none, using
 * organization, rule or rule-type/risk-level mappings chosen by the cached rule execution
 * sequence. cal first calls runDelete to blank the disposer of alerts on the statistic date, then
 * builds four UPDATE statements and runs them as each sequence entry's appoint type asks. Every
 * UPDATE only touches rows whose disposer is NULL or empty, so assignments made earlier are kept
 * and later statements only fill gaps.
 */
package com.privevel.server.cal.common.alert;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.common.alert.dao.T68_alertDao;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T03_rule_exec_seq;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 预警结果分派
 */
public class AlertCal09Disposer extends BaseAlertTask {

	private static Logger logger = LogUtils.getLogger(AlertCal09Disposer.class.getName());
	
	public AlertCal09Disposer(T18_task_fact _t18_task_fact){
		t18_task_fact=_t18_task_fact;
	}
	
	@Override
	public boolean init() throws Exception {
		boolean isSucc=true;
		return isSucc;
	}

	@Override
	public boolean runDelete(Connection conn, T18_task_fact _t18_task_fact) throws Exception {
		try{
			logger.info("重置T68_ALERT分派结果........");
			// Only alerts whose DATEDT equals the statistic date are reset. The empty value makes
			// them match the IS NULL OR '' filter of every assignment statement in cal.
			String sql1=new StringBuilder("UPDATE T68_ALERT SET CURRDISPOSER='' WHERE DATEDT='").append(_t18_task_fact.getStatisticdate()).append("'").toString();
			SQLExecute.exeSql(conn, sql1);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean cal() throws Exception {
		try{
			runDelete(conn, getT18_task_fact());
			new T68_alertDao();
			String currdate=DateUtils.getCurrDate();
			// The database.dbtype setting picks the DBfunc dialect whose firstrow() fragment is
			// placed inside three of the four subqueries.
			String dbtype = SysConfig.getProperty("database.dbtype").toString();
			DBfunc func = DBfuncFactory.getDBInstance(dbtype);
			// A mapping is valid when the current date string lies in [VALIDATEDT, INVALIDATEDT),
			// compared as text. The alert's ORGANKEY selects the mapping row.
			String sql1=new StringBuilder("UPDATE T68_ALERT A SET A.CURRDISPOSER= (")
			  .append(" select M.USERNAME from T03_ORG_USER_MAPPING M ")
			  .append(" WHERE '").append(currdate).append("'>=M.VALIDATEDT AND '").append(currdate).append("' < M.INVALIDATEDT AND A.ORGANKEY=M.ORGANKEY ")
			  .append(func.firstrow()).append(" ) ")
			  .append(" WHERE A.CURRDISPOSER IS NULL OR A.CURRDISPOSER=''")
			  .toString();
			
			// Rule mapping joins the alert's rule to user mappings through TPLAKEY and keeps only
			// rules with FLAG '1'. This subquery has no firstrow() fragment.
			String sql2=new StringBuilder("UPDATE T68_ALERT A SET A.CURRDISPOSER= (")
			.append(" select M.USERNAME from T03_RULE R, T03_RULE_USER_MAPPING M")
			.append(" WHERE R.TPLAKEY=M.TPLAKEY AND R.FLAG='1' AND '").append(currdate).append("'>=M.VALIDATEDT AND '").append(currdate).append("' < M.INVALIDATEDT AND R.RULEKEY=A.RULEKEY")
			.append(" ) ")
			.append(" WHERE A.CURRDISPOSER IS NULL OR A.CURRDISPOSER=''")
			.toString();
			 
			// Groups with ISPOWERCTRL '0' need only a matching rule type and risk level; T00_ORGAN
			// H is joined on the alert's organ key but puts no condition on the group. If the
			// subquery finds no row, the disposer becomes NULL, which sql3_2 can still fill.
			String sql3_1 = new StringBuilder(" UPDATE T68_ALERT A SET A.CURRDISPOSER= ")
			.append(" (SELECT M.USERNAME FROM T03_RULE R,T03_RULETYPE_USER_MAPPING M,T00_GROUP F,T00_ORGAN H ")
			.append(" WHERE      R.RULEKEY=A.RULEKEY  AND '").append(currdate).append("'>=M.VALIDATEDT ")
			.append(" AND '").append(currdate).append("' < M.INVALIDATEDT ")
			.append(" AND R.RULETYPEKEY=M.RULETYPEKEY ")
			.append(" AND R.RISKLEV =M.RISKLEV ")
			.append(" AND M.GROUPR=F.GROUPKEY ")
			.append(" AND A.ORGANKEY = H.ORGANKEY ")
			.append(" AND F.ISPOWERCTRL = '0' ")
			.append(func.firstrow()).append(" ) ")
			 
			.append(" WHERE A.CURRDISPOSER IS NULL OR A.CURRDISPOSER=''")
			.toString();
			
			
			// Groups with ISPOWERCTRL '1' must also be linked to the alert's organ through
			// T00_GROUP_ORGAN.
			String sql3_2 = new StringBuilder(" UPDATE T68_ALERT A SET A.CURRDISPOSER= ")
			.append(" (SELECT M.USERNAME FROM T03_RULE R,T03_RULETYPE_USER_MAPPING M,T00_GROUP_ORGAN G,T00_GROUP F ")
			.append(" WHERE      R.RULEKEY=A.RULEKEY  AND '").append(currdate).append("'>=M.VALIDATEDT ")
			.append(" AND '").append(currdate).append("' < M.INVALIDATEDT ")
			.append(" AND R.RULETYPEKEY=M.RULETYPEKEY ")
			.append(" AND R.RISKLEV =M.RISKLEV ")
			.append(" AND M.GROUPR=G.GROUPKEY ")
			.append(" AND G.ORGANKEY=A.ORGANKEY ")
			.append(" AND G.GROUPKEY = F.GROUPKEY ")
			.append(" AND F.ISPOWERCTRL = '1' ")
			.append(func.firstrow()).append(" ) ")
			 
			.append(" WHERE A.CURRDISPOSER IS NULL OR A.CURRDISPOSER=''")
			.toString();
			
			CatchManager cm=CatchManager.getInstance();
			ArrayList seqList = cm.getListFromCache("getT03_rule_exec_seqList");
			Iterator iter=seqList.iterator();
			// Entries are handled in list order, and each statement fills only blank disposers, so
			// the order decides priority. For appoint types 2 then 1, the rule mapping wins and
			// the organization mapping fills what is left. An unrecognised appoint type is
			// skipped.
			while(iter.hasNext()){
				T03_rule_exec_seq dto=(T03_rule_exec_seq)iter.next();
				if(dto.getAppointtype().equals("1")){//按机构分配
					logger.info("按照机构分派......");
					SQLExecute.exeSql(conn, sql1);
				}else if(dto.getAppointtype().equals("2")){//按规则分配
					logger.info("按照规则分派......");
					SQLExecute.exeSql(conn, sql2);
				}else if(dto.getAppointtype().equals("3")){
					logger.info("按照类别、风险度分派......");
					SQLExecute.exeSql(conn, sql3_1);
					SQLExecute.exeSql(conn, sql3_2);
				}
			}
			
			logger.info("预警结果分派完毕！");
			
			return true;
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		
	}

	@Override
	public boolean verifyPreTask() {
		boolean isSus = false;
		T18_task_factDAO t18_task_factDao = new T18_task_factDAO();
		try {
			isSus = t18_task_factDao.verifyPreTaskT18_task_fact(conn, getT18_task_fact());
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		return isSus;
	}
	
	public static void main(String[] args) {
		
		

	}

}
