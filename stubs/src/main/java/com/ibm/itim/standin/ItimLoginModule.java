/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.standin;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import com.ibm.itim.apps.InitialPlatformContext;

/**
 * JAAS 登录模块（stubs/itim-jaas.conf 中的 ITIM）：按上下文对应存储中的登录用户核对口令。
 */
public class ItimLoginModule implements LoginModule {

	private Subject subject;

	private CallbackHandler handler;

	private String name;

	private ItimPrincipal principal;

	public void initialize(Subject subject, CallbackHandler handler,
			Map sharedState, Map options) {
		this.subject = subject;
		this.handler = handler;
	}

	public boolean login() throws LoginException {
		NameCallback nc = new NameCallback("user");
		PasswordCallback pc = new PasswordCallback("password", false);
		PlatformContextCallback cc = new PlatformContextCallback();
		try {
			handler.handle(new Callback[] { nc, pc, cc });
		} catch (Exception e) {
			throw new LoginException(e.toString());
		}
		if (!(cc.getPlatformContext() instanceof InitialPlatformContext)) {
			throw new FailedLoginException("no platform context");
		}
		// The user name and password are checked against the store's in-memory users map rather
		// than sent to an ITIM server for authentication.
		ItimStore store = ((InitialPlatformContext) cc.getPlatformContext()).getStore();
		Object pwd = store.users.get(nc.getName());
		if (pwd == null || !pwd.equals(new String(pc.getPassword()))) {
			throw new FailedLoginException("wrong user or password");
		}
		name = nc.getName();
		return true;
	}

	public boolean commit() {
		if (name == null) {
			return false;
		}
		principal = new ItimPrincipal(name);
		subject.getPrincipals().add(principal);
		return true;
	}

	public boolean abort() {
		return logout();
	}

	public boolean logout() {
		if (principal != null) {
			subject.getPrincipals().remove(principal);
		}
		principal = null;
		name = null;
		return true;
	}
}
