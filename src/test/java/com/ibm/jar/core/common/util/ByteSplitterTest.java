/*
 * Checks ByteSplitter.split, which cuts a byte array at each delimiter byte into a list of byte
 * arrays.
 */
package com.ibm.jar.core.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

/**
 * 按分隔字节切分：空段保留，末尾的分隔符不进入最后一段。
 */
public class ByteSplitterTest {

	/**
	 * Wraps each part in brackets so that empty parts stay visible. The bytes are decoded with the
	 * platform charset, which is enough for the ASCII input used here.
	 */
	private String join(List parts) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parts.size(); i++) {
			sb.append('[').append(new String((byte[]) parts.get(i))).append(']');
		}
		return sb.toString();
	}

	@Test
	public void splitsOnTheDelimiter() {
		assertEquals("[a][][bc]", join(ByteSplitter.split("a,,bc".getBytes(), (byte) ',')));
		assertEquals("[a][b]", join(ByteSplitter.split("a,b,".getBytes(), (byte) ',')));
		// Empty input gives null, not an empty list.
		assertNull(ByteSplitter.split(new byte[0], (byte) ','));
	}
}
