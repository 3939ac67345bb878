package com.ibm.jar.core.common;

/**
 * 环境设置的标记接口。
 */
public interface Environment {
}
