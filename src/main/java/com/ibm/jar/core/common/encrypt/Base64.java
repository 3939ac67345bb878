/*
 * Wraps the JDK Base64 codec: encoding uses the basic encoder, decoding the MIME decoder.
 */
package com.ibm.jar.core.common.encrypt;

/**
 * Base64 编码和解码（RFC 2045 字母表，以 '=' 补位；解码时忽略换行）。
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] data) {
		// The MIME decoder skips line separators and other characters outside the alphabet.
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
