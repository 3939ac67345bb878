/*
 * Exercises IdentityManager and ItimClient against the ItimStore registered for URL. seed() clears
 * the store before each test and fills it with a login user, an organisation container, two
 * services, one person and that person's two accounts. Calls go through the client objects, while
 * many assertions read the store's passwords map and suspended set directly to see what a request
 * changed. Directory names are compared as lists through dns(), so order matters in every
 * comparison except the suspended-set checks, and the last test checks each ItimClient method
 * against its IdentityManager counterpart.
 */
package com.ibm.jar.core.itim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

import org.junit.Before;
import org.junit.Test;

import com.ibm.itim.apps.Request;
import com.ibm.itim.apps.provisioning.AccountMO;
import com.ibm.itim.common.AttributeValue;
import com.ibm.itim.common.AttributeValues;
import com.ibm.itim.dataservices.model.domain.Account;
import com.ibm.itim.dataservices.model.domain.Person;
import com.ibm.itim.dataservices.model.domain.Service;
import com.ibm.itim.standin.ItimStore;

/**
 * 身份管理客户端：登录、查找、账号与人员的增改删、孤儿账号、口令、请求状态；
 * 以及 ItimClient 的同名操作。服务器是 stubs/ 中的 ITIM 替身。
 */
public class IdentityManagerTest {

	/**
	 * The store is looked up by this value, so it must match the url entry that config() passes to
	 * the clients.
	 */
	private static final String URL = "iiop://localhost:2809";

	private static final String TENANT = "ou=acme,dc=example,dc=com";

	/**
	 * This container is added in seed(). Created persons are expected to end up under it, as the
	 * person test asserts.
	 */
	private static final String ORG = "erglobalid=00000000000000000000," + TENANT;

	/**
	 * Holds the shared state the clients write to. It is cleared in seed() so that no test sees
	 * another test's changes.
	 */
	private ItimStore store;

	private IdentityManager im;

	private Service hr, mail;

	private Person jdoe;

	private Account hrAcc, mailAcc;

	/**
	 * Holds the settings passed to getInstance and ItimClient. Its user and password match the
	 * login user that seed() registers. Each call builds a new map, so a test can remove a key
	 * without affecting others.
	 */
	private static HashMap config() {
		HashMap c = new HashMap();
		c.put("itimuser", "itim manager");
		c.put("itimpwd", "secret");
		c.put("logincontext", "ITIM");
		c.put("url", URL);
		c.put("ejbuser", "wasadmin");
		c.put("ejbpwd", "waspwd");
		c.put("tenantid", "acme");
		c.put("ldaproot", "dc=example,dc=com");
		return c;
	}

	/**
	 * Takes alternating names and values. An odd count would read past the end of the array on the
	 * last pair.
	 */
	private static AttributeValues attrs(String... nameValues) {
		AttributeValues avs = new AttributeValues();
		for (int i = 0; i < nameValues.length; i += 2) {
			avs.put(new AttributeValue(nameValues[i], nameValues[i + 1]));
		}
		return avs;
	}

	/**
	 * Fails unless the collection holds exactly one element, then returns it. A null collection
	 * throws NullPointerException at size().
	 */
	private static Object single(Collection c) {
		assertEquals(1, c.size());
		return c.iterator().next();
	}

	/** 人员、账号、服务或 AccountMO 的目录名。 */
	private static List dns(Collection c) {
		List l = new ArrayList();
		for (Iterator it = c.iterator(); it.hasNext();) {
			Object o = it.next();
			// Anything that is not a Person, Account or AccountMO is cast to Service and would
			// throw ClassCastException. A null collection fails at iterator().
			l.add(o instanceof Person ? ((Person) o).getDistinguishedName()
					: o instanceof Account ? ((Account) o).getDistinguishedName()
					: o instanceof AccountMO ? ((AccountMO) o).getDistinguishedName()
					: ((Service) o).getDistinguishedName());
		}
		return l;
	}

	/**
	 * Creates the person, then looks it up by uid and expects exactly one match, so uids must be
	 * unique within a test.
	 */
	private Person person(String uid, String cn) throws Exception {
		im.createPerson(attrs("uid", uid, "cn", cn));
		return (Person) single(im.getPersons(uid));
	}

	/**
	 * Looks the new account up by service name and eruid. single() fails unless exactly one
	 * account is found.
	 */
	private Account account(Service s, Person owner, String eruid) throws Exception {
		im.createAccount(s.getDistinguishedName(), owner.getDistinguishedName(),
				attrs("eruid", eruid), "ErPosixAccount");
		return (Account) single(im.getAccounts(s.getName(), eruid));
	}

