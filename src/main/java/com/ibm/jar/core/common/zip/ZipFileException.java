/*
 * Exception for zip-file operations in this package; each constructor passes its message, cause,
 * or both unchanged to AppException.
 */
package com.ibm.jar.core.common.zip;

import com.ibm.jar.core.common.AppException;

public class ZipFileException extends AppException {
    private static final long	serialVersionUID			= 1L;

    public ZipFileException(final String msg) {
        super(msg);
    }

    public ZipFileException(final Throwable e) {
        super(e);
    }

    public ZipFileException(final String msg, final Throwable e) {
        super(msg, e);
    }

}
