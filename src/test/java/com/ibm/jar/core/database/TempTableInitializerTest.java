/*
 * Checks that TempTableInitializer.ensureTempRoleFuncTable empties an existing
 * session.temprolesyfc table. The test uses an in-memory H2 database in which the schema and table
 * are created by hand and given two rows first.
 */
package com.ibm.jar.core.database;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * DB2临时表：已存在的session.temprolesyfc被清空后再用。
 * 表不存在时的分支执行DECLARE GLOBAL TEMPORARY TABLE，只有DB2能跑，H2不认。
 */
public class TempTableInitializerTest {

	@Test
	public void anExistingTableIsEmptied() throws Exception {
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:temptable", "sa", "");
		Statement st = conn.createStatement();
		st.execute("create schema session");
		st.execute("create table session.temprolesyfc (rolr_id integer, func_id varchar(30))");
		st.execute("insert into session.temprolesyfc values (1, 'f1'), (2, 'f2')");

		TempTableInitializer.ensureTempRoleFuncTable(conn);

		ResultSet rs = st.executeQuery("select count(*) from session.temprolesyfc");
		rs.next();
		// The count query still runs and returns zero, so the table was emptied rather than
		// dropped.
		assertEquals(0, rs.getInt(1));
		conn.close();
	}
}
