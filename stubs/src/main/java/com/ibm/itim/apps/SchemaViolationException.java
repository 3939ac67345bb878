/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps;

/**
 * 数据缺少必需属性时的异常（账号没有 eruid）。
 */
public class SchemaViolationException extends ApplicationException {

	private static final long serialVersionUID = 1L;

	public SchemaViolationException(String message) {
		super(message);
	}
}
