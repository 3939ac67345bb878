/*
 * Finds where a class was loaded from and turns that into a filesystem path. getClassLocationURL
 * builds a URL for the class's .class entry. getPathFromClass decodes that URL and cuts a jar
 * entry back to the jar file. getSiblingPath then resolves a relative path from the directory that
 * holds that file or jar.
 */
package com.ibm.jar.core.common.util;

import com.ibm.jar.core.common.AppException;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.CodeSource;
import java.security.ProtectionDomain;

/**
 * 类文件路径处理类
 * 
 * 
 */
public class ClassPathUtils
{
    protected static AppLogger logger = LoggerFactory.newLogger(ClassPathUtils.class);

    /**
     * 根据类取其路径.
     * 
     * @param c 类
     * @return String 路径
     * @throws AppException
     */
    public static String getPathFromClass(Class c) throws AppException
    {
        // Stays null when no location URL can be found, and that null is returned.
        String path = null;
        if (c == null)
        {
            logger.error("getPathFromClass error: invalid class");
            throw new AppException("getPathFromClass error: invalid class");
        }

        URL url = getClassLocationURL(c);
        if (url != null)
        {
            try
            {
                // Decoding turns escapes such as %20 back into characters. For a directory
                // location the path is the .class file itself, e.g. /app/classes/com/a/B.class.
                // For a jar the path is still file:/x/y.jar!/com/a/B.class.
                path = URLDecoder.decode(url.getPath(), "UTF-8");
                if ("jar".equalsIgnoreCase(url.getProtocol()))
                {
                    try
                    {
                        // Strips the inner file: scheme, giving /x/y.jar!/com/a/B.class; text that
                        // is not itself a URL is kept as it is.
                        path = new URL(path).getPath();
                    }
                    catch (MalformedURLException e)
                    {
                    }
                    // Everything from !/ on names the entry inside the archive, so cutting there
                    // leaves /x/y.jar.
                    int location = path.indexOf("!/");
                    if (location != -1)
                    {
                        path = path.substring(0, location);
                    }
                }
                path = new File(path).getCanonicalPath();
            }
            catch (IOException e)
            {
                logger.error("getPathFromClass error: " + e.getMessage(), e);
                throw new AppException("getPathFromClass error: " + e.getMessage(), e);
            }
        }
        return path;
    }

    /**
     * 获取与classes目录同级的文件时使用，如配置文件与classes是同级的
     * <p>
     * 本方法将会根据参数sibling取出sibling的绝对路径. sibling相对于类文件所在目录，../依次上溯目录。<br>
     * 例如：String path = ClassPathUtils.getSiblingPath("../../../config/config.xml", Mytest.class); <br>
     * 路径结尾支持加 /，如config/
     * </p>
     * 
     * @param sibling 如/com/test/../../lib或\com\test\..\..\lib
     * @param c 类
     * @return 路径
     * @throws AppException
     */
    public static String getSiblingPath(String sibling, Class c)
            throws AppException
    {
        if (sibling == null)
        {
            throw new NullPointerException();
        }
        // The parent of the .class file or jar is the base directory. A null result from
        // getPathFromClass makes new File throw NullPointerException.
        String classPath = getPathFromClass(c);
        File file = new File(classPath);
        classPath = file.getParent() + PathUtils.getSeparator() + sibling;
        file = new File(classPath);
        try
        {
            // Canonicalizing folds the .. steps. For /app/classes/com/a/B.class and
            // ../../../config/config.xml, the joined /app/classes/com/a/../../../config/config.xml
            // becomes /app/config/config.xml.
            classPath = file.getCanonicalPath();
            return classPath;
        }
        catch (IOException e)
        {
            logger.error("getPathFromClass error: " + e.getMessage(), e);
            throw new AppException("getPathFromClass error: " + e.getMessage(), e);
        }
    }

    /**
     * 取类的物理路径.
     * 
     * @param cls 类
     * @return URL 路径
     */
    private static URL getClassLocationURL(Class cls)
    {
        if (cls == null)
        {
            throw new IllegalArgumentException("null input: cls");
        }

        URL result = null;
        // Resource name of the class file, e.g. com.a.B becomes com/a/B.class.
        final String clsAsResource = cls.getName().replace('.', '/').concat(".class");

        final ProtectionDomain pd = cls.getProtectionDomain();
        if (pd != null)
        {
            final CodeSource cs = pd.getCodeSource();
            if (cs != null)
            {
                result = cs.getLocation();
            }

            if (result != null)
            {
                // Only file: locations are rewritten. A .jar or .zip location becomes a jar: URL
                // naming the class entry, like jar:file:/x/y.jar!/com/a/B.class. A directory
                // location has the resource name resolved against it. Any other file: location is
                // left unchanged.
                if ("file".equals(result.getProtocol()))
                {
                    try
                    {
                        if (result.toExternalForm().endsWith(".jar")
                                || result.toExternalForm().endsWith(".zip"))
                        {
                            result = new URL("jar:".concat(result.toExternalForm()).concat("!/").concat(clsAsResource));
                        }
                        else if (new File(result.getFile()).isDirectory())
                        {
                            result = new URL(result, clsAsResource);
                        }
                    }
                    catch (MalformedURLException e)
                    {
                        logger.error("getClassLocationURL error: " + e.getMessage(), e);
                    }
                }
            }
        }

        // Reached when there is no protection domain, code source or location. A null class loader
        // stands for the bootstrap loader, so the system resource lookup is used instead.
        if (result == null)
        {
            final ClassLoader clsLoader = cls.getClassLoader();

            result = clsLoader != null ?
                    clsLoader.getResource(clsAsResource) :
                    ClassLoader.getSystemResource(clsAsResource);
        }

        return result;
    }

    public static void main(String[] args) throws Exception
    {
        String path = ClassPathUtils.getSiblingPath("../../../../../test.txt", ClassPathUtils.class);
        System.out.println(path);
    }
}
