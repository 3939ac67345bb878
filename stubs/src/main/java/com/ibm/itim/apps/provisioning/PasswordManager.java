/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps.provisioning;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.security.auth.Subject;

import com.ibm.itim.apps.ApplicationException;
import com.ibm.itim.apps.PlatformContext;
import com.ibm.itim.apps.Request;
import com.ibm.itim.apps.identity.PersonMO;
import com.ibm.itim.dataservices.model.DistinguishedName;
import com.ibm.itim.standin.ItimStore;

/**
 * 口令的校验、修改与同步。替身唯一的口令规则：不能为空，否则抛 PasswordRuleException。
 */
public class PasswordManager {

	private PlatformContext ctx;

	private Subject subject;

	public PasswordManager(PlatformContext ctx, Subject subject) {
		this.ctx = ctx;
		this.subject = subject;
	}

	public void validatePassword(Collection accountMOs, String password)
			throws RemoteException, ApplicationException {
		check(password).accountDNs(accountMOs);
	}

	public Request changePassword(Collection accountMOs, String password,
			Date date, boolean notify) throws RemoteException, ApplicationException {
		// The date and notify arguments are ignored, and the passwords are stored at once rather
		// than as a request scheduled for that date as in ITIM.
		ItimStore store = check(password);
		for (Iterator it = store.accountDNs(accountMOs).iterator(); it.hasNext();) {
			store.passwords.put(it.next(), password);
		}
		return store.done(ctx, subject);
	}

	/** 人员及其全部账号改为同一口令。 */
	public Request synchPasswords(PersonMO person, String password, Date date)
			throws RemoteException, ApplicationException {
		ItimStore store = check(password);
		DistinguishedName dn = person.getDistinguishedName();
		if (!store.persons.containsKey(dn)) {
			throw new ApplicationException("no person " + dn);
		}
		store.passwords.put(dn, password);
		for (Iterator it = store.owners.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (dn.equals(e.getValue())) {
				store.passwords.put(e.getKey(), password);
			}
		}
		return store.done(ctx, subject);
	}

	private ItimStore check(String password) throws ApplicationException {
		ItimStore store = ItimStore.check(ctx, subject);
		// Only an empty password is rejected here, whereas ITIM checks passwords against its
		// password policies.
		if (password == null || password.length() == 0) {
			throw new PasswordRuleException("password must not be empty");
		}
		return store;
	}
}
