package com.ibm.jar.core.common.bytes;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.util.Vector;

/**
 * A list of bytes. Allows each byte in the list to be updated in place,
 * though the resulting object isn't compactly stored.
 */
public class ByteList {
	protected static AppLogger log = LoggerFactory.newLogger(ByteList.class);

	/**
	 * Create a new empty ByteList
	 */
	public ByteList() {
		bytes = new Vector();
	}

	/**
	 * Create a new ByteList by copying the given bytes.
	 *
	 * @param values the bytes to place in the new ByteList.
	 */
	public ByteList(byte[] values) {
		bytes = new Vector();
		replaceBytes(values);
	}

	/**
	 * Create a new ByteList from an already existing ByteList
	 *
	 * @param source the ByteList to copy
	 */
	public ByteList(ByteList source) {
		bytes = new Vector();
		copyFrom(source);
	}

	/**
	 * Get the size of the ByteList
	 *
	 * @return the size of the list
	 */
	public int size() {
		return bytes.size();
	}

	/**
	 * Clear all data from a ByteList
	 */
	public void clear() {
		bytes.clear();
	}

	/**
	 * Get a byte at a given location
	 *
	 * @return the byte
	 */
	public byte getByte(int index)
		throws ArrayIndexOutOfBoundsException {
		return ((Byte) bytes.get(index)).byteValue();
	}

	/**
	 * Set a byte at a given location
	 */
	public void setByte(int index, byte value)
		throws ArrayIndexOutOfBoundsException {
		bytes.set(index, new Byte(value));
	}

	/**
	 * Add a byte to a ByteList
	 *
	 * @param value the byte to add
	 */
	public void addByte(byte value) {
		bytes.add(new Byte(value));
	}

	/**
	 * Remove a byte from the ByteList
	 *
	 * @param index the index of the byte to remove
	 * @return the byte that was removed
	 */
	public byte removeByte(int index)
		throws ArrayIndexOutOfBoundsException {
		return ((Byte) bytes.remove(index)).byteValue();
	}

	/**
	 * Add bytes to a ByteList
	 */
	public void addBytes(byte values[])
		throws NullPointerException {
		addCount(values, 0, values.length);
	}

	/**
	 * Add a range of bytes to a ByteList
	 *
	 * @param values the array of bytes
	 * @param from the index of the first byte to copy
	 * @param to the index of the last byte to copy
	 */
	public void addRange(byte values[],
		int from,
		int to)
		throws IllegalArgumentException, NullPointerException, ArrayIndexOutOfBoundsException {
		if ((from > to) || (from < 0)) {
			throw new IllegalArgumentException();
		}
		for (int i = from; i <= to; i++) {
			addByte(values[i]);
		}
	}

	/**
	 * Add <b>count</b> bytes to a ByteList
	 *
	 * @param values the array of bytes
	 * @param from the index of the first byte to copy
	 * @param count the count of the bytes to copy
	 */
	public void addCount(byte values[],
		int from,
		int count)
		throws IllegalArgumentException, NullPointerException, ArrayIndexOutOfBoundsException {
		if ((from < 0) || (count < 0)) {
			throw new IllegalArgumentException();
		}
		if (count > 0) {
			// The count becomes an inclusive end index: from 3 and count 2 give the range 3..4. A
			// count of zero adds nothing and never reads the array.
			addRange(values, from, from + count - 1);
		}
	}

	/**
	 * Remove a range of bytes from the ByteList
	 *
	 * @param from the index of the beginning of the range to remove
	 * @param to the index of the end of the range to remove
	 */
	public void removeRange(int from, int to)
		throws IllegalArgumentException, ArrayIndexOutOfBoundsException {
		if ((from > to) || (from < 0)) {
			throw new IllegalArgumentException();
		}
		// Each removal shifts the later bytes down, so the byte at "from" is removed (to - from +
		// 1) times. For example, 2..4 removes three bytes, each from index 2.
		for (int i = 0; i <= (to - from); i++) {
			removeByte(from);
		}
		return;
	}

