/*
 * A checked exception carrying only a message, with no error code attached.
 */
package com.ibm.jar.core.exception;

/**
 * 系统级异常的处理
 * 
 *   本异常继承于Exception
 */
public class ServiceLocatorException extends java.lang.Exception {

    public ServiceLocatorException(String errMessage) {
		super(errMessage);
	}

}
