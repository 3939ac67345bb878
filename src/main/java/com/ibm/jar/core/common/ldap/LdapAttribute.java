package com.ibm.jar.core.common.ldap;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;

/**
 * <code>LdapAttribute</code>
 * class is used to define the ldap attribute.
 * One attribute contains a name string and a list of values, each a string or an array of byte data.
 * <code>setName(String name)</code>: set attribute name,
 * <code>getName()</code>: get attribute name,
 * <code>addValue(String value)</code>: add a string value,
 * <code>addValue(Object obj)</code>: add any value, e.g. binary data,
 * <code>getValue()</code>:get the attribute value.
 * @see LdapEntry
 */
public class LdapAttribute {

    protected static AppLogger log = LoggerFactory.newLogger(LdapAttribute.class);
    /**
     * store attribute's values, each can be string, also can be byte array.
     */
    private List _values = new java.util.ArrayList();
    /**
     * store attribute's name
     */
    private String _name;
    /**
     * it will be set to true if the instance is LdapAttribute object that is used as key attribute.
     * @see LdapEntry
     */
    private boolean _isKeyAttribute = false;

    /**
     * To initialize
     * the instance of <code>LdapAttribute</code> object with attribute's name.
     * @param name attribute's name
     * @throws LdapException
     */
    public LdapAttribute(String name) throws LdapException {

        if (name == null || name.trim().length() < 1) {
            log.error("LdapAttribute error: invalid attribute name");
        		throw new LdapException("LdapAttribute error: invalid attribute name");
    		}

        this._name = name;

    }

    /**
     * To initialize
     * the instance of <code>LdapAttribute</code> object from a given LdapAttribute object.
     * @param att the attribute to copy
     * @throws LdapException
     */
    public LdapAttribute(LdapAttribute att) throws LdapException{
    	if (att == null) {
    		log.error("LdapAttribute error: invalid attribute object");
    		throw new LdapException("LdapAttribute error: invalid attribute object");
    	}
    	
    	String name = att.getName();
    	
    	if (name == null || name.trim().length() < 1) {
            log.error("LdapAttribute error: invalid attribute name");
        		throw new LdapException("LdapAttribute error: invalid attribute name");
    	}
    	
    	this._name = name;
    	// Only the list is new. Byte array values are the same objects as in the source attribute.
    	this._values.addAll(att.getValueList());
    	
    }

    public LdapAttribute(javax.naming.directory.Attribute att) throws LdapException {

    	// A null attribute leaves the name null and no values, so isValid() returns false and no
    	// exception is thrown.
    	if (att != null) {
    		try {
    			this._name = att.getID();
    			Enumeration eu = att.getAll();
    			while (eu.hasMoreElements()) {
    				// Values are stored as JNDI returns them, strings or byte arrays, without the
    				// blank filtering of addValue(String).
    				this._values.add(eu.nextElement());
    			}
    		}
    		catch (NamingException e) {
    			log.error("LdapAttribute error: " + e.getMessage(), e);
    			throw new LdapException("LdapAttribute error: " + e.getMessage(), e);
    		}
    	}
    	
    }
    /**
     * To find out if LdapAttribute
     * object contains any value data.
     * @return boolean :<code>true</code> true, attribute doesn't contain any value data.
     * <code>false</code> attribute contains value data.
     */
    public boolean isEmptyValue() {
        return (this._values == null || this._values.isEmpty());
    }

    /**
     * To find out if LdapAttribute object is valid.
     * @return boolean :<code>true</code> true, attribute is valid.
     * <code>false</code> false attribute is invalid.
     */
    public boolean isValid() {

    	if (isEmptyValue()) {
    		return false;
    	}

    	if (this._name == null) {
    		return false;
    	}

    	// A name of only whitespace makes the attribute invalid.
    	return (!(this._name.trim().length() <= 0));

    }

    /**
     * To get the LdapAttribute object's name.
     * @return String :<code>null</code> null, _name is null.
     * <code>attribute's name<code>
     */
    public String getName() {
        return this._name;
    }

    /**
     * To set LdapAttribute object's name
     * @param name
     */
    public void setName(String name) throws LdapException {

        if (name == null || name.trim().length() < 1) {
            log.error("setName error: invalid attribute name");
        		throw new LdapException("setName error: invalid attribute name");
        }

        this._name = name;

    }

    /**
     * To get the LdapAttribute object's values that are stored in a list.
     * @return List of the attribute's values
     */
    public List getValueList() {

        // Returns the live list, so changes made by the caller alter this attribute.
        return this._values;
    }

