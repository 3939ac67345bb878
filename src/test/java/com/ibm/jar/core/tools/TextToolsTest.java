/*
 * Checks StringSplitter, ListJoiner, CombinTools and MoneyFormat by pairs of input and expected
 * output.
 */
package com.ibm.jar.core.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;

/**
 * 字符串切分与拼接、SQL 片段拼接、金额格式化。
 */
public class TextToolsTest {

	@Test
	public void splitsAndJoins() {
		// With the last flag true the delimiters are returned as tokens. A count of 7 is more than
		// the two words and three delimiters, so the empty pieces between and after delimiters are
		// counted as well.
		StringSplitter s = new StringSplitter("a||b|", "|", true);
		assertEquals(7, s.countTokens());
		assertEquals("a", s.nextToken());
		assertEquals("|", s.next());
		// With both flags set, " AND " matches regardless of case and no token keeps surrounding
		// spaces. The plain form below keeps the spaces.
		assertArrayEquals(new String[] { "a", "b", "c" }, StringSplitter.splitToArray("a AND b and c", " and ", true, true));
		assertArrayEquals(new String[] { "a ", " b" }, StringSplitter.splitToArray("a | b", "|"));
		assertEquals("a-b-c", StringSplitter.joinTokens("a,b,c", ",", "-"));
		// The extra true makes the delimiter "x" match the "X" in the input.
		assertEquals("a-b", StringSplitter.joinTokens("aXb", "x", "-", true));
		// Both \r\n and \n end a line, and the blank line between them is kept as "".
		assertArrayEquals(new String[] { "a", "b", "", "c" }, StringSplitter.splitLines("a\r\nb\n\nc"));
		// Unlike splitLines, the empty piece between the two commas is dropped.
		assertEquals(Arrays.asList("a", "b"), StringSplitter.splitToList("a,,b", ","));

		// Every element is followed by "|" and every inner list by a newline, including the last
		// of each.
		assertEquals("1|2|\n3|\n", ListJoiner.joinNestedLists(Arrays.asList(Arrays.asList("1", "2"), Arrays.asList("3"))));

		String[] cols = { "id", "name", "age" };
		// Key columns are left out of the SET list, so when every column is a key the result is
		// empty.
		assertEquals("set name=?,age=?", CombinTools.getUpdateStr(cols, new String[] { "id" }));
		assertEquals("", CombinTools.getUpdateStr(cols, cols));
		assertEquals("(id,name,age)values(?,?,?)", CombinTools.getInsertStr(cols));
		assertEquals("id,name,age", CombinTools.getSelectStr(cols));
		assertEquals("Name", CombinTools.makeFirstUp("name"));
		assertEquals("nAME", CombinTools.makeFirstLo("NAME"));
		// configCond drops the trailing comma, and configCondWithDoc also wraps the result in
		// parentheses.
		assertEquals("(1,2)", CombinTools.configCondWithDoc("1,2,"));
		assertEquals("1,2", CombinTools.configCond("1,2,"));
	}

	@Test
	public void formatsAmounts() {
		// Thousands are grouped and two decimals kept, so .891 becomes .89. Zero gives "0", not
		// "0.00", and values below one keep their leading 0.
		assertEquals("1,234,567.89", MoneyFormat.formatAmount(1234567.891));
		assertEquals("0.50", MoneyFormat.formatAmount(0.5));
		assertEquals("-0.50", MoneyFormat.formatAmount(-0.5));
		assertEquals("0", MoneyFormat.formatAmount(0));
		assertEquals("-0.50", MoneyFormat.formatAmount(new BigDecimal("-.50")));
		// 2.01 is expected even though the double nearest 2.005 lies just below it.
		assertEquals("2.01", MoneyFormat.formatAmountRounded(2.005));
		assertEquals("0", MoneyFormat.formatAmountRounded(0));
	}
}
