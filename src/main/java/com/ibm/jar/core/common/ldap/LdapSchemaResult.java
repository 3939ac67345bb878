package com.ibm.jar.core.common.ldap;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchResult;

/**
 * <p>
 * LdapSchemaResult stores object class information which returns from the LDAP server.
 * This class is used to hold all data(object class) in the result of search on LDAP server. 
 * </p>
 * 
 * <p>
 * LdapSchemaResult contains several LdapSchemaClass. These LdapSchemaClass, together, 
 * form all information(object class) in the result. These LdapSchemaClass are 
 * stored in an inner list of object of LdapSchemaResult.
 * </p>
 * 
 * <p>
 * LdapSchemaResult contains following operation:
 * 1, getSchemaClass(index) get specified LdapSchemaClass from the object
 * 2, addSchemaClass(LdapSchemaClass) add a schema class to this result.
 * 3, addAllSchemaClasses(LdapSchemaResult) add all schema classes to this result.
 * 4, getSchemaClasses() returns all schema classes.
 * 5, isEmpty, validate weather this result is empty.
 * </p>
 * 
 * @see com.ibm.jar.core.common.ldap.LdapSchemaClass
 * @see javax.naming.directory.DirContext
 */
public class LdapSchemaResult {
 
 	/**
 	 * define a logger static field.
 	 */
 	protected static AppLogger logger = LoggerFactory.newLogger(LdapSchemaResult.class);
 	 
 	/**
 	 * define a list for storing object class
 	 */
 	private List schemaClasses = new ArrayList();

 	/**
 	 * a constructor with parameter of enumeration of array
 	 */
 	protected LdapSchemaResult(NamingEnumeration[] ne) throws LdapException{	
 		if(ne != null && ne.length > 0){
 			// iterate every enumeration
 			addEnumerations(ne);
 		}	
 	} 	  	 
 	
 	/**
 	 * a constructor with parameter of enumeration
 	 */
 	protected LdapSchemaResult(NamingEnumeration naSchema) throws LdapException{
 		try{
 			if(naSchema != null){
 	 			List enumeration = new ArrayList();
 	 			// get shema class enumerations
 	 			while(naSchema.hasMore())
 	 				enumeration.add(((SearchResult)naSchema.next()).getAttributes().getAll());
 	 			// add enumerations
 	 			addEnumerations((NamingEnumeration[])enumeration.toArray(new NamingEnumeration[0]));
 	 		}
 		}catch(NamingException ne){
 			// print a log
 			logger.error("LdapSchemaResult error: " + ne.getMessage(), ne);
 			// throw a ldap exception
 			throw new LdapException("LdapSchemaResult error: " + ne.getMessage(), ne);
 		}
 	}
 	
 	/**
 	 * a construct with parameter of DirContext
 	 */
 	protected LdapSchemaResult(DirContext context) throws LdapException{
 		if(context != null){
 			// get attributes
 			try {
 				Attributes attrs = context.getAttributes("");
 				// create a ldap schema class
 				LdapSchemaClass sc = new LdapSchemaClass(attrs.getAll());
 				this.addSchemaClass(sc);
 			} catch (NamingException ne) {
 				// print a log
 				logger.error("LdapSchemaResult error: " + ne.getMessage(), ne);
 				// throw a ldap exception
 				throw new LdapException("LdapSchemaResult error: " + ne.getMessage(), ne);
 			}
 		}
 	}
 	
 	/**
 	 * add NamingEnumeration to this LdapSchemaResult object
 	 * 
 	 * @param ne
 	 * @throws LdapException
 	 */
 	private void addEnumerations(NamingEnumeration[] ne) throws LdapException{
 		for(int i=0; i<ne.length; i++){
 			// new a ldap schema class of one naming enumeration
 			this.schemaClasses.add(new LdapSchemaClass(ne[i]));
 		}
 	}
 	/**
 	 * get the specified ldap schema class by given index.
 	 * 
 	 * @param index - index of schema class in the list
 	 * @return the specified schema class, null if index is too large
 	 */
 	public LdapSchemaClass getSchemaClass(int index){
 		if(index > this.schemaClasses.size() - 1)
 			return null;
 		else
 			return (LdapSchemaClass)this.schemaClasses.get(index);
 	} 
 	
    /**
     * add a ldap schema class to this result
     * 
     * @param schemaClass
     */
    public void addSchemaClass(LdapSchemaClass schemaClass){
    	// check
    	if(schemaClass != null)
    		// add
    		this.schemaClasses.add(schemaClass);
    }
     
    /**
     * add given schema result to the schema classes of this result
     * 
     * @param lsr
     */
    public void addAllSchemaClasses(LdapSchemaResult lsr){
    	if(lsr == null || lsr.isEmpty()){
    		return;
    	}
    	// add schema classes
    	LdapSchemaClass[] schemaClasses = lsr.getSchemaClasses();
    	for(int i=0; i<schemaClasses.length; i++){
    		this.addSchemaClass(schemaClasses[i]);
    	}
    }
 	/**
 	 * get all ldap schema class
 	 * 
 	 * @return a ldap schema class array
 	 */
 	public LdapSchemaClass[] getSchemaClasses(){
 		return (LdapSchemaClass[])this.schemaClasses.toArray(new LdapSchemaClass[0]);
 	} 
 
 	/**
 	 * check whether this result is empty
 	 * 
 	 * @return true is empty, false is not empty.
 	 */    
	public boolean isEmpty() {
		return this.schemaClasses.isEmpty();
	}  
	
	/**
	 * get size
	 */
	public int size(){
		return this.schemaClasses.size();
	}
 }
