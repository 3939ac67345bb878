/*
 * Builds a new SqlHandler over the caller's connection on each call, exposed as ISqlHandler.
 */
package com.ibm.jar.core.factory;

import com.ibm.jar.core.database.SqlHandler;
import com.ibm.jar.core.strutsdef.ISqlHandler;

import java.sql.Connection;

public class SqlHandlerFactory {
	/**
	 * @return SqlHandler
	 */
	public static ISqlHandler getSqlHandler(Connection conn) {
		return new SqlHandler(conn);

	}
}
