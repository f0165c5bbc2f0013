/*
 * Copies alert detail records into each result-subject type's own detail table. cal reads the
 * subject types present through T68_alertDao, then looks up each type's source and target tables,
 * key columns and column mapping in two cached maps. For each type it builds one INSERT ... SELECT
 * DISTINCT that copies source rows linked through T68_ALERT_FACT_RELATIVE for the statistic date
 * and not yet in the target. Types without configuration are skipped.
 */
package com.privevel.server.cal.common.alert;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.jcs.CatchManager;
import com.privevel.server.cal.common.alert.dao.T68_alertDao;
import com.privevel.server.cal.aml.alertExpand.dto.T03_entity_dind;
import com.privevel.server.cal.aml.alertExpand.dto.T03_object_copyconf;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * 进行预警结果明细的收集.
 * 
 */
public class AlertCal07GetAlertDetail extends BaseAlertTask {
	private static Logger logger = LogUtils.getLogger(AlertCal07GetAlertDetail.class.getName());

	/**
	 * 初始化所有变量
	 */
	public AlertCal07GetAlertDetail(T18_task_fact _t18_task_fact) {
		t18_task_fact = _t18_task_fact;
	}

	@Override
	public boolean init() throws Exception {
		boolean isSucc = true;

		return isSucc;
	}

	@Override
	public boolean runDelete(Connection conn, T18_task_fact _t18_task_fact) throws Exception {
		try {
			logger.debug("预警明细可能存在多个预警重用，因此不能清理.......");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * 预警结果明细(共通结果明细)
	 * 
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean cal() throws Exception {
		try {
			T68_alertDao t68_alertDao = new T68_alertDao();
			CatchManager cm = CatchManager.getInstance();
			// 获取存在预警明细的结果主体类型(RTETTYPEKEY)
			ArrayList typeList = t68_alertDao.getT68_alert_fact_relative_midListForRtettypekey(conn, this.getT18_task_fact());
			// 从缓存获取明细表配置及列配置
			HashMap tableHash = (HashMap) cm.getMapFromCache("getAlertDetailTableList");
			// Both cached maps are keyed by RTETTYPEKEY: tableHash holds a T03_entity_dind per
			// type and hash holds that type's list of T03_object_copyconf column mappings.
			HashMap hash = (HashMap) cm.getMapFromCache("getAlertDetailColumnHash");

			// 依次对KEY进行循环处理.
			Iterator iter = typeList.iterator();
			while (iter.hasNext()) {
				TreeMap typeMap = (TreeMap) iter.next();
				String rtettypekey = (String) typeMap.get("RTETTYPEKEY");
				// A type with no table configuration is skipped without a log; a missing column
				// list is logged as an error and also skipped.
				if (!tableHash.containsKey(rtettypekey))
					continue;
				T03_entity_dind t03_entity_dind = (T03_entity_dind) tableHash.get(rtettypekey);
				String fmTable = t03_entity_dind.getRtetfactsctable();
				String fmPK = t03_entity_dind.getRtetfactsckey();
				String toTable = t03_entity_dind.getRtetfacttable();
				String toPK = t03_entity_dind.getRtetfactkey();
				String isNewPK = t03_entity_dind.getIsnewmkey();
				// Used as the SUBSTR start, sublength plus one, which drops the first sublength
				// characters of RTETKEY; for a type key "C01" it is 11, giving
				// SUBSTR(T2.RTETKEY,12).
				int sublength = 8 + rtettypekey.length();
				// 依次对字段进行循环处理.
				ArrayList columnList = (ArrayList) hash.get(rtettypekey);
				if (columnList == null) {
					logger.error("结果主体，缺少列配置！");
					continue;
				}
				String selectCol = "";
				String insertCol = "";
				Iterator cIter = columnList.iterator();
				while (cIter.hasNext()) {
					T03_object_copyconf t03_object_copyconf = (T03_object_copyconf) cIter.next();
					// When isNewPK is "1", the source column matching the target key is taken from
					// T2.RTETKEY; otherwise the column matching the source key is. Every other
					// column comes from T1, and target columns are appended in the same order, so
					// the SELECT and INSERT lists line up.
					if (isNewPK.equals("1")) {
						if (toPK.trim().equalsIgnoreCase(t03_object_copyconf.getSourcecol())) {
							selectCol += ",T2.RTETKEY";
						} else {
							selectCol += ",T1." + t03_object_copyconf.getSourcecol();
						}
					} else {
						if (fmPK.trim().equalsIgnoreCase(t03_object_copyconf.getSourcecol())) {
							selectCol += ",T2.RTETKEY";
						} else {
							selectCol += ",T1." + t03_object_copyconf.getSourcecol();
						}
					}
					insertCol += "," + t03_object_copyconf.getTargetcol();
				}
				// 处理sql
				String selectSql = "SELECT DISTINCT " + selectCol.substring(1) + " FROM " + fmTable + " t1,T68_ALERT_FACT_RELATIVE T2" + " LEFT JOIN " + toTable + " T3 ON T2.RTETKEY=T3." + toPK + " " + " WHERE";

				if (isNewPK.equals("1")) {
					// With a new key, RTETKEY holds extra leading characters, so only its tail is
					// compared with the source key.
					selectSql += " SUBSTR(T2.RTETKEY," + (sublength + 1) + ")=T1." + fmPK;
				} else {
					selectSql += " T2.RTETKEY=T1." + fmPK;
				}
				// The IS NULL test on the left-joined target keeps only RTETKEYs not yet in
				// toTable, so rerunning for the same date does not insert existing keys again.
				selectSql += " AND T2.RTETTYPEKEY='" + rtettypekey + "'" + " AND T2.DATADT='" + this.getT18_task_fact().getStatisticdate() + "'" + " AND T3." + toPK + " IS NULL";

				String insertSql = "INSERT INTO " + toTable + " (" + insertCol.substring(1) + ")";
				String sql = insertSql + " " + selectSql;

				logger.info("开始产生结果主体" + rtettypekey + "的明细......");

				// Each type's statement runs separately; an exception stops the loop and skips the
				// remaining types.
				int iRs = SQLExecute.exeSql(conn, sql);
				logger.info("结果主体" + rtettypekey + "的明细产生完毕（共：" + iRs + "条）......");
			}
			return true;
		} catch (Exception e) {
			// Any exception is printed and logged, and the method returns false, so the caller
			// sees the failure.
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		return false;
	}

	/**
	 * 校验前置任务是否执行结束
	 * 
	 * @return
	 */
	@Override
	public boolean verifyPreTask() {
		boolean isSus = false;
		T18_task_factDAO t18_task_factDao = new T18_task_factDAO();
		try {
			isSus = t18_task_factDao.verifyPreTaskT18_task_fact(conn, this.getT18_task_fact());
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			// A database error while checking predecessors counts as not ready.
			isSus = false;
		}
		return isSus;
	}

	// for test
	public static void main(String[] args) {
	}

}
