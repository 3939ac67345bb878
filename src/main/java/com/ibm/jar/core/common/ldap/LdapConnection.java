package com.ibm.jar.core.common.ldap;

import com.ibm.jar.core.common.ldap.control.SearchControlOptions;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;
import javax.naming.ldap.PagedResultsResponseControl;
import javax.naming.ldap.SortResponseControl;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.Control;

/**
 * <p>
 * LdapConnection is a LdapSimpleContext which undertakes operations on LdapContext
 * and is responsible for closing it.
 * </p>
 * 
 * <p>
 * LdapConnection contains the following operations:
 * 1, basic search, includes searching entries and schema classes
 * 2, modification (create, update, delete, rename)
 * </p>
 *
 * @see javax.naming.NamingException
 * @see javax.naming.directory.BasicAttributes
 */
  
public class LdapConnection extends LdapSimpleContext {
	// define a logger for LdapConnection
	protected static AppLogger logger = LoggerFactory.newLogger(LdapConnection.class);
	/**
	 * Paging state kept from the last search2 call on this connection: cookie, size, sort order
	 * and sort names. It is replaced on every call, so each search only sees the cookie of the
	 * search just before it.
	 */
	private SearchControlOptions pager;
	/**
	 * a constructor
	 */
	protected LdapConnection(LdapEnvironment env) throws LdapException{
		// super
		super(env);
	}
	/**
	 * search entries by given conditions and filter, and return search result.
	 * 
	 * @param baseDN - distinguish name would be search, not be null or "".
	 * @param filter - search filter, not be null or "".
	 * @param scope - point search scope, invalid input throws LdapException.
	 * @param retAttrs - attributes would be returned as members of result, null or empty array will return all. 
	 * @param maxSize - paged search size.
	 * @param sortName - attributes to sort by, null or empty array means no sorting.
	 * @param sortOrder - sort order.
	 * @param isPaged - whether paged search is used.
	 * @return search result of LdapSearchResult
	 * @throws LdapException
	 */
	public LdapSearchResult search2(String baseDN, String filter, int scope, String[] retAttrs, int maxSize, String[] sortName,int sortOrder,boolean isPaged) throws LdapException{
		// check whether dn or filter is invalid
		if (baseDN == null || baseDN.trim().length() < 1) {
			// print a log
	    	logger.error("searchEntries error: invalid base dn");
	    	// throw a ldap exception
		    throw new LdapException("searchEntries error: invalid base dn");
		}
		if (filter == null || filter.trim().length() < 1) {
			// print a log
		    logger.error("searchEntries error: invalid search filter");
		    // throw a ldap exception
		    throw new LdapException("searchEntries error: invalid search filter");	
		}
		// Scope must be one of the three SearchControls values checked by LdapUtil.isValidScope;
		// anything else fails before the server is contacted.
		if (!LdapUtil.isValidScope(scope)) {
			// print a log
			logger.error("searchEntries error: invalid search scope");
			// throw a ldap exception
			throw new LdapException("searchEntries error: invalid search scope");
		}		
		// create an instance of SearchControls
		SearchControls controls = new SearchControls();
		// point operation scope
		controls.setSearchScope(scope);
		// set attributes would be returned
		if (retAttrs != null && retAttrs.length > 0) {
		    // set
			controls.setReturningAttributes(retAttrs);
		}
		// check whether maximum search size is 0 or less than 0
		if (maxSize == 0) {
			// print a debug log
			logger.debug("searchEntries debug: paged search size is 0, none entry will be returned");
		}else if (maxSize < 0) {
			// print a debug log
			logger.debug("searchEntries debug: paged search size is less than 0, server paged search setting will be used");
	    } 
		// The previous cookie is carried over only when isPaged is true and an earlier search
		// exists, so repeated paged calls walk page by page. A non-paged call builds the pager
		// with a null cookie and never stores a new one, so the next paged call starts again from
		// the first page.
		pager = new SearchControlOptions(isPaged && pager != null ? pager.getCookie() : null, maxSize, sortOrder, sortName);
		
		try {
			// The paged-results control is sent only when maxSize >= 0. With a negative size, as
			// in destroySubtree, no paging control goes out and the server's own setting applies.
			List ctlList= new ArrayList();
			// create a instance of PagedResultsControl
			if (maxSize >= 0)
				ctlList.add(pager.getPagedResultsControl(isPaged));
			// The sort control is added only when sort names are given; otherwise sortOrder has no
			// effect on the request.
			if (sortName != null && sortName.length > 0) {
				
			    // create new RequestControl for sort
				ctlList.add(pager.getSortControl());
			}
			// With no controls the context keeps the null controls left by the previous call's
			// finally block, so nothing from an earlier search is resent.
			if(ctlList!=null && !ctlList.isEmpty()){
				context.setRequestControls((Control[])ctlList.toArray(new Control[0]));
			}
			// return search result
			LdapSearchResult result = new LdapSearchResult(baseDN, context.search(baseDN,filter, controls),scope,filter,pager);
			// update cookie after search
			// iterate response controls
			// create array of Control
			Control[] respCtls=context.getResponseControls();
			// Response controls are read right after the search, so they belong to this request. A
			// cookie is stored only in paged mode. A sort response with a non-zero result code
			// turns the whole call into an LdapException, and the result already built is not
			// returned.
			if (respCtls != null) {
				for (int i = 0; i< respCtls.length; i++) {
					// check for paged results response
					if (isPaged && respCtls[i] instanceof PagedResultsResponseControl) {
						// create a handle to PagedResultsResponseControl
						PagedResultsResponseControl paging = (PagedResultsResponseControl) respCtls[i];
						// This cookie is what the next paged search2 call will send to fetch the
						// following page.
						pager.setCookie(paging.getCookie());
					}
					else if (respCtls[i] instanceof SortResponseControl) {
						// create handle to SortResponseControl
						SortResponseControl sorting = (SortResponseControl) respCtls[i];
	
						// check  success
						if (sorting.getResultCode() != 0){
							// print the log
							logger.error("SortResponseControl failure: sort error code: " + sorting.getResultCode());
							// throw a LdapException
							throw new LdapException("SortResponseControl failure: sort error code: " + sorting.getResultCode());					
						}					   
					}
				}
			}
			
			return result;
		} catch (NamingException ne) {
			// print a log
		    logger.error("searchEntries error: " + ne.getMessage(), ne);
		    // throw a ldap exception
		    throw new LdapException("searchEntries error: " + ne.getMessage(), ne);
		} finally {
			// Request controls are cleared even on failure, so paging and sort controls do not
			// attach to later create, update, lookup or search calls on the same context. A
			// failure here is only logged, so it cannot hide the search result or the original
			// exception.
			try {
				context.setRequestControls(null);
			} catch (NamingException ne) {
				logger.error("searchEntries error: " + ne.getMessage(), ne);
			}
		}
	 }
	 	/**
	  * create an entry which described by entry.
	  * entries of input parameter include distinguish name, object class and necessary attributes.
	  * 
	  * @param entry - will be created, every attribute include object class have to be assigned.
	  * @throws LdapException
	  */
	 @Override
	 public void createEntry(LdapEntry entry) throws LdapException{
		// check whether input parameter is valid
		if (entry == null) {
		    // print a log
		    logger.error("createEntry error: invalid entry");
		    // throw a ldap exception
		    throw new LdapException("createEntry error: invalid entry");
	 	}
		// call validate() to check entry
		entry.validate();
		// create attributes by AttributeSet of entry
		LdapAttributeSet attrSet = entry.getAttributeSet();		 
		// create entry in ldap server
		try{
		   // create entry 
		   context.createSubcontext(entry.getDn(), attrSet.toNamingAttributes());
		}catch(NamingException ne){
		   // print a log
		   logger.error("createEntry error: " + ne.getMessage(), ne);
		   // throw a ldap exception
		   throw new LdapException("createEntry error: " + ne.getMessage(), ne);
	     }
	 }
	 
