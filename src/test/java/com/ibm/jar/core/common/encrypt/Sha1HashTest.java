package com.ibm.jar.core.common.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.security.MessageDigest;
import java.util.Collections;

import org.junit.Test;

/**
 * Sha1Hash 给出 SHA-1 摘要的 Base64，单块和多块的输入都一样。
 */
public class Sha1HashTest {

	private String expected(String text) throws Exception {
		return java.util.Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(text.getBytes()));
	}

	@Test
	public void hashIsBase64OfSha1() throws Exception {
		assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", Sha1Hash.hash("abc"));
		String longText = String.join("", Collections.nCopies(150, "密码1"));
		assertEquals(expected(longText), Sha1Hash.hash(longText));
		assertNull(Sha1Hash.hash(" "));
	}
}
