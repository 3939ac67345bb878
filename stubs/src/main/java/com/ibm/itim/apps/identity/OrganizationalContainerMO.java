/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps.identity;

import javax.security.auth.Subject;

import com.ibm.itim.apps.PlatformContext;
import com.ibm.itim.dataservices.model.DistinguishedName;

/**
 * 组织容器，新人员建在其下。
 */
public class OrganizationalContainerMO {

	private DistinguishedName dn;

	public OrganizationalContainerMO(PlatformContext ctx, Subject subject,
			DistinguishedName dn) {
		this.dn = dn;
	}

	public DistinguishedName getDistinguishedName() {
		return dn;
	}
}