	/**
	 * Checks that the person and both seeded accounts hold the same password, which is how a
	 * person-level change is expected to spread.
	 */
	private void assertPasswords(String pwd) {
		assertEquals(pwd, store.passwords.get(jdoe.getDistinguishedName()));
		assertEquals(pwd, store.passwords.get(hrAcc.getDistinguishedName()));
		assertEquals(pwd, store.passwords.get(mailAcc.getDistinguishedName()));
	}

	@Before
	public void seed() throws Exception {
		// The login user must be in the store before getInstance is called, since login checks
		// these credentials.
		store = ItimStore.forUrl(URL);
		store.clear();
		store.addLoginUser("itim manager", "secret");
		store.addContainer(ORG);
		hr = store.addService("erglobalid=1001,ou=services," + TENANT, "HR");
		mail = store.addService("erglobalid=1002,ou=services," + TENANT, "Mail");
		im = IdentityManager.getInstance(config());
		// The person comes first because account() needs the person's directory name as owner.
		jdoe = person("jdoe", "John Doe");
		hrAcc = account(hr, jdoe, "jdoe");
		mailAcc = account(mail, jdoe, "jdoe");
	}

	@Test
	public void loginNeedsTheRightPasswordAndAContext() throws Exception {
		// A wrong password raises FailedLoginException, but a null password returns null rather
		// than throwing.
		assertThrows(FailedLoginException.class,
				() -> IdentityManager.getInstance(config(), "itim manager", "wrong"));
		assertNull(IdentityManager.getInstance(config(), "itim manager", null));
		HashMap noContext = config();
		noContext.remove("logincontext");
		// Without a logincontext entry, getInstance fails with LoginException.
		assertThrows(LoginException.class, () -> IdentityManager.getInstance(noContext));
	}

	@Test
	public void findsServicesPersonsAndAccounts() throws Exception {
		assertEquals(dns(Arrays.asList(hr)), dns(im.getServices("HR")));
		// The service name is matched literally, so a wildcard pattern finds nothing.
		assertTrue(im.getServices("H*").isEmpty());
		// Person lookup by uid ignores case.
		assertEquals(dns(Arrays.asList(jdoe)), dns(im.getPersons("JDOE")));
		assertEquals(dns(Arrays.asList(hrAcc, mailAcc)), dns(im.getAccounts("jdoe")));
		assertEquals(dns(Arrays.asList(mailAcc)), dns(im.getAccounts("Mail", "jdoe")));
		// An unknown service name gives an empty collection, but a known service with an unknown
		// uid gives null, so callers must handle both results.
		assertTrue(im.getAccounts("Payroll", "jdoe").isEmpty());
		assertNull(im.getAccounts("Mail", "nobody"));
	}

	@Test
	public void mapsAPersonsAccountsToServices() throws Exception {
		// Returns a map of account and service lists in matching order: the HR account beside HR
		// and the Mail account beside Mail.
		HashMap all = im.queryPersonAccount("jdoe");
		assertEquals(dns(Arrays.asList(hrAcc, mailAcc)), dns((List) all.get("account")));
		assertEquals(dns(Arrays.asList(hr, mail)), dns((List) all.get("service")));
		HashMap onMail = im.queryPersonAccount("jdoe", "Mail");
		assertEquals(dns(Arrays.asList(mailAcc)), dns((List) onMail.get("account")));
		assertEquals(dns(Arrays.asList(mail)), dns((List) onMail.get("service")));
		// An unknown uid yields null instead of a map.
		assertNull(im.queryPersonAccount("nobody"));
		assertEquals(dns(Arrays.asList(hrAcc, mailAcc)), dns(im.queryPersonAccountMO("jdoe")));

		// The ByAId and BySA variants return the same map shape. BySA takes the service name
		// first.
		assertEquals(dns(Arrays.asList(hr, mail)), dns((List) im.queryPersonAccountByAId("jdoe").get("service")));
		HashMap onHr = im.queryPersonAccountBySA("HR", "jdoe");
		assertEquals(dns(Arrays.asList(hrAcc)), dns((List) onHr.get("account")));
		assertEquals(dns(Arrays.asList(hr)), dns((List) onHr.get("service")));
		assertNull(im.queryPersonAccountByAId("nobody"));
	}

