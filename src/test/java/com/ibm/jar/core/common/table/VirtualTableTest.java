/*
 * Exercises VirtualTable as an in-memory grid of named columns and Object cells. Each test drives
 * it through a sequence of inserts, moves, replacements and removals and checks positions after
 * each step. Bad indices, duplicate names, lengths that don't match and exceeded limits are
 * expected to throw CommonException; getValue is the exception and returns null for a negative
 * row. Column names are matched after trimming, so a name written with spaces finds the same
 * column.
 */
package com.ibm.jar.core.common.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.jar.core.common.exception.CommonException;

import org.junit.Test;

/**
 * 内存表：记录与列的增加、插入、移动、删除、替换，以及记录数和列数的上限。
 */
public class VirtualTableTest {

	@Test
	public void recordsOfAnyCellType() throws Exception {
		// The column is declared as " name " but addressed as name below, so names are compared
		// trimmed.
		VirtualTable t = new VirtualTable(new String[] { "id", " name " });
		t.addRecord(new Object[] { Integer.valueOf(1), "one" });
		t.addRecord(new Object[] { Integer.valueOf(2), "two" });
		t.addRecord(new Object[] { Integer.valueOf(3), "three" });
		// Trace: the adds give rows 1, 2, 3, and inserting at 1 gives 1, 9, 2, 3. Removing row 0
		// returns 1 and leaves 9, 2, 3, and moving row 2 to 0 gives 3, 9, 2.
		t.insertRecord(1, new Object[] { Integer.valueOf(9), "nine" });

		assertArrayEquals(new Object[] { Integer.valueOf(1), "one" }, t.removeRecord(0));
		t.moveRecord(2, 0);
		assertArrayEquals(new Object[] { Integer.valueOf(3), Integer.valueOf(9), Integer.valueOf(2) }, t.getColumn("id"));

		// replaceValue and replaceRecord return what was there before, so row 1 first yields nine
		// and then the record 9, NINE.
		assertEquals("nine", t.replaceValue("name", 1, "NINE"));
		assertArrayEquals(new Object[] { Integer.valueOf(9), "NINE" },
				t.replaceRecord(1, new Object[] { Integer.valueOf(8), "eight" }));
		assertArrayEquals(new Object[] { Integer.valueOf(8), "eight" }, t.getRecord(1));
		assertEquals("eight", t.getValue("name", 1));
		assertTrue(t.hasValue("name", "two"));
		assertEquals(3, t.getRecordCount());
		try {
			// Three records make 0 to 2 the valid indices, so 3 must throw.
			t.getRecord(3);
			fail("index past the records");
		} catch (CommonException expected) {
		}
	}

	@Test
	public void aRecordMovesToTheLastPlace() throws Exception {
		VirtualTable t = new VirtualTable(new String[] { "id" });
		for (int i = 0; i < 5; i++) t.addRecord(new Object[] { "r" + i });
		// Target 4 is the last valid index, so r0 ends up there and the other rows shift up by
		// one.
		t.moveRecord(0, 4);
		assertArrayEquals(new Object[] { "r1", "r2", "r3", "r4", "r0" }, t.getColumn("id"));
	}

	@Test
	public void aNegativeRecordIndexIsRefused() throws Exception {
		VirtualTable t = new VirtualTable(new String[] { "id" });
		t.addRecord(new Object[] { "r0" });
		t.addRecord(new Object[] { "r1" });
		// A negative row gives null from getValue but an exception from getRecord and moveRecord.
		assertNull(t.getValue("id", -1));
		try {
			t.getRecord(-1);
			fail("negative index");
		} catch (CommonException expected) {
		}
		try {
			t.moveRecord(0, -1);
			fail("negative target");
		} catch (CommonException expected) {
		}
		// The refused move leaves the order unchanged.
		assertArrayEquals(new Object[] { "r0", "r1" }, t.getColumn("id"));
	}

	@Test
	public void columnsOfATableWithoutRecords() throws Exception {
		VirtualTable t = new VirtualTable(new String[] { "id" });
		try {
			// With no records a column must have zero cells, so a one-cell column is refused and
			// the column count stays 1.
			t.addColumn("name", new Object[] { "x" });
			fail("a column longer than the records");
		} catch (CommonException expected) {
		}
		assertEquals(1, t.getColumnCount());
		t.addRecord(new Object[] { "r0" });
		assertTrue(t.hasColumn(" id "));
		assertTrue(t.hasValue(" id ", "r0"));
		assertArrayEquals(new Object[] { "r0" }, t.getColumn(" id "));
	}

	@Test
	public void columnsAreAddedInsertedMovedReplacedAndRemoved() throws Exception {
		VirtualTable t = new VirtualTable(new String[] { "a", "b" });
		t.addRecord(new Object[] { "a0", "b0" });
		t.addColumn("d", new Object[] { "d0" });
		// Trace: adding d to a, b gives a, b, d, and inserting c at 1 gives a, c, b, d. Each
		// record gains its cell at the same position.
		t.insertColumn(1, "c", new Object[] { "c0" });
		assertArrayEquals(new String[] { "a", "c", "b", "d" }, t.getColumnNames());
		assertArrayEquals(new Object[] { "a0", "c0", "b0", "d0" }, t.getRecord(0));
		try {
			// With four columns, index 5 lies past the end and must throw.
			t.insertColumn(5, "e", new Object[] { "e0" });
			fail("index past the columns");
		} catch (CommonException expected) {
		}

		// d takes a's position: a, c, b, d becomes d, a, c, b.
		t.moveColumn("d", "a");
		assertArrayEquals(new String[] { "d", "a", "c", "b" }, t.getColumnNames());
		// replaceColumn and removeColumn both return the old cells, so removeColumn hands back the
		// C0 that was just put in.
		assertArrayEquals(new Object[] { "c0" }, t.replaceColumn("c", new Object[] { "C0" }));
		assertArrayEquals(new Object[] { "C0" }, t.removeColumn("c"));
		assertFalse(t.hasColumn("c"));
		try {
			t.addColumn("a", new Object[] { "x" });
			fail("duplicate column");
		} catch (CommonException expected) {
		}
	}

	@Test
	public void limitsAreKept() throws Exception {
		try {
			// A header of 101 entries is refused, which puts the default column ceiling at 100.
			new VirtualTable(new String[101]);
			fail("more than 100 columns");
		} catch (CommonException expected) {
		}
		VirtualTable t = new VirtualTable(new String[] { "a" });
		// With both limits lowered to 1, a second record and a second column must fail. A two-cell
		// record must also fail, because it doesn't match the single column.
		t.setMaxRecords(1);
		t.setMaxColumns(1);
		t.addRecord(new Object[] { "x" });
		try {
			t.addRecord(new Object[] { "y" });
			fail("record limit");
		} catch (CommonException expected) {
		}
		try {
			t.addColumn("b", new Object[] { "z" });
			fail("column limit");
		} catch (CommonException expected) {
		}
		try {
			t.addRecord(new Object[] { "x", "y" });
			fail("record longer than the columns");
		} catch (CommonException expected) {
		}
	}
}
