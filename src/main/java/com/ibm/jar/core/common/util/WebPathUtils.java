/*
 * Builds a physical path by joining the site root stored in AppContext under APP_REAL_PATH with a
 * path relative to it.
 */
package com.ibm.jar.core.common.util;

import com.ibm.jar.core.common.AppContext;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

/**
 * Web页面物理路径处理类
 * 
 * 
 */
public class WebPathUtils
{
    protected static AppLogger logger = LoggerFactory.newLogger(WebPathUtils.class);

    /**
     * 取站点目录下的路径，相对路径以/或\开头
     * 
     * @param relativepath 路径
     * @return 物理路径
     */
    public static String getWebPath(String relativepath)
    {
        String sitepath = (String) AppContext.getAttribute("APP_REAL_PATH");
        if (sitepath == null || sitepath.trim().length() <= 0)
        {
            sitepath = "";
        }

        if (relativepath == null || relativepath.trim().length() <= 0)
        {
            return sitepath;
        }

        if (!sitepath.endsWith("/") && !sitepath.endsWith("\\"))
        {
            sitepath = sitepath + "/";
        }

        // Exactly one separator is left at the join: root /web and /img/a.gif give /web/img/a.gif.
        // With no root set the result is /img/a.gif.
        if (relativepath.indexOf("/") == 0 || relativepath.indexOf("\\") == 0)
        {
            relativepath = relativepath.substring(1);
        }

        return PathUtils.normalizePath(sitepath + relativepath);
    }
}
