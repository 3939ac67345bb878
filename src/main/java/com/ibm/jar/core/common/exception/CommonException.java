package com.ibm.jar.core.common.exception;

import com.ibm.jar.core.common.AppException;

/**
 * Common exception, which will be extended by other specified exceptions.
 */
public class CommonException extends AppException {

	/**
	 * Default serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Design a exception which takes error message as constructor.
	 * 
	 * @param msg
	 *            Error message for the exception.
	 */
	public CommonException(String msg) {
		super(msg);
	}

	/**
	 * Constructor taking a cause and setting the cause to the cause specified.
	 * 
	 * @param cause
	 *            The exception which causes this exception.
	 */
	public CommonException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor taking a error message, and setting the parent exception
	 * which causes this exception.
	 * 
	 * @param msg
	 *            Error message.
	 * @param cause
	 *            The exception which causes this exception.
	 */
	public CommonException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