	@Test
	public void orphanedAccountsAreAdopted() throws Exception {
		person("asmith", "Ann Smith");
		// Removing the owner leaves the person's accounts orphaned. Only the HR service is queried
		// here.
		im.removePerson(jdoe.getDistinguishedName());
		assertEquals(dns(Arrays.asList(hrAcc)), dns(im.getOrphanedAccounts(hr.getDistinguishedName())));

		// The middle argument is both the removed person's uid and the accounts' eruid, so these
		// checks cannot tell which one is matched. An unknown value in either of the last two
		// places gives false.
		assertFalse(im.gcAccounts("HR", "nobody", "asmith"));
		assertFalse(im.gcAccounts("HR", "jdoe", "nobody"));
		assertTrue(im.gcAccounts("HR", "jdoe", "asmith"));
		// Once the HR account is adopted, no orphans remain there, and the lookup returns null
		// rather than an empty collection.
		assertNull(im.getOrphanedAccounts(hr.getDistinguishedName()));
		// This overload takes the Account object itself and moves it to the named person.
		assertTrue(im.gcAccounts(mailAcc, "asmith"));
		assertEquals(dns(Arrays.asList(hrAcc, mailAcc)), dns(im.queryPersonAccountMO("asmith")));
	}

	@Test
	public void createsUpdatesSuspendsRestoresAndRemovesAccounts() throws Exception {
		// The created account refers back to the service it was created on.
		assertEquals(hr.getDistinguishedName(), hrAcc.getServiceDN());

		hrAcc.setAttributes(attrs("eruid", "jdoe", "eraddistinguishedname", "ou=staff," + TENANT));
		// The changed attribute must appear when the account is read back from the store.
		im.updateAccount(hrAcc);
		Account stored = (Account) single(im.getAccounts("HR", "jdoe"));
		assertEquals("ou=staff," + TENANT, stored.getAttribute("eraddistinguishedname").getValueString());
		// Only the HR account was given the new container, so the same check against Mail is
		// false.
		assertTrue(im.checkAccountCN("HR", "John Doe", "ou=staff," + TENANT));
		assertFalse(im.checkAccountCN("Mail", "John Doe", "ou=staff," + TENANT));

		// Suspend and restore act only on the listed accounts, so restoring HR leaves Mail alone
		// in the suspended set.
		im.SuspendAccount(Arrays.asList(hrAcc, mailAcc));
		assertEquals(new HashSet(dns(Arrays.asList(hrAcc, mailAcc))), store.suspended);
		im.RestoreAccount(Arrays.asList(hrAcc));
		assertEquals(new HashSet(dns(Arrays.asList(mailAcc))), store.suspended);

		im.removeAccount(Arrays.asList(mailAcc));
		assertEquals(dns(Arrays.asList(hrAcc)), dns(im.getAccounts("jdoe")));
	}

	@Test
	public void createsUpdatesAndRemovesPersons() throws Exception {
		assertTrue(jdoe.getDistinguishedName().toString().endsWith("," + ORG));
		jdoe.setAttributes(attrs("uid", "jdoe", "cn", "Johnny Doe"));
		im.updatePerson(jdoe);
		// Given a person's directory name, getAccountOwnerName returns that Person, which now
		// shows the updated cn.
		Person owner = im.getAccountOwnerName(jdoe.getDistinguishedName());
		assertEquals("Johnny Doe", owner.getAttributes().get("cn").getValueString());

		im.removePerson(jdoe.getDistinguishedName());
		assertTrue(im.getPersons("jdoe").isEmpty());
		// After removal the account query returns null, and the person's former accounts appear as
		// orphans on their services.
		assertNull(im.queryPersonAccountMO("jdoe"));
		assertEquals(dns(Arrays.asList(mailAcc)), dns(im.getOrphanedAccounts(mail.getDistinguishedName())));
	}

	@Test
	public void changesAndSynchronisesPasswords() throws Exception {
		// changeAccountPwd accepts either a directory name or the Account object, and each writes
		// only that account's password.
		im.changeAccountPwd(hrAcc.getDistinguishedName(), "p1");
		assertEquals("p1", store.passwords.get(hrAcc.getDistinguishedName()));
		im.changeAccountPwd(mailAcc, "p2");
		assertEquals("p2", store.passwords.get(mailAcc.getDistinguishedName()));
		assertTrue(im.volidatePwd(im.queryPersonAccountMO("jdoe"), "jdoe", "p3"));

		// Each route in turn (by directory name, by uid, changePersonPwd2 and setUserPwd) must set
		// the same password on the person and on both accounts.
		im.changePersonPwd(jdoe.getDistinguishedName(), "p4");
		assertPasswords("p4");
		im.changePersonPwd("jdoe", "p5");
		assertPasswords("p5");
		im.changePersonPwd2("jdoe", "p6");
		assertPasswords("p6");
		assertTrue(im.setUserPwd("jdoe", "p7"));
		assertPasswords("p7");
		// setUserPwd reports an unknown uid with false rather than an exception.
		assertFalse(im.setUserPwd("nobody", "p8"));
	}

