/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.dataservices.model.domain;

import com.ibm.itim.common.AttributeValue;
import com.ibm.itim.common.AttributeValues;
import com.ibm.itim.dataservices.model.DistinguishedName;

/**
 * 账号数据：模板名、目录名、所属服务与属性（含 eruid）。
 */
public class Account {

	private String profile;

	private DistinguishedName dn;

	private DistinguishedName serviceDN;

	private AttributeValues attrs = new AttributeValues();

	public Account(String profileName) {
		this.profile = profileName;
	}

	public String getProfileName() {
		return profile;
	}

	public DistinguishedName getDistinguishedName() {
		return dn;
	}

	public void setDistinguishedName(DistinguishedName dn) {
		this.dn = dn;
	}

	public DistinguishedName getServiceDN() {
		return serviceDN;
	}

	public void setServiceDN(DistinguishedName serviceDN) {
		this.serviceDN = serviceDN;
	}

	public AttributeValues getAttributes() {
		return attrs;
	}

	/** 保存属性的副本。 */
	public void setAttributes(AttributeValues avs) {
		attrs = new AttributeValues();
		if (avs != null) {
			attrs.addAll(avs);
		}
	}

	/** 按名称取属性，没有时为 null。 */
	public AttributeValue getAttribute(String name) {
		return attrs.get(name);
	}
}
