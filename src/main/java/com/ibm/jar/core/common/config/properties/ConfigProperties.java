/*
 * Joins java.util.Properties with the Config interface, so key-value settings can be passed
 * wherever a Config is expected.
 */
package com.ibm.jar.core.common.config.properties;

import com.ibm.jar.core.common.config.Config;

import java.util.Properties;

/**
 * 以 Properties 形式保存的配置。
 */
public class ConfigProperties extends Properties implements Config {

	private static final long serialVersionUID = 2871637214561983457L;
}
