/*
 * Generates random DES keys and turns them into Base64 text and back, so a key can be kept as a
 * string and later rebuilt into a SecretKey by toSecretKey.
 */
package com.ibm.jar.core.common.encrypt;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DesKeys {

	protected static AppLogger logger = LoggerFactory.newLogger(DesKeys.class);

	private static String algorithm = "DES";

	/**
	 * The returned text is meant for toSecretKey, which reverses both steps (Base64 decode, then
	 * wrap as a DES key spec) using the platform default charset.
	 */
	protected static String generateKeyString() throws NoSuchAlgorithmException {
		KeyGenerator generator = KeyGenerator.getInstance(algorithm);
		SecretKey secret = generator.generateKey();
		byte[] encoded = Base64.encode(secret.getEncoded());
		return new String(encoded);
	}

	protected static SecretKey toSecretKey(String key) {
		byte[] encodedKey = Base64.decode(key.getBytes());
		return new SecretKeySpec(encodedKey, algorithm);
	}
}
