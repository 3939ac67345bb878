package com.ibm.jar.core.common.ldap;

import com.ibm.jar.core.common.AppException;
import com.ibm.jar.core.common.Environment;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;
import com.ibm.jar.core.common.util.ReflectUtil;

import java.util.Hashtable;

/**
 * <i>LaJar</i> ldap environmnet base class, referto LADP api {@link java.util.Hashtable}
 * 
 */
public class LdapEnvironment extends Hashtable implements Environment
{

    private static final long serialVersionUID = 1L; // serial version for serializable

    /** errors and operators logger **/
    protected static AppLogger log = LoggerFactory.newLogger(LdapEnvironment.class);

    /*
     * use the same envionment properties name of LDAP JNDI , convenient to use LDAP api.
     * 
     */
    /** @see Context#INITIAL_CONTEXT_FACTORY */
    public static final String CON_INITIAL_CONTEXT_FACTORY = "java.naming.factory.initial";

    /** @see Context#OBJECT_FACTORIES */
    public static final String CON_OBJECT_FACTORIES = "java.naming.factory.object";

    /** @see Context#STATE_FACTORIES */
    public static final String CON_STATE_FACTORIES = "java.naming.factory.state";

    /** @see Context#URL_PKG_PREFIXES */
    public static final String CON_URL_PKG_PREFIXES = "java.naming.factory.url.pkgs";

    /** @see Context#PROVIDER_URL */
    public static final String CON_PROVIDER_URL = "java.naming.provider.url";

    /** @see Context#DNS_URL */
    public static final String CON_DNS_URL = "java.naming.dns.url";

    /** @see Context#AUTHORITATIVE */
    public static final String CON_AUTHORITATIVE = "java.naming.authoritative";

    /** @see Context#BATCHSIZE */
    public static final String CON_BATCHSIZE = "java.naming.batchsize";

    /** @see Context#REFERRAL */
    public static final String CON_REFERRAL = "java.naming.referral";

    /** @see Context#SECURITY_PROTOCOL */
    public static final String CON_SECURITY_PROTOCOL = "java.naming.security.protocol";

    /** @see Context#SECURITY_AUTHENTICATION */
    public static final String CON_SECURITY_AUTHENTICATION = "java.naming.security.authentication";

    /** @see Context#SECURITY_PRINCIPAL */
    public static final String CON_SECURITY_PRINCIPAL = "java.naming.security.principal";

    /** @see Context#SECURITY_CREDENTIALS */
    public static final String CON_SECURITY_CREDENTIALS = "java.naming.security.credentials";

    /** @see Context#LANGUAGE */
    public static final String CON_LANGUAGE = "java.naming.language";

    /** @see Context#APPLET */
    public static final String CON_APPLET = "java.naming.applet";

    /** LDAP protocol version property */
    public static final String CON_VERSION = "java.naming.ldap.version";

    /** the extention properties for indicating validate dn for LadpContect */
    public static final String CON_VALIDATE_DN = "CON_VALIDATE_DN";

    /** Use or not pool connections for LdapContext */
    public static final String CON_USEPOOL = "com.sun.jndi.ldap.connect.pool";

    /** Indicate if the LdapContext is login control */
    public static final String CON_ISCONTROL = "CON_ISCONTROL";

    /*
     * All of following properties are for connecting a SASL(Simple Authentication and Security Layer)
     */


    /** @see Context#SECURITY_AUTHENTICATION : LdapContext premain properties for connecting SASL */
    public static final String CON_SASL_AUTHORIZATIONID = "java.naming.security.sasl.authorizationId";

    /** @see Context#SECURITY_AUTHENTICATION : LdapContext premain properties for connecting SASL */
    public static final String CON_SASL_REALM = "java.naming.security.sasl.realm";

    /** @see Context#SECURITY_AUTHENTICATION : LdapContext premain properties for connecting SASL */
    public static final String CON_SASL_QOP = "javax.security.sasl.qop";

    /** @see Context#SECURITY_AUTHENTICATION : LdapContext premain properties for connecting SASL */
    public static final String CON_SASL_STRENGTH = "javax.security.sasl.strength";

    /** @see Context#SECURITY_AUTHENTICATION : LdapContext premain properties for connecting SASL */
    public static final String CON_SASL_AUTHENTICATION = "javax.security.sasl.server.authentication";

