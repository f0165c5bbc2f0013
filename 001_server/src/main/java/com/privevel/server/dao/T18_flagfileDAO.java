/*
 * Loads every T18_FLAGFILE row into a map keyed by DSKEY, each value a T18_flagfile holding the
 * FILEPRE, FILEEND, FILEPATH and REMOTEFILEPATH values. Unlike the other DAOs here it does not
 * extend BaseDAO and maps columns by hand.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.server.dto.T18_flagfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 
 * 标志文件配置信息
 */
public class T18_flagfileDAO {
	private static Logger logger = LogUtils.getLogger(T18_flagfileDAO.class.getName());
	public T18_flagfileDAO() {
	}

	/**
	 * 获取标志文件信息
	 * 
	 * @param conn 数据库连接
	 * @return 以 DSKEY 为键的标志文件信息
	 */
	public HashMap getT18_flagfileHash(Connection conn) {
		HashMap hash = new HashMap();
		PreparedStatement pstmt = null;
		String query = "SELECT DSKEY,FILEPRE,FILEEND,FILEPATH,REMOTEFILEPATH  FROM T18_FLAGFILE ";
		T18_flagfile t18_flagfile = null;

		try {
			logger.debug(query);
			pstmt = conn.prepareStatement(query);
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				t18_flagfile = new T18_flagfile();
				String dskey = rs.getString("DSKEY");
				t18_flagfile.setDskey(dskey);
				t18_flagfile.setFilepre(rs.getString("FILEPRE"));
				t18_flagfile.setFileend(rs.getString("FILEEND"));
				t18_flagfile.setFilepath(rs.getString("FILEPATH"));
				t18_flagfile.setRemotefilepath(rs.getString("REMOTEFILEPATH"));
				// A later row with the same DSKEY replaces the earlier entry.
				hash.put(dskey, t18_flagfile);
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			// Any failure is rethrown as a RuntimeException, so the signature needs no throws
			// clause.
			throw new RuntimeException(e);
		} finally {
			try {
				// Close errors are only printed, so they never replace the result or an exception
				// already thrown.
				pstmt.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return hash;
	}
}
