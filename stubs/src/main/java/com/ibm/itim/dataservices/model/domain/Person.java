/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.dataservices.model.domain;

import com.ibm.itim.common.AttributeValues;
import com.ibm.itim.dataservices.model.DistinguishedName;

/**
 * 人员数据：模板名、目录名与属性。
 */
public class Person {

	private String profile;

	private DistinguishedName dn;

	private AttributeValues attrs = new AttributeValues();

	public Person(String profileName) {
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
}
