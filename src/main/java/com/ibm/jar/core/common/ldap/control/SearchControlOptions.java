/*
 * Holds the options for one LDAP search (page size, paging cookie, sort attributes and a mode) and
 * builds JNDI paged-results and sort controls from them, each marked critical. The mode sets the
 * paged and sorted flags, and the constructor and setMode keep the three in step, so at most one
 * flag is true. The cookie is kept between calls: setCookie stores the value sent with the next
 * page request and clearCookie drops it, so the next control starts at the first page.
 */
package com.ibm.jar.core.common.ldap.control;

import com.ibm.jar.core.common.ldap.LdapDefaults;
import com.ibm.jar.core.common.ldap.LdapException;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.SortControl;

import java.io.IOException;

import javax.naming.ldap.Control;

public class SearchControlOptions implements LdapControl {
    protected static AppLogger log = LoggerFactory.newLogger(SearchControlOptions.class);

    public static final int MODE_NONE = 0;

    public static final int MODE_PAGED = 1;

    public static final int MODE_SORTED = 2;

    /**
     * Paging cookie; null or zero length means no position to resume from.
     */
    private byte[] cookie;

    private int pageSize = LdapDefaults.defaultPageSize;

    /**
     * One of the MODE_ constants; any other value leaves both isPaged and isSorted false.
     */
    private int mode;

    private String[] sortAttributes;

    private boolean paged = false;

    private boolean sorted = false;

    /**
     * The flags are derived from searchMode, for example MODE_SORTED (2) gives sorted true and
     * paged false.
     */
    public SearchControlOptions(byte[] cookie, int pageSize, int searchMode, String[] sortAttributes) {
        this.pageSize = pageSize;
        this.cookie = cookie;
        this.paged = searchMode == MODE_PAGED;
        this.sorted = searchMode == MODE_SORTED;
        this.mode = searchMode;
        this.sortAttributes = sortAttributes;
    }

    public PagedResultsControl getPagedResultsControl(boolean activeCookie) throws LdapException {
        try {
            // An empty cookie array is treated like null, so both fall through to a control that
            // starts from the first page.
            if (activeCookie && cookie != null && cookie.length > 0) {
                // With pageSize 50 and a stored cookie, the control asks for the next 50 entries
                // after the position the cookie marks.
                return new PagedResultsControl(pageSize, cookie, Control.CRITICAL);
            }
            return new PagedResultsControl(pageSize, Control.CRITICAL);
        } catch (IOException ex) {
            log.error("getPagedResultsControl error: " + ex.getMessage(), ex);
            throw new LdapException("getPagedResultsControl error: " + ex.getMessage(), ex);
        }
    }

    public SortControl getSortControl() throws LdapException {
        try {
            // This LdapException is thrown directly and not logged; only the IOException path
            // below is logged and wrapped.
            if (sortAttributes == null || sortAttributes.length < 1) {
                throw new LdapException("invalid sorted attributes");
            }
            // The attributes are used as sort keys in array order, the first having the highest
            // precedence.
            return new SortControl(sortAttributes, Control.CRITICAL);
        } catch (IOException ex) {
            log.error("getSortControl error: " + ex.getMessage(), ex);
            throw new LdapException("getSortControl error: " + ex.getMessage(), ex);
        }

    }

    /**
     * Returns the stored array reference itself.
     */
    public byte[] getCookie() {
        return cookie;
    }

    /**
     * 设置cookie
     * 
     * @param cookie The cookie to set.
     */
    public void setCookie(byte[] cookie) {
        this.cookie = cookie;
    }


    /**
     * 获得每页显示记录数
     * 
     * @return Returns the pageSize.
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 设置每页显示记录数
     * 
     * @param pageSize The pageSize to set.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 获得排序字段名
     * @return Returns the sortAttributes.
     */
    public String[] getSortAttributes() {
        return sortAttributes;
    }

    /**
     * 设置排序字段名
     * @param sortAttributes The sortAttributes to set.
     */
    public void setSortAttributes(String[] sortAttributes) {
        // Changing the attributes does not change the mode, so isSorted still depends only on the
        // mode.
        this.sortAttributes = sortAttributes;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Updates the flags along with the mode so isPaged and isSorted never disagree with getMode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        this.paged = mode == MODE_PAGED;
        this.sorted = mode == MODE_SORTED;
    }

    public boolean isPaged() {
        return paged;
    }

    public boolean isSorted() {
        return sorted;
    }

    public void clearCookie() {
        cookie = null;
    }

}
