/*
 * Computes threshold alerts for one indicator rule and writes them to a T09_INDALERT table picked
 * by the task's granularity. cal first calls runDelete to clear rows for the task's statistic date
 * and business key. getAlertIndicList then reads the rule through T09_indicDao, grades its value
 * against the positive and negative alert lines with compareIndic, and turns a nonzero grade into
 * an INSERT string, which cal runs in batches. Every step shares the inherited connection conn and
 * the task fact given to the constructor, so a rerun for the same date and rule replaces its
 * earlier rows instead of adding to them.
 */
package com.privevel.server.cal.common.indicator;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.common.indicator.dao.T09_indicDao;
import com.privevel.server.cal.common.indicator.dto.T09_indicator_rule;
import com.privevel.server.dao.T18_task_factDAO;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class IndicCal03 extends IndicCal01 {

	private static Logger logger = LogUtils.getLogger(IndicCal03.class
			.getName());

	public IndicCal03(T18_task_fact _t18_task_fact) {

		super(_t18_task_fact);
		// Sets the inherited field directly as well as passing it to the superclass constructor;
		// cal, getAlertIndicList and verifyPreTask read the task back through getT18_task_fact.
		t18_task_fact = _t18_task_fact;
	}

	@Override
	public boolean init() {

		// No preparation is needed here because the rule and its value are loaded inside cal, so
		// this always reports success.
		return true;
	}

	public boolean runDelete(Connection conn, T18_task_fact _t18_task_fact)
			throws Exception {

		try {
			String sql = "";
			String tablename = "";

			// The table suffix comes from getTableFinalStr for the task's granularity;
			// getAlertIndicList builds its INSERT with the same suffix, so the delete and the
			// inserts hit the same table.
			tablename = "T09_INDALERT"
					+ getTableFinalStr(_t18_task_fact.getGranularity());

			logger.info("清理表" + tablename + "....");
			sql = "DELETE FROM " + tablename + " WHERE" + " STATISTICDATE=?"
					+ " AND IRULEKEY=?";

			PreparedStatement pstmt = null;
			try {
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, _t18_task_fact.getStatisticdate());
				// The task's business key is matched against IRULEKEY, the same key
				// getAlertIndicList passes to the DAO to choose the rule.
				pstmt.setString(2, _t18_task_fact.getBusinesskey());
				pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean cal() throws Exception {

		try {

			// Stops before any insert if clearing failed, so new alert rows are not added on top
			// of rows that were not removed.
			if (!runDelete(conn, getT18_task_fact())) {
				return false;
			}

			ArrayList sqlList = new ArrayList();
			String statisticdate = getT18_task_fact().getStatisticdate();
			String granularity = getT18_task_fact().getGranularity();
			// The list holds complete INSERT statements and is empty when the rule's mode is not 1
			// to 4 or no alert level is reached; then no batch runs and true is still returned.
			sqlList = getAlertIndicList(statisticdate, granularity);
			Statement stmt = null;

			try {
				stmt = conn.createStatement();
				Iterator iter = sqlList.iterator();
				// iAddSize counts statements in the current batch and iAddSizeAll the total
				// executed so far; both feed only the debug log.
				int iAddSize = 0;
				int iAddSizeAll = 0;
				while (iter.hasNext()) {
					iAddSize++;
					String sql = (String) iter.next();
					stmt.addBatch(sql);
					// Flushes every 3000 statements and opens a fresh Statement, which bounds the
					// batch size; for 7000 statements this runs 3000, then 3000, and the remaining
					// 1000 after the loop.
					if (iAddSize >= 3000) {
						stmt.executeBatch();
						stmt.close();
						stmt = null;
						stmt = conn.createStatement();
						iAddSizeAll = iAddSizeAll + iAddSize;
						logger.debug("当前插入：" + iAddSize + "条，累计插入："
								+ iAddSizeAll + "条！");
						iAddSize = 0;
					}

				}
				// Runs the final partial batch; the guard skips executeBatch when the list was
				// empty or its size was an exact multiple of 3000.
				if (iAddSize > 0) {
					iAddSizeAll = iAddSizeAll + iAddSize;
					logger.debug("当前插入：" + iAddSize + "条，累计插入："
							+ iAddSizeAll + "条！");
					stmt.executeBatch();
				}
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
				throw e;
			} finally {
				try {
					if (stmt != null) {
						stmt.close();
					}
				} catch (SQLException e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside its quoted SQL literal, so a'b becomes
		// a''b; null is returned as is.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 校验数值型SQL字面量
	 */
	private static String numericSql(String value) {
		// Parses only to reject non-numeric text: Double.parseDouble throws NumberFormatException,
		// which getAlertIndicList wraps in a RuntimeException. The original string, not the parsed
		// double, is returned, so its exact text goes into the SQL.
		if (value != null) {
			Double.parseDouble(value);
		}
		return value;
	}

	private ArrayList getAlertIndicList(String statisticdate, String granularity) {
		T09_indicDao T09_indicDao1 = new T09_indicDao();
		ArrayList sqlList = new ArrayList();
		String tablenamefinal = "";
		String insertsql = "";
		String valuesql = "";
		try {
			tablenamefinal = getTableFinalStr(granularity) + "";
			// Loads a single rule for the date, table suffix and business key; every branch below
			// reads this one object and the modes exclude each other, so the method yields at most
			// one INSERT.
			T09_indicator_rule t09_indicator_rule = T09_indicDao1.getIndAlert(
					conn, statisticdate, tablenamefinal, getT18_task_fact()
							.getBusinesskey());

			String resultsql = "";
			// The column list starts with eight fixed columns and then appends each threshold that
			// is not null, in the order positive yellow, orange, red, then negative yellow,
			// orange, red. Each values block below appends in that same order, and the two must
			// stay aligned.
			insertsql = "INSERT INTO T09_INDALERT" + tablenamefinal + "("
					+ "IRULEKEY,ORGANKEY,CURRKEY,STATISTICDATE,ALERTVALUE,ALERTRESULT,ALERTDES,ALERTMODE";
			if (t09_indicator_rule.getPyellowalert() != null) {
				insertsql += ",PYELLOWALERT";
			}
			if (t09_indicator_rule.getPorgangealert() != null) {
				insertsql += ",PORGANGEALERT";
			}
			if (t09_indicator_rule.getPredalert() != null) {
				insertsql += ",PREDALERT";
			}
			if (t09_indicator_rule.getNyellowalert() != null) {
				insertsql += ",NYELLOWALERT";
			}
			if (t09_indicator_rule.getNorgangealert() != null) {
				insertsql += ",NORGANGEALERT";
			}
			if (t09_indicator_rule.getNredalert() != null) {
				insertsql += ",NREDALERT";
			}
			// 单向控制
			if ("1".equals(t09_indicator_rule.getAlertmode())) {
				Double indicvalue = Double.parseDouble(t09_indicator_rule
						.getAlertvalue());
				String cp = t09_indicator_rule.getCompdirection();
				String result = "0";
				if (t09_indicator_rule.getPyellowalert() != null) {
					Double pyellowalert = Double.parseDouble(t09_indicator_rule
							.getPyellowalert());
					Boolean isOk = compareIndic(indicvalue, cp, pyellowalert);
					if (isOk) {
						result = "1";
					}
				}
				if (t09_indicator_rule.getPorgangealert() != null) {
					Double porgangealert = Double.parseDouble(t09_indicator_rule
							.getPorgangealert());
					Boolean isOk = compareIndic(indicvalue, cp, porgangealert);
					if (isOk) {
						result = "2";
					}
				}
				if (t09_indicator_rule.getPredalert() != null) {
					Double predalert = Double.parseDouble(t09_indicator_rule
							.getPredalert());
					Boolean isOk = compareIndic(indicvalue, cp, predalert);
					if (isOk) {
						result = "3";
					}
				}
				// A result of 0 means no line was crossed and nothing is inserted; otherwise the
				// row stores the raw alert value, the grade 1 to 3, the rule description, the mode
				// and every threshold present.
				if (!"0".equals(result)) {
					valuesql = "'" + escapeSql(t09_indicator_rule.getIrulekey()) + "'"
							+ ",'" + escapeSql(t09_indicator_rule.getOrgankey()) + "'"
							+ ",'" + escapeSql(t09_indicator_rule.getCurrkey()) + "'"
							+ ",'" + escapeSql(statisticdate) + "'" + ","
							+ numericSql(t09_indicator_rule.getAlertvalue()) + ",'"
							+ result + "'" + ",'"
							+ escapeSql(t09_indicator_rule.getRuledes()) + "'" + ",'"
							+ escapeSql(t09_indicator_rule.getAlertmode()) + "'";
					if (t09_indicator_rule.getPyellowalert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getPyellowalert());
					}
					if (t09_indicator_rule.getPorgangealert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getPorgangealert());
					}
					if (t09_indicator_rule.getPredalert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getPredalert());
					}
					if (t09_indicator_rule.getNyellowalert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getNyellowalert());
					}
					if (t09_indicator_rule.getNorgangealert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getNorgangealert());
					}
					if (t09_indicator_rule.getNredalert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getNredalert());
					}
					resultsql = insertsql + ") values (" + valuesql
							+ ")";
					sqlList.add(resultsql);
				}
			}
			// 双向控制
			if ("2".equals(t09_indicator_rule.getAlertmode())) {
				Double indicvalue = Double.parseDouble(t09_indicator_rule
						.getAlertvalue());
				String cp = t09_indicator_rule.getCompdirection();
				String cpr = t09_indicator_rule.getCompdirectionr();
				String result = "0";
				if (t09_indicator_rule.getPyellowalert() != null
						&& t09_indicator_rule.getNyellowalert() != null) {
					Double pyellowalert = Double.parseDouble(t09_indicator_rule
							.getPyellowalert());
					Double nyellowalert = Double.parseDouble(t09_indicator_rule
							.getNyellowalert());
					Boolean isOk = compareIndic(indicvalue, cp, pyellowalert);
					Boolean isOkn = compareIndic(indicvalue, cpr, nyellowalert);
					if (isOk || isOkn) {
						result = "1";
					}
				}

				if (t09_indicator_rule.getPyellowalert() == null
						&& t09_indicator_rule.getNyellowalert() != null) {
					Double nyellowalert = Double.parseDouble(t09_indicator_rule
							.getNyellowalert());
					Boolean isOkn = compareIndic(indicvalue, cpr, nyellowalert);
					if (isOkn) {
						result = "1";
					}
				}
				if (t09_indicator_rule.getPyellowalert() != null
						&& t09_indicator_rule.getNyellowalert() == null) {
					Double pyellowalert = Double.parseDouble(t09_indicator_rule
							.getPyellowalert());
					Boolean isOk = compareIndic(indicvalue, cp, pyellowalert);
					if (isOk) {
						result = "1";
					}
				}

				// Orange and red repeat the pattern, and later levels overwrite earlier ones. For
				// example, with ">" at 90 and "<" at 10, a value of 5 sets grade 2 through the
				// negative line alone.
				if (t09_indicator_rule.getPorgangealert() != null
						&& t09_indicator_rule.getNorgangealert() != null) {
					Double porgangealert = Double.parseDouble(t09_indicator_rule
							.getPorgangealert());
					Double norgangealert = Double.parseDouble(t09_indicator_rule
							.getNorgangealert());
					Boolean isOk = compareIndic(indicvalue, cp, porgangealert);
					Boolean isOkn = compareIndic(indicvalue, cpr, norgangealert);
					if (isOk || isOkn) {
						result = "2";
					}
				}

				if (t09_indicator_rule.getPorgangealert() == null
						&& t09_indicator_rule.getNorgangealert() != null) {
					Double norgangealert = Double.parseDouble(t09_indicator_rule
							.getNorgangealert());
					Boolean isOkn = compareIndic(indicvalue, cpr, norgangealert);
					if (isOkn) {
						result = "2";
					}
				}
				if (t09_indicator_rule.getPorgangealert() != null
						&& t09_indicator_rule.getNorgangealert() == null) {
					Double porgangealert = Double.parseDouble(t09_indicator_rule
							.getPorgangealert());
					Boolean isOk = compareIndic(indicvalue, cp, porgangealert);
					if (isOk) {
						result = "2";
					}
				}

				if (t09_indicator_rule.getPredalert() != null
						&& t09_indicator_rule.getNredalert() != null) {
					Double predalert = Double.parseDouble(t09_indicator_rule
							.getPredalert());
					Double nredalert = Double.parseDouble(t09_indicator_rule
							.getNredalert());
					Boolean isOk = compareIndic(indicvalue, cp, predalert);
					Boolean isOkn = compareIndic(indicvalue, cpr, nredalert);
					if (isOk || isOkn) {
						result = "3";
					}
				}

				if (t09_indicator_rule.getPredalert() == null
						&& t09_indicator_rule.getNredalert() != null) {
					Double nredalert = Double.parseDouble(t09_indicator_rule
							.getNredalert());
					Boolean isOkn = compareIndic(indicvalue, cpr, nredalert);
					if (isOkn) {
						result = "3";
					}
				}
				if (t09_indicator_rule.getPredalert() != null
						&& t09_indicator_rule.getNredalert() == null) {
					Double predalert = Double.parseDouble(t09_indicator_rule
							.getPredalert());
					Boolean isOk = compareIndic(indicvalue, cp, predalert);
					if (isOk) {
						result = "3";
					}
				}

				if (!"0".equals(result)) {
					valuesql = "'" + escapeSql(t09_indicator_rule.getIrulekey()) + "'"
							+ ",'" + escapeSql(t09_indicator_rule.getOrgankey()) + "'"
							+ ",'" + escapeSql(t09_indicator_rule.getCurrkey()) + "'"
							+ ",'" + escapeSql(statisticdate) + "'" + ","
							+ numericSql(t09_indicator_rule.getAlertvalue()) + ",'"
							+ result + "'" + ",'"
							+ escapeSql(t09_indicator_rule.getRuledes()) + "'" + ",'"
							+ escapeSql(t09_indicator_rule.getAlertmode()) + "'";
					if (t09_indicator_rule.getPyellowalert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getPyellowalert());
					}
					if (t09_indicator_rule.getPorgangealert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getPorgangealert());
					}
					if (t09_indicator_rule.getPredalert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getPredalert());
					}
					if (t09_indicator_rule.getNyellowalert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getNyellowalert());
					}
					if (t09_indicator_rule.getNorgangealert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getNorgangealert());
					}
					if (t09_indicator_rule.getNredalert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getNredalert());
					}
					resultsql = insertsql + ") values (" + valuesql
							+ ")";
					sqlList.add(resultsql);
				}
			}
			// 区间控制
			if ("3".equals(t09_indicator_rule.getAlertmode())) {
				Double indicvalue = Double.parseDouble(t09_indicator_rule
						.getAlertvalue());
				String cp = t09_indicator_rule.getCompdirection();
				String cpr = t09_indicator_rule.getCompdirectionr();
				String result = "0";
				if (t09_indicator_rule.getPyellowalert() != null
						&& t09_indicator_rule.getNyellowalert() != null) {
					Double pyellowalert = Double.parseDouble(t09_indicator_rule
							.getPyellowalert());
					Double nyellowalert = Double.parseDouble(t09_indicator_rule
							.getNyellowalert());
					Boolean isOk = compareIndic(indicvalue, cp, pyellowalert);
					Boolean isOkn = compareIndic(indicvalue, cpr, nyellowalert);
					if (isOk && isOkn) {
						result = "1";
					}
				}
				if (t09_indicator_rule.getPorgangealert() != null
						&& t09_indicator_rule.getNorgangealert() != null) {
					Double porgangealert = Double.parseDouble(t09_indicator_rule
							.getPorgangealert());
					Double norgangealert = Double.parseDouble(t09_indicator_rule
							.getNorgangealert());
					Boolean isOk = compareIndic(indicvalue, cp, porgangealert);
					Boolean isOkn = compareIndic(indicvalue, cpr, norgangealert);
					if (isOk && isOkn) {
						result = "2";
					}
				}
				if (t09_indicator_rule.getPredalert() != null
						&& t09_indicator_rule.getNredalert() != null) {
					Double predalert = Double.parseDouble(t09_indicator_rule
							.getPredalert());
					Double nredalert = Double.parseDouble(t09_indicator_rule
							.getNredalert());
					Boolean isOk = compareIndic(indicvalue, cp, predalert);
					Boolean isOkn = compareIndic(indicvalue, cpr, nredalert);
					if (isOk && isOkn) {
						result = "3";
					}
				}
				if (!"0".equals(result)) {
					valuesql = "'" + escapeSql(t09_indicator_rule.getIrulekey()) + "'"
							+ ",'" + escapeSql(t09_indicator_rule.getOrgankey()) + "'"
							+ ",'" + escapeSql(t09_indicator_rule.getCurrkey()) + "'"
							+ ",'" + escapeSql(statisticdate) + "'" + ","
							+ numericSql(t09_indicator_rule.getAlertvalue()) + ",'"
							+ result + "'" + ",'"
							+ escapeSql(t09_indicator_rule.getRuledes()) + "'" + ",'"
							+ escapeSql(t09_indicator_rule.getAlertmode()) + "'";
					if (t09_indicator_rule.getPyellowalert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getPyellowalert());
					}
					if (t09_indicator_rule.getPorgangealert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getPorgangealert());
					}
					if (t09_indicator_rule.getPredalert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getPredalert());
					}
					if (t09_indicator_rule.getNyellowalert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getNyellowalert());
					}
					if (t09_indicator_rule.getNorgangealert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getNorgangealert());
					}
					if (t09_indicator_rule.getNredalert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getNredalert());
					}
					resultsql = insertsql + ") values (" + valuesql
							+ ")";
					sqlList.add(resultsql);
				}
			}
			// 任意控制
			if ("4".equals(t09_indicator_rule.getAlertmode())) {
				Double indicvalue = Double.parseDouble(t09_indicator_rule
						.getAlertvalue());
				String cp = t09_indicator_rule.getCompdirection();
				String result = "0";
				if (t09_indicator_rule.getPyellowalert() != null) {
					Double pyellowalert = Double.parseDouble(t09_indicator_rule
							.getPyellowalert());
					Boolean isOk = compareIndic(indicvalue, cp, pyellowalert);
					if (isOk) {
						result = "1";
					}
				}
				if (t09_indicator_rule.getPorgangealert() != null) {
					Double porgangealert = Double.parseDouble(t09_indicator_rule
							.getPorgangealert());
					Boolean isOk = compareIndic(indicvalue, cp, porgangealert);
					if (isOk) {
						result = "2";
					}
				}
				if (t09_indicator_rule.getPredalert() != null) {
					Double predalert = Double.parseDouble(t09_indicator_rule
							.getPredalert());
					Boolean isOk = compareIndic(indicvalue, cp, predalert);
					if (isOk) {
						result = "3";
					}
				}
				if (!"0".equals(result)) {
					valuesql = "'" + escapeSql(t09_indicator_rule.getIrulekey()) + "'"
							+ ",'" + escapeSql(t09_indicator_rule.getOrgankey()) + "'"
							+ ",'" + escapeSql(t09_indicator_rule.getCurrkey()) + "'"
							+ ",'" + escapeSql(statisticdate) + "'" + ","
							+ numericSql(t09_indicator_rule.getAlertvalue()) + ",'"
							+ result + "'" + ",'"
							+ escapeSql(t09_indicator_rule.getRuledes()) + "'" + ",'"
							+ escapeSql(t09_indicator_rule.getAlertmode()) + "'";
					if (t09_indicator_rule.getPyellowalert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getPyellowalert());
					}
					if (t09_indicator_rule.getPorgangealert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getPorgangealert());
					}
					if (t09_indicator_rule.getPredalert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getPredalert());
					}
					if (t09_indicator_rule.getNyellowalert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getNyellowalert());
					}
					if (t09_indicator_rule.getNorgangealert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getNorgangealert());
					}
					if (t09_indicator_rule.getNredalert() != null) {
						valuesql += "," + numericSql(t09_indicator_rule.getNredalert());
					}
					resultsql = insertsql + ") values (" + valuesql
							+ ")";
					sqlList.add(resultsql);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return sqlList;
	}

	/**
	 * 判断指标值对比规则和较警线
	 */
	public boolean compareIndic(Double indicvalue, String compare,
			Double alertline) {
		// Returns true only when the operator is one of >, >=, <, <= or = and the comparison
		// holds; any other operator text yields false, and a null operator or null Double throws
		// NullPointerException. compareIndic(95.0, ">=", 90.0) is true.
		Boolean isOk = false;
		if (compare.equals(">")) {
			if (indicvalue > alertline) {
				isOk = true;
			}
		} else if (compare.equals(">=")) {
			if (indicvalue >= alertline) {
				isOk = true;
			}
		} else if (compare.equals("<")) {
			if (indicvalue < alertline) {
				isOk = true;
			}
		} else if (compare.equals("<=")) {
			if (indicvalue <= alertline) {
				isOk = true;
			}
		}

		else if (compare.equals("=")) {
			// Equality holds only when the difference is exactly zero; no tolerance is applied.
			if ((indicvalue - alertline) == 0) {
				isOk = true;
			}
		}
		return isOk;
	}

	/**
	 * 验证前续CALC是否成功
	 */
	@Override
	public boolean verifyPreTask() {

		// Starts as false, so when the DAO throws SQLException the error is logged and the
		// preceding task is treated as not successful.
		boolean isSus = false;
		T18_task_factDAO t18_task_factDao = new T18_task_factDAO();
		try {
			isSus = t18_task_factDao.verifyPreTaskT18_task_fact(
					conn, getT18_task_fact());
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		return isSus;
	}

	public static void main(String[] args) {
	}
}
