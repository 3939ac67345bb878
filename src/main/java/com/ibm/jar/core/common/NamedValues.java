/*
 * A HashMap subclass that adds only a serialization version id.
 */
package com.ibm.jar.core.common;

import java.util.HashMap;

/**
 * 按名称存放的值，用于填充模板。
 */
public class NamedValues extends HashMap {

	private static final long serialVersionUID = 4418937326516391245L;
}
