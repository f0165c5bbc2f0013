package com.privevel.common.database.dbfunc;

import com.privevel.common.properties.SysConfig;

/**
 * Gives the SQL dialect of a database type.
 */
public class DBfuncFactory {

	/** The dialect of the metadata database, setting database.dbtype. */
	public static DBfunc getDBInstance() {
		return getDBInstance(SysConfig.getProperty("database.dbtype"));
	}

	/** The dialect named by dbtype, in any letter case. */
	public static DBfunc getDBInstance(String dbtype) {
		if (dbtype != null && dbtype.trim().toUpperCase().startsWith("POSTGRES")) {
			return new PostgresqlDBfunc();
		}
		throw new IllegalArgumentException("no SQL dialect for database type " + dbtype);
	}
}
