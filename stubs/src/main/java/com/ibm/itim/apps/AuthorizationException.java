/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps;

/**
 * 未登录的 Subject 调用平台时的异常。
 */
public class AuthorizationException extends ApplicationException {

	private static final long serialVersionUID = 1L;

	public AuthorizationException(String message) {
		super(message);
	}
}
