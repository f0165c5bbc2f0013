package com.privevel.common.database;

import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.properties.SysConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Opens a new connection to the metadata database named by the settings database.url,
 * database.user and database.password. Callers close it.
 */
public class ConnectionManager {

	public static Connection getConnection() throws SQLException {
		Connection conn = DriverManager.getConnection(SysConfig.getProperty("database.url"),
				SysConfig.getProperty("database.user"), SysConfig.getProperty("database.password"));
		return (Connection) nativeSql(conn, Connection.class, DBfuncFactory.getDBInstance());
	}

	/**
	 * The JDBC object with every SQL text handed to it first put in the database's own form
	 * (DBfunc.nativeSql); the statements it creates are wrapped the same way.
	 */
	private static Object nativeSql(final Object target, Class type, final DBfunc func) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				if (args != null && args.length > 0 && args[0] instanceof String && !m.getName().startsWith("get")
						&& !m.getName().startsWith("set") && !m.getName().equals("nativeSQL")) {
					args[0] = func.nativeSql((String) args[0]);
				}
				try {
					Object result = m.invoke(target, args);
					return m.getName().equals("createStatement") ? nativeSql(result, Statement.class, func) : result;
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		});
	}
}
