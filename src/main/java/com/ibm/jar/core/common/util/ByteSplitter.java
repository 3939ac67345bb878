package com.ibm.jar.core.common.util;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * ByteSplitter description: For example, using "," to split a content byte by
 * byte, for each split byte array, return the byte array until it reaches ",".
 * After that, return the cursor of byte array to the beginning of current
 * content byte array, and start to split next byte array.
 */
public class ByteSplitter {
	@SuppressWarnings("unused")
	protected static AppLogger log = LoggerFactory.newLogger(ByteSplitter.class);

	public static List split(byte[] contents, byte delimiter) {
		if (contents == null || contents.length < 1) {
			return null;
		}

		ByteBuffer byteBuffer = ByteBuffer.allocate(contents.length);
		byteBuffer.put(contents);
		return split(byteBuffer, delimiter);
	}

	@SuppressWarnings("unchecked")
	public static List split(ByteBuffer contents, byte delimiter) {
		if (contents == null) {
			return null;
		}
		List bufferedByteList = new ArrayList();

		int position = 0;
		int size = 0;
		byte[] buffer = null;

		for (int i = 0; i < contents.capacity(); i++) {
			size++;
			byte oneByte = contents.get(i);
			if (oneByte == delimiter || i == contents.capacity() - 1) {
				if (size > 0) {
					//if has been end of the stream, the last byte need be added.
					if (i == contents.capacity() - 1 && oneByte != delimiter) {
						buffer = new byte[size];
					} else {
						buffer = new byte[size - 1];
					}
					
					position = i - size + 1;
					contents.position(position);
					if (i == contents.capacity() - 1 && oneByte != delimiter) {
						contents.get(buffer, 0, size);
					} else {
						contents.get(buffer, 0, size - 1);
					}
					bufferedByteList.add(buffer);
					size = 0;
				}
			}
		}

		return bufferedByteList;
	}
}
