/*
 * Holds application settings read once, when the class initializes, from the classpath resource
 * System.properties into a shared static Properties. Typed getters read that table and fall back
 * to built-in defaults when a key is absent, and some trim the value. The static block also builds
 * LDAP pool and connection maps from the same table and passes them, with the connection name
 * list, to LdapConnectionManager unless the init key says otherwise. Any load or registration
 * failure is only logged, so the getters then see an empty table and return defaults.
 */
package com.ibm.jar.core.tools;

import com.ibm.jar.core.common.ldap.LdapConnectionManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class AppConfig {
  private final static Logger log = Logger.getLogger(AppConfig.class);
 
  /**
   * Shared by every getter and filled only by the static block, so an absent or unreadable file
   * leaves it empty.
   */
  private static Properties props = new Properties();
  public static final String CONFIG_FILE_PATH = "System.properties";

  public static final String RMI_CONNTYPE = "com.config.RMI_CONNTYPE";

  /**
   * 日志文件路径
   */
  public static final String LOG4J_PATH = "com.config.log4j_path";
  
  public static final String LOGIN_DELAY_TIME = "com.config.logindelay_time";
  
  /**
   * RMI调用远程服务器的访问URL
   */
  public static final String ONLINE_URL = "com.online.url";
  
  /**
   * SSO 与 ESSOBRIDGE服务器的访问URL
   */
  public static final String ESSOBRIDGE_URL = "com.essobridge.url";

  /**
   * 得到jndi initial context factory
   */
  public static final String JNDI_INITIAL_CONTEXT_FACTORY =
      "com.config.JNDI_INITIAL_CONTEXT_FACTORY";

  /**
   * 得到jndi url前缀
   */
  public static final String JNDI_URL_PKG_PREFIXES =
      "com.config.URL_PKG_PREFIXES";

  public static final String JNDI_PROVIDER_URL =
      "com.config.PROVIDER_URL";

  public static final String DEFAULT_DATASOURCE =
      "com.config.DATASOURCE_JNDI_NAME";

  public static final String DATABASE_TYPE =
      "com.config.DATABASE_TYPE";

  public static final String MSSQL_DATASOURCE =
	      "com.config.mssql.DATASOURCE_JNDI_NAME";  

  /**
   * Unset or "auto" (any case) triggers LDAP registration at class load; any other value skips it.
   */
  private static final String LDAP_CON_INIT = "com.config.ldap.conn.init";

  /**
   * Public key whose trimmed, upper-cased value names the single LDAP connection; see
   * getLDAPSYSPREFIX.
   */
  public static final String ldapSysPrefix = "com.config.ldap.sysprefix";

  private static final String LDAP_POOL_INITSIZE = "com.config.ldap.POOL_INITSIZE";
  private static final String LDAP_POOL_MAXSIZE = "com.config.ldap.POOL_MAXSIZE";
  private static final String LDAP_CON_INITIAL_CONTEXT_FACTORY =
      "com.config.ldap.CON_INITIAL_CONTEXT_FACTORY";
  private static final String LDAP_CON_PROVIDER_URL =
      "com.config.ldap.CON_PROVIDER_URL";
  private static final String LDAP_CON_SECURITY_AUTHENTICATION =
      "com.config.ldap.CON_SECURITY_AUTHENTICATION";
  private static final String LDAP_CON_SECURITY_PRINCIPAL =
      "com.config.ldap.CON_SECURITY_PRINCIPAL";
  private static final String LDAP_CON_SECURITY_CREDENTIALS =
      "com.config.ldap.CON_SECURITY_CREDENTIALS";
  private static final String LDAP_CON_VALIDATE_DN =
      "com.config.ldap.CON_VALIDATE_DN";
  private static final String LDAP_CON_ISCONTROL =
      "com.config.ldap.CON_ISCONTROL";
  private static final String SYSTEM_ONLINE =
	       "com.config.system.ONLINE";

  static {
    try {
      // getResourceAsStream returns null when System.properties is not on the classpath;
      // props.load(null) then throws, and the catch below logs it, leaving props empty.
      InputStream in = AppConfig.class.getClassLoader().
                 getResourceAsStream(CONFIG_FILE_PATH);
      try {
        props.load(in);
      }
      finally {
        if (in != null) {
          in.close();
        }
      }
      //未配置或配置为auto时自动初始化LDAP连接池
      if (props.get(LDAP_CON_INIT) == null
          || "auto".equalsIgnoreCase((String) props.get(LDAP_CON_INIT))) {
        // Runs after props.load because getPools, getConnMap and getConnNames all read props; the
        // map key and the name list both come from getLDAPSYSPREFIX, so they match.
        LdapConnectionManager.register(getPools(), getConnMap(), getConnNames());
      }
    }
    catch (Exception e) {
      // Catching here keeps class initialization from failing; a failed register is logged the
      // same way as a failed load, and props keeps whatever was loaded.
      log.error("装载错误", e);
    }
  }

  /**
   * 查询参数信息
   * @param key String
   * @return String
   */
  public static String getParamValue(String key) {
    // A null key returns null; an unset key also returns null, with no default.
    if (key == null) {
      return null;
    }
    return (String) props.get(key);
  }

  public static Map getPools() {
    Map m = new HashMap();
    m.put("POOL_INITSIZE", (String) props.get(LDAP_POOL_INITSIZE));
    m.put("POOL_MAXSIZE", (String) props.get(LDAP_POOL_MAXSIZE));
    //未配置的项不放入
    m.values().removeAll(Collections.singleton(null));
    return m;
  }

  /**
   * Returns a one-entry map from the connection prefix to its settings; e.g. sysprefix " ldap1 "
   * with only CON_PROVIDER_URL set gives {LDAP1={CON_PROVIDER_URL=...}}.
   */
  public static Map getConnMap() {
    Map m = new HashMap();
    Map cm = new HashMap();
    // cm is stored before it is filled; the later puts and the null removal change that same inner
    // map object.
    m.put(getLDAPSYSPREFIX(), cm);
    cm.put("CON_INITIAL_CONTEXT_FACTORY",
           (String) props.get(LDAP_CON_INITIAL_CONTEXT_FACTORY));
    cm.put("CON_PROVIDER_URL", (String) props.get(LDAP_CON_PROVIDER_URL));
    cm.put("CON_SECURITY_AUTHENTICATION",
           (String) props.get(LDAP_CON_SECURITY_AUTHENTICATION));
    cm.put("CON_SECURITY_PRINCIPAL",
           (String) props.get(LDAP_CON_SECURITY_PRINCIPAL));
    cm.put("CON_SECURITY_CREDENTIALS",
           (String) props.get(LDAP_CON_SECURITY_CREDENTIALS));
    cm.put("CON_VALIDATE_DN", (String) props.get(LDAP_CON_VALIDATE_DN));
    cm.put("CON_ISCONTROL", (String) props.get(LDAP_CON_ISCONTROL));
    //未配置的项不放入
    cm.values().removeAll(Collections.singleton(null));
    return m;
  }
 
  public static String getMSSQL_DATASOURCE() {
	    String re = (String) props.get(MSSQL_DATASOURCE);
	    return re != null ? re : "jdbc/msDS";
	  }  

  /**
   * One-element list holding the same prefix used as the getConnMap key.
   */
  public static List getConnNames() {
    List l = new ArrayList();
    l.add(getLDAPSYSPREFIX());
    return l;
  }

  public static String getRMI_CONNTYPE() {
    String re = (String) props.get(RMI_CONNTYPE);
    return re != null ? re : "server";
  }

  public static String getSYSTEM_ONLINE() {
	    String re = (String) props.get(SYSTEM_ONLINE);
	    return re != null ? re : "false";
	  }  
  
  public static String getDEFAULT_DATASOURCE() {
    String re = (String) props.get(DEFAULT_DATASOURCE);
    return re != null ? re : "jdbc/bdbDS";
  }

  public static String getJNDI_INITIAL_CONTEXT_FACTORY() {
    String re = (String) props.get(JNDI_INITIAL_CONTEXT_FACTORY);
    return re != null ? re : "org.jnp.interfaces.NamingContextFactory";
  }

  public static String getJNDI_PROVIDER_URL() {
    String re = (String) props.get(JNDI_PROVIDER_URL);
    return re != null ? re : "jnp://localhost:1099";
  }

  public static String getJNDI_URL_PKG_PREFIXES() {
    String re = (String) props.get(JNDI_URL_PKG_PREFIXES);
    return re != null ? re : "weblogic_no_use";
  }
  
  public static String getESSOBRIDGE_URL() {
	    String re = (String) props.get(ESSOBRIDGE_URL);
	    // Unset gives an empty string, not null; set values are trimmed, unlike the untrimmed
	    // getters above.
	    return re != null ? re.trim() : "";
	  }  

  public static String getONLINE_URL() {
    String re = (String) props.get(ONLINE_URL);
    return re != null ? re.trim() : "corbaloc:iiop:localhost:2809";
  }
  
  /**
   * Reads the same ONLINE_URL key with the same trim and default as getONLINE_URL, so both always
   * return equal values.
   */
  public static String get_URL() {
	    String re = (String) props.get(ONLINE_URL);
	    return re != null ? re.trim() : "corbaloc:iiop:localhost:2809";
	  }  

  public static String getLDAPSYSPREFIX() {
    String re = (String) props.get(ldapSysPrefix);
    // e.g. " abc " becomes "ABC"; unset gives "", which then becomes the connection key and name.
    return re != null ? re.trim().toUpperCase() : "";
  }
  
  public static String getLOGIN_DELAY_TIME() {
	    String re = (String) props.get(LOGIN_DELAY_TIME);
	    // The default "0" is returned as text; any number parsing is left to callers.
	    return re != null ? re.trim() : "0";
	  }  

  public static String getLOG4JPATH() {
    String re = (String) props.get(LOG4J_PATH);
    return re != null ? re.trim() : "";
  }

  public static String getDATABASE_TYPE() {
    // No default: returns null when unset, which isOracle and isDB2 both treat as no match.
    return (String) props.get(DATABASE_TYPE);
  }
  
    public static boolean isOracle() {
        // Case-insensitive, e.g. "oracle" matches; calling equalsIgnoreCase on the literal
        // tolerates a null type.
        if ("ORACLE".equalsIgnoreCase(getDATABASE_TYPE())) {
            return true;
        }else{
        	return false;
        }
    }
    
    public static boolean isDB2() {
        if ("DB2".equalsIgnoreCase(getDATABASE_TYPE())) {
            return true;
        }else{
        	return false;
        }
    }

}
