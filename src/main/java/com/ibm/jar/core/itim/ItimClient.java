package com.ibm.jar.core.itim;

import com.ibm.itim.apps.InitialPlatformContext;
import com.ibm.itim.apps.PlatformContext;
import com.ibm.itim.apps.Request;
import com.ibm.itim.apps.identity.OrganizationalContainerMO;
import com.ibm.itim.apps.identity.PersonMO;
import com.ibm.itim.apps.identity.PersonManager;
import com.ibm.itim.apps.jaas.callback.PlatformCallbackHandler;
import com.ibm.itim.apps.provisioning.AccountMO;
import com.ibm.itim.apps.provisioning.AccountManager;
import com.ibm.itim.apps.provisioning.PasswordManager;
import com.ibm.itim.apps.provisioning.ServiceMO;
import com.ibm.itim.apps.search.SearchMO;
import com.ibm.itim.common.AttributeValues;
import com.ibm.itim.dataservices.model.CompoundDN;
import com.ibm.itim.dataservices.model.DistinguishedName;
import com.ibm.itim.dataservices.model.domain.Account;
import com.ibm.itim.dataservices.model.domain.Person;
import com.ibm.itim.dataservices.model.domain.Service;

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
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

public class ItimClient {
	private static final Logger logger = Logger.getLogger(ItimClient.class);
	private HashMap config = null;
	private PlatformContext platformContext = null;
	private Subject subject = null;

	public Collection findServicesByName(String service) throws Exception {
		Collection result = null;
		SearchMO searchMO = new SearchMO(platformContext, subject);
		searchMO.setCategory("Service");
		String searchDN = "ou=" + (String) this.config.get("tenantid") + ","
				+ (String) this.config.get("ldaproot");
		searchMO.setContext(new CompoundDN(new DistinguishedName(searchDN)));
		searchMO.setFilter("(erservicename=" + escapeFilterValue(service) + ")");
		result = searchMO.execute().getResults();
		return result;
	}

	public Collection findPersonsByUid(String uid) throws Exception {
		Collection result = null;
		SearchMO searchMO = new SearchMO(platformContext, subject);
		searchMO.setCategory("Person");
		String searchDN = "ou=" + (String) this.config.get("tenantid") + ","
				+ (String) this.config.get("ldaproot");
		searchMO.setContext(new CompoundDN(new DistinguishedName(searchDN)));
		searchMO.setFilter("(uid=" + escapeFilterValue(uid) + ")");
		result = searchMO.execute().getResults();
		return result;
	}

	public Collection findAccountsByUid(String uid) throws Exception {
		Collection result = null;
		SearchMO searchMO = new SearchMO(platformContext, subject);
		searchMO.setCategory("Account");
		String searchDN = "ou=" + (String) this.config.get("tenantid") + ","
				+ (String) this.config.get("ldaproot");
		searchMO.setContext(new CompoundDN(new DistinguishedName(searchDN)));
		searchMO.setFilter("(eruid=" + escapeFilterValue(uid) + ")");
		result = searchMO.execute().getResults();
		return result;
	}

	public Collection findAccountsByUidAndService(String serviceCn, String uid)
			throws Exception {
		Collection result = null;
		Collection allAccounts = findAccountsByUid(uid);
		if ((allAccounts == null) || (allAccounts.isEmpty())) {
			return null;
		}
		result = new ArrayList();
		for (Iterator it = allAccounts.iterator(); it
				.hasNext();) {
			Account account = (Account) it.next();
			ServiceMO serviceMO = new ServiceMO(this.platformContext,
					this.subject, account.getServiceDN());
			Service service = serviceMO.getData();
			if ((serviceCn != null) && (!serviceCn.equals(service.getName()))) {
				continue;
			}
			result.add(account);
		}
		return result;
	}

	public HashMap getPersonAccountMap(String uid) throws Exception {
		return getPersonAccountMapForService(uid, null);
	}