    /**
     * To get the LdapAttribute object's first value as a string.
     * @return String :<code>null</code> null, the attribute has no value.
     */
    public String getValue() {
        if (this._values == null || this._values.isEmpty()) {
        		return null;
    		}
    		else {
    			// Only the first value is returned. A byte array first value throws
    			// ClassCastException, so use getBinaryValue for binary attributes.
    			return (String) this._values.get(0);
    		}
    }

    /**
     * To get the LdapAttribute object's first value as a byte array.
     * @return byte[] :<code>null</code> null, the attribute has no value.
     */
    public byte[] getBinaryValue() {

    	if (this._values == null || this._values.isEmpty()) {
    		return null;
    	}
    	else {
    		// A String first value throws ClassCastException here.
    		return (byte[]) this._values.get(0);
    	}
    }

    /**
     * To add attribute's string value; null or blank values are ignored.
     * @return LdapAttribute
     * @param value, String
     */
    public LdapAttribute addValue(String value) {

        if (value != null && value.trim().length() > 0 ) {
        		this._values.add(value);
        	}

        return this; //for chain calling

    }

    /**
     * To add attribute's string values.
     * @return LdapAttribute
     * @param valueArray, String[]
     */
    public LdapAttribute addValues(String[] valueArray) {

    		if (valueArray != null) {
    			for (int i=0; i<valueArray.length; i++) {
    				this.addValue(valueArray[i]);
    			}
    		}
    		else {
    			return this;
    		}

        return this; //for chain calling
    }

    /**
     * To add attribute's list values.
     * @return LdapAttribute
     * @param valueList, List
     */
    public LdapAttribute addValues(List valueList) {

    		if (valueList != null) {
    			for (int i=0; i< valueList.size(); i++) {
    				// Nulls and strings go through addValue(String) and are dropped if blank. Any
    				// other object is stored as given.
    				if (valueList.get(i) == null || valueList.get(i) instanceof String)
    					this.addValue((String) valueList.get(i)); // null or blank strings are ignored
    				else
    					this.addValue(valueList.get(i));
    			}
    		}
    		else {
    			return this;
    		}

        return this;
    }

    /**
     * To add an attribute value of any type, e.g. byte array data.
     * @return LdapAttribute
     * @param obj, Object
     */

    public LdapAttribute addValue(Object obj) {
        // Nothing is filtered here, so null is stored. A String passed with static type Object
        // also skips the blank check.
        this._values.add(obj);
        return this; //for chain calling

    }


    /**
     * To remove value from attribute's value list.
     * @param value
     */
    public void removeValue(String value) {

    		// Removes only the first equal value. A byte array value never equals a string, so it
    		// is never removed here.
    		if (this._values.contains(value)) {
    			this._values.remove(value);
    		}
    		return;
    }

    /**
     * To remove all values from attribute's value list.
     */
    public void removeAllValues() {

    		this._values.clear();
    		return;
    }


    /**
     * get LdapAttribute object's string format.
     * @return String : the attribute name and its values.
     */
    @Override
    public String toString() {

        StringBuffer ret = new StringBuffer();
        ret.append("Attribute name: " + this._name);
        ret.append("\n");
        ret.append("Attribute value(s): ");
        if (this._values != null && !this._values.isEmpty()) {
        		for (int i=0; i<this._values.size(); i++) {
        			ret.append(this._values.get(i) + "; ");
        		}
        }
        return ret.toString();
    }

    /**
     * To find out if LdapAttribute object is the key attribute.
     * @return boolean :<code>true</code> true, attribute is key attribute.<code>false</code> false otherwise.
     * @see LdapEntry#validate()
     */
    public boolean isKeyAttribute() {
        return this._isKeyAttribute;
    }

    /**
     * To set the instance of LdapAttribute object as key attribute object.
     * @see LdapEntry#validate()
     *
     */
    protected void setKeyAttribute(boolean _isKeyAttribute) {
        // Set by LdapEntry, in the same package, when it validates the attribute set.
        this._isKeyAttribute = _isKeyAttribute;
    }

    /**
     * To convert a <code>LdapAttribute</code> object to a javax.naming.directory.Attribute object
     * @return  javax.naming.directory.Attribute
     */
    public Attribute toNamingAttribute() throws LdapException {

        // BasicAttribute(String) is unordered, so a value equal to one already added is dropped.
        Attribute att = new BasicAttribute(this._name);
        for (int i = 0; i <  this._values.size(); i++){
        		att.add(this._values.get(i));
        }

        return att;

    }

}
