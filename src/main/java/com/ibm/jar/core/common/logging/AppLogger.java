package com.ibm.jar.core.common.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Use commons-logging to provide a way to logging something.
 */
public class AppLogger {
	/** Prefix of FATAL in log file. */
	public static final String PREFIX_FATAL = "[FATAL] ";

	/** Prefix of ERROR in log file. */
	public static final String PREFIX_ERROR = "[ERROR] ";

	/** Prefix of INFO in log file. */
	public static final String PREFIX_INFO = "[INFO] ";

	/** Prefix of WARN in log file. */
	public static final String PREFIX_WARN = "[WARN] ";

	/** Prefix of DEBUG in log file. */
	public static final String PREFIX_DEBUG = "[DEBUG] ";

	/** Prefix of TRACE in log file. */
	public static final String PREFIX_TRACE = "[TRACE] ";

	private Log log;

	/**
	 * Create a log with parameter name `name'.
	 * 
	 * @param name
	 *            The specified name.
	 */
	protected AppLogger(String name) {
		log = LogFactory.getLog(name);
	}

	/**
	 * The constructor which will used the class's name as the name of Logger.
	 * 
	 * @param clazz
	 *            Class.
	 */
	protected AppLogger(Class clazz) {
		log = LogFactory.getLog(clazz);
	}

	/**
	 * Log information for DEBUG.
	 * 
	 * @param message
	 *            Log message.
	 */
	public void debug(Object message) {
		log.debug(PREFIX_DEBUG + message);
	}

	/**
	 * Log information for DEBUG.
	 * 
	 * @param message
	 *            Log message.
	 * @param t
	 *            Corresponding exception.
	 */
	public void debug(Object message, Throwable t) {
		log.debug(PREFIX_DEBUG + message, t);
	}

	/**
	 * Log information for ERROR.
	 * 
	 * @param message
	 *            Log message.
	 */
	public void error(Object message) {
		log.error(PREFIX_ERROR + message);
	}

	/**
	 * Log information for ERROR.
	 * 
	 * @param message
	 *            Log message.
	 * @param t
	 *            Corresponding exception.
	 */
	public void error(Object message, Throwable t) {
		log.error(PREFIX_ERROR + message, t);
	}

	/**
	 * Log information for FATAL.
	 * 
	 * @param message
	 *            Log message.
	 */
	public void fatal(Object message) {
		log.fatal(PREFIX_FATAL + message);
	}

	/**
	 * Log information for FATAL.
	 * 
	 * @param message
	 *            Log message.
	 * @param t
	 *            Corresponding exception.
	 */
	public void fatal(Object message, Throwable t) {
		log.fatal(PREFIX_FATAL + message, t);
	}

	/**
	 * Log information for INFO.
	 * 
	 * @param message
	 *            Log message.
	 */
	public void info(Object message) {
		log.info(PREFIX_INFO + message);
	}

	/**
	 * Log information for INFO.
	 * 
	 * @param message
	 *            Log message.
	 * @param t
	 *            Corresponding exception.
	 */
	public void info(Object message, Throwable t) {
		log.info(PREFIX_INFO + message, t);
	}

	/**
	 * Log information for WARN.
	 * 
	 * @param message
	 *            Log message.
	 */
	public void warn(Object message) {
		log.warn(PREFIX_WARN + message);
	}

	/**
	 * Log information for WARN.
	 * 
	 * @param message
	 *            Log message.
	 * @param t
	 *            Corresponding exception.
	 */
	public void warn(Object message, Throwable t) {
		log.warn(PREFIX_WARN + message, t);
	}

	/**
	 * Log information for TRACE.
	 * 
	 * @param message
	 *            Log message.
	 */
	public void trace(Object message) {
		log.trace(PREFIX_TRACE + message);
	}

	/**
	 * Log information for TRACE.
	 * 
	 * @param message
	 *            Log message.
	 * @param t
	 *            Corresponding exception.
	 */
	public void trace(Object message, Throwable t) {
		log.trace(PREFIX_TRACE + message, t);
	}

	/**
	 * Check to see whether DEBUG mode is opened.
	 * 
	 * @return opened or closed.
	 */
	public boolean isDebugEnabled() {
		return log.isDebugEnabled();
	}

	/**
	 * Check to see whether ERROR mode is opened.
	 * 
	 * @return opened or closed.
	 */
	public boolean isErrorEnabled() {
		return log.isErrorEnabled();
	}

	/**
	 * Check to see whether FATAL mode is opened.
	 * 
	 * @return opened or closed.
	 */
	public boolean isFatalEnabled() {
		return log.isFatalEnabled();
	}

	/**
	 * Check to see whether INFO mode is opened.
	 * 
	 * @return opened or closed.
	 */
	public boolean isInfoEnabled() {
		return log.isInfoEnabled();
	}

	/**
	 * Check to see whether TRACE mode is opened.
	 * 
	 * @return opened or closed.
	 */
	public boolean isTraceEnabled() {
		return log.isTraceEnabled();
	}

	/**
	 * Check to see whether WARN mode is opened.
	 * 
	 * @return opened or closed.
	 */
	public boolean isWarnEnabled() {
		return log.isWarnEnabled();
	}
}
