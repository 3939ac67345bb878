/*
 * Builds random-looking ID strings by seeding java.util.Random with a millisecond timestamp and
 * rendering its first long in the given radix. generateId waits for the clock to tick, then hands
 * that timestamp to formatSeededId, which pads or cuts the text.
 */
package com.ibm.jar.core.common.util;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.util.Random;

/**
 * 生成系统唯一随机码类。根据基数可以生成16进制、8进制、2进制和10进制
 * 
 * 
 */
public class UniqueIdGenerator
{
    protected static AppLogger logger = LoggerFactory.newLogger(UniqueIdGenerator.class);

    public static final int HEX_RADIX = 16;
    public static final int OCTAL_RADIX = 8;
    public static final int BINARY_RADIX = 2;
    public static final int DECIMAL_RADIX = 10;

    private static long lastTimeMillis = 0L;

    public static String formatSeededId(long seed, int length, int radix)
    {
        Random r = new Random();
        r.setSeed(seed);
        long key = r.nextLong();
        key = (key < 0) ? -key : key;

        String formatKey = Long.toString(key, radix);

        // 长度为-1时不补齐也不截断
        if (length == -1)
        {
            return formatKey;
        }

        while (formatKey.length() < length)
        {
            // Short keys are padded on the right with '0' until they reach length, e.g. "1a3" with
            // length 5 ends up as "1A300".
            formatKey = formatKey + "0";
        }

        return formatKey.toUpperCase().substring(0, length);
    }

    public static synchronized String generateId(int length, int radix)
    {
        // 等待系统毫秒数变化，避免同一毫秒内生成相同的种子
        do
        {
            lastTimeMillis = System.currentTimeMillis();
        }
        while (lastTimeMillis == System.currentTimeMillis());
        return formatSeededId(lastTimeMillis, length, radix);
    }
}
