/*
 * Reads rows from a ResultSet eagerly: each row in range is turned into a CommonRecord by
 * ResultSetMapper and kept in a list. After construction it holds no reference to the ResultSet.
 * Records can then be read by index or wrapped as ViewBeans for display.
 */
package com.ibm.jar.core.database;

import com.ibm.jar.core.exception.ExceptionConst;
import com.ibm.jar.core.exception.TransException;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 断开连接的结果集：构造时读出全部行，之后可关闭ResultSet
 */
public class RowSets implements Serializable {
	private List records = new ArrayList();
	private int columnCount = 0;

	public RowSets(ResultSet rs) throws TransException {
		// Integer.MAX_VALUE as the end row means that every row is read.
		this(rs, 1, Integer.MAX_VALUE);
	}

	/**
	 * 只读第startRow到第endRow行(从1开始，含两端)
	 */
	public RowSets(ResultSet rs, int startRow, int endRow) throws TransException {
		// A null ResultSet gives an empty set with a column count of 0.
		if (rs == null) return;
		try {
			ResultSetMetaData meta = rs.getMetaData();
			columnCount = meta.getColumnCount();
			ResultSetMapper mapper = new ResultSetMapper();
			// row <= endRow is checked before rs.next(), so the cursor never moves past endRow.
			// Earlier rows are skipped but still read, so start 11 and end 20 keep 10 records.
			for (int row = 1; row <= endRow && rs.next(); row++) {
				if (row >= startRow) records.add(mapper.toRecord(rs, meta));
			}
		} catch (SQLException e) {
			// The SQLException becomes a TransException carrying the query error code, with the
			// driver's message appended.
			throw new TransException("读取结果集错误" + e.getMessage(), ExceptionConst.QUERY_SQL_EXCEPTION);
		}
	}

	public int recordCount() {
		return records.size();
	}

	public int columnCount() {
		return columnCount;
	}

	public CommonRecord getRecord(int index) {
		return (CommonRecord) records.get(index);
	}

	public ViewBean[] toViewBeans() {
		ViewBean[] beans = new ViewBean[records.size()];
		for (int i = 0; i < beans.length; i++) {
			// Each bean wraps the stored record itself rather than a copy.
			beans[i] = new ViewBean(getRecord(i));
		}
		return beans;
	}
}
