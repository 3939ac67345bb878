/*
 * Builds Content-Type header values for a fixed set of image, text and document formats. Each
 * public method passes its own media type and the caller's charset to appendCharset. Every method
 * accepts a charset, even for binary formats such as images. A null or blank charset is ignored,
 * so callers can pass whatever charset they hold without checking it first.
 */
package com.ibm.jar.core.common.util;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

/**
 * MimeTypes description: This class is mainly used to help to build up
 * requested mime type.
 */
public class MimeTypes {
	protected static AppLogger log = LoggerFactory.newLogger(MimeTypes.class);

	/**
	 * Adds a charset parameter only when charset has at least one non-whitespace character; null,
	 * empty or all-whitespace values return type unchanged. The charset is appended untrimmed, so
	 * " UTF-8" gives "text/html;charset= UTF-8", while ("text/plain", "UTF-8") gives
	 * "text/plain;charset=UTF-8".
	 */
	private static String appendCharset(String type, String charset) {
		if (charset != null && charset.trim().length() > 0) {
			type += ";charset=" + charset;
		}

		return type;
	}

	/**
	 * Like every method below, returns a fixed media type with an optional charset suffix; for
	 * example, bmpContentType(null) returns "image/bmp".
	 */
	public static String bmpContentType(String charset) {
		return appendCharset("image/bmp", charset);
	}

	public static String gifContentType(String charset) {
		return appendCharset("image/gif", charset);
	}

	public static String jpegContentType(String charset) {
		return appendCharset("image/jpeg", charset);
	}

	public static String tiffContentType(String charset) {
		return appendCharset("image/tiff", charset);
	}

	public static String dcxContentType(String charset) {
		return appendCharset("image/x-dcx", charset);
	}

	public static String pcxContentType(String charset) {
		return appendCharset("image/x-pcx", charset);
	}

	public static String htmlContentType(String charset) {
		return appendCharset("text/html", charset);
	}

	public static String plainTextContentType(String charset) {
		return appendCharset("text/plain", charset);
	}

	public static String xmlContentType(String charset) {
		return appendCharset("text/xml", charset);
	}
	
	/**
	 * Uses application/text rather than text/plain, so it is not interchangeable with
	 * plainTextContentType.
	 */
	public static String textContentType(String charset) {
		return appendCharset("application/text", charset);
	}

	public static String afpContentType(String charset) {
		return appendCharset("application/afp", charset);
	}

	public static String pdfContentType(String charset) {
		return appendCharset("application/pdf", charset);
	}

	public static String rtfContentType(String charset) {
		return appendCharset("application/rtf", charset);
	}

	public static String wordContentType(String charset) {
		return appendCharset("application/msword", charset);
	}

	public static String excelContentType(String charset) {
		return appendCharset("application/vnd.ms-excel", charset);
	}

	public static String powerPointContentType(String charset) {
		return appendCharset("application/vnd.ms-powerpoint", charset);
	}

	public static String wordPerfectContentType(String charset) {
		return appendCharset("application/wordperfect5.1", charset);
	}

	public static String wordProContentType(String charset) {
		return appendCharset("application/vnd.lotus-wordpro", charset);
	}

	public static String visioContentType(String charset) {
		return appendCharset("application/vnd.visio", charset);
	}

	public static String frameMakerContentType(String charset) {
		return appendCharset("application/vnd.framemaker", charset);
	}

	/**
	 * Each type string is fixed, so editing one changes the header produced for every caller of
	 * that method.
	 */
	public static String lotus123ContentType(String charset) {
		return appendCharset("application/vnd.lotus-1-2-3", charset);
	}
}
