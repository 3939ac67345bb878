/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps;

import java.util.Hashtable;

import com.ibm.itim.standin.ItimStore;

/**
 * 按 enrole.appServer.url 绑定到内存中的存储，不建立连接。
 */
public class InitialPlatformContext implements PlatformContext {

	private ItimStore store;

	public InitialPlatformContext(Hashtable env) throws ApplicationException {
		if (env.get("enrole.platform.contextFactory") == null
				|| env.get("enrole.appServer.url") == null) {
			throw new ApplicationException("contextFactory and url are required");
		}
		store = ItimStore.forUrl((String) env.get("enrole.appServer.url"));
	}

	/** 替身附加：该上下文对应的存储。 */
	public ItimStore getStore() {
		return store;
	}
}
