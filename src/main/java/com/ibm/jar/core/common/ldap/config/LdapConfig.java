/*
 * Reads LDAP settings from an XML stream whose root element is ldap-config, or takes them as
 * prebuilt maps, and serves them by connection name. The stream constructor first copies the
 * optional pool properties, then walks every connection element in order. Each connection must
 * have a non-blank, unique name attribute and at least one property child, and its properties go
 * into a map of their own keyed by that name. Names are kept in document order for
 * getConnectionNames, and ConfigException from the XML layer is logged and rethrown as
 * LdapException.
 */
package com.ibm.jar.core.common.ldap.config;

import com.ibm.jar.core.common.config.ConfigException;
import com.ibm.jar.core.common.config.xml.impl.XDomConfig;
import com.ibm.jar.core.common.ldap.LdapException;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;
import com.ibm.jar.core.common.util.XmlUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class LdapConfig {
    protected static AppLogger log = LoggerFactory.newLogger(LdapConfig.class);

    public static final String NAME = "name";

    public static final String VALUE = "value";

    public static final String IS_CONTROL = "isControl";

    public static final String ROOT_ELEMENT = "ldap-config";

    public static final String POOL = "pool";

    public static final String PROPERTY = "property";

    public static final String CONNECTION = "connection";

    /**
     * Worked values: ROOT_PATH is "/ldap-config", POOL_PROPERTY_PATH is
     * "/ldap-config/pool/property" and CONNECTION_PROPERTY_PATH is
     * "/ldap-config/connection/property".
     */
    public static final String ROOT_PATH = "/" + ROOT_ELEMENT;

    public static final String POOL_PATH = ROOT_PATH + "/" + POOL;

    public static final String POOL_PROPERTY_PATH = POOL_PATH + "/" + PROPERTY;

    public static final String CONNECTION_PATH = ROOT_PATH + "/" + CONNECTION;

    public static final String CONNECTION_PROPERTY_PATH = CONNECTION_PATH + "/" + PROPERTY;

    /**
     * Only the stream constructor sets this; hasPoolConfig and loadPoolProps query it.
     */
    private XDomConfig document;

    private String label;

    /**
     * Pool property name to value, filled from pool/property elements.
     */
    private Map poolProps = new HashMap();

    /**
     * Connection name to a map of that connection's property names and values.
     */
    private Map connProps = new HashMap();

    /**
     * Connection names in the order they were read; the stream constructor also uses it to reject
     * duplicates.
     */
    private List connNames = new ArrayList();

    /**
     * putAll and addAll copy the entries into this instance's own containers, but only shallowly,
     * so the inner per-connection maps are still the caller's objects.
     */
    public LdapConfig(Map pool, Map connections, List names) throws LdapException {
        poolProps.putAll(pool);
        connProps.putAll(connections);
        connNames.addAll(names);
    }

    /**
     * 从xml输入流创建LdapConfig
     * 
     * @param stream xml配置输入流
     * @throws LdapException 配置创建失败时抛出。
     */
    public LdapConfig(InputStream stream) throws LdapException {
        try {
            document = new XDomConfig(stream);
            // Pool properties are loaded before any connection is read, so a pool query error
            // aborts construction before connections are checked.
            loadPoolProps();
            List nodelist = document.selectNodes(CONNECTION_PATH);
            // At least one connection element is required; a document with only a pool section
            // fails here.
            if (nodelist == null || nodelist.size() < 1) {
                log.error("LdapConfig error: invalid ldap connection defined");
                throw new LdapException("LdapConfig error: invalid ldap connection defined");
            }

            for (int i = 0; i < nodelist.size(); i++) {
                Node node = (Node) nodelist.get(i);
                String name = XmlUtil.getAttributeValue(node, NAME);
                // A name of only whitespace, such as "  ", counts as missing.
                if (name == null || name.trim().length() < 1) {
                    log.error("LdapConfig error: invalid connection name");
                    throw new LdapException("LdapConfig error: invalid connection name");
                }
                // The check runs before the add, so for two connections both named "primary" the
                // first is stored and the second throws.
                if (connNames.contains(name)) {
                    log.error("LdapConfig error: connection name '" + name + "' is exist");
                    throw new LdapException("LdapConfig error: connection name '" + name
                            + "' is exist");
                }
                connNames.add(name);
                loadConnProps(name, node);
            }
        } catch (ConfigException ex) {
            log.error("LdapConfig error:" + ex.getMessage(), ex);
            throw new LdapException("LdapConfig error:" + ex.getMessage(), ex);
        }
    }

    /**
     * The empty Hashtable is registered under the name before its children are read, and the loop
     * then fills that same map.
     */
    private void loadConnProps(String key, Node nodeConnection) throws LdapException {
        Map m = new Hashtable();
        connProps.put(key, m);
        List nodelist = XmlUtil.getChildNodeList(nodeConnection, PROPERTY);
        // A connection element with no property children is rejected.
        if (nodelist == null || nodelist.size() < 1) {
            log.error("loadCtxProps error: invalid Connection properties defined");
            throw new LdapException("loadCtxProps error: invalid Connection properties defined");
        }

        for (int i = 0; i < nodelist.size(); i++) {
            Node child = (Node) nodelist.get(i);
            // Hashtable rejects null keys and values, so both attributes are checked before put; a
            // later property with the same name overwrites the earlier one.
            if (XmlUtil.getAttributeValue(child, NAME) == null || XmlUtil.getAttributeValue(child, VALUE) == null) {
                log.error("loadCtxProps error: invalid Connection property defined");
                throw new LdapException("loadCtxProps error: invalid Connection property defined");
            }
            m.put(XmlUtil.getAttributeValue(child, NAME), XmlUtil.getAttributeValue(child, VALUE));
        }
    }

    /**
     * Pool configuration is optional; without a pool element the map stays empty and no error is
     * raised.
     */
    private void loadPoolProps() throws LdapException {
        if (!hasPoolConfig()) {
            return;
        }
        try {
            List pools = document.selectNodes(POOL_PROPERTY_PATH);
            for (int i = 0; i < pools.size(); i++) {
                Node node = (Node) pools.get(i);
                // Stored in a HashMap with no null check, so a property missing its name or value
                // attribute may be stored under or as null, and a repeated name keeps the last
                // value.
                poolProps.put(XmlUtil.getAttributeValue(node, NAME), XmlUtil
                        .getAttributeValue(node, VALUE));
            }
        } catch (ConfigException ex) {
            log.error("loadPoolProps error: " + ex.getMessage(), ex);
            throw new LdapException("loadPoolProps error: " + ex.getMessage(), ex);
        }
    }

    public boolean hasPoolConfig() {
        try {
            // 检查第一个pool节点是否存在
            return document.hasNode(POOL_PATH, 0);
        } catch (ConfigException ex) {
            // A query error is logged and reported as "no pool", so loadPoolProps then skips pool
            // properties instead of failing.
            log.error("hasPoolConfing error: " + ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * 获得子连接名称
     * 
     * @return 由连接名组成的数组。
     * @throws LdapException 失败时抛出
     */
    public String[] getConnectionNames() throws LdapException {
        // Returns a new array, so changing it leaves the stored names as they are.
        return (String[]) connNames.toArray(new String[0]);
    }

    /**
     * 获得特定连接中指定属性的值
     * 
     * @param connName 子连接名称
     * @param key 属性名称
     * @return 属性值
     * @throws LdapException 失败时抛出
     */
    public String getConnProperty(String connName, String key) throws LdapException {
        // Returns null when the connection exists but has no such key; an unknown connection name
        // throws through getConnProperties.
        Map m = getConnProperties(connName);
        return (String) m.get(key);
    }

    public String getPoolProperty(String key) throws LdapException {
        return (String) poolProps.get(key);
    }

    /**
     * 获得特定连接的所有属性
     * 
     * @param connName 子连接名称
     * @return 由连接属性组成的Map
     * @throws LdapException 失败时抛出
     */
    public Map getConnProperties(String connName) throws LdapException {
        if (connName == null || connName.trim().length() < 1) {
            log.error("getConnProperties error: invalid connection name");
            throw new LdapException("getConnProperties error: invalid connection name");
        }
        // A name absent from the map throws rather than returning null, so callers can rely on a
        // non-null result.
        if (connProps.isEmpty() || (!connProps.containsKey(connName))) {
            log.error("getConnProperties error: no regiested properties in connection "
                    + connName);
            throw new LdapException("getConnProperties error: no regiested properties in connection "
                    + connName);
        }
        // Returns the stored map itself, so changes by the caller alter this configuration.
        return (Map) connProps.get(connName);
    }

    public Map getPoolProperties() throws LdapException {
        // Returns the live pool map, not a copy.
        return poolProps;
    }

    public static void main(String[] args) throws Exception {
    }
}
