/*
 * Runs one query described by an IDAODef and wraps the rows, column names, column keys and total
 * count in a QueryResult. Paged queries take one of three routes. With the Oracle dialect,
 * OraclePagingHandler does both the page and the count. Otherwise, SQL containing "order" is paged
 * by key column, and any other SQL first looks up a key value through keyvuSql.
 */
package com.ibm.jar.core.factory;

import com.ibm.jar.core.database.CommonRecord;
import com.ibm.jar.core.database.Condition;
import com.ibm.jar.core.database.QueryResult;
import com.ibm.jar.core.database.RowSets;
import com.ibm.jar.core.database.OraclePagingHandler;
import com.ibm.jar.core.database.dialect.OracleDialect;
import com.ibm.jar.core.exception.TransException;
import com.ibm.jar.core.strutsdef.IDAODef;
import com.ibm.jar.core.strutsdef.RowQueryDef;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * 用来完成分页查询的具体功能<br/>
 *
 * 重要变量：<br/>
 * RowQueryDef      queryObj        提供具体分页规则的实现<br/>
 * Condition            con             一次查询的条件，包括查询字段、条件字段、分页信息、排序信息等<br/>
 */
public class QueryHandlerFactory {
	
	public final static Logger log = Logger.getLogger(QueryHandlerFactory.class);

	public static QueryResult dealQuery(IDAODef parameter, Connection conn)
			throws TransException {
		RowSets rows;
		int rowTotalCount = -1;

		RowQueryDef queryObj = PagingHandlerFactory.getPagingHandler(conn);
		Condition con = parameter.getCon();
		//如果设置了则先用这个值，如果没设，则用内部算的值
		rowTotalCount = con.getTotalSize();
		String businessSql = parameter.getBusinessSql();
		CommonRecord commonRecord = con.getParamters();
		StringBuffer sql = new StringBuffer();
		sql.append(businessSql);
		String tem = sql.toString();
		if (con.isDivPage()) {
			int rowcount = con.getPageSize();
			// Converts the 1-based page number to a 1-based start row; for example, page 3 with
			// size 10 gives row 21.
			int startRow = (con.getPageNo() - 1) * rowcount + 1;
			String keyColumn = con.getKeyColumn();
			// The Oracle route ignores queryObj and keyColumn.
			if (DialectFactory.getDialect() instanceof OracleDialect) {
				OraclePagingHandler opaging = OraclePagingHandlerFactory
						.getOraclePagingHandler(conn);
				rows = opaging.queryPage(businessSql, startRow, rowcount, con.getParamters());

				if (rowTotalCount == -1) {
					rowTotalCount = opaging.queryCount(parameter.getCountSql(), parameter
							.getCon().getParamters());
				}

			}else{
				// The check is case-insensitive and needs "order" after position 0 anywhere in the
				// SQL text.
				if (tem.toLowerCase().indexOf("order") > 0) {
					rows = queryObj.queryRows(businessSql, startRow, rowcount,
							keyColumn,commonRecord);
				} else {
					String keyvuSql = parameter.getKeyvuSql();
	
					//keyvuSql 全由 IDAODef 提供
					String keyValue = queryObj.buildSql(keyvuSql, keyColumn, startRow,
							rowcount,commonRecord);
					rows = queryObj.queryRows(businessSql, startRow, rowcount,
							keyColumn, keyValue,commonRecord);
				}
				if (rowTotalCount == -1) {
					rowTotalCount = queryObj.executeCount(parameter
							.getCountSql(), parameter.getCon().getParamters());
				}
			}
		} else {
			//直接执行查询，但是在这里也会设置总行数
			rows = queryObj.queryRows(businessSql,commonRecord);
			// Without paging, every row is fetched, so the total is the fetched row count and any
			// preset total is overwritten.
			rowTotalCount = rows.recordCount() ;
		}
		QueryResult result = new QueryResult(rows);
		result.setColumnName(parameter.getColumnNames());
		result.setColumnKeys(parameter.getColumnKeys());
		result.setDivTotalSize(rowTotalCount);
		return result;
	}

}
