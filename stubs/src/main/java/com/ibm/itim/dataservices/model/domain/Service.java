/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.dataservices.model.domain;

import com.ibm.itim.dataservices.model.DistinguishedName;

/**
 * 服务数据：目录名与服务名（erservicename），由存储创建。
 */
public class Service {

	private DistinguishedName dn;

	private String name;

	public Service(DistinguishedName dn, String name) {
		this.dn = dn;
		this.name = name;
	}

	public DistinguishedName getDistinguishedName() {
		return dn;
	}

	public String getName() {
		return name;
	}
}
