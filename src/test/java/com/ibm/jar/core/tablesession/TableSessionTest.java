/*
 * Runs ITableSession operations on T_user beans against an H2 test database that is opened before
 * every test. Each bean is wrapped in a BackTranObj, and the outcome is checked with plain SQL on
 * the same connection. The assertions assume each test starts from the seed data they imply: 25
 * rows with ids 1 to 25 and names such as user01, so new rows receive ids 26 and 27.
 */
package com.ibm.jar.core.tablesession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.example.beans.T_user;
import com.ibm.jar.core.database.TestDb;
import com.ibm.jar.core.exception.ExceptionConst;
import com.ibm.jar.core.exception.TransException;
import com.ibm.jar.core.factory.TableSessionFactory;
import com.ibm.jar.core.network.BackTranObj;
import com.ibm.jar.core.strutsdef.ITableSession;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * TableSessionFactory.getTableSession(conn)对TableGenerator生成的T_user做增删改查
 */
public class TableSessionTest {
	private Connection conn;
	private ITableSession ts;

	@Before
	public void setUp() throws Exception {
		conn = TestDb.open("session");
		ts = TableSessionFactory.getTableSession(conn);
	}

	private static T_user user(String id, String name, String age) {
		T_user u = new T_user();
		u.setId(id);
		u.setName(name);
		u.setAge(age);
		return u;
	}

	/**
	 * Joins the first column of every row with single spaces. No rows gives the empty string.
	 */
	private String column(String sql) throws Exception {
		ResultSet rs = conn.createStatement().executeQuery(sql);
		String s = "";
		while (rs.next()) s += rs.getString(1) + " ";
		return s.trim();
	}

	@Test
	public void singleRows() throws Exception {
		// The id is left null so that the session assigns it; the next id after the seed rows is
		// 26.
		ts.insert(BackTranObj.getInstance(user(null, "new", "30")));
		assertEquals("26 new 30", column("select concat(id, ' ', name, ' ', age) from t_user where name = 'new'"));

		// With only the id set, getMoreIts answers with a BackTranObj whose object is a list of
		// the matching beans.
		BackTranObj found = ts.getMoreIts(BackTranObj.getInstance(user("26", null, null)));
		T_user u = (T_user) ((List) found.getObj()).get(0);
		assertEquals("new", u.getName());
		u.setAge("31");
		// save updates the row by its key; u still carries every field read back, plus the new
		// age.
		ts.save(BackTranObj.getInstance(u));
		assertEquals("31", column("select age from t_user where id = 26"));

		ts.delete(BackTranObj.getInstance(user("26", null, null)));
		assertEquals("", column("select id from t_user where id = 26"));
	}

	@Test
	public void severalRows() throws Exception {
		ts.insertMore(BackTranObj.getInstance(new ArrayList(Arrays.asList(new T_user[] { user(null, "a", "50"), user(null, "b", "51") }))));
		// Ages are null here, yet the age >= 50 query still finds both rows, so saveMore leaves
		// unset fields unchanged and writes only the names.
		ts.saveMore(BackTranObj.getInstance(new ArrayList(Arrays.asList(new T_user[] { user("26", "a2", null), user("27", "b2", null) }))));
		assertEquals("a2 b2", column("select name from t_user where age >= 50 order by id"));
		ts.deleteMore(BackTranObj.getInstance(new ArrayList(Arrays.asList(new T_user[] { user("26", null, null), user("27", null, null) }))));
		// Deleting the two added rows leaves the 25 seed rows.
		assertEquals("25", column("select count(*) from t_user"));
	}

	@Test
	public void byCondition() throws Exception {
		T_user byName = user(null, "user07", "70");
		// Naming name as the key column makes it the WHERE condition, so age is the value that
		// gets set.
		byName.setKeyColumns(new String[] { "name" });
		ts.updateByCond(BackTranObj.getInstance(byName));
		assertEquals("70", column("select age from t_user where name = 'user07'"));

		T_user older = user(null, null, "20");
		// The second array gives the operator for each key column, so this deletes rows whose age
		// is greater than 20. That includes user07, whose age was just set to 70.
		older.setKeyColumns(new String[] { "age" }, new String[] { ">" });
		ts.deleteByCond(BackTranObj.getInstance(older));
		assertEquals("19", column("select count(*) from t_user")); // user21..25 与 user07(70)
	}

	@Test
	public void aKeyValueWithAQuote() throws Exception {
		// The quote must survive as a key value. The check query doubles it, as SQL literals
		// require.
		ts.insert(BackTranObj.getInstance(user(null, "o'neil", "40")));
		T_user byName = user(null, "o'neil", "41");
		byName.setKeyColumns(new String[] { "name" });
		ts.updateByCond(BackTranObj.getInstance(byName));
		assertEquals("41", column("select age from t_user where name = 'o''neil'"));
	}

	@Test
	public void aBeanWithoutItsKeyIsRefused() throws Exception {
		try {
			// A save without an id must fail with TABLE_SESSION_ERR. fail() catches the case where
			// no exception is thrown, and the check after the catch proves row 1 was not touched.
			ts.save(BackTranObj.getInstance(user(null, "x", "1")));
			fail();
		} catch (TransException e) {
			assertEquals(ExceptionConst.TABLE_SESSION_ERR, e.getErrorCode());
		}
		assertEquals("user01", column("select name from t_user where id = 1"));
	}
}
