/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.dataservices.model;

/**
 * 目录名；比较时不分大小写，并忽略 , 与 = 两侧的空格。
 */
public class DistinguishedName {

	private String dn;

	/** 规范形式，供比较与 CompoundDN 使用。 */
	String norm;

	public DistinguishedName(String dn) {
		this.dn = dn;
		this.norm = dn == null ? "" : dn.trim().replaceAll("\\s*([,=])\\s*", "$1").toLowerCase();
	}

	public boolean equals(Object o) {
		return o instanceof DistinguishedName && norm.equals(((DistinguishedName) o).norm);
	}

	public int hashCode() {
		return norm.hashCode();
	}

	public String toString() {
		return dn;
	}
}
