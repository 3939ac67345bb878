/*
 * Adds nothing to SqlHandler beyond passing the given connection to its constructor.
 */
package com.ibm.jar.core.database;

import java.sql.Connection;

public class SqlHandlerTest extends SqlHandler {
	/**
	 * 构造方法，参数为一数据库连接，返回一SqlHandler对象
	 */
	public SqlHandlerTest(Connection conn) {
		super(conn);
	}
}
