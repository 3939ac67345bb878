/*
 * Looks up container resources through the ServiceLocator singleton. A DataSource named by
 * AppConfig is proved to work with a trivial select. A remote home found by JNDI name creates a
 * bean that answers a "greet" request.
 */
package com.ibm.jar.core.tools;

import static org.junit.Assert.assertEquals;

import com.ibm.jar.core.network.BackTranObj;
import com.ibm.jar.ejb.face.CommonBusiHome;

import java.sql.Connection;
import java.sql.ResultSet;

import javax.sql.DataSource;

import org.junit.Test;

/**
 * 容器声明的数据源(名字取自AppConfig)，以及lookupRemoteHome找到的远程Home
 * (本地容器的context factory不理会com.online.url)。
 */
public class ServiceLocatorTest {

	@Test
	public void dataSourceNamedBySettingsWorks() throws Exception {
		DataSource ds = ServiceLocator.getInstance().lookupDataSource(AppConfig.getDEFAULT_DATASOURCE());
		Connection conn = ds.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery("select 1 + 1");
			rs.next();
			assertEquals(2, rs.getInt(1));
		} finally {
			// Closing in finally returns the connection even when the assertion fails.
			conn.close();
		}
	}

	@Test
	public void remoteHomeAnswers() throws Exception {
		CommonBusiHome home = (CommonBusiHome) ServiceLocator.getInstance()
				.lookupRemoteHome("ejb/CommonBusiHome", CommonBusiHome.class);
		BackTranObj req = BackTranObj.getInstance("ann");
		req.setBusicode("greet");
		assertEquals("Hello, ann", home.create().dealCommonBusiness(req).getObj());
	}
}
