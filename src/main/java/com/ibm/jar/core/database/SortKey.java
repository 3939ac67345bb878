package com.ibm.jar.core.database;

import java.io.Serializable;

/**
 * Plain name/value pair; both fields are null until set.
 */
public class SortKey implements Serializable {
	private String name = null;
	private String value = null;

	public SortKey() {
	}

	public SortKey(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param value The value to set.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * transfer data to string
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Example output: "name=x\tvalue=y". Unset fields print as "null".
		StringBuilder sb = new StringBuilder("name=");
		sb.append(this.getName()).append("\tvalue=").append(this.getValue());
		return sb.toString();
	}

}
