/*
 * Builds each day's fund networks, groups of accounts linked by transfers. Transfers go into a day
 * copy and then into account pairs in both directions. In batches, groups of accounts go into the
 * merge table TMP_NET_ACCT, and after each batch mergeNet joins them into the network table
 * M13_NET_ACCT. deleteRelInNet then drops the pairs already covered, so the next batch sees only
 * the rest. Batch four links accounts of one customer and batch five brings in kept networks
 * before the day's results are saved.
 */
package com.privevel.server.cal.aml.mfa;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.util.DateUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * 资金网络：当日转账交易中有资金往来的账号连成网络(M13_NET_ACCT)。关系数据分批次放入合并表
 * TMP_NET_ACCT(同一NET_ID的账号属于同一组)，mergeNet把一个批次并入网络：有共同账号的组合并为一个网络，
 * 网络编号取其中已有的最小编号，没有时为 N+日期+组内最小账号。
 */
public class MfaDao {
	/**
	 * Written to only by mergeNet, which logs the account count after each batch.
	 */
	private static Logger logger = LogUtils.getLogger(MfaDao.class.getName());

	/** 当日有对手账号的交易放入T47_TRANSACTION_MFA_D，并清空当日网络 */
	public int insertT47_transaction_mfa_d(Connection conn, String statisticdate) throws SQLException {
		// Both tables are cleared first, so the day copy holds only this day's transfers and the
		// network starts empty before the first mergeNet.
		SQLExecute.exeSql(conn, "DELETE FROM T47_TRANSACTION_MFA_D");
		SQLExecute.exeSql(conn, "DELETE FROM M13_NET_ACCT");
		// Keeps transfers that name both accounts and where the two differ, so no account is
		// linked to itself.
		return SQLExecute.exeSql(conn, "INSERT INTO T47_TRANSACTION_MFA_D(TRANSACTIONKEY,TX_DT,PARTY_ID,ACCT_NUM,OPP_PARTY_ID,"
				+ "OPP_ACCT_NUM,CNY_AMT) SELECT TRANSACTIONKEY,TX_DT,PARTY_ID,ACCT_NUM,OPP_PARTY_ID,OPP_ACCT_NUM,CNY_AMT"
				+ " FROM T47_TRANSACTION WHERE TX_DT=? AND ACCT_NUM IS NOT NULL AND OPP_ACCT_NUM IS NOT NULL"
				+ " AND ACCT_NUM<>OPP_ACCT_NUM", para(d(statisticdate)));
	}

	/** 当日转账的账号关系(双向)写入M47_TRANSACTION_D_ACCT */
	public int insertM47_transaction_d_acct(Connection conn) throws SQLException {
		SQLExecute.exeSql(conn, "DELETE FROM M47_TRANSACTION_D_ACCT");
		// The two UNION branches write each pair both ways and drop repeats; transfers A to B and
		// B to A give the rows (A,B) and (B,A) once each.
		return SQLExecute.exeSql(conn, "INSERT INTO M47_TRANSACTION_D_ACCT(ACCT_NUM,OPP_ACCT_NUM) SELECT ACCT_NUM,OPP_ACCT_NUM"
				+ " FROM T47_TRANSACTION_MFA_D UNION SELECT OPP_ACCT_NUM,ACCT_NUM FROM T47_TRANSACTION_MFA_D");
	}

	/** 有多个对手的账号 */
	public int insertTmp_acct_count(Connection conn) throws SQLException {
		SQLExecute.exeSql(conn, "DELETE FROM TMP_ACCT_COUNT");
		// Counts distinct counterparts, since the pair table has no repeats, and keeps accounts
		// with more than one.
		return SQLExecute.exeSql(conn, "INSERT INTO TMP_ACCT_COUNT(ACCT_NUM,OPP_COUNT) SELECT ACCT_NUM,COUNT(*)"
				+ " FROM M47_TRANSACTION_D_ACCT GROUP BY ACCT_NUM HAVING COUNT(*)>1");
	}

