/*
 * Exception thrown by PDEncryptManager when checking, reading or writing encrypted data fails;
 * each constructor forwards a message, a cause or both to AppException.
 */
package com.ibm.jar.core.common.encrypt;

import com.ibm.jar.core.common.AppException;

public class EncryptException extends AppException {

	private static final long serialVersionUID = 5172356549082177567L;

	public EncryptException(String message) {
		super(message);
	}

	public EncryptException(Throwable cause) {
		super(cause);
	}

	public EncryptException(String message, Throwable cause) {
		super(message, cause);
	}
}
