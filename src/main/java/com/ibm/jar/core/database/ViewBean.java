/*
 * Wraps one CommonRecord for display and reads a column's value by its key through the record's
 * lookup.
 */
package com.ibm.jar.core.database;

import java.io.Serializable;

/**
 * 供页面显示的一行数据
 */
public class ViewBean implements Serializable {
	private CommonRecord record;

	public ViewBean(CommonRecord record) {
		this.record = record;
	}

	/**
	 * 按小写的字段名取值，没有该字段时返回null
	 */
	public String getString(String columnName) {
		Field f = (Field) record.getValue(columnName);
		// The value is cast to String, so a byte[] value throws ClassCastException.
		return f == null ? null : (String) f.getValue();
	}
}
