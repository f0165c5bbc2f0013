/*
 * Loads reference tables into in-memory HashMaps so lookups can be done without further queries.
 * Each method runs one fixed SELECT on the caller's Connection and builds a new map from the rows.
 * The class keeps no state besides its logger, so the methods can be called in any order, and each
 * map reflects the table as it was at call time. Some maps keep one value per key, so a later row
 * with the same key replaces an earlier one; others nest a map or an ArrayList under each key so
 * that repeated keys accumulate.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.aml.jrules.dto.T07_rule_indic_r;
import com.privevel.server.cal.aml.jrules.dto.T07_sysrule;
import com.privevel.server.cal.aml.jrules.dto.V07_indic;
import com.privevel.server.cal.aml.validator.dto.T00_organ;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/*
 * 
 * Code表获取
 *  
 */

public class CodeDao {
	/**
	 * Every method logs its query text at debug level through this logger before running it.
	 */
	private static Logger logger = LogUtils.getLogger(CodeDao.class.getName());

	/**
	 * 获取白名单Hash表,Key:留痕客户号+RULEKEY
	 * 
	 * @param conn
	 * @return HashMap
	 * @throws SQLException
	 */

	public HashMap getIgnoreHash(Connection conn) throws SQLException {
		// The outer key is TL_OBJECTID and the inner map goes from RULEKEY to PBCKEY; for example,
		// rows (C1,P1,R1) and (C1,P2,R2) in select order give {C1={R1=P1, R2=P2}}.
		HashMap<String, HashMap<String, String>> hash = new HashMap<String, HashMap<String, String>>();

		PreparedStatement stmt = null;
		// Joins object-rule links to active system rules (FLAG '1') on PBCKEY, and to whitelist
		// entries with ISCHECK '1' and ISUSE '0' on the party id, so only objects with such an
		// entry appear.
		String query = "SELECT T.TL_OBJECTID,S.PBCKEY,S.RULEKEY FROM T07_OBJ_RULE T,T07_WHITELIST_INFO b,T07_SYSRULE S "
				+ "WHERE T.PBCKEY=S.PBCKEY AND S.FLAG='1'  AND T.TL_OBJECTID=B.PARTY_ID AND B.ISCHECK='1' AND B.ISUSE='0'";
		// The query is logged before it is prepared, so the text is in the log even when
		// preparation fails.
		logger.debug(query);
		try {
			ResultSet rs = null;
			stmt = conn.prepareStatement(query);
			rs = stmt.executeQuery();
			while (rs.next()) {
				String objkey = rs.getString("TL_OBJECTID");
				String rulekey = rs.getString("RULEKEY");
				String pbckey = rs.getString("PBCKEY");

				// The first rule for an object creates that object's inner map and later rows add
				// to it; a repeated RULEKEY for the same object keeps the PBCKEY from the last row
				// read.
				if (hash.get(objkey) == null) {
					HashMap<String, String> ruleMap = new HashMap<String, String>();
					ruleMap.put(rulekey, pbckey);
					hash.put(objkey, ruleMap);
				} else {
					HashMap<String, String> ruleMap = hash.get(objkey);
					ruleMap.put(rulekey, pbckey);
					hash.put(objkey, ruleMap);
				}
			}
			return hash;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			// Errors from close are only printed, so they can neither replace the returned map nor
			// hide the exception already being thrown.
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * T07_REPORT_ORGAN_MAP
	 * 
	 * @param conn
	 * @return
	 * @throws SQLException
	 */
	public HashMap getOrganReportKeyMap(Connection conn) throws SQLException {
		// Maps ORGANKEY to REPORT_ORGANKEY; if the same ORGANKEY appears on two rows, the value
		// from the last row read wins.
		HashMap<String, String> hash = new HashMap<String, String>();

		PreparedStatement stmt = null;
		String query = "SELECT ORGANKEY,REPORT_ORGANKEY FROM T07_REPORT_ORGAN_MAP ";
		logger.debug(query);
		try {
			ResultSet rs = null;
			stmt = conn.prepareStatement(query);
			rs = stmt.executeQuery();
			while (rs.next()) {
				String organkey = rs.getString("ORGANKEY");
				String reportorgankey = rs.getString("REPORT_ORGANKEY");
				hash.put(organkey, reportorgankey);
			}
			return hash;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取T07_REPORT_ORGAN
	 * 
	 * @param conn
	 * @return
	 * @throws SQLException
	 */
	public HashMap getReportKeyMap(Connection conn) throws SQLException {
		// Maps REPORT_ORGANKEY to SEQ_TABLENAME, one entry per report organ key, with the last row
		// winning on duplicates.
		HashMap<String, String> hash = new HashMap<String, String>();

		PreparedStatement stmt = null;
		String query = "SELECT REPORT_ORGANKEY,ORGANNAME,SEQ_TABLENAME FROM T07_REPORT_ORGAN ";
		logger.debug(query);
		try {
			ResultSet rs = null;
			stmt = conn.prepareStatement(query);
			rs = stmt.executeQuery();
			while (rs.next()) {
				rs.getString("ORGANNAME");
				String reportorgankey = rs.getString("REPORT_ORGANKEY");
				String seq_tablename = rs.getString("SEQ_TABLENAME");
				hash.put(reportorgankey, seq_tablename);
			}
			return hash;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	// T18_SERVER_ORGAN_R
	public HashMap getT18_SERVER_KEY(Connection conn) throws SQLException {
		// Used as a set: each distinct SERVERKEY maps to an empty string, so only the presence of
		// a key carries meaning.
		HashMap<String, String> hash = new HashMap<String, String>();

		PreparedStatement stmt = null;
		String query = "SELECT DISTINCT SERVERKEY FROM T18_SERVER_ORGAN_R ";
		logger.debug(query);
		try {
			ResultSet rs = null;
			stmt = conn.prepareStatement(query);
			rs = stmt.executeQuery();
			while (rs.next()) {
				String SERVERKEY = rs.getString("SERVERKEY");
				hash.put(SERVERKEY, "");
			}
			return hash;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	// V07_indic
	public HashMap getV07_indicHash(Connection conn) throws SQLException {
		// Maps INDICKEY to a V07_indic built from the row, for active view rows (FLAG '1') only; a
		// later row with the same key replaces the earlier one.
		HashMap map = new HashMap();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String query = "SELECT V1.INDICKEY,V1.INDIC_ATTR,"
				+ "V1.GRANULARITYS,V1.UNIT,V1.PARTY_ACCT_CD,V1.TRANSTABLE,V1.TRANS_IND  "
				+ "FROM V07_INDIC V1 WHERE V1.FLAG='1'";
		logger.debug(query);
		try {
			pstmt = conn.prepareStatement(query);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				V07_indic v07_indic = new V07_indic();
				v07_indic.setIndickey(rs.getString("INDICKEY"));
				v07_indic.setIndic_attr(rs.getString("INDIC_ATTR"));
				v07_indic.setGranularitys(rs.getString("GRANULARITYS"));
				v07_indic.setParty_acct_cd(rs.getString("PARTY_ACCT_CD"));
				v07_indic.setTranstable(rs.getString("TRANSTABLE"));
				v07_indic.setTrans_ind(rs.getString("TRANS_IND"));
				map.put(v07_indic.getIndickey(), v07_indic);
			}
			pstmt.close();
			rs.close();
			return map;

		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
	}

	// Rule_inidic_r
	public HashMap getRule_inidic_rHash(Connection conn) throws SQLException {
		// Groups active rule-indicator links by RULEKEY; each value is an ArrayList of
		// T07_rule_indic_r in row order, so rows (R1,I1) and (R1,I2) give {R1=[link to I1, link to
		// I2]}.
		HashMap hash = new HashMap();

		PreparedStatement stmt = null;
		String query = "SELECT T.RULEKEY,T.INDICKEY,T.R_TYPE_CD,T.FLAG  FROM T07_RULE_INDIC_R T WHERE T.FLAG='1'";
		logger.debug(query);
		try {
			ResultSet rs = null;
			stmt = conn.prepareStatement(query);
			rs = stmt.executeQuery();
			while (rs.next()) {
				String rulekey = rs.getString("RULEKEY");
				T07_rule_indic_r t07_rule_indic_r = new T07_rule_indic_r();
				t07_rule_indic_r.setRuleKey(rulekey);
				t07_rule_indic_r.setIndicKey(rs.getString("INDICKEY"));
				t07_rule_indic_r.setR_type_cd(rs.getString("R_TYPE_CD"));
				t07_rule_indic_r.setFlag(rs.getString("FLAG"));
				// A rule key seen for the first time starts a new list, and an existing list is
				// extended in place.
				if (hash.get(t07_rule_indic_r.getRuleKey()) == null) {
					ArrayList tmpList = new ArrayList();
					tmpList.add(t07_rule_indic_r);
					hash.put(rulekey, tmpList);
				} else {
					ArrayList tmpList = (ArrayList) hash.get(t07_rule_indic_r
							.getRuleKey());
					tmpList.add(t07_rule_indic_r);
					hash.put(rulekey, tmpList);
				}
			}
			return hash;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	// indic_map
	public HashMap getIndic_mapHash(Connection conn) throws SQLException {
		// Maps each RULE_INDICKEY to an ArrayList of the BASE_INDICKEY strings linked to it, in
		// the order the rows arrive and with duplicates kept; no filter is applied.
		HashMap hash = new HashMap();

		PreparedStatement pstmt = null;
		String query = "SELECT T.RULE_INDICKEY,T.BASE_INDICKEY FROM T07_INDIC_MAP T ";
		logger.debug(query);

		try {
			ResultSet rs = null;
			pstmt = conn.prepareStatement(query);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String rule_indickey = rs.getString("RULE_INDICKEY");
				String base_indickey = rs.getString("BASE_INDICKEY");

				if (hash.get(rule_indickey) == null) {
					ArrayList tmpList = new ArrayList();
					tmpList.add(base_indickey);
					hash.put(rule_indickey, tmpList);
				} else {
					ArrayList tmpList = (ArrayList) hash.get(rule_indickey);
					tmpList.add(base_indickey);
					hash.put(rule_indickey, tmpList);
				}
			}

			return hash;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			try {
				if (pstmt != null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	// 获取监测规则相关信息Hash对像
	// 获取监测规则Hash表
	public HashMap getSysruleHash(Connection conn) throws SQLException {
		// Maps RULEKEY to a T07_sysrule for each active rule that has a matching T07_PBCRULE row,
		// and the join supplies PBC_TYPE_CD from that table.
		HashMap hash = new HashMap();

		PreparedStatement stmt = null;
		// The condition 1>0 is always true, so the join on PBCKEY and FLAG='1' are the only real
		// filters.
		String query = "SELECT T.RULEKEY,T.PBCKEY,T.INTERFACEKEY,T.RULE_DES,T.RULE_CON,T.CURR_CD,"
				+ "T.PARTY_CD,T.PARTY_ACCT_CD,T.MANUAL_IND,T.MANUAL_CON,T.FLAG,"
				+ "T.CREATE_DT,T.CREATE_USR,T.RULEFILE,T.RULENAME,T.PKGNAME,T.TMP1,T.TMP2,"
				+ "T.VALIDATE_DT,T.INVALIDATE_DT, S.PBC_TYPE_CD "
				+ "FROM T07_SYSRULE T,T07_PBCRULE S WHERE 1>0 AND T.PBCKEY = S.PBCKEY AND T.FLAG='1'";

		logger.debug(query);
		try {
			ResultSet rs = null;
			stmt = conn.prepareStatement(query);
			rs = stmt.executeQuery();
			while (rs.next()) {
				T07_sysrule t07_sysrule = new T07_sysrule();
				t07_sysrule.setRulekey(rs.getString("RULEKEY"));
				t07_sysrule.setPbckey(rs.getString("PBCKEY"));
				t07_sysrule.setCurr_cd(rs.getString("CURR_CD"));
				// add interface key
				t07_sysrule.setParty_acct_cd(rs.getString("INTERFACEKEY"));
				t07_sysrule.setInterfacekey(rs.getString("INTERFACEKEY"));
				t07_sysrule.setRule_con(rs.getString("RULE_CON"));
				t07_sysrule.setRule_des(rs.getString("RULE_DES"));
				t07_sysrule.setParty_cd(rs.getString("PARTY_CD"));
				t07_sysrule.setParty_acct_cd(rs.getString("PARTY_ACCT_CD"));
				t07_sysrule.setManual_con(rs.getString("MANUAL_CON"));
				t07_sysrule.setManual_ind(rs.getString("MANUAL_IND"));
				t07_sysrule.setFlag(rs.getString("FLAG"));
				t07_sysrule.setCreate_dt(rs.getString("CREATE_DT"));
				t07_sysrule.setCreate_usr(rs.getString("CREATE_USR"));
				t07_sysrule.setRulefile(rs.getString("RULEFILE"));
				t07_sysrule.setRulename(rs.getString("RULENAME"));
				t07_sysrule.setPkgname(rs.getString("PKGNAME"));
				t07_sysrule.setValidate_dt(rs.getString("VALIDATE_DT"));
				t07_sysrule.setInvalidate_dt(rs.getString("INVALIDATE_DT"));
				t07_sysrule.setPbc_type_cd(rs.getString("PBC_TYPE_CD"));
				// If the join returns several rows for one RULEKEY, for example two PBCRULE rows
				// with the same PBCKEY, only the last one read stays in the map.
				hash.put(t07_sysrule.getRulekey(), t07_sysrule);
			}
			return hash;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	// T07_PBCRULE
	public HashMap getPbcruleHash(Connection conn) throws SQLException {
		// PBCKEY->STCRKEY
		HashMap hash = new HashMap();

		PreparedStatement stmt = null;
		// Loads only active rules (FLAG '1') whose INTERFACEKEY is 'BS', mapping PBCKEY to
		// STCRKEY.
		String query = "SELECT T.PBCKEY,T.STCRKEY FROM T07_PBCRULE T WHERE T.INTERFACEKEY='BS' AND T.FLAG='1'";
		logger.debug(query);
		try {
			ResultSet rs = null;
			stmt = conn.prepareStatement(query);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// PBCKEY->STCRKEY
				hash.put(rs.getString("PBCKEY"), rs.getString("STCRKEY"));
			}
			return hash;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	// 机构属性表 t00_organ
	public HashMap getT00_organ(Connection conn) throws SQLException {
		// Maps every ORGANKEY in T00_ORGAN, with no filter, to a T00_organ built from that row; a
		// later row with the same key replaces the earlier one.
		HashMap map = new HashMap();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String query = "SELECT ORGANKEY,ORGANNO,ORGANNAME,ORGANSF,ORGANLEVEL,UPORGANKEY,ORGANADDRESS,POSTALCODE,TELEPHONE,ORGANMANAGER,ORGANPAMOUNT,LINKMAN,BUILDDATE,ORGANDES,VALIDATEDATE,INVALIDATEDATE,CREATEDATE,CREATOR,MODIFYDATE,MODIFIER FROM T00_ORGAN";
		logger.debug(query);
		try {
			pstmt = conn.prepareStatement(query);
			rs = pstmt.executeQuery();
			while (rs.next()) {

				T00_organ t00_organ = new T00_organ();
				t00_organ.setOrgankey(rs.getString("ORGANKEY"));
				t00_organ.setOrganno(rs.getString("ORGANNO"));
				t00_organ.setOrgansf(rs.getString("ORGANSF"));
				t00_organ.setOrganlevel(rs.getString("ORGANLEVEL"));
				t00_organ.setUporgankey(rs.getString("UPORGANKEY"));
				t00_organ.setOrganaddress(rs.getString("ORGANADDRESS"));
				t00_organ.setPostalcode(rs.getString("POSTALCODE"));
				map.put(t00_organ.getOrgankey(), t00_organ);
			}
			pstmt.close();
			rs.close();

			return map;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}

	}

}
