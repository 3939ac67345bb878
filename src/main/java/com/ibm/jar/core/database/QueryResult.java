/*
 * Holds a query's outcome: a main row set, an optional second row set, column names and keys,
 * extra attached objects, and a total count. The count starts as the main row set's record count,
 * and the two-argument constructor can replace it, so it can differ from the rows held.
 */
package com.ibm.jar.core.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:查询结果
 * </p>
 */

public class QueryResult implements Serializable {

	private int totalSize;
	private int divTotalSize;
	private RowSets datas;
	private List attachDataList;
	private RowSets datas_plus;

	private String[] columnName;
	private String[] columnKeys;

	
	public String[] getColumnKeys() {
		return columnKeys;
	}

	public void setColumnKeys(String[] columnKeys) {
		this.columnKeys = columnKeys;
	}

	public String[] getColumnName() {
		return columnName;
	}

	public void setColumnName(String[] columnName) {
		this.columnName = columnName;
	}

	public QueryResult(RowSets datas) {
		this.datas = datas;
		if (datas != null) {
			// totalSize stays 0 when datas is null.
			totalSize = datas.recordCount();
		}
	}

	public QueryResult(RowSets datas, int totalSize) {
		this(datas);
		// Overwrites the count taken from datas, for example 20 rows held but a total of 500.
		this.totalSize = totalSize;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public ViewBean[] getViewBeans() {
		if (datas != null) {
			return datas.toViewBeans();
		}
		// Returns null, not an empty array, when there is no row set.
		return null;
	}

	public void add(Object data) {
		if (attachDataList == null) {
			// The list is created on the first add, so getAttachDataList returns null until then.
			attachDataList = new ArrayList(5);
		}
		attachDataList.add(data);
	}

	public List getAttachDataList() {
		return attachDataList;
	}

	public RowSets getDatas() {
		return datas;
	}

	public RowSets getDatas_plus() {
		return datas_plus;
	}

	public void setDatas_plus(RowSets datas_plus) {
		this.datas_plus = datas_plus;
	}

	public int getDivTotalSize() {
		return divTotalSize;
	}

	public void setDivTotalSize(int divTotalSize) {
		this.divTotalSize = divTotalSize;
	}

}
