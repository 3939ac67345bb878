package com.ibm.jar.core.common.filter;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;
import com.ibm.jar.core.common.util.PathUtils;
import com.ibm.jar.core.common.util.WildcardUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter out the files which are matched by the pattern passed by its
 * constructor. Directories are always accepted.
 */
public class NameFilter implements FilenameFilter {
    /** Log handler. */
    protected static AppLogger log = LoggerFactory
            .newLogger(NameFilter.class);

    /**
     * The pattern.
     */
    private String pattern;

    /**
     * Ignore case.
     */
    private boolean ignoreCase;

    /**
     * The constructor.
     *
     * @param pattern
     *            The pattern.
     * @param ignoreCase
     *            Ignore case or not.
     */
    public NameFilter(String pattern, boolean ignoreCase) {
        this.pattern = pattern;
        this.ignoreCase = ignoreCase;
    }

    /**
     * Check to see if the filename is matched the pattern or not.
     *
     * @param dir
     *            The directory path.
     * @param name
     *            The name.
     * @return matched or not.
     */
    public boolean accept(File dir, String name) {
        // A null directory or name rejects the entry instead of throwing.
        if (dir == null || name == null) {
            return false;
        }
        // The full path is used only to test for a directory. The pattern is matched against the
        // bare name.
        File file = new File(dir + PathUtils.getSeparator() + name);

        // Directories pass whatever the pattern is. Only other entries, including paths that do
        // not exist, are matched against it.
        if (file.isDirectory()) {
            return true;
        } else {
            return WildcardUtils.matchesWildcard(name, this.pattern,
                    this.ignoreCase);
        }
    }
}
