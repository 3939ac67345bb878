/*
 * Wraps java.io.File for common file jobs: existence and type checks, deletion, creation, copying,
 * moving, renaming and recursive listing. The checks pass paths through PathUtils.normalizePath,
 * so mixed slashes and one trailing separator are tolerated. Deletion and copying walk directory
 * trees depth first. They join child names with the platform separator and pick a branch with
 * isDirectory2 and isFile2. move is copy followed by delete. listPaths fills a list the caller
 * supplies, filtering names with NameFilter and using WildcardUtils to decide whether a directory
 * lists itself.
 */
package com.ibm.jar.core.common.util;

import com.ibm.jar.core.common.AppException;
import com.ibm.jar.core.common.CommonConstants;
import com.ibm.jar.core.common.filter.NameFilter;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具类
 * 
 */
public class FileUtils
{
    protected static AppLogger logger = LoggerFactory.newLogger(FileUtils.class);

    /**
     * 判断文件或目录是否存在
     * 
     * @param path 文件路径或目录路径
     * @return boolean 存在true，不存在false
     */
    public static boolean exists2(String path)
    {
        // Null or blank paths give false without touching the filesystem.
        if (path == null || path.trim().length() <= 0)
        {
            return false;
        }
        File myfile = new File(PathUtils.normalizePath(path));
        return myfile.exists();
    }

    /**
     * 判断是否是文件
     * 
     * @param path 路径
     * @return boolean 是否是文件
     */
    public static boolean isFile2(String path)
    {
        if (path == null || path.trim().length() <= 0)
        {
            return false;
        }
        File myfile = new File(PathUtils.normalizePath(path));
        return myfile.isFile();
    }

    /**
     * 判断是否是文件目录
     * 
     * @param path 路径
     * @return boolean 是否是文件目录
     */
    public static boolean isDirectory2(String path)
    {
        if (path == null || path.trim().length() <= 0)
        {
            return false;
        }
        File myfile = new File(PathUtils.normalizePath(path));
        return myfile.isDirectory();
    }

    /**
     * 取文件的扩展名.
     * 
     * @param file 文件
     * @return String 扩展名
     */
    public static String getExtension(File file)
    {
        String name = file.getName();
        if (name.indexOf(".") > -1)
        {
            // Takes the text after the last dot: a.tar.gz gives gz and .profile gives profile. A
            // name with no dot gives an empty string.
            name = name.substring(name.lastIndexOf(".") + 1, name.length());
        }
        else
        {
            name = "";
        }
        return name;
    }

    /**
     * 删除某个文件或目录
     * 
     * @param path 文件路径或目录路径
     * @return boolean 成功true，否则false
     * @throws AppException
     */
    public static boolean deletePath(String path) throws AppException
    {
        // Directories are checked first. A path that is neither, such as a missing or blank one,
        // gives false.
        if (isDirectory2(path)) // 如果是一个目录
        {
            return deleteDirectory(path);
        }
        else if (isFile2(path))// 如果是一个文件
        {
            return deleteFile(path);
        }

        return false;
    }

    /**
     * 删除单个文件
     * 
     * @param filepath 文件路径
     * @return boolean 成功true，否则false
     * @throws AppException
     */
    private static boolean deleteFile(String filepath) throws AppException
    {
        if (!isFile2(filepath))
        {
            return false;
        }
        File myfile = new File(filepath);
        return myfile.delete();
    }

    /*
     * 删除文件目录
     */
    private static boolean deleteDirectory(String dirpath) throws AppException
    {
        if (!isDirectory2(dirpath))
        {
            return false;
        }

        // 删除文件夹下面的文件
        File dirfile = new File(dirpath);
        // Children are removed before the directory itself, since File.delete only removes empty
        // directories. Their results are ignored, so the return value only says whether this
        // directory was removed, and that fails if any child remained.
        String files[] = dirfile.list();
        for (int i = 0; i < files.length; i++)
        {
            String strfile = dirpath + PathUtils.getSeparator() + files[i];
            if (isDirectory2(strfile)) // 是一个文件夹
            {
                // 递归删除文件夹下的文件
                deleteDirectory(strfile);
            }
            else if (isFile2(strfile)) // 是文件
            {
                deleteFile(strfile);
            }
        }
        // 删除自身文件夹
        dirfile = new File(dirpath);
        return dirfile.delete();
    }

