/*
 * Runs the LDAP handler that LdapFactory returns for PersonModel against an in-memory directory
 * server, which is started once for the class and shut down after all tests. The first test
 * creates, reads, updates, pages through and deletes person entries. The second walks every page
 * until the handler returns null. Both tests share the one server, and the first deletes entries,
 * so the second takes its expected total from the server rather than from a fixed number.
 */
package com.ibm.jar.core.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.jar.core.common.ldap.LdapTestServer;
import com.ibm.jar.core.factory.LdapFactory;
import com.ibm.jar.core.network.PageControl;
import com.ibm.jar.core.strutsdef.LdapInterface;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 经 LdapFactory 的模型持久化：增、查、分页、改、删，以及逐页读完(每页1000条)。
 */
public class LdapEntryManagerTest {

	private static InMemoryDirectoryServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = LdapTestServer.start(0, 1005);
		LdapTestServer.register(server);
	}

	@AfterClass
	public static void stopServer() {
		server.shutDown(true);
	}

	@Test
	public void createsQueriesUpdatesAndDeletesModels() throws Exception {
		LdapInterface handler = LdapFactory.getLdapHandler(new PersonModel());
		PersonModel p = person("x1");
		p.setCn("X1");
		p.setSn("old");
		assertTrue(handler.createLdapEntry(p));
		// A fresh model that carries only the id is the lookup key. The handler returns a generic
		// object, so the result is cast back to PersonModel.
		assertEquals("old", ((PersonModel) handler.queryLdapEntry(person("x1"))).getSn());

		p.setSn("new");
		p.setMail("x1@example.com");
		assertTrue(handler.updateLdapEntry(p));
		PersonModel read = (PersonModel) handler.queryLdapEntry(person("x1"));
		assertEquals("new", read.getSn());
		assertEquals("x1@example.com", read.getMail());
		assertEquals("X1", read.getCn());

		PageControl pc = new PageControl();
		// Page 2 with a page size of 10 starts at the 11th entry, so the assertion below needs
		// entries to come back in id order, with u0011 first on that page.
		pc.setCpage(2);
		pc.setPagesize(10);
		List page = handler.queryLdapEntry(pc);
		assertEquals(10, page.size());
		assertEquals("u0011", ((PersonModel) page.get(0)).getId());

		assertTrue(handler.deleteLdapEntry(p));
		assertNull(handler.queryLdapEntry(person("x1")));
		// deleteLdapEntryByIds takes a delimited id string and its delimiter. The u0003 check
		// proves that neighbouring entries survive.
		assertTrue(handler.deleteLdapEntryByIds("u0001,u0002", ","));
		assertNull(handler.queryLdapEntry(person("u0001")));
		assertNull(handler.queryLdapEntry(person("u0002")));
		assertEquals("u0003", ((PersonModel) handler.queryLdapEntry(person("u0003"))).getId());
	}

	@Test
	public void readsPageAfterPageUntilTheLast() throws Exception {
		LdapInterface handler = LdapFactory.getLdapHandler(new PersonModel());
		// queryLdapPageEntry returns the first page and queryLdapNextPageEntry returns each later
		// page, so the handler keeps paging state between the calls. The first page counts as page
		// one.
		int total = handler.queryLdapPageEntry().size();
		List next;
		int pages = 1;
		while ((next = handler.queryLdapNextPageEntry()) != null) {
			total += next.size();
			pages++;
		}
		assertEquals(2, pages);
		// UnboundID's countEntriesBelow includes the base entry itself, so one is subtracted to
		// count only the people.
		assertEquals(server.countEntriesBelow(LdapTestServer.PEOPLE) - 1, total);
	}

	private static PersonModel person(String id) {
		PersonModel p = new PersonModel();
		p.setId(id);
		return p;
	}
}
