/*
 * Keeps two parallel lists, keys and elements, that always grow together, so the key at index i
 * belongs to the element at index i. Elements can be read by position or looked up by key.
 */
package com.ibm.jar.core.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 有序集合：元素按加入的顺序存放，可带键也可不带键，
 * 既可按位置取，也可按键取
 */
public class Collection implements Serializable {
	private List keys;
	private List elements;

	public Collection() {
		this(10);
	}

	public Collection(int initialCapacity) {
		keys = new ArrayList(initialCapacity);
		elements = new ArrayList(initialCapacity);
	}

	public int length() {
		return elements.size();
	}

	public boolean isEmpty() {
		return elements.isEmpty();
	}

	/**
	 * 按位置取元素
	 */
	public Object getElement(int index) {
		return elements.get(index);
	}

	/**
	 * 按键取元素，没有时返回null
	 */
	public Object getElement(Object key) {
		// indexOf compares with equals and returns the first match, so with duplicate keys the
		// earliest element wins; a null key finds the first element added without a key.
		int i = keys.indexOf(key);
		return i < 0 ? null : elements.get(i);
	}

	public void addElement(Object value) {
		// Stores a null key so that both lists stay the same length.
		addElement(null, value);
	}

	public void addElement(Object key, Object value) {
		keys.add(key);
		elements.add(value);
	}
}
