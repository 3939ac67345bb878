package com.ibm.jar.core.common.util;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 类型检查类
 * 
 */
public class TypeChecks
{
    protected static AppLogger logger = LoggerFactory.newLogger(TypeChecks.class);

    /**
     * This tests exact class equality: subclasses and implementing classes never match, and a null
     * class gives false.
     */
    private static boolean isSameType(Class type, Class c)
    {
        if (c != null && c.equals(type))
        {
            return true;
        }
        return false;
    }

    /**
     * 判断是否String类型.
     * 
     * @param c 类
     * @return 是否String类型
     */
    public static boolean isString(Class c)
    {
        return isSameType(String.class, c);
    }

    /**
     * 判断是否Integer类型.
     * 
     * @param c 类
     * @return 是否Integer类型
     */
    public static boolean isInteger(Class c)
    {
        // Only the wrapper class matches. int.class is checked by isPrimitiveInt.
        return isSameType(Integer.class, c);
    }

    /**
     * 判断是否int类型.
     * 
     * @param c 类
     * @return 是否int类型
     */
    public static boolean isPrimitiveInt(Class c)
    {
        // Integer.TYPE is int.class, which is distinct from Integer.class.
        return isSameType(Integer.TYPE, c);
    }

    /**
     * 判断是否Long类型.
     * 
     * @param c 类
     * @return 是否Long类型
     */
    public static boolean isLong(Class c)
    {
        return isSameType(Long.class, c);
    }

    /**
     * 判断是否long类型.
     * 
     * @param c 类
     * @return 是否long类型
     */
    public static boolean isPrimitiveLong(Class c)
    {
        return isSameType(Long.TYPE, c);
    }

    /**
     * 判断是否 Short 类型.
     * 
     * @param c 类
     * @return 是否Short类型
     */
    public static boolean isShort(Class c)
    {
        return isSameType(Short.class, c);
    }

    /**
     * 判断是否short类型.
     * 
     * @param c 类
     * @return 是否short类型
     */
    public static boolean isPrimitiveShort(Class c)
    {
        return isSameType(Short.TYPE, c);
    }

    /**
     * 判断是否Byte类型.
     * 
     * @param c 类
     * @return 是否Byte类型
     */
    public static boolean isByte(Class c)
    {
        return isSameType(Byte.class, c);
    }

    /**
     * 判断是否byte类型.
     * 
     * @param c 类
     * @return 是否byte类型
     */
    public static boolean isPrimitiveByte(Class c)
    {
        return isSameType(Byte.TYPE, c);
    }

    /**
     * 判断是否Float类型.
     * 
     * @param c 类
     * @return 是否Float类型
     */
    public static boolean isFloat(Class c)
    {
        return isSameType(Float.class, c);
    }

    /**
     * 判断是否float类型.
     * 
     * @param c 类
     * @return 是否float类型
     */
    public static boolean isPrimitiveFloat(Class c)
    {
        return isSameType(Float.TYPE, c);
    }

    /**
     * 判断是否Double类型.
     * 
     * @param c 类
     * @return 是否Double类型
     */
    public static boolean isDouble(Class c)
    {
        return isSameType(Double.class, c);
    }

    /**
     * 判断是否double类型.
     * 
     * @param c 类
     * @return 是否double类型
     */
    public static boolean isPrimitiveDouble(Class c)
    {
        return isSameType(Double.TYPE, c);
    }

    /**
     * 判断是否BigDecimal类型.
     * 
     * @param c 类
     * @return 是否BigDecimal类型
     */
    public static boolean isBigDecimal(Class c)
    {
        return isSameType(BigDecimal.class, c);
    }

    /**
     * 判断是否Character类型.
     * 
     * @param c 类
     * @return 是否 Character 类型
     */
    public static boolean isCharacter(Class c)
    {
        return isSameType(Character.class, c);
    }

    /**
     * 判断是否char类型.
     * 
     * @param c 类
     * @return 是否char类型
     */
    public static boolean isPrimitiveChar(Class c)
    {
        return isSameType(Character.TYPE, c);
    }

    /**
     * 判断是否Boolean类型.
     * 
     * @param c 类
     * @return 是否Boolean类型
     */
    public static boolean isBoolean(Class c)
    {
        return isSameType(Boolean.class, c);
    }

    /**
     * 判断是否boolean类型.
     * 
     * @param c 类
     * @return 是否boolean类型
     */
    public static boolean isPrimitiveBoolean(Class c)
    {
        return isSameType(Boolean.TYPE, c);
    }

    /**
     * 判断是否Date类型.
     * 
     * @param c 类
     * @return 是否Date类型
     */
    public static boolean isDate(Class c)
    {
        // java.sql.Date and Timestamp extend Date but still give false here.
        return isSameType(Date.class, c);
    }

    /**
     * 判断是否sql Date类型.
     * 
     * @param c 类
     * @return 是否sql Date类型
     */
    public static boolean isSqlDate(Class c)
    {
        // This matches java.sql.Date only, not java.util.Date.
        return isSameType(java.sql.Date.class, c);
    }

    /**
     * 判断是否Timestamp类型.
     * 
     * @param c 类
     * @return 是否 Timestamp类型
     */
    public static boolean isTimestamp(Class c)
    {
        return isSameType(Timestamp.class, c);
    }

    /**
     * 判断是否Calendar类型.
     * 
     * @param c 类
     * @return 是否calendar类型
     */
    public static boolean isCalendar(Class c)
    {
        // Only Calendar itself matches, so a GregorianCalendar class gives false.
        return isSameType(Calendar.class, c);
    }

    /**
     * 判断是否byte[]类型.
     * 
     * @param c 类
     * @return 是否byte[]类型
     */
    public static boolean isByteArray(Class c)
    {
        // Only the primitive array byte[] matches, so Byte[] gives false.
        return isSameType(byte[].class, c);
    }

    /**
     * 判断是否Serializable类型.
     * 
     * @param c 类
     * @return 是否Serializable类型
     */
    public static boolean isSerializable(Class c)
    {
        // Only the Serializable interface itself matches, not the classes that implement it.
        return isSameType(Serializable.class, c);
    }

    /**
     * 判断是否Clob类型.
     * 
     * @param c 类
     * @return 是否Clob类型
     */
    public static boolean isClob(Class c)
    {
        // Only the Clob interface itself matches. A driver's implementing class gives false.
        return isSameType(Clob.class, c);
    }

    /**
     * 判断是否Blob类型.
     * 
     * @param c 类
     * @return 是否Blob类型
     */
    public static boolean isBlob(Class c)
    {
        // Only the Blob interface itself matches. A driver's implementing class gives false.
        return isSameType(Blob.class, c);
    }

    /**
     * 判断是否Locale类型.
     * 
     * @param c 类
     * @return 是否Locale类型
     */
    public static boolean isLocale(Class c)
    {
        return isSameType(Locale.class, c);
    }

    /**
     * 判断是否TimeZone类型.
     * 
     * @param c 类
     * @return 是否TimeZone类型
     */
    public static boolean isTimeZone(Class c)
    {
        // Only TimeZone itself matches, not its concrete subclasses.
        return isSameType(TimeZone.class, c);
    }

    /**
     * 判断是否Currency类型.
     * 
     * @param c 类
     * @return 是否Currency类型
     */
    public static boolean isCurrency(Class c)
    {
        return isSameType(Currency.class, c);
    }
}
