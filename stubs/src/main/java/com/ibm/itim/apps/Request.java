/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps;

import java.rmi.RemoteException;

import javax.security.auth.Subject;

import com.ibm.itim.standin.ItimStore;

/**
 * 修改类调用返回的请求；替身中请求立即完成。
 */
public class Request {

	/** 已完成，替身记录的唯一状态。 */
	public static final int COMPLETED = 1;

	private PlatformContext ctx;

	private Subject subject;

	private long id;

	public Request(PlatformContext ctx, Subject subject, long requestId) {
		this.ctx = ctx;
		this.subject = subject;
		this.id = requestId;
	}

	/** 替身附加：请求号，可交给 getRequestStatus(long)。 */
	public long getID() {
		return id;
	}

	public int getStatus() throws RemoteException, ApplicationException {
		// Here the status is final once the call returns; ITIM requests run as workflows and can
		// still be pending.
		Integer status = (Integer) ItimStore.check(ctx, subject).requests.get(Long.valueOf(id));
		if (status == null) {
			throw new ApplicationException("no request " + id);
		}
		return status.intValue();
	}
}