	/** 多个对手的账号与其对手的关系 */
	public int insertTmp_net_acct_muti(Connection conn) throws SQLException {
		SQLExecute.exeSql(conn, "DELETE FROM TMP_NET_ACCT_REL");
		// Takes every pair whose first account has several counterparts.
		return SQLExecute.exeSql(conn, "INSERT INTO TMP_NET_ACCT_REL(ACCT_NUM,OPP_ACCT_NUM) SELECT R.ACCT_NUM,R.OPP_ACCT_NUM"
				+ " FROM M47_TRANSACTION_D_ACCT R WHERE R.ACCT_NUM IN (SELECT ACCT_NUM FROM TMP_ACCT_COUNT)");
	}

	/** 批次一：每个多对手账号与其对手为一组 */
	public int insertTmp_net_acct1(Connection conn) throws SQLException {
		// The groups of batch one are written with BATCH_NO '1', so mergeNet can pick them out.
		return insertRelGroups(conn, "1");
	}

	/** 剩余未进入网络的关系 */
	public int insertM47_transaction_d_acct_2(Connection conn) throws SQLException {
		// Deletes, rather than inserts, the pairs that touch an account merged so far, so the next
		// batch sees only pairs outside the network.
		return deleteRelInNet(conn);
	}

	/** 剩余关系中只有一个对手的账号与其对手的关系 */
	public int insertTmp_net_acct_single(Connection conn) throws SQLException {
		SQLExecute.exeSql(conn, "DELETE FROM TMP_NET_ACCT_REL");
		// Counterparts are counted again on the pairs left; if A had B and C, and C was merged,
		// both (A,C) and (C,A) are gone, so A now has one counterpart and qualifies here.
		return SQLExecute.exeSql(conn, "INSERT INTO TMP_NET_ACCT_REL(ACCT_NUM,OPP_ACCT_NUM) SELECT R.ACCT_NUM,R.OPP_ACCT_NUM"
				+ " FROM M47_TRANSACTION_D_ACCT R WHERE R.ACCT_NUM IN (SELECT ACCT_NUM FROM M47_TRANSACTION_D_ACCT"
				+ " GROUP BY ACCT_NUM HAVING COUNT(*)=1)");
	}

	/** 批次二 */
	public int insertTmp_net_acct2(Connection conn) throws SQLException {
		// Must follow insertTmp_net_acct_single and come before the next mergeNet call with batch
		// "2".
		return insertRelGroups(conn, "2");
	}

	/** 仍未进入网络的关系 */
	public int insertM47_transaction_d_acct_3(Connection conn) throws SQLException {
		// Drops the pairs that touch accounts merged in batch two.
		return deleteRelInNet(conn);
	}

	/** 剩余的全部关系 */
	public int insertTmp_net_acct_non(Connection conn) throws SQLException {
		SQLExecute.exeSql(conn, "DELETE FROM TMP_NET_ACCT_REL");
		// Whatever pairs remain, whatever their counterpart count, form batch three.
		return SQLExecute.exeSql(conn, "INSERT INTO TMP_NET_ACCT_REL(ACCT_NUM,OPP_ACCT_NUM) SELECT ACCT_NUM,OPP_ACCT_NUM"
				+ " FROM M47_TRANSACTION_D_ACCT");
	}

	/** 批次三 */
	public int insertTmp_net_acct3(Connection conn) throws SQLException {
		// Batch three groups each account with its counterparts in the same way as batches one and
		// two.
		return insertRelGroups(conn, "3");
	}

	/** 批次四：同一客户在网络中的账号为一组 */
	public int insertTmp_net_acct4(Connection conn) throws SQLException {
		// The group id is the party id, and only accounts already in the network are taken, so two
		// networks that share a customer are joined when this batch is merged.
		return SQLExecute.exeSql(conn, "INSERT INTO TMP_NET_ACCT(NET_ID,ACCT_NUM,BATCH_NO) SELECT DISTINCT M.PARTY_ID,M.ACCT_NUM,'4'"
				+ " FROM (SELECT PARTY_ID,ACCT_NUM FROM T47_TRANSACTION_MFA_D UNION SELECT OPP_PARTY_ID,OPP_ACCT_NUM"
				+ " FROM T47_TRANSACTION_MFA_D) M WHERE M.PARTY_ID IS NOT NULL"
				+ " AND M.ACCT_NUM IN (SELECT ACCT_NUM FROM M13_NET_ACCT)");
	}

