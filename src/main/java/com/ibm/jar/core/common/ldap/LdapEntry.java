package com.ibm.jar.core.common.ldap;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;
import com.ibm.jar.core.common.util.StringUtil2;

/**
 * <code>LdapEntry</code> is organic structure defined for a LDAP entry.
 * The <code>LdapEntry</code> object consists of a dn string and a set of LdapAttributes.
 * <br>For example:
 * <pre>
 * dn=cn=user1,ou=ibm,ou=system
 * Usage:
 * dn={keyAttribute}={keyAttributeValue},{baseDN}
 * keyAttribute:cn
 * keyAttributeValue:user1
 * baseDN=ou=ibm,ou=system
 * </pre>
 *
 * @see LdapEntry#validateDN()
 * @see LdapEntry#validate()
 */

public class LdapEntry {

    protected static AppLogger log = LoggerFactory.newLogger(LdapEntry.class);

    /**
     * the name string of the entry, format is attribute_key_name=attribute_key_value
     */
    private String name; // will be set at constructor function and no modify method, used for validate the dn
    /**
     * the baseDn string of the entry, format is as normal dn string.
     */
    private String baseDN; // will be set at constructor function and no modify method, used for validate the dn
    /**
     * the dn string of the entry, built from name and baseDN:
     * attribute_key_name=attribute_key_value,baseDN
     */
   private String dn;

    /**
     * set of all entry's attributes.
     * @see LdapAttribute
     */
    private LdapAttributeSet attrSet = new LdapAttributeSet();

    /**
     * Constructor:set the basic dn string.<br>
     * LdapEntry object will be merely valid after set the attribute name and values.
     * @param name
     * @param baseDN
      */
    public LdapEntry (String name, String baseDN) throws LdapException {

        this.name = LdapUtil.removeSpaces(name);
        this.baseDN = LdapUtil.removeSpaces(baseDN);
        // validateDN reads the name and baseDN fields, so they must be set before this call.
        String strDN = this.validateDN();
        this.dn = LdapUtil.removeSpaces(strDN);
    }

    public LdapEntry(
            String name,
            String baseDN,
            LdapAttributeSet attrSet) throws LdapException {

    		this.name = LdapUtil.removeSpaces(name);
        this.baseDN = LdapUtil.removeSpaces(baseDN);
        String strDN = this.validateDN();
        this.dn = LdapUtil.removeSpaces(strDN);
        // The set must not be null. Its key attribute is marked before the attributes are added.
        this.attrSet.addAttributes(this.validateAttrSet(attrSet));

    }

    /**
     * To get the key attribute based on the dn string of the entry.
     */

    public String getKeyAttributeName() {

    		String keyName = this.dn;

        if (keyName.indexOf(",") > -1) {
        		// Only the first RDN is used. For "cn=user1,ou=ibm" this keeps "cn=user1".
        		keyName = keyName.substring(0, keyName.indexOf(","));
        }

        // The text before the first '=' gives "cn". With an empty name the dn is the baseDN alone,
        // so the key comes from the baseDN's first RDN.
        return (keyName.substring(0, keyName.indexOf("="))).trim();

    }

    public String getKeyAttributeValue(){


    	String keyName = this.dn;
    	if (keyName.indexOf(",") > -1) {
    		keyName = keyName.substring(0, keyName.indexOf(","));
        }

        // The text after the first '=' gives "user1". Unlike the name, it is not trimmed.
        return keyName.substring(keyName.indexOf("=") + 1, keyName.length());

    }

    /**
     * To validate the LdapAttributeSet, it will check the logic of key attribute
     * @exception LdapException
     * @return LdapAttributeSet
     */
    private LdapAttributeSet validateAttrSet(LdapAttributeSet attrSet) throws LdapException {

        if (attrSet == null) {
            log.error("validateDN error: invalid LdapAttributeSet");
		        throw new LdapException("validateDN error: invalid LdapAttributeSet");
        }

        String keyAttributeName = this.getKeyAttributeName();
        LdapAttribute keyAttribute = attrSet.getAttribute(keyAttributeName);
        // The "to" index is inclusive, so from 2 and to 4 appends values[2], values[3] and
        // values[4]. If "to" runs past the array, the bytes before the bad index stay appended
        // when the exception is thrown.
        if ( keyAttribute != null && keyAttribute.isValid()){

        		keyAttribute.setKeyAttribute(true);//mark the key attribute object as a key attribute

        }

        return attrSet;

    }

    /**
     * To add a given attribute to current entry
     * @param att
     */
		public void addAttribute(LdapAttribute att) {

			this.attrSet.addAttribute(att) ;

		}

