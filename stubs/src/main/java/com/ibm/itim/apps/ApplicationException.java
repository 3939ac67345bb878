/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps;

/**
 * 平台调用失败时的异常。
 */
public class ApplicationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApplicationException(String message) {
		super(message);
	}
}
