/*
 * Static helpers for files and paths: delete a file, create a directory chain, build a year/month
 * subpath from a timestamp string, swap a name's suffix, parse a yyyyMMddHHmmss timestamp, wrap
 * values as a one-column table and locate classpath resources. The methods share no state, and
 * buildDatedPath creates its result through createDirectory.
 */
package com.ibm.jar.core.tools;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>Description: 文件相关工具类 </p>
 */
public class FileUtil {
	/**
	 * 删除指定文件
	 * @param path 文件完整绝对路径
	 */
	public static void deleteFile(String path) {
		File myFile = new File(path);
		if (myFile.exists()){
			try {
				myFile.delete();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}    
	/**
	 * 建一个Directory
	 * @param filepath String
	 */
	public static void createDirectory(String filepath) {
		File myfile = new File(filepath);
		if (!myfile.exists()){
			
			// mkdirs also creates any missing parent directories.
			myfile.mkdirs();
		}
	}
	
    /**
     * 构建层级路径
     * @param path 路径名
     * @param current String
     * @return String
     */
    public static String buildDatedPath(String path, String current) {
        String currentPath = "";
        // Characters 0-3 and 4-5 of current become two folders, so a current starting "ABCDEF"
        // appends ABCD\EF\ and path should already end with a separator.
        currentPath = currentPath + current.substring(0, 4) + "\\" +
                      current.substring(4, 6) + "\\";
        path = path + currentPath;

        createDirectory(path);

        return path;
    }
    
    /**
     * 构建层级路径
     * @param path 路径名
     * @param current String
     * @return String
     */
    public static String buildDatedPathNoCreate(String path, String current) {
        String currentPath = "";
        currentPath = currentPath + current.substring(0, 4) + "\\" +
                      current.substring(4, 6) + "\\";
        path = path + currentPath;

        
        return path;
    }    

	/**
	 * 转换后缀名
	 * @param file String
	 * @param suffix String
	 * @return String
	 */
    public static String changeSuffix(String file,String suffix){
        String tmpFile = "";	
        // Cuts at the first dot, and suffix supplies its own dot: "a.b.txt" with ".pdf" gives
        // "a.pdf", while a name starting with a dot keeps its whole text.
        int position = file.indexOf(".");
        if (position > 0){
            tmpFile =file.substring(0, position) + suffix;
        }
        else{       	
        	tmpFile = file + suffix;
        }    	
        return tmpFile;
    }
    //将标准格式的时间戳转换成date
    public static Date parseTimestamp( String sTimestamp )
    {
       SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");    
       // If parsing fails, the current time is returned.
       java.util.Date d = new java.util.Date();       
       try {
		d = sdf.parse(sTimestamp);
       } catch (ParseException e1) {			
		e1.printStackTrace();
       }  
       return d;
    }
    
    
    public static String[][] toColumnArray(String[] values){
    	int len = values.length;
        // Each value becomes its own one-cell row.
        String[][] o = new String[len][1];        
        for(int i = 0; i < len; i++ ){
            o[i][0] = values[i];        	
        }
    	return o;
    }
    
	/**
	 * 读取resource下的文件
	 * @param path String
	 * @return File 文件对象
	 */
	public static File getResourceFile(String path) {        
		// The context class loader is tried first, then this class's own resource lookup.
		URL url = Thread.currentThread().getContextClassLoader().getResource(path);
		if (url == null) {
			url = FileUtil.class.getResource(path);
		}
	    File f = null;
	    try {
		  // The URL's file part is percent-encoded, so it is decoded as GBK before building the
		  // File.
		  f = new File( URLDecoder.decode(url.getFile(),"GBK") );
	    } catch (UnsupportedEncodingException e1) {
		  e1.printStackTrace();
	    } 
		return f; 
	}    
    

 
}