		/**
     * To add all given attributes to current entry
     * @param attSet
     */
		public void addAttributes(LdapAttributeSet attSet){

			this.attrSet.addAttributes(attSet) ;

		}

		/**
     * @return LdapAttributeSet
     */
		public LdapAttributeSet getAttributeSet(){

			return this.attrSet;
		}

    /**
     * To get one attribute object from fields with name.
     * @param name
     * @return LdapAttribute, or <code>null</code> if there is no such attribute.
     *e.g. getAttribute("cn")
     */
    public LdapAttribute getAttribute(String name){

        // A null name gives null without querying the set.
        if(name == null || ! this.attrSet.hasAttribute(name))
            return null;

        return this.attrSet.getAttribute(name);



    }

    /**
     * To remove one attribute object from fields with name.
     * @param name
     * @return LdapAttribute
     *the removed attribute.
     */
    public LdapAttribute removeAttribute(String name){

        return this.attrSet.removeAttribute(name);

    }


    /**
     * To check the validation of the dn string.
     * @return String : the valid dn string.
     * @throws LdapException : the base dn string or the dn string is invalid.
     */
    private String validateDN() throws LdapException {

    		if (this.baseDN == null || this.baseDN.trim().length() < 1) {

    			String errMsg = "validateDN error: invalid entry base dn";
    			log.error(errMsg);
    			throw new LdapException(errMsg);
    		}

    		// An empty name makes the dn the baseDN alone.
    		String dn = (this.name == null || this.name.trim().length() < 1) ?
    				this.baseDN : this.name + "," + this.baseDN;

    		// A trailing ',' or '=' is rejected before the fragments are checked.
    		if (dn == null || dn.trim().length() < 1 || dn.trim().endsWith(",") || dn.trim().endsWith("=")) {
    			String errMsg = "validateDN error: invalid entry dn " + dn;
    			log.error(errMsg);
    			throw new LdapException(errMsg);
    		}

        if (dn.indexOf(",") > -1) {

        		String[] fragments = StringUtil2.split(dn, ",");
        		for (int i = 0; i < fragments.length; i++) {
        			// An empty fragment, as from ",," inside the dn, is rejected.
        			if (fragments[i].trim().length() < 1){
            			String errMsg = "validateDN error: invalid entry dn name";
            			log.error(errMsg);
            		  throw new LdapException(errMsg);
            		}
        			else if(fragments[i].indexOf("=") < 1) {
        				String errMsg = "validateDN error: invalid name " + fragments[i];
            			log.error(errMsg);
            		  throw new LdapException(errMsg);
        			}
        		}
        }
        else {

            // check the key attribute name
            if (dn.indexOf("=") < 1) {
            	String errMsg = "validateDN error: invalid entry dn " + dn;
            	log.error(errMsg);
            	throw new LdapException(errMsg);
        		}
        }

        return dn;
    }

     /**
     * To check the validation of the LdapEntry.
     * 1. the key attribute must be in AttributeSet
     * 2. the key attribute value is same as in attribute value set.
     * @throws LdapException the entry is invalid.
     * @see LdapEntry#getKeyAttributeName()
     * @see LdapEntry#getKeyAttributeValue()
     */
   public void validate() throws LdapException{

        // validate key attribute defined in dn string
        this.validateAttrSet(this.attrSet);

        // if the key attribute exists in the attribute value set
        String keyAtt = this.getKeyAttributeName();
         if (!this.attrSet.hasAttribute(keyAtt)) {

        		log.error("validate error: entry does not contains key attribute");
            throw new LdapException("validate error: entry does not contains key attribute");

        }


        String keyAttValue = this.getKeyAttributeValue();
        // Only the first value is compared, and the comparison is exact and case-sensitive. A
        // binary key value throws ClassCastException in getValue.
        String keyAttInAttlist = this.attrSet.getAttribute(keyAtt).getValue();

        if (keyAttValue == null || keyAttInAttlist == null || ! keyAttValue.equals(keyAttInAttlist)) {
        		log.error("validate error: invalid key value, can not be matched in attributes");
            throw new LdapException("validate error: invalid key value, can not be matched in attributes");
        }

       return;

    }

    /**
     * To output the dn string.
     * @return String : the dn string.
     */
    public String getDn() {
        return this.dn;
    }


    /**
     * To obtain the baseDN of current entry.
     *
     */
    public String getBaseDN() {
        return this.baseDN;
    }


    public String getName() {
		   // Returns an empty string rather than null when the entry has no name.
		   if (this.name == null)
		   	  return "";
		   else	 return this.name;
    }


}
