package com.ibm.jar.core.common.util;

import com.ibm.jar.core.common.encrypt.Base64;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

public class StringUtil2 {

    protected static AppLogger logger = LoggerFactory.newLogger(StringUtil2.class);

    /**
     * Splits on the separator as literal text, not as a regular expression. Empty pieces from
     * leading or adjacent separators are kept, but a trailing empty piece is dropped:
     * split(";a;;b;", ";") gives ["", "a", "", "b"].
     */
    public static String[] split(String src, String seperator) {

        if (src == null || src.length() == 0) {

            logger.error("split string error: src is empty.");
            throw new IllegalArgumentException("split string error: src is empty.");
        }

        if (seperator == null || seperator.length() == 0) {

            logger.error("split string error: seperator is empty.");
            throw new IllegalArgumentException("split string error: seperator is empty.");
        }

        List result = new ArrayList();

        int pos = 0;

        while ((pos = src.indexOf(seperator)) != -1) {

            String s = src.substring(0, pos);
            result.add(s);
            src = src.substring(pos + seperator.length());
        }

        if (src.length() > 0) {

            result.add(src);
        }

        return (String[]) result.toArray(new String[0]);
    }

    /**
     * Replaces only the first literal match. An empty pattern matches at index 0, so
     * replaceFirst("abc", "", "x") gives "xabc".
     */
    public static String replaceFirst(String src, String pattern, String replaceTo) {

        String result = src;

        if (src == null || pattern == null || replaceTo == null) {

            logger.error("replace string error: src, pattern, replaceTo cannot be null.");
            throw new IllegalArgumentException("replace string error: src, pattern, replaceTo cannot be null.");
        }

        int pos = -1;

        if ((pos = src.indexOf(pattern)) != -1) {

            StringBuffer sb = new StringBuffer();
            sb.append(src.substring(0, pos));
            sb.append(replaceTo);
            sb.append(src.substring(pos + pattern.length()));

            result = sb.toString();
        }

        return result;
    }

    /**
     * use to replace all occurrence, repeating the replacement until the
     * pattern no longer appears in the result. Where replaceTo holds the
     * pattern, the text put in is not searched again, so the search goes on
     * after it; an empty pattern replaces nothing.
     * 
     * @param src
     * @param pattern
     * @param replaceTo
     * @return
     */
    public static String replaceAll(String src, String pattern, String replaceTo) {

        String result = src;
        int pos = 0;

        // A null pattern throws NullPointerException here before any search is made.
        while (pattern.length() > 0 && (pos = result.indexOf(pattern, pos)) != -1) {

            result = result.substring(0, pos) + replaceFirst(result.substring(pos), pattern, replaceTo);
            // When replaceTo lacks the pattern the search restarts at 0, so matches formed across
            // a replacement are caught too: replaceAll("aab", "ab", "b") gives "ab" and then "b".
            pos = replaceTo.indexOf(pattern) == -1 ? 0 : pos + replaceTo.length();
        }

        return result;
    }

    /**
     * Surrounding whitespace is ignored, and numbers outside the int range return false because
     * parseInt throws.
     */
    public static boolean isInteger(String str) {

        if (str == null) {

            return false;
        }

        try {

            Integer.parseInt(str.trim());
            return true;
        } catch (Exception e) {

            // do nothing
        }

        return false;
    }

    /**
     *read the count of particular character from the target string.
     * 
     * @param src,
     *            the target string.
     * @param c,
     *            the particular character.
     * @return the count of particular character.
     */
    public static int countChar(String src, char c) {

        // Whitespace-only input returns 0 even when c is a space, so countChar("  ", ' ') is 0.
        if (src == null || "".equals(src.trim())) {

            return 0;
        }

        char[] target = src.toCharArray();

        return countCharArray(target, c);
    }

    /**
     *read the count of particular character from target char array.
     * 
     * @param target,
     *            char array.
     * @param c,
     *            the particular character.
     * @return the count of particular character.
     */
    public static int countCharArray(char[] target, char c) {

        int count = 0;

        for (int i = 0; i < target.length; ++i) {

            if (c == target[i]) {

                count++;
            }
        }

        return count;
    }

    /**
     * repeat the src pathern times and get the result, such as:
     * 
     * repeat("abc",2) return "abcabc".
     * 
     * @param str
     *            the src string
     * @param times
     *            how many times to repeat.
     * @return return the repeat string
     */
    public static String repeat(String str, int times) {

        if (str == null) {

            return null;
        }

        String result = "";

        // A zero or negative count gives "".
        for (int i = 0; i < times; i++) {

            result += str;
        }

        return result;
    }

