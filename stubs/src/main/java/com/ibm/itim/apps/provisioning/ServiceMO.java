/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps.provisioning;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.Subject;

import com.ibm.itim.apps.ApplicationException;
import com.ibm.itim.apps.PlatformContext;
import com.ibm.itim.dataservices.model.DistinguishedName;
import com.ibm.itim.dataservices.model.domain.Account;
import com.ibm.itim.dataservices.model.domain.Service;
import com.ibm.itim.standin.ItimStore;

/**
 * 按目录名操作一个服务。
 */
public class ServiceMO {

	private PlatformContext ctx;

	private Subject subject;

	private DistinguishedName dn;

	public ServiceMO(PlatformContext ctx, Subject subject, DistinguishedName dn) {
		this.ctx = ctx;
		this.subject = subject;
		this.dn = dn;
	}

	public DistinguishedName getDistinguishedName() {
		return dn;
	}

	public Service getData() throws RemoteException, ApplicationException {
		Service s = (Service) ItimStore.check(ctx, subject).services.get(dn);
		if (s == null) {
			throw new ApplicationException("no service " + dn);
		}
		return (Service) ItimStore.copy(s);
	}

	/** 该服务上没有所有者的账号（AccountMO）。 */
	public Collection getOrphanedAccounts() throws RemoteException,
			ApplicationException {
		ItimStore store = ItimStore.check(ctx, subject);
		List list = new ArrayList();
		for (Iterator it = store.accounts.values().iterator(); it.hasNext();) {
			Account a = (Account) it.next();
			if (dn.equals(a.getServiceDN()) && !store.owners.containsKey(a.getDistinguishedName())) {
				list.add(new AccountMO(ctx, subject, a.getDistinguishedName()));
			}
		}
		return list;
	}
}
