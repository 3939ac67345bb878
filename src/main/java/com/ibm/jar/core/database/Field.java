/*
 * Holds a name, a java.sql.Types code and a value that are set once in a constructor and have no
 * setters. The same class serves both for record columns and for statement parameters.
 */
package com.ibm.jar.core.database;

import java.io.Serializable;
import java.sql.Types;

/**
 * 一个带名称和类型(java.sql.Types)的值，表示一个字段或一个参数
 */
public class Field implements Serializable {
	private String name;
	private int type;
	private Object value;

	public Field(String name, String value) {
		// A type is not given, so VARCHAR is used.
		this(name, Types.VARCHAR, value);
	}

	/**
	 * @param value 一般为字符串，大字段(BLOB)时为byte[]
	 */
	public Field(String name, int sqlType, Object value) {
		this.name = name;
		this.type = sqlType;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}
}
