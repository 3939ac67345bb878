/*
 * Signals failures in the mail code such as initialize, carrying a message, a cause or both
 * through AppException.
 */
package com.ibm.jar.core.common.mail;

import com.ibm.jar.core.common.AppException;

public class MailException extends AppException {
    private static final long serialVersionUID = 1L;

    public MailException(String s) {
        super(s);
    }

    public MailException(Throwable ex) {
        super(ex);
    }

    public MailException(String s, Throwable ex) {
        super(s, ex);
    }

}
