/*
 * Creates PropertyBundle instances through its protected constructor, building a new wrapper on
 * every call with nothing cached here.
 */
package com.ibm.jar.core.common.resource;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

public class PropertyBundleFactory {

	protected static AppLogger logger = LoggerFactory.newLogger(PropertyBundleFactory.class);

	public static PropertyBundle create(String bundleName) throws PropertyBundleException {
		return new PropertyBundle(bundleName);
	}
}
