/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps.provisioning;

import java.rmi.RemoteException;
import java.util.Date;

import javax.security.auth.Subject;

import com.ibm.itim.apps.ApplicationException;
import com.ibm.itim.apps.PlatformContext;
import com.ibm.itim.apps.Request;
import com.ibm.itim.apps.identity.InvalidPasswordException;
import com.ibm.itim.apps.identity.PersonMO;
import com.ibm.itim.dataservices.model.DistinguishedName;
import com.ibm.itim.dataservices.model.domain.Account;
import com.ibm.itim.standin.ItimStore;

/**
 * 按目录名操作一个账号。
 */
public class AccountMO {

	private PlatformContext ctx;

	private Subject subject;

	private DistinguishedName dn;

	public AccountMO(PlatformContext ctx, Subject subject, DistinguishedName dn) {
		this.ctx = ctx;
		this.subject = subject;
		this.dn = dn;
	}

	public DistinguishedName getDistinguishedName() {
		return dn;
	}

	public Account getData() throws RemoteException, ApplicationException {
		return (Account) ItimStore.copy(stored(ItimStore.check(ctx, subject)));
	}

	/** 把账号交给 owner（孤儿账号的认领）。 */
	public void adopt(PersonMO owner) throws RemoteException, ApplicationException {
		ItimStore store = ItimStore.check(ctx, subject);
		stored(store);
		if (!store.persons.containsKey(owner.getDistinguishedName())) {
			throw new ApplicationException("no person " + owner.getDistinguishedName());
		}
		store.owners.put(dn, owner.getDistinguishedName());
	}

	/** 以 account 的属性替换已存的属性。 */
	public Request update(Account account, Date date) throws RemoteException,
			ApplicationException {
		// The date argument is ignored, and the new attributes are stored at once rather than as a
		// request scheduled for that date as in ITIM.
		ItimStore store = ItimStore.check(ctx, subject);
		stored(store).setAttributes(account.getAttributes());
		return store.done(ctx, subject);
	}

	/** 口令为空时抛 InvalidPasswordException。 */
	public Request changePassword(String newPassword) throws RemoteException,
			ApplicationException {
		ItimStore store = ItimStore.check(ctx, subject);
		// Only an empty password is rejected here, whereas ITIM checks the password against the
		// password policy that applies to the account.
		if (newPassword == null || newPassword.length() == 0) {
			throw new InvalidPasswordException("empty password");
		}
		stored(store);
		store.passwords.put(dn, newPassword);
		return store.done(ctx, subject);
	}

	private Account stored(ItimStore store) throws ApplicationException {
		Account a = (Account) store.accounts.get(dn);
		if (a == null) {
			throw new ApplicationException("no account " + dn);
		}
		return a;
	}
}
