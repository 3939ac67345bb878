/*
 * Creates a TableSessionImpl bound to the given connection and returns it as an ITableSession;
 * each call makes a new instance.
 */
package com.ibm.jar.core.factory;

import com.ibm.jar.core.strutsdef.ITableSession;
import com.ibm.jar.core.tablesession.TableSessionImpl;

import java.sql.Connection;

public class TableSessionFactory {
	/**
	 * @return ITableSession
	 */
	public static ITableSession getTableSession(Connection conn){
		return  new TableSessionImpl(conn);
	}
	
	public static void main(String[] args) {

	}

}
