/*
 * Hashes a string's default-charset bytes with Sha1 in one update and returns the 20-byte digest
 * as Base64 text; null or whitespace-only input yields null.
 */
package com.ibm.jar.core.common.encrypt;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

public class Sha1Hash {

    protected static AppLogger logger = LoggerFactory.newLogger(Sha1Hash.class);

    public static String hash(String text) throws EncryptException {
        if (text == null || text.trim().length() < 1) {
            return null;
        }

        byte[] byteArray = text.getBytes();
        Sha1 sha1 = new Sha1();
        // A new Sha1 has zero state and constants, so reset must run before update.
        sha1.reset();
        sha1.update(byteArray, byteArray.length);
        return new String(Base64.encode(sha1.digest()));
    }


    public static void printSampleHash(String[] args) throws Exception {
        System.out.println(Sha1Hash.hash("111111111111111111111111"));
    }

}
