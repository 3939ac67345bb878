/*
 * Platform path helpers: detects Windows, gives the separator, rewrites both slash kinds to the
 * platform separator and drops a trailing one, and strips a leading drive or separator. The other
 * path utilities pass their strings through normalizePath.
 */
package com.ibm.jar.core.common.util;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.io.File;

/**
 * 文件路径处理类
 * 
 */
public class PathUtils
{
    protected static AppLogger logger = LoggerFactory.newLogger(PathUtils.class);

    public static final String BACKSLASH = "\\";
    public static final String SLASH = "/";

    /**
     * 判断服务器环境是否是windows操作系统.
     * 
     * @return 服务器环境是否是windows操作系统
     */
    public static boolean isWindows()
    {
        // Matches any os.name that contains windows, in any case.
        String osname = System.getProperties().getProperty("os.name").toLowerCase();
        if (osname == null || osname.indexOf("windows") <= -1)
        {
            return false;
        }
        return true;
    }

    /**
     * 取路径分隔符.
     * 
     * @return String 路径分隔符
     */
    public static String getSeparator()
    {
        return File.separator;
    }

    /**
     * 文件路径的标准化处理.
     * 
     * @param filepath 文件路径
     * @return String 标准路径
     */
    public static String normalizePath(String filepath)
    {
        if (filepath == null || filepath.trim().length() == 0)
        {
            return "";
        }

        String separator = getSeparator();
        // 如果是unix下路径, 把\替换为/
        if (separator.equals(SLASH))
        {
            // On Unix a\b\ becomes a/b/, which the next step turns into a/b.
            filepath = StringUtil2.replaceAll(filepath, BACKSLASH, SLASH);
        }
        else if (separator.equals(BACKSLASH))
        {
            filepath = StringUtil2.replaceAll(filepath, SLASH, BACKSLASH);
        }

        // 如果是目录，则去掉最右边的分隔符
        if (filepath.lastIndexOf(separator) == filepath.length() - 1)
        {
            filepath = filepath.substring(0, filepath.lastIndexOf(separator));
        }

        return filepath.trim();
    }

    /**
     * 去掉windows路径开头的 盘符或"\"或"/".
     * 
     * @param filepath 路径
     * @return String 路径
     */
    public static String stripDrive(String filepath)
    {
        if (filepath == null || filepath.trim().length() == 0)
        {
            return "";
        }

        // 去掉盘符
        if (isWindows() && filepath.indexOf(":") != -1)
        {
            filepath = filepath.substring(filepath.indexOf(":") + 1, filepath.length());
        }

        // 去掉路径开头的"\"或"/"
        if (filepath.indexOf(BACKSLASH) == 0 || filepath.indexOf(SLASH) == 0)
        {
            filepath = filepath.substring(1);
        }

        return filepath;
    }
}
