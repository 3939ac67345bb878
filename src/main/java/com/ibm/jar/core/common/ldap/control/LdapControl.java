/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.ibm.jar.core.common.ldap.control;

public interface LdapControl {
}
