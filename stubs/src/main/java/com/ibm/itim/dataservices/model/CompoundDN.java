/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.dataservices.model;

/**
 * 搜索范围：一个根目录名及其下的全部条目。
 */
public class CompoundDN {

	private DistinguishedName root;

	public CompoundDN(DistinguishedName root) {
		this.root = root;
	}

	/** 替身附加：dn 是否等于根或在根之下。 */
	public boolean contains(DistinguishedName dn) {
		return dn.norm.equals(root.norm) || dn.norm.endsWith("," + root.norm);
	}
}