    /**
     * 创建文件
     * 
     * @param filepath 文件路径
     * @return File 文件句柄
     * @throws AppException
     */
    public static File createFile(String filepath) throws AppException
    {
        if (filepath == null || filepath.trim().length() < 1)
        {
            logger.error("createFile error: invalid filepath");
            throw new AppException("createFile error: invalid filepath");
        }

        filepath = PathUtils.normalizePath(filepath);
        // The parent directory is the text before the last separator: for logs/app.log it is logs.
        // Math.max makes a name with no separator give an empty string, so no directory is
        // created.
        String dirpath = filepath.substring(0, Math.max(filepath.lastIndexOf(PathUtils.getSeparator()), 0));
        if (dirpath.length() > 0 && !exists2(dirpath))
        {
            createDir(dirpath);
        }

        try
        {
            File newfile = new File(filepath);
            // createNewFile returns false for an existing file, which is then returned as it is,
            // not truncated.
            newfile.createNewFile();
            return newfile;
        }
        catch (IOException e)
        {
            logger.error("createFile error: " + e.getMessage(), e);
            throw new AppException("createFile error: " + e.getMessage(), e);
        }
    }

    /**
     * 创建目录
     * 
     * @param dirpath 目录路径
     * @return File 文件句柄
     * @throws AppException
     */
    public static File createDir(String dirpath) throws AppException
    {
        if (dirpath == null || dirpath.trim().length() < 1)
        {
            logger.error("createDir error: invalid dir path");
            throw new AppException("createDir error: invalid dir path");
        }

        File newdir = new File(PathUtils.normalizePath(dirpath));
        // mkdirs also makes missing parents. Its result is not checked, so the handle is returned
        // even if the directory could not be made.
        newdir.mkdirs();

        return newdir;
    }

    /**
     * 拷贝文件
     * 
     * @param sourcepath 源目录/文件
     * @param targetpath 目标目录
     * @return 操作后文件句柄
     * @throws AppException
     */
    private static File copyFile(String sourcepath, String targetpath) throws AppException
    {
        if (!exists2(sourcepath))
        {
            logger.error("copyFile error: invalid source path " + sourcepath);
            throw new AppException("copyFile error: invalid source path " + sourcepath);
        }

        if (isDirectory2(sourcepath))
        {
            logger.error("copyFile error: source path is not a file");
            throw new AppException("copyFile error: source path is not a file");
        }

        if (!exists2(targetpath))
        {
            createDir(targetpath);
        }

        sourcepath = PathUtils.normalizePath(sourcepath);
        targetpath = PathUtils.normalizePath(targetpath);
        // targetpath is a directory and the copy keeps the source file name. Copying /a/b/x.txt to
        // /out gives /out/x.txt, and an existing file there is overwritten.
        String sourcefile = targetpath + PathUtils.getSeparator() + sourcepath.substring(sourcepath.lastIndexOf(PathUtils.getSeparator()) + 1);

        File des = new File(sourcefile);
        File src = new File(sourcepath);
        int len = 0;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try
        {
            byte[] buf = new byte[CommonConstants.BUFFER_SIZE];

            // 拷贝到源文件所在目录时目标即源文件，打开输出流会清空它
            if (des.getCanonicalPath().equals(src.getCanonicalPath()))
            {
                throw new IOException("source and target are the same file " + sourcepath);
            }

            fis = new FileInputStream(src);
            fos = new FileOutputStream(des);

            // Copies chunk by chunk until read returns -1, writing only the len bytes each read
            // filled.
            while (true)
            {
                len = fis.read(buf);
                if (len == -1)
                {
                    break;
                }

                fos.write(buf, 0, len);
            }
        }
        catch (IOException e)
        {
            logger.error("copy file error: " + e.getMessage());
            throw new AppException("copy file error: " + e.getMessage(), e);
        }
        finally
        {
            // Each stream is closed in its own try, so a close failure on the input still lets the
            // output be flushed and closed. Close errors are only logged.
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    logger.error("FileInputStream close error.");
                }
            }