    /** @see Context#SECURITY_AUTHENTICATION : LdapContext premain properties for connecting SASL */
    public static final String CON_SASL_MAXBUFFER = "javax.security.sasl.maxbuffer";

    /** @see Context#SECURITY_AUTHENTICATION : LdapContext premain properties for connecting SASL */
    public static final String CON_SASL_POLICY_NOPLAINTEXT = "javax.security.sasl.policy.noplaintext";

    /** @see Context#SECURITY_AUTHENTICATION : LdapContext premain properties for connecting SASL */
    public static final String CON_SASL_POLICY_NOACTIVE = "javax.security.sasl.policy.noactive";

    /** @see Context#SECURITY_AUTHENTICATION : LdapContext premain properties for connecting SASL */
    public static final String CON_SASL_POLICY_NODICTIONARY = "javax.security.sasl.policy.nodictionary";

    /** @see Context#SECURITY_AUTHENTICATION : LdapContext premain properties for connecting SASL */
    public static final String CON_SASL_POLICY_NOANONYMOUS = "javax.security.sasl.policy.noanonymous";

    /** @see Context#SECURITY_AUTHENTICATION : LdapContext premain properties for connecting SASL */
    public static final String CON_SASL_POLICY_FORWARD = "javax.security.sasl.policy.forward";

    /** @see Context#SECURITY_AUTHENTICATION : LdapContext premain properties for connecting SASL */
    public static final String CON_SASL_POLICY_CREDENTIALS = "javax.security.sasl.policy.credentials";

    /** the properties for access a LADP connect pool */
    public static final String POOL_AUTHENTICATION = "com.sun.jndi.ldap.connect.pool.authentication";

    /** the properties for access a LADP connect pool */
    public static final String POOL_DEBUG = "com.sun.jndi.ldap.connect.pool.debug";

    /** the properties for access a LADP connect pool */
    public static final String POOL_INITSIZE = "com.sun.jndi.ldap.connect.pool.initsize";

    /** the properties for access a LADP connect pool */
    public static final String POOL_MAXSIZE = "com.sun.jndi.ldap.connect.pool.maxsize";

    /** the properties for access a LADP connect pool */
    public static final String POOL_PREFSIZE = "com.sun.jndi.ldap.connect.pool.prefsize";

    /** the properties for access a LADP connect pool */
    public static final String POOL_PROTOCOL = "com.sun.jndi.ldap.connect.pool.protocol";

    /** the properties for access a LADP connect pool */
    public static final String POOL_TIMEOUT = "com.sun.jndi.ldap.connect.pool.timeout";

    /** the properties for access a LADP connect timeout */
    public static final String POOL_CONNECT_TIMEOUT = "com.sun.jndi.ldap.connect.timeout";

    /**
     * set environment property item under <i>la</i>
     * 
     * @param key
     *        refer to the common properties key list {@link Context} see pls. simply use the properties para of {@link #convertToNamingKey(String)}
     * @param value
     *        the properties value
     */
    public void setEnvProperty(Object key, Object value)
    {
        if (key != null && value != null)
        {
            this.put(key, value);
        }
    }

    /**
     * get environment property item under <i>la</i>
     * 
     * @param key
     *        environment property item name such as "key" ,
     * @return environment property item value
     */
    public Object getEnvProperty(Object key)
    {
        return this.get(key);
    }

    /**
     * set system environment property
     * 
     * @param key
     * @param value
     */
    public static void setSystemProperty(String key, String value)
    {
        if (key != null && key.trim().length() > 0 && value != null && value.trim().length() > 0)
        {
            System.setProperty(key, value);
        }
    }

    /**
     * get system environment property
     * 
     * @param key
     *        JVM properties key
     * @return system environment property value according to key
     */
    public static String getSystemProperty(String key)
    {
        return System.getProperty(key);
    }

    /**
     * get ldap naming convention key
     * 
     * @param key to LdapEnvironment common config key
     * @return correspond ldap configuration key
     */
    public static String convertToNamingKey(String key)
    {

        if (key == null || key.trim().length() < 1)
        {
            log.error("convertToLdapPropKey error: invalid ldap config key");
            return null;
        }

        try
        {
            return (String) ReflectUtil.getFieldValue(LdapEnvironment.class, key);
        }
        catch (AppException e)
        {
            log.error("convertToLdapPropKey error: " + e.getMessage(), e);
            return null;
        }
    }

}
