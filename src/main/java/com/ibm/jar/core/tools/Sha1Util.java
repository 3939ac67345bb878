/*
 * Hashes a string with SHA-1 and renders the 20-byte digest as uppercase hex pairs joined by
 * colons, 59 characters in all.
 */
package com.ibm.jar.core.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>Description:SHA1认证工具类 </p>
 */
public class Sha1Util {
	
	/**
	 * 通过sha1算法加密字符串
	 * @param str 待加密的字符串
	 * @return 加密后字符串
	 */
    public static String sha1(String str) {
        MessageDigest md;
        String rt = "";

		try {
			md = MessageDigest.getInstance("SHA-1");
	        // getBytes uses the platform default charset, so the same text can hash differently on
	        // machines with different defaults.
	        md.update(str.getBytes());
	        byte[] digest = md.digest();	        
	        rt = bytesToHex(digest);
		} catch (NoSuchAlgorithmException e) {
		}

        // Stays empty if the SHA-1 algorithm is unavailable.
        return rt;
    }
	
    private static String bytesToHex(byte[] b) {
        String out = "";
        String hstr = "";

        for (int i=0;i<b.length;i++) {
            // Masking with 0xFF maps a negative byte into 0–255, so -1 becomes ff rather than
            // ffffffff; single digits get a leading zero, e.g. 10 becomes 0a.
            hstr = Integer.toHexString(b[i] & 0xFF);
            if (hstr.length() == 1) {
                out += ("0" + hstr);
            } else {
                out += hstr;
            }
            if (i < b.length-1) {
                out += ":";
            }
        }
        return out.toUpperCase();
    }

}
