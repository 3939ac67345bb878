package com.ibm.jar.core.common.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 客户端分页查询与计数、条目的增改删与改名(两种连接)、schema 类。
 */
public class LdapSimpleContextTest {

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
	public void pagesOnTheClientAndCounts() throws Exception {
		LdapSimpleContext conn = LdapConnectionManager.getConnection("LDAP");
		LdapSearchResult page = conn.searchEntries(LdapTestServer.PEOPLE, "(objectclass=person)",
				LdapUtil.ONELEVEL_SCOPE, new String[] { "uid" }, 2, 10);

		assertEquals(10, page.size());
		assertEquals(25, page.getResultAllCount());
		assertEquals("u0011", page.getEntry(0).getAttribute("uid").getValue());
		assertTrue(page.getEntry(0).getAttribute("uid").isKeyAttribute());
		assertEquals("uid=u0020", page.getEntriesName()[9]);
		assertEquals("uid=u0020," + LdapTestServer.PEOPLE, page.getEntriesDN()[9]);
		assertEquals(25, conn.countEntries(LdapTestServer.PEOPLE, "(objectclass=person)", LdapUtil.ONELEVEL_SCOPE));
	}

	@Test
	public void countsEntriesWithoutTheAskedAttributes() throws Exception {
		// ou=people 本身没有 uid：照样计数，不把后面的条目挤进前一页
		LdapSimpleContext conn = LdapConnectionManager.getConnection("LDAP");
		String[] uid = { "uid" };
		LdapSearchResult first = conn.searchEntries(LdapTestServer.PEOPLE, "(objectclass=*)", LdapUtil.SUBTREE_SCOPE, uid, 1, 10);
		LdapSearchResult second = conn.searchEntries(LdapTestServer.PEOPLE, "(objectclass=*)", LdapUtil.SUBTREE_SCOPE, uid, 2, 10);
		assertEquals(26, first.getResultAllCount());
		assertEquals("u0009", first.getEntry(first.size() - 1).getAttribute("uid").getValue());
		assertEquals("u0010", second.getEntry(0).getAttribute("uid").getValue());
	}

	@Test
	public void createsUpdatesRenamesAndDeletesOnBothConnectionKinds() throws Exception {
		String[] names = { "LDAP", "CTRL" };
		for (int i = 0; i < names.length; i++) {
			LdapSimpleContext conn = LdapConnectionManager.getConnection(names[i]);
			String box = "ou=box" + names[i] + "," + LdapTestServer.BASE;
			conn.createEntry(entry("ou=box" + names[i], LdapTestServer.BASE, new String[] {
					"objectclass", "organizationalUnit", "ou", "box" + names[i] }));
			conn.createEntry(entry("uid=p1", box, new String[] { "objectclass", "inetOrgPerson", "uid", "p1",
					"cn", "P1", "sn", "old", "description", "gone" }));

			// sn 替换，mail 新增，description 去掉
			LdapEntry change = entry("uid=p1", box, new String[] { "uid", "p1", "sn", "new", "mail", "p1@example.com" });
			change.addAttribute(new LdapAttribute("description"));
			conn.updateEntry(change);
			LdapEntry read = conn.searchEntries(box, "(uid=p1)", LdapUtil.ONELEVEL_SCOPE, null, 1, 10).getEntry(0);
			assertEquals("new", read.getAttribute("sn").getValue());
			assertEquals("p1@example.com", read.getAttribute("mail").getValue());
			assertNull(read.getAttribute("description"));

			conn.renameEntry("uid=p1," + box, "uid=p2," + box);
			assertEquals(0, conn.countEntries(box, "(uid=p1)", LdapUtil.ONELEVEL_SCOPE));
			conn.deleteEntry(entry("uid=p2", box, new String[] { "uid", "p2" }));
			assertEquals(1, conn.countEntries(box, "(objectclass=*)", LdapUtil.SUBTREE_SCOPE));

			conn.createEntry(entry("uid=p3", box, new String[] { "objectclass", "inetOrgPerson", "uid", "p3",
					"cn", "P3", "sn", "p3" }));
			conn.destroySubtree(box);
			assertEquals(0, conn.countEntries(LdapTestServer.BASE, "(ou=box" + names[i] + ")", LdapUtil.SUBTREE_SCOPE));
		}
	}

	@Test
	public void readsSchemaClassesByNameAndByEntry() throws Exception {
		LdapSimpleContext conn = LdapConnectionManager.getConnection("LDAP");
		LdapSchemaClass inetOrgPerson = conn.searchObjectSchemaClass("inetOrgPerson").getSchemaClass(0);
		assertEquals("inetOrgPerson", inetOrgPerson.getName());
		assertEquals("organizationalPerson", inetOrgPerson.getSup());
		assertTrue(inetOrgPerson.getMay().contains("mail"));
		assertTrue(inetOrgPerson.isStructural());

		LdapSchemaClass[] classes = conn.searchEntrySchemaClass("uid=u0001," + LdapTestServer.PEOPLE).getSchemaClasses();
		Map byName = new HashMap();
		for (int i = 0; i < classes.length; i++) {
			byName.put(classes[i].getName(), classes[i]);
		}
		assertEquals(4, byName.size());
		LdapSchemaClass person = (LdapSchemaClass) byName.get("person");
		assertTrue(person.getMust().contains("sn"));
		assertTrue(person.getMust().contains("cn"));
		assertEquals("top", person.getSup());
		assertFalse(person.getMay().contains("mail"));
	}

	/**
	 * 由 名称,值,名称,值… 组成条目
	 */
	static LdapEntry entry(String name, String baseDN, String[] pairs) throws Exception {
		LdapEntry e = new LdapEntry(name, baseDN);
		for (int i = 0; i < pairs.length; i += 2) {
			LdapAttribute a = e.getAttribute(pairs[i]);
			if (a == null) {
				a = new LdapAttribute(pairs[i]);
				e.addAttribute(a);
			}
			a.addValue(pairs[i + 1]);
		}
		return e;
	}
}
