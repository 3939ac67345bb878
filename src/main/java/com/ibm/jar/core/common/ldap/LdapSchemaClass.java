package com.ibm.jar.core.common.ldap;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;

/**
 * <p>
 * LdapSchemaClass stores information of object class. LdapSchemaClass is designed as members of 
 * LdapSchemaResult, every LdapSchemaClass is just an objectclass stored in LDAP server. Information
 * contained in LdapSchemaClass is retrieved from LDAP server, it also offers some operations on those
 * info.
 * </p>
 * 
 * <p>
 * LdapSchemaClass contains following info:
 * 1, ABSTRACT
 * 2, STRUCTUAL 
 * 3, AUXILIARY
 * 4, MUST
 * 5, MAY
 * 6, SUP
 * 7, NAME
 * 8, NUMERICOID
 * 9, DESC
 * </p>
 * 
 * <p>
 * LdapSchemaClass contains following operation (we do not define set operations):
 * 1, get above info
 * 2, get the names of all properties
 * 3, get the responding properties' name and value
 * </p>
 * 
 * <p>
 * Above constants can also be used as property name, thus client can use the 
 * constant names to get the responding values.
 * </p>
 * 
 * <p>
 * LdapSchemaClass is immutable.
 * </p>
 */


public class LdapSchemaClass {
 
 	/**
 	 * define a logger
 	 */
 	protected static AppLogger logger = LoggerFactory.newLogger(LdapSchemaClass.class);
 	  
     /**
      * a constant key attribute name for abstract
      */
 	public static final String ABSTRACT = "abstract";
 	/**
 	 * a constant key attribute name for structural
 	 */
 	public static final String STRUCTURAL = "structural";
 	/**
 	 * a constant key attribute name for auxiliary
 	 */
 	public static final String AUXILIARY = "auxiliary";
 	/**
 	 * a constant key attribute name for must
 	 */
 	public static final String MUST = "must";
 	/**
 	 * a constant key attribute name for may
 	 */
 	public static final String MAY = "may";
 	/**
 	 * a constant key attribute name for sup
 	 */
 	public static final String SUP = "sup";
 	/**
 	 * a constant key attribute name for name
 	 */
 	public static final String NAME = "name";
 	/**
 	 * a constant key attribute name for numeric oid
 	 */
 	public static final String NUMERICOID = "numericoid";  
 	/**
 	 * a constant key attribute name for description
 	 */
 	public static final String DESC = "desc";  
 	/**
 	 * define an instance variable for storing attributes by their normalized names
 	 */
 	private Map attributes = new HashMap();
 	
 	/**
 	 * a constructor
 	 */
 	protected LdapSchemaClass(NamingEnumeration naSchema) throws LdapException{
 		// Keys are attribute IDs in normalized form, lower case and trimmed. If two IDs normalize
 		// to the same key, the later attribute overwrites the earlier one.
 		try{ 
 			// iterate all attributes	
 			if(naSchema != null && naSchema.hasMore()){
 				// A null or empty enumeration is rejected, so a constructed instance always holds
 				// at least one attribute.
 				while(naSchema.hasMore()){
 					// get attribute 
 					Attribute attr = (Attribute) naSchema.next();
 					// set attributes
 					attributes.put(LdapUtil.normalizeName(attr.getID()), attr);	
 				}
 	        }else{
 	        	throw new LdapException("invalid ldap schema enumeration");
 	        }
 		}catch(NamingException ne){
 			// print a log
 			logger.error("LdapSchemaClass error: " + ne.getMessage(), ne);
 			// throw a ldap exception
 			throw new LdapException("LdapSchemaClass error: " + ne.getMessage(), ne);			
 		}
 	}
 	
 	/**
 	 * get attribute by given attribute name.
 	 * 
 	 * @param name 
 	 * @return the responding attribute of given name
 	 */
 	private Attribute getAttribute(String name){
 		// The name is matched exactly, without normalizing. Callers must pass normalized names;
 		// the class constants are already lower case with no spaces, so they match.
 		if(name != null && name.trim().length() >= 1){
 			if(attributes.containsKey(name))
 				return (Attribute) attributes.get(name);
 		}
 		// invalid key
 		return null; 
 	}
 	
 	/**
 	 * see whether abstract or not.
 	 * 
 	 * @return true is abstract and false is not abstract.
 	 */
    public boolean isAbstract() throws LdapException{
    	// A missing attribute means false. Only the first value is read, and only the text "true"
    	// in any case gives true; any other text gives false.
    	try{
            // get attribute
    		Attribute attr = getAttribute(this.ABSTRACT);
         	// check
    		if(attr == null)
     		    return false;
         	// return
         	return (new Boolean((String)attr.get(0))).booleanValue();
    	}catch(NamingException ne){
    		// print a log
    		logger.error("isAbstract error: " + ne.getMessage(), ne);
    		// throw a ldap exception
    		throw new LdapException("isAbstract error: " + ne.getMessage(), ne);
    	}
    }
    
