/*
 * Starts a three-person directory once for the class, then checks that TableConverter turns LDAP
 * search results and schema class descriptions into VirtualTable rows. Search results become one
 * row per entry, with the requested attribute names as columns. Schema classes become one row per
 * class, with LdapSchemaClass property names as columns.
 */
package com.ibm.jar.core.common.ldap.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.jar.core.common.ldap.LdapConnectionManager;
import com.ibm.jar.core.common.ldap.LdapSchemaClass;
import com.ibm.jar.core.common.ldap.LdapSimpleContext;
import com.ibm.jar.core.common.ldap.LdapTestServer;
import com.ibm.jar.core.common.ldap.LdapUtil;
import com.ibm.jar.core.common.table.VirtualTable;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 查询结果与 schema 类转换为表格。
 */
public class TableConverterTest {

	private static InMemoryDirectoryServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the listener pick a free port, and three persons give the uids u0001 to
		// u0003.
		server = LdapTestServer.start(0, 3);
		LdapTestServer.register(server);
	}

	@AfterClass
	public static void stopServer() {
		// The true argument also closes open client connections before the server stops.
		server.shutDown(true);
	}

	@Test
	public void convertsSearchResultsAndSchemaClasses() throws Exception {
		LdapSimpleContext conn = LdapConnectionManager.getDefaultConnection();
		// The requested columns are uid, mail and dn in that order, and all three persons are
		// expected back.
		VirtualTable people = TableConverter.convertSearchResult(conn.searchEntries(LdapTestServer.PEOPLE,
				"(objectclass=person)", LdapUtil.ONELEVEL_SCOPE, null, 1, 10), new String[] { "uid", "mail", "dn" });
		assertEquals(3, people.getRecordCount());
		// The uid value is held as a one-element list. An attribute the entry lacks, here mail,
		// becomes an empty string, and dn is a plain string.
		assertEquals(Arrays.asList(new String[] { "u0002" }), people.getValue("uid", 1));
		assertEquals("", people.getValue("mail", 1));
		assertEquals("uid=u0002," + LdapTestServer.PEOPLE, people.getValue("dn", 1));

		// u0001 carries top, person, organizationalPerson and inetOrgPerson, which is why four
		// schema rows are expected.
		LdapSchemaClass[] classes = conn.searchEntrySchemaClass("uid=u0001," + LdapTestServer.PEOPLE).getSchemaClasses();
		VirtualTable schema = TableConverter.convertEntries(classes);
		assertEquals(Arrays.asList(LdapSchemaClass.getPropertyNames()), Arrays.asList(schema.getColumnNames()));
		assertEquals(4, schema.getRecordCount());
		// The row of person is found by name, so the assertions don't rely on the order of the
		// classes.
		int person = Arrays.asList(schema.getColumn("name")).indexOf("person");
		assertEquals("top", schema.getValue("sup", person));
		// The must column holds a list, and the structural flag is the string true rather than a
		// Boolean.
		assertTrue(((List) schema.getValue("must", person)).contains("sn"));
		assertEquals("true", schema.getValue("structural", person));

		// convertEntry yields a single-row table for one class.
		VirtualTable one = TableConverter.convertEntry(classes[0]);
		assertEquals(1, one.getRecordCount());
		assertEquals(classes[0].getName(), one.getValue("name", 0));
	}
}
