package com.ibm.jar.core.common.logging.audit;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

/**
 * Factory for AuditLog, providing a way to dynamically create an object of
 * AuditLog.
 */
public class AuditLogFactory {
    /** Log handler. */
    protected static AppLogger log = LoggerFactory
            .newLogger(AuditLogFactory.class);

    /**
     * Default constructor.
     */
    public AuditLogFactory() {

    }

    /**
     * Create an AuditLog object dynamically.
     *
     * @return AuditLog object.
     */
    public static AuditLog newAuditLog() {
        return new AuditLog();
    }
}
