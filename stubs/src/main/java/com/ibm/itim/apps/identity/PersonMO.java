/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps.identity;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Iterator;

import javax.security.auth.Subject;

import com.ibm.itim.apps.ApplicationException;
import com.ibm.itim.apps.PlatformContext;
import com.ibm.itim.apps.Request;
import com.ibm.itim.dataservices.model.DistinguishedName;
import com.ibm.itim.dataservices.model.domain.Person;
import com.ibm.itim.standin.ItimStore;

/**
 * 按目录名操作一个人员。
 */
public class PersonMO {

	private PlatformContext ctx;

	private Subject subject;

	private DistinguishedName dn;

	public PersonMO(PlatformContext ctx, Subject subject, DistinguishedName dn) {
		this.ctx = ctx;
		this.subject = subject;
		this.dn = dn;
	}

	public DistinguishedName getDistinguishedName() {
		return dn;
	}

	public Person getData() throws RemoteException, ApplicationException {
		return (Person) ItimStore.copy(stored(ItimStore.check(ctx, subject)));
	}

	/** 以 person 的属性替换已存的属性。 */
	public Request update(Person person, Date date) throws RemoteException,
			ApplicationException {
		// The date argument is ignored, and the change is stored at once with an already completed
		// Request, whereas ITIM submits it as a request for that date.
		ItimStore store = ItimStore.check(ctx, subject);
		stored(store).setAttributes(person.getAttributes());
		return store.done(ctx, subject);
	}

	/** 删除人员，其账号成为孤儿账号。 */
	public Request remove(Date date) throws RemoteException, ApplicationException {
		ItimStore store = ItimStore.check(ctx, subject);
		stored(store);
		store.persons.remove(dn);
		store.passwords.remove(dn);
		for (Iterator it = store.owners.values().iterator(); it.hasNext();) {
			if (dn.equals(it.next())) {
				it.remove();
			}
		}
		return store.done(ctx, subject);
	}

	private Person stored(ItimStore store) throws ApplicationException {
		Person p = (Person) store.persons.get(dn);
		if (p == null) {
			throw new ApplicationException("no person " + dn);
		}
		return p;
	}
}
