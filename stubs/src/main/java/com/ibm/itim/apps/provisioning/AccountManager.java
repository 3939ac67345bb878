/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps.provisioning;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.security.auth.Subject;

import com.ibm.itim.apps.ApplicationException;
import com.ibm.itim.apps.PlatformContext;
import com.ibm.itim.apps.Request;
import com.ibm.itim.apps.SchemaViolationException;
import com.ibm.itim.apps.identity.PersonMO;
import com.ibm.itim.dataservices.model.DistinguishedName;
import com.ibm.itim.dataservices.model.domain.Account;
import com.ibm.itim.standin.ItimStore;

/**
 * 账号的查找、创建、暂停、恢复与删除。集合参数可含 Account 或 AccountMO。
 */
public class AccountManager {

	private PlatformContext ctx;

	private Subject subject;

	public AccountManager(PlatformContext ctx, Subject subject) {
		this.ctx = ctx;
		this.subject = subject;
	}

	/** owner 的账号（AccountMO）。 */
	public Collection getAccounts(PersonMO owner, Locale locale)
			throws RemoteException, ApplicationException {
		ItimStore store = ItimStore.check(ctx, subject);
		List list = new ArrayList();
		for (Iterator it = store.accounts.keySet().iterator(); it.hasNext();) {
			Object dn = it.next();
			if (owner.getDistinguishedName().equals(store.owners.get(dn))) {
				list.add(new AccountMO(ctx, subject, (DistinguishedName) dn));
			}
		}
		return list;
	}

	/** 服务上 eruid 为 accountUid 的账号（AccountMO）。 */
	public Collection getAccounts(ServiceMO service, String accountUid)
			throws RemoteException, ApplicationException {
		ItimStore store = ItimStore.check(ctx, subject);
		List list = new ArrayList();
		for (Iterator it = store.accounts.values().iterator(); it.hasNext();) {
			Account a = (Account) it.next();
			String uid = ItimStore.valueOf(a, "eruid");
			if (service.getDistinguishedName().equals(a.getServiceDN()) && uid != null
					&& uid.equalsIgnoreCase(accountUid)) {
				list.add(new AccountMO(ctx, subject, a.getDistinguishedName()));
			}
		}
		return list;
	}

	/** 账号建在 erglobalid=<n>,<服务> 下；须有 eruid，人员与服务须存在。 */
	public Request createAccount(PersonMO owner, ServiceMO service,
			Account account, Date date) throws RemoteException, ApplicationException {
		// The date argument is ignored, and the account is stored at once with a completed Request
		// rather than as a request scheduled for that date as in ITIM.
		ItimStore store = ItimStore.check(ctx, subject);
		if (!store.persons.containsKey(owner.getDistinguishedName())
				|| !store.services.containsKey(service.getDistinguishedName())) {
			throw new ApplicationException("no such person or service");
		}
		if (account.getAttribute("eruid") == null) {
			throw new SchemaViolationException("eruid is required");
		}
		Account a = (Account) ItimStore.copy(account);
		a.setServiceDN(service.getDistinguishedName());
		a.setDistinguishedName(new DistinguishedName("erglobalid=" + store.nextId()
				+ "," + service.getDistinguishedName()));
		store.accounts.put(a.getDistinguishedName(), a);
		store.owners.put(a.getDistinguishedName(), owner.getDistinguishedName());
		return store.done(ctx, subject);
	}

	/**
	 * The date argument is ignored for suspend, restore and remove alike, and each takes effect at
	 * once with a completed Request, whereas ITIM submits each as a request scheduled for that
	 * date.
	 */
	public Request suspend(Collection accounts, Date date) throws RemoteException,
			ApplicationException {
		ItimStore store = ItimStore.check(ctx, subject);
		store.suspended.addAll(store.accountDNs(accounts));
		return store.done(ctx, subject);
	}

	public Request restore(Collection accounts, Date date) throws RemoteException,
			ApplicationException {
		ItimStore store = ItimStore.check(ctx, subject);
		store.suspended.removeAll(store.accountDNs(accounts));
		return store.done(ctx, subject);
	}

	public Request remove(Collection accounts, Date date) throws RemoteException,
			ApplicationException {
		ItimStore store = ItimStore.check(ctx, subject);
		List dns = store.accountDNs(accounts);
		store.accounts.keySet().removeAll(dns);
		store.owners.keySet().removeAll(dns);
		store.suspended.removeAll(dns);
		store.passwords.keySet().removeAll(dns);
		return store.done(ctx, subject);
	}
}