    /**
 	 * see whether structural or not.
 	 * 
 	 * @return true is structural and false is not structural.
 	 */
    public boolean isStructural() throws LdapException{
    	// Same rule as isAbstract: missing or any text other than "true" in any case gives false.
    	try{
            // get attribute
    		Attribute attr = getAttribute(this.STRUCTURAL);
         	// check
    		if(attr == null)
     		    return false;
         	// return
         	return (new Boolean((String)attr.get(0))).booleanValue();
    	}catch(NamingException ne){
    		// print a log
    		logger.error("isStructural error: " + ne.getMessage(), ne);
    		// throw a ldap exception
    		throw new LdapException("isStructural error: " + ne.getMessage(), ne);
    	}
    }
    
    /**
 	 *  see whether auxiliary or not.
 	 * 
 	 * @return true is auxiliary and false is not auxiliary.
 	 */
    public boolean isAuxiliary() throws LdapException{
    	// Same rule as isAbstract: missing or any text other than "true" in any case gives false.
    	try{
            // get attribute
    		Attribute attr = getAttribute(this.AUXILIARY);
         	// check
    		if(attr == null)
     		    return false;
         	// return
         	return (new Boolean((String)attr.get(0))).booleanValue();
    	}catch(NamingException ne){
    		// print a log
    		logger.error("isAuxiliary error: " + ne.getMessage(), ne);
    		// throw a ldap exception
    		throw new LdapException("isAuxiliary error: " + ne.getMessage(), ne);
    	}    	
    }
    
    /**
 	 * get description of this object class.
 	 * 
 	 * @return description of this object class, null if not exist
 	 */
    public String getDesc() throws LdapException{
    	// Only the first value is returned; a missing attribute gives null.
    	try{
    		// get attribute
    		Attribute attr = getAttribute(this.DESC);
    		// check
    		if(attr == null)
 			   return null;
    		else
    		   // return
 			   return (String)attr.get(0);
    	}catch(NamingException ne){
    		// print a log
    		logger.error("getDesc error: " + ne.getMessage(), ne);
    		// throw a ldap exception
    		throw new LdapException("getDesc error: " + ne.getMessage(), ne);    		
    	}
    }    	
    
    /**
 	 * get numeric OID of this object class
 	 * 
 	 * @return numeric OID of this object class, null if not exist.
 	 */
    public String getNumericoid() throws LdapException{
    	// Only the first value is returned; a missing attribute gives null.
    	try{
    		// get attribute
    		Attribute attr = getAttribute(this.NUMERICOID);
    		// check	
    		if(attr == null)
 			    return null;
    		else
    		    // return
 			    return (String)attr.get(0);
    	}catch(NamingException ne){
    		// print a log
    		logger.error("getNumericoID error: " + ne.getMessage(), ne);
    		// throw a ldap exception 
    		throw new LdapException("getNumericoID error: " + ne.getMessage(), ne);
    	}
    }
    
    /**
 	 * get name of this object class
 	 * 
 	 * @return name of this object class, null if not exists
 	 */
    public String getName() throws LdapException{
    	try{
    		// get attribute
    		Attribute attr = getAttribute(this.NAME);
    		// check
    		if(attr == null)
 			  return null;
    		else
    		  // return
 			  return (String)attr.get(0);
    	}catch(NamingException ne){
    		// print a log
    		logger.error("getName error: " + ne.getMessage(), ne);
    		// throw a ldap exception
    		throw new LdapException("getName error: " + ne.getMessage(), ne);
    	}
    }
    
    /**
 	 * get parent class name of this object class
 	 * 
 	 * @return parent class name, null if not exists.
 	 */
    public String getSup() throws LdapException{
    	// Only the first value is returned, so only one superior class is reported.
    	try{
    		// get attribute
    		Attribute attr = getAttribute(this.SUP);
    		// check
    		if(attr == null)
 			   return null;
    		else
    		   // return
 			   return (String)attr.get(0);
    	}catch(NamingException ne){
    		// print a log
    		logger.error("getSUP error: " + ne.getMessage(), ne);
    		// throw a ldap exception
    		throw new LdapException("getSUP error: " + ne.getMessage(), ne);
    	}
    }
    