	/** 批次五：之前保留的网络(M13_NET_ACCT_DAY中最近一天的网络)中与当日网络有共同账号的 */
	public int insertTmp_net_acct5(Connection conn) throws SQLException {
		// Takes every account of the most recent kept day whose network id appears, on any day,
		// next to an account of the current network.
		return SQLExecute.exeSql(conn, "INSERT INTO TMP_NET_ACCT(NET_ID,ACCT_NUM,BATCH_NO) SELECT K.NET_ID,K.ACCT_NUM,'5'"
				+ " FROM M13_NET_ACCT_DAY K WHERE K.STATISTIC_DT=(SELECT MAX(STATISTIC_DT) FROM M13_NET_ACCT_DAY)"
				+ " AND K.NET_ID IN (SELECT D.NET_ID FROM M13_NET_ACCT_DAY D,M13_NET_ACCT N WHERE D.ACCT_NUM=N.ACCT_NUM)");
	}

	/** TMP_NET_ACCT_REL的关系按账号分组放入合并表，组号为该账号 */
	private int insertRelGroups(Connection conn, String batch) throws SQLException {
		// The group id is the account itself; pairs (A,B) and (A,C) give the rows (A,A), (A,B) and
		// (A,C), so A's counterparts end up in A's group.
		return SQLExecute.exeSql(conn, "INSERT INTO TMP_NET_ACCT(NET_ID,ACCT_NUM,BATCH_NO) SELECT ACCT_NUM,ACCT_NUM,?"
				+ " FROM TMP_NET_ACCT_REL UNION SELECT ACCT_NUM,OPP_ACCT_NUM,? FROM TMP_NET_ACCT_REL", para(batch, batch));
	}

	/** 关系中的账号已进入网络的，从M47_TRANSACTION_D_ACCT中删除 */
	private int deleteRelInNet(Connection conn) throws SQLException {
		// A pair is dropped when either of its accounts is already in the network.
		return SQLExecute.exeSql(conn, "DELETE FROM M47_TRANSACTION_D_ACCT WHERE ACCT_NUM IN (SELECT ACCT_NUM FROM M13_NET_ACCT)"
				+ " OR OPP_ACCT_NUM IN (SELECT ACCT_NUM FROM M13_NET_ACCT)");
	}

