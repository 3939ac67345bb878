/*
 * Runs SQL built by the factory from GenSqlFactory.getSqlFactory() against a TestDb database and
 * compares the returned names or counts. Every create call whose SQL is executed is followed at
 * once by factory.getParams(), both in names() and in the update steps, so parameters are always
 * read from the build just made. Conditions are Critical objects built by term(), whose connective
 * links each one to the next.
 */
package com.ibm.jar.core.database;

import static org.junit.Assert.assertEquals;

import com.ibm.jar.core.factory.GenSqlFactory;
import com.ibm.jar.core.factory.SqlHandlerFactory;
import com.ibm.jar.core.strutsdef.ISqlHandler;

import java.sql.Types;

import org.junit.Before;
import org.junit.Test;

/**
 * GenSqlFactory.getSqlFactory()生成的SQL与getParams()在H2上选中预期的行
 */
public class SqlBuilderTest {
	private ISqlHandler handler;
	/**
	 * One builder serves the whole test. Its getParams() is read right after each create call, so
	 * a create call and its execution must stay paired with no other build in between.
	 */
	private ISqlFactory factory = GenSqlFactory.getSqlFactory();

	@Before
	public void setUp() throws Exception {
		handler = SqlHandlerFactory.getSqlHandler(TestDb.open("builder"));
	}

	private static Collection of(Object[] items) {
		Collection c = new Collection();
		for (int i = 0; i < items.length; i++) c.addElement(items[i]);
		return c;
	}

	/**
	 * op is the comparison placed between column and value. next, when not null, is the connective
	 * to the following term, as the OR example below shows.
	 */
	private static Critical term(String name, int type, String value, String op, String next) {
		Critical c = new Critical(name, type, value);
		c.setCritical(op);
		if (next != null) c.setNextCritical(next);
		return c;
	}

	/**
	 * Runs the SQL with the factory's current parameters and joins the first column of every row
	 * with single spaces. No rows gives an empty string.
	 */
	private String names(String sql) throws Exception {
		RowSets rs = handler.queryExecute(sql, factory.getParams());
		String s = "";
		for (int i = 0; i < rs.recordCount(); i++) s += rs.getRecord(i).getField(0).getValue() + " ";
		return s.trim();
	}

	@Test
	public void selectsWithCriticalsAndOrder() throws Exception {
		Collection cols = of(new Object[] { "name" });
		Collection tables = of(new Object[] { "t_user" });
		// age < 4 OR age >= 24 OR name = 'user10'
		Collection or = of(new Object[] { term("age", Types.INTEGER, "4", "<", "OR"), term("age", Types.INTEGER, "24", ">=", "OR"),
				term("name", Types.VARCHAR, "user10", Critical.EQUAL, null) });
		// Descending order by name puts user25 first and user01 last.
		assertEquals("user25 user24 user10 user03 user02 user01",
				names(factory.createSelectSQL(cols, tables, or, of(new Object[] { new OrderItem("name", OrderItem.DESC) }))));

		// age != 12 AND (name LIKE %1% OR name LLIKE user2%)，括号由combin打开
		Critical like = term("name", Types.VARCHAR, "1", " LIKE ", "OR");
		like.setCombin(true);
		Collection group = of(new Object[] { term("age", Types.INTEGER, "12", "!=", null), like,
				term("name", Types.VARCHAR, "user2", " LLIKE ", null) });
		// Without the bracket, AND would bind only to the LIKE term, and rows matching just the
		// prefix term would pass regardless of the age test.
		assertEquals("user01 user10 user11 user13 user14 user15 user16 user17 user18 user19 user20 user21 user22 user23 user24 user25",
				names(factory.createSelectSQLForOneTable(cols, "t_user", group, of(new Object[] { new OrderItem("name", OrderItem.ASC) }))));

		// 6个参数：(列, 表, 条件, group by, order by, having)
		String sql = factory.createSelectSQL(of(new Object[] { "age", "count(*)" }), tables,
				of(new Object[] { term("age", Types.INTEGER, "23", ">", null) }), of(new Object[] { "age" }),
				of(new Object[] { new OrderItem("age", OrderItem.DESC) }), of(new Object[] { "count(*) = 1" }));
		// Groups by age and keeps groups of exactly one row, then lists ages above 23 in
		// descending order. names() reads them as the first column.
		assertEquals("25 24", names(sql));
		// 两个having条件以AND连接
		sql = factory.createSelectSQL(of(new Object[] { "age", "count(*)" }), tables, new Collection(), of(new Object[] { "age" }),
				of(new Object[] { new OrderItem("age", OrderItem.DESC) }), of(new Object[] { "count(*) = 1", "age > 23" }));
		// The condition collection is empty here, so the second having term does the filtering
		// that WHERE did above and gives the same "25 24".
		assertEquals("25 24", names(sql));

		// age != 12 AND (name LIKE %1% OR (age > 24))，分组的最后一个条件为子句
		Critical clause = new Critical("age > 24", "");
		// The whole text "age > 24" serves as the condition itself. The expected list confirms
		// this because it adds user25, which has no "1" in its name.
		clause.setIsClause();
		group = of(new Object[] { term("age", Types.INTEGER, "12", "!=", null), like, clause });
		assertEquals("user25 user21 user19 user18 user17 user16 user15 user14 user13 user11 user10 user01",
				names(factory.createSelectSQL(cols, tables, group, of(new Object[] { new OrderItem("name", OrderItem.DESC) }))));
	}

	@Test
	public void insertsUpdatesAndDeletes() throws Exception {
		CommonRecord fields = new CommonRecord();
		fields.addField(new Field("name", "new"));
		fields.addField(new Field("age", Types.INTEGER, "99"));
		// Inserts the row named new. The age field is typed INTEGER, so its text "99" is bound as
		// a number.
		handler.executeUpdate(factory.createInsertSQL("t_user", fields), factory.getParams());

		CommonRecord age = new CommonRecord();
		age.addField(new Field("age", Types.INTEGER, "100"));
		CommonRecord key = new CommonRecord();
		key.addField(new Field("name", "new"));
		// The key record supplies the WHERE of the update, so only the row named new gets age 100.
		handler.executeUpdate(factory.createUpdateSQL("t_user", age, key), factory.getParams());
		Collection cols = of(new Object[] { "name" });
		Collection hundred = of(new Object[] { term("age", Types.INTEGER, "100", Critical.EQUAL, null) });
		// Finding only "new" at age 100 proves that the update reached the inserted row.
		assertEquals("new", names(factory.createSelectSQLNoOrder(cols, of(new Object[] { "t_user" }), hundred)));

		handler.executeUpdate(factory.createDeleteSQL("t_user", of(new Object[] { term("age", Types.INTEGER, "20", ">", null) })), factory.getParams());
		// The inserted row, now at age 100, is among those deleted by age > 20, which leaves 20
		// rows in all.
		assertEquals("20", handler.queryExecute("select count(*) from t_user").getRecord(0).getField(0).getValue());
	}
}
