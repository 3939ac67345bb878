/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps.identity;

import com.ibm.itim.apps.ApplicationException;

/**
 * 账号口令为空时的异常。
 */
public class InvalidPasswordException extends ApplicationException {

	private static final long serialVersionUID = 1L;

	public InvalidPasswordException(String message) {
		super(message);
	}
}
