/*
 * Checks the text forms of two digests: Sha1Util gives uppercase hex bytes joined by colons, and
 * Md5Util gives lowercase hex with no separators.
 */
package com.ibm.jar.core.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * SHA-1 和 MD5 摘要的十六进制形式。
 */
public class DigestTest {

	@Test
	public void knownDigests() {
		assertEquals("A9:99:3E:36:47:06:81:6A:BA:3E:25:71:78:50:C2:6C:9C:D0:D8:9D", Sha1Util.sha1("abc"));
		assertEquals("202cb962ac59075b964b07152d234b70", Md5Util.md5Hex("123"));
	}
}
