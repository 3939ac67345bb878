package com.ibm.jar.core.common.ldap;

/**
 * <i>LaJar</i> LDAP default definitions for package of LDAP<br>
 * 
 */
public class LdapDefaults
{
    public static int defaultPageSize = 20; // default page size
}
