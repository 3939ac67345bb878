/*
 * Extends Config with a URL and with init and save operations, each of which can throw
 * ConfigException.
 */
package com.ibm.jar.core.common.config.xml;

import com.ibm.jar.core.common.config.Config;
import com.ibm.jar.core.common.config.ConfigException;

import java.net.URL;

public interface XmlConfig extends Config {

	public void init() throws ConfigException;
	
	public void save() throws ConfigException;

	public URL getUrl();
}
