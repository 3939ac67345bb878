/*
 * Stores one record as two parallel lists, keys and Field objects, in insertion order, and that
 * order is also the order of statement parameters. Lookup, removal and renaming find the first
 * index of a key and act on that same index, so both lists stay aligned. getIntValue and
 * displayContent read the fields by position.
 */
package com.ibm.jar.core.database;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条记录：按加入顺序存放的字段(Field)，键一般为字段名。
 * 顺序即为PreparedStatement参数的顺序。
 */
public class CommonRecord implements ObjectStore {
	private List keys = new ArrayList();
	private List fields = new ArrayList();

	public void addField(Field f) {
		// The key is the field's own name.
		addField(f.getName(), f);
	}

	public void addField(String key, Field f) {
		keys.add(key);
		fields.add(f);
	}

	public int length() {
		return fields.size();
	}

	public int size() {
		return fields.size();
	}

	public boolean isEmpty() {
		return fields.isEmpty();
	}

	public Field getField(int index) {
		return (Field) fields.get(index);
	}

	/**
	 * 第index个字段的整数值，空值为0(如count(*)、max(id)的结果)
	 */
	public int getIntValue(int index) {
		Object v = getField(index).getValue();
		// Null or blank values count as 0, as for an aggregate over no rows.
		if (v == null || "".equals(v.toString().trim())) return 0;
		// BigDecimal accepts decimal text, and intValue truncates it, so "12.7" gives 12; text
		// that is not a number throws NumberFormatException.
		return new BigDecimal(v.toString().trim()).intValue();
	}

	public void clear() {
		keys.clear();
		fields.clear();
	}

	public Object getValue(Object key) {
		int i = keys.indexOf(key);
		// Returns the Field object itself, not its value, or null for an unknown key.
		return i < 0 ? null : fields.get(i);
	}

	public Object remove(Object key) {
		int i = keys.indexOf(key);
		if (i < 0) return null;
		// The key and the field are removed at the same index, so later pairs stay matched.
		keys.remove(i);
		return fields.remove(i);
	}

	public void rename(Object oldKey, Object newKey) {
		int i = keys.indexOf(oldKey);
		// An unknown old key is ignored.
		if (i >= 0) keys.set(i, newKey);
	}

	/**
	 * 记录内容，用于日志：key=value;...
	 */
	public String displayContent() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < fields.size(); i++) {
			// A key "id" with value 5 appends "id=5;".
			sb.append(keys.get(i)).append("=").append(getField(i).getValue()).append(";");
		}
		return sb.toString();
	}
}