    /**
 	 * get may properties of this object class
 	 * 
 	 * @return all may properties of this object.
 	 */
    public List getMay() throws LdapException{
    	// Each value is normalized, e.g. " Mail " becomes "mail". A missing attribute gives an
    	// empty list, never null.
    	try{
    		// get attribute
    		Attribute attr = getAttribute(this.MAY);
    		// create a result instance
    		List result = new ArrayList();
    		// check
    		if(attr != null){
    		   // iterate all properties
    		   for(int i=0; i<attr.size(); i++){
    			  // add to result
    			  result.add(LdapUtil.normalizeName((String)attr.get(i)));
    		   }
    		}
    		// return
    		return result;
    	}catch(NamingException ne){
    		// print a log
    		logger.error("getMayProperties error: " + ne.getMessage(), ne);
    		// throw a ldap exception
    		throw new LdapException("getMayProperties error: " + ne.getMessage(), ne);
    	}
    }
    
    /**
 	 * get must properties of this object class
 	 * 
 	 * @return all must properties of this object.
 	 */
    public List getMust() throws LdapException{
    	// Same as getMay: normalized names, and an empty list when the attribute is missing.
    	try{
    		// get attribute
    		Attribute attr = getAttribute(this.MUST);
    		// create result
    		List result = new ArrayList();
    		// check
    		if(attr != null){
    		   // iterate all properties
    		   for(int i=0; i<attr.size(); i++){
    			  // add to result
    			  result.add(LdapUtil.normalizeName((String)attr.get(i)));
    		   }
    		}
    		// return
    		return result;
    	}catch(NamingException ne){
    		// print a log
    		logger.error("getMustProperties error: " + ne.getMessage(), ne);
    		// throw a ldap exception
    		throw new LdapException("getMustProperties error: " + ne.getMessage(), ne);
    	}    	
    }
    
    /**
     * get all properties of this object class.
     * 
     * @return all properties.
     */
    public List getAllProperties() throws LdapException{
    	// getMust builds a new list on each call, so appending the MAY names here leaves the
    	// stored attributes untouched. MUST names come first, and names in both lists appear
    	// twice.
    	List allProperties = this.getMust();
    	allProperties.addAll(this.getMay());
    	return allProperties;
    }
    
    /**
     * get property of this schema class by given name
     * 
     * @param name
     * @return the property of this schema class by given name
     */
    public Object getProperty(String name) throws LdapException{
    	if(name != null && name.trim().length() >= 1){
    		// Presence is checked with the normalized name, while the branches below compare the
    		// trimmed name ignoring case. For example, " MUST " finds the key "must" and then
    		// matches MUST.
    		if(attributes.containsKey(LdapUtil.normalizeName(name))){
    			name = name.trim();
    			if(name.equalsIgnoreCase(ABSTRACT)){
    				// The flags are returned as the strings "true" or "false", not as Boolean
    				// objects.
    				return Boolean.toString(this.isAbstract());
    			}else if(name.equalsIgnoreCase(STRUCTURAL)){
    				return Boolean.toString(this.isStructural());
    			}else if(name.equalsIgnoreCase(AUXILIARY)){
    				return Boolean.toString(this.isAuxiliary());
    			}else if(name.equalsIgnoreCase(MUST)){
    				// MUST and MAY are returned as lists of normalized names; the other properties
    				// are returned as strings.
    				return this.getMust();
    			}else if(name.equalsIgnoreCase(MAY)){
    				return this.getMay();
    			}else if(name.equalsIgnoreCase(SUP)){
    				return this.getSup();
    			}else if(name.equalsIgnoreCase(NAME)){
    				return this.getName();
    			}else if(name.equalsIgnoreCase(NUMERICOID)){
    				return this.getNumericoid();
    			}else if(name.equalsIgnoreCase(DESC)){
    				return this.getDesc();
    			}else{    				
    				// An attribute that is present but is not one of the nine constants gives
    				// null.
    				return null;
    			}
    		}
    	}
    	// invalid name
    	return null;
    }
    
    /**
     * get property names of schema classes
     * 
     * @return normalized property names
     */
    public static String[] getPropertyNames() {
    	// return
    	return new String[]{
    			 LdapUtil.normalizeName(ABSTRACT), LdapUtil.normalizeName(STRUCTURAL),
 			 	 LdapUtil.normalizeName(AUXILIARY), LdapUtil.normalizeName(MUST),
 			 	 LdapUtil.normalizeName(MAY), LdapUtil.normalizeName(SUP), 
 			 	 LdapUtil.normalizeName(NAME), LdapUtil.normalizeName(NUMERICOID),LdapUtil.normalizeName(DESC)
    	};
    }
 }
