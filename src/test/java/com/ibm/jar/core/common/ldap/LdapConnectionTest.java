package com.ibm.jar.core.common.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.jar.core.common.ldap.control.SearchControlOptions;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 服务器端分页与排序(CON_ISCONTROL=true)，之后同一连接上的修改。
 */
public class LdapConnectionTest {

	private static InMemoryDirectoryServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = LdapTestServer.start(0, 25);
		LdapTestServer.register(server);
	}

	@AfterClass
	public static void stopServer() {
		server.shutDown(true);
	}

	@Test
	public void pagesAndSortsOnTheServerThenModifies() throws Exception {
		LdapConnection conn = (LdapConnection) LdapConnectionManager.getConnection("CTRL");
		String[] cn = { "cn" };
		List sizes = new ArrayList();
		List cns = new ArrayList();
		LdapSearchResult page = null;
		for (int i = 0; i < 3; i++) {
			page = conn.search2(LdapTestServer.PEOPLE, "(objectclass=person)", LdapUtil.ONELEVEL_SCOPE, cn, 10, cn,
					SearchControlOptions.MODE_PAGED, true);
			sizes.add(Integer.valueOf(page.size()));
			for (int j = 0; j < page.size(); j++) {
				cns.add(page.getEntry(j).getAttribute("cn").getValue());
			}
		}
		assertEquals("[10, 10, 5]", sizes.toString());
		assertEquals(5, page.getResultAllCount());
		assertNull(page.getSearchControl().getCookie());
		List sorted = new ArrayList(cns);
		Collections.sort(sorted);
		assertEquals(sorted, cns);
		assertEquals("c9974", cns.get(0));

		// 模式2：同一页倒序
		conn.resetPaging();
		page = conn.search2(LdapTestServer.PEOPLE, "(objectclass=person)", LdapUtil.ONELEVEL_SCOPE, cn, 10, cn,
				SearchControlOptions.MODE_SORTED, true);
		List reversed = new ArrayList(cns.subList(0, 10));
		Collections.reverse(reversed);
		assertEquals(10, page.size());
		for (int j = 0; j < page.size(); j++) {
			assertEquals(reversed.get(j), page.getEntry(j).getAttribute("cn").getValue());
		}

		conn.updateEntry(LdapSimpleContextTest.entry("uid=u0001", LdapTestServer.PEOPLE,
				new String[] { "uid", "u0001", "sn", "changed" }));
		assertEquals(1, conn.countEntries(LdapTestServer.PEOPLE, "(sn=changed)", LdapUtil.ONELEVEL_SCOPE));
	}
}
