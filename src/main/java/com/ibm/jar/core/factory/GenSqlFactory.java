/*
 * Returns a new SqlBuilder per call, exposed only through the ISqlFactory interface.
 */
package com.ibm.jar.core.factory;

import com.ibm.jar.core.database.ISqlFactory;
import com.ibm.jar.core.database.SqlBuilder;

/**
 * 生成条件语句的工厂类
 * 
 * 
 */
public class GenSqlFactory {
	/**
	 * @return ISqlFactory
	 */
	public static ISqlFactory getSqlFactory(){
		return new SqlBuilder();
	}
}
