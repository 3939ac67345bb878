package com.ibm.jar.core.common.config;

/**
 * 配置的标记接口。
 */
public interface Config {
}
