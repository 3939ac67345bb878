package com.ibm.jar.core.common.bytes;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

public class UnsignedByte {
	protected static AppLogger log = LoggerFactory.newLogger(UnsignedByte.class);

	/**
	 * Create a new unsigned byte from a signed byte
	 */
	public UnsignedByte(byte signed) {
		value = toUnsigned(signed);
	}

	private int toUnsigned(byte signed) {
		int u = signed;
		if (u < 0) {
			// Negative bytes map to 128..255 by adding 256. For example, (byte) 0xFF is -1 and
			// becomes 255.
			u += 0x100;
		}
		return u;
	}

	/**
	 * Get the unsigned value of this byte
	 *
	 * @return value this byte as unsigned value (integer)
	 */
	public int getUnsigned() {
		return value;
	}

	public static void main(String argv[]) {
		System.out.println((byte) new UnsignedByte((byte) 0xff).getUnsigned());

	}

	private int value = 0;
}
