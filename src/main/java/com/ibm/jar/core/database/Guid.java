package com.ibm.jar.core.database;

import java.io.Serializable;
import java.net.InetAddress;
import java.rmi.server.UID;

/**
 * compare with Guid
 * Implements a temporal-spatially unique identifier for distrubuted systems
 */
public class Guid implements Serializable, Comparable {

	/**
	 * Computed once when the class loads and shared by every new Guid; it stays null if reading
	 * the local address throws, and the prefix then prints as "null".
	 */
	static String hostPrefix = computeHostPrefix();
	private String value;

	/**
	 * constructs a new guid
	 */
	public Guid() {
		// Value is "<host hex>:<UID text>". UID is unique only within one host, so the address
		// prefix keeps ids from different machines apart.
		this.value = hostPrefix + ":" + (new UID()).toString();
	}

	/**
	 * constructs a new guid with the given String value
	 */
	public Guid(String supplied) {
		if (supplied == null) {
			throw new NullPointerException("Cannot create guid with a null value");
		}
		// Trimmed here, so equals and hashCode ignore surrounding whitespace in the supplied text.
		value = supplied.trim();
	}

	public String toString() {
		return value;
	}

	public boolean equals(Object other) {
		if (other instanceof Guid) {
			return this.toString().equals(other.toString());
		} else {
			return false;
		}
	}

	/*
	 * (non Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return this.toString().hashCode();
	}

	/**
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object other) {
		if ((other instanceof Guid) || (other instanceof String)) {
			// Compares other against this, so sorting gives descending string order; a String
			// argument is compared by its text.
			return other.toString().compareTo(this.toString());
		} else {
			throw new ClassCastException("Can only compare Guid to Guid or String");
		}
	}

	/*
	 * Computes the local IP address and formats it as hex digits
	 */
	private static String computeHostPrefix() {

		String ret = null;
		try {
			byte[] address = InetAddress.getLocalHost().getAddress();
			StringBuffer sb = new StringBuffer();
			String num = null;
			for (int i = 0; i < address.length; i++) {
				// Negative bytes sign-extend to eight digits, e.g. -64 gives "ffffffc0", so only
				// the last two are kept; 10 gives "a" and is padded to "0a". Every byte yields
				// exactly two hex digits.
				num = Integer.toHexString(address[i]);
				if (address[i] < 0) {
					sb.append(num.substring(num.length() - 2));
				} else {
					sb.append(num.length() < 2 ? "0" + num : num);
				}
			}
			ret = sb.toString();
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * judge whether is empty
	 * @return boolean  true - is blank string  false - not blank string
	 */
	public boolean isBlank() {
		if (value == null || value.trim().length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * prints a newly generated guid
	 */
	public static void main(String[] args) {
		System.out.println((new Guid()).toString());

	}
}
