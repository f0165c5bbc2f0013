/*
 * Reads and writes an application's workflow movement rows in T07_APP_MOVEFATE, and looks up the
 * flow configuration around them: node operations (T07_N_MOVE), nodes (T07_NODE), node tasks
 * (T07_N_TASK), switches (T07_SWITH) and a working-day calendar table. Every method takes a
 * Connection from the caller, prepares one statement, copies columns into a DTO or a list of DTOs
 * and closes the statement, so the caller owns the connection and any transaction. The movement
 * rows are keyed by APPLICATION_NUM, RECHECK_NUM and SEQ_NUM, and getNextseq supplies the next
 * SEQ_NUM for an application. Single-row lookups and the movement writes rethrow SQLException,
 * while getNextseq and the list methods print the error and return what they have.
 */
package com.privevel.server.cal.aml.jrules.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.jrules.dto.CreditTask;
import com.privevel.server.cal.aml.jrules.dto.T07_app_movefate;
import com.privevel.server.cal.aml.jrules.dto.T07_n_move;
import com.privevel.server.cal.aml.jrules.dto.T07_n_task;
import com.privevel.server.cal.aml.jrules.dto.T07_node;
import com.privevel.server.cal.aml.jrules.dto.T07_swith;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class T07_app_movefactDao {
	/**
	 * The only shared state; each method writes its SQL text to this logger at debug level before
	 * running it.
	 */
	private static Logger logger = LogUtils.getLogger(T07_app_movefactDao.class.getName());

	/**
	 * Inserts one movement row from all 22 DTO fields and returns true when the database reports
	 * at least one inserted row.
	 */
	public boolean insertt07_app_movefact(Connection conn, T07_app_movefate t07_app_movefact) throws SQLException {
		String query = "INSERT INTO T07_APP_MOVEFATE(FLOW_ID,APPLICATION_NUM,RECHECK_NUM,CURR_ORG,SEQ_NUM,CURR_NODE,CURR_POST,ORIG_POST,ORIG_NODE,ORIG_OPERATOR,OPER_ID,CURRENT_IND,STATUS_CD,CREATE_DT,LAST_UPD_DT,LAST_UPD_USER,INIT_IND,BEHIND_IND,ORIG_STATUS_CD,OPER_TYPE,CURR_OPER_ID,CURR_OPERATOR)" + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		logger.debug(query);
		PreparedStatement pstmt = null;
		int intRst = 0;

		try {
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, t07_app_movefact.getFlow_id());
			pstmt.setString(2, t07_app_movefact.getApplication_num());
			// RECHECK_NUM and SEQ_NUM are held as strings in the DTO and parsed here, so they must
			// be numeric text; a null or non-numeric value throws NumberFormatException before the
			// insert runs.
			pstmt.setInt(3, Integer.parseInt(t07_app_movefact.getRecheck_num()));
			pstmt.setString(4, t07_app_movefact.getCurr_org());
			pstmt.setInt(5, Integer.parseInt(t07_app_movefact.getSeq_num()));
			pstmt.setString(6, t07_app_movefact.getCurr_node());
			pstmt.setString(7, t07_app_movefact.getCurr_post());
			pstmt.setString(8, t07_app_movefact.getOrig_post());
			pstmt.setString(9, t07_app_movefact.getOrig_node());
			pstmt.setString(10, t07_app_movefact.getOrig_operator());
			pstmt.setString(11, t07_app_movefact.getOper_id());
			pstmt.setString(12, t07_app_movefact.getCurrent_ind());
			pstmt.setString(13, t07_app_movefact.getStatus_cd());
			// Both date strings are parsed by DateUtils.stringToDateShort and stored as
			// java.sql.Date, which keeps only the date part.
			pstmt.setDate(14, new java.sql.Date(DateUtils.stringToDateShort(t07_app_movefact.getCreate_dt()).getTime()));
			pstmt.setDate(15, new java.sql.Date(DateUtils.stringToDateShort(t07_app_movefact.getLast_upd_dt()).getTime()));
			pstmt.setString(16, t07_app_movefact.getLast_upd_user());
			pstmt.setString(17, t07_app_movefact.getInit_ind());
			pstmt.setString(18, t07_app_movefact.getBehind_ind());
			pstmt.setString(19, t07_app_movefact.getOrig_status_cd());
			pstmt.setString(20, t07_app_movefact.getOper_type());
			pstmt.setString(21, t07_app_movefact.getCurr_oper_id());
			pstmt.setString(22, t07_app_movefact.getCurr_operator());

			intRst = pstmt.executeUpdate();
			pstmt.close();
		} catch (SQLException sqle) {
			// The statement is closed on failure as well before the SQLException is passed on to
			// the caller.
			if (pstmt != null)
				pstmt.close();
			sqle.printStackTrace();
			throw sqle;
		}

		if (intRst > 0) {
			return true;
		} else
			return false;
	}

	/**
	 * Updates only the columns whose DTO value is non-empty, for the row matching application
	 * number, recheck number and sequence number; every getter used in the checks must return
	 * non-null, since equals is called on each.
	 */
	public boolean modit07_app_movefact(Connection conn, T07_app_movefate t07_app_movefact) throws SQLException {
		boolean isSucc = false;

		// An empty string means leave that column unchanged; only LAST_UPD_DT is trimmed before
		// the check, so a blank of spaces counts as empty for it alone.
		String query = "UPDATE T07_APP_MOVEFATE SET ";
		if (!t07_app_movefact.getCurrent_ind().equals(""))
			query += "CURRENT_IND=?";
		if (!t07_app_movefact.getStatus_cd().equals(""))
			query += ",STATUS_CD=?";
		if (!t07_app_movefact.getLast_upd_user().equals(""))
			query += ",LAST_UPD_USER=?";

		if (!t07_app_movefact.getInit_ind().equals(""))
			query += ",INIT_IND =?";
		if (!t07_app_movefact.getBehind_ind().equals(""))
			query += ",BEHIND_IND = ?";
		if (!t07_app_movefact.getCurr_oper_id().equals(""))
			query += ",CURR_OPER_ID = ?";
		if (!t07_app_movefact.getCurr_operator().equals(""))
			query += ",CURR_OPERator = ?";

		if (!t07_app_movefact.getLast_upd_dt().trim().equals(""))
			query += ",LAST_UPD_DT=?";
		// Every clause after the first starts with a comma, so when CURRENT_IND is empty the text
		// reads "SET ,STATUS_CD=?"; this turns it into "SET STATUS_CD=?". Example: current_ind
		// empty, status_cd "2", last_upd_user "u" gives "SET STATUS_CD=?,LAST_UPD_USER=?".
		query = query.replace("SET ,", "SET ");

		// The key placeholders come after the SET placeholders, so in the example above they bind
		// at positions 3, 4 and 5.
		query += " WHERE APPLICATION_NUM = ?" + " and RECHECK_NUM=?" + " and SEQ_NUM=?";

		logger.debug(query);
		PreparedStatement pstmt = null;

		try {
			pstmt = conn.prepareStatement(query);

			// bind in the same order the SET clauses were appended
			int idx = 1;
			if (!t07_app_movefact.getCurrent_ind().equals(""))
				pstmt.setString(idx++, t07_app_movefact.getCurrent_ind());
			if (!t07_app_movefact.getStatus_cd().equals(""))
				pstmt.setString(idx++, t07_app_movefact.getStatus_cd());
			if (!t07_app_movefact.getLast_upd_user().equals(""))
				pstmt.setString(idx++, t07_app_movefact.getLast_upd_user());
			if (!t07_app_movefact.getInit_ind().equals(""))
				pstmt.setString(idx++, t07_app_movefact.getInit_ind());
			if (!t07_app_movefact.getBehind_ind().equals(""))
				pstmt.setString(idx++, t07_app_movefact.getBehind_ind());
			if (!t07_app_movefact.getCurr_oper_id().equals(""))
				pstmt.setString(idx++, t07_app_movefact.getCurr_oper_id());
			if (!t07_app_movefact.getCurr_operator().equals(""))
				pstmt.setString(idx++, t07_app_movefact.getCurr_operator());
			if (!t07_app_movefact.getLast_upd_dt().trim().equals(""))
				pstmt.setDate(idx++, new java.sql.Date(DateUtils.stringToDateShort(t07_app_movefact.getLast_upd_dt()).getTime()));
			pstmt.setString(idx++, t07_app_movefact.getApplication_num());
			pstmt.setInt(idx++, Integer.parseInt(t07_app_movefact.getRecheck_num()));
			pstmt.setInt(idx, Integer.parseInt(t07_app_movefact.getSeq_num()));
			pstmt.executeUpdate();

			// Set once executeUpdate returns, so true even when no row matched the key; only an
			// exception gives no result.
			isSucc = true;
			pstmt.close();
		} catch (SQLException sqle) {
			if (pstmt != null)
				pstmt.close();
			isSucc = false;
			sqle.printStackTrace();
			throw sqle;
		}
		return isSucc;
	}

	/**
	 * Removes every row of T07_APP_MOVEFACT with the given FLOW_ID and returns true if at least
	 * one row was deleted.
	 */
	public boolean delt07_app_movefact(Connection conn, String flow_id) throws SQLException {

		String query = "DELETE FROM T07_APP_MOVEFACT " + " WHERE FLOW_ID = ?";

		logger.debug(query);
		PreparedStatement pstmt = null;

		int intRst = 0;

		try {
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, flow_id);
			intRst = pstmt.executeUpdate();

			pstmt.close();
		} catch (SQLException sqle) {
			if (pstmt != null)
				pstmt.close();
			sqle.printStackTrace();
			throw sqle;
		}

		if (intRst > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Loads the movement row for the task's application number, sequence number and recheck
	 * number; when no row matches, the returned DTO is freshly constructed with no fields set.
	 */
	public T07_app_movefate gett07_app_movefactDisp(Connection conn, CreditTask credittask) throws SQLException {
		String query = "SELECT FLOW_ID,APPLICATION_NUM,RECHECK_NUM,CURR_ORG,SEQ_NUM,CURR_NODE,CURR_POST,ORIG_POST,ORIG_NODE,ORIG_OPERATOR,OPER_ID,CURRENT_IND,STATUS_CD,CREATE_DT,LAST_UPD_DT,LAST_UPD_USER,init_ind,behind_ind,orig_status_cd,oper_type,curr_oper_id,curr_operator " + " FROM t07_app_movefact " + " WHERE APPLICATION_NUM = ?" + " and SEQ_NUM=?"
				+ " and RECHECK_NUM=?";

		logger.debug(query);
		PreparedStatement pstmt = null;

		T07_app_movefate t07_app_movefact = new T07_app_movefate();

		try {
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, credittask.getApplication_num());
			pstmt.setInt(2, Integer.parseInt(credittask.getSeq_num()));
			pstmt.setInt(3, Integer.parseInt(credittask.getRecheck_num()));
			ResultSet rs = pstmt.executeQuery();
			// Only the first matching row is copied; any further rows are ignored.
			if (rs.next()) {
				t07_app_movefact.setFlow_id(rs.getString("FLOW_ID"));
				t07_app_movefact.setApplication_num(rs.getString("APPLICATION_NUM"));
				t07_app_movefact.setRecheck_num(rs.getString("RECHECK_NUM"));
				t07_app_movefact.setCurr_org(rs.getString("CURR_ORG"));
				t07_app_movefact.setSeq_num(rs.getString("SEQ_NUM"));
				t07_app_movefact.setCurr_node(rs.getString("CURR_NODE"));
				t07_app_movefact.setCurr_post(rs.getString("CURR_POST"));
				t07_app_movefact.setOrig_post(rs.getString("ORIG_POST"));
				t07_app_movefact.setOrig_node(rs.getString("ORIG_NODE"));
				t07_app_movefact.setOrig_operator(rs.getString("ORIG_OPERATOR"));
				t07_app_movefact.setOper_id(rs.getString("OPER_ID"));
				t07_app_movefact.setCurrent_ind(rs.getString("CURRENT_IND"));
				t07_app_movefact.setStatus_cd(rs.getString("STATUS_CD"));
				t07_app_movefact.setCreate_dt(rs.getString("CREATE_DT"));
				t07_app_movefact.setLast_upd_dt(rs.getString("LAST_UPD_DT"));
				t07_app_movefact.setLast_upd_user(rs.getString("LAST_UPD_USER"));
				t07_app_movefact.setInit_ind(rs.getString("INIT_IND"));
				t07_app_movefact.setBehind_ind(rs.getString("BEHIND_IND"));
				t07_app_movefact.setOrig_status_cd(rs.getString("ORIG_STATUS_CD"));
				t07_app_movefact.setOper_type(rs.getString("OPER_TYPE"));
				t07_app_movefact.setCurr_oper_id(rs.getString("CURR_OPER_ID"));
				t07_app_movefact.setCurr_operator(rs.getString("CURR_OPERATOR"));
			}

			pstmt.close();
			rs.close();

		} catch (SQLException sqle) {
			if (pstmt != null)
				pstmt.close();
			sqle.printStackTrace();
			throw sqle;
		}
		return t07_app_movefact;
	}

	/**
	 * Returns the next sequence number for the DTO's application.
	 */
	public int getNextseq(Connection conn, T07_app_movefate t07_app_movefact) {
		int nextval = 0;
		// MAX over no rows is NULL, so COALESCE gives 0 for an application with no rows; if the
		// highest SEQ_NUM is 4 the result is 5.
		String query = "SELECT COALESCE(MAX(SEQ_NUM)+1,0) FROM T07_APP_MOVEFATE T WHERE T.APPLICATION_NUM=?";
		PreparedStatement pstmt = null;

		try {
			logger.debug(query);
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, t07_app_movefact.getApplication_num());
			ResultSet rs = pstmt.executeQuery();

			if (rs.next()) {
				nextval = Integer.parseInt(rs.getString(1));

			}
			pstmt.close();
			rs.close();

		} catch (SQLException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return nextval;
	}
	
	/**
	 * Loads the operation defined for a node by node id and operation id; with no match the DTO
	 * comes back with no fields set.
	 */
	public T07_n_move getRM_n_moveDisp(Connection conn, String node_id,String oper_id)
			throws SQLException {
		String query = "SELECT NODE_ID,OPER_ID,OPER_TYPE,OPER_CATEGORY,OPER_DESC,OPER_SEQ,OPER_URL,IS_USE "
				+ " FROM T07_N_MOVE "
				+ " WHERE NODE_ID = ?" + " and OPER_ID=?";
		logger.debug(query);
		PreparedStatement pstmt = null;
		
		T07_n_move rm_n_move = new T07_n_move();
		
		try {
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, node_id);
			pstmt.setString(2, oper_id);
			ResultSet rs = pstmt.executeQuery();
			if(rs.next()) {
				rm_n_move.setNode_id(rs.getString("NODE_ID"));
				rm_n_move.setOper_id(rs.getString("OPER_ID"));
				rm_n_move.setOper_type(rs.getString("OPER_TYPE"));
				rm_n_move.setOper_category(rs.getString("OPER_CATEGORY"));
				rm_n_move.setOper_desc(rs.getString("OPER_DESC"));
				
				// getInt returns 0 for a NULL OPER_SEQ.
				rm_n_move.setOper_seq(rs.getInt("OPER_SEQ"));
				rm_n_move.setOper_url(rs.getString("OPER_URL"));
				rm_n_move.setIs_use(rs.getString("IS_USE"));
			}
			pstmt.close();
			rs.close();
		} catch(SQLException sqle) {
			if (pstmt != null)
				pstmt.close();
			sqle.printStackTrace();
			throw sqle;
		}
		return rm_n_move;
	}
	
	@SuppressWarnings("rawtypes")
	public ArrayList getRM_n_moveList(Connection conn,String node_id){
		ArrayList list = new ArrayList();
		PreparedStatement pstmt = null;
		String whereStr = " where 1 > 0 and IS_USER = '1' and NODE_ID = ?"+" order by OPER_ID";
		String query = "SELECT NODE_ID,OPER_ID,OPER_TYPE,OPER_CATEGORY,OPER_DESC,OPER_SEQ,OPER_URL,IS_USE "
			+" FROM T07_N_MOVE " + whereStr;
		
		try {
			logger.debug(query);
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, node_id);
			ResultSet rs = pstmt.executeQuery();
			while( rs.next()) {
				T07_n_move rm_n_move = new T07_n_move();
				rm_n_move.setNode_id(rs.getString("NODE_ID"));
				rm_n_move.setOper_id(rs.getString("OPER_ID"));
				rm_n_move.setOper_type(rs.getString("OPER_TYPE"));
				rm_n_move.setOper_category(rs.getString("OPER_CATEGORY"));
				rm_n_move.setOper_desc(rs.getString("OPER_DESC"));
				rm_n_move.setOper_seq(rs.getInt("OPER_SEQ"));
				rm_n_move.setOper_url(rs.getString("Oper_url"));
				rm_n_move.setIs_use(rs.getString("IS_USE"));
				list.add(rm_n_move);
			}
			pstmt.close();
			rs.close();
		} catch (Exception e) {
			// Closing is attempted in its own try so a close failure cannot replace the original
			// error, which is then printed.
			try { if (pstmt != null) pstmt.close(); } catch (SQLException ignore) { }
			System.out.println(e.getMessage());
			e.printStackTrace();
		}	
		return list;
	}	
	/**
	 * Loads one node by id, including its previous and next node ids; with no match the DTO comes
	 * back with no fields set, and a NULL NODE_SEQ becomes 0.
	 */
	public T07_node getRM_nodeDisp(Connection conn, String node_id)
			throws SQLException {
		String query = "SELECT FLOW_ID,NODE_ID,NODE_DES,PRE_NODE_ID,NEXT_NODE_ID,NODE_SEQ,POST_ID,NODE_ORG,TITLE,TASK_IND,INFO_IND,IS_USE "
				+ " FROM T07_NODE "
				+ " WHERE NODE_ID = ?";
		logger.debug(query);
		PreparedStatement pstmt = null;
		
		T07_node rm_node = new T07_node();
		
		try {
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, node_id);
			ResultSet rs = pstmt.executeQuery();
			if(rs.next()) {
				rm_node.setFlow_id(rs.getString("FLOW_ID"));
				rm_node.setNode_id(rs.getString("NODE_ID"));
				rm_node.setNode_des(rs.getString("NODE_DES"));
				rm_node.setPre_node_id(rs.getString("PRE_NODE_ID"));
				rm_node.setNext_node_id(rs.getString("NEXT_NODE_ID"));
				
				rm_node.setNode_seq(rs.getInt("NODE_SEQ"));
				rm_node.setPost_id(rs.getString("POST_ID"));
				rm_node.setNode_org(rs.getString("NODE_ORG"));
				rm_node.setTitle(rs.getString("TITLE"));
				rm_node.setTask_ind(rs.getString("TASK_IND"));
				rm_node.setInfo_ind(rs.getString("INFO_IND"));
				rm_node.setIs_use(rs.getString("IS_USE"));
			}
			pstmt.close();
			rs.close();
		} catch(SQLException sqle) {
			if (pstmt != null)
				pstmt.close();
			sqle.printStackTrace();
			throw sqle;
		}
		return rm_node;
	}
	
	@SuppressWarnings("rawtypes")
	public ArrayList getRM_n_taskList(Connection conn,String node_id,String href_type_cd){
		ArrayList list = new ArrayList();
		PreparedStatement pstmt = null;
		String whereStr = " where 1 > 0 and IS_USER = '1' and NODE_ID = ?";
		String orderStr = " order by HREF_SEQ";
		// The type filter adds a second placeholder, which is bound below only under the same
		// condition so the indexes stay aligned.
		if(!href_type_cd.equals("")) whereStr += " and HREF_TYPE_CD=?";
		String query = "SELECT NODE_ID,TASK_ID,HREF_TYPE_CD,HREF_URL,HREF_DES,HREF_SEQ,OPEN_IND,IS_USE "
			+" FROM T07_N_TASK  " + whereStr + orderStr;
		
		try {
			logger.debug(query);
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, node_id);
			if(!href_type_cd.equals("")) pstmt.setString(2, href_type_cd);
			ResultSet rs = pstmt.executeQuery();
			while( rs.next()) {
				T07_n_task rm_n_task = new T07_n_task();
				rm_n_task.setNode_id(rs.getString("NODE_ID"));
				rm_n_task.setTask_id(rs.getString("TASK_ID"));
				rm_n_task.setHref_type_cd(rs.getString("HREF_TYPE_CD"));
				rm_n_task.setHref_url(rs.getString("HREF_URL"));
				rm_n_task.setHref_des(rs.getString("HREF_DES"));
				rm_n_task.setHref_seq(rs.getInt("HREF_SEQ"));
				rm_n_task.setOpen_ind(rs.getString("OPEN_IND"));
				rm_n_task.setIs_use(rs.getString("IS_USE"));
				list.add(rm_n_task);
			}
			pstmt.close();
			rs.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}	
		return list;
	}
	
	/**
	 * Finds the switch for a flow and operation, joined to T07_N_MOVE on OPER_ID; the result
	 * carries origin and target node, INIT_URL and NEWSEQ_IND.
	 */
	public T07_swith getRM_switchDisp(Connection conn, String oper_id,String flow_id)
	throws SQLException {
String query = "SELECT T.FLOW_ID,ORIG_NODE,TARGET_NODE,SWITCH_ID,T.OPER_ID,T.IS_USE,OPER_TYPE,INIT_URL,NEWSEQ_IND "
		+ " FROM T07_SWITH T"
		+ " LEFT OUTER JOIN  T07_N_MOVE S ON T.OPER_ID = S.OPER_ID "
		+" WHERE  1>0 AND T.FLOW_ID=?";
// A null or empty operation id selects the switch whose OPER_ID is NULL or a single space;
// otherwise the id is bound as the second parameter.
boolean hasOperId = oper_id !=null && !"".equals(oper_id);
if(hasOperId)
	query += " AND T.OPER_ID = ?";
else
	query += " AND (T.OPER_ID IS NULL OR T.OPER_ID=' ')";
logger.debug(query);
PreparedStatement pstmt = null;

T07_swith rm_switch = new T07_swith();

try {
	pstmt = conn.prepareStatement(query);
	pstmt.setString(1, flow_id);
	if(hasOperId)
		pstmt.setString(2, oper_id);
	ResultSet rs = pstmt.executeQuery();
	// Only the first matching row is used; with none, the DTO comes back with no fields set.
	if(rs.next()) {
		rm_switch.setFlow_id(rs.getString("FLOW_ID"));
		rm_switch.setOrig_node(rs.getString("ORIG_NODE"));
		rm_switch.setTarget_node(rs.getString("TARGET_NODE"));
		rm_switch.setSwitch_id(rs.getString("SWITCH_ID"));
		rm_switch.setOper_id(rs.getString("OPER_ID"));
		rm_switch.setIs_use(rs.getString("IS_USE"));
		rm_switch.setInit_url(rs.getString("INIT_URL"));
		rm_switch.setNewseq_ind(rs.getString("NEWSEQ_IND"));
	}
	pstmt.close();
	rs.close();
} catch(SQLException sqle) {
	if (pstmt != null)
		pstmt.close();
	sqle.printStackTrace();
	throw sqle;
}
return rm_switch;
}

	@SuppressWarnings("rawtypes")
	public ArrayList getRM_switchList(Connection conn,T07_swith searchObj,int intPage){
		ArrayList list = new ArrayList();
		PreparedStatement pstmt = null;
		String whereStr = " where 1 > 0 ";
		
		String query = "SELECT FLOW_ID,ORIG_NODE,TARGET_NODE,SWITCH_ID,OPER_ID,IS_USE "
			+" FROM T07_SWITCH " + whereStr;
		
		try {
			logger.debug(query);
			pstmt = conn.prepareStatement(query);
			ResultSet rs = pstmt.executeQuery();
			while( rs.next()) {
				T07_swith rm_switch = new T07_swith();
				rm_switch.setFlow_id(rs.getString("FLOW_ID"));
				rm_switch.setOrig_node(rs.getString("ORIG_NODE"));
				rm_switch.setTarget_node(rs.getString("TARGET_NODE"));
				rm_switch.setSwitch_id(rs.getString("SWITCH_ID"));
				rm_switch.setOper_id(rs.getString("OPER_ID"));
				rm_switch.setIs_use(rs.getString("IS_USE"));
				list.add(rm_switch);
			}
			pstmt.close();
			rs.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}	
		return list;
	}
	/**
	 * Returns the DAYKEY of the num-th non-holiday day strictly after startdate, read from the
	 * named calendar table, or the current time from DateUtils when num is "0"; an empty string is
	 * returned when fewer than num working days follow.
	 */
	public String getT07_WORKDATE(Connection conn,java.util.Date startdate,String num,String tablename) throws SQLException{
		String workdate = "";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "SELECT DAYKEY FROM "+tablename.toUpperCase()
				+" WHERE  1>0  AND ISHOLIDAY='0' AND DAYKEY > ?"
				+"  ORDER BY DAYKEY ASC";
				logger.debug(sql);
				try {
					// A scrollable result set is needed so absolute() can jump straight to a row.
					pstmt = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
					pstmt.setDate(1, new java.sql.Date(startdate.getTime()));
					rs = pstmt.executeQuery();
					if(rs!=null && !num.equals("0")){
						// absolute(num - 1) leaves the cursor on the row before the wanted one and
						// next() moves onto it. Example: num "3" moves to row 2, then next() reads
						// row 3; num "1" calls absolute(0), which puts the cursor before the first
						// row, so next() reads row 1.
						rs.absolute(Integer.parseInt(num) - 1);
						if(rs.next()){
							workdate = rs.getString("daykey");
						}
					}else{
						workdate = DateUtils.getCurrTime();
					}
					pstmt.close();
					rs.close();
				}catch(Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					// Any error, including a non-numeric num, reaches the caller as an
					// SQLException; non-SQL errors are wrapped using their toString text.
					throw e instanceof SQLException ? (SQLException) e : new SQLException(e.toString());
				}
		return workdate;
	}
}
