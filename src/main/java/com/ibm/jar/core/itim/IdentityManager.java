/*
 * Wraps the com.ibm.itim application API so callers can search, create, change and remove people
 * and accounts, and change passwords, inside one tenant's directory subtree. Callers get an
 * instance from getInstance, which builds a PlatformContext from the properties map and then runs
 * a JAAS login to obtain a Subject. That context and that subject are stored and passed to every
 * SearchMO, PersonMO, AccountMO, ServiceMO and manager the other methods create. Every search is
 * scoped to the DN "ou=<tenantid>,<ldaproot>" taken from the same map, and filter values go
 * through escapeFilterValue first. Changes come back as Request objects whose status can later be
 * read by id through getRequestStatus.
 */
package com.ibm.jar.core.itim;

import com.ibm.itim.apps.ApplicationException;
import com.ibm.itim.apps.AuthorizationException;
import com.ibm.itim.apps.InitialPlatformContext;
import com.ibm.itim.apps.PlatformContext;
import com.ibm.itim.apps.Request;
import com.ibm.itim.apps.SchemaViolationException;
import com.ibm.itim.apps.identity.InvalidPasswordException;
import com.ibm.itim.apps.identity.OrganizationalContainerMO;
import com.ibm.itim.apps.identity.PersonMO;
import com.ibm.itim.apps.identity.PersonManager;
import com.ibm.itim.apps.jaas.callback.PlatformCallbackHandler;
import com.ibm.itim.apps.provisioning.AccountMO;
import com.ibm.itim.apps.provisioning.AccountManager;
import com.ibm.itim.apps.provisioning.PasswordManager;
import com.ibm.itim.apps.provisioning.PasswordRuleException;
import com.ibm.itim.apps.provisioning.ServiceMO;
import com.ibm.itim.apps.search.SearchMO;
import com.ibm.itim.apps.search.SearchResults;
import com.ibm.itim.common.AttributeValue;
import com.ibm.itim.common.AttributeValues;
import com.ibm.itim.dataservices.model.CompoundDN;
import com.ibm.itim.dataservices.model.DistinguishedName;
import com.ibm.itim.dataservices.model.domain.Account;
import com.ibm.itim.dataservices.model.domain.Person;
import com.ibm.itim.dataservices.model.domain.Service;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;

import org.apache.log4j.Logger;

public class IdentityManager {
	private static final Logger logger = Logger
			.getLogger(IdentityManager.class);

	/**
	 * Configuration shared by every method. Keys read here are tenantid and ldaproot for the
	 * search base, itimuser and itimpwd for the default login, logincontext for the JAAS entry
	 * name, and url, ejbuser and ejbpwd for the platform connection.
	 */
	private HashMap PropertiesHashMap = null;

	/**
	 * Connection handle passed to every managed object and manager. It is set only by the private
	 * constructor, before login, because the login callback handler needs it.
	 */
	private PlatformContext platformContext = null;

	/**
	 * Authenticated identity used for every call. It stays null until userLoginPlatform finishes a
	 * successful login.
	 */
	private Subject subject = null;

	/**
	 * An instance made here has no properties map, context or subject. Any method that builds the
	 * tenant DN reads the map, so a usable instance comes from getInstance.
	 */
	public IdentityManager() {

	}

