/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.common;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 属性的列表，按名称（不分大小写）存取。
 */
public class AttributeValues extends ArrayList {

	private static final long serialVersionUID = 1L;

	/** 放入属性，替换同名的旧值。 */
	public void put(AttributeValue av) {
		remove(get(av.getName()));
		add(av);
	}

	/** 按名称取属性，没有时为 null。 */
	public AttributeValue get(String name) {
		for (Iterator it = iterator(); it.hasNext();) {
			AttributeValue av = (AttributeValue) it.next();
			if (av.getName().equalsIgnoreCase(name)) {
				return av;
			}
		}
		return null;
	}
}
