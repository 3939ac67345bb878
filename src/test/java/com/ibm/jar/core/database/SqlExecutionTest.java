/*
 * Drives an ISqlHandler from SqlHandlerFactory over a fresh TestDb connection for each test. It
 * covers plain and parameterised queries, updates, batch inserts, existence checks, BIGINT and
 * BLOB values, and the TransException error codes for failing statements. Parameters travel as
 * CommonRecord fields, each with a java.sql.Types code and a text value (bytes for BLOB). The
 * tests list the fields in the order of the ? placeholders.
 */
package com.ibm.jar.core.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.jar.core.exception.ExceptionConst;
import com.ibm.jar.core.exception.TransException;
import com.ibm.jar.core.factory.SqlHandlerFactory;
import com.ibm.jar.core.strutsdef.ISqlHandler;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * SqlHandlerFactory.getSqlHandler(conn)：查询、更新、批量更新、是否有结果、大字段
 */
public class SqlExecutionTest {
	private Connection conn;
	private ISqlHandler handler;

	@Before
	public void setUp() throws Exception {
		conn = TestDb.open("exec");
		handler = SqlHandlerFactory.getSqlHandler(conn);
	}

	/**
	 * Keeps the given field order, which the tests match to the left-to-right order of the
	 * placeholders.
	 */
	private static CommonRecord params(Field[] fields) {
		CommonRecord cr = new CommonRecord();
		for (int i = 0; i < fields.length; i++) cr.addField(fields[i]);
		return cr;
	}

	@Test
	public void queriesAndUpdates() throws Exception {
		RowSets all = handler.queryExecute("select * from t_user order by id");
		assertEquals(25, all.recordCount());
		assertEquals(4, all.columnCount());
		assertEquals("user01", all.getRecord(0).getField(1).getValue());
		// toViewBeans must render the timestamp column as whole seconds with no fractional part.
		assertEquals("2020-01-01 10:00:00", all.toViewBeans()[0].getString("created"));

		// The INTEGER type makes the age comparison numeric. The name value carries its own %
		// wildcard, so only names starting with user2 can match.
		CommonRecord cr = params(new Field[] { new Field("age", Types.INTEGER, "20"), new Field("name", "user2%") });
		RowSets some = handler.queryExecute("select name from t_user where age > ? and name like ? order by name", cr);
		assertEquals(5, some.recordCount());
		assertEquals("user21", some.toViewBeans()[0].getString("name"));

		// The cutoff is given as text with type TIMESTAMP. The count of 25 below shows that every
		// row predates it.
		handler.executeUpdate("update t_user set age = ? where created < ?",
				params(new Field[] { new Field("age", Types.INTEGER, "7"), new Field("created", Types.TIMESTAMP, "2021-01-01 00:00:00") }));
		assertEquals(25, handler.queryExecute("select count(*) from t_user where age = 7").getRecord(0).getIntValue(0));

		List batch = new ArrayList();
		for (int i = 0; i < 3; i++) {
			// Inserts three DATE values for days 1 to 3. The third one is found below as a
			// midnight timestamp.
			batch.add(params(new Field[] { new Field("name", "batch" + i), new Field("created", Types.DATE, "2022-02-0" + (i + 1)) }));
		}
		assertTrue(handler.executeBatchUpdate("insert into t_user(name, created) values(?, ?)", batch));
		assertTrue(handler.isHasSet("select * from t_user where created = timestamp '2022-02-03 00:00:00'"));
		assertFalse(handler.isHasSet("select * from t_user where name = ?", params(new Field[] { new Field("name", "nobody") })));
	}

	@Test
	public void bigintValuesAndValuesThatAreNotNumbers() throws Exception {
		conn.createStatement().execute("create table t_big (id bigint)");
		// 3000000000 is above the int range, so the BIGINT type must keep it from being bound as
		// an int. It must come back unchanged.
		handler.executeUpdate("insert into t_big(id) values(?)", params(new Field[] { new Field("id", Types.BIGINT, "3000000000") }));
		assertEquals("3000000000", handler.queryExecute("select id from t_big").getRecord(0).getField(0).getValue());

		List batch = new ArrayList();
		batch.add(params(new Field[] { new Field("name", "b1"), new Field("age", Types.INTEGER, "1") }));
		// An empty string for an INTEGER field cannot become a number, so the whole batch must
		// fail with TransException.
		batch.add(params(new Field[] { new Field("name", "b2"), new Field("age", Types.INTEGER, "") }));
		try {
			handler.executeBatchUpdate("insert into t_user(name, age) values(?, ?)", batch);
			fail();
		} catch (TransException e) {
		}
		// The count is still 25, so not even the first, valid row of the failed batch was kept.
		assertEquals(25, handler.queryExecute("select count(*) from t_user").getRecord(0).getIntValue(0));
	}

	@Test
	public void updateBlobWritesTheBytes() throws Exception {
		conn.createStatement().execute("create table t_doc (id int primary key, content blob, memo varchar(10))");
		conn.createStatement().execute("insert into t_doc(id) values (1), (2)");
		// The bytes include 0 and 0xff, so any lossy text conversion on the way in would change
		// them.
		byte[] bytes = new byte[] { 0, 1, (byte) 0xff, 42 };
		CommonRecord blob = params(new Field[] { new Field("content", Types.BLOB, bytes) });
		Collection cond = new Collection();
		cond.addElement(new Critical("id", Types.INTEGER, "1"));
		// The same BLOB field is written once with a condition collection and once with a WHERE
		// string. Both rows must hold the exact bytes afterwards.
		handler.updateBlob("t_doc", blob, cond);
		handler.updateBlob("t_doc", blob, "id = 2");

		ResultSet rs = conn.createStatement().executeQuery("select content from t_doc order by id");
		for (int i = 0; i < 2; i++) {
			assertTrue(rs.next());
			assertArrayEquals(bytes, rs.getBytes(1));
		}
		// queryExecute returns the BLOB column as a String built from its bytes with the platform
		// default charset.
		assertEquals(new String(bytes), handler.queryExecute("select content from t_doc where id = 1").getRecord(0).getField(0).getValue());
	}

	@Test
	public void aBadStatementGivesItsErrorCode() throws Exception {
		// sqls and codes are paired by index. The first two go through queryExecute and the last
		// through executeUpdate, each expecting its own error code.
		String[] sqls = { "select * from no_such_table", "select cast(name as int) from t_user", "insert into t_user(id) values(1)" };
		String[] codes = { ExceptionConst.PREPAREDSTATEMENT_CREATE_ERROR, ExceptionConst.QUERY_SQL_EXCEPTION, ExceptionConst.UPDATE_SQL_EXCEPTION };
		for (int i = 0; i < sqls.length; i++) {
			try {
				if (i < 2) handler.queryExecute(sqls[i]);
				else handler.executeUpdate(sqls[i]);
				fail(sqls[i]);
			} catch (TransException e) {
				assertEquals(codes[i], e.getErrorCode());
			}
		}
	}
}
