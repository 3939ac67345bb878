/*
 * Keeps application-wide attributes in one static map that every caller shares: setAttribute
 * stores a value under a key and getAttribute reads it back, or returns null when the key was
 * never set.
 */
package com.ibm.jar.core.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用程序级的属性，例如 APP_REAL_PATH（Web 应用的实际路径），由应用启动时设置。
 */
public class AppContext {
	/**
	 * Static, so a value set anywhere is seen by every later read, and setting an existing key
	 * replaces its value.
	 */
	private static Map attributes = new HashMap();

	public static Object getAttribute(Object key) {
		return attributes.get(key);
	}

	public static void setAttribute(Object key, Object value) {
		attributes.put(key, value);
	}
}
