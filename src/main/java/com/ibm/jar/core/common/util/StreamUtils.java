/*
 * Moves bytes between streams, strings and buffers. readBytes reads a whole stream into memory
 * through copyStream. readString and toStream(String) both use the platform default charset, so
 * they match each other. A buffer size below one falls back to CommonConstants.BUFFER_SIZE.
 */
package com.ibm.jar.core.common.util;

import com.ibm.jar.core.common.CommonConstants;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 流处理工具类
 * 
 */
public class StreamUtils
{
    protected static AppLogger logger = LoggerFactory.newLogger(StreamUtils.class);

    /**
     * 将输入流转换为字符串
     * 
     * @param is 输入流
     * @return 字符串
     * @throws IOException
     */
    public static String readString(InputStream is) throws IOException
    {
        byte[] buffer = new byte[CommonConstants.BUFFER_SIZE];
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int r = is.read(buffer);
        do
        {
            if (r > -1)
            {
                b.write(buffer, 0, r);
                r = is.read(buffer);
            }
        }
        while (r > 0);
        // Decoded with the platform default charset. An empty stream gives an empty string, since
        // the first read returns -1 and nothing is written.
        return b.toString();
    }

    /**
     * 将字符串转换为流
     * 
     * @param str 字符串
     * @return 输入流
     * @throws IOException
     */
    public static InputStream toStream(String str) throws IOException
    {
        // getBytes uses the platform default charset, the same one readString decodes with.
        return new ByteArrayInputStream(str.getBytes());
    }

    /**
     * 将字节数组转换为流
     * 
     * @param buffer 字节数组
     * @return 输入流
     * @throws IOException
     */
    public static InputStream toStream(byte[] buffer) throws IOException
    {
        return new ByteArrayInputStream(buffer);
    }

    /**
     * 将输入流转换为字节数组
     * 
     * @param is 输入流
     * @param bufferSize 缓冲区大小
     * @return 字节缓冲区
     * @throws IOException
     */
    public static ByteBuffer readBytes(InputStream is, int bufferSize) throws IOException
    {
        if (bufferSize < 1)
        {
            bufferSize = CommonConstants.BUFFER_SIZE;
        }
        // 读到流结束为止，不依赖available()
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        copyStream(is, bufferSize, b);
        // The buffer is sized exactly to the data. After put the position sits at the limit, so
        // callers must flip or rewind before reading.
        ByteBuffer bb = ByteBuffer.allocate(b.size());
        bb.put(b.toByteArray());

        return bb;
    }

    /**
     * 将输入流拷贝到输出流
     * 
     * @param is 输入流
     * @param bufferSize 缓冲区大小
     * @param os 输出流
     * @throws IOException
     */
    public static void copyStream(InputStream is, int bufferSize, OutputStream os) throws IOException
    {
        if (bufferSize < 1)
        {
            bufferSize = CommonConstants.BUFFER_SIZE;
        }

        byte[] buffer = new byte[bufferSize];
        // 读到流结束为止，每次只写出实际读到的字节
        int num = is.read(buffer);

        while (num > -1)
        {
            // Flushed after each chunk. Neither stream is closed here; the caller owns both.
            os.write(buffer, 0, num);
            os.flush();
            num = is.read(buffer);
        }
    }
}
