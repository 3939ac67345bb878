/*
 * Checks that every new Guid differs from the last and starts with Guid.hostPrefix and a colon. It
 * also checks that equality, hashCode and compareTo follow the string value once surrounding
 * spaces are trimmed.
 */
package com.ibm.jar.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Guid：以本机地址开头、每次不同；按字符串值比较。
 */
public class GuidTest {

	@Test
	public void guidsAreUniqueAndCompareByValue() {
		Guid g = new Guid();
		assertNotEquals(g, new Guid());
		assertTrue(g.toString().startsWith(Guid.hostPrefix + ":"));
		// Spaces around the text are ignored, so the padded copy equals the original.
		assertEquals(g, new Guid(" " + g + " "));
		assertEquals(g.hashCode(), new Guid(g.toString()).hashCode());
		assertEquals(0, g.compareTo(g.toString()));
		assertFalse(g.isBlank());
		assertTrue(new Guid(" ").isBlank());
	}
}