	/**
	 * 合并表中批次batch的组并入网络M13_NET_ACCT。log为true时，被合并掉的网络编号记入T13_MFA_MODIFY_LOG
	 * (旧编号 -> 新编号)。返回网络中的账号数。
	 */
	public int mergeNet(Connection conn, String statisticdate, String batch, boolean log) throws SQLException {
		// Union-find over prefixed names: "N:" for a network id, "G:" for a batch group id and
		// "A:" for an account, so equal text in different roles stays apart. netOf maps each
		// account to its final network id.
		HashMap parent = new HashMap();
		HashMap netOf = new HashMap();
		// Existing networks are loaded first, so a new group that shares an account joins that
		// network instead of starting a new one.
		ArrayList rows = SQLExecute.executeQuery(conn, "SELECT NET_ID,ACCT_NUM FROM M13_NET_ACCT");
		for (int i = 0; i < rows.size(); i++) {
			Map row = (Map) rows.get(i);
			union(parent, "N:" + row.get("NET_ID"), "A:" + row.get("ACCT_NUM"));
		}
		rows = SQLExecute.executeQuery(conn, "SELECT NET_ID,ACCT_NUM,BATCH_NO FROM TMP_NET_ACCT");
		for (int i = 0; i < rows.size(); i++) {
			Map row = (Map) rows.get(i);
			// Rows of other batches left in the merge table are skipped.
			if (!batch.equals(row.get("BATCH_NO"))) {
				continue;
			}
			// 保留的网络(log)的编号与网络编号同样参与取最小编号
			union(parent, (log ? "N:" : "G:") + row.get("NET_ID"), "A:" + row.get("ACCT_NUM"));
		}
		// 每个集合：已有网络编号中最小的，及最小账号
		TreeMap members = new TreeMap();
		// Nodes are grouped under their root; the TreeMap keeps the sets in root order.
		for (Iterator it = parent.keySet().iterator(); it.hasNext();) {
			String node = (String) it.next();
			String root = find(parent, node);
			ArrayList list = (ArrayList) members.get(root);
			if (list == null) {
				list = new ArrayList();
				members.put(root, list);
			}
			list.add(node);
		}
		ArrayList sqls = new ArrayList();
		// The dashes of the statistic date are dropped for use in new network ids.
		String day = statisticdate.replaceAll("-", "");
		for (Iterator it = members.values().iterator(); it.hasNext();) {
			ArrayList list = (ArrayList) it.next();
			String net = null;
			String acct = null;
			// Comparison is by text, not by number, so of the ids "10" and "9" the smaller is
			// "10".
			for (int i = 0; i < list.size(); i++) {
				String node = (String) list.get(i);
				String key = node.substring(2);
				if (node.startsWith("N:") && (net == null || key.compareTo(net) < 0)) {
					net = key;
				}
				if (node.startsWith("A:") && (acct == null || key.compareTo(acct) < 0)) {
					acct = key;
				}
			}
			// A set with no existing network gets "N", the date without dashes and its smallest
			// account; with accounts 200 and 150 the id ends in 150.
			if (net == null) {
				net = "N" + day + acct;
			}
			// Every account in the set gets the chosen id; when log is true, each other network id
			// in the set is recorded as merged into it.
			for (int i = 0; i < list.size(); i++) {
				String node = (String) list.get(i);
				if (node.startsWith("A:")) {
					netOf.put(node.substring(2), net);
				} else if (log && node.startsWith("N:") && !node.substring(2).equals(net)) {
					// Each pair is the bind list for one log insert, holding the old id and then
					// the new id.
					sqls.add(para(node.substring(2), net));
				}
			}
		}
		// The whole table is rewritten from netOf; accounts of earlier networks are kept because
		// they were loaded at the start, and each account appears once.
		SQLExecute.exeSql(conn, "DELETE FROM M13_NET_ACCT");
		for (Iterator it = netOf.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			SQLExecute.exeSql(conn, "INSERT INTO M13_NET_ACCT(NET_ID,ACCT_NUM) VALUES(?,?)", para(e.getValue(), e.getKey()));
		}
		for (int i = 0; i < sqls.size(); i++) {
			// Log rows are written only after the network table has been replaced.
			SQLExecute.exeSql(conn, "INSERT INTO T13_MFA_MODIFY_LOG(OLD_NET_ID,NEW_NET_ID) VALUES(?,?)", (ArrayList) sqls.get(i));
		}
		logger.debug("批次" + batch + "合并后网络账号数:" + netOf.size());
		// The count covers every account in the network, not only those of this batch.
		return netOf.size();
	}

	/**
	 * A node not seen before becomes its own root. Otherwise the loop walks parent links to the
	 * root, and the second loop points every node on that path straight at the root, so later
	 * lookups are shorter.
	 */
	private static String find(HashMap parent, String node) {
		String p = (String) parent.get(node);
		if (p == null) {
			parent.put(node, node);
			return node;
		}
		String root = node;
		while (!p.equals(root)) {
			root = p;
			p = (String) parent.get(root);
		}
		while (!node.equals(root)) {
			String next = (String) parent.get(node);
			parent.put(node, root);
			node = next;
		}
		return root;
	}

	/**
	 * The root of a goes under the root of b; which root wins does not affect the result, since
	 * mergeNet chooses each network id by smallest value.
	 */
	private static void union(HashMap parent, String a, String b) {
		String ra = find(parent, a);
		String rb = find(parent, b);
		if (!ra.equals(rb)) {
			parent.put(ra, rb);
		}
	}

	/** 保留的网络中被合并掉的编号，按合并日志改为新编号 */
	public int update_keep_netid_fromLog(Connection conn) throws SQLException {
		// Only rows whose id was logged as merged are changed; MAX picks one new id when an old id
		// was logged more than once.
		return SQLExecute.exeSql(conn, "UPDATE M13_NET_ACCT_DAY D SET NET_ID=(SELECT MAX(L.NEW_NET_ID) FROM T13_MFA_MODIFY_LOG L"
				+ " WHERE L.OLD_NET_ID=D.NET_ID) WHERE D.NET_ID IN (SELECT OLD_NET_ID FROM T13_MFA_MODIFY_LOG)");
	}

