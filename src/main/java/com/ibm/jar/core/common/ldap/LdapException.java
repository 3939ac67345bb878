package com.ibm.jar.core.common.ldap;

import com.ibm.jar.core.common.AppException;

/**
 * <p>
 * LdapException represents a general exception when people using LDAP interface. 
 * </p>
 * 
 * <p>
 * There are three different ways to throw LdapException:
 * 1. use message.
 * 2. use exception.
 * 3. use both message and exception.
 * </p>
 * @see com.ibm.jar.core.common.AppException
 * @see java.lang.Exception
 */
public class LdapException extends AppException {

	private static final long serialVersionUID = 1L;
	
	/**
	* a constructor with a message
	*/
	public LdapException(String message) {
    	super(message);
	}
	
	/**
	* a constructor with an exception
	*/
	public LdapException(Throwable ex) {
    	super(ex);
	}
	
	/**
	* a constructor with both message and exception
	*/
	public LdapException(String message, Throwable ex) {
    	super(message, ex);
	}
	

}