	public HashMap getPersonAccountMapForService(String uid, String serviceCn)
			throws Exception {
		HashMap result = new HashMap();
		List serviceList = new ArrayList();
		List accountList = new ArrayList();
		Collection persons = findPersonsByUid(uid);
		if ((persons == null) || (persons.isEmpty())) {
			return null;
		}
		Person person = (Person) persons.iterator().next();

		PersonMO personMO = new PersonMO(this.platformContext, this.subject,
				person.getDistinguishedName());
		AccountManager am = new AccountManager(this.platformContext,
				this.subject);
		Collection accounts = am.getAccounts(personMO, Locale.getDefault());
		if ((accounts == null) || (accounts.isEmpty())) {
			result.put("account", accountList);
			result.put("service", serviceList);
			return result;
		}
		for (Iterator it = accounts.iterator(); it
				.hasNext();) {
			AccountMO accountMO = (AccountMO) it.next();

			Account acc = accountMO.getData();

			ServiceMO serviceMO = new ServiceMO(this.platformContext,
					this.subject, acc.getServiceDN());
			Service service = serviceMO.getData();
			if ((serviceCn != null) && (!serviceCn.equals(service.getName()))) {
				continue;
			}
			accountList.add(acc);
			serviceList.add(service);
		}

		result.put("account", accountList);
		result.put("service", serviceList);
		return result;
	}

	public HashMap getAccountMap(String uid) throws Exception {
		return getAccountMapByUidAndService(null, uid);
	}

	public HashMap getAccountMapByUidAndService(String serviceCn, String uid)
			throws Exception {
		HashMap result = new HashMap();
		List serviceList = new ArrayList();
		List accountList = new ArrayList();
		Collection accounts = findAccountsByUid(uid);
		if ((accounts == null) || (accounts.isEmpty())) {
			return null;
		}
		for (Iterator it = accounts.iterator(); it
				.hasNext();) {
			Account acc = (Account) it.next();
			ServiceMO serviceMO = new ServiceMO(this.platformContext,
					this.subject, acc.getServiceDN());
			Service service = serviceMO.getData();
			if ((serviceCn != null) && (!serviceCn.equals(service.getName()))) {
				continue;
			}
			accountList.add(acc);
			serviceList.add(service);
		}
		result.put("account", accountList);
		result.put("service", serviceList);
		return result;
	}

	public List getOrphanedAccounts2(DistinguishedName distinguishedName)
			throws Exception {
		List accounts = null;
		ServiceMO serviceMO = new ServiceMO(this.platformContext, this.subject,
				distinguishedName);
		Collection orphanedAccounts = serviceMO.getOrphanedAccounts();
		Iterator iterator;
		if ((orphanedAccounts == null) || (orphanedAccounts.isEmpty())) {
			return null;
		}
		accounts = new ArrayList();
		for (iterator = orphanedAccounts.iterator(); iterator.hasNext();) {
			AccountMO accountMO = (AccountMO) iterator.next();
			Account acc = accountMO.getData();

			accounts.add(acc);
		}
		return accounts;
	}

	public Request createAccount(DistinguishedName servicedn,
			DistinguishedName personDN, AttributeValues attrs, String profileName)
			throws Exception {
		ServiceMO serviceMO = new ServiceMO(this.platformContext, this.subject,
				servicedn);
		PersonMO personMO = new PersonMO(this.platformContext, this.subject,
				personDN);
		AccountManager am = new AccountManager(this.platformContext,
				this.subject);
		Account account = new Account(profileName);
		account.setAttributes(attrs);
		return am.createAccount(personMO, serviceMO, account, null);
	}

	public Request suspendAccounts(Collection accountMOs) throws Exception {
		AccountManager am = new AccountManager(this.platformContext,
				this.subject);
		return am.suspend(accountMOs, null);
	}

	public Request restoreAccounts(Collection accountMOs) throws Exception {
		AccountManager am = new AccountManager(this.platformContext,
				this.subject);
		return am.restore(accountMOs, null);
	}

	public Request updateAccount(Account account) throws Exception {
		AccountMO accountMO = new AccountMO(this.platformContext, this.subject,
				account.getDistinguishedName());

		return accountMO.update(account, null);
	}

	public Request changeAccountPassword(DistinguishedName dn, String newPassword)
			throws Exception {
		AccountMO accountMO = new AccountMO(this.platformContext, this.subject,
				dn);
		Collection ca = new Vector();
		ca.add(accountMO);

		PasswordManager pm = new PasswordManager(this.platformContext,
				this.subject);
		return pm.changePassword(ca, newPassword, null, false);
	}

	public Request removeAccounts(Collection accountContainer) throws Exception {
		AccountManager am = new AccountManager(this.platformContext,
				this.subject);
		return am.remove(accountContainer, null);
	}

	public Request createPerson2(AttributeValues attrs) throws Exception {
		Request request = null;
		String rootDN = "erglobalid=00000000000000000000,ou="
				+ (String) this.config.get("tenantid") + ","
				+ (String) this.config.get("ldaproot");

		OrganizationalContainerMO root = new OrganizationalContainerMO(
				this.platformContext, this.subject, new DistinguishedName(
						rootDN));
		Person person = new Person("Person");
		person.setAttributes(attrs);

		PersonManager personManager = new PersonManager(this.platformContext,
				this.subject);
		request = personManager.createPerson(root, person, null);
		return request;
	}

