/*
 * Oracle key SQL. Both methods hand their query to OraclePagingHandler.wrapWithRownum: buildKey
 * passes startRow and 1, and padKey passes 1 and rowcount.
 */
package com.ibm.jar.core.database.dialect;

import com.ibm.jar.core.database.JdbcPagingHandler;
import com.ibm.jar.core.database.OraclePagingHandler;
import com.ibm.jar.core.strutsdef.KeyFormatter;

/**
 * Key-sql的拼写说明
 */
public class OracleDialect implements KeyFormatter {

	public String getPrefix() {
		return null;
	}

	public String getSuffix() {
		return "distinct";
	}

	public String buildKey(String keys,int startRow,String sql) {
		String newSql = "";
		int fromIndex = JdbcPagingHandler.indexOfOuter(sql, "from");
		// Keeps the text from the position found by indexOfOuter onward, so the key columns
		// replace the original select list.
		String temp = sql.substring(fromIndex);
		newSql = "select " + keys + " " + temp;
		return OraclePagingHandler.wrapWithRownum(newSql, startRow,1);
	}

	public String padKey(String keys,int rowcount) {
		return OraclePagingHandler.wrapWithRownum(keys, 1,rowcount);
	}
	

}
