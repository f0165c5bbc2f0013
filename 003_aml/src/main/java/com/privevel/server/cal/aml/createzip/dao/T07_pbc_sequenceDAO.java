/*
 * Reads and rewrites rows of a sequence table whose name the caller passes in, keyed by
 * SEQUENSENAME. getT07_pbc_sequenceDisp maps every matching row into a T07_pbc_sequence, and
 * modifyT07_pbc_sequence writes a date and value back for one name through SQLExecute. Both
 * methods run on a Connection that the caller opens and keeps. The query method closes its own
 * statement and result set before it returns.
 */
package com.privevel.server.cal.aml.createzip.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.createzip.dto.T07_pbc_sequence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * @Tables: T07_pbc_sequence
 */
public class T07_pbc_sequenceDAO extends BaseDAO {

	private static final long serialVersionUID = 1L;
	private static Logger logger = LogUtils.getLogger(T07_pbc_sequenceDAO.class.getName());
	/**
	 * 通过主键查询数据库
	 * 获取T07_pbc_sequence信息
	 * @param conn
	 * @param value
	 * @param tablename
	 * @return ArrayList 的[0] T07_pbc_sequence对象
	 * @throws SQLException 
	 */
	public ArrayList getT07_pbc_sequenceDisp(Connection conn,String value,String tablename) throws SQLException {
		// Holds one T07_pbc_sequence per matching row. It is returned empty, not null, when no row
		// has that name.
		ArrayList List = new ArrayList();
		String query = "";
		// A table name cannot be a bind parameter, so it is concatenated into the SQL text; only
		// SEQUENSENAME is bound.
		query = "  SELECT SEQUENSENAME,SEQUENSEDATE,SEQUENSEVALUE FROM "+tablename+"  WHERE SEQUENSENAME=?";

		logger.debug("正在查询:::"+query);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, value);
			rs = pstmt.executeQuery();
			// Every matching row is added, so a caller reading element [0] gets the first row the
			// database returns.
			while (rs.next()){
				T07_pbc_sequence t07_pbc_sequence = new T07_pbc_sequence();
				String sequensename = rs.getString("SEQUENSENAME");
				t07_pbc_sequence.setSequensename(sequensename);
				java.sql.Date sequensedate = rs.getDate("SEQUENSEDATE");
				t07_pbc_sequence.setSequensedate(sequensedate);
				String sequensevalue = rs.getString("SEQUENSEVALUE");
				t07_pbc_sequence.setSequensevalue(sequensevalue);
				List.add(t07_pbc_sequence);
			}    	   		
			logger.debug("完成查询:::");
		}finally
		{
			// A close failure is printed and rethrown. Because it is thrown from finally, it
			// replaces any exception the query itself raised.
			try {
				if (rs!=null)
					rs.close();
				if (pstmt!=null)
					pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
				throw e;
			}
			
		}
		return List;
	}
	/**
	 * 对表中数据进行修改。
	 * @param conn
	 *            数据库连接
	 * @param t07_pbc_sequence
	 *            需要更新的对象（对象类型：T07_pbc_sequence）
	 * @param tablename
	 * @return 影响表中记录的数量
	 * @throws SQLException 
	 */
	public int modifyT07_pbc_sequence(Connection conn, T07_pbc_sequence t07_pbc_sequence,String tablename) throws SQLException{
		String query = "";
		int r = 0;
		String sequensevalue = t07_pbc_sequence.getSequensevalue();
		String sequensename = t07_pbc_sequence.getSequensename();
		query = "  UPDATE "+tablename+" SET SEQUENSEDATE=?,SEQUENSEVALUE=?"
				+ " WHERE SEQUENSENAME=?";
		logger.debug("正在查询:::"+query);
		try {
			ArrayList list1 = new ArrayList();
			// Parameters must follow placeholder order: date, value, name. The date is turned into
			// its short string form and back into a java.sql.Date before it is bound.
			list1.add(DateUtils.stringToSqlDateShort(DateUtils.dateToStringShort(t07_pbc_sequence.getSequensedate())));
			list1.add(sequensevalue);
			list1.add(sequensename);
			logger.debug("::::::;:::date:"+DateUtils.stringToSqlDateShort(DateUtils.dateToStringShort(t07_pbc_sequence.getSequensedate())));
			r = SQLExecute.exeSql(conn, query,list1);
			logger.debug("完成查询:::");
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
		return r;
	}
}