	/**
	 * Remove <b>count</b> bytes from a ByteList
	 *
	 * @param from the index of the first byte to remove
	 * @param count the count of the bytes to remove
	 */
	public void removeCount(int from, int count)
		throws IllegalArgumentException, ArrayIndexOutOfBoundsException {
		if ((from < 0) || (count < 0)) {
			throw new IllegalArgumentException();
		}
		if (count > 0) {
			removeRange(from, from + count - 1);
		}
	}

	/**
	 * Remove all bytes after a given index
	 *
	 * @param index the index of the byte to truncate after
	 */
	public void removeAfter(int index)
		throws IllegalArgumentException {

		if (index < 0) {
			throw new IllegalArgumentException();
		}
		// The index is the last byte kept. With size 5 and index 1, bytes 2..4 are removed. An
		// index at or past the last byte leaves the list unchanged.
		if (index < size() - 1) {
			removeRange(index + 1, size() - 1);
		}
	}

	/**
	 * Remove the given number of bytes from the start of the list
	 *
	 * @param count the number of bytes to remove
	 */
	public void truncate(int count)
		throws IllegalArgumentException {

		if (count < 0) {
			throw new IllegalArgumentException();
		}

		// Asking to remove size() or more bytes empties the list instead of going past the end. A
		// count of zero leaves the list unchanged.
		if (count > (size() - 1)) {
			clear();
		}
		else if (count > 0) {
			removeRange(0, count - 1);
		}
	}

	/**
	 * Insert a byte at a given position
	 *
	 * @param index the index at which to insert
	 * @param value the byte to insert
	 */
	public void insertByte(int index, byte value)
		throws ArrayIndexOutOfBoundsException {

		bytes.insertElementAt(new Byte(value), index);
	}

	/**
	 * Insert a set of bytes at a given position
	 *
	 * @param index the index at which to insert
	 * @param values the bytes to insert
	 * @param from the beginning of a range of bytes to insert
	 * @param to the end of a range of bytes to insert
	 */
	public void insertRange(int index,
		byte values[],
		int from,
		int to)
		throws IllegalArgumentException, NullPointerException, ArrayIndexOutOfBoundsException {
		if ((from > to) || (from < 0)) {
			throw new IllegalArgumentException();
		}
		for (int i = from; i <= to; i++) {
			// Each byte goes one slot after the previous one, so source order is kept. With index
			// 5 and from 2, values[2] lands at 5 and values[3] at 6.
			insertByte(index + i - from, values[i]);
		}
	}

	/**
	 * Insert bytes at a given position
	 *
	 * @param index the index at which to insert
	 * @param values the bytes to insert
	 */
	public void insertBytes(int index,
		byte values[])
		throws NullPointerException,
		ArrayIndexOutOfBoundsException {

		insertCount(index, values, 0, values.length);
	}

	/**
	 * Insert <b>count</b> bytes at a given position
	 *
	 * @param index the index at which to insert
	 * @param values the bytes to insert
	 * @param from the beginning of a range of bytes to insert
	 * @param count the count of bytes to insert
	 */
	public void insertCount(int index,
		byte values[],
		int from,
		int count)
		throws IllegalArgumentException, NullPointerException, ArrayIndexOutOfBoundsException {
		if ((from < 0) || (count < 0)) {
			throw new IllegalArgumentException();
		}
		if (count > 0) {
			insertRange(index, values, from, from + count - 1);
		}
	}

	/**
	 * Convert a ByteList into an array
	 */
	public byte[] toArray() {
		int length = size();
		// An empty list gives null, not a zero-length array.
		if (length == 0) {
			return null;
		}
		byte result[] = new byte[length];
		for (int i = 0; i < length; i++) {
			result[i] = getByte(i);
		}
		return result;
	}

	/**
	 * Obtain a sub-array of a ByteList
	 *
	 * @param index of the first byte to get
	 * @param count number of bytes to get
	 */
	public byte[] subArray(int index,
		int count) {
		int length = size();
		// An index equal to size() gives an empty array, and only an index past the end gives
		// null. The result is clipped to the bytes that exist: size 10, index 8 and count 5 give 2
		// bytes.
		if (index > length) {
			return null;
		}
		int needed = length - index;
		if (needed > count) {
			needed = count;
		}
		byte result[] = new byte[needed];
		for (int i = 0; i < needed; i++) {
			result[i] = getByte(index + i);
		}
		return result;
	}

