/*
 * Checks paging through QueryHandlerFactory.dealQuery using a small IDAODef whose Condition asks
 * for page 2 at size 10 over 25 rows, so each page check expects ids 11 to 20 and a total of 25.
 * The variants cover a key column with and without ORDER BY, a key value containing a quote,
 * subqueries, a different database type set in AppConfig, and page size 0. Other tests check that
 * JdbcPagingHandler closes the statements it opens, and that every KeyFormatter dialect keeps the
 * outer query's FROM and WHERE.
 */
package com.ibm.jar.core.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.jar.core.database.CommonRecord;
import com.ibm.jar.core.database.Condition;
import com.ibm.jar.core.database.JdbcPagingHandler;
import com.ibm.jar.core.database.QueryResult;
import com.ibm.jar.core.database.TestDb;
import com.ibm.jar.core.database.ViewBean;
import com.ibm.jar.core.database.dialect.Db2Dialect;
import com.ibm.jar.core.database.dialect.InformixDialect;
import com.ibm.jar.core.database.dialect.OracleDialect;
import com.ibm.jar.core.strutsdef.IDAODef;
import com.ibm.jar.core.strutsdef.KeyFormatter;
import com.ibm.jar.core.tools.AppConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * QueryHandlerFactory.dealQuery：25行按每页10行取第2页，得到第11到20行，总数25
 */
public class QueryHandlerFactoryTest {
	private static Connection conn;

	/** 应用的DAO：按年龄查询 */
	static class UserDao implements IDAODef {
		/**
		 * This text is appended verbatim to the business SQL, so it must start with a space. It
		 * can add ORDER BY or extra WHERE text.
		 */
		private String order;
		private Condition con = new Condition(null);

		UserDao(String order, String keyColumn) {
			this.order = order;
			con.setPageNo(2);
			con.setPageSize(10);
			con.setKeyColumn(keyColumn);
		}

		public String getBusinessSql() {
			return "select id, name from t_user where age > 0" + order;
		}

		public String getKeyvuSql() {
			return getBusinessSql();
		}

		/**
		 * The count ignores the appended text, so the total stays 25 whatever variant a test uses.
		 */
		public String getCountSql() {
			return "select count(*) from t_user where age > 0";
		}

		public String[] getColumnNames() {
			return new String[] { "编号", "名称" };
		}

		public Condition getCon() {
			return con;
		}

		public String[] getColumnKeys() {
			return new String[] { "id", "name" };
		}
	}

	@BeforeClass
	public static void setUp() throws Exception {
		conn = TestDb.open("paging");
		new JdbcPagingHandler(conn);
	}

	/**
	 * Page 2 at size 10 must hold exactly ids 11 to 20 in order. The total must count all 25 rows,
	 * not just the page.
	 */
	private static void assertPage2(QueryResult result) {
		ViewBean[] rows = result.getViewBeans();
		assertEquals(10, rows.length);
		for (int i = 0; i < 10; i++) {
			assertEquals(String.valueOf(11 + i), rows[i].getString("id"));
		}
		assertEquals(25, result.getDivTotalSize());
	}

	@Test
	public void db2KeyColumnAndOrderPaths() throws Exception {
		assertPage2(QueryHandlerFactory.dealQuery(new UserDao("", "id"), conn));
		assertPage2(QueryHandlerFactory.dealQuery(new UserDao(" order by id", "id"), conn));
	}

	@Test
	public void aKeyValueWithAQuote() throws Exception {
		Connection c = TestDb.open("pagingquote");
		// Uses its own database, so the shared connection is untouched. Row 11 falls inside page 2
		// and now has a name containing a single quote, yet the page must still come back intact
		// with that column as key.
		c.createStatement().execute("update t_user set name = 'user11 o''neil' where id = 11");
		assertPage2(QueryHandlerFactory.dealQuery(new UserDao("", "name"), c));
	}

	@Test
	public void theKeyValueQueryClosesItsStatement() throws Exception {
		final List stmts = new ArrayList();
		// A proxy over the shared connection records every Statement returned by any Connection
		// method, so the test can check afterwards that each one was closed.
		Connection watched = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Connection.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				Object r = m.invoke(conn, args);
				if (r instanceof Statement) stmts.add(r);
				return r;
			}
		});
		JdbcPagingHandler h = new JdbcPagingHandler(watched);
		assertEquals("11", h.queryKeyValue("select id, name from t_user order by id", "id", 11, 10, new CommonRecord()));
		assertEquals("11", h.buildSql("select id, name from t_user", "id", 11, 10, new CommonRecord()));
		// Together, the two calls for offset 11 and page size 10 open two statements, and both
		// must be closed by the time they return.
		assertEquals(2, stmts.size());
		for (int i = 0; i < stmts.size(); i++) assertTrue(((Statement) stmts.get(i)).isClosed());
	}

	@Test
	public void queriesWithSubqueries() throws Exception {
		// where中的子查询：取键值与分页条件都用外层查询
		assertPage2(QueryHandlerFactory.dealQuery(new UserDao(" and age <= (select count(*) from t_user where age > 0)", "id"), conn));
		// Upper-case keywords and subqueries in both the select list and the WHERE check that
		// buildKey uses the outer FROM, not the one inside the select-list subquery.
		String sql = "SELECT id, (SELECT max(age) FROM t_user) m FROM t_user WHERE age <= (SELECT count(*) FROM t_user) ORDER BY id";
		KeyFormatter[] dialects = { new Db2Dialect(), new OracleDialect(), new InformixDialect() };
		for (int i = 0; i < dialects.length; i++) {
			assertTrue(dialects[i].buildKey("id", 11, sql).indexOf(" id FROM t_user WHERE age <= (SELECT count(*) FROM t_user)") > 0);
		}
	}

	@Test
	public void oracleDialect() throws Exception {
		// AppConfig keeps its settings in a private static props field. Reflection switches the
		// database type for this test only, and the finally puts back the value the other tests
		// run with.
		java.lang.reflect.Field f = AppConfig.class.getDeclaredField("props");
		f.setAccessible(true);
		Properties props = (Properties) f.get(null);
		props.put(AppConfig.DATABASE_TYPE, "Oracle");
		try {
			assertPage2(QueryHandlerFactory.dealQuery(new UserDao(" order by id", "id"), conn));
		} finally {
			props.put(AppConfig.DATABASE_TYPE, "DB2");
		}
	}

	@Test
	public void withoutPagingAllRowsAreCounted() throws Exception {
		UserDao dao = new UserDao("", "id");
		// Page size 0 turns paging off, yet the total must still count all 25 rows.
		dao.getCon().setPageSize(0);
		assertEquals(25, QueryHandlerFactory.dealQuery(dao, conn).getDivTotalSize());
	}
}