    /**
     * Treats each char as one byte, keeping only its low 8 bits, then decodes those bytes in the
     * named charset. This reverses a string holding one byte per char: chars 0xC3 0xA9 with
     * "UTF-8" give "é". Chars above 0xFF lose their high byte. Malformed input or an unknown
     * charset is logged and the input is returned unchanged.
     */
    public static String convertFromCharset(String str, String charset) {

        if (str == null) {

            return null;
        }

        char[] chars = str.toCharArray();
        byte[] bytes = new byte[chars.length];

        for (int i = 0; i < chars.length; ++i) {

            bytes[i] = (byte) (chars[i] & 0x00ff);
        }

        try {

            return Charset.forName(charset).newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPLACE).decode(ByteBuffer.wrap(bytes)).toString();
        } catch (Exception e) {

            logger.error("convert '" + str + "' to " + charset + "failure.", e);
            return str;
        }
    }

    /**
     * convert the string to ascii.
     * 
     * use the utf-8 calc can convert string to ascii or other charactor.
     * 
     * @param str
     *            the string to be convered.The string maybe include
     *            non-ascii.
     * 
     * @return the ascii string.
     */
    public static String convertToCharsetBytes(String str, String charset) {

        // Inverse of convertFromCharset: encodes in the named charset, then widens each byte to a
        // char from 0 to 255. "é" in "UTF-8" gives two chars, 0xC3 and 0xA9. On failure the input
        // is returned unchanged.
        if (str == null) {

            return null;
        }

        try {

            ByteBuffer bb = Charset.forName(charset).newEncoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPLACE).encode(CharBuffer.wrap(str));
            // Only the remaining bytes are copied, because the buffer's backing array may be
            // longer than the encoded content.
            byte[] bytes = new byte[bb.remaining()];
            bb.get(bytes);

            char[] chars = new char[bytes.length];

            for (int i = 0; i < bytes.length; ++i) {

                // The mask stops bytes of 0x80 and above from sign-extending into chars like
                // 0xFFC3.
                chars[i] = (char) (bytes[i] & 0x00FF);
            }

            str = new String(chars);
        } catch (Exception e) {

            logger.error("convert '" + str + "' to ascii failure.", e);
        }

        return str;
    }

    /**
     * base64 encode
     * 
     * @param str
     *            the string to be encoded. Can in any charset.
     * @param charset
     *            the charset used to get the bytes of str.
     * 
     * @return the encoded string.
     * 
     * @throws UnsupportedEncodingException
     *             if the charset is not supported.
     */
    public static String base64Encode(String str, String charset) throws UnsupportedEncodingException {

        // A null string yields "" rather than null.
        if (str == null) {

            return "";
        }

        byte[] bytes = str.getBytes(charset);

        return new String(Base64.encode(bytes));
    }

    /**
     * charset turns the Base64 text into bytes; outCharset decodes the decoded bytes into the
     * result. Null input yields "".
     */
    public static String base64Decode(String str, String charset, String outCharset) throws UnsupportedEncodingException {

        if (str == null) {

            return "";
        }

        byte[] bytes = str.getBytes(charset);

        return new String(Base64.decode(bytes), outCharset);
    }

    /**
     * Blank input, including whitespace only, returns ""; a position outside the string returns it
     * unchanged. Only the char at position changes.
     */
    public static String capitalizeAt(String str, int position) {

        if (str == null || str.trim().length() == 0) {

            return "";
        }

        if (position < 0 || position >= str.length()) {

            return str;
        }

        String result = "";

        char[] chars = str.toCharArray();

        for (int i = 0; i < chars.length; ++i) {

            if (i == position) {

                result += Character.toUpperCase(chars[i]);
            } else {

                result += (chars[i]);
            }
        }

        return result;
    }

    /**
     * Same rules as capitalizeAt, but with lower case.
     */
    public static String lowerCaseAt(String str, int position) {

        if (str == null || str.trim().length() == 0) {

            return "";
        }

        if (position < 0 || position >= str.length()) {

            return str;
        }

        String result = "";

        char[] chars = str.toCharArray();

        for (int i = 0; i < chars.length; ++i) {

            if (i == position) {

                result += Character.toLowerCase(chars[i]);
            } else {

                result += (chars[i]);
            }
        }

        return result;
    }

    public static void main(String[] args) {

        String[] strs;

        strs = StringUtil2.split("a;b;c", ";");

        System.out.println(strs.length);

    }

}
