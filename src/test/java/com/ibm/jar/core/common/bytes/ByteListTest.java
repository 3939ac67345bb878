package com.ibm.jar.core.common.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 字节列表的区间操作，以及无符号字节。
 */
public class ByteListTest {

	private static final byte[] SRC = { 9, 8, 7, 6 };

	@Test
	public void rangesAndCountsStartAtFrom() {
		ByteList bl = new ByteList(new byte[] { 1, 2, 3 });
		bl.insertRange(1, SRC, 1, 2);
		assertArrayEquals(new byte[] { 1, 8, 7, 2, 3 }, bl.toArray());
		bl.insertCount(5, SRC, 3, 1);
		bl.addCount(SRC, 0, 1);
		assertArrayEquals(new byte[] { 1, 8, 7, 2, 3, 6, 9 }, bl.toArray());
		assertArrayEquals(new byte[] { 7, 2 }, bl.subArray(2, 2));

		bl.removeCount(1, 2);
		bl.truncate(1);
		bl.removeAfter(2);
		assertArrayEquals(new byte[] { 2, 3, 6 }, bl.toArray());

		bl.replaceCount(SRC, 1, 2);
		assertArrayEquals(new byte[] { 8, 7 }, bl.toArray());

		ByteList copy = new ByteList();
		copy.copyCount(new ByteList(SRC), 2, 2);
		assertArrayEquals(new byte[] { 7, 6 }, copy.toArray());
		assertTrue(copy.equals(new ByteList(new byte[] { 7, 6 })));

		byte[] out = new byte[3];
		copy.copyToAt(out, 1);
		assertArrayEquals(new byte[] { 0, 7, 6 }, out);
	}

	@Test
	public void emptyBytesAndListsGiveEmptyLists() {
		ByteList bl = new ByteList(new byte[0]);
		assertEquals(0, bl.size());
		bl.addBytes(SRC);
		bl.addBytes(new byte[0]);
		bl.insertBytes(1, new byte[0]);
		assertArrayEquals(SRC, bl.toArray());
		bl.replaceBytes(new byte[0]);
		assertEquals(0, bl.size());

		assertEquals(0, new ByteList(new ByteList()).size());
		bl.addBytes(SRC);
		bl.copyFrom(new ByteList());
		assertEquals(0, bl.size());
	}

	@Test(expected = IllegalArgumentException.class)
	public void negativeFromIsRejected() {
		new ByteList().replaceCount(SRC, -1, 2);
	}

	@Test
	public void unsignedByte() {
		assertEquals(255, new UnsignedByte((byte) 0xff).getUnsigned());
		assertEquals(127, new UnsignedByte((byte) 0x7f).getUnsigned());
	}
}
