package com.ibm.jar.core.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.jar.core.network.BackTranObj;
import com.ibm.jar.ejb.face.CommonBusiHome;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 容器声明的数据源(名字取自AppConfig)，以及经ejbd监听(com.online.url)找到的远程Home。
 */
public class ServiceLocatorTest {

	/** 服务端：本JVM中的容器开启ejbd监听(地址见jndi.properties) */
	@BeforeClass
	public static void publishContainerOnEjbd() throws Exception {
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, AppConfig.getJNDI_INITIAL_CONTEXT_FACTORY());
		env.put("openejb.embedded.remotable", "true");
		new InitialContext(env);
	}

	@Test
	public void dataSourceNamedBySettingsWorks() throws Exception {
		DataSource ds = ServiceLocator.getInstance().lookupDataSource(AppConfig.getDEFAULT_DATASOURCE());
		Connection conn = ds.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery("select 1 + 1");
			rs.next();
			assertEquals(2, rs.getInt(1));
		} finally {
			conn.close();
		}
	}

	@Test
	public void remoteHomeAnswersOverEjbd() throws Exception {
		CommonBusiHome home = (CommonBusiHome) ServiceLocator.getInstance()
				.lookupRemoteHome("ejb/CommonBusiHome", CommonBusiHome.class);
		String handler = Proxy.getInvocationHandler(home).getClass().getName();
		assertTrue(handler, handler.startsWith("org.apache.openejb.client."));

		BackTranObj req = BackTranObj.getInstance("ann");
		req.setBusicode("greet");
		assertEquals("Hello, ann", home.create().dealCommonBusiness(req).getObj());
	}
}
