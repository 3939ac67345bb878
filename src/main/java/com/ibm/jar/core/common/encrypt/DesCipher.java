/*
 * Encrypts and decrypts strings with DES under a key stored per instance, Base64-encoding the
 * ciphertext so that it can be carried as text. Each call builds its SecretKey through DesKeys and
 * creates a fresh Cipher, so an instance keeps no cipher state between calls. For the same key,
 * decrypt undoes encrypt, and both return null or empty input unchanged.
 */
package com.ibm.jar.core.common.encrypt;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;
import com.ibm.jar.core.common.util.UniqueIdGenerator;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class DesCipher {

	protected static AppLogger logger = LoggerFactory.newLogger(DesCipher.class);

	private static String algorithm = "DES";
	private String key = null;

	/**
	 * A null key leaves the field null, and the field is only read later when encrypt or decrypt
	 * builds the key.
	 */
	public DesCipher(String key) {
		if (key != null) {
			this.key = key;
		}
	}

	public String encrypt(String decrypted) throws InvalidKeyException, IllegalStateException,
			IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
		if (decrypted == null || "".equals(decrypted))
			return decrypted;

		SecretKey secret = DesKeys.toSecretKey(key);

		// The bare algorithm name leaves the mode and padding to the provider's defaults, so
		// encrypt and decrypt must resolve the same way.
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.ENCRYPT_MODE, secret);

		// a 4-character random prefix is prepended before encryption and stripped on decryption
		byte[] encoded = Base64.encode(cipher.doFinal((UniqueIdGenerator.generateId(4, UniqueIdGenerator.HEX_RADIX) + decrypted).getBytes()));
		return new String(encoded);
	}

	public String decrypt(String encrypted) throws InvalidKeyException, IllegalStateException,
			IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
		if (encrypted == null || "".equals(encrypted))
			return encrypted;

		SecretKey secret = DesKeys.toSecretKey(key);

		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.DECRYPT_MODE, secret);

		byte[] src = cipher.doFinal(Base64.decode(encrypted.getBytes()));

		// Skips the first four bytes of the plaintext, so a 9-byte result becomes a 5-byte string
		// decoded with the platform default charset.
		return new String(src, 4, src.length - 4);
	}
}
