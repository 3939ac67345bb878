package com.ibm.jar.core.common.logging;

/**
 * Provide the static methods to get a Logger.
 */
public class LoggerFactory {
    /**
     * Get a Logger depending on the given name.
     *
     * @param name
     *            Name of Logger.
     * @return logger handler.
     */
    public static AppLogger newLogger(String name) {
        return new AppLogger(name);
    }

    /**
     * Get a Logger depending on Class.
     *
     * @param clazz
     *            Class which will be used as Logger name.
     * @return Logger handler.
     */
    public static AppLogger newLogger(Class clazz) {
        return new AppLogger(clazz);
    }
}
