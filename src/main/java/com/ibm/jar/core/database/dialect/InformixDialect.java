/*
 * Informix key SQL, built with the "first" keyword. buildKey keeps the from clause of the business
 * query and selects the first startRow key rows; padKey rewrites a key query to cap its rows.
 */
package com.ibm.jar.core.database.dialect;

import com.ibm.jar.core.database.JdbcPagingHandler;
import com.ibm.jar.core.strutsdef.KeyFormatter;

/**
 * Key-sql的拼写说明
 */
public class InformixDialect implements KeyFormatter {

	public String getPrefix() {
		//普通模式 select prefix keyv1 from
		return "first";
	}

	public String getSuffix() {
		return "distinct";
	}

	public String buildKey(String keys,int startRow,String sql) {
		String newSql = "";
		int fromIndex = JdbcPagingHandler.indexOfOuter(sql, "from");
		String temp = sql.substring(fromIndex);
		newSql = "select first "+startRow + " " + keys + " " + temp;
		return newSql;
	}

	public String padKey(String keys,int rowcount) {
		String sql = "";
		// Drops the first six characters of keys and puts "first rowcount" in their place, so
		// "select id from t" with rowcount 10 becomes "select first 10 id from t".
		sql = "select " + getPrefix() + " " + rowcount + keys.substring(6);
		return sql;
	}
	

}
