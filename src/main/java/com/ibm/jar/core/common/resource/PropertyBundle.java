/*
 * Wraps a ResourceBundle loaded for the default locale and looks up string values by key. Lookups
 * return null instead of throwing, and instances are made through PropertyBundleFactory.
 */
package com.ibm.jar.core.common.resource;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PropertyBundle {

	protected static AppLogger logger = LoggerFactory.newLogger(PropertyBundle.class);
	
	private ResourceBundle bundle;

	protected PropertyBundle(String bundleName) throws PropertyBundleException {
		try {
			// A missing bundle is logged and rethrown as PropertyBundleException, so callers never
			// get a half-built instance.
			bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
		} catch (MissingResourceException e) {
			logger.error("get hold of property resource bundle failure.", e);
			throw new PropertyBundleException("get hold of property resource bundle failure.", e);
		}
	}

	public String getProperty(String key) {
		try {
			return bundle.getString(key);
		} catch (Exception e) {
			return null;
		}
	}
}
