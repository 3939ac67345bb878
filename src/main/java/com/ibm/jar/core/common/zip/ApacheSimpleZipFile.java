/*
 * Wraps one zip archive on disk and adds or extracts entries with the Apache Ant zip classes. The
 * path is normalized and forced to end in .zip. Adding never edits the archive in place: for each
 * source file, addFiles writes a sibling .tmp archive, copies every old entry except one with the
 * new entry's name through copyOldEntries, appends the file, then swaps the temp file in for the
 * archive. Extraction goes through extractEntry, which opens the archive, checks with isInsideDir
 * that the target stays under the destination root, and streams one entry; extractAll and
 * extractEntries just loop over it. The zipPath and tempPath fields are set in the constructor and
 * shared by every method.
 */
package com.ibm.jar.core.common.zip;

import com.ibm.jar.core.common.AppException;
import com.ibm.jar.core.common.CommonConstants;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;
import com.ibm.jar.core.common.util.FileUtils;
import com.ibm.jar.core.common.util.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class ApacheSimpleZipFile {

    protected static AppLogger log = LoggerFactory.newLogger(ApacheSimpleZipFile.class);

    /**
     * Archive path after normalization, always ending in .zip in some letter case; set once by the
     * constructor.
     */
    private String		        zipPath;

    /**
     * Work file used while the archive is rebuilt: zipPath plus .tmp, so it sits beside the
     * archive, for example out.zip.tmp.
     */
    private String  			tempPath;

    private static final String	ZIP_EXTENSION	= ".zip";

    private static final String	TEMP_EXTENSION	= ".tmp";

    /**
     * Rejects a path that is blank after normalization, then appends .zip only when the lowercased
     * path lacks it: "data/out" becomes "data/out.zip" with temp file "data/out.zip.tmp", while
     * "DATA.ZIP" is kept as is.
     */
    protected ApacheSimpleZipFile(final String zipPath)
            throws ZipFileException {
        final String path = PathUtils.normalizePath(zipPath);
        if (path.trim().length() < 1) {
            log.error("SimpleZipFile error: invalid zip file path");
            throw new ZipFileException(
                    "SimpleZipFile error: invalid zip file path");
        }

        if (!path.toLowerCase().endsWith(ZIP_EXTENSION)) {
            this.zipPath = path + ZIP_EXTENSION;
        }
        else {
            this.zipPath = path;
        }

        this.tempPath = this.zipPath + TEMP_EXTENSION;
    }

    /**
     * 添加多个文件到当前zip文档
     * @param srcPathArray       文件路径数组
     * @param storeFullPath      是否保存完整路径
     * @return
     * @throws ZipFileException
     */
    @SuppressWarnings("unchecked")
    public boolean addFiles(final String[] srcPathArray, final boolean storeFullPath) throws ZipFileException {
    	if (srcPathArray == null || srcPathArray.length < 1) {
    		log.error("add error: invalid source path array");
    		return false;
    	}
    	
        try {
        	// Clears a temp file left over from an earlier run before any pass starts.
        	if (FileUtils.exists2(this.tempPath)) {
        		FileUtils.deletePath(this.tempPath);
        	}
        	
        	FileUtils.createFile(this.tempPath);
    	} catch (AppException ae) {
    		log.error("SimpleZipFile error: " + ae.getMessage(), ae);
    		throw new ZipFileException("SimpleZipFile error: " + ae.getMessage(), ae);
    	}
        
        // Each pass rebuilds the whole archive from the one committed by the pass before it, so
        // with three files the old entries are copied three times.
        for (int i = 0; i < srcPathArray.length; i++) {
        	final String srcPath = srcPathArray[i];
        	
            if (!FileUtils.isFile2(srcPath)) {
            	log.error("add error: invalid source path " + srcPath);
            	return false;
            }
            
            ZipOutputStream zos = null;
            boolean added = false;
            try {
            	// Opening the stream truncates the temp file, so every pass starts from an empty
            	// archive.
            	zos = new ZipOutputStream(new FileOutputStream(this.tempPath));
            	zos.setMethod(ZipOutputStream.DEFLATED);
            	
            	String zipFileName = PathUtils.stripDrive(srcPath);
            	// Without storeFullPath, only the part after the last separator is kept: if the
            	// drive-stripped path is "dir/sub/a.txt" and the separator is "/", the entry is
            	// named "a.txt". Two sources with the same base name then share one entry name,
            	// and the later one replaces the earlier.
            	if (!storeFullPath && zipFileName.lastIndexOf(PathUtils.getSeparator()) > -1) {
            		String separator = PathUtils.getSeparator();
            		zipFileName = zipFileName.substring(zipFileName.lastIndexOf(separator) + separator.length());
            	}
            	
            	// 把原先zip文档中的条目写入到新zip文档
            	copyOldEntries(zos, zipFileName);

            	final FileInputStream fis = new FileInputStream(srcPath);
                
            	zos.putNextEntry(new ZipEntry(zipFileName));
            	try {
            		int	hasRead = 0;
            		final byte[] buf = new byte[CommonConstants.BUFFER_SIZE];
            		while ((hasRead = fis.read(buf)) != -1) {
            			zos.write(buf, 0, hasRead);
            		}
            		
            		zos.closeEntry();
            	} catch (IOException ioe) {
            		log.error("addFile error: " + ioe.getMessage(), ioe);
            		throw new ZipFileException("addFile error: " + ioe.getMessage(), ioe);
            	} finally {
            		fis.close();
            	}
            	// Set only after the entry is fully written and closed; it decides whether the
            	// temp file may replace the archive.
            	added = true;
            } catch (IOException ioe) {
            	log.error("addFile error: " + ioe.getMessage(), ioe);
            	throw new ZipFileException("addFile error: " + ioe.getMessage(), ioe);
            } finally {
            	if (zos != null) {
            		try {
            			zos.close();
            		} catch (IOException ioe) {
            			log.error("ZipOutputStream close error: " + ioe.getMessage(), ioe);
            			// The central directory is written on close, so a failed close leaves an
            			// unusable temp archive that must not be committed.
            			added = false;
            		}
            	}
            	
            	// 出错时保留原zip文档，只删除未完成的临时文档
            	try {
            		// Commit step: the archive is deleted and the temp file renamed onto it. When
            		// added is false, the archive is left untouched and only the temp file is
            		// discarded.
            		if (added) {
            			FileUtils.deletePath(this.zipPath);
            			FileUtils.rename(this.tempPath, this.zipPath);
            		}
            		// After a successful rename this names a path that is already gone; after a
            		// failure it removes the partial archive.
            		FileUtils.deletePath(this.tempPath);
            	} catch (AppException ae) {
            		log.error("addFile error: " + ae.getMessage(), ae);
            		throw new ZipFileException("addFile error: " + ae.getMessage(), ae);
            	}
            }
        }
        
        return true;
    }
    
    /**
     * 添加源文件到当前zip文档
     * @param srcPath       源文件路径
     * @param storeFullPath 是否保存完整路径
     * @return
     * @throws ZipFileException
     */
    public boolean addFile(final String srcPath, final boolean storeFullPath) throws ZipFileException {
    	// Single-file form with the same return values and exceptions as addFiles.
    	return addFiles(new String[] { srcPath }, storeFullPath);
    }

    /**
     * 把原先zip文档中的条目写入到新zip文档
     * @param zos  新zip文档文件输出流对象
     * @param entryName  新添加的条目名，同名的原条目不再写入
     * @throws ZipFileException
     */
    @SuppressWarnings("unchecked")
    private void copyOldEntries(final ZipOutputStream zos, final String entryName)
    throws ZipFileException {
        if (!FileUtils.exists2(this.zipPath)) {
        	// 当前zip文档不存在,不需要考虑原先zip文档的内容
        	return;
        }

        InputStream    is        = null;
        ZipFile        zipFile   = null;

        try {
            zipFile = new ZipFile(this.zipPath);
            
            Enumeration zipEntries = zipFile.getEntries();
            while (zipEntries.hasMoreElements()) {
                final ZipEntry entry =
                        (ZipEntry) zipEntries.nextElement();
                // Exact, case-sensitive comparison: an old "A.txt" survives beside a newly added
                // "a.txt".
                if (!entryName.equals(entry.getName())) {
                	zos.putNextEntry(new ZipEntry(entry.toString()));

                	is = zipFile.getInputStream(entry);
                	int    hasRead = 0;
                	final byte[] buf = new byte[CommonConstants.BUFFER_SIZE];
                	while ((hasRead = is.read(buf)) != -1) {
                		zos.write(buf, 0, hasRead);
                	}

                	zos.closeEntry();
                }
            }
        } catch (IOException ioe) {
            log.error("addOldEntries error: " + ioe.getMessage(), ioe);
            throw new ZipFileException("addOldEntries error: " + ioe.getMessage(), ioe);
        } finally {
        	try {
        		if (is != null) {
        			is.close();
        		}

        		if (zipFile != null) {
        			zipFile.close();
        		}
        	} catch (IOException e) {
        		log.error("InputStream close error: " + e.getMessage(), e);
        	}
        }
    }

    /**
     * 解压当前zip文档中的所有条目到指定路径
     * @param destPath  目标路径
     * @return  true：成功
     * @throws ZipFileException
     */
    @SuppressWarnings("unchecked")
    public boolean extractAll(final String destPath) throws ZipFileException {
    	// 判断指定的zip文件是否存在
    	if (!FileUtils.exists2(this.zipPath)) {
    		log.error("unzip error: invalid zipFile " + this.zipPath);
    		throw new ZipFileException("unzip error: invalid zipFile " + this.zipPath);
    	}

    	final List entries = new ArrayList();

    	ZipFile zipFile = null;
    	try {
    		zipFile = new ZipFile(this.zipPath);

    		Enumeration zipEntries = zipFile.getEntries();
    		while (zipEntries.hasMoreElements()) {
    			final ZipEntry entry =
    				(ZipEntry) zipEntries.nextElement();

    			entries.add(entry.toString());
    		}

    	} catch (IOException ioe) {
    		log.error("unzip error: " + ioe.getMessage(), ioe);
    		throw new ZipFileException("unzip error: " + ioe.getMessage(), ioe);
    	} finally {
    		try {
    			if (zipFile != null) {
    				zipFile.close();
    			}
    		} catch (IOException e) {
    			log.error("ZipFile close error: " + e.getMessage(), e);
    		}
    	}

    	return extractEntries(destPath, (String[])entries.toArray(new String[0]));
    }

    /**
     * 解压当前zip文档中的指定条目到指定路径
     * @param destPath   目录路径
     * @param entryPath  压缩文件内条目路径
     * @return  true：成功
     * @throws ZipFileException
     */
    public boolean extractEntry(final String destPath, final String entryPath) throws ZipFileException {
    	// 判断目标路径是否有效
    	if (destPath == null || destPath.trim().length() < 1) {
    		log.error("unzip error: invalid destination path");
    		throw new ZipFileException("unzip error: invalid destination path");
    	}

    	// 判断指定的zip文件是否存在
    	if (!FileUtils.exists2(this.zipPath)) {
    		log.error("unzip error: invalid zipFile " + this.zipPath);
    		throw new ZipFileException("unzip error: invalid zipFile " + this.zipPath);
    	}

    	// 判断压缩文件内条目路径是否有效
    	if (entryPath == null || entryPath.trim().length() < 1) {
    		log.error("unzip error: invalid unzip zipFilePath " + entryPath);
    		throw new ZipFileException("unzip error: invalid unzip zipFilePath " + entryPath);
    	}

    	// 创建目标路径目录
    	final String destRoot = PathUtils.normalizePath(destPath);
    	try {
    		if (!FileUtils.exists2(destRoot)) {
    			FileUtils.createDir(destRoot);
    		}
    	} catch (AppException ae) {
    		log.error("unzip error: " + ae.getMessage(), ae);
    		throw new ZipFileException("unzip error: " + ae.getMessage(), ae);
    	}

    	ZipFile zipFile = null;
    	try {
    		zipFile = new ZipFile(this.zipPath);

    		// Lookup is by exact entry name, as listed by extractAll or passed by the caller.
    		final ZipEntry entry = zipFile.getEntry(entryPath);
    		if (entry == null) {
    			log.error("unzip error: invalid zip entry " + entryPath);
    			throw new ZipFileException("unzip error: invalid zip entry " + entryPath);
    		}

    		final String destDir = destRoot + PathUtils.getSeparator();
    		// The entry name is appended unchanged, so it may carry separators or ".." parts; the
    		// next check decides whether the result is acceptable.
    		final String destFile = destDir + entryPath;

    		// Rejects names such as "../x" that would place the file outside destRoot.
    		if (!isInsideDir(destRoot, destFile)) {
    			log.error("unzip error: invalid zip entry " + entryPath);
    			throw new ZipFileException("unzip error: invalid zip entry " + entryPath);
    		}

    		// 目录条目只创建目录
    		if (entry.isDirectory()) {
    			FileUtils.createDir(destFile);
    			return true;
    		}

    		// An existing file is deleted so the copy lands in a fresh empty file.
    		if (FileUtils.exists2(destFile)) {
    			FileUtils.deletePath(destFile);
    		} else {
    			FileUtils.createDir(destDir);
    		}

    		FileUtils.createFile(destFile);

    		FileOutputStream fos = null;
    		InputStream      is  = null;

    		try {
    			fos = new FileOutputStream(destFile);
    			is = zipFile.getInputStream(entry);

    			int hasRead = 0;
    			final byte[] buf = new byte[CommonConstants.BUFFER_SIZE];
    			while ((hasRead = is.read(buf)) != -1) {
    				fos.write(buf, 0, hasRead);
    			}
    		} catch (IOException ioe) {
    			log.error("unzip error: " + ioe.getMessage(), ioe);
    			throw new ZipFileException("unzip error: " + ioe.getMessage(), ioe);
    		} finally {
    			// Close failures are only logged, so a file whose bytes were all written is still
    			// reported as extracted.
    			if (fos != null) {
    				try {
    					fos.flush();
    					fos.close();
    				} catch (IOException ioe) {
    					log.error("FileOutputStream close error: " + ioe.getMessage());
    				}
    			}

    			if (is != null) {
    				try {
    					is.close();
    				} catch (IOException ioe) {
    					log.error("InputStream close error: " + ioe.getMessage());
    				}
    			}
    		}
    	} catch (IOException ioe) {
    		log.error("unzip error: " + ioe.getMessage(), ioe);
    		throw new ZipFileException("unzip error: " + ioe.getMessage(), ioe);
    	} catch (AppException ae) {
    		log.error("unzip error: " + ae.getMessage(), ae);
    		throw new ZipFileException("unzip error: " + ae.getMessage(), ae);
    	} finally {
    		try {
    			if (zipFile != null) {
    				zipFile.close();
    			}
    		} catch (IOException ioe) {
    			log.error("ZipFile close error: " + ioe.getMessage(), ioe);
    		}
    	}

    	return true;
    }

    /**
     * 解压当前zip文档中的指定多个条目到指定路径
     * @param destPath     目录路径
     * @param entryPathArray  条目路径数组
     * @return  true：成功
     * @throws ZipFileException
     */
    public boolean extractEntries(final String destPath, final String[] entryPathArray)
            throws ZipFileException {
        // A null or empty array is a no-op returning true. Otherwise entries are extracted in
        // order, and the first failure ends the loop through its exception, leaving earlier
        // entries on disk.
        if (entryPathArray == null || entryPathArray.length <= 0) {
            return true;
        }

        for (int i = 0; i < entryPathArray.length; i++) {
            extractEntry(destPath, entryPathArray[i]);
        }

        return true;
    }

    /**
     * Compares canonical paths, which resolve "." and ".." parts, so "dest/../x" is caught. The
     * separator is added to the base before the prefix test: with base "/out", "/out2/f" fails
     * while "/out/f" passes. The root itself also fails, because it lacks the trailing separator.
     */
    private static boolean isInsideDir(final String dir, final String path) throws IOException {
        final String base = new File(dir).getCanonicalPath();
        final String target = new File(path).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * 获取当前zip文档名称，不含路径
     * @return  zip文档名称
     */
    public String getFileName() {
       // Returns only the last path component, for example "out.zip" for "data/out.zip".
       return new File(this.zipPath).getName();
    }

    /**
     * 获取当前zip文档路径
     * @return  zip文档路径
     */
    public String getZipPath() {
        return this.zipPath;
    }

}
