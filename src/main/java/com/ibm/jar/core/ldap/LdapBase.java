/*
 * Keeps one LDAP connection in a static field shared by every caller and instance, fetching the
 * default connection again whenever the field is null or no longer connected. closeConn
 * disconnects it and clears the field, so the next getConn opens a new one.
 */
package com.ibm.jar.core.ldap;

import com.ibm.jar.core.common.ldap.LdapAttribute;
import com.ibm.jar.core.common.ldap.LdapConnectionManager;
import com.ibm.jar.core.common.ldap.LdapSearchResult;
import com.ibm.jar.core.common.ldap.LdapSimpleContext;
import com.ibm.jar.core.common.ldap.LdapUtil;

public class LdapBase {
	
	
	 
	private static LdapSimpleContext conn=null;


	@SuppressWarnings("unchecked")
	public static LdapSimpleContext getConn() throws Exception
	{
	 	
	 	if(conn==null||!conn.isConnected())
	 	{
			conn=	LdapConnectionManager.getDefaultConnection();
	 	}
		return conn;
		
	}
	public static void setConn(LdapSimpleContext noteConn)  throws Exception
	{
	 	conn=	noteConn;
	}
	public static void closeConn()  throws Exception
	{
		if(conn!=null && conn.isConnected())
		{
			conn.disconnect();
		}

		conn=null;
	}
	
	public LdapAttribute setAttribute(String key,String[] values) throws Exception
	
	  {
	    LdapAttribute attr = new LdapAttribute(key);
		 attr.addValues(values);
		
	    return attr;
	  }
	public  boolean isExistEntry(String entryId,String baseDn ) throws Exception
	 {
		    // Uses the entry id as the search filter at one level under baseDn, asking for page 0
		    // with size 1, so one hit is enough to return true.
		    LdapSearchResult result=    getConn().searchEntries(baseDn, entryId, LdapUtil.ONELEVEL_SCOPE,  null, 0,
					1);
		    if(result.size()>0)
		    return true;
		    else
		    return false;

	  }
}
