/*
 * Converts between Date and fixed-format strings. Each method builds a new SimpleDateFormat with
 * its own pattern, so no formatter is shared between calls.
 */
package com.ibm.jar.core.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间与字符串的转换
 */
public class DateTimeUtil {

	/**
	 * 当前时间，yyyy-MM-dd HH:mm:ss
	 */
	public static String get_date_time() {
		// Uses the same pattern as toDateTimeString.
		return toDateTimeString(new Date());
	}

	public static String toDateString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss，可由Timestamp.valueOf读回
	 */
	public static String toDateTimeString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String toTimeString(Date date) {
		return new SimpleDateFormat("HH:mm:ss").format(date);
	}

	/**
	 * 解析yyyy-MM-dd
	 */
	public static Date parse(String date) throws ParseException {
		// SimpleDateFormat is lenient by default, so out-of-range months or days roll over instead
		// of failing. ParseException is thrown only when the text does not begin with the pattern.
		return new SimpleDateFormat("yyyy-MM-dd").parse(date);
	}
}