	/**
	 * Escapes the special characters of an LDAP filter value.
	 */
	private static String escapeFilterValue(String value) {
		// A null value is returned as null, and string concatenation in the callers then puts the
		// text "null" into the filter. Each character is visited once, so a backslash added by one
		// escape is never escaped again. For example, a*(b) becomes a\2a\28b\29.
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\5c");
				break;
			case '*':
				sb.append("\\2a");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\0':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Takes only the first person whose uid matches, then lists that person's accounts in the
	 * default locale. It returns null when no person matches, and an empty list when the person
	 * has no accounts. Otherwise it returns a new list holding the AccountMO handles.
	 */
	public Collection queryPersonAccountMO(String uid)
			throws RemoteException, ApplicationException {
		Collection coll = new ArrayList();
		Collection people = getPersons(uid);
		if (people != null && !people.isEmpty()) {
			Person owner = (Person) people.iterator().next();
			PersonMO ownerMO = new PersonMO(platformContext, subject, owner
					.getDistinguishedName());
			AccountManager accountManager = new AccountManager(platformContext,
					subject);
			Collection collection = accountManager.getAccounts(ownerMO, Locale
					.getDefault());
			if (collection != null && !collection.isEmpty()) {
				Iterator it2 = collection.iterator();
				while (it2.hasNext()) {
					AccountMO accountMO = (AccountMO) it2.next();
					coll.add(accountMO);
				}
				return coll;
			} else
				return coll;
		} else
			return null;
	}

	/**
	 * The collection is passed straight to PasswordManager.validatePassword. The result is true
	 * whenever that call returns without throwing, and any exception it raises reaches the caller
	 * unchanged.
	 */
	public boolean volidatePwd(Collection listAccountMO, String uid,
			String newPwd) throws RemoteException, Exception {
		try {
			PasswordManager pManager = new PasswordManager(platformContext,
					subject);
			pManager.validatePassword(listAccountMO, newPwd);
			return true;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Loads the full Person record at the given DN, not just a name. Failures from getData
	 * propagate as they are.
	 */
	public Person getAccountOwnerName(DistinguishedName dn)
			throws RemoteException, ApplicationException {
		PersonMO ownerMO = new PersonMO(platformContext, subject, dn);
		Person person = null;
		try {
			person = ownerMO.getData();
			return person;

		} catch (RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		}
	}

	/**
	 * Returns true only when some person whose cn matches owns an account on the first service
	 * named serviceName and that account's eraddistinguishedname value equals ouDN exactly, using
	 * String.equals. It returns false when no service or no person matches.
	 */
	public boolean checkAccountCN(String serviceName, String cn,String ouDN)
			throws RemoteException, ApplicationException, IllegalStateException {
		Collection services = getServices(serviceName);
		if (services != null && !services.isEmpty()) {
			Service service = (Service) services.iterator().next();
			ServiceMO serviceMO = new ServiceMO(platformContext, subject,
					service.getDistinguishedName());
			SearchMO searchMO = new SearchMO(platformContext, subject);
			searchMO.setCategory("Person");
			// Same tenant search base as every other search: with tenantid t1 and ldaproot dc=x,
			// the base is ou=t1,dc=x.
			final String TENANT_DN = "ou=" + (String) PropertiesHashMap.get("tenantid") + "," + (String) PropertiesHashMap.get("ldaproot");
			searchMO.setContext(new CompoundDN(new DistinguishedName(
					TENANT_DN)));
			searchMO.setProfileName("Person");

			final String UserFilter = "(cn="+ escapeFilterValue(cn) + ")";
			searchMO.setFilter(UserFilter);

			SearchResults results = null;
			Collection peoples = null;
			results = searchMO.execute();
			peoples = results.getResults();
			AccountManager accountManager = new AccountManager(platformContext,
					subject);
			Collection accounts;
			if (peoples != null && !peoples.isEmpty()) {
				Iterator it = peoples.iterator();
				while (it.hasNext()) {
					Person owner = (Person) it.next();
					PersonMO ownerMO = new PersonMO(platformContext, subject,
							owner.getDistinguishedName());
					// Each matching person's accounts are loaded in turn, so the cost grows with
					// both the number of people and the number of accounts per person.
					accounts = accountManager.getAccounts(ownerMO, Locale
							.getDefault());
					if (accounts != null && !accounts.isEmpty()) {
						Iterator it2 = accounts.iterator();
						while (it2.hasNext()) {
							AccountMO accountMO = (AccountMO) it2.next();
							Account account = accountMO.getData();
							AttributeValue attValue = account
									.getAttribute("eraddistinguishedname");
							// The null check comes first because an account without
							// eraddistinguishedname returns no attribute value. The service DN
							// check restricts the match to the chosen service.
							if (attValue != null && account.getServiceDN().equals(service.getDistinguishedName()) && attValue.getValueString().equals(ouDN)) {
								
								return true;
							} 
						}
					}
				}
			} else {
				return false;
			}
		} else {
			return false;
		}

		// Reached when people matched but none of their accounts met all three conditions.
		return false;
	}

	/**
	 * Makes an account the property of a person. It picks the first service named serviceName,
	 * then the first account on it with accountUid, then the first person with uid personId, and
	 * calls adopt. It returns false as soon as any of the three lookups finds nothing. Exceptions
	 * from each step are rethrown unchanged.
	 */
	public boolean gcAccounts(String serviceName, String accountUid,
			String personId) throws AuthorizationException,
			RemoteException, ApplicationException, IllegalStateException {
		Collection services = null;
		try {
			services = getServices(serviceName);
		} catch (RemoteException e) {
			throw e;
		} catch (ApplicationException e) {

			throw e;
		} catch (IllegalStateException e) {

			throw e;
		}
		if (services != null && !services.isEmpty()) {
			Service service = (Service) services.iterator().next();
			ServiceMO serviceMO = new ServiceMO(platformContext, subject,
					service.getDistinguishedName());
			AccountManager accountManager = new AccountManager(platformContext,
					subject);
			Collection collection = null;
			try {
				// Looks up the account by its uid on this service only, so an account with the
				// same uid on another service is not picked.
				collection = accountManager.getAccounts(serviceMO, accountUid);
			} catch (RemoteException e) {
				throw e;
			} catch (ApplicationException e) {

				throw e;
			}
			if (collection != null && !collection.isEmpty()) {
				AccountMO accountMO = (AccountMO) collection.iterator().next();
				Collection persons = null;
				try {
					persons = getPersons(personId);
				} catch (RemoteException e) {
					throw e;
				} catch (ApplicationException e) {

					throw e;
				} catch (IllegalStateException e) {

					throw e;
				}
				if (persons != null && !persons.isEmpty()) {
					Person person = (Person) persons.iterator().next();
					PersonMO personMO = new PersonMO(platformContext, subject,
							person.getDistinguishedName());
					try {
						// true is returned only after adopt completes without throwing.
						accountMO.adopt(personMO);
						return true;
					} catch (AuthorizationException e) {

						throw e;
					} catch (RemoteException e) {

						throw e;
					} catch (ApplicationException e) {

						throw e;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Same adoption as the overload above, but the account is given directly and only the person
	 * is looked up. The result is false when no person has uid personId.
	 */
	public boolean gcAccounts(Account account, String personId)
			throws RemoteException, ApplicationException, IllegalStateException {
		AccountMO accountMO = new AccountMO(platformContext, subject, account
				.getDistinguishedName());
		Collection persons = null;
		try {
			persons = getPersons(personId);
		} catch (RemoteException e1) {
			throw e1;

		} catch (ApplicationException e1) {
			throw e1;
		} catch (IllegalStateException e1) {
			throw e1;
		}

		if (persons != null && !persons.isEmpty()) {
			Person person = (Person) persons.iterator().next();
			PersonMO personMO = new PersonMO(platformContext, subject, person
					.getDistinguishedName());
			try {
				accountMO.adopt(personMO);
				return true;
			} catch (RemoteException e) {
				throw e;
			} catch (ApplicationException e) {
				throw e;
			}
		} else {
			return false;
		}
	}

	/**
	 * Search for services whose erservicename equals the escaped name, under the tenant base. The
	 * collection from SearchResults is returned as is.
	 */
	public Collection getServices(String serviceName) throws RemoteException,
			ApplicationException, IllegalStateException {
		Collection retVal = null;
		SearchMO searchMO = new SearchMO(platformContext, subject);
		searchMO.setCategory("Service");
		final String TENANT_DN = "ou=" + (String) PropertiesHashMap.get("tenantid") + "," + (String) PropertiesHashMap.get("ldaproot");

		searchMO.setContext(new CompoundDN(new DistinguishedName(TENANT_DN)));

		final String ServiceFilter = "(erservicename=" + escapeFilterValue(serviceName) + ")";
		searchMO.setFilter(ServiceFilter);
		SearchResults results = searchMO.execute();
		retVal = results.getResults();
		return retVal;
	}

	/**
	 * Search for people by uid under the tenant base. Callers in this class use only the first
	 * result when several match.
	 */
	public Collection getPersons(String uid) throws RemoteException,
			ApplicationException, IllegalStateException {
		Collection retVal = null;
		SearchMO searchMO = new SearchMO(platformContext, subject);
		searchMO.setCategory("Person");
		final String TENANT_DN = "ou=" + (String) PropertiesHashMap.get("tenantid") + "," + (String) PropertiesHashMap.get("ldaproot");
		searchMO.setContext(new CompoundDN(new DistinguishedName(TENANT_DN)));
		final String UserFilter = "(uid=" + escapeFilterValue(uid) + ")";
		searchMO.setFilter(UserFilter);
		SearchResults results = searchMO.execute();

		retVal = results.getResults();

		return retVal;
	}

	/**
	 * Search for accounts by eruid under the tenant base, across all services.
	 */
	public Collection getAccounts(String eruid) throws RemoteException,
			ApplicationException, IllegalStateException {
		Collection retVal = null;
		SearchMO searchMO = new SearchMO(platformContext, subject);
		searchMO.setCategory("Account");
		final String TENANT_DN = "ou=" + (String) PropertiesHashMap.get("tenantid") + "," + (String) PropertiesHashMap.get("ldaproot");
		searchMO.setContext(new CompoundDN(new DistinguishedName(TENANT_DN)));
		final String UserFilter = "(eruid=" + escapeFilterValue(eruid) + ")";
		searchMO.setFilter(UserFilter);

		SearchResults results = searchMO.execute();

		retVal = results.getResults();
		return retVal;
	}

	/**
	 * Keeps the accounts with this eruid whose service's name equals serviceName; a null
	 * serviceName keeps them all. Each account needs one extra service lookup. The result is null
	 * when no account has the eruid, and an empty list when some do but none are on the named
	 * service.
	 */
	public Collection getAccounts(String serviceName, String eruid)
			throws RemoteException, ApplicationException, IllegalStateException {
		Collection accounts = null;
		Collection needAccounts = null;

		accounts = getAccounts(eruid);
		if (accounts != null && !accounts.isEmpty()) {
			needAccounts = new ArrayList();
			Iterator t = accounts.iterator();
			while (t.hasNext()) {
				Account account = (Account) t.next();
				ServiceMO serviceMO = new ServiceMO(platformContext, subject,
						account.getServiceDN());
				Service service = serviceMO.getData();
				// Example: with serviceName "LDAP" and two accounts on services named "LDAP" and
				// "AD", only the first is kept.
				if (serviceName != null && !serviceName.equals(service.getName())) {
					continue;
				}
				needAccounts.add(account);
			}
			return needAccounts;
		} else
			return null;
	}

	/**
	 * Same as the two-argument form with no service filter, so every account of the person is
	 * returned.
	 */
	public HashMap queryPersonAccount(String uid) throws RemoteException,
			ApplicationException, IllegalStateException {
		return queryPersonAccount(uid, null);
	}

	/**
	 * Returns a map with "account" and "service" lists that run in parallel: index i of the
	 * service list is the service of account i. The result is null when no person matches uid. The
	 * map has two empty lists when the person has no matching accounts.
	 */
	public HashMap queryPersonAccount(String uid, String serviceName)
			throws RemoteException, ApplicationException, IllegalStateException {
		HashMap hm = new HashMap();
		List serviceList = new ArrayList();
		List accountList = new ArrayList();
		Collection people = null;
		people = getPersons(uid);
		if (people != null && !people.isEmpty()) {
			Person owner = (Person) people.iterator().next();
			PersonMO ownerMO = new PersonMO(platformContext, subject, owner
					.getDistinguishedName());
			AccountManager accountManager = new AccountManager(platformContext,
					subject);
			Collection collection = null;
			collection = accountManager.getAccounts(ownerMO, Locale
					.getDefault());
			if (collection != null && !collection.isEmpty()) {
				Iterator it2 = collection.iterator();
				while (it2.hasNext()) {
					AccountMO accountMO = (AccountMO) it2.next();
					Account account = null;
					try {
						// Only ApplicationException is caught here; a RemoteException from getData
						// still reaches the caller through the method's throws clause.
						account = accountMO.getData();
					} catch (ApplicationException e) {
						throw e;
					}
					ServiceMO serviceMO = new ServiceMO(platformContext,
							subject, account.getServiceDN());
					Service service = null;
					try {
						service = serviceMO.getData();
					} catch (RemoteException e) {
						throw e;
					} catch (ApplicationException e) {
						throw e;
					}
					// A null serviceName accepts every account. Otherwise the match uses the
					// service's name, not its DN.
					if (serviceName == null || serviceName.equals(service.getName())) {
						accountList.add(account);
						serviceList.add(service);
					}
				}
			}
			hm.put("account", accountList);
			hm.put("service", serviceList);
			return hm;
		} else {
			return null;
		}
	}

	/**
	 * Looks up accounts by eruid on every service and returns the same parallel account and
	 * service map as queryPersonAccountBySA.
	 */
	public HashMap queryPersonAccountByAId(String eruid)
			throws RemoteException, ApplicationException, IllegalStateException {
		return queryPersonAccountBySA(null, eruid);
	}

	/**
	 * Like queryPersonAccount, but the starting point is the account's eruid rather than a
	 * person's uid. It returns null when no account has that eruid, and the same two parallel
	 * lists otherwise.
	 */
	public HashMap queryPersonAccountBySA(String serviceName, String eruid)
			throws RemoteException, ApplicationException, IllegalStateException {
		HashMap hm = new HashMap();
		List accountList = new ArrayList();
		List serviceList = new ArrayList();
		Collection accounts = getAccounts(eruid);
		if (accounts == null || accounts.isEmpty() || accounts.size() == 0) {
			return null;
		} else {
			Iterator t = accounts.iterator();
			while (t.hasNext()) {
				Account account = (Account) t.next();
				ServiceMO serviceMO = new ServiceMO(platformContext, subject,
						account.getServiceDN());
				Service service = null;
				try {
					service = serviceMO.getData();
				} catch (RemoteException e) {
					throw e;
				} catch (ApplicationException e) {
					throw e;
				}
				if (serviceName == null || serviceName.equals(service.getName())) {
					accountList.add(account);
					serviceList.add(service);
				}
			}
			hm.put("account", accountList);
			hm.put("service", serviceList);
			return hm;
		}

	}

	/**
	 * Loads the full Account record of each orphaned account on the service. It returns null
	 * rather than an empty list when there are none.
	 */
	public List getOrphanedAccounts(DistinguishedName serviceDName) throws AuthorizationException, RemoteException, ApplicationException {
		List list = null;
		ServiceMO serviceMO = null;
		Collection accountMOs = null;
		serviceMO = new ServiceMO(platformContext, subject, serviceDName);

		try {
			accountMOs = serviceMO.getOrphanedAccounts();
		} catch (AuthorizationException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		}

		if (accountMOs != null && !accountMOs.isEmpty()) {
			list = new ArrayList();
			Iterator it = accountMOs.iterator();

			while (it.hasNext()) {
				AccountMO accountMO = (AccountMO) it.next();
				Account account = null;

				try {
					account = accountMO.getData();
				} catch (ApplicationException e) {
					throw e;
				}

				list.add(account);
			}

			return list;
		} else {
			return null;
		}
	}

	/**
	 * Builds a new Account with the given profile name and attributes, then submits it for the
	 * owner on the service, passing null as the last argument. The returned Request tracks the
	 * submitted creation.
	 */
	public Request createAccount(DistinguishedName serviceDName,
			DistinguishedName personDName,
			com.ibm.itim.common.AttributeValues avs, String profileName)
			throws AuthorizationException, SchemaViolationException,
			RemoteException, ApplicationException {
		Request request = null;
		ServiceMO serviceMO = new ServiceMO(platformContext, subject,
				serviceDName);
		PersonMO ownerMO = new PersonMO(platformContext, subject, personDName);
		AccountManager accountManager = new AccountManager(platformContext,
				subject);
		Account account = new Account(profileName);
		account.setAttributes(avs);
		request = accountManager.createAccount(ownerMO, serviceMO, account,
				null);
		return request;
	}

	/**
	 * Submits one suspend request covering the whole collection, with null as the second argument.
	 */
	public Request SuspendAccount(Collection<Account> accounts)
			throws AuthorizationException, RemoteException, ApplicationException {
		Request request = null;

		AccountManager accountManager = new AccountManager(platformContext,
				subject);
		request = accountManager.suspend(accounts, null);
		return request;
	}

	/**
	 * Restores the collection in a single request. Exceptions from restore propagate unchanged.
	 */
	public Request RestoreAccount(Collection<Account> accounts)
			throws AuthorizationException, RemoteException, ApplicationException {
		Request request = null;
		AccountManager accountManager = new AccountManager(platformContext,
				subject);

		try {
			request = accountManager.restore(accounts, null);
			return request;
		} catch (AuthorizationException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		}
	}

	/**
	 * The account's own DN selects the managed object that the changes are written to, so the
	 * Account passed in must already carry a DN.
	 */
	public Request updateAccount(Account account)
			throws AuthorizationException, SchemaViolationException,
			RemoteException, ApplicationException {
		Request request = null;
		AccountMO accountMO = new AccountMO(platformContext, subject, account
				.getDistinguishedName());
		request = accountMO.update(account, null);

		return request;
	}

	/**
	 * Submits removal of every account in the collection as one request.
	 */
	public Request removeAccount(Collection<Account> accounts)
			throws AuthorizationException, RemoteException, ApplicationException {
		Request request = null;
		AccountManager accountManager = new AccountManager(platformContext,
				subject);
		request = accountManager.remove(accounts, null);
		return request;
	}

	/**
	 * New people are always placed in a fixed organizational container under the tenant base, with
	 * profile "Person" and the given attributes.
	 */
	public Request createPerson(AttributeValues avs) throws RemoteException,
			Exception {
		Request request = null;

		try {
			String defaultOrg = "erglobalid=00000000000000000000,ou=" + (String) PropertiesHashMap.get("tenantid") + "," + (String) PropertiesHashMap.get("ldaproot");


			OrganizationalContainerMO containerMO = new OrganizationalContainerMO(
					platformContext, subject, new DistinguishedName(defaultOrg));
			Person person = new Person("Person");
			person.setAttributes(avs);
			PersonManager manager = new PersonManager(platformContext, subject);
			request = manager.createPerson(containerMO, person, null);

			return request;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * The Person's DN selects the entry, and the object itself supplies the new values.
	 */
	public Request updatePerson(Person person) throws RemoteException,
			Exception {
		Request request = null;

		try {
			PersonMO personMO = new PersonMO(platformContext, subject, person.getDistinguishedName());
			request = personMO.update(person, null);

			return request;
		} catch (RemoteException e) {

			throw e;
		} catch (Exception e) {

			throw e;
		}
	}

	/**
	 * Changes one account's password through PasswordManager, wrapping the single AccountMO in a
	 * one-element Vector and passing null and false for the last two arguments.
	 */
	public Request changeAccountPwd(DistinguishedName accountDName, String newPwd)
			throws PasswordRuleException, InvalidPasswordException,
			RemoteException, ApplicationException {

		AccountMO accountMO = new AccountMO(platformContext, subject,
				accountDName);
		Collection accountMOs = new Vector();

		accountMOs.add(accountMO);

		PasswordManager pManager = new PasswordManager(platformContext, subject);
		return pManager.changePassword(accountMOs, newPwd, null, false);
	}

	/**
	 * Unlike the DN overload, this calls changePassword on the account's own managed object, so
	 * the only checked exceptions listed are authorization, password and remote failures.
	 */
	public Request changeAccountPwd(Account account, String newPwd)
			throws AuthorizationException, InvalidPasswordException,
			RemoteException, ApplicationException {
		Request request = null;
		AccountMO accountMO = new AccountMO(platformContext, subject, account.getDistinguishedName());

		try {
			request = accountMO.changePassword(newPwd);
			return request;
		} catch (com.ibm.itim.apps.AuthorizationException e) {
			throw e;
		} catch (InvalidPasswordException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		}
	}

	/**
	 * Synchronizes the new password across the person's accounts through
	 * PasswordManager.synchPasswords, with null as the last argument.
	 */
	public Request changePersonPwd(DistinguishedName personDName, String newPwd)
			throws RemoteException, Exception {
		Request request = null;
		try {
			PersonMO ownerMO = new PersonMO(platformContext, subject,
					personDName);

			PasswordManager pManager = new PasswordManager(platformContext,
					subject);
			request = pManager.synchPasswords(ownerMO, newPwd, null);

			return request;
		} catch (RemoteException e) {

			throw e;
		} catch (Exception e) {

			throw e;
		}
	}

	/**
	 * Requests removal of the person at the DN, passing null to remove.
	 */
	public Request removePerson(DistinguishedName personDName)
			throws RemoteException, Exception {
		Request request = null;

		try {
			PersonMO ownerMO = new PersonMO(platformContext, subject,
					personDName);
			request = ownerMO.remove(null);

			return request;
		} catch (RemoteException e) {

			throw e;
		} catch (Exception e) {

			throw e;
		}
	}

	/**
	 * Logs in with the itimuser and itimpwd entries of the map.
	 */
	public static IdentityManager getInstance(HashMap PropertiesHashMap)
			throws RemoteException, Exception {
		return configureInstance(PropertiesHashMap);
	}

	/**
	 * Logs in with the given credentials instead of the ones in the map; the map still supplies
	 * connection and tenant settings.
	 */
	public static IdentityManager getInstance(HashMap PropertiesHashMap,
			String itimuser, String pwd) throws RemoteException, Exception {
		return configureInstance(PropertiesHashMap, itimuser, pwd);
	}

	private static IdentityManager configureInstance(HashMap PropertiesHashMap)
			throws RemoteException, Exception {
		// Either value may be null here; the overload below then returns null instead of an
		// instance.
		final String itimManager = (String) PropertiesHashMap.get("itimuser");
		final String managerPwd = (String) PropertiesHashMap.get("itimpwd");

		return configureInstance(PropertiesHashMap, itimManager, managerPwd);
	}

	/**
	 * Returns null, after printing a message, when either credential is missing. A missing
	 * logincontext is only printed, and the null name is still handed to the login step. Order
	 * matters: the context is created first, then the instance, then the login, because the
	 * callback handler needs the context and the login fills in subject.
	 */
	private static IdentityManager configureInstance(HashMap PropertiesHashMap,
			String itimuser, String pwd) throws RemoteException, Exception {
		IdentityManager iManager = null;

		try {

			if (itimuser == null || pwd == null) {
				System.out.println("itimuser is null or itimpwd is null");
				return null;
			}

			String lContext = (String) PropertiesHashMap.get("logincontext");
			if (lContext == null) {
				System.out.println("logincontext is null");
			}

			Hashtable env = new Hashtable();
			// The factory class is fixed; only the server URL and the EJB user and password come
			// from the map.
			env.put("enrole.platform.contextFactory",
					"com.ibm.itim.apps.impl.websphere.WebSpherePlatformContextFactory");
			env.put("enrole.appServer.url", (String) PropertiesHashMap.get("url"));
			env.put("enrole.appServer.ejbuser.principal", (String) PropertiesHashMap.get("ejbuser"));
			env.put("enrole.appServer.ejbuser.credentials", (String) PropertiesHashMap.get("ejbpwd"));

			PlatformContext pformContext = new InitialPlatformContext(env);
			iManager = new IdentityManager(pformContext, PropertiesHashMap);
			iManager.userLoginPlatform(itimuser, pwd, lContext);

			return iManager;

		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Leaves subject null; configureInstance calls userLoginPlatform right after this so the
	 * instance is usable.
	 */
	private IdentityManager(PlatformContext platformContext,
			HashMap PropertiesHashMap) {
		this.platformContext = platformContext;
		this.PropertiesHashMap = PropertiesHashMap;
	}

	/**
	 * The login uses the JAAS entry named logincontext and a platform callback handler that
	 * carries the credentials and the context. If login throws, subject is not assigned and the
	 * exception reaches getInstance's caller.
	 */
	private void userLoginPlatform(String itimuser, String itimpwd,
			String logincontext) throws Exception {
		PlatformCallbackHandler handler;

		handler = new PlatformCallbackHandler(itimuser, itimpwd);
		handler.setPlatformContext(this.platformContext);
		LoginContext loginContext = new LoginContext(logincontext, handler);

		loginContext.login();

		subject = loginContext.getSubject();
	}

	/**
	 * Finds the first person with this uid whose profile is "Person" and synchronizes the new
	 * password across that person's accounts. It returns null when no person matches.
	 */
	public Request changePersonPwd(String itimuser, String newpwd)
			throws RemoteException, Exception {
		Request request = null;

		try {

			SearchMO searchMO = new SearchMO(platformContext, subject);
			searchMO.setCategory("Person");
			final String TENANT_DN = "ou=" + (String) PropertiesHashMap.get("tenantid") + "," + (String) PropertiesHashMap.get("ldaproot");
			searchMO.setContext(new CompoundDN(new DistinguishedName(
					TENANT_DN)));
			// The profile name narrows the search to the "Person" profile, which changePersonPwd2
			// does not do.
			searchMO.setProfileName("Person");
			final String UserFilter = "(uid=" + escapeFilterValue(itimuser) + ")";
			searchMO.setFilter(UserFilter);

			SearchResults results = null;
			Collection people = null;
			results = searchMO.execute();
			people = results.getResults();

			if (people == null || people.isEmpty()) {
				return null;
			} else {

				Person owner = (Person) people.iterator().next();
				PersonMO ownerMO = new PersonMO(platformContext, subject, owner
						.getDistinguishedName());

				PasswordManager pManager = new PasswordManager(platformContext,
						subject);
				request = pManager.synchPasswords(ownerMO, newpwd, null);
				return request;
			}

		} catch (RemoteException e) {

			throw e;
		} catch (Exception e) {

			throw e;
		}
	}

	/**
	 * Same as changePersonPwd(String, String), except the search sets no profile name, so any
	 * person entry with this uid can match.
	 */
	public Request changePersonPwd2(String itimuser, String newpwd)
			throws RemoteException, Exception {
		Request request = null;
		try {

			SearchMO searchMO = new SearchMO(platformContext, subject);
			searchMO.setCategory("Person");
			final String TENANT_DN = "ou=" + (String) PropertiesHashMap.get("tenantid") + "," + (String) PropertiesHashMap.get("ldaproot");
			searchMO.setContext(new CompoundDN(new DistinguishedName(
					TENANT_DN)));
			final String UserFilter = "(uid=" + escapeFilterValue(itimuser) + ")";
			searchMO.setFilter(UserFilter);

			SearchResults results = null;
			Collection people = null;
			results = searchMO.execute();
			people = results.getResults();

			if (people == null || people.isEmpty()) {
				return null;
			} else {

				Person owner = (Person) people.iterator().next();
				PersonMO ownerMO = new PersonMO(platformContext, subject, owner
						.getDistinguishedName());

				PasswordManager pManager = new PasswordManager(platformContext,
						subject);
				request = pManager.synchPasswords(ownerMO, newpwd, null);
				return request;

			}

		} catch (RemoteException e) {

			throw e;
		} catch (Exception e) {

			throw e;
		}
	}

	/**
	 * false means no person with this uid was found; a failed password change throws rather than
	 * returning false.
	 */
	public boolean setUserPwd(String itimuser, String newpwd)
			throws RemoteException, Exception {
		Request request = changePersonPwd(itimuser, newpwd);
		if (request == null) {
			return false;
		}
		return true;
	}

	/**
	 * Wraps the id in a new Request handle and reads its current status code. The 0 set before the
	 * call is never returned, because a failing getStatus throws.
	 */
	public int getRequestStatus(long requestId) throws RemoteException,
			ApplicationException {
		Request request = new Request(platformContext, subject, requestId);
		int status = 0;
		try {
			status = request.getStatus();
			return status;
		} catch (RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		}
	}

	public static void main(String[] args) {

	}

}
