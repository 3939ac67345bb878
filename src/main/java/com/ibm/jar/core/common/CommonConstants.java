package com.ibm.jar.core.common;

/**
 * 公共常量。
 */
public interface CommonConstants {
	/** XML 保存和格式化所用的编码。 */
	String DEFAULT_ENCODING = "UTF-8";

	/** 读写缓冲区大小。 */
	int BUFFER_SIZE = 4096;
}
