package com.ibm.jar.core.common.ldap;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;

/**
 * LdapAttributeSet is a attribute set of ldap object
 * It contains <code>LdapAttribute</code> objects keyed by their normalized names.
 * <br><code>getAttribute(String)</code>: get LdapAttribute object based on attribute name.
 * <br><code>addAttribute(LdapAttribute)</code>: add LdapAttribute object to AttributeSet if there is no same attribute name in AttributeSet
 * <br><code>addAttributes(LdapAttributeSet)</code>: add all LdapAttribute objects of the given set, replacing those with the same name.
 * <br><code>removeAttribute(String)</code>: remove LdapAttribute object based on its name. Return the removed LdapAttribute.
 * <br><code>removeAttribute(LdapAttribute)</code>: remove LdapAttribute object based on the given one. Return the removed LdapAttribute.
 * <br><code>hasAttribute(String)</code>: return <code>true</code> if the attribute set contains the attribute with the given attribute name.
 * <br><code>hasAttribute(LdapAttribute)</code>: return <code>true</code>  if the attribute set contains the given LdapAttribute object based on its name.
 * <br><code>isEmpty()</code>:  return <code>true</code> only when there is no any LdapAttribute object in the fields map;otherwise return false.
 * <br><code>isValid<code>: return <code>true</code> if is not empty and every LdapAttribute object is valid.
 * <br><code>toNamingAttributes()</code> create AttributeSet from current object, return javax.naming.directory.Attributes object.
 */

public class LdapAttributeSet {

    protected static AppLogger log = LoggerFactory.newLogger(LdapAttributeSet.class);
    /**
     * store ldap attributes, its type is LdapAttribute
     */
    private Map _attributeMap = new HashMap();


    public LdapAttributeSet() {

    }

    public LdapAttribute[] getAttributes(){
        if (this._attributeMap.isEmpty()) {
            return null;
        }
        else{
            return (LdapAttribute[] )this._attributeMap.values().toArray(new LdapAttribute[]{});
        }
    }
    public String[] getAttributesName(){
        List list = new ArrayList();
        LdapAttribute[] lAttributes = this.getAttributes();
        if (lAttributes != null){
            for(int i=0;i<lAttributes.length;i++ ){
                list.add(lAttributes[i].getName());
            }
        }
        return (String[])list.toArray(new String[0]);

    }
    public String[] getAttributesFormatName(){
        if (this._attributeMap.isEmpty()) {
            return null;
        }
        else{
            return (String[] )this._attributeMap.keySet().toArray(new String[]{});
        }
       
     }

    /**
     * To get the LdapAttribute object based on attribute's name.
     * @param name :the field name
     * @return LdapAttribute : <code>A LdapAttribute object</code> if attribute name exist;otherwise, return <code>null</code>.
     */
    public LdapAttribute getAttribute(String name) {
        if (!hasAttribute(name))
            return null;
        else{
            String formatName = LdapUtil.normalizeName(name);
            return (LdapAttribute)this._attributeMap.get(formatName);
        }
    }

    public void addAttributes(LdapAttributeSet attributeSet){
       
        if(attributeSet != null && ! attributeSet.isEmpty()){
            this._attributeMap.putAll(attributeSet.getAttributeMap());
        }
        else{
            return;
        }
    }


    /**
     * Add a attribute to attribute set
     * @param attribute
     */
    public void addAttribute(LdapAttribute attribute){
        String key = LdapUtil.normalizeName(attribute.getName());
        if (!_attributeMap.containsKey(key)) {
            this._attributeMap.put(key, attribute);
       }
       else{
       	    log.warn("addAttribute error: LdapAttribute is exist");
        }
    }

    /**
     * To remove one LdapAttribute object base on attribute name.
     * @param name:attribute name
     * @return <code>null</code>null, the attribute name is not exist.
     */
    public LdapAttribute removeAttribute(String name){

        if (!hasAttribute(name))
            return null;
        else{
            String formatName = LdapUtil.normalizeName(name);
            LdapAttribute attribute = (LdapAttribute)this._attributeMap.remove(formatName);
            return attribute;
        }
    }



    /**
     * To remove a LdapAttribute object from attribute set based on the new one.
     * @return <code>null</code> null, when the parameter is <code>null</code> or <code>null</code> the attributename.
     */
    public LdapAttribute removeAttribute(LdapAttribute attribute){

        if ( attribute == null || attribute.getName() == null)
            return null;
        return this.removeAttribute(attribute.getName());

    }

    /**
     * To find out is the attribute set object is empty.
     * @return boolean: <code>true</code> true, no attribute. <code>false</code> false, attribute set contains attribute(s).
     */
    public boolean isEmpty(){
        return this._attributeMap.isEmpty();
    }

    /**
     * To find out if LdapAttributeSet is valid.
     * @return boolean :<code>true</code> true, attribute set is valid.
     * <code>false</code> false attribute set is invalid.
     */
    public boolean isValid(){

    		if (this.isEmpty()) {
    			return false;
    		}

    		LdapAttribute[] attributes = this.getAttributes();
    		for (int i=0 ; i< attributes.length; i++){
    			if (attributes[i].isValid())
    				continue;
    			else {
    				return false;
    			}
    		}

    		return true;

    }
    
    /**
     * To get the map of attributes keyed by normalized name
     * @return Map of current ldapattributeset
     */
    private Map getAttributeMap() {
    	
    	return this._attributeMap;
    }

    public boolean hasAttribute(String name){
    	return (name != null && name.trim().length() >= 1 && this._attributeMap.containsKey(LdapUtil.normalizeName(name)));
    }

    public boolean hasAttribute(LdapAttribute attribute){
        return this.hasAttribute(attribute.getName());

    }

    /**
     * To convert a AttributeSet to a javax.naming.directory.Attributes object,
     * only valid attributes are converted.
     * @return javax.naming.directory.Attributes
     * @exception LdapException the attribute set is empty
     */
    public Attributes toNamingAttributes() throws LdapException {

        if (this.isEmpty()) {
            log.error("toNamingAttributes error: invalid LdapAttributeSet");
        		throw new LdapException("toNamingAttributes error: invalid LdapAttributeSet");
        }

        LdapAttribute[] attributes = this.getAttributes();
        Attributes namingAttributes = new BasicAttributes();
        for (int i = 0; i < attributes.length; i++){
            if (attributes[i].isValid()) {
            		namingAttributes.put(attributes[i].toNamingAttribute());
            }
        }

        return namingAttributes;
    }


    public int size(){
        return this._attributeMap.size();
    }


}
