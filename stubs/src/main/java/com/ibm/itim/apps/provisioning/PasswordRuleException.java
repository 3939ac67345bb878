/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps.provisioning;

import com.ibm.itim.apps.ApplicationException;

/**
 * 口令不合规则（为空）时的异常。
 */
public class PasswordRuleException extends ApplicationException {

	private static final long serialVersionUID = 1L;

	public PasswordRuleException(String message) {
		super(message);
	}
}