	 /**
	  * update an entry which described by entry.
	  * 
	  * @param entry - will be updated, every attribute include object class have to be assigned.
	  * @throws LdapException
	  */
	 @Override
	 public void updateEntry(LdapEntry entry) throws LdapException{
		// check whether input parameter is valid
		if (entry == null) {
		    // print a log
			logger.error("updateEntry error: invalid entry");
		    // throw a ldap exception
			throw new LdapException("updateEntry error: invalid entry");
	 	}
		// call validate() method to check entry
		entry.validate();
		// search whether entry is exist or is only one
	 	LdapSearchResult result = this.search2(entry.getBaseDN(), entry.getName(),
				 								   LdapUtil.SUBTREE_SCOPE, null, 1, null, SearchControlOptions.MODE_NONE,false);
		// no one exist
		if(result.isEmpty()){
		    // print a log
			logger.error("updateEntry error: entry " + entry.getDn() + " is not exist");
		    // throw a ldap exception
			throw new LdapException("updateEntry error: entry " + entry.getDn() + " is not exist");
		}		 	  
		// check is only one entry	
		if (result.size() > 1) {
			// print a log
			logger.error("updateEntry error: entry " + entry.getDn() + " is more");
			// throw a ldap exception
			throw new LdapException("updateEntry error: entry " + entry.getDn() + " is more");
		} 
		// get attribute set of search result
	    LdapAttributeSet origSet = (result.getEntry(0)).getAttributeSet();
		// get updated attribute set
		LdapAttribute[] updatedAttrs = entry.getAttributeSet().getAttributes();
		// namings attribute which add to entry
		Attributes addAttrs = new BasicAttributes();
		// naming attribute which change for entry
		Attributes changeAttrs = new BasicAttributes();
		// naming attribute which remove from entry
		Attributes removeAttrs = new BasicAttributes();		 	  
		// iterate every attribute of updated attribute set
		for(int i=0; i<updatedAttrs.length; i++){
		   // exist
		   if(origSet.hasAttribute(updatedAttrs[i])){
		       // valid
			   if(updatedAttrs[i].isValid())
				   // add to change attributes
				   changeAttrs.put(updatedAttrs[i].toNamingAttribute());
			   else
				   // add to remove attributes
				   removeAttrs.put(updatedAttrs[i].toNamingAttribute());
		   }else
			   // add to add attributes
			   addAttrs.put(updatedAttrs[i].toNamingAttribute());
		}
	 	// Attributes already on the found entry are replaced when valid and removed when invalid;
	 	// all others are added. The three modifyAttributes calls run in the order add, replace,
	 	// remove. They are separate requests, so if a later one fails, the earlier ones stay
	 	// applied.
	 	try{
	 		// get DN
	 	   String dn = entry.getDn();
	 	   // any operation would be done
	   	   if(addAttrs.size() > 0)
	   	      context.modifyAttributes(dn, DirContext.ADD_ATTRIBUTE, addAttrs);
	   	   // modify all
	   	   if(changeAttrs.size() > 0)
	   		  context.modifyAttributes(dn, DirContext.REPLACE_ATTRIBUTE, changeAttrs);
	   	   // delete all
	   	   if(removeAttrs.size() > 0)
	   	   	   context.modifyAttributes(dn, DirContext.REMOVE_ATTRIBUTE, removeAttrs);
	 	}catch(NamingException ne){
	   	   // print a log
	   	   logger.error("updateEntry error: " + ne.getMessage(), ne);
	   	   // throw a ldap exception
	 	   throw new LdapException("updateEntry error: " + ne.getMessage(), ne);
	 	}	 	
	 }
	 
