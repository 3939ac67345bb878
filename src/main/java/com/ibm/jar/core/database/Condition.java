/*
 * Bundles the WHERE criteria with paging and ordering settings. getWhereSQL and getParamters each
 * run buildWhereClause on a new SqlBuilder over the current criticals, so both reflect any
 * criteria added since the last call. The paging fields carry a page number, a page size and a
 * known or unknown total.
 */
package com.ibm.jar.core.database;

import java.io.Serializable;

/**
 * 查询条件：WHERE条件、参数、排序和分页信息
 */
public class Condition implements Serializable {
	private Collection criticals;
	/**
	 * Pages are counted from 1.
	 */
	private int pageNo = 1;
	/**
	 * 0 means no paging; see isDivPage.
	 */
	private int pageSize = 0;
	/**
	 * -1 marks the total as not yet known.
	 */
	private int totalSize = -1;
	private String keyColumn;
	private int isPageSearchByOrder;
	private int combinNum;
	private String staticOrderByCondition;
	private Collection orders;

	/**
	 * @param criticals 条件集合，没有条件时为null
	 */
	public Condition(Collection criticals) {
		// A null argument becomes an empty Collection, so the builder always receives a
		// collection.
		this.criticals = criticals == null ? new Collection() : criticals;
	}

	/**
	 * WHERE子句的内容(不含WHERE)，没有条件时为""
	 */
	public String getWhereSQL() {
		String where = new SqlBuilder().buildWhereClause(criticals).trim();
		// substring drops the first five characters, which assumes the built clause begins with
		// the keyword, so "WHERE a = ?" becomes "a = ?".
		return where.length() == 0 ? "" : where.substring("WHERE".length()).trim();
	}

	/**
	 * WHERE子句中?参数的值，按顺序
	 */
	public CommonRecord getParamters() {
		SqlBuilder builder = new SqlBuilder();
		// The clause text is built only so that the builder collects its parameters; the text
		// itself is discarded.
		builder.buildWhereClause(criticals);
		return builder.getParams();
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public boolean isDivPage() {
		// Any size of zero or below turns paging off.
		return pageSize > 0;
	}

	/**
	 * 总行数，-1表示需要查询总数
	 */
	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public String getKeyColumn() {
		return keyColumn;
	}

	/**
	 * 分页关键字段，唯一且可排序
	 */
	public void setKeyColumn(String keyColumn) {
		this.keyColumn = keyColumn;
	}

	public void setIsPageSearchByOrder(int isPageSearchByOrder) {
		this.isPageSearchByOrder = isPageSearchByOrder;
	}

	public void setCombinNum(int combinNum) {
		this.combinNum = combinNum;
	}

	public void setStaticOrderByCondition(String staticOrderByCondition) {
		this.staticOrderByCondition = staticOrderByCondition;
	}

	public void setOrders(Collection orders) {
		this.orders = orders;
	}
}
