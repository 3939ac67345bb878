/*
 * DB2 SQL fragments for key-based paging. buildKey turns a business query into one that finds the
 * key values at a given row, and padKey limits a key query to a row count. getPrefix returns null
 * and getSuffix returns "distinct".
 */
package com.ibm.jar.core.database.dialect;

import com.ibm.jar.core.database.JdbcPagingHandler;
import com.ibm.jar.core.strutsdef.KeyFormatter;
import com.ibm.jar.core.tools.AppConfig;

/**
 * 用于适配DB2的处理类
 */
public class Db2Dialect implements KeyFormatter{

	public String getPrefix() {
		return null;
	}

	public String getSuffix() {
		return "distinct";
	}

	public String buildKey(String keys,int startRow,String sql) {
		String newSql = "";
		int fromIndex = JdbcPagingHandler.indexOfOuter(sql, "from");
		String temp = sql.substring(fromIndex);
		// Row numbers start at 1, so zero or negative input is raised to 1; for example, 0 becomes
		// 1.
		startRow = startRow > 0 ? startRow : 1;
		// 用row_number()定位到startRow所在行的key值
		newSql = "select row_number() over( order by " + keys + " ) as rownumber_, "+ keys + " " + temp;
		// The inner query numbers the rows by key order, and the outer filter keeps only the row
		// whose number equals startRow.
		newSql = "select * from ( " + newSql + " ) as temp_ where rownumber_=" + startRow;
		return newSql;
	}

	public String padKey(String keys,int rowcount) {
		String sql = "";
		// The limiting clause depends on the configured database; if neither DB2 nor Oracle is
		// configured, an empty string is returned.
		if (AppConfig.isDB2()) {
			sql += keys + " fetch first " + rowcount + "  rows only";
		} else if (AppConfig.isOracle()) {
			sql += keys + " rownum<=" + rowcount;
		}
		return sql;
	}

}
