/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps;

/**
 * 平台上下文，登录和各 MO 都要用它。
 */
public interface PlatformContext {
}
