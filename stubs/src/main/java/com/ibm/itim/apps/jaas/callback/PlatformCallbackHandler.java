/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps.jaas.callback;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import com.ibm.itim.apps.PlatformContext;
import com.ibm.itim.standin.PlatformContextCallback;

/**
 * 向登录模块提供用户名、口令与平台上下文。
 */
public class PlatformCallbackHandler implements CallbackHandler {

	private String user;

	private String password;

	private PlatformContext ctx;

	public PlatformCallbackHandler(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setPlatformContext(PlatformContext ctx) {
		this.ctx = ctx;
	}

	public void handle(Callback[] callbacks) throws IOException,
			UnsupportedCallbackException {
		for (int i = 0; i < callbacks.length; i++) {
			if (callbacks[i] instanceof NameCallback) {
				((NameCallback) callbacks[i]).setName(user);
			} else if (callbacks[i] instanceof PasswordCallback) {
				((PasswordCallback) callbacks[i]).setPassword(password.toCharArray());
			} else if (callbacks[i] instanceof PlatformContextCallback) {
				((PlatformContextCallback) callbacks[i]).setPlatformContext(ctx);
			} else {
				throw new UnsupportedCallbackException(callbacks[i]);
			}
		}
	}
}
