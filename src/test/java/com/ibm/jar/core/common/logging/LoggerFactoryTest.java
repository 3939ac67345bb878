/*
 * Attaches a writer-backed log4j appender to the logger named after this class, logs through the
 * project's AppLogger and compares the captured text. The pattern prints only category, level and
 * message, so the bracketed level in each message must come from AppLogger itself. The debug line
 * is expected to be dropped by the configured threshold.
 */
package com.ibm.jar.core.common.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * AppLogger 经 commons-logging 写到 log4j，消息带级别前缀；DEBUG 低于配置的 INFO，不输出。
 */
public class LoggerFactoryTest {

	@Test
	public void logsThroughLog4jWithPrefixes() {
		StringWriter out = new StringWriter();
		// The appender sits on the same logger name that newLogger is given, so the messages reach
		// the StringWriter.
		Logger.getLogger(LoggerFactoryTest.class).addAppender(new WriterAppender(new PatternLayout("%c %p %m%n"), out));
		AppLogger log = LoggerFactory.newLogger(LoggerFactoryTest.class);
		log.info("started");
		log.debug("hidden");
		log.warn("odd", new IllegalStateException("cause"));
		assertFalse(log.isDebugEnabled());
		assertTrue(log.isErrorEnabled());
		String name = LoggerFactoryTest.class.getName();
		// Only the text up to the end of cause is compared, because the stack trace lines after it
		// vary.
		assertEquals(name + " INFO [INFO] started\n" + name + " WARN [WARN] odd\njava.lang.IllegalStateException: cause",
				out.toString().substring(0, out.toString().indexOf("cause") + 5));
	}
}