	public Request updatePerson(Person person) throws Exception {
		Request request = null;
		PersonMO personMO = new PersonMO(this.platformContext, this.subject,
				person.getDistinguishedName());

		request = personMO.update(person, null);
		return request;
	}

	public Request synchPersonPassword(DistinguishedName personDN,
			String newPassword) throws Exception {
		Request request = null;

		PersonMO personMO = new PersonMO(this.platformContext, this.subject,
				personDN);

		PasswordManager pm = new PasswordManager(this.platformContext,
				this.subject);
		request = pm.synchPasswords(personMO, newPassword, null);
		return request;
	}

	public Request removePerson(DistinguishedName personDN) throws Exception {
		Request request = null;

		PersonMO personMO = new PersonMO(this.platformContext, this.subject,
				personDN);

		request = personMO.remove(null);
		return request;
	}

	public static ItimClient getInstance(HashMap config) throws Exception {
		
		return fromConfig(config);
	}

	public static ItimClient login(HashMap props, String userName, String password)
			throws Exception {

		return createSession(props, userName, password);
	}

	private static ItimClient fromConfig(HashMap config) throws Exception {

		return createSession(config, (String) config.get("itimuser"),
				(String) config.get("itimpwd"));
	}

	private static ItimClient createSession(HashMap config, String username,
			String password) throws Exception {
		if ((username == null) || (password == null))
		{
			System.out.println("itimuser is null or itimpwd is null");
			return null;
		}
		String loginContextName = (String) config.get("logincontext");

		if (loginContextName == null)
		{
			throw new LoginException("logincontext is null");
		}
		Hashtable props = new Hashtable();
		props
				.put("enrole.platform.contextFactory",
						"com.ibm.itim.apps.impl.websphere.WebSpherePlatformContextFactory");

		props.put("enrole.appServer.url", (String) config.get("url"));

		props.put("enrole.appServer.ejbuser.principal", (String) config
				.get("ejbuser"));
		props.put("enrole.appServer.ejbuser.credentials", (String) config
				.get("ejbpwd"));

		PlatformContext platformContext = new InitialPlatformContext(props);

		ItimClient impl = new ItimClient(platformContext, config);

		impl.authenticate(username, password, loginContextName);

		return impl;
	}

	private ItimClient(PlatformContext platformContext, HashMap config) {
		this.platformContext = platformContext;
		this.config = config;
	}

	private void authenticate(String username, String password,
			String itimLoginModuleName) throws Exception {
		PlatformCallbackHandler cbh = new PlatformCallbackHandler(username,
				password);
		cbh.setPlatformContext(this.platformContext);

		LoginContext lc = new LoginContext(itimLoginModuleName, cbh);
		lc.login();
		this.subject = lc.getSubject();
	}

	public Request synchPasswordByUid(String uid, String password)
			throws Exception {
		Request request = null;
		SearchMO searchMO = new SearchMO(this.platformContext, this.subject);
		searchMO.setCategory("Person");

		String searchDN = "ou=" + (String) this.config.get("tenantid") + ","
				+ (String) this.config.get("ldaproot");
		searchMO.setContext(new CompoundDN(new DistinguishedName(searchDN)));
		searchMO.setProfileName("Person");

		searchMO.setFilter("(uid=" + escapeFilterValue(uid) + ")");

		Collection list = searchMO.execute().getResults();
		if ((list == null) || (list.isEmpty())) {
			return null;
		}
		Person p = (Person) list.iterator().next();

		PersonMO personMO = new PersonMO(this.platformContext, this.subject,
				p.getDistinguishedName());

		PasswordManager pm = new PasswordManager(this.platformContext,
				this.subject);
		request = pm.synchPasswords(personMO, password, null);
		return request;
	}

	public boolean trySyncPassword(String uid, String password) throws Exception {
		boolean result = true;
		Request request = synchPasswordByUid(uid, password);
		if (request == null) {
			System.out.println(" No person is found!");

			result = false;
		}
		return result;
	}

	private static String escapeFilterValue(String value) {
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
			case '\u0000':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public int getRequestStatus(long requestId) throws Exception {
		Request request = new Request(this.platformContext, this.subject,
				requestId);

		return request.getStatus();
	}
	public static void main(String[] args){
		
	}

}
