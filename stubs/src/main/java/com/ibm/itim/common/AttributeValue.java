/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.common;

/**
 * 一个属性：名称与字符串值。
 */
public class AttributeValue {

	private String name;

	private String value;

	public AttributeValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValueString() {
		return value;
	}
}
