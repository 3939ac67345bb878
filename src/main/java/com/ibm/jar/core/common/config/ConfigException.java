package com.ibm.jar.core.common.config;

import com.ibm.jar.core.common.exception.CommonException;

/**
 * 读取或保存配置时的异常。
 */
public class ConfigException extends CommonException {

	private static final long serialVersionUID = -6604853432470528532L;

	public ConfigException(String msg) {
		super(msg);
	}

	public ConfigException(Throwable cause) {
		super(cause);
	}

	public ConfigException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
