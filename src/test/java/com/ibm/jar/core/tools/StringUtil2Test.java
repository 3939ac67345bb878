/*
 * Covers the StringUtil2 text helpers, plus updateDetailNo, which writes a detail number into one
 * row of re_buba_bnfo in a private in-memory H2 database.
 */
package com.ibm.jar.core.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.jar.core.factory.SqlHandlerFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * tools.StringUtil2：拼接、拆分、编号格式、数值比较，以及把明细编号写入单据的最新一条记录
 */
public class StringUtil2Test {

	@Test
	public void textHelpers() {
		assertEquals("a,b,c", StringUtil2.join(new String[] { "a", "b", "c" }));
		// Although only ';' is passed, the colon and the space also split, giving four parts. Only
		// those four are compared, and the length check rules out extra parts.
		String[] parts = StringUtil2.splitByChar("10:20 30;40", ';');
		assertArrayEquals(new String[] { "10", "20", "30", "40" }, new String[] { parts[0], parts[1], parts[2], parts[3] });
		assertEquals(4, parts.length);
		// The empty piece between the two delimiters is dropped.
		assertArrayEquals(new String[] { "x", "y" }, StringUtil2.tokenize("x||y", "|"));
		// The number is padded with zeros to eight digits behind an "A": 2987 becomes A00002987.
		// padToFourDigits likewise turns 54 into 0054.
		assertEquals("A00002987", StringUtil2.formatRecordId(2987));
		assertEquals("0054", StringUtil2.padToFourDigits(54));
		// Values are compared as numbers, so "1.50" equals "1.5". A non-numeric value gives false
		// instead of throwing.
		assertTrue(StringUtil2.numericEquals("1.50", "1.5"));
		assertTrue(StringUtil2.numericGreaterOrEqual("2", "1.5"));
		assertFalse(StringUtil2.numericEquals("x", "1"));
		// The text inside the font tag comes back in double quotes, and "/" turns into 或.
		assertEquals("\"a\"或b", StringUtil2.stripFontTags("<font color=red>a</font>/b"));
	}

	@Test
	public void updateDetailNoWritesTheNewestRecordOfTheBill() throws Exception {
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:detail", "sa", "");
		conn.createStatement().execute("create table re_buba_bnfo (rebb_id int, bnfo_bill_id varchar(10), cecm_detail_no varchar(10))");
		conn.createStatement().execute("insert into re_buba_bnfo(rebb_id, bnfo_bill_id) values (1, 'B1'), (2, 'B1'), (3, 'B2')");
		// Of the two B1 rows only the one with the higher rebb_id, 2, gets D9. The B2 row is left
		// alone.
		StringUtil2.updateDetailNo(SqlHandlerFactory.getSqlHandler(conn), "B1", "D9");
		ResultSet rs = conn.createStatement().executeQuery("select rebb_id from re_buba_bnfo where cecm_detail_no = 'D9'");
		assertTrue(rs.next());
		assertEquals(2, rs.getInt(1));
		assertFalse(rs.next());
	}
}