	 /**
	  * delete a subtree which rooted by given dn.
	  * 
	  * @param dn - dn of root which to be deleted.
	  * @throws LdapException
	  */
	 @Override
	 public void destroySubtree(String dn) throws LdapException{
		 // check whether input parameter is valid
		 if (dn == null || dn.trim().length() < 1) {
			 // print a log
			 logger.error("destroySubcontext error: invalid dn");
			 // throw a ldap exception
			 throw new LdapException("destroySubcontext error: invalid dn");
		 }
		 // search subtree
		 LdapSearchResult result = this.search2(dn,"(objectclass=*)",LdapUtil.SUBTREE_SCOPE, null, -1, null, SearchControlOptions.MODE_NONE,true);
		 // get DN of entries
		 String[] dns = result.getEntriesDN();
		 // The subtree search above passes -1 as size, so no paged-results control is sent for it.
		 // A null DN list means there is nothing to delete.
		 if(dns != null){
		     // The first failing delete stops the loop. Entries already destroyed stay deleted,
		     // and the rest of the subtree remains.
		     try{
		        // iterate all dns, children before their parents
		        for(int i=dns.length-1; i>-1; i--)
			       context.destroySubcontext(dns[i]);
			 }catch(NamingException ne){
			    // print a log
			    logger.error("destroySubcontext error: " + ne.getMessage(), ne);
			    // throw a ldap exception
			    throw new LdapException("destroySubcontext error: " + ne.getMessage(), ne);
			 }
		 }
	 }
	 
