/*
 * Picks a KeyFormatter implementation from the configured database type, read fresh on each call.
 */
package com.ibm.jar.core.factory;

import com.ibm.jar.core.database.dialect.Db2Dialect;
import com.ibm.jar.core.database.dialect.InformixDialect;
import com.ibm.jar.core.database.dialect.OracleDialect;
import com.ibm.jar.core.strutsdef.KeyFormatter;
import com.ibm.jar.core.tools.AppConfig;

/**
 * 产生具体数据库方言对象的工厂
 *
 */
public class DialectFactory {

	public static KeyFormatter getDialect(){
		String dbname = AppConfig.getDATABASE_TYPE();
		KeyFormatter rtn = null;
		// Matching ignores case, so "db2" or "ORACLE" select the same dialects.
		if("DB2".equalsIgnoreCase(dbname)){
			rtn = new Db2Dialect();
		}else if("Oracle".equalsIgnoreCase(dbname)){
			rtn = new OracleDialect();
		}else if("Informix".equalsIgnoreCase(dbname)){
			rtn = new InformixDialect();
		}else{//默认oracle
			rtn = new OracleDialect();
		}
		return rtn;
	}
}
