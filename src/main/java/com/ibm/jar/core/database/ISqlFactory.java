/*
 * Declares a contract for building SQL statement text without running it: SELECT, UPDATE, INSERT
 * and DELETE strings are assembled from collections of columns, tables, conditions, grouping and
 * ordering, from CommonRecord values, or from arrays and raw strings. Each method reports failure
 * through TransException.
 */
package com.ibm.jar.core.database;


import com.ibm.jar.core.exception.TransException;

public interface ISqlFactory {

	CommonRecord getParams()throws TransException;

	// creates the SELECT clause of the sql statement.
	String createSelectClause(Collection columns)throws TransException;

	// creates the SELECT clause of the sql statement.
	// support page.
	String createSelectClause(Collection columns, int rows, int curPage)
			throws TransException;

	// 传入表中字段，参数中表，查询条件，排序
	String createSelectSQL(Collection columns, Collection table,
			Collection where, Collection order)throws TransException;
	
	

	// support page
	String createSelectSQL(Collection columns, Collection table,
			Collection where, Collection order, int rows, int curPage)
			throws TransException;

	/**
	 * Adds a grouping collection between the conditions and the ordering.
	 */
	String createSelectSQL(Collection columns, Collection table,
			Collection where, Collection group, Collection order)
			throws TransException;

	/**
	 * The having collection is passed last, after ordering, although HAVING precedes ORDER BY in
	 * SQL.
	 */
	String createSelectSQL(Collection columns, Collection table,
			Collection where, Collection group, Collection order,
			Collection having)throws TransException;

	// 没有排序的语句
	String createSelectSQLNoOrder(Collection columns, Collection table,
			Collection where)throws TransException;

	// 没有条件的语句
	String createSelectSQLNoCritical(Collection columns, Collection table,
			Collection order)throws TransException;

	/**
	 * Takes neither conditions nor ordering.
	 */
	String createSelectSQLNoCriticalNoOrder(Collection columns, Collection table)
			throws TransException;

	// 一张表的
	String createSelectSQLForOneTable(Collection columns, String table,
			Collection where, Collection order)throws TransException;

	// 一张表的全部字段
	String createSelectSQLForOneTable(String table, Collection where,
			Collection order)throws TransException;

	String createUpdateSQL(String table, CommonRecord value, CommonRecord where)
			throws TransException;

	/**
	 * Differs from the previous overload only in giving conditions as a collection instead of a
	 * record.
	 */
	String createUpdateSQL(String table, CommonRecord value, Collection where)
			throws TransException;

	String createInsertSQL(String table, CommonRecord param)throws TransException;

	String createDeleteSQL(String table, Collection condition)
			throws TransException;

	/**
	 * Takes column and table names as arrays and the condition as one ready-made string.
	 */
	String createSelectSQL(String[] colName, String[] table, String where)
			throws TransException;

	String createUpdateSQL(String sTable, CommonRecord params, String condition)
			throws TransException;

}