	/** 当日网络保存到M13_NET_ACCT_DAY */
	public int insertM13_net_acct_day(Connection conn, String statisticdate) throws SQLException {
		// The date is cast in the select list, so the bound value is stored as a date in
		// STATISTIC_DT.
		return SQLExecute.exeSql(conn, "INSERT INTO M13_NET_ACCT_DAY(STATISTIC_DT,NET_ID,ACCT_NUM) SELECT CAST(? AS DATE),NET_ID,ACCT_NUM"
				+ " FROM M13_NET_ACCT", para(d(statisticdate)));
	}

	/** 之前保留的网络中，账号在当日网络中的，改用当日的网络编号 */
	public int update_keep_netid_fromMerge(Connection conn, String statisticdate) throws SQLException {
		// Rows of earlier days whose account also appears on this day take this day's network id;
		// the subquery expects one row per account on this day, which holds when the day was saved
		// from M13_NET_ACCT once.
		return SQLExecute.exeSql(conn, "UPDATE M13_NET_ACCT_DAY D SET NET_ID=(SELECT N.NET_ID FROM M13_NET_ACCT_DAY N"
				+ " WHERE N.STATISTIC_DT=? AND N.ACCT_NUM=D.ACCT_NUM) WHERE D.STATISTIC_DT<? AND EXISTS (SELECT 'X'"
				+ " FROM M13_NET_ACCT_DAY N WHERE N.STATISTIC_DT=? AND N.ACCT_NUM=D.ACCT_NUM)",
				para(d(statisticdate), d(statisticdate), d(statisticdate)));
	}

	/** 当日网络中的交易保存到M13_NET_TRANS_DAY */
	public int insertM13_net_trans_day(Connection conn) throws SQLException {
		// Each transfer is joined to the network on its own account only.
		return SQLExecute.exeSql(conn, "INSERT INTO M13_NET_TRANS_DAY(NET_ID,TRANSACTIONKEY,TX_DT,ACCT_NUM,OPP_ACCT_NUM,CNY_AMT)"
				+ " SELECT N.NET_ID,T.TRANSACTIONKEY,T.TX_DT,T.ACCT_NUM,T.OPP_ACCT_NUM,T.CNY_AMT FROM T47_TRANSACTION_MFA_D T,"
				+ "M13_NET_ACCT N WHERE N.ACCT_NUM=T.ACCT_NUM");
	}

	/** 关注名单：当日网络中的客户 */
	public int insertT27_alert_party_temp_new(Connection conn, String statisticdate) throws SQLException {
		// Parties on both sides of the day's transfers are listed once per network; rows without a
		// party id are left out.
		return SQLExecute.exeSql(conn, "INSERT INTO T27_ALERT_PARTY_TEMP_NEW(STATISTIC_DT,NET_ID,PARTY_ID) SELECT DISTINCT CAST(? AS DATE),"
				+ "N.NET_ID,M.PARTY_ID FROM M13_NET_ACCT N,(SELECT PARTY_ID,ACCT_NUM FROM T47_TRANSACTION_MFA_D UNION"
				+ " SELECT OPP_PARTY_ID,OPP_ACCT_NUM FROM T47_TRANSACTION_MFA_D) M WHERE M.ACCT_NUM=N.ACCT_NUM"
				+ " AND M.PARTY_ID IS NOT NULL", para(d(statisticdate)));
	}

	/** 重算：删除该日的网络、网络交易、关注名单 */
	public int reCal(Connection conn, String statisticdate) throws SQLException {
		// Network transfers are removed by transaction date, the other two tables by statistic
		// date; the three row counts are summed.
		int count = SQLExecute.exeSql(conn, "DELETE FROM M13_NET_TRANS_DAY WHERE TX_DT=?", para(d(statisticdate)));
		count += SQLExecute.exeSql(conn, "DELETE FROM M13_NET_ACCT_DAY WHERE STATISTIC_DT=?", para(d(statisticdate)));
		count += SQLExecute.exeSql(conn, "DELETE FROM T27_ALERT_PARTY_TEMP_NEW WHERE STATISTIC_DT=?", para(d(statisticdate)));
		return count;
	}

	/**
	 * Turns the caller's date string into a java.sql.Date through DateUtils.
	 */
	private static java.sql.Date d(String date) {
		return DateUtils.stringToSqlDateShort(date);
	}

	/**
	 * Builds the bind list in placeholder order.
	 */
	private static ArrayList para(Object... values) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < values.length; i++) {
			list.add(values[i]);
		}
		return list;
	}
}
