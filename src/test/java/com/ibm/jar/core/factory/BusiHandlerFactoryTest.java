/*
 * Calls BusiHandlerFactory.executeBusinessMethod with a method name and an argument, then checks
 * the object held by the returned result.
 */
package com.ibm.jar.core.factory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * 不经容器的分发：executeBusinessMethod用默认包。
 */
public class BusiHandlerFactoryTest {

	@Test
	public void dealsWithTheHandlerDirectly() {
		assertEquals("Hello, ann", BusiHandlerFactory.executeBusinessMethod("greet", "ann").getObj());
	}
}
