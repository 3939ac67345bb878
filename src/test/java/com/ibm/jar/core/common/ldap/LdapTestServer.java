/*
 * Builds an in-memory UnboundID directory for tests and points the project's LDAP connection
 * registry at it. start adds a base entry, a people unit and n numbered persons, then starts
 * listening. register must run after start, because it reads the actual listen port and writes it
 * into the XML configuration before loading it.
 */
package com.ibm.jar.core.common.ldap;

import com.ibm.jar.core.ldap.LdapBase;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;

/**
 * 测试用的内存LDAP服务器(UnboundID，标准schema)：127.0.0.1，dc=example,dc=com，cn=root/tivoli；
 * ou=people 下有 n 个 inetOrgPerson：uid=u0001…，cn 与 uid 逆序(c9998…)。
 */
public class LdapTestServer {
	public static final String BASE = "dc=example,dc=com";
	public static final String PEOPLE = "ou=people," + BASE;

	/**
	 * 在指定端口(0 为随机端口)启动服务器，放入 n 个人员
	 */
	public static InMemoryDirectoryServer start(int port, int n) throws Exception {
		InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig(BASE);
		cfg.addAdditionalBindCredentials("cn=root", "tivoli");
		// Binding to the loopback address keeps the listener local. With port 0 the operating
		// system picks a free port, which getListenPort reports later.
		cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), port, null));
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(cfg);
		// The base and people entries go in before the persons, because each entry's parent must
		// already exist.
		server.add("dn: " + BASE, "objectClass: domain", "dc: example");
		server.add("dn: " + PEOPLE, "objectClass: organizationalUnit", "ou: people");
		for (int i = 1; i <= n; i++) {
			// For i = 7 the uid is u0007 and the cn is c9992, so ordering by cn reverses the uid
			// order.
			String uid = String.format("u%04d", i);
			server.add("dn: uid=" + uid + "," + PEOPLE, "objectClass: top", "objectClass: person",
					"objectClass: organizationalPerson", "objectClass: inetOrgPerson",
					"uid: " + uid, "cn: c" + (9999 - i), "sn: s" + i);
		}
		// Listening starts only after all entries are in place.
		server.startListening();
		return server;
	}

	/**
	 * 读取 classpath 上的 ldap-test.xml，填入端口后用 loadStream 注册 LDAP、CTRL 和 BAD 连接，并清掉 LdapBase 里旧的连接
	 */
	public static void register(InMemoryDirectoryServer server) throws Exception {
		String xml = new String(LdapTestServer.class.getResourceAsStream("/ldap-test.xml").readAllBytes(), "UTF-8");
		// Every PORT placeholder in the resource is replaced, so this needs a server whose port is
		// already bound.
		xml = xml.replace("PORT", String.valueOf(server.getListenPort()));
		LdapConnectionManager.loadStream(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		LdapBase.setConn(null);
	}
}