	/**
	 * Replace a ByteList with a range of bytes
	 */
	public void replaceRange(byte values[],
		int from,
		int to)
		throws IllegalArgumentException, NullPointerException, ArrayIndexOutOfBoundsException {
		if ((from > to) || (from < 0)) {
			throw new IllegalArgumentException();
		}
		// The list is cleared before values is read. An index past the array's end leaves only the
		// bytes copied before it.
		clear();
		for (int i = from; i <= to; i++) {
			addByte(values[i]);
		}
	}

	/**
	 * Replace contents of ByteList with given bytes
	 *
	 * @param values bytes to copy
	 */
	public void replaceBytes(byte values[])
		throws NullPointerException {
		replaceCount(values, 0, values.length);
	}

	/**
	 * Replace <count> contents of ByteList with given bytes
	 *
	 * @param values bytes to copy
	 * @param from the first byte to copy from
	 * @param count the count of bytes to copy
	 */
	public void replaceCount(byte values[],
		int from,
		int count)
		throws IllegalArgumentException, NullPointerException, ArrayIndexOutOfBoundsException {
		if ((from < 0) || (count < 0)) {
			throw new IllegalArgumentException();
		}
		if (count > 0) {
			replaceRange(values, from, from + count - 1);
		}
		else {
			// A count of zero empties the list, whereas addCount with zero leaves it unchanged.
			clear();
		}
	}

	/**
	 * Copy data for given range from another ByteList
	 */
	public void copyRange(ByteList source,
		int from,
		int to)
		throws IllegalArgumentException, NullPointerException, ArrayIndexOutOfBoundsException {
		if ((from > to) || (from < 0)) {
			throw new IllegalArgumentException();
		}
		// The list is cleared before the source is read. A bad source index leaves only the bytes
		// copied before it.
		clear();
		for (int i = from; i <= to; i++) {
			addByte(source.getByte(i));
		}
	}

	/**
	 * Duplicate this list
	 *
	 * @param source the ByteList to copy from
	 */
	public void copyFrom(ByteList source)
		throws NullPointerException {
		copyCount(source, 0, source.size());
	}

	/**
	 * Copy <count> bytes to this ByteList
	 *
	 * @param source the ByteList to copy from
	 * @param from the first byte to copy
	 * @param count the count of bytes to copy
	 */
	public void copyCount(ByteList source,
		int from,
		int count)
		throws IllegalArgumentException, NullPointerException, ArrayIndexOutOfBoundsException {
		if ((from < 0) || (count < 0)) {
			throw new IllegalArgumentException();
		}
		if (count > 0) {
			copyRange(source, from, from + count - 1);
		}
		else {
			// A count of zero empties this list.
			clear();
		}
	}

	/**
	 * Copy the contents of this ByteList to a byte array, offset by
	 * a given amount
	 *
	 * @param values the array to copy into
	 * @param offset how far into array to start copy
	 */
	public void copyToAt(byte values[],
		int offset)
		throws NullPointerException,
		ArrayStoreException {
		for (int i = 0; i < size(); i++) {
			// The array must hold offset + size() bytes. Otherwise the bytes before the overflow
			// are written before the exception.
			values[offset + i] = getByte(i);
		}
	}

	/**
	 * Copy the contents of this ByteList to a byte array
	 *
	 * @param values the array to copy into
	 */
	public void copyTo(byte values[])
		throws NullPointerException,
		ArrayStoreException {
		copyToAt(values, 0);
	}

	/**
	 * Determine if another ByteList is equal to this
	 */
	@Override
	public boolean equals(Object other) {
		// A null or non-ByteList argument fails in the cast or the size call. The catch then logs
		// an error and returns false.
		try {
			ByteList o = (ByteList) other;
			if (size() != o.size()) {
				return false;
			}
			for (int i = 0; i < size(); i++) {
				if (getByte(i) != o.getByte(i)) {
					return false;
				}
			}
		}
		catch (Exception e) {
			log.error("equals error: " + e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * Holds boxed Byte objects, and every read casts them back.
	 */
	private Vector bytes = null;

}
