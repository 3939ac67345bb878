/*
 * Formats the current time with a pattern kept in a static field, so setPattern changes what every
 * later getNow call returns.
 */
package com.ibm.jar.core.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具：按最近设置的格式取得当前时间。
 */
public class DateUtils {
	private static String pattern = "yyyy-MM-dd HH:mm:ss";

	public static void setPattern(String newPattern) {
		pattern = newPattern;
	}

	public static String getNow() {
		// A new SimpleDateFormat is built on each call from whatever pattern is current.
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
