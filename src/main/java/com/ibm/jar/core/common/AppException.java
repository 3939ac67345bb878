/*
 * Defines a checked base exception whose three constructors pass a message, a cause, or both
 * straight to Exception.
 */
package com.ibm.jar.core.common;

/**
 * 应用程序异常的基类，其他异常都由它派生。
 */
public class AppException extends Exception {

	private static final long serialVersionUID = -3021465376517245373L;

	public AppException(String message) {
		super(message);
	}

	public AppException(Throwable cause) {
		super(cause);
	}

	public AppException(String message, Throwable cause) {
		super(message, cause);
	}
}
