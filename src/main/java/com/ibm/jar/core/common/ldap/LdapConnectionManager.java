/*
 * Keeps a static registry of named LDAP connection environments and hands out contexts built from
 * them. loadConfig empties the registry, copies any pool settings into system properties, and
 * builds one LdapEnvironment per configured connection name, decrypting each value that
 * PDEncryptManager reports as encrypted. The first configured name becomes the default.
 * getConnection looks an environment up by name and wraps it in an LdapConnection or an
 * LdapSimpleContext, so a config has to be loaded before any connection is requested.
 */
package com.ibm.jar.core.common.ldap;

import com.ibm.jar.core.common.encrypt.EncryptException;
import com.ibm.jar.core.common.encrypt.PDEncryptManager;
import com.ibm.jar.core.common.ldap.config.LdapConfig;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;
import com.ibm.jar.core.ldap.LdapBase;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LdapConnectionManager {

	protected static AppLogger log = LoggerFactory.newLogger(LdapConnectionManager.class);

	/**
	 * Maps each connection name to its LdapEnvironment. It is static and shared by all callers,
	 * and loadConfig rebuilds it each time.
	 */
	private static Map connections = new HashMap();

	/**
	 * the default connection name
	 */
	private static String _default;

	/**
	 * Include pool properties
	 */
	public static void register(Map poolProps,
	                	        Map connProps,
	                            List namesList) throws Exception {

		LdapConfig config = new LdapConfig(poolProps,connProps,namesList);
		loadConfig(config);
		// The config is loaded first so that the default name and its environment exist when the
		// default connection is requested.
		LdapBase.setConn(getDefaultConnection());

	}

	public static void loadStream(InputStream inputStream) throws LdapException {

		loadConfig(new LdapConfig(inputStream));

	}

	public static void loadConfig(LdapConfig config) throws LdapException {

		// Clearing first keeps names from an earlier config out of the registry. If loading fails
		// partway, only the connections added before the failure stay registered.
		connections.clear();

		// set pool properties
		if (! config.getPoolProperties().isEmpty()) {

			String[] names = (String[])config.getPoolProperties().keySet().toArray(new String[]{});

			for (int i=0;i<names.length; i++) {

				String systemPropertyKey = LdapEnvironment.convertToNamingKey(names[i]);
				String systemPropertyValue = config.getPoolProperty(names[i]);
				// decrypt the encrypted value
        try {
        		// An encrypted value is replaced by its decrypted text. An EncryptException
        		// becomes an LdapException and stops the load.
        		if( PDEncryptManager.getInstance().isEncrypted(systemPropertyValue.getBytes())) {
        			systemPropertyValue = new String(PDEncryptManager.getInstance().decrypt(systemPropertyValue.getBytes()));
        		}
        } catch (EncryptException e){
        		log.error("register error: " + e.getMessage(), e);
            throw new LdapException("register error: " + e.getMessage(), e);
        }

				// Pool settings apply to the whole JVM through system properties, not to a single
				// environment.
				LdapEnvironment.setSystemProperty(systemPropertyKey, systemPropertyValue);
			}
		}

		// load connection properties
		String names[] = config.getConnectionNames();

		// at least one connection must be defined
		if (names == null || names.length < 1) {
			log.error("register error: no connection defined");
		  throw new LdapException("register error: no connection defined");
		}
		// For example, names ["primary","backup"] make "primary" the default, replacing any name
		// given earlier through setDefaultName.
		_default = names[0];//set the first connection as default one after loading the config file

		for ( int i = 0 ; i < names.length ; i++ ){

			LdapEnvironment env = new LdapEnvironment();

			// set the connection pooling
			if (! config.getPoolProperties().isEmpty()) {
				// If any pool property is present, pooling is switched on for every connection.
				env.setEnvProperty(LdapEnvironment.CON_USEPOOL,"true");
			}

			String[] propNames = (String[])config.getConnProperties(names[i]).keySet().toArray(new String[]{});
			for (int j=0; j <propNames.length; j++) {
				String AttKey = LdapEnvironment.convertToNamingKey(propNames[j]);
				String AttValue = config.getConnProperty(names[i],propNames[j]);
				// decrypt the encrypted value
				try {
					if( PDEncryptManager.getInstance().isEncrypted(AttValue.getBytes())) {
						AttValue = new String(PDEncryptManager.getInstance().decrypt(AttValue.getBytes()));
					}
				} catch (EncryptException e){
					log.error("register error: " + e.getMessage(), e);
					throw new LdapException("register error: " + e.getMessage(), e);
				}
				env.setEnvProperty(AttKey,AttValue);
			}

			// When a name appears twice, the later environment replaces the earlier one.
			connections.put(names[i], env);
		}

	}

	public static LdapSimpleContext getConnection(String name) throws LdapException {
		// The lookup uses the name exactly as given, and a null, blank or unknown name is
		// rejected.
		if (name == null || name.trim().length() < 1 || ! connections.containsKey(name)) {
			String errMsg = "getConnection error: invalid connection name";
			log.error(errMsg);
		    throw new LdapException(errMsg);
		}

		LdapEnvironment env = (LdapEnvironment) connections.get(name);
		if (env == null) {
			String errMsg = "getConnection error: invalid connection environment";
			log.error(errMsg);
		    throw new LdapException(errMsg);
		}

	    // The Boolean(String) constructor yields true only for "true" in any letter case, so a
	    // missing flag gives a plain LdapSimpleContext.
	    if (new Boolean((String)env.get(LdapEnvironment.CON_ISCONTROL)).booleanValue()){
	    	return new LdapConnection(env);
	    }
	    else{
	    	return new LdapSimpleContext(env);
	    }
	}

	public static LdapSimpleContext getDefaultConnection() throws LdapException {
		// Before any config is loaded the default name is null, so this call throws.
		return getConnection(getDefaultName());
	}

	/**
	 * Get the default connection name
	 * @return the default connection name
	 */
	public static String getDefaultName(){
		return _default;
	}

	/**
	 * Set the default connection name
	 * @param name the default connection name
	 */
	public static void setDefaultName(String name){
		 // The name is not checked here, so an unknown name only fails later, at
		 // getDefaultConnection.
		 _default = name;
	}

	public static void main(String args[]) throws Exception {

		String s = "12345678";
		System.out.println(s.substring(0,3));

	}

}
