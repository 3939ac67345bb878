package com.ibm.jar.core.common.logging.audit;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;
import com.ibm.jar.core.common.util.DateUtils;
import com.ibm.jar.core.common.util.UniqueIdGenerator;

import java.util.Locale;

/**
 * Encapsulate an AuditLog object which specifies the items of log. Setters
 * ignore invalid values and keep the current ones.
 */
public class AuditLog {
    /** Log handler. */
    protected static AppLogger log = LoggerFactory
            .newLogger(AuditLog.class);

    /** Success result, 0. */
    public static final int RESULT_SUCCESS = 0;

    /** Success result Chinese string. */
    public static final String RESULT_SUCCESS_CHINESE = "成功";

    /** Success result international string: SUCCESS. */
    public static final String RESULT_SUCCESS_ENGLISH = "SUCCESS";

    /** Warning result, 1. */
    public static final int RESULT_WARNING = 1;

    /** Warning result Chinese string. */
    public static final String RESULT_WARNING_CHINESE = "警告";

    /** Warning result int string: WARNING. */
    public static final String RESULT_WARNING_ENGLISH = "WARNING";

    /** Failure result, 2. */
    public static final int RESULT_FAILURE = 2;

    /** Failure result Chinese string. */
    public static final String RESULT_FAILURE_CHINESE = "失败";

    /** Failure result international string: FAILURE. */
    public static final String RESULT_FAILURE_ENGLISH = "FAILURE";

    /** Default operator. */
    public static String DEFAULT_OPERATOR = "DefaultAdmin";

    /** Length of log id. */
    public static final int LOG_ID_LENGTH = 16;

    /** Length of id string. */
    public static final int ID_LENGTH = 16;

    /** Format of log timestamp. */
    public static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Log id. */
    private String logId;

    /**
     * The operator.
     */
    private String operatorId;

    /**
     * Object id, empty string by default.
     */
    private String objectId;

    /** Log timestamp. */
    private String timestamp;

    /** Operation type id. */
    private String operationId;

    /** Operation result. */
    private int result;

    /** Operation result information. */
    private String resultInfo;

    /**
     * Protected constructor.
     */
    protected AuditLog() {
        // Every field gets a value here, so a new log already has an id, the default operator, the
        // current time, a success result and empty texts rather than nulls.
        reset();
    }

    /*
     * (non-Javadoc).
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Fields are written one per line in a fixed order with no trailing newline. The result
        // appears as its number, for example 2 rather than FAILURE.
        StringBuffer af = new StringBuffer();
        af.append("LOG ID: " + this.logId);
        af.append("\n");
        af.append("OPERATOR ID : " + this.operatorId);
        af.append("\n");
        af.append("OBEJCT ID: " + this.objectId);
        af.append("\n");
        af.append("TIMESTAMP: " + this.timestamp);
        af.append("\n");
        af.append("OPERATION ID: " + this.operationId);

        af.append("\n");
        af.append("RESULT: " + this.result);
        af.append("\n");
        af.append("RESULT INFO: " + this.resultInfo);
        return af.toString();
    }

    /**
     * Getter method, return log id.
     *
     * @return log id.
     */
    public String getLogId() {
        return this.logId;

    }

    /**
     * Return operator id.
     *
     * @return operator id.
     */
    public String getOperatorId() {
        return this.operatorId;
    }

    /**
     * Setter method, set operator id. If the operator id is not available, none
     * should be done.
     *
     * @param id
     *            Operator id.
     */
    public void setOperatorId(String id) {
        // A null or blank id, such as "   ", is ignored and the previous operator stays. After
        // reset that is the default one.
        if (null != id && id.trim().length() > 0) {
            this.operatorId = id;
        }
    }

    /**
     * Getter method, return operation result value(int).
     *
     * @return result value.
     */
    public int getResult() {
        return this.result;
    }

