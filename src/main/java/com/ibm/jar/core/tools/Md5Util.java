/*
 * Computes the MD5 digest of a string and renders it as lowercase hex text.
 */
package com.ibm.jar.core.tools;

import java.security.MessageDigest;

/**
 * <p>Description: MD5认证工具类 </p>
 */
public class Md5Util {
	/**
	 * 通过md5算法加密字符串
	 * @param str 待加密的字符串
	 * @return 加密后字符串
	 */
	public static String md5Hex( String str ) {
		String md5Hex = null;
		try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            md5.update(str.getBytes());		
            byte[] b = md5.digest();
            
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                int i = b[offset];
                // Bytes are signed, so adding 256 maps them to 0-255, and values under 16 get a
                // leading zero so each byte yields two digits, 32 in all.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
		    md5Hex = buf.toString();
		}catch (Exception ex){
			// On any failure the method returns null.
			ex.printStackTrace();
		}
		return md5Hex;			
	}
	
	
	public static void  printSampleMd5(String[] args){
	    String strMd5 = md5Hex("123");
	    System.out.println( strMd5 );
	}
}
