package com.ibm.jar.core.common.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.jar.core.ldap.LdapBase;
import com.ibm.jar.core.tools.AppConfig;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.util.Properties;

import javax.naming.AuthenticationException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 连接注册：System.properties 的设置(加密的认证信息)与 classpath 上的 XML；取连接与连接检查。
 */
public class LdapConnectionManagerTest {

	private static InMemoryDirectoryServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// System.properties 指向 127.0.0.1:10389
		server = LdapTestServer.start(10389, 0);
	}

	@AfterClass
	public static void stopServer() {
		server.shutDown(true);
	}

	@Test
	public void registersTheSettingsWithDecryptedCredentials() throws Exception {
		LdapBase.setConn(null);
		LdapConnectionManager.register(AppConfig.getPools(), AppConfig.getConnMap(), AppConfig.getConnNames());

		assertEquals("LDAP", LdapConnectionManager.getDefaultName());
		assertEquals("10", System.getProperty(LdapEnvironment.POOL_MAXSIZE));
		LdapSimpleContext conn = LdapBase.getConn();
		assertTrue(conn.isConnected());
		assertEquals(LdapSimpleContext.class, conn.getClass());
		assertEquals("cn=root", conn.getEnvironment().getEnvProperty(LdapEnvironment.CON_SECURITY_PRINCIPAL));
		assertEquals("tivoli", conn.getEnvironment().getEnvProperty(LdapEnvironment.CON_SECURITY_CREDENTIALS));
		assertSame(conn, LdapBase.getConn());
	}

	@Test
	public void registersTheSettingsWhenAnOptionalOneIsAbsent() throws Exception {
		java.lang.reflect.Field f = AppConfig.class.getDeclaredField("props");
		f.setAccessible(true);
		Properties props = (Properties) f.get(null);
		Object initSize = props.remove("com.config.ldap.POOL_INITSIZE");
		Object isControl = props.remove("com.config.ldap.CON_ISCONTROL");
		try {
			LdapBase.setConn(null);
			LdapConnectionManager.register(AppConfig.getPools(), AppConfig.getConnMap(), AppConfig.getConnNames());
			assertEquals(LdapSimpleContext.class, LdapBase.getConn().getClass());
			assertTrue(LdapBase.getConn().isConnected());
		} finally {
			props.put("com.config.ldap.POOL_INITSIZE", initSize);
			props.put("com.config.ldap.CON_ISCONTROL", isControl);
		}
	}

	@Test
	public void registersTheXmlStreamAndRejectsUnknownNamesAndWrongPasswords() throws Exception {
		LdapTestServer.register(server);

		assertEquals("LDAP", LdapConnectionManager.getDefaultName());
		assertEquals(LdapSimpleContext.class, LdapConnectionManager.getDefaultConnection().getClass());
		LdapSimpleContext ctrl = LdapConnectionManager.getConnection("CTRL");
		assertTrue(ctrl instanceof LdapConnection);
		assertTrue(ctrl.isConnected());
		assertEquals(LdapTestServer.BASE, ctrl.getEnvironment().getEnvProperty(LdapEnvironment.CON_VALIDATE_DN));
		assertTrue(LdapBase.getConn().isConnected());

		try {
			LdapConnectionManager.getConnection("NONE");
			fail("unknown connection name");
		} catch (LdapException e) {
			assertTrue(e.getMessage().contains("invalid connection name"));
		}
		try {
			LdapConnectionManager.getConnection("BAD");
			fail("wrong password");
		} catch (LdapException e) {
			assertTrue(e.getCause() instanceof AuthenticationException);
		}
	}
}