	 /**
	  * delete an entry described by entry.
	  * 
	  * @param entry - would be deleted.
	  * @throws LdapException
	  */
	 
	 @Override
	 public void deleteEntry(LdapEntry entry) throws LdapException{
		// nothing to delete
		if (entry == null){
			// A null entry is a silent no-op here, unlike createEntry and updateEntry, which
			// throw.
			return;
		}
		// validate entry
		entry.validate();
		// delete subtree of entry
		this.destroySubtree(entry.getDn());		 
	 }
	 /**
	  * rename the dn of given old dn to the given new dn.
	  * 
	  * @param oldDn
	  * @param newDn
	  * @throws LdapException
	  */
	 @Override
	 public void renameEntry(String oldDn, String newDn) throws LdapException{
		 // check whether old dn is valid
		 if (oldDn == null || oldDn.trim().length() < 1) {
		 	// print a log
		 	logger.error("renameEntry error: invalid old dn");
		 	// throw a ldap exception
		 	throw new LdapException("renameEntry error: invalid old dn");
		 }
		 // check whether new dn is valid
		 if (newDn == null || newDn.trim().length() < 1) {
			 // print a log
			 logger.error("renameEntry error: invalid new dn");
			 // throw a ldap exception
			 throw new LdapException("renameEntry error: invalid new dn");
		 }
		 
		 try{
		 	// rename entry
		 	context.rename(oldDn, newDn);
		 }catch(NamingException ne){
		 	// print a log
		 	logger.error("renameEntry error: " + ne.getMessage(), ne);
		 	// throw a ldap exception
		 	throw new LdapException("renameEntry error: " + ne.getMessage(), ne);
		 }
	 }
	 
	 /**
	  * close LDAP connection
	  */	
	 @Override
	 public void disconnect() throws LdapException{
		 // check whether context exists
		 if (context != null) {
		 	// A failure to close is logged and swallowed, so disconnect does not throw for it.
		 	try {
		 		// close context
		 		context.close();
		 	} catch (NamingException ne) {
		 		// print a log, not throw any exception
		 		logger.error("disconnect error: " + ne.getMessage(), ne);
		 	}
		 }
	} 
	
	 /**
	  * Clears the stored cookie so the next paged search2 starts from the first page. Before any
	  * search there is no pager and nothing happens.
	  */
	 public void resetPaging() throws LdapException{
		 if(pager!=null)
			 pager.clearCookie();
	 } 
	 /**
	  * validate whether this connection is connected.
	  */
	 @Override
	 public boolean isConnected(){
		 // get validation dn
		 String dn = (String)environment.getEnvProperty(LdapEnvironment.CON_VALIDATE_DN);
		 // check 
		 if(dn==null || dn.trim().length() < 1) {
		 	// print a log
		 	logger.error("isConnected error: validation DN not be defined");
		 	// Without a validation DN the connection is reported as not connected, and the server
		 	// is not contacted.
		 	return false;
		 }
		 
		 // Any lookup failure, including a validation entry that simply does not exist, is
		 // reported as not connected.
		 try{
		 	// validate
		 	context.lookup(dn);
		 }catch(NamingException ne){
		 	// print a log
		 	logger.error("isConnected error: " + ne.getMessage(), ne);
		 	return false;
		 }
		 // return
		 return true;
	 } 
	 /**
	  * search a object class scheme by given name.
	  * 
	  * @param objectName
	  * @return LdapSchemaResult
	  * @throws LdapException
	  */ 	
	 @Override
	 public LdapSchemaResult searchObjectSchemaClass(String objectName) throws LdapException{
		 // check whether input parameter is valid
		 if (objectName == null || objectName.trim().length() < 1) {
		 	// print a log
		 	logger.error("searchObjectSchemaClass error: invalid schema class name");
		 	// throw a ldap exception
		 	throw new LdapException("searchObjectSchemaClass error: invalid schema class name");
		 }
		 
		 // The class definition is looked up under the schema root as "ClassDefinition/" followed
		 // by the given name.
		 try{
		 	// get schema root
		 	DirContext schemaRoot = context.getSchema("");
		 	// lookup object schema by name
		 	DirContext schema = (DirContext) schemaRoot.lookup("ClassDefinition/" + objectName);		 	 
		 	return new LdapSchemaResult(schema);
		 }catch(NamingException ne){
		 	// print a log
		 	logger.error("searchObjectSchemaClass error: " + ne.getMessage(),ne);
		 	// throw a ldap exception
		 	throw new LdapException("searchObjectSchemaClass error: " + ne.getMessage(), ne);
		 }
	} 
	 
