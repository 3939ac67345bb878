/*
 * Builds a new JdbcPagingHandler over the caller's connection, returned as a RowQueryDef, on every
 * call.
 */
package com.ibm.jar.core.factory;

import com.ibm.jar.core.database.JdbcPagingHandler;
import com.ibm.jar.core.strutsdef.RowQueryDef;

import java.sql.Connection;

public class PagingHandlerFactory {

	/**
	 * @param conn
	 * @return RowQueryDef
	 */
	public static RowQueryDef getPagingHandler(Connection conn) {
		return new JdbcPagingHandler(conn);
	}

}
