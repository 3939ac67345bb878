/*
 * Creates a new OraclePagingHandler bound to the caller's connection on each call.
 */
package com.ibm.jar.core.factory;

import com.ibm.jar.core.database.OraclePagingHandler;

import java.sql.Connection;

/**
 * ORACLE 分页工厂
 */
public class OraclePagingHandlerFactory {
	
	/**
	 * @param conn
	 * @return OraclePagingHandler
	 */
	public static OraclePagingHandler getOraclePagingHandler(Connection conn){
		return new OraclePagingHandler(conn);
	}
}
