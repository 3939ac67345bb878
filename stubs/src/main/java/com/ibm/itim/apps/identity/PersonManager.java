/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps.identity;

import java.rmi.RemoteException;
import java.util.Date;

import javax.security.auth.Subject;

import com.ibm.itim.apps.ApplicationException;
import com.ibm.itim.apps.PlatformContext;
import com.ibm.itim.apps.Request;
import com.ibm.itim.dataservices.model.DistinguishedName;
import com.ibm.itim.dataservices.model.domain.Person;
import com.ibm.itim.standin.ItimStore;

/**
 * 创建人员。
 */
public class PersonManager {

	private PlatformContext ctx;

	private Subject subject;

	public PersonManager(PlatformContext ctx, Subject subject) {
		this.ctx = ctx;
		this.subject = subject;
	}

	/** 人员建在 erglobalid=<n>,<容器> 下；容器须已预置。 */
	public Request createPerson(OrganizationalContainerMO container,
			Person person, Date date) throws RemoteException, ApplicationException {
		// The date argument is ignored, and the person is stored at once with a completed Request,
		// whereas ITIM submits a request that runs at the given date.
		ItimStore store = ItimStore.check(ctx, subject);
		if (!store.containers.contains(container.getDistinguishedName())) {
			throw new ApplicationException("no container " + container.getDistinguishedName());
		}
		Person p = (Person) ItimStore.copy(person);
		p.setDistinguishedName(new DistinguishedName("erglobalid=" + store.nextId()
				+ "," + container.getDistinguishedName()));
		store.persons.put(p.getDistinguishedName(), p);
		return store.done(ctx, subject);
	}
}
