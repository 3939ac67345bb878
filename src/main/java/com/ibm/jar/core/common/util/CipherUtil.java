/*
 * Encrypts or decrypts content with a DesCipher built from a string key, for byte arrays, streams
 * and files in place. Streams are read whole as a string and passed to the byte methods. The file
 * methods read through the stream methods and then overwrite the same file with the result. Bytes
 * and strings are converted with the platform default charset both ways, so the cipher works on
 * text rather than raw bytes. Each failure is logged and rethrown as EncryptException.
 */
package com.ibm.jar.core.common.util;

import com.ibm.jar.core.common.encrypt.DesCipher;
import com.ibm.jar.core.common.encrypt.EncryptException;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * CipherUtil description: Content encryption and decryption utility
 */
public class CipherUtil {
	protected static AppLogger log = LoggerFactory.newLogger(CipherUtil.class);

	public static byte[] encryptBytes(String key, byte[] content)
			throws EncryptException {
		// A null key, or one made only of whitespace, is refused before any cipher is built; every
		// exception from building or running the cipher is wrapped with its cause kept.
		if (key != null && !key.trim().equals("")) {
			try {
				return new DesCipher(key).encrypt(
						new String(content)).getBytes();
			} catch (Exception ex) {
				log.error("encrypt bytes error.", ex);
				throw new EncryptException("encrypt bytes error.", ex);
			}
		} else {
			log.error("invalid encrypted key.");
			throw new EncryptException("invalid encrypted key.");
		}
	}

	public static byte[] encryptStream(String key, InputStream content)
			throws EncryptException {
		try {
			// The whole stream is read into memory before encryption, so heap size bounds how much
			// content can be handled.
			return encryptBytes(key, StreamUtils.readString(content).getBytes());
		} catch (IOException ex) {
			log.error("encrypt InputStream error.", ex);
			throw new EncryptException("encrypt InputStream error.", ex);
		}
	}

	public static void encryptFile(String key, File file)
			throws EncryptException {
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			fis = new FileInputStream(file);
			byte[] byteContent = encryptStream(key, fis);
			// The input must be fully read and closed before the output stream opens, because
			// opening a FileOutputStream on the same file truncates it; the second close in
			// finally is then harmless.
			fis.close();

			fos = new FileOutputStream(file);
			fos.write(byteContent);
			fos.flush();
		} catch (FileNotFoundException ex) {
			// FileNotFoundException has to be caught ahead of IOException, its supertype, for this
			// handler to be reachable.
			log.error("encrypt file error.", ex);
			throw new EncryptException("encrypt file error.", ex);
		} catch (IOException ex) {
			log.error("close FileInputStream error.");
			throw new EncryptException("encrypt file error.", ex);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ex) {
					log.error("close FileInputStream error.");
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex) {
					log.error("close FileOutputStream error.");
				}
			}
		}
	}

	/**
	 * Same key check and wrapping as encryptBytes, with the cipher's decrypt result converted back
	 * to bytes.
	 */
	public static byte[] decryptBytes(String key, byte[] content)
			throws EncryptException {
		if (key != null && !key.trim().equals("")) {
			try {
				return new DesCipher(key).decrypt(
						new String(content)).getBytes();
			} catch (Exception ex) {
				log.error("decrypt bytes error.", ex);
				throw new EncryptException("decrypt bytes error.", ex);
			}
		} else {
			log.error("invalid encrypted key.");
			throw new EncryptException("invalid encrypted key.");
		}
	}

	public static byte[] decryptStream(String key, InputStream content)
			throws EncryptException {
		try {
			return decryptBytes(key, StreamUtils.readString(content).getBytes());
		} catch (IOException ex) {
			log.error("decrypt InputStream error.", ex);
			throw new EncryptException("decrypt InputStream error.", ex);
		}
	}

	public static void decryptFile(String key, File file)
			throws EncryptException {
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			fis = new FileInputStream(file);
			byte[] byteContent = decryptStream(key, fis);
			fis.close();

			fos = new FileOutputStream(file);
			fos.write(byteContent);
			fos.flush();

		} catch (FileNotFoundException ex) {
			log.error("decrypt file error.", ex);
			throw new EncryptException("decrypt file error.", ex);
		} catch (IOException ex) {
			log.error("close FileInputStream error.");
			throw new EncryptException("decrypt file error.", ex);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ex) {
					log.error("close FileInputStream error.");
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex) {
					log.error("close FileOutputStream error.");
				}
			}
		}
	}
}
