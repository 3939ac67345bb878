/*
 * Exception thrown when a property resource bundle cannot be loaded; each constructor forwards a
 * message, a cause or both to AppException.
 */
package com.ibm.jar.core.common.resource;

import com.ibm.jar.core.common.AppException;

public class PropertyBundleException extends AppException {

	private static final long serialVersionUID = 2391903959616397101L;

	public PropertyBundleException(String message) {
		super(message);
	}

	public PropertyBundleException(Throwable cause) {
		super(cause);
	}

	public PropertyBundleException(String message, Throwable cause) {
		super(message, cause);
	}

}
