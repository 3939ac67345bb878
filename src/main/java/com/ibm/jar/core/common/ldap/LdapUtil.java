package com.ibm.jar.core.common.ldap;

import com.ibm.jar.core.common.util.StringUtil2;

import java.util.List;

import javax.naming.directory.SearchControls;

/**
 * <p>
 * LdapUtil is responsible for some common utility. It is also designed for LDAP package.
 * All members and methods are static.
 * LdapUtil store scope enumeration and its responding string name, it offers some methods 
 * to work with scope.
 * </p>
 * 
 * <p>
 * LdapUtil contains following operation:
 * 1, translate between scope enumeration and its responding string name
 * 2, translate all kinds of case of attribute name to lower case.
 * 3, remove all blank spaces of attribute value. 
 * </p>
 * 
 * <p>
 * Thread-safe is guaranteed because of no operation on instance variables.
 * </p>
 * 
 * @see javax.naming.directory.SearchControls
 */

 public class LdapUtil {
 
 	/**
 	 * enumeration of ldap search scope : sub-tree
 	 */
 	public static final int SUBTREE_SCOPE = SearchControls.SUBTREE_SCOPE;
 	/**
 	 * enumeration of ldap search scope : object
 	 */
 	public static final int OBJECT_SCOPE  = SearchControls.OBJECT_SCOPE;
 	/**
 	 * enumeration of ldap search scope : one-level
 	 */
 	public static final int ONELEVEL_SCOPE = SearchControls.ONELEVEL_SCOPE;
 	/**
 	 * name of ldap search scope : sub-tree
 	 */
 	public static final String SUBTREE_NAME  = "SUBTREE";
 	/**
 	 * name of ldap search scope : object
 	 */
 	public static final String OBJECT_NAME   = "OBJECT";
 	/**
 	 * name of ldap search scope : one-level
 	 */
 	public static final String ONELEVEL_NAME = "ONELEVEL";
 	
 	
 	/**
 	 * normalize given attribute name to the lower case string
 	 * 
 	 * @param attrName - attribute name
 	 * @return the lower case of attribute name
 	 */
 	public static String normalizeName(String attrName){
 		// Null passes through unchanged. For example, " ObjectClass " becomes "objectclass".
 		if(attrName != null)
 			attrName = attrName.toLowerCase().trim();
 		return attrName;
 	}
 
 	/**
 	 * remove all spaces from given attribute value. 
 	 * Case is not affected by this method. */
 	public static String removeSpaces(String val) {
 		if(val != null){
 			// Spaces inside the value are removed and the ends are trimmed, e.g. "a b c " becomes
 			// "abc". Case is kept.
 			val = StringUtil2.replaceAll(val," ","").trim();
 		}
 	    return val;
 	}


 	/**
 	 * validate whether given scope is valid
 	 * 
 	 * @param scope - 0 represents object, 1 represents one-level, 2 represents subtree 
 	 * @return true represents valid and false represents invalid 
 	 */
 	public static boolean isValidScope(int scope) {
 		// Valid values are the SearchControls constants: OBJECT_SCOPE 0, ONELEVEL_SCOPE 1 and
 		// SUBTREE_SCOPE 2.
 		if (scope != SUBTREE_SCOPE && scope != OBJECT_SCOPE && scope != ONELEVEL_SCOPE) {
 			return false;
 	   	}
 	    // scope is OK
 	    return true;
 	}  
 	 
 	/**
 	 * translate string name to its responding int scope.
 	 * 
 	 * @param name - enumeration of scope, includes subtree, object and one-level
 	 * @return subtree, object or one-level scope
 	 */
 	public static int parseScope(String name) {
 	    // A blank or unknown name falls back to one-level, so this never fails. For example, "
 	    // subtree " gives SUBTREE_SCOPE and "base" gives ONELEVEL_SCOPE.
 	    if (name == null || name.trim().length() < 1) {
 	      return ONELEVEL_SCOPE;
 	    }
 	 
 	    name = name.trim();
 	    if (name.equalsIgnoreCase(SUBTREE_NAME)) {
 	      return SUBTREE_SCOPE;
 	    }	  
 	    if (name.equalsIgnoreCase(OBJECT_NAME)) {
 	      return OBJECT_SCOPE;
 	    }
 	    // default - one-level scope
 	    return ONELEVEL_SCOPE;
 	 }
 	
 	/**
 	 * The array type is chosen from the first element only. A String first element gives String[],
 	 * and a later non-String element then makes toArray throw ArrayStoreException. A byte[] first
 	 * element gives Object[]. A null or empty list, or any other first type, gives null.
 	 */
 	public static Object[] toValueArray(List values){
 		if(values != null && values.size() >= 1){
 			Object object=values.get(0);
 			if(object instanceof String){
 				return values.toArray(new String[0]);
 			}else if(object instanceof byte[]){
 				return values.toArray();				
 			}else{
 				return null;
 			}
 		}
 		return null;
 	}
 }