            if (fos != null)
            {
                try
                {
                    fos.flush();
                    fos.close();
                }
                catch (IOException e)
                {
                    logger.error("FileOutputStream close error.");
                }
            }
        }

        return des;
    }

    /**
     * 拷贝目录
     * 
     * @param sourceDir 源目录/文件
     * @param targetDir 目标目录
     * @return 操作后文件句柄
     * @throws AppException
     */
    private static File copyDirectory(String sourceDir, String targetDir) throws AppException
    {
        if (!exists2(sourceDir))
        {
            logger.error("copyDir error: invalid source path " + sourceDir);
            throw new AppException("copyDir error: invalid source path " + sourceDir);
        }

        if (isFile2(sourceDir))
        {
            logger.error("copyDir error: source path is not a dir");
            throw new AppException("copyDir error: source path is not a dir");
        }

        if (!exists2(targetDir))
        {
            createDir(targetDir);
        }

        sourceDir = PathUtils.normalizePath(sourceDir);
        targetDir = PathUtils.normalizePath(targetDir);
        // The copy goes into a folder named after the source, so copying /src/conf into /out fills
        // /out/conf. That folder is made by the createDir step of the first nested copyFile or
        // copyDirectory call, so an empty source directory produces no folder.
        targetDir = targetDir + PathUtils.getSeparator() + sourceDir.substring(sourceDir.lastIndexOf(PathUtils.getSeparator()) + 1);
        File des = new File(targetDir);

        File dirfile = new File(sourceDir);
        String files[] = dirfile.list();
        for (int i = 0; i < files.length; i++)
        {
            String strfile = sourceDir + PathUtils.getSeparator() + files[i];
            if (isDirectory2(strfile)) // 是一个文件夹
            {
                // 递归复制文件夹下的文件
                copyDirectory(strfile, targetDir);
            }
            else if (isFile2(strfile)) // 是文件
            {
                copyFile(strfile, targetDir);
            }
        }

        return des;
    }

    /**
     * 拷贝文件或目录
     * 
     * @param sourcepath 源目录/文件
     * @param targetpath 目标目录
     * @return 操作后文件句柄
     * @throws AppException
     */
    public static File copy(String sourcepath, String targetpath) throws AppException
    {
        // Anything that is not a directory, including a missing path, goes to copyFile, which
        // throws AppException for a missing source.
        if (isDirectory2(sourcepath))
        {
            return copyDirectory(sourcepath, targetpath);
        }
        else
        {
            return copyFile(sourcepath, targetpath);
        }
    }

    /**
     * 转移文件或目录
     * 
     * @param sourcepath 源目录或文件名
     * @param targetpath 目标目录
     * @return 操作后文件句柄
     * @throws AppException
     */
    public static File move(String sourcepath, String targetpath) throws AppException
    {
        // Copying first means a failed copy throws before anything is deleted. The result of
        // deletePath is not checked.
        File targetfile = copy(sourcepath, targetpath);
        deletePath(sourcepath);
        return targetfile;
    }

    /**
     * 重命名文件
     * 
     * @param sourcefile 源路径文件名
     * @param targetfile 目标路径文件名
     * @return 操作后文件句柄
     * @throws AppException
     */
    public static File rename(String sourcefile, String targetfile) throws AppException
    {
        File file = new File(sourcefile);

        // With a null targetfile nothing is renamed and the source handle is returned. A false
        // result from File.renameTo becomes an AppException.
        if (sourcefile != null && targetfile != null)
        {
            if (!file.renameTo(new File(targetfile)))
            {
                logger.error("rename file error: " + sourcefile + " to " + targetfile);
                throw new AppException("rename file error: " + sourcefile + " to " + targetfile);
            }
            file = new File(targetfile);
        }

        return file;
    }

    /**
     * 取指定目录下的所有文件/目录/子目录文件名，按过滤表达式过滤
     * 
     * @param list 存放文件名的列表句柄
     * @param filepath 指定的路径
     * @param filterExpression 过滤表达式，如*.gif
     * @param ignoreCase 是否忽略大小写
     * @param includeSelf 是否包含目录本身
     * @return 文件个数
     */
    public static int listPaths(List list, String filepath, String filterExpression, boolean ignoreCase, boolean includeSelf)
    {
        // Null, blank or missing paths give 0 and add nothing.
        if (filepath == null || filepath.trim().length() == 0)
        {
            return 0;
        }

        filepath = PathUtils.normalizePath(filepath);
        File file = new File(filepath);
        if (!file.exists())
        {
            return 0;
        }

        // A plain file is added as it is and gives 1, not the list size.
        if (file.isFile())
        {
            list.add(filepath);
            return 1;
        }

        // 通配全部且要求包含目录本身时，加入该目录
        if (WildcardUtils.isWildcardAll(filterExpression) && includeSelf)
        {
            list.add(filepath);
        }

        // 循环取子目录和文件
        File[] files = file.listFiles(new NameFilter(filterExpression, ignoreCase));
        // When no child matches, this returns 0 even if the list already holds entries, such as
        // the directory just added.
        if (files == null || files.length == 0)
        {
            return 0;
        }

        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isFile())
            {
                list.add(files[i].getAbsolutePath());
            }
            else
            {
                // Subdirectories recurse with the same filter and flags, appending to the same
                // list.
                listPaths(list, files[i].getAbsolutePath(), filterExpression, ignoreCase, includeSelf);
            }
        }

        boolean isroot = false;
        // The directory counts as root when the last entry collected starts with its path. It is
        // then put at the front unless already listed, e.g. by the wildcard-all step above.
        if (list.size() > 0 && ((String) list.get(list.size() - 1)).indexOf(filepath) == 0)
        {
            isroot = true;
        }
        if (includeSelf && isroot && !list.contains(filepath))
        {
            list.add(0, filepath);
        }

        // This is the size of the whole list, so entries the caller put in beforehand are counted
        // too.
        return list.size();
    }

    public static void main(String args[]) throws Exception
    {
        List list = new ArrayList();

        FileUtils.listPaths(list, "C:\\Log", "*.log.1", false, false);

        System.out.println(list.size());
    }
}
