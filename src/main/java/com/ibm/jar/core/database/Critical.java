/*
 * Describes one WHERE condition: column name, SQL type code, text value, comparison operator, and
 * the connector to the next condition. getParameter turns the value into a Field. LIKE wraps the
 * value in % on both sides and LLIKE appends % only. When isValue is false, the value becomes a
 * SQL literal to be written inline.
 */
package com.ibm.jar.core.database;

import java.io.Serializable;
import java.sql.Types;

/**
 * WHERE子句中的一个条件：字段名、比较符、值，以及与下一个条件的连接符
 */
public class Critical implements Serializable {
	public static final String EQUAL = " = ";
	public static final String LIKE = " LIKE ";
	public static final String LLIKE = " LLIKE ";

	private String name;
	private int type;
	private String value;
	/**
	 * Defaults to equality.
	 */
	private String critical = EQUAL;
	/**
	 * Defaults to joining the next condition with AND.
	 */
	private String nextCritical = "AND";
	private boolean combin = false;
	private boolean isValue = true;
	private boolean clause = false;
	private int groupID = 0;

	public Critical(String name, int sqlType, String value) {
		this.name = name;
		this.type = sqlType;
		this.value = value;
	}

	/**
	 * 子句条件，name为SQL文本
	 */
	public Critical(String name, String value) {
		this(name, Types.VARCHAR, value);
	}

	public Critical(Field f) {
		// Casts the field's value to String, so a non-String value such as byte[] throws
		// ClassCastException.
		this(f.getName(), f.getType(), (String) f.getValue());
	}

	/**
	 * 比较符，LLIKE(左匹配)也返回LIKE，通配符在值中
	 */
	public String getCritical() {
		// LLIKE is reported as plain LIKE because getParameter has already placed the wildcard in
		// the value.
		return LLIKE.equals(critical) ? LIKE : critical;
	}

	public void setCritical(String op) {
		this.critical = op;
	}

	public String getNextCritical() {
		return nextCritical;
	}

	public void setNextCritical(String nextCritical) {
		this.nextCritical = nextCritical;
	}

	public boolean isCombin() {
		return combin;
	}

	public void setCombin(boolean combin) {
		this.combin = combin;
	}

	public boolean isValue() {
		return isValue;
	}

	/**
	 * false时值直接写入SQL，而不是作为?参数
	 */
	public void setISVALUE(boolean isValue) {
		this.isValue = isValue;
	}

	public boolean isClause() {
		return clause;
	}

	public void setIsClause() {
		this.clause = true;
	}

	public int getGroupID() {
		return groupID;
	}

	public String getName() {
		return name;
	}

	/**
	 * 条件的参数：LIKE的值为%v%，LLIKE为v%；
	 * 值直接写入SQL时为SQL常量(数字不加引号，其他加引号，单引号转义)
	 */
	public Field getParameter() {
		String v = value;
		// "ab" becomes "%ab%".
		if (v != null && LIKE.equals(critical)) v = "%" + v + "%";
		// "ab" becomes "ab%".
		if (v != null && LLIKE.equals(critical)) v = v + "%";
		// For numeric types, values that match an optional minus sign, then digits, then an
		// optional fraction stay bare, as with "-12.5". Anything else, such as "1e3" or text, is
		// quoted. A null value skips every branch and stays null.
		if (!isValue && v != null && !(isNumber(type) && v.matches("-?\\d+(\\.\\d+)?"))) {
			// Each single quote is doubled, so O'Brien becomes 'O''Brien'.
			v = "'" + v.replace("'", "''") + "'";
		}
		return new Field(name, type, v);
	}

	/**
	 * True only for the listed numeric java.sql.Types codes.
	 */
	private static boolean isNumber(int sqlType) {
		switch (sqlType) {
		case Types.BIGINT:
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.TINYINT:
		case Types.DECIMAL:
		case Types.NUMERIC:
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.REAL:
			return true;
		default:
			return false;
		}
	}
}
