/*
 * Loads a property bundle by its base name from the classpath and checks plain and non-ASCII
 * values, a lookup of an absent key, and the error raised for a bundle name that can't be found.
 */
package com.ibm.jar.core.common.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * 资源包：按键取值，缺少的键返回 null，缺少的包抛出 PropertyBundleException。
 */
public class PropertyBundleFactoryTest {

	@Test
	public void readsTheBundle() throws Exception {
		PropertyBundle bundle = PropertyBundleFactory.create("com.ibm.jar.core.common.resource.bundle");
		assertEquals("hello", bundle.getProperty("greeting"));
		// The Chinese value must come back intact, so the bundle's text has to be read in the
		// right encoding.
		assertEquals("报表", bundle.getProperty("title"));
		assertNull(bundle.getProperty("missing"));
	}

	@Test(expected = PropertyBundleException.class)
	public void missingBundle() throws Exception {
		PropertyBundleFactory.create("no.such.bundle");
	}
}
