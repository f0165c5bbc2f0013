package com.privevel.common.database.sequence;

import com.privevel.common.database.ConnectionManager;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.common.DbUtils;
import com.privevel.common.database.dbfunc.DBfuncFactory;

import java.sql.Connection;

/**
 * Takes values from the database's sequences.
 */
public class SeqGenerator {
	private static final SeqGenerator instance = new SeqGenerator();

	public static SeqGenerator getInstance() {
		return instance;
	}

	/** The next value of the named sequence, on a connection of its own. */
	public String getNextSeq(String seqName) {
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			return SQLExecute.queryString(conn, DBfuncFactory.getDBInstance().getSequenceNextVal(seqName));
		} catch (Exception e) {
			throw new IllegalStateException("sequence " + seqName + ": " + e.getMessage(), e);
		} finally {
			DbUtils.close(conn);
		}
	}
}