	/**
	 * List all defined fields for the object class with the 
	 * specified name. 
	 * 
	 * @return all defined fields. 
	 * @throws LdapException
	 */
	@Override
	public LdapSchemaResult searchEntrySchemaClass(String obj) throws LdapException{
		// check whether input parameter is valid
		if (obj == null || obj.trim().length() < 1) {
			// print a log	
		 	logger.error("searchEntrySchemaClass error: invalid entry dn");
		 	// throw a ldap exception
		 	throw new LdapException("searchEntrySchemaClass error: invalid entry dn");
		}
		// With null matching attributes, DirContext.search returns every object under the class
		// definition.
		try{		 	 
		 	// return schema
		 	NamingEnumeration namingEnum = context.getSchemaClassDefinition(obj).search("",null);
		 	return new LdapSchemaResult(namingEnum);
		 }catch(NamingException ne){
		 	// print a log
		 	logger.error("searchEntrySchemaClass error: " + ne.getMessage(),ne);
		 	// throw a ldap exception
		 	throw new LdapException("searchEntrySchemaClass error: " + ne.getMessage(), ne);
		 }
	}
    /**
     * get environment of LdapSimpleContext
     */
    @Override
    public LdapEnvironment getEnvironment(){
		return environment;
	} 

    public static void main(String []args) throws Exception{
 	   LdapEnvironment envir = new LdapEnvironment();
 	   envir.setEnvProperty("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
       envir.setEnvProperty("java.naming.provider.url", "ldap://203.0.113.10:389");
       envir.setEnvProperty("java.naming.authoritative", "simple");     
  	   envir.setEnvProperty("java.naming.security.principal", "cn=root");
       envir.setEnvProperty("java.naming.security.credentials", "<password>");
       envir.setEnvProperty("CON_VALIDATE_DN", "ou=groupa, cn=external, DC=EXAMPLE,DC=COM");
       LdapConnection connection = new LdapConnection(envir); 
       System.out.println(connection.countEntries("ou=groupb, cn=employees, DC=EXAMPLE,DC=COM", "uid=*user*", 1));
       // A paged call that stores a cookie on this connection's pager.
       LdapSearchResult rs = connection.search2("ou=groupb, cn=employees, DC=EXAMPLE,DC=COM", "objectclass=*", 1, new String[]{"objectclass"}, 20, null, 0,true);
       for(int i=0;i<rs.size();i++){
    	  LdapEntry entry = rs.getEntry(i);
    	  System.out.println(entry.getName());
       }
       System.out.println("@@@@@@@@@@@@@@@@");
       // A non-paged call; it rebuilds the pager with a null cookie, discarding the one stored
       // above.
       rs = connection.search2("ou=groupb, cn=employees, DC=EXAMPLE,DC=COM", "objectclass=*", 1, new String[]{"objectclass"}, 20, null, 0,false);
       for(int i=0;i<rs.size();i++){
     	  LdapEntry entry = rs.getEntry(i);
     	  System.out.println(entry.getName());
       }
       System.out.println("@@@@@@@@@@@@@@@@");
       rs = connection.search2("ou=groupb, cn=employees, DC=EXAMPLE,DC=COM", "objectclass=*", 1, new String[]{"objectclass"}, 20, null, 0,false);
       for(int i=0;i<rs.size();i++){
     	  LdapEntry entry = rs.getEntry(i);
     	  System.out.println(entry.getName());
       }
       System.out.println("@@@@@@@@@@@@@@@@");
       rs = connection.search2("ou=groupb, cn=employees, DC=EXAMPLE,DC=COM", "objectclass=*", 1, new String[]{"objectclass"}, 20, null, 0,false);
       for(int i=0;i<rs.size();i++){
     	  LdapEntry entry = rs.getEntry(i);
     	  System.out.println(entry.getName());
       }
       System.out.println("@@@@@@@@@@@@@@@@");
       }

}
