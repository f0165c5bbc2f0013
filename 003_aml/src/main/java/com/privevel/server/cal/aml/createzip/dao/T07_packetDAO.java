/*
 * Inserts one row describing a generated report packet. Both date columns are written as SQL
 * expressions spliced into the statement text rather than as bound parameters. Each defaults to
 * the database's SYSDATE expression when the DTO date formats to null or an empty string.
 */
package com.privevel.server.cal.aml.createzip.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.createzip.dto.T07_packet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class T07_packetDAO extends BaseDAO {
	private static final long serialVersionUID = 1L;

	private static Logger logger = LogUtils.getLogger(T07_packetDAO.class.getName());

	/**
	 * 新增报文包记录
	 * @param conn Connection
	 * @param t07_packet T07_packet
	 * @throws SQLException
	 * @return int
	 */
	public int insertT07_packet(Connection conn, T07_packet t07_packet) throws SQLException {
		int count = 0;
		// Both dates start as the database-specific SYSDATE expression and are replaced only when
		// the DTO carries a date.
		String Senddate_dt = DBfuncFactory.getDBInstance().SYSDATE;
		String create_dt = DBfuncFactory.getDBInstance().SYSDATE;
		// A date is used only if DateUtils.dateToStringShort gives non-empty text, which is then
		// turned into a SQL expression by vch2dt.
		if (DateUtils.dateToStringShort(t07_packet.getSenddate_dt()) != null
				&& !"".equals(DateUtils.dateToStringShort(t07_packet.getSenddate_dt())))
			Senddate_dt = DBfuncFactory.getDBInstance().vch2dt(DateUtils.dateToStringShort(t07_packet.getSenddate_dt()),
					null); /* 发送时间 */
		if (DateUtils.dateToStringShort(t07_packet.getCreate_dt()) != null
				&& !"".equals(DateUtils.dateToStringShort(t07_packet.getCreate_dt())))
			create_dt = DBfuncFactory.getDBInstance().vch2dt(DateUtils.dateToStringShort(t07_packet.getCreate_dt()),
					null); /* 创建时间 */

		// The two date expressions take the place of two of the twelve columns, so only ten
		// placeholders remain to be bound.
		String query = "INSERT INTO T07_PACKET(" + "PACKETKEY,PACKET_TYPE_CD,REPORT_TYPE_CD,REPORTORGANKEY,SENDDATE_DT,BATCH_SEQ,PACKET_FILENAME,"
				+ "PACKET_FILEPATH,PACKET_STATUS_CD,ORIG_PACKETKEY,CREATE_DT,SENDDATE_CH" +
				") VALUES(?, ?, ?, ?, "
				+ Senddate_dt+", ?, ?, ?, ?, ?, "
				+ create_dt+", ?)";

		logger.debug(query);
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, t07_packet.getPacketkey());
			pstmt.setString(2, t07_packet.getPacket_type_cd());
			pstmt.setString(3, t07_packet.getReport_type_cd());
			pstmt.setString(4, t07_packet.getReportorgankey());
			// The batch sequence is bound as its String.valueOf text.
			pstmt.setString(5, String.valueOf(t07_packet.getBatch_seq()));
			pstmt.setString(6, t07_packet.getPacket_filename());
			pstmt.setString(7, t07_packet.getPacket_filepath());
			pstmt.setString(8, t07_packet.getPacket_status_cd());
			pstmt.setString(9, t07_packet.getOrig_packetkey());
			// Index 10 is SENDDATE_CH, the twelfth column, because the embedded dates shift the
			// parameter numbering.
			pstmt.setString(10, t07_packet.getSenddate_ch());
			count = pstmt.executeUpdate();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
		}
		return count;
	}
}