	@Test
	public void reportsARequestsStatus() throws Exception {
		// The Request returned by a password change carries an ID, and the status for it is
		// already COMPLETED right after the call.
		Request r = im.changeAccountPwd(hrAcc.getDistinguishedName(), "p1");
		assertEquals(Request.COMPLETED, im.getRequestStatus(r.getID()));
	}

	@Test
	public void itimClientTwinsReachTheSameResults() throws Exception {
		// ItimClient.login rejects a wrong password with the same exception.
		assertThrows(FailedLoginException.class, () -> ItimClient.login(config(), "itim manager", "wrong"));
		ItimClient ic = ItimClient.getInstance(config());
		// Each find call is compared with its IdentityManager counterpart on the same store, so
		// both must return the same items in the same order.
		assertEquals(dns(im.getServices("Mail")), dns(ic.findServicesByName("Mail")));
		assertEquals(dns(im.getPersons("jdoe")), dns(ic.findPersonsByUid("jdoe")));
		assertEquals(dns(im.getAccounts("jdoe")), dns(ic.findAccountsByUid("jdoe")));
		assertEquals(dns(im.getAccounts("HR", "jdoe")), dns(ic.findAccountsByUidAndService("HR", "jdoe")));
		assertEquals(dns((List) im.queryPersonAccount("jdoe").get("service")),
				dns((List) ic.getPersonAccountMap("jdoe").get("service")));
		assertEquals(dns((List) im.queryPersonAccount("jdoe", "Mail").get("account")),
				dns((List) ic.getPersonAccountMapForService("jdoe", "Mail").get("account")));
		assertEquals(dns((List) im.queryPersonAccountByAId("jdoe").get("account")),
				dns((List) ic.getAccountMap("jdoe").get("account")));
		assertEquals(dns((List) im.queryPersonAccountBySA("HR", "jdoe").get("service")),
				dns((List) ic.getAccountMapByUidAndService("HR", "jdoe").get("service")));

		// The same AccountMO collection drives suspend and restore, and restoring it empties the
		// suspended set.
		Collection mos = im.queryPersonAccountMO("jdoe");
		ic.suspendAccounts(mos);
		assertEquals(new HashSet(dns(mos)), store.suspended);
		ic.restoreAccounts(mos);
		assertTrue(store.suspended.isEmpty());
		ic.changeAccountPassword(hrAcc.getDistinguishedName(), "p1");
		assertEquals("p1", store.passwords.get(hrAcc.getDistinguishedName()));
		ic.synchPersonPassword(jdoe.getDistinguishedName(), "p2");
		assertPasswords("p2");
		// synchPasswordByUid returns a Request whose status can be read back through the client.
		Request r = ic.synchPasswordByUid("jdoe", "p3");
		assertPasswords("p3");
		assertEquals(Request.COMPLETED, ic.getRequestStatus(r.getID()));
		// Like setUserPwd, trySyncPassword returns false for an unknown uid.
		assertFalse(ic.trySyncPassword("nobody", "p4"));

		// Changes made through the client are read back through IdentityManager, which shows that
		// both work on the same store.
		ic.createPerson2(attrs("uid", "asmith", "cn", "Ann Smith"));
		Person ann = (Person) single(ic.findPersonsByUid("asmith"));
		ann.setAttributes(attrs("uid", "asmith", "cn", "Ann Smythe"));
		ic.updatePerson(ann);
		assertEquals("Ann Smythe", im.getAccountOwnerName(ann.getDistinguishedName()).getAttributes()
				.get("cn").getValueString());
		ic.createAccount(hr.getDistinguishedName(), ann.getDistinguishedName(), attrs("eruid", "asmith"), "ErPosixAccount");
		Account acc = (Account) single(ic.findAccountsByUid("asmith"));
		acc.setAttributes(attrs("eruid", "asmith", "eraddistinguishedname", "ou=staff," + TENANT));
		ic.updateAccount(acc);
		assertEquals("ou=staff," + TENANT, ((Account) single(im.getAccounts("asmith")))
				.getAttribute("eraddistinguishedname").getValueString());
		ic.removePerson(ann.getDistinguishedName());
		assertTrue(im.getPersons("asmith").isEmpty());
		// Once the owner is removed, both orphan queries must list the same accounts.
		assertEquals(dns(im.getOrphanedAccounts(hr.getDistinguishedName())),
				dns(ic.getOrphanedAccounts2(hr.getDistinguishedName())));
		ic.removeAccounts(Arrays.asList(acc));
		// After removal the lookup gives null, as with any known service that has no matching
		// account.
		assertNull(ic.findAccountsByUidAndService("HR", "asmith"));
	}
}
