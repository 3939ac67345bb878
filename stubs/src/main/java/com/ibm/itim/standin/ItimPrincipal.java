/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.standin;

import java.security.Principal;

/**
 * 登录成功后放入 Subject 的用户；各 MO 以它判断是否已登录。
 */
public class ItimPrincipal implements Principal {

	private String name;

	public ItimPrincipal(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
