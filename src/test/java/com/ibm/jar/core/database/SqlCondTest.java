/*
 * Fills a T_user bean with name and age strings, turns it into a condition with
 * SqlCond.getInstance(bean).getCond(), and checks the matching names in a database opened once for
 * the class. The strings carry the operator forms the tests cover: wildcards, comparisons, a comma
 * range and a "|" list. Two nulls add no filter, so all 25 rows come back.
 */
package com.ibm.jar.core.database;

import static org.junit.Assert.assertEquals;

import com.example.beans.T_user;

import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SqlCond.getInstance(bean)：值的写法 *x*、<=x、>x、!=x、a,b 与 |a,b
 */
public class SqlCondTest {
	private static Connection conn;

	@BeforeClass
	public static void setUp() throws Exception {
		conn = TestDb.open("sqlcond");
	}

	private static String names(String name, String age) throws Exception {
		T_user u = new T_user();
		u.setName(name);
		u.setAge(age);
		return TestDb.names(conn, SqlCond.getInstance(u).getCond());
	}

	@Test
	public void valueForms() throws Exception {
		assertEquals("user10 user11 user12 user13 user14 user16 user17 user18 user19", names("*ser1*", "!=15"));
		assertEquals("user01 user02", names(null, "<=2"));
		assertEquals("user24 user25", names(null, ">23"));
		assertEquals("user05 user06 user07", names(null, ">=5,<=7"));
		// The quote inside o'brien must not break the generated list. That value simply matches no
		// row.
		assertEquals("user03 user09", names("|user03,user09,o'brien", null));
		assertEquals("user03", names("|user03,user09", "<5"));
		assertEquals(25, names(null, null).split(" ").length);
	}
}