    /**
     * Return the operation result label for the given locale.
     *
     * @param result
     *            Operation result value(int).
     * @param locale
     *            Language locale like Local#US, Local#Chinese.
     * @return string of operation result depended on the given local.
     */
    public static String getResultLabel(int result, Locale locale) {
        // This label is returned for a null locale, for a locale not listed below, and for any
        // result other than 0, 1 or 2.
        String label = "UNSUPPORTED";

        if (null == locale) {
            return label;
        }

        // English execution
        if (locale.equals(Locale.US) || locale.equals(Locale.ENGLISH)
                || locale.equals(Locale.UK) || locale.equals(Locale.CANADA)) {
            // Locales are compared with equals, so only these exact locales select English.
            // English with a country not listed here falls through to UNSUPPORTED.
            switch (result) {
            case RESULT_SUCCESS:
                label = RESULT_SUCCESS_ENGLISH;
                break;

            case RESULT_WARNING:
                label = RESULT_WARNING_ENGLISH;
                break;

            case RESULT_FAILURE:
                label = RESULT_FAILURE_ENGLISH;
                break;

            default:
                label = "UNSUPPORTED";

                break;
            }

            return label;
        }

        // Chinese execution
        if (locale.equals(Locale.CHINA) || locale.equals(Locale.CHINESE)
                || locale.equals(Locale.SIMPLIFIED_CHINESE)
                || locale.equals(Locale.TAIWAN)
                || locale.equals(Locale.TRADITIONAL_CHINESE)) {
            // Taiwan and traditional Chinese get the same labels as simplified Chinese.
            switch (result) {
            case RESULT_SUCCESS:
                label = RESULT_SUCCESS_CHINESE;
                break;

            case RESULT_WARNING:
                label = RESULT_WARNING_CHINESE;
                break;

            case RESULT_FAILURE:
                label = RESULT_FAILURE_CHINESE;
                break;

            default:
                label = "UNSUPPORTED";
                break;
            }

            return label;
        }

        return label;
    }

    /**
     * Setter method, set operation result.value can be RESULT_SUCCESS,
     * RESULT_WARNING,RESULT_FAILURE. If the value is invalid, none would be done.
     *
     * @param value
     *            Operation result value.
     */
    public void setResult(int value) {
        // Only the three result constants are stored. Any other number, such as 3 or -1, keeps the
        // current result and only logs a warning.
        if (value == RESULT_SUCCESS || value == RESULT_WARNING
                || value == RESULT_FAILURE) {
            this.result = value;
        } else {
            log.warn("setResult error: invalid result, will be ingore");
        }
    }

    /**
     * Getter method, get the detail result information.
     *
     * @return Detail result information.
     */
    public String getResultInfo() {
        return this.resultInfo;
    }

    /**
     * Setter method, set detail operation result.
     *
     * @param info
     *            Brief information of operation result.
     */
    public void setResultInfo(String info) {
        // Null or blank info leaves the current text, so once set it cannot be cleared back to
        // empty except through reset.
        if (null != info && info.trim().length() > 0) {
            this.resultInfo = info;
        }
    }

    /**
     * Getter method, return operation log timestamp.
     *
     * @return operation log timestamp.
     */
    public String getTimestamp() {
        return this.timestamp;
    }

    /**
     * Getter method, return operation operation id.
     *
     * @return operation operation id.
     */
    public String getOperationId() {
        return this.operationId;

    }

    /**
     * Set operation operation id. If the operation id is not available, none
     * will be done.
     *
     * @param id
     *            Operation id.
     */
    public void setOperationId(String id) {
        if (null != id && id.trim().length() > 0) {
            this.operationId = id;
        }
    }

    /**
     * Update timestamp of log, using system defined format.
     */
    public void updateTimestamp() {
        // The pattern is set on DateUtils by a static call, so it is set again right before each
        // read of the current time.
        DateUtils.setPattern(TIMESTAMP_FORMAT);
        this.timestamp = DateUtils.getNow();
    }

    /**
     * Reset log like the newly object.
     */
    public void reset() {
        // A new id is generated on every reset, so a reused object does not keep its earlier log
        // id.
        this.logId = UniqueIdGenerator.generateId(LOG_ID_LENGTH,
                UniqueIdGenerator.HEX_RADIX);
        this.operatorId = DEFAULT_OPERATOR;
        this.objectId = "";// avoid NPE define as empty string
        DateUtils.setPattern(TIMESTAMP_FORMAT);
        this.timestamp = DateUtils.getNow();
        this.result = RESULT_SUCCESS;
        this.resultInfo = "";
        // Operation id stays the placeholder "UNKNOW" until setOperationId receives a non-blank
        // value.
        this.operationId = "UNKNOW";
    }

    /**
     * Getter method.
     *
     * @return objectId.
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * Setter method, set objectId.
     *
     * @param objectId
     *            the objectId to set.
     */
    public void setObjectId(String objectId) {
        // Unlike the other setters, this one stores the value as given, with no check for null or
        // blank.
        this.objectId = objectId;
    }
}
