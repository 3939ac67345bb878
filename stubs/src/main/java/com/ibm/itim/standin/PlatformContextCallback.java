/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.standin;

import javax.security.auth.callback.Callback;

import com.ibm.itim.apps.PlatformContext;

/**
 * 登录模块向回调处理器取平台上下文。
 */
public class PlatformContextCallback implements Callback {

	private PlatformContext ctx;

	public PlatformContext getPlatformContext() {
		return ctx;
	}

	public void setPlatformContext(PlatformContext ctx) {
		this.ctx = ctx;
	}
}
